/*
 * Runs the wire-transfer deposit screen. It reads payType and currencyId from its arguments and
 * asks the presenter to load channel data, both on lazy init and on pull-to-refresh. The public
 * show methods take the loaded entities and fill in payId, the min and max deposit limits, the
 * notes text and the payee rows. The user types a bank and an amount and picks a voucher image
 * through Matisse once the permission request emits true. changeBtnStatus enables submit only
 * while all three inputs are present. Submit checks the amount against the limits and sends image
 * path, bank, amount and payId to the presenter. showBaseEntity resets the form when the result
 * status is "1".
 */
package com.melmero.advance.mvp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.constant.Constants;
import com.melmero.advance.manager.EdittextManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelEntity;
import com.melmero.advance.mvp.model.entity.DepositPayInChannelPageEntity;
import com.melmero.advance.mvp.model.entity.DepositTelegraphicTransferInfoEntity;
import com.melmero.advance.mvp.presenter.RechargeWireTransferAisleDetailFragmentPresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeThreeDialog;
import com.melmero.advance.mvp.ui.dialog.WireTransferInfoListDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.glide.ImageLoader;
import com.module.common.html.Html;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StringUtils;
import com.module.common.view.ClearEditText;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.refreshlayout.api.RefreshLayout;
import com.module.common.widget.refreshlayout.listener.OnRefreshListener;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;
import com.module.mvp.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

@RequiresPresenter(RechargeWireTransferAisleDetailFragmentPresenter.class)
public class RechargeWireTransferAisleDetailFragment extends BaseFragment<RechargeWireTransferAisleDetailFragmentPresenter> {

    /**
     * Read from the arguments in initViewCreated, 0 when absent, and sent under the key "payType"
     * by refreshData.
     */
    private int payType;
    /**
     * Read from the arguments like payType, but sent under the key "currencyCategoryId" rather
     * than under its own name.
     */
    private int currencyId;

    //支付方式页id
    private String payId = "";

    //下拉刷新
    private SmartRefreshLayout refreshLayout;
    //回数信息点此查看
    private AppCompatTextView collectionInformationShowActv;
    //收款人标题
    private AppCompatTextView nameOfPayeeTitleActv;
    //收款人
    private AppCompatTextView nameOfPayeeActv;
    //收款人复制
    private AppCompatImageView nameOfPayeeCopyAciv;
    //收款行标题
    private AppCompatTextView payeeAreaTitleActv;
    //收款行
    private AppCompatTextView payeeAreaActv;
    //收款行复制
    private AppCompatImageView payeeAreaCopyAciv;
    //汇款银行
    private ClearEditText bankCet;
    //汇款金额
    private ClearEditText amountCet;
    //上传支付凭证按钮
    private SuperButton receiptVoucherSb;
    //上传支付凭证展示控件
    private AppCompatImageView receiptVoucherAciv;
    //上传支付凭证删除控件
    private AppCompatImageView receiptVoucherDeleteAciv;
    //确认提交按钮
    private SuperButton confirmSubmitSb;
    //注意事项标题
    private AppCompatTextView notesTitleActv;
    //注意事项
    private AppCompatTextView notesActv;

