/*
 * Binds quote rows to a market list item that has a simple and a full layout, chosen on each bind
 * by SetManager.isIsSeniorMarket(). Three private maps keyed by symbol hold the bid, ask and
 * up/down rate strings seen at the previous bind of that symbol. convert and convertPayloads
 * compare the item's new values with these maps, tint the matching background view with the up or
 * down resource and start the anim_market_list flash when a value moved, then overwrite the stored
 * values. The maps are never cleared here, so the first bind of a symbol has nothing to compare
 * with. onViewDetachedFromWindow stops the flashes.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情列表数据适配器
 */
public class MarketListAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {

    //卖出价格
    private final Map<String, String> sellPriceMap = new HashMap<>();
    //买入价格
    private final Map<String, String> buyPriceMap = new HashMap<>();
    //涨跌幅
    private final Map<String, String> rateMap = new HashMap<>();

    public MarketListAdapter() {
        super(R.layout.item_market_list);
    }

    /**
     * Full bind: sets visibility, texts and click target, then picks backgrounds from the market
     * status and from the change against the stored previous values, and finally records the
     * current values for the next bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
        // A null item returns before anything is set or stored, so the maps keep their older
        // values for that symbol.
        if (item == null) {
            return;
        }
        //是否简约模式显示
        boolean isSimpleShow = SetManager.isIsSeniorMarket();
        // Both layouts are toggled on every bind because the simple-mode flag can change between
        // binds; the contract name row is hidden when the name is empty.
        helper.setGone(R.id.simple_cl, isSimpleShow)
                .setGone(R.id.complex_cl, !isSimpleShow)
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .addOnClickListener(R.id.click_v);

        if (isSimpleShow) {
            helper.setText(R.id.last_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))//最新价
                    .setText(R.id.rate_actv, item.getUpDownRate());//涨跌幅

            // Only narrows the simple block when isMs() is true; nothing here sets the percentage
            // back for a recycled view.
            if (SetManager.isMs()) {//缩小此单元的宽度百分比
                ((ConstraintLayout.LayoutParams) helper.getView(R.id.simple_cl).getLayoutParams()).matchConstraintPercentWidth = 0.64f;
            }
        } else {
            helper.setText(R.id.sell_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))//卖出价
                    .setText(R.id.buy_price_actv, ConvertUtil.changTvStyleSize(item.getBidPriceWithDiffer(), 12))//买入价
                    .setText(R.id.point_actv, item.getSpread())//点值
                    .setText(R.id.high_low_actv, mContext.getString(R.string.s_high_low_price,//高低价
                            ConvertUtil.formatString(item.getHigh()),
                            ConvertUtil.formatString(item.getLow())));
        }
        // All parsing below can throw, for example a null rate or a price that is not a number;
        // the exception is caught and printed, and the maps are still updated after the block.
        try {
            // An open status of 0 takes the closed branch: gray backgrounds and any running flash
            // cleared, with no price comparison.
            if (item.getOpenStatus() == 0) {
                //关市
                if (isSimpleShow) {
                    helper.setBackgroundRes(R.id.last_price_bg_v, R.drawable.item_market_list_gray_bg)
                            .setBackgroundRes(R.id.rate_bg_v, R.drawable.item_market_list_gray_bg);

                    helper.getView(R.id.last_price_bg_v).clearAnimation();
                    helper.getView(R.id.rate_bg_v).clearAnimation();
                } else {
                    helper.setBackgroundRes(R.id.sell_price_bg_v, R.drawable.item_market_list_gray_bg)
                            .setBackgroundRes(R.id.buy_price_bg_v, R.drawable.item_market_list_gray_bg);

                    helper.getView(R.id.sell_price_bg_v).clearAnimation();
                    helper.getView(R.id.buy_price_bg_v).clearAnimation();
                }
            } else {
                //正常开市，需要对比价格
                double uporDown = Double.parseDouble(ConvertUtil.formatString(item.getUpDownRate().replace("%", "")));
                // Background for the day's direction, taken from the rate with the percent sign
                // removed; "+0.52%" becomes 0.52, which is >= 0 and gives the up resource, while
                // "-0.10%" gives the down resource.
                int upDownRes;//涨跌背景色
                if (uporDown >= 0) {
                    upDownRes = SetManager.getUpMarketListBgRes();
                } else {
                    upDownRes = SetManager.getDownMarketListBgRes();
                }
                // No stored bid for this symbol means a first bind, so only the plain background
                // is set further down.
                if (buyPriceMap.get(item.getSymbol()) != null) {
                    double buyPrice = Double.parseDouble(ConvertUtil.formatString(item.getBidPrice()));
                    double lastBuyPrice = Double.parseDouble(ConvertUtil.formatString(buyPriceMap.get(item.getSymbol())));
                    // Prices are compared as doubles, so "1.2340" and "1.234" count as equal and
                    // do not flash.
                    if (lastBuyPrice != buyPrice) {
                        int colorRes;
                        // Example: stored bid 1.2345 and new bid 1.2340 gives the down resource
                        // and starts the flash; a new bid of 1.2350 gives the up resource. In the
                        // simple layout it is this bid comparison that drives the price cell.
                        if (lastBuyPrice > buyPrice) {
                            colorRes = SetManager.getDownMarketListBgRes();
                        } else {
                            colorRes = SetManager.getUpMarketListBgRes();
                        }
                        if (isSimpleShow) {
                            helper.setBackgroundRes(R.id.last_price_bg_v, colorRes).getView(R.id.last_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        } else {
                            helper.setBackgroundRes(R.id.buy_price_bg_v, colorRes).getView(R.id.buy_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        }
                    } else {
                        // Unchanged bid: the simple layout uses the day-direction background,
                        // while the full layout sets the up resource whatever the day's change.
                        if (isSimpleShow) {
                            helper.setBackgroundRes(R.id.last_price_bg_v, upDownRes);
                        } else {
                            helper.setBackgroundRes(R.id.buy_price_bg_v, SetManager.getUpMarketListBgRes());
                        }
                    }
                } else {
                    // Same backgrounds as the unchanged case, used when there is no earlier bid to
                    // compare.
                    if (isSimpleShow) {
                        helper.setBackgroundRes(R.id.last_price_bg_v, upDownRes);
                    } else {
                        helper.setBackgroundRes(R.id.buy_price_bg_v, SetManager.getUpMarketListBgRes());
                    }
                }

                // The ask cell exists only in the full layout; it follows the same rule as the bid
                // but compares ask prices.
                if (!isSimpleShow) {
                    if (sellPriceMap.get(item.getSymbol()) != null) {
                        double sellPrice = Double.parseDouble(ConvertUtil.formatString(item.getAskPrice()));
                        double lastSellPrice = Double.parseDouble(ConvertUtil.formatString(sellPriceMap.get(item.getSymbol())));
                        if (lastSellPrice != sellPrice) {
                            helper.setBackgroundRes(R.id.sell_price_bg_v, lastSellPrice > sellPrice ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes())
                                    .getView(R.id.sell_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        } else {
                            // An unchanged ask, or one with no stored value, gets the down
                            // resource regardless of the day's change.
                            helper.setBackgroundRes(R.id.sell_price_bg_v, SetManager.getDownMarketListBgRes());
                        }
                    } else {
                        helper.setBackgroundRes(R.id.sell_price_bg_v, SetManager.getDownMarketListBgRes());
                    }
                }

                // The rate cell exists only in the simple layout. Example: stored rate 0.52 and
                // new rate -0.10 gives stored > new, so the down resource plus a flash.
                if (isSimpleShow) {
                    if (rateMap.get(item.getSymbol()) != null) {
                        double rate = Double.parseDouble(ConvertUtil.formatString(rateMap.get(item.getSymbol())));
                        if (rate != uporDown) {
                            helper.setBackgroundRes(R.id.rate_bg_v, rate > uporDown ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes())
                                    .getView(R.id.rate_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        } else {
                            helper.setBackgroundRes(R.id.rate_bg_v, upDownRes);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.rate_bg_v, upDownRes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored after the comparison so the next bind of this symbol compares against the values
        // shown now; the rate is kept without its percent sign so it parses directly next time.
        buyPriceMap.put(item.getSymbol(), item.getBidPrice());//买入
        sellPriceMap.put(item.getSymbol(), item.getAskPrice());//卖出
        rateMap.put(item.getSymbol(), item.getUpDownRate() == null ? null : item.getUpDownRate().replace("%", ""));//涨跌幅
    }

    /**
     * Partial-update bind: refreshes the texts and flashes only the cells whose value moved. It
     * does not touch layout visibility, the market-open check or backgrounds of unchanged cells,
     * and the payloads list is not read.
     */
    @Override
    protected void convertPayloads(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item, List<Object> payloads) {
        if (item == null) {
            return;
        }
        //是否简约模式显示
        boolean isSimpleShow = SetManager.isIsSeniorMarket();
        // Same text fields as convert, so the values shown stay in step with the values written to
        // the maps at the end.
        if (isSimpleShow) {
            helper.setText(R.id.last_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))//最新价
                    .setText(R.id.rate_actv, item.getUpDownRate());//涨跌幅
        } else {
            helper.setText(R.id.sell_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))//卖出价
                    .setText(R.id.buy_price_actv, ConvertUtil.changTvStyleSize(item.getBidPriceWithDiffer(), 12))//买入价
                    .setText(R.id.point_actv, item.getSpread())//点值
                    .setText(R.id.high_low_actv, mContext.getString(R.string.s_high_low_price,//高低价
                            ConvertUtil.formatString(item.getHigh()),
                            ConvertUtil.formatString(item.getLow())));
        }
        try {
            // A null rate throws here and skips every background change for this bind, but the
            // maps below are still updated.
            double uporDown = Double.parseDouble(ConvertUtil.formatString(item.getUpDownRate().replace("%", "")));//涨跌幅
            if (buyPriceMap.get(item.getSymbol()) != null) {
                double buyPrice = Double.parseDouble(ConvertUtil.formatString(item.getBidPrice()));
                double lastBuyPrice = Double.parseDouble(ConvertUtil.formatString(buyPriceMap.get(item.getSymbol())));
                // When the bid is equal to the stored one nothing is set, so the cell keeps
                // whatever background it had before.
                if (lastBuyPrice != buyPrice) {
                    int colorRes;
                    if (lastBuyPrice > buyPrice) {
                        colorRes = SetManager.getDownMarketListBgRes();
                    } else {
                        colorRes = SetManager.getUpMarketListBgRes();
                    }
                    if (isSimpleShow) {
                        helper.setBackgroundRes(R.id.last_price_bg_v, colorRes).getView(R.id.last_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    } else {
                        helper.setBackgroundRes(R.id.buy_price_bg_v, colorRes).getView(R.id.buy_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    }
                }
            }
            // Ask comparison for the full layout, with the same down-when-lower, up-when-higher
            // rule as the bid.
            if (!isSimpleShow) {
                if (sellPriceMap.get(item.getSymbol()) != null) {
                    double sellPrice = Double.parseDouble(ConvertUtil.formatString(item.getAskPrice()));
                    double lastSellPrice = Double.parseDouble(ConvertUtil.formatString(sellPriceMap.get(item.getSymbol())));
                    if (lastSellPrice != sellPrice) {
                        helper.setBackgroundRes(R.id.sell_price_bg_v, lastSellPrice > sellPrice ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes()).getView(R.id.sell_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    }
                }
            }
            // Rate comparison for the simple layout; stored and new rates are both plain numbers
            // with the percent sign removed.
            if (isSimpleShow) {
                if (rateMap.get(item.getSymbol()) != null) {
                    double rate = Double.parseDouble(ConvertUtil.formatString(rateMap.get(item.getSymbol())));
                    if (rate != uporDown) {
                        helper.setBackgroundRes(R.id.rate_bg_v, rate > uporDown ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes())
                                .getView(R.id.rate_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Updated on every partial bind as well, so a move is reported only once against the value
        // shown just before it.
        buyPriceMap.put(item.getSymbol(), item.getBidPrice());//买入
        sellPriceMap.put(item.getSymbol(), item.getAskPrice());//卖出
        rateMap.put(item.getSymbol(), item.getUpDownRate() == null ? null : item.getUpDownRate().replace("%", ""));//涨跌幅
    }

    /**
     * Clears any running flash on the four background views when a row leaves the window, so a
     * recycled view does not carry an old animation into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Each view is checked for null before its animation is cleared.
        if (holder.getView(R.id.last_price_bg_v) != null) {
            holder.getView(R.id.last_price_bg_v).clearAnimation();
        }
        if (holder.getView(R.id.rate_bg_v) != null) {
            holder.getView(R.id.rate_bg_v).clearAnimation();
        }
        if (holder.getView(R.id.sell_price_bg_v) != null) {
            holder.getView(R.id.sell_price_bg_v).clearAnimation();
        }
        if (holder.getView(R.id.buy_price_bg_v) != null) {
            holder.getView(R.id.buy_price_bg_v).clearAnimation();
        }
    }
}
