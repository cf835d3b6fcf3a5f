package com.melmero.advance.proxy;

import android.view.View;

/**
 * Wraps a click listener, dropping clicks that come within timems of the last accepted one.
 */
public class ClickProxy implements View.OnClickListener {
    private View.OnClickListener origin;
    private long lastclick = 0l;
    /**
     * Default throttle window is 500ms.
     */
    private long timems = 500l;

    public ClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    public ClickProxy(View.OnClickListener origin, long timems) {
        this.origin = origin;
        this.timems = timems;
    }

    @Override
    public void onClick(View v) {
        // The first click always passes because lastclick starts at 0. The window counts from when
        // the wrapped listener returns.
        if ((System.currentTimeMillis() - lastclick) >= timems) {
            origin.onClick(v);
            lastclick = System.currentTimeMillis();
        }
    }
}
