/*
 * Builds one indicator cell for a pager: two fixed-size child views sit centred at the same spot,
 * and only one of them is visible at a time. Each constructor ends in init, which creates the
 * unselected and selected views and leaves the cell unselected. Callers then flip the state
 * through setChoice.
 */
package org.velbevik.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * ViewPager每一张页面的Indicator
 * 
 */
public class IndicatorCeil extends RelativeLayout
{
    /** Unselect */
    private View commonView;
    /** Select */
    private View choiceView;

    public IndicatorCeil(Context context)
    {
        this(context, null);
    }

    public IndicatorCeil(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IndicatorCeil(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // The selected bar is wider than the unselected one (30 against 20 scaled units), but both
        // use the same height.
        int padding = ScreenSize.getScaleSizePx(3);
        int commonWidth = ScreenSize.getScaleSizePx(20);
        int choiceWidth = ScreenSize.getScaleSizePx(30);
        int commonHeight = ScreenSize.getScaleSizePx(10);
        setPadding(padding, padding, padding, padding);

        LayoutParams paramsCommon = new LayoutParams(commonWidth, commonHeight);
        commonView = new View(context);
        paramsCommon.addRule(CENTER_IN_PARENT);
        commonView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_indicator_back));
        addView(commonView, paramsCommon);

        LayoutParams paramsChoice = new LayoutParams(choiceWidth, commonHeight);
        choiceView = new View(context);
        paramsChoice.addRule(CENTER_IN_PARENT);
        choiceView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.choice_indicator_back));
        addView(choiceView, paramsChoice);
        // Newly built cells start in the unselected state.
        setChoice(false);
    }

    public void setChoice(boolean choice)
    {
        if (choice)
        {
            // INVISIBLE rather than GONE keeps the hidden child in layout, so the cell's measured
            // size stays the same when it is toggled.
            commonView.setVisibility(View.INVISIBLE);
            choiceView.setVisibility(View.VISIBLE);
        }
        else
        {
            commonView.setVisibility(View.VISIBLE);
            choiceView.setVisibility(View.INVISIBLE);
        }
    }
}
