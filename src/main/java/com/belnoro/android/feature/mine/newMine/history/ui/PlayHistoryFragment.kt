/*
 * Shows the user's play history as a paged, swipe-refreshable list and turns taps on its rows into
 * navigation or playback. Pages of 20 entries are fetched through MyPageServiceImpl into
 * PlayHistoryAdapter. That adapter is displayed through a RecyclerWrapper, which owns load-more
 * and refresh and receives every change notification. Each fetch cancels the previous call, so
 * only one request is pending at a time, and mHistoryListPage records the last page that loaded.
 * The fragment also listens to MediaManager status changes to redraw rows and keep the bottom
 * padding, and to DeleteEvent on EventBus, registered in onCreate and unregistered in onDestroy,
 * to drop deleted entries.
 */
package com.belnoro.android.feature.mine.newMine.history.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Program
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.android.feature.mine.newMine.history.stat.PlayHistoryStat
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call

/**
 * Acts as the adapter's callback, so row taps arrive in onItemClick and play-button taps arrive in
 * onItemPlayClick.
 */
class PlayHistoryFragment : HistoryBaseFragment(), PlayHistoryAdapter.PlayHistoryCallBack {

    private var playHistory: AutoRecyclerView? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var playHistoryEmptyImg: NestedScrollView? = null
    private var refreshLayout: AjSwipeRefreshLayout? = null
    private var isDarkMode = false
    private var adapter: PlayHistoryAdapter? = null
    private var emptyImgView: ImageView? = null
    private var stat: PlayHistoryStat? = null
    private var isRefresh = false
    /**
     * Holds the latest history request so that a new fetch or onDestroy can cancel the one still
     * pending.
     */
    private var call: Call<*>? = null
    /**
     * Zero-based index of the last page that loaded successfully; load-more asks for the next one.
     * It is written only in onResponse, so a failed load-more asks for the same page again: if
     * page 1 fails, this stays 0 and the next load-more requests page 1 again.
     */
    private var mHistoryListPage = 0

