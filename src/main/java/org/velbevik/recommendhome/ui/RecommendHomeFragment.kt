/*
 * Runs the recommend feed on top of FeedListFragment. It passes banner and scroll callbacks to an
 * outside listener and shows or hides an agent entry view based on AppConfig. It also sends scroll
 * states from the main list and from nested favorite lists into a ScrollStat. While a live card
 * with danmu is shown, a main-looper handler asks the view model for danmu once a minute; each
 * result or error schedules the next request. Click handlers record the click trace, build a media
 * agent from the item's summary and hand it to MediaManager. onCreateView must assign mView before
 * enterAgentView is read, because that getter looks the view up inside mView.
 */
package org.velbevik.recommendhome.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.AudioAttach
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.stat.scroll.ScrollStat
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.EnterAgentView2
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.player.model.ConvertHelper
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.model.bean.TopItem
import java.lang.ref.WeakReference

/**
 * @Description: 推荐首页
 */
class RecommendHomeFragment : FeedListFragment(), IPageInfo {

    /**
     * Collects scroll statistics; onViewCreated gives it this fragment and the root view, and the
     * outer list and nested favorite lists then send it start, session and stop calls.
     */
    private val mStat = ScrollStat()
    var listener: RecommendHomePageListener? = null
    /**
     * Holds the last value passed to onShowRecommendLive, so a repeated true report does not
     * restart the one-minute timer.
     */
    private var hasDanmu = false
    /**
     * Created in onCreate; every use goes through ?., so calls made before then do nothing.
     */
    private var handler: LiveHandler? = null
    /**
     * A reused buffer that is cleared and refilled on each danmu result.
     */
    private val danmuList = arrayListOf<LiveDanmuBean?>()

