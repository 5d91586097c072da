/*
 * Lets the user publish a clipped segment of the current audio. onCreate reads the item and a
 * start/end range from its arguments, and onCreateView shows the current media item followed by
 * the transcript lines that overlap that range. Three requests load the transcript, the category
 * tags and the ownership flag, and each one fills in the adapter on its own. Publishing checks the
 * cover and title and makes sure the user is certified, then posts the clip. It then polls the
 * clip status with doubling delays through AudioClipPubFragmentCheckClipAudioStatusCallback, with
 * checkTimes as the shared retry counter; AudioClipPubFragmentApplyCategory writes a picked
 * category back into the adapter and cateId.
 */
package org.velbevik.audioclip.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.listener.OnSimpleSelectListener
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.video.utils.L
import com.belnoro.android.feature.mine.audio.ui.MyAudioFragment
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.velbevik.R
import org.velbevik.audioclip.ui.adapter.AudioClipPubAdapter
import org.velbevik.audioclip.ui.dialog.PopupManager
import org.velbevik.brand.ui.AudioForCutFragment
import org.velbevik.brand.ui.BrandHomeFragment
import org.velbevik.newliveroom.ui.TraditionLiveRoomFragment
import org.velbevik.player.model.AudioTextModel
import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.AudioCate
import org.velbevik.player.model.bean.AudioIsOwner
import org.velbevik.player.model.bean.AudioTags
import org.velbevik.player.model.bean.AudioTextDetail
import kotlin.math.pow

/**
 * 截取发布界面
 */
class AudioClipPubFragment : BaseFragment2(), IPageInfo {

