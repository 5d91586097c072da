/*
 * Callback that receives share information once it has been fetched.
 */
package org.velbevik.module.audiolibrary.ui.listener;

import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

public interface OnGetShareInfoListener {
    void onGetShareInfo(ShareInfo info);
}
