/*
 * Shows customer-contact options read from the app-info entity cached by PublicRequestManager, in
 * a mode chosen through setType before the view is created. Mode 1 shows only a tappable dial
 * line. Mode 2 shows only an info line that copies the contract number. Any other value shows each
 * line whose text is non-empty. If app info is not cached yet, the dialog asks
 * PublicRequestManager to fetch it and nothing in this class fills the text views afterwards.
 * Callers chain create(), setType and setOnBackClickListener, since both setters return the
 * dialog.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.ConvertUtil;
import com.module.common.util.IntentUtils;
import com.module.common.util.StringUtils;
import com.module.common.widget.superview.SuperButton;

/**
 * 在线客服
 */
public class CustomerServiceDialog extends BaseDialogFragment<RxBasePresenter, CustomerServiceDialog> {


    /**
     * Takes no arguments; all configuration goes through the chained setters.
     */
    public static CustomerServiceDialog create() {
        return new CustomerServiceDialog();
    }

    /**
     * Optional callback, fired only from the copy line; when it is null that line just copies the
     * number and dismisses.
     */
    private OnBackClickListener onBackClickListener;

    protected SuperButton cancelSb;
    protected AppCompatTextView serviceWechatActv;
    protected AppCompatTextView serviceNumberActv;

    @Override
    public void onStart() {
        // The animation type is set before the base onStart runs, so the value is already in place
        // when that code executes.
        animType = 3;
        super.onStart();
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_customer_service;
    }

    /**
     * Self-reference for the anonymous click listeners, where this would mean the listener rather
     * than the dialog.
     */
    private CustomerServiceDialog dialogFragment;

    @Override
    protected void initViewCreated(View rootView, Bundle savedInstanceState) {
        super.initViewCreated(rootView, savedInstanceState);
        dialogFragment = this;
        serviceWechatActv = rootView.findViewById(R.id.service_wechat_actv);
        serviceNumberActv = rootView.findViewById(R.id.service_number_actv);
        cancelSb = rootView.findViewById(R.id.cancel_sb);


        cancelSb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // When the shared cache is empty, a fetch is started and both text views keep their layout
        // defaults for this showing.
        if (PublicRequestManager.getAppInfoEntity() == null) {
            PublicRequestManager.requestAppInfo();
        } else {
            // An exception anywhere in the getter chains, such as a null data or contract object,
            // is printed, and the views keep whatever was set before the failure.
            try {
                // The contact number is what gets dialled, the contract number is what gets
                // copied, and the info text is the visible label of the copy line.
                String qqOrWechat = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContactNumber());
                final String wechatOrQq = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getContractNo());
                String info = ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getContract().getInfo());
                // The type field is read only here, so setType has to be called before the view is
                // created; the default 0 takes the last branch.
                if (type == 1) {
                    serviceWechatActv.setVisibility(View.GONE);
                    String text1 = ConvertUtil.formatString(qqOrWechat);
                    // Builds the label text followed by a space and the number; for example, with
                    // the number 12345 the tip ends in " 12345".
                    String tip = String.format(getString(R.string.s_dial) + " %s", text1);
                    SpannableString hintString = new SpannableString(tip);
                    // The theme color runs from the first occurrence of the number to the end of
                    // the tip; an empty number gives index 0, which colors the whole tip.
                    hintString.setSpan(new ForegroundColorSpan(getAppColor(R.color.theme)), tip.indexOf(text1), tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    serviceNumberActv.setText(hintString);
                    serviceNumberActv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils.gotoDial(qqOrWechat);
                            dismiss();
                        }
                    });
                } else if (type == 2) {
                    serviceNumberActv.setVisibility(View.GONE);
                    serviceWechatActv.setText(ConvertUtil.formatString(info));
                    serviceWechatActv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The contract number is copied, not the info text that is shown, and
                            // the dialog is dismissed before the listener is called.
                            StringUtils.copy(wechatOrQq, mContext);
                            dismiss();
                            if (onBackClickListener != null) {
                                // The contract type is read from the cache at click time, not when
                                // the dialog was built.
                                onBackClickListener.backClick(view, dialogFragment, PublicRequestManager.getAppInfoEntity().getData().getContract().getType());
                            }
                        }
                    });
                } else {
                    // In the default mode each line is hidden when its text is empty, so both
                    // lines can disappear and leave only the cancel button.
                    if (TextUtils.isEmpty(info)) {
                        serviceWechatActv.setVisibility(View.GONE);
                    } else {
                        serviceWechatActv.setVisibility(View.VISIBLE);
                        serviceWechatActv.setText(ConvertUtil.formatString(info));
                        serviceWechatActv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StringUtils.copy(wechatOrQq, mContext);
                                dismiss();
                                if (onBackClickListener != null) {
                                    onBackClickListener.backClick(view, dialogFragment, PublicRequestManager.getAppInfoEntity().getData().getContract().getType());
                                }
                            }
                        });
                    }

                    if (TextUtils.isEmpty(qqOrWechat)) {
                        serviceNumberActv.setVisibility(View.GONE);
                    } else {
                        serviceNumberActv.setVisibility(View.VISIBLE);
                        String text1 = ConvertUtil.formatString(qqOrWechat);
                        String tip = String.format(getString(R.string.s_dial) + " %s", text1);
                        SpannableString hintString = new SpannableString(tip);
                        hintString.setSpan(new ForegroundColorSpan(getAppColor(R.color.theme)), tip.indexOf(text1), tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        serviceNumberActv.setText(hintString);
                        serviceNumberActv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IntentUtils.gotoDial(qqOrWechat);
                                dismiss();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The mode selector: 1 means dial only, 2 means copy only, and any other value means both
     * lines where their text exists.
     */
    private int type = 0;

    public CustomerServiceDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    public CustomerServiceDialog setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The callback receives the tapped view, this dialog and the contract type from the cached app
     * info.
     */
    public interface OnBackClickListener {

        void backClick(View view, CustomerServiceDialog dialog, int wechatOrPhone);
    }
}
