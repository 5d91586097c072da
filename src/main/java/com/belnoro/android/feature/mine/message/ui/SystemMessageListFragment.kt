/*
 * Shows one group of system messages as a pull-to-refresh, paged list, fetched through
 * MessageModel and drawn by SystemMessageAdapter inside a RecyclerWrapper that supplies the
 * refresh and load-more hooks. The group id and title come from the arguments, set by newInstance
 * or by ARouter injection, and the first page is requested once the view exists. A refresh asks
 * for the newest page, and load-more pages from the adapter's oldest message id. A shared
 * isLoading flag drops any request made while another is in flight. Each response and the view
 * teardown call the optional OnReadListener so the previous screen can update itself.
 */
package com.belnoro.android.feature.mine.message.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.MessageModel
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessageBean
import com.belnoro.android.feature.mine.message.ui.adapter.SystemMessageAdapter
import com.belnoro.android.feature.mine.message.ui.delegate.SystemMessageDelegate
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 系统消息详情
 */
class SystemMessageListFragment : BaseFragment2(), SystemMessageDelegate.Listener {

    /**
     * PAGE_SIZE is both the requested page size and the threshold for offering load more; the
     * scroll constants are sent as scroll_type to tell a refresh request from a load-more one.
     */
    companion object {
        private const val PAGE_SIZE = 20
        private const val SCROLL_REFRESH = 1
        private const val SCROLL_LOAD_MORE = 2

        /**
         * Stores both values under the same keys that the ARouter injection step and onCreate read
         * back; null values are allowed.
         */
        fun newInstance(groupId: String?, name: String?): SystemMessageListFragment {
            val fragment = SystemMessageListFragment()
            val bundle = Bundle()
            bundle.putString("groupId", groupId)
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Passed through StringUtils.getStringData before being sent as group_id on every request.
     */
    @JvmField
    @Autowired
    var groupId: String? = null

    @JvmField
    @Autowired
    var name: String? = null

    /**
     * Set before each request and cleared in both callbacks, so a refresh and a load-more never
     * overlap; a call made while busy is dropped, not queued.
     */
    private var isLoading = false

    private lateinit var ivEmpty: ImageView
    private lateinit var tvEmpty: TextView
    private lateinit var refreshLayout: AjSwipeRefreshLayout
    private lateinit var arvList: AutoRecyclerView
    private lateinit var adapter: SystemMessageAdapter
    private lateinit var mMultiWrapperHelper: RecyclerWrapper
    private lateinit var model: MessageModel
    private var onReadListener: MessageListFragment.OnReadListener? = null

    fun setOnReadListener(listener: MessageListFragment.OnReadListener?) {
        onReadListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = MessageModel()
        if (arguments != null) {
            // Fallback for when injection left the fields empty, as with newInstance; values
            // already set are kept.
            if (TextUtils.isEmpty(groupId)) groupId = arguments?.getString("groupId")
            if (TextUtils.isEmpty(name)) name = if (arguments != null) arguments?.getString("name") else null
        }
        // Without a login the fragment shows a toast and pops itself.
        if (!UserCenter.getInstance().isLogin) {
            ToastUtil.showToast(mContext, "账号尚未登陆")
            popFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView must be assigned before initNavigation and initRecy, because both find their views
        // through it.
        val viewTmp = inflater.inflate(R.layout.fragment_system_message_list, container, false)
        mView = viewTmp
        initNavigation()
        initRecy(inflater)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the first page only after the views exist, since the callbacks touch refreshLayout
        // and the empty views.
        refresh()
    }

    override fun onDestroyView() {
        // 页面结束时告知上一页面
        onReadListener?.onRead()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the model to cancel its pending requests.
        model.cancelAll()
    }

    private fun initNavigation() {
        // 对齐系统状态栏
        val layoutParams = mView.findViewById<View>(R.id.rl_bar).layoutParams as LinearLayout.LayoutParams
        // Adds the status bar height to the bar's top margin so the bar sits below it; the cast
        // requires rl_bar's parent to be a LinearLayout.
        layoutParams.topMargin = layoutParams.topMargin + ScreenSize.getStatusHeight(mContext)
        val tvTitle = mView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = if (name != null) name else ""
        // 返回
        mView.findViewById<View>(R.id.iv_back).setOnClickListener { v: View? ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }
    }

    private fun initRecy(inflater: LayoutInflater) {
        arvList = mView.findViewById(R.id.arv_list)
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        ivEmpty = mView.findViewById(R.id.iv_empty)
        tvEmpty = mView.findViewById(R.id.tv_empty)
        tvEmpty.text = "暂无系统消息"
        ivEmpty.setImageResource(R.mipmap.ic_private_message_empty_reply)
        adapter = SystemMessageAdapter(mContext, ArrayList(), this)
        arvList.layoutManager = LinearLayoutManager(mContext)
        // The RecyclerView is given the wrapper rather than the adapter, so list updates go
        // through mMultiWrapperHelper.notifyDataSetChanged.
        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, refreshLayout)
        refreshLayout.isEnabled = true
        mMultiWrapperHelper.setOnRefreshListener { refresh() }
        mMultiWrapperHelper.setOnLoadMoreListener { loadMore() }
        arvList.adapter = mMultiWrapperHelper.wrapper
        // 需要预留播放器的高度
        arvList.setPadding(0, 0, 0, ScreenSize.playerHeight)
    }

    private fun refresh() {
        // lastMsgId 0 means no cursor: fetch the newest page and replace the list.
        loadMessageList(0L, SCROLL_REFRESH, true)
    }

    private fun loadMore() {
        val oldestMessageId: Int = adapter.getOldestMessageId()
        // A non-positive oldest id gives no cursor to page from, so load more is hidden instead of
        // sending a request.
        if (oldestMessageId <= 0) {
            mMultiWrapperHelper.hideLoadMore()
            return
        }
        // With oldest id 1050 this asks for up to 20 messages with last_msg_id 1050 and
        // scroll_type 2, which are appended to the current rows.
        loadMessageList(oldestMessageId.toLong(), SCROLL_LOAD_MORE, false)
    }

    private fun loadMessageList(lastMsgId: Long, scrollType: Int, isRefresh: Boolean) {
        if (isLoading) {
            return
        }
        isLoading = true
        val map = HashMap<String, Any>()
        val stringData = StringUtils.getStringData(groupId)
        map["group_id"] = stringData
        map["page_size"] = PAGE_SIZE
        map["last_msg_id"] = lastMsgId
        map["scroll_type"] = scrollType
        model.getMessageList(map, object : AjCallback<PrivateMessageBean?>() {
            override fun onResponse(t: PrivateMessageBean?) {
                super.onResponse(t)
                isLoading = false
                refreshLayout.isRefreshing = false
                // 通知前一页面数据已发生变化
                onReadListener?.onRead()
                // A null body or a null list is treated as an empty page.
                val messageArray = ArrayList(t?.list ?: emptyList())
                if (isRefresh) {
                    // The adapter data is replaced even when the page is empty, so old rows are
                    // cleared before the empty view shows.
                    adapter.setData(messageArray)
                    if (messageArray.isEmpty()) {
                        showEmpty(true)
                        mMultiWrapperHelper.hideLoadMore()
                    } else {
                        showEmpty(false)
                        updateLoadMoreState(messageArray.size)
                    }
                } else {
                    // An empty load-more page ends paging and tells the user there is nothing
                    // more.
                    if (messageArray.isEmpty()) {
                        mMultiWrapperHelper.hideLoadMore()
                        ToastUtil.showToast(mContext, "已无更多消息")
                    } else {
                        adapter.addData(messageArray)
                        updateLoadMoreState(messageArray.size)
                    }
                }
                // Notifies through the wrapper, since that is the adapter the RecyclerView holds.
                mMultiWrapperHelper.notifyDataSetChanged()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                isLoading = false
                refreshLayout.isRefreshing = false
                // The empty view appears only when a refresh fails on an empty list; rows already
                // shown stay after a failure.
                if (isRefresh && adapter.isEmpty) {
                    showEmpty(true)
                }
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    /**
     * 根据数据量更新加载更多
     */
    private fun updateLoadMoreState(pageCount: Int) {
        // A full page may have more behind it, so load more stays on; 20 items keeps it shown and
        // 13 hides it. When the total is an exact multiple of 20, one more request returns empty
        // and hides it.
        if (pageCount >= PAGE_SIZE) {
            mMultiWrapperHelper.showLoadMore()
        } else {
            mMultiWrapperHelper.hideLoadMore()
        }
    }

    private fun showEmpty(empty: Boolean) {
        ivEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        tvEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        // The refresh layout stays visible in both states.
        refreshLayout.visibility = View.VISIBLE
    }

    override fun onClickItem(item: PrivateMessage, position: Int) {
        val schema = item.schema
        // Messages without a schema do nothing on tap; otherwise SchemaPath handles the link.
        if (TextUtils.isEmpty(schema)) {
            return
        }
        SchemaPath.schemaResponse(mContext, schema)
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }
}
