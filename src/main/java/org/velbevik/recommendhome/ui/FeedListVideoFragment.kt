/*
 * Shows one home tab's feed as a two-column staggered video grid, with pull-to-refresh, load-more
 * and an error view. The tab arrives as a serialized argument, and its id goes into every content
 * request made to FeedListViewModel. The ViewModel's LiveData drives the UI: the list observer
 * copies results into mFeedList, which the adapter shares, and then sends a matching change
 * notification, while the other observers handle load-more, audio and error states. Media status
 * changes, EventBus events and visibility changes restore the grid's bottom padding, redraw the
 * items or reapply the skin background.
 */
package org.velbevik.recommendhome.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.mediaagent.video.VideoListType
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.base.widget.layoutmanager.CustomStaggeredGridLayoutManager
import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListVideoAdapter
import org.velbevik.recommendhome.viewmodel.FeedListViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The fragment is its adapter's callback target for producer and video clicks, and it supplies
 * page info for statistics.
 */
open class FeedListVideoFragment : BaseFragment2(), FeedListVideoAdapter.AdapterVideoListener, IPageInfo {

    /**
     * This is read from the "home_tab" argument in onCreate. When it is null, the requests use an
     * empty tab id.
     */
    var customTab: CustomTab.Tab? = null
    private var feedName: String? = null
    private var mFeedListAdapter: FeedListVideoAdapter? = null
    /**
     * The view getters below call findViewById on mView each time they are read. They can only be
     * used after onCreateView has assigned mView.
     */
    private val mVsViewError: ViewStub get() = mView.findViewById(R.id.vs_view_error)
    /**
     * This is inflated lazily from the ViewStub by toggleViewError and cached here. It is reset in
     * onCreateView, because each new view hierarchy has its own unused stub.
     */
    private var mViewError: WebErrorView? = null
    private val mTvNetError: TextView get() = mView.findViewById(R.id.tv_net_error)
    private val mRefreshLayout: NestedSwipeRefreshLayout get() =
        mView.findViewById(
            R.id.refresh_layout
        )
    private val mArvRecommend: AutoRecyclerView get() = mView.findViewById(R.id.video_arv_recommend)
    /**
     * This is the same list instance that is passed to the adapter. Changing it without a matching
     * notify call would leave the grid out of sync.
     */
    private val mFeedList = ArrayList<FeedItem>()
    protected lateinit var viewModel: FeedListViewModel
    private val tabVideoView: View get() = mView.findViewById(R.id.tab_video_view)

