/*
 * Shows the signed-in user's play history as a tappable grid, or a not-logged-in panel when no
 * user is signed in. The layout view is chosen from multi-window mode and orientation. binds()
 * matches the grid's divider and column count to the same checks, wires item clicks to playback,
 * and subscribes to sticky player and login events and to the view model's history, loading and
 * toast streams. startLoad() is the refresh entry point, called on login events and whenever the
 * fragment is shown again. Each path ends in homePageLoad: directly when logged out, and otherwise
 * once history or a load failure reaches showPlayHistory.
 */
package org.velbevik.feature.rongyao.main.mine

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaManager
import com.jeremyliao.liveeventbus.LiveEventBus
import org.velbevik.feature.rongyao.base.BaseFragment
import org.velbevik.feature.rongyao.base.ViewState
import org.velbevik.feature.rongyao.ext.EventTag
import org.velbevik.feature.rongyao.ext.horizontalHotRadioItemSpace
import org.velbevik.feature.rongyao.ext.inflateView
import org.velbevik.feature.rongyao.ext.observe
import org.velbevik.feature.rongyao.ext.portraitSelectionItemSpace
import org.velbevik.feature.rongyao.main.homePageLoad
import org.velbevik.feature.rongyao.main.homePageStart
import org.velbevik.feature.rongyao.main.homePageStop
import org.velbevik.feature.rongyao.main.mine.adapter.PlayHistoryAdapter
import org.velbevik.feature.rongyao.main.mine.bean.PlayHistoryBean
import org.velbevik.feature.rongyao.main.mine.view.MineViewLand
import org.velbevik.feature.rongyao.main.mine.view.MineViewMulti
import org.velbevik.feature.rongyao.main.mine.view.MineViewPor
import org.velbevik.feature.rongyao.utils.ResUtils
import org.velbevik.feature.rongyao.widget.RecycleViewDivider

class MineFragment : BaseFragment() {

    private var isSelectAccount: Boolean = false

    private var accountListener: OnMineEventListener? = null

    /**
     * When non-null, this receives every configuration change the fragment gets.
     */
    private var messageDialog: MessageDialog? = null

    interface OnMineEventListener {
        fun onChoiceAccountTab(isAccount: Boolean)
    }

    private val mViewModel by viewModels<MineViewModel>()

    private var historyAdapter: PlayHistoryAdapter? = null

    /**
     * binds() replaces this placeholder with one of the two prebuilt dividers below.
     */
    private var divider = RecycleViewDivider()
    private val landscapeDivider = RecycleViewDivider(
        space = horizontalHotRadioItemSpace,
        color = ResUtils.getColor(R.color.tran)
    )
    private val portraitDivider = RecycleViewDivider(
        space = portraitSelectionItemSpace,
        color = ResUtils.getColor(R.color.tran)
    )

    /**
     * These lookups must first run after the view exists, because lazy keeps its first result,
     * including null, for the fragment's lifetime.
     */
    private val rvMineLoggedInPlayHistory by lazy { view?.findViewById<RecyclerView>(R.id.rvMineLoggedInPlayHistory) }

    private val clMineNotLogIn by lazy { view?.findViewById<ConstraintLayout>(R.id.clMineNotLogIn) }

    private val clMineLoggedIn by lazy { view?.findViewById<ConstraintLayout>(R.id.clMineLoggedIn) }

    private val llMineLoadingLayout by lazy { view?.findViewById<LinearLayout>(R.id.llMineLoadingLayout) }

    override fun getLayoutResId(): Int = R.layout.mine_fragment

