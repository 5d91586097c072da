/*
 * Shows a one-row text entry bar, a background strip, an EditText of up to four lines and a submit
 * image, laid out from a 1080 by 164 design size. onMeasure sizes the text box first and lets its
 * measured height grow the whole bar. A single InputViewListener receives each onTextChanged call
 * and, on submit, the current text. beginPost and endPost lock and unlock the field around a post.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.presenter.TextSizeManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class InputView extends ViewGroup implements TextWatcher, View.OnClickListener {

    /**
     * Of the TextWatcher methods, only onTextChanged is forwarded to this listener.
     * beforeTextChanged and afterTextChanged are not.
     */
    public interface InputViewListener extends TextWatcher {
        void onSubmit(String str);
    }
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 164, 1080, 164, 0, 0,
                    ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout inputBGLayout = standardLayout.createChildLT(1080, 164, 0, 0, ViewLayout.SAM | ViewLayout.FILL);
    private ViewLayout inputTextLayout = standardLayout.createChildLT(868, 114, 32, 25, ViewLayout.SAM | ViewLayout.FILL
                    | ViewLayout.SVW);
    private ViewLayout inputSubmitLayout = standardLayout.createChildLT(120, 120, 938, 22, ViewLayout.LB | ViewLayout.SLB
                    | ViewLayout.CW | ViewLayout.SVW);
    private View inputBGView;
    private EditText inputTextView;
    private ImageView inputSubmitView;
    private InputViewListener listener = null;

    public InputView(Context context) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        inputBGView = new View(context);
        inputBGView.setBackgroundColor(0xD9FFF4F0);
        addView(inputBGView);

        inputTextView = new EditText(context);
        inputTextView.setIncludeFontPadding(false);
        inputTextView.addTextChangedListener(this);
        inputTextView.setTextColor(context.getResources().getColor(R.color.standard_2));
        inputTextView.setHintTextColor(getResources().getColor(R.color.standard_2));
        inputTextView.setBackgroundColor(0xFFFFFFFF);
        inputTextView.setLineSpacing(0, 1.1f);
        inputTextView.setMaxLines(4);
        addView(inputTextView);

        inputSubmitView = new ImageView(context);
        inputSubmitView.setFocusable(true);
        inputSubmitView.setClickable(true);
        inputSubmitView.setScaleType(ImageView.ScaleType.FIT_XY);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.mipmap.btn_summit));
        drawable.addState(new int[]{}, getResources().getDrawable(R.mipmap.btn_summit));
        inputSubmitView.setImageDrawable(drawable);
        inputSubmitView.setOnClickListener(this);
        addView(inputSubmitView);
        
    }

    public void setHint(String text){
        inputTextView.setHint(text);
    }
    
    public void setEventListener(InputViewListener listener) {
        this.listener = listener;
    }

    /**
     * Disables the field while a post is under way. endPost re-enables it and clears the text only
     * when consume is true.
     */
    public void beginPost() {
        inputTextView.setEnabled(false);
    }

    public void endPost(boolean consume) {
        inputTextView.setEnabled(true);
        if(consume) {
            inputTextView.setText("");
        }
    }

    public EditText getEditText() {
        return inputTextView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(w, h);
        standardLayout.heightOffset = 0;
        inputTextLayout.heightOffset = 0;
        inputTextLayout.scaleToBounds(standardLayout);
        inputTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        // padh centres one line vertically, and the bottom padding takes whatever is left. For
        // example, a 114 px box with font spacing 50 gives padh = ceil(64 / 2) = 32, and a line
        // height of 50 gives a bottom padding of 114 - 50 - 32 = 32.
        int padh = (int)Math.ceil((inputTextLayout.height - inputTextView.getPaint().getFontSpacing()) / 2F);
        int padt = inputTextLayout.height - inputTextView.getLineHeight() - padh;
        inputTextView.setPadding(padh, padh, padh, padt);
        inputTextView.measure(inputTextLayout.getWidthMeasureSpec(), inputTextLayout.getHeightMeasureSpec(0));
        // The measured text height, up to four lines, becomes the text layout's real height.
        inputTextLayout.setRealHeight(inputTextView.getMeasuredHeight());
        // The offset is copied before the background and submit layouts are scaled from
        // standardLayout, so the bar and its measured height grow with the text.
        standardLayout.heightOffset = inputTextLayout.heightOffset;
        inputBGLayout.scaleToBounds(standardLayout);
        inputSubmitLayout.scaleToBounds(standardLayout);
        

        inputBGLayout.measureView(inputBGView);
        inputSubmitLayout.measureView(inputSubmitView);
        
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inputBGLayout.layoutView(inputBGView);
        inputTextLayout.layoutView(inputTextView);
        inputSubmitLayout.layoutView(inputSubmitView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onSubmit(inputTextView.getText().toString());
        }
        ClickTracker.trackViewOnClick(v);
    }

    @Override
    public void setVisibility(int visibility) {
      super.setVisibility(visibility);
    }

    /**
     * Adds a watcher straight to the EditText, beside the listener forwarding set in the
     * constructor.
     */
    public void addTextchangListener(TextWatcher watcher){
        inputTextView.addTextChangedListener(watcher);
    }
}
