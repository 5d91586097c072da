/*
 * Shows a paged list of topics the user has viewed, requested from the view-history service in
 * pages of DEFAULT_LOAD_COUNT, with load-more and optional pull-to-refresh. onViewCreated starts
 * the first load. Each response replaces (page 0) or extends brandTopics, stamps each row's VIP
 * flag, hands the list to the adapter and notifies the RecyclerWrapper, which owns the adapter
 * given to the RecyclerView. brandTopics, mHistoryListPage and call are the shared state, and at
 * most one request is kept in call. EventBus events, registered in onCreate and unregistered in
 * onDestroy, drive scroll-to-top, reloads, clearing, row removal and dark mode, while media status
 * callbacks rebind playable rows.
 */
package org.velbevik.brand.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import java.util.Locale
import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter
import org.velbevik.topic.presenter.TopicPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call

/**
 * Passes itself to BrandHomeListAdapter and MediaManager, so row clicks and media status changes
 * come back into the overridden callbacks below.
 */
class MyViewHistoryListFragment : BaseListFragment() {
    private var refreshLayout: AjSwipeRefreshLayout? = null
    private var viewHistory: AutoRecyclerView? = null
    private var viewHistoryBg: RelativeLayout? = null
    private var viewHistoryEmptyImg: NestedScrollView? = null
    /**
     * Wraps adapter and supplies the RecyclerView's real adapter, so list changes are notified
     * through this wrapper rather than through adapter.
     */
    protected var  mMultiWrapperHelper: RecyclerWrapper? = null
    private var emptyImgView: ImageView? = null
    protected var  adapter: BrandHomeListAdapter? = null
    private var topicPresenter: TopicPresenter? = null
    private var isDarkMode = false
    /**
     * All rows loaded so far across pages; cleared by a page-0 response or by the clear event.
     */
    private var brandTopics: ArrayList<BrandTopic>? = null
    /**
     * Read only in onCreateView, so it must be set before the view is created; the ARouter
     * injector assigns it from the arguments.
     */
    @JvmField var isRefresh = false

    override val isSupportAnalysys: Boolean
        get() = false

    override fun onDataViewMapUpdate(b: BrandTopic, recyclerView: RecyclerView) {

    }

