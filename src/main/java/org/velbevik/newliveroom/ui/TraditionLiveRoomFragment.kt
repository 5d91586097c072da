/*
 * Runs a live room screen for the phId passed to newInstance. It binds LiveInfo to the header, the
 * video area and the message list margins, and plays either this room's brand audio (BrandAgent)
 * or its video stream (VideoAgent) through the shared MediaManager. bindLiveInfo and the player
 * callbacks (didStatusChanged, didProgressChanged) both lead into
 * setTraditionLiveRoomPlayImgViewStatus and the vivi/JingCai helpers. These helpers switch
 * rlVideo, videoView, rlViviHeader and refreshLayout's top margin between the audio layout and the
 * video layout. Fields such as tryPlayAudio, lastMediaStatus and the saved auto-next flag carry
 * state between playback attempts, and onDestroyView writes that flag back. A delayed handler
 * message and a capped list of program ids stored through SPUtil decide when the follow prompt
 * appears.
 */
package org.velbevik.newliveroom.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.bean.VideoSeatBean
import com.belnoro.android.base.dialog.VideoSeatDialog
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.video.VideoPlayHelper
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.android.base.video.ui.VideoView
import com.belnoro.android.base.video.utils.NetworkUtils
import com.belnoro.android.base.view.ClearScreenLayout
import com.belnoro.android.base.view.SlideDirection
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.polling.bean.CmdInfo
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import java.lang.ref.WeakReference
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.velbevik.R
import org.velbevik.audioclip.ui.AudioClipFragment
import org.velbevik.audioclip.ui.AudioClipPubFragment
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.newliveroom.bean.SendWarnBean
import org.velbevik.newliveroom.ui.adapter.LiveVideoSeatAdapter
import org.velbevik.newliveroom.ui.dialog.LiveRoomAttentionDialogFragment
import org.velbevik.newliveroom.ui.dialog.ViviDialogFragment
import org.greenrobot.eventbus.Subscribe

/**
 * 传统直播间
 */
