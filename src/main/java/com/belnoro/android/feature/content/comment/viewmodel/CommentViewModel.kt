/*
 * Backs a comment list screen. It loads a topic's replies page by page, posts text, image and
 * voice replies, and tracks likes, favorites, bans and deletions, publishing every result through
 * LiveData fields that the UI observes. A page load goes through replyModel, and
 * CommentViewModelLoadReplyListClosure merges the result into replyListLiveData, using the shared
 * page counter and replyIds set to append without duplicates. Posting gathers input via
 * InputManager, sends a parameter map, and on success onInputSuccess builds a local Reply that the
 * screen can insert at the top with postReplyUpdateList. ReplyFragment edits come back through
 * CommentViewModelJumpReplyFragmentClosure, which rewrites the same list.
 */
package com.belnoro.android.feature.content.comment.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.MediaOptions
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.model.bean.ImgBean
import com.belnoro.android.base.input.model.bean.TextBean
import com.belnoro.android.base.input.model.bean.VoiceBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.audio.model.service.AudioServiceImpl
import com.belnoro.android.feature.content.comment.ui.ReplyFragment
import com.belnoro.android.feature.content.common.model.CommonServiceImpl
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.google.gson.Gson
import java.util.Locale
import kotlin.math.max
import com.belnoro.android.support.http.bean.Result

class CommentViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Both services are cancelled together in onCleared, so no callback from them should arrive
     * after the ViewModel is gone.
     */
    private var commonService: CommonServiceImpl = AjRetrofit.getInstance().getServiceImpl(CommonServiceImpl::class.java)
    private val service = AjRetrofit.getInstance().getServiceImpl(AudioServiceImpl::class.java)

    /**
     * Set only by loadReplyList; postVoice and postImg send this value, so they post to whichever
     * topic was last loaded.
     */
    private var topicId: Long = 0
    protected var mReplyFilter: Int = 0
    /**
     * Sent as "o" on every page request; a change through setReplyOrder applies only from the next
     * loadReplyList call.
     */
    private var mReplyOrder = "desc"
    /**
     * Zero means the next response replaces the list; the load callback raises it by one after
     * each page while hasLoadAll is false.
     */
    internal var currentReplyPage: Int = 0
    var hasPermission: Boolean = false
    val postReplyLiveData: MutableLiveData<Reply> = MutableLiveData()
    val postReplySuccess:  MutableLiveData<Any> = MutableLiveData()
    val onCommentJumpPage = MutableLiveData<Boolean>()
    val replyListLiveData = MutableLiveData<List<Reply>>()
    val commentCountLiveData = MutableLiveData<Int>()
    val deleteLiveData = MutableLiveData<Boolean>()
    val postCommentSuccess = MutableLiveData<Pair<String,String>>()
    /**
     * Holds the replyId of every reply already in replyListLiveData, so addReplyList can skip a
     * reply that appears again on a later page or after a local insert.
     */
    internal val replyIds = ArrayList<Long>()

    /**
     * Carries "likeCount", parsed from the like response, and "isLike", the value that was sent.
     */
    val ldLikeTopic = MutableLiveData<HashMap<String, Int>>()

    override fun inputClick(mView: View, topicId: Long, programId: Long, replyId: Long, isCommentTimePoint: Boolean) {
        // Teenager mode and a failed login check both stop here, before any input UI is opened.
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(AppManager.getInstance().currentActivity, "青少年模式下不可用")
            return
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        // The lambda runs when input finishes; the branches are checked in order, so text wins if
        // a param map also holds an attachment, and attachments are posted only when the current
        // input type is 0.
        InputManager.getInstance().setInputType(0, isCommentTimePoint) { param ->
            val inputType = InputManager.getInstance().inputType
            if (param["content"] != null) {
                val isSelect = param["isSelect"] as Boolean?
                val playTime = param["playTime"] as Int
                val content = (param["content"] as TextBean?)!!.content
                // The time point is used only when the caller asked for one and the user selected
                // it in the input; otherwise postText sends -1.
                postText(topicId, programId, content, replyId, isCommentTimePoint && isSelect!!, playTime)
            } else if (param["contentAttach_img"] != null) {
                if (inputType == 0) {
                    postImg((param["contentAttach_img"] as ImgBean?)!!.imgUrl)
                }
            } else if (param["contentAttach_voice"] != null && inputType == 0) {
                val voiceBean = param["contentAttach_voice"] as VoiceBean?
                postVoice(voiceBean!!.voiceUrl, voiceBean.totalTime)
            }
        }
        // Queued on the view's message queue, so input starts after this method returns and the
        // callback above is already registered.
        mView.post { InputManager.getInstance().beginInput() }
    }

    override fun onCleared() {
        super.onCleared()
        commonService.cancelAll()
        service.cancelAll()
    }

    fun clickCollectTopic(context: Context?, action: Int, phId: String?, topicId: String?, topicType: String?) {
        if (UserCenter.getInstance().checkLogin()) {
            // Only non-null ids are put in the request map; "action" is always sent as a string.
            val map = hashMapOf("action" to action.toString())
            if (phId != null) {
                map["phId"] = phId
            }
            if (topicId != null) {
                map["topicId"] = topicId
            }
            if (topicType != null) {
                map["topicType"] = topicType
            }
            commonService.collect(map, object : AjCallback<Any>(){
                override fun onResponse(response: Any?) {
                    ToastUtil.showToast(context, if (action == 0) "取消收藏成功" else "收藏成功")
                    // Observers get the same action that was requested, e.g. 0 after an
                    // unfavorite.
                    collectTopicLiveData.value = action
                }

                override fun onError(code: String?, msg: String?) {
                    ToastUtil.showToast(context, if (action == 0) "取消收藏失败" else "收藏失败")
                }
            })
        }
    }

    fun likeAudio(phId: String, isLike: Int, topicType: String) {
        if (UserCenter.getInstance().checkLogin()) {
            service.likeAudio(phId, isLike, topicType, object : AjCallback<String>() {
                override fun onResponse(response: String?) {
                    super.onResponse(response)
                    // The response string is parsed as the new like total, so the UI takes the
                    // server's count instead of computing one.
                    ldLikeTopic.value = hashMapOf("likeCount" to NumberUtil.stoi(response), "isLike" to isLike)
                    ToastUtil.showToast(getApplication(), if (isLike == 1) "点赞成功" else "取消点赞成功")
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(getApplication(), if (isLike == 1) "点赞失败" else "取消点赞失败")
                }
            })
        }
    }

    /**
     * Resets paging and the duplicate set before loading, so the response is handled as a first
     * page and replaces the list.
     */
    fun refreshReplyList(topicId: Long) {
        currentReplyPage = 0
        replyIds.clear()
        loadReplyList(topicId)
    }

    fun setReplyOrder(replyOrder: String) {
        mReplyOrder = replyOrder
    }

    fun refreshReplyAfterPost(replyId: String?, param: HashMap<String, String>) {
        // Builds the new reply locally from the posted parameters instead of fetching it again;
        // the id comes from the server response.
        val reply = Reply()
        reply.replyId = NumberUtil.stol(replyId)
        reply.reply = param["c"]
        reply.postTime = TimeUtils.now2()
        reply.floor = param["floor"]
        // The clone's userName and username are overwritten with the nick, and the medal is added
        // only when one exists.
        val user = UserCenter.getInstance().user.clone()
        user.userName = user.nick
        user.username = user.nick
        if (!TextUtils.isEmpty(UserCenter.getInstance().getMedalUrl())) {
            user.medalList = arrayListOf(UserCenter.getInstance().getMedalUrl())
        }
        reply.setUser(user)
        reply.setMediaAttach(param["mediaAttach"])
        reply.setReplyAttach(param["contentAttach"])
        // A reply posted without a time point gets -1, the same value postText sends when the time
        // point is not allowed.
        if (param.containsKey("commentTimePoint")) {
            val timePoint = param["commentTimePoint"]!!
            reply.commentTimePoint = timePoint.toInt()
        } else {
            reply.commentTimePoint = -1
        }
        postReplyLiveData.value = reply
    }

    /**
     * Works on a copy of the current list, so the list observers already hold is never changed;
     * postValue also permits calls from a background thread.
     */
    fun postReplyUpdateList(reply: Reply) {
        val list = java.util.ArrayList<Reply>()
        list.add(reply)
        val list1 = java.util.ArrayList<Reply>()
        if (replyListLiveData.value != null) {
            list1.addAll(replyListLiveData.value!!)
        }
        addReplyList(list1, list, true)
        replyListLiveData.postValue(list1)
    }

    /**
     * Each reply is added only if its replyId is new, and its id is recorded. With isInsertToStart
     * every item goes to index 0, so input [a, b] ends up as b, a at the head of the list.
     */
    internal fun addReplyList(
        mReplyList: java.util.ArrayList<Reply>,
        list: java.util.ArrayList<Reply>,
        isInsertToStart: Boolean
    ) {
        for (i in list.indices) {
            val reply = list[i]
            if (reply != null && !replyIds.contains(reply.replyId)) {
                if (isInsertToStart) {
                    mReplyList.add(0, reply)
                } else {
                    mReplyList.add(reply)
                }
                replyIds.add(reply.replyId)
            }
        }
    }

    /**
     * 加载评论
     */
    @JvmOverloads
    fun loadReplyList(
        topicId: Long,
        callback: AjCallback<ArrayList<Reply>>? = CommentViewModelLoadReplyListClosure(this)
    ) {
        // A non-positive topic id is ignored, leaving topicId and the list unchanged.
        if (topicId <= 0) {
            return
        }
        this.topicId = topicId
        val map = HashMap<String, Any>()
        // Numbers are formatted with a fixed locale so they come out as plain ASCII digits
        // whatever the device locale is.
        map["t"] = String.format(Locale.SIMPLIFIED_CHINESE, "%d", topicId)
        map["c"] = String.format(Locale.SIMPLIFIED_CHINESE, "%d", 20)
        map["filter"] = mReplyFilter
        map["o"] = mReplyOrder
        // Page 0 is the first page; with page 0 returning 20 replies and "replyLeftCount" 15, the
        // callback moves currentReplyPage to 1 and the next call requests "1".
        map["page"] = String.format(Locale.SIMPLIFIED_CHINESE, "%d", max(currentReplyPage, 0))
        replyModel.getReplyList(map, callback)
    }

    fun onBanReplyUserStatus(reply: Reply, isBan: Int) {
        // The ban flag is set on the clone and onDataChange swaps it in at the original's
        // position, so observers receive a new list.
        val newReply = reply.clone()
        newReply.user.is_ban = isBan.toString()
        onDataChange(reply, newReply)
    }

    fun onBanCommentUserStatus(reply: Reply, comment: Comment?, isBan: Int) {
        // The index is looked up in the original preview and applied to the clone's preview, so
        // the two lists must be in the same order.
        val index = reply.getCommentPreview().indexOf(comment)
        val newReply = reply.clone()
        newReply.getCommentPreview()[index].user.is_ban = isBan.toString()
        onDataChange(reply, newReply)
    }

    override fun onLikeStatusChange(reply: Reply, like: Int) {
        val likeCount = reply.likeCount
        // Any value other than 1 counts as an unlike: a count of 5 becomes 6 for like 1 and 4 for
        // like 0.
        val newLikeCount = if (like == 1) likeCount + 1 else likeCount - 1
        val newReply = reply.clone()
        newReply.isLike = like
        newReply.likeCount = newLikeCount
        onDataChange(reply, newReply)
    }

    fun isLoadAll() = hasLoadAll

    private fun postVoice(contentAttach: String, totalTime: String) {
        val currentActivity = AppManager.getInstance().currentActivity
        val map = HashMap<String, String>()
        map["t"] = topicId.toString()
        // Attachment replies always send pid and parentTopicId as "0".
        map["pid"] = "0"
        map["parentTopicId"] = "0"
        val list = ArrayList<MediaOptions>()
        list.add(MediaOptions(contentAttach, totalTime))
        // The audio URL and duration go in as one MediaOptions item, serialized to JSON under
        // "mediaAttach".
        map["mediaAttach"] = Gson().toJson(MediaAttach("audio", list))
        replyModel.postReply(map, getPostReplyCallback(currentActivity, true, 0, map))
    }

    private fun postImg(contentAttach: String) {
        val currentActivity = AppManager.getInstance().currentActivity
        val map = HashMap<String, String>()
        map["t"] = topicId.toString()
        map["pid"] = "0"
        map["contentAttach"] = contentAttach
        map["parentTopicId"] = "0"
        replyModel.postReply(map, getPostReplyCallback(currentActivity, true, 1, map))
    }

    /**
     * Unlike the attachment posts, this uses the topicId and programId passed in rather than the
     * stored topicId.
     */
    override fun postText(topicId: Long, programId: Long, content: String, replyId: Long, isPermission: Boolean, time: Int) {
        val currentActivity = AppManager.getInstance().currentActivity
        val map = HashMap<String, String>()
        map["t"] = topicId.toString()
        map["pid"] = programId.toString()
        map["c"] = content
        if (isPermission) {
            map["commentTimePoint"] = time.toString()
        } else {
            map["commentTimePoint"] = "-1"
        }
        replyModel.postReply(map, getPostReplyCallback(currentActivity, false, 0, map))
    }

    fun deleteComment(isReply: Boolean?, topicId: String?, replyId: String?, commentId: String?, callback: AjCallback<String>?) {
        replyModel.deleteReplyOperation(isReply, topicId, replyId, commentId, callback)
    }

    open fun deleteCommentByMySelf(replyId: String?,callback: AjCallback<String>?) {
        replyModel.deleteCommentByMySelf(replyId,callback)
    }

    fun jumpReplyFragment(context: Context?, comment: Reply?, programId: Long, topicId: Long, isCommentTimePoint: Boolean?, needPopWhenJump: Boolean, isNeed: Boolean, isVipMedia: Boolean, listener: Listener) {
        // Both comment and isCommentTimePoint are forced non-null here; the hasPermission passed
        // on is the one from the last loaded page.
        val fragment = ReplyFragment.newInstance(comment!!, programId, topicId, hasPermission, isCommentTimePoint!!, needPopWhenJump, isNeed, isVipMedia)
        fragment.setOnDataStatusChange(CommentViewModelJumpReplyFragmentClosure(listener, this))
        NavigationStack.Builder(context).setShow(true).setFragment(fragment).push()
    }

    internal fun onDataChange(oldReply: Reply?, newReply: Reply?) {
        if (replyListLiveData.value != null) {
            // The copy is edited and then assigned, so observers compare a new list instance with
            // the old one.
            val list: MutableList<Reply?> = ArrayList(replyListLiveData.value!!)
            // Looked up with indexOf, so a reply that is no longer in the list leaves the list
            // untouched.
            val itemIndex: Int = replyListLiveData.value!!.indexOf(oldReply)
            if (itemIndex == -1) {
                return
            }
            list[itemIndex] = newReply!!
            replyListLiveData.value = list as List<Reply>?
        }
    }

    override fun onInputSuccess(id: String, param: HashMap<String, String>, text: String) {
        ToastUtil.showToast(getApplication(), "评论成功")
        // A non-positive id only signals postReplySuccess; the list is not given a local reply.
        if (NumberUtil.stol(id) <= 0) {
            postReplySuccess.value = true
            return
        }
        refreshReplyAfterPost(id, param)
        // Both parts go through StringUtils.getStringData before being published with the new id.
        postCommentSuccess.value = Pair(StringUtils.getStringData(id), StringUtils.getStringData(text))
    }

    /**
     * Implemented by the screen that opens ReplyFragment; it receives the callbacks that change
     * nothing in this ViewModel.
     */
    interface Listener {
        fun onCommentTimePoint(reply: Reply)
        fun onReplyCommentClick(comment: Comment)
    }

    /**
     * Set only after a favorite request succeeds, to the action that was sent.
     */
    val collectTopicLiveData = MutableLiveData<Int>()

}

