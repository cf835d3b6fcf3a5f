package com.module.common.util.keyboard;

/**
 * Called on every global layout of the measuring popup, so the same height may be reported more
 * than once.
 */
public interface KeyboardHeightObserver {

    /**
     * @param height      软键盘高度 (像素), 收起时不大于 0
     * @param orientation Configuration.ORIENTATION_*
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
