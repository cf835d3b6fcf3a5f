package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Answer to adding or removing a news collection.
 */
public class CollectAddDelEntity extends BaseEntity<Object> {
}
