/*
 * Runs a post-editing screen where text, pictures or one video, a voice recording and an optional
 * audio calendar are gathered and then sent as a single topic post. Tapping post runs a fixed
 * chain: postVideo checks the text and uploads a leading video, postVoice uploads a recording,
 * postImageTopic uploads pictures, and postTopic sends the request. Each upload's success callback
 * starts the next step and records its result in videoUrl, mediaAttach or contentAttach. The
 * shared UploadUtils instance is switched between type 3 (video) and type 0 (pictures) before each
 * upload. Unsent text is kept in CacheUtils across view teardown unless the post succeeded.
 */
package org.velbevik.brand.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.belnoro.android.base.album.Album
import com.belnoro.android.base.album.AlbumFile
import com.belnoro.android.base.album.MediaType
import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.MediaOptions
import com.belnoro.android.base.bean.Plugin
import com.belnoro.android.base.camera.PreviewActivity
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.dialog.LoadingDialog
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.event.OnOpenListener
import com.belnoro.android.base.event.OpenEvent
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.input.presenter.RecorderHelper
import com.belnoro.android.base.input.presenter.RecorderStatus
import com.belnoro.android.base.input.ui.view.InputRecordView
import com.belnoro.android.base.input.ui.view.MyTextWatcher
import com.belnoro.android.base.mediaplugin.AudioFocusPlugin
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.upload.UploadUtils
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.view.LoadFailureView
import com.belnoro.android.feature.login.ui.LoginFragment
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.google.gson.Gson
import com.quick.qt.analytics.autotrack.ClickTracker

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.velbevik.R
import org.velbevik.brand.model.BrandModel
import org.velbevik.brand.model.bean.BrandHeadBean
import org.velbevik.brand.model.local.PicChoiceItem
import org.velbevik.brand.ui.adapter.PicChoiceAdapter
import org.velbevik.brand.ui.view.PostTopicView
import org.velbevik.h5.ExhibitionFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click, key, open-event, record and upload listener, so each callback below is
 * one step of the compose and post flow.
 */
class PostTopicFragment : BaseFragment2(), View.OnClickListener, OnOpenListener, DialogInterface.OnKeyListener, PostTopicView.TopicPicCallback, InputRecordView.OnRecordListener, InputRecordView.OnRecordUploadListener, IPageInfo {

    private var linearLayout: LinearLayout? = null
    private var backImageView: ImageView? = null
    var topicView: PostTopicView? = null
    private var picChoiceAdapter: PicChoiceAdapter? = null
    private var postTextView: TextView? = null
    /**
     * Holds the discard-confirmation dialog so a second back press does not stack another copy
     * while one is showing.
     */
    private var mWarnDialog: Dialog? = null
    private var brandModel: BrandModel? = null
    private var calendarAdapter: PicChoiceAdapter? = null

