/*
 * 置顶话题列表行：一个卡片背景、一个置顶图标和单行标题。The icon is positioned against the row's `standardLayout`, not
 * against the card, so it sits near the card's top-left corner. `setTopic` stores the topic and
 * its list position. A click sends an `onOpen` event with code 5 and the topic id. A long click
 * can send code 25 with the stored position instead, but only for the poster's own type-0 topic
 * while `TimeUtils.isFiveMinuteTime` accepts its post time.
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
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;

public class TopTopicItemView extends ViewGroup implements View.OnClickListener,View.OnLongClickListener {
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 114, 1080, 114, 0, 0,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
	private ViewLayout backLayout = standardLayout.createChildLT(1032, 94, 24, 20,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
	private ViewLayout topicLayout = backLayout.createChildLT(930, 94, 51, 0,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);
	private ViewLayout topicstateLayout = standardLayout.createChildLT(62, 62, 10, 8,
			ViewLayout.LT | ViewLayout.SLT |ViewLayout.CW);

	private TopicItemBGView testView;
	private ImageView topicStateView;
	private TextView topicView;
	// 话题实体
	private Topic topic;
	/**
	 * The row's position as given to `setTopic`, sent with the long-click event in place of the
	 * topic id.
	 */
	private int position;

	public TopTopicItemView(Context context) {
		super(context);
		setOnClickListener(this);
		setOnLongClickListener(this);
		testView = new TopicItemBGView(context);
		addView(testView);
		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(topicStateView);
		topicView = new TextView(context);
		topicView.setTextColor(context.getResources().getColor(R.color.color_text_title));
		topicView.setIncludeFontPadding(false);
		topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		topicView.setMaxLines(1);
		topicView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicView);

	}
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	public void setTopic(Topic s,int position) {
		// `position` and `topic` are stored before anything that can throw. If `s` is null, the
		// exception is printed and the text and icon keep their previous values.
		try {
			this.position=position;
			topic = s;
			// A null subject is shown as an empty title.
			topicView.setText(topic.subject==null?"":topic.subject);
			topicStateView.setImageResource(R.mipmap.icon_up2);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
		standardLayout.scaleToBounds(width, height);
		// The icon layout is a child of the row layout, not of the card layout, so it is scaled
		// here together with `backLayout`.
		standardLayout.scaleChildLayouts(backLayout, topicstateLayout);
		backLayout.scaleChildLayouts(topicLayout);
		topicstateLayout.measureView(topicStateView);
		backLayout.measureView(testView);
		topicLayout.measureView(topicView);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	public void onClick(View v) {
		if (this == v) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 5, topic.topicId,topic));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			// The title layout is nested inside the card layout, so it is placed against both
			// `backLayout` and `standardLayout`; the icon needs only `standardLayout`.
			topicLayout.layoutView(topicView, new ViewLayout[]{backLayout, standardLayout});
			backLayout.layoutView(testView, standardLayout);
			topicstateLayout.layoutView(topicStateView, standardLayout);
		}
	}



	@Override
	public boolean onLongClick(View v) {
		// Every condition must hold: a type-0 topic, a logged-in user, a poster on the topic, and
		// a user id equal to the poster's id.
		if(listener!=null && topic.topicType == 0&&UserCenter.getInstance().isLogin()&&
				topic.user!=null&&UserCenter.getInstance().getUser()!=null&&
				UserCenter.getInstance().getUser().userId==topic.user.userId){
			//仅限发帖时间间隔内
			if(TimeUtils.isFiveMinuteTime(topic.postTime)) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 25, position, topic));
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		}

		// Returning false leaves the press free to also count as an ordinary click.
		return false;
	}
}
