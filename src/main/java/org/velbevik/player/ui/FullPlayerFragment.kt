/*
 * Runs the full-screen player screen. It builds a FullPlayerView, keeps it in step with the shared
 * MediaManager through the IMediaListener callbacks, and turns the view's clicks into playback
 * commands or fragment navigation. Data flows from the media context's current PlayListItem into
 * the view, and a presenter request fills in missing brand and author ids and audio details for
 * that item. A full-play advert is requested once the view is created and is cleared by the user,
 * by a playlist change, or by a handler message ten seconds after it arrives.
 * FullPlayerFragmentInitUIClosure is the pager adapter that serves the detail and list tabs.
 */
package org.velbevik.player.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.MyEventBean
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
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.lang.ref.WeakReference

import org.velbevik.advertisement.model.ADV_PLACE
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.advertisement.viewmodel.AdvViewModel
import org.velbevik.audioclip.ui.AudioClipFragment
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.newliveroom.control.LiveRoomViewModel
import org.velbevik.newliveroom.listener.PlayerListener
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.presenter.FullPlayerPresenter
import org.velbevik.player.ui.view.FullPlayerView
import org.velbevik.topic.ui.ParentTopicFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 全屏播放
 */
class FullPlayerFragment : BaseFragment<FullPlayerPresenter>(), IMediaListener, FullPlayerView.ViewListener, CloseTimeLeftManager.StopPlayerTimerListener, PlayerListener {

