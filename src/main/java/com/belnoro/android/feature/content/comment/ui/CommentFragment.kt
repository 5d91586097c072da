/*
 * Shows a topic's paged comment list inside a fragment and sends each user action on it (like,
 * delete, report, ban, reply input, image or profile opening) to CommentViewModel. onCreateView
 * builds the view model and sets up the RecyclerView. It also wires the observer that turns each
 * delivered reply list into bound rows (an optional title item, the replies and marker items) and
 * starts the first load. The load-more pull listener and onLoadMoreRequested ask for the next page
 * with the same call. A host configures the fragment through setters and OnLifeCycleListener,
 * which are read while the view is created. The three callback classes at the end apply successful
 * server deletes back onto the bound rows, the commentList mirror and the view model's LiveData.
 */
package com.belnoro.android.feature.content.comment.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReplyTitleBean
import com.belnoro.android.base.bean.UserOperationBean
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.dialog.CommentaryDeleteDialog
import com.belnoro.android.base.dialog.CommentaryModuleDialog
import com.belnoro.android.base.dialog.UserOperationFragment
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.event.UserOperationEvent
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.widget.recycler.AbsPullListener
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.base.ui.IBaseContentBottomFragment
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.belnoro.android.feature.content.comment.adapter.CommenAdapterDelegate
import com.belnoro.android.feature.content.comment.adapter.CommentAdapter
import com.belnoro.android.feature.content.comment.ui.view.DeleteCommentDialog
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel
import com.belnoro.android.feature.content.databinding.FragmentCommentaryModuleListBinding
import com.belnoro.android.support.frame.utils.ListUtil

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class CommentFragment : BaseFragment2(), OnCommentListener, OnLoadMoreListener, IBaseContentBottomFragment {

    /**
     * Assigned in onCreateView; the observer, the handler, the event subscriber and the delete
     * callbacks all read it, so none of them may run before the view exists.
     */
    internal lateinit var viewDatBinding: FragmentCommentaryModuleListBinding

    var viewModel: CommentViewModel? = null

    private var commentAdapter: CommentAdapter? = null

    /**
     * Recreated in onCreate; its only message clicks the input box once after the list arrives.
     */
    private var handler = MyHandler(this)
    /**
     * Set directly by a host or from the arguments in onCreate; onCreate reads the argument only
     * while this is 0 or negative, so a value set earlier wins.
     */
    var topicId: Long = 0
    var programId: Long = 0


    /**
     * Read from the "isNeed" argument; when true, initView paints the background and count text
     * with the current dark-mode skin, and it is also passed on when opening the reply page.
     */
    private var isNeed = false
    private var isShowInput = false

    /**
     * Set by setCurrentOrder when the order really changes; the next list delivery consumes it to
     * scroll back to the first row.
     */
    private var isRefreshComment = false
    var isCommentTimePoint = false
    var isVipMedia = false
    /**
     * Last count above zero seen in commentCountLiveData; the reply-delete callback decrements it
     * and publishes it back to the LiveData.
     */
    internal var replyCount = 0

    //评论数、排序方式、标题是否显示
    internal var isHideCount = false//icon和评论数是否显示
    internal var isHideOrder = false//排序字样是否显示

    /**
     * Supplied by the host before onCreateView; initRecy attaches it and onDestroyView detaches
     * it, so it does not outlive the view.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null
    private var listener: OnLifeCycleListener? = null//监听是滞否生成viewmodel
    /**
     * The header and footer flags are read in initView and by every list rebuild, so
     * setIsShowFooterAndHeader must be called before the view is created to affect visibility.
     */
    internal var isShowHeader = false
    private var isShowFooter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (topicId <= 0) {
            topicId = arguments?.getLong(TOPIC_ID) ?: 0L
        }
        // requireArguments is reached only after the null check, so a fragment without arguments
        // gets false instead of an exception.
        isNeed = arguments != null && requireArguments().getBoolean("isNeed")
        handler = MyHandler(this)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDatBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_commentary_module_list, container, false)
        mView = viewDatBinding.root
        // The view model has to exist before initRecy, because the adapter is constructed with it.
        obtainViewModel()
        initRecy()
        // The same call serves the first page and every later load-more request. Paging state is
        // kept in the view model, so the first page is requested only while it holds no list yet.
        if (viewModel?.replyListLiveData?.value == null) viewModel?.loadReplyList(topicId)
        // Resolves the brand id for this topic; getBrandId and the ban dialogs read the result
        // from mBrandId and fall back to 0 until it is set.
        viewModel?.getBrandId(topicId)
        initView()
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener?.let {
            viewDatBinding.recy.recyclerView?.removeOnScrollListener(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    internal var currentOrder = "desc"

    private fun initRecy() {
        // Change animations are turned off so that item updates redraw rows in place without a
        // cross-fade.
        val itemAnimator = viewDatBinding.recy.recyclerView.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        viewDatBinding.recy.layoutManager = LinearLayoutManager(context)
        commentAdapter = CommentAdapter(CommenAdapterDelegate(), context, viewModel)
        commentAdapter?.setOnCommentListener(this)
        viewDatBinding.recy.setAdapter(commentAdapter)
        // Only loading more is enabled; onRefresh stays empty because a new first page is
        // requested through refresh() instead.
        viewDatBinding.recy.setPullRefreshEnable(false)
        viewDatBinding.recy.isLoadMoreEnabled(true)
        viewDatBinding.recy.registerPullListener(object : AbsPullListener() {
            override fun onRefresh() {}
            override fun onLoadMore() {
                viewModel?.loadReplyList(topicId)
            }

            // Once the view model reports every page loaded, the pull widget stops asking for
            // more.
            override fun hasLoadedAllItems(): Boolean {
                return viewModel?.isLoadAll() == true
            }

            override fun onEnter() {}
        })
        scrollListener?.let {
            viewDatBinding.recy.recyclerView?.addOnScrollListener(it)
        }
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Only events of type 6 matter here; they force a full rebind of the current rows.
        if (event.type == 6) {
            viewDatBinding.recy.recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /***刷新 */
    fun refresh() {
        viewModel?.refreshReplyList(topicId)
    }

    /***获取brand id*/
    fun getBrandId(): Long {
        return viewModel?.mBrandId ?: 0L
    }

    fun setHideCount(hideCount: Boolean) {
        isHideCount = hideCount
    }

    fun setHideOrder(hideOrder: Boolean) {
        isHideOrder = hideOrder
    }

    /**
     * The scroll-to-top flag is raised only when the order differs. onClickOrder then ignores an
     * unchanged order, and otherwise stores the new one and reloads. Example: with "desc" current,
     * setting "asc" raises the flag and reloads; setting "desc" again raises nothing and reloads
     * nothing.
     */
    fun setCurrentOrder(currentOrder: String) {
        isRefreshComment = currentOrder != this.currentOrder
        onClickOrder(currentOrder)
    }

    /***
     * 是否显示header和底部输入框
     */
    fun setIsShowFooterAndHeader(showHeader: Boolean, isShowFooter: Boolean) {
        this.isShowHeader = showHeader
        this.isShowFooter = isShowFooter
    }

    /*
     * 列表加载后是否自动点击评论输入框
     */
    fun setIsShowInput(show: Boolean) {
        isShowInput = show
    }

    private fun initView() {
        if (isNeed) {
            viewDatBinding.commentaryBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.backgroundColor)
            viewDatBinding.tvCount.setTextColor(DarkModeManager.getInstance().currentSkin.darkTextColor)
        }
        commentAdapter?.setIsNeedDarkMode(true)
        // Default header text until the first list delivery replaces it with the counted title.
        updateHeader("全部评论")
        viewDatBinding.header.visibility = if (isShowHeader) View.VISIBLE else View.GONE
        viewDatBinding.layoutInput.root.visibility = if (isShowFooter) View.VISIBLE else View.GONE
        viewDatBinding.ivBack.setOnClickListener {
            popFragment()
        }
        // Tells the host that viewModel is ready, so observeCommentCount and getCommentCount can
        // be used from here on.
        listener?.onCreateViewModel()
    }

    /**
     * 获取评论总条数
     */
    fun getCommentCount(): Int {
        // Returns 0 until the view model has published a count.
        return viewModel?.commentCountLiveData?.value ?: 0
    }

    /**
     * lifecycleOwner绑定liveData的数据改变监听
     */
    fun observeCommentCount(owner: LifecycleOwner, observer: Observer<Int>) {
        viewModel?.commentCountLiveData?.observe(owner, observer)
    }


    private fun obtainViewModel() {
        viewModel = ViewModelProvider(this).get(CommentViewModel::class.java)
        /** 获取评论列表 */
        viewModel?.replyListLiveData?.observe(viewLifecycleOwner, { list ->
            val newList: MutableList<BaseReplyBean> = ArrayList()
            commentList.clear()
            val replyTitleBean = ReplyTitleBean()
            // The count suffix appears in full-width parentheses only when the count is above
            // zero. For 12 the title ends in "（12）"; for 0 or no value the bare title is used and
            // replyCount keeps its previous value.
            val count = if (viewModel?.commentCountLiveData?.value != null) {
                if (viewModel?.commentCountLiveData?.value!! > 0) {
                    replyCount = viewModel?.commentCountLiveData?.value!!
                    "（" + viewModel?.commentCountLiveData?.value + "）"
                } else {
                    ""
                }
            } else {
                ""
            }
            replyTitleBean.title = "全部评论$count"
            replyTitleBean.isAsc = currentOrder == "asc"
            replyTitleBean.isHideCount = isHideCount
            if (ListUtil.exist(list)) {
                newList.addAll(list)
                commentList.addAll(list)
                if (viewModel?.isLoadAll() == true) {
                    newList.add(BaseReplyBean(4))
                }
            } else {
                newList.add(BaseReplyBean(3))
            }
            // With a separate header, the title goes into the header text view; otherwise it
            // becomes row 0 unless both the count and the order label are hidden.
            if (isShowHeader) {
                updateHeader(replyTitleBean.title)
            } else {
                if (!isHideCount || !isHideOrder) newList.add(0, replyTitleBean)
            }
            viewDatBinding.data = newList
            viewDatBinding.progamId = 0L
            viewDatBinding.replyId = 0L
            viewDatBinding.topicId = topicId
            viewDatBinding.viewModel = viewModel
            // A pending delete flag forces a full adapter refresh and is cleared so that the next
            // delivery does not repeat it.
            if (viewModel?.deleteLiveData?.value == true) {
                viewDatBinding.recy.recyclerView?.adapter?.notifyDataSetChanged()
                viewModel?.deleteLiveData?.value = false
            }
            // The 100 ms delay lets the rows bind first; MyHandler then clicks the input and
            // clears isShowInput, so this happens once.
            if (isShowInput) handler.sendEmptyMessageDelayed(0, 100)
            if (isRefreshComment) {
                isRefreshComment = false
                // Posted with the same delay so that scrolling happens after the new rows are laid
                // out.
                mView.postDelayed({ viewDatBinding.recy.layoutManager?.scrollToPosition(0) }, 100)
            }
            pageLoaded()
        })

        /** 发表评论成功 */
        viewModel?.postCommentSuccess?.observe(viewLifecycleOwner, {
            // Tracking only; the list itself is updated through postReplyLiveData.
            trackComment(it.first, it.second)
        })
        /** 点赞评论 */
        viewModel?.ldLikeComment?.observe(viewLifecycleOwner) {
            trackLikeComment(it.first, it.second, it.third)
        }
        /** 发表回复成功 */
        viewModel?.postReplyLiveData?.observe(viewLifecycleOwner, {
            refreshReplyAfterPost(it)
        })
    }

    /**
     * When a host listener is set, the host scrolls its own container to the comment area instead
     * of this list. The view model update is posted, so it runs after the scroll request on the
     * main thread.
     */
    private fun refreshReplyAfterPost(reply: Reply) {
        if (listener == null) {
            scrollToFirst()
        } else {
            listener!!.scrollToCommentTop()
        }
        mView.post { viewModel?.postReplyUpdateList(reply) }
    }

    /***
     * 在recycleview的首个item
     */
    fun scrollToFirst() {
        // Skipped while the fragment is not visible.
        if (isVisible) viewDatBinding.recy.recyclerView?.layoutManager?.scrollToPosition(0)
    }


    internal fun updateHeader(count: String) {
        viewDatBinding.tvCount.text = count
    }

    /**************************零碎事件 */
    override fun onCommentClick(reply: Reply?) {
        viewModel?.jumpReplyFragment(context, reply, programId, topicId, isCommentTimePoint, false, isNeed, isVipMedia, object : CommentViewModel.Listener {
            override fun onCommentTimePoint(reply: Reply) {
                listener?.onCommentTimePoint(reply)
            }

            override fun onReplyCommentClick(comment: Comment) {
                listener?.onReplyCommentClick(comment)
            }
        })
    }

    override fun onCommentTimePoint(reply: Reply?) {
        reply?.let { listener?.onCommentTimePoint(it) }
    }

    override fun onReplyCommentClick(comment: Comment?) {
        comment?.let { listener?.onReplyCommentClick(it) }
    }

    override fun onUserClick(userId: Long) {
        viewModel?.jumpUser(context, userId)
    }

    /** 点击声音评论的声音 */
    override fun onAudioClick(reply: Reply?) {
        viewModel?.clickAudio(reply)
    }

    override fun onAudioClick(reply: Reply?, comment: Comment?, isComment: Boolean) {

    }


    /** 举报评论*/
    override fun onReportCommentClick(reply: Reply?, comment: Comment?) {
        // Both login and a comment are required. Users with hasPermission get a dialog offering
        // delete (behind a confirmation) or report; all others go straight to the report dialog.
        if (!UserCenter.getInstance().checkLogin()) return
        if (comment == null) return
        val commentId = comment.commentId
        if (viewModel?.hasPermission == true) {
            CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                override fun onDeleteOperation() {
                    CommentaryDeleteDialog.newInstance(mContext).apply {
                        setOnConfirmListener {
                            // On success, the callback removes the comment from its parent reply.
                            viewModel?.deleteComment(false, null, reply?.replyId.toString(), comment.commentId.toString(), CommentFragmentReportCommentDeleteCallback(this@CommentFragment, reply, comment))
                        }
                    }.show()
                }

                override fun onReportOperation() {
                    ReportDialog.newInstance(programId, commentId, "回复").showAllowingStateLoss(
                        childFragmentManager,
                        "ReportDialog"
                    )
                }
            }).showAllowingStateLoss(mContext)
        } else {
            ReportDialog.newInstance(programId, commentId, "回复").showAllowingStateLoss(
                childFragmentManager,
                "ReportDialog"
            )
        }
    }

    /** 举报回复 */
    override fun onReportReplyClick(reply: Reply?) {
        // Same flow as onReportCommentClick, but for a top-level reply: the delete also sends
        // topicId and passes no comment id.
        if (!UserCenter.getInstance().checkLogin()) return
        if (reply == null) return
        val replyId = reply.replyId
        if (viewModel?.hasPermission == true) {
            CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                override fun onDeleteOperation() {
                    CommentaryDeleteDialog.newInstance(mContext).apply {
                        setOnConfirmListener {
                            viewModel?.deleteComment(true, topicId.toString(), reply.replyId.toString(), null, CommentFragmentReportReplyDeleteCallback(this@CommentFragment, reply))
                        }
                    }.show()
                }

                override fun onReportOperation() {
                    ReportDialog.newInstance(programId, replyId, "评论").showAllowingStateLoss(
                        childFragmentManager,
                        "ReportDialog"
                    )
                }
            }).showAllowingStateLoss(mContext)
        } else {
            ReportDialog.newInstance(programId, replyId, "评论").showAllowingStateLoss(
                childFragmentManager,
                "ReportDialog"
            )
        }
    }

    override fun onImageClick(imageUrl: String?) {
        viewModel?.jumpImagePagerFragment(context, imageUrl)
    }

    override fun onLikeComment(reply: Reply?) {
        // Likes require login; the view model reports the outcome through ldLikeComment, which is
        // only tracked here.
        if (!UserCenter.getInstance().checkLogin()) return
        viewModel?.likeComment(reply)
    }

    override fun onDeleteComment(reply: Reply?) {
        if (!UserCenter.getInstance().checkLogin()) return
        DeleteCommentDialog.newInstance(mContext).apply {
            setOnConfirmListener {
                // Deletes the user's own reply after confirmation;
                // CommentFragmentDeleteCommentCallback removes it from the rows on success.
                viewModel?.deleteCommentByMySelf(reply?.replyId.toString(), CommentFragmentDeleteCommentCallback(this@CommentFragment, reply))
            }
        }.show()
    }

    override fun onClickOrder(order: String) {
        // Choosing the current order again does nothing, so no reload is issued.
        if (order == currentOrder) return
        this@CommentFragment.currentOrder = order
        viewModel?.setReplyOrder(order)
        refresh()
    }

    override fun onCommentLongClick(reply: Reply?) {
        /** 拥有禁言权限 ，才可以操作 */
        if (viewModel?.isHasForbiddenPermission() == false) return
        val userOperationBean = UserOperationBean()
        userOperationBean.banWords = reply?.user?.banAction ?: 0
        userOperationBean.userId = reply?.user?.userId ?: 0
        userOperationBean.brandId = viewModel?.mBrandId ?: 0
        UserOperationFragment.newInstance(userOperationBean).apply {
            setOperationEvent(object : UserOperationEvent() {
                override fun onSuccess(bean: UserOperationBean, type: UserOperationFragment.OperationType) {
                    super.onSuccess(bean, type)
                    // The new status is the opposite of the current one: a banned user gets 0, any
                    // other user gets 1.
                    viewModel?.onBanReplyUserStatus(reply!!, if (reply.user?.isBan == true) 0 else 1)
                }
            })
        }.showAllowingStateLoss(mContext)
    }

    override fun onReplyLongClick(reply: Reply?, comment: Comment?) {
        /** 拥有禁言权限 ，才可以操作 */
        if (viewModel?.isHasForbiddenPermission() == false) return
        val userOperationBean = UserOperationBean()
        userOperationBean.banWords = comment?.user?.banAction ?: 0
        userOperationBean.userId = comment?.user?.userId ?: 0
        userOperationBean.brandId = viewModel?.mBrandId ?: 0
        UserOperationFragment.newInstance(userOperationBean).apply {
            setOperationEvent(object : UserOperationEvent() {
                override fun onSuccess(bean: UserOperationBean, type: UserOperationFragment.OperationType) {
                    super.onSuccess(bean, type)
                    // Same toggle as onCommentLongClick, applied to the commenter under the reply.
                    viewModel?.onBanCommentUserStatus(reply!!, comment, if (comment?.user?.isBan == true) 0 else 1)
                }
            })
        }.showAllowingStateLoss(mContext)
    }

    /**************************零碎事件*/
    /****加载更多 ****/
    override fun onLoadMoreRequested() {
        // Same call as for the first page; the view model keeps the paging position.
        viewModel?.loadReplyList(topicId)
    }

    /*****点击输入*/
    fun onInputClick(view: View?, topicId: Long, programId: Long, replyId: Long) {
        if (!UserCenter.getInstance().checkLogin()) return
        // Login is checked first; the view model receives the ids together with the current
        // isCommentTimePoint flag.
        viewModel?.inputClick(view!!, topicId, programId, replyId, isCommentTimePoint)
    }

    val commentRecy: RecyclerView?
        get() = viewDatBinding.recy.recyclerView

    fun setListener(listener: OnLifeCycleListener?) {
        this.listener = listener
    }

    /**
     * Estimates the scrolled distance as the first visible position times that item's height,
     * minus its top offset. Example: position 3, height 200 px, top -50 gives 3 × 200 + 50 = 650.
     * Rows above are counted at the first visible row's height.
     */
    override fun getScrollY(): Int {
        if (commentRecy == null)
            return 0
        //获取第一个view
        val manager = commentRecy?.layoutManager as LinearLayoutManager
        val firstPom = manager.findFirstVisibleItemPosition()
        val firstV = manager.findViewByPosition(firstPom)
        return if (firstV != null) {
            //查出滚动的高度
            firstPom * firstV.height - firstV.top
        } else
            0
    }


    /**
     * Implemented by the host. onCreateViewModel fires at the end of initView, and
     * scrollToCommentTop replaces the local scroll after a reply is posted. The last two methods
     * receive forwarded clicks.
     */
    interface OnLifeCycleListener {
        fun onCreateViewModel()
        fun scrollToCommentTop()
        fun onReplyCommentClick(comment: Comment)
        fun onCommentTimePoint(reply: Reply)
    }

    /**
     * Holds only the reply items of the last delivery, without title or markers, until the
     * reply-delete callback rebuilds it.
     */
    internal val commentList: MutableList<BaseReplyBean> = ArrayList()

    /**
     * Keeps only a weak reference, so a pending delayed message does not keep a finished fragment
     * in memory.
     */
    private class MyHandler(fragment: CommentFragment) : Handler() {
        var weakReference: WeakReference<CommentFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 模拟点击底部输入框
            val fragment = weakReference.get()
            if (fragment != null) fragment.viewDatBinding.layoutInput?.layoutInput?.performClick()
            // Cleared even if no click could be performed, so the automatic click is tried at most
            // once per request.
            weakReference.get()?.isShowInput = false
        }
    }

    companion object {
        const val TOPIC_ID = "topicId"

        @JvmStatic
        fun newInstance(topicId: Long, isNeed: Boolean): CommentFragment =
            CommentFragment().apply {
                arguments = bundleOf(
                    TOPIC_ID to topicId,
                    "isNeed" to isNeed
                )
            }
    }
}

