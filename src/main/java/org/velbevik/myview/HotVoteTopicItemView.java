/*
 * Shows one topic as a list row: a type icon and a one-line title on top of a rounded card
 * background. Sizes come from a tree of scaled layouts: a 1080x136 root, a background inset inside
 * it, and the title and icon placed relative to the background. setTopic fills in the views. A
 * click on the row sends an open event that carries the topic, so setTopic must be called before
 * the row can be clicked.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;

/**
 * 话题条目：类型图标 + 标题
 *
 */
public class HotVoteTopicItemView extends ViewGroup implements View.OnClickListener {

	private Topic topic;
	
	
	private TextView topicView;
	private ImageView topicStateView;
	
	private HotVoteTopicItemBGView testView;		//圆角背景
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 136, 1080, 136, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	/**
	 * The background sits 24 from the left and 20 from the top of the root, and is 1032 by 116 in
	 * design units.
	 */
	private ViewLayout backLayout = standardLayout.createChildLT(1032, 116, 24, 20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	
		
	private ViewLayout topicLayout = backLayout.createChildBaseV(820, 116, 200, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout topicstateLayout = backLayout.createChildBaseV(145, 68, 12, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public HotVoteTopicItemView(Context context) {
		super(context);					
		setOnClickListener(this);
		testView = new HotVoteTopicItemBGView(context);
		addView(testView);
		
		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(topicStateView);
		
		topicView = new TextView(context);
		topicView.setTextColor(context.getResources().getColor(R.color.color_text_dark));
		topicView.setIncludeFontPadding(false);
		topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		topicView.setMaxLines(1);
		topicView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicView);	
	}

	
	
	/**
	 * Clears any earlier listeners first, so only the last listener passed in receives events.
	 */
	public void setEventListener(OnOpenListener l) {
		listener.removeAllEventListener();
		listener.addEventListener(l);
	}
	public void setTopic(Topic _topic)
	{		
		topic = _topic;
		topicView.setText(topic.subject);
		// A topicType of 5 or 15 gets the vote icon; every other type gets the hot icon.
		topicStateView.setImageResource(topic.topicType == 5 || topic.topicType == 15 ? R.mipmap.tip_vote : R.mipmap.tip_hot);			
	}	

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		
		// The text size is read again on every measure, so a change in TextSizeManager shows on
		// the next measure pass.
		topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
	
		standardLayout.scaleToBounds(width, height);
		// Scaling goes from the root to the background, then to the title and icon, so each child
		// is scaled against its already scaled parent.
		standardLayout.scaleChildLayouts(backLayout);
		backLayout.scaleChildLayouts(topicLayout, topicstateLayout);		
		
		topicstateLayout.measureView(topicStateView);
		
		
		backLayout.measureView(testView);
		topicLayout.measureView(topicView);
	
		// The reported size comes from the scaled root layout, not straight from the measure
		// specs.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are only repositioned when this view's bounds changed.
		if (changed) {	
			backLayout.layoutView(testView, standardLayout);
			// The ancestor layouts are passed, the background and then the root, because title and
			// icon are defined relative to the background.
			topicLayout.layoutView(topicView, new ViewLayout[] {backLayout, standardLayout});				
			topicstateLayout.layoutView(topicStateView, new ViewLayout[] {backLayout, standardLayout});
		}
	}



	@Override
	public void onClick(View v) {
		// Only a click on the row itself fires an event.
		if (this == v) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId, topic));
			}	
		}
		
	}

}
