package com.belnoro.android.base.share.ui.view

import android.widget.TextView
import com.belnoro.android.base.R

/**
 * Supplies the view with id tv_user_nick from the given card view each time it is invoked; nothing
 * is cached here.
 */
internal class CommonTopicShareCardViewTvUserNickClosure2(private val cardView: CommonTopicShareCardView) :
    () -> TextView {

    override fun invoke(): TextView {
        return cardView.findViewById(R.id.tv_user_nick)
    }
}
