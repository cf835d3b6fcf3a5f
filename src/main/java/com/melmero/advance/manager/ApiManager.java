/*
 * Builds query strings and full URLs for network and web-page requests. urlParameters turns a map
 * into a bare "k=v&k=v" string, and getUrl appends the same pairs to a URL with the right leading
 * separator. getHtmlName adds a fixed set of client parameters, the current language, colour and
 * UI mode, and the user token when logged in. The lang, colorTheme and theme fields are first set
 * when the class loads, and getHtmlName rebuilds them on every call so its output follows later
 * setting changes.
 */
package com.melmero.advance.manager;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class ApiManager {
    /**
     * Fixed client parameters, encoded once when the class loads and reused by every getHtmlName
     * call.
     */
    public static final String HTML_NAME = "name=" + encodeHtml("Advantrade");
    public static final String HTML_PACKTYPE = "packtype=" + encodeHtml("4");
    public static final String HTML_VERSION = "version=" + encodeHtml("1.5.5");
    public static final String HTML_PROXYID = "proxyid=" + encodeHtml("366");
    //吧语言编码添加到url
    public static String lang = "lang=" + encodeHtml(SetManager.lang);
    public static String colorTheme = "colorTheme=" + SetManager.getColorPosition();
    public static String theme = "theme=" + AppUIModeManager.getInstance().getUIMode();
    
    /**
     * url编码
     */
    public static String encodeHtml(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Joins the map into "k=v" pairs with "&" and no leading "?". Pairs with an empty or null key
     * are skipped, and a null or empty value becomes "k=". Values are not encoded here. For
     * example, {a:"1", b:null} gives "a=1&b=". A null map, or one with only empty keys, gives "".
     * The pair order follows the map's iteration order.
     */
    public static String urlParameters(Map<String, String> mData) {
        String mParameters = "";
        if (mData != null) {
            StringBuffer mStringBuffer = null;
            Set<String> mKeySet = mData.keySet();
            String mValue;
            for (String mKey : mKeySet) {
                mValue = mData.get(mKey);
                if (TextUtils.isEmpty(mKey)) {
                    continue;
                }
                // The buffer is created lazily so that the first kept pair gets no "&" before it.
                if (mStringBuffer == null) {
                    mStringBuffer = new StringBuffer();
                } else {
                    mStringBuffer.append("&");
                }
                mStringBuffer.append(mKey);
                mStringBuffer.append("=");
                if (TextUtils.isEmpty(mValue)) {
                    mStringBuffer.append("");
                } else {
                    mStringBuffer.append(mValue);
                }
            }
            if (mStringBuffer != null) {
                mParameters = mParameters + mStringBuffer.toString();
            }
        }
        return mParameters;
    }
    
    /**
     * get方式的拼接，url拼接
     */
    public static String getUrl(Map<String, String> mData, String mUrl) {
        if (mData != null) {
            Set<String> mKeySet = mData.keySet();
            String mParameters;
            StringBuilder mStringBuilder = new StringBuilder();
            boolean notHasIF = !mUrl.contains("?");
            String mValue;
            for (String mKey : mKeySet) {
                mValue = mData.get(mKey);
                if (TextUtils.isEmpty(mKey)) {
                    continue;
                }
                if (notHasIF) {
                    mStringBuilder.append("?");
                    notHasIF = false;
                } else {
                    mStringBuilder.append("&");
                }
                mStringBuilder.append(mKey);
                mStringBuilder.append("=");
                if (TextUtils.isEmpty(mValue)) {
                    mStringBuilder.append("");
                } else {
                    mStringBuilder.append(mValue);
                }
            }
            mParameters = mStringBuilder.toString();
            mUrl = mUrl + mParameters;
        }
        return mUrl;
    }
    
    /**
     * mOther is appended as it is, with no separator, so callers must start it with "&". If any
     * exception occurs, such as a null mUrl, the input URL is returned instead.
     */
    public static String getHtmlName(String mUrl, String mOther) {
        try {
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append(mUrl);
            if (mUrl.indexOf("?") != -1) {
                mStringBuilder.append("&");
            } else {
                mStringBuilder.append("?");
            }
            
            mStringBuilder.append(HTML_NAME);
            mStringBuilder.append("&");
            mStringBuilder.append(HTML_PACKTYPE);
            mStringBuilder.append("&");
            mStringBuilder.append(HTML_VERSION);
            mStringBuilder.append("&");
            mStringBuilder.append(HTML_PROXYID);
            mStringBuilder.append("&");
            // These values are read again here because the language, colour and UI mode can change
            // after the fields were first set.
            lang = "lang=" + encodeHtml(SetManager.lang);
            mStringBuilder.append(lang);
            mStringBuilder.append("&");
            colorTheme = "colorTheme=" + SetManager.getColorPosition();
            mStringBuilder.append(colorTheme);
            mStringBuilder.append("&");
            theme = "theme=" + AppUIModeManager.getInstance().getUIMode();
            mStringBuilder.append(theme);
            // The token is URL-encoded and sent only for a logged-in user.
            if (UserInfoManager.isLogin()) {
                mStringBuilder.append("&" + "userToken=" + encodeHtml(UserInfoManager.getUserToken()));
            }
            if (!TextUtils.isEmpty(mOther)) {
                mStringBuilder.append(mOther);
            }
            return mStringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return mUrl;
        }
    }
}
