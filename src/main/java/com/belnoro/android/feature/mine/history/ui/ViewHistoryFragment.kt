/*
 * Hosts a fragment obtained through an ARouter route inside its own layout and forwards
 * scroll-to-top and clear-list requests as EventBus events. The child is added on each
 * onCreateView call, and the fragment registers itself with the shared MediaManager once its view
 * exists.
 */
package com.belnoro.android.feature.mine.history.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.feature.mine.R
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus

class ViewHistoryFragment : HistoryBaseFragment() {

    companion object {

        fun newInstance(): ViewHistoryFragment {
            return ViewHistoryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_history_detail, container, false)
        mView = view
        // The cast below requires the route to yield a Fragment, and the child goes into the
        // rl_view_history container of the inflated layout.
        val fragment = ARouter.getInstance().build("/app/toViewHistory").navigation()
        childFragmentManager.beginTransaction().add(
            R.id.rl_view_history,
            fragment as Fragment
        ).commit()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // Posts after the base behaviour has run; subscribers tell the two requests apart only by
        // the numeric code.
        EventBus.getDefault().post(MyEventBean(28))
    }

    override fun clearList() {
        super.clearList()
        EventBus.getDefault().post(MyEventBean(29))
    }

}