class TraditionLiveRoomFragment : BaseLiveRoomFragment(), VideoViewListener,
    ClearScreenLayout.OnSlideClearListener,
    LiveVideoSeatAdapter.AdapterVideoSeatListener {
    /**
     * COUNT_DOWN_CODE is the handler message what-value and COUNT_DOWN_TIME is its delay in
     * milliseconds (30000 ms = 30 s). MAX_SIZE caps the stored prompt history. SHOW_CLIP_TIME is
     * compared with the larger of the player's time and liveDuration.
     */
    companion object {
        const val COUNT_DOWN_CODE = 1
        const val MAX_SIZE = 100
        /**
         * Length of the rlViviHeader width animation run by applyViviHeaderVisible.
         */
        private const val VIVI_HEADER_PREPARE_TO_PLAY_DURATION_MS = 300L
        const val COUNT_DOWN_TIME = 30000
        /**
         * SPUtil key holding a JSON array of program ids that have already received the follow
         * prompt.
         */
        const val PROGRAM_LIST = "program_list"
        const val SHOW_CLIP_TIME = 180
        @JvmStatic
        fun newInstance(phId: Long): TraditionLiveRoomFragment {
            val fragment = TraditionLiveRoomFragment()
            val args = Bundle()
            args.putLong("phId", phId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built lazily by the factory object on first access. initVideo hands it to the VideoView.
     */
    private val videoPlayHelper: VideoPlayHelper by lazy(TraditionLiveRoomFragmentVideoPlayHelperFactory)
    /**
     * Set when a non-VIP user confirms the video seat dialog. onSupportVisible clears it and
     * reloads the live info once the fragment is visible again.
     */
    private var isJumpVipBuy = false
    /**
     * Guards initViviView, so the vivi dialog is offered only on the first bindLiveInfo that sees
     * a vivi room.
     */
    private var hasLoad = false
    /**
     * Captured by tryJumpClip just before it pauses the player. playTradition resumes the agent
     * unless this saved state is 0, and a null value counts as "not 0" and resumes. playTradition
     * then clears the field.
     */
    private var lastMediaStatus: MediaStatus? = null// 记录一下上一个status
    private var dialogFragment: LiveRoomAttentionDialogFragment? = null
    private var viviDialogFragment: ViviDialogFragment? = null
    /**
     * The running header width animation. It is kept so a later title change or teardown can
     * cancel it, and its listener compares against it to ignore stale animators.
     */
    private var viviHeaderWidthAnimator: ValueAnimator? = null

    //当前节目清屏后的恢复时播放
    private var afterClearScreenRestoreAction: (() -> Unit)? = null
    /**
     * Created once by addVideo and stays null for rooms without a video attachment.
     */
    private var videoView: VideoView? = null
    /**
     * In-memory copy of the stored prompt history; each entry is a program id written as a decimal
     * string.
     */
    private var programList = ArrayList<String>()
    /**
     * Lazy, so the handler is built on its first use. It holds the fragment only weakly.
     */
    val handler: LiveRoomHandler by lazy { LiveRoomHandler(this) }

    // 视频会场 -------------开始
    private var videoSeatAdapter: LiveVideoSeatAdapter? = null
    /**
     * Main and other video seats from getAllVideoList. Their isSelected flags decide which url
     * playVideo plays.
     */
    private val allVideoArray: ArrayList<VideoSeatBean> = arrayListOf()
    private var isOpenVideoSeat = false// 视频会场视图是否展开
    // 视频会场 -------------结束

    // 是否已尝试切换到语音直播
    private var tryPlayAudio = false

    // 原始的需要继续播放直播间的设置
    private var originNeedToAutoPlayNextLive = false
    /**
     * Marks that originNeedToAutoPlayNextLive holds a captured value, so onDestroyView writes it
     * back only after playTradition changed the agent.
     */
    private var hasOriginNeedToAutoPlayNextLive = false
    /**
     * Sets the room type and starts with the seat strip expanded before any view exists.
     * setVideoSeatStatus reads isOpenVideoSeat later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveRoomType = LiveRoomType.TRADITION_LIVE_ROOM
        isOpenVideoSeat = true
    }

    /**
     * Reuses the three function slots for clip, gift and share; each click is tracked before it
     * acts. It also hides base-layout widgets this room does not use, and wires the seat toggle,
     * the vivi hint dismissal and the vivi header video shortcut.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivLiveRoomFunc1.setImageResource(R.mipmap.ic_live_room_clip_audio)
        tvLiveRoomFunc1.setText(R.string.full_player_clip)
        ivLiveRoomFunc1.setOnClickListener {
            this.trackButton(
                "clip_audio",
                "直播间前刀"
            )
            tryJumpClip()
        }
        ivLiveRoomFunc2.setImageResource(R.mipmap.ic_live_room_gifts)
        tvLiveRoomFunc2.setText(R.string.live_room_iv_audience_gift)
        ivLiveRoomFunc2.setOnClickListener {
            this.trackButton(
                "send_gift",
                "直播间送礼物"
            )
            sendGift()
        }
        ivLiveRoomFunc3.setImageResource(R.mipmap.ic_live_room_share)
        tvLiveRoomFunc3.setText(R.string.live_room_share_open)
        ivLiveRoomFunc3.setOnClickListener {
            this.trackButton(
                "share",
                "直播间分享"
            )
            doShareAction()
        }
        ivLiveRoomAgentStatus.visibility = View.GONE//隐藏状态
        ivLiveRoomAgentHint.visibility = View.GONE//隐藏状态提示
        ivLiveRoomFunc4.visibility = View.GONE//隐藏开关灯
        tvLiveRoomTime.visibility = View.GONE//隐藏倒计时
        ivLiveRoomViewRank.visibility = View.GONE//不显示礼物贡献榜
        ivLiveRoomMicBg.visibility = View.GONE//不显示麦位
        ivLiveRoomCurrentTopic.visibility = View.VISIBLE//话题图标
        tvLiveRoomViewCount.visibility = View.GONE//不展示人数
        rlLmManager.visibility = View.GONE// 隐藏连麦管理
        rlPlay.setOnClickListener {
            togglePlay()
        }
        // 视频会场收起或展开
        rlVideoSeat.setOnClickListener {
            isOpenVideoSeat = !isOpenVideoSeat
            setVideoSeatStatus()
        }

        // 关闭vivi提示浮层
        rlViviHint.setOnClickListener {
            rlViviHint.visibility = View.GONE
        }

        // 播放vivi视频
        ivViviHeaderVideo.setOnClickListener {
            playVideo()
        }
    }

    /**
     * Applies isOpenVideoSeat to the seat list and the toggle icon. The collapsed icon is wider
     * (x_60_00 against x_38_00), both keep height x_16_00, and reassigning layoutParams makes the
     * new size take effect.
     */
    private fun setVideoSeatStatus() {
        rvVideoContainer.visibility = if (isOpenVideoSeat) View.VISIBLE else View.GONE
        ivVideoSeat.setImageResource(if (isOpenVideoSeat) R.mipmap.ic_video_seat_retract else R.mipmap.ic_video_seat_expand)
        val layoutParams = ivVideoSeat.layoutParams
        if (isOpenVideoSeat) {
            layoutParams.width = mContext.resources.getDimensionPixelOffset(R.dimen.x_38_00)
            layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_16_00)
        } else {
            layoutParams.width = mContext.resources.getDimensionPixelOffset(R.dimen.x_60_00)
            layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_16_00)
        }
        ivVideoSeat.layoutParams = layoutParams
    }

    /**
     * Returns right after the base call when info is null. Rooms without videoAttachList only get
     * a list margin: x_50_00 under the vivi header, x_6_00 otherwise. Rooms with video build the
     * VideoView once, add the seat strip when other videos exist, and bind the first attachment.
     * It then refreshes the play button, autoplays only for this phId's live with status 1,
     * schedules the follow prompt and shows the vivi dialog once.
     */
    override fun bindLiveInfo(info: LiveInfo?) {
        super.bindLiveInfo(info)
        if (info == null) {
            return
        }
        ivLiveRoomIcon.setImageUrl(info.programimgPath)
        tvLiveRoomTitle.text = info.programName
        tvLiveRoomSubtitle.setTextIfNew(
            String.format("主播: %s", info.presentersName)
        )

        // The follow button shows only for rooms not yet favorited.
        ivLiveRoomFollow.visibility = if (info.isFav) View.GONE else View.VISIBLE


        // 是否有视频
        if (!ListUtil.exist(mLiveInfo?.videoAttachList)) {
            if (info.isViviVoice) {
                (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    mContext.resources.getDimensionPixelOffset(R.dimen.x_50_00)
            } else {
                (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    mContext.resources.getDimensionPixelOffset(R.dimen.x_6_00)
            }
            // Without video the message list fills from the top.
            layoutManager?.stackFromEnd = false
            rlVideo.visibility = View.GONE
        } else {
            rlVideo.visibility = View.VISIBLE
            // 根据横屏竖屏绑定视频
            addVideo(mLiveInfo?.isVideoLandSpace == true)
            // 是否有其他视频
            if (ListUtil.exist(info.other_video_list)) {
                // 多个视频 显示视频会场
                initVideoSeat()
            }

            // 检测是否为横屏视频
            layoutManager?.stackFromEnd = !(mLiveInfo?.isVideoLandSpace == true)

            // 绑定视频
            videoView?.setVideoAttach(info.videoAttachList[0])
            // Syncs the newly bound view with whatever the shared player reports right now.
            videoView?.didStatusChanged(MediaManager.sharedInstance().mediaContext)
        }

        // 设置播放状态
        setTraditionLiveRoomPlayImgViewStatus()
        // 如果是当前主播的直播 并且开始直播 自动播放直播音频或视频
        if (phId == info.phId && info.status == 1) {
            playAudioAndVideo()
        }

        // 弹框引导关注
        initFavoriteGuide()

        // vivi直播间首次加载时显示vivi弹框
        if (mLiveInfo?.isViviVoice == true && !hasLoad) {
            hasLoad = true
            initViviView()
        }
        // Posted so it runs after the views set above. This room's JingCai audio takes precedence
        // over this room's video, and neither branch runs when nothing of this room is playing.
        mView.post {
            when {
                isPlayingSameRoomJingCaiAudio() -> enforceJingCaiVideoHiddenChrome()
                isPlayingThisRoomLiveVideo() -> {
                    if (mLiveInfo?.isViviVoice == true) {
                        hideViviAudio()
                    } else {
                        applyTraditionVideoPlaybackChromeNonVivi()
                    }
                }
            }
        }
    }

    /**
     * Shows the vivi dialog unless it is already added. Its click plays the brand audio when the
     * player is paused. While something plays, the click does nothing if the stream is already
     * this room's non-video audio, and otherwise it starts that audio. Its close shows rlViviHint
     * only the first time, using a boolean stored through SPUtil.
     */
    private fun initViviView() {
        if (viviDialogFragment?.isAdded == true) {
            return
        }
        viviDialogFragment = ViviDialogFragment.newInstance(object :
            ViviDialogFragment.LiveRoomViviListener {
            override fun liveRoomViviClick() {
                // The dialog can outlive the view, so both callbacks stop once the fragment is
                // detached or its view is gone.
                if (!isAdded || view == null) {
                    return
                }
                val mediaStatus = MediaManager.sharedInstance().mediaContext?.mediaStatus
                // A null mediaStatus falls to the else branch, which still checks whether this
                // room's audio is already loaded.
                if (mediaStatus != null && !mediaStatus.isPlay) {
                    playTradition()
                } else {
                    mLiveInfo?.apply {
                        if (BrandAgent.Checker()
                                .setBrandId(brandId)
                                .setProgramId(programId)
                                .setVideoUrl(videoPlayerModel?.mediaUrl)
                                .isSame()
                            && MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo != true
                        ) {
                            return
                        }
                        playTradition()
                    }
                }
            }

            override fun liveRoomViviClose() {
                if (!isAdded || view == null) {
                    return
                }
                if (SPUtil.readBoolean("LIVE_ROOM_VIVI_HINT_SHOWN", false)) {
                    return
                }
                SPUtil.write("LIVE_ROOM_VIVI_HINT_SHOWN", true)
                rlViviHint.visibility = View.VISIBLE
            }
        })
        viviDialogFragment?.showAllowingStateLoss(childFragmentManager, "ViviDialogFragment")
    }

    /**
     * Clears the listener before dismissing, so the callbacks, which reach into this fragment's
     * views, cannot fire after onDestroyView.
     */
    private fun releaseViviDialog() {
        viviDialogFragment?.setlistener(null)
        viviDialogFragment?.dismissAllowingStateLoss()
        viviDialogFragment = null
    }

    /**
     * Builds the horizontal seat strip. It fills allVideoArray from
     * getAllVideoList(currentVideoUrl), copies the same items into a new adapter, and turns off
     * change animations so notifyDataSetChanged on reselect redraws without a crossfade. After
     * layout it scrolls to the selected seat.
     */
    private fun initVideoSeat() {
        rlVideoSeat.visibility = View.VISIBLE
        rvVideoContainer.visibility = View.VISIBLE
        rvVideoContainer.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        setVideoSeatStatus()
        allVideoArray.clear()
        mLiveInfo?.getAllVideoList(currentVideoUrl)?.also {
            allVideoArray.addAll(it)
        }
        videoSeatAdapter = LiveVideoSeatAdapter(mContext, this)
        rvVideoContainer.adapter = videoSeatAdapter
        val itemAnimator = rvVideoContainer.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.changeDuration = 0L
        }
        videoSeatAdapter?.getDatas()?.clear()
        videoSeatAdapter?.getDatas()?.addAll(allVideoArray)
        videoSeatAdapter?.notifyDataSetChanged()
        rvVideoContainer.post {
            // getAllVideoChoiceIndex gives -1 when no seat is selected.
            rvVideoContainer.scrollToPosition(getAllVideoChoiceIndex())
        }
    }

    /**
     * A linear scan that returns the first selected index, or -1 when none is selected. For
     * example, flags [false, true, true] give 1.
     */
    private fun getAllVideoChoiceIndex(): Int {
        allVideoArray.forEachIndexed { i, videoSeatBean ->
            if (videoSeatBean.isSelected) {
                return i
            }
        }
        return -1
    }

    /** 直播间是否带多视角 */
    private fun hasMultiVideoSeat(): Boolean {
        return ListUtil.exist(mLiveInfo?.other_video_list)
    }

    /** 菁彩播放时只藏视频会场，不改 [isOpenVideoSeat]，回到视频时可恢复展开状态 */
    private fun hideMultiVideoSeatForJingCaiIfNeeded() {
        if (!hasMultiVideoSeat()) return
        rlVideoSeat.visibility = View.GONE
        rvVideoContainer.visibility = View.GONE
    }

    /** 从菁彩恢复视频布局时，按 [isOpenVideoSeat] 与接口数据恢复多视角 UI */
    private fun restoreMultiVideoSeatIfNeeded() {
        if (!hasMultiVideoSeat()) return
        rlVideoSeat.visibility = View.VISIBLE
        setVideoSeatStatus()
    }

    /**
     * Forwards visibility to the video view. Coming back from the VIP page triggers one reload, so
     * a changed is_vip can unlock the seats.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        videoView?.didOnSupportVisible(visible)
        if (visible && isJumpVipBuy) {//从VIP购买页返回后重新获取状态
            isJumpVipBuy = false
            mViewModel.reloadLiveInfo()
        }
    }

    /**
     * Back handling follows the base clickBackPress result.
     */
    override fun onBackPressed(): Boolean {
        return clickBackPress()
    }

    /**
     * Stops the header animator and releases the vivi dialog before the base tears down the views.
     * It then drops the pending restore action and every handler message, so a delayed follow
     * prompt cannot fire. The auto-next flag is restored only if playTradition captured it.
     */
    override fun onDestroyView() {
        viviHeaderWidthAnimator?.cancel()
        viviHeaderWidthAnimator = null
        releaseViviDialog()
        super.onDestroyView()
        afterClearScreenRestoreAction = null
        handler.removeCallbacksAndMessages(null)
        // reset 是否自动播放下一个直播间
        if (hasOriginNeedToAutoPlayNextLive) {
            BaseAgent.currentAgent(ProgramAgent::class.java)?.isNeedToAutoPlayNextLive =
                originNeedToAutoPlayNextLive
        }
    }

    /**
     * Configures the view as a live stream that shares videoPlayHelper and reports back through
     * this fragment's VideoViewListener methods.
     */
    private fun initVideo() {
        videoView = VideoView(mContext)
        videoView?.setViewListener(this)
        videoView?.setVideoHelper(videoPlayHelper)
        videoView?.setIsLive(true)
        videoView?.setIsShowShare(true)
    }

    /**
     * Does nothing once videoView exists, so repeated bindLiveInfo calls keep a single view.
     * Landscape places the player inside rlVideo above the list and disables swipe-to-clear.
     * Portrait hides rlVideo, puts the player behind inputBottomView's other children, enables
     * right-swipe clearing of rlContainer and fades the player in from alpha 0.
     */
    private fun addVideo(videoLandSpace: Boolean) {
        if (videoView != null) {
            return
        }
        initVideo()
        if (videoLandSpace) {
            rlVideo.visibility = View.VISIBLE
            (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_6_00)
            inputBottomView.isEnabled = false
            videoView?.setVideoShowType(VideoView.VideoShowType.NORMAL)
            rlVideo.addView(videoView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        } else {
            rlVideo.visibility = View.GONE
            (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                traditionPortraitVideoRefreshTopMarginPx()
            inputBottomView.isEnabled = true
            inputBottomView.setOnSlideListener(this)
            // 退出清屏
            llQuitClearScreen.setOnClickListener {
                llQuitClearScreen.visibility = View.GONE
                inputBottomView.restoreWithoutAnim()
            }
            inputBottomView.setSlideDirection(SlideDirection.RIGHT)
            inputBottomView.addClearViews(rlContainer)
            videoView?.setVideoShowType(VideoView.VideoShowType.VERTICAL_FULLSCREEN)
            videoView?.alpha = 0f
            // Index 0 draws the video beneath the other children, so the clearable views lie over
            // it.
            inputBottomView.addView(videoView, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            startVideoAni()
        }
    }

    // 竖屏视频渐显
    private fun startVideoAni() {
        // Animates alpha from 0 to 1 over 500 ms. The end listener sets exactly 1, and it also
        // runs when the animation is cancelled.
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500L)
        animator.addUpdateListener { valueAnimator ->
            videoView?.alpha = valueAnimator.animatedValue as Float
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                videoView?.alpha = 1f
            }
        })
        animator?.start()
    }

    /**
     * Each progress tick re-checks the clip button and gives the one-time switch from ended video
     * to audio a chance to run.
     */
    override fun didProgressChanged(context: MediaContext) {
        super.didProgressChanged(context)
        showClipButton(context)
        tryPlayAudioLive()
    }

    /**
     * On every state change it first refreshes the play button and the vivi or video layout.
     */
    override fun didStatusChanged(context: MediaContext) {
        super.didStatusChanged(context)
        setTraditionLiveRoomPlayImgViewStatus()
        val isVideo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo == true
        val isPlaying = context.mediaStatus.state == 3
        // Keeps the video view in step with the player while a video plays, unless the one-time
        // audio fallback just ran; state 3 is taken as the playing state here.
        if (!tryPlayAudioLive() && isPlaying && isVideo && NetworkUtils.isAvailable(mContext)) {
            videoView?.upDateMediaStatus(context)
        }
    }

    // 播放当前选中的视频
    private fun playVideo() {
        mLiveInfo?.apply {
            videoPlayerModel?.let {
                if (allVideoArray.size > 0) {
                    for (bean in allVideoArray) {
                        if (bean.isSelected) {
                            it.qualityItem.url = bean.url
                            break
                        }
                    }
                }
                videoView?.visibility = View.VISIBLE
                MediaManager.sharedInstance().play(VideoAgent(it))
                hideViviAudio()
            }
        }
    }

    /** 是否为竖屏视频直播间 */
    private fun isTraditionPortraitFullscreenVideo(): Boolean {
        return mLiveInfo?.hasVideo() == true && mLiveInfo?.isVideoLandSpace == false
    }

    /**
     * True only for vivi rooms where BrandAgent.Checker reports this room's audio playing and the
     * current media is not video. It is false without LiveInfo or a media context.
     */
    private fun isPlayingSameRoomJingCaiAudio(): Boolean {
        val info = mLiveInfo ?: return false
        if (!info.isViviVoice) {
            return false
        }
        val mediaContext: MediaContext = MediaManager.sharedInstance().mediaContext ?: return false
        val mediaType = mediaContext.mediaAgent?.currentMediaInfo?.isVideo == true
        return BrandAgent.Checker()
            .setBrandId(info.brandId)
            .setProgramId(info.programId)
            .setVideoUrl(info.videoPlayerModel?.mediaUrl)
            .isPlay() && !mediaType
    }

    /** 当前直播间直播视频是否正在播放 */
    private fun isPlayingThisRoomLiveVideo(): Boolean {
        // Requires the room to have video, a player model, a playing status and a current video
        // agent that VideoAgent.isSame matches to this model.
        val info = mLiveInfo ?: return false
        if (!info.hasVideo()) {
            return false
        }
        val videoModel = info.videoPlayerModel ?: return false
        val mediaContext: MediaContext = MediaManager.sharedInstance().mediaContext ?: return false
        if (!mediaContext.mediaStatus.isPlay) {
            return false
        }
        val isVideo = mediaContext.mediaAgent?.currentMediaInfo?.isVideo == true
        return isVideo && VideoAgent.isSame(videoModel)
    }

    /** 与播放直播视频一致：显示视频区、布局与留言列表位置、多视角（非 vivi） */
    private fun applyTraditionVideoPlaybackChromeNonVivi() {
        val info = mLiveInfo ?: return
        if (info.isViviVoice) {
            return
        }
        if (!info.hasVideo()) {
            return
        }
        applyCurrentRoomBg()
        videoView?.visibility = View.VISIBLE
        if (!info.isVideoLandSpace) {
            rlVideo.visibility = View.GONE
            // Portrait video: the list starts below the full-screen player and fills bottom-up,
            // and swipe-to-clear is enabled again.
            val lp = refreshLayout.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = traditionPortraitVideoRefreshTopMarginPx()
            refreshLayout.layoutParams = lp
            inputBottomView.isEnabled = true
            applyLiveRoomMessageListBottomUpOrder()
        } else {
            rlVideo.visibility = View.VISIBLE
            val lp = refreshLayout.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_6_00)
            refreshLayout.layoutParams = lp
        }
        // Brings back the seat strip that JingCai playback hid, in its saved expanded or collapsed
        // state.
        restoreMultiVideoSeatIfNeeded()
    }

    /** 菁彩在播时：隐藏视频区与多视角，竖屏视频时禁用清屏并将列表改为顶对齐 */
    private fun enforceJingCaiVideoHiddenChrome() {
        // Only vivi rooms switch to this layout.
        if (mLiveInfo?.isViviVoice != true) {
            return
        }
        if (mLiveInfo?.hasVideo() == true) {
            rlVideo.visibility = View.GONE
            videoView?.visibility = View.GONE
        }
        hideMultiVideoSeatForJingCaiIfNeeded()
        // With the portrait player hidden, clearing is disabled and the list moves to x_50_00
        // under the vivi header, ordered top-down.
        if (isTraditionPortraitFullscreenVideo()) {
            inputBottomView.isEnabled = false
            val lp = refreshLayout.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = jingCaiNoAudioPlayingRefreshLayoutTopMarginPx()
            refreshLayout.layoutParams = lp
            applyLiveRoomMessageListTopDownOrder()
        }
    }

    /** 竖屏视频时 refreshLayout 的 topMargin */
    private fun traditionPortraitVideoRefreshTopMarginPx(): Int {
        // In multi-window mode the margin is half the screen height minus the header's bottom,
        // plus x_50_00. Otherwise it is x_200_00 + x_222_00 - x_80_00, floored at 0; with pixel
        // values 200, 222 and 80 that gives 342.
        return if (ScreenSize.isInMultiWindowMode) {
            ScreenSize.height / 2 - clLiveRoomHeader.bottom + mContext.resources.getDimensionPixelOffset(
                R.dimen.x_50_00
            )
        } else {
            val barHeight = mContext.resources.getDimensionPixelOffset(R.dimen.x_80_00)
            (mContext.resources.getDimensionPixelOffset(R.dimen.x_200_00) + mContext.resources.getDimensionPixelOffset(
                R.dimen.x_222_00
            ) - barHeight).coerceAtLeast(0)
        }
    }

    /** 菁彩在播时列表区的顶距 */
    private fun jingCaiNoAudioPlayingRefreshLayoutTopMarginPx(): Int {
        return mContext.resources.getDimensionPixelOffset(R.dimen.x_50_00)
    }

    /**
     * Hides the portrait player, moves the list under the vivi header, shows the preparing header
     * through prepareViviAudio and starts this room's brand audio. It runs directly, or from
     * onRestored after a cleared screen has animated back.
     */
    private fun doPlayTraditionAfterPortraitClearScreenRestore() {
        val info = mLiveInfo ?: return
        videoView?.visibility = View.GONE
        (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
            jingCaiNoAudioPlayingRefreshLayoutTopMarginPx()
        // The margin was changed on the existing params object without reassigning it, so a layout
        // pass is requested explicitly.
        refreshLayout.requestLayout()
        prepareViviAudio()
        MediaManager.sharedInstance().play(
            BrandAgent.Builder()
                .setBrandId(info.brandId)
                .setProgramId(info.programId.toString())
                .setPlayAudio(true)
                .build()
        )
    }

    /**
     * Reassigns params only when the width is not already WRAP_CONTENT, so an unchanged header
     * gets no extra relayout.
     */
    private fun resetViviHeaderWidthToWrapContent() {
        val header = rlViviHeader
        val lp = header.layoutParams as? RelativeLayout.LayoutParams ?: return
        if (lp.width != RelativeLayout.LayoutParams.WRAP_CONTENT) {
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            header.layoutParams = lp
        }
    }

    /**
     * @param applyVideoVisibility 更新标题前调整视频相关视图的可见性
     */
    private fun applyViviHeaderVisible(
        fullTitle: String,
        applyVideoVisibility: () -> Unit
    ) {
        // Sets the vivi header title and animates the header's width to fit it. A hidden header is
        // shown at once with wrap-content width, and the list moves to x_50_00. A visible header
        // is measured before and after the text change against an AT_MOST parent width. It is then
        // held at the old width and animated to the new one over 300 ms with deceleration.
        if (mLiveInfo?.isViviVoice != true) return
        val header = rlViviHeader
        val parent = header.parent as? ViewGroup ?: return
        val parentWidth = parent.width
        val parentWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST)
        // The height spec prefers a fixed layout height, then the current laid-out height, and
        // falls back to UNSPECIFIED before the first layout.
        val measureHeightSpec = if (header.layoutParams.height > 0) {
            View.MeasureSpec.makeMeasureSpec(header.layoutParams.height, View.MeasureSpec.EXACTLY)
        } else if (header.height > 0) {
            View.MeasureSpec.makeMeasureSpec(header.height, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        if (header.visibility != View.VISIBLE) {
            viviHeaderWidthAnimator?.cancel()
            viviHeaderWidthAnimator = null
            resetViviHeaderWidthToWrapContent()
            applyVideoVisibility()
            tvViviHeaderTitle.text = fullTitle
            header.visibility = View.VISIBLE
            (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_50_00)
            return
        }

        viviHeaderWidthAnimator?.cancel()
        var startWidth = header.width
        // A header that is not laid out yet reports width 0, so it is measured while the old title
        // is still set.
        if (startWidth <= 0) {
            header.measure(parentWidthSpec, measureHeightSpec)
            startWidth = header.measuredWidth
        }
        applyVideoVisibility()
        tvViviHeaderTitle.text = fullTitle
        header.measure(parentWidthSpec, measureHeightSpec)
        val targetWidth = header.measuredWidth
        // Equal widths need no animation; for example, 240 to 240 only restores WRAP_CONTENT.
        if (startWidth == targetWidth) {
            resetViviHeaderWidthToWrapContent()
            viviHeaderWidthAnimator = null
            return
        }

        (header.layoutParams as RelativeLayout.LayoutParams).width = startWidth
        // Holds the start width before animating, so the new title does not snap the header to its
        // new size. Reassigning the same params object triggers the relayout.
        header.layoutParams = header.layoutParams

        val animator = ValueAnimator.ofInt(startWidth, targetWidth).apply {
            duration = VIVI_HEADER_PREPARE_TO_PLAY_DURATION_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener { anim ->
                (header.layoutParams as RelativeLayout.LayoutParams).width = anim.animatedValue as Int
                header.layoutParams = header.layoutParams
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled older animator still delivers its callbacks. The identity check
                    // stops it from clearing the newer animator stored in the field, and after a
                    // cancel the end callback finds the field already null.
                    if (viviHeaderWidthAnimator != animation) return
                    resetViviHeaderWidthToWrapContent()
                    viviHeaderWidthAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (viviHeaderWidthAnimator != animation) return
                    resetViviHeaderWidthToWrapContent()
                    viviHeaderWidthAnimator = null
                }
            })
        }
        viviHeaderWidthAnimator = animator
        animator.start()
    }


    /**
     * Restores the regular room background that prepareViviAudio and playViviAudio replaced with
     * the vivi background.
     */
    private fun finishHideViviAudio() {
        applyCurrentRoomBg()
        // 若本房有视频：竖屏纵向信息流默认收起视频区；横屏保持展示 rlVideo
        if (mLiveInfo?.hasVideo() == true) {
            rlVideo.visibility = if (mLiveInfo?.isVideoLandSpace == false) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Puts the header in its preparing state with the video shortcut hidden while the brand audio
     * starts. enforceJingCaiVideoHiddenChrome then hides the video and the seats.
     */
    private fun prepareViviAudio() {
        if (mLiveInfo?.isViviVoice != true) return
        mView.setBackgroundResource(R.mipmap.ic_vivi_background)
        if (mLiveInfo?.hasVideo() == true) {
            rlVideo.visibility = View.GONE
        }
        applyViviHeaderVisible("正在开启 菁彩声音效") {
            ivViviHeaderVideo.visibility = View.GONE
        }
        enforceJingCaiVideoHiddenChrome()
    }

    /**
     * Playing state of the vivi header. The video shortcut gets a negative right margin of x_7_33
     * and appears only when the room has video; tapping it calls playVideo.
     */
    private fun playViviAudio() {
        if (mLiveInfo?.isViviVoice != true) return
        mView.setBackgroundResource(R.mipmap.ic_vivi_background)
        if (mLiveInfo?.hasVideo() == true) {
            rlVideo.visibility = View.GONE
        }
        applyViviHeaderVisible("菁彩声纯享中") {
            val layoutParams = ivViviHeaderVideo.layoutParams as RelativeLayout.LayoutParams
            layoutParams.rightMargin =
                -mContext.resources.getDimensionPixelOffset(R.dimen.x_7_33)
            ivViviHeaderVideo.visibility =
                if (mLiveInfo?.hasVideo() == true) View.VISIBLE else View.GONE
        }
        enforceJingCaiVideoHiddenChrome()
    }


    /**
     * Undoes the vivi layout when video takes over: it cancels the width animation and hides the
     * header. Portrait rooms get the player margin, the visible player, clearing and bottom-up
     * order; others get x_6_00. It then restores the seats and the background.
     */
    private fun hideViviAudio() {
        if (mLiveInfo?.isViviVoice != true) return
        viviHeaderWidthAnimator?.cancel()
        viviHeaderWidthAnimator = null
        resetViviHeaderWidthToWrapContent()
        rlViviHeader.visibility = View.GONE
        val lp = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        if (isTraditionPortraitFullscreenVideo()) {
            lp.topMargin = traditionPortraitVideoRefreshTopMarginPx()
            videoView?.visibility = View.VISIBLE
            inputBottomView.isEnabled = true
        } else {
            lp.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_6_00)
        }
        refreshLayout.layoutParams = lp
        if (isTraditionPortraitFullscreenVideo()) {
            applyLiveRoomMessageListBottomUpOrder()
        }
        restoreMultiVideoSeatIfNeeded()
        finishHideViviAudio()
    }


    /**
     * Starts this room's brand audio. If the player already holds this room's non-video audio, it
     * resumes the current agent (skipped when the clip page saved state 0) and turns off
     * ProgramAgent's auto-next, keeping the original value. Vivi portrait rooms first restore a
     * cleared screen and defer the start to onRestored. Other vivi rooms show the preparing header
     * before playing.
     */
    private fun playTradition() {
        val info = mLiveInfo ?: return
        if (BrandAgent.Checker()
                .setBrandId(info.brandId)
                .setProgramId(info.programId)
                .setVideoUrl(info.videoPlayerModel?.mediaUrl)
                .isSame()
            && MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo != true
        ) {
            if (lastMediaStatus?.state != 0) {
                MediaManager.sharedInstance()
                    .play(MediaManager.sharedInstance().mediaContext?.mediaAgent)
            }
            // 获取当前代理 如果没有设置自动下一个 则修改 为关闭状态
            val programAgent = BaseAgent.currentAgent(ProgramAgent::class.java)
            // An original value of true is saved once, and later calls skip because the saved
            // value is then true. An original of false is saved again on each call, with the same
            // result.
            if (programAgent != null && !originNeedToAutoPlayNextLive) {
                originNeedToAutoPlayNextLive = programAgent.isNeedToAutoPlayNextLive
                hasOriginNeedToAutoPlayNextLive = true
                programAgent.isNeedToAutoPlayNextLive = false
            }
            // The saved status is one-shot and is consumed by the first resume after clipping.
            lastMediaStatus = null
            return
        }
        if (info.isViviVoice && isTraditionPortraitFullscreenVideo()) {
            if (inputBottomView.isCleared) {
                afterClearScreenRestoreAction = {
                    doPlayTraditionAfterPortraitClearScreenRestore()
                }
                inputBottomView.restoreWithAnim()
            } else {
                doPlayTraditionAfterPortraitClearScreenRestore()
            }
            return
        }
        if (mLiveInfo?.isViviVoice == true) {
            prepareViviAudio()
        }
        MediaManager.sharedInstance().play(
            BrandAgent.Builder()
                .setBrandId(info.brandId)
                .setProgramId(info.programId.toString())
                .setPlayAudio(true)
                .build()
        )
    }

    /**
     * When the player is on another room, it plays video if this room has video and audio
     * otherwise. When the player is already on this room it acts only while paused, choosing video
     * if the paused stream is this room's video model. A null media context does nothing.
     */
    private fun playAudioAndVideo() {
        mLiveInfo?.also {
            // 播放器当前是否为本直播间
            if (!BrandAgent.Checker().setBrandId(it.brandId)
                    .setProgramId(it.programId)
                    .setVideoUrl(it.videoPlayerModel?.mediaUrl)
                    .isSame()
            ) {
                // 判断主播是否有视频直播
                if (mLiveInfo?.hasVideo() == true) {
                    // 播放视频直播
                    playVideo()
                } else {
                    // 播放传统直播
                    playTradition()
                }
            } else {
                // 确认主播的视频直播是否需要播放
                val mediaStatus = MediaManager.sharedInstance().mediaContext?.mediaStatus
                if (MediaManager.sharedInstance().mediaContext != null && mediaStatus != null && !mediaStatus.isPlay) {
                    // 当前视频是否为本直播间视频
                    if (it.videoPlayerModel != null && VideoAgent.isSame(it.videoPlayerModel)) {
                        playVideo()
                    } else {
                        playTradition()
                    }
                }
            }
        }
    }

    /**
     * 视频直播结束时尝试切换到语音直播
     */
    private fun tryPlayAudioLive(): Boolean {
        // Fires at most once per fragment instance. When video is current and LiveInfo marks the
        // live video as ended, it switches to brand audio and returns true, so didStatusChanged
        // skips updating the video view.
        val isVideo =
            MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo == true
        // 直播间视频直播是否已结束
        val isLiveVideoEnd = mLiveInfo?.isLiveVideoEnd == true
        if (isVideo && isLiveVideoEnd && !tryPlayAudio) {
            tryPlayAudio = true
            playTradition()
            return true
        }
        return false
    }

    /**
     * If this room's audio is playing and the current media is not video, the click toggles the
     * player through MediaManager. In every other case, including while video plays, it starts the
     * audio through playTradition.
     */
    private fun togglePlay() {
        val info = mLiveInfo ?: return
        val isVideo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo == true
        if (BrandAgent.Checker()
                .setBrandId(info.brandId)
                .setProgramId(info.programId)
                .setVideoUrl(info.videoPlayerModel?.mediaUrl)
                .isPlay() && !isVideo
        ) {
            this.trackButton(
                "click_pause",
                "直播间暂停播放"
            )

            MediaManager.sharedInstance().toggle()
        } else {
            this.trackButton(
                "click_play",
                "直播间开始播放"
            )
            playTradition()
        }
    }

    /**
     * 判断是否展示剪刀按钮
     *
     * @param context 播放器上下文
     */
    private fun showClipButton(context: MediaContext) {
        // For example, time 120 and liveDuration 200 give 200, which is above 180, so the button
        // shows for a liveType 0 room playing audio.
        val isVideo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo == true
        // 取播放进度与直播时长的较大值
        val duration = context.mediaStatus.run {
            time.coerceAtLeast(liveDuration)
        }
        // 大于180s
        if (duration > SHOW_CLIP_TIME) {
            // 传统直播
            if (mLiveInfo?.liveType == 0 && !isVideo) {
                ivLiveRoomFunc1.visibility = View.VISIBLE
            } else {
                // 视频播放和视频直播时不显示
                ivLiveRoomFunc1.visibility = View.GONE
            }
        } else {
            ivLiveRoomFunc1.visibility = View.GONE
        }
    }

    /**
     * Shows the playing icon when this room's audio plays; otherwise it shows the suspend icon,
     * with a video variant for rooms with video. Vivi rooms also switch the header to the playing
     * state. When this room's video is playing, it then applies the video layout, which undoes the
     * vivi header in vivi rooms.
     */
    private fun setTraditionLiveRoomPlayImgViewStatus() {
        mLiveInfo?.also {
            val isVideo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo == true
            // 直播间是否开播
            if (BrandAgent.Checker()
                    .setBrandId(it.brandId)
                    .setProgramId(it.programId)
                    .setVideoUrl(it.videoPlayerModel?.mediaUrl)
                    .isPlay() && !isVideo
            ) {
                if (it.isViviVoice) {
                    playViviAudio()
                }
                ivLiveRoomPlaying.setLocalRes(R.drawable.ic_play_bar_playing)
                ivLiveRoomPlaying.visibility = View.VISIBLE
                ivLiveRoomSuspend.visibility = View.GONE
            } else {
                ivLiveRoomPlaying.visibility = View.GONE
                ivLiveRoomSuspend.visibility = View.VISIBLE
                ivLiveRoomSuspend.setImageResource(if (it.hasVideo()) R.mipmap.ic_live_room_video_suspend else R.mipmap.ic_live_room_suspend)
            }
        }
        if (isPlayingThisRoomLiveVideo()) {
            if (mLiveInfo?.isViviVoice == true) {
                hideViviAudio()
            } else {
                applyTraditionVideoPlaybackChromeNonVivi()
            }
        }
    }

    /**
     * Needs a logged-in user and a media context. Past the time threshold it saves the current
     * status, pauses, and opens the clip page. A finished publish syncs an audioClipAction with
     * the topic id through the view model, and playTradition later reads the saved status.
     */
    private fun tryJumpClip() {
        if (!UserCenter.getInstance().checkLogin() || MediaManager.sharedInstance().mediaContext == null) {
            return
        }
        val duration = MediaManager.sharedInstance().mediaContext.mediaStatus.run {
            time.coerceAtLeast(liveDuration)
        }
        if (duration <= SHOW_CLIP_TIME) {
            ToastUtil.showToast(
                mContext,
                "节目刚开始不支持剪辑，请稍后再试"
            )
            return
        } else {
            lastMediaStatus = MediaManager.sharedInstance().mediaContext.mediaStatus
            MediaManager.sharedInstance().pause()
            val fragment = AudioClipFragment.newInstance(true)
            fragment.publishCompletionListener = object :
                AudioClipPubFragment.OnPublishCompletionListener {
                override fun publishComplete(topicId: Long) {
                    val params = HashMap<String, Any>().apply {
                        put("type", "audioClipAction")
                        put("topicId", topicId)
                    }
                    // 同步音频剪辑发布行为
                    mViewModel.syncBehavior(params)
                }
            }
            pushFragment(fragment)
        }
    }

    /**
     * The speaking, warning, mute, guest-list and link-mic callbacks below are accepted and do
     * nothing in this room.
     */
    override fun onStartSpeak(user: User) {}

    override fun onStopSpeak(user: User) {}

    override fun onAdminSendWarn(sendWarnBean: SendWarnBean) {}

    override fun onAnchorSendWarn(sendWarnBean: SendWarnBean) {}

    override fun onToggleMuteLive(state: Boolean) {}

    /**
     * Opens the routed full-screen video page with this single attachment, flagged as live and set
     * to play. A null or still-transcoding attachment shows a toast instead.
     */
    override fun didOnEnterFullScreen(videoAttach: VideoAttach?) {
        super.didOnEnterFullScreen(videoAttach)
        if (videoAttach != null && !videoAttach.isTranscoding) {
            val videoAttachList = ArrayList<VideoAttach>().apply {
                add(videoAttach)
            }
            // The navigation result is cast with as?, so a route that yields no Fragment pushes
            // nothing.
            val fragment = (ARouter.getInstance().build("/app/toVideoFull")
                .withSerializable("videoList", videoAttachList)
                .withBoolean("isLive", true)
                .withBoolean("needPlay", true)
                .navigation()) as? Fragment
            fragment?.also {
                pushFragment(it)
            }
        } else {
            ToastUtil.showToast(mContext, mContext.resources.getString(R.string.video_transcoding_text))
        }
    }

    override fun onRefreshGuestList(newList: ArrayList<Guest>?) {}

    override fun onLMCommand(cmd: CmdInfo?) {}

    override fun closeLiveRoom() {
        popFragment()
    }

    /**
     * 收到关闭直播房间信息
     */
    @Subscribe
    override fun audienceLiveFinish() {
        viviDialogFragment?.dismissAllowingStateLoss()
        dialogFragment?.dismissAllowingStateLoss()
        shareFragment?.dismissAllowingStateLoss()
        jumpLiveAudienceEndViewController()
    }

    /**
     * For portrait-video rooms it re-lays out the player and recomputes the list margin with the
     * same rule as traditionPortraitVideoRefreshTopMarginPx, so entering or leaving multi-window
     * mode moves the list.
     */
    override fun configChange() {
        if (mLiveInfo?.hasVideo() == true && mLiveInfo?.isVideoLandSpace == false) {
            videoView?.resetLayout()
            if (ScreenSize.isInMultiWindowMode) {
                (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    ScreenSize.height / 2 - clLiveRoomHeader.bottom + mContext.resources.getDimensionPixelOffset(
                        R.dimen.x_50_00
                    )
            } else {
                val barHeight = mContext.resources.getDimensionPixelOffset(R.dimen.x_80_00)
                (refreshLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    (mContext.resources.getDimensionPixelOffset(R.dimen.x_200_00) + mContext.resources.getDimensionPixelOffset(
                        R.dimen.x_222_00
                    ) - barHeight).coerceAtLeast(0)
            }
        }
    }


    override fun onEndLive() {
        super.onEndLive()
    }

    /**
     * Same end-view jump as audienceLiveFinish, without dismissing the dialogs.
     */
    override fun hasEndLive() {
        jumpLiveAudienceEndViewController()
    }

    /**
     * The weak reference lets the fragment be collected while a delayed COUNT_DOWN_CODE message is
     * pending; a collected fragment turns the message into a no-op.
     */
    class LiveRoomHandler(liveRoomFragment: TraditionLiveRoomFragment) : Handler() {
        private val weakReference = WeakReference(liveRoomFragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                COUNT_DOWN_CODE -> {
                    weakReference.get()?.initAttentionDialog()
                }
            }
        }
    }


    /**
     * 初始化弹框，引导关注
     */
    private fun initFavoriteGuide() {
        // Parses the stored JSON into a string list using the closure class's type. When
        // ListUtil.exist rejects the parsed list, programList keeps its earlier content.
        val string = SPUtil.readString(PROGRAM_LIST)
        val listString = Gson().fromJson<ArrayList<String>>(string, TraditionLiveRoomFragmentInitFavoriteGuideListClosure().type)
        var hasAttention = mLiveInfo?.isFav == true
        var hasGuide = false
        if (ListUtil.exist(listString)) {
            // programList is a field, so it is cleared before the stored ids are loaded again on
            // each bindLiveInfo call.
            programList.clear()
            programList.addAll(listString!!)
        }
        if (ListUtil.exist(programList)) {
            for (guideJson in programList) {
                // Ids are compared as numbers, so a stored "42" matches programId 42.
                if (NumberUtil.stol(guideJson) == mLiveInfo!!.programId) {
                    hasGuide = true
                    break
                }
            }
        }
        if (!hasAttention && !hasGuide) {
            // Removing first keeps a single pending prompt across repeated bindLiveInfo calls, and
            // each call restarts the 30 s wait.
            handler.removeMessages(COUNT_DOWN_CODE)
            handler.sendEmptyMessageDelayed(COUNT_DOWN_CODE, COUNT_DOWN_TIME.toLong())
        }
    }

    /**
     * 初始化弹框，引导关注弹框
     */
    fun initAttentionDialog() {
        // Runs from the handler after the delay. It re-checks isFav because the state can change
        // during the wait. It then shows the dialog, whose confirm is tracked and calls
        // favoriteAction, and records the program id so later visits skip the prompt.
        if (mLiveInfo?.isFav == true) {
            return
        }
        dialogFragment = LiveRoomAttentionDialogFragment.newInstance({
            this.trackButton("dialogs_attention","直播间弹框关注")
            mViewModel.favoriteAction() }, mLiveInfo)
        dialogFragment?.showAllowingStateLoss(mContext)
        // Keeps the saved history capped at MAX_SIZE entries by dropping the oldest first; the
        // check is for equality, so a list already above 100 is not trimmed back.
        if (programList.size == MAX_SIZE) {
            programList.removeAt(0)
        }
        val programId = mLiveInfo!!.programId
        // Stored as a plain decimal string; for example, 42 becomes "42".
        programList.add(String.format(Locale.CHINA,"%d",programId))
        SPUtil.write(PROGRAM_LIST,Gson().toJson(programList))
    }


    override fun userChange() {
        super.userChange()
        // 用户变化需要获取一次VIP信息
        mViewModel.reloadLiveInfo()
    }

    /**
     * Takes the pending action and clears the field before running it, so it runs once even if it
     * leads to another restore.
     */
    override fun onRestored() {
        llQuitClearScreen.visibility = View.GONE
        val action = afterClearScreenRestoreAction
        afterClearScreenRestoreAction = null
        action?.invoke()
    }

    /**
     * The quit-clear button is shown only while the screen is cleared.
     */
    override fun onCleared() {
        llQuitClearScreen.visibility = View.VISIBLE
    }

    override fun onStartRestored() {
        llQuitClearScreen.visibility = View.GONE
    }

    /**
     * Ignores a tap on the already selected seat and taps from logged-out users. Non-VIP users
     * (is_vip other than "1") get a dialog that leads to the VIP card page, and isJumpVipBuy is
     * set so the room reloads on return. VIP users move the selection to the tapped seat and play
     * it.
     */
    override fun onClickVideoSeat(bean: VideoSeatBean?) {
        if (bean?.isSelected == true) {
            return
        }
        // 未登陆拦截
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        if (mLiveInfo?.is_vip != "1") {
            // 没有开通VIP 弹框引导开通
            val dialog = VideoSeatDialog.newInstance(mContext)
            dialog.setOnConfirmListener {
                isJumpVipBuy = true
                pushFragment(ExhibitionFragment.newInstance(mLiveInfo?.getVipCardLink(),true))
            }
            dialog.show()
            return
        }
        // 开通VIP 修改ui绑定新的视频
        for (seatBean in allVideoArray) {
            // Selection matches by url, so seats sharing that url are all selected, and playVideo
            // takes the first of them.
            seatBean.isSelected = seatBean.url == bean?.url
        }
        videoSeatAdapter?.notifyDataSetChanged()
        playVideo()

    }
}
