/*
 * Shows one album's videos as a paged list inside an album page, using a VideoViewModel it is
 * given or shares with its parent. Its LiveData streams are observed for the view's lifetime: each
 * list emission replaces totalList, numbers the items by sort and redraws, and a no-more flag
 * shows or hides the load-more footer that asks for the next page. Tapping a video turns every
 * loaded item into a Topic and opens a NewVideoFragment at the tapped item, with album context
 * passed as a JSON string. While visible, the fragment listens to MediaManager so that play status
 * changes redraw the rows.
 */
package com.belnoro.android.feature.content.video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoListType
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.IAlbumListFragment
import com.belnoro.android.feature.content.base.ui.IBaseContentBottomFragment
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment
import com.belnoro.android.feature.content.video.model.VideoAlbumDetail
import com.belnoro.android.feature.content.video.ui.adapter.VideoAlbumListAdapter
import com.belnoro.android.feature.content.video.viewmodel.VideoViewModel
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import org.json.JSONObject

class VideoAlbumDetailListFragment : IAlbumListFragment(), IBaseContentFragment,
    VideoAlbumListAdapter.Listener, IBaseContentBottomFragment {
    private var rvList: AutoRecyclerView? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null

    private var listAdapter: VideoAlbumListAdapter? = null

    private var ivEmpty: ImageView? = null

    var topicId: String? = null
    private var vm: VideoViewModel? = null
    private var listener: VideoAlbumListAdapter.Listener? = null
    /**
     * Current sort, 0 at first; 1 numbers items downward in refreshData, and any other value
     * numbers them upward.
     */
    private var mSort = 0

    protected var totalList = ArrayList<VideoAttach>()

    /**
     * Album total from ldAlbumAudioListCount, used as the top number when sort is 1.
     */
    var totalCount = 0
    fun initAdapter() {
        listAdapter = VideoAlbumListAdapter(mContext, ArrayList(), this)
    }
    companion object{

        @JvmStatic
        fun newInstance(
            vm: VideoViewModel?,
            topicId: Long,
            listener: VideoAlbumListAdapter.Listener
        ): VideoAlbumDetailListFragment {
            val fragment = VideoAlbumDetailListFragment()
            fragment.vm = vm
            // The id is kept as a string and also put in the arguments, so onCreate can read it
            // again after the system recreates the fragment.
            fragment.topicId = topicId.toString() + ""
            fragment.listener = listener
            fragment.arguments = Bundle().apply { putString("topicId", fragment.topicId) }
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A list recreated by the system takes topicId from its arguments, and the view model and
        // click listener from the album page it sits in.
        topicId = arguments?.getString("topicId")
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(VideoViewModel::class.java) }
        if (listener == null) listener = parentFragment as? VideoAlbumListAdapter.Listener
        initData()

    }

    /**
     * A repeated sort is ignored; a new one resets paging to 0 and reloads the list in that order.
     */
    override fun setAlbumListSort(sort: Int) {
        if (sort == mSort) {
            return
        }
        mSort = sort
        vm?.currentPage = 0
        vm?.getVideoAlbumList(NumberUtil.stringToLong(topicId), mSort)
    }

    /**
     * Unlike setAlbumListSort, this only records the sort and resets paging; it makes no request.
     */
    override fun setSort(sort: Int) {
        if (sort == mSort) {
            return
        }
        mSort = sort
        vm?.currentPage = 0

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_audio_album_list, null)
        rvList = mView.findViewById(R.id.rv_list)
        ivEmpty = mView.findViewById(R.id.iv_empty_tips)
        initAdapter()
        rvList?.layoutManager = LinearLayoutManager(mContext)
        // The RecyclerView is given the wrapper rather than listAdapter, so later notifications go
        // through the wrapper and its footer.
        mMultiWrapperHelper = RecyclerWrapper(listAdapter, inflater, mView as ViewGroup?)
        mMultiWrapperHelper?.hideLoadMore()
        // Each load-more request uses the page held by the view model, which the sort setters
        // reset to 0.
        mMultiWrapperHelper?.setOnLoadMoreListener { vm?.getVideoAlbumList(NumberUtil.stringToLong(topicId), mSort) }
        rvList?.isNestedScrollingEnabled = true
        rvList?.adapter = mMultiWrapperHelper?.wrapper
        // scrollListener comes from the base class and is removed again in onDestroyView.
        scrollListener?.let {
            rvList?.addOnScrollListener(
                it
            )
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()

    }

    /**
     * MediaManager reports to this fragment only while it is visible, and didStatusChanged then
     * redraws the rows.
     */
    override fun onSupportVisible(isVisble: Boolean) {
        super.onSupportVisible(isVisble)
        if (isVisble) {
            MediaManager.sharedInstance().addListener(this)
        } else {
            MediaManager.sharedInstance().removeListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener?.let {
            rvList?.removeOnScrollListener(it)
        }
    }

    override fun initObserver() {

        vm?.videoListSuccess?.observe(viewLifecycleOwner, {
            // The list is cleared on every emission, so it holds exactly the latest list; a null
            // emission leaves it empty.
            totalList.clear()
            if (null != it) {
                totalList.addAll(it)
            }
            refreshData()
        })
        vm?.videoListFailure?.observe(viewLifecycleOwner, {
            ToastUtil.showToast(
                mContext,
                "加载失败"
            )
        })
        vm?.videoListNoMore?.observe(viewLifecycleOwner, {
            if (it) {
                mMultiWrapperHelper?.hideLoadMore()
            } else {
                mMultiWrapperHelper?.showLoadMore()
            }
        })
        vm?.ldAlbumAudioListCount?.observe(viewLifecycleOwner, {
            // A new count changes the numbers only when the next list emission runs refreshData.
            totalCount = it
        })
    }

    private fun refreshData() {
        // sort 1 numbers the items downward from totalCount, otherwise upward from 1
        for (i in totalList.indices) {
            val attach = totalList.get(i)
            // With totalCount 20 and sort 1, items 0, 1 and 2 get 20, 19 and 18; with any other
            // sort they get 1, 2 and 3.
            if (mSort == 1) {
                attach.indexPosition = totalCount - i
            } else {
                attach.indexPosition = i + 1
            }
        }

        listAdapter?.setData(totalList)
        rvList?.adapter?.notifyDataSetChanged()
    }

    override fun didStatusChanged(context: MediaContext) {
        super.didStatusChanged(context)
        rvList?.adapter?.notifyDataSetChanged()
    }

    override fun refresh() {

    }

    override fun onClickVideoItem(attach: VideoAttach?) {
        super<VideoAlbumListAdapter.Listener>.onClickVideoItem(attach)
        attach?.let {
            // indexOf compares with equals; a video not in the list gives -1, and the player then
            // opens at the first item.
            var position = totalList.indexOf(it)
            if (position < 0) {
                position = 0
            } else if (position >= totalList.size) {
                position = totalList.size-1
            }

            // Every loaded item is passed on, so the player can move between all videos loaded so
            // far.
            val topicList = ArrayList<Topic>()
            for (i in totalList.indices) {
                topicList.add(totalList[i].convertToTopic())
            }
            val extraInfo: JSONObject = JSONObject()
            extraInfo.put("topicId", topicId)
            extraInfo.put("mSort", mSort)
            extraInfo.put("currentPage", vm?.currentPage)
            // Album id and name are added only once the album detail has loaded; otherwise the
            // player gets only topicId, sort and page.
            if (vm?.ldDetailSuccess?.value is VideoAlbumDetail){
                var info = vm?.ldDetailSuccess?.value  as VideoAlbumDetail
                extraInfo.put("play_list_id", info.album_id)
                extraInfo.put("play_list_name", info.name)
            }
            pushFragment(
                NewVideoFragment.newInstance(
                    topicList,
                    position,
                    VideoListType.ALBUM_VIDEO,
                    extraInfo.toString()
                )
            )

            // The parent listener hears of the click after the player has been pushed.
            listener?.onClickVideoItem(it)
        }

    }

    /**
     * Estimates the offset as if every row were as tall as the first visible one, e.g. position 3,
     * height 100 and top -40 give 340; it gives 0 if there is no list or no visible row.
     */
    override fun getScrollY(): Int {
        val rv = rvList ?: return 0
        val manager = rv.layoutManager as LinearLayoutManager
        val firstPosition = manager.findFirstVisibleItemPosition()
        val firstVisiableChildView = manager.findViewByPosition(firstPosition) ?: return 0

        return firstPosition * firstVisiableChildView.height - firstVisiableChildView.top
    }
}
