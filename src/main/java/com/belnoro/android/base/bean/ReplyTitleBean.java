package com.belnoro.android.base.bean;

/**
 * 回复列表标题行（全部评论（n））
 */
public class ReplyTitleBean extends BaseReplyBean {

    private String title;//标题

    public ReplyTitleBean() {
        super(TITLE_TYPE);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
