/*
 * Holds four animation resource ids in the order FragmentTransaction.setCustomAnimations takes
 * them: enter, exit, and the pop pair used when the back stack is popped.
 */
package com.module.mvp.fragmentation.anim;

import androidx.annotation.AnimRes;

/**
 * Fragment 进出场动画（anim 资源）
 */
public class FragmentAnimator {
    @AnimRes
    protected int enter;
    @AnimRes
    protected int exit;
    @AnimRes
    protected int popEnter;
    @AnimRes
    protected int popExit;

    /**
     * An id of 0 means no animation for that transition.
     */
    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
