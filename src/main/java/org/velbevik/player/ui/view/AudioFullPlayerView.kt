/*
 * Full-screen audio player view that inflates its own layout, wraps a middle control view and a
 * ViewPager bottom sheet, and passes most player calls straight through to the middle view. The
 * host should call initBottomSheet with an adapter before the first layout pass, because the
 * posted sizing block in init adjusts the bottom sheet behavior created there. After that, update
 * shows the current item, and the host passes play state, progress, speed and timer changes
 * through.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.view.MarqueeTextView
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils
import com.belnoro.android.support.frame.thirdparty.vpbs.ViewPagerBottomSheetBehavior
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.player.listener.AudioViewListener
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.player.ui.FullPlayerGuideView

/**
 * 音频播放器全屏页面 View
 */
class AudioFullPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups are first read inside init, after inflate has attached the layout, so they
     * always find the inflated children.
     */
    private val rlBar by lazy { findViewById<RelativeLayout>(R.id.custom_bar) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val tvTitle by lazy { findViewById<MarqueeTextView>(R.id.tv_title) }
    private val aivBg by lazy { findViewById<AImageView>(R.id.aiv_bg) }
    private val middleView by lazy { findViewById<CustomAudioFullPlayerMiddleView>(R.id.middle_view) }
    private val clBottomSheet by lazy { findViewById<CoordinatorLayout>(R.id.bottom_sheet) }
    private val llBottomSheet by lazy { findViewById<LinearLayout>(R.id.ll_bottom_sheet) }
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tab_layout) }
    private val tvListCount by lazy { findViewById<TextView>(R.id.tv_list_count) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp) }

    /**
     * Stays null until initBottomSheet runs, and every use goes through ?., so calls made before
     * then leave the sheet untouched.
     */
    private var mBehavior: ViewPagerBottomSheetBehavior<*>? = null
    private var mListener: AudioViewListener? = null

    /**
     * The item shown most recently; update compares against it so that background, title and
     * middle view are redrawn only when the item changes.
     */
    private var playListItem: PlayListItem? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_audio_player_full, this, true)
        ivBack.setOnClickListener {
            mListener?.onClickCollapse()

            ClickTracker.trackViewOnClick(it)
        }
        tvTitle.setOnClickListener {
            mListener?.onClickTitle()

            ClickTracker.trackViewOnClick(it)
        }

        (rlBar.layoutParams as RelativeLayout.LayoutParams).topMargin =
            ScreenSize.getStatusHeight(context)

        // Deferred until after layout so that getBarViewBottom is measured. Example: height 2000,
        // bar bottom 1400, sheet 300, top 100, bottom 100 gives margin 100, so the peek becomes
        // 400. With margin -50 the bar top becomes 100 + (-100 / 5) = 80, and the sheet keeps its
        // minimum height.
        post {
            val bottomSheetHeightMinDimen = resources.getDimensionPixelOffset(BOTTOM_SHEET_HEIGHT_MIN_DIMEN)
            val barTopMarginMinDimen = resources.getDimensionPixelOffset(BAR_TOP_MARGIN_MIN_DIMEN)
            val barBottomMarginMinDimen = resources.getDimensionPixelOffset(R.dimen.x_23_00)
            // Free vertical space after the bar, the minimum sheet height and both reserved
            // margins; the bottom reserve uses the x_23_00 dimension.
            val margin = ScreenSize.height - middleView.getBarViewBottom() - bottomSheetHeightMinDimen - barTopMarginMinDimen - barBottomMarginMinDimen
            if (margin > 0) {
                // 底部间距大于最小间距时，拉高底部面板
                middleView.setBarViewTop(barTopMarginMinDimen)
                mBehavior?.setPeekHeight(bottomSheetHeightMinDimen + margin)
            } else {
                // 底部间距小于最小间距时，上下各挤压空间
                middleView.setBarViewTop(barTopMarginMinDimen + margin * 2 / 5)
                mBehavior?.setPeekHeight(bottomSheetHeightMinDimen)
            }
        }

        FullPlayerGuideView.tryShow(this, true)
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

    fun setViewListener(listener: AudioViewListener?) {
        mListener = listener
        middleView.setViewListener(listener)
    }

    /**
     * The adapter must be non-null, because its count is dereferenced with !! when the tab width
     * is set.
     */
    fun initBottomSheet(adapter: FragmentPagerAdapter?) {
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter

        val mediaContext = MediaManager.sharedInstance().mediaContext
        val mediaInfo = mediaContext?.currentMediaInfo
        // The count label is hidden for live media but keeps its space (INVISIBLE rather than
        // GONE).
        tvListCount.visibility = if (mediaInfo != null && mediaInfo.isLive) View.INVISIBLE else View.VISIBLE
        tvListCount.paint?.isFakeBoldText = true
        // The count starts fully opaque only when there is a single page, since that page is then
        // the selected one.
        tvListCount.alpha = if (adapter != null && adapter.count == 1) 1f else 0.5f

        tabLayout.setupWithViewPager(viewPager)
        tabLayout.layoutParams.width = if (adapter!!.count == 1) {
            resources.getDimensionPixelOffset(R.dimen.x_70_00)
        } else {
            resources.getDimensionPixelOffset(R.dimen.x_128_00)
        }

        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The count label is highlighted only while the tab titled 列表 is selected, and is
                // dimmed for any other tab.
                tvListCount.alpha = if (TextUtils.equals("列表", tab?.text)) 1f else 0.5f

                ClickTracker.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tvListCount.alpha = if (TextUtils.equals("列表", tab?.text)) 1f else 0.5f
            }
        })

        // This replaces any earlier behavior, so calling the method again drops the previous
        // callback.
        mBehavior = BottomSheetUtils.setupViewPager(viewPager)
        // 默认底部可点击的范围为 ScreenSize.width / 3.125
        mBehavior?.peekHeight = (ScreenSize.width / 3.125).toInt()
        mBehavior?.setBottomSheetCallback(object :
            ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset 值为 0f 时，状态为收起
                // slideOffset 值为 1f 时，状态为展开
                middleView.alpha = 1 - slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }
        })
    }

    fun setTimeOff(timeOffBean: TimeOffBean?) {
        middleView.setTimeOff(timeOffBean)
    }

    fun update(list: List<MediaInfo>, pos: Int, speed: Float) {
        // Returns without changing anything when pos is not a valid index into list.
        if (!ListUtil.exist(list, pos)) {
            return
        }

        // The count text is refreshed on every call, for example "(12)", even when the current
        // item is unchanged.
        tvListCount.text = "(" + list.size + ")"

        // Throws ClassCastException if the entry is not a PlayListItem.
        val mediaInfo = list[pos] as PlayListItem
        if (mediaInfo != playListItem) {
            playListItem = mediaInfo
            val picUrl = mediaInfo.showImage
            // A null showImage gives a null URL through the safe-call chain.
            aivBg.setAutoImageUrl(picUrl?.ossBuilder()?.resize(600)?.blur(50, 10)?.url)
            aivBg.setOverlayImageResId(R.color.full_player_mask)
            middleView.update(list, mediaInfo, speed)
            setAudioTextVisible(false)
            clBottomSheet.visibility = View.VISIBLE
            (middleView.layoutParams as RelativeLayout.LayoutParams).topMargin = 0
            tvTitle.setTextIfNew(mediaInfo.showName)
        }
    }

    fun updateSpeedButton(speed: Float) {
        middleView.updateSpeedButton(speed)
    }

    fun setAudioInfo(audioInfo: AudioInfo?) {
        middleView.setAudioInfo(audioInfo)
    }

    fun setPlayStatus(mediaContext: MediaContext, totalTime: Double) {
        middleView.setPlayStatus(mediaContext)
    }

    fun setPlayProgress(mediaContext: MediaContext) {
        middleView.setPlayProgress(mediaContext)
    }

    fun setAudioTextVisible(visible: Boolean) {
        middleView.setAudioTextVisible(visible)
    }

    /**
     * Sets the sheet to fully expanded.
     */
    fun onCollapseBar() {
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * These hold resource ids, not pixels; the posted block in init turns them into pixel offsets.
     */
    companion object {
        // 播放器顶部预留间距
        @JvmField
        val BAR_TOP_MARGIN_MIN_DIMEN: Int = R.dimen.x_20_00
        // 播放器底部预留间距
        @JvmField
        val BAR_BOTTOM_MARGIN_MIN_DIMEN: Int = R.dimen.x_60_00
        // 底部面板最小高度
        @JvmField
        val BOTTOM_SHEET_HEIGHT_MIN_DIMEN: Int = R.dimen.x_64_00
    }
}
