/*
 * Shows a vertically swiped video feed: a ViewPager2 whose pages are built from the Topic list
 * passed in the fragment arguments. Arguments are read in onCreate, where an optional extraData
 * JSON can override currentPage and supply album id and name. In tab mode a view model appends
 * recommended topics, dropping ones whose topicId is already present, and the adapter switches to
 * looping once loading ends. A page-change callback updates index, asks for more data at the last
 * page, and on scroll idle swaps the selected page and records a sliding_switch event. Play
 * requests become either a group agent over every topic's first attachment or a single agent
 * handed to MediaManager.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.mediaagent.video.VideoGroupAgent
import com.belnoro.android.base.mediaagent.video.VideoListType
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getReferPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.newvideo.adapter.VideoFragmentStateAdapter
import com.belnoro.android.feature.content.newvideo.bean.VideoFeedItem
import com.belnoro.android.feature.content.newvideo.viewmodel.NewVideoViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaManager
import com.lidroid.xutils.util.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 查看视频详情碎片
 */
class NewVideoFragment : BaseFragment2(), NewVideoItemFragment.VideoItemListener {

    /**
     * Holds the item pages; getPositionFragment is how this class reaches the page at a position.
     */
    private var adapter: VideoFragmentStateAdapter? = null

    /**
     * The list the pages are built from; it is appended by the tab observer and by album-list
     * paging, and the whole list is handed to the adapter again after each append.
     */
    private var videoList: ArrayList<Topic> = ArrayList()
    /**
     * Page number passed on to the view model, the album list and the player agents.
     */
    private var currentPage = 0

    /**
     * Lazy because mView is only assigned in onCreateView, and the lookup runs on first access.
     */
    private val vp: ViewPager2 by lazy { mView.findViewById<ViewPager2>(R.id.vp) }
    /**
     * Number of recorded switch events; it is sent as switch_times before being incremented, so
     * the first event reports 0.
     */
    private var slideSwitchNumber = 0
    /**
     * Currently shown position; internal so the page-change callback can write it.
     */
    internal var index = -1
    /**
     * Starting position kept unchanged so that detailLoaded reports only the first page's load.
     */
    private var firstIndex = -1
    /**
     * Stored as the enum's int value; getVideoListType maps it back.
     */
    private var videoListType = VideoListType.SINGLE_VIDEO.value
    private var extraData  = ""
    private var albumPhId : String ?= null
    private var albumName : String ?= null

