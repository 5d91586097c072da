/*
 * Shows a text editor that turns a topic into a live preview announcement. newInstance stores the
 * topic id in the fragment arguments, and onCreate reads it back. onCreateView inflates the layout
 * into mView before initUI wires the listeners, because every lazy view field looks itself up in
 * mView. Each keystroke updates textContent, the character counter and the confirm button state.
 * Confirming opens a dialog, which sends the text to the topic service and then closes the
 * fragment on either outcome.
 */
package org.velbevik.brand.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.feature.content.topic.model.service.TopicServiceImpl
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R

class LivePreviewFragment: BaseFragment2() {

    //向服务器提交的数据
    private var textContent = ""
    /**
     * Filled from the arguments in onCreate and sent as the first argument of livePreview.
     */
    private var topicId = ""
    //ui
    private val backOperation: ImageView by lazy {
        // These lazy lookups read mView, so they must not run before onCreateView assigns it.
        mView.findViewById<ImageView>(R.id.live_preview_back)
    }

    private val confirmOperation: TextView by lazy {
        mView.findViewById<TextView>(R.id.live_preview_confirm)
    }

    private val editText: EditText by lazy {
        mView.findViewById<EditText>(R.id.live_preview_editText)
    }

    private val textNum: TextView by lazy {
        mView.findViewById<TextView>(R.id.live_preview_text_num)
    }

    private val shadowView: View by lazy {
        mView.findViewById<View>(R.id.live_preview_shadow)
    }
    //service
    private val topicService: TopicServiceImpl =
        AjRetrofit.getInstance().getServiceImpl(TopicServiceImpl::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A string template turns a missing or null argument into the text "null" rather than
            // an empty string.
            topicId = "${it.getString(TOPIC_ID)}"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView has to be set here, before initUI, so the lazy view fields resolve against this
        // layout.
        mView = inflater.inflate(R.layout.live_preview_fragment_layout, container, false)
        initUI()
        return mView
    }

    private fun initUI() {
        editText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                textContent = charSequence.toString()
                // Counts UTF-16 chars of the whole text, so typing "hello" shows 5/60.
                textNum.text = String.format("%d/60", charSequence.toString().length)
                // Refreshes the button after textContent changes, so its state always matches the
                // latest text.
                confirmButtonCanEnabled()
            }

            override fun afterTextChanged(editable: Editable) {

            }

        })

        backOperation.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        shadowView.setOnClickListener {
            Keyboard.close(editText)
            ClickTracker.trackViewOnClick(it)
        }

        confirmOperation.setOnClickListener {
            // A blank-text guard in the click handler itself, so a click tracked while the button
            // is dimmed never reaches the dialog.
            if(StringUtils.isBlank(textContent)) {
                ClickTracker.trackViewOnClick(it)
                return@setOnClickListener
            }
            DialogBuilder.create(AppManager.getInstance().currentActivity).setMessageText("确认转为直播贴？")
                .setConfirmText("确定")
                .setOnConfirmListener {
                    // Sends the topic id, a fixed mode value of 1 and the text captured by the
                    // watcher.
                    topicService.livePreview(
                        topicId, 1, textContent, object : AjCallback<String>() {
                            override fun onResponse(response: String?) {
                                super.onResponse(response)
                                ToastUtil.showToast(mContext, "已转为直播预告")
                                popFragment()
                            }

                            override fun onError(code: String?, msg: String?) {
                                super.onError(code, msg)
                                ToastUtil.showToast(mContext, msg)
                                // Errors also close the fragment, after showing the server's
                                // message, so the user must reopen it to retry.
                                popFragment()
                            }
                        }
                    )
                }
                .setCancelText("取消")
                .buildNormal()
                .show()
            ClickTracker.trackViewOnClick(it)
        }

        // Posting defers opening the keyboard until the view is attached, when focus and input can
        // take effect.
        mView.post {
            Keyboard.open(editText)
        }
    }
    // 确认按钮是否可点击
    private fun confirmButtonCanEnabled() {
        if(StringUtils.isBlank(textContent)) {
            // The same color as the enabled state, with alpha 0x80 so the button looks faded.
            confirmOperation.setTextColor(Color.parseColor("#80333333"))
            confirmOperation.isClickable = false
        } else {
            confirmOperation.setTextColor(Color.parseColor("#333333"))
            confirmOperation.isClickable = true
        }
    }

    companion object{
        /**
         * One key shared by newInstance and onCreate, so the write and the read cannot drift
         * apart.
         */
        private const val TOPIC_ID = "topicId"
        @JvmStatic
        fun newInstance(topicId: String) =
            LivePreviewFragment().apply {
                // Fragment arguments are kept by the framework across recreation, so the topic id
                // survives, unlike a constructor value.
                arguments = Bundle().apply {
                    putString(TOPIC_ID, topicId)
                }
            }
    }
}
