/*
 * Hosts a history screen obtained from the router path "/app/toViewHistory" with the extra
 * isRefresh set to true, placing it as a child fragment in its own layout. It owns no list of its
 * own. The refresh, scrollToTop and clearList hooks from HistoryBaseFragment are passed on as
 * EventBus posts of MyEventBean codes, so only subscribers on the default bus react to them. The
 * fragment also registers itself with MediaManager once its view exists.
 */
package com.belnoro.android.feature.mine.newMine.elderMine.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.history.ui.HistoryBaseFragment
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus

class ElderViewHistoryFragment : HistoryBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_view_history_detail, container, false)
        // Checks the container first so that a child the child fragment manager has already
        // restored after recreation is not added a second time on top of it.
        if (childFragmentManager.findFragmentById(R.id.rl_view_history) == null) {
            ARouter.getInstance()
                .build("/app/toViewHistory")
                .withBoolean("isRefresh", true).navigation().run {
                    childFragmentManager.beginTransaction().let {
                        it.add(R.id.rl_view_history, this as Fragment)
                        it.commit()
                    }
                }
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment itself as the listener, so it gets MediaManager callbacks from
        // the moment its view is created.
        MediaManager.sharedInstance().addListener(this)
    }

    companion object {
        fun newInstance() = ElderViewHistoryFragment()
    }

    override fun refresh() {
        super.refresh()
        // Refresh, scroll and clear requests are not made on the child directly; each one is
        // posted as its own MyEventBean code (41, 28, 29) on the default bus.
        EventBus.getDefault().post(MyEventBean(41))
    }

    override fun scrollToTop() {
        super.scrollToTop()
        EventBus.getDefault().post(MyEventBean(28))
    }

    override fun clearList() {
        super.clearList()
        EventBus.getDefault().post(MyEventBean(29))
    }


}
