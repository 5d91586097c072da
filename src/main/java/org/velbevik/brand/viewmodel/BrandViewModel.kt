/*
 * Holds the list, filter and action state for a brand's content screen and exposes it through
 * LiveData fields that the UI observes. The loading methods pass a paging cursor to BrandModel:
 * the index field, the currentIndex field, or a pageIndex given by the caller. Their callbacks
 * either replace or append to brandTopics or topicsMutableLiveData, set hasLoadAll when a page
 * comes back empty, and some report success through onLoadStatus. The play methods turn BrandTopic
 * items into play lists for the media agents, while onClickMore opens a share sheet whose menu
 * entries route to the private top, convert, report, clip, favorite and delete actions, most of
 * them behind a login check or a confirm dialog. Results come back through the three callback
 * classes at the end, which write into this view model's LiveData, and onCleared cancels pending
 * requests on all three services.
 */
package org.velbevik.brand.viewmodel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.ISubjectBlock
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin
import com.belnoro.android.base.mediaplugin.shortaudio.SimpleCallback
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.content.topic.model.service.TopicServiceImpl
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import org.velbevik.R
import org.velbevik.audioclip.ui.AudioClipFragment
import org.velbevik.brand.model.BrandModel
import org.velbevik.brand.model.bean.ActiveStatus
import org.velbevik.brand.model.bean.BrandContentFilterHeadBean
import org.velbevik.brand.model.bean.BrandHeadBean
import org.velbevik.brand.ui.LivePreviewFragment
import org.velbevik.player.ui.VideoFullListFragment
import org.velbevik.topic.model.CollectModel
import org.greenrobot.eventbus.EventBus

/**
 * Every LiveData write here uses value or setValue, which must run on the main thread, so each
 * AjCallback that writes into these fields has to be delivered there.
 */
class BrandViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by getListData and contentListCallBack to whether the page just received was a first
     * page (pageIndex 0 or currentIndex 0), so observers can tell a refresh from an appended page.
     */
    val isRefreshMutableLiveData = MutableLiveData<Boolean>()

    /**
     * True after a successful page in getListData or contentListCallBack, false on their errors;
     * the filter list flow never sets it.
     */
    val onLoadStatus = MutableLiveData<Boolean>()

    /**
     * Whether the last page came back empty; in getListData this is judged after duplicates are
     * removed, so a page made only of repeats also counts as the end.
     */
    val hasLoadAll = MutableLiveData<Boolean>()

    /**
     * List shared by getListData and contentListCallBack; later pages are added to the same list
     * in place and the list is then set again so observers fire.
     */
    val brandTopics = MutableLiveData<ArrayList<BrandTopic>>()

    /**
     * Only ever set to true, after calendar play flags have been rewritten on the loaded topics,
     * so it works as a redraw signal rather than a play state.
     */
    val onCalendarPlayStatus = MutableLiveData<Boolean>()

    val filterHeadBean = MutableLiveData<BrandContentFilterHeadBean>()

    /**
     * List for the filtered content flow, filled only through setData and kept apart from
     * brandTopics.
     */
    val topicsMutableLiveData = MutableLiveData<ArrayList<BrandTopic>>()

    // 置顶消息
    val topBrandTopicMutableLiveData = MutableLiveData<Boolean>()

    /**
     * Set to null when the request fails, so observers must handle a missing status.
     */
    val activeStatusLiveData = MutableLiveData<ActiveStatus>()

    /**
     * 分享完成
     */
    val shareCompleteLiveData = MutableLiveData<HashMap<String, Any?>>()

    /**
     * 点赞
     */
    val likeTopicLiveData = MutableLiveData<Triple<Boolean, BrandTopic, Int>>()

    /**
     * 收藏
     */
    val collectTopicLiveData = MutableLiveData<Pair<BrandTopic, Int>>()

    /**
     * Receives the "shareInfo" meta entry of a board or assemble page, but only when that entry is
     * null or a String.
     */
    val getContentSelectionShareData = MutableLiveData<String>()

    /**
     * Taken from the "audio_total_count" meta value in getListData and used by setTopicIndex as
     * the starting number for the countdown.
     */
    private var audioTotalCount = 0
    /**
     * Zero means not set yet; setBrandHeadBean fills it in only while it is still zero.
     */
    private var brandId: Long = 0
    /**
     * Cursor for board and assemble lists: 0 makes the next response replace brandTopics, and
     * after a response it becomes the server's "currentIndex" meta value plus one.
     */
    private var currentIndex = 0

    /**
     * Item offset for the filter list; each page adds its size, and
     * refreshBrandFilterContentFilter resets it to 0.
     */
    var index = 0

    /**
     * Passed to getBrandContentList and read by setTopicIndex: 0 numbers topics counting down from
     * the total, and any other value counts up from 1.
     */
    var sort = 0

    /**
     * 去重
     */
    private val topicIdSet: MutableSet<Long>

    /**
     * 公共数据存放区
     */
    var listOrder: String? = null

    /**
     * Sent with listOrder to getBrandContentList on every list request, read at call time.
     */
    var isOfficial: String? = null

    private val brandModel: BrandModel

    private val collectModel: CollectModel

    /**
     * Used for like, delete and convert requests, and cancelled in onCleared together with the two
     * models.
     */
    private val topicService: TopicServiceImpl = AjRetrofit.getInstance().getServiceImpl(TopicServiceImpl::class.java) as TopicServiceImpl

    /**
     * Cancels in-flight requests on all three services so their callbacks do not post into
     * LiveData after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        brandModel.cancelAll()
        collectModel.cancelAll()
        topicService.cancelAll()
    }

    /**
     * Assigns the three vals declared without initializers; topicService above is already set by
     * then, since Kotlin runs initializers in textual order.
     */
    init {
        topicIdSet = LinkedHashSet()
        brandModel = BrandModel()
        collectModel = CollectModel()
    }

    fun getAudioTotalCount(): Int {
        return audioTotalCount
    }

    fun setAudioTotalCount(audioTotalCount: Int) {
        this.audioTotalCount = audioTotalCount
    }

    fun getBrandId(): Long {
        return brandId
    }

    fun setBrandId(brandId: Long) {
        this.brandId = brandId
    }

    /**
     * Adopts the header's id only when none was set: brandId 0 with a header id of 42 gives 42,
     * while a brandId already set to 7 stays 7.
     */
    fun setBrandHeadBean(headBean: BrandHeadBean) {
        if (this.brandId == 0L) {
            this.brandId = headBean.brandId
        }
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    /**
     * On failure null is posted rather than keeping the previous status.
     */
    fun getActiveStatus(progId: Long) {
        brandModel.getActiveStatus(progId,
            object : AjCallback<ActiveStatus?>() {
                override fun onResponse(result: ActiveStatus?) {
                    activeStatusLiveData.value = result
                }

                override fun onError(errcode: String?, errmsg: String?) {
                    activeStatusLiveData.value = null
                }
            })
    }

    /**
     * Uses the current brandId, so it has to be set first; only a successful response updates
     * filterHeadBean.
     */
    fun getBrandFilter(progId: Long) {
        brandModel.getBrandFilter(
            progId,
            brandId, object : AjCallback<BrandContentFilterHeadBean?>() {
                override fun onResponse(result: BrandContentFilterHeadBean?) {
                    super.onResponse(result)
                    filterHeadBean.setValue(result)
                }
            })
    }

    /**
     * Replaces the list on a refresh or when nothing is loaded yet; otherwise appends in place.
     */
    private fun setData(
        refresh: Boolean,
        brandTopics: ArrayList<BrandTopic>
    ) {
        if (topicsMutableLiveData.value == null || refresh) {
            topicsMutableLiveData.value = brandTopics
        } else {
            topicsMutableLiveData.value?.addAll(brandTopics)
            // addAll alone changes the list without notifying anyone; setting the same list again
            // triggers the observers.
            topicsMutableLiveData.setValue(topicsMutableLiveData.value)
        }
    }

    fun refreshBrandFilterContentFilter(
        programtId: Long,
        themeId: String,
        typeId: String,
        sortId: String,
        timeId: String
    ) {
        // Starting at offset 0 and passing refresh true makes the response replace the whole
        // filtered list.
        index = 0
        getBrandFilterContentList(true, programtId, themeId, typeId, sortId, timeId)
    }

    fun loadBrandContentFilter(
        programtId: Long,
        themeId: String,
        typeId: String,
        sortId: String,
        timeId: String
    ) {
        // Continues from the offset left by earlier pages, so index must not be reset between
        // calls.
        getBrandFilterContentList(false, programtId, themeId, typeId, sortId, timeId)
    }

    private fun getBrandFilterContentList(
        isRefresh: Boolean,
        programId: Long,
        themeId: String,
        typeId: String,
        sortId: String,
        timeId: String
    ) {
        // Asks for COUNT items from offset index; after two full pages index is 40, so the third
        // request starts at item 40.
        brandModel.getBrandFilterList(programId, brandId, index, COUNT,
            themeId, sortId, timeId, typeId,
            object : AjCallback<ArrayList<BrandTopic>?>() {
                override fun onResponse(result: ArrayList<BrandTopic>?) {
                    super.onResponse(result)
                    // A null result changes nothing: the list, index and hasLoadAll all keep their
                    // values.
                    result?.let{
                        // The offset grows by the real item count, so pages of 20 and 13 leave
                        // index at 33.
                        index += it.size
                        setData(isRefresh, it)
                        // Only an empty page marks the end; a short page such as 13 of 20 still
                        // allows another load.
                        hasLoadAll.value = it.isEmpty()
                    }
                }

                override fun onError(errcode: String?, errmsg: String?) {
                    super.onError(errcode, errmsg)
                    // On error only the server message is shown; index is not advanced, so the
                    // next load asks for the same offset.
                    ToastUtil.showToast(AppManager.getInstance().currentActivity, errmsg)
                }
            })
    }

    /**
     * Passes straight through; the result goes only to the caller's callback and no LiveData here
     * changes.
     */
    fun <T : ISubjectBlock?> getSubjectBoardEntry(
        attachs: List<T>,
        pos: Int,
        isSubjectBlock: Boolean,
        callback: AjCallback<ArrayList<BrandTopic>>
    ) {
        brandModel.getSubjectBoardEntry(attachs, pos, isSubjectBlock, callback)
    }

    /**
     * Sends brandId and currentIndex as the cursor; the response is handled by
     * contentListCallBack.
     */
    fun getBoardContentList(subjectBlockId: Long) {
        brandModel.getBoardContentList(
            brandId,
            subjectBlockId,
            currentIndex,
            contentListCallBack
        )
    }

    /**
     * 获取聚合页列表
     *
     * @param subjectBlockId
     */
    fun getAssembleContentList(subjectBlockId: Long) {
        // Same flow as getBoardContentList but without brandId; results land in the shared
        // brandTopics list.
        brandModel.getAssembleContentList(subjectBlockId, currentIndex, contentListCallBack)
    }

    private val contentListCallBack: AjCallback<ArrayList<BrandTopic>?>
        /**
         * The getter builds a new callback object on every access, so each request gets its own
         * instance.
         */
        private get() = object : AjCallback<ArrayList<BrandTopic>?>() {
            override fun onResponse(res: Result<ArrayList<BrandTopic>?>) {
                super.onResponse(res)
                // The response data is copied into a new list before it is stored or appended.
                val list: ArrayList<BrandTopic> = ArrayList(res.data!!)
                // Read before currentIndex is updated below, so it reflects the cursor that was
                // used for this request.
                isRefreshMutableLiveData.value = currentIndex == 0
                // Appends only when a list already exists and this was not the first page;
                // otherwise the page replaces the list.
                if (brandTopics.value != null && currentIndex != 0) {
                    brandTopics.value?.addAll(list)
                    brandTopics.setValue(brandTopics.value)
                } else {
                    brandTopics.setValue(list)
                }
                val meta = res.meta
                // Only a Double value is taken; a meta value of 3.0 sets currentIndex to 4 for the
                // next request, and without the key currentIndex keeps its old value.
                if (meta != null && meta.containsKey("currentIndex") && meta["currentIndex"] is Double) {
                    val doubleIndex = meta["currentIndex"] as Double
                    currentIndex = doubleIndex.toInt()
                    currentIndex += 1
                }
                if (meta != null && meta.containsKey("shareInfo")) {
                    // A key that is present with a null value posts null to
                    // getContentSelectionShareData.
                    if (meta["shareInfo"] == null || meta["shareInfo"] is String) {
                        getContentSelectionShareData.setValue(meta["shareInfo"] as String?)
                    }
                }
                onLoadStatus.value = true
                // An empty page marks the end of the board or assemble list.
                hasLoadAll.value = list.isEmpty()
            }

            override fun onError(errcode: String?, errmsg: String?) {
                super.onError(errcode, errmsg)
                // The list and currentIndex stay as they were, so a retry requests the same
                // cursor.
                onLoadStatus.value = false
                ToastUtil.showToast(AppManager.getInstance().currentActivity, errmsg)
            }
        }

    /**
     * 获取列表数据
     *
     * @param pageIndex
     */
    fun getListData(pageIndex: Int) {
        // pageIndex comes from the caller; brandId, sort, listOrder and isOfficial are read at the
        // moment of the call.
        brandModel.getBrandContentList(brandId, pageIndex, sort, listOrder, isOfficial,
            object : AjCallback<ArrayList<BrandTopic>?>() {
                override fun onResponse(res: Result<ArrayList<BrandTopic>?>?) {
                    super.onResponse(res)
                    // A null Result is ignored completely, and onLoadStatus is not set for it.
                    if (res != null) {
                        val list: ArrayList<BrandTopic> = ArrayList(res.data!!)
                        isRefreshMutableLiveData.value = pageIndex == 0
                        if (pageIndex == 0) {
                            // Page 0 counts as a refresh: forgetting seen ids lets topics from the
                            // old list be accepted again.
                            topicIdSet.clear()
                        }
                        onLoadStatus.value = true
                        val meta = res.meta
                        // Accepts a Double, Int or String value, so 57.0, 57 and "57" all give 57;
                        // any other type keeps the previous count.
                        if (meta != null && meta.containsKey("audio_total_count")) {
                            if (meta["audio_total_count"] is Double) {
                                val countDouble = meta["audio_total_count"] as Double
                                audioTotalCount = countDouble.toInt()
                            } else if (meta["audio_total_count"] is Int) {
                                audioTotalCount = meta["audio_total_count"] as Int
                            } else if (meta["audio_total_count"] is String) {
                                val str = meta["audio_total_count"] as String
                                audioTotalCount = NumberUtil.stoi(str)
                            }
                        }
                        // Duplicates are dropped before the end check, so hasLoadAll reflects only
                        // new topics.
                        val updateList = parseBrandTopicList(list)
                        hasLoadAll.value = updateList.isEmpty()
                        for (brandTopic in updateList) {
                            // Each new topic gets the current user's VIP flag at load time; topics
                            // loaded earlier keep the value they got then.
                            brandTopic.isVipUser = UserCenter.getInstance().user.isVipRight
                        }
                        // A first page numbers only itself; a later page is appended and then the
                        // whole list is renumbered, because the numbers depend on positions in the
                        // combined list and, once loading is finished, on its full size.
                        if (brandTopics.value == null || pageIndex == 0) {
                            setTopicIndex(updateList, audioTotalCount, hasLoadAll.value!!)
                            brandTopics.value = updateList
                        } else {
                            brandTopics.value?.addAll(updateList)
                            setTopicIndex(
                                brandTopics.value as List<BrandTopic>,
                                audioTotalCount,
                                hasLoadAll.value!!
                            )
                            brandTopics.setValue(brandTopics.value)
                        }
                    }
                }

                override fun onError(errcode: String?, errmsg: String?) {
                    super.onError(errcode, errmsg)
                    onLoadStatus.value = false
                    ToastUtil.showToast(AppManager.getInstance().currentActivity, errmsg)
                }
            })
    }

    /**
     * 去重
     */
    fun parseBrandTopicList(source: ArrayList<BrandTopic>): ArrayList<BrandTopic> {
        // Keeps every topic whose id is 0 or less, and topics with a positive id only if that id
        // is not yet in topicIdSet; ids [5, 5, 0, 0] with an empty set give [5, 0, 0].
        val newList = ArrayList<BrandTopic>()
        val size = source.size
        for (i in 0 until size) {
            val brandTopic = source[i]
            if (brandTopic.topicId > 0) {
                if (!topicIdSet.contains(brandTopic.topicId)) {
                    newList.add(brandTopic)
                }
            } else {
                newList.add(brandTopic)
            }
            // Recording the id after the check means a second copy in the same batch is also
            // filtered out.
            if (brandTopic.topicId > 0) {
                topicIdSet.add(brandTopic.topicId)
            }
        }
        return newList
    }

    /**
     * Writes netWorkAudioPosition on every item of data. With sort 0 and no header, a total of 50
     * gives 50, 49, 48 and so on; with any other sort and no header, the positions become 1, 2, 3.
     * When loadAll is true, the server total is replaced by the list size, minus one if the first
     * item is a header.
     */
    fun setTopicIndex(
        data: List<BrandTopic>?,
        mAudioTotalCount: Int,
        loadAll: Boolean
    ) {
        // A null or empty list leaves everything untouched.
        if (!ListUtil.exist(data)) {
            return
        }
        // Only the first item is checked for being a header.
        val isHeader = data!![0].isHeader
        var audioTotalCount = mAudioTotalCount
        // Example: 11 items with a header and loadAll true give a total of 10.
        if (loadAll) {
            audioTotalCount = data.size
            if (isHeader) {
                // 减去一个header所占位置
                audioTotalCount -= 1
            }
        }
        var i = 0
        val size = data.size
        while (i < size) {
            val brandTopic = data[i]
            val idx: Int
            // With a header and a total of 10, item 0 gets 11, item 1 gets 10 and item 10 gets 1.
            if (sort == 0) {
                idx = if (isHeader) {
                    // 减去一个header所占位置
                    audioTotalCount - i + 1
                } else {
                    audioTotalCount - i
                }
            } else {
                idx = if (isHeader) {
                    // 减去一个header所占位置
                    i - 1 + 1
                } else {
                    // Without a header, item 0 gets 1 and item 4 gets 5.
                    i + 1
                }
            }
            brandTopic.netWorkAudioPosition = idx
            i++
        }
    }

    fun onJumpSchema(context: Context, schema: String?) {
        SchemaPath.schemaResponse(context, schema)
    }

    /**
     * Plays just this one topic; its item is flagged with isUploadAudioLog, and playback goes
     * through tryPlay.
     */
    fun onClickPlayAudio(bean: BrandTopic?) {
        if (bean == null) {
            return
        }
        val playList = ArrayList<PlayListItem>()
        val item = ConvertHelper.convertToItem(bean)
        item.isUploadAudioLog = true
        playList.add(item)
        val agent = VoiceAgent()
        agent.setPlayList(playList as List<MediaInfo>)
        MediaManager.sharedInstance().tryPlay(agent)
    }

    /**
     * Builds a play list of every non-header topic and starts at the item whose phId equals
     * bean.audioPhId; the agent is a VoiceGroupAgent so the whole list is queued.
     */
    fun onClickPlayAudioList(bean: BrandTopic, brandTopicList: List<BrandTopic>) {
        val playList = ArrayList<PlayListItem>()
        var audioItem: MediaInfo? = null
        for (brandTopic in brandTopicList) {
            if (brandTopic.isHeader) {
                continue
            }
            val item = ConvertHelper.convertToItem(brandTopic)
            if (item.phId == bean.audioPhId) {
                audioItem = item as MediaInfo
            }
            playList.add(item)
        }
        // indexOf gives -1 when no item matched, and that maps to position 0 below.
        var index = playList.indexOf(audioItem)
        val agent = VoiceGroupAgent()
        agent.setPlayList(playList as List<MediaInfo>)
        if (index >= 0) {
            index = if (index >= playList.size) {
                playList.size - 1
            } else {
                index
            }
        } else {
            index = 0
        }
        agent.setPlayPosition(index)
        MediaManager.sharedInstance().tryPlay(agent)
    }

    /**
     * Plays the topic's speech attachment and marks the item as INTELLIGENT_VOICE when the
     * attachment is speech; toggle is used rather than tryPlay.
     */
    fun onClickPlaySpeech(bean: BrandTopic?) {
        if (bean == null) {
            return
        }
        val playList = ArrayList<PlayListItem>()
        val item = ConvertHelper.convertToItem(bean, bean.speechAttach)
        if (bean.speechAttach.isSpeech) {
            item.audioType = PlayListItem.AudioType.INTELLIGENT_VOICE
        }
        playList.add(item)
        val agent = VoiceAgent()
        agent.setPlayList(playList as List<MediaInfo>)
        MediaManager.sharedInstance().toggle(agent)
    }

    /**
     * Uses the first album attachment's phId, or 0 when there is none; the image path is set only
     * when an attachment exists.
     */
    fun onClickPlayAlbum(bean: BrandTopic?) {
        if (bean == null) {
            return
        }
        var phid: Long = 0
        if (bean.albumAttach != null && !bean.albumAttach.isEmpty()) {
            phid = bean.albumAttach[0].phId
        }
        val agent = AlbumAgent(phid)
        agent.topicId = bean.topicId.toString()
        agent.subject = bean.subject
        if (ListUtil.exist(bean.albumAttach)) {
            val albumAttach = bean.albumAttach[0]
            agent.imgPath = albumAttach.imageUrl
        }
        agent.albumShareInfo = bean.shareInfo
        MediaManager.sharedInstance().toggle(agent)
    }

    /**
     * i must be a valid position in list; only the first video's transcoding flag is checked,
     * whatever i is.
     */
    fun onClickPlayVideo(list: ArrayList<VideoAttach>?, i: Int) {
        val activity = AppManager.getInstance().currentActivity
        if (list != null && list.size > 0 && list.size > i) {
            if (list[0].isTranscoding) {
                ToastUtil.showToast(
                    activity,
                    activity.resources.getString(R.string.video_transcoding_text)
                )
                return
            }
            NavigationStack.Builder(activity)
                .setFragment(VideoFullListFragment.newInstance(list, i)).push()
        }
    }

    /**
     * When StringUtils.isEmptyData reports the value as empty, only a failure toast is shown and
     * nothing plays.
     */
    fun onAdapterClickCalendar(audioAac: String?) {
        if (StringUtils.isEmptyData(audioAac)) {
            ToastUtil.showToast(AppManager.getInstance().currentActivity, "声音日历播放失败")
            return
        }
        ShortAudioPlugin.sharedInstance()
            .toggleAudioAac(audioAac, object : SimpleCallback() {
                // Marks a topic's first calendar attachment as playing only when its recordUrl
                // equals the reported url and playing is true, and calls toggle(false) on its
                // first media attachment.
                override fun onPlayStateChanged(url: String, playing: Boolean) {
                    if (brandTopics.value == null) {
                        return
                    }
                    for (b in brandTopics.value!!) {
                        if (b.hasCalendarPlugin()) {
                            if (b.calendarPluginAttach[0] != null) {
                                b.calendarPluginAttach[0]!!.isPlaying =
                                    b.calendarPluginAttach[0]!!.recordUrl == url && playing
                            }
                            if (ListUtil.exist(b.mediaAttachList)) {
                                b.mediaAttachList[0].toggle(false)
                            }
                        }
                    }
                    onCalendarPlayStatus.value = true
                }
            })
    }

    // 点击分享出来的更多
    @JvmOverloads
    fun onClickMore(bean: BrandTopic?, programHeadBean: BrandHeadBean? = null) {
        if (bean == null) {
            return
        }
        // Share media index 0 is used; ownerId is parsed with NumberUtil.stol to serve as the
        // brand id.
        val shareMedia = bean.getShareMedia(0)
        val fragment = ShareCustomFragment.newInstance().setShareMedia(shareMedia)
            .setTopicId(bean.topicId).setBrandId(NumberUtil.stol(bean.ownerId))
            .setProgramId(bean.programId)


        // Content brands get card type 2 and no extra operations; other topics get card type 5 if
        // audio, else 1. The hint text is chosen from the first case that holds: content brand,
        // audio, old topic with video, or any other topic.
        fragment.setNeedGetMoreOperation(if(!bean.isContentBrand)  true else false)
            .setShowCardType(
                if(bean.isContentBrand)  2
                else ( if (bean.isAudio) 5 else 1 )
            )
            .setHintString(
                if(bean.isContentBrand) "长按识别图中二维码关注"
                else if (bean.isAudio) "长按识别图中二维码收听"
                else if (ListUtil.exist(bean.videoAttachList) && bean.isOldTopic) "长按识别图中二维码观看"
                else "长按识别图中二维码查看全文"
            )
            .setShareCompleteEventListener { shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia? ->
                val data = hashMapOf<String, Any?>(
                    "shareChannel" to shareChannel,
                    "shareStyle" to shareStyle,
                    "brandTopic" to bean
                )

                // Posts the share channel, style and topic so observers can act on a finished
                // share.
                shareCompleteLiveData.value = data
            }.setListener {
                    item: LocalShareBean?,
                    position: Int ->
                when (item?.mop?.type) {
                    "report" -> report(bean, programHeadBean)
                    "top" -> {
                        topTopic(bean.topicId, 1)
                    }

                    "normal" -> convertTopic(bean.topicId.toString(), 0)
                    "cancelTop" -> topTopic(bean.topicId, 0)
                    "live" -> {
                        // A "live" entry with ext true opens the live preview; otherwise the topic
                        // is converted with key 1.
                        if (item?.mop?.ext == true) {
                            val activity = AppManager.getInstance().currentActivity
                            NavigationStack.Builder(activity)
                                .setFragment(LivePreviewFragment.newInstance(bean.topicId.toString())).push()
                        } else {
                            convertTopic(bean.topicId.toString(), 1)
                        }
                    }

                    "clip" -> clipAudio(bean)
                    "favorite" -> collectTopic(bean, 1)
                    "cancelFavorite" -> collectTopic(bean, 0)
                    "del" -> deleteTopic(bean)
                    else -> {}
                }
            }
            .showAllowingStateLoss(
                AppManager.getInstance().getCurrentActivity()
            )
    }

    /**
     * 点赞
     *
     * @param bean
     */

    fun likeTopic(bean: BrandTopic?) {
        // Sends type 1 when the topic is not yet liked and 0 when it is; the request goes out only
        // when checkLogin returns true.
        if (bean == null) {
            return
        }
        val isLogin = UserCenter.getInstance().checkLogin()
        if (isLogin) {
            val type = if (!bean.isLiked) 1 else 0
            topicService.likeTopic(
                bean.topicId,
                type,
                BrandViewModelLikeTopicClosure(bean, type, this)
            )
        }
    }

    /**
     * Deletes after the user confirms; on success a DeleteEvent carrying the topic id is posted on
     * EventBus, while the lists held here are left unchanged.
     */
    private fun deleteTopic(bean: BrandTopic?) {
        if (bean == null) {
            return
        }
        showConfirmDialog("确定要删除吗？") {
            topicService.topicDelete(
                bean.topicId.toString(),
                object : AjCallback<String?>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        EventBus.getDefault().post(DeleteEvent(bean.topicId))
                        ToastUtil.showToast(AppManager.getInstance().currentActivity, "删除成功")
                    }

                    override fun onError(errcode: String?, errmsg: String?) {
                        super.onError(errcode, errmsg)
                        ToastUtil.showToast(AppManager.getInstance().currentActivity, errmsg)
                    }
                })
        }
    }

    /**
     * source 1 adds the topic to favorites and 0 removes it, as passed from onClickMore; nothing
     * happens unless checkLogin returns true.
     */
    private fun collectTopic(bean: BrandTopic?, source: Int) {
        if (bean == null) {
            return
        }
        val isLogin = UserCenter.getInstance().checkLogin()
        if (isLogin) {
            collectModel.collect(
                bean, source,
                BrandViewModelCollectTopicClosure(source, bean, this)
            )
        }
    }

    private fun topTopic(topicId: Long?, source: Int) {
        if (topicId == null) {
            return
        }
        // The confirm text depends on source (0 cancels pinning, 1 pins), and the request is sent
        // only after the user confirms.
        showConfirmDialog(if (source == 0) "确定要取消置顶吗？" else "确定要置顶吗？") {
            brandModel.setBrandTopicTop(
                topicId, source,
                BrandViewModelTopTopicCallback(
                    source,
                    this
                )
            )
        }
    }

    /**
     * programId falls back to 0 when no header bean is given; the current activity has to be a
     * FragmentActivity for the cast below.
     */
    private fun report(bean: BrandTopic?, brandHeadBean: BrandHeadBean?) {
        if (bean == null) {
            return
        }
        val activity = AppManager.getInstance().currentActivity
        val isLogin = UserCenter.getInstance().checkLogin()
        if (isLogin) {
            val programId =
                if (brandHeadBean == null) 0L else brandHeadBean.programId
            val dialog = ReportDialog.newInstance(programId, bean.topicId, "发帖")
            dialog.showAllowingStateLoss(
                (activity as FragmentActivity).supportFragmentManager,
                "ReportDialog"
            )
        }
    }

    private fun clipAudio(bean: BrandTopic?) {
        if (bean == null) {
            return
        }
        val activity = AppManager.getInstance().currentActivity
        val isLogin = UserCenter.getInstance().checkLogin()
        if (isLogin) {
            // Reads the first audio attachment, so the topic must have at least one.
            val attach = bean.audioAttach[0]
            // Starts this topic's audio only when it is not already playing, then pushes
            // AudioClipFragment in both cases.
            if (attach != null && !VoiceAgent.isPlay(attach.phId)) {
                val agent = VoiceAgent()
                agent.setPlayPosition(0)
                val playList = ConvertHelper.convertToMediaList(bean, bean.audioAttach)
                agent.setPlayList(playList)
                MediaManager.sharedInstance().toggle(agent)
            }
            NavigationStack.Builder(activity)
                .setFragment(AudioClipFragment.newInstance()).push()
        }
    }

    /**
     * packageKey 1 converts the topic to a live post and 0 converts it back to a normal post; a
     * blank id shows a toast before any dialog.
     */
    private fun convertTopic(topicId: String?, packageKey: Int) {
        val activity = AppManager.getInstance().currentActivity
        if (topicId.isNullOrBlank()) {
            ToastUtil.showToast(activity, "操作失败，请重试")
            return
        }
        showConfirmDialog(
            if (packageKey == 1) "确认转为直播贴？" else "确认转为普通贴？"
        ) {
            topicService.topicConvert(
                topicId,
                packageKey,
                object : AjCallback<String?>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        // On success MyEventBean(15, topicId) is posted on EventBus.
                        EventBus.getDefault().post(MyEventBean(15, topicId))
                        ToastUtil.showToast(
                            activity,
                            if (packageKey == 1) "该贴已转为直播帖" else "该贴已转为普通帖"
                        )
                    }

                    override fun onError(errcode: String?, errmsg: String?) {
                        super.onError(errcode, errmsg)
                        // Error codes "-1" and "-2" show the generic retry toast; any other code
                        // shows the server's message.
                        if (errcode == "-1" || errcode == "-2") {
                            ToastUtil.showToast(activity, "操作失败，请重试")
                        } else {
                            ToastUtil.showToast(activity, errmsg)
                        }
                    }
                })
        }
    }

    fun actionLog(reosurceId: String) {
        // Sent with a null callback, so its result is not observed here.
        brandModel.actionLog(reosurceId, null)
    }

    /**
     * The listener runs only on confirm; cancel just closes the dialog.
     */
    private fun showConfirmDialog(msg: String, clickListener: View.OnClickListener?) {
        DialogBuilder.create(AppManager.getInstance().currentActivity)
            .setMessageText(msg)
            .setConfirmText("确定")
            .setOnConfirmListener { v: View ->
                clickListener?.onClick(v)
            }
            .setCancelText("取消")
            .buildNormal().show()
    }

    companion object {
        /**
         * Page size for the filter list requests.
         */
        private const val COUNT = 20
    }
}