/**
 * Applies a successful self-delete both to the bound rows and to the view model's reply list.
 */
class CommentFragmentDeleteCommentCallback(private val commentFragment: CommentFragment, private val replyToDelete: Reply?) : AjCallback<String>() {

  override fun onResponse(result: Result<String>?) {
    super.onResponse(result)
    val adapter = commentFragment.viewDatBinding.getData() as MutableList<BaseReplyBean>
    replyToDelete?.let {
      adapter.remove(it)
      // Setting this value redelivers the shortened list to the observer in obtainViewModel.
      val list = ArrayList(commentFragment.viewModel?.replyListLiveData?.value).apply { remove(it) }
      commentFragment.viewModel?.replyListLiveData?.value = list
      // When no type 0 item is left, a trailing type 4 marker is dropped if everything was loaded,
      // and a type 3 item is appended.
      if (adapter.firstOrNull { it.type == 0 } == null) {
        commentFragment.viewModel?.takeIf { it.isLoadAll() }?.let {
          val loadMore = adapter.firstOrNull { it.type == 4 }
          if (loadMore != null) {
            adapter.remove(loadMore)
          }
        }
        adapter.add(BaseReplyBean(3))
      }
      commentFragment.viewDatBinding.setData(adapter)
    }
    ToastUtil.showToast(commentFragment.mContext, "删除评论成功")
  }

