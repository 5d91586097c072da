/*
 * Builds a screen with a top bar, a header background that stretches on pull-down, an optional
 * child header fragment, up to three attention cards and a pull-to-refresh area inside a
 * collapsing app bar. Lazy view fields read mView, so they work only after onCreateView assigns
 * it, and a header fragment must be set before then to be attached. A refresh starts from a pull,
 * or from an EventBus event while a view exists; it goes to the header fragment and then to the
 * getAttentionInfo hook. Subclasses fill in the initView and getAttentionInfo hooks and must
 * implement IMediaListener.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.elderMine.view.ElderMineAttentionView
import com.belnoro.android.feature.mine.newMine.ui.IMineContentFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaManager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class ElderMineTabFragment : BaseFragment2(), IMineContentFragment {

    companion object {
        const val TAB_NAME = "tabName"
        private const val KEY_LAST_MINE_TAB = "KEY_LAST_MINE_TAB"
    }

    /**
     * Set through setHeaderFragment or setBaseContentHeaderFragment. onCreateView attaches it into
     * fl_header, and refresh forwards to it when it implements IMineContentFragment.
     */
    private var baseContentHeaderFragment: BaseFragment2? = null
    protected var recyclerWrapper: RecyclerWrapper? = null
    /**
     * Null when the fragment has no arguments or no TAB_NAME entry.
     */
    var defaultTabName: String? = null
    /**
     * Each lazy delegate runs findViewById on mView on first read and returns that same view on
     * every later read.
     */
    protected val backImgView: ImageView by lazy { mView.findViewById<ImageView>(R.id.mine_back) }
    protected val mineBar: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.mine_bar) }
    protected val elderImgView: ImageView by lazy { mView.findViewById<ImageView>(R.id.mine_elder) }
    protected val mailImgView: ImageView by lazy { mView.findViewById<ImageView>(R.id.mine_mail) }
    protected val mailBadgeView: TextView by lazy { mView.findViewById<TextView>(R.id.mine_mail_badge) }
    protected val moreImgView: ImageView by lazy { mView.findViewById<ImageView>(R.id.mine_more) }
    protected val headBgImgView: ImageView by lazy { mView.findViewById<ImageView>(R.id.mine_head_bg) }
    protected val headOverlayBg: ImageView by lazy { mView.findViewById<ImageView>(R.id.mine_overlay_bg) }
    protected val firstAttentionView: ElderMineAttentionView by lazy { mView.findViewById<ElderMineAttentionView>(R.id.elder_mine_first) }
    protected val secondAttentionView: ElderMineAttentionView by lazy { mView.findViewById<ElderMineAttentionView>(R.id.elder_mine_second) }
    protected val thirdAttentionView: ElderMineAttentionView by lazy { mView.findViewById<ElderMineAttentionView>(R.id.elder_mine_three) }
    protected val attentionChange: ImageView by lazy { mView.findViewById<ImageView>(R.id.elder_mine_change) }
    protected val attentionMore: ImageView by lazy { mView.findViewById<ImageView>(R.id.elder_mine_more) }
    protected val attentionHint: TextView by lazy { mView.findViewById<TextView>(R.id.elder_attention_title) }
    protected val emptyAttentionHint: TextView by lazy { mView.findViewById<TextView>(R.id.elder_empty_attention_title) }
    protected val historyTitle: TextView by lazy { mView.findViewById<TextView>(R.id.elder_history_title) }
    protected val collectionTitle: TextView by lazy { mView.findViewById<TextView>(R.id.elder_collection_title) }
    protected val creationTitle: TextView by lazy { mView.findViewById<TextView>(R.id.elder_creation_title) }
    protected val cacheTitle: TextView by lazy { mView.findViewById<TextView>(R.id.elder_cache_title) }
    protected val scrollView: ScrollView by lazy { mView.findViewById<ScrollView>(R.id.elder_mine_scrollview) }
    protected val attentionInfoView: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.elder_attention_info) }
    protected val emptyAttentionView: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.elder_empty_attention) }
    protected val historyView: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.elder_mine_history) }
    protected val collectionView: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.elder_mine_collection) }
    protected val creationView: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.elder_mine_creation) }
    protected val cacheView: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.elder_mine_cache) }
    protected val refreshLayout: NestedSwipeRefreshLayout by lazy { mView.findViewById<NestedSwipeRefreshLayout>(R.id.elder_mine_refresh) }
    protected val appBarLayout: AppBarLayout by lazy { mView.findViewById<AppBarLayout>(R.id.app_bar_layout) }
    protected val tabLayout: SlidingScaleTabLayout by lazy { mView.findViewById<SlidingScaleTabLayout>(R.id.tab_layout) }
    protected fun getBaseContentHeaderFragment(): BaseFragment2? {
        return baseContentHeaderFragment
    }

    protected fun setBaseContentHeaderFragment(headerFragment: BaseFragment2?) {
        this.baseContentHeaderFragment = headerFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView so a subclass hook can already use it.
        defaultTabName = arguments?.getString(TAB_NAME);
        // initView is called here, before onCreateView, so the lazy view fields are not usable
        // yet; reading one would call mView before setMView.
        initView();
        // Stays registered until onDestroy, which outlives the view, so handlers must check for a
        // view.
        EventBus.getDefault().register(this)
    }

    // signed in or out: the header and the follows show who is signed in now
    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        // The view check skips refresh before onCreateView or after the view is gone, because
        // refresh reaches view-backed hooks.
        if (myEventBean.type == 6 && view != null) {
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.elder_fragment_mine_tab_layout, container, false)
        // Must be assigned before the first lazy field read below (refreshLayout), since every
        // delegate looks up its view in mView.
        mView = view


        //添加通过setHeaderFragment设置的自定义头部
        baseContentHeaderFragment?.let {
            // Done on each view creation, so the header is added once per inflated layout; commit
            // runs the add later, not at once.
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fl_header, it)
            transaction.commit()
        }

        recyclerWrapper = RecyclerWrapper(inflater, refreshLayout).apply {
                // A pull calls the same refresh used by the sign-in event.
                setOnRefreshListener { refresh() }
        }

        recyclerWrapper?.setDistanceChangeListener { distance ->
            var headViewHeight = headBgImgView.height.toFloat()
            // Before layout the height is 0, and dividing by it would make an infinite or
            // undefined scale.
            if (headViewHeight == 0f) {
                return@setDistanceChangeListener
            }
            // scale = max(1, distance / height + 1): with height 300 and distance 150 it is 1.5;
            // with distance -60 it is 0.8, raised to 1, so the image never shrinks.
            var scale =(1f.coerceAtLeast(distance / headViewHeight + 1))
            // A top pivot grows the image downward only, and the offset puts its top back at 0.
            headBgImgView.pivotY = 0f
            headBgImgView.scaleX = scale
            headBgImgView.scaleY = scale
            headBgImgView.offsetTopAndBottom(-headBgImgView.top)

            headOverlayBg.pivotY = 0f
            headOverlayBg.scaleX = scale
            headOverlayBg.scaleY = scale
            headOverlayBg.offsetTopAndBottom(-headBgImgView.top)
        }

        // A collapsed app bar reports a negative offset, so pull-to-refresh works only while the
        // bar is fully expanded and doesn't fight the scroll.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset >= 0
        })

        (mineBar.layoutParams as RelativeLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        // Padding keeps the header content below the status bar; the left, right and bottom
        // padding are set to 0.
        mView.findViewById<View>(R.id.fl_header).run { setPadding(0, paddingTop + ScreenSize.getStatusHeight(mContext), 0, 0) }
        val attentionMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_145_67)
        // Two cards share the screen width minus a fixed margin, with integer division: a width of
        // 1080 and a margin of 146 give 467 px each. The third card's width is left as the layout
        // sets it.
        val attentionWidth = (ScreenSize.width - attentionMargin) / 2
        (firstAttentionView.layoutParams as LinearLayout.LayoutParams).width = (attentionWidth)
        (secondAttentionView.layoutParams as LinearLayout.LayoutParams).width = attentionWidth
        // A fake-bold paint makes these titles bold without a bold font file.
        attentionHint.paint.isFakeBoldText = true
        emptyAttentionHint.paint.isFakeBoldText = true
        historyTitle.paint.isFakeBoldText = true
        collectionTitle.paint.isFakeBoldText = true
        creationTitle.paint.isFakeBoldText = true
        cacheTitle.paint.isFakeBoldText = true
        return mView
    }

    /**
     * 设置个性化的头部fragment
     * @param headerFragment
     */
    fun setHeaderFragment(headerFragment: BaseFragment2) {
        baseContentHeaderFragment = headerFragment
    }

    /**
     * Empty hook, called from onCreate before any view exists.
     */
    open fun initView() { }

    /**
     * Empty hook a subclass uses to load the attention data; refresh calls it.
     */
    open fun getAttentionInfo() { }

    override fun refresh() {
        // The header fragment is refreshed first, and only when it implements
        // IMineContentFragment.
        if (baseContentHeaderFragment is IMineContentFragment) {
            (baseContentHeaderFragment as IMineContentFragment).refresh()
        }
        getAttentionInfo()
    }

    fun updateMailBadge(total: Int) {
        // Zero or negative counts hide the badge; INVISIBLE keeps its layout space, and the shift
        // is reset so a later layout starts from 0.
        if (total <= 0) {
            mailBadgeView.visibility = View.INVISIBLE
            mailBadgeView.translationX = 0f
            mailBadgeView.translationY = 0f
            return
        }

        // Counts above 99 are capped in the text: 120 shows "99+", 5 shows "5".
        mailBadgeView.text = if (total > 99) "99+" else total.toString()
        mailBadgeView.visibility = View.VISIBLE
        // The badge size is known only after layout, so the shift waits for the next global
        // layout.
        mailBadgeView.viewTreeObserver.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removed at once so the shift runs only once per call.
                mailBadgeView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val w = mailBadgeView.width
                val h = mailBadgeView.height
                if (w > 0 && h > 0){
                    // Moves the badge right by 30% of its width and up by 20% of its height: a 40
                    // by 30 badge moves 12 right and 6 up.
                    mailBadgeView.translationX = 0.3f*(w)
                    mailBadgeView.translationY = - 0.2f*(h)
                }
            }

        })
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            // The cast succeeds only when a subclass implements IMediaListener; otherwise it
            // throws ClassCastException. Media callbacks are received only while the fragment is
            // visible.
            MediaManager.sharedInstance().addListener(this as IMediaListener)
        } else {
            MediaManager.sharedInstance().removeListener(this as IMediaListener)
        }
    }
}
