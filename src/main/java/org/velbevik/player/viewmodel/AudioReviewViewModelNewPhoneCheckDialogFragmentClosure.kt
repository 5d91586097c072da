/*
 * Resends a pending post once the check dialog reports success. The stored param map and type are
 * used to choose between postReply and postComment.
 */
package org.velbevik.player.viewmodel

import android.content.Context
import com.belnoro.android.base.listener.OnSuccess
import java.util.HashMap

class AudioReviewViewModelNewPhoneCheckDialogFragmentClosure(
    private val type: Int,
    private val model: AudioReviewViewModel,
    private val param: HashMap<String, String>,
    private val mContext: Context,
    private val postMedia: Boolean
) : OnSuccess() {
    override fun onSuccess() {
        super.onSuccess()
        // Plain and audio replies both go through postReply. Any type other than these and
        // POST_COMMENT sends nothing.
        if (type == model.POST_REPLY || type == model.POST_AUDIO_REPLY) {
            model.service.postReply(
                param,
                model.getPostReplyCallback(mContext, postMedia, type, param)
            )
        } else if (type == model.POST_COMMENT) {
            model.service.postComment(
                param,
                model.getPostCommentCallback(mContext, postMedia, type, param)
            )
        }
    }
}
