/*
 * Runs a captcha page in a full-screen WebView and turns its result into a callback.
 * initViewCreated loads one of three bundled HTML assets and registers this dialog as the
 * JavaScript object "android", through which the page calls ready and getData. getData parses the
 * JSON result on the main thread and routes it to onSuccess, onFail or onCancel, each of which
 * dismisses; only onSuccess reaches OnCaptchaListener.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmero.advance.R;
import com.melmero.advance.http.NetWorkCfdManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.CaptchaResEntity;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.util.AppUtils;
import com.module.common.util.LogUtils;

public class CaptchaDialog extends BaseDialogFragment<RxBasePresenter, CaptchaDialog> {

    private OnCaptchaListener onCaptchaListener;

    public static CaptchaDialog create() {
        return new CaptchaDialog();
    }

    @Override
    public void onStart() {
        // Full width and height, no dim, touches outside ignored, and mKeycodeBack set together
        // with setCancelable(true).
        mDialogWidthRate = 1f;
        mDialogHeightRate = 1f;
        mDimAmount = 0f;
        mGravity = Gravity.CENTER;
        mCancelOutside = false;
        mKeycodeBack = true;
        setCancelable(true);
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_captcha;
    }

    protected WebView webView;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        int apiLevel = Build.VERSION.SDK_INT;
        webView = (WebView) view.findViewById(R.id.captcha_wv);
        // Color 0 and background alpha 0 make the WebView transparent, so only the page itself is
        // visible.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        WebSettings webSettings = webView.getSettings();

//网页自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存:
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads into this same WebView and is reported as handled, so
                // links do not leave the dialog.
                view.loadUrl(url);
                return true;
               }
        });
        webSettings.setJavaScriptEnabled(true);
        // Page scripts see only this dialog's @JavascriptInterface methods, under the name
        // android.
        webView.addJavascriptInterface(this, "android");
        // SetManager's checks pick the page; any other setting falls back to the -en asset.
        if (SetManager.isZh()) {
            webView.loadUrl("file:///android_asset/captcha-zh.html");
        } else if (SetManager.isMs()) {
            webView.loadUrl("file:///android_asset/captcha-ms.html");
        } else {
            webView.loadUrl("file:///android_asset/captcha-en.html");
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed before the base teardown; webView is set in initViewCreated, so that must have
        // run first.
        webView.destroy();
        super.onDestroyView();
    }

    @JavascriptInterface
    public void ready() {
        LogUtils.e("captcha", "ready");
    }

    @JavascriptInterface
    public void getData(String data) {
        LogUtils.e("captcha", data);
        // The bridge calls in on a WebView thread; the result is handled on the main thread.
        AppUtils.runOnUI(() -> {
            try {
                CaptchaResEntity entity = NetWorkCfdManager.getGson().fromJson(data, CaptchaResEntity.class);
                // ret 0 succeeds only with a non-empty ticket and randstr and an errorCode of 0 or
                // less; for example, ticket "t", randstr "r", errorCode 0 gives onSuccess. ret 2
                // cancels, and any other ret leaves the dialog open.
                if (entity.getRet() == 0) {
                    if (TextUtils.isEmpty(entity.getTicket()) || TextUtils.isEmpty(entity.getRandstr()) || entity.getErrorCode() > 0) {
                        onFail();
                    } else {
                        onSuccess(entity.getTicket(), entity.getRandstr());
                    }
                } else if (entity.getRet() == 2) {
                    onCancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail();
            }
        });
    }

    private void onSuccess(String ticket, String randStr) {
        if (onCaptchaListener != null) {
            onCaptchaListener.onSuccess(ticket, randStr);
        }
        dismiss();
    }

    /**
     * Cancelling closes the dialog without any callback.
     */
    private void onCancel() {
        dismiss();
    }

    private void onFail() {
        dismiss();
        showToast(getString(R.string.s_verify_failed));
    }


    public CaptchaDialog setOnCaptchaListener(OnCaptchaListener onCaptchaListener) {
        this.onCaptchaListener = onCaptchaListener;
        return this;
    }

    public interface OnCaptchaListener {
        void onSuccess(String ticket, String randStr);
    }
}