    /**
     * Stores both values in the arguments bundle under the keys that initViewCreated reads back.
     * Because they live in the arguments rather than in constructor fields, Android restores them
     * when it recreates the fragment.
     */
    public static RechargeWireTransferAisleDetailFragment newInstance(int payType, int currencyId) {
        RechargeWireTransferAisleDetailFragment fragment = new RechargeWireTransferAisleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putInt("currencyId", currencyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        // Without arguments both values stay 0, and refreshData then sends zeros.
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", 0);
            currencyId = getArguments().getInt("currencyId", 0);
        }

        refreshLayout = view.findViewById(R.id.refreshLayout);
        collectionInformationShowActv = view.findViewById(R.id.collection_information_show_actv);
        nameOfPayeeTitleActv = view.findViewById(R.id.name_of_payee_title_actv);
        nameOfPayeeActv = view.findViewById(R.id.name_of_payee_actv);
        nameOfPayeeCopyAciv = view.findViewById(R.id.name_of_payee_copy_aciv);
        payeeAreaTitleActv = view.findViewById(R.id.payee_area_title_actv);
        payeeAreaActv = view.findViewById(R.id.payee_area_actv);
        payeeAreaCopyAciv = view.findViewById(R.id.payee_area_copy_aciv);
        bankCet = view.findViewById(R.id.bank_cet);
        amountCet = view.findViewById(R.id.amount_cet);
        receiptVoucherSb = view.findViewById(R.id.receipt_voucher_sb);
        receiptVoucherAciv = view.findViewById(R.id.receipt_voucher_aciv);
        receiptVoucherDeleteAciv = view.findViewById(R.id.receipt_voucher_delete_aciv);
        confirmSubmitSb = view.findViewById(R.id.confirm_submit_sb);
        notesTitleActv = view.findViewById(R.id.notes_title_actv);
        notesActv = view.findViewById(R.id.notes_actv);

        //"回数信息点此查看"加下划线
        collectionInformationShowActv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        RefreshManager.transparentHeaderBg(mContext, refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Waits 500 ms before reloading, so the refresh header stays visible for at least
                // that long. finishRefresh is called right after refreshData returns, not from the
                // show methods that receive the data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });

        bankCet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(bankCet));
        // Sits beside the bold watcher and re-evaluates the submit button on every edit to the
        // bank name.
        bankCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtnStatus();

                if (TextUtils.isEmpty(s)) {
                    return;
                } else {

                }
            }
        });

        amountCet.addTextChangedListener(EdittextManager.getBoldEditTextWatcher(amountCet));
        // onTextChanged rewrites invalid amounts, and each setText re-enters this watcher with the
        // corrected text. The corrected text passes every check, so the recursion stops after one
        // extra call.
        amountCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                String temp = s.toString();

                // A lone "." becomes "0." with the cursor placed after the dot at index 2.
                if (temp.trim().equals(".")) {
                    amountCet.setText("0.");
                    amountCet.setSelection(2);
                    return;
                }

                // A leading zero followed by anything but "." collapses to "0". For example "05"
                // becomes "0", while "0.5" passes. The re-entrant call sees length 1 and stops.
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    if (!temp.substring(1, 2).equals(".")) {
                        amountCet.setText("0");
                        amountCet.setSelection(1);
                        return;
                    }
                }

                // j counts the characters after the first dot. For "12.345", indexOf is 2 and the
                // length is 6, so j = 6-1-2 = 3. Since 3 > 2, the text is cut to substring(0, 5) =
                // "12.34", which keeps two decimals.
                if (temp.contains(".")) {
                    //先判断小数点的点
                    int j = temp.length() - 1 - temp.indexOf(".");
                    if (j > 2) {
                        //截取字符串
                        temp = temp.substring(0, temp.indexOf(".") + 2 + 1);
                        amountCet.setText(temp);
                        amountCet.setSelection(temp.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged's rewrites, so the button state reflects the corrected
                // amount.
                changeBtnStatus();

                if (TextUtils.isEmpty(s)) {
                    return;
                } else {

                }
            }
        });

        receiptVoucherSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for storage-write and camera permission together. The picker opens only
                // when the emitted value is true; a false value, an error or completion does
                // nothing.
                new RxPermissions(mContext)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean granted) {
                                if (granted) {
                                    // The chosen paths come back through onActivityResult under
                                    // Constants.REQUEST_CODE_MATISSE. The authority given to
                                    // CaptureStrategy must match a FileProvider the app declares,
                                    // or taking a photo with the camera fails.
                                    Matisse.from(RechargeWireTransferAisleDetailFragment.this)
                                            // 选择 image
                                            .choose(MimeType.ofImage())
                                            // 显示选中序号
                                            .countable(true)
                                            // 支持拍照
                                            .capture(true)
                                            // 最大选择数量为4
                                            .maxSelectable(4)
                                            // 拍照的图片路径
                                            .captureStrategy(new CaptureStrategy(true,
                                                    "com.melmero.advance.fileprovider"))
                                            // 图片网格的尺寸
                                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120_dip))
                                            // 横竖屏切换
                                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                            // 缩略图的比例
                                            .thumbnailScale(0.85f)
                                            // 图片加载引擎
                                            .imageEngine(new GlideEngine())
                                            // 视图预览
                                            .showPreview(true)

                                            // 单击时自动隐藏工具栏
                                            .autoHideToolbarOnSingleTap(true)

                                            // 是否显示单一图像或视频内容类型
                                            .showSingleMediaType(true)
                                            // 原图选择
                                            .originalEnable(true)
                                            // requestCode
                                            .forResult(Constants.REQUEST_CODE_MATISSE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }));

        // Clears mImagePath and hides the preview and delete icon, then shows the upload button
        // again. changeBtnStatus then disables submit because the path is empty.
        receiptVoucherDeleteAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagePath = "";
                receiptVoucherAciv.setImageDrawable(null);
                receiptVoucherAciv.setVisibility(View.GONE);
                receiptVoucherDeleteAciv.setVisibility(View.GONE);
                receiptVoucherSb.setVisibility(View.VISIBLE);
                changeBtnStatus();
            }
        });

        // The first three checks repeat changeBtnStatus, so they only matter if the button is
        // clicked while enabled. The limit checks exist only here.
        confirmSubmitSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bankString = bankCet.getText().toString();
                String amountString = amountCet.getText().toString();
                if (TextUtils.isEmpty(bankString)) {
                    showToast(getString(R.string.s_please_enter_remittance_bank));
                    return;
                }
                if (TextUtils.isEmpty(amountString)) {
                    showToast(getString(R.string.s_please_enter_amount_remittance));
                    return;
                }
                if (TextUtils.isEmpty(mImagePath)) {
                    showToast(getString(R.string.s_upload_payment_document));
                    return;
                }

                // The lower bound applies only after showDepositPayInChannelPageEntity has set
                // mMinAmount. With min "100" and amount "50.5", 100 > 50.5 shows the toast. An
                // amount equal to either limit passes, because both comparisons are strict.
                if (!TextUtils.isEmpty(mMinAmount) && ConvertUtil.convertToDouble(mMinAmount) > ConvertUtil.convertToDouble(amountString)) {
                    showToast(getString(R.string.the_smallest_amount_is, mMinAmount));
                    return;
                }
                if (!TextUtils.isEmpty(mMaxAmount) && ConvertUtil.convertToDouble(mMaxAmount) < ConvertUtil.convertToDouble(amountString)) {
                    showToast(getString(R.string.the_largest_amount_is, mMaxAmount));
                    return;
                }

                // payId is "" until showDepositPayInChannelEntity finds a channel, so a submit
                // before that sends an empty payId.
                getPresenter().requestTelegraphictransferpaidFiledata(mImagePath, bankString, amountString, payId);
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_wire_transfer_aisle_detail;
    }

    /**
     * First data load; later loads come from pull-to-refresh calling refreshData again.
     */
    @Override
    protected void initLazyInitView(Bundle savedInstanceState) {
        super.initLazyInitView(savedInstanceState);

        refreshData();
    }

    /**
     * Local path of the chosen voucher. An empty string means no voucher, and changeBtnStatus and
     * submit both test it that way.
     */
    private String mImagePath = "";
    /**
     * Limit strings from the page entity. An empty string means submit applies no bound on that
     * side.
     */
    private String mMinAmount = "";
    private String mMaxAmount = "";

    /**
     * Only results for Constants.REQUEST_CODE_MATISSE, the code passed to forResult, are handled.
     * Only the first selected path is kept, although the picker allows up to four. A cancelled or
     * empty result leaves the current voucher unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_MATISSE) {
            if (Matisse.obtainPathResult(data) != null && !Matisse.obtainPathResult(data).isEmpty()) {
                receiptVoucherAciv.setVisibility(View.VISIBLE);
                receiptVoucherDeleteAciv.setVisibility(View.VISIBLE);
                receiptVoucherSb.setVisibility(View.GONE);
                mImagePath = Matisse.obtainPathResult(data).get(0);
                ImageLoader.displayImage(mContext, mImagePath, receiptVoucherAciv);
                changeBtnStatus();
            }
        }
    }

    /**
     * Enables submit only when bank, amount and voucher path are all non-empty, checking them in
     * that order. It is called from both text watchers, the delete icon and the picker result. It
     * does not look at the deposit limits.
     */
    private void changeBtnStatus() {
        String bankString = bankCet.getText().toString();
        String amountString = amountCet.getText().toString();
        if (TextUtils.isEmpty(bankString)) {
            confirmSubmitSb.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(amountString)) {
            confirmSubmitSb.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(mImagePath)) {
            confirmSubmitSb.setEnabled(false);
            return;
        }

        confirmSubmitSb.setEnabled(true);
    }

    @Override
    public void refreshData() {
        // Packs payType and currencyId into the request map that is handed to the presenter's
        // start call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("payType", payType);
        map.put("currencyCategoryId", currencyId);
        getPresenter().start(
                153,
                map,
                false,
                null,
                null
        );
    }

    /**
     * Every branch returns the current payId. A null entity or status "-1" hides the whole refresh
     * layout and shows a toast, using the server message or a fallback when it is empty. Otherwise
     * the layout becomes visible. Only the first channel's payId is taken. A missing or empty list
     * keeps the previous payId.
     */
    public String showDepositPayInChannelEntity(DepositPayInChannelEntity depositPayInChannelEntity) {
        if (depositPayInChannelEntity == null) {
            refreshLayout.setVisibility(View.GONE);
            showToast(getString(R.string.s_network_error_go_setting));
            return payId;
        }

        if (depositPayInChannelEntity.getStatus().equals("-1")) {
            refreshLayout.setVisibility(View.GONE);
            showToast(TextUtils.isEmpty(depositPayInChannelEntity.getMessage()) ? getString(R.string.s_network_error_go_setting) : depositPayInChannelEntity.getMessage());
            return payId;
        }

        refreshLayout.setVisibility(View.VISIBLE);
        if (depositPayInChannelEntity.getData() == null) {
            return payId;
        }

        if (depositPayInChannelEntity.getData().getList() == null) {
            return payId;
        }

        if (depositPayInChannelEntity.getData().getList().size() == 0) {
            return payId;
        }

        payId = ConvertUtil.formatString(depositPayInChannelEntity.getData().getList().get(0).getPayId());
        return payId;
    }

    /**
     * The limits are stored before the tips are examined, so they take effect even when no notes
     * are shown.
     */
    public void showDepositPayInChannelPageEntity(DepositPayInChannelPageEntity depositPayInChannelPageEntity) {
        if (depositPayInChannelPageEntity == null) {
            return;
        }

        if (depositPayInChannelPageEntity.getData() == null) {
            return;
        }

        mMinAmount = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getMinDepositLimit());
        mMaxAmount = ConvertUtil.formatString(depositPayInChannelPageEntity.getData().getMaxDepositLimit());


        // INVISIBLE rather than GONE keeps the notes area's space in the layout while it is blank.
        if (depositPayInChannelPageEntity.getData().getArrayTips() == null) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
            return;
        }

        if (depositPayInChannelPageEntity.getData().getArrayTips().size() == 0) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
            return;
        }

        // Only the first tip is used, rendered as HTML in the text3 colour.
        if (TextUtils.isEmpty(depositPayInChannelPageEntity.getData().getArrayTips().get(0).getTips())) {
            notesTitleActv.setVisibility(View.INVISIBLE);
            notesActv.setVisibility(View.INVISIBLE);
            notesActv.setText("");
            return;
        } else {
            notesTitleActv.setVisibility(View.VISIBLE);
            notesActv.setVisibility(View.VISIBLE);
            notesActv.setText(Html.fromHtml(depositPayInChannelPageEntity.getData().getArrayTips().get(0).getTips()));
            notesActv.setTextColor(getAppColor(R.color.text3));
        }

    }

    /**
     * Shows the first two field name/value pairs inline as the payee row and the second row. When
     * the list has more than two entries, a link opens a dialog with the full list. A null entity,
     * data or list returns early and leaves the rows as they were.
     */
    public void showTelegraphicTransferInfoEntity(DepositTelegraphicTransferInfoEntity depositTelegraphicTransferInfoEntity) {
        if (depositTelegraphicTransferInfoEntity == null) {
            return;
        }

        if (depositTelegraphicTransferInfoEntity.getData() == null) {
            return;
        }

        if (depositTelegraphicTransferInfoEntity.getData().getList() == null) {
            return;
        }

        int size = depositTelegraphicTransferInfoEntity.getData().getList().size();

        // With three entries, the link is shown and entries 0 and 1 still appear inline below.
        if (size > 2) {
            collectionInformationShowActv.setVisibility(View.VISIBLE);
            collectionInformationShowActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WireTransferInfoListDialog.create()
                            .setmData(depositTelegraphicTransferInfoEntity.getData().getList())
                            .setmDialogWidthRate(0.85f)
                            .setmDialogHeightRate(0.0f)
                            .setmDimAmount(0.5f)
                            .setmGravity(Gravity.CENTER)
                            .setmCancelOutside(true)
                            .showDialogFragment(getChildFragmentManager());
                }
            }));
        } else {
            collectionInformationShowActv.setVisibility(View.GONE);
        }

        if (size > 0) {
            nameOfPayeeTitleActv.setVisibility(View.VISIBLE);
            nameOfPayeeActv.setVisibility(View.VISIBLE);
            nameOfPayeeCopyAciv.setVisibility(View.VISIBLE);
            nameOfPayeeTitleActv.setText(ConvertUtil.formatString(depositTelegraphicTransferInfoEntity.getData().getList().get(0).getFieldName()));
            nameOfPayeeActv.setText(ConvertUtil.formatString(depositTelegraphicTransferInfoEntity.getData().getList().get(0).getFieldValue()));
            // The copy listener reads the entity captured here, so it copies the value from the
            // most recent call that reached this branch.
            nameOfPayeeCopyAciv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(getString(R.string.s_copied_successfully));
                    StringUtils.copy(ConvertUtil.formatString(depositTelegraphicTransferInfoEntity.getData().getList().get(0).getFieldValue()), mContext);
                }
            });

            // A single entry hides the second row with GONE. An empty list instead makes both rows
            // INVISIBLE, keeping their space.
            if (size == 1) {
                payeeAreaTitleActv.setVisibility(View.GONE);
                payeeAreaActv.setVisibility(View.GONE);
                payeeAreaCopyAciv.setVisibility(View.GONE);
            } else {
                payeeAreaTitleActv.setVisibility(View.VISIBLE);
                payeeAreaActv.setVisibility(View.VISIBLE);
                payeeAreaCopyAciv.setVisibility(View.VISIBLE);
                payeeAreaTitleActv.setText(ConvertUtil.formatString(depositTelegraphicTransferInfoEntity.getData().getList().get(1).getFieldName()));
                payeeAreaActv.setText(ConvertUtil.formatString(depositTelegraphicTransferInfoEntity.getData().getList().get(1).getFieldValue()));
                payeeAreaCopyAciv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast(getString(R.string.s_copied_successfully));
                        StringUtils.copy(ConvertUtil.formatString(depositTelegraphicTransferInfoEntity.getData().getList().get(1).getFieldValue()), mContext);
                    }
                });
            }
        } else {
            nameOfPayeeTitleActv.setVisibility(View.INVISIBLE);
            nameOfPayeeActv.setVisibility(View.INVISIBLE);
            nameOfPayeeCopyAciv.setVisibility(View.INVISIBLE);

            payeeAreaTitleActv.setVisibility(View.INVISIBLE);
            payeeAreaActv.setVisibility(View.INVISIBLE);
            payeeAreaCopyAciv.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Status "1" clears the form and shows a confirmation dialog. That dialog has no close button
     * and cannot be dismissed by touching outside it. Any other status shows the server message as
     * a toast.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }

        if (objectBaseEntity.getStatus().equals("1")) {
            // setText("") fires the bank watcher, which disables submit before the voucher state
            // is reset.
            bankCet.setText("");
            amountCet.setText("");
            receiptVoucherAciv.setVisibility(View.GONE);
            receiptVoucherAciv.setImageBitmap(null);
            mImagePath = "";
            receiptVoucherDeleteAciv.setVisibility(View.GONE);
            receiptVoucherSb.setVisibility(View.VISIBLE);
            CommonTypeThreeDialog.create()
                    .setTitle(getString(R.string.s_wire_transfer_aisle_submit_tips))
                    .setDes(getString(R.string.s_confirm))
                    .setShowClose(false)
                    .setOnBackClickListener(new CommonTypeThreeDialog.OnBackClickListener() {
                        @Override
                        public void backClick(View v, CommonTypeThreeDialog dialog) {
                            if (v.getId() == R.id.go_sb) {

                            }
                        }
                    })
                    .setmDialogWidthRate(0.75f)
                    .setmDialogHeightRate(0.0f)
                    .setmDimAmount(0.5f)
                    .setmGravity(Gravity.CENTER)
                    .setmCancelOutside(false)
                    .showDialogFragment(getChildFragmentManager());

        } else {
            showToast(objectBaseEntity.getMessage());
        }
    }
}
