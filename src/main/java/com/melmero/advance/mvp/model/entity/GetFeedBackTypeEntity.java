package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Feedback types.
 */
public class GetFeedBackTypeEntity extends BaseEntity<Object> {
}
