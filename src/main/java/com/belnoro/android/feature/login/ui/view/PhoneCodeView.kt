/*
 * Collects a code one entry at a time: text typed into an EditText is moved into the `codes` list
 * and the field is cleared, while a delete key press removes the last entry. After each change,
 * showCode copies the list into six TextViews and moves a blinking cursor view to the next empty
 * slot. It then tells the listener that input changed, or passes the joined code once six entries
 * are held. The blink is a looping alpha animation that is cancelled on detach and restarted on
 * attach while the code is incomplete.
 */
package com.belnoro.android.feature.login.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.feature.login.R

class PhoneCodeView : RelativeLayout {
    private var imm: InputMethodManager? = null

    private var tvCode1: TextView? = null
    private var tvCode2: TextView? = null
    private var tvCode3: TextView? = null
    private var tvCode4: TextView? = null
    private var tvCode5: TextView? = null
    private var tvCode6: TextView? = null
    /**
     * Typed text is taken out at once, so between changes this field normally holds nothing.
     */
    var etCode: EditText? = null

    private var valueAnimator: ValueAnimator? = null
    private var v1: View? = null
    private var v2: View? = null
    private var v3: View? = null
    private var v4: View? = null
    private var v5: View? = null
    private var v6: View? = null
    /**
     * The slot view that currently blinks. It points at slot number codes.size + 1 while fewer
     * than six entries are held, and stays on v6 at alpha 0 once all six are held.
     */
    private var choiceV: View? = null

    /**
     * Holds at most six entries. Each one is the whole field content when afterTextChanged ran, so
     * pasting "12" adds a single entry "12" that fills one slot.
     */
    private val codes = mutableListOf<String>()
    private lateinit var mContext: Context
    private var onInputListener: OnInputListener? = null

    constructor(context: Context) : super(context) {
        mContext = context
        loadView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        loadView()
    }

    private fun loadView() {
        imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Inflated with this view as the parent, so the views found below are children of this
        // layout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_phone_code, this)
        initView(view)
        initEvent()
    }

    private fun initView(view: View) {
        tvCode1 = view.findViewById<View>(R.id.tv_code1) as TextView
        tvCode2 = view.findViewById<View>(R.id.tv_code2) as TextView
        tvCode3 = view.findViewById<View>(R.id.tv_code3) as TextView
        tvCode4 = view.findViewById<View>(R.id.tv_code4) as TextView
        tvCode5 = view.findViewById<View>(R.id.tv_code5) as TextView
        tvCode6 = view.findViewById<View>(R.id.tv_code6) as TextView
        etCode = view.findViewById<View>(R.id.et_code) as EditText


        v1 = view.findViewById(R.id.anim_view1)
        v2 = view.findViewById(R.id.anim_view2)
        v3 = view.findViewById(R.id.anim_view3)
        v4 = view.findViewById(R.id.anim_view4)
        v5 = view.findViewById(R.id.anim_view5)
        v6 = view.findViewById(R.id.anim_view6)
        // The cursor starts on the first slot.
        choiceV = v1
    }

    private fun initEvent() {
        etCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    // Clearing the field calls afterTextChanged again with empty text, and the
                    // isNotEmpty check ignores that call.
                    etCode?.setText("")
                    // Once six entries are held, further typing is dropped, although the field is
                    // still cleared.
                    if (codes.size < 6) {
                        codes.add(editable.toString())
                        showCode()
                    }
                }
            }
        })

        etCode?.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Consumes only the key-down event, and only when there is an entry to remove;
                    // key-up events and a delete on an empty list return false.
                    if (codes.size > 0) {
                        codes.removeAt(codes.size - 1)
                        showCode()
                        return@setOnKeyListener true
                    }
                }
                false
            } else false
        }
        // Each 1500 ms cycle takes alpha from 1 to 0 and back to 1, repeating without end.
        valueAnimator = ValueAnimator.ofFloat(1f, 0f, 1f)
        valueAnimator?.interpolator = AccelerateInterpolator()
        valueAnimator?.addUpdateListener { animation ->
            val value = animation?.animatedValue as Float
            // Writes to whichever view choiceV points at in this frame, so reassigning choiceV
            // moves the blink.
            choiceV?.alpha = value
        }
        valueAnimator?.repeatCount = ValueAnimator.INFINITE
        valueAnimator?.duration = 1500
        valueAnimator?.start()
    }

    /**
     * Slots with no entry get "" so removed entries are blanked. For example, codes ["4","7"]
     * shows 4 and 7, empties slots 3 to 6, moves the cursor to v3 and calls onInput.
     */
    private fun showCode() {
        var code1 = ""
        var code2 = ""
        var code3 = ""
        var code4 = ""
        var code5 = ""
        var code6 = ""

        if (codes.size >= 1) {
            code1 = codes[0]
        }
        if (codes.size >= 2) {
            code2 = codes[1]
        }
        if (codes.size >= 3) {
            code3 = codes[2]
        }
        if (codes.size >= 4) {
            code4 = codes[3]
        }
        if (codes.size >= 5) {
            code5 = codes[4]
        }
        if (codes.size >= 6) {
            code6 = codes[5]
        }

        showAnimation()

        tvCode1?.text = code1
        tvCode2?.text = code2
        tvCode3?.text = code3
        tvCode4?.text = code4
        tvCode5?.text = code5
        tvCode6?.text = code6

        callBack()
    }

    private fun showAnimation() {
        // cancel leaves alpha at its last value, so the old cursor is set to 0 explicitly and only
        // one slot blinks.
        valueAnimator?.cancel()
        choiceV?.alpha = 0.0F

        if (codes.size == 0) {
            choiceV = v1
        }

        if (codes.size == 1) {
            choiceV = v2
        }

        if (codes.size == 2) {
            choiceV = v3
        }

        if (codes.size == 3) {
            choiceV = v4
        }

        if (codes.size == 4) {
            choiceV = v5
        }

        if (codes.size == 5) {
            choiceV = v6
        }

        // With all six entries held, no cursor blinks.
        if (codes.size < 6) valueAnimator?.start()
    }

    private fun callBack() {
        if (codes.size == 6) {
            onInputListener?.onSuccess(getPhoneCode())
        } else onInputListener?.onInput()
    }

    /**
     * Joins the entries in order and returns "" when nothing is entered. It can be called at any
     * time, not only on success.
     */
    fun getPhoneCode(): String {
        val stringBuilder = StringBuilder()
        codes.forEach {
            stringBuilder.append(it)
        }
        return stringBuilder.toString()
    }

    fun setOnInputListener(onInputListener: OnInputListener?) {
        this.onInputListener = onInputListener
    }

    /**
     * onInput has an empty default body, so implementers only have to supply onSuccess.
     */
    interface OnInputListener {
        fun onInput() {}
        fun onSuccess(code: String)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check keeps a running animation from being restarted; the size check
        // matches the one in showAnimation.
        if (codes.size < 6 && valueAnimator?.isStarted != true) valueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        valueAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Empties the field and the list, then showCode blanks every box, puts the cursor back on v1
     * and calls onInput.
     */
    fun clearContent() {
        etCode?.setText("")
        codes.clear()
        showCode()
    }

    fun showSoftInput() {
        // Runs 200 ms later through the EditText's post queue; imm is set during construction.
        etCode?.postDelayed({
            imm?.showSoftInput(etCode, 0)
        }, 200)
    }
}
