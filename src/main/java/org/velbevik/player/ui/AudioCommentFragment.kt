/*
 * Shows the comments of an audio item in a RecyclerView and sends the adapter's click callbacks to
 * an AudioReviewViewModel passed in through newInstance. Loaded results arrive through
 * audioReviewCommentLoadData. It rebuilds commentList with a title row first, followed by the
 * replies or a single BaseReplyBean(3) row, and hands that list to the adapter. The three
 * AjCallback classes at the end hold the fragment and edit its commentList, replyCount and adapter
 * directly after a delete request succeeds. The host is reached only through the optional
 * OnLifeCycleListener set with setListener, and most forwards are skipped while it is null.
 */
package org.velbevik.player.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReplyTitleBean
import com.belnoro.android.base.bean.UserOperationBean
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.CommentaryDeleteDialog
import com.belnoro.android.base.dialog.CommentaryModuleDialog
import com.belnoro.android.base.dialog.UserOperationFragment
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.event.UserOperationEvent
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.belnoro.android.feature.content.comment.adapter.AudioCommentAdapter
import com.belnoro.android.feature.content.comment.ui.view.DeleteCommentDialog
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.ArrayList
import java.util.Locale

import org.velbevik.R
import org.velbevik.player.viewmodel.AudioReviewViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the adapter's OnCommentListener and as the load-more listener. viewModel must be set
 * before onCreateView, because observers and the first brand check are wired there; with a null
 * view model they are silently skipped.
 */
