/*
 * Shows a full-screen player page for the audio item that the global MediaManager is playing. It
 * keeps an AudioReviewFullPlayerView and a pager of child fragments in step with playback. The
 * pager holds a detail tab, a list tab only for multi-item playlists, and a comment tab, and all
 * of them share one AudioReviewViewModel. onCreate starts or switches playback, and onCreateView
 * builds the view, registers for media callbacks and asks the view model to load page data. The
 * view model reports results back through audioReviewDetailLoadData and
 * audioReviewCommentLoadData, while media callbacks refresh the view and trigger reloads when the
 * topic changes. mFullPlayView is lateinit, so any code that touches it depends on onCreateView
 * having run first.
 */
package org.velbevik.player.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.dialog.CommentaryDeleteDialog
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.quicktracking.QtDetailTrackHelper
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.AVListeningLogManager
import com.belnoro.android.base.utils.CloseTimeLeftManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.ProgressIntervalUtil
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.audioclip.ui.AudioClipFragment
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.newliveroom.listener.PlayerListener
import org.velbevik.player.listener.AudioReviewViewListener
import org.velbevik.player.presenter.FullPlayerPresenter
import org.velbevik.player.ui.adapter.AudioPlayerPagerAdapter
import org.velbevik.player.ui.view.AudioReviewFullPlayerView
import org.velbevik.player.viewmodel.AudioReviewViewModel
import org.velbevik.topic.model.TopicModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own listener for media events, view clicks, the sleep timer, the child
 * fragments and the view model, so each callback below is reached from one of those sources.
 */
