/*
 * Shows the detail of the item the media player is currently playing, together with its reply
 * list, and lets the user post, like and report replies. Loading starts in onViewCreated and again
 * in didPlayListChanged. In each case getPlayDetailReplyList flattens the server response into
 * PlayerDetailBean rows in adapterData for FullPlayerDetailAdapter, and getBrandId feeds
 * AudioDetailHelper. Taps arrive through FullPlayerDetailView.ViewListener, and finished input
 * comes back through InputFragment.Callback. It is then posted via AudioDetailHelper, whose
 * listeners patch the adapter's rows in place. The EventBus registration from onCreate and the
 * media listener added in onViewCreated are both removed in onDestroy.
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
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.TopicReplyId
import com.belnoro.android.base.bean.User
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
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.content.presenter.AudioDetailHelper
import org.velbevik.content.ui.listener.OnCommentDataListener
import org.velbevik.content.ui.listener.OnReplyDataListener
import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.PlayerDetailReplyList
import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.adapter.FullPlayerDetailAdapter
import org.velbevik.player.ui.view.FullPlayerDetailView
import org.velbevik.topic.ui.ParentTopicFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FullPlayerDetailFragment : BaseFragment2(), FullPlayerDetailView.ViewListener, InputFragment.Callback {
    /**
     * Rows backing the adapter. setData appends to it, refreshReplyAfterPost inserts into it, and
     * a non-empty list on view recreation makes onViewCreated skip reloading.
     */
    private val adapterData: ArrayList<PlayerDetailBean> = ArrayList()
    private lateinit var detailView: FullPlayerDetailView
    private val mModel = PlayerModel()
    private val userModel = UserModel()
    private var adapter: FullPlayerDetailAdapter? = null
    /**
     * Latest accepted reply-list response; setData reads every row's content from it.
     */
    private var detail: PlayerDetailReplyList? = null
    private var detailHelper: AudioDetailHelper? = null
    /**
     * Reply being answered, set by onClickReply and read by onInputSuccess only when the input
     * type is not 0.
     */
    private var commentReplyId: Long = 0
    /**
     * Request sequence number. Each load increments it, and callbacks compare their captured
     * value, so if request 3 is followed by request 4, a late response to 3 is dropped.
     */
    private var replyListRequest = 0

    /**
     * Item whose detail is shown. It is used for the brand lookup, navigation, reports and every
     * post.
     */
    private var mediaItem: PlayListItem? = null
    private var emptyBarText: String? = null
    private var commonBarText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created before the view so onCreateView can attach it, and initHelper
        // must run after mediaItem is read because it takes the topic id from it.
        adapter = FullPlayerDetailAdapter(mContext, this)
        mediaItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        emptyBarText = resources.getString(R.string.player_bar_empty_text)
        commonBarText = resources.getString(R.string.player_bar_text)
        EventBus.getDefault().register(this)
        initHelper()
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Event type 6 only redraws the existing rows; nothing is requested again.
        if (event.type == 6) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is built in code rather than inflated, and this fragment is its listener for
        // all taps.
        detailView = FullPlayerDetailView(requireContext())
        detailView.setListener(this)
        detailView.setAdapter(adapter)
        return detailView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view on the same fragment instance keeps its rows, so loading is skipped.
        // The media listener is likewise added only when the list was empty.
        if (adapterData.isNotEmpty()) {
            return
        }
        getDetailData()
        getBrandId()
        MediaManager.sharedInstance().addListener(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Reload the detail for these player states, the playing item may have changed
        when (mediaContext.mediaStatus.state) {
            4102,
            4096 -> {
                didPlayListChanged(mediaContext)
            }
        }
    }

    override fun didPlayListChanged(mediaContext: MediaContext) {
        // Only a PlayListItem triggers a reload. The topic id is handed to the helper first so
        // later likes and posts target the new item.
        when (mediaContext?.currentMediaInfo) {
            is PlayListItem -> {
                adapter?.clear()
                val item = mediaContext.currentMediaInfo as PlayListItem
                detailHelper?.setTopicId(item.topicId)
                mediaItem = item
                getDetailData()
                getBrandId()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.cancelAll()
        userModel.cancelAll()
        MediaManager.sharedInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    private fun getDetailData() {
        getPlayDetailReplyList()
    }

    private fun getBrandId() {
        // The topic id falls back to 0 when there is no item. This callback overrides only
        // onResponse, and the string result is parsed with NumberUtil.stringToLong.
        val map = HashMap<String, Any>()
        map["topicId"] = mediaItem?.topicId ?: 0L
        userModel.getBrandId(map, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                detailHelper?.setBrandId(NumberUtil.stringToLong(t))
            }
        })
    }

    override fun onClickDetail() {
        // A null mediaItem makes this equals check false, so the !! below is only reached with an
        // item. Type "p" opens the brand home by program id; anything else is converted to a
        // Topic, with phId defaulting to 0.
        if (TextUtils.equals("p", mediaItem?.type)) {
            popAndPushFragment(ParentBrandHomeFragment.newInstance().setProgramId(mediaItem!!.programId))
        } else {
            val topic: Topic? = ConvertHelper.convertToItem(mediaItem)
            popAndPushFragment(ParentTopicFragment.newInstance(topic, mediaItem?.phId ?: 0))
        }
    }

    override fun onClickReply(reply: Reply) {
        // Checks run in order: teenager mode shows a toast, then login, then certification. The
        // reply id is stored before the login check, so it is kept even when login stops the flow.
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        commentReplyId = reply?.replyId ?: 0
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(detailView)
            return
        }
        if (!UserCenter.getInstance().user.isCertified) {
            // For uncertified users the input opens only from the certification callback, posted
            // to the view. Input type 1 makes onInputSuccess post a comment on commentReplyId.
            CheckPhoneDialog.newInstance().checkUserCertify(mContext) {
                detailView.post {
                    InputManager.getInstance().setInputType(1, false, this@FullPlayerDetailFragment)
                    InputManager.getInstance().beginInput()
                }
            }
        } else {
            InputManager.getInstance().setInputType(1, false, this@FullPlayerDetailFragment)
            InputManager.getInstance().beginInput()
        }
    }

    /**
     * Deleting a comment does nothing here.
     */
    override fun onClickDeleteComment(reply: Reply) {}
    override fun onClickLikeComment(reply: Reply) {
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(detailView)
            return
        }
        // The like result comes back through onLikeReply in initHelper, which updates the matching
        // row.
        detailHelper?.likeReply(reply)
    }

    override fun onClickReportReply(reply: Reply) {
        // Reporting stops silently when logged out or when there is no current item to take a
        // program id from.
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        if (reply != null) {
            val replyId = reply.replyId
            val programId = mediaItem?.programId ?: return
            ReportDialog.newInstance(programId, replyId, "评论")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }

    /**
     * Works like onClickReportReply, but reports a comment by its commentId.
     */
    override fun onClickReportComment(comment: Comment) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        if (comment != null) {
            val commentId = comment.commentId
            val programId = mediaItem?.programId ?: return
            ReportDialog.newInstance(programId, commentId, "回复")
                .showAllowingStateLoss(childFragmentManager, "ReportDialog")
        }
    }

    override fun onClickComment() {
        // The same gates as onClickReply apply, but input type 0 makes onInputSuccess post a new
        // top-level reply instead of a comment.
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(detailView)
            return
        }
        if (!UserCenter.getInstance().user.isCertified) {
            CheckPhoneDialog.newInstance().checkUserCertify(mContext) {
                detailView.post {
                    InputManager.getInstance().setInputType(0, false, this@FullPlayerDetailFragment)
                    InputManager.getInstance().beginInput()
                }
            }
        } else {
            InputManager.getInstance().setInputType(0, false, this@FullPlayerDetailFragment)
            InputManager.getInstance().beginInput()
        }
    }

    override fun onClickRecord(mediaAttach: MediaAttach) {
        // Playback of the attached short audio is toggled through ShortAudioPlugin.
        ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaAttach?.mediaUrl)
    }

    override fun onInputSuccess(params: HashMap<String, Any>) {
        // Only the first match among image, text and voice is posted. An image always becomes a
        // top-level reply whatever the input type. For a paid album the origin album id and flag 1
        // are sent, e.g. isPaid true gives (originAlbumPhId, topicType, 1); otherwise (phId,
        // topicType, 0).
        val data = mediaItem ?: return
        val inputType = InputManager.getInstance().inputType
        val isPaid = data.isPaidAlbum
        if (params["contentAttach_img"] is ImgBean) {
            val imgBean = params["contentAttach_img"] as ImgBean
            detailHelper?.postReplyImg(
                imgBean.imgUrl,
                if (isPaid) data.originAlbumPhId else data.phId,
                data.topicType,
                if (isPaid) 1 else 0
            )
        } else if (params["content"] is TextBean) {
            val textBean = params["content"] as TextBean
            if (inputType == 0) {
                detailHelper?.postReply(
                    textBean.content,
                    if (isPaid) data.originAlbumPhId else data.phId,
                    data.topicType,
                    if (isPaid) 1 else 0
                )
            } else {
                detailHelper?.postCommentText(commentReplyId, textBean.content)
            }
        } else if (params["contentAttach_voice"] is VoiceBean) {
            val voiceBean = params["contentAttach_voice"] as VoiceBean
            if (inputType == 0) {
                detailHelper?.postReplyVoice(
                    voiceBean.voiceUrl,
                    voiceBean.totalTime,
                    if (isPaid) data.originAlbumPhId else data.phId,
                    data.topicType,
                    if (isPaid) 1 else 0
                )
            } else {
                detailHelper?.postCommentRecord(
                    commentReplyId,
                    voiceBean.voiceUrl,
                    voiceBean.totalTime
                )
            }
        }
    }

    private fun getPlayDetailReplyList() {
        // The counter is incremented before the early returns, so even a call that sends nothing
        // makes any in-flight response stale. The item comes from MediaManager rather than
        // mediaItem.
        val request = ++replyListRequest
        val playListItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext) ?: return
        val isPaid = playListItem.isPaidAlbum
        var phoId = if (isPaid) playListItem.originAlbumPhId else playListItem.phId
        // With an id of 0 nothing is requested and the current rows stay on screen.
        if (phoId == 0L) {
            return
        }
        mModel.getFullScreenReplyList(
            phoId,
            playListItem.type,
            playListItem.programId,
            if (isPaid) 1 else 0,
            object : AjCallback<PlayerDetailReplyList>() {
                override fun onResponse(t: PlayerDetailReplyList?) {
                    // Null responses and responses to superseded requests leave the list
                    // unchanged.
                    if (t == null || request != replyListRequest) {
                        return
                    }
                    val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
                    // The server's topic type is written onto the playing item returned by
                    // BaseAgent.currentItem.
                    item?.topicType = NumberUtil.stringToInt(t.getTopicType())
                    detail = t
                    // setData only appends, so the old rows are cleared first.
                    adapterData.clear()
                    detailView.scrollToTop()
                    setData()
                }

                override fun onError(code: String?, msg: String?) {
                    if (request != replyListRequest) {
                        return
                    }
                    // On error all rows are replaced by a single type 4 row.
                    adapterData.clear()
                    val bean = PlayerDetailBean()
                    bean.setType(4)
                    adapterData.add(bean)
                    adapter?.setData(adapterData)
                }
            })
    }

    /**
     * Rows are appended in order: one type 1 header built from the detail fields, then either one
     * type 3 row with the empty bar text, or a type 2 title followed by one type 0 row per reply.
     */
    private fun setData() {
        run {
            val bean = PlayerDetailBean()
            bean.setType(1)
            bean.setAudioImg(detail?.getAudioImg())
            bean.setProgramName(detail?.getProgramName())
            bean.setPublisher(detail?.getPublisher())
            bean.setpName(detail?.getPname())
            bean.setProducer(detail?.getProducer())
            bean.setProgramIntro(detail?.getProgramIntro())
            adapterData.add(bean)
        }

        val replyList = detail?.getReplyList()
        if (replyList.isNullOrEmpty()) {
            detailView.setBottomBarTxt(emptyBarText ?: "")
            run {
                val bean = PlayerDetailBean()
                bean.setType(3)
                adapterData.add(bean)
            }
        } else {
            detailView.setBottomBarTxt(commonBarText ?: "")
            run {
                val replyTitle = PlayerDetailBean()
                replyTitle.setType(2)
                // The count uses the raw list size. A list of three replies with one null gives a
                // title of 3 but only two reply rows.
                replyTitle.setReplyNumber(replyList?.size ?: 0)
                adapterData.add(replyTitle)
            }

            if (replyList != null) {
                for (reply in replyList.filterNotNull()) {
                    run {
                        val bean = PlayerDetailBean()
                        bean.setType(0)
                        bean.setReply(reply)
                        // A reply is flagged as last only if it equals the list's final element,
                        // so a null final element leaves no row flagged.
                        bean.setLastReply(
                            detail?.getReplyList()?.last() == reply
                        )
                        adapterData.add(bean)
                    }
                }
            }
        }
        adapter?.setData(adapterData)
    }

    private fun initHelper() {
        // The topic id defaults to 0 when there is no current item.
        detailHelper = AudioDetailHelper(mContext, mediaItem?.topicId ?: 0)
        detailHelper!!.setCommentDataListener(object : OnCommentDataListener() {
            override fun onPostComment(complexComment: ComplexComment) {
                // The first type 0 row whose reply id matches is patched, and the whole list is
                // redrawn even when nothing matched.
                val data: List<PlayerDetailBean>? = adapter?.getDatas()
                if (data != null) {
                    for (bean in data) {
                        if (bean.getType() == 0 && bean.getReply()?.replyId == complexComment.replyId) {
                            bean.getReply()
                                ?.setCommentPreview(complexComment.commentPreview)
                            bean.getReply()?.setCommentCount(complexComment.commentCount)
                            break
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        })
        detailHelper!!.setReplyDataListener(object : OnReplyDataListener() {
            override fun onLikeReply(replyId: Long, likeCount: Int, isLike: Int) {
                val data: List<PlayerDetailBean>? = adapter?.getDatas()
                if (data != null) {
                    for (bean in data) {
                        if (bean.getType() == 0 && bean.getReply()?.replyId == replyId) {
                            bean.getReply()?.setIsLike(isLike)
                            bean.getReply()?.setLikeCount(likeCount)
                            break
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }

            override fun onPostAudioReply(topicReplyId: TopicReplyId?, param: HashMap<String, String>?) {
                // The !! throws if the helper reports a null param map.
                refreshReplyAfterPost(topicReplyId, param!!)
            }
        })
    }

    /**
     * The reply is shown locally from the posted values instead of reloading. The map keys "c",
     * "floor", "mediaAttach" and "contentAttach" supply the content, and the reply id is parsed
     * from topicReplyId.
     */
    fun refreshReplyAfterPost(topicReplyId: TopicReplyId?, param: HashMap<String, String>) {
        val reply = Reply()
        reply.setReplyId(NumberUtil.stringToLong(topicReplyId?.getReplyId()))
        reply.reply = param["c"]
        reply.postTime = TimeUtils.now2()
        reply.floor = param["floor"]
        // The user name fields are set from the nickname on the clone() result before it is
        // attached to the reply.
        val user: User = UserCenter.getInstance().user.clone()
        user.userName = user.nick
        user.username = user.nick
        reply.user = user
        reply.mediaAttach = param["mediaAttach"]
        reply.replyAttach = param["contentAttach"]

        // A new reply goes right after the first type 3 or type 2 row. A type 3 placeholder is
        // turned into a title with count 1; an existing title has its count raised by one. If
        // neither is found, the list is requested again instead of inserting the reply.
        var insertPosition = -1
        // Example: rows [header(1), placeholder(3)] turn into [header, title with count 1], and
        // insertPosition becomes 2.
        var i = 0
        while (i < adapterData.size) {
            val bean: PlayerDetailBean = adapterData[i]
            if (bean.getType() == 3) {
                bean.setType(2)
                bean.setReplyNumber(1)
                insertPosition = i + 1
                break
            } else if (bean.getType() == 2) {
                bean.setReplyNumber(bean.getReplyNumber() + 1)
                insertPosition = i + 1
                break
            }
            i++
        }
        if (insertPosition < 0) {
            getPlayDetailReplyList()
            return
        }
        // Pushes the changed title or placeholder row to the adapter before the new reply is
        // added.
        adapter?.setData(adapterData)

        detailView.scrollToTop()
        // The insertion is posted, so it runs after the scroll-to-top request.
        detailView.post {
            val detailBean = PlayerDetailBean()
            detailBean.setType(0)
            detailBean.setReply(reply)
            //设置分割线
            if (adapterData.none { it.getType() == 0 }) {
                detailBean.setLastReply(true)
            } else {
                detailBean.setLastReply(false)
            }

            adapterData.add(insertPosition, detailBean)
            // The adapter is told about this single row at insertPosition rather than rebinding
            // the whole list.
            adapter?.notifyReplyInsert(detailBean, insertPosition)
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments; all state comes from the current player item.
         */
        fun newInstance(): FullPlayerDetailFragment {
            return FullPlayerDetailFragment()
        }
    }
}
