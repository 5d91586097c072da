/*
 * Shows the audio items of one album page, a page at a time, and plays the whole list when a row
 * is tapped. newInstance puts the view model, ids and mode on the fields and the ids and mode into
 * the arguments as well, and onCreate reads them back from there. Requests go through loadPage to
 * getAlbumAudioList and results come back through two LiveData observers bound to the view
 * lifecycle. Each result replaces totalList, and a second signal shows or hides the load-more
 * footer. The page listens to MediaManager only while visible, so playback changes redraw the
 * rows.
 */
package com.belnoro.android.feature.content.audio.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.ui.adapter.AudioAlbumListAdapter
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.IAlbumListFragment
import com.belnoro.android.feature.content.base.ui.IBaseContentBottomFragment
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

/**
 * 专辑详情页的节目列表（专辑、播客共用）：分页取自 [AudioViewModel.getAlbumAudioList]，点击播放整列。
 */
class AudioAlbumListFragment : IAlbumListFragment(), IBaseContentFragment,
    AudioAlbumListAdapter.Listener, IBaseContentBottomFragment {
    private var rvList: AutoRecyclerView? = null
    private var ivEmpty: ImageView? = null
    /**
     * Wraps listAdapter to add the load-more footer; its wrapper, not listAdapter, is what rvList
     * shows, so change notifications go through rvList.adapter.
     */
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var listAdapter: AudioAlbumListAdapter? = null

    /**
     * A null vm turns every load and play call below into a no-op.
     */
    private var vm: AudioViewModel? = null
    var topicId: String? = null
    /**
     * Passed to getAlbumAudioList as the album whose items are listed.
     */
    var phId: String? = null
    /**
     * Read here only to be handed to the adapter.
     */
    private var podcastMode = false
    /**
     * Starts at 0 and goes with every page request.
     */
    private var mSort = 0

    /**
     * Holds every item loaded so far; it is passed to the adapter and used as the play queue.
     */
    private val totalList = ArrayList<AudioDetail>()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(vm: AudioViewModel?, topicId: String?, phId: String?, podcastMode: Boolean = false): AudioAlbumListFragment {
            val fragment = AudioAlbumListFragment()
            fragment.vm = vm
            fragment.topicId = topicId
            fragment.phId = phId
            fragment.podcastMode = podcastMode
            fragment.arguments = android.os.Bundle().apply {
                putString("topicId", topicId)
                putString("phId", phId)
                putBoolean("podcastMode", podcastMode)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // A list recreated by the system takes its ids from the arguments and the view model of
        // the album page it sits in.
        arguments?.let {
            topicId = it.getString("topicId")
            phId = it.getString("phId")
            podcastMode = it.getBoolean("podcastMode")
        }
        // This runs only when newInstance gave no view model. Without a parent fragment vm stays
        // null.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(AudioViewModel::class.java) }
    }

    /**
     * A real change restarts from page 0. For example, with mSort 0 a call with 1 requests page 0
     * sorted by 1, and the observer then replaces the whole list.
     */
    override fun setAlbumListSort(sort: Int) {
        // The same order again sends no request.
        if (sort == mSort) {
            return
        }
        mSort = sort
        loadPage(0)
    }

    override fun setSort(sort: Int) {
        // Only records the order; the next load uses it.
        mSort = sort
    }

    private fun loadPage(page: Int) {
        // albumType 0: the album's normal (not pay-preview) list.
        vm?.getAlbumAudioList(page, phId, 0, mSort)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_audio_album_list, null)
        rvList = mView.findViewById(R.id.rv_list)
        ivEmpty = mView.findViewById(R.id.iv_empty_tips)
        listAdapter = AudioAlbumListAdapter(mContext, ArrayList(), this, podcastMode = podcastMode)
        rvList?.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(listAdapter, inflater, mView as ViewGroup?)
        // Load-more shows only after a page has come back with items.
        mMultiWrapperHelper?.hideLoadMore()
        // The next page comes from the view model's counter: currentPage 2 requests page 3.
        mMultiWrapperHelper?.setOnLoadMoreListener { loadPage((vm?.currentPage ?: 0) + 1) }
        rvList?.isNestedScrollingEnabled = true
        rvList?.adapter = mMultiWrapperHelper?.wrapper
        // scrollListener comes from the base class and is taken off again in onDestroyView.
        scrollListener?.let { rvList?.addOnScrollListener(it) }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are tied to viewLifecycleOwner, so each new view registers them again and
        // they end with that view.
        initObserver()
        // A recreated view keeps the pages already loaded.
        if (totalList.isEmpty()) {
            loadPage(0)
        }
    }

    override fun onSupportVisible(isVisble: Boolean) {
        super.onSupportVisible(isVisble)
        // Playback changes redraw the rows only while the page is visible.
        if (isVisble) {
            MediaManager.sharedInstance().addListener(this)
        } else {
            MediaManager.sharedInstance().removeListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener?.let { rvList?.removeOnScrollListener(it) }
    }

    override fun initObserver() {
        vm?.ldAlbumAudioListSuccess?.observe(viewLifecycleOwner) {
            // The view model hands back all pages so far, so the list is replaced.
            totalList.clear()
            if (it != null) {
                totalList.addAll(it)
            }
            // The empty tip shows for both a null and an empty result.
            ivEmpty?.visibility = if (totalList.isEmpty()) View.VISIBLE else View.GONE
            listAdapter?.setData(totalList)
            // The wrapper is notified, not listAdapter, so the footer row moves with the data.
            rvList?.adapter?.notifyDataSetChanged()
        }
        vm?.ldAlbumAudioListNoMore?.observe(viewLifecycleOwner) {
            // 1: the last page had items, so there may be more; 0: it was empty.
            if (it == 1) {
                mMultiWrapperHelper?.showLoadMore()
            } else {
                mMultiWrapperHelper?.hideLoadMore()
            }
        }
    }

    override fun didStatusChanged(context: MediaContext) {
        super.didStatusChanged(context)
        rvList?.adapter?.notifyDataSetChanged()
    }

    override fun onClickAudioPlay(detail: AudioDetail?) {
        // The whole loaded list becomes the queue, with detail as the item to play.
        vm?.playAudio(detail, totalList)
    }

    /**
     * Returns 0 when there is no list or the first visible row has no view yet. For example,
     * position 3 with rows 200 px high and a top of -50 gives 3*200+50 = 650.
     */
    override fun getScrollY(): Int {
        val rv = rvList ?: return 0
        val manager = rv.layoutManager as LinearLayoutManager
        val firstPosition = manager.findFirstVisibleItemPosition()
        val firstView = manager.findViewByPosition(firstPosition) ?: return 0
        // Estimated from the first visible row's height.
        return firstPosition * firstView.height - firstView.top
    }
}