class AudioReviewFullPlayerFragment : BaseFragment<FullPlayerPresenter>(), IMediaListener,
    AudioReviewViewListener,
    CloseTimeLeftManager.StopPlayerTimerListener, PlayerListener, AudioCommentFragment.OnLifeCycleListener,
    AudioReviewPlayerDetailFragment.AudioReviewPlayerDetailListener,
    AudioPlayerListFragment.AudioPlayerListListener,
    AudioReviewViewModel.AudioReviewViewModelListener {
    /**
     * This adapter is replaced whenever changeMenuItem rebuilds the tabs, and the old one has
     * clearFragments called on it first.
     */
    private var audioPlayerPagerAdapter: AudioPlayerPagerAdapter? = null
    /**
     * The current comment tab. observeBarCommentCount compares against this field by identity, so
     * a retry chain started for an older instance stops once this is reassigned.
     */
    private var commentaryModuleListFragment: AudioCommentFragment? = null
    /**
     * This is replaced on every tab rebuild, so callers must go through the field each time rather
     * than keep a reference.
     */
    internal var detailFragment: AudioReviewPlayerDetailFragment? = null
    /**
     * Assigned only when a list tab is built, that is, when isAlbum is true at build time.
     */
    private var listFragment: AudioPlayerListFragment? = null
    private var mDialog: Dialog? = null
    /**
     * When positive, didProgressChanged pauses playback once the position reaches this time and
     * then resets it to 0. Zero turns the check off.
     */
    private var mEndTime = 0.0

    internal lateinit var mFullPlayView: AudioReviewFullPlayerView

    /**
     * Throttles didProgressChanged so that the view is redrawn at most once per interval accepted
     * by isProgressIntervalEnough(1).
     */
    private val progressIntervalUtil = ProgressIntervalUtil()

    /**
     * Created in onCreate and used only by onClickDelete to delete the topic.
     */
    private var topicModel: TopicModel? = null
    /**
     * topicId, phId and topicType hold the ids copied from the view model after a successful
     * detail load. showMenuTopInfo uses them to reload when the playlist shrinks. tryPlayAudio
     * reads phId in onCreate, so a caller must set it before the fragment is created.
     */
    var topicId: String? = null
    var phId: String? = null
    var topicType: String? = null
    /**
     * True when the playlist has more than one entry. It picks the tab layout, detail/list/comment
     * versus detail/comment, so the comment tab sits at index 2 or index 1.
     */
    private var isAlbum = false

    /**
     * Read from the arguments in onCreate and defaults to true. When true, a paused current item
     * is resumed on entry.
     */
    private var needForcePlay = true//  设置进来是否要强制播放

    /**
     * Scoped to this fragment and handed to the detail and comment fragments, so all three share
     * one set of ids and loaded data.
     */
    internal val viewModel: AudioReviewViewModel by lazy {
        ViewModelProvider(this)[AudioReviewViewModel::class.java]
    }

    var actionName: String? = null
    var originAlbumPhId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created first because the click handlers call into it.
        mPresenter = FullPlayerPresenter(mContext)
        topicModel = TopicModel()
        arguments?.let {
            needForcePlay = it.getBoolean("needForcePlay", true)
        }
        // Registered here and unregistered in onDestroy, so events keep arriving across view
        // recreation while the fragment exists.
        EventBus.getDefault().register(this)
        // This runs before any view exists, so it only talks to MediaManager.
        tryPlayAudio()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view must exist before initUI and setTimeOff, because both write to mFullPlayView.
        mFullPlayView = AudioReviewFullPlayerView(requireContext())
        initUI()
        // Registration comes after initUI, so media callbacks find the pager fragments already
        // built. The listener is removed in onDestroyView.
        MediaManager.sharedInstance().addListener(this)
        setTimeOff()
        // Pushes the current playlist into the freshly built view instead of waiting for the next
        // media callback.
        MediaManager.sharedInstance().mediaContext?.let { didPlayListChanged(it) }
        return mFullPlayView
    }

    override fun onDestroyView() {
        // Ends page tracking before the base class tears down the view.
        QtDetailTrackHelper.pageEnd()
        super.onDestroyView()
        // This cleanup mirrors onCreateView and setTimeOff: it unbinds the view, detaches from
        // MediaManager and clears the timer listener, so no callback reaches a dead view.
        mFullPlayView.unbind()
        MediaManager.sharedInstance().removeListener(this)
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mDialog?.dismiss()
    }

    /**
     * Toggles the view's visibility. On becoming visible, it restarts page tracking with the
     * current item, which may be null when nothing or a non-PlayListItem is playing.
     */
    override fun onSupportVisible(isSupportVisible: Boolean) {
        mFullPlayView.toggleVisible(isSupportVisible)
        if (isSupportVisible) {
            val item = MediaManager.sharedInstance().mediaContext?.currentMediaInfo as? PlayListItem
            QtDetailTrackHelper.pageStart(item)
            QtDetailTrackHelper.setPageProperty(item)
        } else {
            QtDetailTrackHelper.pageEnd()
        }
    }

    @Subscribe
    fun onEventMainThread(bean: MyEventBean) {
        // Event type 53 re-runs the playlist refresh with the current media context, type 58
        // reloads page data, and every other type is ignored.
        if (bean.type == 53) {
            didPlayListChanged(MediaManager.sharedInstance().mediaContext)
        } else if (bean.type == 58) {
            viewModel.loadPlayerPageData()
        }
    }

    /**
     * Chooses between switching to phId and resuming. With a current PlayListItem, a new
     * VoiceAgent for phId is toggled only when phId is positive, VoiceAgent.isSame(phId) is false
     * and phId differs from the item's id. For example, phId "123" against a current item 456
     * switches tracks. Otherwise a paused item is resumed when needForcePlay is set. When nothing
     * usable is playing, the phId agent is always toggled.
     */
    private fun tryPlayAudio() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            val item = mediaContext.currentMediaInfo as PlayListItem
            val agent = VoiceAgent()
            agent.phIds = phId
            val mediaAgent = agent as MediaAgent
            // The agent passes through QtPlayPage.applyArticleDetails before it is handed to
            // toggle.
            QtPlayPage.applyArticleDetails(mediaAgent)
            if (NumberUtil.stringToInt(phId) > 0 && !VoiceAgent.isSame(phId) && NumberUtil.stringToLong(
                    phId
                ) != item.phId
            ) {
                MediaManager.sharedInstance().toggle(mediaAgent)
                // Returning here skips the resume check below, because toggling the new agent
                // already starts it.
                return
            }
            // mediaStatus is null-checked before isPlay is read.
            if (null != mediaContext.mediaStatus && !mediaContext.mediaStatus.isPlay && needForcePlay) {
                MediaManager.sharedInstance().toggle()
            }
        } else {
            val agent = VoiceAgent()
            agent.phIds = phId
            val mediaAgent = agent as MediaAgent
            QtPlayPage.applyArticleDetails(mediaAgent)
            MediaManager.sharedInstance().toggle(mediaAgent)
        }
    }

    private fun setTimeOff() {
        // Shows the timer state held right now and registers for later changes. onClickTimeOff
        // calls this again when its dialog closes.
        mFullPlayView.setTimeOff(CloseTimeLeftManager.getInstance().timeOffBean)
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this)
    }


    private fun initUI() {

        val mediaContext = MediaManager.sharedInstance().mediaContext
        // Only a PlayListItem seeds the view model ids and starts a load. Otherwise the page waits
        // for didPlayListChanged.
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            val item = mediaContext.currentMediaInfo as PlayListItem
            val playList = mediaContext.mediaAgent.playList
            // For example, a playlist of 3 gives isAlbum true and the tabs detail, list and
            // comment, while a playlist of 1 gives detail and comment.
            isAlbum = playList.size > 1
            val resTopicId = "${item.topicId}"
            val resPhId = "${item.getPhId()}"
            val resTopicType = "${item.topicType}"

            viewModel.phId = resPhId
            viewModel.topicId = resTopicId
            viewModel.topicType = resTopicType
            viewModel.loadPlayerPageData()

        }
        viewModel.mlistener = this
        // The observer is tied to viewLifecycleOwner, so it stops with the view. Audio info is
        // applied only while the page is visible, but updateState runs on every emission.
        viewModel.getAudioInfo.observe(viewLifecycleOwner) {
            if (isSupportVisible()) {
                mFullPlayView.setAudioInfo(it)
            }
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                mFullPlayView.updateState(mediaContext.currentMediaInfo as PlayListItem)
            }
        }


        val fragments = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        //详情
        detailFragment = AudioReviewPlayerDetailFragment.newInstance(viewModel)
        detailFragment?.detailListener = this
        fragments.add(detailFragment!!)
        titleList.add("详情")
        if (isAlbum) {
            //列表
            titleList.add("列表")
            listFragment = AudioPlayerListFragment.newInstance()
            // The list fragment gets the bar's bottom position as its header height, so its
            // content starts below the bar.
            listFragment?.headerHeight = mFullPlayView.getBarViewBottom()
            listFragment?.listListener = this
            fragments.add(listFragment!!)
        }

        //评论
        titleList.add("评论")
        commentaryModuleListFragment =
            AudioCommentFragment.newInstance(viewModel)
        commentaryModuleListFragment?.setListener(this)
        // Computed from the current playback state. didStatusChanged recomputes it on every status
        // change.
        commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
        val curMediaItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        if (curMediaItem != null) {
            commentaryModuleListFragment?.isVipMedia = curMediaItem.isVipAudio
        }
        fragments.add(commentaryModuleListFragment!!)
        // Uses childFragmentManager, so the tab fragments belong to this fragment.
        audioPlayerPagerAdapter = AudioPlayerPagerAdapter(childFragmentManager, fragments, titleList)

        mFullPlayView.initBottomSheet(isAlbum, audioPlayerPagerAdapter)
        mFullPlayView.setViewListener(this)

        // The observer is attached after 500 ms once the comment fragment has been added. If it is
        // not yet added, the check is repeated while that fragment is still the current one.
        observeBarCommentCount(commentaryModuleListFragment)
    }

    private fun observeBarCommentCount(fragment: AudioCommentFragment?) {
        // Each attempt waits 500 ms. The view != null check stops retries once this fragment's
        // view is gone, and the identity check stops them once changeMenuItem has installed a
        // newer comment fragment, which starts its own chain.
        mFullPlayView.postDelayed({
            if (fragment != null && fragment === commentaryModuleListFragment) {
                if (fragment.isAdded) {
                    fragment.observeCommentCount(this) {
                        it?.let {
                            mFullPlayView.updateCommentCount(it.toInt())
                        }
                    }
                } else if (view != null) {
                    observeBarCommentCount(fragment)
                }
            }
        }, 500)
    }


    /**
     * The view model calls this after a detail load. On success it updates the current item, or a
     * blank PlayListItem when nothing usable plays, so the edits then touch only that throwaway.
     * It then refreshes the view and caches the ids. On failure it sends the failure to both the
     * detail tab and the view.
     */
    override fun audioReviewDetailLoadData(
        dataSource: ArrayList<ReviewPlayerDetailBean>,
        isSuccess: Boolean,
        reset: Boolean
    ) {
        if (isSuccess) {
            var curMediaItem = PlayListItem()
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                curMediaItem = mediaContext.currentMediaInfo as PlayListItem
            }
            if (isSupportVisible()) {
                QtDetailTrackHelper.pageStart(curMediaItem)
                QtDetailTrackHelper.setPageProperty(curMediaItem)
            }

            viewModel.audioDetail?.let {
                // brand_id wins over ownerId when both are non-blank. For example, brand_id ""
                // with ownerId "77" sets brandId to 77, and when both are blank brandId is left
                // unchanged.
                when {
                    it.brand_id?.isNotBlank() == true -> curMediaItem.brandId =
                        NumberUtil.stringToLong(it.brand_id)
                    it.ownerId?.isNotBlank() == true -> curMediaItem.brandId =
                        NumberUtil.stringToLong(it.ownerId)
                }
                curMediaItem.programId = NumberUtil.stringToLong(it.programId)
                // The brand counts as followed only when isFavoriteProgram is exactly 1.
                curMediaItem.setBrandFavorite(it.brand_info?.isFavoriteProgram == 1)
                mFullPlayView.updateBrandFavorite(curMediaItem)
            }

            //是否已删除
            if (viewModel.isDelete && curMediaItem.isUploadAudioLog) {
                AVListeningLogManager.INSTANCE.uploadAvPlayLog()
            }
            mFullPlayView.setAudioTextVisible(curMediaItem.audioText != null && !TextUtils.isEmpty(curMediaItem.audioText!!.getUrl()))
            mFullPlayView.setDeleteVisible(viewModel.isDelete)
            // These cached ids are what showMenuTopInfo reloads with if the playlist later shrinks
            // under the same topic.
            topicId = viewModel.topicId
            topicType = viewModel.topicType
            phId = viewModel.phId
            mFullPlayView.updateDetail(viewModel.audioDetail)

            detailFragment?.audioReviewDetailLoadData(dataSource, reset)
        } else {
            detailFragment?.audioReviewDetailLoadFailure()
            mFullPlayView.detailLoadFailure()
        }
    }
    override fun audioReviewCommentLoadData(
        dataSource: ArrayList<Reply>,
        reset: Boolean,
        isSuccess: Boolean
    ) {
        // Comment results go to the comment tab unchanged.
        commentaryModuleListFragment?.audioReviewCommentLoadData(dataSource, reset, isSuccess)
    }

    override fun audioReviewLoadingData() {
        mFullPlayView.showLoading()
    }

    private fun setPlayTime(mediaContext: MediaContext) {
        mFullPlayView.setPlayProgress(mediaContext)
    }

    /**
     * Redraws the list with only the PlayListItems marked showable. The current item's index is
     * looked up in that filtered list, so it is -1 when the current item is hidden. A new topicId
     * triggers a full reload, except for INTELLIGENT_VOICE items. For example, view-model topic
     * "10" and item topic 11 reload, while a matching topic only rechecks the tab layout.
     */
    override fun didPlayListChanged(mediaContext: MediaContext) {
        mDialog?.dismiss()
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            val playList = mediaContext.mediaAgent.playList
            val list =  playList.filter {
                it is PlayListItem && it.isCanShowInPlayList}
            mFullPlayView.update(list , list.indexOf(playListItem), MediaManager.sharedInstance().speed)
            mFullPlayView.setPlayStatus(mediaContext, getTotalTime(mediaContext))

            val resTopicId = """${playListItem.topicId}"""
            val resPhId = """${playListItem.getPhId()}"""
            val resTopicType = """${playListItem.topicType}"""

            if (!TextUtils.equals(viewModel.topicId, resTopicId) && playListItem.audioType != PlayListItem.AudioType.INTELLIGENT_VOICE) {
                viewModel.phId = resPhId
                viewModel.topicId = resTopicId
                viewModel.topicType = resTopicType
                viewModel.brandId = "${playListItem.brandId}"
                viewModel.loadPlayerPageData()

                //检查是否是单节列表
                showMenuTopInfo(mediaContext, false)
                val playList = mediaContext.mediaAgent.playList
                isAlbum = playList.size > 1
                return
            }
            showMenuTopInfo(mediaContext, true)
        }
    }

    /**
     * 是否是多集列表
     *
     * @param mediaContext
     * @param isFlag       是否为同一话题但列表变化了的情况
     */
    private fun showMenuTopInfo(mediaContext: MediaContext, isFlag: Boolean) {
        // Rebuilds the tabs only when the album state flips. More than one item while not an album
        // adds the list tab, and exactly one item while an album removes it. Any other case, such
        // as an empty playlist, leaves the tabs unchanged.
        val playList = mediaContext.mediaAgent.playList
        if (playList.size > 1 && !isAlbum) {
            changeMenuItem(true)
        } else if (mediaContext.mediaAgent.playList.size == 1 && isAlbum) {
            changeMenuItem(false)
            // When the topic is the same but the list shrank, the page returns to the first tab
            // and reloads with the ids cached from the last successful detail load. isAlbum itself
            // is updated by changeMenuItem.
            if (isFlag) {
                //返回第一个
                mFullPlayView.viewPager.setCurrentItem(0)
                viewModel.phId = """${phId}"""
                viewModel.topicId = """${topicId}"""
                viewModel.topicType = """${topicType}"""
                viewModel.loadPlayerPageData()
            }
        }
    }

    /**
     * Builds a fresh detail fragment, an optional list fragment and a comment fragment, in the
     * same order as initUI. The old adapter's fragments are cleared before the new adapter goes to
     * initBottomSheet, and comment-count observation restarts for the new comment fragment.
     */
    private fun changeMenuItem(isAlbum: Boolean) {
        this.isAlbum = isAlbum
        val titleList = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        detailFragment  =
            AudioReviewPlayerDetailFragment.newInstance(viewModel)
        detailFragment?.detailListener = this
        fragments.add(detailFragment!!)
        titleList.add("详情")
        if (isAlbum) {
            titleList.add("列表")
            listFragment = AudioPlayerListFragment.newInstance()
            listFragment?.listListener = this
            listFragment?.headerHeight = mFullPlayView.getBarViewBottom()
            fragments.add(listFragment!!)
        }
        titleList.add("评论")
        commentaryModuleListFragment =
            AudioCommentFragment.newInstance(viewModel)
        commentaryModuleListFragment?.setListener(this)
        commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
        val curMediaItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        if (curMediaItem != null) {
            commentaryModuleListFragment?.isVipMedia = curMediaItem.isVipAudio
        }
        fragments.add(commentaryModuleListFragment!!)
        audioPlayerPagerAdapter?.clearFragments()
        audioPlayerPagerAdapter =
            AudioPlayerPagerAdapter(childFragmentManager, fragments, titleList)

        mFullPlayView.initBottomSheet(isAlbum, audioPlayerPagerAdapter)
        observeBarCommentCount(commentaryModuleListFragment)
    }


    /**
     * Every status change redraws play state and total time. States 4097 and 4102 also run the
     * full playlist refresh. Progress is redrawn only once the position is above 0, and the
     * comment time-point flag is recomputed each time.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        mFullPlayView.setPlayStatus(mediaContext, getTotalTime(mediaContext))
        if (mediaContext.mediaStatus.state == 4097 || mediaContext.mediaStatus.state == 4102) {
            didPlayListChanged(mediaContext)
        }
        if (mediaContext.mediaStatus.time > 0) {
            setPlayTime(mediaContext)
        }

        commentaryModuleListFragment?.isCommentTimePoint = getIsCommentTimePoint()
    }

    /**
     * A positive liveDuration takes precedence over duration, and the result is never shorter than
     * the current position. For example, liveDuration 0, duration 300 and time 310 give 310.
     */
    private fun getTotalTime(mediaContext: MediaContext): Double {
        val time: Double =
            if (mediaContext.mediaStatus.liveDuration > 0) mediaContext.mediaStatus.liveDuration else mediaContext.mediaStatus.duration

        return Math.max(mediaContext.mediaStatus.time, time)
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        // Throttled calls return before any work, including the end-time check.
        if (!progressIntervalUtil.isProgressIntervalEnough(1)) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            setPlayTime(mediaContext)

            // 播放到设定的结束时间后暂停
            if (mEndTime > 0 && mediaContext.mediaStatus.time >= mEndTime) {
                MediaManager.sharedInstance().pause()
                mEndTime = 0.0
            }
            val curMediaItem = mediaContext.currentMediaInfo as PlayListItem
            mFullPlayView.setAudioTextVisible(curMediaItem?.audioText != null && !TextUtils.isEmpty(curMediaItem.audioText!!.getUrl()))
        }
    }

    //关注
    override fun onClickFavorite() {
        // Without a login nothing is sent. checkLogin decides what the user sees.
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        // On success, the current PlayListItem is marked favorite and the view is refreshed. When
        // no such item exists, the view receives a blank item instead.
        mPresenter.favoriteBrand(object : AjCallback<String>() {
            override fun onResponse(content: String?) {
                super.onResponse(content)
                var curMediaItem = PlayListItem()
                val mediaContext = MediaManager.sharedInstance().mediaContext
                if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                    curMediaItem = mediaContext.currentMediaInfo as PlayListItem
                    curMediaItem.setBrandFavorite(true)
                }
                mFullPlayView.updateBrandFavorite(curMediaItem)
                ToastUtil.showToast(mContext, "关注成功")
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // The server message is shown for every error code.
                ToastUtil.showToast(mContext, msg)
                // For this code the brand is treated as already followed, and the item is marked
                // favorite as it is on success. As on the success path, this cast is
                // type-checked.
                if (code == "100022") {
                    var curMediaItem = PlayListItem()
                    val mediaContext = MediaManager.sharedInstance().mediaContext
                    if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                        curMediaItem = mediaContext.currentMediaInfo as PlayListItem
                        curMediaItem.setBrandFavorite(true)
                    }
                    mFullPlayView.updateState(curMediaItem)
                }
            }
        })
    }

    override fun onClickTitle() {
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        // Replaces this page with the brand home. The program and brand ids fall back to 0 when
        // there is no current item.
        popAndPushFragment(ParentBrandHomeFragment.newInstance().setProgramId(item?.programId ?: 0L).setBrandId(item?.brandId ?: 0L))
    }

    override fun onClickCollapse() {
        // Collapsing the player simply closes this fragment.
        popFragment()
    }

    override fun onClickReport() {
        // The report dialog gets the current item's programId and topicId, or the defaults of a
        // blank PlayListItem when nothing usable is playing.
        if (UserCenter.getInstance().checkLogin()) {
            var curMediaItem = PlayListItem()
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (null != mediaContext && mediaContext.currentMediaInfo is PlayListItem) {
                curMediaItem = mediaContext.currentMediaInfo as PlayListItem
            }
            ReportDialog.newInstance(curMediaItem.programId, curMediaItem.topicId, "播放器")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }

    override fun onClickSpeed() {//倍速
        val fragment =
            PlaySpeedFragment.newInstance(MediaManager.sharedInstance().speed)
        // The chosen string is parsed to a float, and the button then reads the speed back from
        // MediaManager, so it shows the value the manager holds.
        fragment.setListener { speedStr -> //设置倍速
            MediaManager.sharedInstance().setSpeed(NumberUtil.stringToFloat(speedStr))
            mFullPlayView.updateSpeedButton(MediaManager.sharedInstance().speed)
        }
        fragment.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickTimeOff() { //定时
        val timeOffFragment = TimeOffFragment.newInstance()
        // When the timer dialog closes, setTimeOff runs again to show the new choice.
        timeOffFragment.setListener(object : TimeOffFragment.OnDismissDialogListener {
            override fun onDismiss() {
                setTimeOff()
            }
        })
        timeOffFragment.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickLast() {//前一首

        // Returns silently with no media context. Only a list of exactly one item shows the toast,
        // so an empty list still reaches playPrevious.
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return

        if (ListUtil.size(mediaContext.mediaAgent.playList) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是第一条")
            return
        }
        MediaManager.sharedInstance().playPrevious()
    }

    override fun onClickNext() {//下一首
        // Same rule as onClickLast: exactly one item shows the toast, and any other size goes to
        // playNext.
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        if (ListUtil.size(mediaContext.mediaAgent.playList) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是最后一条")
            return
        }
        MediaManager.sharedInstance().playNext()
    }

    override fun onClickShare() {

        val mediaContext = MediaManager.sharedInstance().mediaContext
        // The item is captured when the user taps, so the share-result and channel tracking below
        // refer to that item even if playback moves on.
        val item =
            if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) mediaContext.currentMediaInfo as PlayListItem else null
        mPresenter?.share(object : ShareCustomFragment.OnShareCompleteEventListener {
            override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                this@AudioReviewFullPlayerFragment.trackShare(shareChannel, shareStyle)
            }
        }, object : ShareCustomFragment.OnSharePlatformResultListener {
            override fun onSharePlatformResult(code: String?, share: Boolean) {
                QtDetailTrackHelper.shareResult(item, code, share)
            }
        }, object : ShareCustomFragment.OnShareChannelClickListener {
            override fun onShareChannelClick(code: String?) {
                QtDetailTrackHelper.shareClick(item)
            }
        })
    }


    override fun onClickDelete(){
        val  commentaryDeleteDialog = CommentaryDeleteDialog.newInstance(mContext)

        commentaryDeleteDialog.setOnConfirmListener{
            // The topic id string is parsed with NumberUtil, and the delete result goes to
            // AudioReviewFullPlayerFragmentDeleteCallback, which is given this fragment.
            topicModel?.topicDelete(NumberUtil.stringToLong(viewModel.topicId),AudioReviewFullPlayerFragmentDeleteCallback(this))
            ClickTracker.trackViewOnClick(it)
        }

        commentaryDeleteDialog.show()
    }

    override fun onClickPlay(v: PlayListItem?) {
        // A null item means the play/pause button, which toggles the current item and tracks the
        // click when one exists.
        if (v == null) {
            val mediaContext = MediaManager.sharedInstance().mediaContext
            val item =
                if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem)
                    mediaContext.currentMediaInfo as PlayListItem
                else null
            if (item != null) {
                QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(item), QtPageInfo.articleDetails())
            }
            MediaManager.sharedInstance().toggle()
        } else {
            val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
            // The index is looked up in the full playlist, not the filtered list the view shows,
            // so the offset matches MediaManager's positions. For example, playPosition 2 and pos
            // 5 give playOffset(3).
            val pos: Int = mediaContext.mediaAgent?.playList?.indexOf(v) ?: -1
            // Nothing happens when the item is already current or is not found.
            if (pos != mediaContext.playPosition && pos >= 0) {
                QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(v), QtPageInfo.articleDetails())
                LogUtils.e("mediaContext.playPosition = ${mediaContext.playPosition}  pos = $pos")
                MediaManager.sharedInstance().playOffset(pos - mediaContext.playPosition, true)
            }
        }
    }

    override fun onSeek(value: Double) {
        if (MediaManager.sharedInstance().mediaContext == null) {
            return
        }
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // The seek target is truncated with toLong.
        MediaManager.sharedInstance().seek(value.toLong())
        val mediaStatus = mediaContext?.mediaStatus
        // Only in state 1 is the position written into mediaStatus and the bar redrawn at once.
        // Other states wait for the next media callback.
        if (mediaContext != null && mediaStatus != null && mediaStatus.state == 1) {
            mediaContext.mediaStatus.time = value
            //继承基类的设置进度方法
            mFullPlayView.setPlayProgress(mediaContext)
        }
    }

    override fun onClickCut() {
        // Clipping needs a login.
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        val mediaContext = MediaManager.sharedInstance().mediaContext
        var isLive = false
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            if (mediaContext.currentMediaInfo is PlayListItem) {
                isLive = mediaContext.currentMediaInfo is PlayListItem && (mediaContext.currentMediaInfo as PlayListItem).isLive
            }
            val mediaStatus = mediaContext.mediaStatus
            val playTime = if (mediaStatus == null) 0.0 else mediaStatus.time
            val mediaStatusA = mediaContext.mediaStatus
            val liveDuration = if (mediaStatusA == null) 0.0 else mediaStatusA.liveDuration
            // The clip gate uses the later of the play position and the live duration.
            val time = Math.max(playTime, liveDuration)
            if (isLive) {
                // Live items need more than 180 of that time. For example, 150 shows the toast,
                // while 200 opens the clip page with isLive true. Non-live items, or no current
                // item, open it directly with isLive false.
                if (time <= 180.0) {
                    ToastUtil.showToast(mContext, "节目刚开始不支持剪辑，请稍后再试")
                    return
                }
            }
        }
        pushFragment(
            AudioClipFragment.newInstance(isLive)
        )
    }

    override fun onJumpAudioText() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // Only items that have audioText open the text page, and it replaces this fragment.
        val curMediaItem = BaseAgent.currentItem(mediaContext)
        if (curMediaItem == null) {
            return
        }
        if (curMediaItem.audioText != null) {
            popAndPushFragment(
                AudioTextFragment.newInstance(
                    curMediaItem.phId,
                    curMediaItem.audioText?.getImgPath(),
                    curMediaItem.audioText?.getUrl()
                )
            )
        }
    }

    override fun onCollapseBar() {
        mFullPlayView.onCollapseBar()
    }

    override fun onClickBarComment() {
        // Teen mode blocks the comment tab.
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        // Indices follow the pager order: comment is third with a list tab and second without one.
        if (isAlbum) {
            mFullPlayView.viewPager.setCurrentItem(2)
        } else {
            mFullPlayView.viewPager.setCurrentItem(1)
        }
        commentaryModuleListFragment?.scrollToFirst()
        onCollapseBar()
    }

    override fun onClickBarCollect() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            // Action 1 adds to favorites and 0 removes, based on the item's current isFav.
            val action = if (!playListItem.isFav) 1 else 0
            // The button stays disabled until either callback runs, which prevents duplicate
            // requests.
            mFullPlayView.setFavButtonEnable(false)

            mPresenter?.clickCollectTopic(action, playListItem.phId, playListItem.topicId, playListItem.topicType, object : AjCallback<Any>() {
                override fun onResponse(response: Any?) {
                    ToastUtil.showToast(context, if (action == 0) "取消收藏成功" else "收藏成功")
                    playListItem.isFav = action == 1
                    // The response's text becomes the new favorite count, and it is null when the
                    // response is null.
                    playListItem.favCount = response?.toString()

                    detailFragment?.updateCollectState(playListItem.isFav, playListItem.favCount)

                    listFragment?.updateCollectState()
                    mFullPlayView.updateInfo(playListItem)
                    mFullPlayView.setFavButtonEnable(true)
                    this@AudioReviewFullPlayerFragment.trackCollect(action == 1)
                }

                override fun onError(code: String?, msg: String?) {
                    ToastUtil.showToast(context, if (action == 0) "取消收藏失败" else "收藏失败")
                    mFullPlayView.setFavButtonEnable(true)
                }
            })
        }
    }

    override fun onClickBarLike() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            // Action 1 likes and 0 unlikes, based on the current like state.
            val action: Int = if (!playListItem.isLikeTopic()) 1 else 0
            // The like click is tracked only for logged-in users, but the request is sent either
            // way.
            if(UserCenter.getInstance().isLogin){
                QtDetailTrackHelper.likeClick(playListItem)
            }

            mFullPlayView.setLikeButtonEnable(false)

            // The item, the action and this fragment are handed to
            // AudioReviewFullPlayerFragmentOnClickBarLikeClosure for the result.
            mPresenter?.likeAudio(playListItem.phId, action, playListItem.topicType, AudioReviewFullPlayerFragmentOnClickBarLikeClosure(playListItem, action, this@AudioReviewFullPlayerFragment))

        }
    }


    override fun onClickBarInput() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            // The teen-mode check runs only after a current PlayListItem is found.
            if (AppConfig.get().isTeenager) {
                ToastUtil.showToast(context, "青少年模式下不可用")
                return
            }
            // Passes this fragment's root view, the item's topic and program ids, and 0 as the
            // last id.
            commentaryModuleListFragment?.onInputClick(view, playListItem.topicId, playListItem.programId, 0L)


        }
    }

    override fun onClickReload() {
        viewModel.loadPlayerPageData()
    }


    override fun onMusicDiscernHide() {

    }

    override fun onMusicDiscernGet(music: String?) {

    }

    override fun onCreateViewModel() {

    }

    override fun onEndLive() {
    }

    private fun getIsCommentTimePoint(): Boolean {
        // True only outside multi-window mode, when the current item matches the view model's phId
        // and the item is a review or a voice item with subType 0.
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return false
        val mediaInfo = mediaContext.currentMediaInfo
        val isFullScreen = ScreenSize.isInMultiWindowMode
        return if (mediaInfo != null && mediaInfo is PlayListItem) {
            val isEquals = VoiceAgent.isSame(viewModel.phId)
            !isFullScreen && isEquals && (mediaInfo.isReview || (mediaInfo.isVoice && mediaInfo.subType == 0))
        } else {
            false
        }
    }

    override fun onStopPlayerTimer(timeOffBean: TimeOffBean?) {
        // The timer manager calls back here, and the view shows the bean it passes, which may be
        // null.
        mFullPlayView.setTimeOff(timeOffBean)

    }

    override fun onCommentTimePoint(reply: Reply?) {
        // Jumps playback to the reply's comment time point.
        if (reply != null) {
            tryPlayAudio(reply.commentTimePoint)
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onReplyCommentClick(v: Comment?) {
        // Jumps playback to the comment's time point.
        if (v != null) {
            tryPlayAudio(v.commentTimePoint)
        }
    }


    /**
     * 跳详情页面回调
     */
    override fun onJumpCallBack() {
        // Closes this page when a child fragment jumps to a detail page.
        popFragment()
    }

    /**
     * Seeks to the given time when the current item is a PlayListItem. When playback is not
     * running, resume is posted 300 ms later on the view.
     */
    private fun tryPlayAudio(time: Int) {

        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            if (null != mediaContext.mediaStatus && mediaContext.mediaStatus.isPlay) {
                MediaManager.sharedInstance().seek(time.toLong())
            } else {
                MediaManager.sharedInstance().seek(time.toLong())
                mFullPlayView.postDelayed({
                    MediaManager.sharedInstance().resume()
                }, 300)
            }
        }

    }

    /**
     * Same tab switch and scroll as onClickBarComment, but without the teen-mode check.
     */
    override fun scrollToCommentTop() {
        if (isAlbum) {
            mFullPlayView.viewPager.setCurrentItem(2)
        } else {
            mFullPlayView.viewPager.setCurrentItem(1)
        }
        commentaryModuleListFragment?.scrollToFirst()
        onCollapseBar()
    }

    /**
     * Updates only the favorite flag and leaves the count unchanged. This variant refreshes the
     * list tab but not the detail tab.
     */
    override fun collectStateChange(isSave: Boolean) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            playListItem.isFav = isSave
            this@AudioReviewFullPlayerFragment.trackCollect(isSave)
            mFullPlayView.updateInfo(playListItem)
            listFragment?.updateCollectState()
        }
    }

    /**
     * Updates the flag and the count, and pushes both to the detail tab. Unlike the one-argument
     * variant, it does not refresh the list tab.
     */
    override fun collectStateChange(isSave: Boolean, collectCount: String?) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            playListItem.isFav = isSave
            playListItem.favCount = collectCount
            this@AudioReviewFullPlayerFragment.trackCollect(isSave)
            detailFragment?.updateCollectState(playListItem.isFav, playListItem.favCount)
            mFullPlayView.updateInfo(playListItem)
        }
    }

    override fun likeStateChange(isLike: Boolean) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null) {
            return
        }
        if (mediaContext.currentMediaInfo is PlayListItem) {
            val playListItem = mediaContext.currentMediaInfo as PlayListItem
            // The like state is stored as the text "1" or "0".
            playListItem.setIsLikeTopic(if (isLike) "1" else "0")
            this@AudioReviewFullPlayerFragment.trackLike(isLike)
            mFullPlayView.updateInfo(playListItem)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(needForcePlay: Boolean): AudioReviewFullPlayerFragment =
            AudioReviewFullPlayerFragment().apply {
                arguments = bundleOf("needForcePlay" to needForcePlay)
            }
    }
}
