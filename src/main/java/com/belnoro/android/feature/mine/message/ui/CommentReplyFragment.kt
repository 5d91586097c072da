/*
 * Shows the replies the user has received and lets them like or answer each one. Two modes share
 * one data list: unread mode requests is_read=0 in pages of 50, and history mode requests
 * is_read=1 in numbered pages of 20. Unread mode can end with a trigger row, and tapping it calls
 * switchToHistoryMode, which reloads from history page 0 and enables pull-to-refresh. Replies go
 * through the shared InputManager, whose submit callback builds a text or voice comment and posts
 * it; error 1060 opens phone verification and resends the same parameters.
 */
package com.belnoro.android.feature.mine.message.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.MediaOptions
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.model.bean.TextBean
import com.belnoro.android.base.input.model.bean.VoiceBean
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.feature.mine.message.model.MessageCenterModel
import com.belnoro.android.feature.mine.message.model.bean.ComplexComment
import com.belnoro.android.feature.mine.message.model.bean.MessageActionBean
import com.belnoro.android.feature.mine.message.model.bean.MsgListData
import com.belnoro.android.feature.mine.message.ui.adapter.MessageActionAdapter
import com.belnoro.android.feature.mine.message.ui.delegate.CommentReplyDelegate
import com.belnoro.android.feature.mine.message.ui.delegate.ViewHistoryDelegate
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 收到的评论
 */
class CommentReplyFragment : BaseFragment2() {
    /**
     * 是否有未读，没有则直接显示历史
     */
    var hasUnread = false

    /**
     * Created in onCreate and cancelled in onDestroy; list, like and comment requests all go
     * through it.
     */
    private lateinit var model: MessageCenterModel

    /**
     * 是否为历史
     */
    private var isHistoryMode = false

    /**
     * 历史分页，使用is_read=1
     */
    private var historyPageIndex = 0
    /**
     * 是否追加读取未读
     */
    private var isUnreadAppend = false

    private lateinit var refreshLayout: AjSwipeRefreshLayout
    private lateinit var arvList: AutoRecyclerView
    private lateinit var ivEmpty: ImageView
    private lateinit var tvEmpty: TextView
    private lateinit var adapter: MessageActionAdapter

    /**
     * Wraps the adapter to add footer, load-more and refresh callbacks; its wrapper, not the
     * adapter, is what the RecyclerView receives.
     */
    private lateinit var mMultiWrapperHelper: RecyclerWrapper

