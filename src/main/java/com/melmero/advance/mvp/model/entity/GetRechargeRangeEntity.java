package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class GetRechargeRangeEntity extends BaseEntity<Object> {
}
