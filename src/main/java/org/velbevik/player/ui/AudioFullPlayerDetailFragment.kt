/*
 * Shows a full-screen player detail page: a header for the playing program followed by its
 * replies, or an empty or error row, all kept as typed rows in adapterData and handed to the
 * adapter. Media-manager callbacks and becoming visible trigger a reply-list request, and a
 * counter makes sure that only the newest response fills the list. Posting, liking and deleting go
 * through AudioDetailHelper, PlayerModel and the delete callback class, and each one patches the
 * existing rows in place rather than reloading. Composing text, image or voice input runs through
 * InputManager and comes back in onInputSuccess.
 */
package org.velbevik.player.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.ComplexComment
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Reply
import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.model.bean.ImgBean
import com.belnoro.android.base.input.model.bean.TextBean
import com.belnoro.android.base.input.model.bean.VoiceBean
import com.belnoro.android.base.input.ui.InputFragment
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.content.comment.ui.view.DeleteCommentDialog
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.HashMap

import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.content.presenter.AudioDetailHelper
import org.velbevik.content.ui.listener.OnCommentDataListener
import org.velbevik.content.ui.listener.OnReplyDataListener
import org.velbevik.player.listener.AudioViewListener
import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.PlayerDetailReplyList
import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.adapter.AudioFullPlayerDetailAdapter
import org.velbevik.player.ui.view.AudioFullPlayerDetailView
import org.velbevik.player.ui.view.FullPlayerDetailView
import org.velbevik.topic.ui.ParentTopicFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Row types in adapterData are 0 reply, 1 header, 2 comment title, 3 empty marker and 4 error. In
 * a filled list the header comes first, then either a title followed by reply rows or a single
 * empty marker.
 */
