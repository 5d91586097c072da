/*
 * Handles the server reply to a posted reply and hands it to the view model. A non-null
 * TopicReplyId leads to didOnPostSuccess with the new reply id, and a non-null error Result leads
 * to didOnPostFailure; null values on either path are ignored.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import android.content.Context

import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class NewVideoViewModelGetPostReplyCallbackClosure(
    private val param: HashMap<String, String>,
    private val viewModel: NewVideoViewModel,
    private val postMedia: Boolean,
    private val context: Context,
    private val postType: Int
) : AjCallback<TopicReplyId>() {

    override fun onResponse(t: TopicReplyId?) {
        super.onResponse(t)
        if (t != null) {
            // map is the same instance as param, so adding floor here also changes the map passed
            // to didOnPostSuccess and held by the caller.
            val map: MutableMap<String, String> = param
            map["floor"] = t.floor
            viewModel.didOnPostSuccess(postMedia, 1, param, t.replyId)
        }
    }

    override fun onError(result: Result<TopicReplyId>?) {
        super.onError(result)
        if (result != null) {
            viewModel.didOnPostFailure(context, postMedia,postType, param,result)
        }
    }
}
