/*
 * A full-screen player layout that inflates its own content, drops the top bar below the status
 * bar, and passes most playback calls (status, progress, speed, audio info, time-off, visibility)
 * on to the middle view. initBottomSheet connects a ViewPager and tab layout to a bottom sheet
 * behavior. setPeekHeight then sizes that sheet from the screen height left below the middle
 * view's bar, and it runs again on configuration changes. update fills in album details from a
 * PaidResourceGroupAgent and only rebinds the middle view when the selected item changes.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils
import com.belnoro.android.support.frame.thirdparty.vpbs.ViewPagerBottomSheetBehavior
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.google.android.material.tabs.TabLayout
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import org.velbevik.R
import org.velbevik.player.listener.PaidResourceAudioViewListener
import org.velbevik.player.model.bean.AudioInfo

class PaidResourceFullPlayerView : RelativeLayout {

    /**
     * These are dimension resource ids, not pixels; each use turns them into pixels through
     * getDimensionPixelOffset.
     */
    companion object {
        /** bar距离顶部的最小margin */
        const val BAR_TOP_MARGIN_MIN_DIMEN = R.dimen.x_20_00
        /** 底部可滑动区域，字体顶部距离底部tab距离的最小像素 */
        const val BAR_BOTTOM_MARGIN_MIN_DIMEN = R.dimen.x_36_00
        /** 底部最小高度，用于标题最小展示 */
        const val BOTTOM_SHEET_HEIGHT_MIN_DIMEN = R.dimen.x_64_00
    }

    private var mListener: PaidResourceAudioViewListener? = null

    private val statusLayout by lazy { findViewById<RelativeLayout>((R.id.player_status_view)) }
    private val aivLoading by lazy { findViewById<AImageView>(R.id.aiv_loading) }
    private val rlBar by lazy { findViewById<RelativeLayout>(R.id.custom_bar) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val ivPlayerIcon by lazy { findViewById<AImageView>(R.id.ivPlayerIcon) }
    private val tvPlayerTitle by lazy { findViewById<TextView>(R.id.tvPlayerTitle) }
    private val aivBg by lazy { findViewById<AImageView>(R.id.aiv_bg) }
    private val middleView by lazy { findViewById<PaidResourceFullPlayerMiddleView>(R.id.middle_view) }
    private val clBottomSheet by lazy { findViewById<CoordinatorLayout>(R.id.bottom_sheet) }

    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tab_layout) }
    private val tvListCount by lazy { findViewById<TextView>(R.id.tv_list_count) }

    /**
     * Stays null until initBottomSheet runs, so setPeekHeight and onCollapseBar do nothing to the
     * sheet before then.
     */
    private var mBehavior: ViewPagerBottomSheetBehavior<*>? = null

    val viewPager by lazy { findViewById<ViewPager>(R.id.vp) }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context,attrs,defStyle) {

        LayoutInflater.from(context).inflate(R.layout.fragment_paid_resource_player_full, this, true)

        // mListener is read at click time, so the back button only notifies once setViewListener
        // has supplied a listener.
        ivBack.setOnClickListener {
            mListener?.onClickCollapse()
            ClickTracker.trackViewOnClick(it)
        }
        // The bar's top margin set below is the status bar height plus BAR_TOP_MARGIN_MIN_DIMEN,
        // so the bar sits under the status bar.
        aivLoading.setLocalRes(R.mipmap.ic_loading)
        (rlBar.layoutParams as LayoutParams).topMargin = ScreenSize.getStatusHeight(this.context) + resources.getDimensionPixelOffset(
            BAR_TOP_MARGIN_MIN_DIMEN)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen height can change here, so the peek height and bar offset are worked out again.
        setPeekHeight()
    }

    private fun setPeekHeight() {
        // Posted so middleView has been laid out and getBarViewBottom returns its measured
        // position.
        this.post {
            val bottomMinLimit = resources.getDimensionPixelOffset(BOTTOM_SHEET_HEIGHT_MIN_DIMEN)
            val barTopMin = resources.getDimensionPixelOffset(BAR_TOP_MARGIN_MIN_DIMEN)
            val barBottomMin = resources.getDimensionPixelOffset(BAR_BOTTOM_MARGIN_MIN_DIMEN)
            // Space left under the bar after the minimums. With hypothetical pixels, height 2000,
            // bar bottom 1200 and minimums 100, 30 and 50, the result is 620, so the peek becomes
            // 720.
            val barMiddleLimit = ScreenSize.height - middleView.getBarViewBottom() - bottomMinLimit - barTopMin - barBottomMin
            if (barMiddleLimit > 0) {
                // 底部空白区域大于规定的最小值，不需要做位置偏移
                middleView.setBarViewTop(barTopMin)
                // In multi-window mode the peek is reduced by the x_50_00 dimension; otherwise
                // nothing is taken off.
                val dp96 = if (ScreenSize.isInMultiWindowMode) resources.getDimensionPixelOffset(R.dimen.x_50_00) else 0
                mBehavior?.setPeekHeight(bottomMinLimit + barMiddleLimit - dp96)
            } else {
                // 底部空白区域小于最小值，需要做位置层叠，要给底部tab留空间
                middleView.setBarViewTop(barTopMin + barMiddleLimit *2/5)
                mBehavior?.setPeekHeight(bottomMinLimit)
            }

            // Hidden on a later post of the sheet, after the new peek and bar position have been
            // applied.
            clBottomSheet?.post {
                statusLayout.visibility = View.GONE
            }
        }
    }

    fun getBarViewBottom(): Int {
        return middleView.getBarViewBottom()
    }

    fun unbind() {
        middleView.unbind()
    }

    fun toggleVisible(isShow: Boolean) {
        middleView.toggleVisible(isShow)
    }

    fun setViewListener(listener: PaidResourceAudioViewListener?) {
        mListener = listener
        middleView.setViewListener(listener)
    }

    fun initBottomSheet(adapter: FragmentPagerAdapter?) {
        // The adapter is set before setupWithViewPager so the tabs are built from its pages. The
        // behavior must exist before setPeekHeight below, which uses it.
        viewPager.adapter = adapter

        viewPager.adapter?.notifyDataSetChanged()
        viewPager.offscreenPageLimit = 1
        tabLayout.setupWithViewPager(viewPager)
        mBehavior = BottomSheetUtils.setupViewPager(viewPager)

        setPeekHeight()

        mBehavior?.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                LogUtils.e("onStateChanged = $newState")
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // An offset of 0 (collapsed) keeps the middle view opaque, and 1 (expanded) makes
                // it fully transparent.
                middleView.alpha = 1 - slideOffset
            }
        })
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        middleView.setTimeOff(timeOffBean)
    }

    /**
     * The last item sent to middleView. It is compared with != (equals) to skip rebinding the same
     * item.
     */
    var playListItem: PlayListItem? = null

    fun update(list: List<MediaInfo>, pos: Int, speed: Float) {
        // Items in list must be PlayListItem, because the element at pos is cast without a check.
        if (!ListUtil.exist(list, pos)) return
        val playListItem: PlayListItem = list[pos] as PlayListItem
        if (BaseAgent.currentAgent() is PaidResourceGroupAgent) { // 当前播放的是专辑信息时，更新界面
            tvPlayerTitle.text = (BaseAgent.currentAgent() as PaidResourceGroupAgent).paidResourceDetail?.name
            val url = (BaseAgent.currentAgent() as PaidResourceGroupAgent).paidResourceDetail?.imgPath
            // The background uses a resized, blurred variant of the cover URL; a null imgPath
            // leaves both images without a URL.
            val burl = url?.let { it.ossBuilder().resize(600).blur(50, 10).url }
            aivBg.setAutoImageUrl(burl)
            aivBg.setOverlayImageResId(R.color.full_player_mask)
            ivPlayerIcon.setImageUrl(url)
            // Formats as the resource list name followed by the list size in parentheses, for
            // example "name(12)".
            tvListCount.text = String.format(Locale.CHINA, "%s(%d)", (BaseAgent.currentAgent() as PaidResourceGroupAgent).paidResourceDetail?.resourceListName, list.size)
        }

        // Repeated calls with the same item only refresh the album fields above. A new item
        // rebinds middleView, shows the sheet and resets the middle view's top margin.
        if (playListItem != this.playListItem) {
            this.playListItem = playListItem
            middleView.update(list, playListItem, speed)
            clBottomSheet.visibility = View.VISIBLE

            (middleView.layoutParams as LayoutParams).topMargin = 0
        }
    }

    fun updateSpeedButton(speed: Float) {
        middleView.updateSpeedButton(speed)
    }

    fun setAudioInfo(audioInfo: AudioInfo?) {
        middleView.setAudioInfo(audioInfo)
    }

    fun setPlayStatus(mediaContext: MediaContext, totalTime: Double) {
        middleView.setPlayStatus(mediaContext, totalTime)
    }

    fun setPlayProgress(mediaContext: MediaContext) {
        middleView.setPlayProgress(mediaContext)
    }

    /**
     * 展开底部列表
     */
    fun onCollapseBar() {
        // Despite its name, this expands the bottom sheet.
        mBehavior?.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
    }
}
