/*
 * Hosts the home screen: it picks a landscape or portrait root view, binds three tab fragments
 * into R.id.flIndexTab, and switches between them on tab clicks, reporting each switch through
 * homePageChanged. On first install only the privacy hint is bound, and the real binding waits
 * until a MyEventBean of type 42 arrives on EventBus. Media status from MediaManager is turned
 * into sticky PlayerStatusChanged posts, which the view observes to show the play state.
 * selectIndex and isSelectAccount live on the activity, so a rebind after rotation restores the
 * chosen tab.
 */
package org.velbevik.feature.rongyao.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.listener.ActivityGroupInterface
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.extension.getPageInfoWithPrefix
import com.belnoro.android.base.stat.analyse.test.TrackEventFragment
import com.belnoro.android.base.utils.ContextUtil
import com.belnoro.android.feature.hicar.HiCarMediaService
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.feature.rongyao.base.BaseActivity
import org.velbevik.feature.rongyao.base.BaseFragment
import org.velbevik.feature.rongyao.ext.EventTag
import org.velbevik.feature.rongyao.main.mine.MineFragment
import org.velbevik.feature.rongyao.main.radio.ListenRadioFragment
import org.velbevik.feature.rongyao.main.recommend.RecommendFragment
import org.velbevik.feature.rongyao.main.view.MainViewLand
import org.velbevik.feature.rongyao.main.view.MainViewPor
import org.velbevik.feature.rongyao.player.FullPlayerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 主页Main
 *
 */
class MainActivity : BaseActivity(), MainViewPor.MainEventListener, MineFragment.OnMineEventListener,
    ActivityGroupInterface {

    /**
     * Set by onChoiceAccountTab and passed to MineFragment.instance whenever the fragments are
     * rebuilt, so the chosen sub tab survives a rebind.
     */
    private var isSelectAccount = false

    /**
     * Index into fragmentList of the shown tab; it stays 0 (RecommendFragment) until onClickTab
     * changes it.
     */
    private var selectIndex = 0

    /**
     * Empty until bindViews runs, so onClickTab and onClickJumpPlayer can index into it only after
     * binding.
     */
    private var fragmentList = arrayListOf<BaseFragment>()

    private val mediaListener: IMediaListener by lazy {
        object : IMediaListener {
            override fun didStatusChanged(mediaContext: MediaContext?) {
                val isPlaying = mediaContext?.mediaStatus?.isPlay == true
                // Counts as open only when the current media is a PlayListItem whose isValid
                // returns true; a null context or any other media type gives false.
                val isPlayValid = mediaContext?.currentMediaInfo is PlayListItem && (mediaContext?.currentMediaInfo as? PlayListItem)?.isValid() ?: false
                // The post is sticky, so the observer registered later in bindViews still gets the
                // last status.
                LiveEventBus.get(EventTag.PlayerStatusChanged::class.java)
                    .post(EventTag.PlayerStatusChanged(isPlayValid, isPlaying))
            }

            override fun didProgressChanged(mediaContext: MediaContext?) {

            }

            /**
             * Asks for progress callbacks every 1000 ms, but didProgressChanged ignores them.
             */
            override fun getProgressInterval(): Long {
                return 1000L
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getBooleanExtra("isHonorAutoMode", false)
        EventBus.getDefault().register(this)
        // From API 28 (P) on, it starts HiCarMediaService only when ContextUtil reports it is not
        // running, and marks the car connection before starting it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            val serviceName = HiCarMediaService::class.java.name
            val isServiceWorked = ContextUtil.isWorked(applicationContext, serviceName)
            if (!isServiceWorked) {
                AppManager.getInstance().setCarLifeConnect(true)
                val i = Intent(applicationContext, HiCarMediaService::class.java)
                application.startService(i)
            }
        }
    }

    override fun getLayoutView(): View {
        // Chooses the root view by the current orientation; onConfigurationChanged calls this
        // again to rebuild it.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) MainViewLand(mContext) else MainViewPor(mContext)
    }

    override fun binds() {
        // On first install only the privacy hint is shown; bindViews is deferred until
        // onEventMainThread receives the matching event.
        if (AppManager.getInstance().isFirstInstall()) {
            (mView as MainViewPor).showPrivacyHint()
        } else {
            bindViews()
        }
    }

    private fun bindViews() {
        val mainView = mView as MainViewPor
        mainView.mainEventListener = this
        mainView.binds(selectIndex)
        // Rebuilt on every bind, so a rotation yields fresh fragment instances; the order fixes
        // the tab indices 0, 1 and 2 used by onClickTab.
        fragmentList = arrayListOf(
            RecommendFragment.instance(),
            ListenRadioFragment.instance(),
            MineFragment.instance(this, isSelectAccount)
        )
        fragmentList[selectIndex].show(this, R.id.flIndexTab)
        // Bound to this activity's lifecycle; because the observer is sticky, it receives the last
        // posted status at once.
        LiveEventBus.get(EventTag.PlayerStatusChanged::class.java).observeSticky(this) {
            (mView as MainViewPor).setPlayStateChange(it.isOpen, it.isPlaying)
        }
        val tvStat = mView?.findViewById<TextView>(R.id.tvStat)
        // The stat entry that opens TrackEventFragment is visible only when AppManager reports a
        // test or UAT build.
        tvStat?.visibility = if (AppManager.getInstance().isTestOrUat) View.VISIBLE else View.GONE
        tvStat?.setOnClickListener {
            TrackEventFragment().show(supportFragmentManager, "info")
            ClickTracker.trackViewOnClick(it)
        }
        // Added on every bind and removed in onDestroy; the lazy delegate means the same listener
        // object is used each time.
        MediaManager.sharedInstance().addListener(mediaListener)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //重新计算下屏幕密度之类的数值
        ScreenSize.updateScreenSize(this)
        // Replaces the root view for the new orientation, then binds() reattaches the listeners
        // and fragments using the kept selectIndex.
        mView = getLayoutView()
        (mView as MainViewPor).isOrientationChange = true
        setContentView(mView)
        binds()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        MediaManager.sharedInstance().removeListener(mediaListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //不调用super，主界面不保存状态数据
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        // Only a non-null event with type 42 hides the hint and runs the deferred bindViews.
        if (myEventBean != null && myEventBean.type == 42) {
            (mView as MainViewPor).hidePrivacyHint()
            bindViews()
        }
    }

    override fun onClickJumpPlayer() {
        val intent = Intent(this, FullPlayerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        // The current tab's page info, with keys prefixed "referrer_" and refer_type set to
        // internal, goes to FullPlayerActivity as referInfo.
        val mFragment = fragmentList[selectIndex]
        intent.putExtra("referInfo", mFragment.getPageInfoWithPrefix("referrer_").apply {
            this["refer_type"] = "internal"
        })
        startActivity(intent)
    }

    override fun onClickTab(index: Int) {
        // Reports a page switch only when the tab actually changes; tapping the current tab just
        // shows it again. For example, going from tab 0 to tab 2 calls
        // homePageChanged(fragmentList[2], fragmentList[0]).
        if (index != selectIndex) {
            homePageChanged(fragmentList[index], fragmentList[selectIndex])
        }
        selectIndex = index
        fragmentList[index].show(this, R.id.flIndexTab)
    }

    override fun onChoiceAccountTab(isAccount: Boolean) {
        isSelectAccount = isAccount
    }

    override fun getActivityGroupTag(): String {
        return "ACTIVITY_GROUP_CAR"
    }
}
