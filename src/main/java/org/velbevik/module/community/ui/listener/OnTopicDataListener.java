/*
 * Reports the result of fetching a topic: either the topic with its admin authority and prop data,
 * or an error that carries no details.
 */
package org.velbevik.module.community.ui.listener;

import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

public interface OnTopicDataListener {

    void onGetTopic(Topic topic , AdminAuthority adminAuthority , PropBean propBean);
    void onGetTopicError();
}
