/*
 * Shows a live-start image with countdown text over it and reports when the countdown finishes.
 * setAndStartTime starts an AntiChronometer only when it has no time left, and its completion
 * calls the onChronomeEndListener set through setListenter. onMeasure scales a 200 by 200
 * reference layout to the given bounds and sizes both children from it, and onLayout places them.
 */
package org.velbevik.module.input.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvofen.ajframe.view.AntiChronometer;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

/**
 * 直播输入按钮
 */
public class InputLiveRadioView extends ViewGroup {
    public ImageView liveCountDownView;
    public AntiChronometer liveTimeView;

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(200, 200, 200, 200, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The image fills the whole 200 by 200 reference area, and the 90 by 50 text area is placed
     * over it by createChildBaseH.
     */
    private ViewLayout imageLayout = standardLayout.createChildLT(200, 200, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout textLayout = standardLayout.createChildBaseH(90, 50, 110, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    private onChronomeEndListener listener;     //计时结束的监听

    public interface onChronomeEndListener{
        void onTimeEnd();
    }

    public InputLiveRadioView(Context context) {
        super(context);

        liveCountDownView = new ImageView(context);
        liveCountDownView.setImageResource(R.mipmap.live_start_push);
        liveCountDownView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(liveCountDownView);

        liveTimeView = new AntiChronometer(context);
        liveTimeView.setGravity(Gravity.CENTER);
        liveTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_10_67));
        liveTimeView.setTextColor(getResources().getColor(R.color.default_text_color));
        addView(liveTimeView);
    }

    public void setListenter(onChronomeEndListener _listener){
        this.listener = _listener;
    }

    public void setAndStartTime(int liveTime) {
        // A timer that still has time left (getTime() above 0) is left untouched, so repeated
        // calls during a countdown neither restart it nor change its time.
        if(liveTimeView.getTime() <= 0){
            liveTimeView.initTime(liveTime);
            liveTimeView.setOnTimeCompleteListener(new AntiChronometer.OnTimeCompleteListener() {
                @Override
                public void onTimeComplete() {
                    // The listener field is read when time runs out, so a listener set after the
                    // countdown started is still called; a null listener is skipped.
                    if(listener != null){
                        listener.onTimeEnd();
                    }
                }
            });
            liveTimeView.reStart();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(imageLayout, textLayout);

        imageLayout.measureView(liveCountDownView);
        textLayout.measureView(liveTimeView);

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        imageLayout.layoutView(liveCountDownView);
        textLayout.layoutView(liveTimeView);
    }
}