    companion object {
        /**
         * Sent as page_size with every request.
         */
        private const val DEFAULT_LOAD_COUNT = 20

        /**
         * Stores isRefresh in the arguments under the key that onCreate reads back; when it is
         * false, onCreateView switches the swipe refresh off.
         */
        fun newInstance(isRefresh: Boolean): PlayHistoryFragment {
            val fragment = PlayHistoryFragment()
            val bundle = Bundle()
            bundle.putBoolean("isRefresh", isRefresh)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isRefresh = it.getBoolean("isRefresh")
        }
        stat = PlayHistoryStat()
        // Registered here and unregistered in onDestroy, so DeleteEvent is delivered from creation
        // to destruction.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read once per view creation; showEmptyView picks its image from this value.
        isDarkMode = AppConfig.get().isDarkMode
        val v: View = inflater.inflate(R.layout.fragment_play_history_detail, container, false)
        mView = v
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        playHistory = mView.findViewById(R.id.play_history)
        playHistoryEmptyImg = mView.findViewById(R.id.play_history_empty_img)
        emptyImgView = mView.findViewById(R.id.empty_img_view)
        adapter = PlayHistoryAdapter(mContext, this)
        playHistory?.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, refreshLayout)
        // Load-more asks for the page after the last one that loaded.
        mMultiWrapperHelper?.setOnLoadMoreListener {
            getHistoryList(mHistoryListPage + 1)
        }
        // Pull-to-refresh reloads page 0 only when the fragment was created with isRefresh;
        // otherwise the swipe gesture is disabled.
        if (isRefresh){
            mMultiWrapperHelper?.setOnRefreshListener {
                getHistoryList(0)
            }
        }else{
            refreshLayout?.isEnabled = false
        }
        // The RecyclerView shows the wrapper's adapter rather than PlayHistoryAdapter directly,
        // which is why list changes are notified through mMultiWrapperHelper.
        playHistory?.setAdapter(mMultiWrapperHelper!!.wrapper)
        // Reserves bottom padding equal to ScreenSize.playerHeight; onSupportVisible and
        // didStatusChanged put it back when it differs.
        playHistory?.setPadding(0, 0, 0, ScreenSize.playerHeight)
        return mView

    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Registers for media status callbacks, which arrive in didStatusChanged.
        MediaManager.sharedInstance().addListener(this)
    }

    /**
     * Reloads from page 0.
     */
    override fun refresh() {
        super.refresh()
        getHistoryList()
    }

    override fun darkModeUI(isDarkMode: Boolean) {
        super.darkModeUI(isDarkMode)
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    /**
     * Does nothing until onCreateView has created the list and the wrapper. On becoming visible,
     * it restores the bottom padding if that changed. It also fetches page 0 when the adapter
     * holds no entries, for example on first display or after clearList.
     */
    override fun onSupportVisible(visible: Boolean) {
        if (playHistory != null && mMultiWrapperHelper != null) {
            if (visible){
                if (playHistory?.paddingBottom != ScreenSize.playerHeight){
                    playHistory?.setPadding(0, 0, 0, ScreenSize.playerHeight)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                }
            }
            if (visible && adapter?.datas?.size == 0){
                getHistoryList()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels any history request still pending.
        call?.cancel()
    }

    override fun scrollToTop() {
        playHistory?.scrollToPosition(0)
    }

    /**
     * Shows the empty view, replaces the adapter's data with an empty list, and redraws through
     * the wrapper.
     */
    override fun clearList() {
        showEmptyView()
        adapter?.setData(ArrayList(), true)
        mMultiWrapperHelper!!.notifyDataSetChanged()
    }

    private fun getHistoryList(){
        getHistoryList(0)
    }


    /**
     * Skips the request before onCreateView has set mView. It cancels any previous request before
     * issuing a new one, so a refresh started during a load-more replaces that load-more.
     */
    private fun getHistoryList(page:Int){
        if (mView == null){
            return
        }
        call?.cancel()
        val map = hashMapOf<String, Any?>()
        map["page_index"] = page
        map["page_size"] = DEFAULT_LOAD_COUNT
        call = AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java).getPlayHistoryList(map,object :AjCallback<ArrayList<PlayHistory>>(){
            override fun onResponse(result: Result<ArrayList<PlayHistory>>?) {
                refreshLayout?.isRefreshing = false
                val data = result?.data ?: ArrayList()
                var hasMore = false
                // hasMore comes from meta and is converted to an int; only the value 1 enables
                // load-more, and missing meta or any other value leaves it off.
                if (result?.meta != null) {
                    hasMore = NumberUtil.stringToInt(StringUtils.getStringData(result.meta["hasMore"]))==1
                }
                // Only the first page decides between the empty view and the list; later pages
                // leave visibility as it is.
                if (page == 0){
                    // A null data list is treated as an empty list, so an empty list on page 0
                    // shows the empty view.
                    if (data != null && data.size == 0){
                        showEmptyView()
                    }else{
                        playHistory?.visibility = View.VISIBLE
                        playHistoryEmptyImg?.visibility = View.GONE
                    }
                }
                // Each non-null entry gets the current user's VIP flag before it reaches the
                // adapter; null entries are skipped.
                data!!.forEach {
                    it?:return@forEach
                    it.isVipUser = UserCenter.getInstance().user.isVipRight
                }
                // The second argument is true only for page 0, the same value clearList passes
                // with its empty list, and false for load-more pages.
                adapter?.setData(data,if(page == 0) true else false)
                if (hasMore) {
                    mMultiWrapperHelper?.showLoadMore()
                } else {
                    mMultiWrapperHelper?.hideLoadMore()
                }
                // Recorded only after the response has been applied to the adapter.
                mHistoryListPage = page
                mMultiWrapperHelper?.notifyDataSetChanged()
            }

            override fun onError(code: String?, msg: String?) {
                refreshLayout?.isRefreshing = false
                // Load-more is hidden only when the message equals this fixed text; any other
                // error leaves it as it was.
                if (TextUtils.equals(msg,"已经到底啦")){
                    mMultiWrapperHelper!!.hideLoadMore()
                }
                // A failed page 0 shows the empty view; a failed later page keeps the list
                // visible.
                if (page == 0){
                    showEmptyView()
                }else{
                    playHistoryEmptyImg!!.visibility = View.GONE
                    playHistory!!.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Swaps the list for the empty image, choosing the dark or light picture from isDarkMode.
     */
    private fun showEmptyView(){
        emptyImgView?.setImageResource(if (isDarkMode)R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
        playHistoryEmptyImg?.visibility = View.VISIBLE
        playHistory?.visibility = View.GONE
    }

    /**
     * For three specific status codes the bottom padding is reset, and the wrapper is notified on
     * every status change so rows rebind against the new media status.
     */
    override fun didStatusChanged(mc: MediaContext) {
        if (mc.mediaStatus.state == 4102 || mc.mediaStatus.state == 4096 || mc.mediaStatus.state == 0){
            playHistory?.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    /**
     * Navigates to the screen for the entry's kind. The kinds are checked in this order, and the
     * first matching flag wins: audio or audio album, community program, video, video album, then
     * hot radio. An entry that matches none does nothing. Click statistics are sent only for the
     * first two kinds, with a different label when isReview is set.
     */
    override fun onItemClick(position: Int, data: PlayHistory) {
        if (data == null){
            return
        }
        // This local map shadows the stat field, so the field is reached as this.stat.
        val stat = HashMap<String, Any?>()
        stat["position"] = position
        stat["pid"] = data.programId
        stat["phid"] = data.phId
        if(data.isAudio || data.isAudioAlbum){
            StatisticManager.getInstance().statClick(if (data.isReview) this.stat!!.getParam1("2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid") else this.stat!!.getParam1("2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid"), stat)
            val fragment = ARouter.getInstance().build("/app/ParentTopicFragment").withString("topicId", data.topicId.toString())
                .withString("phId", data.phId.toString())
                .withString("topicType", data.topicType.toString())
                .navigation()
            // navigation() may return something other than a Fragment; only a Fragment is pushed.
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else if (data.isProgramFreq) {
            StatisticManager.getInstance().statClick(this.stat!!.getParam1("2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid"), stat)
            val fragment = ARouter.getInstance().build("/brand/ParentBrandHomeFragment")
                .withString("programId", data.programId.toString())
                .navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else if (data.isVideo) {
            val fragment = ARouter.getInstance().build("/app/ParentTopicFragment")
                .withString("topicId", data.topicId)
                .withString("topicType", data.topicType)
                .navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else if (data.isVideoAlbum) {
            val fragment = ARouter.getInstance().build("/content/toVideoAlbum")
                .withString("topicId", data.topicId)
                .navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else if (data.isHotRadio || data.isHotRadioFlow) {
            // A playback_mode of "2" opens the flow screen with the name, intro, image and live
            // URL; any other value opens the plain hot radio screen with only the id.
            if (StringUtils.equals(data.playback_mode,"2")){
                val fragment = ARouter.getInstance().build("/app/toHotRadioFlow")
                    .withString("hotRadioId", data.hotRadioId)
                    .withString("hotRadioName", data.hotRadioName)
                    .withString("hotRadioIntro", data.intro)
                    .withString("imgPath", data.imgPath)
                    .withString("liveUrl", data.live_url)
                    .navigation()
                if (fragment is Fragment){
                    pushFragment(fragment)
                }
            }else{
                val fragment = ARouter.getInstance().build("/app/toHotRadio")
                    .withString("hotRadioId", data.hotRadioId)
                    .navigation()
                if (fragment is Fragment){
                    pushFragment(fragment)
                }
            }
        }
    }

    /**
     * Starts or toggles playback for the tapped entry. The kinds are checked in this order, and
     * the first match wins: brand, audio, frequency program, audio album, video, hot radio, hot
     * radio flow, then any other entry as a program list. The early returns in the video branch
     * also skip the click statistics at the end.
     */
    override fun onItemPlayClick(position: Int, data: PlayHistory) {
        if (data == null){
            return
        }
        val hashMap = hashMapOf<String,Any>()
        hashMap["plpo"] = position
        hashMap["position"] =  position
        hashMap["pid"] = data.programId
        hashMap["phid"] = data.phId
        if (data.isBrandCanPlay){
            var mediaAgent = BrandAgent.Builder().setBrandId(data.brandId).build()
            MediaManager.sharedInstance().toggle(mediaAgent)
        } else if (data.isAudio){
            var mediaAgent = VoiceGroupAgent()
            // The queue is the adapter's play items, and the tapped entry's position is computed
            // within that same list.
            mediaAgent.playList = adapter!!.getPlayListItem()
            mediaAgent.playPosition = adapter!!.getPlayPos(mediaAgent.getPlayList(), data)
            MediaManager.sharedInstance().tryPlay(mediaAgent)
        } else if (data.isProgramFreq && data.isFrequency){
            val programInfo: Program = Program()
            programInfo.name = data.programName
            programInfo.programId = NumberUtil.stringToLong(data.programId)
            programInfo.imgPath = data.imgPath
            programInfo.programType = "3"
            var mediaAgent = BrandAgent.Builder().setProgram(programInfo).build()
            MediaManager.sharedInstance().toggle(mediaAgent)
        } else if (data.isAudioAlbum) {
            var mediaAgent = AlbumAgent(data.phId)
            mediaAgent.topicId = data.topicId
            mediaAgent.albumShareInfo = data.shareInfo
            mediaAgent.subject = data.subject
            mediaAgent.imgPath = data.imgPath
            mediaAgent.isPlayAlbum = true // 播放专辑
            MediaManager.sharedInstance().toggle(mediaAgent)
        } else if (data.isVideo) {
            // Video playback needs an attachment list; with none, or while it is transcoding,
            // nothing opens, and the transcoding case shows a toast.
            if(!ListUtil.exist(data.videoAttachList.list)){
                return;
            }
            var vAttach = data.videoAttachList
            if (vAttach.isTranscoding()) {
                ToastUtil.showToast(mContext, mContext.resources.getString(R.string.video_transcoding_text))
                return;
            }
            // Only the tapped entry's attachment goes to the full-screen player, which is told to
            // start playing.
            val videoAttachList = arrayListOf<VideoAttach>()
            videoAttachList.add(vAttach)
            val fragment = ARouter.getInstance().build("/app/toVideoFull")
                .withSerializable("videoList", videoAttachList)
                .withBoolean("needPlay",true)
                .navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        } else if (data.isHotRadio) {
            // A list-mode hot radio plays its own audios, as its row's icon reads from FeedListAgent.
            val mediaAgent = HotRadioAgent()
            mediaAgent.hotRadioId = NumberUtil.stringToLong(data.hotRadioId)
            mediaAgent.playFeedList(null, null, 0)
        } else if (data.isHotRadioFlow) {
            var mediaAgent = HotRadioFlowAgent()
            mediaAgent.hotRadioId = data.hotRadioId
            mediaAgent.hotRadioName = data.hotRadioName
            mediaAgent.hotRadioIntro = data.intro
            mediaAgent.imgPath = data.imgPath
            mediaAgent.liveUrl = data.live_url
            MediaManager.sharedInstance().toggle(mediaAgent)
        } else{
            // This builds a comma-joined id string, for example "11,12,13," trimmed to "11,12,13",
            // from the adapter's program play items. The list is only used when the tapped entry's
            // position among the program items falls inside it.
            val hashSet = StringBuilder()
            val playList = ArrayList<MediaInfo>()
            for (i in 0 until adapter!!.getProgramPlayListItem().size) {
                hashSet.append((adapter!!.getProgramPlayListItem()[i] as PlayListItem).programId).append(",")
                playList.add(adapter!!.getProgramPlayListItem()[i])
            }
            if (hashSet.isNotEmpty() && playList.size > adapter!!.getPlayProgramPos(playList, data)) {
                var mediaAgent = BrandAgent.Builder().setProgramId(hashSet.substring(0, hashSet.length - 1)).build()
                if (mediaAgent != null) {
                    mediaAgent.setPlayList(playList)
                    // The position is recomputed against the list now stored on the agent.
                    mediaAgent.setPlayPosition(adapter!!.getPlayProgramPos(mediaAgent.getPlayList(), data))
                    MediaManager.sharedInstance().toggle(mediaAgent)
                }
            }
        }
        // The status is read after the toggle above, so the label records whether playback is now
        // running: play when it is, stop otherwise. Review entries and the fallback case share the
        // review labels, and a null context counts as not playing.
        val mc: MediaContext? = MediaManager.sharedInstance().getMediaContext()
        val isPlay = mc?.mediaStatus?.isPlay
        var stat1 = "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid"
        if (data != null && data.isReview) {
            if (isPlay != true){
                stat1 = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid"
            }
        } else if (data != null && data.isVoice) {
            stat1 = if (isPlay == true) "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid" else "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid"
        } else if (data != null && data.isProgramFreq) {
            stat1 = if (isPlay == true) "2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid" else "2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid"
        } else {
            if (isPlay != true) {
                stat1 = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid"
            }
        }
        StatisticManager.getInstance().statClick(stat!!.getParam1(stat1), hashMap)
    }

    /**
     * Removes the first entry whose topicId, parsed as a long, equals the event's topicId.
     */
    @Subscribe
    fun onEventMainThread(event: DeleteEvent) {
        if (adapter==null){
            return
        }
        if (ListUtil.exist(adapter!!.datas)) {
            var i = 0
            for (data in adapter!!.datas) {
                // i counts the entries seen so far, so i-1 is the index of the match.
                i++
                if (data != null && NumberUtil.stringToLong(data.topicId) == event.topicId) {
                    adapter!!.datas.remove(data)
                    mMultiWrapperHelper!!.notifyItemRemoved(i-1)
                    // Stops right after the removal, so the loop never continues over the list it
                    // has just changed.
                    break
                }
            }
        }
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }


}
