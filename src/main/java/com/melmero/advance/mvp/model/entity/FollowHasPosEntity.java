/*
 * Wraps one boolean, hasPos, which reads false until setHasPos stores true; its getter is
 * isHasPos.
 */
package com.melmero.advance.mvp.model.entity;

public class FollowHasPosEntity {


    /**
     * hasPos : 是否有未平仓的头寸：true/false
     */

    private boolean hasPos;

    public boolean isHasPos() {
        return hasPos;
    }

    public void setHasPos(boolean hasPos) {
        this.hasPos = hasPos;
    }
}
