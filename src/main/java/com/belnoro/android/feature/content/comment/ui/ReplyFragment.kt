/*
 * Shows one reply with its nested comments in a sheet that slides up from the bottom, and loads
 * the comments through ReplyViewModel. newInstance packs the arguments into a Bundle, onCreate
 * reads them back into fields, and onCreateView builds the binding, the LiveData observers and the
 * list adapter. The entry animation's end listener makes the first getCommentList request; later
 * pages come from the pull listener's onLoadMore. Each comments emission rebuilds the shown rows
 * and the shared commentList, which the delete callbacks later edit in place and push back to the
 * binding. Exit goes through pop(), which slides the view down before popFragment runs.
 */
package com.belnoro.android.feature.content.comment.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BaseReplyBean
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.ReplyHeaderBean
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
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.widget.recycler.AbsPullListener
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.comment.OnCommentListener
import com.belnoro.android.feature.content.comment.adapter.ReplyAdapter
import com.belnoro.android.feature.content.comment.adapter.ReplyAdapterDelegate
import com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel
import com.belnoro.android.feature.content.databinding.FragmentReplyBinding
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.animation.Animator
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result

class ReplyFragment : BaseFragment2(), OnCommentListener, IPageInfo {


    /**
     * Host callback for data and navigation changes; while it is null, every forwarded event is
     * silently dropped by the safe calls.
     */
    var listener: OnDataStatusChangeListener? = null

    /**
     * Scoped to this fragment and created on first access, which is the isCommentPoint assignment
     * in onCreateView.
     */
    val viewModel: ReplyViewModel by lazy {
        ViewModelProvider(this)[ReplyViewModel::class.java]
    }
    /**
     * Assigned in onCreateView; the observers, the event handler and the delete callbacks all
     * reach the view through it, so they rely on the view having been created.
     */
    lateinit var viewDataBinding: FragmentReplyBinding

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    /**
     * The reply shown in the header row; its replyId keys every comment-list request, with 0 used
     * when it is null.
     */
    internal var reply: Reply? = null

    fun getReply(): Reply? {
        return reply
    }

    fun setReply(reply: Reply?) {
        this.reply = reply
    }

    /**
     * Defaults to 0 when the arguments omit it; it is passed to ReportDialog and bound to the
     * layout.
     */
    internal var programId : Long = 0

    fun getProgramId(): Long {
        return programId
    }

    fun setProgramId(programId: Long) {
        this.programId = programId
    }

    internal var isVipMedia : Boolean = false

    fun isVipMedia(): Boolean {
        return isVipMedia
    }

    fun setVipMedia(vipMedia: Boolean) {
        isVipMedia = vipMedia
    }
    /**
     * Defaults to 0; it is used for the brand lookup, for reply deletion and by the binding.
     */
    internal var topicId : Long = 0

    fun getTopicId(): Long {
        return topicId
    }

    fun setTopicId(topicId: Long) {
        this.topicId = topicId
    }

    /**
     * Holds the header row plus the loaded comments, without the title row, and is cleared and
     * refilled on each comments emission; the comment-delete callback edits it directly.
     */
    internal val commentList:  MutableList<BaseReplyBean> = ArrayList()

    fun getCommentList(): List<BaseReplyBean> {
        return commentList
    }

    /**
     * When true, the report actions open a dialog that also offers deletion; otherwise they go
     * straight to reporting.
     */
    private var hasPermission = false

    fun getHasPermission(): Boolean {
        return hasPermission
    }

    fun setHasPermission(hasPermission: Boolean) {
        this.hasPermission = hasPermission
    }
    private var isCommentTimePoint = false

    fun isCommentTimePoint(): Boolean {
        return isCommentTimePoint
    }

    fun setCommentTimePoint(commentTimePoint: Boolean) {
        isCommentTimePoint = commentTimePoint
    }

    private var needPopWhenJump = false

    fun getNeedPopWhenJump(): Boolean {
        return needPopWhenJump
    }

    fun setNeedPopWhenJump(needPopWhenJump: Boolean) {
        this.needPopWhenJump = needPopWhenJump
    }

    /**
     * When true, initRecy applies the DarkModeManager skin colours, and the flag is also handed to
     * the adapter together with this listener.
     */
    private var isNeed = false

    fun isNeed(): Boolean {
        return isNeed
    }

