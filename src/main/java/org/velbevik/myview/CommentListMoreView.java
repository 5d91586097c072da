/*
 * Load-more footer for the comment list: a background view with a centred tip text. The tip's
 * wording follows the load state handed to onSetMoreState and comes from the base class's
 * getMoreTip. setBackGround picks the background drawable and records its id. onMeasure reads that
 * id, and for R.drawable.search_back it makes the whole view taller and moves the tip down by the
 * same amount. Otherwise the view's height follows the tip's measured height, passed up from
 * tipLayout to the container and root layouts.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.widget.BaseMoreView;

public class CommentListMoreView extends BaseMoreView {
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT
            (1080, 200, 1080, 200, 0, 0, ViewLayout.CW);
    /**
     * The container is 838 wide starting at x 203, so it ends at 1041, inside the 1080 design
     * width.
     */
    private ViewLayout containerLayout = standardLayout.createChildLT(
            838, 200, 203, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout tipLayout = containerLayout.createChildBaseH(
            838, 40, 100, .5f, -.5f,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    
    // 提示文字
    private TextView tipView;
    private View bgView;
    private int id;

    public CommentListMoreView(Context context) {
        super(context);
        
        bgView = new View(context);
        addView(bgView);
        
        tipView = new TextView(context);
        tipView.setTextColor(this.getResources()
                .getColor(R.color.checkbox_text_color));
        tipView.setLineSpacing(0, 1.0f);
        tipView.setIncludeFontPadding(false);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView);
        
    }
    
    /**
     * The id is kept for onMeasure's search_back check; requestLayout makes that check run again
     * with the new background.
     */
    public void setBackGround(int id) {
        this.id = id;
        bgView.setBackgroundDrawable(this.getResources().getDrawable(id));
        requestLayout();
    }
    

    @Override
    protected void onSetMoreState(int moreState, int oldMoreState) {
        // 根据加载状态设置提示文字
        tipView.setText(getMoreTip(moreState));
    }
    private int textSizeSet = Integer.MIN_VALUE;
    private void resetTextSize() {
        if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
            tipView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        }
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Cleared first so the offset written at the end of the previous pass does not feed into
		// this pass's scaling.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(w, h);
		resetTextSize();
		containerLayout.scaleToBounds(standardLayout).measureView(bgView);
		// The tip's pixel size is set before it is measured, so its measured height matches the
		// current text setting.
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(4));
		tipLayout.scaleToBounds(containerLayout).measureView(tipView, MeasureSpec
	                    .makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec
	                    .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)).saveMeasureSize(tipView);
		
		// The tip's height change is copied upward, so the container and the whole view grow or
		// shrink with the text.
		standardLayout.heightOffset = containerLayout.heightOffset = tipLayout.heightOffset;
		if(id == R.drawable.search_back){
			// Adds the same amount to the view's height and to the tip's top, so the tip moves
			// down inside a taller view.
			standardLayout.heightOffset += tipLayout.getHeightMeasureSpec(0);
			tipLayout.topOffset += tipLayout.getHeightMeasureSpec(0);
		}
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    // The tip is positioned relative to the container layout, not the root.
	    tipLayout.layoutView(tipView, containerLayout);
	    containerLayout.layoutView(bgView);
	}
}
