/*
 * Shows an album's audio list in pages of ten, with a row of range tabs choosing which page is
 * visible, and starts album playback when an item's play control is tapped. refresh asks the
 * AudioViewModel for the list, and its success LiveData replaces totalList.
 * onRefreshDynamicSuccess then rebuilds the tabs and the visible page. totalList and
 * currentTabIndex are shared by the tab adapter, updateListAdapter and the play handler. Media
 * status changes redraw the list only while the fragment is visible, because the listener is
 * registered only then.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.ConvertHelper
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

open class AudioDetailAlbumFragment: BaseFragment2(), IBaseContentFragment, RecommendListAdapter.Listener {

    companion object {
        /**
         * Items per tab. Several index sums below write 10 directly, so they assume this value.
         */
        private const val PAGE_SIZE = 10
        /**
         * vm is held as a plain field, not kept in arguments; a fragment recreated by the system
         * takes it again from its parent fragment, and topicId and phId from its arguments.
         */
        fun newInstance(vm: AudioViewModel?, topicId: String?, phId: String?): AudioDetailAlbumFragment {
            val fragment = AudioDetailAlbumFragment()
            fragment.vm = vm
            fragment.topicId = topicId
            fragment.phId = phId
            fragment.arguments = Bundle().apply {
                putString("topicId", topicId)
                putString("phId", phId)
            }
            return fragment
        }
    }

    /**
     * If this stays null (no value passed in and no parent fragment), refresh and initObserver do
     * nothing.
     */
    private var vm: AudioViewModel? = null

    var topicId: String? = null
    var phId: String? = null

    private var rvCount: RecyclerView? = null
    private var rvList: RecyclerView? = null
    protected var listAdapter: RecommendListAdapter? = null
    private var ivEmpty: ImageView? = null
    private var loadingText: TextView? = null
    /**
     * Holds the whole result; each tab shows a slice of it, and playback builds its queue from all
     * of it.
     */
    protected var totalList = ArrayList<Any?>()
    internal var tabAdapter: CommonAdapter<String>? = null
    internal var tabList = ArrayList<String>()
    /**
     * Zero-based index into tabList. initTabList resets it to 0 when new data leaves it past the
     * last tab.
     */
    internal var currentTabIndex = 0

    override fun refresh() {
        // The result is not returned here; it arrives through ldAlbumAudioListSuccess or
        // ldAlbumAudioListFailure.
        vm?.getAlbumAudioList(0, phId, 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicId = arguments?.getString("topicId")
        phId = arguments?.getString("phId")
        // ViewModelProvider on the parent returns the parent-scoped instance, so this fragment and
        // its parent share one AudioViewModel.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(AudioViewModel::class.java) }
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_album_audio_list, null)
        rvCount = mView.findViewById(R.id.rv_count)
        rvList = mView.findViewById(R.id.rv_list)
        ivEmpty = mView.findViewById(R.id.iv_empty_tips)
        loadingText = mView.findViewById(R.id.aj_loading_tips)

        rvList?.layoutManager = LinearLayoutManager(mContext)
        rvList?.isNestedScrollingEnabled = true

        // Must run before the next line, or the list gets a null adapter; subclasses may override
        // it to supply their own adapter.
        initAdapter()
        rvList?.adapter = listAdapter
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop with the view and are set only after the
        // views they touch exist.
        initObserver()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // Pairs add with remove so didStatusChanged is only called while this page is shown.
        if (isVisible) MediaManager.sharedInstance().addListener(this)
        else MediaManager.sharedInstance().removeListener(this)
    }

    open fun initAdapter() {
        listAdapter =
            RecommendListAdapter(mContext, ArrayList<Any>(), this)
    }

    override fun initObserver() {
        vm?.ldAlbumAudioListSuccess?.observe(viewLifecycleOwner, Observer {
            // Each success replaces the list rather than appending to it.
            totalList.clear()
            totalList.addAll(it)
            onRefreshSuccess()
        })
        vm?.ldAlbumAudioListFailure?.observe(viewLifecycleOwner, Observer {
            // A failure only hides the loading text; the previous list and tabs stay as they were.
            loadingText?.visibility = View.GONE
        })
    }
    
    override fun onRefreshDynamicSuccess() {
        super<IBaseContentFragment>.onRefreshDynamicSuccess()
        loadingText?.visibility = View.GONE
        // An empty result shows the empty image and clears the tabs and list.
        if (totalList.size == 0) {
            ivEmpty?.visibility = View.VISIBLE
            // With no items this builds no tabs, hides the tab row and resets currentTabIndex to
            // 0.
            initTabList()
            listAdapter?.setData(ArrayList<Any>())
            rvList?.adapter?.notifyDataSetChanged()
        } else {
            ivEmpty?.visibility = View.GONE
            initTabList()
            updateListAdapter()
        }
    }

    override fun onRefreshSuccess() {
        onRefreshDynamicSuccess()
        pageLoaded()
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Redraws rows so their play state follows the shared player.
        rvList?.adapter?.notifyDataSetChanged()
    }

    override fun onClickAudioPlay(detail: AudioDetail?) {
        if (detail == null) return
        // The queue takes every AudioDetail in totalList, across all tabs, not just the visible
        // page; other element types are skipped. Every item gets the tapped item's shareInfo.
        val playListItems = ArrayList<MediaInfo>()
        totalList.forEach {
            if (it is AudioDetail) {
                val playList: PlayListItem = ConvertHelper.convertToItem(it, phId, detail.shareInfo)
                playList.author_id = it.author_id
                playList.author_name = it.author_name
                playListItems.add(playList)
            }
        }
        val albumAgent = AlbumAgent(phId)
        albumAgent.topicId = topicId
        albumAgent.albumShareInfo = detail.shareInfo
        albumAgent.subject = detail.subject
        albumAgent.imgPath = detail.imgPath
        albumAgent.isPlayAlbum = false
        albumAgent.setPlayList(playListItems)
        // The position is counted from the start of totalList, not from the visible page.
        albumAgent.setPlayPosition(totalList.indexOf(detail))
        MediaManager.sharedInstance().toggle(albumAgent)
    }

    override fun onClickAudioItem(detail: AudioDetail?) {
    }

    // Shows only the page of items belonging to the selected tab; the last tab takes the remainder.
    internal fun updateListAdapter() {
        if (totalList.size == 0) {
            return
        }
        val list = ArrayList<Any?>()
        // Example with 23 items and tabs 1-10, 11-20, 21-23: tab 1 gives 10 until 20; the last
        // tab, 2, gives 20 until 23.
        val leftIndex: Int = currentTabIndex * PAGE_SIZE
        val rightIndex: Int =
            if (currentTabIndex == tabList.size - 1) totalList.size else currentTabIndex * 10 + 10
        // If the tabs no longer match the list size, the displayed page is left unchanged.
        if (totalList.size < rightIndex) {
            return
        }
        for (i in leftIndex until rightIndex) {
            list.add(totalList.get(i))
        }
        listAdapter?.setData(list as List<Any>)
        rvList?.adapter?.notifyDataSetChanged()
    }

    private fun initTabList() {
        tabList.clear()
        var i = 0
        // Adds one tab per full page. For example, 23 / 10 = 2 gives "1-10" and "11-20".
        while (i < totalList.size / PAGE_SIZE) {
            tabList.add((i * 10 + 1).toString() + "-" + (i * 10 + PAGE_SIZE))
            i++
        }
        // A partial last page gets its own tab, for example "21-23"; with exactly 20 items none is
        // added.
        if (i * 10 < totalList.size) tabList.add(
            (i * 10 + 1).toString() + "-" + totalList.size
        )
        if (currentTabIndex >= tabList.size) currentTabIndex = 0

        // Needs the view to exist and rv_list to sit in a RelativeLayout, or the cast throws.
        val params = rvList!!.layoutParams as RelativeLayout.LayoutParams
        // A single page needs no tabs, so the row is hidden and the list moves up to the top.
        if (totalList.size <= PAGE_SIZE) {
            rvCount?.visibility = View.GONE
            params.topMargin = 0
        } else {
            rvCount?.visibility = View.VISIBLE
            params.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_50_00)
            // Builds a new tab adapter on every data refresh that has more than one page.
            initTab()
        }
    }

    private fun initTab() {
        val edge = mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)
        val distance = mContext.resources.getDimensionPixelOffset(R.dimen.x_12_00)
        // Screen width minus one edge and four gaps, divided by 4.5, so about four and a half tabs
        // show. For example, (1080 - 40 - 4*24) / 4.5 ≈ 209.8, so the minimum width is 209.
        val width = (ScreenSize.width - edge - distance * 4) / 4.5
        val linearLayoutManager = ScrollForbiddenLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        linearLayoutManager.setScrollEnabled(false)
        rvCount?.layoutManager = linearLayoutManager
        rvCount?.isNestedScrollingEnabled = true
        val resId = R.layout.item_album_count
        val context = context
        // The adapter reads tabList by reference, so later clears and adds in initTabList show
        // after a notify.
        tabAdapter = object : CommonAdapter<String>(context, resId, tabList){
            override fun convert(holder: ViewHolder, data: String?, position: Int) {
                holder.getView<TextView>(R.id.tv_tag).text = data
                holder.convertView.setMinimumWidth(width.toInt())
                // Only the tab at currentTabIndex gets the yellow background; all others are gray.
                holder.convertView.setBackgroundResource(if (this@AudioDetailAlbumFragment.currentTabIndex == position) R.drawable.album_count_yellow else R.drawable.album_count_gray)
                val params = holder.convertView.layoutParams as RecyclerView.LayoutParams
                // The first tab gets the edge inset on its left, and the last gets it on its
                // right. Other tabs get the gap on their right only.
                params.leftMargin = if (position == 0) edge else 0
                params.rightMargin =
                    if (position == tabList.size - 1) edge else distance
                holder.convertView.setOnClickListener { view ->

                    this@AudioDetailAlbumFragment.currentTabIndex = position
                    tabAdapter?.notifyDataSetChanged()
                    updateListAdapter()

                    ClickTracker.trackViewOnClick(view)
                }
            }
        }
        rvCount?.adapter = tabAdapter
    }
}
