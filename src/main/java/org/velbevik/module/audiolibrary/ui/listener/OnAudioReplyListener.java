/*
 * Callbacks for user actions in an audio comment thread: starting a reply or comment, long presses
 * on comments, replies and portraits, liking a reply, and toggling a short audio attachment.
 */
package org.velbevik.module.audiolibrary.ui.listener;

import org.velbevik.entity.Comment;
import org.velbevik.entity.MediaAttach;
import org.velbevik.entity.Reply;

public interface OnAudioReplyListener {
    void startReply();

    void startComment(Reply reply);

    void commentLongClick(Comment comment);

    void replyLongClick(Reply reply);

    void portraitLongClick(Reply reply);

    void likeReply(Reply reply);

    void toggleShortAudio(MediaAttach attach);
}
