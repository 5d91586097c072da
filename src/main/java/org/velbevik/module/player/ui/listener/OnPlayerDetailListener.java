/*
 * Callbacks a player detail view raises for audio toggles, topic entry, replying to or liking a
 * reply, and detail clicks.
 */
package org.velbevik.module.player.ui.listener;

import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;

public interface OnPlayerDetailListener {
    void onToggleAudio(MediaAttach audio);

    void onEnterTopicClick(int programId);

    void onLikeReplyClick(Reply reply);

    void onReplyCommentClick(Reply reply);

    void onReplyTopicClick();

    void onDetailClick();
}