class AudioCommentFragment : BaseFragment2(), OnCommentListener,
    OnLoadMoreListener {
    /**
     * Host callbacks, set through setListener. Every forward uses a safe call, so an unset
     * listener drops the event.
     */
    private var listener: OnLifeCycleListener? = null

    var isVipMedia: Boolean = false //是否是vip付费音频
    /**
     * Looked up on getMView() at each access, so recy must not be touched before onCreateView has
     * called setMView; initRecy is the first user.
     */
    private val recy: RecyclerView get() = getMView().findViewById<RecyclerView>(R.id.recy)
    /**
     * Assigned by newInstance or directly by callers; nothing in this class creates one.
     */
    var viewModel: AudioReviewViewModel? = null
    var commentAdapter: AudioCommentAdapter? = null
    /**
     * Backing list handed to the adapter with setData and edited in place by the delete callbacks,
     * which call setData again afterwards.
     */
    internal val commentList = mutableListOf<BaseReplyBean>()
    /**
     * Copied from commentCountData only when that value is positive, so a zero or null count
     * leaves the previous number here. The reply-delete callback decrements it and writes it back.
     */
    internal var replyCount: Int = 0
    var isCommentTimePoint: Boolean = false //是否打开音频评论点
    var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Either "desc" or "asc". The title row's isAsc is derived from it, and onClickOrder and
     * refreshReplyAfterPost keep it equal to viewModel.mReplyOrder.
     */
    var currentOrder = "desc"

    companion object {
        @JvmStatic
        fun newInstance(viewModel: AudioReviewViewModel?): AudioCommentFragment {
            val fragment = AudioCommentFragment()
            fragment.viewModel = viewModel
            return fragment
        }

        const val TOPIC_ID = "topicId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered until onDestroy, so events can arrive while no view exists; the handler
        // only reaches the wrapper through safe calls.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setMView(
            inflater.inflate(
                R.layout.fragment_audio_commentary_module_list,
                container,
                false
            )
        )
        // initRecy must follow setMView, because recy and the wrapper's parent both come from
        // getMView().
        initRecy(inflater)
        obtainViewModel()
        viewModel?.getBrandIdCheck()
        initView()
        // The fragment registers itself with MediaManager here and is removed in onDestroyView.
        MediaManager.sharedInstance().addListener(this)
        return getMView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun initRecy(inflater: LayoutInflater) {
        // The animator is removed outright on the next line, so the whole-list
        // notifyItemRangeChanged calls used throughout rebind rows without change animations.
        if (recy.itemAnimator is SimpleItemAnimator) {
            (recy.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        recy.itemAnimator = null
        recy.layoutManager = LinearLayoutManager(context)
        commentAdapter = AudioCommentAdapter(context, this).apply {
            setHasStableIds(true)
        }
        // The RecyclerView is given the wrapper, not commentAdapter, so every notification in this
        // file goes to wrapper; showLoadMore, hideLoadMore and hideFooter are also called on this
        // helper.
        mMultiWrapperHelper = RecyclerWrapper(commentAdapter, inflater, getMView() as ViewGroup)

        with(mMultiWrapperHelper) {
            // Both this lambda and onLoadMoreRequested ask the view model for the next page.
            this?.setOnLoadMoreListener {
                viewModel?.loadMoreData()
            }
        }
        recy.adapter = mMultiWrapperHelper?.wrapper
    }


    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Rebinds every row already in commentList when an event of type 6 arrives; the data
        // itself is not changed.
        if (event.type == 6) {
            mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(0, commentList.size)
        }
    }


    interface OnLifeCycleListener {
        fun onCreateViewModel()
        fun onJumpCallBack()
        fun onCommentTimePoint(reply: Reply?)
        fun onReplyCommentClick(comment: Comment?)
        fun scrollToCommentTop()
    }

    /**
     * Only resets the view model; the rows on screen stay until a result reaches
     * audioReviewCommentLoadData.
     */
    fun refresh() {
        viewModel?.resetCommentData()
    }

    fun getBrandId(): Long {
        // Falls back to 0 whenever the chain yields null, including when there is no view model.
        return viewModel?.mBrandId ?: 0
    }

    private fun initView() {
        // Runs inside onCreateView, so the host hears it only if setListener was called before the
        // view was created.
        listener?.onCreateViewModel()
    }

    /**
     * Returns 0 when there is no view model or no value has been posted yet.
     */
    fun getCommentCount() = viewModel?.commentCountData?.value ?: 0

    fun observeCommentCount(owner: LifecycleOwner, observer: Observer<in Int?>) {
        viewModel?.commentCountData?.observe(owner, observer)
    }

    /**
     * On success the list is always rebuilt from scratch, so dataSource must hold every reply to
     * show, not just a new page. Example: count 12, currentOrder "asc", three replies gives [title
     * "全部评论（12）" with isAsc true, r1, r2, r3]. On failure the list is replaced by the single
     * BaseReplyBean(3) row only when isReset is true; otherwise the existing rows stay.
     */
    fun audioReviewCommentLoadData(
        dataSource: ArrayList<Reply>,
        isReset: Boolean,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            val data = mutableListOf<BaseReplyBean>()
            commentList.clear()
            commentAdapter?.clear()
            // Notifying right after clearing keeps the wrapper's item count matched to the emptied
            // adapter before the new rows arrive.
            mMultiWrapperHelper?.wrapper?.notifyDataSetChanged()

            var replyTitleBean = ReplyTitleBean()
            val replyCount = viewModel?.commentCountData?.value
            var title = "全部评论"
            if (replyCount != null && replyCount > 0) {
                this.replyCount = replyCount
                title += "（$replyCount）"
            } else {
                title += ""
            }
            replyTitleBean.title = title
            replyTitleBean.isAsc = (currentOrder == "asc")
            replyTitleBean.setHideCount(true)

            // When everything is loaded, a non-empty list hides only the load-more row and an
            // empty one hides the whole footer; otherwise load-more stays visible for the next
            // page.
            if (viewModel?.isLoadAll() == true) { //全部加载完成
                if (ListUtil.exist(dataSource)) {
                    mMultiWrapperHelper?.hideLoadMore()
                } else {
                    mMultiWrapperHelper?.hideFooter()
                }
            } else {
                mMultiWrapperHelper?.showLoadMore()
            }

            // The title always takes index 0; the reply-delete callback later replaces index 0
            // when that row's type is 2.
            data.add(0, replyTitleBean as BaseReplyBean)

            if (ListUtil.exist(dataSource)) {
                data.addAll(dataSource)
            } else {
                // With no replies, a single BaseReplyBean(3) row follows the title.
                var replyEmpty = BaseReplyBean(3)
                data.add(replyEmpty)
            }

            commentList.addAll(data)
            commentAdapter?.setData(commentList)
            mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(0, commentList.size)

            // Reached only on the success branch, so failed loads report nothing.
            pageLoaded()
        } else {
            if (isReset) {
                commentList.clear()
                commentAdapter?.clear()
                mMultiWrapperHelper?.wrapper?.notifyDataSetChanged()
                val data = mutableListOf<BaseReplyBean>()
                var replyEmpty = BaseReplyBean(3)
                data.add(replyEmpty)
                commentList.addAll(data)
                commentAdapter?.setData(commentList)
                mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(0, commentList.size)
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed with the view and added again
     * on each onCreateView. A posted comment and a posted reply both take the same refresh path.
     */
    private fun obtainViewModel() {
        viewModel?.postCommentSuccess?.observe(viewLifecycleOwner) {
            trackComment(
                it?.first,
                it?.second
            )
        }
        viewModel?.ldLikeComment?.observe(viewLifecycleOwner) {
            trackLikeComment(
                it?.first,
                it?.second, it?.third
            )
        }
        viewModel?.postReplyLiveData?.observe(viewLifecycleOwner) {
            refreshReplyAfterPost()
        }
        viewModel?.postReplySuccess?.observe(viewLifecycleOwner) {
            refreshReplyAfterPost()
        }
        viewModel?.onCommentJumpPage?.observe(viewLifecycleOwner) {
            listener?.onJumpCallBack()
        }
    }

    /**
     * Scrolls to the top, through the host when one is set and locally otherwise. The reload is
     * posted to the view's queue so it runs after this call returns, and it forces descending
     * order even if the user had chosen ascending.
     */
    private fun refreshReplyAfterPost() {
        if (listener == null) {
            scrollToFirst()

        } else {
            listener?.scrollToCommentTop()

        }

        getMView().post {
            currentOrder = "desc"
            viewModel?.mReplyOrder = "desc"
            refresh()
        }
    }


    fun scrollToFirst() {
        // Skips the scroll while the fragment is hidden or not added.
        if (isVisible) {
            recy.layoutManager?.scrollToPosition(0)
        }
    }

    /**
     * Opens the reply page through the view model. The inline Listener relays that page's
     * time-point and reply clicks to the host, not to this fragment's own overrides.
     */
    override fun onCommentClick(reply: Reply?) {
        viewModel?.jumpReplyFragment(
            context, reply,
            0,
            NumberUtil.stol(viewModel?.topicId),
            isCommentTimePoint,
            true,
            isVipMedia,
            object : CommentViewModel.Listener {
                override fun onCommentTimePoint(reply: Reply) {
                    this@AudioCommentFragment.listener?.onCommentTimePoint(reply)
                }

                override fun onReplyCommentClick(comment: Comment) {
                    this@AudioCommentFragment.listener?.onReplyCommentClick(comment)
                }
            })

    }

    override fun onCommentTimePoint(reply: Reply?) {
        listener?.onCommentTimePoint(reply)
    }

    override fun onReplyCommentClick(comment: Comment?) {
        listener?.onReplyCommentClick(comment)
    }

    override fun onUserClick(userId: Long) {
        listener?.onJumpCallBack()
        // Builds a brand-home schema URI with the clicked userId as brandId; Locale.CHINA fixes
        // how %d is formatted.
        SchemaPath.schemaResponse(
            context,
            String.format(Locale.CHINA, "belnoro://wireless/toBrandHome?brandId=%d", userId)
        )
    }

    override fun onAudioClick(reply: Reply?) {
        // reply must be non-null here, because the !! throws otherwise.
        val mediaUrl = reply!!.lcMediaAttach.mediaUrl
        ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaUrl)
    }

    override fun onDeleteComment(reply: Reply?) {
        // Ends silently when checkLogin reports that no user is logged in, as the other
        // login-gated actions below do.
        if (!UserCenter.getInstance().checkLogin()) return
        val deleteDialog = DeleteCommentDialog.newInstance(mContext)
        // The delete request starts only after the user confirms. Its callback then removes the
        // matching row from commentList.
        deleteDialog.setOnConfirmListener { view ->
            viewModel?.deleteCommentByMySelf(
                "${reply?.replyId}",
                AudioCommentFragmentDeleteMyCommentCallback(reply, this)
            )
            ClickTracker.trackViewOnClick(view)
        }
        deleteDialog.show()
    }

    override fun onAudioClick(reply: Reply?, comment: Comment?, isComment: Boolean) {
        // isComment chooses whose attachment plays; a null URL is passed to toggleAudioAac
        // unchanged.
        val mediaAttach = if (isComment) comment?.lcMediaAttach else reply?.lcMediaAttach
        val mediaUrl = mediaAttach?.mediaUrl
        ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaUrl)

    }

    /**
     * Users with hasPermission get a menu offering delete or report for the nested comment;
     * everyone else goes straight to the report dialog. A missing login or a null commentId ends
     * the call.
     */
    override fun onReportCommentClick(reply: Reply?, comment: Comment?) {
        if (!UserCenter.getInstance().checkLogin()) return
        var commentId = comment?.commentId ?: return
        if (viewModel?.hasPermission == true) {
            var commentaryModuleDialog =
                CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {

                    override fun onDeleteOperation() {
                        val deleteDialog = CommentaryDeleteDialog.newInstance(mContext)
                        // Passes false with both the reply id and the comment id.
                        // onReportReplyClick passes true with a null comment id instead.
                        deleteDialog.setOnConfirmListener { view ->
                            viewModel?.deleteComment(
                                false,
                                "${reply?.replyId}",
                                "${comment.commentId}",
                                AudioCommentFragmentDeletePreviewCommentCallback(
                                    this@AudioCommentFragment, reply, comment
                                )
                            )
                            ClickTracker.trackViewOnClick(view)
                        }
                        deleteDialog.show()
                    }

                    override fun onReportOperation() {
                        ReportDialog.newInstance(0, commentId, "回复").showAllowingStateLoss(
                            childFragmentManager,
                            "ReportDialog"
                        )
                    }
                })
            commentaryModuleDialog.showAllowingStateLoss(mContext)
        } else {
            ReportDialog.newInstance(0, commentId, "回复")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }

    /**
     * Mirrors onReportCommentClick for a top-level reply; a successful delete removes its row and
     * rewrites the title.
     */
    override fun onReportReplyClick(reply: Reply?) {
        if (!UserCenter.getInstance().checkLogin()) return
        var replyId = reply?.replyId ?: return
        if (viewModel?.hasPermission == true) {
            var commentaryModuleDialog =
                CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                    override fun onDeleteOperation() {
                        val deleteDialog = CommentaryDeleteDialog.newInstance(mContext)
                        deleteDialog.setOnConfirmListener { view ->
                            viewModel?.deleteComment(
                                true,
                                "${reply.replyId}",
                                null,
                                AudioCommentFragmentDeleteReplyCallback(
                                    this@AudioCommentFragment, reply
                                )
                            )
                            ClickTracker.trackViewOnClick(view)
                        }
                        deleteDialog.show()
                    }


                    override fun onReportOperation() {
                        ReportDialog.newInstance(0, replyId, "评论").showAllowingStateLoss(
                            childFragmentManager,
                            "ReportDialog"
                        )
                    }
                })
            commentaryModuleDialog.showAllowingStateLoss(mContext)
        } else {
            ReportDialog.newInstance(0, replyId, "评论")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }

    override fun onImageClick(reply: String?) {
        viewModel?.jumpImagePagerFragment(context, reply)

    }

    override fun onLikeComment(reply: Reply?) {
        if (!UserCenter.getInstance().checkLogin()) return
        viewModel?.likeComment(reply)
    }

    fun onInputClick(view: View?, topicId: Long, programId: Long, replyId: Long) {
        if (!UserCenter.getInstance().checkLogin()) return
        // view must be non-null, because the !! throws otherwise.
        viewModel?.inputClick(view!!, topicId, programId, replyId, isCommentTimePoint)
    }

    override fun onClickOrder(order: String) {
        // Tapping the order that is already active does not trigger a reload.
        if (order == currentOrder) return
        currentOrder = order

        viewModel?.mReplyOrder = order

        refresh()
    }

    override fun onCommentLongClick(reply: Reply?) {
        // Only an explicit false blocks. A null viewModel or a null permission still opens the
        // menu.
        if (viewModel?.hasForbiddenPermission == false) return
        var fragment = UserOperationFragment.newInstance(UserOperationBean().apply {
            // Missing user data falls back to 0 for the ban state and for both ids.
            banWords = reply?.user?.banAction ?: 0
            userId = reply?.user?.userId ?: 0
            brandId = viewModel?.mBrandId ?: 0
        })
        fragment.setOperationEvent(object : UserOperationEvent() {
            override fun onSuccess(
                bean: UserOperationBean,
                type: UserOperationFragment.OperationType
            ) {
                super.onSuccess(bean, type)
                // Passes 1 when reply.user?.isBan is not true and 0 otherwise. reply must be
                // non-null by this point.
                viewModel?.onBanReplyUserStatus(reply!!, if (reply.user?.isBan != true) 1 else 0)
            }
        })
        fragment.showAllowingStateLoss(mContext)
    }

    override fun onReplyLongClick(reply: Reply?, comment: Comment?) {
        if (viewModel?.hasForbiddenPermission == false) return
        var fragment = UserOperationFragment.newInstance(UserOperationBean().apply {
            banWords = comment?.user?.banAction ?: 0
            userId = comment?.user?.userId ?: 0
            brandId = viewModel?.mBrandId ?: 0
        })
        fragment.setOperationEvent(object : UserOperationEvent() {
            override fun onSuccess(
                bean: UserOperationBean,
                type: UserOperationFragment.OperationType
            ) {
                super.onSuccess(bean, type)
                // Passes 1 when comment?.user?.isBan is not true and 0 otherwise. reply must be
                // non-null, but comment may be null.
                viewModel?.onBanCommentUserStatus(reply!!, comment, if (comment?.user?.isBan != true) 1 else 0)
            }
        })
        fragment.showAllowingStateLoss(mContext)

    }

    override fun onLoadMoreRequested() {
        viewModel?.loadMoreData()

    }

    /**
     * Uses the same getMView() lookup as recy, so it must not be read before onCreateView.
     */
    val commentRecy get() = recy

    fun setListener(listener: OnLifeCycleListener?) {
        this.listener = listener
    }

}

