/*
 * Keeps an edit field's text within mMaxNum characters and reports each change, with its length,
 * to an optional listener. Every constructor calls initListener, which attaches one TextWatcher:
 * onTextChanged cuts back overlong text and afterTextChanged notifies the listener. mMaxNum starts
 * at 0, which leaves the cap off until setMaxNum sets a positive value.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.belnoro.android.support.frame.utils.ToastUtil;

/**
 * @功能描述 控制ediText输入字符长度 + 监听字符串变化
 */
public class LimitContentSizeEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Callback that receives the view's full current text and that text's length after each edit.
     */
    public interface onTextContentChangeListener {
        void onTextChange(String text, int length);
    }

    // 控制字符的长度
    private int mMaxNum;
    // 监听字符变化
    private onTextContentChangeListener mListener;

    public LimitContentSizeEditText(Context context) {
        super(context);
        initListener();
    }

    public LimitContentSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public LimitContentSizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, because afterTextChanged
     * returns early when no listener is set.
     */
    public void setListener(onTextContentChangeListener _listener) {
        mListener = _listener;
    }

    /**
     * A value of 0 turns the cap off again; it is read on each text change, so it applies from the
     * next edit.
     */
    public void setMaxNum(int _maxNum) {
        mMaxNum = _maxNum;
    }

    private void initListener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No cap is set, so any length is accepted.
                if (mMaxNum == 0) { return; }
                Editable editable = getText();
                // 如果超出最大长度
                if (editable != null && editable.toString().length() > mMaxNum) {
                    // A toast is shown every time an edit pushes the text past the cap.
                    ToastUtil.showToast(getContext(), "内容超过限制");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // Keeps the text before the cursor and the tail after it, dropping the
                    // characters just typed before the cursor. Example: max 5, "abcdefg", cursor 3
                    // gives "abc" + substring(7-5+3) = "abc" + "fg" = "abcfg". With the cursor at
                    // or past position mMaxNum, the text is simply cut to the first mMaxNum characters.
                    String newStr = (selEndIndex >= mMaxNum) ? str.substring(0, mMaxNum) : (str.substring(0, selEndIndex) + str.substring(editable.toString().length() - mMaxNum + selEndIndex, str.length()));
                    // setText runs this watcher again with the trimmed text, which is no longer
                    // over mMaxNum, so the nested pass skips trimming.
                    setText(newStr);
                    // Fetched again after setText, so the selection is set on the text the view
                    // holds now.
                    editable = getText();
                    int newLength = editable.length();
                    // Puts the cursor back where it was, clamped to the new length; in the example
                    // above the cursor stays at 3, between "abc" and "fg".
                    Selection.setSelection(editable, (selEndIndex > newLength ? newLength : selEndIndex));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) { return; }
                // Reads the view's current text rather than the watcher's argument, so the
                // listener sees the text after any trimming.
                String content = getText().toString();
                mListener.onTextChange(content, content.length());
            }
        });
    }
}
