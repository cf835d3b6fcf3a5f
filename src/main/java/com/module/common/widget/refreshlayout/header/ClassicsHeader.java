/*
 * Pull-down refresh header that adds a last-update line under the shared title. The time is
 * formatted with a pattern taken from a string resource. It is stamped again each time the state
 * reaches RefreshFinish, so it shows when the last refresh ended. mLastTime keeps the raw date so
 * that a new format can reformat it.
 */
package com.module.common.widget.refreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.common.R;
import com.module.common.widget.refreshlayout.constant.RefreshState;
import com.module.common.widget.refreshlayout.internal.InternalClassics;
import com.module.common.widget.refreshlayout.util.DensityUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 经典下拉刷新头部：状态文字、箭头、进度图和上次更新时间
 */
public class ClassicsHeader extends InternalClassics {
    protected final TextView mLastUpdateText;
    protected DateFormat mLastUpdateFormat;
    protected Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(0xff7c7c7c);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mCenterLayout.addView(mLastUpdateText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The resource string is used as a SimpleDateFormat pattern, so any literal text in it
        // must be quoted by that class's rules.
        mLastUpdateFormat = new SimpleDateFormat(context.getString(R.string.srl_header_update), Locale.getDefault());
        // This call comes only after the time text exists, because this class's override can write
        // to it.
        onStateChanged(RefreshState.None);
        setLastUpdateTime(new Date());
    }

    @Override
    protected int getStateText(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return R.string.srl_header_pulling;
            case ReleaseToRefresh:
                return R.string.srl_header_release;
            case Refreshing:
                return R.string.srl_header_refreshing;
            case RefreshFinish:
                return R.string.srl_header_finish;
            default:
                return 0;
        }
    }

    @Override
    public void onStateChanged(RefreshState state) {
        super.onStateChanged(state);
        // The time is stamped when a refresh finishes, so the text reflects the end of the last
        // refresh, not its start.
        if (state == RefreshState.RefreshFinish) {
            setLastUpdateTime(new Date());
        }
    }

    public void setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText(mLastUpdateFormat.format(time));
    }

    public void setTimeFormat(DateFormat format) {
        mLastUpdateFormat = format;
        // Before any time is set there is nothing to reformat, and the new format applies on the
        // next setLastUpdateTime.
        if (mLastTime != null) {
            mLastUpdateText.setText(format.format(mLastTime));
        }
    }

    public void setEnableLastTime(boolean enable) {
        mLastUpdateText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTextSizeTime(float sp) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextTimeMarginTop(float dp) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLastUpdateText.getLayoutParams();
        // The value is converted with the system density, and the params are set back so the
        // layout updates.
        params.topMargin = DensityUtil.dp2px(dp);
        mLastUpdateText.setLayoutParams(params);
    }

    @Override
    public void setAccentColor(int accentColor) {
        // Keeps the accent RGB and forces alpha to 0xcc, so 0xff3366ff becomes 0xcc3366ff for the
        // time text.
        super.setAccentColor(accentColor);
        // 时间文字比标题淡一些
        mLastUpdateText.setTextColor(accentColor & 0x00ffffff | 0xcc000000);
    }
}
