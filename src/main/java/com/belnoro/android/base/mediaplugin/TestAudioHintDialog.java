/*
 * Shows a dialog that displays a title, a topic id and a phId given at creation, with a width
 * equal to the screen width minus a fixed margin. Callers get it through newInstance, which turns
 * off back-press and outside-touch dismissal, so it closes through the cancel text view. A click
 * there runs confirm, which hides and dismisses the dialog, and then reports the click to the
 * tracker.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

@SuppressWarnings("AlibabaLongMethod")
public class TestAudioHintDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener onConfirmListener;
    private View.OnClickListener onCancelListener;

    private TextView tvCancel;
    private TextView firTextView;
    private TextView secTextView;
    private TextView thirdTextView;

    public static TestAudioHintDialog newInstance(Context context,String title,String topicId,String phId) {
        TestAudioHintDialog dialog = new TestAudioHintDialog(context,title,topicId,phId);
        // Both flags are set after construction; without them a back press or an outside tap would
        // close the dialog without going through confirm.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private TestAudioHintDialog(Context context,String title,String topicId,String phId) {
        super(context, R.style.dialog);
        setContentView(R.layout.test_audio_hint_layout);

        Window window = getWindow();
        if (window != null) {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = window.getAttributes();
            // Width is the screen width minus the x_100_00 dimension in pixels: with a 1080 px
            // screen and a 100 px dimension, the dialog is 980 px wide. Height wraps the content.
            layoutParams.width = ScreenSize.width - window.getContext().getResources().getDimensionPixelOffset(R.dimen.x_100_00);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The object returned by getAttributes is a WindowManager.LayoutParams, so the cast
            // back is valid, and setAttributes is what applies the new size.
            window.setAttributes((WindowManager.LayoutParams) layoutParams);
        }

        tvCancel = findViewById(R.id.tv_cancel);
        firTextView = findViewById(R.id.tv_message);
        secTextView = findViewById(R.id.tv_sub_message);
        thirdTextView = findViewById(R.id.tv_third_message);

        // Each line gets a fixed label before its value; a null argument prints as the text null
        // through String.format.
        firTextView.setText(String.format("标题：%s",title));
        secTextView.setText(String.format("TopicId：%s",topicId));
        thirdTextView.setText(String.format("phId：%s",phId));

        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, and then the same view is passed to the click tracker.
        confirm();
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Stores the listener and returns the dialog, so setters can be chained after newInstance.
     */
    public TestAudioHintDialog setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public TestAudioHintDialog setOnCancelListener(View.OnClickListener listener) {
        onCancelListener = listener;
        return this;
    }

    public void confirm() {
        // hide runs before dismiss so the dialog leaves the screen even if dismiss throws; any
        // exception from dismiss is swallowed.
        hide();
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }
}
