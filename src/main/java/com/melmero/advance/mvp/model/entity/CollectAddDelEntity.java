package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class CollectAddDelEntity extends BaseEntity<Object> {
}
