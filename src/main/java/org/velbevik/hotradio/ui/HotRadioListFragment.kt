/*
 * Shows a pull-to-refresh, paged list of hot radio items for one category and lets the user open
 * or play each one. The fragment passes the category's tag_id to HotRadioViewModel for refresh and
 * load-more. Results come back through three LiveData observers that fill a CommonAdapter wrapped
 * by RecyclerWrapper. It registers with MediaManager so that each media status change re-renders
 * every row. HotRadioListFragmentInitAdapterClosure draws each row from the current playback state
 * and calls back into the fragment's jumpHotRadioPlayer or playHotRadio.
 */
package org.velbevik.hotradio.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment
import org.velbevik.hotradio.viewmodel.HotRadioViewModel
import org.velbevik.search.elderSearch.ElderSearchFragment
import org.velbevik.search.ui.SearchFragment

open class HotRadioListFragment : BaseFragment2() {

    private lateinit var adapter: CommonAdapter<HotRadioItem>
    private lateinit var recyclerWrapper: RecyclerWrapper
    /**
     * When null, refresh and loadMore pass a null tag_id to the view model.
     */
    private var hotRadioCategoryItem: HotRadioCategoryItem? = null
    /**
     * Set only through newInstance; when true, onCreateView shows the toolbar and uses the small
     * top margin.
     */
    private var isRecommend: Boolean = false
    private lateinit var hotRadioViewModel: HotRadioViewModel
    /**
     * These lazy lookups read mView, so none may be touched before onCreateView assigns it.
     */
    private val mBar: CustomToolBar by lazy { mView.findViewById(R.id.custom_bar) }
    private val refreshLayout: NestedSwipeRefreshLayout by lazy { mView.findViewById(R.id.refresh_layout) }
    private val autoRecy: AutoRecyclerView by lazy { mView.findViewById(R.id.auto_recy) }
    private val tvErrorHint: TextView by lazy { mView.findViewById(R.id.tv_error_hint) }
    private val aivLoading: AImageView by lazy { mView.findViewById(R.id.aiv_loading) }


