/*
 * Sets up a single-line text view whose text scrolls sideways without end. Every constructor runs
 * init, which applies the marquee settings. setTextIfNew changes the text only when the content
 * differs.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @功能描述 自定义跑马灯标题
 */
public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final String TAG = MarqueeTextView.class.getSimpleName();

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // A repeat limit of -1 makes the marquee scroll forever.
        setMarqueeRepeatLimit(-1);
        setMaxLines(1);
        setHorizontallyScrolling(true);
        // Marking the view selected lets the marquee run even when the view does not have focus.
        setSelected(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only delegates to the superclass drawing.
        super.onDraw(canvas);
    }

    public void setTextIfNew(String str){
        // TextUtils.equals compares the characters and accepts null, so a call with the same
        // string leaves the text untouched.
        if(!TextUtils.equals(getText(), str)){
            setText(str);
        }
    }
}