/**
 * 回复页数据变化回调，同步到CommentViewModel
 */
class CommentViewModelJumpReplyFragmentClosure(
    private val listener: CommentViewModel.Listener,
    private val viewModel: CommentViewModel
) : ReplyFragment.OnDataStatusChangeListener {

    /**
     * Null values from the fragment are dropped; only non-null ones reach the screen listener.
     */
    override fun onReplyCommentClick(comment: Comment?) {
        comment?.let { listener.onReplyCommentClick(it) }
    }

    override fun onCommentTimePoint(reply: Reply?) {
        reply?.let { listener.onCommentTimePoint(it) }
    }

    override fun onDataStatusChang(reply: Reply?, isLike: Int) {
        // Passes the same reply as old and new, so the list is published again as a new instance
        // with the edited reply at its place.
        viewModel.onDataChange(reply, reply)
    }

    override fun onDeleteReply(isReply: Boolean, reply: Reply?, comment: Comment?) {
        // For a deleted sub-comment, the parent reply stays at index i while its preview loses the
        // entry whose replyId matches the comment's and its commentCount drops by one.
        if (!isReply) {
            val list = ArrayList(viewModel.replyListLiveData.value)
            val i = list.indexOf(reply)
            list.removeAt(i)

            val commentPreview = ArrayList(reply!!.commentPreview)
            for (j in 0 until reply.commentPreview.size) {
                val replyId = reply.commentPreview[j].replyId
                if (replyId == comment!!.replyId) {
                    commentPreview.removeAt(j)
                    reply.commentCount = reply.commentCount - 1
                    break
                }
            }
            reply.commentPreview = commentPreview
            list.add(i, reply)
            // deleteLiveData is set before the list, so its observers run before the list
            // observers.
            viewModel.deleteLiveData.value = true
            viewModel.replyListLiveData.value = list
        } else {
            // A top-level reply deletion lowers the total count, never below zero, and then
            // removes the reply itself.
            val i = viewModel.commentCountLiveData.value!!
            if (i > 0) {
                viewModel.commentCountLiveData.value = (viewModel.commentCountLiveData.value!! - 1)
            }
            (viewModel.replyListLiveData.value!! as MutableList<Reply?>).remove(reply)
            // Assigning the list to itself triggers observers after the reply has been removed
            // from it.
            viewModel.replyListLiveData.value = viewModel.replyListLiveData.value
        }
    }

    override fun onJumpPage() {
        super.onJumpPage()
        // Lets the comment screen know that the reply page has navigated away.
        viewModel.onCommentJumpPage.value = true
    }

}

