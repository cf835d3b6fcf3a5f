/*
 * Turns a pair of minus and plus views into a stepper. A tap calls onSub or onAdd once. A long
 * press starts a repeat loop on the main-thread handler that keeps calling the same method every
 * 50ms while the listener returns true. Releasing or cancelling the touch clears the shared
 * isLongPress flag, and the next queued message then stops the loop.
 */
package com.melmero.advance.mvp.ui.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class TradeEditProvider implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private boolean isLongPress = false;
    private final View subV;
    private final View addV;
    private final OnChangeListener onChangeListener;

    /**
     * The instance needs no outside reference, because both views keep it as their click, touch
     * and long-click listener.
     */
    public static void build(View subV, View addV, OnChangeListener onChangeListener) {
        new TradeEditProvider(subV, addV, onChangeListener);
    }

    private TradeEditProvider(View subV, View addV, OnChangeListener onChangeListener) {
        this.subV = subV;
        this.addV = addV;
        this.onChangeListener = onChangeListener;

        init();
    }

    private void init() {
        subV.setOnClickListener(this);
        subV.setOnTouchListener(this);
        subV.setOnLongClickListener(this);

        addV.setOnClickListener(this);
        addV.setOnTouchListener(this);
        addV.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (onChangeListener == null) {
            return;
        }

        if (view == subV) {
            onChangeListener.onSub();
        } else if (view == addV) {
            onChangeListener.onAdd();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // This is the only place the repeat loop is stopped. Returning false leaves the event to
        // the view, so normal click and long-click detection still run.
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
            motionEvent.getAction() == MotionEvent.ACTION_UP) {
            isLongPress = false;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no tap fires when the finger lifts. The view
        // id travels as the message's what field to tell minus from plus. If both views share an
        // id, the minus branch always wins.
        isLongPress = true;
        handler.sendEmptyMessage(view.getId());
        return true;
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (isLongPress && onChangeListener != null) {
                boolean isDelay = false;

                if (message.what == subV.getId()) {
                    isDelay = onChangeListener.onSub();
                } else if (message.what == addV.getId()) {
                    isDelay = onChangeListener.onAdd();
                }

                // The listener's return value decides whether to repeat, for example returning
                // false once a limit is reached ends the loop even while the finger is still down.
                if (isDelay) {
                    sendEmptyMessageDelayed(message.what, 50);
                }
            }
        }
    };

    public interface OnChangeListener {
        boolean onSub();
        boolean onAdd();
    }
}