    override fun didClickSubjectBlockMore(topic: BrandTopic?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the handlers that touch views check mView first.
        EventBus.getDefault().register(this)
        brandTopics = ArrayList()
        topicPresenter = TopicPresenter()
        // Created before onCreateView because the wrapper built there needs it.
        adapter = BrandHomeListAdapter(mContext, this, true, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_view_history_list_layout, null)
        isDarkMode = AppConfig.get().isDarkMode
        viewHistoryBg = mView.findViewById(R.id.mine_view_history_bg)
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        viewHistory = mView.findViewById(R.id.view_history)
        viewHistoryEmptyImg = mView.findViewById(R.id.view_history_empty_img)
        emptyImgView = mView.findViewById(R.id.empty_img_view)
        viewHistory!!.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, refreshLayout)
        // Asks for the page after the last one that loaded successfully; mHistoryListPage only
        // moves on success, so a failed page is asked for again.
        mMultiWrapperHelper!!.setOnLoadMoreListener {
            getHistoryList(mHistoryListPage + 1)
        }
        if(isRefresh) {
            mMultiWrapperHelper?.setOnRefreshListener {
                getHistoryList()
            }
        } else {
            // Without isRefresh, pull-to-refresh is turned off entirely and no refresh listener is
            // set.
            refreshLayout?.isEnabled = false
        }
        viewHistory!!.adapter = mMultiWrapperHelper!!.wrapper
        // Reserves ScreenSize.playerHeight of bottom padding; didStatusChanged applies it again
        // for some player states.
        viewHistory!!.setPadding(0, 0, 0, ScreenSize.playerHeight)
        MediaManager.sharedInstance().addListener(this)
        viewHistoryBg?.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends share analytics only for a non-plugin BrandTopic; the channel and style go through
        // string templates, so a missing key becomes the text "null".
        viewModel!!.shareCompleteLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer { obj: HashMap<String, Any?>? ->
            if (obj != null && obj["brandTopic"] != null && obj["brandTopic"] is BrandTopic) {
                val channel = "${obj["shareChannel"]}"
                val style = "${obj["shareStyle"]}"
                val topic = obj["brandTopic"] as BrandTopic
                if (topic.isPlugin) {
                    return@Observer
                }
                val value = getDefaultPageInfo()
                value.putAll(ContentInfo.get(topic))
                value["share_style"] = style
                value["share_channel"] = channel
                AnalyseManager.trackStatShare(value)
                AnalyseManager.track("share", value)
            }
        })
        // The first load always asks for page 0.
        getHistoryList()
    }

    private fun darkModeUI() {
        viewHistoryBg?.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        // Rebinds every row so the rows can redraw for the new mode.
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels any outstanding history request and clears the reference.
        call?.cancel()
        call = null
    }

    private var mHistoryListPage = 0
    private var call: Call<*>? = null

    private fun getHistoryList() {
        getHistoryList(0)
    }

    /**
     * Does nothing before the view exists; otherwise cancels the previous call so only one history
     * request is kept in call.
     */
    private fun getHistoryList(page: Int) {
        if (mView == null) {
            return
        }
        call?.cancel()
        val params = HashMap<String, Any>()
        params["page_index"] = page
        params["page_size"] = DEFAULT_LOAD_COUNT
        call = AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl::class.java).getViewHistoryList(
            params,
            object : AjCallback<ArrayList<BrandTopic>?>() {
                override fun onResponse(result: Result<ArrayList<BrandTopic>?>?) {
                    refreshLayout?.setRefreshing(false)
                    val list = result?.data
                    // Page 0 replaces the list and later pages append: 20 rows on page 0 and then
                    // 5 on page 1 give 25 rows.
                    if (page == 0) {
                        brandTopics!!.clear()
                    }
                    brandTopics!!.addAll(list!!)
                    if (brandTopics!!.size == 0) {
                        showEmptyView()
                    } else {
                        viewHistory!!.visibility = View.VISIBLE
                        viewHistoryEmptyImg!!.visibility = View.GONE
                    }
                    // Sets the VIP flag on every accumulated row, not only on the rows of this
                    // page, using the current user's isVipRight.
                    for (item in brandTopics!!) {
                        //按当前用户的会员状态刷新每一条
                        item.isVipUser = UserCenter.getInstance().getUser().isVipRight
                    }
                    adapter!!.setData(brandTopics)
                    mMultiWrapperHelper!!.notifyDataSetChanged()
                    // Load-more stays offered while ListUtil.exist holds for the returned page;
                    // otherwise it is hidden.
                    if (ListUtil.exist(list)) {
                        mMultiWrapperHelper!!.showLoadMore()
                    } else {
                        mMultiWrapperHelper!!.hideLoadMore()
                    }
                    // The page is recorded only after a successful response.
                    mHistoryListPage = page
                }

                override fun onError(code: String?, msg: String?) {
                    refreshLayout?.setRefreshing(false)
                    // Only this exact server message hides load-more; other errors leave it as it
                    // is.
                    if (TextUtils.equals(msg, "已经到底啦")) {
                        mMultiWrapperHelper!!.hideLoadMore()
                    }
                    // A failure on page 0 shows the empty state; a failure on a later page keeps
                    // the rows already loaded visible.
                    if (page == 0) {
                        showEmptyView()
                    } else {
                        viewHistoryEmptyImg!!.visibility = View.GONE
                        viewHistory!!.visibility = View.VISIBLE
                    }
                }
            })
    }

    private fun showEmptyView() {
        emptyImgView?.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
        viewHistoryEmptyImg?.setVisibility(View.VISIBLE)
        // Uses INVISIBLE rather than GONE, so the list keeps its place in the layout.
        viewHistory?.setVisibility(View.INVISIBLE)
    }

    override fun onClickMore(item /*更多*/: BrandTopic?) {
        viewModel!!.onClickMore(item,null)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // For these three player states the bottom padding is applied again; the state values are
        // compared as they stand.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0) {
            viewHistory?.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        if (ListUtil.exist(brandTopics)) {
            // Only rows that BrandHomeListAdapter.canPlay accepts are rebound; the index is a
            // brandTopics index passed straight to the wrapper.
            for (i in brandTopics!!.indices) {
                if (BrandHomeListAdapter.canPlay(brandTopics!![i])) {
                    mMultiWrapperHelper?.notifyItemChanged(i)
                }
            }
        }
    }


    override fun onClickComment(brandTopic: BrandTopic?) {
        if (brandTopic == null) {
            return
        }
        if (UserCenter.getInstance().checkLogin()) {
            // Appends the flag with '&': a schema "x?id=1" becomes "x?id=1&needOpenComment=1".
            // Nothing happens unless checkLogin succeeds.
            val schema = String.format(Locale.CHINA, "%s&needOpenComment=1", brandTopic.schema)
            SchemaPath.schemaResponse(mContext, schema)
        }
    }

    override fun onClickLike(brandTopic: BrandTopic?) {
        if (brandTopic == null) {
            return
        }
        if (UserCenter.getInstance().checkLogin()) {
            // Toggles the like state: 1 likes an unliked topic and 0 unlikes a liked one.
            val like = if (!brandTopic.isLiked) 1 else 0
            topicPresenter!!.getTopicModel().likeTopic(brandTopic.topicId,like, object : AjCallback<String?>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    ToastUtil.showToast(mContext, if (like == 0) "取消点赞成功" else "点赞成功")
                    // Updates the local row only after the server accepts the change, with "1" or
                    // "0" as the new state.
                    brandTopic.setIsLiked(like.toString())
                    // The response body is read as the new like count through NumberUtil.stoi.
                    brandTopic.likeCount = NumberUtil.stoi(t)
                    if (mMultiWrapperHelper != null) {
                        mMultiWrapperHelper!!.notifyDataSetChanged()
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, if (like == 0) "取消点赞失败" else "点赞失败")
                }
            })
        }
    }

    override fun onClickUser(userId: Long) {
        // User ids of zero or below are ignored.
        if (userId > 0) {
            pushFragment(ParentBrandHomeFragment.newInstance().setUserId(userId))
        }
    }

    /**
     * Removes the first adapter row whose topicId matches the deleted topic; the break stops the
     * loop right after the removal, so the index loop does not go on over the shortened list.
     */
    @Subscribe
    fun onEventMainThread(event: DeleteEvent) {
        if (ListUtil.exist(adapter!!.datas)) {
            for (i in 0 until adapter!!.datas.size) {
                val temp = adapter!!.datas[i]
                if (temp != null && temp.topicId == event.topicId) {
                    adapter!!.datas.remove(temp)
                    mMultiWrapperHelper!!.notifyItemRemoved(i)
                    break
                }
            }
        }
    }

    @Subscribe
    fun onEventMainThread1(myEventBean: MyEventBean?) {
        // For type 47, data must hold a Boolean that becomes the new dark-mode flag.
        if (myEventBean != null && myEventBean.type == 47) {
            isDarkMode = myEventBean.data as Boolean
            darkModeUI()
        }
    }

    override fun refreshItem(position: Int) {
        super.refreshItem(position)
        // Ignores positions beyond the adapter's data, so the wrapper is only told about rows that
        // exist.
        if (position < adapter!!.datas.size) {
            mMultiWrapperHelper?.notifyItemChanged(position)
        }
    }


    @Subscribe
    override fun onEventMainThread(event: MyEventBean) {
        if (mView == null) {
            return
        }
        // Type 28 scrolls to the top, type 41 reloads from page 0, and type 29 clears the list
        // locally; other types do nothing.
        when (event.type) {
            28 -> viewHistory!!.scrollToPosition(
                0
            )
            41 -> getHistoryList()
            29 -> {
                // Clears and shows the empty state without calling the server.
                brandTopics!!.clear()
                adapter!!.setData(brandTopics)
                showEmptyView()
                mMultiWrapperHelper!!.notifyDataSetChanged()
            }
            else -> {}
        }
    }


    companion object {
        /**
         * Sent as page_size with every history request.
         */
        private const val DEFAULT_LOAD_COUNT = 20
        @JvmStatic
        fun newInstance(): MyViewHistoryListFragment {
            return MyViewHistoryListFragment()
        }
    }
}