    /**
     * Multi-window is tested first, so it wins over landscape.
     */
    override fun getLayoutView(): View = when {
        ScreenSize.isInMultiWindowMode -> {
            MineViewMulti(mContext)
        }
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
            MineViewLand(mContext)
        }
        else -> {
            MineViewPor(mContext)
        }
    }

    override fun binds() {
        // The divider follows orientation only, so a portrait multi-window screen gets
        // portraitDivider.
        divider = when (mContext.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> landscapeDivider
            else -> portraitDivider
        }

        // 历史记录数量
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (rvMineLoggedInPlayHistory?.layoutManager as GridLayoutManager).spanCount =
                when {
                    /* 分屏紧凑模式 */
                    ScreenSize.isInMultiWindowMode -> 4

                    // For example, multi-window gives 4 columns even in landscape, landscape alone
                    // gives 6, and portrait gives 5. Below Android N the layout's own span count
                    // is kept.
                    mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ->
                        6

                    else -> 5
                }
        }
        rvMineLoggedInPlayHistory?.addItemDecoration(divider)
        // With no animator, refreshes such as changePlayingLogo redraw items without change
        // animations.
        rvMineLoggedInPlayHistory?.itemAnimator = null
        historyAdapter = PlayHistoryAdapter()
        rvMineLoggedInPlayHistory?.adapter = historyAdapter?.apply {
            setEmptyView(inflateView(R.layout.empty_view_layout))
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                // The first positive id decides the type, in the order hot radio, album,
                // frequency. An item with albumId 12 and frequencyId 5 plays the album. An item
                // with no positive id does nothing.
                when {
                    item.hotRadioId > 0 -> playHotRadioFlow(item)
                    item.albumId > 0 -> playAlbum(item)
                    item.frequencyId > 0 -> playFreq(item)
                }
            }
        }

        // Because this is sticky, the last posted player status arrives on subscription, so the
        // playing marker is correct at once.
        LiveEventBus.get(EventTag.PlayerStatusChanged::class.java)
            .observeSticky(this) {
                historyAdapter?.changePlayingLogo()
            }

        // Sticky delivery means an earlier login event triggers startLoad as soon as this
        // subscribes.
        LiveEventBus.get(EventTag.UserLoginStatus::class.java)
            .observeSticky(this) {
                startLoad()
            }

        observe(mViewModel.historyLiveData, ::showPlayHistory)
        observe(mViewModel.loadingLiveData, ::loading)
        observe(mViewModel.toastLiveData, ::toast)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        messageDialog?.onConfigurationChanged(newConfig)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // This pairs with instance() setting isAutoTrackPageStart and isAutoTrackPageStop to
        // false.
        if (isVisible) homePageStart(this) else homePageStop(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloading on every un-hide picks up a login or logout that happened while the fragment
        // was hidden.
        if (!hidden) startLoad()
    }

    override fun startLoad() {
        if (UserCenter.getInstance().isLogin) {
            clMineNotLogIn?.visibility = View.GONE
            clMineLoggedIn?.visibility = View.VISIBLE

            // The list is filled later, when historyLiveData delivers to showPlayHistory.
            mViewModel.getPlayHistory()
        } else {
            clMineNotLogIn?.visibility = View.VISIBLE
            clMineLoggedIn?.visibility = View.GONE
            // Clearing the adapter keeps an earlier account's history from showing after logout.
            // homePageLoad runs right away because no fetch follows.
            historyAdapter?.setList(mutableListOf())
            homePageLoad(this)
        }
    }

    private fun playFreq(bean: PlayHistoryBean) {
        val agent = FrequencyAgent(bean.frequencyId)
        agent.setFrequencyImg(bean.imgPath)
        agent.setFrequencyName(bean.subject)
        // toggle receives a freshly built agent carrying the stored name and image.
        MediaManager.sharedInstance().toggle(agent)
    }

    private fun playAlbum(bean: PlayHistoryBean) {
        val agent = AlbumAgent(bean.albumId)
        agent.subject = bean.subject
        agent.imgPath = bean.imgPath
        MediaManager.sharedInstance().toggle(agent)
    }

    private fun playHotRadioFlow(bean: PlayHistoryBean) {
        val agent = HotRadioFlowAgent().apply {
            // The numeric id is turned into text for the agent's hotRadioId.
            hotRadioId = bean.hotRadioId.toString()
            hotRadioName = bean.subject
            imgPath = bean.imgPath
            hotRadioIntro = bean.intro
            liveUrl = bean.liveUrl
        }
        MediaManager.sharedInstance().toggle(agent)
    }

    /**
     * loading() also calls this with an empty list on failure, so the adapter's empty view
     * appears.
     */
    fun showPlayHistory(data: List<PlayHistoryBean>) {
        historyAdapter?.setList(data)
        homePageLoad(this)
    }

    override fun loading(state: ViewState.Loading) {
        // The spinner tracks isLoading only. A failure is handled separately below.
        llMineLoadingLayout?.visibility = if (state.isLoading) View.VISIBLE else View.GONE

        // 加载失败的时候 显示空view
        if (state.loadFail) showPlayHistory(emptyList())
    }

    companion object {
        fun instance(accountListener: OnMineEventListener, isAccount: Boolean):
            MineFragment {
            // The listener and flags are set on the new instance before it is attached.
            return MineFragment().also {
                it.isSelectAccount = isAccount
                it.accountListener = accountListener
                it.isAutoTrackPageStart = false
                it.isAutoTrackPageStop = false
            }
        }
    }
}
