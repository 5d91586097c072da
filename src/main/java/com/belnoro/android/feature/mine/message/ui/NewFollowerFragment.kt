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
import com.belnoro.android.feature.mine.message.ui.delegate.NewFollowerDelegate
import com.belnoro.android.feature.mine.message.ui.delegate.ViewHistoryDelegate
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 新增关注
 */
class NewFollowerFragment : BaseFragment2() {

    private lateinit var model: MessageCenterModel

    private lateinit var arvList: AutoRecyclerView

    private lateinit var refreshLayout: AjSwipeRefreshLayout

    private lateinit var adapter: MessageActionAdapter

    private lateinit var mMultiWrapperHelper: RecyclerWrapper

    private var isUnreadAppend = false

    private var historyPageIndex = 0

    /** 是否处于历史模式（显示已读 + 分页） */
    private var isHistoryMode = false

    private val data = arrayListOf<MessageActionBean>()

    private lateinit var ivEmpty: ImageView

    private lateinit var tvEmpty: TextView

    /** 是否有未读消息（由外部传入，默认 false） */
    @JvmField
    @Autowired
    var hasUnread: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = MessageCenterModel()
        if (!hasUnread) {
            isHistoryMode = true
        }
    }

    override fun isMediaEnabled() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_message_action_list, container, false)
        initView()
        return mView
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible && mView != null && data.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    private fun initView() {
        initNavigation()
        initRecy()
    }

    private fun initNavigation() {
        val rlBar = mView.findViewById<View>(R.id.rl_bar)
        val surfaceLP = rlBar.layoutParams as LinearLayout.LayoutParams
        surfaceLP.topMargin += ScreenSize.getStatusHeight(mContext)

        mView.findViewById<TextView>(R.id.tv_title).text = "新增关注"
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
        tvEmpty.text = "快去喜欢的社区多多发言吧"
        ivEmpty.setImageResource(R.mipmap.ic_private_message_empty_follow)

        val newFollowerDelegate = NewFollowerDelegate(object : NewFollowerDelegate.Listener {
            override fun onClickItem(item: MessageActionBean, position: Int) {
                val fragment = ARouter.getInstance()
                    .build("/app/toBrandHome")
                    .withString("brandId", item.user.userId)
                    .navigation()
                if (fragment is Fragment) {
                    pushFragment(fragment)
                }
            }
        })

        val viewHistoryDelegate = ViewHistoryDelegate {
            switchToHistoryMode()
        }

        adapter = MessageActionAdapter(mContext, newFollowerDelegate, viewHistoryDelegate)

        arvList.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout)
        refreshLayout.isEnabled = isHistoryMode
        mMultiWrapperHelper.setOnLoadMoreListener {
            if (isHistoryMode) {
                historyPageIndex++
                loadData(historyPageIndex)
            } else {
                isUnreadAppend = true
                loadData(0)
            }
        }
        mMultiWrapperHelper.setOnRefreshListener {
            if (isHistoryMode) {
                historyPageIndex = 0
            } else {
                isUnreadAppend = false
            }
            loadData(0)
        }
        arvList.adapter = mMultiWrapperHelper.getWrapper()
        arvList.setPadding(0, 0, 0, ScreenSize.playerHeight)
    }

    /**
     * 加载数据
     * 未读模式：拉取未读，每页 50 条
     * 历史模式：追加已读历史，每页 20 条
     */
    private fun loadData(pageIndex: Int) {
        val params = hashMapOf<String, Any>(
            "msg_type" to "follow",
            "is_read" to if (isHistoryMode) "1" else "0",
            "page_index" to "$pageIndex",
            "page_size" to if (isHistoryMode) DEFAULT_LOAD_COUNT else UNREAD_PAGE_SIZE
        )
        model.getMsgList(params, object : AjCallback<MsgListData>() {

            override fun onResponse(data2: MsgListData?) {
                super.onResponse(data2)
                val list = data2?.list ?: arrayListOf()
                refreshLayout.isRefreshing = false
                if (!isHistoryMode) {
                    // 未读模式
                    if (!isUnreadAppend) {
                        // 非追加加载：移除历史触发项，全量刷新
                        removeHistoryTrigger()
                        data.clear()
                    }
                    data.addAll(list)
                    if (data.isEmpty()) {
                        showEmpty(true)
                    } else {
                        showEmpty(false)
                        // 根据后端返回的 total 判断是否需要显示"查看历史消息"
                        val total = data2?.total?.toIntOrNull() ?: 0
                        if (!isUnreadAppend && total < UNREAD_PAGE_SIZE) {
                            addHistoryTrigger()
                            adapter.setData(data)
                            mMultiWrapperHelper.hideFooter()
                        } else {
                            removeHistoryTrigger()
                            // 追加为空页时未读已读完，插入"查看历史消息"触发项
                            if (list.isEmpty()) {
                                addHistoryTrigger()
                            }
                            adapter.setData(data)
                            if (list.isNotEmpty()) {
                                mMultiWrapperHelper.showLoadMore()
                            } else {
                                mMultiWrapperHelper.hideLoadMore()
                            }
                        }
                    }
                } else {
                    // 历史模式：追加
                    if (pageIndex == 0) {
                        data.clear()
                    }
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
                }
                mMultiWrapperHelper.notifyDataSetChanged()
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, msg)
                refreshLayout.isRefreshing = false
                if (isHistoryMode && pageIndex > 0 && historyPageIndex == pageIndex) {
                    historyPageIndex = pageIndex - 1
                }
                if (data.isEmpty()) {
                    showEmpty(true)
                }
            }
        })
    }

    private fun showEmpty(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        ivEmpty.visibility = visibility
        tvEmpty.visibility = visibility
        refreshLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun addHistoryTrigger() {
        removeHistoryTrigger()
        val trigger = MessageActionBean().apply { isHistoryTrigger = true }
        data.add(trigger)
    }

    private fun removeHistoryTrigger() {
        if (data.isNotEmpty() && data.last().isHistoryTrigger) {
            data.removeAt(data.size - 1)
        }
    }

    /** 切换到历史模式：开启下拉刷新、重新加载历史数据 */
    private fun switchToHistoryMode() {
        isHistoryMode = true
        historyPageIndex = 0
        isUnreadAppend = false
        removeHistoryTrigger()
        refreshLayout.isEnabled = true
        loadData(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.cancelAll()
    }

    companion object {
        private const val DEFAULT_LOAD_COUNT = 20

        private const val UNREAD_PAGE_SIZE = 50

        fun newInstance() = NewFollowerFragment()
    }
}