    /**
     * Looked up on each access, so it depends on mView already being assigned.
     */
    private val enterAgentView: EnterAgentView2
        get() = mView.findViewById(R.id.enter_agent_view2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedName = "recommend"
        handler = LiveHandler(this)
        // If no listener is set, these base callbacks are dropped.
        homeBannerListener = {
            listener?.onGetBanner(it)
        }
        homeBannerScrollListener = { currentIndex, toIndex, process ->
            listener?.onBannerScroll(currentIndex, toIndex, process)
        }
        homeRecommendScrollListener = {
            listener?.onRecommendScroll(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = super.onCreateView(inflater, container, savedInstanceState)
        // The agent page opens only when AppConfig has an agent, but the click is tracked either
        // way.
        enterAgentView.rlMainContainer.setOnClickListener {
            if (AppConfig.get().hasAgent()) {
                SchemaPath.schemaResponse(mContext, AppConfig.get().agentUrl)
            }
            ClickTracker.trackViewOnClick(it);
        }
        mFeedListAdapter?.setPageName(javaClass.simpleName)
        // The list's own listener stays the wrapper's (its idle check asks for the next page);
        // the wrapper hands each state on here.
        mFeedListAdapter?.wrapper?.setOnScrollStateChangedListener { scrollState, firstPos, lastPos ->
            if (AppConfig.get().hasAgent() && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                enterAgentView.flyOutMainView()
            }
            // The wrapper's positions may not fit the list; with 10 items, firstPos 12 returns
            // here, and lastPos 14 becomes 9 below.
            val list = mFeedListAdapter!!.businessArray
            if (list == null || list.size <= firstPos || firstPos < 0) {
                return@setOnScrollStateChangedListener
            }
            var posEnd = lastPos
            if (posEnd >= list.size) {
                posEnd = list.size - 1
            }

            // A drag, fling and idle sequence gives one start, at most one session, and one stop
            // over the clamped visible range.
            when (scrollState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    mStat.startScrollStat()
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    if (!mArvRecommend.isSettling()) {
                        mStat.addScrollSession(list, firstPos, posEnd)
                    }
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    mStat.stopScrollStat(list, firstPos, posEnd)
                }
            }
        }

        // Must run after mView is set, because enterAgentView is read through it.
        updateAgentShow()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated, once mView has been assigned.
        mStat.setFragment(this, mView)
    }

    /**
     * Each call resets visibility from the current config: the gray skin hides the view whatever
     * the agent setting, and otherwise the view shows only with an agent, together with its images
     * and intro texts.
     */
    fun updateAgentShow() {
        if (AppConfig.get().isGrayHomeSkin()) {
            enterAgentView.visibility = View.GONE
            return
        }
        if (AppConfig.get().hasAgent()) {
            enterAgentView.visibility = View.VISIBLE
            enterAgentView.setMainImageResource(R.mipmap.ic_enter_agent_home)
            enterAgentView.setTextList(AppConfig.get().getAgentIntroArray())
            enterAgentView.setNewImageResource(R.mipmap.ic_enter_agent_home_show)
        } else {
            enterAgentView.visibility = View.GONE
        }
    }

    /**
     * Mirrors the outer list for the nested favorite list of the item at realPos; here the
     * positions are passed on without clamping.
     */
    override fun onAdapterFavScrollStateChanged(item: FeedItem, realPos: Int, scrollState: Int, firstPos: Int, lastPos: Int) {
        when (scrollState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                mStat.startSubScrollStat()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                if (!mArvRecommend.isSettling()) {
                    mStat.addSubScrollSession(realPos, item.favoriteList, firstPos, lastPos)
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> {
                mStat.stopSubScrollStat(realPos, item.favoriteList, firstPos, lastPos)
            }
        }
    }

    /**
     * Lets the stat link a feed item to its nested RecyclerView.
     */
    override fun onDataViewMapUpdate(item: FeedItem, view: RecyclerView) {
        mStat.updateDataViewMap(item, view)
    }

    /**
     * Holds the fragment only through a weak reference, so a pending delayed message does not keep
     * the fragment alive; if the fragment has been collected, the message does nothing.
     */
    private class LiveHandler(recommendHomeFragment: RecommendHomeFragment) :
        Handler(Looper.getMainLooper()) {
        companion object {
            const val DANMU_DELAY_CODE = 1
            /**
             * 1000 * 60 = 60,000 ms, one minute between danmu requests.
             */
            private const val TIME_INTERVAL = 1000 * 60
        }

        private var ref: WeakReference<RecommendHomeFragment>? = null

        init {
            ref = WeakReference(recommendHomeFragment)
        }

        var hasMessage = false
        fun startTimer() {
            // Clearing first keeps at most one DANMU message pending; a restart pushes the next
            // request a full minute out.
            stopTimer()
            sendEmptyMessageDelayed(DANMU_DELAY_CODE, TIME_INTERVAL.toLong())
            this.hasMessage = true
        }

        fun stopTimer() {
            removeMessages(DANMU_DELAY_CODE)
            this.hasMessage = false
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == DANMU_DELAY_CODE) {
                // The result comes back through the observers in observerData, and they call
                // startTimer again, which forms the polling loop.
                ref?.get()?.getLiveDanmuList()
            }
        }
    }

    /**
     * The timer starts only when the value goes from false to true, while any false stops it; for
     * true, true, false it starts once and then stops.
     */
    override fun onShowRecommendLive(hasDanmu: Boolean) {
        if (hasDanmu) {
            if (!this.hasDanmu) {
                handler?.startTimer()
            }
        } else {
            handler?.stopTimer()
        }
        this.hasDanmu = hasDanmu
    }

    override fun actionAfterRefresh() {
        super.actionAfterRefresh()
        // The next report with danmu counts as new and starts the timer again.
        this.hasDanmu = false
    }

    /**
     * Only the current home tab reacts, and the first item decides: a podcast card with albums
     * goes to the base class, a carousel with slides goes to the listener, and anything else sends
     * null.
     */
    override fun onGetBanner(arrayList: ArrayList<FeedItem>) {
        if (!isCurrentHomeTab()) return

        val item = arrayList.firstOrNull()
        if (item?.isPodcastCard() == true && ListUtil.exist(item.cardAlbumList)) {
            super.onGetBanner(arrayList)
        } else if (item?.isCarousel() == true && ListUtil.exist(item.carousels)) {
            listener?.onGetBanner(item)
        } else {
            listener?.onGetBanner(null)
        }
    }

    /**
     * Checks the same two cases on mFeedList's first item; an empty list gives false.
     */
    override fun hasTopBannerCandidate(): Boolean {
        val item = mFeedList.firstOrNull() ?: return false
        if (item.isPodcastCard() && ListUtil.exist(item.cardAlbumList)) return true
        return item.isCarousel() && ListUtil.exist(item.carousels)
    }

    override fun observerData() {
        super.observerData()
        // The error value "2002" stops polling; any other error value tries again after a minute.
        viewModel.liveDanmuErrorLiveData.observe(viewLifecycleOwner) {
            if (it == "2002") {
                handler?.stopTimer()
            } else {
                handler?.startTimer()
            }
        }
        // Each success schedules the next request; a null or empty result clears the buffer
        // without calling setDanmuList.
        viewModel.liveDanmuListLiveData.observe(viewLifecycleOwner) {
            handler?.startTimer()
            danmuList.clear()
            if (ListUtil.exist(it)) {
                danmuList.addAll(it!!)
                mFeedListAdapter?.setDanmuList(danmuList)
            }
        }

    }

    override fun onRefreshData() {
        // true asks for a refresh, while onLoadMoreData passes false to get the next page.
        viewModel.getRecommendList(true)
    }

    private fun getLiveDanmuList() {
        viewModel.getLiveDanmuList()
    }

    override fun onLoadMoreData() {
        viewModel.getRecommendList(false)
    }

    /**
     * The summary must be a BrandTopic or the cast throws; this path plays a one-item list with
     * tryPlay, while the album and speech paths use toggle.
     */
    override fun onClickPlayAudio(item: FeedItem, position: Int) {
        var clickTraceInfoMap = item.getClickTraceInfo()
        clickAction(clickTraceInfoMap)
        // 快速上报-点击推荐
        trackQtHomeClick(item)
        var brandTopic = item.summary as BrandTopic
        var audioList = ArrayList<PlayListItem>()
        audioList.add(ConvertHelper.convertToAudio(brandTopic))
        val agent = VoiceAgent()
        agent.playList = audioList
        QtPlayPage.apply(agent, qtHomePageInfo())
        MediaManager.sharedInstance().tryPlay(agent)
    }

    override fun onClickPlayAlbum(item: FeedItem, position: Int) {
        LogUtils.e("FeedItem4 = ${item} " + " position = $position")
        var clickTraceInfoMap = item.getClickTraceInfo()
        clickAction(clickTraceInfoMap)
        // 快速上报-点击推荐
        trackQtHomeClick(item)
        var brandTopic = item.summary as BrandTopic
        // The cover image comes from the first album attach, but only when the attach list exists.
        var albumAgent = AlbumAgent(brandTopic.albumPhId)
        albumAgent.topicId = brandTopic.topicId.toString()
        albumAgent.subject = brandTopic.getSubject()
        if (ListUtil.exist(brandTopic.albumAttach)) {
            albumAgent.imgPath = (brandTopic.albumAttach!![0] as AudioAttach).imageUrl
        }
        // 分享用
        albumAgent.albumShareInfo = brandTopic.shareInfo
        QtPlayPage.apply(albumAgent, qtHomePageInfo())
        MediaManager.sharedInstance().toggle(albumAgent)
    }

    override fun didClickSpeechPlay(item: FeedItem, position: Int) {
        var clickTraceInfoMap = item.getClickTraceInfo()
        clickAction(clickTraceInfoMap)
        // 快速上报-点击推荐
        trackQtHomeClick(item)
        var speechAgent = VoiceAgent()
        // The summary must be a Topic; the audio is marked as intelligent voice when its speech
        // attach reports isSpeech.
        var audioItem = com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(item.summary as Topic, (item.summary as Topic).speechAttach)
        if ((item.summary as Topic).speechAttach.isSpeech()) {
            audioItem.audioType = PlayListItem.AudioType.INTELLIGENT_VOICE
        }
        var audioItemList = ArrayList<PlayListItem>()
        audioItemList.add(audioItem)
        speechAgent.playList = audioItemList
        QtPlayPage.apply(speechAgent, qtHomePageInfo())
        MediaManager.sharedInstance().toggle(speechAgent)
    }

    override fun trackQtHomeClick(item: FeedItem?) {
        // A null item or null summary returns without tracking.
        val topic = item?.summary ?: return
        val entry = QtTopicMapper.from(topic)
        QuickTrackingManager.trackHomeClick(entry, qtHomePageInfo())
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    companion object {
        @JvmStatic
        fun newInstance(customTab: CustomTab.Tab): RecommendHomeFragment {
            var recommendFragment = RecommendHomeFragment()
            var bundle = Bundle()
            bundle.putSerializable("home_tab", customTab)
            // 关闭页面统计
            recommendFragment.isAutoTrackPageStart = false
            recommendFragment.isAutoTrackPageStop = false
            recommendFragment.arguments = bundle
            return recommendFragment
        }
    }

    /**
     * Banner scroll is passed on only when the first item is a carousel with slides, while podcast
     * card scroll below uses the same listener method.
     */
    override fun onBannerScroll(currentIndex: Int, toIndex: Int, progress: Float) {
        if (!isCurrentHomeTab()) return

        val item = mFeedList.firstOrNull() ?: return
        if (item.isCarousel() && ListUtil.exist(item.carousels)) {
            listener?.onBannerScroll(currentIndex, toIndex, progress)
        }
    }

    override fun onPodcastCardScroll(currentIndex: Int, toIndex: Int, progress: Float) {
        if (!isCurrentHomeTab()) return

        val item = mFeedList.firstOrNull() ?: return
        if (item.isPodcastCard() && ListUtil.exist(item.cardAlbumList)) {
            listener?.onBannerScroll(currentIndex, toIndex, progress)
        }
    }

    override fun onClickRecTop(topItem: TopItem) {
        // super runs first, a null trace map is treated as empty, and then the item's schema is
        // opened.
        super.onClickRecTop(topItem)
        val clickTraceInfoMap = hashMapOf<String, Any>()
        topItem?.clickTraceInfo?.let { clickTraceInfoMap.putAll(it) }
        clickAction(clickTraceInfoMap)
        SchemaPath.schemaResponse(mContext, topItem?.schema)
    }

    override fun onClickRecTopAllButton(clickTraceInfo: HashMap<String, Any>) {
        clickAction(clickTraceInfo)
        listener?.onClickRecTopAllButton()
    }

    override fun isShowUnlike(): Boolean {
        return true
    }

    /**
     * Implemented by the owner of this fragment; process carries the scroll progress.
     */
    interface RecommendHomePageListener {
        fun onGetBanner(item: FeedItem?)
        fun onBannerScroll(currentIndex: Int, toIndex: Int, process: Float)
        fun onRecommendScroll(scrollOffset: Long)
        fun onClickRecTopAllButton()
    }

}
