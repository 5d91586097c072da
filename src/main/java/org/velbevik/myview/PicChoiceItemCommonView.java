/*
 * Draws one fixed entry tile made of an icon and a caption. setType picks one of five
 * PicChoiceAdapter kinds, which sets the tile's reference size, icon and caption. The caption is
 * measured and placed in the same box as the picture, so it sits centred over it. Tapping the
 * picture sends an onOpen event whose code depends on the kind, through whichever listener
 * setEventListener last installed.
 */
package org.velbevik.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.community.ui.adapter.PicChoiceAdapter;

public class PicChoiceItemCommonView extends ViewGroup implements View.OnClickListener {

    /**
     * Default reference size, replaced by setType; the two calendar kinds use a taller 266×350
     * box.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268, 266, 268, 0, 0, ViewLayout.CW);

    private ViewLayout picLayout = standardLayout.createChildLT(234, 234, 0, 34,
            ViewLayout.CW | ViewLayout.SAM
    );

    private ImageView imageView;
    // The tile's word over its picture (touches go on to the picture), set with the picture.
    private TextView wordView;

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

    /**
     * Builds new boxes rather than editing the old ones, so onMeasure, which reads these fields,
     * picks up the new size on its next pass. An unknown type still updates mType but keeps the
     * previous boxes, icon and caption.
     */
    public void setType(int type) {
        mType = type;

        if (mType == PicChoiceAdapter.CHOICE_PIC) {
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268, 266, 268, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 234, 0, 34,
                    ViewLayout.CW | ViewLayout.SAM
            );
            imageView.setImageResource(R.mipmap.input_photo);
            wordView.setText(R.string.topic_words_pic_add);
        } else if (mType == PicChoiceAdapter.ADD_PIC) {
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268, 266, 268, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 234, 0, 34,
                    ViewLayout.CW | ViewLayout.SAM
            );
            // Same boxes and caption as CHOICE_PIC; only the icon differs.
            imageView.setImageResource(R.mipmap.input_content_add);
            wordView.setText(R.string.topic_words_pic_add);
        } else if (mType == PicChoiceAdapter.CREATE_CALENDAR) {//新建日历
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 350, 266, 350, 0, 0, ViewLayout.CW);
            // The picture starts 25 units down and is 325 tall, filling the 350-unit tile (25 +
            // 325 = 350), as 34 + 234 = 268 does for the other kinds.
            picLayout = standardLayout.createChildLT(234, 325, 0, 25,
                    ViewLayout.CW | ViewLayout.SAM
            );
            imageView.setImageResource(R.mipmap.post_topic_calendar_add);
            wordView.setText(R.string.topic_words_calendar_add);
        } else if (mType == PicChoiceAdapter.CHOICE_CALENDAR) {
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 350, 266, 350, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 325, 0, 25,
                    ViewLayout.CW | ViewLayout.SAM
            );
            imageView.setImageResource(R.mipmap.post_topic_calendar_histroy);
            wordView.setText(R.string.topic_words_calendar_history);
        } else if (mType == PicChoiceAdapter.CHOICE_VIDEO) {
            standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268, 266, 268, 0, 0, ViewLayout.CW);
            picLayout = standardLayout.createChildLT(234, 234, 0, 34,
                    ViewLayout.CW | ViewLayout.SAM
            );
            imageView.setImageResource(R.mipmap.post_video_image);
            wordView.setText(R.string.topic_words_video);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only picLayout is scaled, and it then measures both children, so the caption gets
        // exactly the picture's area.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(picLayout);
        picLayout.measureView(imageView);
        picLayout.measureView(wordView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        picLayout.layoutView(imageView);
        picLayout.layoutView(wordView);
    }

    /**
     * Holds at most the one listener from setEventListener, which clears any earlier one before
     * adding.
     */
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    private int mType;

    @Override
    public void onClick(View view) {
        ClickAgent.onClick(this, view);
        // Only the picture has this view as its click handler, so taps on the caption area reach
        // the picture instead.
        if (imageView == view && listener != null) {
            // Each kind sends its own event code with 0 in the other two fields; a type matching
            // none of the five kinds sends nothing.
            if (mType == PicChoiceAdapter.CHOICE_PIC) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 30, 0, 0));
            } else if (mType == PicChoiceAdapter.ADD_PIC) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 14, 0, 0));
            } else if (mType == PicChoiceAdapter.CREATE_CALENDAR) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 39, 0, 0));
            } else if (mType == PicChoiceAdapter.CHOICE_CALENDAR) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 40, 0, 0));
            } else if (mType == PicChoiceAdapter.CHOICE_VIDEO) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 42, 0, 0));
            }
        }
    }
}
