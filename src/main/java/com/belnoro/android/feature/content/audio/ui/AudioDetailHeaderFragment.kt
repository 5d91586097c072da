/*
 * Shows the header of an audio detail screen: cover, blurred background, play icon, type tag, like
 * and comment labels, download state, a text link and a paged list of split items. refresh() asks
 * the AudioViewModel for data, and the observers set up in initObserver store the results in
 * audioDetail, audioText and splitArray before redrawing through onRefreshDynamicSuccess and the
 * update helpers. While the fragment is visible it listens to MediaManager and the download
 * presenter, so didStatusChanged, onDownloadUpdate and onStatusUpdate redraw the play and download
 * views. The ids travel in the arguments bundle and the view model comes from newInstance or the
 * parent fragment, so the header can rebuild itself after recreation.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.audio.table.ProgramTable
import com.belnoro.android.base.download.presenter.ConvertHelper
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.download.presenter.IDownloadView
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.BaseContentHeaderFragment
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView

class AudioDetailHeaderFragment : BaseContentHeaderFragment<AudioViewModel>(), IDownloadView<AudioTable> {

    /**
     * These three ids are the keys for every view model request. onCreate restores them from the
     * arguments, which overwrites the values set in newInstance.
     */
    var topicId: String? = null
    var topicType: String? = null
    var phId: String? = null
    /**
     * Replaced whenever either detail LiveData emits. It stays null until the first load, and
     * while it is null the update helpers either skip their work or show default states.
     */
    var audioDetail: AudioDetail? = null
    /**
     * Both the ldAudioText observer and onRefreshDynamicSuccess check this url, so whichever runs
     * later decides whether the text button is shown.
     */
    private var audioText: AudioText? = null

    /**
     * Each lazy lookup reads mView the first time it is accessed, so none of these views may be
     * touched before onCreateView assigns mView.
     */
    private val aivBg by lazy { mView.findViewById<AImageView>(R.id.aiv_bg) }
    private val aivPortrait by lazy { mView.findViewById<AImageView>(R.id.aiv_portrait) }
    private val ivPlay by lazy { mView.findViewById<ImageView>(R.id.iv_play) }
    private val ivTag by lazy { mView.findViewById<ImageView>(R.id.iv_tag) }
    private val ivClipAudio by lazy { mView.findViewById<ImageView>(R.id.iv_clip_audio) }
    private val ivClipAudioWord by lazy { mView.findViewById<TextView>(R.id.iv_clip_audio_word) }
    private val ivAudioText by lazy { mView.findViewById<ImageView>(R.id.iv_audio_text) }
    private val ivAudioTextWord by lazy { mView.findViewById<TextView>(R.id.iv_audio_text_word) }

    private val llDownload by lazy { mView.findViewById<LinearLayout>(R.id.ll_download) }
    private val ivDownload by lazy { mView.findViewById<ImageView>(R.id.iv_download) }
    private val ivDownloadWord by lazy { mView.findViewById<TextView>(R.id.iv_download_word) }
    private val tvDownloadProgress by lazy { mView.findViewById<TextView>(R.id.tv_download_progress) }

    private val llReviewSplit by lazy { mView.findViewById<LinearLayout>(R.id.ll_split) }
    private val recySplit by lazy { mView.findViewById<RecyclerView>(R.id.recy_split) }
    private val ivLoadSplit by lazy { mView.findViewById<ImageView>(R.id.iv_load_split) }
    private val ivLoadSplitWord by lazy { mView.findViewById<TextView>(R.id.iv_load_split_word) }
    /**
     * The adapter receives this exact list instance in onCreateView. Observers therefore change it
     * in place with clear and addAll; assigning a new list would leave the adapter showing the old
     * one.
     */
    private var splitArray = ArrayList<ReviewSplitBean.ReviewSplitItemBean>()

    /**
     * Created on first use, with the fragment's context as it is at that moment.
     */
    private val downloadPresenter by lazy { IAudioDownloadPresenterImpl(context) }

    companion object {
        /**
         * The view model is assigned to the field but is not stored in the bundle. After
         * recreation, onCreate gets it from the parent fragment instead.
         */
        fun newInstance(
            vm: AudioViewModel?,
            topicId: String?,
            topicType: String?,
            phId: String?
        ): AudioDetailHeaderFragment {
            val audioDetailHeaderFragment = AudioDetailHeaderFragment()
            audioDetailHeaderFragment.vm = vm
            audioDetailHeaderFragment.topicId = topicId
            audioDetailHeaderFragment.topicType = topicType
            audioDetailHeaderFragment.phId = phId
            audioDetailHeaderFragment.arguments = Bundle().apply {
                putString("topicId", topicId)
                putString("topicType", topicType)
                putString("phId", phId)
            }
            return audioDetailHeaderFragment
        }

        /**
         * Builds a download record from the detail. It returns null for null input. Ids are parsed
         * with NumberUtil, the file name is derived from liveUrl, the counters and status start at
         * 0, the tag is 1 and the play address is empty.
         */
        private fun convert(item: AudioDetail?): AudioTable? {
            item ?: return null
            val fileName: String = ConvertHelper.getUrlFileName(item.liveUrl)
            val table = AudioTable()
            table.setOwnerId(NumberUtil.stol(item.brand_id))
            table.setPostTime(item.postTime)
            table.setAuthor_id(item.author_info?.user_id)
            table.setAuthor_name(item.author_info?.nick)
            table.setPlayAddress("")
            table.setTopicType(NumberUtil.stoi(item.topicType))
            table.setSubType(NumberUtil.stoi(item.subType))
            table.setFileName(fileName)
            table.setTotalTs(0)
            table.setDoneTs(0)
            table.setSize(0)
            table.setTag(1)
            table.setSubject(item.subject)
            table.setSubTitle(item.subTitle)
            table.setUrl(item.imgPath)
            table.setLiveUrl(item.liveUrl)
            table.setPhid(NumberUtil.stol(item.phId))
            table.setTopicId(NumberUtil.stol(item.topicId))
            table.setMusicTime(NumberUtil.stoi(item.audioTime))
            // The share url reuses liveUrl.
            table.setShareUrl(item.liveUrl)
            table.setProgram(getProgramTable(item))
            table.setDownloadStatus(0)
            return table
        }

        /**
         * The program info is nested inside the download record, and the program image reuses the
         * topic's imgPath.
         */
        private fun getProgramTable(item: AudioDetail): ProgramTable {
            val table = ProgramTable()
            table.setProgramId(NumberUtil.stol(item.programId))
            table.setName(item.programName)
            table.setImgPath(item.imgPath)
            table.setPresenter(item.programPresenter)
            table.setProducer(item.producer)
            return table
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            topicId = it.getString("topicId")
            topicType = it.getString("topicType")
            phId = it.getString("phId")
        }
        // This runs only when newInstance did not inject a view model. With no parent fragment, vm
        // stays null and every vm?. call in this class does nothing.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(AudioViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView must be assigned before the listeners below, because the lazy view getters read
        // it.
        mView = inflater.inflate(R.layout.fragment_audio_detail_header, container, false)

        aivPortrait.setOnClickListener { onClickPlay() }
        llDownload.setOnClickListener { onClickDownload() }
        ivAudioText.setOnClickListener { onClickAudioText() }
        ivLoadSplit.setOnClickListener {
            // Requests the next page, splitPage + 1. Without a phId or a view model the click is
            // ignored.
            if (phId == null || vm == null) return@setOnClickListener
            vm!!.getGetReviewClip(phId!!, vm!!.splitPage + 1)
        }
        // Scrolling is turned off on the split list's own layout manager.
        val linearLayoutManager = ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        linearLayoutManager.setScrollEnabled(false)
        recySplit.layoutManager = linearLayoutManager
        // The adapter gets this fragment and the shared splitArray.
        recySplit.adapter = AudioDetailHeaderFragmentSplitAdapter(this, mContext, R.layout.item_review_split, splitArray)
        return mView
    }

    /**
     * Listeners are attached only while visible, so play and download callbacks that fire while
     * hidden do not touch these views.
     */
    override fun onSupportVisible(isSupportVisible: Boolean) {
        super.onSupportVisible(isSupportVisible)
        if (isSupportVisible) {
            MediaManager.sharedInstance().addListener(this)
            downloadPresenter.addListener(this)
        } else {
            MediaManager.sharedInstance().removeListener(this)
            downloadPresenter.removeListener()
        }
    }

    override fun initObserver() {
        // A full detail load goes through onRefreshSuccess, which also fires the reward action.
        // refreshDetailSuccess only redraws.
        vm?.ldDetailSuccess?.observe(this) {
            audioDetail = vm?.ldDetailSuccess?.value as AudioDetail
            onRefreshSuccess()
        }

        vm?.refreshDetailSuccess?.observe(this) {
            audioDetail = vm?.refreshDetailSuccess?.value as AudioDetail
            onRefreshDynamicSuccess()
        }

        vm?.ldAudioText?.observe(this) { text ->
            audioText = text
            updateTitle()
            if (audioText?.url.isNullOrBlank()) {
                ivAudioText.visibility = View.GONE
                ivAudioTextWord.visibility = ivAudioText.visibility
            } else {
                ivAudioText.visibility = View.VISIBLE
                ivAudioTextWord.visibility = ivAudioText.visibility
            }
        }

        // The favorite flag is written into brand_info, and the content info view is redrawn from
        // the updated detail.
        vm?.ldFavoriteUser?.observe(this) {
            (audioDetail?.brand_info)?.isFavoriteProgram = it
            contentInfoView.setAudioDetail(audioDetail)
        }

        // 点赞
        vm?.ldLikeTopic?.observe(this) {
            // The emitted map carries the new state under the keys "isLike" and "likeCount".
            audioDetail?.isLike = it?.get("isLike")
            audioDetail?.likeCount = it?.get("likeCount")
            updateLike()
        }

        // Each emission replaces the shown items with exactly the emitted list. An empty or
        // missing list hides the whole section.
        vm?.reviewSplitSuccess?.observe(this) { items ->
            if (ListUtil.exist(items)) {
                llReviewSplit.visibility = View.VISIBLE
                splitArray.clear()
                splitArray.addAll(items)
                recySplit.adapter?.notifyDataSetChanged()
            } else {
                llReviewSplit.visibility = View.GONE
            }
        }
        vm?.reviewSplitFailure?.observe(this) {
            // A failure keeps the section visible and shows a toast only when items are already
            // listed. Otherwise the section is hidden.
            if (ListUtil.exist(splitArray)) {
                llReviewSplit.visibility = View.VISIBLE
                ToastUtil.showToast(mContext, it)
            } else {
                llReviewSplit.visibility = View.GONE
            }
        }
        vm?.reviewSplitNoMore?.observe(this) {
            // Value 0 shows a clickable load button. Value 1 shows the loading image and disables
            // clicks, so a second page request cannot start while one is running. Value 2 hides
            // the button and its label. Any other value changes nothing.
            when (it) {
                0 -> {
                    ivLoadSplit.isClickable = true
                    ivLoadSplit.visibility = View.VISIBLE
                    ivLoadSplitWord.visibility = ivLoadSplit.visibility
                    ivLoadSplit.setImageResource(R.mipmap.ic_split_normal)
                }
                1 -> {
                    ivLoadSplit.isClickable = false
                    ivLoadSplit.visibility = View.VISIBLE
                    ivLoadSplitWord.visibility = ivLoadSplit.visibility
                    ivLoadSplit.setImageResource(R.mipmap.ic_split_loading)
                }
                2 -> {
                    ivLoadSplit.visibility = View.GONE
                    ivLoadSplitWord.visibility = ivLoadSplit.visibility
                }
            }
        }
    }

    override fun refresh() {
        // The detail is always requested. The text and the first split page, page 0, need a phId,
        // and split pages are fetched only when topicType parses to 7.
        vm?.getAudioDetail(topicId, topicType, phId)
        if (phId != null) {
            vm?.getAudioText(phId!!)
            if (NumberUtil.stoi(topicType) == 7) {
                vm?.getGetReviewClip(phId!!, 0)
            }
        }
    }

    /**
     * Redraws every view from audioDetail, and does nothing while it is null.
     */
    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        audioDetail?.let {
            updatePlay()
            aivPortrait.showMiddleImage(it.imgPath)
            aivBg.setBlurImageUrl(it.imgPath, 200, 60, "jpg")
            contentInfoView.setAudioDetail(it)
            contentDetailView.setBaseUrl(it.contentBaseUrl)
            contentDetailView.setContent(it.content)
            atvComment.setRichText("评论", R.mipmap.ic_brand_comment_topic, 2)
            // The tag uses string comparison: type "7" gets the review icon, type "8" with subType
            // "1" gets the clip icon, and anything else hides the tag.
            if (audioDetail?.topicType == "7") { // 评书
                ivTag.visibility = View.VISIBLE
                ivTag.setImageResource(R.mipmap.ic_content_review)
            } else if (audioDetail?.topicType == "8" && audioDetail?.subType == "1") {
                ivTag.visibility = View.VISIBLE
                ivTag.setImageResource(R.mipmap.ic_content_clip_audio)
            } else {
                ivTag.visibility = View.GONE
            }

            //单口评书需要显示进入片段列表icon
            if (audioDetail?.topicType == "7") {
                ivClipAudio.visibility = View.VISIBLE
                ivClipAudioWord.visibility = ivClipAudio.visibility
                // A click on the clip button starts playback and also calls clickClipAudio with
                // the current detail.
                ivClipAudio.setOnClickListener {
                    onClickPlay()
                    audioDetail?.let { it1 ->
                        vm?.clickClipAudio(
                            mContext,
                            it1
                        )
                    }
                }
            } else {
                ivClipAudio.visibility = View.GONE
                ivClipAudioWord.visibility = ivClipAudio.visibility
            }
            updateTitle()
            updateLike()
            // Download is hidden when topicType parses to 10. The stored download state is looked
            // up by liveUrl, and a null result leaves the download views as they were.
            llDownload.visibility = if (NumberUtil.stoi(it.topicType) == 10) View.GONE else View.VISIBLE
            updateDownload(downloadPresenter.getAudioByUrl(it.liveUrl))
            if (audioText?.url.isNullOrBlank()) {
                ivAudioText.visibility = View.GONE
                ivAudioTextWord.visibility = ivAudioText.visibility
            } else {
                ivAudioText.visibility = View.VISIBLE
                ivAudioTextWord.visibility = ivAudioText.visibility
            }
        }
    }

    /**
     * First redraws, then reports a reward action with actionType 2 and the topic id. This happens
     * only after a full detail load, not after a dynamic refresh.
     */
    override fun onRefreshSuccess() {
        onRefreshDynamicSuccess()
        audioDetail?.let {
            val params = hashMapOf<String, Any>()
            params["actionType"] = 2
            params["topicId"] = StringUtils.getStringData(it.topicId)
            RewardManager.getInstance().doRewardAction(params)
        }
    }

    override fun like() {
        audioDetail?.let {
            // Toggles the like state: a current value of 1 sends 0, and any other value, including
            // null, sends 1.
            val isLike: Int = if (it.isLike == 1) 0 else 1
            vm?.likeAudio(it.phId.toString(), isLike, it.topicType.toString())
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        updatePlay()
    }

    override fun onClickFocus() {
        audioDetail?.brand_info?.let { brandInfo ->
            vm?.favoriteUser(mContext, brandInfo.user_id)
        }
    }

    /**
     * Both download callbacks redraw from the single item they receive and ignore the map.
     */
    override fun onDownloadUpdate(item: AudioTable?, downladList: HashMap<String, AudioTable>?) {
        updateDownload(item)
    }

    override fun onStatusUpdate(item: AudioTable?, downladList: java.util.HashMap<String, AudioTable>?) {
        updateDownload(item)
    }

    private fun onClickPlay() {
        audioDetail?.let {
            vm?.playAudio(it)
        }
    }

    /**
     * Each click builds a new record from the current detail and lets the presenter toggle that
     * task.
     */
    private fun onClickDownload() {
        audioDetail ?: return
        val table = convert(audioDetail)
        downloadPresenter.toggleTask(table)
    }

    private fun onClickAudioText() {
        vm?.jumpAudioText(context, audioDetail?.phId, audioText)
    }

    private fun updatePlay() {
        // Topic type "10" asks AlbumAgent with phId parsed to a long. Every other type asks
        // VoiceAgent with the phId string.
        val isPlay = if (TextUtils.equals("10", audioDetail?.topicType)) {
            AlbumAgent.isPlay(NumberUtil.stol(audioDetail?.phId))
        } else VoiceAgent.isPlay(audioDetail?.phId)
        if (isPlay) ivPlay.setImageResource(R.mipmap.aj_audio_pause_icon)
        else ivPlay.setImageResource(R.mipmap.aj_audio_play_icon)
    }

    private fun updateLike() {
        atvLike.isSelected = audioDetail?.isLike == 1
        // A count of 0 shows the "点赞" label, and any other count shows the number, for example 12
        // shows "12". A null count is not 0, so the text is null.
        val isClick = audioDetail?.likeCount == 0
        var text = if (isClick) "点赞" else audioDetail?.likeCount?.toString()
        if (atvLike.isSelected) {
            atvLike.setRichText(text, R.mipmap.ic_brand_topic_liked, 2)
        } else {
            atvLike.setRichText(text, R.mipmap.ic_brand_topic_like, 2)
        }
    }

    private fun updateTitle() {
        atvTitle.setTextIfNew(audioDetail?.subject)
    }

    private fun updateDownload(item: AudioTable?) {
        // A null item or null status returns before any view changes. For statuses 2 and 3 the
        // progress is truncated, so 42.7 shows "42%". Other statuses show the icon and leave the
        // progress text unchanged.
        when (item?.downloadStatus ?: return) {
            2, 3 -> {
                ivDownload.visibility = View.VISIBLE
                ivDownloadWord.visibility = ivDownload.visibility
                tvDownloadProgress.text = "${item.progress.toInt()}%"
            }
            5 -> { // 已完成
                ivDownload.visibility = View.GONE
                ivDownloadWord.visibility = ivDownload.visibility
                tvDownloadProgress.text = "已缓存"
            }
            else -> { // 其他状态
                ivDownload.visibility = View.VISIBLE
                ivDownloadWord.visibility = ivDownload.visibility
            }
        }
    }

}
