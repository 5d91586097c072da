package com.belnoro.android.feature.content.comment.ui

import android.animation.Animator
import android.view.View

/**
 * Listener shared by the enter and exit animations; isExit picks which side effects run at start
 * and end.
 */
class ReplyFragmentAnimClosure internal constructor(
    private val isExit: Boolean,
    private val view: View,
    private val fragment: ReplyFragment
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        if (!isExit){
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Exit hides the view and pops the fragment only after the animation finishes; enter loads the
     * comment list once the view is in place.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (isExit){
            view.visibility = View.INVISIBLE
            fragment.popFragment()
        }else{
            // A missing reply falls back to id 0.
            fragment.viewModel.getCommentList(fragment.reply?.replyId?:0L)
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
