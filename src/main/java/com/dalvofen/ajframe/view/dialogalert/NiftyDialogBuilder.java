package com.dalvofen.ajframe.view.dialogalert;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvofen.ajframe.R;
import com.dalvofen.ajframe.view.dialogalert.effects.BaseEffects;
import com.dalvofen.ajframe.view.dialogalert.effects.Fall;

/**
 * The older generation's confirm dialog, set up by chained calls: a title (shown by withTitleVisible), a
 * message or a custom view, an optional check box and two buttons (each hidden until its text is
 * given). Button 1 is the left one (usually "cancel"), button 2 the right one. On show the dialog
 * enters with an effect lasting withDuration milliseconds.
 */
public class NiftyDialogBuilder extends Dialog {

    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mCustomPanel;
    private final CheckBox mCheckBox;
    private final Button mButton1;
    private final Button mButton2;
    private final View mParent;
    private int mDuration = -1;
    private boolean mCancelableOnTouchOutside = true;

    /**
     * A new dialog each time; kept for the callers that build through it.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder(Context context) {
        super(context);
        mParent = LayoutInflater.from(context).inflate(R.layout.nifty_dialog_layout, null);
        setContentView(mParent);
        mTitle = (TextView) mParent.findViewById(R.id.nifty_title);
        mMessage = (TextView) mParent.findViewById(R.id.nifty_message);
        mCustomPanel = (FrameLayout) mParent.findViewById(R.id.nifty_custom_panel);
        mCheckBox = (CheckBox) mParent.findViewById(R.id.nifty_check_box);
        mButton1 = (Button) mParent.findViewById(R.id.nifty_button1);
        mButton2 = (Button) mParent.findViewById(R.id.nifty_button2);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets the title text only; the title stays hidden (callers pass a placeholder here).
     */
    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Sets the title and shows it; an empty one keeps the title hidden.
     */
    public NiftyDialogBuilder withTitleVisible(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The message with its first occurrence of highlight drawn in the color resource.
     */
    public NiftyDialogBuilder withMessage(String message, String highlight, int colorRes) {
        SpannableString text = new SpannableString(message);
        int start = (message == null || highlight == null) ? -1 : message.indexOf(highlight);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(colorRes)), start,
                    start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return withMessage(text);
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setText(text);
        mButton1.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setText(text);
        mButton2.setVisibility(View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder setButton1TextVisibility(boolean visible) {
        mButton1.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public NiftyDialogBuilder setButton2TextVisibility(boolean visible) {
        mButton2.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A check box under the message; null or empty text leaves it hidden.
     */
    public NiftyDialogBuilder withCheckBoxText(CharSequence text) {
        mCheckBox.setText(text);
        mCheckBox.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Whether back closes the dialog.
     */
    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        if (cancelable) {
            setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        }
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setCheckBoxClick(View.OnClickListener click) {
        mCheckBox.setOnClickListener(click);
        return this;
    }

    /**
     * Puts the layout in place of the message.
     */
    public NiftyDialogBuilder setCustomView(int resId, Context context) {
        View customView = LayoutInflater.from(context).inflate(resId, mCustomPanel, false);
        return setCustomView(customView, context);
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        mCustomPanel.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCustomPanel.addView(view);
        mCustomPanel.setVisibility(View.VISIBLE);
        mMessage.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (mDuration >= 0) {
            BaseEffects effect = new Fall();
            effect.setDuration(Math.abs(mDuration));
            effect.start(mParent);
        }
    }
}
