/*
 * Shows a review audio item as rows in a RecyclerView and keeps those rows in step with playback,
 * download progress and like and collect results. The caller builds the fragment with an
 * AudioReviewViewModel and feeds rows through audioReviewDetailLoadData. Those rows become the
 * baseline list that updateFavorites, onClickAbstractBack, updateRecommendStatus and getPageInfo
 * read. The view model's audioDetail is the shared object that the rows display and that the
 * observers and click handlers write into before they repaint a row. Media and download listeners
 * are attached only while the fragment is visible, and like or collect requests are blocked by
 * in-flight flags until a result or failure LiveData clears them.
 */
package org.velbevik.player.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.bean.AbstractItemBean
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.ReviewSplitBean
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.audio.table.ProgramTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.download.presenter.IDownloadView
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setPhId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.extension.setTopicId
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_FAVORITES
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_HEAD
import com.belnoro.android.feature.content.audio.ui.RelateMoreAlbumFragment
import com.belnoro.android.feature.content.audio.ui.RelateMoreClipFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter
import org.velbevik.player.viewmodel.AudioReviewViewModel

/**
 * Acts as the adapter's click listener, the download presenter's view and the page-info source for
 * analytics, so one fragment handles row taps, download callbacks and page reporting.
 */
class AudioReviewPlayerDetailFragment : BaseFragment2(), IDownloadView<AudioTable>,
    AudioPlayerReViewAdapter.ReviewAudioListener, IPageInfo {
    /**
     * Set only by newInstance and never created here, so every use goes through a safe call and
     * does nothing while it is null.
     */
    var viewModel: AudioReviewViewModel? = null

    companion object {
        fun newInstance(viewModel: AudioReviewViewModel?): AudioReviewPlayerDetailFragment {
            return AudioReviewPlayerDetailFragment().apply {
                this.viewModel = viewModel
            }
        }

        /**
         * Maps the on-screen AudioDetail to the AudioTable record handed to the download
         * presenter. The owner id prefers a positive brand_id: brand_id "12" with ownerId "5"
         * gives 12, and brand_id "0" with ownerId "5" gives 5. shareUrl is set to liveUrl, which
         * is the pairing that onDownloadUpdate and onStatusUpdate test before they repaint. The
         * progress counters and downloadStatus start at 0.
         */
        private fun convert(item: AudioDetail?): AudioTable? {
            item ?: return null
            val fileName = com.belnoro.android.base.download.presenter.ConvertHelper.getUrlFileName(item!!.liveUrl)
            val audio = AudioTable()
            if(NumberUtil.stol(item?.brand_id) > 0){
                audio.ownerId = NumberUtil.stol(item?.brand_id)
            }else{
                audio.ownerId = NumberUtil.stol(item?.ownerId)
            }
            audio.postTime=item?.postTime
            audio.author_id = item?.author_info?.user_id
            audio.author_name = item?.author_info?.nick
            audio.playAddress = ""
            audio.topicType = NumberUtil.stoi(item?.topicType)
            audio.setSubType(NumberUtil.stoi(item?.subType))

            audio.fileName = fileName
            audio?.totalTs = 0
            audio?.doneTs = 0
            audio.size = 0
            audio.tag = 1
            audio.subject = item.subject
            audio.subTitle = item.subTitle
            audio.url = item.imgPath
            audio.liveUrl = item.liveUrl
            audio.phid = NumberUtil.stol(item?.phId)
            audio.topicId = NumberUtil.stol(item?.topicId)
            audio.musicTime = NumberUtil.stoi(item?.audioTime)
            audio.shareUrl = item?.liveUrl
            audio.program = getProgramTable(item)
            audio.downloadStatus = 0
            return audio
        }

        /**
         * Copies the program fields into the ProgramTable nested in the download record, with
         * programId parsed to a long through NumberUtil.
         */
        private fun getProgramTable(item: AudioDetail): ProgramTable {
            val program = ProgramTable()
            program.programId = NumberUtil.stol(item.programId)
            program.name = item.programName
            program.imgPath = item.imgPath
            program.presenter = item.programPresenter
            program.producer = item.producer
            return program
        }
    }
    /**
     * Lets the host learn the server's like or collect result. It is called only from the LiveData
     * observers, not from updateLikeState or updateCollectState, so state the host pushes in is
     * not echoed back.
     */
    interface AudioReviewPlayerDetailListener{
        fun likeStateChange(isLike:Boolean)
        fun collectStateChange(isCollect: Boolean)
    }
    var detailListener:AudioReviewPlayerDetailListener? = null
    /**
     * Baseline rows from the last load. The adapter may show a different list, such as the
     * abstract view, but this one is kept so that onClickAbstractBack can restore it.
     */
    var list:ArrayList<ReviewPlayerDetailBean> = arrayListOf()
    /**
     * Resolved from mView, so it must first be read only after onCreateView has inflated the
     * layout.
     */
    private val recyView:RecyclerView by lazy {
        mView.findViewById(R.id.recy_view)
    }
    private var reViewAdapter:AudioPlayerReViewAdapter? = null
    private val downloadPresenter by lazy { IAudioDownloadPresenterImpl(context) }
    /**
     * super<IPageInfo> selects the interface's default implementation for the current page.
     */
    override fun getCurrentPage(): Fragment? {
        return super<IPageInfo>.getCurrentPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_review_audio_player_detail_layout,container,false)
        // The fragment passes itself as the ReviewAudioListener, so every row tap arrives at one
        // of the onClick overrides below.
        reViewAdapter = AudioPlayerReViewAdapter(mContext,this)
        recyView.layoutManager = LinearLayoutManager(mContext)
        recyView.adapter = reViewAdapter
        if (recyView.itemAnimator is SimpleItemAnimator) {
            (recyView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Clears the animator entirely, so the notifyItemChanged repaints from downloads and likes
        // redraw without any item animation.
        recyView.itemAnimator = null
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, which exists only once the view is created, so
        // they cannot be set up earlier.
        initObserver()
        // Rows that came before the view are shown now.
        pendingLoad?.let {
            pendingLoad = null
            audioReviewDetailLoadData(list, it)
        }
    }

    /**
     * Registers with MediaManager and the download presenter only while visible, so
     * didStatusChanged and the download callbacks reach this fragment only in that state.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        if(visible){
            MediaManager.sharedInstance().addListener(this)
            downloadPresenter.addListener(this)
        }else{
            MediaManager.sharedInstance().removeListener(this)
            downloadPresenter.removeListener()
        }
    }

    /**
     * Set true when a collect or like tap sends a request and reset by the matching result or
     * failure observer. While either is true, further taps of that kind return at once.
     */
    private var isFavRequest = false
    private var isLikeRequest = false

    // The isDetail of rows that came before the view, shown in onViewCreated.
    private var pendingLoad: Boolean? = null

    /**
     * Rows that come before the view exists (the pager makes it later than a quick answer) are
     * kept and shown once it is made. The list passed in becomes the baseline that
     * onClickAbstractBack restores and that getPageInfo reads.
     */
    fun audioReviewDetailLoadData(dataSource: java.util.ArrayList<ReviewPlayerDetailBean>,isDetail:Boolean){
        list = dataSource
        if(!isViewInitialized()) {
            pendingLoad = isDetail
            return
        }
        // Only reached once the view exists, so the adapter and recyView are ready here.
        reViewAdapter?.setData(dataSource)
        // Looks up any stored download for the current liveUrl so the header row shows its
        // progress as soon as the rows appear.
        viewModel?.audioDetail?.let {
            updateDownload(downloadPresenter.getAudioByUrl(it.liveUrl))
        }
        viewModel?.topicId?.let {
            var params: HashMap<String, Any?> = HashMap()
            // Reports a reward action for the topic, with the topic id passed as a string.
            params["actionType"] = 2
            params["topicId"] = StringUtils.getStringData(it)
            RewardManager.getInstance().doRewardAction(params)
        }
        recyView.scrollToPosition(0)
        // Page-loaded reporting happens only for the detail load, not for other loads that pass
        // false.
        if(isDetail)
            pageLoaded(true)
    }
    /**
     * Replaces the rows with a single empty bean. When the view does not exist yet, nothing is
     * kept for later, unlike a successful load.
     */
    fun audioReviewDetailLoadFailure(){
        if(!isViewInitialized()) return
        val bean = ReviewPlayerDetailBean()
        val sList = ArrayList<ReviewPlayerDetailBean>()
        sList.add(bean)
        reViewAdapter?.setData(sList)
    }
    private fun initObserver(){
        viewModel?.likeFailure?.observe(viewLifecycleOwner,Observer {
            isLikeRequest = false
        })
        viewModel?.ldLikeTopic?.observe(viewLifecycleOwner,Observer {
            isLikeRequest = false
            // The result map carries the new like flag and count, which are written into
            // audioDetail before the host is told and the favorites row is repainted.
            viewModel?.audioDetail?.isLike = it?.get("isLike") as Int?
            viewModel?.audioDetail?.likeCount = it?.get("likeCount") as Int?
            detailListener?.let {
                it.likeStateChange(viewModel?.audioDetail?.isLike == 1)
            }
            updateFavorites()
        })
        viewModel?.collectFailure?.observe(viewLifecycleOwner,Observer {
            isFavRequest = false
        })
        viewModel?.ldCollectData?.observe(viewLifecycleOwner,Observer {
            isFavRequest = false
            // Same flow as the like result, using the collect keys.
            viewModel?.audioDetail?.isFavorited = it?.get("isCollect") as Int?
            viewModel?.audioDetail?.collectCount = it?.get("collectCount") as Int?
            detailListener?.let {
                it.collectStateChange(viewModel?.audioDetail?.isFavorited == 1)
            }
            updateFavorites()
        })
    }
    /**
     * Finds the first FAVORITES row in the baseline list and repaints only that position with a
     * fresh bean wrapping the current audioDetail. For rows [HEAD, FAVORITES, RECOMMEND] the
     * position is 1. If no FAVORITES row exists, nothing is redrawn.
     */
    private fun updateFavorites(){
        var index = 0
        var positon = -1
        if (list.size > 0){
            while (index < list.size){
                val bean = list.get(index)
                if(bean.reviewPlayType == REVIEW_PLAYER_DETAIL_FAVORITES){
                    positon = index
                    break
                }
               index++
            }
        }
        if(positon != -1){
            val upBean = ReviewPlayerDetailBean(viewModel?.audioDetail, REVIEW_PLAYER_DETAIL_FAVORITES)
            reViewAdapter?.notifyItemChanged(upBean,positon)
        }
    }

    /**
     * Lets the host push like state in. The count string is parsed with NumberUtil.stoi before the
     * favorites row is repainted.
     */
    fun updateLikeState(isLike:Boolean,likeCount:String){
        viewModel?.audioDetail?.let {
            it.isLike = if(isLike) 1 else 0
            it?.likeCount = NumberUtil.stoi(likeCount)
        }
        updateFavorites()
    }

    /**
     * Same as updateLikeState for the collect flag and count.
     */
    fun updateCollectState(isCollect:Boolean,collectCount:String){
        viewModel?.audioDetail?.let {
            it.isFavorited = if(isCollect) 1 else 0
            it?.collectCount = NumberUtil.stoi(collectCount)
        }
        updateFavorites()
    }

    override fun onDownloadUpdate(item: AudioTable?, map: HashMap<String, AudioTable>?) {
        // The download callbacks fire for every task the presenter tracks, so each update is
        // filtered before it repaints the header row. The check compares the item's own liveUrl
        // with its own shareUrl and with the url of the audio on screen.
        if(viewModel?.audioDetail != null && item?.liveUrl == item?.shareUrl && item?.liveUrl == viewModel?.audioDetail?.liveUrl){
            updateDownload(item)
        }
    }

    override fun onStatusUpdate(audio: AudioTable?, map: HashMap<String, AudioTable>?) {
        if(viewModel?.audioDetail != null && audio?.liveUrl == audio?.shareUrl && audio?.liveUrl == viewModel?.audioDetail?.liveUrl){
            updateDownload(audio)
        }
    }
    /**
     * Rewrites the download fields on audioDetail and repaints the header, which is assumed to sit
     * at position 0. Nothing happens while the adapter has no rows.
     */
    private fun updateDownload(audio : AudioTable?){
        audio?:return
        if(reViewAdapter?.datas?.isEmpty() == true){
            return
        }
        // status 5: the download has finished
        if(audio?.downloadStatus == 5){
            viewModel?.audioDetail?.isDownLoaded = true
            viewModel?.audioDetail?.downloadProgress = "已缓存"
        }else{
            viewModel?.audioDetail?.isDownLoaded = false
            // The progress is truncated to a whole percent, so 42.7 shows as "42%".
            viewModel?.audioDetail?.downloadProgress =  "${audio?.progress?.toInt()}%"
        }
        var downloadBean = ReviewPlayerDetailBean(viewModel?.audioDetail,REVIEW_PLAYER_DETAIL_HEAD)
        reViewAdapter?.notifyItemChanged(downloadBean,0)
    }
    override fun onClickAudioPlay(audioDetail: AudioDetail?) {
        audioDetail?:return
        // Each analytics field falls back to an empty string. The producer tries author_name, then
        // author_info.nick, then producer.
        var mTopicId = audioDetail?.topicId ?:""
        var mSubject = audioDetail?.subject ?:""
        var mProducer = audioDetail?.author_name?:audioDetail?.author_info?.nick?:audioDetail?.producer?:""
        var mType = audioDetail?.getAnalysisContentType()?:""
        // A blank content type is reported as "audio".
        if(mType.isBlank()){
            mType = "audio"
        }
        QuickTrackingManager.trackHomeClick(QtTopicMapper.create(
            mTopicId,
            mSubject,
            mProducer,
            mType,
            audioDetail.postTime,
            audioDetail.isNews
        ), QtPageInfo.articleDetails())
        // Plays a one-item list built from the tapped detail, with the author fields copied over
        // from the detail.
        val list = arrayListOf<PlayListItem>()
        val playItem = ConvertHelper.convertToItem(audioDetail)
        playItem.author_id = audioDetail.author_id
        playItem.author_name = audioDetail.author_name
        list.add(playItem)
        MediaManager.sharedInstance().tryPlay(VoiceAgent().apply{
            playList = list
            playPosition = 0
            QtPlayPage.applyArticleDetails(this)
        })
    }

    override fun onClickAudioItem(audioDetail: AudioDetail?) {
        audioDetail?.let {
            // A topicType of 10 routes to the album detail page, and any other value routes to the
            // audio detail page. The same three ids are passed to either route.
            var interCeptor = ARouter.getInstance().build(if(NumberUtil.stoi(audioDetail.topicType) == 10){
                "/content/toAudioAlbumDetail"
            }else{
                "/app/toAudioDetailNew"
            }).withString("phId", audioDetail.phId)
                .withString("topicId", audioDetail.topicId)
                .withString("topicType", audioDetail.topicType)
                .navigation()
            // The router returns Any, so only a Fragment result replaces this page. Any other
            // result is dropped.
            if(interCeptor is Fragment){
                popAndPushFragment(interCeptor)
            }
        }
    }
    override fun onClickAudioItemMore(reviewPlayerDetailBean: ReviewPlayerDetailBean?) {
        reviewPlayerDetailBean?.let {
            // Album rows open the related-album list from the view model's recommendDetail. Every
            // other row type opens the related-clip list for the current audio.
            if(it.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ALBUM){
                var list = viewModel?.recommendDetail?.relatedAlbum?.list
                popAndPushFragment(RelateMoreAlbumFragment.newInstance(list))
            }else{
                popAndPushFragment(RelateMoreClipFragment.newInstance(viewModel?.audioDetail))
            }
        }
    }

    override fun onClickCollapse() {
        recyView.scrollToPosition(0)
    }

    /**
     * Opens a one-image pager. A null url is passed through StringUtils.getStringData first.
     */
    override fun onClickWebImage(url: String?) {
        var sList = ArrayList<String>()
        sList.add(StringUtils.getStringData(url))
        ImagePagerFragment.Builder()
            .setPagerPosition(0)
            .setUrls(sList)
            .create()
            .run {
                this@AudioReviewPlayerDetailFragment.pushFragment(this)
            }
    }
    override fun onClickDownload() {
        if(viewModel?.audioDetail == null){
            return
        }
        // toggleTask receives a freshly converted record, so its liveUrl is what ties later
        // progress callbacks back to this page.
        val audio = convert(viewModel?.audioDetail)
        downloadPresenter.toggleTask(audio)
    }

    override fun onClickPublisher() {
        var userId =  viewModel?.audioDetail?.author_info?.user_id
        // Taps on a publisher with a blank or missing user id are ignored.
        if(!userId.isNullOrBlank()){
            ParentBrandHomeFragment.newInstance().setUserId(NumberUtil.stol(userId)).let {
                pushFragment(it)
            }
        }
    }

    override fun onClickLike() {
        if (isLikeRequest) {
            return
        }
        isLikeRequest = true
        viewModel?.audioDetail?.let {
            // Sends the opposite of the current state: 1 becomes 0, and 0 or any other value
            // becomes 1.
            val like = if (it.isLike == 1) 0 else 1
            viewModel?.likeAudio(like)
        }
    }

    override fun onClickCollect() {
        if (isFavRequest) {
            return
        }
        isFavRequest = true
        viewModel?.audioDetail?.let {
            val collect = if (it.isFavorited == 1) 0 else 1
            viewModel?.clickCollectTopic(collect)
        }
    }

    override fun onClickSplitPlay(reviewSplitItemBean: ReviewSplitBean.ReviewSplitItemBean?) {
        // The split's start point is stored on audioDetail before any playback choice is made.
        viewModel?.audioDetail?.startTime = NumberUtil.stod(reviewSplitItemBean?.startPoint)

        // There are three cases. The same audio playing gets a seek. The same audio paused gets a
        // seek and then a resume. Any other audio starts a new one-item list. The start point is
        // parsed as a double and truncated, so "12.9" seeks to 12.
        if (VoiceAgent.isSame(viewModel?.phId)) {
            if (VoiceAgent.isPlay(viewModel?.phId)) {
                NumberUtil.stod(
                    reviewSplitItemBean?.startPoint
                )?.let {
                    MediaManager.sharedInstance().seek(it.toLong())
                }
            } else {
                NumberUtil.stod(
                    reviewSplitItemBean?.startPoint
                )?.let {
                    MediaManager.sharedInstance().seek(it.toLong())
                }
                MediaManager.sharedInstance().resume()
            }
        } else {
            var playList = ArrayList<PlayListItem>()
            playList.add(ConvertHelper.convertToItem(viewModel?.audioDetail).apply {
                author_id = viewModel?.audioDetail?.author_info?.user_id
                author_name = viewModel?.audioDetail?.author_info?.nick
            })
            MediaManager.sharedInstance().play(VoiceAgent().apply {
                this.playList = playList
                playPosition = 0
            })
        }
    }

    override fun onClickAbstractClick() {
        // Nothing happens when the user is not logged in. VIP users get the abstract view, and
        // others are shown the VIP prompt.
        if (UserCenter.instance.checkLogin()) {
            var user = UserCenter.instance.user
            if (user.isVipRight) {
                var sList = ArrayList<ReviewPlayerDetailBean>()
                // Builds the abstract view from the first HEAD row only: the head, then one
                // ABSTRACT row per abstract item, then an ABSTRACT_END row when there are items.
                // The other rows are left out of the display, but the baseline list itself is not
                // changed.
                for (bean in list) {
                    if (bean.reviewPlayType != ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_HEAD) {
                        continue
                    }
                    bean.audioDetail.isOpenAbstract = true
                    sList.add(bean)

                    if (ListUtil.exist(bean.audioDetail?.abstractBean?.list)) {
                        bean.audioDetail?.abstractBean?.list!!.forEach {
                            with(ReviewPlayerDetailBean()) {
                                reviewPlayType = ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ABSTRACT
                                this.bean = it
                                sList.add(this)
                            }
                        }

                        with(ReviewPlayerDetailBean()) {
                            reviewPlayType =
                                ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ABSTRACT_END
                            sList.add(this)
                        }
                    }
                    break
                }

                reViewAdapter?.setData(sList)

            } else {
                // The prompt's listener is a standalone class, so its tap does not depend on this
                // fragment.
                var rightFragment = AbstractVipFragment.newInstance()
                rightFragment.listener = AudioReviewPlayerDetailFragmentOnClickAbstractClickClosure()
                rightFragment.showAllowingStateLoss(mContext)

            }
        }

    }

    override fun onClickAbstractClickItemPlay(abstractItemBean: AbstractItemBean) {
        var data = MediaManager.sharedInstance().mediaContext
        data?.let {
            // When this audio is already playing, the seek happens at once. Otherwise playback is
            // resumed or started, and the seek follows 300 ms later on the view's handler. Nothing
            // happens when mediaContext is null.
            if (it?.mediaStatus != null && it?.mediaStatus!!.isPlay && VoiceAgent.isSame(viewModel?.phId)) {
                MediaManager.sharedInstance().seek(NumberUtil.stol(abstractItemBean.startTime))
            } else {
                if (VoiceAgent.isSame(viewModel?.phId)) {
                    // The same audio is played again through the agent already held by the media
                    // context.
                    MediaManager.sharedInstance().play(it.mediaAgent)
                } else {
                    var playList = ArrayList<PlayListItem>()
                    playList.add(ConvertHelper.convertToItem(viewModel?.audioDetail).apply {
                        author_id = viewModel?.audioDetail?.author_info?.user_id
                        author_name = viewModel?.audioDetail?.author_info?.nick
                    })
                    MediaManager.sharedInstance().play(VoiceAgent().apply {
                        this.playList = playList
                        playPosition = 0
                    })
                }
                // seek once playback has had time to start
                mView.postDelayed({
                    MediaManager.sharedInstance().seek(NumberUtil.stol(abstractItemBean.startTime))
                }, 300)
            }
        }

    }

    override fun onClickAbstractClickItemArrow(abstractItemBean: AbstractItemBean) {
        // Toggles the item's expanded state and redraws the whole list, because the item's row
        // position is not tracked here.
        abstractItemBean.isClose = !abstractItemBean.isClose
        reViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears the abstract flag on the first HEAD row and shows a copy of the baseline list, which
     * undoes the abstract view.
     */
    override fun onClickAbstractBack() {
        var sList = ArrayList<ReviewPlayerDetailBean>()
        for (bean in list) {
            if (bean.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_HEAD) {
                bean.audioDetail.isOpenAbstract = false
                break
            }
        }
        sList.addAll(list)

        reViewAdapter?.setData(sList)
    }

    /**
     * Repaints the first RECOMMEND row found in the baseline list so that its play state follows
     * the player.
     */
    private fun  updateRecommendStatus() {
        val bean = list.find {
            it.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_RECOMMEND
        }
        var index = if (bean == null) -1 else list.indexOf(bean)
        reViewAdapter?.notifyItemChanged(index)
    }

    /**
     * Called by MediaManager on playback status changes while this fragment is registered as a
     * listener.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        updateRecommendStatus()
    }

    /**
     * Fills page info from the first HEAD row. The owner id checks ownerId before brand_id, which
     * is the reverse of convert: ownerId "5" with brand_id "12" reports 5. The page title is set
     * only when the subject is non-empty.
     */
    override fun getPageInfo(): HashMap<String, Any> {
        var params = getDefaultPageInfo()
        var item = list.find {
            it.reviewPlayType == REVIEW_PLAYER_DETAIL_HEAD
        }
        if(item!=null && item.audioDetail!=null){
            if(!TextUtils.isEmpty(item.audioDetail.subject)){
                params.setString("page_title", item.audioDetail.subject)
            }
            params.setTopicId(NumberUtil.stol(item.audioDetail.topicId))
            params.setPhId(NumberUtil.stol(item.audioDetail.phId))
            if(NumberUtil.stol(item.audioDetail.ownerId)>0){
                params.setOwnerId(NumberUtil.stol(item.audioDetail.ownerId))
            }else if(NumberUtil.stol(item.audioDetail.brand_id)>0){
                params.setOwnerId(NumberUtil.stol(item.audioDetail.brand_id))
            }
        }
        return params
    }
}

/**
 * Handles the VIP prompt's tap by opening the stored VIP card link. Nothing happens if the link is
 * empty, the route does not return a Fragment, or there is no current activity.
 */
class AudioReviewPlayerDetailFragmentOnClickAbstractClickClosure : AbstractVipFragment.AbstractVipListener {
    override fun onClickAbstractVip() {
        // The link comes from shared preferences under "vipCardLink" and is passed to the link
        // page with flags marking it as a common VIP link.
        val vipCardLink: String? = SPUtil.readString("vipCardLink")
        if (!TextUtils.isEmpty(vipCardLink)) {
            val fragment: Any? =
                ARouter.getInstance().build("/app/toLink")
                    .withString("url", vipCardLink)
                    .withBoolean("isCommon", true)
                    .withBoolean("isVipLink", true)
                    .navigation()
            val frag: Fragment? = fragment as? Fragment
            if (frag != null) {
                val currentActivity: Activity? = AppManager.getInstance().currentActivity
                if (currentActivity != null) {
                    currentActivity.pushFragment(frag)
                }
            }
        }
    }
}
