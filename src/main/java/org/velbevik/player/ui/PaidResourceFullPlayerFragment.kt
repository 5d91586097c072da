/*
 * Runs the full-screen player for paid audio by rendering the shared media context from
 * MediaManager into a PaidResourceFullPlayerView and sending user actions from that view back to
 * MediaManager. Playback callbacks (didPlayListChanged, didStatusChanged, didProgressChanged) and
 * EventBus events all pass through didPlayListChanged, getTotalTime and setPlayTime to refresh the
 * view. The view must exist before anything touches it: onCreateView creates it, and only then
 * does onViewCreated register the media listener, which onDestroyView removes before unbinding the
 * view. Page-info maps built by getPageInfo feed analytics for page loads and shares.
 */
package org.velbevik.player.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.setKV
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.utils.CloseTimeLeftManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.ProgressIntervalUtil
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.JvmStatic
import org.velbevik.player.listener.PaidResourceAudioViewListener
import org.velbevik.player.ui.adapter.AudioPlayerPagerAdapter
import org.velbevik.player.ui.view.PaidResourceFullPlayerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the media listener, the view's click listener, the sleep-timer listener and the
 * analytics page source, all at once.
 */
class PaidResourceFullPlayerFragment : BaseFragment2(), IMediaListener,
    PaidResourceAudioViewListener, CloseTimeLeftManager.StopPlayerTimerListener, IPageInfo {

    companion object {
        @JvmStatic
        fun newInstance(): PaidResourceFullPlayerFragment {
            return PaidResourceFullPlayerFragment()
        }
    }

    /**
     * Holds the single-page adapter for the bottom sheet; it is null until initUI reaches the
     * point of building it.
     */
    private var audioPlayerPagerAdapter: AudioPlayerPagerAdapter? = null

    private var listFragment: PaidResourcePlayerListFragment? =
        null

    /**
     * Created in onCreateView; every callback dereferences it, so none may run before
     * onCreateView.
     */
    private lateinit var mFullPlayView: PaidResourceFullPlayerView

    /**
     * Limits how often didProgressChanged redraws the progress.
     */
    private val progressIntervalUtil = ProgressIntervalUtil()
    private var vm: PaidResourceViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the share LiveData survives as long as the fragment does,
        // not just its view.
        vm = ViewModelProvider(this).get(PaidResourceViewModel::class.java)
        // Paired with the unregister in onDestroy, so events arrive even while the view is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mFullPlayView =
            PaidResourceFullPlayerView(
                context!!
            )
        // initUI must run after the view is assigned, because it reads the bar's bottom and
        // installs the bottom sheet.
        initUI()
        setTimeOff()

        // The observer is tied to viewLifecycleOwner, so share results stop arriving once the view
        // is destroyed.
        vm?.shareCompleteLiveData?.observe(viewLifecycleOwner, androidx.lifecycle.Observer { params ->
            params?.let {
                val pageInfo = getPageInfo()
                // A key missing from params turns into the text "null", because toString is called
                // on a nullable value.
                pageInfo.setString(
                    "share_style", params["shareStyle"].toString()
                )
                pageInfo.setString(
                    "share_channel", params["shareChannel"].toString()
                )
                AnalyseManager.trackStatShare(pageInfo)
                AnalyseManager.track("share", pageInfo)
            }
        })
        // Draws the current state right away instead of waiting for the first media callback.
        MediaManager.sharedInstance().mediaContext?.let { didPlayListChanged(it) }
        return mFullPlayView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here, after the view exists, and is undone in onDestroyView, so
        // callbacks never reach an unbound view.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
        mFullPlayView.unbind()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        mFullPlayView.toggleVisible(isVisible)
    }

    /**
     * Shows the current timer state and re-registers this fragment as the timer's listener; it is
     * called again each time the timer dialog closes.
     */
    private fun setTimeOff() {
        mFullPlayView.setTimeOff(CloseTimeLeftManager.getInstance().timeOffBean)
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this)
    }

    private fun initUI() {
        val context = MediaManager.sharedInstance().mediaContext
        // With nothing playable, the fragment pops itself, but onCreateView still goes on and
        // returns the view without a bottom sheet.
        if (context?.currentMediaInfo !is PlayListItem) {
            popFragment()
            return
        }
        val tabTitles = ArrayList<String>()
        // There is one tab and its title is empty, so the bottom sheet holds only the playlist
        // page.
        tabTitles.add("")
        val tabFragments = ArrayList<Fragment>()
        listFragment =
            PaidResourcePlayerListFragment.newInstance()
        // Sets the list's header height to the bar's bottom edge, so the list content starts below
        // the bar.
        listFragment!!.headerHeight = mFullPlayView.getBarViewBottom()
        tabFragments.add(listFragment!!)
        audioPlayerPagerAdapter =
            AudioPlayerPagerAdapter(
                childFragmentManager,
                tabFragments,
                tabTitles
            )
        mFullPlayView.initBottomSheet(audioPlayerPagerAdapter!!)
        mFullPlayView.setViewListener(this)
    }

    override fun getPageInfo(): HashMap<String, Any> {
        val map = getDefaultPageInfo()
        val context1 = MediaManager.sharedInstance().mediaContext
        val mediaInfo = context1?.mediaAgent?.currentMediaInfo
        // Item fields are added only for a PlayListItem; otherwise the map holds just the
        // defaults. This reads the agent's currentMediaInfo, not the context's.
        if (mediaInfo is PlayListItem) {
            if (!TextUtils.isEmpty(mediaInfo.showName)) {
                map.setString("page_title", mediaInfo.showName)
            }
            map.setString("prod_item_id", mediaInfo.itemId)
            map.setOwnerId(mediaInfo.brandId)
            map.setKV("is_charge", true)
            // A product id is added only when the agent is a PaidResourceGroupAgent; it may be
            // null when the detail is absent.
            if (MediaManager.sharedInstance().mediaContext?.mediaAgent is PaidResourceGroupAgent) {
                val adc: PaidResourceGroupAgent =
                    MediaManager.sharedInstance().mediaContext?.mediaAgent as PaidResourceGroupAgent
                val paidResourceDetail: PaidResourceDetail? = adc.paidResourceDetail
                map.setString("product_id", paidResourceDetail?.good_id)
            }
        }
        return map
    }

    private fun setPlayTime(context: MediaContext) {
        mFullPlayView.setPlayProgress(context)
    }

    @Subscribe
    fun onEventMainThread(bean: MyEventBean) {
        when (bean.type) {
            // Event type 53 triggers a full redraw from MediaManager's current context.
            53 -> {
                didPlayListChanged(MediaManager.sharedInstance().mediaContext)
            }
        }
    }

    override fun didPlayListChanged(context: MediaContext) {
        if (context == null || context.currentMediaInfo !is PlayListItem) {
            return
        }
        val currentPlayItem = context.currentMediaInfo as PlayListItem
        val tempCurrentItem = context.mediaAgent.playList
        val currentPlayListItem = mFullPlayView.playListItem
        // When the view has no item yet, its id is null, the comparison is false and pageLoaded
        // fires; after that, it fires only when the item id changes.
        if (!currentPlayListItem?.itemId.equals(currentPlayItem.itemId)) {
            pageLoaded(true)
        }
        // indexOf returns -1 when the current item is not in the playlist.
        mFullPlayView.update(
            tempCurrentItem,
            tempCurrentItem.indexOf(currentPlayItem),
            MediaManager.sharedInstance().speed
        )
        val totalTime = getTotalTime(context)
        mFullPlayView.setPlayStatus(context, totalTime)
    }

    override fun didStatusChanged(context: MediaContext) {
        val totalTime = getTotalTime(context)
        mFullPlayView.setPlayStatus(context, totalTime)
        // Only these two states rebuild the list view; every status change updates the play
        // status.
        if (context.mediaStatus.state == 4096 || context.mediaStatus.state == 4102) {
            didPlayListChanged(context)
        }
        // A time of zero skips the progress redraw.
        if (context.mediaStatus.time > 0) {
            setPlayTime(context)
        }
    }

    /**
     * Picks the largest of the known lengths. Example: duration 120, liveDuration 0, time 130,
     * music time 125 gives 130. A positive liveDuration replaces duration even when it is smaller,
     * before the comparisons.
     */
    private fun getTotalTime(context: MediaContext?): Double {
        if (context == null || context.currentMediaInfo !is PlayListItem) {
            return 0.0
        }
        var totalTime = context.mediaStatus.duration
        if (context.mediaStatus.liveDuration > 0) {
            totalTime = context.mediaStatus.liveDuration
        }
        totalTime = Math.max(context.mediaStatus.time, totalTime)
        if (context.currentMediaInfo is PlayListItem) {
            val ai = context.currentMediaInfo as PlayListItem
            totalTime = Math.max(ai.getMusicTime().toDouble(), totalTime)
        }
        return totalTime
    }

    override fun didProgressChanged(context: MediaContext) {
        // Progress updates that arrive more often than the interval check allows are dropped;
        // status changes still redraw progress through didStatusChanged.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            setPlayTime(context)
        }
    }

    override fun onClickCollapse() {
        popFragment()
    }

    override fun onClickSpeed() {
        val speedFragment = PlaySpeedFragment.newInstance(MediaManager.sharedInstance().speed)
        speedFragment.setListener {
            // The chosen speed arrives as a string, and the button is then refreshed from the
            // speed MediaManager reports.
            MediaManager.sharedInstance().setSpeed(NumberUtil.stringToFloat(it))
            mFullPlayView.updateSpeedButton(MediaManager.sharedInstance().speed)
        }
        speedFragment.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickTimeOff() {
        val timeOffFragment = TimeOffFragment.newInstance()
        // When the dialog closes, the view reloads the timer state from CloseTimeLeftManager.
        timeOffFragment.setListener(object : TimeOffFragment.OnDismissDialogListener {
            override fun onDismiss() {
                setTimeOff()
            }
        })
        timeOffFragment.showAllowingStateLoss(childFragmentManager, "")
    }

    override fun onClickLast() {
        val list = MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList
        // A one-item playlist shows a toast instead of moving; any other size, including none,
        // calls playPrevious.
        if (ListUtil.size(list) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是第一条")
            return
        }
        MediaManager.sharedInstance().playPrevious()
    }

    override fun onClickNext() {
        val list = MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList
        // Same size check as onClickLast, but it shows the "last item" toast and otherwise calls
        // playNext.
        if (ListUtil.size(list) == 1) {
            ToastUtil.showToast(mContext, "当前播放已经是最后一条")
            return
        }
        MediaManager.sharedInstance().playNext()
    }

    override fun onClickShare() {
        if (MediaManager.sharedInstance().mediaContext
                .currentMediaInfo !is PlayListItem
        ) {
            return
        }
        val playListItem = MediaManager.sharedInstance().mediaContext
            .currentMediaInfo as PlayListItem
        // Passes the item's share info to the view model; the share result comes back through
        // shareCompleteLiveData.
        vm?.doShowMore(mContext, playListItem.shareInfo)
    }

    override fun onClickPlay(playListItem: PlayListItem?) {
        // A null item toggles play/pause on the current track.
        if (playListItem == null) {
            MediaManager.sharedInstance().toggle()
        } else {
            val index =
                MediaManager.sharedInstance().mediaContext.mediaAgent.playList.indexOf(
                    playListItem
                )
            // Switches tracks only for an item found in the list that is not the one playing.
            // Example: playPosition 3 and index 1 give an offset of 2 passed to playOffset.
            if (index != MediaManager.sharedInstance().mediaContext.playPosition && index >= 0) {
                MediaManager.sharedInstance()
                    .playOffset(
                        MediaManager.sharedInstance().mediaContext.playPosition - index,
                        true
                    )
            }
        }
    }

    override fun onSeek(seekTime: Double) {
        val context = MediaManager.sharedInstance().mediaContext
        // The seek time is truncated to a Long, so 12.9 seeks to 12.
        MediaManager.sharedInstance().seek(seekTime.toLong())
        if (context.mediaStatus.state == 1) {
            // 若播放中，主动设置一下时间
            context.mediaStatus.time = seekTime
            mFullPlayView.setPlayProgress(context)
        }
    }

    /**
     * CloseTimeLeftManager calls this; the bean may be null and is passed to the view unchanged.
     */
    override fun onStopPlayerTimer(timeOffBean: TimeOffBean?) {
        mFullPlayView.setTimeOff(timeOffBean)
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the default behaviour.
        return false
    }

}
