/*
 * Runs the audio clipping screen. The fragment reads the live flag and start time from its
 * arguments, inflates the matching layout and clip view, and registers with MediaManager so that
 * playback status, progress and playlist changes reach the view. The view reports back through
 * AudioClipViewListener to pause, resume, seek or toggle playback, and it sets the end time that
 * progress ticks use to pause playback. The play mode is saved and set to Single in initUI, and
 * onDestroyView restores it. Each new play item triggers an audio-info request, and "next step"
 * hands the chosen range to AudioClipPubFragment.
 */
package org.velbevik.audioclip.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.listener.OnSimpleSelectListener
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.utils.ProgressIntervalUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import org.velbevik.R
import org.velbevik.audioclip.ui.dialog.PopupManager
import org.velbevik.audioclip.ui.view.AudioClipAction
import org.velbevik.audioclip.ui.view.AudioClipViewListener
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.presenter.FullPlayerPresenter

class AudioClipFragment : BaseFragment<FullPlayerPresenter>(), IMediaListener, AudioClipViewListener {

    var mAudioClipView: AudioClipAction? = null
    private var mPopupManager: PopupManager? = null

    private var mAudioInfo: AudioInfo? = null

    private var isLive: Boolean = false
    /**
     * -1.0 means no start time was passed; initUI applies only values of 0 or more.
     */
    private var beginTime: Double = -1.0

