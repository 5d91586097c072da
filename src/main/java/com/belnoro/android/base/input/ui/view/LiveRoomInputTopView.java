/*
 * The input bar: an EditText with buttons for emoji, quick reply, font color, photo and send. The
 * view registers itself as the EditText's TextWatcher, forwards each change to the
 * InputViewListener, and shows the send button instead of the photo button while text is present.
 * Send passes the current text to onSubmit. beginPost and endPost disable the field while a post
 * is in flight and clear it on success. addTextChangeListener attaches one extra MyTextWatcher and
 * replaces any earlier one.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.android.base.R;
import com.quick.qt.analytics.autotrack.ClickTracker;

// tag-输入框和icon表情布局
public class LiveRoomInputTopView extends RelativeLayout implements TextWatcher, MyTextWatcher.ITextChangeWatchListener {
    private InputView.InputViewListener mListener = null;
    private EditText inputTextView;
    private TextWatcher myTextWatcher;
    private View topView;
    public RelativeLayout topViewLayout;
    public ImageView emojiView;
    public ImageView quickReplyView;
    public ImageView sendImgView;
    public ImageView colorChoiceView;
    public ImageView picView;
    public View editBgView;

    public LiveRoomInputTopView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        topView = LayoutInflater.from(context).inflate(R.layout.live_room_input_topview, null);
        editBgView = topView.findViewById(R.id.live_room_input_editText_bg);
        topViewLayout = topView.findViewById(R.id.live_room_input_top_view);
        colorChoiceView = (ImageView) topView.findViewById(R.id.live_room_input_font_color);
        quickReplyView = (ImageView) topView.findViewById(R.id.live_room_input_quick);
        emojiView = (ImageView) topView.findViewById(R.id.live_room_input_emoji);
        picView = (ImageView) topView.findViewById(R.id.live_room_input_photo);
        sendImgView = (ImageView) topView.findViewById(R.id.live_room_input_send);
        inputTextView = (EditText) topView.findViewById(R.id.live_room_input_editText);
        sendImgView.setOnClickListener(new OnClickListener()   {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The text is passed as typed, without trimming.
                    mListener.onSubmit(inputTextView.getText().toString());
                }
                ClickTracker.trackViewOnClick(v);
            }
        });

        inputTextView.addTextChangedListener(this);
        inputTextView.setLineSpacing(0, 1.1f);
        inputTextView.setBackgroundDrawable(null);
        // Limits the field to three visible lines of height.
        inputTextView.setMaxLines(3);
        addView(topView);
    }

    public void setEventListener(InputView.InputViewListener listener) {
        mListener = listener;
    }

    public void beginPost() {
        inputTextView.setEnabled(false);
    }

    /**
     * On failure the text is kept so the user can send it again.
     */
    public void endPost(boolean isSuccess) {
        inputTextView.setEnabled(true);
        if (isSuccess) {
            inputTextView.setText("");
        }
    }

    public EditText getEditText() {
        return inputTextView;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (mListener != null) {
            mListener.onTextChanged(s, start, before, count);
        }
        // Typing the first character hides the photo button and shows send, and deleting the last
        // character reverses this. endPost(true) clearing the field also fires this with length 0,
        // which brings the photo button back.
        inputTopViewStatusChange(s.length() > 0);
    }

    private void inputTopViewStatusChange(boolean textLen) {
        picView.setVisibility(textLen ? GONE : VISIBLE);
        sendImgView.setVisibility(textLen ? VISIBLE : GONE);
    }

    /**
     * The watcher must be a MyTextWatcher, or the cast throws ClassCastException, and a null
     * watcher throws NullPointerException. Any earlier extra watcher is removed first, so at most
     * one is active besides this view itself.
     */
    public void addTextChangeListener(TextWatcher watcher) {
        ((MyTextWatcher) watcher).setTextChangeWatchListener(this);
        if (myTextWatcher != null) {
            inputTextView.removeTextChangedListener(myTextWatcher);
        }
        myTextWatcher = watcher;
        inputTextView.addTextChangedListener(myTextWatcher);
    }

    @Override
    public void onAfterTextChangeWatcher(String changeStr) {

    }
}
