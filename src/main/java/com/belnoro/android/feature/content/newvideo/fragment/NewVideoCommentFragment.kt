/*
 * Shows the comment sheet for one video topic, loading and paging its comments through
 * NewVideoViewModel into a RecyclerView whose adapter is wrapped by RecyclerWrapper for the
 * load-more footer. In onCreateView the fragment registers itself as the view model's listener
 * before the first load, and each delivery to newVideoCommentLoadData rebuilds commentList as a
 * header title followed by the replies or by a single placeholder row. Row actions arrive through
 * OnCommentListener and go either to the view model (like, delete, ban, order) or to confirmation,
 * report and user-operation dialogs. LiveData observers reload the list in descending order after
 * a reply is posted, and VideoCommentListener passes close and jump requests to the host. The
 * fragment stays registered on EventBus from onCreate until onDestroy.
 */
package com.belnoro.android.feature.content.newvideo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.MediaAttach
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
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.belnoro.android.feature.content.comment.adapter.AudioCommentAdapter
import com.belnoro.android.feature.content.comment.ui.view.DeleteCommentDialog
import com.belnoro.android.feature.content.newvideo.viewmodel.NewVideoViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

/**
 * Comment sheet for a video topic. The view model is handed in through newInstance and is not
 * stored in the arguments; only topicId and phId travel in the bundle. Recreated, the sheet takes
 * the view model of its parent fragment.
 */
class NewVideoCommentFragment : BaseFragment2(), OnCommentListener, NewVideoViewModel.NewVideoViewModelListener {

    /**
     * Read from the arguments in onCreate and converted with NumberUtil.stol wherever the view
     * model needs a number.
     */
    private var topicId: String? = null
    private var phId: String? = null
    /**
     * Its getWrapper() is the adapter actually set on recy, so every notify call in this class
     * goes through the wrapper rather than commentAdapter.
     */
    internal var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * The lazy views resolve against mView, so they must first be touched only after onCreateView
     * has inflated it; initView runs right after inflation for that reason.
     */
    private val recy by lazy { mView.findViewById<RecyclerView>(R.id.recy) }
    private val bottomView by lazy { mView.findViewById<RelativeLayout>(R.id.rl_top) }
    private val ivClose by lazy { mView.findViewById<ImageView>(R.id.iv_close) }
    private val topView by lazy { mView.findViewById<View>(R.id.top_view) }
    private val inputView by lazy { mView.findViewById<TextView>(R.id.tv_input) }
    internal val commentCount by lazy { mView.findViewById<TextView>(R.id.tv_comment_count) }

    /**
     * Holds "desc" or "asc" and mirrors viewModel.mReplyOrder; onClickOrder compares against it to
     * skip reloads, and the header arrow is derived from it.
     */
    internal var currentOrder = "desc"//asc

    internal var commentAdapter: AudioCommentAdapter? = null

    /**
     * Survives between loads: it is taken from commentCountData when that is positive and raised
     * to the list size when the list is at least as long.
     */
    var replyCount: Int = 0

