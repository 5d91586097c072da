package com.belnoro.android.base.input.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.base.input.ui.adapter.InputPanelAdapter;
import com.quick.qt.analytics.autotrack.ClickTracker;

public class InputPanelItemView extends ViewGroup implements View.OnClickListener {

    /**
     * Item views are authored at 261x307: a 231-unit square icon with a 76-unit label underneath
     * (231 + 76 = 307).
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(261, 307, 261, 307, 0, 0,
            ViewLayout.CW);

    private ViewLayout picLayout = standardLayout.createChildLT(231, 231, 0, 0, ViewLayout.LT
            | ViewLayout.CW | ViewLayout.SAM);

    private ViewLayout textLayout = standardLayout.createChildLT(231, 76, 0, 231, ViewLayout.LT
            | ViewLayout.CW | ViewLayout.SAM);

    private ImageView imageView;

    private TextView textView;

    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();

    private int mType;
    private boolean hasSkin = false;
    private int skinPicResId;
    private int skinTextColor;

    public InputPanelItemView(Context context) {
        super(context);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(this);
        addView(imageView);


        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.new_gray_colors_about));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_12_00));
        addView(textView);
    }

    /**
     * The live room skin's picture icon (resource id) and text colour (value); call before
     * setType.
     */
    public void setSkin(int picResId, int textColor) {
        hasSkin = true;
        skinPicResId = picResId;
        skinTextColor = textColor;
    }

    /**
     * Call setSkin first: the live-room icon and text color use the skin only if it is set before
     * this call. Types other than the two picture types fall back to voice.
     */
    public void setType(int mType) {
        this.mType = mType;
        if (this.mType == InputPanelAdapter.CHOICE_PIC) {
            imageView.setImageResource(R.mipmap.input_pic);
            textView.setText("发图片");
        } else if (this.mType == InputPanelAdapter.CHOICE_PIC_LIVE_ROOM) {
            textView.setText("发图片");
            if (!hasSkin) {
                imageView.setImageResource(R.mipmap.input_pic_live_room);
            } else {
                imageView.setImageResource(skinPicResId);
                textView.setTextColor(skinTextColor);
            }
        } else {
            imageView.setImageResource(R.mipmap.input_voice);
            textView.setText("发语音");
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(picLayout, textLayout);

        picLayout.measureView(imageView);
        textLayout.measureView(textView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        picLayout.layoutView(imageView);
        textLayout.layoutView(textView);
    }

    /**
     * Keeps at most one listener; setting a new one replaces the previous one.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the icon dispatch an event. Picture types send code 35 and all other types
        // send 36.
        if (imageView == v && listener != null) {
            if (mType == InputPanelAdapter.CHOICE_PIC || mType == InputPanelAdapter.CHOICE_PIC_LIVE_ROOM) {
                listener.dispatchEvent("onOpen", new OpenEvent(this,
                        35, 0L, Integer.valueOf(0)));
            } else {
                listener.dispatchEvent("onOpen", new OpenEvent(this,
                        36, 0L, Integer.valueOf(0)));
            }
        }
        ClickTracker.trackViewOnClick(v);
    }
}