/**
 * Runs after the user deletes their own reply. It removes the first row whose replyId matches,
 * notifies that position, and appends a BaseReplyBean(3) row if no bean of type 0 remains. It then
 * rebinds everything.
 */
class AudioCommentFragmentDeleteMyCommentCallback(
    private val reply: Reply?,
    private val fragment: AudioCommentFragment
) : AjCallback<String>() {

    override fun onResponse(result: Result<String?>?) {
        super.onResponse(result)
        //for循环删除
        if (reply != null) {
            var index = 0
            // The break right after remove ends iteration before the iterator advances again.
            // index counts rows in commentList and is used as the removed position.
            for (obj in fragment.commentList) {
                if (obj is Reply && obj.replyId == reply.replyId) {
                    fragment.commentList.remove(reply)
                    fragment.mMultiWrapperHelper?.wrapper?.notifyItemRemoved(index)
                    break
                }
                index++
            }
            var findCommentHeader = false
            for (obj in fragment.commentList) {
                if (obj is BaseReplyBean && obj.type == 0) {
                    findCommentHeader = true
                    break
                }
            }
            if (!findCommentHeader) {
                fragment.commentList.add(BaseReplyBean(3))
            }
            //直接刷新
            fragment.commentAdapter?.setData(fragment.commentList)
            fragment.mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(
                0,
                fragment.commentList.size
            )
        }
        // The toast shows even when reply was null and nothing was removed.
        ToastUtil.showToast(fragment.mContext, "删除评论成功")
    }

    /**
     * Shows the server's message; the two callbacks below show fixed text instead.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, msg)
    }

}

/**
 * Runs after a privileged delete of a nested comment. It drops the comment from its reply's
 * commentPreview and lowers that reply's commentCount, then rebinds all rows.
 */
class AudioCommentFragmentDeletePreviewCommentCallback(
    private val fragment: AudioCommentFragment,
    private val reply: Reply?,
    private val comment: Comment
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        reply?.commentPreview?.remove(comment)
        // For example, 5 becomes 4; a null commentCount becomes 0.
        reply?.commentCount = reply?.commentCount?.minus(1) ?: 0
        fragment.mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(
            0,
            fragment.commentList.size
        )
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }

}