    /**
     * Created only for TAB_VIDEO, so every vm?. call does nothing in the other modes.
     */
    private var vm : NewVideoViewModel ?= null
    /**
     * Page currently marked selected; doPageSelect compares against it to detect a real change.
     */
    private var currentVideoFragment: NewVideoItemFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("videoList")) {
                // Without a serializable ArrayList under videoList, every field keeps its default
                // and the list stays empty.
                if (it.getSerializable("videoList") is ArrayList<*>) {
                    videoList = it.getSerializable("videoList") as ArrayList<Topic>
                    // index and firstIndex come from the same key; only index changes later.
                    index = it.getInt("index", -1)
                    firstIndex = it.getInt("index", -1)
                    videoListType = it.getInt("videoListType", VideoListType.SINGLE_VIDEO.value)
                    currentPage = it.getInt("currentPage", 0)
                    extraData = it.getString("extraData", "")
                    // A non-empty extraData must be valid JSON, since JSONObject throws on
                    // malformed text; a currentPage key overrides the bundle value.
                    if (!TextUtils.isEmpty(extraData) && JSONObject(extraData).has("currentPage")){
                        currentPage = JSONObject(extraData).getInt("currentPage")
                    }
                    if (!TextUtils.isEmpty(extraData) && JSONObject(extraData).has("play_list_id")){
                        albumPhId = JSONObject(extraData).getString("play_list_id")
                    }
                    if (!TextUtils.isEmpty(extraData) && JSONObject(extraData).has("play_list_name")){
                        albumName = JSONObject(extraData).getString("play_list_name")
                    }
                }
            }
        }
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_new_video, container, false)
        // The adapter is built before the view model so observers always have an adapter to
        // update.
        initRecyclerView()

        if (videoListType == VideoListType.TAB_VIDEO.value){
            vm = ViewModelProvider(this).get(NewVideoViewModel::class.java)
            vm?.currentPage = currentPage
            initObserver()
        }
        return mView
    }

    override val isSupportAnalysys: Boolean get() {
        return false
    }

    override fun onSupportVisible(show: Boolean) {
        super.onSupportVisible(show)
        ScreenUtil.changeStatusBarContrastStyle(mActivity?.window, show)
        // Visibility is forwarded only to the current page, and only once its view exists.
        val fragment = adapter?.getPositionFragment(vp.currentItem)
        if (fragment is NewVideoItemFragment && fragment.isViewInitialized()) {
            fragment.didSupportVisible(show)
        }
    }


    /**
     * Keeps summaries with showType 5 whose topicId is not yet in videoList; with ids {1,2}
     * present and incoming (1,type 5), (3,type 5), (4,type 3) the result is [3]. Incoming items
     * are checked only against videoList, not against each other.
     */
    private fun parseData(list: ArrayList<VideoFeedItem>): ArrayList<Topic> {
        val resultList: ArrayList<Topic> = ArrayList()
        list.forEach {
            val topic = it.summary
                if (topic.showType == 5) {
                    var hasAdd = false
                    videoList.forEach { item ->
                        if (item.topicId == topic.topicId) {
                            hasAdd = true
                            // This return only ends the current lambda call, so the loop goes on,
                            // but hasAdd is already true.
                            return@forEach
                        }
                    }
                    if (!hasAdd) {
                        resultList.add(it.summary)
                    }
            }
        }
        return resultList
    }

    fun initObserver(){

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        vm?.recommendListLiveData?.observe(viewLifecycleOwner,  {
            if (it!= null){
                // An empty batch leaves the list and adapter untouched.
                if (it.isEmpty()){
                    return@observe
                }
                val parseDataList = parseData(it)
                videoList.addAll(parseDataList)
                adapter?.setVideoList(videoList)
            }

        })

        vm?.isShowLoadMore?.observe(viewLifecycleOwner,{
            //是否数据请求完成了，请求完成就设置为循环播放
            adapter?.isLoop = it == null || !it
            adapter?.notifyDataSetChanged()
        })
    }

    @Subscribe
    fun onEventMainThread(e: MyEventBean?) {
        // For type 40 events carrying a map with a Long userId and an Int favAction, every topic
        // whose brand_id parses to that userId gets its program favourite flag set to favAction as
        // text.
        if (e?.type == 40) {
            if (e.data is HashMap<*, *> && ListUtil.exist(videoList)) {
                val map: Map<*, *> = e.data as Map<*, *>
                for (i in videoList.indices) {
                    val model = videoList[i]
                    val progId = NumberUtil.stol(model.brand_id)
                    if (map["userId"] is Long && progId == map["userId"] as Long) {
                        if (map["favAction"] is Int) {
                            model.setIsFavoriteProgram((map["favAction"] as Int).toString())
                        }
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        currentVideoFragment = null
        // Releases video held by the adapter before unregistering from the event bus.
        adapter?.onDestroyVideo()
        EventBus.getDefault().unregister(this)
    }

    /**
     *
     * @param referType: 视频跳转来源
     */
    private fun trackSlideSwitch(fragment: NewVideoItemFragment?, customEventVariables: HashMap<String, Any?>?, referType: VideoReferType) {
        // Runs unless the map is empty; pageLoadStat always passes a filled map.
        if (customEventVariables?.isEmpty() != true) {
            // Page info is merged first, so the referrer keys written next replace any with the
            // same name.
            fragment?.getPageInfo()?.let {
                customEventVariables?.putAll(it)
                when (referType) {
                    VideoReferType.SLIDE -> customEventVariables?.put("referrer_url", newVideoItemFragmentName)
                    // For OUT the referring page info is merged instead of a fixed referrer_url.
                    VideoReferType.OUT -> {
                        customEventVariables?.putAll(getReferPageInfo())
                    }
                    VideoReferType.ALBUM_LIST -> {
                        customEventVariables?.put("referrer_url", newVideoAlbumListFragmentName)
                    }
                }
            }
            // Adds the playing item's video info only when the current media is a PlayListItem.
            if (MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo is PlayListItem) {
                val mediaInfo: PlayListItem = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
                customEventVariables?.putAll(mediaInfo.videoInfo)
            }
            AnalyseManager.track("sliding_switch", customEventVariables as Map<String, Any>?)
        }
    }

    private fun initRecyclerView() {
        // Keeps up to four pages on each side alive so neighbouring videos stay prepared.
        vp.offscreenPageLimit = 4
        adapter = VideoFragmentStateAdapter(this, this)
        adapter?.videoListType = videoListType
        adapter?.setVideoList(videoList)
        vp.adapter = adapter

        // Position 0 is already the default; negative or out-of-range indexes leave the pager at
        // 0.
        if (index in 1 until videoList.size) {
            vp.setCurrentItem(index, false)
        }

        // Posted so the pages exist after layout; the first page is selected by hand, and the
        // callback is registered only afterwards so it does not handle this initial position.
        mView.post {
            if (adapter?.getPositionFragment(index) is NewVideoItemFragment) {
                currentVideoFragment?.onPageUnSelect()
                currentVideoFragment = adapter?.getPositionFragment(index) as NewVideoItemFragment
                currentVideoFragment?.onPageSelect()
                tryLoadMore(index)
                // If the topic is not loaded yet, the stat is sent later from detailLoaded.
                if (currentVideoFragment?.mTopic?.isLoaded == true){
                    pageLoadStat(VideoReferType.OUT)
                }
            }
            vp.registerOnPageChangeCallback(NewVideoFragmentPageChangeCallback(this))
        }
    }

    /**
     * 检测当前页面，如果滑动到最后一条触发预加载数据
     * @param index position
     */
    internal fun tryLoadMore(index :Int){

        // Loads more only in tab mode, on the last position, while not yet looping; extraData must
        // hold tabId, and any exception from reading it or from the request is swallowed, so no
        // load happens.
        if (videoListType == VideoListType.TAB_VIDEO.value &&  index == videoList.size -1 && adapter?.isLoop == false){
            try {
                vm?.let {
                    it.getTabContentList(JSONObject(extraData).getString("tabId"))
                }
            }catch (e: Exception){
            }
        }

    }


    /**
     * Called on scroll idle and after an album-list pick; if the page at index is already current,
     * nothing happens, so a drag that settles back on the same page is not counted.
     */
    internal fun doPageSelect(referType: VideoReferType) {
        if (adapter?.getPositionFragment(index) != currentVideoFragment) {
            currentVideoFragment?.onPageUnSelect()
            currentVideoFragment = adapter?.getPositionFragment(index) as NewVideoItemFragment
            currentVideoFragment?.onPageSelect()
            pageLoadStat(referType)
        }
    }

    private fun pageLoadStat(referType: VideoReferType) {
        // Needs more than one topic and a loaded current topic; switch_mode is "slide" only for
        // SLIDE, and "click" for OUT and ALBUM_LIST.
        if (ListUtil.size(videoList) > 1 && currentVideoFragment?.mTopic?.isLoaded == true){
            val customEventVariables = HashMap<String, Any?>()
            customEventVariables["switch_times"] = slideSwitchNumber
            customEventVariables["switch_mode"] = if (referType == VideoReferType.SLIDE) "slide" else "click"
            trackSlideSwitch(currentVideoFragment, customEventVariables, referType)
            slideSwitchNumber++
        }
    }

    override fun onClickComment() {
        // Swiping is blocked while comments are open and restored in commentViewDismiss.
        vp.isUserInputEnabled = false
    }

    override fun commentViewDismiss() {
        vp.isUserInputEnabled = true
    }

    override fun onClickList() {
        if (ListUtil.exist(videoList)) {
            // The list is opened with the same list, page, position and extraData this feed uses.
            val fragment = NewVideoAlbumListFragment.newInstance(videoList, currentPage,index, extraData)
            fragment.videoListPlayListener = (object :NewVideoBaseListFragment.VideoListPlayListener{
                override fun onClickVideoItem(topic: Topic) {
                    val indexVideoPosition = videoList.indexOf(topic)
                    // Jumps without animation, then selects the page directly, since no idle
                    // scroll state follows to do it.
                    vp.setCurrentItem(indexVideoPosition, false)
                    doPageSelect(VideoReferType.ALBUM_LIST)
                }

                override fun videoListLoadMoreData(datas: ArrayList<Topic>,currentPage : Int) {
                    // Keeps this feed's page number in step with the list's paging before
                    // appending its results.
                    this@NewVideoFragment.currentPage = currentPage
                    videoList.addAll(datas)
                    adapter?.setVideoList(videoList)
                }
            })
            fragment.showAllowingStateLoss(parentFragmentManager, "NewVideoListFragment")
        }

    }


    /**
     * Copies a topic's display, count and owner fields onto its attachment for the player; counts
     * become strings, and topicId is copied only when positive, so a non-positive id keeps the
     * attachment's own value.
     */
    private fun setExtraTopic(attach: VideoAttach, topic: Topic) {
        attach.subject = topic.subject
        if (topic.topicId > 0) {
            attach.topicId = (topic.topicId)
        }
        attach.topicType = (topic.topicType)
        attach.phId = (topic.phId)
        attach.name = (topic.name)
        attach.producer = (topic.producer)
        attach.imgPath = (topic.imgPath)
        attach.ownerId = (NumberUtil.stol(topic.ownerId))
        attach.programId = (topic.programId)
        attach.postTime = (topic.postTime)
        attach.topicType = (topic.topicType)
        attach.programId = (topic.programId)
        attach.likeCount= (topic.likeCount.toString())
        attach.shareCount = (topic.shareCount.toString())
        attach.collectCount =(topic.collectCount.toString())
        attach.viewCount = (topic.viewCount.toString())
        attach.setReplyCount(topic.replyCount.toString())
        attach.favoritedCount = (topic.favoritedCount)
        attach.isLike = (topic.isLike == 1)
        attach.programName = (topic.programName)
        attach.programImgpath = (topic.programImgpath)
        attach.setIsFavorite(if (topic.isFavorite()) 1 else 0)
        attach.user = (topic.user)
        attach.program = (topic.program)
        attach.brandId = (NumberUtil.stol(topic.brand_id))
        attach.videoSpotBean = (topic.videoSpotBean)
        attach.setIsFavoriteProgram(topic.isFavoriteProgramString)
        attach.publisher = (topic.publisher)
        // Marks the attachment as carrying topic data.
        attach.hasExtra = (true)
        attach.isLoaded = (topic.isLoaded)
        attach.isNews = (topic.isNews)
    }

    /**
     * A click on the attachment already loaded in the player only toggles it; anything else builds
     * a new agent and hands it to toggle.
     */
    override fun didOnClickPlay(topic: Topic?, position: Int) {
        val attachList = topic?.videoAttachList
        val attach = attachList?.firstOrNull()
        if (VideoAgent.isSame(attach)) {
            MediaManager.sharedInstance().toggle()
        } else {
            // Several topics become one playlist of each topic's first attachment; topics without
            // attachments are left out.
            if (ListUtil.size(videoList) > 1) {
                val videoGroupAgent = VideoGroupAgent()
                val videoAttachList = ArrayList<VideoAttach>()
                for (i in videoList.indices) {
                    if (ListUtil.exist(videoList[i].videoAttachList)) {
                        val videoAttach: VideoAttach = videoList[i].videoAttachList[0]
                        videoAttach.isLoop = true
                        // Album mode also records the source album id and name on each entry.
                        videoAttach?.let { setExtraTopic(it, videoList[i]) }
                        if (videoListType == VideoListType.ALBUM_VIDEO.value){
                            videoAttach.originAlbumPhId = NumberUtil.stol(albumPhId)
                            videoAttach.originAlbumName = StringUtils.getStringData(albumName)
                        }
                        videoAttachList.add(videoAttach)
                    }
                }
                videoGroupAgent.currentPage = currentPage
                videoGroupAgent.videoListType = getVideoListType()
                videoGroupAgent.extraData = extraData
                videoGroupAgent.playList = videoAttachList
                // Maps the page position to a playlist index: the modulo keeps it inside the list
                // (5 with 4 topics gives 1), then topics with attachments before it are counted;
                // with attachments on topics 0, 2 and 3, position 3 gives 2, the entry for topic
                // 3.
                videoGroupAgent.playPosition = videoList.take(position % videoList.size).count { ListUtil.exist(it.videoAttachList) }
                QtPlayPage.applyArticleDetails(videoGroupAgent)
                MediaManager.sharedInstance().toggle(videoGroupAgent)
            } else {
                // A single topic plays through a plain VideoAgent.
                if (ListUtil.exist(videoList)) {
                    attach?.let { setExtraTopic(it, videoList[0]) }
                    val videoAgent = VideoAgent(attach)
                    QtPlayPage.applyArticleDetails(videoAgent)
                    MediaManager.sharedInstance().toggle(videoAgent)
                }
            }
        }
    }

    /**
     * Converts the stored int back to the enum; any unknown value becomes SINGLE_VIDEO.
     */
    private fun getVideoListType(): VideoListType {
        var type : VideoListType ?= null
        when(videoListType){
            VideoListType.SINGLE_VIDEO.value -> type =VideoListType.SINGLE_VIDEO
            VideoListType.ALBUM_VIDEO.value -> type = VideoListType.ALBUM_VIDEO
            VideoListType.TAB_VIDEO.value -> type = VideoListType.TAB_VIDEO
            else -> type = VideoListType.SINGLE_VIDEO
        }
        return type
    }

    /**
     * 初始化数据后的  初始化播放数据
     */
    override fun initPlay(topic: Topic?, position: Int) {
        val attach = topic?.videoAttachList?.firstOrNull()
        // The looping flag is set before the same-media check, so it applies even when playback is
        // only resumed.
        attach?.isLoop = (true)
        // Resumes only when this attachment is already loaded and the media state equals 1;
        // otherwise the same playlist building as in didOnClickPlay follows.
        if (VideoAgent.isSame(attach) && MediaManager.sharedInstance().mediaContext?.mediaStatus?.state == 1) {
            MediaManager.sharedInstance().resume()
        } else {
            if (ListUtil.size(videoList) > 1) {
                val videoGroupAgent = VideoGroupAgent()
                val videoAttachList = ArrayList<VideoAttach>()
                for (i in videoList.indices) {
                    if (ListUtil.exist(videoList[i].videoAttachList)) {
                        val videoAttach: VideoAttach = videoList[i].videoAttachList[0]
                        videoAttach.isLoop = true
                        videoAttach?.let { setExtraTopic(it, videoList[i]) }
                        if (videoListType == VideoListType.ALBUM_VIDEO.value){
                            videoAttach.originAlbumPhId = NumberUtil.stol(albumPhId)
                            videoAttach.originAlbumName = StringUtils.getStringData(albumName)
                        }
                        LogUtils.e("setExtraTopic = "+ videoAttach.isLoaded)
                        videoAttachList.add(videoAttach)
                    }
                }
                videoGroupAgent.currentPage = currentPage
                videoGroupAgent.videoListType = getVideoListType()
                videoGroupAgent.extraData = extraData
                videoGroupAgent.playList = videoAttachList
                videoGroupAgent.playPosition = videoList.take(position % videoList.size).count { ListUtil.exist(it.videoAttachList) }
                QtPlayPage.applyArticleDetails(videoGroupAgent)
                MediaManager.sharedInstance().toggle(videoGroupAgent)
            } else {
                if (ListUtil.exist(videoList)) {
                    attach?.let { setExtraTopic(it, videoList[0]) }
                    val videoAgent = VideoAgent(attach)
                    QtPlayPage.applyArticleDetails(videoAgent)
                    MediaManager.sharedInstance().toggle(videoAgent)
                }
            }
        }
    }

    override fun detailLoaded(position: Int) {
        // Reports the entry stat only for the starting page while it is still shown, covering
        // details that finish loading after the posted selection in initRecyclerView.
        if (position == firstIndex && vp.currentItem == position ){
            pageLoadStat(VideoReferType.OUT)
        }
    }

    companion object{
        fun newInstance(videoList: ArrayList<Topic>, index: Int, videoListType: VideoListType) = NewVideoFragment()
                .apply {
                    // Without extraData, currentPage and the album fields keep their defaults.
                    this.arguments = Bundle().apply {
                        putSerializable("videoList", videoList)
                        putInt("index", index)
                        putInt("videoListType", videoListType.value)
                    }
                }

        /**
         * 用于视频推荐和标签视频的启动
         */
        fun newInstance(videoList: ArrayList<Topic>, index: Int, videoListType : VideoListType, extraData: String) = NewVideoFragment()
                .apply {
                    // extraData may carry currentPage, play_list_id, play_list_name and, for tab
                    // mode, tabId.
                    this.arguments = Bundle().apply {
                        putSerializable("videoList", videoList)
                        putInt("index", index)
                        putInt("videoListType", videoListType.value)
                        putString("extraData", extraData)
                    }
                }

        /**
         * Class names sent as referrer_url in sliding_switch events.
         */
        const val newVideoAlbumListFragmentName = "com.belnoro.android.feature.content.newvideo.fragment.NewVideoAlbumListFragment"
        const val newVideoItemFragmentName = "com.belnoro.android.feature.content.newvideo.fragment.NewVideoItemFragment"
    }

    /**
     * Source of a page switch: OUT for the entry page, SLIDE for a swipe, ALBUM_LIST for a pick
     * from the album list.
     */
    enum class VideoReferType{
        OUT,
        SLIDE,
        ALBUM_LIST
    }
}

/**
 * Splits paging work: onPageSelected updates the position and load-more at once, while the page
 * and playback switch waits for the scroll to settle.
 */
class NewVideoFragmentPageChangeCallback(private val fragment: NewVideoFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        fragment.index = position
        fragment.tryLoadMore(position)
        LogUtils.e("OnPageChangeCallback onPageSelected = $position")
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Selection waits for idle so that passing pages during a swipe do not switch the selected
        // page.
        if (state == ViewPager2.SCROLL_STATE_IDLE)
            fragment.doPageSelect(NewVideoFragment.VideoReferType.SLIDE)
    }

}