/**
 * des ：点赞回调
 */
class BrandViewModelLikeTopicClosure(private val topic: BrandTopic, private val like: Int, private val model: BrandViewModel): AjCallback<String>() {

    /**
     * On success the topic's liked state is set to the requested type and its like count to the
     * response parsed as a number, e.g. "12" gives 12; then (true, topic, type) is posted.
     */
    override fun onResponse(t: String?) {
        super.onResponse(t)
        topic.setIsLiked(like.toString())
        topic.setLikeCount(NumberUtil.stoi(t))
        model.likeTopicLiveData.value = Triple(true, topic, like)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // The topic is left unchanged on failure; observers get false together with the type that
        // was attempted.
        model.likeTopicLiveData.value = Triple(false, topic, like)
    }

}

/**
 * des ：收藏回调
 */
class BrandViewModelCollectTopicClosure(private val action:Int, private val topic: BrandTopic, private val model: BrandViewModel): AjCallback<Any>() {

    /**
     * action 0 clears the favorite flag and 1 sets it, each with its own toast, and then (topic,
     * action) is posted for observers.
     */
    override fun onResponse(t: Any?) {
        if (action == 0) {
            topic.setIsFavorite(0)
            ToastUtil.showToast(
                AppManager.getInstance().currentActivity,
                "取消收藏成功"
            )
        } else {
            topic.setIsFavorite(1)
            ToastUtil.showToast(
                AppManager.getInstance().currentActivity,
                "收藏成功"
            )
        }
        model.collectTopicLiveData.value = Pair(topic, action)
    }

    /**
     * Failure only shows a toast; collectTopicLiveData is not posted and the favorite flag stays
     * as it was.
     */
    override fun onError(code: String?, msg: String?) {
        ToastUtil.showToast(
            AppManager.getInstance().currentActivity,
            if (action == 0) {
                "取消收藏失败"
            } else {
                "收藏失败"
            }
        )
    }

}

/**
 * des 置顶回调
 *
 */
class BrandViewModelTopTopicCallback(private val action: Int, private val model: BrandViewModel) : AjCallback<String>() {

    /**
     * On success a toast that depends on action is shown, and true is posted so observers can
     * reload.
     */
    override fun onResponse(t: String?) {
        super.onResponse(t)
        ToastUtil.showToast(
            AppManager.getInstance().currentActivity,
            if (action == 0) {
                "取消置顶成功"
            } else {
                "置顶成功"
            }
        )
        model.topBrandTopicMutableLiveData.value = true
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Failure posts false without a toast.
        model.topBrandTopicMutableLiveData.value = false
    }

}
