/*
 * Preset FragmentAnimator holding the four horizontal slide animations, suitable as a return value
 * of SwipeBackActivity.onCreateFragmentAnimator.
 */
package com.module.mvp.fragmentation.anim;

import com.module.base.R;

/**
 * 水平方向：新页面从右侧进入，返回时向右退出
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(R.anim.base_h_fragment_enter, R.anim.base_h_fragment_exit,
                R.anim.base_h_fragment_pop_enter, R.anim.base_h_fragment_pop_exit);
    }
}
