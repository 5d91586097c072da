/*
 * Builds a thin horizontal progress track: a grey background bar spans the full width, and a
 * coloured bar over it grows with time/duration. Sizes come from a 1080x45 reference layout scaled
 * to the measured bounds in onMeasure. layoutSeekView positions both bars from the shared
 * seekFlag, time and duration fields. setIsSeeking switches the bars between a 20-unit strip and
 * the full 45-unit height. setSeekPosition re-lays the bars at once without a new measure pass, so
 * it relies on onMeasure having scaled progressLayout first.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class MySeekBarView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 45, 1080, 45, 0, 0, ViewLayout.CW);
	private ViewLayout progressLayout;

	private View bgView;
	private View progressView;
	
	public  boolean seekFlag;
	public  TextView beginView;
	public  TextView endView;
	public  long time;
	public  long duration;

	public MySeekBarView(Context context) {
		super(context);

		// The strip is 20 units tall with its top at 25, so it fills the bottom of the 45-unit
		// reference height.
		progressLayout = standardLayout.createChildLT(1080, 20, 0, 25, ViewLayout.SLT|ViewLayout.LT|ViewLayout.CW);

		seekFlag = false;
		time=0;
		duration=0;
		progressView = new View(context);
		progressView.setBackgroundColor(getResources().getColor(R.color.actionbar_color));

		bgView = new View(context);
		bgView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));

		addView(bgView);
		addView(progressView);

		beginView = new TextView(context);
		beginView.setTextColor(context.getResources().getColor(R.color.messsage_background));
		beginView.setIncludeFontPadding(false);
		beginView.setSingleLine();
		beginView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		beginView.setEllipsize(TextUtils.TruncateAt.END);
		beginView.setText("");
		addView(beginView);

		endView = new TextView(context);
		endView.setTextColor(context.getResources().getColor(R.color.messsage_background));
		endView.setIncludeFontPadding(false);
		endView.setSingleLine();
		endView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		endView.setEllipsize(TextUtils.TruncateAt.END);
		endView.setText("");
		addView(endView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(progressLayout);
		beginView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		endView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		// While seeking, both bars are measured against the full standard height; otherwise they
		// are measured against the strip only.
		if(seekFlag){

			standardLayout.measureView(bgView);
			standardLayout.measureView(progressView);
		}
		else{

			progressLayout.measureView(bgView);
			progressLayout.measureView(progressView);
		}

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutSeekView();
	}

	public void setIsSeeking(boolean seeking){
		seekFlag = seeking;
		requestLayout();
		// The labels stay hidden either way: INVISIBLE keeps their space while seeking, and GONE
		// drops it otherwise.
		beginView.setVisibility(seekFlag?View.INVISIBLE:View.GONE);
		endView.setVisibility(seekFlag?View.INVISIBLE:View.GONE);
	}

	public void setSeekPosition(long time, long duration){
		this.time = time;
		this.duration = duration;
		layoutSeekView();
	}

	private void layoutSeekView(){
		// Width of the filled bar in proportion to elapsed time; time is long, so the product is
		// computed in long. Example: width 1080, time 30 and duration 120 give 270. A zero
		// duration yields 0 instead of dividing by zero.
		int pLen = duration==0?0:(int)(progressLayout.width*time/duration);
		progressLayout.setRealWidth(progressLayout.width);
		// The two offsets are equal and opposite; with reference heights 45 and 20 they are 25 and
		// -25, against the strip's top of 25.
		if(seekFlag){
			progressLayout.heightOffset = standardLayout.height-progressLayout.height;
			progressLayout.topOffset = progressLayout.height-standardLayout.height;
		}
		else{
			progressLayout.heightOffset = 0;
			progressLayout.topOffset = 0;
		}
		// Order matters: the background is laid out at full width before the real width is cut to
		// pLen for the progress bar, and the next call resets it to full width at its start.
		progressLayout.layoutView(bgView);
		progressLayout.setRealWidth(pLen);
		progressLayout.layoutView(progressView);

	}
}
