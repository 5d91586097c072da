/*
 * Shows a slide-in bottom sheet where a presenter edits a finished live's title, intro, cover
 * image and AI flag, then submits them through LiveRoomModel.saveLive. onCreate takes the starting
 * values from the serialized LiveInfo argument, and onCreateView fills the views and wires every
 * listener. Text watchers keep the subject and intro fields in step with the edit boxes. Tapping
 * the cover asks for camera permission, then storage permission, and only then opens a cropping
 * image picker whose result replaces coverImgPath. A successful save pops the fragment and then
 * notifies the optional listener.
 */
package org.velbevik.newliveroom.ui

import android.os.Bundle
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.album.Album
import com.belnoro.android.base.album.MediaType
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType.AJCameraPermission
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType.AJStoragePermission
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.dialog.PermissionManager.PermissionFeedBackListener
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.google.gson.GsonBuilder
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.newliveroom.control.server.LiveRoomModel
import java.util.HashMap
import java.util.Locale
import com.google.gson.reflect.TypeToken

/**
 * Acts as its own PermissionFeedBackListener, so permission answers for the cover picker come back
 * through permissionGranted.
 */
class LiveRoomPresenterEndSaveFragment : BaseFragment2(), PermissionFeedBackListener {

    /**
     * Each view is looked up lazily from mView on first access, so none may be touched before
     * onCreateView assigns mView. viewClick is shown only while an edit box has focus, and tapping
     * it closes the keyboard.
     */
    private val viewClick: View by lazy { mView.findViewById(R.id.view_click) }
    private val ivClose: ImageView by lazy { mView.findViewById(R.id.iv_close) }
    private val tvTitle: TextView by lazy { mView.findViewById(R.id.tv_title) }
    private val aivHeadImage: AImageView by lazy { mView.findViewById(R.id.open_live_head_imgView) }

    private val editTextSubject: EditText by lazy { mView.findViewById(R.id.open_live_editText) }
    private val tvSubjectSize: TextView by lazy { mView.findViewById(R.id.tv_hajimi_title_size) }
    private val editTextIntro: EditText by lazy { mView.findViewById(R.id.edit_text_intro) }
    private val tvIntroSize: TextView by lazy { mView.findViewById(R.id.edit_text_intro_size) }
    private val ivAiAction: ImageView by lazy { mView.findViewById(R.id.iv_ai_action) }
    private val aivBrand: AImageView by lazy { mView.findViewById(R.id.aiv_brand) }
    private val tvBrandName: TextView by lazy { mView.findViewById(R.id.tv_brand_name) }
    private val tvSure: TextView by lazy { mView.findViewById(R.id.tv_sure) }
    private val tvSkipPublish: TextView by lazy { mView.findViewById(R.id.tv_skip_publish) }

    /**
     * Mirrors the title box: seeded from LiveInfo in onCreate, updated by the text watcher, and
     * re-read and trimmed in clickSure.
     */
    private var subject: String = ""
    private var intro: String = ""
    /**
     * Defaults to on and is sent to the server as "1" or "0".
     */
    private var isOpenAi = true
    /**
     * Stays null when there is no LiveInfo or no cover, and is replaced after a successful image
     * pick.
     */
    private var coverImgPath: String? = null
    private var liveInfo: LiveInfo? = null
    /**
     * Owned by this fragment; its requests are cancelled in onDestroyView.
     */
    private val liveRoomModel: LiveRoomModel = LiveRoomModel()
    /**
     * Set through setListener; when null, a successful save only pops the fragment.
     */
    private var listener: PhonePresenterSaveFileListener? = null

