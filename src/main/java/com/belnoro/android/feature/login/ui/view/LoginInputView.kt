/*
 * A compound login input field that inflates its own layout, takes its hint and input type from
 * XML attributes, and switches between a password mode with a show/hide toggle and an SMS-code
 * mode with a get-code label and countdown. The clear icon follows the text through the
 * TextWatcher registered on attach and removed on detach. In SMS mode a lambda is stored, then
 * handed to the shared VerifyCodeTimer.callback on attach. On detach it is removed only if it is
 * still the installed one. So setSmsMode must run before the view is attached for the countdown to
 * reach it.
 */
package com.belnoro.android.feature.login.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.user.VerifyCodeType
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.VerifyCodeTimer
import com.quick.qt.analytics.autotrack.ClickTracker

class LoginInputView : RelativeLayout, TextWatcher {

    /**
     * The input type read from XML in init; setPasswordMode restores it and checks whether it is
     * exactly text-password to decide whether the eye toggle is shown.
     */
    private var oldInputType: Int = 0

    /**
     * Invoked from the get-code label only while VerifyCodeTimer.timerStarted is false.
     */
    var onClickGetSms: (() -> Boolean)? = null

    /**
     * Set only by setSmsMode, so in password mode attaching leaves the shared timer callback
     * alone.
     */
    private var smsTimerCallback: ((Long) -> Unit)? = null

    /**
     * These lazy lookups need the layout inflated first, which every constructor does through
     * init.
     */
    val edtInput by lazy { findViewById<EditText>(R.id.edt_input) }

    private val ivClear by lazy { findViewById<ImageView>(R.id.iv_clear) }

    private val ivEye by lazy { findViewById<ImageView>(R.id.iv_eye) }

    private val tvEye by lazy { findViewById<TextView>(R.id.tv_eye) }

    private val ivGetSmsLine by lazy { findViewById<View>(R.id.iv_get_sms_line) }

    private val tvGetSms by lazy { findViewById<TextView>(R.id.tv_get_sms) }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * With default arguments, the one-argument constructor passes null attrs, so the typed array
     * yields no hint and input type 0.
     */
    fun init(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        LayoutInflater.from(context).inflate(R.layout.layout_login_input, this)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.LoginInputView,
            defStyleAttr,
            0
        )

        edtInput.hint = typedArray.getString(R.styleable.LoginInputView_android_hint)
        edtInput.inputType = typedArray.getInt(R.styleable.LoginInputView_android_inputType, 0)

        typedArray.recycle()

        // Captured after the XML type is applied, so later setInputType calls don't change what
        // setPasswordMode restores.
        oldInputType = edtInput.inputType

        ivClear.setOnClickListener {
            edtInput.text.clear()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Installs this view's countdown handler only if setSmsMode has already created one.
        if (null != smsTimerCallback) {
            VerifyCodeTimer.callback = smsTimerCallback

        }
        edtInput.addTextChangedListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reference comparison keeps a callback installed later by another view from being
        // cleared.
        if (smsTimerCallback == VerifyCodeTimer.callback) {
            VerifyCodeTimer.callback = null
        }
        edtInput.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing the first character shows the clear icon and deleting the last one hides it.
        ivClear.visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun afterTextChanged(s: Editable?) {
    }

    fun setInputType(inputType: Int) {
        edtInput.inputType = inputType
    }

    /**
     * With the eye gone, the clear icon's right margin drops to 0 so it sits at the edge.
     */
    fun hideEye(){
        (ivClear.layoutParams as LayoutParams).rightMargin = 0
        ivEye.visibility = View.GONE
        tvEye.visibility = View.GONE
    }

    fun setPasswordMode() {
        edtInput.inputType = oldInputType
        // Only the exact combination matches (TYPE_CLASS_TEXT 0x1 or TYPE_TEXT_VARIATION_PASSWORD
        // 0x80 = 0x81). Any extra flag, such as no-suggestions, fails the check and hides the eye.
        if (oldInputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            (ivClear.layoutParams as LayoutParams).rightMargin =
                resources.getDimensionPixelOffset(R.dimen.x_5_00)
            ivEye.visibility = View.VISIBLE
            tvEye.visibility = View.VISIBLE
            ivEye.setOnClickListener {
                // Toggles between hidden and visible password, swapping the icon and label to
                // match.
                if (edtInput.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    edtInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    ivEye.setImageResource(R.mipmap.ic_eye_open)
                    tvEye.setText(R.string.screens_password_hide)
                } else {
                    edtInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    ivEye.setImageResource(R.mipmap.ic_eye_close)
                    tvEye.setText(R.string.login_password_view_show)
                }
                // Keeps the cursor at the end of the text after the type change.
                edtInput.setSelection(edtInput.text.length)
                ClickTracker.trackViewOnClick(it)
            }
        } else {
            hideEye()
        }
        // The get-code label and its underline belong only to SMS mode.
        ivGetSmsLine.visibility = View.GONE
        tvGetSms.visibility = View.GONE
    }

    fun setSmsMode(verifyCodeType: VerifyCodeType? = null) {
        VerifyCodeTimer.tryStop(verifyCodeType)
        // Only stored here; it reaches VerifyCodeTimer on the next onAttachedToWindow.
        smsTimerCallback = { updateSmsTimer(it) }
        edtInput.inputType = InputType.TYPE_CLASS_NUMBER
        (ivClear.layoutParams as LayoutParams).rightMargin =
            resources.getDimensionPixelOffset(R.dimen.x_5_00)
        ivEye.visibility = View.GONE
        tvEye.visibility = View.GONE
        ivGetSmsLine.visibility = View.VISIBLE
        tvGetSms.visibility = View.VISIBLE
        tvGetSms.setOnClickListener {
            if (null != onClickGetSms) {
                // Ignores taps while a countdown is running, so no second request is sent.
                if (!VerifyCodeTimer.timerStarted) {
                    onClickGetSms?.invoke()
                }
            }
            ClickTracker.trackViewOnClick(it)
        }
    }

    private fun updateSmsTimer(secondsUntilFinished: Long) {
        // For example, 42 gives a dimmed label with 42 appended and hides the underline; 0 or
        // below restores full opacity, the get-code text and the underline.
        if (secondsUntilFinished > 0) {
            tvGetSms.alpha = 0.3f
            tvGetSms.text = "重新发送$secondsUntilFinished"
            ivGetSmsLine.visibility = View.GONE
        } else {
            tvGetSms.alpha = 1f
            tvGetSms.text = "获取验证码"
            ivGetSmsLine.visibility = View.VISIBLE
        }
    }
}
