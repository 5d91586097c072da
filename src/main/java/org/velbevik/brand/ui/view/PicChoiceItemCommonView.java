/*
 * Draws one action tile: a picture with a white, black-shadowed caption over it, whose look and
 * click event depend on the type passed to setType. setType swaps in a fresh design frame and
 * picture slot, 266 by 268 with a 234 square picture for types 2, 3 and 6, or 266 by 350 with a
 * 234 by 325 picture for types 4 and 5, and sets the icon and caption. onMeasure scales that frame
 * to the given bounds and sizes both children by the picture slot, and onLayout puts them there. A
 * click on the picture sends an event code chosen by the stored type to the listener.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class PicChoiceItemCommonView extends ViewGroup implements View.OnClickListener {

    /**
     * Default frame, the same one types 2, 3 and 6 use, so a tile measures even before setType is
     * called; the picture starts 34 down and ends at 34 + 234 = 268, the frame's bottom.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268,
            266, 268, 0, 0, ViewLayout.CW);

    // 图片布局
    private ViewLayout picLayout = standardLayout.createChildLT(234, 234, 0,
            34, ViewLayout.CW | ViewLayout.SAM);

    private ImageView imageView;
    // The tile's word over its picture (touches go on to the picture), set with the picture.
    private TextView wordView;

    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    /**
     * Stays 0 until setType is called; with 0 or any type outside 2 to 6 a click sends no event.
     */
    private int mType;

    public PicChoiceItemCommonView(Context context) {
        super(context);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        addView(imageView);
        wordView = new TextView(context);
        wordView.setGravity(Gravity.CENTER);
        wordView.setTextSize(11);
        wordView.setTextColor(Color.WHITE);
        wordView.setShadowLayer(3, 0, 0, Color.BLACK);
        addView(wordView);
    }

    // 根据类型切换布局和图标
    public void setType(int type) {
        // Types other than 2 to 6 only store the value and keep the earlier frame, icon and
        // caption.
        mType = type;
        if (type == 3) {
            // picLayout is made from the new standardLayout, so the pair that onMeasure scales
            // together always belong to each other.
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268,
                    266, 268, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 234, 0,
                    34, ViewLayout.CW | ViewLayout.SAM);
            imageView.setImageResource(R.mipmap.input_photo);
            wordView.setText(R.string.topic_words_pic_add);
        }else if(type == 2){
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268,
                    266, 268, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 234, 0,
                    34, ViewLayout.CW | ViewLayout.SAM);
            imageView.setImageResource(R.mipmap.input_content_add);
            wordView.setText(R.string.topic_words_pic_add);
        }else if(type == 4){
            // Taller frame for the calendar types: the picture starts 25 units down and is 325
            // high, so it ends at 350, the frame's bottom.
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 350,
                    266, 350, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 325, 0,
                    25, ViewLayout.CW | ViewLayout.SAM);
            imageView.setImageResource(R.mipmap.post_topic_calendar_add);
            wordView.setText(R.string.topic_words_calendar_add);
        }else if(type == 5){
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 350,
                    266, 350, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 325, 0,
                    25, ViewLayout.CW | ViewLayout.SAM);
            imageView.setImageResource(R.mipmap.post_topic_calendar_histroy);
            wordView.setText(R.string.topic_words_calendar_history);
        }else if(type == 6){
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268,
                    266, 268, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 234, 0,
                    34, ViewLayout.CW | ViewLayout.SAM);
            imageView.setImageResource(R.mipmap.post_video_image);
            wordView.setText(R.string.topic_words_video);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(contentWidth, contentHeight)
                .scaleChildLayouts(picLayout);

        // Both children are measured by the same slot, so the caption covers the whole picture and
        // its centered text sits in the middle of it.
        picLayout.measureView(imageView);

        picLayout.measureView(wordView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        picLayout.layoutView(imageView);
        // The caption was added after the picture, so in this shared slot it is drawn over it.
        picLayout.layoutView(wordView);
    }

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only imageView registers this class as its click listener.
        if (imageView == v) {
            if (listener != null) {
                // The code sent depends only on mType from setType; the current icon or caption is
                // not checked.
                if (mType == 3) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 30, 0, 0));
                }else if(mType == 2){
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 14, 0, 0));
                }else if(mType == 4){
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 39, 0, 0));
                }else if(mType == 5){
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 40, 0, 0));
                }else if(mType == 6){
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 42, 0, 0));
                }
            }
        }
        // The click is tracked even when no event was sent, for example when setType was never
        // called.
        ClickTracker.trackViewOnClick(v);
    }
}