    interface PhonePresenterSaveFileListener {
        fun onSaveSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // newInstance leaves out the key when liveInfo is null. In that case the type check fails
        // and subject, intro and cover keep their empty or null defaults.
        if (bundle != null && bundle.getSerializable("liveInfo") is LiveInfo) {
            liveInfo = bundle.getSerializable("liveInfo") as LiveInfo
            subject = StringUtils.getStringData(liveInfo!!.subject)
            intro = StringUtils.getStringData(liveInfo!!.content)
            coverImgPath = liveInfo!!.coverImg
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.live_room_presenter_end_save_layout, container, false)
        mView.findViewById<View>(R.id.rl_save_sheet)
            .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_sheet_slide_in))
        tvSure.paint.isFakeBoldText = true
        tvTitle.paint.isFakeBoldText = true
        aivHeadImage.setImageUrl(coverImgPath)
        editTextSubject.setText(StringUtils.getStringData(subject))
        editTextIntro.setText(StringUtils.getStringData(intro))
        // The counter shows the current length against 60. A 12-character title shows "12/60", and
        // the watcher below updates it on every edit.
        tvSubjectSize.text = String.format(Locale.CHINA, "%s/60", subject.length)
        tvIntroSize.text = String.format(Locale.CHINA, "%s/300", intro.length)

        // Each tap flips isOpenAi and swaps both the icon and the label to match. The state is
        // read only when clickSure builds its params.
        ivAiAction.setOnClickListener { view ->
            isOpenAi = !isOpenAi
            ivAiAction.setImageResource(
                if (isOpenAi) R.mipmap.ic_phone_save_ai_open else R.mipmap.ic_phone_save_ai_close
            )
            mView.findViewById<TextView>(R.id.tv_ai_action_word).setText(if (isOpenAi) R.string.end_save_ai_open else R.string.end_save_ai_close)
            ClickTracker.trackViewOnClick(view)
        }

        // With no LiveInfo, both the brand image and the brand name get null.
        aivBrand.setImageUrl(liveInfo?.programimgPath)
        tvBrandName.text = liveInfo?.programName

        viewClick.setOnClickListener { view ->
            Keyboard.close(mView)
            ClickTracker.trackViewOnClick(view)
        }

        ivClose.setOnClickListener { view ->
            skipPublish()
            ClickTracker.trackViewOnClick(view)
        }

        tvSkipPublish.setOnClickListener { view ->
            skipPublish()
            ClickTracker.trackViewOnClick(view)
        }

        tvSure.setOnClickListener { view ->
            clickSure()
            ClickTracker.trackViewOnClick(view)
        }

        // The context is set on the shared PermissionManager before the camera check; a grant
        // continues the chain in permissionGranted.
        aivHeadImage.setOnClickListener { view ->
            PermissionManager.getInstance().setContext(mContext)
            PermissionManager.getInstance()
                .hasOperationPermisson(AJCameraPermission, this)
            ClickTracker.trackViewOnClick(view)
        }

        // The tap-catcher overlay follows focus, so it covers the sheet only while the title is
        // being edited.
        editTextSubject.setOnFocusChangeListener { _, hasFocus ->
            viewClick.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        // Only afterTextChanged is used; it stores the new text and refreshes the "n/60" counter.
        editTextSubject.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                subject = s.toString()
                tvSubjectSize.text = String.format(Locale.CHINA, "%s/60", subject.length)
            }
        })

        editTextIntro.setOnFocusChangeListener { _, hasFocus ->
            viewClick.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        // Works like the title watcher, but for the intro and its "n/300" counter.
        editTextIntro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                intro = s.toString()
                tvIntroSize.text = String.format(Locale.CHINA, "%s/300", intro.length)
            }
        })

        return mView
    }

    /**
     * The close icon and the skip button share this path, which leaves without saving.
     */
    private fun skipPublish() {
        popFragment()
    }

    /**
     * The title is trimmed and the intro is not. A title of "   " becomes "", so the toast is
     * shown and no request is sent.
     */
    private fun clickSure() {
        subject = editTextSubject.text?.toString()?.trim() ?: ""
        intro = editTextIntro.text?.toString() ?: ""
        if (TextUtils.isEmpty(subject)) {
            ToastUtil.showToast(mContext, "请输入标题")
            return
        }

        // phId may be null when the fragment was created without LiveInfo.
        val params = HashMap<String, Any?>()
        params["phId"] = liveInfo?.phId
        params["title"] = StringUtils.getStringData(subject)
        params["content"] = StringUtils.getStringData(intro)
        params["imgPath"] = StringUtils.getStringData(coverImgPath)
        params["isOpenAi"] = if (isOpenAi) "1" else "0"

        // On success the toast is shown first, then the fragment is popped, then the listener is
        // told. The listener therefore runs after this sheet is gone.
        liveRoomModel.saveLive(params, object : AjCallback<Any>() {
            override fun onResponse(t: Any?) {
                super.onResponse(t)
                ToastUtil.showToast(mContext, "回听已发布")
                popFragment()
                listener?.onSaveSuccess()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // A null or blank server message falls back to the default retry text.
                val showMsg = if (msg.isNullOrBlank()) "发布失败，请重试" else msg
                ToastUtil.showToast(mContext, showMsg)
            }
        })
    }

    /**
     * Camera is granted first and triggers the storage check; the picker opens only after storage
     * is granted. A denial at either step ends the chain silently.
     */
    override fun permissionGranted(permissionType: AJPermissionType, isGranted: Boolean) {
        if (isGranted) {
            if (permissionType == AJCameraPermission) {
                PermissionManager.getInstance()
                    .hasOperationPermisson(AJStoragePermission, this)
            } else if (permissionType == AJStoragePermission) {
                Album.of(mContext)
                    .setResultReceiver(object : ResultReceiver(null) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // Only result code 3 is handled, and any other code is ignored. The
                            // attachment arrives as a JSON string under "contentAttach".
                            if (resultCode == 3) {
                                // The TypeToken subclass gives Gson the ContentAttach type to
                                // build from the JSON.
                                val type = LiveRoomPresenterEndSaveFragmentCoverAttachType().type
                                val contentAttach = GsonBuilder().create().fromJson<ContentAttach>(
                                    resultData?.getString("contentAttach"),
                                    type
                                )
                                // The cover path and image change only when the picked attachment
                                // lists at least one file, and the first URL is used.
                                if (ListUtil.exist(contentAttach.showFiles)) {
                                    coverImgPath = contentAttach.firstUrl
                                    aivHeadImage.setImageUrl(coverImgPath)
                                }
                            }
                        }
                    })
                    .setActionType(0)
                    .setMediaType(MediaType.IMAGE.value)
                    .setCrop(true)
                    .start()
            }
        }
    }

    /**
     * Cancels the model's pending requests when the view is torn down, since their callbacks show
     * toasts and pop the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        liveRoomModel.cancelAll()
    }

    /**
     * Must be called by the host to get onSaveSuccess; only the most recent listener is kept.
     */
    fun setListener(listener: PhonePresenterSaveFileListener) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(liveInfo: LiveInfo?): LiveRoomPresenterEndSaveFragment {
            val bundle = Bundle()
            if (liveInfo != null) {
                bundle.putSerializable("liveInfo", liveInfo)
            }
            return LiveRoomPresenterEndSaveFragment().apply {
                arguments = bundle
            }
        }
    }
}

/**
 * A concrete TypeToken subclass, so the generic type can be read at runtime when parsing the
 * picker result.
 */
class LiveRoomPresenterEndSaveFragmentCoverAttachType : TypeToken<ContentAttach>()