    /**
     * Backing rows for both modes; in unread mode the last element may be a trigger bean, a
     * MessageActionBean with only isHistoryTrigger set.
     */
    private val data = ArrayList<MessageActionBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = MessageCenterModel()
        // hasUnread is read only here, so it must be set before the fragment is created; left
        // false, the fragment starts directly in history mode.
        if (!hasUnread) {
            isHistoryMode = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_message_action_list, container, false)
        initView()
        return mView
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible && mView != null) {
            // The first load comes from here; autoRefresh runs only while nothing is loaded, so
            // returning to the fragment keeps the existing rows and paging state.
            if (data.isEmpty()) {
                refreshLayout.autoRefresh()
            }
        }
    }

    private fun initView() {
        initNavigation()
        initRecy()
    }

    /**
     * 头部
     */
    private fun initNavigation() {
        val lp = mView.findViewById<View>(R.id.rl_bar).layoutParams as LinearLayout.LayoutParams
        // Pushes the bar below the status bar; the view is inflated anew in each onCreateView, so
        // the margin is added once per view.
        lp.topMargin += ScreenSize.getStatusHeight(mContext)
        mView.findViewById<TextView>(R.id.tv_title).setText("收到的评论")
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
        tvEmpty.text = "还没有评论哦，快去喜欢的社区发表观点吧"
        ivEmpty.setImageResource(R.mipmap.ic_private_message_empty_reply)

        val listener = object : CommentReplyDelegate.Listener {
            override fun onClickComment(item: MessageActionBean, position: Int) {
                showReplyInput(item)
            }

            override fun onClickLikeComment(item: MessageActionBean, position: Int) {
                likeTopic(item, position)
            }

            override fun onClickItem(item: MessageActionBean, position: Int) {
                val fragment = ARouter.getInstance().build("/app/ParentTopicFragment")
                    .withString("topicId", item.topicId)
                    .navigation()
                // navigation returns an untyped object, and anything that is not a Fragment is
                // ignored.
                if (fragment is Fragment) {
                    pushFragment(fragment)
                }
            }
        }
        val commentReplyDelegate = CommentReplyDelegate(listener)
        val viewHistoryDelegate = ViewHistoryDelegate {
            switchToHistoryMode()
        }

        adapter = MessageActionAdapter(mContext, commentReplyDelegate, viewHistoryDelegate)
        arvList.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout)

        // Pull-to-refresh starts disabled in unread mode and is turned on later only by
        // switchToHistoryMode.
        refreshLayout.isEnabled = isHistoryMode
        mMultiWrapperHelper.setOnLoadMoreListener {
            if (isHistoryMode) {
                // The history page is incremented before the request. If the request fails,
                // onError steps historyPageIndex back.
                loadData(++historyPageIndex)
            } else {
                // Unread paging keeps page_index 0 and relies on isUnreadAppend to add the result
                // after the current rows instead of replacing them.
                isUnreadAppend = true
                loadData(0)
            }
        }
        mMultiWrapperHelper.setOnRefreshListener {
            // A refresh always asks for page 0; in history mode the counter is reset so the next
            // load-more asks for page 1, and in unread mode clearing the append flag makes the
            // response replace the list.
            if (isHistoryMode) {
                historyPageIndex = 0
            } else {
                isUnreadAppend = false
            }
            loadData(0)
        }
        arvList.adapter = mMultiWrapperHelper.wrapper
        arvList.setPadding(0, 0, 0, ScreenSize.playerHeight)
    }

    /**
     * 加载数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadData(index: Int) {
        val map = HashMap<String, Any>()
        map["msg_type"] = "reply"
        map["is_read"] = if (isHistoryMode) "1" else "0"
        map["page_index"] = index.toString()
        // Page size also follows the mode: 20 rows per history page, 50 for unread.
        map["page_size"] = if (isHistoryMode) DEFAULT_LOAD_COUNT else UNREAD_PAGE_SIZE
        model.getMsgList(map, object : AjCallback<MsgListData>() {
            override fun onResponse(data2: MsgListData?) {
                super.onResponse(data2)
                val list = data2?.list ?: ArrayList()
                refreshLayout.isRefreshing = false

                if (!isHistoryMode) {
                    // A fresh unread load drops the trigger and all rows before adding the new
                    // page; an append keeps them.
                    if (!isUnreadAppend) {
                        removeHistoryTrigger()
                        data.clear()
                    }
                    data.addAll(list)
                    if (data.isEmpty()) {
                        showEmpty(true)
                    } else {
                        showEmpty(false)
                        // total becomes 0 when missing or not numeric. On a first load with total
                        // "12", 12 < 50, so every unread item fits: the trigger row is added and
                        // the footer hidden. With total "80", or on any append, the else branch
                        // runs.
                        val total = data2?.total?.toIntOrNull() ?: 0
                        val hasMore = !isUnreadAppend && total < UNREAD_PAGE_SIZE
                        if (hasMore) {
                            addHistoryTrigger()
                            adapter.setData(data)
                            mMultiWrapperHelper.hideFooter()
                        } else {
                            removeHistoryTrigger()
                            // Only an empty appended page adds the trigger here; a first load with
                            // total of 50 or more removes it and shows load-more.
                            if (list.isEmpty()) {
                                addHistoryTrigger()
                            }
                            adapter.setData(data)
                            // An empty appended page adds the "view history" row and hides
                            // load-more, which ends unread paging.
                            if (list.isNotEmpty()) {
                                mMultiWrapperHelper.showLoadMore()
                            } else {
                                mMultiWrapperHelper.hideLoadMore()
                            }
                        }
                    }
                } else {
                    // Page 0 in history mode, from a refresh or switchToHistoryMode, replaces the
                    // unread rows; later pages append.
                    if (index == 0) {
                        data.clear()
                    }
                    data.addAll(list)
                    if (data.isEmpty()) {
                        showEmpty(true)
                    } else {
                        showEmpty(false)
                        adapter.setData(data)
                        // History paging stops at the first empty page.
                        if (list.isNotEmpty()) {
                            mMultiWrapperHelper.showLoadMore()
                        } else {
                            mMultiWrapperHelper.hideLoadMore()
                        }
                    }
                }
                mMultiWrapperHelper.notifyDataSetChanged()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, msg)
                refreshLayout.isRefreshing = false
                // Steps back only while historyPageIndex still equals the failed page, so a
                // refresh that reset it to 0 meanwhile is not undone. Example: load-more sets it
                // to 3, page 3 fails, it returns to 2, and the next load-more asks for 3 again.
                if (isHistoryMode && index > 0 && historyPageIndex == index) {
                    historyPageIndex = index - 1
                }
                // Rows already loaded stay on screen after a failure; the empty view appears only
                // when nothing was loaded.
                if (data.isEmpty()) {
                    showEmpty(true)
                }
            }
        })
    }

    private fun showEmpty(show: Boolean) {
        ivEmpty.visibility = if (show) View.VISIBLE else View.GONE
        tvEmpty.visibility = if (show) View.VISIBLE else View.GONE
        // While the empty view shows, the refresh layout and list are gone, so pull-to-refresh
        // cannot be used from that state.
        refreshLayout.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * 添加历史触发
     */
    private fun addHistoryTrigger() {
        // Removing first keeps at most one trigger row at the end of the list.
        removeHistoryTrigger()
        val bean = MessageActionBean()
        bean.isHistoryTrigger = true
        data.add(bean)
    }

    /**
     * 去掉历史触发
     */
    private fun removeHistoryTrigger() {
        // Only the last row is checked, since addHistoryTrigger only ever appends the trigger at
        // the end.
        if (data.isNotEmpty() && data.last().isHistoryTrigger) {
            data.removeAt(data.size - 1)
        }
    }

    /**
     * 切换为历史模式
     */
    private fun switchToHistoryMode() {
        isHistoryMode = true
        historyPageIndex = 0
        isUnreadAppend = false
        removeHistoryTrigger()
        refreshLayout.isEnabled = true
        // In history mode page 0 clears data on success, so the unread rows are replaced by
        // history page 0.
        loadData(0)
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        model.cancelAll()
    }

    /**
     * 点赞回复，已点赞(is_like=1)则不处理
     */
    private fun likeTopic(item: MessageActionBean, position: Int) {
        if (!UserCenter.getInstance().checkLogin()) return

        // isLike is a string flag; a reply already marked "1" sends no request, and a replyId that
        // does not parse as Long also returns silently.
        if (item.isLike == "1") {
            return
        }
        val replyId = item.replyId.toLongOrNull() ?: return
        model.likeReply(replyId, 1, object : AjCallback<String>() {
            override fun onResponse(tag: String?) {
                super.onResponse(tag)
                ToastUtil.showToast(mContext, "点赞成功")
                // The item is updated in place and only its row is redrawn, using the position the
                // delegate passed when the like was tapped.
                item.isLike = "1"
                mMultiWrapperHelper.notifyItemChanged(position)
            }

            override fun onError(errorCode: String?, message: String?) {
                super.onError(errorCode, message)
                ToastUtil.showToast(mContext, message)
            }
        })
    }

    private fun showReplyInput(item: MessageActionBean) {
        if (!UserCenter.getInstance().checkLogin()) return

        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(AppManager.INSTANCE.getCurrentActivity(), "青少年模式下不可用")
            return
        }
        // An unparsable replyId becomes 0 here instead of cancelling the reply, unlike in
        // likeTopic.
        val replyId = item.replyId.toLongOrNull() ?: 0L

        // The submit callback is set on the shared InputManager on every tap, so it targets the
        // most recently tapped reply.
        InputManager.getInstance().setInputType(1, false) { map ->
            handleReplySubmit(replyId, map)
        }
        // beginInput is posted to the view's queue so it runs after the current click handling
        // finishes.
        mView.post { InputManager.getInstance().beginInput() }
    }

    /**
     * 发布回复：content为文本，contentAttach_voice为语音
     */
    private fun handleReplySubmit(replyId: Long, param: HashMap<String, Any?>) {
        // Text wins when both keys are present; a value of the wrong type ends the submit without
        // posting.
        if (param["content"] != null) {
            val textBean = param["content"] as? TextBean ?: return
            val map = HashMap<String, String>()
            // The comment request uses key r for the reply id and c for the text.
            map["r"] = replyId.toString()
            map["c"] = textBean.content
            postComment(map)
        } else if (param["contentAttach_voice"] != null) {
            val voiceBean = param["contentAttach_voice"] as? VoiceBean ?: return
            postCommentVoice(replyId, voiceBean.voiceUrl, voiceBean.totalTime)
        }
    }

    /**
     * The param map is captured so the phone-check dialog can resend exactly this request.
     */
    private fun getCommentCallback(param: HashMap<String, String>): AjCallback<ComplexComment> {
        return object : AjCallback<ComplexComment>() {
            override fun onResponse(data: ComplexComment?) {
                super.onResponse(data)
                InputManager.getInstance().endPost(true)
                InputManager.getInstance().resetCommitButton()
                postCommentResult()
                ToastUtil.showToast(mContext, "回复成功")
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                InputManager.getInstance().endPost(false)
                InputManager.getInstance().resetCommitButton()
                ToastUtil.showToast(mContext, msg)
                // code may be null, in which case both comparisons are false and neither branch
                // runs. Code 1062 clears the cache and closes the input as on success, but without
                // the success toast.
                if (code.equals("1060", ignoreCase = true)) {
                    newPhoneCheckDialog(param)
                } else if (code.equals("1062", ignoreCase = true)) {
                    postCommentResult()
                }
            }
        }
    }

    private fun newPhoneCheckDialog(param: HashMap<String, String>) {
        val checkPhoneDialog = CheckPhoneDialog.newInstance().setListener {
            // The stored params are posted again with a new callback, so another 1060 opens
            // another dialog.
            postComment(param)
        }
        checkPhoneDialog.show(
            (mContext as FragmentActivity).supportFragmentManager,
            "checkPhoneDialog"
        )
    }

    private fun postCommentResult() {
        // Clears input cache type 2 and ends input; runs on success and on code 1062.
        CacheUtils.getInstance().clearCacheByType(2)
        InputManager.getInstance().endInput(true)
    }

    private fun postComment(params: HashMap<String, String>) {
        model.postComment(params, getCommentCallback(params))
    }

    private fun postCommentVoice(replyId: Long, voiceUrl: String, totalTime: String) {
        val commentMap = HashMap<String, String>()
        commentMap["r"] = replyId.toString()
        val options = ArrayList<MediaOptions>()
        // The voice is sent as one audio MediaAttach holding a single MediaOptions of URL and
        // duration, serialized with Gson into the mediaAttach field next to r.
        options.add(MediaOptions(voiceUrl, totalTime))
        val mediaAttach = MediaAttach("audio", options)
        val json = Gson().toJson(mediaAttach)
        commentMap["mediaAttach"] = json
        model.postComment(commentMap, getCommentCallback(commentMap))
    }

    companion object {
        /**
         * Returns a fragment with hasUnread false; callers set it before creation to start in
         * unread mode.
         */
        fun newInstance(): CommentReplyFragment {
            return CommentReplyFragment()
        }

        /**
         * History page size; UNREAD_PAGE_SIZE is both the unread page size and the total below
         * which loadData adds the trigger row.
         */
        private const val DEFAULT_LOAD_COUNT = 20
        private const val UNREAD_PAGE_SIZE = 50
    }
}
