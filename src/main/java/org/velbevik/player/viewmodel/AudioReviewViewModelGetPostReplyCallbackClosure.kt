/*
 * Handles the server reply to a posted reply: on success it records the floor and reply id through
 * the model, and on error it hands the result to the model's failure path.
 */
package org.velbevik.player.viewmodel

import android.content.Context
import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import java.util.HashMap

class AudioReviewViewModelGetPostReplyCallbackClosure(
    private val param: HashMap<String, String>,
    private val model: AudioReviewViewModel,
    private val postMedia: Boolean,
    private val context: Context,
    private val postType: Int
) : AjCallback<TopicReplyId>() {
    override fun onResponse(t: TopicReplyId?) {
        super.onResponse(t)

        t?.let {
            // This writes into the shared param map, so the floor the server gave is visible to
            // didOnPostSuccess and to anyone else holding the map.
            param["floor"] = it.floor
            model.didOnPostSuccess(postMedia, 1, param, it.replyId)
        }
    }

    override fun onError(result: Result<TopicReplyId>?) {
        super.onError(result)
        // A null error result is dropped without reaching didOnPostFailure.
        result ?: return
        model.didOnPostFailure(context, postMedia, postType, param, result)
    }
}
