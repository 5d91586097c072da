/*
 * 今日话题列表行：圆角卡片背景、一个状态图标和最多两行的标题。The title is orange-red and ends in an ellipsis when it runs past
 * two lines. The layouts form a chain, with `standardLayout` containing `backLayout`, which
 * contains the icon and title layouts, so children are positioned against that chain of parents.
 * `setTopic` supplies the data that `onClick` later reads, so it should run before the row can be
 * clicked. A click sends an `onOpen` event with code 5 and the topic id to the listener set
 * through `setEventListener`.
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
 * 今日话题条目
 */
public class TodayTopicItemView extends ViewGroup implements View.OnClickListener {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 180, 1080, 180, 0, 0,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
	private ViewLayout backLayout = standardLayout.createChildLT(1032, 166, 24, 14,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
	private ViewLayout topicLayout = backLayout.createChildBaseV(820, 166, 200, 0.5f, -0.5f,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
	private ViewLayout topicstateLayout = backLayout.createChildBaseV(162, 162, 2, 0.5f, -0.5f,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

	private TodayTopicItemBGView testView;
	private ImageView topicStateView;
	private TextView topicView;

	public TodayTopicItemView(Context context) {
		super(context);
		setOnClickListener(this);
		testView = new TodayTopicItemBGView(context);
		addView(testView);
		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(topicStateView);
		topicView = new TextView(context);
		topicView.setTextColor(context.getResources().getColor(R.color.orange_red));
		topicView.setIncludeFontPadding(false);
		topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		topicView.setMaxLines(2);
		topicView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicView);

	}

	private Topic topic;
	/**
	 * Removes every listener before adding the new one, so this method leaves only that single
	 * listener registered.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	public void setTopic(Topic s) {
		topic=s;
		topicView.setText(topic.subject);
		// The icon is the same fixed resource for every topic; only the title text depends on `s`.
		topicStateView.setImageResource(R.mipmap.tip_today);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The text size is reapplied on each measure, so a size change in `TextSizeManager` shows
		// up the next time the row is measured.
		topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(2));
		standardLayout.scaleToBounds(width, height);
		// The parent layouts are scaled before the child layouts, because each child is scaled
		// from the parent it was created from.
		standardLayout.scaleChildLayouts(backLayout);
		backLayout.scaleChildLayouts(topicstateLayout, topicLayout);
		topicstateLayout.measureView(topicStateView);
		backLayout.measureView(testView);
		topicLayout.measureView(topicView);
		// The reported size comes from the scaled standard layout, not from the spec.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when the bounds change, so any later change to a child layout
		// takes effect only after the row's bounds change.
		if (changed) {
			backLayout.layoutView(testView, standardLayout);
			topicLayout.layoutView(topicView, new ViewLayout[]{backLayout, standardLayout});
			topicstateLayout.layoutView(topicStateView, new ViewLayout[]{backLayout, standardLayout});
		}
	}
	@Override
	public void onClick(View v) {
		// The row registered itself as its own click listener, so this only reacts to clicks on
		// the row.
		if (this == v) {
			if (listener != null) {
				listener.dispatchEvent("onOpen",
						new OpenEvent(this, 5, topic.topicId, topic));
			}
		}
	}
}
