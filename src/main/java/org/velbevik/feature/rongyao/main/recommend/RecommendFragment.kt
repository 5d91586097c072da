/*
 * Shows a paged grid of recommended hot radio items and starts playback when one is tapped. binds
 * sets the grid's divider and column count from the orientation and multi-window mode at bind
 * time. It hooks load-more to fetch the next page and subscribes to three view model streams.
 * startLoad resets to page 0, showSelect replaces or appends items and closes load-more against
 * the reported total, and loading switches the loading and failure layouts.
 */
package org.velbevik.feature.rongyao.main.recommend

import android.content.res.Configuration
import android.os.Build
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quick.qt.analytics.autotrack.ClickTracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.velbevik.feature.rongyao.base.BaseFragment
import org.velbevik.feature.rongyao.base.ViewState
import org.velbevik.feature.rongyao.ext.EventTag
import org.velbevik.feature.rongyao.ext.horizontalHotRadioItemSpace
import org.velbevik.feature.rongyao.ext.observe
import org.velbevik.feature.rongyao.ext.portraitSelectionItemSpace
import org.velbevik.feature.rongyao.main.homePageLoad
import org.velbevik.feature.rongyao.main.homePageStart
import org.velbevik.feature.rongyao.main.homePageStop
import org.velbevik.feature.rongyao.main.recommend.RecommendViewModel.RecommendViewState
import org.velbevik.feature.rongyao.main.recommend.adapter.HotRadioAdapter
import org.velbevik.feature.rongyao.main.recommend.bean.HotRadioBean
import org.velbevik.feature.rongyao.utils.ResUtils
import org.velbevik.feature.rongyao.widget.RecycleViewDivider

class RecommendFragment : BaseFragment() {
    companion object {
        /**
         * Turns off the base class's automatic page start and stop flags; page start and stop are
         * reported from onSupportVisible through homePageStart and homePageStop.
         */
        fun instance(): RecommendFragment {
            return RecommendFragment().apply {
                isAutoTrackPageStart = false
                isAutoTrackPageStop = false
            }
        }
    }

    private val mViewModel: RecommendViewModel by viewModels()
    /**
     * Zero-based index of the last page requested: load-more increments it, startLoad resets it to
     * 0, and showSelect replaces the whole list only for page 0.
     */
    private var currentPageIndex: Int = 0
    private var selectAdapter: HotRadioAdapter? = null
    override fun getLayoutResId(): Int = R.layout.recommend_fragment

    /**
     * These lazy lookups go through view, so a first read before the view exists caches null for
     * the life of the fragment.
     */
    private val rvRecommendSelectList by lazy {
        view?.findViewById<RecyclerView>(R.id.rvRecommendSelectList)
    }