    /**
     * Resolved lazily from mView, so these views are only usable after onCreateView has assigned
     * mView.
     */
    private val aivBg: AImageView by lazy { mView.findViewById(R.id.aiv_bg) }
    private val tvBack: TextView by lazy { mView.findViewById(R.id.tv_back) }
    private val ivBack: ImageView by lazy { mView.findViewById(R.id.iv_back) }
    private val ivPub: ImageView by lazy { mView.findViewById(R.id.iv_pub) }
    private val recy: RecyclerView by lazy { mView.findViewById(R.id.recy) }
    private val rlBar: RelativeLayout by lazy { mView.findViewById(R.id.rl_bar) }
    /**
     * Holds the current item as its first row and the transcript lines after it; it also owns the
     * title field, image URL, category label and sync flag that publishing reads.
     */
    internal val adapter: AudioClipPubAdapter by lazy { AudioClipPubAdapter(context, ArrayList()) }
    /**
     * Captured when the fragment is constructed; its phId and programId feed every request,
     * falling back to 0 when it is null.
     */
    private val currentItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)

    internal val popupManager: PopupManager by lazy { PopupManager(mContext) }
    private val playerModel = PlayerModel()
    private val audioTextModel = AudioTextModel()
    private var audioTags: AudioTags? = null
    /**
     * Set by the tags response or by a category picked in the popup, and sent with the post only
     * when non-null.
     */
    internal var cateId: String? = null
    /**
     * Only the transcript lines overlapping the clip range; stays null until the transcript
     * response arrives.
     */
    private var textLines: List<AudioTextDetail.TextLine>? = null

    var item: PlayListItem? = null
    /**
     * Clip bounds compared against transcript times divided by 1000 and sent as "s" and "e" in the
     * post body.
     */
    private var startTime: Double = 0.0
    private var endTime: Double = 0.0

    /**
     * Id of the clip being published; it is empty until the post succeeds, so cancelling before
     * then sends no cancel request.
     */
    private var audioClipPhId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAutoTrackPageLoaded = true
        // Arguments are read here, before onCreateView uses item?.showImage for the background.
        arguments?.let { argument ->
            if (argument.getSerializable("item") != null) {
                item = argument.getSerializable("item") as PlayListItem
            }
            startTime = argument.getDouble("startTime")
            endTime = argument.getDouble("endTime")
        }
        // Pans instead of resizing while this screen is open; onDestroy switches the window back
        // to ADJUST_RESIZE.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_audio_clip_pub, container, false)

        (rlBar.layoutParams as RelativeLayout.LayoutParams).let {
            // Adds the status bar height to the bar's existing top margin so the bar sits below
            // the status bar.
            it.topMargin = it.topMargin + ScreenSize.getStatusHeight(mContext)
        }

        aivBg.setBlurImageUrl(item?.showImage, 50, 1080, 80, "")
        aivBg.setOverlayImageResId(R.color.full_player_mask)

        ivBack.setOnClickListener {
            tryBackPressed()
        }

        tvBack.setOnClickListener {
            tryBackPressed()
        }

        ivPub.setOnClickListener {
            pubClipAudio()
        }

        recy.layoutManager = LinearLayoutManager(context)
        // The current item must be added before the transcript lines, which are appended later in
        // tryGetAudioDetail.
        currentItem?.let {
            adapter.datas.add(it)
        }

        // Opens the category popup with the current cateId preselected; the selection comes back
        // through AudioClipPubFragmentApplyCategory.
        adapter.onSelectCategory = {
            popupManager.categoryPopup.show(mView, audioTags?.allCates, cateId, AudioClipPubFragmentApplyCategory(this))
        }
        recy.adapter = adapter

        // Starts three independent requests whose responses may arrive in any order.
        tryGetAudioDetail()
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending status poll, whose callback would otherwise navigate and show toasts for
        // this fragment.
        checkStatusJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        popupManager.dismissAll()
        playerModel.cancelAll()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onBackPressed(): Boolean {
        tryBackPressed()
        // Always consumes back; the fragment is only popped if the user confirms the dialog.
        return true
    }

    private fun tryBackPressed() {
        popupManager.showDialog("", "现在退出「编辑」会放弃之前的所有操作，仍然要退出吗？", "确定", "取消", false,
            object : OnSimpleSelectListener<Any>() {
                override fun onYes() {
                    popFragment()
                }
            })
    }

    private fun tryGetAudioDetail() {
        // Requests the transcript for the current item's phId, or 0 when there is no item.
        audioTextModel.getAudioTextDetail(currentItem?.getPhId() ?: 0, object : AjCallback<AudioTextDetail>() {

            override fun onResponse(t: AudioTextDetail?) {
                super.onResponse(t)
                t?.textLines?.let {
                    // Keeps the lines that overlap the range. With startTime 10 and endTime 20, a
                    // line from 5000 to 12000 stays (12 ≥ 10 and 5 ≤ 20), while a line from 21000
                    // to 25000 is dropped because 21 > 20.
                    textLines = it.filterNot {
                        it.endTime / 1000 < startTime || it.beginTime / 1000 > endTime
                    }
                    this@AudioClipPubFragment.textLines = textLines
                    this@AudioClipPubFragment.adapter.datas.addAll(textLines!!)
                    this@AudioClipPubFragment.adapter.notifyDataSetChanged()
                }
            }
        })

        playerModel.getAudioTags(currentItem?.programId ?: 0L, object : AjCallback<AudioTags>() {
            override fun onResponse(t: AudioTags?) {
                audioTags = t
                audioTags?.let {
                    // If the default tag has no category name and a list exists, the first
                    // category is used; otherwise the default tag's name and id are used, even
                    // when they are null.
                    if (it.defaultTag?.tagCate.isNullOrBlank() && !it.allCates.isNullOrEmpty()) {
                        this@AudioClipPubFragment.adapter.setCategory(it.allCates!![0].name)
                        cateId = it.allCates!![0].id
                    } else {
                        this@AudioClipPubFragment.adapter.setCategory(it.defaultTag?.tagCate)
                        cateId = it.defaultTag?.tagId
                    }
                }
            }
        })

        playerModel.isSuperAdmin(currentItem?.getPhId() ?: 0, object : AjCallback<AudioIsOwner>() {
            override fun onResponse(t: AudioIsOwner?) {
                // The sync-to-homepage choice is shown only when the response is non-null and
                // isOwner is 0.
                this@AudioClipPubFragment.adapter.isShowSyncChoose = t != null && t.isOwner == 0
                this@AudioClipPubFragment.adapter.notifyDataSetChanged()
            }
        })
    }

    private fun pubClipAudio() {
        // Checks run in this order: cover image, blank title, then a trimmed title shorter than 5
        // characters.
        if (imgUrl.isBlank()) {
            ToastUtil.showToast(context, resources.getString(R.string.audio_clip_toast_9))
            return
        }
        if (title.isBlank()) {
            ToastUtil.showToast(context, resources.getString(R.string.audio_clip_toast_8))
            return
        }
        if (title.length < 5) {
            ToastUtil.showToast(context, resources.getString(R.string.audio_clip_toast_7))
            return
        }

        // Certified users post at once; the others post from CheckPhoneDialog's callback.
        if (UserCenter.getInstance().user.isCertified) {
            postPubClipAudio();
        } else {
            CheckPhoneDialog.newInstance().checkUserCertify(mContext) { postPubClipAudio() };
        }
    }

    private fun postPubClipAudio() {
        val body = HashMap<String, Any>()
        body["p"] = currentItem?.programId ?: 0L
        body["phId"] = currentItem?.getPhId() ?: 0L
        body["title"] = title
        body["img"] = imgUrl
        body["s"] = startTime
        body["e"] = endTime

        // The filtered transcript is sent as JSON only when it has at least one line.
        if (ListUtil.exist(textLines)) {
            body["audioText"] = StringUtils.getStringData(Gson().toJson(textLines))
        }
        cateId?.let {
            body["cateId"] = it
        }

        // needForward is sent only when the sync choice is visible, so the adapter's flag is
        // ignored otherwise.
        if (adapter.isShowSyncChoose) {
            // 0:不同步，1:同步
            body["needForward"] = if (adapter.isSync2Homepage) 1 else 0
        }

        // Cleared before each post so the cancel handler cannot cancel an id left over from an
        // earlier publish.
        audioClipPhId = ""
        playerModel.postClipAudio(body, object : AjCallback<String>() {

            override fun onResponse(t: String?) {
                // The returned string is the new clip id; it is kept for cancelling and parsed
                // with NumberUtil.stol for polling.
                this@AudioClipPubFragment.audioClipPhId = t
                this@AudioClipPubFragment.checkClipAudioStatus(this@AudioClipPubFragment.currentItem?.programId
                        ?: 0L, NumberUtil.stol(t))
            }

            override fun onError(code: String?, msg: String?) {
                // Code 1060 opens certification; on success the user is marked certified locally
                // and pubClipAudio runs again, repeating every check.
                if ("1060".equals(code, true)) {
                    CheckPhoneDialog.newInstance().setAuthenticationListener {
                        UserCenter.getInstance().user.setIsCertified("1")
                        UserCenter.getInstance().save()
                        pubClipAudio()
                    }.show(childFragmentManager, "")
                } else {
                    // Any other error resets the retry counter, closes the progress dialog and
                    // shows the server message.
                    checkTimes = 0
                    popupManager.dismissProgressDialog()
                    ToastUtil.showToast(mContext, StringUtils.getStringData(msg))
                }
            }
        })

        // The progress dialog opens right after the request is sent. Cancelling it cancels the
        // clip on the server and stops polling, but only once an id is known.
        popupManager.showProgressDialog(childFragmentManager) {
            if (!audioClipPhId.isNullOrEmpty()) {
                val param = HashMap<String, Any>()
                param["phId"] = audioClipPhId!!
                playerModel.cancelClipAudio(param)
                checkStatusJob?.cancel()
            }
        }
    }

    private var checkTimes = 0
    private var checkStatusJob: Job? = null

    /**
     * Cancels any earlier job so only one poll is pending, then waits 2^checkTimes seconds before
     * checking: 1, 2, 4 and 8 seconds for checkTimes 0 to 3.
     */
    private fun checkClipAudioStatus(programId: Long, phId: Long) {
        checkStatusJob?.cancel()
        // 按 2^checkTimes 秒递增等待后再查询状态
        checkStatusJob = CoroutineScope(Dispatchers.IO).launch {
            L.d("checkClipAudioStatus:waiting:" + 2.0.pow(checkTimes).toInt() * 1000L)
            delay(2.0.pow(checkTimes).toInt() * 1000L)
            L.d("checkClipAudioStatus:begin")
            playerModel.checkClipAudioStatus(programId, phId, AudioClipPubFragmentCheckClipAudioStatusCallback(this@AudioClipPubFragment, programId, phId))
        }
        L.d("checkClipAudioStatus...")
    }

    internal fun handleCheckFailure(programId: Long, phId: Long) {
        // The pre-increment means failures at counts 1, 2 and 3 retry, and the fourth failed check
        // shows the failure dialog; that makes four polls in total, about 15 seconds of waiting.
        if (++checkTimes < 4) {
            checkClipAudioStatus(programId, phId)
        } else {
            showFailure()
        }
    }

    private fun showFailure() {
        // Resets the counter so the next publish starts again with a 1-second wait.
        checkTimes = 0
        popupManager.dismissProgressDialog()
        popupManager.showWarnDialog("发布失败，请重试", "确定")
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return this.getPageInfo2()
    }

    val title: String
        get() = adapter.edtTitle?.text?.trim { it <= ' ' }.toString()

    private val imgUrl: String
        get() = adapter.imgUrl ?: ""


    /**
     * Called with the published id once polling succeeds.
     */
    var publishCompletionListener: OnPublishCompletionListener? = null

    interface OnPublishCompletionListener {
        fun publishComplete(topicId: Long)
    }

    companion object {
        @JvmStatic
        fun newInstance(item: PlayListItem?, startTime: Double, endTime: Double): AudioClipPubFragment {
            val arguments = Bundle()
            arguments.putSerializable("item", item)
            arguments.putDouble("startTime", startTime)
            arguments.putDouble("endTime", endTime)
            val fragment = AudioClipPubFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}

/**
 * Handles one status poll. A result of 0 means the clip is not ready and counts as a failure; any
 * other result finishes publishing and leaves the screen.
 */
class AudioClipPubFragmentCheckClipAudioStatusCallback(private val fragment: AudioClipPubFragment,
                                   private val programId: Long, private val phId: Long) : AjCallback<Long>() {


    override fun onResponse(t: Long?) {
        if ((t ?: -1L) != 0L) {
            L.d("checkClipAudioStatus:success")
            fragment.trackTopicPost(t.toString())
            ToastUtil.showToast(fragment.mContext, "发布成功")
            // The listener is notified only with a non-null id.
            if (t != null) {
                fragment.publishCompletionListener?.publishComplete(t)
            }
            // 从传统直播间来的直接返回
            // 从切片列表来的返回品牌首页
            fragment.popupManager.dismissProgressDialog()
            // The way out depends on the stack: from a live room it pops back, from
            // AudioForCutFragment it returns to BrandHomeFragment, and otherwise it replaces this
            // screen with MyAudioFragment.
            val isLiveRoom = NavigationStack.getInstance(fragment.mContext).hasFragment(TraditionLiveRoomFragment::class.java)
            val isFromBrand = NavigationStack.getInstance(fragment.mContext).hasFragment(AudioForCutFragment::class.java)
            when {
                isLiveRoom -> fragment.popFragment()
                isFromBrand -> NavigationStack.getInstance(fragment.mContext).popFragmentTo(BrandHomeFragment::class.java)
                else -> fragment.popAndPushFragment(MyAudioFragment.newInstance(0))
            }
        } else {
            L.d("checkClipAudioStatus:failure")
            fragment.handleCheckFailure(programId, phId)
        }
    }

    /**
     * A network error counts as a failed check and uses the same backoff and retry limit.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {
        L.d("checkClipAudioStatus:failure")
        fragment.handleCheckFailure(programId, phId)
    }
}

/**
 * Passed to the category popup; it shows the picked name in the adapter and stores its id in
 * cateId, which postPubClipAudio sends as "cateId".
 */
internal class AudioClipPubFragmentApplyCategory(private val fragment: AudioClipPubFragment): (AudioCate) -> Unit {
    override fun invoke(it: AudioCate) {
        fragment.adapter.setCategory(it.name)
        fragment.cateId = it.id
    }

}
