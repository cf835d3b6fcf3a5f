/*
 * Shows a bottom sheet that pairs a caller-supplied quotation image with a QR code. The user can
 * share or save the combined layout as an image. The bitmap must be given through
 * setQuotationBitmap before the view is created, because initViewCreated applies it only once.
 * Logged-out users get a QR code built from the app download address straight away. For logged-in
 * users, the QR code is drawn only from strings posted on the "tag_share_invite" RxBus tag after
 * requestRegisterAddress is called.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.ConvertUtil;

/**
 * 分享行情
 */
public class QuotationShareDialog extends BaseDialogFragment<RxBasePresenter, QuotationShareDialog> {

    protected ConstraintLayout contentLayout;
    protected AppCompatImageView quotationAciv;
    protected AppCompatImageView qrAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;

    /**
     * Held until initViewCreated copies it into quotationAciv; calling the setter later does not
     * update a view that is already built.
     */
    private Bitmap quotationBitmap;

    public static QuotationShareDialog create() {
        QuotationShareDialog dialog = new QuotationShareDialog();
        return dialog;
    }

    @Override
    public void onStart() {

        // These values are assigned before super.onStart(), so they are in place when the base
        // start logic runs.
        animType = 3;

        mDialogWidthRate = -1;
        mDialogHeightRate = -1;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View contentView, Bundle savedInstanceState) {
        super.initViewCreated(contentView, savedInstanceState);

        contentLayout = contentView.findViewById(R.id.content_layout);
        quotationAciv = contentView.findViewById(R.id.quotation_aciv);
        qrAciv = contentView.findViewById(R.id.qr_aciv);
        otherAciv = contentView.findViewById(R.id.other_aciv);
        saveAciv = contentView.findViewById(R.id.save_aciv);
        cancelActv = contentView.findViewById(R.id.cancel_actv);

        quotationAciv.setImageBitmap(quotationBitmap);

        // Unlike the share and save actions, cancel is wired directly without ClickProxy.
        cancelActv.setOnClickListener(v -> dismiss());
        otherAciv.setOnClickListener(new ClickProxy(v -> {

            // contentLayout is passed instead of the quotation image alone, so the shared picture
            // includes the QR code as well.
            ShareManager.systemShareImage(mContext, contentLayout);
            dismiss();
        }));
        saveAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.saveImageUri(mContext, contentLayout);
            dismiss();
        }));

        // Subscribing happens before the request below, so any event posted on this tag from then
        // on reaches updateQrCodeUI.
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {

                //更新分享二维码
                updateQrCodeUI(s);
            }
        });

        if (UserInfoManager.isLogin()) {

            // No QR code is drawn in this branch; qrAciv keeps its layout default until an event
            // arrives on the tag above.
            PublicRequestManager.requestRegisterAddress();
        } else {

            //生成APP分享二维码
            updateQrCodeUI(ConvertUtil.formatString(PublicRequestManager.getAppInfoEntity().getData().getAppDownUrl()));
        }
    }

    //更新分享二维码
    private void updateQrCodeUI(String inviteRegisterAddress) {

        // Only NullPointerException is caught and logged, which leaves the previous QR image in
        // place. Any other exception from CodeCreator propagates.
        try {
            // A fixed 250 by 250 size is passed to CodeCreator whatever the size of qrAciv.
            int qrCodeWidth = 250;
            int qrCodeHeight = 250;
            Bitmap qrBitmap = CodeCreator.createFixedQRCode(inviteRegisterAddress, qrCodeWidth, qrCodeHeight);//生成二维码图
            qrAciv.setImageBitmap(qrBitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public QuotationShareDialog setQuotationBitmap(Bitmap quotationBitmap) {
        this.quotationBitmap = quotationBitmap;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_quotation_share;
    }
}
