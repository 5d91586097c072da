/*
 * Implements the full-screen audio player screen. It registers with `MediaManager` as a media
 * listener and with `CloseTimeLeftManager` as the timer listener, and it turns every playback
 * callback into calls on `AudioFullPlayerView`. It builds a two-page bottom sheet (a detail page
 * and a playlist page) that shares this fragment as its `AudioViewListener`, so all clicks come
 * back here. Those clicks become player commands, dialogs or fragment navigation. The presenter is
 * created in `onCreate`, the view and registrations are set up in `onCreateView` and undone in
 * `onDestroyView`, and `AudioFullPlayerFragmentInitUIClosure` at the end supplies the pager pages.
 */
package org.velbevik.player.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.listener.OnSelectListener
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.ProgramAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.CloseTimeLeftManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.ProgressIntervalUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import kotlin.math.max
import org.velbevik.audioclip.ui.AudioClipFragment
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.newliveroom.listener.PlayerListener
import org.velbevik.player.listener.AudioViewListener
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.presenter.FullPlayerPresenter
import org.velbevik.player.ui.view.AudioFullPlayerView
import org.velbevik.topic.ui.ParentTopicFragment

/**
 * 播放详情
 */
class AudioFullPlayerFragment : BaseFragment<FullPlayerPresenter>(),
    IMediaListener,
    AudioViewListener,
    CloseTimeLeftManager.StopPlayerTimerListener,
    PlayerListener {

    /**
     * Created in `onCreateView` and read by nearly every callback, so as a `lateinit` property any
     * access before `onCreateView` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var mFullPlayView: AudioFullPlayerView
    /**
     * A positive value makes `didProgressChanged` pause playback once the play time reaches it and
     * then reset it to 0; at 0 the check is off.
     */
    private var mEndTime = 0.0
    /**
     * Gates the body of `didProgressChanged` so the view refresh and end-time check run only when
     * `isProgressIntervalEnough(1)` returns true, not on every progress callback.
     */
    private val progressIntervalUtil = ProgressIntervalUtil()

    /**
     * Kept as a field so its `headerHeight` can be set from the player view before it is added to
     * the pager.
     */
    private var listFragment: AudioFullPlayerListFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before `onCreateView`, because the replay at the end of
        // `onCreateView` reaches `getAudioInfoById`, which uses `mPresenter`.
        mPresenter = FullPlayerPresenter(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built before `initUI`, because `initUI` reads `getBarViewBottom` and
        // installs the bottom sheet on it.
        mFullPlayView = AudioFullPlayerView(requireContext())
        initUI()
        MediaManager.sharedInstance().addListener(this)
        setTimeOff()
        // Runs the current context through `didPlayListChanged` right away, so the list, audio
        // info and status are filled without waiting for the next player callback.
        MediaManager.sharedInstance().mediaContext?.let { didPlayListChanged(it) }
        return mFullPlayView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
        // Clears the timer listener so the manager stops calling `setTimeOff` on a view that is
        // unbound on the next line.
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(null)
        mFullPlayView.unbind()
    }

    /**
     * Shows the current time-off setting and re-registers as the timer listener; `onClickTimeOff`
     * calls it again when the picker closes so a new choice shows.
     */
    private fun setTimeOff() {
        mFullPlayView.setTimeOff(CloseTimeLeftManager.getInstance().timeOffBean)
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this)
    }

    override fun onBackPressed(): Boolean = false

    /**
     * Fragment是否可见,fragment已经调用过onCreate()和onCreateView()
     */
    override fun onSupportVisible(isVisible: Boolean) {
        mFullPlayView.toggleVisible(isVisible)
        // Audio info is fetched again every time the screen becomes visible, not only when the
        // playlist changes.
        if (isVisible) {
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (mediaContext?.currentMediaInfo != null && mediaContext.currentMediaInfo is PlayListItem) {
                getAudioInfoById(mediaContext.currentMediaInfo as PlayListItem)
            }
        }
    }

    private fun initUI() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // With no current `PlayListItem` the fragment pops itself, but `onCreateView` still
        // registers listeners and returns the view.
        if (mediaContext?.currentMediaInfo == null || mediaContext.currentMediaInfo !is PlayListItem) {
            // 如果找不到实体类
            popFragment()
        } else {
            val item = mediaContext.currentMediaInfo as PlayListItem
            val list = ArrayList<Fragment>()
            val audioViewListener = this@AudioFullPlayerFragment
            listFragment = AudioFullPlayerListFragment.newInstance(audioViewListener)
            listFragment?.headerHeight = mFullPlayView.getBarViewBottom()
            // Page order is detail first, then list, matching the title array below index by
            // index.
            list.add(AudioFullPlayerDetailFragment.newInstance(audioViewListener))
            list.add(listFragment!!)
            // adapter
            val ss = arrayOf("详情", "列表")
            val adapter = AudioFullPlayerFragmentInitUIClosure(list, ss, childFragmentManager)
            mFullPlayView.initBottomSheet(adapter)
            // 状态处理
            val agent = BaseAgent.currentAgent()
            var isEndLive = false
            if (agent is ProgramAgent) {
                if (agent.isEndLive) {
                    isEndLive = true
                }
            }
            // When the current agent is a `ProgramAgent` whose live show has ended, the user is
            // shown the end-of-live dialog right away.
            if (isEndLive) {
                showLiveEndDialog(item.brandId)
            }
            mFullPlayView.setViewListener(audioViewListener)
        }
    }

    /**
     * 设置播放时间到进度条上
     */
    private fun setPlayTime(mediaContext: MediaContext) {
        mFullPlayView.setPlayProgress(mediaContext)
    }

    private fun getAudioInfoById(item: PlayListItem?) {
        if (item == null) return
        // Calls `cancelAll` before every new request for audio info.
        mPresenter?.cancelAll()
        mPresenter?.getAudioInfoById(item.getPhId(), item.type, item.programId, object :
            AjCallback<AudioInfo>() {
            override fun onResponse(info: AudioInfo?) {
                // Patches the item that is current when the response arrives, not necessarily the
                // requested one. `brandId` and `authorId` are filled only when still 0 and the
                // response value is positive: a `brandId` of 0 with `info.brandId` 42 becomes 42,
                // while a `brandId` of 7 stays 7.
                var it = BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext())
                if (info != null && it != null) {
                    if (it.brandId == 0L && info.brandId > 0) {
                        it.brandId = info.brandId
                    }
                    if (it.authorId == 0L && info.userId > 0) {
                        it.authorId = info.userId
                    }
                }
                // The item is patched even when hidden, but the view gets the info only while the
                // screen is visible.
                if (isSupportVisible()) {
                    mFullPlayView.setAudioInfo(info)
                }
            }
        })
    }

    /**
     * Marks the current item as not live, then shows a dialog that cannot be cancelled, so the
     * only way out is confirming. Confirming pops this screen and opens the brand home for
     * `brandId`. Nothing is shown if the activity is finishing.
     */
    private fun showLiveEndDialog(brandId: Long) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext?.currentMediaInfo != null
            && mediaContext.currentMediaInfo is PlayListItem
        ) {
            (mediaContext.currentMediaInfo as PlayListItem).live = 0
        }
        if (!(mContext as Activity).isFinishing)
            DialogBuilder.create(mContext).setMessageText("直播已结束")
                .setConfirmText("退出返回").setOnConfirmListener { view ->
                    popFragment()
                    pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(brandId))
                    ClickTracker.trackViewOnClick(view)
                }.setCancelable(false).buildNormal().show()
    }

    private var mDialog: Dialog? = null

    override fun didPlayListChanged(mediaContext: MediaContext) {
        // Any dialog kept in `mDialog` is dismissed before the screen is rebuilt for the new
        // playlist.
        mDialog?.dismiss()
        if (mediaContext == null || mediaContext.currentMediaInfo !is PlayListItem) return
        val item = mediaContext.currentMediaInfo as PlayListItem
        // 列表更新处理
        val playList: List<MediaInfo> = mediaContext.mediaAgent.playList
        // Only items flagged `isCanShowInPlayList` reach the view, and the index is taken in the
        // filtered list. For `[A hidden, B, C]` with C current, the view gets `[B, C]` and index
        // 1; a hidden current item gives -1.
        val tempList = ArrayList<MediaInfo>()
        for (info in playList) {
            if (info is PlayListItem && info.isCanShowInPlayList) {
                tempList.add(info)
            }
        }
        getAudioInfoById(item)
        mFullPlayView.update(
            tempList,
            tempList.indexOf(item),
            MediaManager.sharedInstance().speed
        )
        // 状态更新
        mFullPlayView.setPlayStatus(mediaContext, getTotalTime(mediaContext))
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // A status change with state 4097 triggers the full playlist rebuild before the usual
        // status update.
        if (mediaContext.mediaStatus.state == 4097) {
            didPlayListChanged(mediaContext)
        }

        mFullPlayView.setPlayStatus(mediaContext, getTotalTime(mediaContext))
        // The progress bar is updated only once a play time above 0 is reported.
        if (mediaContext.mediaStatus.time > 0) {
            setPlayTime(mediaContext)
        }
    }

    /**
     * Uses `liveDuration` when it is positive, otherwise `duration`, then takes the larger of that
     * and the current time. With time 130, `liveDuration` 0 and `duration` 120 the total is 130;
     * with `liveDuration` 300 it is 300.
     */
    private fun getTotalTime(mediaContext: MediaContext): Double {
        val duration = mediaContext.mediaStatus.duration
        val liveDuration = if (mediaContext.mediaStatus.liveDuration > 0) {
            mediaContext.mediaStatus.liveDuration
        } else {
            duration
        }
        return Math.max(mediaContext.mediaStatus.time, liveDuration)
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        if (mediaContext.currentMediaInfo !is PlayListItem) return
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            setPlayTime(mediaContext)
            // Pauses only once: resetting `mEndTime` to 0 stops later ticks from pausing again.
            if (mEndTime > 0 && mediaContext.mediaStatus.time >= mEndTime) {
                MediaManager.sharedInstance().pause()
                mEndTime = 0.0
            }
            val item = mediaContext.currentMediaInfo as PlayListItem
            // The audio-text entry is shown only when the item has `audioText` with a non-empty
            // url.
            mFullPlayView.setAudioTextVisible(
                item.audioText != null && !TextUtils.isEmpty(
                    item.audioText.url
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mDialog != null) {
            mDialog!!.dismiss()
        }
    }

    override fun onClickTitle() {
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        // Program items open the brand home by `programId`. Anything else, including a null item,
        // opens the topic page, with phId 0 when the item is null.
        if (item != null && item.isProgram) {
            popAndPushFragment(
                ParentBrandHomeFragment.newInstance().setProgramId(item.programId)
            )
        } else {
            popAndPushFragment(
                ParentTopicFragment.newInstance(
                    ConvertHelper.convertToItem(item),
                    if (item == null) 0L else item.getPhId()
                )
            )
        }
    }

    override fun onClickCollapse() {
        popFragment()
    }

    override fun onClickSpeed() {
        val oldSpeed = MediaManager.sharedInstance().speed
        val fragment = PlaySpeedFragment.newInstance(oldSpeed)
        // The chosen speed string is parsed to a float and set on `MediaManager`. The button then
        // shows the speed read back from the manager, not the parsed value.
        fragment!!.setListener(PlaySpeedFragment.PlaySpeedSelectListener { speedStr ->
            MediaManager.sharedInstance().speed = NumberUtil.stringToFloat(speedStr)
            mFullPlayView.updateSpeedButton(MediaManager.sharedInstance().speed)
        })
        fragment?.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickTimeOff() {
        val fragment: TimeOffFragment? = TimeOffFragment.newInstance()
        fragment?.setListener(object : TimeOffFragment.OnDismissDialogListener {
            override fun onDismiss() {
                setTimeOff()
            }
        })
        fragment?.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickLast() {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // Only a playlist of exactly one item is blocked with a toast; other sizes go to
        // `playPrevious`.
        if (ListUtil.size(mediaContext.mediaAgent.playList) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是第一条")
            return
        }
        MediaManager.sharedInstance().playPrevious()
    }

    override fun onClickNext() {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // Same rule as `onClickLast`, but going forward with `playNext`.
        if (ListUtil.size(mediaContext.mediaAgent.playList) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是最后一条")
            return
        }
        MediaManager.sharedInstance().playNext()
    }

    override fun onClickPlay(item: PlayListItem?) {
        if (item == null) {
            MediaManager.sharedInstance().toggle()
        } else {
            val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
            val playList: List<MediaInfo>? = mediaContext.mediaAgent.playList
            // The index is taken in the full agent playlist, not the filtered list the view shows,
            // and playback moves by a relative offset. With `playPosition` 2 and the item at 5,
            // `playOffset(3, true)` is called. An item at the current position or not in the list
            // is ignored.
            val index = if (playList == null) -1 else playList.indexOf(item)
            if (index != mediaContext.playPosition && index >= 0) {
                MediaManager.sharedInstance().playOffset(index - mediaContext.playPosition, true)
            }
        }
    }

    override fun onClickDelete() {
        // do nothing
    }

    override fun onClickFavorite() {
        // do nothing
    }

    override fun onClickReport() {
        // do nothing
    }

    override fun onSeek(seekTime: Double) {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return

        // The seek time is cut to a `Long`. When the state is 1, the time is also written into
        // `mediaStatus` so the progress bar moves at once.
        MediaManager.sharedInstance().seek(seekTime.toLong())
        if (mediaContext.mediaStatus != null && mediaContext.mediaStatus.state == 1) {
            mediaContext.mediaStatus.time = seekTime
            mFullPlayView.setPlayProgress(mediaContext)
        }
    }

    override fun onMusicDiscernGet(musicName: String?) {
    }

    override fun onMusicDiscernHide() {
    }

    override fun onClickCut() {
        // Requires login. A live item whose larger value of play time and live duration is at most
        // 180 cannot be clipped: time 90 with `liveDuration` 170 gives 170, so it is blocked,
        // while 200 would pass. Non-live items are never blocked, and with no context the clip
        // screen opens with `isLive` false.
        if (!UserCenter.getInstance().checkLogin()) return
        var isLive = false
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null && mediaContext.currentMediaInfo != null) {
            if (mediaContext.currentMediaInfo is PlayListItem) {
                isLive = (mediaContext.currentMediaInfo as PlayListItem).isLive
            }

            // 节目刚开始不支持剪辑，通过playTime来判断
            val playTime = mediaContext.mediaStatus?.time ?: 0.0
            val liveTime = mediaContext.mediaStatus?.liveDuration ?: 0.0
            val totalTime = max(playTime, liveTime)
            if (isLive && totalTime <= 180.0) {
                ToastUtil.showToast(mContext, "节目刚开始不支持剪辑，请稍后再试")
                return
            }
        }
        pushFragment(AudioClipFragment.newInstance(isLive))
    }

    override fun onStopPlayerTimer(timeOffBean: TimeOffBean?) {
        // Called by `CloseTimeLeftManager` while this fragment is registered; it passes the bean
        // straight to the view.
        mFullPlayView.setTimeOff(timeOffBean)
    }

    override fun onEndLive() {
    }

    override fun onJumpAudioText() {
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        // Needs the current item's `audioText`; its id, image path and url go to the text screen,
        // which replaces this one.
        if (item?.audioText == null) return
        popAndPushFragment(
            AudioTextFragment.newInstance(
                item.getPhId(),
                item.audioText.imgPath,
                item.audioText.url
            )
        )
    }

    override fun onCollapseBar() {
        mFullPlayView.onCollapseBar()
    }

    override fun onClickShare() {
        mPresenter?.share(object : ShareCustomFragment.OnShareCompleteEventListener {
            override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                // The share channel and style from the completed share are recorded through
                // `trackShare`.
                this@AudioFullPlayerFragment.trackShare(shareChannel, shareStyle)
            }
        })
    }

    private fun showWarnDialog(
        title: String?,
        yes: String?,
        no: String?,
        listener: OnSelectListener?
    ) {
        // Only one dialog at a time: a call while `mDialog` is showing does nothing. The dialog is
        // kept in `mDialog` so `didPlayListChanged` and `onDestroy` can dismiss it.
        if (mDialog != null && mDialog!!.isShowing) return
        mDialog = DialogBuilder.create(mContext)
            .setMessageText(title)
            .setConfirmText(yes)
            .setOnConfirmListener { view ->
                if (listener != null) {
                    listener.onYes()
                }
                ClickTracker.trackViewOnClick(view)
            }
            .setCancelText(no)
            .setOnCancelListener { view ->
                if (listener != null) {
                    listener.onNo()
                }
                ClickTracker.trackViewOnClick(view)
            }.buildNormal()
        mDialog?.show()
    }

    companion object {
        @JvmStatic
        fun newInstance(): AudioFullPlayerFragment = AudioFullPlayerFragment()
    }
}

/**
 * Serves pre-built fragment instances and titles that match by index, so `titles` must be at least
 * as long as `fragments` or `getPageTitle` goes out of bounds.
 */
class AudioFullPlayerFragmentInitUIClosure(
    private val fragments: ArrayList<Fragment>,
    private val titles: Array<String>,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
