/*
 * Full-screen player screen: it inflates its layout through data binding, sends title-bar clicks
 * to a ViewListener, and passes most playback state on to middleView. update() records the current
 * PlayListItem and refreshes the background, title, cut icon and middle view. setPeekHeight()
 * reads that item to decide whether the bottom sheet is shown. initBottomSheet() builds the tabbed
 * ViewPager sheet and its behavior; until it runs, peek-height writes do nothing.
 * setPlayProgress() re-checks on every call whether the cut icon is shown and animated.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentPagerAdapter
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils
import com.belnoro.android.support.frame.thirdparty.vpbs.ViewPagerBottomSheetBehavior
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.belnoro.media.MediaStatus
import com.google.android.material.tabs.TabLayout
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.HashMap
import org.velbevik.R
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.databinding.FragmentPlayerFullBinding
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.ui.FullPlayerGuideView

class FullPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Dimension resource IDs, not pixel values; setPeekHeight resolves them with
     * getDimensionPixelOffset.
     */
    companion object {
        // 播放栏距离底部最小距离
        @JvmField
        val BAR_BOTTOM_MARGIN_MIN_DIMEN = R.dimen.x_60_00
        // 播放栏距离顶部最小距离
        @JvmField
        val BAR_TOP_MARGIN_MIN_DIMEN = R.dimen.x_20_00
        // 底部浮层最小高度
        @JvmField
        val BOTTOM_SHEET_HEIGHT_MIN_DIMEN = R.dimen.x_64_00
    }

    /**
     * Frame animation installed as the right bar icon's background in init; toggleCutAni starts
     * and stops it, and unbind stops it.
     */
    private val animationDrawable: AnimationDrawable
    private var mListener: ViewListener? = null
    private val dataBinding: FragmentPlayerFullBinding
    /**
     * Last item applied by update, compared by equality to skip repeat refreshes; while null,
     * setPeekHeight treats hotMusicUrl as empty and shows the bottom sheet.
     */
    private var playListItem: PlayListItem? = null
    /**
     * Stays null until initBottomSheet takes its PlayListItem branch, so the peekHeight
     * assignments in setPeekHeight are skipped before that.
     */
    private var mBehavior: ViewPagerBottomSheetBehavior<*>? = null

    init {
        val inflate = LayoutInflater.from(context)
        dataBinding =
            DataBindingUtil.inflate(inflate, R.layout.fragment_player_full, this, true);
        // Each bar listener calls mListener only when one is set, but always reports the click to
        // ClickTracker.
        dataBinding.customBar
            .setCenterListener(View.OnClickListener { v: View? ->
                if (null != mListener) {
                    mListener!!.onClickTitle()
                }
                ClickTracker.trackViewOnClick(v)
            })
            .setLeftListener(View.OnClickListener { v: View? ->
                if (null != mListener) {
                    mListener!!.onClickCollapse()
                }
                ClickTracker.trackViewOnClick(v)
            })
            .setRightListener(View.OnClickListener { v: View? ->
                if (dataBinding.customBar.ivRight != null &&
                    dataBinding.customBar.ivRight!!.visibility == VISIBLE && null != mListener
                ) {
                    mListener!!.onClickCut()
                }
                ClickTracker.trackViewOnClick(v)
            })
        // The layout must provide ivRight, because the cast on the next statement cannot turn a
        // null background into a non-null AnimationDrawable.
        dataBinding.customBar.ivRight?.background =
            resources.getDrawable(R.drawable.full_player_cut_ani)
        animationDrawable =
            dataBinding.customBar.ivRight?.background as AnimationDrawable
        FullPlayerGuideView.tryShow(this, false)
    }

    /**
     * Screen size and multi-window mode can change with configuration, so the sheet's peek height
     * is worked out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setPeekHeight()
    }

    fun unbind() {
        animationDrawable.stop()
        dataBinding.middleView.unbind()
    }

    fun toggleVisible(isShow: Boolean) {
        dataBinding.middleView.toggleVisible(isShow)
    }

    /**
     * The same listener is handed to middleView, so its controls report to the same receiver as
     * the title bar.
     */
    fun setViewListener(listener: ViewListener?) {
        mListener = listener
        dataBinding.middleView.setViewListener(listener)
    }

    fun setAdContent(adContent: AdvContent?) {
        dataBinding.middleView.setAdContent(adContent)
    }

    /**
     * Setup happens only when the current media is a PlayListItem; in that branch the adapter must
     * be non-null, because its count is read with a non-null assertion below.
     */
    fun initBottomSheet(adapter: FragmentPagerAdapter?) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext.currentMediaInfo != null &&
            mediaContext.currentMediaInfo is PlayListItem
        ) {
            dataBinding.vp.offscreenPageLimit = 1
            dataBinding.vp.adapter = adapter
            val item = mediaContext.currentMediaInfo as PlayListItem
            // INVISIBLE hides the list count for live items but keeps its layout space.
            dataBinding.tvListCount.visibility = if (item.isLive) INVISIBLE else VISIBLE
            val paint = dataBinding.tvListCount.paint
            paint?.isFakeBoldText = true

            // With a single page the count is fully opaque; otherwise it stays dimmed until the
            // tab titled "列表" is selected.
            dataBinding.tvListCount.alpha = if (adapter?.count == 1) 1f else .5f;
            dataBinding.tabLayout.setupWithViewPager(dataBinding.vp)
            val layoutParams = dataBinding.tabLayout.layoutParams
            // Example: one page gives the narrow x_70_00 tab strip; two or more give x_128_00.
            layoutParams.width = if (adapter!!.count == 1) resources.getDimensionPixelOffset(
                R.dimen.x_70_00
            ) else resources.getDimensionPixelOffset(R.dimen.x_128_00)

            dataBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    dataBinding.tvListCount.alpha = if (TextUtils.equals("列表", tab?.text)) 1f else .5f;
                    ClickTracker.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    dataBinding.tvListCount.alpha = if (TextUtils.equals("列表", tab?.text)) 1f else .5f;
                }
            })

            // BottomSheetUtils wires the ViewPager into the sheet and returns the behavior whose
            // peek height is set below.
            mBehavior = BottomSheetUtils.setupViewPager(dataBinding.vp)
            setPeekHeight()
            mBehavior?.setBottomSheetCallback(object :
                ViewPagerBottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The middle view fades as the sheet opens: offset 0 gives alpha 1, offset 0.5
                    // gives 0.5, offset 1 gives 0.
                    dataBinding.middleView.alpha = 1 - slideOffset
                }
            })
        }
    }

    /**
     * 设置高度
     */
    private fun setPeekHeight() {
        // Posted so it runs after layout, when ScreenSize and the bar's bottom edge reflect
        // measured positions.
        post {
            LogUtils.e("setPeekHeight mview.height = $height  isInMultiWindowMode = ${ScreenSize.isInMultiWindowMode}")
            // With no hotMusicUrl the sheet is shown, and in multi-window the middle view moves up
            // by x_72_00; otherwise the sheet is gone and the middle view moves down by x_64_00
            // outside multi-window.
            if (TextUtils.isEmpty(playListItem?.hotMusicUrl)) {
                dataBinding.bottomSheet.visibility = VISIBLE
                (dataBinding.middleView.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    if (ScreenSize.isInMultiWindowMode) -resources.getDimensionPixelOffset(R.dimen.x_72_00) else 0
            } else {
                dataBinding.bottomSheet.visibility = GONE
                (dataBinding.middleView.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    if (ScreenSize.isInMultiWindowMode) 0 else resources.getDimensionPixelOffset(R.dimen.x_64_00)
            }
            // 底部浮层默认最小高度
            val bottomSheetMin = resources.getDimensionPixelOffset(BOTTOM_SHEET_HEIGHT_MIN_DIMEN)
            // 播放栏距离顶部最小
            val barBottomMarginMin = resources.getDimensionPixelOffset(BAR_TOP_MARGIN_MIN_DIMEN)
            // 播放栏距离底部最小
            val barTopMarginMin = resources.getDimensionPixelOffset(BAR_BOTTOM_MARGIN_MIN_DIMEN)
            // 目前实际的播放栏到底部剩余的距离（去掉顶部和与底部浮层之间的终点距离）
            val actualBarBottomMargin =
                ScreenSize.height - dataBinding.middleView.getBarViewBottom() - bottomSheetMin - barBottomMarginMin - barTopMarginMin
            // Example with pixel values top 20, bottom 60, sheet 64, screen 2000 and bar bottom
            // 1200: 2000-1200-64-20-60 = 656, so the bar top is 20 and the peek is 64+656 = 720,
            // minus x_250_00 in multi-window.
            if (actualBarBottomMargin > 0) {
                dataBinding.middleView.setBarViewTop(barBottomMarginMin)
                val paddingHeight = if (ScreenSize.isInMultiWindowMode) {
                    resources.getDimensionPixelOffset(R.dimen.x_250_00)
                } else {
                    0
                }
                mBehavior?.peekHeight = bottomSheetMin + actualBarBottomMargin - paddingHeight
            } else {
                // 底部空间不足的情况，播放栏位置按比例切割
                val actualBarTopMargin =
                    barBottomMarginMin + actualBarBottomMargin * 2 / 5
                dataBinding.middleView.setBarViewTop(actualBarTopMargin)
                mBehavior?.peekHeight = bottomSheetMin
            }
        }
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        dataBinding.middleView.setTimeOff(timeOffBean)
    }

    /**
     * Returns with nothing changed when ListUtil.exist rejects pos; the entry at pos is cast to
     * PlayListItem, so it must be one.
     */
    fun update(list: List<MediaInfo>, pos: Int, speed: Float) {
        if (!ListUtil.exist(list, pos)) {
            return
        }
        // The count label updates on every call, even when the item is unchanged.
        dataBinding.tvListCount.text = "(" + list.size + ")"
        val item = list[pos] as PlayListItem
        if (item != playListItem) {
            playListItem = item
            dataBinding.aivBg
                .setAutoImageUrl(item.showImage.ossBuilder().resize(600).blur(50, 10).url)
            dataBinding.aivBg.setOverlayImageResId(R.color.full_player_mask)
            dataBinding.customBar.tvCenter?.text = item.showName
            setCutImageVisible()
            dataBinding.middleView.update(list, item, speed)
            setAudioTextVisible(false)
            // Same visibility rule as setPeekHeight, but the sheet case uses a zero top margin;
            // the next setPeekHeight run applies the multi-window offset.
            if (TextUtils.isEmpty(playListItem?.hotMusicUrl)) {
                dataBinding.bottomSheet.visibility = VISIBLE
                (dataBinding.middleView.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    0
            } else {
                dataBinding.bottomSheet.visibility = GONE
                (dataBinding.middleView.layoutParams as RelativeLayout.LayoutParams).topMargin =
                    if (ScreenSize.isInMultiWindowMode) 0 else resources.getDimensionPixelOffset(R.dimen.x_64_00)
            }
        }
    }

    private fun setCutImageVisible() {
        // The cut icon shows for review items or a live program; otherwise it stays INVISIBLE and
        // keeps its space.
        if (playListItem?.isReview == true || checkProgramLive()) {
            dataBinding.customBar.ivRight?.visibility = VISIBLE
            toggleCutAni(true)
        } else {
            dataBinding.customBar.ivRight?.visibility = INVISIBLE
            toggleCutAni(false)
        }
    }

    /**
     * A program counts as live only when the media status is Live and neither a FrequencyAgent nor
     * a PhoneLiveAgent is current.
     */
    private fun checkProgramLive(): Boolean {
        val frequencyAgent =
            BaseAgent.currentAgent(FrequencyAgent::class.java)
        val phoneLiveAgent =
            BaseAgent.currentAgent(PhoneLiveAgent::class.java)
        val mediaContext = MediaManager.sharedInstance().mediaContext
            ?: return false
        return mediaContext.mediaStatus?.liveState == MediaStatus.LiveState.Live && frequencyAgent == null && phoneLiveAgent == null
    }

    /**
     * The isRunning checks make repeat calls do nothing, so calling this on every progress update
     * does not restart the animation.
     */
    private fun toggleCutAni(isStart: Boolean) {
        if (isStart) {
            if (!animationDrawable.isRunning) {
                // Clearing the image source lets the animated background show through.
                dataBinding.customBar.ivRight?.setImageResource(0)
                animationDrawable.start()
            }
        } else {
            if (animationDrawable.isRunning) {
                animationDrawable.stop()
                // After stopping, a static frame is shown as the image source in place of the
                // animation.
                dataBinding.customBar.ivRight?.setImageResource(R.mipmap.ic_player_full_clip_1)
            }
        }
    }

    fun updateSpeedButton(speed: Float) {
        dataBinding.middleView.updateSpeedButton(speed)
    }

    fun showMusicDiscern(name: String?) {
        dataBinding.middleView.showMusicDiscern(name)
    }

    fun setAudioInfo(audioInfo: AudioInfo?) {
        dataBinding.middleView.setAudioInfo(audioInfo)
    }

    fun setPlayStatus(playStatus: MediaStatus?) {
        dataBinding.middleView.setPlayStatus(playStatus)
    }

    fun setPlayProgress(mediaContext: MediaContext) {
        dataBinding.middleView.setPlayProgress(mediaContext)
        // Re-checked on every progress update so the cut icon follows changes in live state.
        setCutImageVisible()
    }

    fun setAudioTextVisible(visible: Boolean) {
        dataBinding.middleView.setAudioTextVisible(visible)
    }

    /**
     * This view itself calls only onClickTitle, onClickCollapse and onClickCut; the same listener
     * is also handed to middleView.
     */
    interface ViewListener {
        fun onClickCollapse()
        fun onClickTitle()
        fun onClickShare()
        fun onClickCut()
        fun onClickLast()
        fun onClickPlay(playListItem: PlayListItem? = null)
        fun onClickNext()
        fun onClickSpeed()
        fun onClickTimeOff()
        fun onClickAdv(params: HashMap<String, String>, advContent: AdvContent?)
        fun onClickCloseAdv()
        fun onSeek(seekTime: Double)
        fun onJumpAudioText()
    }
}
