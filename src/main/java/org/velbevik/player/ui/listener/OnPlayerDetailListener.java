/*
 * Callbacks from a player detail view for toggling an audio attachment, opening details and acting
 * on a topic or on a single Reply.
 */
package org.velbevik.player.ui.listener;

import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.feature.content.comment.model.bean.Reply;

public interface OnPlayerDetailListener {

    void onToggleAudio(MediaAttach audio);

    void onDetailClick();

    void onReplyTopicClick();

    void onEnterTopicClick(Reply reply);

    void onReplyCommentClick(Reply reply);

    void onLikeReplyClick(Reply reply);
}
