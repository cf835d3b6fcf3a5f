package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Deposit amount range.
 */
public class GetRechargeRangeEntity extends BaseEntity<Object> {
}
