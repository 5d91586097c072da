/*
 * Shows the user's play history as a paged list and lets each entry either open its detail page or
 * start playback. onCreateView wraps PlayHistoryAdapter in a RecyclerWrapper, which drives
 * pull-to-refresh (page 0) and load-more (the next page). Pages are requested through
 * MyPageServiceImpl with a HistoryListCallback, and the call field holds the current request so it
 * can be cancelled before the next one starts. The fragment listens to MediaManager and redraws
 * rows when playback changes, and it listens on EventBus for DeleteEvent to drop a deleted topic's
 * row. Item taps go through ARouter to a screen chosen by the entry's kind, while play taps build
 * a matching media agent, toggle it and log a click statistic.
 */
package com.belnoro.android.feature.mine.history.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Program
import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.history.stat.PlayHistoryStat
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjRetrofit
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call

/**
 * Acts as the adapter's callback, so row taps arrive in onItemClick and play-button taps arrive in
 * onItemPlayClick.
 */
class PlayHistoryFragment : HistoryBaseFragment(), PlayHistoryAdapter.PlayHistoryCallBack {
    companion object {
        /**
         * Sent as page_size on every history request.
         */
        private const val DEFAULT_LOAD_COUNT = 20

        fun newInstance(): PlayHistoryFragment {
            return PlayHistoryFragment()
        }
    }


    var refreshLayout: AjSwipeRefreshLayout? = null
    /**
     * The wrapper's adapter is the one attached to the RecyclerView, so row changes are notified
     * through this helper rather than through PlayHistoryAdapter directly.
     */
    var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Assigned in onCreateView, and onSupportVisible, clearList and the DeleteEvent handler read
     * it; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PlayHistoryAdapter

    private var playHistory: AutoRecyclerView? = null
    var playHistoryEmptyImg: ImageView? = null
    var playHistoryErrorImg: WebErrorView? = null

    /**
     * The most recent history request; it is cancelled before a new page is requested and again in
     * onDestroy.
     */
    private var call: Call<*>? = null

    /**
     * Created in onCreate; the click and play handlers dereference it with !!, so they rely on
     * onCreate having run.
     */
    private var stat: PlayHistoryStat? = null

