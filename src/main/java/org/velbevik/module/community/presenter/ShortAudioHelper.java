/*
 * Keeps the playing flag on the voice attaches of replies and of their comment previews in step
 * with the shared AudioHelper. The change methods mark an attach as playing only when isSamePlay
 * matches its media URL, and go from each reply into its preview comments. The stop methods set
 * every such flag to false without asking the player.
 */
package org.velbevik.module.community.presenter;

import com.belnoro.audio.AudioHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.android.base.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;

import java.util.ArrayList;

import org.velbevik.module.player.model.localBean.PlayerDetailBean;

public class ShortAudioHelper {

    /**
     * Taken from RadioManager once, in the constructor, and used by every change method.
     */
    private AudioHelper mAudioHelper;

    public ShortAudioHelper() {
        mAudioHelper = RadioManager.getInstance().getAudioHelper();
    }

    /**
     * 收听列表 timeline 切换切换回复用来切换语音播放中的状态
     */
    public void changePlayerReplyAacState(ArrayList<PlayerDetailBean> beanArrayList) {
        // The list itself must not be null; only entries of type 0 are updated, through their
        // reply.
        for (int i = 0; i < beanArrayList.size(); i++) {
            PlayerDetailBean playerDetailBean = beanArrayList.get(i);
            if (playerDetailBean != null && playerDetailBean.getType() == 0) {
                changReplyState(playerDetailBean.getReply());
            }
        }
    }

    private void changReplyState(Reply reply) {
        if (reply != null) {
            // Marks the reply's own voice clip first, then its comment previews.
            reply.getLcMediaAttach().toggle(mAudioHelper.isSamePlay(reply.getLcMediaAttach().getMediaUrl()));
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
     * A null list or a null reply is skipped; every flag is set to false whatever the player
     * state.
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

    /**
     * Null comments are skipped. The media attach needs no null check: getLcMediaAttach gives an
     * empty one for a comment without a voice clip.
     */
    public void changeCommentList(ArrayList<Comment> commentList) {
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                if (commentList.get(i) != null) {
                    MediaAttach mediaAttach = commentList.get(i).getLcMediaAttach();
                    mediaAttach.toggle(mAudioHelper.isSamePlay(mediaAttach.getMediaUrl()));
                }
            }
        }
    }

    /**
     * Like changeCommentList, this skips null comments.
     */
    public void stopCommentList(ArrayList<Comment> commentList) {
        if (commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                MediaAttach mediaAttach = commentList.get(i) == null ? null : commentList.get(i).getLcMediaAttach();
                if (mediaAttach != null) {
                    mediaAttach.toggle(false);
                }
            }
        }
    }

}
