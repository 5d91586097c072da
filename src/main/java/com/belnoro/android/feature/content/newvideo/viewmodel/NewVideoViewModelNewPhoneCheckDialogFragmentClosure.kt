/*
 * Sends a pending post once onSuccess fires. Type 0 or POST_AUDIO_REPLY goes to postReply and
 * POST_COMMENT goes to postComment, each with the view model's matching callback; any other type
 * sends nothing.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import android.content.Context

import com.belnoro.android.base.listener.OnSuccess

class NewVideoViewModelNewPhoneCheckDialogFragmentClosure(
    private val type: Int,
    private val viewModel: NewVideoViewModel,
    private val param: HashMap<String, String>,
    private val context: Context,
    private val postMedia: Boolean
) : OnSuccess() {

    override fun onSuccess() {
        super.onSuccess()
        if (type == 0 || type == viewModel.POST_AUDIO_REPLY) {
            viewModel.service.postReply(
                param,
                viewModel.getPostReplyCallback(context, postMedia, type, param)
            )
        } else if (type == viewModel.POST_COMMENT) {
            viewModel.service.postComment(
                param,
                viewModel.getPostCommentCallback(context, postMedia, type, param)
            )
        }
    }
}