    /**
     * Built in onCreateView. The music recognition callbacks check isInitialized because the view
     * model listener is set in onCreate, before this view exists.
     */
    private lateinit var mFullPlayView: FullPlayerView
    /**
     * The advert currently shown, or null when there is none. didStatusChanged reads this null to
     * decide whether to request a new advert.
     */
    private var mAdvContent: AdvContent? = null
    private var mDialog: Dialog? = null
    private var mEndTime = 0.0
    /**
     * Gate for didProgressChanged: the view is updated only on calls where
     * isProgressIntervalEnough(1) returns true.
     */
    private val progressIntervalUtil = ProgressIntervalUtil()
    private lateinit var advViewModel: AdvViewModel
    /**
     * Delivers the delayed advert-close message. Its pending messages are cleared in onDestroyView
     * and onClickCloseAdv.
     */
    private lateinit var myHandler: MyHandler
    /**
     * Scoped to this fragment. It reports music recognition results back through onMusicDiscernGet
     * and onMusicDiscernHide.
     */
    private var viewModel: LiveRoomViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = FullPlayerPresenter(mContext)
        advViewModel = ViewModelProvider(this).get(AdvViewModel::class.java)
        // The no-argument Handler constructor binds to the calling thread's looper, which is the
        // main thread here.
        myHandler = MyHandler(this)
        viewModel = ViewModelProvider(this).get(LiveRoomViewModel::class.java)
        viewModel?.setPlayerListener(this)
        // Paired with unregister in onDestroy, so the live-end event is received for the whole
        // life of the fragment, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFullPlayView = FullPlayerView(requireContext())
        // initUI may pop the fragment and return early when no PlayListItem is playing. The
        // following steps still run on the returned view.
        initUI()
        MediaManager.sharedInstance().addListener(this)
        setTimeOff()
        // Replays the current playlist once, so the view is filled immediately instead of waiting
        // for the next media callback.
        MediaManager.sharedInstance().mediaContext?.let { didPlayListChanged(it) }
        return mFullPlayView
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tryGetAdvContent()
    }

    //发送结束播放弹框
    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        // Only events of type 39 are handled. The dialog uses the brand of the item the media
        // agent is currently playing.
        if (myEventBean.type == 39) {
            val mediaContext = MediaManager.sharedInstance().mediaContext
            if (mediaContext != null && mediaContext.mediaAgent.currentMediaInfo != null) {
                val currentMediaInfo = mediaContext.mediaAgent.currentMediaInfo
                showLiveEndDialog((currentMediaInfo as PlayListItem).brandId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing all messages drops a scheduled advert-close message, so it cannot reach a
        // fragment whose view is gone.
        myHandler.removeCallbacksAndMessages(null)
        MediaManager.sharedInstance().removeListener(this)
        // Detaches this fragment from the timed-close manager that setTimeOff registered it with.
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(null)
        mFullPlayView.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the reset done on each playlist change. The view model outlives the view but not
        // the fragment.
        viewModel?.reset()
        mDialog?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        mFullPlayView.toggleVisible(isVisible)
    }

    /**
     * 定时关闭
     */
    private fun setTimeOff() {
        // Shows the current timer state first, then registers, so later changes arrive through
        // onStopPlayerTimer. onClickTimeOff calls this again when its picker closes.
        mFullPlayView.setTimeOff(CloseTimeLeftManager.getInstance().timeOffBean)
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this)
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // The screen needs a PlayListItem. A missing context, a missing item or any other item
        // type closes the fragment.
        if (mediaContext == null || mediaContext.currentMediaInfo == null || mediaContext.currentMediaInfo !is PlayListItem) {
            popFragment()
            return
        }
        val item = mediaContext.currentMediaInfo as PlayListItem
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // Tab choice: an isShowTopic of 0 gives only the list tab, a live item gives only the
        // detail tab, and every other item gets detail then list. fragments and titles are filled
        // in the same order, so index i of each matches.
        if (item.isShowTopic == 0) {
            fragments.add(FullPlayerListFragment.newInstance(this))
            titles.add("列表")
        } else if (item.isLive()) {
            fragments.add(FullPlayerDetailFragment.newInstance())
            titles.add("详情")
        } else {
            fragments.add(FullPlayerDetailFragment.newInstance())
            fragments.add(FullPlayerListFragment.newInstance(this))
            titles.add("详情")
            titles.add("列表")
        }
        // childFragmentManager makes the tab fragments children of this fragment.
        mFullPlayView.initBottomSheet(FullPlayerFragmentInitUIClosure(fragments, titles, childFragmentManager))
        val agent = BaseAgent.currentAgent()
        // If the current agent is a ProgramAgent whose live show has already ended, the end dialog
        // appears as soon as the screen opens.
        if (agent is ProgramAgent && agent.isEndLive) {
            showLiveEndDialog(item.brandId)
        }
        mFullPlayView.setViewListener(this)
    }

    /**
     * 设置进度
     */
    private fun setPlayTime(mediaContext: MediaContext) {
        mFullPlayView.setPlayProgress(mediaContext)
    }

    private fun getAudioInfoById(item: PlayListItem?) {
        if (item == null) return
        mPresenter?.apply {
            // Cancels pending presenter requests before asking for the new item's audio info.
            cancelAll()
            getAudioInfoById(item.phId, item.type, item.programId, object : AjCallback<AudioInfo>() {
                override fun onResponse(t: AudioInfo?) {
                    // The reply patches the item that is current when it arrives, which is not
                    // necessarily the item passed in. An id is filled only where the local value
                    // is 0 and the reply has a positive one: a local brandId of 0 and a reply
                    // brandId of 57 gives 57, while a local brandId of 12 is kept.
                    val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
                    if (t != null && item != null) {
                        if (item.brandId == 0L && t.brandId > 0) {
                            item.brandId = t.brandId
                        }
                        if (item.authorId == 0L && t.userId > 0) {
                            item.authorId = t.userId
                        }
                    }
                    // The view gets the result, even a null one, only while the fragment is
                    // visible.
                    if (isSupportVisible()) {
                        mFullPlayView.setAudioInfo(t)
                    }
                }
            })
        }
    }

    private fun tryGetAdvContent() {
        // Nothing is requested while the full-play advert place is closed.
        if (!AdvViewModel.isClosed(ADV_PLACE.FULL_PLAY.value)) {
            advViewModel.getAdvContent(ADV_PLACE.FULL_PLAY.value, object : AjCallback<AdvContent>() {
                override fun onResponse(t: AdvContent?) {
                    super.onResponse(t)
                    if (t != null) {
                        // A non-null advert schedules MESSAGE_CODE after 10000 ms, so MyHandler
                        // closes it about ten seconds later.
                        myHandler.sendEmptyMessageDelayed(MyHandler.MESSAGE_CODE, 10000)
                    }
                    // A null response is stored and passed to the view as well, which clears the
                    // advert slot.
                    mAdvContent = t
                    mFullPlayView.setAdContent(t)
                    advViewModel.sendExposure(t)
                }
            })
        }
    }

    /**
     * 显示结束直播弹框
     */
    private fun showLiveEndDialog(brandId: Long) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // Marks the current item as not live (live = 0) before the dialog is shown.
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            val currentMediaInfo = mediaContext.currentMediaInfo
            (currentMediaInfo as PlayListItem).live = 0
        }
        // No dialog is built while the host activity is finishing.
        if (!(mContext as Activity).isFinishing) {
            DialogBuilder.create(mContext)
                    .setMessageText("直播已结束").setConfirmText("退出返回")
                    .setOnConfirmListener(View.OnClickListener { v ->
                        popFragment()
                        // Confirming replaces this screen with the brand home page for the given
                        // brand.
                        pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(brandId) as Fragment)
                        ClickTracker.trackViewOnClick(v)
                    }).setCancelable(false).buildNormal().show()
        }
    }

    /**
     * 播放列表修改
     */
    override fun didPlayListChanged(mediaContext: MediaContext) {
        // Any dialog held in mDialog is dismissed whenever the playlist changes.
        mDialog?.dismiss()
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            val currentMediaInfo = mediaContext.currentMediaInfo
            val item = currentMediaInfo as PlayListItem
            val playList = mediaContext.mediaAgent!!.getPlayList()

            // Only PlayListItems with isCanShowInPlayList reach the view. The index passed to
            // update is taken from this filtered list: playing C in [A, hidden B, C] gives list
            // [A, C] and index 1. An item that is filtered out gives -1.
            val list = playList.filter {
                it is PlayListItem && it.isCanShowInPlayList
            }
            // 把data重置
            getAudioInfoById(item)
            // Each new current item refetches audio info, drops the advert and resets the
            // live-room model. initData runs only for live items.
            onClickCloseAdv()
            mFullPlayView.update(list, list.indexOf(item), MediaManager.sharedInstance().speed)
            viewModel!!.reset()
            if (item.isLive()) {
                viewModel!!.initData(item.phId)
            }
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        if (mediaContext.mediaStatus == null) {
            return
        }
        // Every status update reaches the view. State 4097 is also treated as a playlist change,
        // and any positive time refreshes the progress.
        mFullPlayView.setPlayStatus(mediaContext.mediaStatus)
        //设置播放列表
        if (mediaContext.mediaStatus.state == 4097) {
            didPlayListChanged(mediaContext)
        }
        if (mediaContext.mediaStatus.time > 0) {
            setPlayTime(mediaContext)
        }
        // With state 1 and no advert shown, onClickCloseAdv first clears any pending close
        // message, then a new advert is requested.
        if (mediaContext.mediaStatus.state == 1 && mAdvContent == null) {
            onClickCloseAdv()
            tryGetAdvContent()
        }
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        if (progressIntervalUtil.isProgressIntervalEnough(1)
                && mediaContext.currentMediaInfo is PlayListItem) {
            // 设置播放器进度
            setPlayTime(mediaContext)
            if (mEndTime > 0) {
                val offset = mediaContext.mediaStatus.time
                if (offset >= mEndTime) {
                    MediaManager.sharedInstance().pause()
                    mEndTime = 0.0
                }
            }
            val currentMediaInfo = mediaContext.currentMediaInfo
            val item = currentMediaInfo as PlayListItem
            // The audio-text entry is shown only when the item has audioText with a non-empty url.
            mFullPlayView.setAudioTextVisible(!(item.audioText == null || TextUtils.isEmpty(item.audioText.url)))
            // The current playback time goes to the view model for music recognition.
            viewModel?.openMusicDiscern(mediaContext.mediaStatus.time)
        }
    }

    override fun onClickTitle() {
        // Program items open the brand home page for their programId. Every other case, including
        // no current item, opens the topic page with phId, falling back to 0.
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        if (item != null && item.isProgram()) {
            popAndPushFragment(ParentBrandHomeFragment.newInstance().setProgramId(item.programId) as Fragment)
        } else {
            popAndPushFragment(ParentTopicFragment.newInstance(ConvertHelper.convertToItem(item), item?.phId ?: 0L) as Fragment)
        }
    }

    override fun onClickCollapse() {
        popFragment()
    }

    override fun onClickSpeed() {
        //调速
        val fragment = PlaySpeedFragment.newInstance(MediaManager.sharedInstance().speed)
        fragment.setListener { s ->
            MediaManager.sharedInstance().setSpeed(NumberUtil.stringToFloat(s))
            mFullPlayView.updateSpeedButton(MediaManager.sharedInstance().speed)
        }
        fragment.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickTimeOff() {
        val fragment = TimeOffFragment.newInstance()
        fragment.setListener(object : TimeOffFragment.OnDismissDialogListener {
            override fun onDismiss() {
                // When the time-off picker closes, the timer state is re-read and the listener
                // re-registered.
                setTimeOff()
            }
        })
        fragment.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickLast() {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // A single-item playlist shows a toast instead of moving. Longer lists call playPrevious
        // directly.
        if (ListUtil.size(mediaContext.mediaAgent!!.getPlayList()) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是第一条")
            return
        }
        MediaManager.sharedInstance().playPrevious()
    }

    override fun onClickNext() {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // Same single-item check as onClickLast, for the next item.
        if (ListUtil.size(mediaContext.mediaAgent!!.getPlayList()) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是最后一条")
            return
        }
        MediaManager.sharedInstance().playNext()
    }

    override fun onClickShare() {
        mPresenter?.share(object : ShareCustomFragment.OnShareCompleteEventListener {
            override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                // Share completion is forwarded to trackShare with the channel and style.
                this@FullPlayerFragment.trackShare(shareChannel, shareStyle)
            }
        })
    }

    override fun onClickPlay(item: PlayListItem?) {
        // A null item toggles play and pause on the current track.
        if (item == null) {
            MediaManager.sharedInstance().toggle()
            return
        }
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        var position = -1
        if (mediaContext.mediaAgent != null && mediaContext.mediaAgent!!.getPlayList() != null) {
            position = mediaContext.mediaAgent!!.getPlayList().indexOf(item)
        }
        // Moves by an offset from the current position: playing index 2 and tapping index 5 gives
        // playOffset(3, true). Items not in the playlist (index -1) and the item already playing
        // are ignored.
        if (position != mediaContext.playPosition && position >= 0) {
            MediaManager.sharedInstance().playOffset(position - mediaContext.playPosition, true)
        }
    }

    override fun onEndLive() {}
    override fun onSeek(seekTime: Double) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        // seek takes a Long, so the fractional part of seekTime is dropped.
        MediaManager.sharedInstance().seek(seekTime.toLong())
        // In state 1 the stored time is set to the seek target and the progress is redrawn
        // straight away.
        if (mediaContext.mediaStatus != null && mediaContext.mediaStatus.state == 1) {
            mediaContext.mediaStatus.time = seekTime
            mFullPlayView.setPlayProgress(mediaContext)
        }
    }
    override fun onClickCut() {
        //去剪辑
        if (!UserCenter.getInstance().checkLogin()) return
        var isLive = false
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null && mediaContext.currentMediaInfo != null) {
            if (mediaContext.currentMediaInfo is PlayListItem) {
                val currentMediaInfo = mediaContext.currentMediaInfo
                val item = currentMediaInfo as PlayListItem
                isLive = item.isLive
            }
            val ms = mediaContext.mediaStatus
            val state = if (ms != null) ms.time else 0.0
            val live = if (ms != null) ms.liveDuration else 0.0
            // For live items, the larger of playback time and live duration must exceed 180 (60 *
            // 3). A time of 120 and a liveDuration of 150 give 150, which is blocked. Non-live
            // items always go to the clip screen.
            val total = Math.max(state, live)
            if (isLive && total <= 60 * 3) {
                ToastUtil.showToast(mContext, "节目刚开始不支持剪辑，请稍后再试")
                return
            }
        }
        pushFragment(AudioClipFragment.newInstance(isLive) as Fragment)
    }

    override fun onJumpAudioText() {
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext) ?: return
        if (item.audioText == null) {
            return
        }
        // Replaces this screen with the audio-text page, passing the item's phId, image path and
        // url.
        popAndPushFragment(AudioTextFragment.newInstance(item.phId, item.audioText.imgPath, item.audioText.url) as Fragment)
    }

    override fun onClickAdv(params: HashMap<String, String>, advContent: AdvContent?) {
        // Advert clicks are handed to the view model along with the view's parameters.
        advViewModel.clickJump(params, advContent)
    }

    override fun onClickCloseAdv() {
        // Also called on a playlist change, before an advert request, and by MyHandler. Clearing
        // the messages cancels a pending timed close.
        mAdvContent = null
        myHandler.removeCallbacksAndMessages(null)
        mFullPlayView.setAdContent(null)
    }

    private fun showWarnDialog(title: String, yes: String, no: String, listener: OnSelectListener?) {
        if (mDialog != null && mDialog!!.isShowing) return
        mDialog = DialogBuilder.create(mContext).setMessageText(title).setConfirmText(yes)
                .setOnConfirmListener(View.OnClickListener { v ->
                    if (listener != null) {
                        listener.onYes()
                    }
                    ClickTracker.trackViewOnClick(v)
                }).setCancelText(no).setOnCancelListener(View.OnClickListener { v ->
                    if (listener != null) {
                        listener.onNo()
                    }
                    ClickTracker.trackViewOnClick(v)
                }).buildNormal()
        mDialog?.show()
    }

    override fun onStopPlayerTimer(timeOffBean: TimeOffBean?) {
        // Timer updates from CloseTimeLeftManager are pushed straight to the view.
        mFullPlayView.setTimeOff(timeOffBean)
    }

    override fun onMusicDiscernGet(musicName: String?) {
        if (::mFullPlayView.isInitialized) {
            mFullPlayView.showMusicDiscern(musicName)
        }
    }

    override fun onMusicDiscernHide() {
        if (::mFullPlayView.isInitialized)
            // A null name clears the recognition label.
            mFullPlayView.showMusicDiscern(null)
    }

    /**
     * Holds the fragment through a WeakReference, so a pending message does not keep it alive. If
     * the fragment has been collected, the message is ignored.
     */
    class MyHandler(fullPlayerFragment: FullPlayerFragment) : Handler() {
        private val ref: WeakReference<FullPlayerFragment> = WeakReference<FullPlayerFragment>(fullPlayerFragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MESSAGE_CODE -> {
                    ref.get()?.onClickCloseAdv()
                }
                else -> {
                }
            }
        }

        companion object {
            /**
             * The only message this handler acts on. Other codes fall through to the empty branch.
             */
            const val MESSAGE_CODE = 1000
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FullPlayerFragment {
            return FullPlayerFragment()
        }
    }
}

/**
 * Pager adapter over the two parallel lists built in initUI. getCount uses fragments.size and
 * getPageTitle indexes titles, so both lists must have the same length. getItem returns the
 * instances built up front instead of creating new ones.
 */
class FullPlayerFragmentInitUIClosure(
    private val fragments: ArrayList<Fragment>,
    private val titles: ArrayList<String>,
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
