/*
 * Pairs the unread count with the unread items, reusing NoticeEntity.Info for each item.
 */
package com.melmero.advance.mvp.model.entity;

import java.util.List;

/**
 * Unread notices: their count and list.
 */
public class UnReadNumEntity {
    /**
     * The count is its own field and is not computed from the list, so the two can disagree.
     */
    private int unreadCount;
    private List<NoticeEntity.Info> unReadList;

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<NoticeEntity.Info> getUnReadList() {
        return unReadList;
    }
}
