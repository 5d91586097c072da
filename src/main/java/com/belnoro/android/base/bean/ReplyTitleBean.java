/*
 * A list row typed as the title row, carrying the title text plus sort-order and visibility
 * switches for the count and the order control.
 */
package com.belnoro.android.base.bean;

/**
 * 回复列表标题行（全部评论（n））
 */
public class ReplyTitleBean extends BaseReplyBean {

    private String title;//标题
    /**
     * Defaults to false, so a new title row reads as descending until set.
     */
    private boolean asc;//正序（true）或倒序
    /**
     * Both hide flags default to false, so the count and the order control show unless turned off.
     */
    private boolean hideCount;//隐藏评论数
    private boolean hideOrder;//隐藏排序

    public ReplyTitleBean() {
        super(TITLE_TYPE);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public boolean isHideCount() {
        return hideCount;
    }

    public void setHideCount(boolean hideCount) {
        this.hideCount = hideCount;
    }

    public boolean isHideOrder() {
        return hideOrder;
    }

    public void setHideOrder(boolean hideOrder) {
        this.hideOrder = hideOrder;
    }
}