    companion object {

        @JvmStatic
        fun newInstance(
            hotRadioCategoryItem: HotRadioCategoryItem,
            isRecommend: Boolean
        ): HotRadioListFragment {
            // The bundle carries nothing; the category and the recommend flag are held only in
            // fields of this instance.
            val fragment = HotRadioListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.isRecommend = isRecommend
            fragment.hotRadioCategoryItem = hotRadioCategoryItem
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment, so each list fragment gets its own.
        hotRadioViewModel = ViewModelProvider(this)[HotRadioViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView is assigned first because every lazy view lookup below reads it.
        mView = inflater.inflate(R.layout.fragment_hot_radio_list, null)
        mBar.setLeftListener {
            this.popFragment()
            ClickTracker.trackViewOnClick(it)
        }.setRightListener {
            // The flag read from SPUtil picks the elder or the regular search page; both open with
            // an empty query.
            if (SPUtil.readBoolean("ELDER_VERSION_FLAG")) {
                pushFragment(ElderSearchFragment.newInstance(""))
                ClickTracker.trackViewOnClick(it)
            } else {
                pushFragment(SearchFragment.newInstance(""))
                ClickTracker.trackViewOnClick(it)
            }
        }
        // Tapping the error hint retries through refresh, which hides the hint again while the
        // list is still empty.
        tvErrorHint.setOnClickListener {
            tvErrorHint.visibility = View.VISIBLE
            refresh()
            ClickTracker.trackViewOnClick(it)
        }
        aivLoading.setLocalRes(R.mipmap.ic_loading)
        initAdapter()
        // Registering makes didStatusChanged run on playback changes.
        MediaManager.sharedInstance().addListener(this)
        // The cast requires the refresh layout's parent to be a RelativeLayout; the top margin is
        // x_0_33 with the toolbar shown and x_10_00 without it.
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        if (isRecommend) {
            mBar.visibility = View.VISIBLE
            params.topMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33)
        } else {
            mBar.visibility = View.GONE
            params.topMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load; its outcome arrives through the observers registered below.
        refreshLayout.autoRefresh()
        hotRadioViewModel.hotRadioListLiveData.observe(viewLifecycleOwner) {

            // Success and error both stop the spinner and hide the loading image, so neither stays
            // visible after a response.
            refreshLayout.isRefreshing = false
            aivLoading.visibility = View.GONE
            // A null emission keeps the current rows; a non-null list replaces them all, so an
            // empty list clears the rows and then shows the empty image.
            if (it != null) {
                adapter.datas.clear()
                adapter.datas.addAll(it)
                recyclerWrapper.notifyDataSetChanged()
            }
            if (adapter.datas.isEmpty()) {
                recyclerWrapper.showEmptyImage2(mContext)
            }
        }
        // true means no further pages, so the load-more footer is hidden.
        hotRadioViewModel.noMoreLiveData.observe(viewLifecycleOwner) {
            if (it) {
                recyclerWrapper.hideLoadMore()
            } else {
                recyclerWrapper.showLoadMore()
            }
        }
        hotRadioViewModel.onErrorLiveData.observe(viewLifecycleOwner) {
            refreshLayout.isRefreshing = false
            aivLoading.visibility = View.GONE
            // The error hint appears only when there are no rows; otherwise the rows already shown
            // stay on screen and the hint is hidden.
            if (adapter.datas.isEmpty()) {
                tvErrorHint.visibility = View.VISIBLE
            } else {
                tvErrorHint.visibility = View.GONE
            }
        }
    }

    /**
     * The bottom padding is only added here and never removed, and every status change redraws all
     * rows so their play icons follow the player.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        // Leave room at the bottom for the player bar in these media states
        if (mediaContext.mediaStatus.state == 4102 ||
            mediaContext.mediaStatus.state == 4096 ||
            mediaContext.mediaStatus.state == 0
        ) {
            autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        recyclerWrapper.notifyDataSetChanged()
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    private fun initAdapter() {
        // The adapter starts with an empty list, and its datas is the list that the observers
        // clear and refill.
        adapter = HotRadioListFragmentInitAdapterClosure(this, context, ArrayList())
        val layoutManager = LinearLayoutManager(mContext)
        autoRecy.layoutManager = layoutManager
        // The recycler gets the wrapper's adapter, so data change notices go through
        // recyclerWrapper and not through adapter.
        recyclerWrapper = RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout)
        autoRecy.adapter = recyclerWrapper.wrapper
        recyclerWrapper.setOnRefreshListener { refresh() }
        recyclerWrapper.setOnLoadMoreListener { loadMore() }
    }

    /**
     * Each field is turned into a string with toString, so a null field arrives at the player page
     * as the text "null".
     */
    fun jumpHotRadioPlayer(item: HotRadioItem) {
        val data = HashMap<String, String>()
        data["hotRadioId"] = item.hot_radio_id.toString()
        data["hotRadioName"] = item.name.toString()
        data["hotRadioIntro"] = item.intro.toString()
        data["imgPath"] = item.img_path.toString()
        data["liveUrl"] = item.live_url.toString()
        pushFragment(HotRadioPlayerFragment.newInstance(data))
    }

    /**
     * With no hot_radio_id nothing happens; otherwise a fresh HotRadioFlowAgent is handed to
     * MediaManager.toggle.
     */
    fun playHotRadio(item: HotRadioItem) {
        val hotRadioId = item.hot_radio_id
        if (hotRadioId != null) {
            val audio = HotRadioFlowAgent()
            audio.hotRadioId = hotRadioId
            audio.hotRadioName = item.name
            audio.hotRadioIntro = item.intro
            audio.imgPath = item.img_path
            audio.liveUrl = item.live_url
            MediaManager.sharedInstance().toggle(audio)
        }
    }

    /**
     * The hint is hidden only when the list is empty; with rows present its visibility is left as
     * it is.
     */
    private fun refresh() {
        if (adapter.datas.isEmpty()) {
            tvErrorHint.visibility = View.GONE
        }
        hotRadioViewModel.refreshHotRadioList(hotRadioCategoryItem?.tag_id)
    }

    private fun loadMore() {
        hotRadioViewModel.loadMoreHotRadioList(hotRadioCategoryItem?.tag_id)
    }
}

/**
 * Renders one hot radio row and holds the fragment for strings, resources and the open and play
 * callbacks.
 */
class HotRadioListFragmentInitAdapterClosure(
    private val fragment: HotRadioListFragment,
    context: Context?,
    list: ArrayList<HotRadioItem?>?
) : CommonAdapter<HotRadioItem>(context, R.layout.item_hot_radio, list) {

    override fun convert(holder: ViewHolder, item: HotRadioItem, position: Int) {
        val aivImage = holder.getView<AImageView>(R.id.aiv_image)
        aivImage.setBackgroundResource(R.mipmap.ic_brand_common_background)
        aivImage.showSmallImage(item.img_path, true)
        //标题
        holder.getView<TextView>(R.id.tv_subject).text = item.name
        //简介
        holder.setText(R.id.tv_description, item.intro)
        // Both flags are reassigned by the branch below before they are read.
        var isPlay: Boolean = false
        var isSame: Boolean = false
        // 播放模式 "2" 使用 HotRadioFlowAgent，其余使用 FeedListAgent
        if ("2" == item.playback_mode) {
            isPlay = HotRadioFlowAgent.isPlay(item.hot_radio_id)
            isSame = HotRadioFlowAgent.isSame(item.hot_radio_id)
        } else {
            isPlay = FeedListAgent.isPlay(item.hot_radio_id)
            isSame = FeedListAgent.isSame(item.hot_radio_id)
        }
        //播放状态，这里我们获取当前的播放语音
        val playIcon = if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new
        holder.setImageResource(R.id.iv_play, playIcon)
        holder.setText(R.id.rl_play, fragment.getString(if (isPlay) R.string.tb_pause else R.string.tb_play))

        //对应的声音标题
        val tvSubject = holder.getView<TextView>(R.id.tv_hot_radio_subject)
        // subject is non-null only when the current media info is a PlayListItem.
        val mediaInfo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        val subject = if (mediaInfo is PlayListItem) {
            MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
        } else {
            null
        }

        // When subject is null, subject?.subject is null and counts as empty, so the cast on the
        // next line is reached only for a PlayListItem. Example: the same item is playing with
        // subject "A" → "A" is shown; a different item with content_list ["B"] → "B"; an empty
        // content_list → empty text.
        if (isSame && !TextUtils.isEmpty(subject?.subject)) {
            val playListItem = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
            tvSubject.text = playListItem.subject
        } else {
            if (ListUtil.exist(item.content_list)) {
                val content = item.content_list?.get(0)
                tvSubject.text = StringUtils.getStringData(content)
            } else {
                tvSubject.text = ""
            }
        }

        val ivBg = holder.getView<ImageView>(R.id.iv_hot_radio_back)
        val ivPlayIcon = holder.getView<ImageView>(R.id.iv_hot_radio_play)
        // These are the layout params of the background image whose height is set per playback
        // mode below.
        val layoutParams: RelativeLayout.LayoutParams =
            holder.getView<ImageView>(R.id.iv_hot_radio_back).layoutParams as RelativeLayout.LayoutParams
        val playPlayIcon = if (isPlay)
            R.mipmap.ic_hot_radio_small_pause else R.mipmap.ic_hot_radio_small_play
        ivPlayIcon.setImageResource(playPlayIcon)

        // The subject turns amber while the item is playing and dark gray otherwise.
        tvSubject.setTextColor(Color.parseColor(if (isPlay) "#e0a100" else "#333333"))
        val llSubject = holder.getView<LinearLayout>(R.id.ll_subject)
        val subjectBackRes = if (isPlay)
            R.drawable.bg_hot_rado_subject_choice_back else R.drawable.bg_hot_rado_subject_back
        llSubject.setBackgroundResource(subjectBackRes)
        // Mode "2" rows hide the subject strip and use the x_122_00 height; all other rows show it
        // and use x_158_33.
        if (StringUtils.equals(item.playback_mode, "2")) {
            llSubject.visibility = View.GONE
            layoutParams.height = (fragment.resources.getDimensionPixelOffset(R.dimen.x_122_00))
            val roundBackRes = if (isPlay)
                R.mipmap.ic_hot_radio_list_pause_bg
                    else R.mipmap.ic_hot_radio_list_play_bg
            ivBg.setImageResource(roundBackRes)
        } else {
            llSubject.visibility = View.VISIBLE
            val backRes = if (isPlay)
                R.mipmap.ic_hot_radio_list_pause_back
                    else R.mipmap.ic_hot_radio_list_play_back
            ivBg.setImageResource(backRes)
            layoutParams.height =
                (fragment.resources.getDimensionPixelOffset(R.dimen.x_158_33))
        }
        // Tapping a mode "2" row opens the hot radio player page; any other row is routed through
        // its schema.
        holder.convertView.setOnClickListener { v ->
            // 主题详情
            if (StringUtils.equals(item.playback_mode, "2")) {
                fragment.jumpHotRadioPlayer(item)
            } else {
                SchemaPath.schemaResponse(fragment.context, item.schema)
            }
            ClickTracker.trackViewOnClick(v)
        }

        // 播放
        holder.setOnClickListener(R.id.rl_play) { v ->
            fragment.playHotRadio(item)
            ClickTracker.trackViewOnClick(v)
        }
    }
}
