/*
 * Collects up to four entries typed into an EditText, storing each in codes and at once emptying
 * the field, while CircleView dots show how many are held. Text changes append to codes and the
 * delete key removes the last entry. Both paths go through showCode, which redraws the dots and
 * then notifies the listener. The listener gets onSuccess with the joined code once four entries
 * are held, and onInput on every other change. Callers can reset with clearContent and raise the
 * keyboard with showSoftInput.
 */
package com.belnoro.android.feature.mine.setting.ui.teenager

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import com.belnoro.android.base.view.CircleView
import com.belnoro.android.feature.mine.R

class PassWordView : RelativeLayout {

    private lateinit var mContext: Context

    private var view1: CircleView? = null
    private var view2: CircleView? = null
    private var view3: CircleView? = null
    private var view4: CircleView? = null

    private var line1: View? = null
    private var line2: View? = null
    private var line3: View? = null
    private var line4: View? = null

    var etCode: EditText? = null

    private var imm: InputMethodManager? = null
    /**
     * Entries are kept in input order. The list never holds more than four, because
     * afterTextChanged only appends while the size is below 4 and delete only removes when the
     * list is non-empty.
     */
    private val codes: MutableList<String> = ArrayList()

    private var onInputListener: OnInputListener? = null

    constructor(context: Context) : super(context) {
        mContext = context
        loadView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        loadView()
    }

    private fun loadView(){
        imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = LayoutInflater.from(context).inflate(R.layout.view_teenager_password, this)
        initView(view)
        initEvent()
    }

    private fun initView(view: View) {
        view1 =  view.findViewById(R.id.view_circle_one)
        view2 =  view.findViewById(R.id.view_circle_two)
        view3 =  view.findViewById(R.id.view_circle_three)
        view4 =  view.findViewById(R.id.view_circle_four)
        etCode = view.findViewById(R.id.et_code)
        line1 = view.findViewById(R.id.view_line_one)
        line2 = view.findViewById(R.id.view_line_two)
        line3 = view.findViewById(R.id.view_line_three)
        line4 = view.findViewById(R.id.view_line_four)
    }

    private fun initEvent() {
        etCode?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Each typed input is moved into codes and the field is cleared again
            override fun afterTextChanged(editable: Editable) {
                // Clearing the field on the next line fires this watcher again with empty text,
                // and this check stops that second call from adding an entry. A pasted
                // multi-character string is stored as one entry. Input that arrives while four
                // entries are already held is cleared and dropped.
                if (editable.isNotEmpty()) {
                    etCode?.setText("")
                    if (codes.size <4) {
                        codes.add(editable.toString())
                        showCode()
                    }
                }
            }
        })

        etCode?.setOnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                if(codes.size > 0) {
                    codes.removeAt(codes.size - 1)
                    showCode()
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun showCode() {
        // Every dot is hidden first and then one is shown per stored entry, so removing an entry
        // also hides its dot. With two entries, view1 and view2 end visible and view3 and view4
        // stay hidden.
        view1?.visibility = View.INVISIBLE
        view2?.visibility = View.INVISIBLE
        view3?.visibility = View.INVISIBLE
        view4?.visibility = View.INVISIBLE

        if (codes.size >= 1) {
            view1?.visibility = View.VISIBLE
        }
        if (codes.size >= 2) {
            view2?.visibility = View.VISIBLE
        }
        if (codes.size >= 3) {
            view3?.visibility = View.VISIBLE
        }
        if (codes.size >= 4) {
            view4?.visibility = View.VISIBLE
        }
        callBack()
    }

    private fun callBack() {
        // Exactly four entries, e.g. "1", "2", "3", "4", send onSuccess("1234"). Any smaller
        // count, including zero after clearContent, sends onInput.
        if (codes.size == 4) {
            onInputListener?.onSuccess(phoneCode)
        } else {
            onInputListener?.onInput()
        }
    }

    fun setOnInputListener(onInputListener: OnInputListener?) {
        this.onInputListener = onInputListener
    }

    /**
     * Resetting goes through showCode, so all dots are hidden and the listener receives onInput.
     */
    fun clearContent() {
        etCode?.setText("")
        codes.clear()
        showCode()
    }

    fun showSoftInput(){
        etCode?.postDelayed({ imm?.showSoftInput(etCode, 0) }, 200)
    }

    val phoneCode: String
        get() {
            val builder = StringBuilder()
            for (i in codes) {
                builder.append(i)
            }
            return builder.toString()
        }

    interface OnInputListener {
        /**
         * onInput has an empty default body, so implementers only have to provide onSuccess.
         */
        fun onInput() {}
        fun onSuccess(code: String)
    }
}
