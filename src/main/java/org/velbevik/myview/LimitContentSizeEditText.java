/*
 * Edit text that keeps its content within a size limit, as measured by
 * StringUtils.getStringByteAscii, trimming any input that goes over it. It reports each change to
 * a listener together with a stored position. setMaxNum sets the limit; zero, the default, turns
 * checking off. setPosition and setListener set what afterTextChanged reports. Every constructor
 * adds the same watcher, so trimming happens in onTextChanged before the listener sees the text.
 */
package org.velbevik.myview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.utils.ToastUtil;

public class LimitContentSizeEditText extends AppCompatEditText {
    /**
     * Size limit in the units of getStringByteAscii; 0 means no limit.
     */
    private int mMaxNum;
    private onTextContentChangeListener mListener;
    /**
     * Passed back unchanged to the listener with each change.
     */
    private int mPosition;

    public LimitContentSizeEditText(Context context) {
        super(context);
        this.initListener();
    }

    public LimitContentSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initListener();
    }

    public LimitContentSizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initListener();
    }

    public void setListener(onTextContentChangeListener mListener) {
        this.mListener = mListener;
    }

    public void setMaxNum(int mMaxNum) {
        this.mMaxNum = mMaxNum;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    private void initListener() {
        this.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(LimitContentSizeEditText.this.mMaxNum != 0) {
                    Editable mEditable = LimitContentSizeEditText.this.getText();
                    // The size is measured on the whole text, not only on the inserted part.
                    if(StringUtils.getStringByteAscii(mEditable.toString()) > LimitContentSizeEditText.this.mMaxNum) {
                        ToastUtil.showToast("内容超过限制");
                        int selEndIndex = Selection.getSelectionEnd(mEditable);
                        String str = mEditable.toString();
                        String newStr;
                        // With the cursor at the end, or too near it for the cut below, the tail
                        // is cut at the limit.
                        if(selEndIndex >= str.length() || StringUtils.getStringByteAscii(str) - LimitContentSizeEditText.this.mMaxNum + selEndIndex > str.length()) {
                            newStr = str.substring(0, StringUtils.getPosInSizeAcsii(str, LimitContentSizeEditText.this.mMaxNum));
                        } else {
                            // With the cursor in the middle, the text before the cursor is kept
                            // and the characters right after it that cover the excess size are removed. Example:
                            // limit 10, size 12, cursor at 4 gives str[0,4) + str[6,end).
                            // If those characters cannot cover the excess, the tail is cut at the limit.
                            int excess = StringUtils.getStringByteAscii(str) - LimitContentSizeEditText.this.mMaxNum;
                            int cutEnd = selEndIndex;
                            // Walks forward one character at a time, subtracting that character's
                            // own size, so wide characters cover more of the excess per step.
                            while(excess > 0 && cutEnd < str.length()) {
                                excess -= StringUtils.getStringByteAscii(str.substring(cutEnd, cutEnd + 1));
                                cutEnd++;
                            }
                            newStr = excess > 0 ? str.substring(0, StringUtils.getPosInSizeAcsii(str, LimitContentSizeEditText.this.mMaxNum)) : str.substring(0, selEndIndex) + str.substring(cutEnd);
                        }

                        // setText re-enters this watcher and moves the cursor, so the saved
                        // selection end is restored afterwards.
                        LimitContentSizeEditText.this.setText(newStr);
                        Editable newEditable = LimitContentSizeEditText.this.getText();
                        int newLen = newEditable.length();
                        // Clamps the saved cursor to the shorter text; for example, a cursor at 12
                        // in text cut to 10 characters lands at 10.
                        if(selEndIndex > newLen) {
                            selEndIndex = newEditable.length();
                        }

                        Selection.setSelection(newEditable, selEndIndex);
                    }
                }

            }

            // Runs after any trimming, so the listener receives the current text along with the
            // stored position.
            public void afterTextChanged(Editable s) {
                if(LimitContentSizeEditText.this.mListener != null) {
                    LimitContentSizeEditText.this.mListener.onTextChange(LimitContentSizeEditText.this.mPosition, LimitContentSizeEditText.this.getText().toString());
                }

            }
        });
    }

    /**
     * Callback that receives the stored position and the full text after an edit.
     */
    public interface onTextContentChangeListener {
        void onTextChange(int position, String text);
    }
}
