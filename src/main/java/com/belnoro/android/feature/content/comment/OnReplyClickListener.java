/*
 * Defines the callbacks the comment list fires on user actions: taps on a user, image, audio,
 * expand, like or reply, and long presses. It has two onAudioClick overloads, so an implementer
 * must handle both the reply-only form and the form that also takes a comment and a first flag.
 */
package com.belnoro.android.feature.content.comment;

import com.belnoro.android.feature.content.comment.model.bean.Comment;
import com.belnoro.android.feature.content.comment.model.bean.Reply;

/**
 * @description 回复监听
 */

public interface OnReplyClickListener {

    void onUserClick(long userId);

    void onImageClick(String url);

    void onAudioClick(Reply reply);

    void onExpandClick(long commentId);

    void onLikeReply(Reply reply);

    void onAudioClick(Reply reply, Comment comment, boolean first);

    void onReplyLongClick(Reply reply);

    void onReplyClick(long replyId);

    void onCommentLongClick(Reply reply, Comment comment);
}
