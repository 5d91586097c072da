/*
 * Builds a full-screen audio player screen: a header with artwork, title, producer and a follow
 * button, a middle playback area handled by CustomAudioReviewFullPlayerMiddleView, and a draggable
 * bottom sheet with a tabbed ViewPager, count labels and a TopicInputView bar. Clicks go to one
 * AudioReviewViewListener, which setViewListener also passes to the middle view. The bottom sheet
 * behavior only exists after initBottomSheet, so peek height is applied only from then on.
 * update() and updateState share the stored playListItem, which decides whether update() refreshes
 * the middle view.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView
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

import java.util.Locale

import org.velbevik.R
import org.velbevik.player.listener.AudioReviewViewListener
import org.velbevik.player.model.bean.AudioInfo

/**
 * 音频回听全屏播放View
 */
class AudioReviewFullPlayerView @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(
    context,
    attrs,
    defStyleAttr) {

    // Dimension resource ids read only by setPeekHeight; they are resolved to pixels each time the
    // peek height is computed, so each configuration gets its own values.
    companion object {
        const val BAR_TOP_MARGIN_MIN_DIMEN = R.dimen.x_20_00
        const val BAR_BOTTOM_MARGIN_MIN_DIMEN = R.dimen.x_36_00
        const val BOTTOM_SHEET_HEIGHT_MIN_DIMEN = R.dimen.x_128_00
    }

    /**
     * 顶部自定义Bar条
     */
    private val rlBar: RelativeLayout by lazy {findViewById<RelativeLayout>(R.id.custom_bar)}
    /**
     * 顶部返回
     */
    private val ivBack: ImageView by lazy {findViewById<ImageView>(R.id.iv_back)}
    /**
     * 举报
     */
    private val ivReport: ImageView by lazy {findViewById<ImageView>(R.id.iv_report)}

    /**
     * 顶部标题信息
     */
    private val clPlayerHeader : ConstraintLayout by lazy {findViewById<ConstraintLayout>(R.id.clPlayerHeader)}
    private val ivPlayerIcon : AImageView by lazy {findViewById<AImageView>(R.id.ivPlayerIcon)}
    private val tvPlayerTitle : TextView by lazy {findViewById<TextView>(R.id.tvPlayerTitle)}
    private val tvPlayerSubtitle : TextView by lazy {findViewById<TextView>(R.id.tvPlayerSubtitle)}
    private val ivPlayerFollow : ImageView by lazy {findViewById<ImageView>(R.id.ivPlayerFollow)}

    /**
     * 中间播放信息
     */
    private val aivBg: AImageView by lazy {findViewById<AImageView>(R.id.aiv_bg)}
    private val middleView: CustomAudioReviewFullPlayerMiddleView by lazy {findViewById<CustomAudioReviewFullPlayerMiddleView>(R.id.middle_view)}
    /**
     * 下半部
     */
    private val clBottomSheet: CoordinatorLayout by lazy {findViewById<CoordinatorLayout>(R.id.bottom_sheet)}
    private val tabLayout: TabLayout by lazy {findViewById<TabLayout>(R.id.tab_layout)}
    private val tvCommentCount: TextView by lazy {findViewById<TextView>(R.id.tv_comment_count)}
    private val tvListCount: TextView by lazy {findViewById<TextView>(R.id.tv_list_count)}
    // Public so the host can reach the pager that initBottomSheet fills with the caller's
    // FragmentPagerAdapter.
    val viewPager: ViewPager by lazy {findViewById<ViewPager>(R.id.vp)}
    private val inputView: TopicInputView by lazy {findViewById<TopicInputView>(R.id.inputView)}
    /**
     * 引导View
     */
    private val guideView: RelativeLayout by lazy {findViewById<RelativeLayout>(R.id.audi_player_guide_bg)}
    private val guideTopView: View by lazy {findViewById<View>(R.id.bg_top)}
    private val guideImgView: ImageView by lazy {findViewById<ImageView>(R.id.iv_middle)}
    /**
     * 状态与加载View
     */
    private val statusLayout:RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.player_status_view)}
    private val aivLoading: AImageView by lazy {findViewById<AImageView>(R.id.aiv_loading)}
    private val webErrorView: WebErrorView by lazy {findViewById<WebErrorView>(R.id.web_error_view_full)}

    // Lets showLoading run only once per view instance; it is never reset to true.
    private var isFirstRefresh = true
    // Saved by initBottomSheet and read by updateCommentCount to decide whether the list count is
    // shown.
    private var isAlbum: Boolean = false
    // The item currently shown; update() compares against it with equals to skip redundant
    // middle-view refreshes, and updateState overwrites it too.
    private var playListItem :PlayListItem? = null
    // Nullable, so every forwarded click is a no-op until setViewListener is called.
    private var mListener: AudioReviewViewListener? = null

    init {
        // Inflates with attachToRoot true, so all lazy findViewById lookups below resolve against
        // this view's own children; touching any of them before this line would return null and
        // fail the non-null lazy types. The next block also pushes the custom bar down by the
        // status bar height plus a fixed dimension so it is not covered by the status bar.
        LayoutInflater.from(context).inflate(R.layout.fragment_audio_review_player_full, this, true)
        ivBack.setOnClickListener { view ->
            mListener?.onClickCollapse()
            ClickTracker.trackViewOnClick(view)
        }
        ivReport.setOnClickListener { view ->
            mListener?.onClickReport()
            ClickTracker.trackViewOnClick(view)
        }
        clPlayerHeader.setOnClickListener { view ->
            mListener?.onClickTitle()
            ClickTracker.trackViewOnClick(view)
        }
        ivPlayerFollow.setOnClickListener { view ->
            mListener?.onClickFavorite()
            ClickTracker.trackViewOnClick(view)
        }
        statusLayout.setOnClickListener { view ->
            ClickTracker.trackViewOnClick(view)
        }
        (rlBar.layoutParams as LayoutParams).topMargin = ScreenSize.getStatusHeight(context) + resources.getDimensionPixelOffset(R.dimen.x_20_00)
        inputView.setHideImage(true)
        inputView.setOnViewClickListener(object : TopicInputView.ViewListener {
            override fun onClickCollect() {
                mListener?.onClickBarCollect()
            }

            override fun onReplyClick() {
                mListener?.onClickBarComment()
            }

            override fun onInputClick(view: View) {
                mListener?.onClickBarInput()
            }

            override fun onClickLike() {
                mListener?.onClickBarLike()
            }

            override fun onClickPlay() {

            }
        })
        // The report button and its caption are hidden together when the app config has no report
        // words, so reporting is unavailable in that case.
        aivLoading?.setLocalRes(R.mipmap.ic_loading)
        if (!ListUtil.exist(AppConfig.get().global_report_words)) {
            ivReport.visibility = View.GONE
            findViewById<View>(R.id.tv_report_word).visibility = View.GONE
        }

        // Runs during construction, so the first-run guide is decided as soon as the view is
        // created.
        guideView()
    }

    // Recomputes the sheet peek height after rotation or resizing; before initBottomSheet has run,
    // mBehavior is null and only the middle bar position is adjusted.
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        setPeekHeight()
    }

    /**
     * 设置底部半透明View刚开始显示时的高度
     */
    private fun setPeekHeight() {
        // Posted so the measurement runs after layout, when middleView's bar bottom and
        // inputView.height have real values instead of zero.
        post{
            val barBottomMargin = resources.getDimensionPixelOffset(BAR_BOTTOM_MARGIN_MIN_DIMEN)
            val topMargin = resources.getDimensionPixelOffset(BAR_TOP_MARGIN_MIN_DIMEN)
            val bottomHeight = resources.getDimensionPixelOffset(BOTTOM_SHEET_HEIGHT_MIN_DIMEN)
            // Space left below the middle bar once the minimum sheet height, both margins and the
            // input bar are taken out; it can be negative on short screens.
            val restHeight = ScreenSize.height - middleView.getBarViewBottom() - bottomHeight - topMargin - barBottomMargin - inputView.height
            // Spare space is given to the sheet. Example: screen 2000, bar bottom 1100, sheet 250,
            // top 40, bar margin 70, input 140 gives rest 400, so peek 650, minus one more
            // dimension in multi-window mode.
            if (restHeight > 0) {
                middleView.setBarViewTop(topMargin)
                val extraHeight = if (ScreenSize.isInMultiWindowMode) resources.getDimensionPixelOffset(R.dimen.x_50_00) else 0
                mBehavior?.setPeekHeight(bottomHeight + restHeight - extraHeight)
            } else {
                // On a short screen the bar moves up by two fifths of the shortfall and the sheet
                // keeps its minimum height. Example: rest -100 gives topMargin + (-200 / 5) =
                // topMargin - 40; Kotlin integer division truncates toward zero.
                middleView.setBarViewTop(topMargin + 2 * restHeight / 5)
                mBehavior?.setPeekHeight(bottomHeight)
            }
        }
    }

    /**
     * 首次进入时显示的引导View
     */
    private fun guideView(){
        // The flag is written as soon as the guide is shown, not when it is tapped away, so the
        // guide appears on first construction only, even if the user never dismisses it.
        if (!SPUtil.readBoolean("FullPlayerGuideView", false)) {
            guideView.visibility = View.VISIBLE
            val params = guideTopView.layoutParams
            params.height =  ScreenSize.getStatusHeight()
            val params2 = guideImgView.layoutParams
            params2.height =  resources.getDimensionPixelOffset(R.dimen.x_445_67)
            guideView.setOnClickListener(View.OnClickListener { view ->  
                guideView.visibility = View.GONE
                ClickTracker.trackViewOnClick(view)
            })
            SPUtil.write("FullPlayerGuideView", true)
        }
    }

    /**
     * 点赞与收藏按钮是否可用
     **/
    fun setLikeButtonEnable(isEnable : Boolean) {
        inputView.setLikeButtonEnable(isEnable)
    }

    fun setFavButtonEnable(isEnable : Boolean) {
        inputView.setFavButtonEnable(isEnable)
    }

    /**
     * 吸顶判断收起距离
     **/
     fun getBarViewBottom() : Int {
        return middleView.getBarViewBottom()
    }

    /**
     * 展开底部半透明View
     **/
    fun onCollapseBar() {
        // Despite the method name, this sets the bottom sheet to STATE_EXPANDED; it does nothing
        // if initBottomSheet has not created mBehavior yet.
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun unbind() {
        middleView.unbind()
    }

    fun toggleVisible(isShow: Boolean) {
        middleView.toggleVisible(isShow)
    }

    // The same listener instance drives both this view's clicks and the middle view's, so
    // replacing it here rewires both.
    fun setViewListener(listener: AudioReviewViewListener?) {
        this.mListener = listener
        middleView.setViewListener(listener)
    }

    /**
     * 底部半透明View展开
     **/
    private var mBehavior:ViewPagerBottomSheetBehavior<View>? = null
    // Kept so a repeated initBottomSheet call can remove the previous tab listener instead of
    // stacking duplicates.
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    // Can be called more than once: it first detaches the pager from the tabs and clears pager
    // children, then attaches the new adapter, rebuilds the tabs, creates a new sheet behavior and
    // reapplies the peek height.
    fun initBottomSheet(isAlbum: Boolean, adapter: FragmentPagerAdapter?) {
        tabLayout.removeAllTabs()
        tabLayout.setupWithViewPager(null)
        viewPager.removeAllViewsInLayout()
        val mediaInfo = MediaManager.sharedInstance().mediaContext?.currentMediaInfo
        // The comment count is hidden (INVISIBLE, still taking space) only when the current media
        // exists and is live.
        tvCommentCount.visibility = if (mediaInfo == null || !mediaInfo.isLive) View.VISIBLE else View.INVISIBLE
        tvCommentCount.paint?.isFakeBoldText = true
        // With a single page the comment label starts fully opaque, since no other tab can be
        // selected; otherwise both labels start at half alpha until a tab event arrives.
        tvCommentCount.alpha = if (adapter != null && adapter.count == 1) 1.0f else 0.5f
        tvListCount.paint?.isFakeBoldText = true
        tvListCount.alpha = 0.5f
        this.isAlbum = isAlbum
        viewPager.adapter = adapter
        viewPager.adapter?.notifyDataSetChanged()
        // Albums keep two neighbouring pages alive, other content one, which matters when the
        // adapter has more than two pages.
        viewPager.offscreenPageLimit = if (isAlbum) 2 else 1
        tabLayout.setupWithViewPager(viewPager)
        // The listener from a previous call is removed before the new one is added. The count labels are
        // matched by the literal tab titles "评论" and "列表", so renaming a tab in the adapter breaks
        // the highlighting.
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tvCommentCount.alpha = if (TextUtils.equals("评论",tab?.text)) 1.0f else 0.5f
                tvListCount.alpha = if (TextUtils.equals("列表",tab?.text)) 1.0f else 0.5f
                ClickTracker.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tvCommentCount.alpha = if (TextUtils.equals("评论",tab?.text)) 0.5f else 1.0f
                tvListCount.alpha = if (TextUtils.equals("列表",tab?.text)) 0.5f else 1.0f
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tvCommentCount.alpha = if (TextUtils.equals("评论",tab?.text)) 1.0f else 0.5f
                tvListCount.alpha = if (TextUtils.equals("列表",tab?.text)) 1.0f else 0.5f
            }

        }
        tabSelectedListener = listener
        tabLayout.addOnTabSelectedListener(listener)
        // The behavior is created from the pager's bottom-sheet parent; the old callback and peek
        // height go with the replaced behavior, so both are set again below.
        mBehavior = BottomSheetUtils.setupViewPager(viewPager)
        // Must come after mBehavior is assigned, otherwise the posted block would find no behavior
        // to set the peek height on.
        setPeekHeight()

        mBehavior?.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Fades the middle area as the sheet rises. Example: slideOffset 0.25 gives alpha
                // 0.75, and a fully expanded sheet (1.0) makes it transparent.
                this@AudioReviewFullPlayerView.middleView.alpha = 1 - slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

        })
    }

    /**
     * 定时关闭
     **/
    fun setTimeOff(timeOffBean: TimeOffBean?) {
        middleView.setTimeOff(timeOffBean)
    }

    /**
     * 点赞与收藏
     **/
    fun updateState(playListItem: PlayListItem) {
        // Storing the item here means a later update() with an equal item will skip
        // middleView.update; updateInfo sets the same buttons without touching the stored item.
        this.playListItem = playListItem
        inputView.updateLikeStatus(playListItem.isLikeTopic)
        inputView.updateCollectStatus(playListItem.isFav)
    }

    /**
     * 主播是否关注
     **/
    fun updateBrandFavorite(playListItem: PlayListItem) {
        // The follow button and its caption are hidden when the anchor is already followed or when
        // the logged-in user's id equals the item's brandId.
        val isSelfPlayer =  UserCenter.instance.isLogin() && playListItem.brandId == UserCenter.instance.user.userId
        ivPlayerFollow.visibility = if (playListItem.isBrandFavorite || isSelfPlayer) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_follow_word).visibility = ivPlayerFollow.visibility
    }

    /**
     * 评论数目
     **/
    fun updateCommentCount(commentCount: Int) {
        // Walks each tab's internal view tree, taking the last child of the tab view and its
        // second child as the title TextView, and places the count labels from the title's
        // on-screen x. Each pass overwrites both margins, so the values from the last tab are the
        // ones kept.
        for (i in 0..tabLayout.childCount-1){
            val tabView:ViewGroup = tabLayout.getChildAt(i) as ViewGroup
            val tabContentView = tabView.getChildAt(tabView.childCount-1) as ViewGroup
            val tvTitle = tabContentView.getChildAt(1) as TextView
            val pos = intArrayOf(0, 0)
            tvTitle.getLocationOnScreen(pos)
            (tvCommentCount.layoutParams as FrameLayout.LayoutParams).leftMargin = pos[0] + tvTitle.getWidth()
            (tvListCount.layoutParams as FrameLayout.LayoutParams).leftMargin = pos[0]-resources.getDimensionPixelOffset(R.dimen.x_60_00)
        }
        // The count text comes from NumberUtil.getViewCountW wrapped in parentheses, with a fixed
        // locale so formatting does not follow the device language.
        tvCommentCount.text = String.format(Locale.CHINA, "(%s)",  NumberUtil.getViewCountW(commentCount))
        // A zero count hides the label entirely (GONE), unlike initBottomSheet, which only makes
        // it INVISIBLE for live media.
        tvCommentCount.visibility = if (commentCount == 0) View.GONE else View.VISIBLE
        tvListCount.visibility = if (isAlbum) View.VISIBLE else View.GONE
    }

    /**
     * 整体刷新
     **/
    fun update(list: List<out MediaInfo>, pos: Int, speed: Float) {
        // Returns without any change unless ListUtil.exist accepts the list and position, so an
        // out-of-range pos leaves the whole view as it was.
        if (!ListUtil.exist(list, pos)) return
        tvListCount.text = "(${list.size})"
        // The cast throws ClassCastException if the entry at pos is a MediaInfo that is not a
        // PlayListItem.
        val mediaInfo = list[pos] as PlayListItem
        // Uses equals, so a different but equal PlayListItem also skips the refresh, and the list
        // count above still updates every time.
        if (mediaInfo != playListItem) {
            playListItem = mediaInfo
            middleView.update(list, mediaInfo, speed)
            // Each new item makes the sheet visible and resets the middle view's top margin; the
            // listen-and-read state is shown only when the item's audioText has a non-empty url.
            clBottomSheet.visibility = View.VISIBLE
            (middleView.layoutParams as LayoutParams).topMargin = 0
            setAudioTextVisible(mediaInfo.audioText != null && !TextUtils.isEmpty(mediaInfo.audioText.url))
        }
    }

    /**
     * 节目信息加载失败
     **/
    fun detailLoadFailure() {
        // The connectivity check uses the current activity from AppManager. When connected, it
        // shows the error view with a retry tap that brings back the spinner and calls
        // onClickReload. When offline, it hides both the header and the status layer.
        if (NetCheck.isConnected(AppManager.getInstance().currentActivity)) {
            statusLayout.visibility = View.VISIBLE
            aivLoading.visibility = View.GONE
            webErrorView?.showErrorImageWithNoTips()
            webErrorView?.setOnClickListener { view->
                aivLoading.visibility = View.VISIBLE
                webErrorView.visibility = View.GONE
                mListener?.onClickReload()
                ClickTracker.trackViewOnClick(view)
            }
        } else {
            clPlayerHeader.visibility = View.GONE
            statusLayout.visibility = View.GONE
        }
    }

    /**
     * 节目信息加载中
     **/
    fun showLoading() {
        // Only the first call shows the spinner; later reloads go through the error view's click
        // handler instead.
        if (!isFirstRefresh) return
        isFirstRefresh = false
        statusLayout.visibility = View.VISIBLE
        webErrorView?.visibility = View.GONE
        aivLoading.visibility = View.VISIBLE
    }

    fun updateDetail(detailData: AudioDetail?) {
        // Uses the brand image when its path is non-empty and otherwise the program image; both
        // may be null when detailData is null.
        val imageUrl = if (TextUtils.isEmpty(detailData?.brand_info?.uimgPath)) detailData?.programImgpath else detailData?.brand_info?.uimgPath
        // The background is the same image resized and blurred through the ossBuilder chain, with
        // a mask colour overlaid. Loading details also hides the status layer, which ends any
        // spinner or error state.
        aivBg.setAutoImageUrl(imageUrl?.ossBuilder()?.resize(600)?.blur(50,10)?.url)
        aivBg.setOverlayImageResId(R.color.full_player_mask)
        ivPlayerIcon.setImageUrl(imageUrl)
        tvPlayerTitle.setText(detailData?.programName)
        tvPlayerSubtitle.setText(detailData?.producer)
        tvPlayerSubtitle.visibility = if (TextUtils.isEmpty(detailData?.producer) ) View.GONE else View.VISIBLE
        statusLayout.visibility = View.GONE
    }

    // Updates only the like and favorite buttons and leaves the stored playListItem unchanged,
    // unlike updateState.
    fun updateInfo(playListItem: PlayListItem) {
        inputView.updateLikeStatus(playListItem.isLikeTopic)
        inputView.updateCollectStatus(playListItem.isFav)
    }

    /**
     * 刷新倍速按钮
     **/
    fun updateSpeedButton(speed: Float) {
        middleView.updateSpeedButton(speed)
    }

    fun setAudioInfo(info: AudioInfo?) {
        middleView.setAudioInfo(info)
    }

    /**
     * 设置播放状态
     **/
    fun setPlayStatus(mediaContext: MediaContext, totalTime: Double) {
        middleView.setPlayStatus(mediaContext ,totalTime)
    }

    /**
     * 刷新进度条
     **/
    fun setPlayProgress(mediaContext: MediaContext?) {
        middleView.setPlayProgress(mediaContext)
    }

    /**
     * 是否显示音频听读状态
     **/
    fun setAudioTextVisible(isShow: Boolean) {
        middleView.setAudioTextVisible(isShow)
    }

    /**
     * 是否显示删除按钮
     **/
    fun setDeleteVisible(isShow: Boolean) {
        middleView.setDeleteVisible(isShow)
    }

}
