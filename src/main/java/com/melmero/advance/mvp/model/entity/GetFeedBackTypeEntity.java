package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class GetFeedBackTypeEntity extends BaseEntity<Object> {
}