    private val refreshRecommendList by lazy {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshRecommendList)
    }

    private val llRecommendLoadFailLayout by lazy {
        view?.findViewById<LinearLayout>(R.id.llRecommendLoadFailLayout)
    }

    private val llRecommendLoadingLayout by lazy {
        view?.findViewById<LinearLayout>(R.id.llRecommendLoadingLayout)
    }

    private val tvLoadFailRetry by lazy {
        view?.findViewById<TextView>(R.id.tvLoadFailRetry)
    }

    private val landscapeDivider = RecycleViewDivider(
        horizontalHotRadioItemSpace,
        ResUtils.getColor(R.color.tran),
        null,
        ResUtils.getDimension(R.dimen.x_18_00).toInt()
    )

    private val portraitDivider = RecycleViewDivider(
        portraitSelectionItemSpace,
        ResUtils.getColor(R.color.tran)
    )

    /**
     * Placeholder that binds replaces with one of the two prebuilt dividers; only the chosen one
     * is added to the list.
     */
    private var divider:RecycleViewDivider = RecycleViewDivider()

    override fun binds(){
        // Orientation is read once here, and onConfigurationChanged only calls super, so the
        // divider and column count stay as they were at bind time.
        divider = if (mContext.resources.configuration.orientation==Configuration.ORIENTATION_LANDSCAPE){
            landscapeDivider
        }else{
            portraitDivider
        }
        rvRecommendSelectList?.addItemDecoration(divider)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Requires the list's layout manager to be a GridLayoutManager; below API 24 the span
            // count stays as the layout defines it.
            val linearLayoutManager: GridLayoutManager = (rvRecommendSelectList?.layoutManager) as GridLayoutManager
            val isInMultiWindow = ScreenSize.isInMultiWindowMode
            // Multi-window gives 4 columns in either orientation, otherwise landscape gets 6 and
            // portrait 5.
            linearLayoutManager.spanCount = if (isInMultiWindow) {
                4
            } else {
                //纵向5列，横向6列
                if (mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 5
            }
        }

        selectAdapter = HotRadioAdapter()
        rvRecommendSelectList?.let {
            selectAdapter?.apply {
                setOnItemClickListener { _, _, position ->
                    val item = getItem(position) as HotRadioBean

                    // Only sceneType 1, played as a hot radio flow, and 7, played as an album,
                    // start playback; taps on other types do nothing.
                    if (item.sceneType == 1) {
                        playHotRadioFlow(item)
                    } else if (item.sceneType == 7) {
                        playAlbum(item)
                    }
                }
            }
            it.adapter = selectAdapter
        }
        // Pull-to-refresh is off, so paging is driven only by load-more at the bottom of the list.
        refreshRecommendList?.setEnableRefresh(false)
        refreshRecommendList?.setOnLoadMoreListener {
            currentPageIndex++
            mViewModel.getRecommendPage(currentPageIndex)
        }

        tvLoadFailRetry?.setOnClickListener {
            startLoad()
            ClickTracker.trackViewOnClick(it)
        }

        // observeSticky delivers the last player status event on subscription, so the playing logo
        // is updated right after binding.
        LiveEventBus.get(EventTag.PlayerStatusChanged::class.java).observeSticky(this){
            selectAdapter?.changePlayingLogo()
        }

        observe(mViewModel.recommendLiveData, ::showSelect)

        observe(mViewModel.loadingLiveData, ::loading)

        observe(mViewModel.toastLiveData, ::toast)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun playAlbum(bean: HotRadioBean) {
        val agent = AlbumAgent(bean.sceneId)
        agent.subject = bean.name
        agent.imgPath = bean.imgPath
        MediaManager.sharedInstance().toggle(agent as MediaAgent)
    }

    private fun playHotRadioFlow(bean: HotRadioBean) {
        val agent = HotRadioFlowAgent()
        // The hot radio agent takes the id as a string, while AlbumAgent takes sceneId directly.
        agent.hotRadioId = bean.sceneId.toString()
        agent.hotRadioName = bean.name
        agent.imgPath = bean.imgPath
        agent.hotRadioIntro = bean.intro
        agent.liveUrl = bean.liveUrl
        MediaManager.sharedInstance().toggle(agent as MediaAgent)
    }

    /**
     * Always restarts from page 0, which makes showSelect replace rather than append.
     */
    override fun startLoad() {
        currentPageIndex = 0
        mViewModel.getRecommendPage(currentPageIndex)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again it reloads from page 0, dropping any pages
        // appended earlier.
        if (!hidden) {
            startLoad()
        }
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) homePageStart(this) else homePageStop(this)
    }


    private fun showSelect(state: RecommendViewState) {
        // States other than Data are ignored here.
        if (state is RecommendViewState.Data) {
            rvRecommendSelectList?.isVisible  = true
            state.bean.let {
                if (state.pageIndex == 0) {
                    // Re-enables load-more in case an earlier list had reached its total.
                    refreshRecommendList?.resetNoMoreData()
                    selectAdapter?.setList(it.recommendHotRadioBean.list)
                } else {
                    selectAdapter?.addData(it.recommendHotRadioBean.list)
                }
                selectAdapter?.notifyItemRangeChanged(0,it.recommendHotRadioBean.list.size)

                // Example with total 45 and pages of 20: page 0 gives 20 items and load-more stays
                // open, page 1 gives 40, and page 2 adds 5 to reach 45, so no more data is
                // signalled.
                if (ListUtil.size(selectAdapter?.data) >= it.recommendHotRadioBean.total) {
                    refreshRecommendList?.finishLoadMoreWithNoMoreData()
                } else {
                    refreshRecommendList?.finishLoadMore()
                }

            }
            // Reported after every Data page, including appended ones.
            homePageLoad(this)
        }

    }

    override fun loading(state: ViewState.Loading) {
        // The list is hidden for any loading state, whatever its flags; only a Data state in
        // showSelect makes it visible again.
        rvRecommendSelectList?.isVisible  = false
        llRecommendLoadingLayout?.isVisible  = state.isLoading
        llRecommendLoadFailLayout?.isVisible  = state.loadFail
    }
}
