/*
 * Shows a live-broadcast start picture with a countdown text, and calls an optional listener when
 * the countdown ends. setAndStartTime loads the time into the AntiChronometer and restarts it. The
 * sizes come from ViewLayout objects defined on a 200 by 200 design box. onMeasure scales those
 * layouts to the given bounds, and onLayout places both children from the results, so layout
 * depends on a measure pass having run first.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.support.frame.view.AntiChronometer;

public class InputLiveRadioView extends ViewGroup {

    public ImageView liveCountDownView;

    public AntiChronometer liveTimeView;

    /**
     * The callback reads this field only when the countdown completes, so a listener set after
     * starting is still called; while it is null, completion is ignored.
     */
    private onChronomeEndListener listener;

    public InputLiveRadioView(Context context) {
        super(context);

        liveCountDownView = new ImageView(context);
        liveCountDownView.setImageResource(R.mipmap.live_start_push);
        liveCountDownView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(liveCountDownView);

        liveTimeView = new AntiChronometer(context);
        liveTimeView.setGravity(Gravity.CENTER);
        liveTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x_10_67));
        liveTimeView.setTextColor(getResources().getColor(R.color.white));
        addView(liveTimeView);

    }

    public void setListenter(onChronomeEndListener listenter){
        this.listener = listenter;
    }

    public void setAndStartTime(int time){
       // A countdown with time still left is neither reset nor restarted; a new value loads only
       // once the time is zero or less. For example, with 12 remaining, setAndStartTime(60) does
       // nothing.
       if(liveTimeView.getTime() > 0)return;
        liveTimeView.initTime(time);
        liveTimeView.setOnTimeCompleteListener(new AntiChronometer.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                if (listener != null){
                    listener.onTimeEnd();
                }
            }
        });
        liveTimeView.reStart();
    }

    /**
     * imageLayout and textLayout are made from this layout, so it must be declared above them:
     * field initializers run in text order and would otherwise see null.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(200, 200, 200, 200, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout imageLayout = standardLayout.createChildLT(200, 200, 0, 0,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

    private ViewLayout textLayout = standardLayout.createChildBaseH(90, 50, 110, 0.5f, -0.5f,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The measured size is read back from standardLayout after it is scaled to the spec sizes,
        // not taken straight from the spec.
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

    public interface onChronomeEndListener{
        void onTimeEnd();
    }

}
