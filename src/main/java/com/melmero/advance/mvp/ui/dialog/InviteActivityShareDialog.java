/*
 * Shows an invite link as both a QR code and text, with buttons to share or save the card as an
 * image and to copy the link. A link set before showing is drawn right away; when it is empty, the
 * registration-address request is sent and the link arrives on the "tag_share_invite" RxBus topic
 * instead. updateLinkUI is the one path that fills both the QR image and the text, whichever
 * source the link came from.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.module.base.dialog.BaseDialogFragment;
import com.module.common.rxbus.RxBus;
import com.module.common.util.StringUtils;
import com.module.mvp.presenter.RxPresenter;

public class InviteActivityShareDialog extends BaseDialogFragment<RxPresenter, InviteActivityShareDialog> {
    protected ConstraintLayout contentLayout;
    protected AppCompatImageView qrAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView linkActv;
    protected AppCompatTextView linkCopyActv;
    protected AppCompatTextView cancelActv;

    /**
     * Optional preset link; when it is null or empty, the link is requested instead of drawn from
     * this field.
     */
    protected String link;

    public static InviteActivityShareDialog create() {
        return new InviteActivityShareDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_activity_share;
    }

    @Override
    public void onStart() {
        animType = 3;
        mDialogWidthRate = -1.0f;
        mDialogHeightRate = -1.0f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.content_layout);
        qrAciv = view.findViewById(R.id.qr_aciv);
        otherAciv = view.findViewById(R.id.other_aciv);
        saveAciv = view.findViewById(R.id.save_aciv);
        linkActv = view.findViewById(R.id.link_actv);
        linkCopyActv = view.findViewById(R.id.link_copy_actv);
        cancelActv = view.findViewById(R.id.cancel_actv);

        cancelActv.setOnClickListener(v -> dismiss());

        otherAciv.setOnClickListener(new ClickProxy(v -> {
            // Unlike the follow cards, ShareManager is called here with an extra true argument.
            ShareManager.systemShareImage(mContext, contentLayout, true);
            dismiss();
        }));
        saveAciv.setOnClickListener(new ClickProxy(v -> {
            ShareManager.saveImageUri(mContext, contentLayout, true);
            dismiss();
        }));

        // Copies the text currently on screen rather than the field, so it works for both a preset
        // and a received link; before any link arrives, it copies whatever text the layout shows.
        linkCopyActv.setOnClickListener(new ClickProxy(v -> {
            StringUtils.copy(linkActv.getText().toString(), mContext);
            showToast(getString(R.string.s_copied_successfully));
            dismiss();
        }));

        // 订阅
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String linkStr) {
                updateLinkUI(linkStr);
            }
        });

        // The subscription above is registered first, so a published reply finds its listener; a
        // preset link skips the request entirely.
        if (TextUtils.isEmpty(link)) {
            PublicRequestManager.requestRegisterAddress();
        } else {
            updateLinkUI(link);
        }
    }

    /**
     * A QR failure is caught and printed, but the text is still set afterward, so the link stays
     * readable and copyable.
     */
    private void updateLinkUI(String linkStr) {
        try {
            qrAciv.setImageBitmap(CodeCreator.createFixedQRCode(linkStr, 250, 250));
        } catch (Exception e) {
            e.printStackTrace();
        }
        linkActv.setText(linkStr);
    }

    public InviteActivityShareDialog setLink(String link) {
        this.link = link;
        return this;
    }
}
