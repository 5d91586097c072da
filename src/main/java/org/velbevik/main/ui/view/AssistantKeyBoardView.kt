/*
 * Everything is built in code in init: the field and the send button sit side by side, and all
 * events go to the one listener from setListener, which may be null, so events before it is set
 * are dropped. The send button and the editor action both call submit, which passes the whole
 * text, an empty one included, and leaves the field as it is. Each text change posts
 * reportLineCount, which remembers lastLineCount so the listener hears only real changes of
 * height.
 */
package org.velbevik.main.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The input bar of the radio assistant: a text field of up to five lines and a send button. It
 * tells its listener when a question is sent (button or the keyboard's send key), when the field
 * grows or shrinks by a line, and when the field is touched to bring up the keyboard.
 */
class AssistantKeyBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface AssistantKeyBoardViewInterface {
        fun assistantKeyboardSubmit(message: String?)

        fun onEditTextLineCount(lineCount: Int)

        fun onKeyboardBounce()
    }

    val assistantEditText: EditText = EditText(context)
    private val sendView: TextView = TextView(context)
    private var listener: AssistantKeyBoardViewInterface? = null
    /**
     * Starts at 1, as an empty field shows one line, so text that stays on one line is never
     * reported.
     */
    private var lastLineCount = 1

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        assistantEditText.hint = "请输入你的问题"
        assistantEditText.maxLines = MAX_LINES
        assistantEditText.imeOptions = EditorInfo.IME_ACTION_SEND
        // Lets the text wrap onto new lines, which is what makes lineCount grow at all.
        assistantEditText.setHorizontallyScrolling(false)
        // Width 0 with weight 1 gives the field all the width the send button leaves.
        addView(assistantEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        sendView.text = "发送"
        sendView.gravity = Gravity.CENTER
        addView(sendView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        sendView.setOnClickListener { submit() }
        // The keyboard's send action and a hardware Enter key-down both submit; returning true
        // consumes the event.
        assistantEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                submit()
                true
            } else {
                false
            }
        }
        // Returning false leaves focus and cursor handling to the EditText; the listener hears
        // only the finger lifting.
        assistantEditText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onKeyboardBounce()
            }
            false
        }
        assistantEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The line count is known only after layout.
                assistantEditText.post { reportLineCount() }
            }
        })
    }

    fun setListener(listener: AssistantKeyBoardViewInterface?) {
        this.listener = listener
    }

    private fun submit() {
        listener?.assistantKeyboardSubmit(assistantEditText.text?.toString())
    }

    private fun reportLineCount() {
        // lineCount can be 0 before layout, so it is clamped to 1..5. Seven wrapped lines report
        // 5, and going from 7 to 6 reports nothing, since both clamp to 5.
        val lineCount = assistantEditText.lineCount.coerceIn(1, MAX_LINES)
        if (lineCount != lastLineCount) {
            lastLineCount = lineCount
            listener?.onEditTextLineCount(lineCount)
        }
    }

    companion object {
        private const val MAX_LINES = 5
    }
}