class AudioFullPlayerDetailFragment : BaseFragment2(), FullPlayerDetailView.ViewListener,
    InputFragment.Callback {

    /**
     * Created in onCreateView. Network callbacks, posted runnables and the delete callback all use
     * it, so they assume the view has been created.
     */
    lateinit var detailView: AudioFullPlayerDetailView

    /**
     * Public so the delete callback can remove rows from it. It is cleared and rebuilt on each
     * successful list response.
     */
    val adapterData = ArrayList<PlayerDetailBean>()
    private val mModel = PlayerModel()
    private val userModel = UserModel()

    /**
     * Last successful reply-list response, read by setData to build the rows.
     */
    private var detail: PlayerDetailReplyList? = null
    /**
     * Request counter: each list request takes the next value, and a response whose captured value
     * no longer matches is dropped. Example: request 1 is sent, then request 2; when the response
     * for 1 arrives, 1 != 2, so it is ignored.
     */
    private var replyListRequest = 0
    var adapter: AudioFullPlayerDetailAdapter? = null
    var emptyBarText: String? = null
    private var commonBarText: String? = null
    /**
     * Target of a reply-to-reply, recorded by onClickReply and read by onInputSuccess when the
     * input type is not 0.
     */
    private var commentReplyId: Long = 0
    private var detailHelper: AudioDetailHelper? = null
    private var mediaItem: PlayListItem? = null
    /**
     * Set from isClickComment when a type-6 event arrives; onSupportVisible consumes it and
     * reopens the comment input.
     */
    private var needShowInput = false

    override fun didPlayListChanged(mediaContext: MediaContext) {

        // Only PlayListItem entries trigger a refresh. The adapter is cleared and the helper is
        // pointed at the new topic before the list and brand id are fetched again.
        mediaContext?.getCurrentMediaInfo()?.let { item ->
            if (item is PlayListItem) {

                adapter?.clear()
                detailHelper?.setTopicId(item.topicId)
                mediaItem = item
                getDetailData()
                getBrandId()
            }
        }


    }

    private fun getDetailData() {
        getPlayDetailReplyList()
    }

    /**
     * Sends the current topicId, or 0 when there is no item, and passes the returned string,
     * converted to a long, to the helper as the brand id.
     */
    private fun getBrandId() {
        val param = HashMap<String, Any>()
        param["topicId"] = mediaItem?.topicId ?: 0L
        userModel.getBrandId(param, object : AjCallback<String>() {
            override fun onResponse(entity: String?) {
                super.onResponse(entity)
                detailHelper?.setBrandId(NumberUtil.stringToLong(entity))
            }
        })
    }

    /**
     * Set when the comment button is tapped, even if the tap then stops at the login check. A
     * later type-6 event turns it into needShowInput.
     */
    private var isClickComment = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = AudioFullPlayerDetailAdapter(mContext, this)


        // Read before initHelper so the helper is created with this item's topicId, or 0 when
        // there is none.
        mediaItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)

        emptyBarText = resources.getString(R.string.player_bar_empty_text)
        commonBarText = resources.getString(R.string.player_bar_text)
        EventBus.getDefault().register(this)
        initHelper()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        detailView = AudioFullPlayerDetailView(requireContext())
        detailView.setListener(this)
        detailView.setAdapter(adapter)
        return detailView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When rows already exist, the fragment does not register with MediaManager again.
        if (adapterData.isNotEmpty()) {
            return
        }

        MediaManager.sharedInstance().addListener(this)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)

        if (isVisible) {
            getDetailData()
            getBrandId()
        }

        // The 100 ms delay lets the page settle before the comment input opens again. The flag is
        // cleared at once so this runs only once per event.
        if (needShowInput) {
            detailView.postDelayed({
                onClickComment()
            }, 100)
            needShowInput = false
        }

    }


    // 播放状态为 4102 或 4096 时刷新列表
    override fun didStatusChanged(mediaContext: MediaContext) {
        // Only a state that is present and equal to one of the two values reloads. Any other
        // status change leaves the list as it is.
        mediaContext.mediaStatus?.state?.let {
            if (it.toInt() == 4102 || it.toInt() == 4096) {
                didPlayListChanged(mediaContext)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending requests and unregisters from both the media manager and EventBus, so
        // callbacks stop reaching a destroyed fragment.
        mModel.cancelAll()
        userModel.cancelAll()
        MediaManager.sharedInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Type 6 refreshes the rows and carries a pending comment tap over to the next visibility
        // change.
        if (event.type == 6) {
            adapter?.notifyDataSetChanged()
            needShowInput = isClickComment
            isClickComment = false
        }
    }


    private fun getPlayDetailReplyList() {
        val request = ++replyListRequest
        // Returns with no request when nothing is playing or when the chosen id is 0. The counter
        // has still been incremented, so any response already in flight becomes stale.
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext) ?: return

        // Paid albums use originAlbumPhId and send isUsedPaid = 1. Other items use getPhId() and
        // send 0.
        val isUsedPaid = if (item.isPaidAlbum()) 1 else 0
        val phId = if (item.isPaidAlbum()) item.originAlbumPhId else item.getPhId()
        if (phId == 0L) {
            return
        }
        val topicType = item.type
        mModel.getFullScreenReplyList(phId, topicType, item.programId, isUsedPaid, object : AjCallback<PlayerDetailReplyList>() {

            override fun onResponse(t: PlayerDetailReplyList?) {
                if (t == null || request != replyListRequest) return

                //  把数据给到  播放内容
                BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)?.let {
                    it.topicType = NumberUtil.stringToInt(t.topicType)
                }

                detail = t
                // 先清空 数据
                adapterData.clear()
                // Rows are cleared before setData appends to them. Without this, header and
                // replies would pile up on every refresh.
                detailView.scrollToTop()

                setData()
            }

            override fun onError(code: String?, msg: String?) {
                if (request != replyListRequest) return
                // Replaces all rows with a single error row.
                adapterData.clear()

                val headData = PlayerDetailBean()
                headData.type = 4 // 错误
                adapterData.add(headData)

                adapter?.setData(adapterData)

            }


        })
    }


    /**
     * Appends to adapterData, which the caller has already cleared. Example: three replies give a
     * header, a title with replyNumber 3, and three type-0 rows, with only the third marked as the
     * last one.
     */
    private fun setData() {

        val headData = PlayerDetailBean()
        headData.type = 1 // 头部
        headData.audioImg = detail?.audioImg
        headData.programName = detail?.programName
        headData.publisher = detail?.publisher
        headData.setpName(detail?.pname)
        headData.producer = detail?.getProducer()
        headData.programIntro = detail?.programIntro
        adapterData.add(headData)


        val replyList = detail?.replyList

        // Both null and empty lists show the empty bar text and an empty marker in place of a
        // title.
        if (replyList.isNullOrEmpty()) { // 没有评论


            detailView.setBottomBarTxt(emptyBarText ?: "")

            val nullData = PlayerDetailBean()
            nullData.type = 3 // 空列表
            adapterData.add(nullData)
        } else {
            detailView.setBottomBarTxt(commonBarText ?: "")

            val commentTitle = PlayerDetailBean()
            commentTitle.type = 2 // 评论标题
            commentTitle.replyNumber = replyList.size
            adapterData.add(commentTitle)

            // Null entries are skipped, but replyNumber above still counts them.
            replyList.filterNotNull().forEach { it ->
                val item = PlayerDetailBean()
                item.type = 0 // 评论
                item.reply = it

                // Compared against the final element of the unfiltered list, so when that element
                // is null no row gets the last-reply flag.
                val lastReply = detail?.replyList?.last()
                item.setLastReply(lastReply == it)
                adapterData.add(item)
            }
        }

        adapter?.setData(adapterData)
    }


    /**
     * Wires the helper's callbacks back to this fragment. Each callback edits the first matching
     * reply row in place and then refreshes the whole adapter.
     */
    private fun initHelper() {
        detailHelper = AudioDetailHelper(mContext, mediaItem?.topicId ?: 0)
        detailHelper?.setCommentDataListener(object : OnCommentDataListener() {
            /**
             * 发送评论  仅仅修改数据  评论楼层
             */
            override fun onPostComment(complexComment: ComplexComment) {
                // Matches on replyId among reply rows only. It updates only the preview and count,
                // not the reply order.
                adapter?.datas?.firstOrNull {
                    it?.type == 0 && it.reply?.replyId == complexComment.replyId
                }?.apply {
                    reply?.commentPreview = complexComment.commentPreview
                    reply?.commentCount = complexComment.commentCount
                }
                adapter?.notifyDataSetChanged()
            }
        })

        detailHelper?.setReplyDataListener(object : OnReplyDataListener() {
            override fun onLikeReply(replyId: Long, likeCount: Int, isLike: Int) {

                // When no row matches, nothing is changed, but the adapter is still notified.
                adapter?.datas?.firstOrNull {income ->
                     income?.type == 0 && income.reply?.replyId == replyId
                }?.apply {
                    reply?.setIsLike(isLike)
                    reply?.setLikeCount(likeCount)
                }
                adapter?.notifyDataSetChanged()
            }

            override fun onPostAudioReply(topicReplyId: TopicReplyId?, param: HashMap<String, String>?) {
                // The non-null assertion means a null parameter map throws here.
                refreshReplyAfterPost(topicReplyId, param!!)
            }
        })
    }


    /**
     * Builds a reply locally from the posted parameters and the current user, so it can be shown
     * without fetching the list again. Keys used: c, floor, mediaAttach and contentAttach.
     */
    fun refreshReplyAfterPost(topicReplyId: TopicReplyId?, param: HashMap<String, String>) {
        // 只做数据修改 不再重新请求列表
        // 如果返回的数据没有头像等数据 直接默认
        val reply = Reply()
        reply.replyId = NumberUtil.stringToLong(topicReplyId?.replyId)
        reply.reply = param["c"]

        // Post time is taken on the device rather than from the server.
        reply.postTime = TimeUtils.now2()

        reply.floor = param["floor"]

        // Copies the logged-in user and fills both name fields with the nickname, so the row shows
        // a name even without server data.
        val userDetail = UserCenter.getInstance().user.clone()
        userDetail.userName = userDetail.nick
        userDetail.username = userDetail.nick
        reply.user = userDetail

        reply.mediaAttach = param["mediaAttach"]
        reply.replyAttach = param["contentAttach"]
        // Marked as deletable because the current user wrote it.
        reply.can_del = true

        // 插入数据 可能会是 最后item
        var targetIndex = -1

        // Walks to the first comment title (type 2) or empty marker (type 3), which come right
        // after the header. An empty marker becomes a title with a count of 1. The new reply goes
        // right after that title, so it lands at the top of the list. If neither row is found,
        // the list is requested again instead of inserting the reply.
        for (index in 0 until adapterData.size) {
            val it = adapterData[index]
            // Example: rows [header, empty] become [header, title with count 1], targetIndex 2.
            // Rows [header, title with count 5, ...] become count 6, also with targetIndex 2.
            if (it.type == 3) {
                it.type = 2
                it.replyNumber = 1
                targetIndex = index + 1
                break
            } else if (it.type == 2) {
                it.replyNumber = it.replyNumber + 1

                targetIndex = index + 1
                break
            }
        }

        if (targetIndex < 0) {
            getPlayDetailReplyList()
            return
        }

        // Pushes the updated title or count first. The insert is posted so that it runs on a later
        // UI pass, after this refresh and the scroll.
        adapter?.setData(adapterData)
        detailView.scrollToTop()

        detailView.post {
            val item = PlayerDetailBean()
            item.type = 0
            item.reply = reply
            // The reply is marked as the last row only when no other reply row is listed.
            item.setLastReply(adapterData.none { it.type == 0 })
            // Inserted into adapterData and announced with notifyReplyInsert so only that row is
            // animated in.
            adapterData.add(targetIndex, item)
            adapter?.notifyReplyInsert(item, targetIndex)
        }


    }


    override fun onClickDetail() {

        // Type p opens the brand home for the program's programId. Every other type is converted
        // and opens the topic page with getPhId(), or 0 when there is no item.
        if (TextUtils.equals("p", mediaItem?.type)) {
            val fragment = ParentBrandHomeFragment.newInstance().setProgramId(mediaItem!!.programId)
            popAndPushFragment(fragment);
        } else {
            val item = ConvertHelper.convertToItem(mediaItem)
            popAndPushFragment(ParentTopicFragment.newInstance(item, mediaItem?.getPhId() ?: 0));
        }
    }


    /**
     * 回复
     */
    override fun onClickReply(reply: Reply) {

        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用");
            return
        }
        // The target id is stored before the login check, so a later onInputSuccess still uses it.
        commentReplyId = reply?.replyId ?: 0
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(detailView)
            return
        }

        // Uncertified users pass the phone check first. Input then starts on a later UI pass with
        // type 1, which marks it as a reply to a comment.
        if (!UserCenter.getInstance().user.isCertified) {
            // 验证逻辑
            CheckPhoneDialog.newInstance().checkUserCertify(
                mContext
            ) {
                detailView.post {
                    InputManager.getInstance().setInputType(1, false, this@AudioFullPlayerDetailFragment)
                    InputManager.getInstance().beginInput()
                }
            }
        } else {
            InputManager.getInstance().setInputType(1, false, this@AudioFullPlayerDetailFragment)
            InputManager.getInstance().beginInput()
        }


    }

    override fun onClickLikeComment(reply: Reply) {
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(detailView)
            return
        }
        // The result comes back through onLikeReply in initHelper.
        detailHelper?.likeReply(reply)
    }

    override fun onClickReportReply(reply: Reply) {

        if (!UserCenter.getInstance().checkLogin()) {
            return
        }

        if (reply == null) {
            return
        }
        val replyId = reply.replyId

        // Reports against the current item's programId. When no item is set, no dialog is shown.
        mediaItem?.apply {
            val newInstance = ReportDialog.newInstance(programId, replyId, "评论")
            newInstance.showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }

    }

    override fun onClickDeleteComment(reply: Reply) {

        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        val dialog = DeleteCommentDialog.newInstance(mContext)
        dialog.setOnConfirmListener { view ->
            mModel.deleteCommentByMySelf(reply?.replyId.toString(), AudioFullPlayerDetailFragmentDeleteCommentCallback(this, reply))
            ClickTracker.trackViewOnClick(view)
        }
        dialog.show()
    }

    override fun onClickReportComment(comment: Comment) {


        if (!UserCenter.getInstance().checkLogin()) {
            return
        }

        if (comment == null) {
            return
        }
        val replyId = comment.commentId

        mediaItem?.apply {
            // Uses the same dialog as reply reports, but with the comment's id and a different
            // label.
            val newInstance = ReportDialog.newInstance(programId, replyId, "回复")
            newInstance.showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }

    override fun onClickComment() {
        if (AppConfig.get().isTeenager) { // 青少年模式  去掉点击评论
            ToastUtil.showToast(mContext, "青少年模式下不可用");
            return
        }
        // Set before the login check, so a login flow can bring the user back to the input through
        // the type-6 event.
        isClickComment = true


        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(detailView)
            return
        }

        if (!UserCenter.getInstance().user.isCertified) {
            // 验证逻辑
            CheckPhoneDialog.newInstance().checkUserCertify(
                mContext
            ) {
                detailView.post {
                    InputManager.getInstance().setInputType(0, false, this@AudioFullPlayerDetailFragment)
                    InputManager.getInstance().beginInput()
                }
            }
        } else {
            // Only the certified path collapses the bar before the input opens.
            listener?.onCollapseBar()
            InputManager.getInstance().setInputType(0, false, this@AudioFullPlayerDetailFragment)
            InputManager.getInstance().beginInput()
        }


    }

    override fun onClickRecord(mediaAttach: MediaAttach) {
        // Toggles playback of the attached audio URL.
        ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaAttach?.getMediaUrl())
    }

    private var listener: AudioViewListener? = null

    override fun onInputSuccess(param: HashMap<String, Any>) {
        // Nothing is posted when no item is current. The checks run in the order image, text,
        // voice, and only the first matching key is used.
        val item = mediaItem ?: return

        // 0 为评论, 其余为回复
        val inputType = InputManager.getInstance().inputType

        val isUsePaid = if (item.isPaidAlbum()) 1 else 0
        // 评论
        if (param["contentAttach_img"] is ImgBean) {

            val bean = param["contentAttach_img"] as ImgBean

            // Images are always posted as top-level replies, whatever the input type.
            detailHelper?.postReplyImg(
                bean.imgUrl,
                if (isUsePaid != 0) item.originAlbumPhId else item.getPhId(), item.topicType, isUsePaid
            )

        } else if (param["content"] is TextBean) {
            // 回复
            val bean = param["content"] as TextBean
            // Type 0 posts a top-level reply against the chosen phId. Any other type posts text
            // under commentReplyId.
            if (inputType == 0) {
                detailHelper?.postReply(
                    bean.content,
                    if (isUsePaid != 0) item.originAlbumPhId else item.getPhId(), item.topicType,
                    isUsePaid
                )
            } else {
                detailHelper?.postCommentText(commentReplyId, bean.content)
            }

        } else if (param["contentAttach_voice"] is VoiceBean) {
            // 语音
            val bean = param["contentAttach_voice"] as VoiceBean

            // Voice follows the same split, sending the URL and its total time either to the
            // program or to commentReplyId.
            if (inputType == 0) {
                detailHelper?.postReplyVoice(
                    bean.voiceUrl,
                    bean.totalTime,
                    if (isUsePaid != 0) item.originAlbumPhId else item.getPhId(),
                    item.topicType, isUsePaid
                )
            } else {
                detailHelper?.postCommentRecord(commentReplyId, bean.voiceUrl, bean.totalTime)
            }
        }

    }

    /**
     * Stores the listener used to collapse the bar when the comment input opens.
     */
    fun setListener(listener: AudioViewListener?) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: AudioViewListener?): AudioFullPlayerDetailFragment {
            val fragment = AudioFullPlayerDetailFragment()
            fragment.setListener(listener)
            return fragment
        }
    }
}

