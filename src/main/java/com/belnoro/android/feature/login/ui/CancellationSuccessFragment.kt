/*
 * Shows the screen that follows a successful cancellation. The toolbar back button and the next
 * button both do the same thing: they pop the top fragment through the NavigationStack instance
 * taken from mContext, not through this fragment's own popFragment. Views are resolved lazily from
 * mView, so they are only valid after onCreateView inflates the layout.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.R
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 用户注销成功页面
 */
class CancellationSuccessFragment : BaseFragment2() {

    companion object {

        @JvmStatic
        fun newInstance(): CancellationSuccessFragment {
            return CancellationSuccessFragment()
        }

    }

    /**
     * These lookups must come after mView is assigned, because lazy caches the first view it
     * finds.
     */
    private val customBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }

    private val tvSubject: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_subject)
    }

    private val tvNext: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_next)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = inflater.inflate(R.layout.fragment_cancellation_success, container, false)

        // Both exits pop one fragment from the shared navigation stack and then record the click.
        customBar.setLeftListener(View.OnClickListener { view ->
            NavigationStack.getInstance(mContext).popFragment()
            ClickTracker.trackViewOnClick(view)
        })

        // Draws the subject in fake bold instead of switching to a bold typeface.
        tvSubject.paint.isFakeBoldText = true
        tvNext.setOnClickListener { view ->
            NavigationStack.getInstance(mContext).popFragment()
            ClickTracker.trackViewOnClick(view)
        }

        return mView
    }
}