    override fun getPageInfo(): HashMap<String, Any> = getPageInfo2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // for its whole lifetime, even while it has no view.
        EventBus.getDefault().register(this)
        arguments?.let {
            val serializable = it.getSerializable("home_tab")
            if (serializable != null) {
                customTab = serializable as CustomTab.Tab
            }
        }
        customTab?.let {
            feedName = it.tab_name
        }
        // The ViewModel is scoped to this fragment, so the loaded data survives when the view is
        // recreated.
        viewModel = ViewModelProvider(this).get(FeedListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView must be inflated first, because the adapter constructor below reads the recycler
        // and refresh layout through the view getters.
        mView = inflater.inflate(R.layout.fragment_feed_video_list, container, false)
        mViewError = null

        mFeedListAdapter = FeedListVideoAdapter(this, mFeedList, mArvRecommend, mRefreshLayout, this)
        mFeedListAdapter?.wrapper?.setOnRefreshListener { onRefreshData() }
        mFeedListAdapter?.wrapper?.setOnLoadMoreListener { onLoadMoreData() }


        // Each row has two columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to fill gaps, which keeps positions stable.
        val staggeredGridLayoutManager = CustomStaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        staggeredGridLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mArvRecommend.setHasFixedSize(true)
        mArvRecommend.setOverScrollStateChangedListener { }
        mArvRecommend.layoutManager = staggeredGridLayoutManager
        val adapter1 = mFeedListAdapter?.wrapper?.adapter
        mArvRecommend.adapter = adapter1
        LogUtils.e("playerHeight = " + ScreenSize.playerHeight)

        // The bottom padding equals ScreenSize.playerHeight. The other callbacks compare against
        // this value to restore it after it changes.
        mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        // With no item animator, the range inserts and full notifies in observerData update the
        // grid without animations.
        mArvRecommend.itemAnimator = null

        tabVideoView.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getTabVideoBackDrawableResId())

        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observerData()
    }

    /**
     * An auto-refresh starts only when the adapter exists and has no data. A tab that is already
     * loaded keeps its items when it resumes.
     */
    override fun onResume() {
        super.onResume()
        val datas = mFeedListAdapter?.datas
        if (datas != null) {
            if(datas.size <= 0){
                mRefreshLayout.autoRefresh()
            }
     }

    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // For these three status values the bottom padding is reset to playerHeight. The grid is
        // redrawn for every status change.
        if (mediaContext.mediaStatus.state == 4102
            || mediaContext.mediaStatus.state == 4096
            || mediaContext.mediaStatus.state == 0
        ) {
            if (mArvRecommend.paddingBottom != ScreenSize.playerHeight) {
                //恢复播放器的高度
                mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
            }
        }
        mFeedListAdapter?.wrapper?.notifyDataSetChanged()

    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        LogUtils.e("playerHeight = " + ScreenSize.playerHeight + " " + mArvRecommend.paddingBottom)
        if (mArvRecommend.paddingBottom != ScreenSize.playerHeight) {
            //恢复播放器的高度
            mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events of type 35 or 43 redraw the items and reapply the skin background. All other types
     * are ignored.
     */
    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        val type = myEventBean.type
        when (type) {
            35, 43 -> {
               LogUtils.e("FeedListVideoFragment")
                mFeedListAdapter?.wrapper?.notifyDataSetChanged()
                tabVideoView.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getTabVideoBackDrawableResId())
            }
        }
    }


    /**
     * This is called from onViewCreated, so viewLifecycleOwner exists, and the observers stop when
     * the view is destroyed. Subclasses may override it.
     */
    protected open fun observerData() {
        viewModel.recommendListLiveData.observe(viewLifecycleOwner, Observer { feedList ->
            if (activity == null) {
                return@Observer
            }
            // Null or empty results change nothing. The refresh spinner stays on until the error
            // observer turns it off.
            if (feedList.isNullOrEmpty()) {
                return@Observer
            }
            mRefreshLayout.isRefreshing = false
            // On a refresh, the list is replaced. If ListUtil.exist approves the current list, the
            // grid scrolls to the top and does a full redraw. Otherwise every new item is reported
            // as inserted from position 0.
            if (viewModel.isRequestForRefresh.value == true) {
                if (ListUtil.exist(mFeedList)) {
                    mFeedList.clear()
                    mFeedList.addAll(feedList)
                    mArvRecommend.scrollToPosition(0)
                    mFeedListAdapter?.wrapper?.notifyDataSetChanged()
                } else {
                    mFeedList.clear()
                    mFeedList.addAll(feedList)
                    mFeedListAdapter?.wrapper?.notifyItemRangeInserted(0, mFeedList.size)
                }

            } else {
                //局部刷新
                val startIndex = mFeedList.size
                mFeedList.clear()
                mFeedList.addAll(feedList)
                val endIndex = mFeedList.size
                mFeedListAdapter?.wrapper?.notifyItemRangeInserted(startIndex, endIndex - startIndex)
            }
            tabVideoView.visibility = View.VISIBLE
            mTvNetError.visibility = View.GONE
        })

        viewModel.isRequestForRefresh.observe(viewLifecycleOwner, Observer { isRequestForRefresh ->
            if (isRequestForRefresh == null) {
                return@Observer
            }
            // Starting a refresh pauses any AAC audio that ShortAudioPlugin is playing.
            if (isRequestForRefresh) {
                ShortAudioPlugin.sharedInstance().pausePlayingAac()
            }
        })

        viewModel.isShowLoadMore.observe(viewLifecycleOwner, Observer { isShowLoadMore ->
            if (isShowLoadMore == null) {
                return@Observer
            }
            if (isShowLoadMore) {
                mFeedListAdapter?.wrapper?.showLoadMore()
            } else {
                mFeedListAdapter?.wrapper?.hideLoadMore()

            }
        })

        viewModel.recommendErrorStatus.observe(viewLifecycleOwner, Observer { recommendErrorStatus ->
            if (activity == null) {
                return@Observer
            }
            if (recommendErrorStatus == null) {
                return@Observer
            }
            mRefreshLayout.isRefreshing = false
            // When the value is true, the error view is hidden and the list is shown. When it is
            // false, load-more is hidden, the network error text appears only for a refresh
            // request, and the error view replaces the list only when mFeedList is empty.
            if (recommendErrorStatus) {
                toggleViewError(false)
                mRefreshLayout.visibility = View.VISIBLE
                mTvNetError.visibility = View.GONE
            } else {
                mFeedListAdapter?.wrapper?.hideLoadMore()
                if (viewModel.isRequestForRefresh.value == true) {
                    mTvNetError.visibility = View.VISIBLE
                }
                toggleViewError(mFeedList.size == 0)
                val visible = if (mFeedList.size == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                mRefreshLayout.visibility = visible
            }
        })
    }

    /**
     * This does the same work as the type 35/43 event, but only when isRefresh is true.
     */
    fun darkModeUI(isRefresh: Boolean) {
        if (isRefresh) {
            mFeedListAdapter?.wrapper?.notifyDataSetChanged()
            tabVideoView.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getTabVideoBackDrawableResId())
        }
    }

    private fun toggleViewError(isShow: Boolean) {
        if (mViewError == null) {
            // A ViewStub can only be inflated once. The cached mViewError guards that, and the
            // click listener is attached only on this first inflation.
            mViewError = mVsViewError.inflate() as WebErrorView
            mViewError?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onRefreshData()
                    ClickTracker.trackViewOnClick(v)
                }
            })
        }

        if (isShow) {
            mViewError?.showErrorImage()
        } else {
            mViewError?.visibility = View.GONE
        }
    }

    /**
     * This resets AppConfig's record count and hides load-more before it requests with true as the
     * first argument. The load-more request passes false there.
     */
    private fun onRefreshData() {
        var tabId = ""
        customTab?.let {
            // A tab with no id, or no tab at all, sends an empty string as the tab id.
            tabId = it.tab_id ?: ""
        }
        AppConfig.get().resetRecordCount()
        mFeedListAdapter?.wrapper?.hideLoadMore()
        viewModel.getTabContentList(true, tabId, true)
    }

    private fun onLoadMoreData() {
        var tabId = ""
        customTab?.let {
            tabId = it.tab_id ?: ""
        }
        viewModel.getTabContentList(false, tabId, true)
    }

    override fun onJumpProducer(topic: BrandTopic?, position: Int) {
        trackClick(
            ClickAgent.resetViewLocation(this, topic?.clickTraceInfo)
        )
        // Opens the producer's schema through SchemaPath. The topic may be null.
        SchemaPath.schemaResponse(mContext, topic?.producerSchema)
    }

    override fun onJumpVideo(topic: BrandTopic?, position: Int) {
        trackClick(ClickAgent.resetViewLocation(this, topic?.clickTraceInfo))
        // Every loaded feed item is copied into a Topic, in order, so the player list lines up
        // with the grid. The clicked position then indexes into the same sequence.
        val videoList = ArrayList<Topic>()
        for (i in 0 until mFeedList.size) {
             val topic = Topic()
             topic.topicId = mFeedList[i].summary.topicId
             topic.subject = mFeedList[i].summary.subject
             topic.setPhId(mFeedList[i].summary.phId.toString())
             topic.isNews = mFeedList[i].summary.isNews
             topic.videoAttachList = mFeedList[i].summary.videoAttachList
             videoList.add(topic)
        }
        val jasonExtObj = JSONObject()
        // NumberUtil.stoi parses the tab id. The ViewModel's offset is passed as currentPage.
        jasonExtObj.put("tabId", NumberUtil.stoi(customTab?.tab_id))
        jasonExtObj.put("currentPage", viewModel.offset)
        pushFragment(
            NewVideoFragment.newInstance(videoList,
                position,
                VideoListType.TAB_VIDEO,
                jasonExtObj.toString())
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(customTab: CustomTab.Tab?): FeedListVideoFragment {
            val args = Bundle()
            // The tab is stored under the same "home_tab" key that onCreate reads it from.
            args.putSerializable("home_tab", customTab)
            val fragment = FeedListVideoFragment()
            // Automatic page start and stop tracking is turned off for fragments created here.
            fragment.isAutoTrackPageStart = false
            fragment.isAutoTrackPageStop = false
            fragment.arguments = args
            return fragment
        }
    }
}
