/*
 * A full-screen bottom dialog that shows an article card with a cover image, title and QR code,
 * and lets the user share or save that card as an image. Callers configure it with chained setters
 * before it is shown. At the end of view setup it subscribes to invite codes on the RxBus tag
 * "tag_share_invite" and then starts a request. Each code received is appended to the share URL
 * and drawn as a QR code. Both share actions first record the share type and then hand the content
 * layout to ShareManager before dismissing.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmero.advance.R;
import com.melmero.advance.manager.ApiManager;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.manager.ShareManager;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.util.CodeCreator;
import com.makeramen.roundedimageview.RoundedImageView;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.glide.ImageLoader;
import com.module.common.rxbus.RxBus;

/**
 * 分享弹窗
 */
public class ArticleShareDialog extends BaseDialogFragment<RxBasePresenter, ArticleShareDialog> {


    protected ConstraintLayout contentLayout;
    protected RoundedImageView coverAciv;
    protected AppCompatTextView titleActv;
    protected AppCompatImageView qrAciv;
    protected AppCompatImageView otherAciv;
    protected AppCompatImageView saveAciv;
    protected AppCompatTextView cancelActv;

    /**
     * Empty defaults; the cover is loaded only when a URL has been set.
     */
    private String coverUrl = "";
    private String title = "";
    private String shareUrl = "";
    private int shareType;

    public static ArticleShareDialog create() {
        return new ArticleShareDialog();
    }

    public ArticleShareDialog setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public ArticleShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ArticleShareDialog setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    /**
     * Recorded through PublicRequestManager before either share action runs.
     */
    public ArticleShareDialog setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    @Override
    public void onStart() {
        animType = 3;
        mDialogWidthRate = -1f;
        mDialogHeightRate = -1f;
        mDimAmount = 0.5f;
        mGravity = Gravity.BOTTOM;
        mCancelOutside = true;
        isFullScreen = true;
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_article_share;
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);
        coverAciv = (RoundedImageView) view.findViewById(R.id.cover_aciv);
        titleActv = (AppCompatTextView) view.findViewById(R.id.title_actv);
        qrAciv = (AppCompatImageView) view.findViewById(R.id.qr_aciv);
        otherAciv = (AppCompatImageView) view.findViewById(R.id.other_aciv);
        saveAciv = (AppCompatImageView) view.findViewById(R.id.save_aciv);
        cancelActv = (AppCompatTextView) view.findViewById(R.id.cancel_actv);
        cancelActv.setOnClickListener(view1 -> dismiss());
        // Share and save go through ClickProxy, but cancel does not.
        otherAciv.setOnClickListener(new ClickProxy(view1 -> {
            PublicRequestManager.setShareType(shareType);
            ShareManager.systemShareImage(mContext, contentLayout, true);
            dismiss();
        }));
        saveAciv.setOnClickListener(new ClickProxy(view12 -> {
            PublicRequestManager.setShareType(shareType);
            ShareManager.saveImageUri(mContext, contentLayout, true);
            dismiss();
        }));
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.displayImage(mContext, coverUrl, coverAciv);
        }
        titleActv.setText(title);
        // Subscribed with this dialog as the subscriber key; each event received regenerates the
        // QR image.
        RxBus.getDefault().subscribe(this, "tag_share_invite", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String inviteCode) {

                // A "&" is appended, so shareUrl is expected to already carry a query string.
                // Example: "page?id=5" becomes "page?id=5&inviteUrl=" followed by the encoded
                // code.
                String url = shareUrl + "&inviteUrl=" + ApiManager.encodeHtml(inviteCode);

                try {
                    // A fixed 250 by 250 code is generated. A NullPointerException is caught and
                    // logged, so a failed generation leaves the QR image unchanged instead of
                    // crashing.
                    Bitmap qrCode = CodeCreator.createFixedQRCode(url, 250, 250);
                    qrAciv.setImageBitmap(qrCode);
                } catch (NullPointerException exception) {
                    exception.printStackTrace();

                }
            }
        });
        // The request starts after the subscription is in place, so a fast reply on the tag is not
        // missed.
        PublicRequestManager.requestRegisterAddress();

    }


}
