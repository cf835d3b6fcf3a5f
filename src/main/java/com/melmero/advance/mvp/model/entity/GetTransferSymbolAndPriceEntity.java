package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

public class GetTransferSymbolAndPriceEntity extends BaseEntity<Object> {
}
