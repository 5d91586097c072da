/*
 * Callback base for reply data events: a page of replies with extra values and last-page and
 * compile flags, text and audio reply posting, likes on a reply or a topic, deletion of a reply by
 * comment id, and failures. Every method has an empty body, so a subclass overrides only the
 * events it needs.
 */
package org.velbevik.content.ui.listener;

import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TopicReplyId;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class OnReplyDataListener {
    public void onGetReplyList(ArrayList<Reply> replies, HashMap<String, Object> extra, boolean isLastPage, boolean isNeedDisableCompile) {

    }

    public void onPostReply() {

    }

    public void onPostAudioReply(TopicReplyId data, HashMap<String, String> topicReplys) {

    }

    public void onLikeReply(long topicId, int replyId, int currentPos) {

    }

    public void onDeleteReply(long commentId) {

    }

    public void onLikeTopic(String flag, String result) {

    }

    public void onFailure(boolean isNetworkError) {

    }
}
