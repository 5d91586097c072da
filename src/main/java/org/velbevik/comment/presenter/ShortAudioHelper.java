package org.velbevik.comment.presenter;

import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.feature.content.comment.model.bean.Comment;
import com.belnoro.android.feature.content.comment.model.bean.Reply;

import java.util.ArrayList;

/**
 * Keeps the playing state of reply and comment voice clips in step with the short audio player,
 * by toggling each clip's media attach.
 */
public class ShortAudioHelper {

    private ShortAudioPlugin mShortAudioPlugin;

    public ShortAudioHelper() {
        mShortAudioPlugin = ShortAudioPlugin.sharedInstance();
    }

    /**
     * Marks a reply's clip as playing when its URL is what the player plays, then does the same
     * for its comment previews.
     */
    private void changReplyState(Reply reply) {
        if (reply != null) {
            reply.getLcMediaAttach().toggle(mShortAudioPlugin.isSamePlay(reply.getLcMediaAttach().getMediaUrl()));
            changeCommentList(reply.getCommentPreview());
        }
    }

    /**
     * 评论帖子列表语音播放状态
     */
    public void changeReplyList(ArrayList<Reply> replyList) {
        if (replyList != null) {
            for (int i = 0; i < replyList.size(); i++) {
                changReplyState(replyList.get(i));
            }
        }
    }

    /**
     * Clears the playing flag on every reply and comment, whatever the player is doing.
     */
    public void stopReplyList(ArrayList<Reply> replyList) {
        if (replyList != null) {
            for (int i = 0; i < replyList.size(); i++) {
                Reply reply = replyList.get(i);
                if (reply != null) {
                    reply.getLcMediaAttach().toggle(false);
                    stopCommentList(reply.getCommentPreview());
                }
            }
        }
    }

    private void changeCommentList(ArrayList<Comment> commentList) {
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                if (commentList.get(i) != null) {
                    MediaAttach mediaAttach = commentList.get(i).getLcMediaAttach();
                    mediaAttach.toggle(mShortAudioPlugin.isSamePlay(mediaAttach.getMediaUrl()));
                }
            }
        }
    }

    private void stopCommentList(ArrayList<Comment> commentList) {
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                if (commentList.get(i) != null) {
                    commentList.get(i).getLcMediaAttach().toggle(false);
                }
            }
        }
    }
}
