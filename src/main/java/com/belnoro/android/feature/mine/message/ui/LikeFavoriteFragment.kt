/*
 * Shows the like-and-favorite message list in two modes: unread messages first, then read history.
 * The fragment starts in history mode when it has no unread messages, and otherwise switches when
 * the trigger row is tapped. RecyclerWrapper's refresh and load-more listeners both call loadData.
 * loadData builds request parameters from the current mode. Its callback then replaces or appends
 * to the shared data list and hands it to the adapter. The mode flags and page index are read by
 * both the listeners and the callback, so switchToHistoryMode resets them all before its first
 * request.
 */
package com.belnoro.android.feature.mine.message.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.MessageCenterModel
import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.belnoro.android.feature.mine.message.model.bean.MsgListData
import com.belnoro.android.feature.mine.message.ui.adapter.MessageActionAdapter
import com.belnoro.android.feature.mine.message.ui.delegate.LikeFavoriteDelegate
import com.belnoro.android.feature.mine.message.ui.delegate.ViewHistoryDelegate
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

class LikeFavoriteFragment : BaseFragment2() {
    private lateinit var mMultiWrapperHelper: RecyclerWrapper
    private lateinit var arvList: AutoRecyclerView
    private lateinit var ivEmpty: ImageView
    private lateinit var tvEmpty: TextView
    private lateinit var model: MessageCenterModel
    private lateinit var adapter: MessageActionAdapter
    private lateinit var refreshLayout: AjSwipeRefreshLayout
    /**
     * Backing list for the adapter. Both modes accumulate rows here, and it may end with one
     * synthetic item flagged isHistoryTrigger.
     */
    private val data = arrayListOf<MessageActionBean>()
  /**
   * The autowired syringe sets this from the route arguments; when it is false, onCreate starts in
   * history mode.
   */
  @JvmField var hasUnread: Boolean = false