    /**
     * 播放历史列表的当前页
     */
    var mHistoryListPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stat = PlayHistoryStat()
        // Registered here and unregistered in onDestroy, so DeleteEvent reaches onEventMainThread
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_play_history_detail, container, false)
        playHistory = mView!!.findViewById(R.id.play_history)
        refreshLayout = mView!!.findViewById(R.id.refresh_layout)
        playHistoryEmptyImg = mView!!.findViewById(R.id.play_history_empty_img)
        playHistoryErrorImg = mView!!.findViewById(R.id.play_history_error_img)
        // Tapping the error view retries from page 0.
        playHistoryErrorImg!!.setOnClickListener({ getHistoryList() })


        adapter = PlayHistoryAdapter(mContext, this)
        playHistory?.layoutManager = LinearLayoutManager(mContext)

        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, refreshLayout)
        // Load-more asks for the page after mHistoryListPage: with page 0 loaded it requests
        // page_index 1, while refresh always restarts at page 0.
        mMultiWrapperHelper!!.setOnLoadMoreListener { this.getHistoryList(mHistoryListPage + 1) }
        mMultiWrapperHelper!!.setOnRefreshListener { this.getHistoryList() }
        playHistory?.adapter = mMultiWrapperHelper!!.wrapper

        // 底部预留播放器的空间。
        playHistory?.setPadding(0, 0, 0, ScreenSize.playerHeight)

        return mView
    }



    override fun isMediaEnabled(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 注册到 MediaManager，响应播放状态的变化。
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onSupportVisible(visible: Boolean) {
        // Both views exist only after onCreateView, so a visibility change before then does
        // nothing.
        if (playHistory != null && mMultiWrapperHelper != null) {
            if (visible) {
                // The padding is reset and the list redrawn only when the player height has
                // changed, which avoids a full rebind on every show.
                if (this.playHistory!!.paddingBottom != ScreenSize.playerHeight) {
                    playHistory!!.setPadding(0, 0, 0, ScreenSize.playerHeight)
                    mMultiWrapperHelper!!.notifyDataSetChanged()
                }
            }

            if (visible) {
                // When no rows are loaded yet, for example the first time the page is shown, it
                // asks the refresh layout to auto-refresh.
                if (adapter.getDatas().size == 0) {
                    refreshLayout!!.autoRefresh()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        if (call != null) call!!.cancel()
    }



    override fun scrollToTop() {
        if (playHistory != null) {
            playHistory!!.scrollToPosition(0)
        }
    }

    /**
     * 清除播放历史记录列表加载的数据
     */
    override fun clearList() {
        // Must be called only after onCreateView, because the empty image and the wrapper helper
        // are dereferenced with !!; it hides the list and error view and shows the empty image.
        if (playHistoryErrorImg != null) {
            playHistoryErrorImg!!.visibility = View.GONE
        }
        if (refreshLayout != null) {
            refreshLayout!!.visibility = View.GONE
        }
        playHistoryEmptyImg!!.visibility = View.VISIBLE
        adapter.setData(ArrayList<PlayHistory>(), true)
        mMultiWrapperHelper!!.notifyDataSetChanged()
    }

    private fun getHistoryList() {
        getHistoryList(0)
    }

    private fun getHistoryList(page: Int) {
        // Without an inflated view there is nothing to fill, so the request is skipped.
        if (mView == null) {
            return
        }
        // Cancelling the pending call keeps only one page request running; for example, refreshing
        // during a load-more cancels the load-more.
        if (call != null) call!!.cancel()
        val map = HashMap<String, Any>()
        map["page_index"] = page
        map["page_size"] = DEFAULT_LOAD_COUNT
        // For page 2 the body is page_index=2, page_size=20, and the callback receives the same
        // page number together with this fragment.
        call = AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java)
            .getPlayHistoryList(map, HistoryListCallback(page,this))
    }


    /*-------------------------- IMediaListener start --------------------------*/
    override fun didPlayListChanged(mediaContext: MediaContext) {
        // The player bar can appear or change when the play list changes, so the bottom padding is
        // reapplied before the rows are redrawn.
        if (playHistory != null) playHistory!!.setPadding(0, 0, 0, ScreenSize.playerHeight)
        if (mMultiWrapperHelper != null) mMultiWrapperHelper!!.notifyDataSetChanged()
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // A play/pause change only needs a redraw so that rows can reflect the new status.
        if (mMultiWrapperHelper != null) mMultiWrapperHelper!!.notifyDataSetChanged()
    }
    /*-------------------------- IMediaListener end --------------------------*/

    /*-------------------------- PlayHistoryCallBack start --------------------------*/
    override fun onItemClick(position: Int, playHistory: PlayHistory) {
        if (playHistory == null) {
            return
        }
        // Carries position, program id and phId as parameters for the click statistics below.
        val map = HashMap<String, Any>()
        map["position"] = position
        map["pid"] = playHistory.getProgramId() as Any
        map["phid"] = playHistory.getPhId() as Any
        // Audio entries and audio albums go to the topic page in the else branch; any other entry
        // is routed by its kind, and an entry matching none of these kinds does nothing. Among
        // these kinds, only the program-frequency branch logs a statistic.
        if (!playHistory.isAudio() && !playHistory.isAudioAlbum()) {
            if (playHistory.isProgramFreq()) {
                (StatisticManager.getInstance() as StatisticManager).statClick(stat!!.getParam1("2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid"), map)
                ARouter.getInstance()
                    .build("/brand/ParentBrandHomeFragment")
                    .withString("programId", playHistory.getProgramId().toString())
                    .navigation()
                    .let {
                        // The navigation result is pushed only when it is a Fragment; any other
                        // result is ignored here.
                        if (it is Fragment) pushFragment(it)
                    }
            } else if (playHistory.isVideo()) {
                ARouter.getInstance()
                    .build("/app/ParentTopicFragment")
                    .withString("topicId", playHistory.getTopicId())
                    .withString("topicType", playHistory.getTopicType())
                    .navigation()
                    .let {
                        if (it is Fragment) pushFragment(it)
                    }
            }
            else if (playHistory.isVideoAlbum()){
                ARouter.getInstance()
                    .build("/content/toVideoAlbum")
                    .withString("topicId", playHistory.getTopicId())
                    .navigation()
                    .let {
                        if (it is Fragment) pushFragment(it)
                    }
            }else if (playHistory.isHotRadio()) {
                // Playback mode "2" opens the flow page and passes it the name, intro, image and
                // live URL, while other modes pass only the hot radio id.
                if (StringUtils.equals(playHistory.getPlayback_mode(), "2")) {
                    ARouter.getInstance()
                        .build("/app/toHotRadioFlow")
                        .withString("hotRadioId", playHistory.getHotRadioId())
                        .withString("hotRadioName", playHistory.getHotRadioName())
                        .withString("hotRadioIntro", playHistory.getIntro())
                        .withString("imgPath", playHistory.getImgPath())
                        .withString("liveUrl", playHistory.getLive_url())
                        .navigation()
                        .let {
                            if (it is Fragment) pushFragment(it)
                        }
                } else {
                    ARouter.getInstance()
                        .build("/app/toHotRadio")
                        .withString("hotRadioId", playHistory.getHotRadioId())
                        .navigation()
                        .let {
                            if (it is Fragment) pushFragment(it)
                        }
                }
            }
        } else {
            (StatisticManager.getInstance() as StatisticManager).statClick(
                    stat!!.getParam1(
                            if (playHistory.isReview()) "2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid"
                            else "2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid"
                    ), map)
            // Before this, review entries log the listen statistic and all other audio entries log
            // the sound statistic; the topic page then receives the topic id, phId and topic type
            // as strings.
            ARouter.getInstance()
                .build("/app/ParentTopicFragment")
                .withString("topicId", playHistory.getTopicId().toString())
                .withString("phId", playHistory.getPhId().toString())
                .withString("topicType", playHistory.getTopicType().toString())
                .navigation()
                .let {
                    if (it is Fragment) pushFragment(it)
                }
        }
    }

    override fun onItemPlayClick(position: Int, playHistory: PlayHistory) {
        if (playHistory == null) {
            return
        }

        val stat = HashMap<String, Any>()
        stat["plpo"] = position
        stat["position"] = position
        stat["pid"] = playHistory.getProgramId() as Any
        stat["phid"] = playHistory.getPhId() as Any

        // The checks run in order, so an entry that fits several kinds uses the first match; for
        // example, a brand-playable audio entry plays through BrandAgent.
        if (playHistory.isBrandCanPlay()) {
            MediaManager.sharedInstance().toggle(BrandAgent.Builder().setBrandId(playHistory.getBrandId()).build())
        } else if (playHistory.isAudio()) {
            val mediaAgent = VoiceAgent()
            // The voice agent gets the adapter's play-list items plus the tapped entry's position
            // in them, so playback starts at that entry.
            mediaAgent.playList = adapter.getPlayListItem()
            mediaAgent.playPosition = adapter.getPlayPos(mediaAgent.playList, playHistory)
            MediaManager.sharedInstance().toggle(mediaAgent)
        } else if (playHistory.isProgramFreq() && playHistory.isFrequency()) {
            val program = Program()
            program.name = playHistory.getProgramName()
            program.programId = NumberUtil.stringToLong(playHistory.getProgramId())
            program.imgPath = playHistory.getImgPath()
            program.programType = "3"
            MediaManager.sharedInstance().toggle(BrandAgent.Builder().setProgram(program).build())
        } else if (playHistory.isAudioAlbum()) {
            val mediaAgent = AlbumAgent(playHistory.getPhId())
            mediaAgent.topicId = playHistory.getTopicId()
            mediaAgent.albumShareInfo = playHistory.getShareInfo()
            mediaAgent.subject = playHistory.getSubject()
            mediaAgent.isChargeAbleAlbum = playHistory.isChargeable()
            mediaAgent.isPlayAlbum = true
            MediaManager.sharedInstance().toggle(mediaAgent)
        } else if (playHistory.isVideo()) {
            // A video with no attachments returns before playStat, so no statistic is logged; the
            // transcoding case below returns the same way after showing a toast.
            if (!ListUtil.exist(playHistory.getVideoAttachList().list)) {
                return
            }
            val videoAttach = playHistory.getVideoAttachList()
            if (videoAttach.isTranscoding()){
                ToastUtil.showToast(mContext, mContext.resources.getString(R.string.video_transcoding_text))
                return
            }
            // The full-screen player receives a one-item list and needPlay=true.
            val videoAttachList = arrayListOf(videoAttach)

            ARouter.getInstance()
                .build("/app/toVideoFull")
                .withSerializable("videoList", videoAttachList)
                .withBoolean("needPlay",true)
                .navigation()
                .let {
                    if (it is Fragment) pushFragment(it)
                }
        }else if (playHistory.isHotRadio()) {
            if (StringUtils.equals(playHistory.getPlayback_mode(), "2")) {
                val mediaAgent = HotRadioFlowAgent()
                mediaAgent.hotRadioId = playHistory.getHotRadioId()
                mediaAgent.hotRadioName = playHistory.getHotRadioName()
                mediaAgent.hotRadioIntro = playHistory.getIntro()
                mediaAgent.imgPath = playHistory.getImgPath()
                mediaAgent.liveUrl = playHistory.getLive_url()
                MediaManager.sharedInstance().toggle(mediaAgent)
            } else {
                val mediaAgent = HotRadioAgent()
                mediaAgent.hotRadioId = NumberUtil.stringToLong(playHistory.getHotRadioId())
                // Non-flow hot radio is started through the agent's playFeedList rather than
                // through MediaManager.toggle.
                mediaAgent.playFeedList(null, null, 0)
            }
        } else {
            val programs = ArrayList<PlayListItem>()
            val buffer = StringBuilder()
            // The fallback collects every program item from the adapter and joins their ids; ids
            // 11 and 12 give the buffer "11,12,".
            for (i in 0 until adapter.getProgramPlayListItem().size) {
                buffer.append((adapter.getProgramPlayListItem()[i] as PlayListItem).programId)
                buffer.append(",")
                programs.add(adapter.getProgramPlayListItem()[i] as PlayListItem)
            }
            // The joined program ids are played only when the list is non-empty and the tapped
            // entry's position among the program items falls inside it.
            val programPos = adapter.getPlayProgramPos(programs, playHistory)
            // An empty buffer means there were no program items, so nothing is played; the
            // position check also skips playback when the tapped entry's position is not below the
            // list size.
            if (buffer.isNotEmpty() && programs.size > programPos) {
                // The substring drops the trailing comma, turning "11,12," into "11,12".
                val mediaAgent = BrandAgent.Builder()
                    .setProgramId(buffer.substring(0, buffer.length - 1))
                    .build()!!
                mediaAgent.playList = programs
                val playList = mediaAgent.playList
                // The position is looked up again against the list read back from the agent.
                mediaAgent.playPosition = adapter.getPlayProgramPos(playList, playHistory)
                MediaManager.sharedInstance().toggle(mediaAgent)
            }
        }
        // playStat reads the current player status, so it runs after the toggle above.
        playStat(stat, playHistory)
    }

    private fun playStat(stat: HashMap<String, Any>, playHistory: PlayHistory?) {
        // Play or stop is chosen from the player status; for example, a voice entry while playing
        // logs the sound-play flag.
        val isPlay = MediaManager.sharedInstance().mediaContext.mediaStatus.isPlay()
        var flag = "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid"
        // Review entries are tested first, then voice, then program-frequency entries; any other
        // entry keeps the listen-play default, or switches to listen-stop when nothing is playing.
        if (playHistory != null && playHistory.isReview()) {
            if (isPlay) flag = "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid"
            else flag = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid"
        } else if (playHistory != null && playHistory.isVoice()) {
            if (isPlay) flag = "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid"
            else flag = "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid"
        } else if (playHistory != null && playHistory.isProgramFreq()) {
            if (isPlay) flag = "2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid"
            else flag = "2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid"
        } else if (!isPlay) {
            flag = "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid"
        }
        (StatisticManager.getInstance() as StatisticManager).statClick(this.stat!!.getParam1(flag), stat)
    }
    /*-------------------------- PlayHistoryCallBack end --------------------------*/

    /*-------------------------- Event start --------------------------*/
    @Subscribe
    fun onEventMainThread(event: DeleteEvent) {
        // Removes the first row whose topic id matches the deleted topic and notifies the wrapper
        // of a removal at that index.
        if (ListUtil.exist(adapter.getDatas())) {
            val list = adapter.getDatas()
            for (i in list.indices) {
                val history = list[i]
                // The entry's topic id is a string, so it is converted with
                // NumberUtil.stringToLong before being compared with the event's id.
                if (history != null && NumberUtil.stringToLong(history.getTopicId()) == event.topicId) {
                    list.remove(history)
                    mMultiWrapperHelper!!.notifyItemRemoved(i)
                    // The list was just modified inside an index loop, so stopping here avoids
                    // running past the shortened list.
                    break
                }
            }
        }
    }
    /*-------------------------- Event end --------------------------*/
}
