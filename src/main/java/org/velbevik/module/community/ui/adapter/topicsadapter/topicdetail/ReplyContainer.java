/*
 * Wraps one Reply as a list row and adds the display flags the delegates read. isEmptyTip selects
 * EmptyItem over ReplyItemView, and hideTopLine hides the divider above the row.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail;

import java.io.Serializable;

import org.velbevik.entity.Reply;

public class ReplyContainer implements Serializable {

    public boolean hideTopLine;
    public Reply reply;
    public boolean isEmptyTip;

    public ReplyContainer(Reply reply) {
        this.reply = reply;
        this.hideTopLine = false;
        this.isEmptyTip = false;
    }

    public ReplyContainer(Reply reply, boolean hideTopLine) {
        this.reply = reply;
        this.hideTopLine = hideTopLine;
        this.isEmptyTip = false;
    }

    public ReplyContainer(Reply reply, boolean isEmptyTip, boolean hideTopLine) {
        this.reply = reply;
        this.isEmptyTip = isEmptyTip;
        this.hideTopLine = hideTopLine;
    }

    /**
     * Leaves reply null and both flags false. ReplyItemView skips binding such a row.
     */
    public ReplyContainer() {
    }
}
