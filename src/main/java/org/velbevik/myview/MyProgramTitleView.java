/*
 * Header row with a bold title, a fixed label and a switch, all placed on a 1080×125 design grid
 * that is rescaled to whatever size the parent offers. The shared preference flag isOpenPlayAll
 * drives the switch: the constructor reads it once to build the button, and each change event
 * inverts the stored value instead of copying the button's isChecked. The first time the flag is
 * turned on, a toast is shown and isfirstPlay is cleared so the toast does not appear again.
 * setTitle can be called at any time, and the next measure pass picks up the new text.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.shareperference.Myshareperference;

public class MyProgramTitleView extends ViewGroup implements CompoundButton.OnCheckedChangeListener{

    /**
     * Root design box; the three child boxes below are created from it in the same 1080-wide units
     * and are rescaled together in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 125, 1080, 125, 0, 0, ViewLayout.CW);
    private ViewLayout titleLayout = standardLayout.createChildBaseV(1080, 40, 15, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout nameLayout = standardLayout.createChildBaseV(1080, 40, 740, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The switch box is 150×73 at x=850, so it ends at 1000 of the 1080-unit row, 20 units short
     * of the right edge.
     */
    private ViewLayout checkButtonLayout = standardLayout.createChildBaseV(150, 73, 850, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private TextView titleView;
    private TextView nameTextView;
    private CheckSwitchButton checkSwitchButton;

    public MyProgramTitleView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.activity_off_text_color));
        Paint tp = titleView.getPaint();
        tp.setFakeBoldText(true);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setIncludeFontPadding(false);
        addView(titleView);

        nameTextView = new TextView(context);
        nameTextView.setText("连播");
        nameTextView.setTextColor(context.getResources().getColor(R.color.message_name_color));
        nameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameTextView.setIncludeFontPadding(false);
        addView(nameTextView);

        // The stored flag picks the constructor argument: a true flag passes false, and a missing
        // or false flag passes true.
        if(Myshareperference.getinstance(getContext()).readBoolean("isOpenPlayAll", false)){
            checkSwitchButton = new CheckSwitchButton(context, false);
        }else{
            checkSwitchButton = new CheckSwitchButton(context, true);
        }
        // Any state change made inside the button's constructor happens before this listener
        // exists, so it cannot write the preference.
        checkSwitchButton.setOnCheckedChangeListener(this);
        addView(checkSwitchButton);

    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The root box is fitted to the offered size first, so scaleChildLayouts below rescales
        // the children against the current bounds.
        standardLayout.scaleToBounds(width, height);

        // Text size is reapplied on every measure pass, so a new level-5 size from TextSizeManager
        // shows up at the next layout without rebuilding the view.
        titleView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        nameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

        standardLayout.scaleChildLayouts(titleLayout, checkButtonLayout, nameLayout);

        titleLayout.measureView(titleView, 0, 0).saveMeasureSize(titleView);
        nameLayout.measureView(nameTextView, 0, 0).saveMeasureSize(nameTextView);
        checkButtonLayout.measureView(checkSwitchButton, 0, 0).saveMeasureSize(checkSwitchButton);

        // The reported size is the rescaled design box, not the raw spec sizes read above.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, not only when this view's bounds change: a new
        // title changes the title's width while the bounds stay the same.
        titleLayout.layoutView(titleView);
        nameLayout.layoutView(nameTextView);
        checkButtonLayout.layoutView(checkSwitchButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The isChecked argument is not read; the stored flag alone decides the new value, so
        // every event inverts it.
        if(Myshareperference.getinstance(getContext()).readBoolean("isOpenPlayAll", false)){
            Myshareperference.getinstance(getContext()).write("isOpenPlayAll", false);
        }else{
            // isfirstPlay defaults to true, so the toast appears on the first enable only; once
            // false is written it stays hidden.
            if(Myshareperference.getinstance(getContext()).readBoolean("isfirstPlay", true)){
                Myshareperference.getinstance(getContext()).write("isfirstPlay", false);
                Toast.makeText(getContext(), "您关注的节目将按关注顺序连续播放", Toast.LENGTH_SHORT).show();
            }
            Myshareperference.getinstance(getContext()).write("isOpenPlayAll", true);
        }
    }

}
