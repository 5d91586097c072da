/*
 * Abstract callback for comment results. Every method has an empty body, so a subclass overrides
 * only the events it needs: loaded lists, posted or deleted comments, or failures.
 */
package org.velbevik.module.audiolibrary.ui.listener;

import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

public abstract class OnCommentDataListener {

    public void onGetCommentList(ComplexComment replyList, AdminAuthority adminAuthority, PropBean propBean, boolean more) {
    }

    public void onPostComment(ComplexComment replyBean) {

    }

    public void onDeleteComment(long cId, long lId) {
    }

    public void onFailure(boolean more) {

    }

}
