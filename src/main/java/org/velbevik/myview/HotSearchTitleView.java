/*
 * Shows one header row of a search page in one of three forms picked by the entity's type: a title
 * with a clear-all button, a plain title, or a centred hint. Sizes come from ViewLayout objects in
 * a 1080 by 130 design grid that onMeasure scales to the real bounds. Only the transparent area
 * over the clear-all button reacts to taps, sending code 10 to the registered listener.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.SearchTitleEntity;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.widget.StateView;

public class HotSearchTitleView extends ViewGroup implements View.OnClickListener{
	/**
	 * Type values compared against SearchTitleEntity.type in setTitle.
	 */
	public  static  int  DELETE = 0;
	public  static  int  NORMAL = 1;
	public  static int   HINT = 2;

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 130,1080, 130, 0, 0, ViewLayout.CW);
	private ViewLayout nameLayout = standardLayout.createChildBaseV(600,120, 60, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT| ViewLayout.SLT);
	private ViewLayout stateLayout = standardLayout.createChildBaseV(180,120, 860, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout divideLineLayout = standardLayout.createChildLT(960, 2,60, 122, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	/**
	 * The hint text takes the whole row, so its centre gravity puts it in the middle of the row.
	 */
	private  ViewLayout textLayout = standardLayout.createChildLT(1080,130,0, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	/**
	 * Same x and width as stateLayout but the full row height, so the tap area covers the button
	 * from top to bottom.
	 */
	private  ViewLayout   bGLayout = standardLayout.createChildLT(180,130, 860, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private TextView nameView;
	private TextView textView;
	private StateView stateView;
	private View divideImageView;
	private  View bgView;

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	public HotSearchTitleView(Context context) {
		super(context);
		nameView = new TextView(context);
		nameView.setSingleLine();
		nameView.setTextColor(context.getResources().getColor(R.color.color_theme_slave));
		nameView.setIncludeFontPadding(false);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(nameView);

		textView = new TextView(context);
		textView.setSingleLine();
		textView.setTextColor(context.getResources().getColor(R.color.checkbox_text_color));
		textView.setIncludeFontPadding(false);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER);
		addView(textView);

		stateView = new StateView(context);
		stateView.setViewTypes(6);
		stateView.setText(6, "清除全部");
		addView(stateView);

		divideImageView = new View(context);
		divideImageView.setBackgroundColor(context.getResources().getColor(R.color.line_gray_color));
		addView(divideImageView);

		// transparent click area over the clear-all button
		bgView = new View(context);
		bgView.setBackgroundColor(Color.TRANSPARENT);
		// Added after stateView, so it is drawn above it and gets touches first, because a
		// ViewGroup offers touches to its later children first.
		addView(bgView);
		bgView.setOnClickListener(this);

	}



	/**
	 * searchTitleEntity must not be null. Each branch sets the visibility of all five children; a
	 * type matching none of the three changes nothing, so the previous form stays.
	 */
	public  void   setTitle(SearchTitleEntity searchTitleEntity){
		if(searchTitleEntity.type == DELETE){
			nameView.setText(searchTitleEntity.title);
			nameView.setVisibility(VISIBLE);
			textView.setVisibility(GONE);
			stateView.setVisibility(VISIBLE);
			bgView.setVisibility(VISIBLE);
			divideImageView.setVisibility(VISIBLE);
		}else  if(searchTitleEntity.type == NORMAL){
			nameView.setText(searchTitleEntity.title);
			nameView.setVisibility(VISIBLE);
			divideImageView.setVisibility(VISIBLE);
			textView.setVisibility(GONE);
			stateView.setVisibility(GONE);
			bgView.setVisibility(GONE);
		}else  if(searchTitleEntity.type == HINT){
			// Only the hint form hides the divider, and its text goes to the centred view while
			// the title view is hidden.
			textView.setText(searchTitleEntity.title);
			nameView.setVisibility(GONE);
			textView.setVisibility(VISIBLE);
			stateView.setVisibility(GONE);
			bgView.setVisibility(GONE);
			divideImageView.setVisibility(GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(nameLayout, stateLayout,divideLineLayout,textLayout,bGLayout);
		// Text sizes are re-read on every measure pass, picking up changes from TextSizeManager.
		nameView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		textView.setTextSize(TextSizeManager.getInstance().getTextSize(6));

		divideLineLayout.measureView(divideImageView);
		bGLayout.measureView(bgView);
		// The name gets an exact-width spec and its measured width is saved back; the state view
		// is measured with zero arguments and keeps both its measured width and height in its
		// layout.
		nameLayout.measureView(nameView, 0, MeasureSpec.EXACTLY).saveMeasureWidth(nameView);
		stateLayout.measureView(stateView,0,0).saveMeasureWidth(stateView).saveMeasureHeight(stateView);
		textLayout.measureView(textView);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions are recomputed on every layout pass: a new title changes the name's width
		// while the bounds stay the same.
		nameLayout.layoutView(nameView);
		stateLayout.layoutView(stateView);
		textLayout.layoutView(textView);
		bGLayout.layoutView(bgView);
		divideLineLayout.layoutView(divideImageView);
	}

	/**
	 * Replaces any earlier listener, so events go to one listener at most.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public void onClick(View v) {
		// bgView is visible only in the DELETE form, and a view that is GONE gets no clicks, so
		// this fires only there.
		if(v == bgView){
			listener.dispatchEvent("onOpen", new OpenEvent(this,10,0L,null));
		}
	}
}
