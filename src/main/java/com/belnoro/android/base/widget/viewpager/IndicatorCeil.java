/*
 * One dot of a page indicator. Two same-sized CircleViews, one unselected and one selected, are
 * stacked in the centre of this layout, and setChoice shows exactly one of them. init builds both
 * from the x_5_00 dimension, each with its own colour and background, and the dot starts
 * unselected.
 */
package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.base.view.CircleView;

public class IndicatorCeil extends RelativeLayout {

    /**
     * commonView shows when the dot is not selected and choiceView when it is; choiceView is added
     * second, so it draws on top.
     */
    private CircleView commonView, choiceView;

    public IndicatorCeil(Context context) {
        this(context, null);
    }

    public IndicatorCeil(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorCeil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init(){
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.x_5_00);
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.x_5_00);
        RelativeLayout.LayoutParams commonParams = new RelativeLayout.LayoutParams(width, height);
        commonView = new CircleView(getContext());
        commonView.setColorRes(R.color.recommend_slide_common_color);
        commonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        commonView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_indicator_common));
        addView(commonView, commonParams);

        RelativeLayout.LayoutParams choiceParams = new RelativeLayout.LayoutParams(width, height);
        choiceView = new CircleView(getContext());
        choiceView.setColorRes(R.color.recommend_slide_choice_color);
        choiceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        choiceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_indicator_choice));
        addView(choiceView, choiceParams);

        setChoice(false);
    }

    public void setChoice(boolean choice){
        if(choice) {
            // INVISIBLE rather than GONE keeps the hidden view laid out, so the dot's size does
            // not change when it toggles.
            commonView.setVisibility(INVISIBLE);
            choiceView.setVisibility(VISIBLE);
        } else {
            commonView.setVisibility(VISIBLE);
            choiceView.setVisibility(INVISIBLE);
        }
    }
}
