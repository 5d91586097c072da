/*
 * A grey tile holding a picture-picker image and a small red count badge above its top-right
 * corner. Both children sit in layouts scaled from one standard layout on every measure pass.
 * `setTexts` shows the badge with a number, or hides it when the count is 0.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

/**
 * 话题图片控件，带图片数字角标
 */
public class TopicPicView extends ViewGroup {
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 160, 1080, 160, 0, 0,ViewLayout.FILL);
	/**
	 * The picture spans from 60 to 160 horizontally, and the badge starts at 142, so the badge
	 * overlaps the picture's right edge.
	 */
	private ViewLayout picLayout = standardLayout.createChildLT(100, 100, 60, 30, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout numLayout = standardLayout.createChildLT(50, 50, 142, 12, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW); 

	public ImageView picImageView;
	public RedTextView picNumTextView;

	public TopicPicView(Context context) {
		super(context);
		this.setBackgroundColor(getResources().getColor(R.color.gray_color));
		picImageView = new ImageView(context);
		picImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picImageView.setImageResource(R.mipmap.btn_picchoice);
		this.addView(picImageView);

		//照片数字	
		picNumTextView = new RedTextView(context); 
		picNumTextView.setIncludeFontPadding(false);
		picNumTextView.setGravity(Gravity.CENTER);
		// The badge starts hidden until `setTexts` is given a non-zero count.
		picNumTextView.setVisibility(View.GONE);
		picNumTextView.setTextSize(TextSizeManager.getInstance().getTextSize(7));
		picNumTextView.setTextColor(getResources().getColor(R.color.textss));
		this.addView(picNumTextView);
	}
	
	
	public void setTexts(int num){
		// Only exactly 0 hides the badge; any other value, including a negative one, is shown as
		// its decimal text, so 3 shows "3".
		if(num==0){
			picNumTextView.setVisibility(View.GONE);
		}
		else{
			picNumTextView.setVisibility(View.VISIBLE);
			picNumTextView.setText(String.valueOf(num));
			picNumTextView.invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// `scaleToBounds` returns a layout that can be chained into `scaleChildLayouts`, so the
		// children are scaled straight after their parent.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(picLayout, numLayout);
		picLayout.measureView(picImageView);
		// The badge is measured and laid out even while hidden, so it already has its bounds when
		// `setTexts` shows it.
		numLayout.measureView(picNumTextView);
		setMeasuredDimension(standardLayout.getWidth(),standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs on every layout pass, whether or not the bounds changed.
		picLayout.layoutView(picImageView);
		numLayout.layoutView(picNumTextView);
	}
}
