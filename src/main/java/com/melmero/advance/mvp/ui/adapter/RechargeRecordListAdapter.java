/*
 * Binds recharge and withdrawal flow records into rows grouped under sticky month headers, and
 * runs a per-record countdown for pay-type 1 rows whose status is 4 with time left. convert picks
 * the label colour from the status, and which fields and labels are shown from the pay type.
 * getHeaderId and onBindHeaderViewHolder both read the record before the given position to get the
 * month group and its label. Timers live in countDownMap keyed by flow id; each tick writes the
 * remaining seconds back into the record and requests a rebind, romoveCountDownTimer cancels them
 * all, and an optional OnNotifyItemChanged hears when a countdown ends.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.GetFlowLogRevisionEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 充提记录 adapter
 **/
public class RechargeRecordListAdapter extends BaseQuickAdapter<GetFlowLogRevisionEntity.DataBean.ListBean, BaseViewHolder>
    implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

  /**
   * Most recent timer started for each flow id. convert cancels the stored one before putting a
   * new one, so rebinding a record does not leave two timers counting for it.
   */
  private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

  public RechargeRecordListAdapter(List<GetFlowLogRevisionEntity.DataBean.ListBean> data) {
    super(R.layout.item_recharge_record_list, data);
  }

  @Override
  protected void convert(final BaseViewHolder helper, final GetFlowLogRevisionEntity.DataBean.ListBean item) {
    // A null record returns before any binding, so the recycled row keeps whatever it showed
    // before.
    if (item == null) {
      return;
    }
    helper.setText(R.id.type_actv, ConvertUtil.formatString(item.getStatusDesc()))
        .addOnClickListener(R.id.cl);
    // Records which flow id this holder now shows; the timer reads this tag back in onTick.
    helper.getView(R.id.tips_actv).setTag(R.id.tips_actv, item.getFlowId());
    // Status sets the label colour: 1 and any unlisted value give green, 3 gives red, 2 and 4 give
    // the theme colour.
    if (item.getStatus() == 1) {
      helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
    } else if (item.getStatus() == 3) {
      helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.red));
    } else if (item.getStatus() == 4) {
      helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.theme));
    } else if (item.getStatus() == 2) {
      helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.theme));
    } else {
      helper.setTextColor(R.id.type_actv, ContextCompat.getColor(mContext, R.color.green));
    }
    // Pay type decides which rows are shown and what labels they carry; passing true to setGone
    // shows a view and false hides it. A pay type other than 1 to 5 or 7 matches no case, so the
    // row keeps the visibility from its previous binding.
    switch (item.getPayType()) {
      case 1:
        helper.setGone(R.id.enter_aciv, true);
        helper.setGone(R.id.in_amont_title_actv, true);
        helper.setGone(R.id.in_amont_actv, true);
        helper.setGone(R.id.date_title_actv, true);
        helper.setGone(R.id.date_actv, true);
        helper.setGone(R.id.end_date_title_actv, false);
        helper.setGone(R.id.end_date_actv, false);
        helper.setGone(R.id.other_date_title_actv, false);
        helper.setGone(R.id.other_date_actv, false);

        helper.setText(R.id.in_amont_title_actv, R.string.s_recharge_sum_dot)
            .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getAmount()))
            .setText(R.id.out_amont_title_actv, R.string.s_pay_money_dot)
            .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getPayAmount()))
            .setText(R.id.date_title_actv, R.string.s_date_dot)
            .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()));
        // A countdown runs only while status is 4 and paytimeout, in seconds, is positive;
        // otherwise the tip and its divider are hidden.
        if (item.getStatus() == 4 && item.getPaytimeout() > 0) {
          helper.setGone(R.id.tips_actv, true);
          helper.setGone(R.id.line_view, true);
          // Cancels the timer left by an earlier bind of the same flow id before a fresh one
          // starts from the current paytimeout.
          if (countDownMap.get(item.getFlowId()) != null) {
            countDownMap.get(item.getFlowId()).cancel();
          }
          CountDownTimer countDownTimer =
              new CountDownTimer(1000L * item.getPaytimeout(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                  DecimalFormat decimalFormat = new DecimalFormat("##.##");

                  Object boundFlowId = helper.getView(R.id.tips_actv).getTag(R.id.tips_actv);
                  // The holder may have been reused for another record; only its own record's
                  // timer writes the tip.
                  if (boundFlowId != null && boundFlowId.equals(item.getFlowId())) {
                    // Writes the remaining time as whole minutes plus leftover seconds and colours
                    // that part with the theme colour. For millisUntilFinished 125400,
                    // floor(125400 / 60000.0) gives 2 minutes. 125400 % 60000 is 5400, and integer
                    // division by 1000 gives 5 seconds.
                    LinkBuilder.on((TextView) helper.getView(R.id.tips_actv)).setText(String.format(mContext.getString(R.string.s_the_order_will_expire_after), (int) Math.floor(millisUntilFinished / 60000.00) + mContext.getString(R.string.s_minute) + decimalFormat.format((millisUntilFinished % 60000) / 1000) + mContext.getString(R.string.s_second)))
                        .addLink(new Link((int) Math.floor(millisUntilFinished / 60000.00) + mContext.getString(R.string.s_minute) + decimalFormat.format((millisUntilFinished % 60000) / 1000) + mContext.getString(R.string.s_second))
                            .setUnderlined(false)
                            .setTextColor(ContextCompat.getColor(mContext, R.color.theme))
                            .setUnderlined(false)).build();
                  }
                  // Stores the remaining whole seconds in the record (125400 ms gives 125). A
                  // later bind then restarts the countdown from the time left, not from the
                  // original timeout.
                  item.setPaytimeout((int) Math.floor(millisUntilFinished / 1000));
                  // Requests a rebind of the position getParentPosition returns. If that rebinds
                  // this record, convert runs again, cancels this timer through countDownMap and
                  // starts a new one from the saved seconds.
                  notifyItemChanged(getParentPosition(item));
                }

                @Override
                public void onFinish() {
                  // Only the registered listener is told. This adapter leaves the record's status
                  // and paytimeout as the last tick set them.
                  if (onNotifyItemChanged != null) {
                    onNotifyItemChanged.onNotifyItemChanged();
                  }
                }
              }.start();
          countDownMap.put(item.getFlowId(), countDownTimer);
        } else {
          helper.setGone(R.id.tips_actv, false);
          helper.setGone(R.id.line_view, false);

        }
        break;
      // Pay types 2, 5 and 7 share one layout: no tip or divider, the enter icon hidden, and the
      // recharge sum, pay amount and date rows shown.
      case 2:
      case 5:
      case 7:
        helper.setGone(R.id.tips_actv, false);
        helper.setGone(R.id.line_view, false);
        helper.setGone(R.id.enter_aciv, false);
        helper.setGone(R.id.in_amont_title_actv, true);
        helper.setGone(R.id.in_amont_actv, true);
        helper.setGone(R.id.date_title_actv, true);
        helper.setGone(R.id.date_actv, true);
        helper.setGone(R.id.end_date_title_actv, false);
        helper.setGone(R.id.end_date_actv, false);
        helper.setGone(R.id.other_date_title_actv, false);
        helper.setGone(R.id.other_date_actv, false);
        helper.setText(R.id.in_amont_title_actv, R.string.s_recharge_sum_dot)
            .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getAmount()))
            .setText(R.id.out_amont_title_actv, R.string.s_pay_money_dot)
            .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getPayAmount()))
            .setText(R.id.date_title_actv, R.string.s_date_dot)
            .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()));
        break;
      // Pay type 3 hides the in-amount row and puts the recharge sum into the out-amount slot,
      // keeping the date row.
      case 3:
        helper.setGone(R.id.tips_actv, false);
        helper.setGone(R.id.line_view, false);
        helper.setGone(R.id.enter_aciv, false);
        helper.setGone(R.id.in_amont_title_actv, false);
        helper.setGone(R.id.in_amont_actv, false);
        helper.setGone(R.id.date_title_actv, true);
        helper.setGone(R.id.date_actv, true);
        helper.setGone(R.id.end_date_title_actv, false);
        helper.setGone(R.id.end_date_actv, false);
        helper.setGone(R.id.other_date_title_actv, false);
        helper.setGone(R.id.other_date_actv, false);

        helper.setText(R.id.out_amont_title_actv, R.string.s_recharge_sum_dot)
            .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getAmount()))
            .setText(R.id.date_title_actv, R.string.s_date_dot)
            .setText(R.id.date_actv, ConvertUtil.formatString(item.getBizTime()));
        break;
      // Pay type 4 shows every row, including both extra date rows, and shifts the labels. They
      // run currency, recharge sum, pay amount, then chain time and accounting time, and both of
      // the last two are filled from getBizTime.
      case 4:
        helper.setGone(R.id.tips_actv, false);
        helper.setGone(R.id.line_view, false);
        helper.setGone(R.id.enter_aciv, true);
        helper.setGone(R.id.in_amont_title_actv, true);
        helper.setGone(R.id.in_amont_actv, true);
        helper.setGone(R.id.date_title_actv, true);
        helper.setGone(R.id.date_actv, true);
        helper.setGone(R.id.end_date_title_actv, true);
        helper.setGone(R.id.end_date_actv, true);
        helper.setGone(R.id.other_date_title_actv, true);
        helper.setGone(R.id.other_date_actv, true);

        helper.setText(R.id.in_amont_title_actv, R.string.s_currency_dot)
            .setText(R.id.in_amont_actv, ConvertUtil.formatString(item.getCurrentType()))

            .setText(R.id.out_amont_title_actv, R.string.s_recharge_sum_dot)
            .setText(R.id.out_amont_actv, ConvertUtil.formatString(item.getAmount()))
            .setText(R.id.date_title_actv, R.string.s_pay_money_dot)
            .setText(R.id.date_actv, ConvertUtil.formatString(item.getPayAmount()))
            .setText(R.id.end_date_title_actv, R.string.s_chain_time_dot)
            .setText(R.id.end_date_actv, ConvertUtil.formatString(item.getBizTime()))

            .setText(R.id.other_date_title_actv, R.string.s_accounting_time_dot)
            .setText(R.id.other_date_actv, ConvertUtil.formatString(item.getBizTime()));
        break;
    }

  }

  @Override
  public long getHeaderId(int position) {
    // The first row gets -1 because there is no earlier record to group by.
    if (position == 0) {
      return -1;
    } else if (getItem(position - 1) == null) {
      return -1;
    } else {
      // Parses the previous record's bizTimeStr with the pattern yyyy-MM. Positions whose
      // predecessors fall in the same month get the same id and so share one sticky header.
      long s = DateUtils.dateToStamp(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()), "yyyy-MM");
      return s;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_withdraw_list_header, parent, false);
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The header is the inflated root view itself, so the header layout's root must be an
    // AppCompatTextView or this cast fails.
    AppCompatTextView textView = (AppCompatTextView) holder.itemView;
    // Like getHeaderId, this labels the header from the record before this position; when there is
    // no such record, the header is blanked and hidden.
    if (getItem(position - 1) == null) {
      textView.setText("");

      textView.setVisibility(View.GONE);
    } else {
      textView.setVisibility(View.VISIBLE);
      textView.setText(ConvertUtil.formatString(getItem(position - 1).getBizTimeStr()));
    }
  }

  /**
   * Optional; while it is null, a finished countdown triggers nothing further.
   */
  private OnNotifyItemChanged onNotifyItemChanged;

  public void setOnNotifyItemChanged(OnNotifyItemChanged onNotifyItemChanged) {
    this.onNotifyItemChanged = onNotifyItemChanged;
  }

  /**
   * Signal that a countdown reached zero; no position or record is passed along.
   */
  public interface OnNotifyItemChanged {
    void onNotifyItemChanged();
  }

  /**
   * 清除定时器
   */
  public void romoveCountDownTimer() {
    // Cancels every stored timer; the entries stay in countDownMap until a later convert for the
    // same flow id replaces them.
    if (countDownMap != null && countDownMap.size() != 0) {
      for (int i = 0; i < countDownMap.size(); i++) {
        int key = countDownMap.keyAt(i);
        countDownMap.get(key).cancel();
      }
    }
  }
}
