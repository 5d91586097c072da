/*
 * Pairs a Comment with two row hints for the reply-detail list: isEmptyTip selects the placeholder
 * row over a comment row, and state selects the row padding.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.replydetail;

import java.io.Serializable;

import org.velbevik.entity.Comment;

public class CommentContainer implements Serializable{

    public Comment comment;
    public boolean isEmptyTip;
    // 0 seperate 1 top 2 bottom 3 onlyone
    public int state;

    public CommentContainer(Comment comment, boolean isEmptyTip) {
        this.comment = comment;
        this.state = 0;
        this.isEmptyTip = isEmptyTip;
    }

    public CommentContainer(Comment comment) {
        this.comment = comment;
        this.state = 0;
        isEmptyTip = false;
    }

    public CommentContainer(Comment comment, int state) {
        this.comment = comment;
        this.state = state;
        isEmptyTip = false;
    }

    /**
     * Leaves comment null and isEmptyTip false, so isEmptyTip must be set before display, because
     * the comment row reads comment.user.
     */
    public CommentContainer() {

    }

}
