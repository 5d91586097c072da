/*
 * Shows one hot radio as a header child fragment above a refreshable, paged list of topics, and
 * can start its audio through the shared MediaManager. onCreate works out the radio id and asks
 * HotRadioViewModel for the first page. onCreateView inflates the layout, wires the toolbar, list
 * and refresh/load-more callbacks, and asks for the head. onViewCreated observes the list, head,
 * paging and error LiveData. Autoplay runs once, after both the list and the head are present,
 * whichever arrives last, and the fragment listens to MediaManager while its view exists.
 */
package org.velbevik.hotradio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.mediaagent.audio.HotRadioAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.utils.ImageOssUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.social.share.ShareMedia
import com.google.android.material.appbar.AppBarLayout
import org.velbevik.R
import org.velbevik.brand.ui.BaseListFragment
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter
import org.velbevik.hotradio.model.HotRadioHead
import org.velbevik.hotradio.viewmodel.HotRadioViewModel

class HotRadioFragment : BaseListFragment(), HotRadioHeadFragment.Callback {
    /**
     * Java callers can set this directly before onCreate; a non-blank value takes precedence over
     * the arguments, and forcePlay then keeps its default of false.
     */
    @JvmField
    var hotRadioId: String? = null
    /**
     * Holds the last non-null head emitted by the view model; share, autoplay and the streaming
     * check all read it.
     */
    var hotRadioHead: HotRadioHead? = null
    private lateinit var hotRadioViewModel: HotRadioViewModel
    private lateinit var headFragment: HotRadioHeadFragment
    private lateinit var adapter: BrandHomeListAdapter
    private lateinit var recyclerWrapper: RecyclerWrapper
    /**
     * Each lazy lookup reads mView, so the first access must come after onCreateView has assigned
     * the inflated layout.
     */
    private val ivBg: AImageView by lazy {
        mView.findViewById<AImageView>(R.id.aiv_bg)
    }
    private val customBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }
    private val appBarLayout: AppBarLayout by lazy {
        mView.findViewById<AppBarLayout>(R.id.app_bar_layout)
    }
    private val refreshLayout: NestedSwipeRefreshLayout by lazy {
        mView.findViewById(R.id.refresh_layout)
    }
    private val autoRecy: AutoRecyclerView by lazy {
        mView.findViewById(R.id.auto_recy)
    }
    private val tvErrorHint: TextView by lazy {
        mView.findViewById(R.id.tv_error_hint)
    }
    private val aivLoading: AImageView by lazy {
        mView.findViewById(R.id.aiv_loading)
    }
    /**
     * When true, the first-load autoplay starts even if other audio is already playing.
     */
    private var forcePlay = false
    /**
     * A single agent is reused for all list playback; its id is set in onCreate, and its name and
     * image are set when the head arrives.
     */
    private val hotRadioAgent = HotRadioAgent()
    /**
     * Stays true until tryFirstLoadPlay has both a non-empty list and a head.
     */
    private var isFirstLoad = true

    companion object {
        @JvmStatic
        fun newInstance(hotRadioId: Long): HotRadioFragment {
            return newInstance(hotRadioId, false)
        }

        @JvmStatic
        fun newInstance(hotRadioId: Long, forcePlay: Boolean): HotRadioFragment {
            val fragment = HotRadioFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putLong("hotRadioId", hotRadioId)
            fragment.arguments?.putBoolean("forcePlay", forcePlay)
            return fragment
        }
    }

    override fun isMediaEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the list and head survive view recreation while the fragment
        // itself lives.
        hotRadioViewModel = ViewModelProvider(this).get(HotRadioViewModel::class.java)
        if (!hotRadioId.isNullOrBlank()) {
            hotRadioViewModel.hotRadioId = NumberUtil.stol(hotRadioId)
        } else {
            hotRadioId = arguments?.getLong("hotRadioId", 0).toString()
            forcePlay = arguments?.getBoolean("forcePlay", false) == true
            hotRadioViewModel.hotRadioId = arguments?.getLong("hotRadioId", 0)
        }
        // The first page is requested before any view exists; the observers added in onViewCreated
        // still receive the latest value once attached.
        hotRadioViewModel.getHotRadioContentList(0)
        // Copied only after the id has been resolved by either branch above.
        hotRadioAgent.hotRadioId = hotRadioViewModel.hotRadioId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView must be assigned here, before any of the lazy view properties are touched below.
        mView = inflater.inflate(R.layout.fragment_hot_radio, null)
        customBar.setTitle("热电台")
        customBar.title.paint.isFakeBoldText = true
        // Tapping the title scrolls the list back to the top and expands the app bar, so the
        // header shows again.
        customBar.setTitleListener {
            autoRecy.scrollToPosition(0)
            appBarLayout.setExpanded(true)
        }
        customBar.setLeftListener {
            this.popFragment()
        }
        customBar.setRightListener {
            share()
        }
        customBar.findViewById<TextView>(R.id.right_btn_word).setText(R.string.hot_radio_share)
        aivLoading.setLocalRes(R.mipmap.ic_loading)
        adapter = BrandHomeListAdapter(mContext, this, false, false)
        autoRecy.layoutManager = LinearLayoutManager(mContext)
        // The adapter is wrapped for refresh and load-more support, so change notifications go
        // through recyclerWrapper rather than the adapter.
        recyclerWrapper = RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout)
        autoRecy.adapter = recyclerWrapper.wrapper
        autoRecy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The toolbar turns opaque once the first visible row's top passes under the
                // status bar plus toolbar; e.g. with a 24 px status bar and a 56 px toolbar the
                // threshold is 80, so a row top at 70 gives white and one at 90 gives transparent.
                val outLocation = IntArray(2)
                recyclerView.getChildAt(0).getLocationOnScreen(outLocation)
                if (outLocation[1] < customBar.height + ScreenSize.getStatusHeight()) {
                    customBar.setBackgroundColor(mContext.resources.getColor(R.color.white))
                } else {
                    customBar.setBackgroundColor(mContext.resources.getColor(R.color.trans))
                }
            }
        })
        recyclerWrapper.setOnRefreshListener {
            refresh()
        }
        recyclerWrapper.setOnLoadMoreListener {
            loadMore()
        }
        tvErrorHint.setOnClickListener {
            refresh()
        }
        // The header is declared in the layout, so it already exists in the child fragment manager
        // when this runs.
        headFragment = childFragmentManager.findFragmentById(R.id.fragment_head) as HotRadioHeadFragment
        headFragment.notSupportAnalysys = true
        headFragment.callback = this
        headFragment.hotRadioId = hotRadioViewModel.hotRadioId.toString()
        hotRadioViewModel.getHotRadioHead()
        // Registered with this fragment as listener; onDestroyView removes it, which ties status
        // callbacks to the view's lifetime.
        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every list emission re-renders the rows and then retries autoplay, because the head may
        // have arrived first.
        hotRadioViewModel.listLiveData.observe(viewLifecycleOwner) {
            setBrandTopics(it)
            tryFirstLoadPlay()
        }
        hotRadioViewModel.headLiveData.observe(viewLifecycleOwner) {
            // A null head is ignored, so the previous head and toolbar state stay in place.
            if (null == it) {
                return@observe
            }
            hotRadioHead = it
            headFragment.setData(it)
            // The share button is shown only when the head carries share info.
            customBar.rightBtn.visibility = if (hotRadioHead?.shareInfo == null) View.GONE else View.VISIBLE
            hotRadioAgent.hotRadioName = hotRadioHead?.name
            hotRadioAgent.hotRadioImage = hotRadioHead?.img_path
            tryFirstLoadPlay()
            ivBg.setImageUrl(ImageOssUtil.getBlurImageUrl(hotRadioHead?.img_path, 30, 30))
        }
        hotRadioViewModel.noMoreLiveData.observe(viewLifecycleOwner) {
            if (it) recyclerWrapper.hideLoadMore() else recyclerWrapper.showLoadMore()
        }
        // Errors stop both loading indicators; the tappable error hint appears, and the background
        // clears, only when no rows are shown.
        hotRadioViewModel.onErrorLiveData.observe(viewLifecycleOwner) {
            refreshLayout.isRefreshing = false
            aivLoading.visibility = View.GONE
            if (adapter.datas.isNullOrEmpty()) {
                tvErrorHint.visibility = View.VISIBLE
                ivBg.setImageDrawable(null)
            } else {
                tvErrorHint.visibility = View.GONE
            }
        }
        // The map must hold a BrandTopic under "brandTopic"; other keys are stringified, so a
        // missing channel or style is tracked as "null".
        viewModel.shareCompleteLiveData.observe(viewLifecycleOwner) {
            if (it != null && it["brandTopic"] != null && it["brandTopic"] is BrandTopic) {
                val shareChannel = it["shareChannel"].toString()
                val shareStyle = it["shareStyle"].toString()
                val brandTopic = it["brandTopic"] as BrandTopic
                this.trackShare(shareChannel, shareStyle, brandTopic)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
    }

    /**
     * Any playback status change re-binds every playable row so its play state redraws; other rows
     * are left untouched.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        hotRadioViewModel.listLiveData.value?.forEachIndexed { i, item ->
            if (BrandHomeListAdapter.canPlay(item)) {
                recyclerWrapper.notifyItemChanged(i)
            }
        }
    }

    override fun didPlayListChanged(mediaContext: MediaContext) {
        // Reserves room at the bottom for the player bar, so the last rows are not covered.
        autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight)
    }

    override fun refresh() {
        // The centre spinner replaces the error hint only on an empty list; with rows present,
        // only the pull-to-refresh indicator shows progress.
        if (adapter.datas.isNullOrEmpty()) {
            tvErrorHint.visibility = View.GONE
            aivLoading.visibility = View.VISIBLE
        }
        hotRadioViewModel.refresh()
    }

    override fun refreshItem(position: Int) {
        super.refreshItem(position)
        // Guards against positions outside the current rows before notifying the wrapper.
        if (position < adapter.datas.size) {
            recyclerWrapper.notifyItemChanged(position)
        }
    }

    private fun loadMore() {
        hotRadioViewModel.loadMore()
    }

    private fun setBrandTopics(brandTopics: ArrayList<BrandTopic>) {
        refreshLayout.isRefreshing = false
        aivLoading.visibility = View.GONE
        adapter.setData(brandTopics)
        recyclerWrapper.notifyDataSetChanged()
        // An empty result shows the wrapper's empty-state image instead of a blank list.
        if (adapter.datas.isNullOrEmpty()) {
            recyclerWrapper.showEmptyImage2(mContext)
        }
    }

    private fun share() {
        // Does nothing without share info; it shares the first media entry as card type 3 and
        // tracks completion through trackShareHotRadio.
        hotRadioHead?.shareInfo?.apply {
            val shareInfo = this
                val shareMedia = shareInfo.getShareMedia(0)
                ShareCustomFragment.newInstance()
                .setShareMedia(shareMedia)
                .setCardImageBean(hotRadioHead?.shareInfo?.cardImgBean)
                .setShowCardType(3)
                .setHintString("长按识别图中二维码收听")
                .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                    override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                        this@HotRadioFragment.trackShareHotRadio(shareChannel, shareStyle)
                    }
                }).showAllowingStateLoss(mContext)
        }
    }

    private fun tryFirstLoadPlay() {
        if (!isFirstLoad) return
        // An early return here does not consume the first load; isFirstLoad is cleared below only
        // once both pieces of data are present.
        if (adapter.datas.isNullOrEmpty() || hotRadioHead == null) return

        // Leaves audio that is already playing alone unless the fragment was opened with
        // forcePlay; with no player yet (a null context) nothing is playing.
        if (MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay != true || forcePlay) {
            onClickPlayHotRadio()
        }
        isFirstLoad = false
    }

    override fun onClickPlayAudio(item: BrandTopic?) {
        // Plays the whole current list starting from the tapped item; the album handler below
        // behaves the same.
        hotRadioAgent.playFeedList(adapter.datas, item, 0)
    }

    override fun onClickPlayAlbum(item: BrandTopic?) {
        hotRadioAgent.playFeedList(adapter.datas, item, 0)
    }

    override fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {
        // Topics with no play list are skipped; otherwise playback starts at the last index, e.g.
        // index 2 for a three-entry list.
        if (topic?.playList.isNullOrEmpty()) return
        topic?.playList?.let {
            hotRadioAgent.playFeedList(adapter.datas, topic, it.lastIndex)
        }
    }

    override fun onClickPlayHotRadio() {
        if (hotRadioHead?.playback_mode == "2") { // 2是连续流式的播放
            hotRadioHead?.let {
                // Each press builds a fresh streaming agent from the head's fields and hands it to
                // MediaManager.toggle.
                val agent = HotRadioFlowAgent()
                agent.hotRadioId = it.hot_radio_id.toString()
                agent.hotRadioName = hotRadioHead?.name
                agent.hotRadioIntro = hotRadioHead?.intro
                agent.imgPath = hotRadioHead?.img_path
                agent.liveUrl = hotRadioHead?.live_url
                MediaManager.sharedInstance().toggle(agent)
            }
        } else {
            // Feed-mode playback passes no list and no item, leaving the content to hotRadioAgent.
            hotRadioAgent.playFeedList(null, null, 0)
        }
    }

    override fun onChangeItemBackground(itemView: View, topic: BrandTopic?, position: Int) {
        // The first row gets the rounded background drawable; every later row gets plain white.
        if (position == 0) {
            itemView.setBackgroundResource(R.drawable.bg_hot_radio_list_item_radius)
        } else {
            itemView.setBackgroundColor(mContext.resources.getColor(R.color.white))
        }
    }
}