    /**
     * Set by newInstance before onCreate; onCreate falls back to the parent fragment's instance
     * only while it is still null.
     */
    internal var viewModel: NewVideoViewModel? = null
    var videoCommentListener: VideoCommentListener? = null
    /**
     * The same list instance is handed to commentAdapter.setData and is then cleared and refilled
     * in place.
     */
    internal var commentList = mutableListOf<BaseReplyBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            topicId = arguments?.getString("topicId")
            phId = arguments?.getString("phId")
        }
        // A fragment recreated by the system takes the view model of the video page it sits in.
        if (viewModel == null) viewModel = ViewModelProvider(requireParentFragment()).get(NewVideoViewModel::class.java)
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_layout_new_video_comment, null)
        initView()
        val animation = AnimationUtils.loadAnimation(context, R.anim.spot_dialog_enter)
        mView?.animation = animation
        recy?.layoutManager = LinearLayoutManager(context)
        commentAdapter = AudioCommentAdapter(context, this)
        commentAdapter?.setHasStableIds(true)
        // mView is cast to ViewGroup here, so the root of the inflated layout must be a ViewGroup.
        mMultiWrapperHelper = RecyclerWrapper(commentAdapter, inflater, mView as ViewGroup)
        // Load-more asks the view model for the next page, whose result comes back through
        // newVideoCommentLoadData.
        mMultiWrapperHelper?.setOnLoadMoreListener { viewModel?.loadMoreData() }
        recy?.adapter = mMultiWrapperHelper?.getWrapper()
        // Must be set before loadCommentData below, or the first result would not reach this
        // fragment.
        viewModel?.mlistener = this
        var layoutParams: RelativeLayout.LayoutParams? = null
        layoutParams = bottomView.layoutParams as RelativeLayout.LayoutParams
        // For example, a 2000 px screen height, a 60 px status bar and a 110 px dimen give 1950
        // px; topView gets the same 110 px, so the two together span the screen height plus the
        // status bar.
        layoutParams!!.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext) - resources.getDimensionPixelOffset(R.dimen.x_110_00)
        bottomView.layoutParams = layoutParams
        val params: RelativeLayout.LayoutParams = topView.layoutParams as RelativeLayout.LayoutParams
        params.height = resources.getDimensionPixelOffset(R.dimen.x_110_00)
        topView.layoutParams = params
        viewModel?.topicId = topicId.toString()
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are added again on each new view.
        obtainViewModel()
        viewModel?.getBrandId()
        viewModel?.loadCommentData()
        commentCount.paint.isFakeBoldText = true
        return mView
    }

    private fun obtainViewModel() {
        viewModel?.postReplyLiveData?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            refreshReplyAfterPost()
        })
        viewModel?.postReplySuccess?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            refreshReplyAfterPost()
        })
        // Emits a pair whose two parts become the two arguments of trackComment.
        viewModel?.postReplyDetailSuccess?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            trackComment(it.first, it.second)
        })

        viewModel?.onCommentJumpPage?.observe(viewLifecycleOwner, Observer {
            videoCommentListener?.onJumpCallBack()
        })
    }

    /**
     * Used by both post observers so that a new reply is shown at the top of a freshly reloaded,
     * newest-first list.
     */
    private fun refreshReplyAfterPost() {
        scrollToFirst()
        // The reset runs on the view's queue after the scroll request; mView is asserted non-null,
        // so this must not run once the view is gone.
        mView!!.post {
            currentOrder = "desc"
            viewModel?.mReplyOrder = "desc"
            this@NewVideoCommentFragment.refresh()
        }
    }

    private fun scrollToFirst() {
        // isVisible is false while the fragment is hidden or not added, in which case the list
        // position is left alone.
        if (!isVisible) {
            return
        }
        val layoutManager = recy.layoutManager
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0)
        }
    }

    /**
     * Only resets the view model; the visible list is rebuilt when the view model next calls
     * newVideoCommentLoadData.
     */
    fun refresh() {
        viewModel?.resetCommentData()
    }

    private fun initView() {
        // outAni only forwards to videoCommentListener.onClickClose, leaving dismissal to the
        // host.
        ivClose.setOnClickListener { v ->
            outAni()
            ClickTracker.trackViewOnClick(v)

        }

        inputView.setOnClickListener { v ->
            if (!UserCenter.getInstance().checkLogin()) {
                ClickTracker.trackViewOnClick(v)
                return@setOnClickListener
            }
            viewModel?.inputClick(mView!!, NumberUtil.stol(topicId), NumberUtil.stol(phId), 0L, false, callback = {
                if (!isAdded) {
                    return@inputClick
                }
                var layoutParams: RelativeLayout.LayoutParams? = null
                layoutParams = inputView.layoutParams as RelativeLayout.LayoutParams
                layoutParams!!.bottomMargin = resources.getDimensionPixelOffset(R.dimen.x_20_00)
                inputView.layoutParams = layoutParams
            })
            ClickTracker.trackViewOnClick(v)
        }
    }

    private fun outAni() {
        videoCommentListener?.onClickClose()
    }


    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Only events of type 6 rebind the rows, covering every row of commentList from position
        // 0.
        if (event.type == 6) {
            mMultiWrapperHelper?.getWrapper()?.notifyItemRangeChanged(0, commentList.size)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * On success the list is fully rebuilt; on failure it is replaced by the placeholder row only
     * for a reset load, so a failed load-more leaves the shown rows as they are.
     */
    override fun newVideoCommentLoadData(dataSource: ArrayList<Reply>, isReset: Boolean, isSuccess: Boolean) {
        if (isSuccess) {
            var tempCommentList = mutableListOf<BaseReplyBean>()
            commentList.clear()
            commentAdapter?.clear()
            mMultiWrapperHelper?.getWrapper()?.notifyDataSetChanged()
            val title = ReplyTitleBean()
            // Only a positive count is adopted; a null or zero value keeps the previous
            // replyCount.
            if (viewModel?.commentCountData?.value != null && viewModel?.commentCountData?.value!! > 0) {
                replyCount = viewModel?.commentCountData?.value!!
            }
            val size = dataSource.size
            // Example: a count of 120 with 20 rows keeps 120; no count, replyCount 0 and 5 rows
            // gives 5, which is also written back to commentCountData.
            if (replyCount <= size) {
                replyCount = dataSource.size
                viewModel?.commentCountData?.value = replyCount
            }

            // The header shows the count formatted by getViewCount followed by a fixed suffix.
            var text = "${com.belnoro.android.base.utils.NumberUtil.getViewCount(replyCount)}条评论"
            commentCount.text = text
            commentCount.visibility = (View.VISIBLE)
            title.isAsc = (currentOrder == "asc")
            title.isHideCount = true
            // With everything loaded, a non-empty page hides only the load-more row and an empty
            // one hides the whole footer; otherwise load-more stays available.
            if (viewModel?.isLoadAll() == true) {
                if (ListUtil.exist(dataSource)) {
                    mMultiWrapperHelper?.hideLoadMore()
                } else {
                    mMultiWrapperHelper?.hideFooter()
                }
            } else {
                mMultiWrapperHelper?.showLoadMore()
            }
            // The title always occupies position 0, ahead of any reply rows.
            tempCommentList.add(0, title)
            if (ListUtil.exist(dataSource)) {
                tempCommentList.addAll(dataSource)
            } else {
                // Built with 3, this single row stands in for an empty list.
                tempCommentList.add(BaseReplyBean(3))
            }
            commentList.addAll(tempCommentList)
            commentAdapter?.setData(commentList)
            // Called after the earlier notifyDataSetChanged on the cleared list, so the new rows
            // are bound in one pass.
            mMultiWrapperHelper?.getWrapper()?.notifyItemRangeChanged(0, commentList.size)
        } else {
            if (isReset) {

                commentList.clear()
                commentAdapter?.clear()
                mMultiWrapperHelper?.getWrapper()?.notifyDataSetChanged()

                var tempCommentList = mutableListOf<BaseReplyBean>()
                tempCommentList.add(BaseReplyBean(3))
                commentList.addAll(tempCommentList)
                commentAdapter?.setData(commentList)
                mMultiWrapperHelper?.getWrapper()?.notifyItemRangeChanged(0, commentList.size)
            }
        }
    }

    override fun onCommentClick(reply: Reply?) {
        // The topic id comes from the view model, not from this fragment's own field.
        viewModel?.jumpReplyFragment(mContext, reply, 0, NumberUtil.stol(viewModel?.topicId), false, true)
    }

    override fun onUserClick(userId: Long) {
        // The user id is formatted into a brand-page deep link and routed by SchemaPath; the fixed
        // locale keeps formatting independent of device settings.
        val url = String.format(Locale.CHINA, "belnoro://wireless/toBrandHome?brandId=%d", userId)
        SchemaPath.schemaResponse(mContext, url)

    }

    override fun onAudioClick(reply: Reply?) {
        // The single-argument variant asserts reply is non-null and throws if the adapter passes
        // null.
        val lcMediaAttach = reply!!.lcMediaAttach
        ShortAudioPlugin.sharedInstance().toggleAudioAac(lcMediaAttach.mediaUrl)
    }

    /**
     * Deletion needs a login and a confirm tap; the callback object receives the reply and this
     * fragment.
     */
    override fun onDeleteComment(reply: Reply?) {
        if (UserCenter.getInstance().checkLogin()) {
            val dialog = DeleteCommentDialog.newInstance(mContext)
            dialog.setOnConfirmListener { v ->
                viewModel?.deleteCommentByMySelf(reply?.replyId.toString(), NewVideoCommentFragmentDeleteCommentCallback(reply, this))
                ClickTracker.trackViewOnClick(v)
            }
            dialog.show()
        }
    }

    /**
     * isComment chooses which attachment is played; a missing one passes a null URL to the player.
     */
    override fun onAudioClick(reply: Reply?, comment: Comment?, isComment: Boolean) {
        var lcMediaAttach: MediaAttach? = null
        if (isComment) {
            lcMediaAttach = comment?.lcMediaAttach
        } else {
            lcMediaAttach = reply?.lcMediaAttach
        }
        ShortAudioPlugin.sharedInstance().toggleAudioAac(lcMediaAttach?.mediaUrl)
    }

    override fun onReportCommentClick(reply: Reply?, comment: Comment?) {
        // Nothing happens unless the user is logged in and a comment is given.
        if (UserCenter.getInstance().checkLogin() && comment != null) {
            val commentId = comment.commentId
            // With permission, a menu offers delete or report; otherwise the report dialog opens
            // directly.
            if (viewModel?.hasPermission == true) {
                CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                    override fun onDeleteOperation() {
                        val dialog = CommentaryDeleteDialog.newInstance(mContext)
                        dialog.setOnConfirmListener { v ->
                            viewModel?.deleteComment(false, reply?.replyId.toString(), comment.commentId.toString(), NewVideoCommentFragmentReportCommentDeleteCallback(this@NewVideoCommentFragment, reply, comment))
                            ClickTracker.trackViewOnClick(v)
                        }
                        dialog.show()
                    }

                    override fun onReportOperation() {
                        // The report dialog is shown through childFragmentManager with 0L, the
                        // comment id and a fixed label.
                        ReportDialog.newInstance(0L, commentId, "回复").showAllowingStateLoss(childFragmentManager, "ReportDialog")
                    }
                }).showAllowingStateLoss(mContext)
            } else {
                ReportDialog.newInstance(0L, commentId, "回复").showAllowingStateLoss(childFragmentManager, "ReportDialog")
            }
        }
    }

    /**
     * Mirrors onReportCommentClick, keyed by the reply id instead of a comment id.
     */
    override fun onReportReplyClick(reply: Reply?) {
        //举报评论
        if (UserCenter.getInstance().checkLogin() && reply != null) {
            val replyId = reply.replyId
            if (viewModel?.hasPermission == true) {
                CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                    override fun onDeleteOperation() {
                        val dialog = CommentaryDeleteDialog.newInstance(mContext)
                        dialog.setOnConfirmListener { v ->
                            viewModel?.deleteComment(true, reply.replyId.toString(), null, NewVideoCommentFragmentReportReplyDeleteCallback(this@NewVideoCommentFragment, reply))
                            ClickTracker.trackViewOnClick(v)
                        }
                        dialog.show()
                    }

                    override fun onReportOperation() {
                        ReportDialog.newInstance(0L, replyId, "评论").showAllowingStateLoss(childFragmentManager, "ReportDialog")
                    }
                }).showAllowingStateLoss(mContext)
            } else {
                ReportDialog.newInstance(0L, replyId, "评论").showAllowingStateLoss(childFragmentManager, "ReportDialog")
            }
        }
    }

    override fun onImageClick(reply: String?) {
        viewModel?.jumpImagePagerFragment(requireContext(), reply)
    }

    /**
     * Without a login the like is dropped silently here.
     */
    override fun onLikeComment(reply: Reply?) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        viewModel?.likeComment(reply)
    }


    /**
     * Choosing the current order again does not reload.
     */
    override fun onClickOrder(order: String) {
        if (order == currentOrder) {
            return
        }
        currentOrder = order
        viewModel?.mReplyOrder = order
        this.refresh()
    }

    override fun onCommentLongClick(reply: Reply?) {
        // 管理员禁止
        if (viewModel != null && !viewModel!!.hasForbiddenPermission) {
            return
        }

        val bean = UserOperationBean()
        val user = reply?.user
        // Missing user fields fall back to 0 in the bean.
        bean.banWords = user?.banAction ?: 0
        bean.userId = user?.userId ?: 0
        bean.brandId = viewModel?.mBrandId ?: 0
        val fragment = UserOperationFragment.newInstance(bean)
        fragment.setOperationEvent(object : UserOperationEvent() {
            override fun onSuccess(bean: UserOperationBean, type: UserOperationFragment.OperationType) {
                super.onSuccess(bean, type)
                // reply is asserted non-null; the new status is 0 if the user is currently banned
                // and 1 otherwise.
                viewModel?.onBanReplyUserStatus(reply!!, if (reply.user?.isBan == true) 0 else 1)
            }
        })
        fragment.showAllowingStateLoss(mContext)
    }

    override fun onReplyLongClick(reply: Reply?, comment: Comment?) {
        // 管理员禁止
        if (viewModel != null && !viewModel!!.hasForbiddenPermission) {
            return
        }

        val bean = UserOperationBean()
        val user = comment?.user
        bean.banWords = user?.banAction ?: 0
        bean.userId = user?.userId ?: 0
        bean.brandId = viewModel?.mBrandId ?: 0
        val fragment = UserOperationFragment.newInstance(bean)
        fragment.setOperationEvent(object : UserOperationEvent() {
            override fun onSuccess(bean: UserOperationBean, type: UserOperationFragment.OperationType) {
                super.onSuccess(bean, type)
                // Same toggle as for replies, read from the comment's user; reply is asserted
                // non-null.
                viewModel?.onBanCommentUserStatus(reply!!, comment, if (comment?.user?.isBan == true) 0 else 1)
            }
        })
        fragment.showAllowingStateLoss(mContext)
    }

    companion object {

        /**
         * The view model is assigned directly to the fragment; recreated from its arguments, the
         * fragment takes it again from its parent fragment.
         */
        fun newInstance(topicId: String?, phId: String?, viewModel: NewVideoViewModel?): NewVideoCommentFragment {
            val fragment = NewVideoCommentFragment()
            val bundle = Bundle()
            bundle.putString("topicId", topicId)
            bundle.putString("phId", phId)
            // Kept only in the field, never in the bundle.
            fragment.viewModel = viewModel
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Implemented by the host: onClickClose for the close button, onJumpCallBack when the view
     * model signals a page jump.
     */
    interface VideoCommentListener {
        fun onClickClose()
        fun onJumpCallBack()
    }

}
