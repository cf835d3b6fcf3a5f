/*
 * Shows a dialog with a title, a WebView that loads the string passed to setDes as a URL, and one
 * button whose clicks go to a listener. The setters only store values, and initViewCreated applies
 * them once, so they must all be called before the view is created. When a page finishes loading
 * in night mode, a script is injected to darken the first div and lighten the first five
 * paragraphs. The dialog never dismisses itself; the OnBackClickListener receives the dialog so
 * the caller can close it.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.uimode.UIModeUtil;
import com.module.common.widget.superview.SuperButton;

public class WebviewDialog extends BaseDialogFragment<RxBasePresenter, WebviewDialog> {


    private AppCompatTextView titleActv;
    private WebView desActv;
    private SuperButton leftActv;
    private String title = "";
    private String des = "";
    private String left = "";

    /**
     * Set to this in initViewCreated, because inside the anonymous click listener this would refer
     * to the listener rather than the dialog.
     */
    private WebviewDialog dialogFragment;


    private OnBackClickListener onBackClickListener;

    public static WebviewDialog create() {
        return new WebviewDialog();
    }


    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        dialogFragment = this;
        titleActv = view.findViewById(R.id.title_actv);
        desActv = view.findViewById(R.id.des_actv);
        leftActv = view.findViewById(R.id.left_actv);

        // A wide viewport plus overview mode fit the page to the view's width, pinch zoom works
        // without on-screen controls, and with caching off each open fetches the page again.
        WebSettings webSetting = desActv.getSettings();
        //设置为true即表示支持js脚本
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);

        webSetting.setDefaultTextEncodingName("utf-8");
        // des is used as the address to load, not as text to show.
        desActv.loadUrl(des);

        desActv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，安卓调用js中的函数，实现对html界面的修改
                if (UIModeUtil.isNightMode(mContext)) {
                    // The first load only defines hideOther in the page and the second runs it.
                    // Paragraphs are indexed 0 to 4 directly, so on a page with fewer, the line
                    // for the first missing one throws and stops the function, leaving only
                    // earlier paragraphs recolored.
                    view.loadUrl("javascript:" + "function hideOther() {" +
                            "document.getElementsByTagName('div')[0].style.background = '#202634';" +
                            "document.getElementsByTagName('p')[0].style.color = '#f5f5ff';" +
                            "document.getElementsByTagName('p')[1].style.color = '#f5f5ff';" +
                            "document.getElementsByTagName('p')[2].style.color = '#f5f5ff';" +
                            "document.getElementsByTagName('p')[3].style.color = '#f5f5ff';" +
                            "document.getElementsByTagName('p')[4].style.color = '#f5f5ff'}"
                    );
                    view.loadUrl("javascript:hideOther();");
                }
                // In day mode the page is left as served and only the default handling runs.
                super.onPageFinished(view, url);
            }
        });
        titleActv.setText(title);
        leftActv.setText(left);

        leftActv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing and the dialog stays open.
                if (onBackClickListener != null) {

                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
    }

    public WebviewDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebviewDialog setDes(String des) {
        this.des = des;
        return this;
    }

    public WebviewDialog setLeft(String left) {
        this.left = left;
        return this;
    }

    public WebviewDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_webview;
    }

    /**
     * Gets the clicked view and the dialog itself, so the handler decides whether to dismiss.
     */
    public interface OnBackClickListener {

        void backClick(View v, WebviewDialog dialog);
    }
}