    /**
     * The history page last requested. Refresh and the mode switch reset it to 0, and load-more
     * pre-increments it.
     */
    private var historyPageIndex = 0
    private var isHistoryMode = false
    /**
     * In unread mode, true when the pending response should be appended to the list instead of
     * replacing it.
     */
    private var isUnreadAppend = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = MessageCenterModel()
        if (hasUnread.not()) isHistoryMode = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_message_action_list, container, false)
        initView()
        return mView
    }

    override fun isMediaEnabled(): Boolean = true

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // Loads automatically when the fragment becomes visible with a view but no rows, so
        // returning to an empty list retries the request.
        if (isVisible && mView != null && data.isEmpty()) refreshLayout.autoRefresh()
    }

    private fun initView() {
        initNavigation()
        initRecy()
    }

    private fun initNavigation() {
        // The cast requires rl_bar's parent to be a LinearLayout; the status-bar height is added
        // to its top margin.
        val barParams = mView.findViewById<View>(R.id.rl_bar).layoutParams as LinearLayout.LayoutParams
        barParams.topMargin += ScreenSize.getStatusHeight(mContext)
        mView.findViewById<TextView>(R.id.tv_title).text = "赞和收藏"
        mView.findViewById<View>(R.id.iv_back).setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
    }

    private fun initRecy() {
        arvList = mView.findViewById(R.id.arv_list)
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        ivEmpty = mView.findViewById(R.id.iv_empty)
        tvEmpty = mView.findViewById(R.id.tv_empty)
        tvEmpty.text = "Tips：在哈基米社区\n发布有趣的内容更容易收获点赞哦"
        ivEmpty.setImageResource(R.mipmap.ic_private_message_empty_reply)
        adapter = MessageActionAdapter(
            mContext,
            LikeFavoriteDelegate(object : LikeFavoriteDelegate.Listener {
                override fun onClickItem(item: MessageActionBean, position: Int) {
                    val target = ARouter.getInstance()
                        .build("/app/ParentTopicFragment")
                        .withString("topicId", item.topicId)
                        .navigation()
                    // navigation returns an untyped result; anything other than a Fragment,
                    // including null, is ignored.
                    if (target is Fragment) pushFragment(target)
                }
            }),
            ViewHistoryDelegate { switchToHistoryMode() }
        )
        arvList.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout)
        // Pull-to-refresh stays off in unread mode until switchToHistoryMode enables it.
        refreshLayout.setEnabled(isHistoryMode)
        // In history mode, load-more requests the next page number. In unread mode it keeps
        // page_index 0 and only marks the response as an append.
        mMultiWrapperHelper.setOnLoadMoreListener {
            if (isHistoryMode) {
                loadData(++historyPageIndex)
            } else {
                isUnreadAppend = true
                loadData(0)
            }
        }
        mMultiWrapperHelper.setOnRefreshListener {
            if (isHistoryMode) historyPageIndex = 0 else isUnreadAppend = false
            loadData(0)
        }
        arvList.adapter = mMultiWrapperHelper.wrapper
        arvList.setPadding(0, 0, 0, ScreenSize.playerHeight)
    }

    private fun loadData(pageIndex: Int) {
        // Example: unread mode sends is_read "0", page_index "0" and page_size 50, while history
        // page 2 sends is_read "1", page_index "2" and page_size 20. page_size goes out as an Int,
        // the rest as strings.
        val params = hashMapOf<String, Any>(
            "msg_type" to "like",
            "is_read" to if (isHistoryMode) "1" else "0",
            "page_index" to pageIndex.toString(),
            "page_size" to if (isHistoryMode) DEFAULT_LOAD_COUNT else UNREAD_PAGE_SIZE
        )
        model.getMsgList(params, object : AjCallback<MsgListData>() {
            override fun onResponse(response: MsgListData?) {
                super.onResponse(response)
                // A null response or a null list is handled as an empty page.
                val list = response?.list ?: arrayListOf()
                refreshLayout.isRefreshing = false
                if (isHistoryMode.not()) {
                    // A replacing unread load drops the old rows, trigger included, before adding
                    // the new ones.
                    if (isUnreadAppend.not()) {
                        removeHistoryTrigger()
                        data.clear()
                    }
                    data.addAll(list)
                    if (data.isEmpty()) {
                        showEmpty(true)
                    } else {
                        showEmpty(false)
                        // A missing or non-numeric total becomes 0, which counts as less than a
                        // page. Example: a first load with total "30" adds the trigger and hides
                        // the footer. With total "80" it removes any trailing trigger and shows
                        // load-more.
                        val total = response?.total?.toIntOrNull() ?: 0
                        if (isUnreadAppend.not() && total < UNREAD_PAGE_SIZE) {
                            // 未读总数不足一页时，在列表末尾插入切换到历史消息的触发项。
                            addHistoryTrigger()
                            adapter.setData(data)
                            mMultiWrapperHelper.hideFooter()
                        } else {
                            removeHistoryTrigger()
                            // An empty appended page ends unread paging, so the history trigger
                            // row is added.
                            if (list.isEmpty()) addHistoryTrigger()
                            adapter.setData(data)
                            if (list.isNotEmpty()) {
                                mMultiWrapperHelper.showLoadMore()
                            } else {
                                mMultiWrapperHelper.hideLoadMore()
                            }
                        }
                    }
                    mMultiWrapperHelper.notifyDataSetChanged()
                    // Returning here keeps the unread response from falling through into the
                    // history handling below.
                    return
                }
                // History page 0 replaces the list and later pages append; an empty later page
                // turns load-more off.
                if (pageIndex == 0) data.clear()
                data.addAll(list)
                if (data.isEmpty()) {
                    showEmpty(true)
                } else {
                    showEmpty(false)
                    adapter.setData(data)
                    if (list.isNotEmpty()) {
                        mMultiWrapperHelper.showLoadMore()
                    } else {
                        mMultiWrapperHelper.hideLoadMore()
                    }
                }
                mMultiWrapperHelper.notifyDataSetChanged()
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                super.onError(errorCode, errorMsg)
                ToastUtil.showToast(mContext, errorMsg)
                // Undoes the pre-increment only if the failed page is still the latest one
                // requested. Example: load-more moves the index to 2, that request fails, and the
                // index drops back to 1, so the next load-more asks for page 2 again.
                if (isHistoryMode && pageIndex > 0 && pageIndex == historyPageIndex) historyPageIndex--
                refreshLayout.isRefreshing = false
                // The empty state appears only if nothing was loaded earlier; existing rows stay
                // visible after a failure.
                if (data.isEmpty()) showEmpty(true)
            }
        })
    }

    private fun showEmpty(isEmpty: Boolean) {
        val visibility = if (isEmpty) View.VISIBLE else View.GONE
        ivEmpty.visibility = visibility
        tvEmpty.visibility = visibility
        refreshLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun addHistoryTrigger() {
        // Removing first keeps a second trigger from stacking at the tail.
        removeHistoryTrigger()
        data.add(MessageActionBean().apply { isHistoryTrigger = true })
    }

    private fun removeHistoryTrigger() {
        if (data.isNotEmpty() && data.last().isHistoryTrigger) data.removeAt(data.size - 1)
    }

    private fun switchToHistoryMode() {
        // The mode flag, page index and append flag are all reset before the request, because the
        // response callback reads them to decide how to merge.
        isHistoryMode = true
        historyPageIndex = 0
        isUnreadAppend = false
        // The page-0 response then clears data entirely.
        removeHistoryTrigger()
        refreshLayout.setEnabled(true)
        loadData(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.cancelAll()
    }

    companion object {
        private const val DEFAULT_LOAD_COUNT = 20
        /**
         * Unread page size. A first unread load with a total below it ends with the history
         * trigger.
         */
        private const val UNREAD_PAGE_SIZE = 50

        fun newInstance(): LikeFavoriteFragment = LikeFavoriteFragment()
    }
}