/**
 * Runs after a privileged delete of a top-level reply. With replyCount 3 and a type-2 row at index
 * 0 followed by three replies, deleting one leaves the new title "全部评论（2）" at index 0 and two
 * replies after it.
 */
class AudioCommentFragmentDeleteReplyCallback(
    private val fragment: AudioCommentFragment,
    private val reply: Reply
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        //for循环删除
        var index = 0
        // Same first-match removal as the own-comment callback; break stops iteration straight
        // after the list changes.
        for (obj in fragment.commentList) {
            if (obj is Reply && obj.replyId == reply.replyId) {
                fragment.commentList.remove(reply)
                fragment.mMultiWrapperHelper?.wrapper?.notifyItemRemoved(index)
                break
            }
            index++
        }
        //总评论数-1，改变全部评论标题
        fragment.replyCount--
        fragment.viewModel?.commentCountData?.value = fragment.replyCount
        //移除旧的全部评论
        if (fragment.commentList.isNotEmpty() && fragment.commentList[0].type == 2) {
            // Only a type-2 row is dropped, so any other first row stays and a second title is
            // inserted ahead of it.
            fragment.commentList.removeAt(0)
        }
        val item = ReplyTitleBean()
        // A count of 0 gives the bare title with no number.
        if (fragment.replyCount == 0) {
            item.title = "全部评论"
        } else {
            item.title = "全部评论（" + fragment.replyCount + "）"
        }
        //排序
        item.isAsc = fragment.currentOrder == "asc"
        //隐藏评论人数
        item.isHideCount = true
        // An emptied list gets the BaseReplyBean(3) row before the title is placed in front of it.
        if (fragment.commentList.isEmpty()) {
            fragment.commentList.add(BaseReplyBean(3))
        }
        fragment.commentList.add(0, item)
        //直接刷新
        fragment.commentAdapter?.setData(fragment.commentList)
        fragment.mMultiWrapperHelper?.wrapper?.notifyItemRangeChanged(
            0,
            fragment.commentList.size
        )
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }

}