/**
 * 回复列表
 */
class CommentViewModelLoadReplyListClosure(private val viewModel: CommentViewModel) : AjCallback<ArrayList<Reply>>() {
    override fun onResponse(result: Result<ArrayList<Reply>>?) {
        super.onResponse(result)
        // Each meta value is read only when present; a missing key keeps the previous count and
        // permission.
        if (result!!.meta["replyCount"] != null) {
            viewModel.commentCountLiveData.value = NumberUtil.stoi(result.meta["replyCount"].toString())
        }
        if (result.meta["hasPermission"] != null) {
            // Permission is true only when the meta value's string form is exactly "1.0"; a value
            // that prints as "1" leaves it false.
            viewModel.hasPermission = StringUtils.equals(result.meta["hasPermission"].toString(), "1.0")
        }
        var replyLeftCount: String? = null
        if (result.meta["replyLeftCount"] != null) {
            replyLeftCount = result.meta["replyLeftCount"].toString()
        }
        val list = result.data
        // All replies count as loaded once "replyLeftCount" parses to 0, and from then on the page
        // counter stays where it is.
        viewModel.hasLoadAll = NumberUtil.stof(replyLeftCount) == 0f
        val replyList1 = ArrayList<Reply>()
        // On the first page the old list and the duplicate set are dropped, so the response
        // becomes the whole list; on later pages new replies are added after the existing ones.
        val first = viewModel.currentReplyPage == 0
        if (viewModel.replyListLiveData.value != null && !first) {
            replyList1.addAll(viewModel.replyListLiveData.value!!)
        }
        if (first) {
            viewModel.replyIds.clear()
        }
        viewModel.addReplyList(replyList1, list!!, false)
        viewModel.replyListLiveData.value = replyList1
        // The page counter moves only while more replies remain, so a later call asks for the next
        // page.
        if (!viewModel.hasLoadAll) {
            viewModel.currentReplyPage = viewModel.currentReplyPage + 1
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
    }

}