    //Record START
    private var utils: UploadUtils? = null
    /**
     * Server URL of the uploaded voice recording; postTopic adds it to the request only when it is
     * non-empty, and an upload error resets it to an empty string.
     */
    var mediaAttach: String? = null
    /**
     * Set while RecordingStatus reports a non-zero status; onBackPressed then returns true and
     * does nothing else, so leaving is blocked mid-recording.
     */
    private var isRecording = false
    //Record END
    private var rlBar: RelativeLayout? = null
    /**
     * Copied from brandHead.isSelf in parseArguments and passed to the picture adapter, so it must
     * be set before the adapter is built.
     */
    private var isAdmin = false
    private var mTotalTime: String? = null
    /**
     * Tells the first layout pass which tool to open: -1 opens the keyboard, 0 to 3 click the
     * image, voice, emoji or calendar icon, and -2 marks the request as handled.
     */
    private var mIndex = -1
    /**
     * When true, the keyboard stays closed on open and onViewCreated launches the album in video
     * mode with the camera jump enabled.
     */
    private var isGotoVideo = false
    /**
     * Caller's receiver from the arguments; it is sent result code 1 with no data after a
     * successful post and after error code 1062.
     */
    private var rr: ResultReceiver? = null
    /**
     * Gets album picks back: code 1 carries one "albumFile", code 2 carries the full
     * "checkedItems" list of pictures.
     */
    private val resultReceiver: ResultReceiver = object : ResultReceiver(null) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            when (resultCode) {
                // Single pick: a video goes through addVideoData and anything else through
                // addImageData, based on the file's mediaType.
                1 -> {
                    try {
                        val albumFile: AlbumFile? = resultData.getSerializable("albumFile") as AlbumFile?
                        if (albumFile == null) {
                            return
                        } else {
                            if (albumFile!!.mediaType == MediaType.VIDEO.value) {
                                picChoiceAdapter!!.addVideoData(albumFile)
                            } else {
                                picChoiceAdapter!!.addImageData(albumFile)
                            }
                            // Setting the adapter on the grid again makes it redraw with the new
                            // item.
                            topicView!!.gridView.adapter = picChoiceAdapter
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Multi-pick replaces the whole picture list. Each returned file is wrapped as a
                // type-0 picture item, and a null list clears the adapter to empty.
                2 -> {
                    val list = resultData.getSerializable("checkedItems") as ArrayList<AlbumFile>?
                    val picList = java.util.ArrayList<PicChoiceItem>()
                    if (list != null) {
                        var i = 0
                        val len = list!!.size
                        while (i < len) {
                            // type 0: image
                            picList.add(PicChoiceItem(0, list!![i]))
                            i++
                        }
                    }
                    topicView!!.gridView.adapter = picChoiceAdapter
                    picChoiceAdapter!!.setData(picList)

                }
            }

        }
    }


    /**
     * Uses the default page lookup from IPageInfo rather than the base fragment's.
     */
    override fun getCurrentPage(): Fragment? {
        return super<IPageInfo>.getCurrentPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isAutoTrackPageLoaded = true
        // Model and uploader are created once per fragment instance; onDestroyView cancels their
        // pending work.
        brandModel = BrandModel()
        utils = UploadUtils()
        utils?.setType(0)
        // The plain onSuccess receives picture-upload results, and the meta overload receives
        // video results marked with "t" = 3.
        utils?.setListener(object : OnResponse<Any>() {
            // Stores the upload result's string form as contentAttach and moves on to the final
            // request; a null result leaves the chain stopped with the progress dialog still up.
            override fun onSuccess(data: Any?) {
                if (data == null) {
                    return
                }
                contentAttach = data.toString()
                postTopic()
            }

            // For a video upload, keeps the first URL as videoUrl and continues with the voice
            // step, so the video always goes up before recording or pictures.
            override fun onSuccess(data: Any?, meta: HashMap<String, Any>) {
                // upload type 3: video
                if (NumberUtil.stringToInt(StringUtils.getStringData(meta["t"])) == 3) {
                    val contentAttach = data as ContentAttach
                    videoUrl = contentAttach.getFirstUrl()
                    postVoice()
                }
            }

            // Any upload failure only hides the progress dialog; no message is shown and no later
            // step runs.
            override fun onFailure(code: String, msg: String) {
                hideDialog()
            }
        })
        // Arguments must be read first, because brandHead decides below whether an add-video entry
        // appears and isAdmin is passed to the adapter.
        parseArguments(this)
        val list: MutableList<PicChoiceItem> = java.util.ArrayList<PicChoiceItem>()
        // Initial list: a type-6 add-video entry only when the brand allows video posts, then
        // always a type-3 add-image entry.
        if (brandHead != null && brandHead!!.containsPostVideo()) {
            // type 6: add-video entry
            list.add(PicChoiceItem(6))
        }
        // type 3: add-image entry
        list.add(PicChoiceItem(3))

        // The adapter is capped at POST_TOPIC_MAX_COUNT (9) items.
        picChoiceAdapter = PicChoiceAdapter(mContext, POST_TOPIC_MAX_COUNT, list as ArrayList<PicChoiceItem>)
        picChoiceAdapter!!.setEventListener(this)
        picChoiceAdapter?.setAdmin(isAdmin)

        // Second adapter for the calendar grid; it shares this fragment as its event listener, so
        // its events also arrive in onOpen.
        calendarAdapter = PicChoiceAdapter(mContext)
        calendarAdapter!!.setEventListener(this)
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers fire for
        // the whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is built only once and reused while linearLayout is non-null, so a returning
        // view keeps its typed text and picks.
        if (linearLayout == null) {
            linearLayout = inflater.inflate(R.layout.post_topic_layout, container, false) as LinearLayout
            topicView = PostTopicView(mContext)
            topicView!!.setTopicCallback(this)
            topicView!!.inputRecordView.setRecordListener(this)
            topicView!!.topicPicView.imageView.setOnClickListener(this)
            topicView!!.topicPicView.voiceView.setOnClickListener(this)
            topicView!!.topicPicView.emojiView.setOnClickListener(this)
            topicView!!.topicPicView.calendarView.setOnClickListener(this)
            topicView!!.inputRecordView.setRecordUpLoadListener(this)
            topicView!!.calendarView.setEventListener(this)
            topicView!!.gridView.adapter = picChoiceAdapter
            topicView!!.calendarGridView.adapter = calendarAdapter
            rlBar = linearLayout!!.findViewById(R.id.rl_bar)
            var layoutParams = rlBar!!.layoutParams as LinearLayout.LayoutParams
            // Pushes the top bar below the status bar by adding the status bar height to its
            // existing top margin.
            layoutParams.topMargin += ScreenSize.getStatusHeight(mContext)
            backImageView = linearLayout!!.findViewById(R.id.post_topic_back)
            postTextView = linearLayout!!.findViewById(R.id.post_topic)
            backImageView?.setOnClickListener(this)
            postTextView?.setOnClickListener(this)
            // Restores draft text saved by onDestroyView; an empty or null cache leaves the field
            // blank.
            val postTopicCache = CacheUtils.getInstance().getPostTopicCache()
            if (!postTopicCache.isNullOrEmpty()) {
                topicView!!.setContent(postTopicCache)
            }
            // Posted so the tool action runs after the first layout, when performClick and opening
            // the keyboard can act on measured views.
            linearLayout!!.post {

                when (mIndex) {
                    -1 -> {
                        // Each branch first sets -2, so the start-up action runs at most once per
                        // fragment.
                        mIndex = -2
                        // With isGotoVideo, onViewCreated opens the video album, so the keyboard
                        // is not raised under it.
                        if (!isGotoVideo) {
                            topicView!!.beginInput(topicView!!.contentView)
                            Keyboard.open(topicView!!.contentView)
                        }
                    }
                    0 -> {
                        mIndex = -2
                        topicView!!.topicPicView.imageView.performClick()
                    }
                    1 -> {
                        mIndex = -2
                        topicView!!.topicPicView.voiceView.performClick()
                    }
                    2 -> {
                        mIndex = -2
                        topicView!!.topicPicView.emojiView.performClick()
                    }
                    3 -> {
                        mIndex = -2
                        topicView!!.topicPicView.calendarView.performClick()
                    }
                }
            }
            linearLayout?.addView(topicView)
        }
        return linearLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the picture panel and then the album on the next layout pass, so the panel is
        // showing when the user returns from picking.
        if (isGotoVideo) {
            linearLayout?.post {
                imageViewAction()
                startAlbumVideo(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the fragment leaves the foreground.
        Keyboard.close(topicView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (brandModel != null) {
            brandModel!!.cancelAll()
        }
        utils?.cancelAll()
        LoadingDialog.hide()
        try {
            // Saves the draft for next time; after a successful post an empty string is stored so
            // a sent post is not restored.
            CacheUtils.getInstance().setPostTopicCache(if (isSuccess) "" else topicView?.getContent())
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder before its reference is cleared; topicView and the layout are
        // nulled afterwards, so this order matters.
        if (topicView != null && topicView!!.inputRecordView != null) {
            if (topicView!!.inputRecordView.recordHelper != null) {
                topicView!!.inputRecordView.recordHelper.release()
            }
        }
        if (topicView != null && topicView!!.inputRecordView != null) {
            topicView!!.inputRecordView.setRecordHelperNull()
        }
        linearLayout = null
        topicView = null
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes back; otherwise secondExistDialog decides whether to warn or let
        // navigation continue.
        return if (isRecording) {
            true
        } else {
            secondExistDialog()
        }
    }

    private fun showProgressDialog() {
        // The loading dialog is shared, so it is shown only if not already up, and this fragment's
        // onKey is attached to catch back presses during upload.
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(mContext)
            LoadingDialog.setOnKeyListener(this)
        }
    }

    private fun hideDialog() {
        LoadingDialog.hide()
    }

    private fun secondExistDialog(): Boolean {
        // Counts the draft as empty only when text is blank, there are no pictures, the recorder
        // has status NONE, no calendar plugin is attached and no video is picked. Any one of these
        // shows the warning instead.
        if ("".equals(topicView!!.contentView.text.toString(), true) &&
                picChoiceAdapter!!.getSimpleCount() <= 0 &&
                topicView!!.inputRecordView.recordHelper.status == RecorderStatus.STATUS_NONE &&
                mPlugin == null && !picChoiceAdapter!!.hasVideo()) {
            // False means nothing needs confirming, so callers pop the fragment straight away.
            return false
        } else {
            showWarnDialog()
        }
        return true
    }

    private fun postVideo() {
        // First step of posting; text is trimmed of spaces and control characters before the empty
        // check.
        if ("" == topicView!!.content.trim { it <= ' ' }) {
            ToastUtil.showToast(mContext, "请输入帖子内容")
            return
        }
        if (programId <= 0 && brandId <= 0) {
            ToastUtil.showToast(mContext, "未知错误")
            return
        }
        // Uses StringUtils.getStringByte, so a minimum of 10 means about 5 characters when each
        // takes 2 bytes, as the toast text suggests.
        var bytes = StringUtils.getStringByte(topicView!!.content)
        if (bytes < 10) {
            ToastUtil.showToast(mContext, "字数不得少于5个汉字")
            return
        }
        // A non-zero value in this static field is treated as over the limit. The overflow in
        // characters is bytes above 4000 divided by 2, rounded up: 4005 bytes gives 5/2 = 2,
        // remainder 1, so 3.
        if (MyTextWatcher.contentCurrentTime != 0L) {
            val hanZi = (bytes - 4000) % 2
            var count = (bytes - 4000) / 2
            if (hanZi != 0) {
                count++
            }
            ToastUtil.showToast(mContext, "内容超过限制" + count + "字")
            return
        }
        // type 1: picked video
        if (!ListUtil.exist(picChoiceAdapter!!.data) || picChoiceAdapter!!.getItem(0).type != 1) {
            postVoice()
            return
        }
        // A null file here stops the chain without a message or progress dialog.
        val albumFile = picChoiceAdapter!!.getItem(0).albumFile
        if (albumFile != null) {
            showProgressDialog()
            // Type 3 makes the uploader report through the meta overload of onSuccess, which
            // continues with postVoice.
            utils!!.setType(3)
            utils!!.uploadFile(albumFile)
        }
    }

    private
    fun postVoice() {
        // Uploads the recording only if a file exists; the upload reports back through
        // onUploadSuccess or onUploadError, and otherwise pictures are handled next.
        if (topicView!!.inputRecordView.recordHelper.isRecordFileExist()) {
            showProgressDialog()
            sendTopicRecord()
        } else {
            postImageTopic()
        }
    }

    private fun sendTopicRecord() {
        // Any missing piece of the record view hides the progress dialog and stops the chain, so
        // no request is sent.
        if (topicView == null || topicView!!.inputRecordView == null || topicView!!.inputRecordView.recordHelper == null) {
            hideDialog()
        } else {
            // The record view itself is passed as the upload listener.
            topicView!!.inputRecordView.recordHelper.upload(topicView!!.inputRecordView as RecorderHelper.UploadListener?)
        }
    }

    private
    fun postImageTopic() {
        // With no pictures the request is sent at once; otherwise only type-0 items with a file
        // are collected and uploaded together.
        if (picChoiceAdapter!!.getSimpleCount() == 0) {
            postTopic()
        } else {
            showProgressDialog()
            val fileList = ArrayList<AlbumFile>();
            // Walks every adapter item, including add-entry and video items; the type and file
            // check filters those out.
            for (i in 0..picChoiceAdapter!!.count - 1) {
                val adapter = picChoiceAdapter!!.getItem(i);
                val type = adapter.component1()
                val albumFile = adapter.component2()
                if (type == 0 && albumFile != null) {
                    fileList.add(albumFile)
                }
            }
            // Type 0 sends the result to the plain onSuccess, which stores contentAttach and calls
            // postTopic.
            utils!!.setType(0)
            utils!!.uploadFile(fileList)
        }
    }

    override fun onClick(view: View) {
        // Back first checks for unsent content: an empty draft pops at once, otherwise the discard
        // dialog decides.
        if (view === backImageView) {
            if (!secondExistDialog()) {
                popFragment()
            }
        } else if (view === postTextView) {

            postVideo()
        } else if (view === topicView!!.topicPicView.imageView) {
            imageViewAction()
        } else if (view === topicView!!.topicPicView.voiceView) {
            voiceViewAction()
        } else if (view === topicView!!.topicPicView.emojiView) {
            emojiViewAction()
        } else if (view === topicView!!.topicPicView.calendarView) {
            calendarViewAction()
        }
        // Every click is reported to the tracker, whichever branch ran.
        ClickTracker.trackViewOnClick(view)
    }

    private fun imageViewAction() {
        // The four tool actions share one pattern: with the panel area hidden they open it on
        // their tab, with another tab showing they switch tabs, and when their own tab is showing
        // they return focus to the text field.
        if (topicView!!.picManagerView.visibility == View.GONE) {
            topicView!!.setImagePanelShow()
            // When the keyboard is up, the panel is shown by closing the keyboard instead of
            // calling setPanelShow directly.
            if (topicView!!.isSoftInputShow()) {
                topicView!!.setClickCloseSoftInput()
                topicView!!.endInput()
            } else {
                topicView!!.setPanelShow()
                topicView!!.setIconsState()
            }
        } else if (topicView!!.gridView.visibility != View.VISIBLE) {
            topicView!!.setImagePanelShow()
            topicView!!.setIconsState()
        } else if (topicView!!.gridView.visibility == View.VISIBLE) {
            topicView!!.beginInput(topicView!!.contentView)
        }
    }

    private fun voiceViewAction() {
        // Same three-way toggle for the voice recorder panel; this branch does not call
        // setIconsState.
        if (topicView!!.picManagerView.visibility == View.GONE) {
            topicView!!.showRecordView()
            if (topicView!!.isSoftInputShow()) {
                topicView!!.setClickCloseSoftInput()
                topicView!!.endInput()
            } else {
                topicView!!.setPanelShow()
            }
        } else if (topicView!!.inputRecordView.visibility != View.VISIBLE) {
            topicView!!.showRecordView()
        } else if (topicView!!.inputRecordView.visibility == View.VISIBLE) {
            topicView!!.beginInput(topicView!!.contentView)
        }
    }

    private fun emojiViewAction() {
        // Same three-way toggle for the emoji panel.
        if (topicView!!.picManagerView.visibility == View.GONE) {
            topicView!!.setEmojiPanelShow()
            if (topicView!!.isSoftInputShow()) {
                topicView!!.setClickCloseSoftInput()
                topicView!!.endInput()
            } else {
                topicView!!.setPanelShow()
                topicView!!.setIconsState()
            }
        } else if (topicView!!.emojiView.visibility != View.VISIBLE) {
            topicView!!.setEmojiPanelShow()
            topicView!!.setIconsState()
        } else if (topicView!!.emojiView.visibility == View.VISIBLE) {
            topicView!!.beginInput(topicView!!.contentView)
        }
    }

    private fun calendarViewAction() {
        // Same three-way toggle for the calendar panel; the flag tells the panel whether a
        // calendar plugin is already attached.
        if (topicView!!.picManagerView.visibility == View.GONE) {
            topicView!!.setCalendarPanelShow(mPlugin != null)
            if (topicView!!.isSoftInputShow()) {
                topicView!!.setClickCloseSoftInput()
                topicView!!.endInput()
            } else {
                topicView!!.setPanelShow()
                topicView!!.setIconsState()
            }
        } else if (topicView!!.calendarGridView.visibility != View.VISIBLE) {
            topicView!!.setCalendarPanelShow(mPlugin != null)
            topicView!!.setIconsState()
        } else if (topicView!!.calendarGridView.visibility == View.VISIBLE) {
            topicView!!.beginInput(topicView!!.contentView)
        }
    }

    private fun postTopic() {
        // Final step; it can also be re-run by the phone-check dialog, so it checks the text
        // again.
        val content = topicView?.getContent()

        if ("" == content?.trim { it <= ' ' }) {
            ToastUtil.showToast(mContext, "请输入帖子内容")
            return
        }
        // Unlike postVideo, this counts with getStringByteAscii, and the minimum is 10 units.
        if (StringUtils.getStringByteAscii(content) < 10) {
            ToastUtil.showToast(mContext, "字数不得少于10个字")
            return
        }
        if (programId <= 0 && brandId <= 0) {
            ToastUtil.showToast(mContext, "未知错误")
            return
        }
        // Same overflow count as in postVideo: bytes above 4000, halved and rounded up.
        val lenByte = StringUtils.getStringByteAscii(content)
        if (lenByte > 4000) {
            val hanZi = (lenByte - 4000) % 2
            var count = (lenByte - 4000) / 2
            if (hanZi != 0) {
                count++
            }
            ToastUtil.showToast(mContext, "内容超过限制" + count + "字")
            return
        }
        showProgressDialog()

        // Request keys: "c" text, "p" program id as a string, "brandId", plus optional "videoUrl",
        // "contentAttach", "mediaAttach" and "audioCalendarId" when set.
        val map = HashMap<String, Any?>()
        map["c"] = content
        map["p"] = programId.toString()
        if (!this.videoUrl.isNullOrEmpty()) {
            map["videoUrl"] = this.videoUrl
        }
        if (!this.contentAttach.isNullOrEmpty()) {
            map["contentAttach"] = this.contentAttach
        }

        // The voice clip is sent as JSON of an "audio" MediaAttach holding one MediaOptions with
        // the clip's URL and total time.
        if (mediaAttach != null && mediaAttach!!.isNotEmpty()) {
            val list = java.util.ArrayList<MediaOptions>()
            list.add(MediaOptions(mediaAttach, mTotalTime))

            map["mediaAttach"] = Gson().toJson(MediaAttach("audio", list))
        }
        // Adds the calendar id only when a plugin is attached.
        mPlugin?.run {
            map["audioCalendarId"] = this.audioCalendarId
        }

        map["brandId"] = brandId
        brandModel?.postBrandTopic(map, object : AjCallback<String>() {
            override fun onResponse(t: String?) {
                super.onResponse(t)
                postSuccess(StringUtils.getStringData(t))
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                postFailure(StringUtils.getStringData(code), StringUtils.getStringData(msg))
            }
        })

        // Runs right after the request is started, not when it finishes.
        Keyboard.close(topicView)
    }

    override fun onOpen(openEvent: OpenEvent) {
        // Events come from both adapters and the calendar view. 42 opens the video album, 14 and
        // 30 the picture album, 15 removes an item, 16 previews it, 39 and 40 open web pages, and
        // 41 detaches the calendar.
        when (openEvent.getType()) {
            // 上传视频
            42 -> startAlbumVideo(false)

            // 上传图片
            14, 30 -> startAlbumImage()
            // Removes the exact item object carried by the event.
            15 -> picChoiceAdapter!!.removeSingleData(openEvent.data as PicChoiceItem)
            16 -> {
                val item = openEvent.data as PicChoiceItem
                if (item.albumFile == null) {
                    return
                }
                val file: AlbumFile? = item.albumFile;
                // type 1: video, type 0: image
                if (item.type == 1) {
                    // A picked video is previewed only if its file still exists on disk; otherwise
                    // a toast is shown.
                    if (TextUtils.isEmpty(file?.path) || !File(file?.path!!).exists()) {
                        ToastUtil.showToast(mContext, "视频已删除")
                    } else {
                        PreviewActivity.start(mContext, file)
                    }
                    return
                }else if(item.type == 0){
                    // Opens the picture pager at this item's position among the adapter's
                    // pictures, with downloading turned off.
                    pushFragment(ImagePagerFragment.Builder()
                            .setForbidDownload(true)
                            .setPagerPosition(picChoiceAdapter!!.getImgPosition(item))
                            .setUrls(picChoiceAdapter!!.getImageList())
                            .create(), "")
                }
            }
            39 -> {
                // Both calendar pages get the program id appended as a "pid" query parameter.
                pushFragment(ExhibitionFragment.newInstance(AppConfig.get().getCreateAudioCalendarLink() + "?pid=" + programId))
            }
            41 -> {
                // Clears the attached calendar so postTopic stops sending audioCalendarId, then
                // resets the panel and icons.
                mPlugin = null
                topicView!!.setPlugin(null)
                topicView!!.setCalendarPanelShow(false)
                topicView!!.setIconsState()
            }
            40 -> {
                pushFragment(ExhibitionFragment.newInstance(AppConfig.get().getQueryAudioCalendarLink() + "?pid=" + programId))
            }

        }
    }

    /**
     * Back on the loading dialog cancels posting: uploads are cancelled and the dialog hidden, and
     * true stops the key from closing the dialog a second way.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.showToast(mContext, "发帖取消")
            utils?.cancelAll()
            hideDialog()
            return true
        } else {
            return false
        }
    }

    override fun onTopicPicChange() {
        topicView?.setIconsState()
    }

    /**
     * Zero means not recording; any other value blocks back and shows the shadow overlay over the
     * input.
     */
    override fun RecordingStatus(status: Int) {
        if (status == 0) {
            isRecording = false
            topicView?.inputShadowView?.visibility = View.GONE
        } else {
            isRecording = true
            topicView?.inputShadowView?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns focus to the text field once the record state is confirmed.
     */
    override fun sureRecordState() {
        if (topicView != null) {
            topicView!!.beginInput(topicView!!.contentView)
        }
    }

    private fun showWarnDialog() {
        // Does nothing if the dialog is already showing, so repeated back presses open only one
        // copy.
        if (mWarnDialog != null && mWarnDialog!!.isShowing) {
            return
        }
        mWarnDialog = DialogBuilder.create(mContext)
                .setMessageText(getResources().getString(R.string.exist_topic_second_hint))
                .setConfirmText("是，放弃")
                .setOnConfirmListener(View.OnClickListener { view ->
                    popFragment()
                    ClickTracker.trackViewOnClick(view);
                }).setCancelText("点错了").setCanceledOnTouchOutside(true).buildNormal()
        mWarnDialog?.show()
    }

    /**
     * Fills fields from the Bundle built in newInstance; with no arguments every field keeps its
     * default.
     */
    private fun parseArguments(fragment: PostTopicFragment) {
        val arguments = fragment.arguments
        if (null != arguments) {
            // Cast to a non-null type, so a missing "brandHead" entry throws here; the ?: defaults
            // below only cover null fields on the bean.
            fragment.brandHead = arguments.getSerializable("brandHead") as BrandHeadBean
            fragment.programId = fragment.brandHead?.programId ?: 0
            fragment.brandId = fragment.brandHead?.brandId ?: 0
            fragment.isAdmin = fragment.brandHead?.isSelf ?: false
            // Defaults match the newInstance defaults: index -1 and no video jump.
            fragment.mIndex = arguments.getInt("index", -1)
            fragment.isGotoVideo = arguments.getBoolean("isGotoVideo", false)
            fragment.rr = arguments.getParcelable<ResultReceiver>("resultReceiver")
        }
    }

    /**
     * Shows the shared loading dialog once the record upload begins.
     */
    override fun startUpload() {
        showProgressDialog()
    }

    /**
     * Keeps the recording URL and length for the request, then moves on to the picture step.
     */
    override fun onUploadSuccess(url: String, totalTime: String) {
        mediaAttach = url
        mTotalTime = totalTime
        postImageTopic()
    }

    override fun onUploadError(errMessage: String) {
        // An empty string keeps mediaAttach out of the request; the chain stops here and nothing
        // is sent.
        mediaAttach = ""
        hideDialog()

        // On Android R and above the plain error text is shown; earlier versions show a
        // LoadFailureView as a long toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ToastUtil.showToast(mContext, errMessage)
        } else {
            ToastUtil.showToast(mContext, LoadFailureView(getActivity()), Toast.LENGTH_LONG)
        }
    }

    override fun recordBack() {

    }


    @Subscribe
    fun onEventMainThread(event: AudioFocusPlugin.Event) {
        // Only a loss of audio focus matters: preview is stopped from PREVIEW status and recording
        // from RECORDER status, and other states are left as they are.
        if (!event.isAudioFocusGain) {
            if (topicView!!.inputRecordView.recordHelper.status === RecorderStatus.STATUS_PREVIEW) {
                topicView!!.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_PREVIEW_STOP)
            } else if (topicView!!.inputRecordView.recordHelper.status === RecorderStatus.STATUS_RECORDER) {
                topicView!!.inputRecordView.setRecordViewByStatus(RecorderStatus.STATUS_STOP)
            }
        }
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        // type 8: audio calendar picked for the post
        if (myEventBean != null && myEventBean.type == 8 && myEventBean.data is Plugin) {
            // Attaches the picked calendar, shows it in the calendar view and opens its panel.
            mPlugin = myEventBean.data as Plugin
            topicView!!.setPlugin(mPlugin)
            topicView!!.calendarView.setData(mPlugin)
            topicView!!.setCalendarPanelShow(true)
            topicView!!.setIconsState()
        }
    }

    /**
     * 启动相册 相片
     */
    private fun startAlbumImage() {
        // The picker is told the current picture count and the cap of 9, so it can limit further
        // picks; results come back through resultReceiver.
        Album.of(mContext)
                .setResultReceiver(resultReceiver)
                .setMaxNum(POST_TOPIC_MAX_COUNT)
                .setChoiceNum(picChoiceAdapter!!.getSimpleCount())
                .setActionType(1)
                .setMediaType(com.belnoro.android.base.album.MediaType.IMAGE.value)
                .start()
    }

    private fun startAlbumVideo(isJumpCamera: Boolean) {
        // Video picks have no count limit here; isJumpCamera asks the album to go straight to the
        // camera.
        Album.of(mContext)
                .setResultReceiver(resultReceiver)
                .setActionType(1)
                .setMediaType(com.belnoro.android.base.album.MediaType.VIDEO.value)
                .setJumpCamera(isJumpCamera)
                .start()
    }

    /**
     * On success the caller's receiver is notified, the draft is cleared, and isSuccess makes
     * onDestroyView store an empty cache before the fragment is popped.
     */
    private fun postSuccess(data: String) {
        trackTopicPost(data)
        rr?.send(1,null)
        hideDialog()
        Keyboard.close(linearLayout)
        ToastUtil.showToast(mContext, "发帖成功")
        topicView?.setContent("")
        val longData = NumberUtil.stringToLong(data)
        StatisticManager.getInstance().pushCommunityPostTopic(programId, longData)
        // Must be set before popFragment, because the draft cache is written when the view is
        // destroyed.
        isSuccess = true
        popFragment()
    }

    private fun postFailure(code: String, data: String) {
        // 1005 opens the login screen. 1060 opens a phone check whose callback runs postTopic
        // again. 1062 is handled like a success and returns early. Any other code falls through
        // and shows the server message.
        if (code.equals("1005", true)) {
            Keyboard.close(topicView)
            pushFragment(LoginFragment.newInstance(), mContext!!.getResources().getString(R.string.login_name))
        } else if(code.equals("1060", true)) {

            //需要绑定手机号码
            Keyboard.close(topicView)
            // The dialog is shown on the host activity's fragment manager, so mContext must be a
            // FragmentActivity here.
            CheckPhoneDialog.newInstance().setListener(CheckPhoneDialog.OnAuthenticationListener {
                postTopic()
            }).show((mContext as FragmentActivity).getSupportFragmentManager(),"")

        } else if(code.equals("1062", true)) {
            rr?.send(1,null)
            hideDialog()
            Keyboard.close(linearLayout)
            ToastUtil.showToast(mContext, data)
            isSuccess = true
            popFragment()
            return
        }
        hideDialog()
        // The toast is skipped for 1060 because the phone dialog is shown instead.
        if (!code.equals("1060", true)) {
            ToastUtil.showToast(mContext, data)
        }
    }

    /**
     * Always false for this fragment.
     */
    override fun isMediaEnabled(): Boolean {
        return false
    }

    companion object {

        /**
         * Most items the picture adapter holds, and the cap passed to the album picker.
         */
        const val POST_TOPIC_MAX_COUNT = 9

        @JvmStatic
        @JvmOverloads
        fun newInstance(brandHeadBean: BrandHeadBean,resultReceiver:Parcelable, index: Int = -1, isGotoVideo: Boolean = false): Fragment {
            val fragment = PostTopicFragment()
            val bundle = Bundle()
            bundle.putSerializable("brandHead", brandHeadBean)
            bundle.putParcelable("resultReceiver",resultReceiver)
            bundle.putBoolean("isGotoVideo", isGotoVideo)
            bundle.putInt("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from brandHead; postVideo and postTopic refuse to post only when both this and brandId
     * are 0 or less.
     */
    var programId: Long = 0
    var brandId: Long = 0

    /**
     * Set after a video upload and sent as "videoUrl" when non-empty.
     */
    var videoUrl: String? = null
    /**
     * Picture upload result, sent as "contentAttach" when non-empty.
     */
    var contentAttach: String? = null

    /**
     * Attached audio calendar; while non-null it makes the draft non-empty and adds
     * "audioCalendarId" to the request.
     */
    var mPlugin: Plugin? = null
    /**
     * True after a successful post or a 1062 response; it decides whether onDestroyView clears the
     * draft cache.
     */
    private var isSuccess = false
    /**
     * Read in onCreate to decide whether the add-video entry appears.
     */
    var brandHead: BrandHeadBean? = null
}