/**
 * Handles the answer to a delete-own-reply request by editing the fragment's rows in place rather
 * than reloading the list.
 */
class AudioFullPlayerDetailFragmentDeleteCommentCallback(
    private val fragment: AudioFullPlayerDetailFragment,
    private val reply: Reply?
) : AjCallback<String>() {

    override fun onResponse(result: Result<String>?) {
        super.onResponse(result)
        val adapter = fragment.adapter
        val list = adapter?.datas
        var detail: PlayerDetailBean? = null
        if (adapter != null && list != null) {
            // Looks up the first reply row with the deleted replyId. The removal below happens
            // only when one is found.
            detail = list.firstOrNull { it?.type == 0 && it.reply?.replyId == reply?.replyId }
        }
        if (detail != null) {
            fragment.adapter?.datas?.apply {
                // The row is removed from both the adapter's list and the fragment's adapterData.
                remove(detail)
                fragment.adapterData.remove(detail)
                var pl = fragment.adapter?.datas?.firstOrNull{ it?.type == 0 }
                // When no reply row is left, the bar shows the empty text and an empty marker is
                // appended.
                if(pl == null){
                    fragment.detailView.setBottomBarTxt(fragment.emptyBarText ?: "")
                    val item = PlayerDetailBean()
                    item.type = 3
                    add(item)
                }
                // The first title row's count is lowered by one, even when the empty marker was
                // just added.
                for (i in indices){
                    val bean = this[i]
                    if (bean?.type == 2){
                        bean.replyNumber -= 1
                        break
                    }
                }
            }
        }
        // The refresh and the success toast happen whether or not a matching row was found.
        fragment.adapter?.notifyDataSetChanged()
        ToastUtil.showToast(fragment.mContext, "删除评论成功")
    }

    /**
     * Errors only reach the base callback. The rows are left unchanged.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)

    }
}
