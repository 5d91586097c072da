/*
 * Shows a two-column staggered feed of live, preview, hot-chat, ranking and community-topic
 * sections, and reacts to taps on them by navigating, playing audio or sending like and collect
 * requests. onRefreshData fetches a HajimiHomeBean through HajimiModel and copies its lists into
 * the long-lived hajimiHomeBean. parseData then rebuilds dataList from that bean for
 * HomeHajimiAdapter, and most later changes (community tab, rank tab, expand, load-more) edit the
 * bean and call parseData again. Load-more keeps one page counter per community type, reset on
 * each refresh. After a successful refresh a weakly referenced Handler repeats watch-count and
 * danmu refreshes until the next refresh, an error or onDestroy.
 */
package org.velbevik.recommendhome.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.hajimi.HajimiPreviewActionFragment
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.base.widget.layoutmanager.CustomStaggeredGridLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import java.lang.ref.WeakReference

import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.hajimi.HajimiPreviewMoreFragment
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.recommendhome.model.HajimiModel
import org.velbevik.recommendhome.model.bean.HajimiBeanType
import org.velbevik.recommendhome.model.bean.HajimiCommunityType
import org.velbevik.recommendhome.model.bean.HajimiHomeBean
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.model.bean.HajimiLiveBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter
import org.velbevik.recommendhome.ui.view.HajimiCommunityHorScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HajimiTabFragment : BaseFragment2(), IPageInfo, HomeHajimiAdapter.HajimiAdapterListener {

    /**
     * Set from the "home_tab" argument in onCreate; its tab_name also labels the tracking calls
     * made when a topic's audio is played.
     */
    var customTab: CustomTab.Tab? = null
    private var feedName: String? = null

    /**
     * Each of these view getters runs findViewById on mView at every access, so none of them may
     * be read before onCreateView assigns mView.
     */
    private val mVsViewError: ViewStub
        get() = mView.findViewById(R.id.vs_view_error)

    private val mTvNetError: TextView
        get() = mView.findViewById(R.id.tv_net_error)

    private val mRefreshLayout: NestedSwipeRefreshLayout
        get() = mView.findViewById(R.id.refresh_layout)

    private val mArvRecommend: AutoRecyclerView
        get() = mView.findViewById(R.id.arv_recommend)

    private val hsScroll: HajimiCommunityHorScrollView
        get() = mView.findViewById(R.id.hs_scroll)

    /**
     * Stays null until toggleViewError inflates the stub; reset in onCreateView because a fresh
     * view hierarchy carries an uninflated stub.
     */
    private var mViewError: WebErrorView? = null
    /**
     * The same list object is passed to the adapter's constructor and to setDatas; parseData
     * clears and refills it in place rather than replacing it.
     */
    private val dataList = ArrayList<HajimiItemBean>()
    private var hajimiAdapter: HomeHajimiAdapter? = null
    /**
     * Holds the server lists plus the UI selections; hajimiCommunityType and rank_type are never
     * overwritten by a refresh, so they survive it.
     */
    private val hajimiHomeBean = HajimiHomeBean()
    private var hajimiModel = HajimiModel()
    /**
     * Index of the in-list community tab row, written by parseData; while it is -1
     * updateStickyHeader does nothing.
     */
    private var targetPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Reads back the tab stored by newInstance; the cast assumes whatever sits under
        // "home_tab" is a CustomTab.Tab.
        arguments?.apply {
            val tab = getSerializable("home_tab")
            if (tab != null) {
                customTab = tab as CustomTab.Tab
            }

        }
        customTab?.apply {
            feedName = tab_name
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home_hajimi_list, container, false)
        // mView has to be set before the adapter is built, because the view getters passed to its
        // constructor read from mView.
        mView = view
        mViewError = null
        hajimiAdapter = HomeHajimiAdapter(this, dataList, mArvRecommend, mRefreshLayout, this)
        // Pull-to-refresh and load-more from the adapter's wrapper route into this fragment's
        // loaders.
        hajimiAdapter?.wrapper?.setOnRefreshListener {
            onRefreshData()
        }
        hajimiAdapter?.wrapper?.setOnLoadMoreListener {
            onLoadMoreData()
        }
        // Two columns with GAP_HANDLING_NONE, so the layout manager does not move items between
        // spans to close gaps.
        val layoutManager =
            CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mArvRecommend.setHasFixedSize(true)
        mArvRecommend.layoutManager = layoutManager
        mArvRecommend.adapter = hajimiAdapter?.wrapper?.adapter
        // Bottom padding of playerHeight lets the last rows scroll clear of that bottom area;
        // didStatusChanged and onSupportVisible reapply it whenever it differs.
        mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        mArvRecommend.itemAnimator = null

        // Registers for media status callbacks, which arrive in didStatusChanged.
        MediaManager.sharedInstance().addListener(this)
        mArvRecommend.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateStickyHeader()
            }
        })
        hsScroll.setListener(object : HajimiCommunityHorScrollView.HajimiCommunityChangeListener {

            override fun onClickCommunityChange(type: HajimiCommunityType) {
                // Tapping the already-selected type returns early, so no request is cancelled and
                // the list does not jump.
                if (hajimiHomeBean.hajimiCommunityType == type) {
                    return
                }
                // Drops any page request for the old type and clears the guard so onLoadMoreData
                // can run for the new type; load-more is shown again in case the old type had
                // hidden it.
                hajimiModel.cancelLoadMore()
                isLoadingMore = false
                hajimiAdapter?.wrapper?.showLoadMore()
                hajimiHomeBean.hajimiCommunityType = type
                hsScroll.setSelectPage(type)
                // Stops a running fling before parseData(true) posts the jump to the tab row, so
                // momentum does not carry the list past it.
                mArvRecommend.stopScroll()
                parseData(true)
            }
        })
        return mView
    }

    /**
     * Shows the floating strip once the first visible position reaches targetPosition, meaning the
     * in-list tab row is at or above the top. With live, preview, hot-chat and rank sections
     * present, targetPosition is 5, so the strip appears when position 5 or later is first visible
     * and hides when 4 or earlier is. Its horizontal offset is saved into the adapter on hiding
     * and restored on showing.
     */
    private fun updateStickyHeader() {
        if (targetPosition < 0) {
            return
        }
        val lm: RecyclerView.LayoutManager? = mArvRecommend.getLayoutManager()
        val firstVisibleItemPosition = when (lm) {
            is StaggeredGridLayoutManager -> {
                // In a staggered grid each span reports its own first visible position; the
                // smallest one is the top-most row.
                val info: IntArray = lm.findFirstVisibleItemPositions(null)
                val first = info.minOrNull() ?: 0
                val lastInfo: IntArray = lm.findLastVisibleItemPositions(null)
                lastInfo.maxOrNull()
                first
            }
            is LinearLayoutManager -> {
                val first = lm.findFirstVisibleItemPosition()
                lm.findLastVisibleItemPosition()
                first
            }
            else -> return
        }
        if (firstVisibleItemPosition >= targetPosition) {
            // Offset is restored only on the GONE-to-VISIBLE transition, so repeated onScrolled
            // calls do not keep resetting the strip.
            if (hsScroll.visibility == View.GONE) {
                hajimiAdapter?.getScrollDistance()?.let {
                    hsScroll.safeScrollTo(it, false)
                }
            }
            hsScroll.visibility = View.VISIBLE
        }else{
            // Saves the strip's scroll offset before hiding so the next show can restore it.
            if (hsScroll.visibility == View.VISIBLE) {
                hajimiAdapter?.setScrollDistance(hsScroll.scrollX)
            }
            hsScroll.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads data as soon as the view exists; onResume adds an autoRefresh only if the adapter
        // still holds no rows.
        onRefreshData()
    }

    override fun onResume() {
        super.onResume()
        val datas = hajimiAdapter?.datas
        // A null adapter list skips the refresh; only an empty one triggers it.
        if (datas != null && datas.size <= 0) {
            mRefreshLayout.autoRefresh()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // Padding is reapplied only for these three state values, but the whole adapter is rebound
        // on every status change.
        if (mediaContext.mediaStatus.state == 4102
                    || mediaContext.mediaStatus.state == 4096
                    || mediaContext.mediaStatus.state == 0
        ) {
            if (mArvRecommend.paddingBottom != ScreenSize.playerHeight) {
                mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
            }
        }
        hajimiAdapter?.wrapper?.notifyDataSetChanged()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (mArvRecommend.paddingBottom != ScreenSize.playerHeight) {
            mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both repeating timers, clears the model, then undoes the EventBus registration
        // made in onCreate.
        mHandler.removeCallbacksAndMessages(null)
        hajimiModel.clearAll()
        EventBus.getDefault().unregister(this)
    }

    fun darkModeUI(isRefresh: Boolean) {

    }

    /**
     * One handler drives both timers; the message codes keep the two loops apart.
     */
    private var mHandler = MyHandler(this)

    private class MyHandler(fragment: HajimiTabFragment) : Handler() {
        // Weak reference, so delayed messages waiting in the queue do not keep a destroyed
        // fragment reachable; a cleared reference makes the message a no-op and ends that loop.
        private val ref = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            if (ref.get() == null) {
                return
            }
            // Each handled message schedules its successor, so each loop repeats until
            // removeCallbacksAndMessages empties the queue.
            if (msg.what == REFRESH_WATCH_COUNT_CODE) {
                ref.get()!!.refreshWatch()
                sendEmptyMessageDelayed(REFRESH_WATCH_COUNT_CODE, REFRESH_WATCH_COUNT_TIME.toLong())
            } else if (msg.what == REFRESH_DANMU_CODE) {
                ref.get()!!.refreshDanmu()
                sendEmptyMessageDelayed(REFRESH_DANMU_CODE, REFRESH_DANMU_TIME.toLong())
            }
        }

    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Type 6 reloads everything; type 62 carries a HajimiTabPreviewBean whose appointment
        // state is copied onto the matching previews.
        when (event.type) {
            6 -> {
                onRefreshData()
            }

            62 -> {
                val hajimiTabPreviewBean = event.data as HajimiTabPreviewBean
                if (ListUtil.exist(hajimiHomeBean.hajimiPreviewList)) {
                    // Every preview with the same schedule_id is updated, not just the first, and
                    // the flag is stored as the string "1" or "0".
                    for (i in 0 until hajimiHomeBean.hajimiPreviewList!!.size) {
                        if (hajimiTabPreviewBean.schedule_id == hajimiHomeBean.hajimiPreviewList!![i].schedule_id) {
                            hajimiHomeBean.hajimiPreviewList!![i].setHas_appointment(
                                if (hajimiTabPreviewBean.hasAppointment()) "1" else "0")
                        }
                    }
                }
                // The adapter is updated directly, without a parseData rebuild.
                hajimiAdapter?.refreshPreview(hajimiTabPreviewBean)
            }
            else -> {}
        }
    }


    /**
     * Rebuilds dataList in a fixed order: optional live, preview, hot-chat and rank rows, then
     * always a community header and tab row, then topic rows for the selected type or a single
     * login or no-result row. Load-more is shown only when topic rows were added. With isChange
     * true the list is then scrolled so the tab row sits at the top.
     */
    private fun parseData(isChange: Boolean = false) {
        dataList.clear()
        if (ListUtil.exist(hajimiHomeBean.liveBeanArrayList)) {
            val r = HajimiItemBean()
            r.type = HajimiBeanType.HAJIMI_LIVE
            r.liveBeanArrayList = hajimiHomeBean.liveBeanArrayList
            dataList.add(r)
        }

        if (ListUtil.exist(hajimiHomeBean.hajimiPreviewList)) {
            val r = HajimiItemBean()
            r.type = HajimiBeanType.HAJIMI_PREVIEW
            r.hajimiPreviewList = hajimiHomeBean.hajimiPreviewList
            dataList.add(r)
        }

        if (ListUtil.exist(hajimiHomeBean.hotSpeakList)) {
            val r = HajimiItemBean()
            r.type = HajimiBeanType.HAJIMI_HOT_CHAT
            r.hotSpeakList = hajimiHomeBean.hotSpeakList
            r.isExpand = hajimiHomeBean.isExpand
            r.activityList = hajimiHomeBean.activityList
            dataList.add(r)
        }

        // The ranking row appears only when both the user and presenter lists are non-empty.
        if (ListUtil.exist(hajimiHomeBean.userRank?.list)
            && ListUtil.exist(hajimiHomeBean.presenterRank?.list)
        ) {
            val item = HajimiItemBean()
            item.type = HajimiBeanType.HAJIMI_RANK
            item.userRank = hajimiHomeBean.userRank
            item.presenterRank = hajimiHomeBean.presenterRank
            item.rank_type = hajimiHomeBean.rank_type
            dataList.add(item)
        }

        val header = HajimiItemBean()
        header.type = HajimiBeanType.HAJIMI_COMMUNITY_HEAD
        header.community_type = hajimiHomeBean.hajimiCommunityType
        dataList.add(header)

        // Taken right after the header is added, so it equals the index the tab row is about to
        // get; with no optional sections the header is 0 and targetPosition is 1.
        targetPosition = dataList.size

        val tab = HajimiItemBean()
        tab.type = HajimiBeanType.HAJIMI_COMMUNITY_CHANGE
        tab.community_type = hajimiHomeBean.hajimiCommunityType
        dataList.add(tab)

        // My-favorite needs a logged-in user; logged out, a login row is shown and load-more is
        // hidden.
        if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.MY_FAVORITE) {
            if (UserCenter.getInstance().isLogin()) {
                if (ListUtil.exist(hajimiHomeBean.favoriteTopicList)) {
                    for (i in 0 until hajimiHomeBean.favoriteTopicList!!.size) {
                        val item = HajimiItemBean()
                        item.isFirstCommunity = i == 0
                        item.type = HajimiBeanType.HAJIMI_COMMUNITY
                        item.brandTopic = hajimiHomeBean.favoriteTopicList!![i]
                        dataList.add(item)
                    }
                    hajimiAdapter?.wrapper?.showLoadMore()
                } else {
                    val item = HajimiItemBean()
                    item.type = HajimiBeanType.HAJIMI_COMMUNITY_NO_RESULT
                    dataList.add(item)
                    hajimiAdapter?.wrapper?.hideLoadMore()
                }
            } else {
                val item = HajimiItemBean()
                item.type = HajimiBeanType.HAJIMI_COMMUNITY_LOGIN
                dataList.add(item)
                hajimiAdapter?.wrapper?.hideLoadMore()
            }
        } else {
            // Other types copy their list into a fresh temp list; a null list or an unmatched type
            // leaves it empty and produces the no-result row.
            val tempDataList: ArrayList<BrandTopic> = ArrayList<BrandTopic>()
            if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.ALL) {
                if (hajimiHomeBean.allTopicList != null) {
                    tempDataList.addAll(hajimiHomeBean.allTopicList!!)
                }
            } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.REVIEW) {
                if (hajimiHomeBean.reviewTopicList != null) {
                    tempDataList.addAll(hajimiHomeBean.reviewTopicList!!)
                }
            } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.PRESENTER) {
                if (hajimiHomeBean.presenterTopicList != null) {
                    tempDataList.addAll(hajimiHomeBean.presenterTopicList!!)
                }
            } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.VIEWER) {
                if (hajimiHomeBean.viewerTopicList != null) {
                    tempDataList.addAll(hajimiHomeBean.viewerTopicList!!)
                }
            }
            if (ListUtil.exist(tempDataList)) {
                for (i in 0 until tempDataList.size) {
                    val item = HajimiItemBean()
                    // Only the first topic row is flagged; for three topics the flags are true,
                    // false, false.
                    item.isFirstCommunity = i == 0
                    item.type = HajimiBeanType.HAJIMI_COMMUNITY
                    item.brandTopic = tempDataList[i]
                    dataList.add(item)
                }
                hajimiAdapter?.wrapper?.showLoadMore()
            } else {
                val item = HajimiItemBean()
                item.type = HajimiBeanType.HAJIMI_COMMUNITY_NO_RESULT
                dataList.add(item)
                hajimiAdapter?.wrapper?.hideLoadMore()
            }
        }
        // Full-dataset notify, since row types and counts can change freely between rebuilds.
        hajimiAdapter?.setDatas(dataList)
        hajimiAdapter?.wrapper?.notifyDataSetChanged()

        if (isChange) {
            // Posted so the scroll runs after the new rows are laid out; offset 0 puts the tab row
            // at the very top.
            mArvRecommend.post {
                val lm = mArvRecommend.layoutManager
                when (lm) {
                    is LinearLayoutManager -> {
                        lm.scrollToPositionWithOffset(targetPosition, 0)
                    }
                    is StaggeredGridLayoutManager -> {
                        val manager =
                            lm as StaggeredGridLayoutManager
                        manager.scrollToPositionWithOffset(targetPosition, 0)
                    }
                    else -> {
                        mArvRecommend.scrollToPosition(targetPosition)
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a hot-speak list; otherwise passes it to the model and, on success,
     * redraws only the first hot-chat row found in dataList.
     */
    fun refreshWatch() {
        if (hajimiHomeBean.hotSpeakList == null) {
            return
        }
        hajimiModel.refreshWatchCount(hajimiHomeBean.hotSpeakList!!,
            object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    for (i in dataList.indices) {
                        if (dataList[i].type === HajimiBeanType.HAJIMI_HOT_CHAT_HEADER
                            || dataList[i].type === HajimiBeanType.HAJIMI_HOT_CHAT
                        ) {
                            hajimiAdapter?.wrapper?.notifyItemChanged(i)
                            break
                        }
                    }

                }
            })
    }

    /**
     * Collects phId from each living hot-speak entry, skipping null ids; with none collected no
     * request is sent. On success the first hot-chat row is redrawn, as in refreshWatch.
     */
    fun refreshDanmu() {
        if (hajimiHomeBean.hotSpeakList == null) {
            return
        }
        //获取ph
        val phList = ArrayList<String>()
        for (hajimiHotSpeakBean in hajimiHomeBean.hotSpeakList!!) {
            if (hajimiHotSpeakBean.isLiving) {
                val ph = hajimiHotSpeakBean.phId ?: continue
                phList.add(ph)
            }
        }
        if (phList.size <= 0) {
            return
        }
        hajimiModel.refreshDanmu(hajimiHomeBean.hotSpeakList!!, phList,
            object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    for (i in dataList.indices) {
                        if (dataList[i].type === HajimiBeanType.HAJIMI_HOT_CHAT_HEADER
                            || dataList[i].type === HajimiBeanType.HAJIMI_HOT_CHAT
                        ) {
                            hajimiAdapter?.wrapper?.notifyItemChanged(i)
                            break
                        }
                    }
                }
            })
    }

    /**
     * One page counter per community type; onRefreshData sets all to 0, getLoadCurrentPage
     * pre-increments the selected one and a failed load-more steps it back.
     */
    private var allCurrentPage = 0
    private var myCurrentPage = 0
    private var reviewCurrentPage = 0
    private var viewerCurrentPage = 0
    private var presenterCurrentPage = 0
    /**
     * Blocks overlapping load-more requests; cleared on every load-more response or error, on
     * refresh responses and on community switches.
     */
    private var isLoadingMore = false

    /**
     * 显示错误界面
     */
    private fun toggleViewError(isShow: Boolean) {
        // The stub is inflated on first use, even for a hide call, and only once per view
        // hierarchy because mViewError then stays set; tapping the error view retries the refresh.
        if (mViewError == null) {
            mViewError = mVsViewError.inflate() as WebErrorView
            mViewError?.let {
                it.setOnClickListener {
                    onRefreshData()
                }
            }
        }
        if (isShow) {
            mViewError?.showErrorImage()
        } else {
            mViewError?.visibility = View.GONE
        }
    }

    /**
     * 下拉刷新
     */
    private fun onRefreshData() {
        // Re-enables load-more before fetching, since an earlier parse may have hidden it.
        hajimiAdapter?.wrapper?.showLoadMore()
        hajimiModel.getHajimiTabData(object : AjCallback<HajimiHomeBean?>() {
            override fun onResponse(t: HajimiHomeBean?) {
                super.onResponse(t)
                isLoadingMore = false
                toggleViewError(false)
                mRefreshLayout.visibility = View.VISIBLE
                // Copies field by field into the existing bean, so the selected community type and
                // rank_type are kept; a null response keeps the old lists and still rebuilds.
                if (t != null) {
                    hajimiHomeBean.liveBeanArrayList = t.liveBeanArrayList
                    hajimiHomeBean.hotSpeakList = t.hotSpeakList
                    hajimiHomeBean.favoriteTopicList = t.favoriteTopicList
                    hajimiHomeBean.allTopicList = t.allTopicList
                    hajimiHomeBean.reviewTopicList = t.reviewTopicList
                    hajimiHomeBean.presenterTopicList = t.presenterTopicList
                    hajimiHomeBean.viewerTopicList = t.viewerTopicList
                    hajimiHomeBean.hajimiPreviewList = t.hajimiPreviewList
                    hajimiHomeBean.presenterRank = t.presenterRank
                    hajimiHomeBean.userRank = t.userRank
                    hajimiHomeBean.activityList = t.activityList
                }

                // All five counters become 0, so the next load-more asks for page 1 of whichever
                // type is selected.
                myCurrentPage = 0
                allCurrentPage = myCurrentPage
                reviewCurrentPage = allCurrentPage
                viewerCurrentPage = reviewCurrentPage
                presenterCurrentPage = viewerCurrentPage
                mRefreshLayout.isRefreshing = false
                // Hot chat starts collapsed after every successful refresh.
                hajimiHomeBean.isExpand = false
                parseData()

                // Clears running loops before starting new ones, so repeated refreshes never stack
                // duplicate timers; the first ticks come 30 s and 60 s later.
                mHandler.removeCallbacksAndMessages(null)
                mHandler.sendEmptyMessageDelayed(
                    REFRESH_WATCH_COUNT_CODE,
                    REFRESH_WATCH_COUNT_TIME.toLong()
                )
                mHandler.sendEmptyMessageDelayed(
                    REFRESH_DANMU_CODE,
                    REFRESH_DANMU_TIME.toLong()
                )
            }

            // Hides the list, stops the timers and shows the error view; page counters and
            // existing bean data are left as they were.
            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                isLoadingMore = false
                mRefreshLayout.isRefreshing = false
                mRefreshLayout.visibility = View.GONE
                mHandler.removeCallbacksAndMessages(null)
                ToastUtil.showToast(mContext, msg)
                toggleViewError(true)
            }
        })
    }

    /**
     * Pre-increments and returns the counter for the selected type, so right after a refresh the
     * first call returns 1. Any unlisted type falls back to the ALL counter.
     */
    private fun getLoadCurrentPage(): Int {
        return if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.ALL) {
            ++allCurrentPage
        } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.MY_FAVORITE) {
            ++myCurrentPage
        } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.VIEWER) {
            ++viewerCurrentPage
        } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.PRESENTER) {
            ++presenterCurrentPage
        } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.REVIEW) {
            ++reviewCurrentPage
        } else {
            ++allCurrentPage
        }
    }

    /**
     * 加载更多
     */
    private fun onLoadMoreData() {
        // A second trigger while a page is in flight is ignored.
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        // Type captured now so onError rolls back the counter that was actually incremented, even
        // if the user switched type in between.
        val requestType = hajimiHomeBean.hajimiCommunityType
        hajimiModel.loadMore(hajimiHomeBean.hajimiCommunityType,
            getLoadCurrentPage(),
            object : AjCallback<ArrayList<BrandTopic>>() {
                override fun onResponse(nextDatas: ArrayList<BrandTopic>?) {
                    super.onResponse(nextDatas)
                    isLoadingMore = false
                    // Each new topic is stamped with the current user's VIP right before it is
                    // appended.
                    val exist = ListUtil.exist(nextDatas)
                    if (exist) {
                        nextDatas?.onEach {
                            it.isVipUser = UserCenter.getInstance().user.isVipRight()
                        }
                    }
                    // Appends to the list of the type selected when the response arrives.
                    if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.MY_FAVORITE) {
                        if (nextDatas != null) {
                            hajimiHomeBean.favoriteTopicList!!.addAll(nextDatas)
                        }
                    } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.ALL) {
                        if (nextDatas != null) {
                            hajimiHomeBean.allTopicList!!.addAll(nextDatas)
                        }
                    } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.REVIEW) {
                        if (nextDatas != null) {
                            hajimiHomeBean.reviewTopicList!!.addAll(nextDatas)
                        }
                    } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.PRESENTER) {
                        if (nextDatas != null) {
                            hajimiHomeBean.presenterTopicList!!.addAll(nextDatas)
                        }
                    } else if (hajimiHomeBean.hajimiCommunityType === HajimiCommunityType.VIEWER) {
                        if (nextDatas != null) {
                            hajimiHomeBean.viewerTopicList!!.addAll(nextDatas)
                        }
                    }
                    // Hiding must follow parseData, because parseData shows load-more whenever the
                    // type has rows; an empty or null page therefore ends paging.
                    parseData()
                    if (!exist) {
                        hajimiAdapter?.wrapper?.hideLoadMore()
                    }
                }

                override fun onError(code: String, msg: String) {
                    super.onError(code, msg)
                    isLoadingMore = false
                    // Undoes the pre-increment, never below 0, using the same ALL fallback as
                    // getLoadCurrentPage; if page 3 fails the counter returns to 2 and the next
                    // try asks for 3 again.
                    when (requestType) {
                        HajimiCommunityType.MY_FAVORITE -> if (myCurrentPage > 0) myCurrentPage--
                        HajimiCommunityType.VIEWER -> if (viewerCurrentPage > 0) viewerCurrentPage--
                        HajimiCommunityType.PRESENTER -> if (presenterCurrentPage > 0) presenterCurrentPage--
                        HajimiCommunityType.REVIEW -> if (reviewCurrentPage > 0) reviewCurrentPage--
                        else -> if (allCurrentPage > 0) allCurrentPage--
                    }
                    ToastUtil.showToast(mContext, msg)
                }
            })
    }

    override fun getPageInfo(): HashMap<String, Any>? = getPageInfo2()

    override fun onClickHajimiLiveSchema(liveBean: HajimiLiveBean) {
        SchemaPath.schemaResponse(mContext, liveBean.schema)
    }

    override fun onClickHajimiHotSpeakSchema(hotSpeakBean: HajimiHotSpeakBean) {
        SchemaPath.schemaResponse(mContext, hotSpeakBean.schema)
    }

    override fun onClickHajimiHotSpeakExpand() {
        // Expansion lives in the bean and is copied into the hot-chat row by parseData.
        hajimiHomeBean.isExpand = true
        parseData()
    }

    /**
     * This path comes from the in-list tab row, while the one in onCreateView comes from the
     * floating strip. This one resets isLoadingMore but does not scroll to the tab row.
     */
    override fun onClickCommunityChange(type: HajimiCommunityType) {
        if (hajimiHomeBean.hajimiCommunityType == type) {
            return
        }
        hajimiModel.cancelLoadMore()
        isLoadingMore = false
        hajimiHomeBean.hajimiCommunityType = type
        hsScroll.setSelectPage(type)
        parseData()
    }

    override fun onClickCommunityLogin() {
        UserCenter.getInstance().checkLogin()
    }

    override fun onClickHajimiCommunitySchema(brandTopic: BrandTopic) {
        SchemaPath.schemaResponse(mContext, brandTopic.getSchema())
    }

    override fun onClickHajimiCommunityBrandSchema(brandTopic: BrandTopic) {
        // Opens the author's brand home only when author info is present.
        brandTopic.authorInfo?.let {
            pushFragment(
                ParentBrandHomeFragment.newInstance()
                    .setBrandId(it.userId)
            )
        }
    }

    /**
     * Tracks the click with the tab name (empty when blank), wraps the topic in a one-item
     * VoiceAgent playlist marked for audio logging and hands it to MediaManager: tryPlay when
     * isToPlay is true, otherwise toggle.
     */
    override fun onClickHajimiCommunityAudioPlay(brandTopic: BrandTopic, isToPlay: Boolean) {
        val qTopic = brandTopic as Topic
        val mediaPageInfo = QtTopicMapper.from(qTopic)
        QuickTrackingManager.trackHomeClick(
            mediaPageInfo,
            QtPageInfo.home(customTab?.tab_name.takeUnless { it.isNullOrBlank() } ?: "")
        )

        val list = ArrayList<PlayListItem>()
        val item = ConvertHelper.convertToItem(qTopic).apply {
            isUploadAudioLog = true
        }
        list.add(item)
        val mediaAgent: MediaAgent = VoiceAgent().apply {
            playList = list
        }
        QtPlayPage.stampHome(mediaAgent, customTab?.tab_name.takeUnless { it.isNullOrBlank() } ?: "")
        if (isToPlay) {
            MediaManager.sharedInstance().tryPlay(mediaAgent)
        } else {
            MediaManager.sharedInstance().toggle(mediaAgent)
        }
    }

    override fun onClickHajimiCommunityFavorite(brandTopic: BrandTopic) {
        // checkLogin runs first, so a logged-out user sends nothing and an already liked topic is
        // skipped; on success the whole list is rebound.
        if (UserCenter.getInstance().checkLogin() && !brandTopic.isLiked) {
            hajimiModel.likeTopic(brandTopic, object : AjCallback<Any?>() {
                override fun onResponse(result: Any?) {
                    super.onResponse(result)
                    hajimiAdapter?.wrapper?.notifyDataSetChanged()
                }
            })
        }
    }

    override fun onClickHajimiCommunityCollect(brandTopic: BrandTopic) {
        // Same pattern as liking: a topic whose isFavorited is "1" is not collected again.
        if (UserCenter.getInstance().checkLogin() && brandTopic.isFavorited != "1") {
            hajimiModel.collect(brandTopic, object : AjCallback<Any?>() {
                override fun onResponse(result: Any?) {
                    super.onResponse(result)
                    hajimiAdapter?.wrapper?.notifyDataSetChanged()
                }
            })
        }
    }

    override fun onClickPreviewMore() {
        pushFragment(HajimiPreviewMoreFragment.newInstance())
    }

    override fun onClickPreView(hajimiTabPreviewBean: HajimiTabPreviewBean) {
        if (hajimiTabPreviewBean != null) {
            pushFragment(
                ParentBrandHomeFragment.newInstance()
                    .setBrandId(NumberUtil.stol(hajimiTabPreviewBean.brand_id))
            )
        }
    }

    override fun onClickPreViewAction(hajimiTabPreviewBean: HajimiTabPreviewBean) {
        if (hajimiTabPreviewBean != null) {
            pushFragment(
                HajimiPreviewActionFragment.newInstance(
                    hajimiTabPreviewBean,
                    false
                )
            )
        }
    }

    /**
     * 点击跳转到榜单详情页内
     */
    override fun onClickHajimiRankDetailSchema(schema: String) {
        SchemaPath.schemaResponse(mContext, schema)
    }

    /**
     * 点击跳转到对应讲者的主页
     */
    override fun onClickHajimiRankPresenter(userId: String) {
        // ARouter navigation returns an untyped object, which is pushed only if it is a Fragment.
        val brandHomeFragment =
            ARouter.getInstance().build("/app/toBrandHome").withString("brandId", userId).navigation()
        if (brandHomeFragment is Fragment) {
            pushFragment(brandHomeFragment)
        }
    }

    /**
     * 切换榜单
     */
    override fun onClickHajimiRankChange(type: Int) {
        // Reselecting the current rank does nothing; otherwise parseData copies the new rank_type
        // into the rank row.
        if (hajimiHomeBean.rank_type == type) {
            return
        }
        hajimiHomeBean.rank_type = type
        parseData()
    }

    /**
     * 点击跳转到活动页
     */
    override fun onClickHajimiActivitySchema(schema: String) {
        SchemaPath.schemaResponse(mContext, schema)
    }

    companion object {
        /**
         * Message codes that tell MyHandler which refresh loop a message belongs to.
         */
        private const val REFRESH_WATCH_COUNT_CODE = 1
        private const val REFRESH_DANMU_CODE = 2
        private const val REFRESH_WATCH_COUNT_TIME =
            30 * 1000 //热聊观看数刷新间隔（毫秒）
        private const val REFRESH_DANMU_TIME =
            60 * 1000 //弹幕刷新间隔（毫秒）

        @JvmStatic
        fun newInstance(customTab: CustomTab.Tab?): HajimiTabFragment {
            // The tab is stored under "home_tab", the key onCreate reads back.
            val bundle = Bundle()
            bundle.putSerializable("home_tab", customTab)
            val fragment = HajimiTabFragment()

            //不自动统计
            fragment.isAutoTrackPageStart = false
            fragment.isAutoTrackPageStop = false
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
