/*
 * Binds quote rows for a market list, switching between a compact layout (last price and change
 * rate) and a fuller one (sell, buy, spread, high/low) according to SetManager's senior-market
 * flag. Three maps keyed by symbol remember the bid, ask and rate strings each row last showed.
 * Both convert and convertPayloads compare the incoming quote against these maps to pick an up or
 * down background and play a flash animation, then overwrite the maps with the new values. Because
 * the maps outlive individual binds, the first bind of a symbol gets only a steady colour and
 * later binds can flash. Long-pressing a row's drag handle is passed to an optional
 * OnTouchListener, and detaching a row stops its flashes.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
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

public class OptionalMarketListAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {
    // Last shown values per symbol, compared against new quotes to pick the flash colour
    private final Map<String, String> sellPriceMap = new HashMap<>();
    private final Map<String, String> buyPriceMap = new HashMap<>();
    /**
     * Holds the rate with the percent sign already stripped, so it parses straight into a number
     * on the next bind.
     */
    private final Map<String, String> rateMap = new HashMap<>();
    /**
     * May stay null; a long press on the drag handle then does nothing beyond the default
     * handling.
     */
    private OnTouchListener onTouchListener;

    public OptionalMarketListAdapter() {
        super(R.layout.item_optional_market_list);
    }

    /**
     * Full bind: sets texts and layout, then chooses each price background from open status, the
     * daily rate and the change since the stored value, and finally records the new values.
     */
    @Override
    protected void convert(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
        if (item == null) {
            return;
        }
        // Read on every bind, so a changed setting takes effect the next time each row is bound.
        boolean isSeniorMarket = SetManager.isIsSeniorMarket();

        // The two containers get opposite flags, so the one setting switches between the two
        // layouts; click_v is registered as a child click target.
        helper.setGone(R.id.simple_cl, isSeniorMarket)
                .setGone(R.id.complex_cl, !isSeniorMarket)
                .setGone(R.id.symbol_name_actv, !TextUtils.isEmpty(item.getContractName()))
                .setText(R.id.symbol_actv, item.getSymbol())
                .setText(R.id.symbol_name_actv, item.getContractName())
                .addOnClickListener(R.id.click_v);
        if (isSeniorMarket) {
            helper.setText(R.id.last_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))
                    .setText(R.id.rate_actv, item.getUpDownRate());
            // Changes the percentage width of simple_cl in place on its existing layout params, to
            // 0.545 of its constraint width.
            if (SetManager.isMs()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helper.getView(R.id.simple_cl).getLayoutParams();
                layoutParams.matchConstraintPercentWidth = 0.545F;
            }
        } else {
            helper.setText(R.id.sell_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))
                    .setText(R.id.buy_price_actv, ConvertUtil.changTvStyleSize(item.getBidPriceWithDiffer(), 12))
                    .setText(R.id.point_actv, item.getSpread())
                    .setText(R.id.high_low_actv, mContext.getString(R.string.s_high_low_price, ConvertUtil.formatString(item.getHigh()), ConvertUtil.formatString(item.getLow())));
        }
        // Returning false leaves the long click unconsumed; the listener receives the holder's
        // adapter position at the moment of the press.
        helper.getView(R.id.drag_actv).setOnLongClickListener(view -> {
            if (onTouchListener != null) {
                onTouchListener.onTouch(helper, view, helper.getAdapterPosition());
            }
            return false;
        });
        // A price or rate that is not numeric makes parseDouble throw; the catch logs it and
        // leaves the backgrounds as far as they were set, while the maps below are still updated.
        try {
            // Open status 0 gets grey backgrounds and any running flash is cancelled; no
            // comparison with stored values happens.
            if (item.getOpenStatus() == 0) {
                if (isSeniorMarket) {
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
                // Example: "-0.52%" becomes -0.52 and picks the down background; "0.00%" gives 0,
                // which counts as up because the test is >= 0.
                double rate = Double.parseDouble(ConvertUtil.formatString(item.getUpDownRate().replace("%", "")));
                int rateResId = rate >= 0 ? SetManager.getUpMarketListBgRes() : SetManager.getDownMarketListBgRes();
                // With no stored bid for this symbol (its first bind), no flash is possible and
                // only a steady colour is set.
                if (buyPriceMap.get(item.getSymbol()) != null) {
                    double newPrice = Double.parseDouble(ConvertUtil.formatString(item.getBidPrice()));
                    double oldPrice = Double.parseDouble(ConvertUtil.formatString(buyPriceMap.get(item.getSymbol())));
                    if (oldPrice != newPrice) {
                        // Example: stored bid 1.2345 and new bid 1.2350 give old < new, so the up
                        // background is used and the flash animation plays.
                        int resId = oldPrice > newPrice ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes();
                        if (isSeniorMarket) {
                            helper.setBackgroundRes(R.id.last_price_bg_v, resId);
                            helper.getView(R.id.last_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        } else {
                            helper.setBackgroundRes(R.id.buy_price_bg_v, resId);
                            helper.getView(R.id.buy_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        }
                    } else {
                        // Bid unchanged: the compact layout falls back to the rate-based colour,
                        // while the full layout always uses the up colour for the buy cell.
                        if (isSeniorMarket) {
                            helper.setBackgroundRes(R.id.last_price_bg_v, rateResId);
                        } else {
                            helper.setBackgroundRes(R.id.buy_price_bg_v, SetManager.getUpMarketListBgRes());
                        }
                    }
                } else {
                    if (isSeniorMarket) {
                        helper.setBackgroundRes(R.id.last_price_bg_v, rateResId);
                    } else {
                        helper.setBackgroundRes(R.id.buy_price_bg_v, SetManager.getUpMarketListBgRes());
                    }
                }
                if (!isSeniorMarket) {
                    // The ask is compared only in the full layout, because the compact layout
                    // shows no separate sell cell.
                    if (sellPriceMap.get(item.getSymbol()) != null) {
                        double newPrice = Double.parseDouble(ConvertUtil.formatString(item.getAskPrice()));
                        double oldPrice = Double.parseDouble(ConvertUtil.formatString(sellPriceMap.get(item.getSymbol())));
                        if (oldPrice != newPrice) {
                            int resId = oldPrice > newPrice ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes();
                            helper.setBackgroundRes(R.id.sell_price_bg_v, resId);
                            helper.getView(R.id.sell_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        } else {
                            // The sell cell's steady colour is always the down colour, whether or
                            // not a stored value exists.
                            helper.setBackgroundRes(R.id.sell_price_bg_v, SetManager.getDownMarketListBgRes());
                        }
                    } else {
                        helper.setBackgroundRes(R.id.sell_price_bg_v, SetManager.getDownMarketListBgRes());
                    }
                }
                if (isSeniorMarket) {
                    // The stored rate was saved without "%", so it parses directly and compares
                    // with the rate parsed above.
                    if (rateMap.get(item.getSymbol()) != null) {
                        double oldRate = Double.parseDouble(ConvertUtil.formatString(rateMap.get(item.getSymbol())));
                        if (oldRate != rate) {
                            int resId = oldRate > rate ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes();
                            helper.setBackgroundRes(R.id.rate_bg_v, resId);
                            helper.getView(R.id.rate_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                        } else {
                            helper.setBackgroundRes(R.id.rate_bg_v, rateResId);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.rate_bg_v, rateResId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded after all comparisons so the next bind of this symbol compares against what is
        // shown now; these lines run even when the try block failed.
        buyPriceMap.put(item.getSymbol(), item.getBidPrice());
        sellPriceMap.put(item.getSymbol(), item.getAskPrice());
        rateMap.put(item.getSymbol(), item.getUpDownRate().replace("%", ""));
    }

    /**
     * Partial bind: updates the texts and flashes only the cells whose values changed. Unlike
     * convert, it ignores open status and sets no background for unchanged values, so those keep
     * whatever background they had.
     */
    @Override
    protected void convertPayloads(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item, List<Object> payloads) {
        if (item == null) {
            return;
        }
        boolean isSeniorMarket = SetManager.isIsSeniorMarket();
        if (isSeniorMarket) {
            helper.setText(R.id.last_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))
                    .setText(R.id.rate_actv, item.getUpDownRate());
        } else {
            helper.setText(R.id.sell_price_actv, ConvertUtil.changTvStyleSize(item.getAskPriceWithDiffer(), 12))
                    .setText(R.id.buy_price_actv, ConvertUtil.changTvStyleSize(item.getBidPriceWithDiffer(), 12))
                    .setText(R.id.point_actv, item.getSpread())
                    .setText(R.id.high_low_actv, mContext.getString(R.string.s_high_low_price, ConvertUtil.formatString(item.getHigh()), ConvertUtil.formatString(item.getLow())));
        }
        try {
            // Parsed first, so a bad rate string aborts every comparison below, not only the rate
            // one.
            double rate = Double.parseDouble(ConvertUtil.formatString(item.getUpDownRate().replace("%", "")));
            if (buyPriceMap.get(item.getSymbol()) != null) {
                double newPrice = Double.parseDouble(ConvertUtil.formatString(item.getBidPrice()));
                double oldPrice = Double.parseDouble(ConvertUtil.formatString(buyPriceMap.get(item.getSymbol())));
                if (oldPrice != newPrice) {
                    int resId = oldPrice > newPrice ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes();
                    if (isSeniorMarket) {
                        helper.setBackgroundRes(R.id.last_price_bg_v, resId);
                        helper.getView(R.id.last_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    } else {
                        helper.setBackgroundRes(R.id.buy_price_bg_v, resId);
                        helper.getView(R.id.buy_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    }
                }
            }
            // No else branch here, unlike convert: an unchanged ask leaves the sell background as
            // it was.
            if (!isSeniorMarket) {
                if (sellPriceMap.get(item.getSymbol()) != null) {
                    double newPrice = Double.parseDouble(ConvertUtil.formatString(item.getAskPrice()));
                    double oldPrice = Double.parseDouble(ConvertUtil.formatString(sellPriceMap.get(item.getSymbol())));
                    if (oldPrice != newPrice) {
                        int resId = oldPrice > newPrice ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes();
                        helper.setBackgroundRes(R.id.sell_price_bg_v, resId);
                        helper.getView(R.id.sell_price_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    }
                }
            }
            if (isSeniorMarket) {
                if (rateMap.get(item.getSymbol()) != null) {
                    double oldRate = Double.parseDouble(ConvertUtil.formatString(rateMap.get(item.getSymbol())));
                    if (oldRate != rate) {
                        int resId = oldRate > rate ? SetManager.getDownMarketListBgRes() : SetManager.getUpMarketListBgRes();
                        helper.setBackgroundRes(R.id.rate_bg_v, resId);
                        helper.getView(R.id.rate_bg_v).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_market_list));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored the same way as in convert, so full and partial binds share one comparison
        // baseline per symbol.
        buyPriceMap.put(item.getSymbol(), item.getBidPrice());
        sellPriceMap.put(item.getSymbol(), item.getAskPrice());
        rateMap.put(item.getSymbol(), item.getUpDownRate().replace("%", ""));
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * Stops flashes on a row leaving the screen; all four background views are checked, whichever
     * layout is active.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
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

    /**
     * Callback for a long press on a row's drag handle, passing the holder, the pressed view and
     * the adapter position.
     */
    public interface OnTouchListener {
        void onTouch(BaseViewHolder helper, View view, int position);
    }
}
