/*
 * Shows the user's comment history as a paged list. getMyTopics asks MyPageModel for 20 topics per
 * page. Its callback either loads the page into MyCommentHistoryAdapter or swaps the list for an
 * empty image. The adapter is wrapped by RecyclerWrapper, which drives load-more and, when
 * enabled, pull-to-refresh. Taps open the item's schema, play taps hand a media agent to
 * MediaManager, and media status callbacks adjust the list's bottom padding.
 */
package com.belnoro.android.feature.mine.newMine.history.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.index.model.MyPageModel
import com.belnoro.android.feature.mine.newMine.ui.adapter.MyCommentHistoryAdapter
import com.belnoro.android.feature.mine.newMine.ui.delegate.OnCommentHistoryDelegateListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

/***
 * 观点或评论
 */
class CommentHistoryFragment : HistoryBaseFragment(),
    OnCommentHistoryDelegateListener {

    /**
     * Holds the adapter, the refresh layout and the load-more footer; the RecyclerView shows its
     * wrapper rather than the raw adapter.
     */
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var recyComment: RecyclerView? = null
    private var ivEmpty: NestedScrollView? = null
    private var emptyImgView: ImageView? = null
    private var adapter: MyCommentHistoryAdapter? = null
    private var refreshLayout: AjSwipeRefreshLayout? = null
    /**
     * Read from arguments in onCreate; decides whether pull-to-refresh is wired or disabled.
     */
    private var isRefresh = false;
    /**
     * Last page that returned data. It is set only on a non-empty response, so an empty or failed
     * load-more asks again for the same next page.
     */
    private var currentPage = 0
    /**
     * Read once in onCreateView and used only by showEmptyView to choose the image.
     */
    private var isDarkMode = false

    private val myPageModel = MyPageModel()

    companion object {
        // The flag is stored in arguments, so it survives recreation and is read back in onCreate.
        fun newInstance(isRefresh: Boolean) = CommentHistoryFragment().apply {
            arguments = Bundle().let {
                it.putBoolean("isRefresh", isRefresh)
                it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, isRefresh keeps its default of false.
        arguments?.run {
            isRefresh = getBoolean("isRefresh")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_mine_comment_history_layout, container, false)
        isDarkMode = AppConfig.get().isDarkMode
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        recyComment = mView.findViewById(R.id.recy_comment)
        ivEmpty = mView.findViewById(R.id.iv_empty_img)
        emptyImgView = mView.findViewById(R.id.empty_img_view)
        adapter = MyCommentHistoryAdapter(mContext, this)
        recyComment?.run {
            layoutManager = LinearLayoutManager(mContext)
        }
        mMultiWrapperHelper =
            RecyclerWrapper(adapter, inflater, refreshLayout)
        mMultiWrapperHelper?.run {
            // Load-more always asks for the page after currentPage.
            setOnLoadMoreListener { getMyTopics(currentPage + 1) }
            if (isRefresh) {
                setOnRefreshListener { getMyTopics(0) }
            } else {
                // Without isRefresh, no refresh listener is set and the swipe gesture is turned
                // off.
                refreshLayout?.isEnabled = false
            }
        }
        recyComment?.run {
            // The wrapper adapter must be attached so that the load-more footer is shown around
            // the rows.
            adapter = mMultiWrapperHelper!!.wrapper
        }
        //数据初始化
        getMyTopics(0)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on destroy, because the callbacks below touch views and fields of this fragment.
        myPageModel.cancelAll()
    }

    override fun darkModeUI(isDarkMode: Boolean) {
        super.darkModeUI(isDarkMode)
        // Only rebinds rows; the stored isDarkMode and the empty image are not updated here.
        mMultiWrapperHelper?.run {
            notifyDataSetChanged()
        }
    }

    override fun refresh() {
        super.refresh()
        getMyTopics(0)
    }

    private fun getMyTopics(page: Int) {
        val map: MutableMap<String, Any?> = HashMap()
        // Offset paging: page 2 gives i = 40 with c = 20, which covers items 40 to 59.
        val i = 20 * page

        map["i"] = i
        map["c"] = 20
        myPageModel.getMyTopicList(map, object : AjCallback<ArrayList<BrandTopic>?>() {
            override fun onResponse(data: ArrayList<BrandTopic>?) {
                super.onResponse(data)
                // The refresh spinner is stopped whatever the outcome.
                refreshLayout?.run {
                    isRefreshing = false
                }
                // An empty or null first page shows the empty view. An empty later page keeps the
                // list and hides load-more, since nothing more came back.
                if (!ListUtil.exist(data)) {
                    if (page == 0) {
                        //无数据，展示空页面
                        showEmptyView()
                    } else {
                        ivEmpty?.visibility = View.GONE
                        recyComment?.visibility = View.VISIBLE
                        mMultiWrapperHelper!!.hideLoadMore()
                    }
                    mMultiWrapperHelper!!.notifyDataSetChanged()
                } else {
                    // Every topic gets the current user's VIP right, so all rows carry the same
                    // value.
                    data!!.forEach {
                        it?.run {
                            //评论本条数据vip显示
                            isVipUser = UserCenter.getInstance().getUser().isVipRight
                        }
                    }
                    currentPage = page
                    ivEmpty?.visibility = View.GONE
                    recyComment?.visibility = View.VISIBLE
                    // Page 0 replaces the adapter's data and any later page appends to it.
                    adapter!!.setData(data, page == 0)
                    mMultiWrapperHelper!!.notifyDataSetChanged()
                    mMultiWrapperHelper!!.showLoadMore()
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout?.run {
                    isRefreshing = false
                }
                // A failed first page shows the empty view. A failed later page keeps the list and
                // shows load-more again so it can be retried; both cases toast the message.
                if (page == 0) {
                    //加载失败，展示空页面
                    showEmptyView()
                } else {
                    ivEmpty?.visibility = View.GONE
                    recyComment?.visibility = View.VISIBLE
                    mMultiWrapperHelper!!.showLoadMore()
                }
                ToastUtil.showToast(mContext, msg)
            }
        })
    }


    private fun showEmptyView() {
        emptyImgView?.run {
            // Picks the dark or light empty image from isDarkMode.
            setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
        }
        ivEmpty?.visibility = View.VISIBLE
        recyComment?.visibility = View.GONE
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // Adds bottom padding equal to ScreenSize.playerHeight only for states 4102, 4096 and 0.
        // Other states leave the padding as it was, and the wrapper is rebound in every case.
        if (mediaContext.mediaStatus.state == 4102 ||
            mediaContext.mediaStatus.state == 4096 ||
            mediaContext.mediaStatus.state == 0
        ) {
            recyComment?.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper!!.notifyDataSetChanged()
    }

    override fun onHistoryItemClick(item: BrandTopic) {
        SchemaPath.schemaResponse(mContext, item?.schema)
    }

    override fun onHistoryPlayItemClick(item: BrandTopic, position: Int) {
        // Topic types 7 and 8 play a one-item VoiceAgent playlist through tryPlay. Type 10 toggles
        // an AlbumAgent built from the album id, topic id, share info and subject. Any other type
        // does nothing.
        when (item!!.topicType) {
            7, 8 -> {
                val voiceAgent = VoiceAgent()
                val playListItemS: ArrayList<PlayListItem> = arrayListOf(
                    ConvertHelper.convertToItem(
                        item
                    )
                )
                voiceAgent.playList = playListItemS
                MediaManager.sharedInstance().tryPlay(voiceAgent)
            }

            10 -> {
                val albumAgent = AlbumAgent(item.albumPhId)
                albumAgent.topicId = item.topicId.toString()
                albumAgent.albumShareInfo = item.shareInfo
                albumAgent.subject = item.subject
                MediaManager.sharedInstance().toggle(albumAgent)
            }
        }
    }

    override fun onHistoryItemNameClick(item: BrandTopic) {
        SchemaPath.schemaResponse(mContext, item?.schema)
    }

    /**
     * Empty override, so scrollToTop has no effect on this tab.
     */
    override fun scrollToTop() {}
}