  override fun onError(code: String?, msg: String?) {
    super.onError(code, msg)
  }
}

/**
 * Removes a deleted comment from its parent reply's preview list, lowers that reply's comment
 * count by one, then redraws every row.
 */
class CommentFragmentReportCommentDeleteCallback(private val commentFragment: CommentFragment, private val targetReply: Reply?, private val targetComment: Comment?) : AjCallback<String>() {

  override fun onResponse(result: Result<String>?) {
    super.onResponse(result)
    ToastUtil.showToast(commentFragment.mContext, "删除成功")
    targetReply?.commentPreview?.remove(targetComment)
    targetReply?.commentCount = targetReply!!.commentCount - 1
    commentFragment.viewDatBinding.recy.recyclerView?.adapter?.notifyDataSetChanged()
  }

  override fun onError(code: String?, msg: String?) {
    super.onError(code, msg)
    ToastUtil.showToast(commentFragment.mContext, "删除失败")
  }
}

/**
 * Rebuilds the rows after a top-level reply is deleted, following the same layout rules as the
 * list observer.
 */
class CommentFragmentReportReplyDeleteCallback(private val commentFragment: CommentFragment, private val targetReply: Reply) : AjCallback<String>() {

  override fun onResponse(result: Result<String>?) {
    super.onResponse(result)
    ToastUtil.showToast(commentFragment.mContext, "删除成功")
    commentFragment.commentList.remove(targetReply)
    // Decremented and published so the title and any count observers show the new total. 12
    // becomes 11 and the title ends in "（11）"; 1 becomes 0 and the bare title is used.
    commentFragment.replyCount--
    commentFragment.viewModel?.commentCountLiveData?.value = commentFragment.replyCount
    // Strips a leading type 2 item and a trailing type 4 marker so they are not duplicated when
    // the markers are added again below; both ends are read before anything is removed.
    if (commentFragment.commentList.isNotEmpty()) {
      val firstData = commentFragment.commentList[0]
      val lastData = commentFragment.commentList.last()
      if (firstData.type == 2) commentFragment.commentList.removeAt(0)
      if (lastData.type == 4) commentFragment.commentList.removeLast()
    }
    val titleData = ReplyTitleBean().also { bean ->
      if (commentFragment.replyCount == 0) {
        bean.title = "全部评论"
      } else {
        bean.title = "全部评论（" + commentFragment.replyCount + "）"
      }
      bean.isAsc = commentFragment.currentOrder == "asc"
      bean.isHideCount = commentFragment.isHideCount
    }

    // An empty list gets a single type 3 item; otherwise a type 4 marker is appended only when
    // every page is loaded.
    if (commentFragment.commentList.isEmpty()) {
      val empty = BaseReplyBean(3)
      commentFragment.commentList.add(empty)
    } else {
      commentFragment.viewModel?.takeIf { it.isLoadAll() }?.let {
        val loadMore = BaseReplyBean(4)
        commentFragment.commentList.add(loadMore)
      }
    }

    // Title placement mirrors the list observer: the header view when shown, otherwise row 0
    // unless both labels are hidden.
    if (commentFragment.isShowHeader) {
      commentFragment.updateHeader(titleData.title)
    } else {
      if (!commentFragment.isHideCount || !commentFragment.isHideOrder) {
        commentFragment.commentList.add(0, titleData)
      }
    }
    commentFragment.viewDatBinding.setData(commentFragment.commentList)
  }

  override fun onError(code: String?, msg: String?) {
    super.onError(code, msg)
    ToastUtil.showToast(commentFragment.mContext, "删除失败")
  }
}
