/*
 * Abstract callback for reply results. Each method has an empty body, so subclasses override only
 * what they need: reply lists, posted replies, likes on replies or topics, deletions and failures.
 */
package org.velbevik.module.audiolibrary.ui.listener;

import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

import java.util.ArrayList;

public abstract class OnReplyDataListener {

    public void onGetReplyList(ArrayList<Reply> list, AdminAuthority adminAuthority, PropBean propBean, boolean more, boolean fromSelection) {
    }

    public void onPostAudioReply(String msg) {

    }

    public void onPostReply() {
    }

    public void onLikeReply(long id, int index, int status) {
    }

    public void onDeleteReply(long id) {
    }

    public void onFailure(boolean more) {
    }

    public void onLikeTopic(String topicId, String likeCount) {

    }

}
