package com.melmero.advance.mvp.model.entity;

import com.module.base.entity.BaseEntity;

/**
 * Symbols and prices for a transfer.
 */
public class GetTransferSymbolAndPriceEntity extends BaseEntity<Object> {
}
