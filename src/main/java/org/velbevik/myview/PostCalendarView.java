/*
 * Shows two image buttons side by side, an add image and a history image. A tap on either becomes
 * an "onOpen" OpenEvent sent through an EventListenerManager. Both images are sized from a
 * 1000x536 reference layout scaled in onMeasure and placed in onLayout. The only state shared with
 * callers is the listener set through setEventListener.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

public class PostCalendarView extends ViewGroup{

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1000, 536, 1000, 536, 0, 0, ViewLayout.LT|ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout createLayout = standardLayout.createChildLT(234, 288, 0, 0, ViewLayout.LT|ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
	/**
	 * Same 234x288 size as createLayout, with a left offset of 288 instead of 0.
	 */
	private ViewLayout myLayout = standardLayout.createChildLT(234, 288, 288, 0, ViewLayout.LT|ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
	
	private ImageView createView;
	private ImageView myListView;
	private EventListenerManager<OnOpenListener> listener =new EventListenerManager<>();
	
	public PostCalendarView(Context context) {
		super(context);
		
		
		createView = new ImageView(context);
		createView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		createView.setImageResource(R.mipmap.post_topic_calendar_add);
		createView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (null != listener) {
					// Code 39 is sent for the add image and 40 for the history image. The event's
					// source argument is the anonymous click listener, because this inside it
					// refers to that object.
					listener.dispatchEvent("onOpen", new OpenEvent(this, 39, 0L, Integer.valueOf(0)));
				}
			}
		});
		addView(createView);
				
		myListView = new ImageView(context);
		myListView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		myListView.setImageResource(R.mipmap.post_topic_calendar_histroy);
		myListView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (null != listener) {
					listener.dispatchEvent("onOpen", new OpenEvent(this, 40, 0L, Integer.valueOf(0)));
				}
			}
		});
		addView(myListView);
				
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(createLayout, myLayout);
		createLayout.measureView(createView);
		myLayout.measureView(myListView);
				
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}
	
	/**
	 * Clears every registered listener before adding li, so each call replaces the earlier
	 * receiver instead of adding another.
	 */
	public void setEventListener(OnOpenListener li) {
		listener.removeAllEventListener();
		listener.addEventListener(li);
	}	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		createLayout.layoutView(createView);
		myLayout.layoutView(myListView);
	}

}
