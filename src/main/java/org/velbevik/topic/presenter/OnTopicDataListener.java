/*
 * Callback contract for a topic page: delivers the loaded topic with its authority and prop, an
 * error code and message, or a refreshed topic.
 */
package org.velbevik.topic.presenter;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.PropBean;
import com.belnoro.android.base.bean.Topic;

/**
 * 页面Presenter回调
 */
public interface OnTopicDataListener
{

    void onGetTopic(Topic topic, AdminAuthority authority, PropBean prop);

    void onGetTopicError(String errorCode, String errorMsg);

    void onRefreshTopic(Topic origin);
}