    /**
     * This is read once, when the fragment object is constructed, so it reflects the item playing
     * at that moment.
     */
    private val curItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)

    private val progressIntervalUtil = ProgressIntervalUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isLive = it.getBoolean("isLive", false)
            beginTime = it.getDouble("beginTime", -1.0)
        }
        mPresenter = FullPlayerPresenter(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layoutId = if (isLive) R.layout.fragment_audio_live_clip else R.layout.fragment_audio_clip
        mView = inflater.inflate(layoutId, container, false)
        initUI()
        // This runs even when initUI has already popped the fragment for a missing item.
        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Added in onCreateView: a page left behind would still cancel every text download.
        MediaManager.sharedInstance().removeListener(this)
        // This stays null if initUI returned early, so the play mode is then left untouched.
        mLastPlayMode?.let {
            MediaManager.sharedInstance().changePlayModel(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mAudioClipView!!.unbind()
        mPopupManager?.dismissAll()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        mAudioClipView?.toggleVisible(isVisible)
    }

    override fun onBackPressed(): Boolean {
        return handleOnBack()
    }

    private fun initUI() {
        val viewId = if (isLive) {
            R.id.full_audio_clip_live_view
        } else {
            R.id.full_audio_clip_view
        }
        mAudioClipView = mView?.findViewById(viewId)
        // Returning here leaves mPopupManager, the view listener and the play-mode change unset.
        if (curItem == null) {
            popFragment()
            return
        }
        // 起点
        if (beginTime >= 0) {
            mAudioClipView?.setBeginTime(beginTime)
        }
        mPopupManager = PopupManager(mContext)
        // Defaults to true, and the callback writes false, so the drag guide is shown until that
        // callback has run once.
        val needGuide = SPUtil.readBoolean(DRAG_GUIDE, true)
        mAudioClipView?.setViewListener(this)
        mAudioClipView?.showAudioClip(needGuide) {
            SPUtil.write(DRAG_GUIDE, false)
        }
        // 记录原播放模式, 并将播放模式设置为单曲
        mLastPlayMode = MediaManager.sharedInstance().mediaContext?.playMode
        MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.Single)
    }

    private var mLastPlayMode: MediaContext.PlayMode? = null

    /**
     * Returns the view's answer, or false when there is no view, and pops only when the user
     * confirms.
     */
    private fun handleOnBack(): Boolean {
        return mAudioClipView?.handleOnCancel(object : OnSimpleSelectListener<Any>() {
            override fun onYes() {
                popFragment()
            }
        }) ?: false
    }

    private fun setPlayStatus(mediaContext: MediaContext) {
        mAudioClipView?.setPlayStatus(mediaContext.mediaStatus, getTotalTime(mediaContext))
    }

    private fun setPlayTime(mediaContext: MediaContext) {
        mAudioClipView?.setPlayProgress(mediaContext.mediaStatus.time, getTotalTime(mediaContext))
    }

    /**
     * Uses liveDuration when it is positive and duration otherwise, and never returns less than
     * the current time. With time 120, duration 100 and liveDuration 0 the result is 120. With
     * time 60 and liveDuration 90 it is 90.
     */
    private fun getTotalTime(mediaContext: MediaContext): Double {
        val duration = mediaContext.mediaStatus.duration
        val liveDuration = if (mediaContext.mediaStatus.liveDuration > 0)
            mediaContext.mediaStatus.liveDuration else duration
        return Math.max(mediaContext.mediaStatus.time, liveDuration)
    }

    private fun getAudioInfoById(item: PlayListItem?) {
        if (item == null) return
        // Cancels pending requests so that a late answer for an earlier item cannot overwrite the
        // info for the current one.
        mPresenter?.cancelAll()
        mPresenter?.getAudioInfoById(item.getPhId(), item.type, item.programId,
            object : AjCallback<AudioInfo>() {
                override fun onResponse(t: AudioInfo?) {
                    // Responses that arrive while the page is not visible are dropped.
                    if (!isSupportVisible()) return
                    mAudioInfo = t
                    mAudioClipView?.setAudioInfo(mAudioInfo)
                    // Any clipState other than 1, including a null response, shows a warning with
                    // the server message or a default text, and confirming it closes the page.
                    if (mAudioInfo?.clipState != 1) {
                        var warnMsg = "不可剪辑"
                        if (!TextUtils.isEmpty(mAudioInfo?.clipStateMsg)) {
                            warnMsg = mAudioInfo?.clipStateMsg ?: ""
                        }
                        mPopupManager?.showWarnDialog(warnMsg, "确定", "",
                            object : OnSimpleSelectListener<Any>() {
                                override fun onYes() {
                                    popFragment()
                                }
                            })
                    }
                }
            })
    }

    override fun didPlayListChanged(mediaContext: MediaContext) {
        // Cleared so that the help popup falls back to its default limit until new info arrives.
        mAudioInfo = null
        val playList = mediaContext.mediaAgent.playList
        val playIndex = mediaContext.playPosition
        // Acts only when playPosition is a valid index into the list.
        if (ListUtil.exist(playList, playIndex)) {
            getAudioInfoById(playList[playIndex] as PlayListItem)
            mAudioClipView?.updatePlayItem(playList, playIndex)
            mPopupManager?.dismissAll()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // 播放项变化时刷新
        if (mediaContext.mediaStatus.state == 4102
            || mediaContext.mediaStatus.state == 4096
        ) {
            didPlayListChanged(mediaContext)
        }
        setPlayStatus(mediaContext)
        // Progress is pushed only when the time is above zero; status is pushed every time.
        if (mediaContext.mediaStatus.time > 0) {
            setPlayTime(mediaContext)
        }
    }

    private var mEndTime: Double = 0.0

    override fun didProgressChanged(mediaContext: MediaContext) {
        // Throttled, so not every progress tick updates the view or checks the end point.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            setPlayTime(mediaContext)
            // Pauses once the end is reached or passed, since throttled ticks can step over it;
            // reset afterwards so it pauses only once.
            if (mEndTime > 0 && mediaContext.mediaStatus.time >= mEndTime) {
                MediaManager.sharedInstance().pause()
                mEndTime = 0.0
            }
        }
    }

    override fun onClickTitle() {

    }

    override fun onClickPlay() {
        MediaManager.sharedInstance().toggle()
    }

    override fun onMicroTimeChanged(totalChangedTime: Double) {
        MediaManager.sharedInstance().resume()
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext?.mediaStatus != null) {
            // Seeks relative to the current time, truncated to Long; for example, time 30 with a
            // change of -5 seeks to 25.
            MediaManager.sharedInstance().seek((mediaContext.mediaStatus.time + totalChangedTime).toLong())
        }
    }

    override fun onClickClipHelp(view: View) {
        // A missing or non-positive maxClipTime falls back to 15 * 60 = 900.
        val maxClipTime = if (mAudioInfo == null) 0 else mAudioInfo!!.maxClipTime
        mPopupManager?.showPlayerClipHelp(view, if (maxClipTime > 0) maxClipTime else 15 * 60)
    }

    override fun onClickClipNextStep(startTime: Double, endTime: Double) {
        MediaManager.sharedInstance().pause()
        // Reads the current item again rather than using curItem, so it follows any item change
        // since construction.
        val fragment = AudioClipPubFragment.newInstance(
            BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext),
            startTime,
            endTime
        )
        fragment.publishCompletionListener = object : AudioClipPubFragment.OnPublishCompletionListener {

            // Closes this page first, then passes the topic id on to whoever opened it.
            override fun publishComplete(topicId: Long) {
                popFragment()
                publishCompletionListener?.publishComplete(topicId)
            }

        }
        pushFragment(fragment)
    }

    override fun onToggleRotate(isStartOrEnd: Boolean, seekTime: Double) {
        // true marks the start of the gesture, which pauses; the end of the gesture seeks to
        // seekTime and resumes.
        if (isStartOrEnd) {
            MediaManager.sharedInstance().pause()
        } else {
            MediaManager.sharedInstance().seek(seekTime.toLong())
            MediaManager.sharedInstance().resume()
        }
    }

    override fun onToggleDrag(isStartOrEnd: Boolean) {
        if (isStartOrEnd) {
            MediaManager.sharedInstance().pause()
        } else {
            MediaManager.sharedInstance().resume()
        }
    }

    override fun onClickDrop(startTime: Double, endTime: Double) {
        // Storing the end lets didProgressChanged pause playback when the range has been played
        // through.
        mEndTime = endTime
        MediaManager.sharedInstance().seek(startTime.toLong())
        val mediaStatus = MediaManager.sharedInstance().mediaContext?.mediaStatus
        // Resumes only when the state equals 1; in other states the seek alone is applied.
        if (mediaStatus?.state == 1) {
            MediaManager.sharedInstance().resume()
        }
    }

    override fun onClickCancel() {
        handleOnBack()
    }

    override fun onDragTime(startTime: Double, endTime: Double) {
        // Keeps the end boundary used by didProgressChanged in step with dragging.
        mEndTime = endTime
    }

    companion object {

        private const val DRAG_GUIDE = "drag_guide"

        /**
         * JvmOverloads also gives Java callers a no-argument overload. Each factory sets only one
         * key, so onCreate falls back to the default for the other.
         */
        @JvmStatic @JvmOverloads
        fun newInstance(isLive: Boolean = false): AudioClipFragment {
            return AudioClipFragment().let {
                val bundle = Bundle().apply {
                    putBoolean("isLive", isLive)
                }
                it.arguments = bundle
                it
            }
        }

        fun newInstance(beginTime: Double): AudioClipFragment {
            return AudioClipFragment().let {
                val bundle = Bundle().apply {
                    putDouble("beginTime", beginTime)
                }
                it.arguments = bundle
                it
            }
        }
    }

    /**
     * Called only from the publish callback, after this fragment has popped itself.
     */
    var publishCompletionListener: AudioClipPubFragment.OnPublishCompletionListener? = null

}
