/*
 * A list row holding the reply being answered, typed as the header row.
 */
package com.belnoro.android.base.bean;

/**
 * 回复列表头：被回复的那条评论（用户信息、内容、点赞）
 */
public class ReplyHeaderBean extends BaseReplyBean {

    private Reply reply;

    /**
     * Always passes HEADER_TYPE up; this row never carries another type.
     */
    public ReplyHeaderBean() {
        super(HEADER_TYPE);
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }
}