    fun setNeed(need: Boolean) {
        isNeed = need
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // COMMENT must be present in the arguments, because the non-null cast fails on a
            // missing value.
            setReply(bundle.getSerializable(COMMENT) as Reply)
            setProgramId(bundle.getLong(PROGRAM_ID,0L))
            setTopicId(bundle.getLong(TOPIC_ID,0L))
            setHasPermission(bundle.getBoolean(HASPERMISSION, false))
            setCommentTimePoint(bundle.getBoolean(ISCOMMENTTIMEPOINT, false))
            setNeedPopWhenJump(bundle.getBoolean(NEEDPOPWHENJUMP, false))
            setNeed(bundle.getBoolean(ISNEED,false))
            setVipMedia(bundle.getBoolean(ISVIPMEDIA,false))
        }
        // Registering here and unregistering in onDestroy ties the subscription to the whole
        // fragment lifetime, not just to the view.
        EventBus.getDefault().register(this)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reply, container, false)
        // Set before the observers and the adapter are built, so the ViewModel knows its mode
        // before any load starts.
        viewModel.isCommentPoint = isCommentTimePoint
        obtainViewModel()
        initRecy()
        //状态栏
        (viewDataBinding.vTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)

        viewDataBinding.setFragment(this)
        viewDataBinding.viewModel = this.viewModel
        viewDataBinding.topicId = topicId
        viewDataBinding.progamId = programId
        // Starts at 0 and is replaced by the header reply's id once the first comments emission
        // arrives.
        viewDataBinding.replyId = 0L
        return viewDataBinding.root
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // post waits until layout so view.height is measured; for a height of 1200px, translationY
        // runs from 1200 to 0, sliding the sheet up from below.
        view.post {
            anim(false, view, view.height.toFloat(), 0f)
        }
    }

    /**
     * Consuming the back press keeps the host from popping at once; removal happens only after
     * pop()'s exit animation ends.
     */
    override fun onBackPressed(): Boolean {
        pop()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        // Only events of type 6 cause a full adapter redraw; every other type is ignored.
        if (myEventBean.type == 6) {
            viewDataBinding.replyRecy.recyclerView?.adapter?.notifyDataSetChanged()
        }
    }


    //初始化recyclerView
    private fun initRecy() {
        // The skin colours are applied only when isNeed is set; otherwise the layout keeps its own
        // colours.
        if (isNeed) {
            viewDataBinding.fragmentReplyBg.setBackgroundColor(
                DarkModeManager.getInstance().currentSkin.backgroundColor
            )

            viewDataBinding.tvTitle.setTextColor(
                DarkModeManager.getInstance().currentSkin.darkTextColor
            )

            viewDataBinding.layoutInput.lineView.setBackgroundColor(
                DarkModeManager.getInstance().currentSkin.lineColor
            )

            viewDataBinding.layoutInput.commentInputBg.setBackgroundResource(
                DarkModeManager.getInstance().currentSkin.commentaryInputBgResId
            )

            viewDataBinding.layoutInput.commentInputBg.setTextColor(
                DarkModeManager.getInstance().currentSkin.commentaryInputPlaceholderColor
            )
        }
        //取消动画
        (viewDataBinding.replyRecy.recyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // Pull-to-refresh is off and load-more is on; hasLoadedAllItems reads isLoadAll so the
        // list stops asking once the ViewModel reports everything loaded.
        viewDataBinding.replyRecy.layoutManager = LinearLayoutManager(context)
        val replyAdapter = ReplyAdapter(ReplyAdapterDelegate(),context, viewModel, reply)
        replyAdapter.setOnCommentListener(this, isNeed)
        viewDataBinding.replyRecy.setAdapter(replyAdapter)
        viewDataBinding.replyRecy.setPullRefreshEnable(false)
        viewDataBinding.replyRecy.isLoadMoreEnabled(true)
        viewDataBinding.replyRecy.registerPullListener(object : AbsPullListener() {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                // Asks for the next page for the current reply, or for id 0 if there is none.
                viewModel.getCommentList(reply?.replyId ?: 0)
            }

            override fun onEnter() {
            }

            override fun hasLoadedAllItems(): Boolean {
                return viewModel.isLoadAll
            }
        })
    }

    //获取数据源
    private fun obtainViewModel() {
        // The observers use viewLifecycleOwner so they detach when the view is destroyed; a
        // non-null reply and its like status are forwarded to the host.
        viewModel.replyLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                listener?.onDataStatusChang(it, it.isLike)
            }
        }
        // Each successful post emits a pair whose two parts are passed to trackReply.
        viewModel.postReplySuccess.observe(viewLifecycleOwner) {
            trackReply(it.first, it.second)
        }
        viewModel.comments.observe(viewLifecycleOwner){
            //添加2条信息
            val datas: MutableList<BaseReplyBean> = ArrayList()
            // The header row always comes first, built from complexComment.resetReply(), and its
            // id becomes the binding's replyId.
            val header = ReplyHeaderBean()
            header.reply = viewModel.complexComment.resetReply()
            datas.add(header)
            viewDataBinding.replyId = header.reply.replyId
            val title = ReplyTitleBean()
            // The count is 0 for a null or empty list; with 5 comments the title shows 5.
            var size = 0
            if (ListUtil.exist(it)) {
                size = it!!.size
            }
            title.title = "全部回复（" + size + "条）"
            title.isHideOrder = true
            datas.add(title)
            // commentList gets the header but not the title, so its indexes differ from datas by
            // the title row.
            commentList.clear()
            commentList.add(header)

            //评论内容
            if (ListUtil.exist(it)) {
                datas.addAll(it!!)
                commentList.addAll(it!!)
                // A type-4 row is added only after a non-empty page when isLoadAll is true; an
                // empty result instead gets a single type-3 row.
                if (viewModel.isLoadAll) {
                    datas.add(BaseReplyBean(4))
                }
            } else {
                datas.add(BaseReplyBean(3))
            }
            viewDataBinding.setData(datas)
            viewDataBinding.replyRecy.setStatusComplete()
            // isInput starts true, so only the first emission auto-clicks the input after 100ms,
            // and this is skipped in teenager mode.
            if (isInput) {
                isInput = false
                if (!AppConfig.get().isTeenager) {
                    viewDataBinding.root.postDelayed(
                        { viewDataBinding.layoutInput.layoutInput.performClick() },
                        100
                    )
                }
            }
        }
        // ldLikeComment may be null, in which case no like tracking is observed; otherwise the
        // triple's third value goes to trackLikeComment.
        viewModel.ldLikeComment?.observe(viewLifecycleOwner) {
            trackLikeComment(it.third)
        }
        // Fetches the brand for topicId; the result is read later as mBrandId by the long-click
        // operation dialogs.
        viewModel.getBrandId(topicId)
    }

    //评论时间轴
    override fun onCommentTimePoint(reply: Reply?) {
        listener?.onCommentTimePoint(reply)
    }

    override fun onReplyCommentClick(comment: Comment?) {
        listener?.onReplyCommentClick(comment)
    }

    override fun onUserClick(userId: Long) {
        // With needPopWhenJump set, the sheet is popped right away, without the exit animation,
        // before the host is told and the user page opens.
        if (needPopWhenJump) {
            popFragment()
        }
        listener?.onJumpPage()
        viewModel.jumpUser(context, userId)
    }
    override fun onAudioClick(mReply: Reply?) {
        viewModel.clickAudio(mReply)
    }
    override fun onAudioClick(mReply: Reply?, comment: Comment?, mIsReplyView: Boolean) {
        viewModel.clickAudio(mReply, comment, mIsReplyView)
    }
    /**
     * Needs a login and a non-null comment. Deletion passes false, no topic id and the reply id as
     * a string, which is the text "null" when reply is null under Kotlin's nullable toString.
     */
    override fun onReportCommentClick(reply: Reply?, comment: Comment?) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        comment ?:return
        val commentId = comment.commentId
        if (hasPermission) {
            CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                override fun onDeleteOperation() {
                    val dialog = CommentaryDeleteDialog.newInstance(mContext)
                    dialog.setOnConfirmListener { view ->
                        viewModel.deleteComment(false, null,reply?.replyId.toString(),comment.commentId.toString(),
                            ReplyFragmentReportCommentDeleteCallback(this@ReplyFragment,comment,reply)  )
                        ClickTracker.trackViewOnClick(view)
                    }
                    dialog.show()
                }
                override fun onReportOperation() {
                    ReportDialog.newInstance(programId, commentId, "回复")
                        .showAllowingStateLoss(childFragmentManager, "ReportDialog")
                }
            }).showAllowingStateLoss(mContext)

        } else {
            ReportDialog.newInstance(programId, commentId, "回复")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }
    /**
     * Same flow as for comments, but deletion passes true with topicId and no comment id, and a
     * successful delete closes the sheet.
     */
    override fun onReportReplyClick(reply: Reply?) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        reply ?:return
        val replyId = reply.replyId
        if (hasPermission) {
            CommentaryModuleDialog.newInstance(object : CommentaryModuleDialog.CommentaryListener {
                override fun onDeleteOperation() {
                    val dialog = CommentaryDeleteDialog.newInstance(mContext)
                    dialog.setOnConfirmListener { view ->
                        viewModel.deleteComment(true, topicId.toString(), reply.replyId.toString(), null, ReplyFragmentReportReplyDeleteCallback(this@ReplyFragment,reply))
                        ClickTracker.trackViewOnClick(view)
                    }
                    dialog.show()
                }
                override fun onReportOperation() {
                    ReportDialog.newInstance(programId, replyId, "评论")
                        .showAllowingStateLoss(childFragmentManager, "ReportDialog")
                }
            }).showAllowingStateLoss(mContext)
        } else {
            ReportDialog.newInstance(programId, replyId, "评论")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }
    /**
     * Liking is blocked without a login; checkLogin is assumed to handle the prompt.
     */
    override fun onLikeComment(reply: Reply?) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        viewModel.likeComment(reply)
    }

    /**
     * Runs only when the ViewModel grants forbidden permission; the dialog is prefilled with the
     * reply author's ban state, user id and brand, with 0 for missing values.
     */
    override fun onCommentLongClick(reply: Reply?) {
        if (!viewModel.isHasForbiddenPermission) {
            return
        }
        val userOperationBean = UserOperationBean()
        userOperationBean.banWords = reply?.user?.banAction ?: 0
        userOperationBean.userId = reply?.user?.userId ?: 0
        userOperationBean.brandId = viewModel.mBrandId
        val dialog = UserOperationFragment.newInstance(userOperationBean)
        dialog.setOperationEvent(object : UserOperationEvent() {

            override fun onSuccess(
                bean: UserOperationBean,
                type: UserOperationFragment.OperationType
            ) {
                super.onSuccess(bean, type)
                // Flips the stored status: a banned author (isBan true) is sent 0, and any other
                // author, including a null user, is sent 1.
                viewModel.onBanReplyUserStatus(reply, if (reply?.user?.isBan == true) 0 else 1)
            }
        })
        dialog.showAllowingStateLoss(mContext)
    }

    /**
     * Mirrors onCommentLongClick, but the data comes from the comment's author and the status is
     * updated through onBanCommentUserStatus.
     */
    override fun onReplyLongClick(reply: Reply?, comment: Comment?) {
        if (!viewModel.isHasForbiddenPermission) {
            return
        }
        val userOperationBean = UserOperationBean()
        userOperationBean.banWords = comment?.user?.banAction ?: 0
        userOperationBean.userId = comment?.user?.userId ?: 0
        userOperationBean.brandId = viewModel.mBrandId
        val dialog = UserOperationFragment.newInstance(userOperationBean)
        dialog.setOperationEvent(object : UserOperationEvent() {
            override fun onSuccess(bean: UserOperationBean, type: UserOperationFragment.OperationType) {
                super.onSuccess(bean, type)
                viewModel.onBanCommentUserStatus(comment, if (comment?.user?.isBan == true) 0 else 1)
            }
        })
        dialog.showAllowingStateLoss(mContext)
    }

    fun pop() {

        // Slides the root from 0 down to its full height; the exit listener then hides it and pops
        // the fragment.
        anim(true, viewDataBinding.root, 0f, viewDataBinding.root.height.toFloat())

    }
    /**
     * Holds the most recent animator; each anim() call replaces it.
     */
    private var objectAnimator: ObjectAnimator? = null

    /**
     * True until the first comments emission has auto-opened the input.
     */
    private var isInput = true

    fun setOnDataStatusChange(listener: OnDataStatusChangeListener?) {
        this.listener = listener
    }

    /**
     * Implementers must provide onDataStatusChang and onDeleteReply; the other three default to
     * no-ops.
     */
    interface OnDataStatusChangeListener {
        fun onDataStatusChang(reply: Reply?, statue: Int)
        fun onDeleteReply(isReply: Boolean, reply: Reply?, comment: Comment?)
        fun onJumpPage() {}
        fun onReplyCommentClick(comment: Comment?) {}
        fun onCommentTimePoint(reply: Reply?) {}
    }


    /**
     * @param view 弹起窗口view
     * @param from 动画起始位置, px
     * @param to 动画结束位置, px
     */
    fun anim(isExit: Boolean, view: View, from: Float, to: Float) {
        // Animates translationY with deceleration; the listener decides what happens at start and
        // end based on isExit.
        objectAnimator = ObjectAnimator.ofFloat(view, "translationY", from, to)
        objectAnimator?.interpolator = DecelerateInterpolator()
        objectAnimator?.addListener(ReplyFragmentAnimClosure(isExit, view,this))
        objectAnimator?.start()
    }


    /**
     * These keys are shared by newInstance and onCreate, so renaming one side breaks the argument
     * hand-off.
     */
    companion object {
        const val COMMENT = "comment"
        const val TOPIC_ID = "topicId"
        const val PROGRAM_ID = "programId"
        const val HASPERMISSION = "HASPERMISSION"
        const val ISCOMMENTTIMEPOINT = "isCommentTimePoint"
        const val NEEDPOPWHENJUMP = "needPopWhenJump"
        const val ISNEED = "isNeed"
        const val ISVIPMEDIA = "isVipMedia"




        /**
         * 创建实例
         */
        @JvmStatic
        fun newInstance(comment: Reply, programId: Long, topicId: Long, hasPermission: Boolean = false,
                        isCommentTimePoint: Boolean, needPopWhenJump: Boolean, isNeed: Boolean, isVipMedia: Boolean): ReplyFragment {
            // Writes every value under the same keys onCreate reads; hasPermission has a default,
            // but the parameters after it do not, so positional callers still pass it.
            val bundle = Bundle()
            val fragment = ReplyFragment()
            bundle.putSerializable(COMMENT, comment)
            bundle.putLong(PROGRAM_ID, programId)
            bundle.putLong(TOPIC_ID, topicId)
            bundle.putBoolean(HASPERMISSION,hasPermission)
            bundle.putBoolean(ISCOMMENTTIMEPOINT,isCommentTimePoint)
            bundle.putBoolean(NEEDPOPWHENJUMP,needPopWhenJump)
            bundle.putBoolean(ISNEED,isNeed)
            bundle.putBoolean(ISVIPMEDIA,isVipMedia)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/**
 * Entry animation: makes the view visible at start and loads the first comment page at end, so no
 * request is made before the sheet has slid in. Exit animation: hides the view and pops the
 * fragment at end. Cancel and repeat do nothing.
 */
class ReplyFragmentAnimClosure internal constructor(
    private val isExit: Boolean,
    private val view: View,
    private val fragment: ReplyFragment
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        if (!isExit){
            view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (isExit){
            view.visibility = View.INVISIBLE
            fragment.popFragment()
        }else{
            // Uses the fragment's reply id, or 0 if the reply is null, the same fallback as
            // onLoadMore.
            fragment.viewModel.getCommentList(fragment.reply?.replyId?:0L)
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}

/**
 * Handles a comment deletion by editing commentList in place and rebinding it, instead of
 * reloading from the server.
 */
class ReplyFragmentReportCommentDeleteCallback internal constructor(
    private val fragment: ReplyFragment,
    private val comment: Comment,
    private val reply: Reply?
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        // The deleted comment is removed and any trailing type-4 row is dropped before the end row
        // is chosen again.
        fragment.commentList.remove(comment)

        if (fragment.commentList.isNotEmpty()) {
            val lastItem = fragment.commentList.last()
            if (lastItem.type == 4){
                fragment.commentList.removeLast()
            }
        }

        // Size 1 means only the header is left, so a type-3 row is added; for example, deleting
        // the single comment of header plus one comment ends with header plus a type-3 row.
        // Otherwise a type-4 row is added when all pages are loaded.
        if (fragment.commentList.size == 1){
            fragment.commentList.add(BaseReplyBean(3))
        }else if (fragment.viewModel.isLoadAll()){
            fragment.commentList.add(BaseReplyBean( 4))
        }

        // Rebinds the edited list, completes the list status, and tells the host a comment, not a
        // reply, was removed.
        fragment.viewDataBinding.setData(fragment.commentList)
        fragment.viewDataBinding.replyRecy.setStatusComplete()
        fragment.listener?.onDeleteReply(false, reply, comment)
    }

    /**
     * On failure only a toast is shown; commentList and the view are left unchanged.
     */
    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }
}

/**
 * Handles deletion of the reply itself: the host is told with isReply true and the sheet is popped
 * directly, skipping the exit animation.
 */
class ReplyFragmentReportReplyDeleteCallback internal constructor(
    private val fragment: ReplyFragment,
    private val reply: Reply
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>) {
        super.onResponse(result)
        ToastUtil.showToast(fragment.mContext, "删除成功")
        fragment.listener?.onDeleteReply(true, reply, null)
        fragment.popFragment()
    }

    /**
     * On failure only a toast is shown and the sheet stays open.
     */
    override fun onError(code: String, msg: String) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, "删除失败")
    }
}
