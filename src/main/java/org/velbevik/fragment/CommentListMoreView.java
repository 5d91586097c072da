/*
 * Draws the list's "more" footer row: a background view and a centred tip whose text BaseMoreView
 * supplies through onSetMoreState. Sizes come from a 1080x140 design scaled in onMeasure. The
 * tip's measured height sets the row height, and the search_back background adds extra height and
 * a downward shift of the tip.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.view.BaseMoreView;

/**
 * 评论列表moreview
 */
class CommentListMoreView extends BaseMoreView {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			1080, 140, 1080, 140, 0, 0, ViewLayout.CW);

	private ViewLayout containerLayout = standardLayout.createChildLT(870, 120,
			171, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);

	private ViewLayout tipLayout = containerLayout.createChildBaseV(920, 40, 0,
			0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

	private View bgView;
	private TextView tipView;
	private int textSizeSet;
	/**
	 * Drawable id last passed to setBackGround; onMeasure checks it for search_back.
	 */
	private int id;

	public CommentListMoreView(Context context) {
		super(context);
		// Starts at Integer.MIN_VALUE, so the first check in resetTextSize sees a difference
		// unless the manager reports that same value.
		textSizeSet = Integer.MIN_VALUE;
		bgView = new View(context);
		addView(bgView);
		tipView = new TextView(context);
		tipView.setTextColor(getResources().getColor(R.color.color_text_title));
		tipView.setLineSpacing(0, 1);
		tipView.setIncludeFontPadding(false);
		tipView.setGravity(Gravity.CENTER);
		addView(tipView);
	}

	public void setBackGround(int id) {
		this.id = id;
		// The id is stored before requestLayout so the next onMeasure can apply the search_back
		// extra height.
		bgView.setBackgroundDrawable(getResources().getDrawable(id));
		requestLayout();
	}

	@Override
	protected void onSetMoreState(int moreState, int oldMoreState) {
		tipView.setText(getMoreTip(moreState));
	}

	private void resetTextSize() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			tipView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Reset before scaling so an offset from the previous pass does not grow the row again.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);

		resetTextSize();

		containerLayout.scaleToBounds(standardLayout).measureView(bgView);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TextSizeManager.getInstance().getTextSizePX(4));
		// The tip is measured with an exact width and an unspecified height, so its height comes
		// from its text.
		tipLayout.scaleToBounds(containerLayout)
				.measureView(tipView,
						MeasureSpec.EXACTLY,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)).saveMeasureSize(tipView);

		// The tip's height offset is copied to the container and the whole row, so the footer
		// grows or shrinks with the text.
		standardLayout.heightOffset = containerLayout.heightOffset = tipLayout.heightOffset;
		if(this.id == R.drawable.search_back){
			// For the search_back background, the row grows and the tip moves down by the same
			// amount, the value of tipLayout.getHeightMeasureSpec(0).
			standardLayout.heightOffset += tipLayout.getHeightMeasureSpec(0);
			tipLayout.topOffset += tipLayout.getHeightMeasureSpec(0);
		}
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The tip is placed relative to containerLayout, then the background fills the container.
		tipLayout.layoutView(tipView, containerLayout);
		containerLayout.layoutView(bgView);
	}

}
