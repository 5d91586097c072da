/*
 * Callback base for comment data events: a loaded page of comments with admin authority, prop data
 * and a refresh flag, a posted comment, a deletion by topic and comment id, and a failure. Every
 * method has an empty body, so a subclass overrides only the events it handles.
 */
package org.velbevik.content.ui.listener;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.PropBean;

public abstract class OnCommentDataListener {

    public void onGetCommentList(ComplexComment comment, AdminAuthority authority, PropBean propBean, boolean isRefresh) {

    }

    public void onPostComment(ComplexComment comment) {

    }

    public void onDeleteComment(long topicId, long commentId) {

    }

    public void onFailure(boolean isNetworkError) {

    }
}
