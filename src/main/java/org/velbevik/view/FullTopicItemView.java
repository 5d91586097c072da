/*
 * Renders the full header of a topic as a custom ViewGroup. It shows a marker icon, subject,
 * text-and-image body, lock notice, view and reply counts, author name, avatar and post time,
 * followed by three header items split by divider lines. Each child has its own ViewLayout,
 * created directly from a 1080×840 design root and scaled together in onMeasure. setTopic fills
 * the views from a Topic and parses the attachment JSON for html bodies. onMeasure measures
 * subject and body, then moves every lower element down by their combined height before onLayout
 * places the children. Only username taps are handled here; the three header items are public
 * fields for outside wiring.
 */
package org.velbevik.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.BGview;
import org.velbevik.myview.ReplyHeaderItemView;
import org.velbevik.myview.TopicTextImageView;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.TimeUtils;

public class FullTopicItemView extends ViewGroup implements View.OnClickListener {
	/**
	 * Root of the layouts; each field below is created directly from it, in the same 1080-wide
	 * design coordinates.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 840, 1080, 840,
					0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The bottom row shares a design top of 730, which onMeasure replaces with the measured
	 * subject plus body height.
	 */
	private ViewLayout topLineLayout = standardLayout.createChildLT(1032, 1,
			23, 730, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout firstDivideLineLayout = standardLayout.createChildLT(1,
			110, 364, 730, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout secondDivideLineLayout = standardLayout.createChildLT(
			1, 110, 705, 730, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Three 341-wide cells start at x 23, 364 and 705 (23+341=364, 364+341=705), so each 1-wide
	 * divider sits on the left edge of the refresh and report cells.
	 */
	private ViewLayout orderLayout = standardLayout.createChildLT(341, 110, 23,
			730, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout refreshLayout = standardLayout.createChildLT(341, 110,
			364, 730, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout reportLayout = standardLayout.createChildLT(341, 110,
			705, 730, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Background card at (23, 23); onMeasure overwrites its height with the subject plus body
	 * height.
	 */
	private ViewLayout backLayout = standardLayout.createChildLT(1032, 816, 23,
			23, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	private ViewLayout topicStateLayout = standardLayout.createChildLT(55, 55,
			3, 7, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout subjectLayout = standardLayout.createChildLT(960, 65,
			55, 60, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout contentLayout = standardLayout.createChildLT(960, 420,
			55, 133, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout userIconLayout = standardLayout.createChildLT(130, 130,
			875, 560, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userNameLayout = standardLayout.createChildLT(370, 50,
			475, 580, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Starts at x 0; onMeasure computes its left offset from the right edge of userNameLayout.
	 */
	private ViewLayout timeLayout = standardLayout.createChildLT(200, 40, 0,
			630, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout lockLayout = standardLayout.createChildLT(40, 40, 55,
			580, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout locktextLayout = standardLayout.createChildLT(200, 40,
			108, 580, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout stateLayout = standardLayout.createChildLT(250, 40, 55,
			630, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	private Topic topic;

	private BGview bGview;
	public TopicTextImageView contentView;
	private TextView subjectView;
	private ImageView topicStateView;
	private TextView userView;
	private ImageView userIconView;
	private StateView stateView;
	private StateView timeStateView;
	private ImageView lockImageView;
	private TextView lockTextView;
	/**
	 * Kept between setTopic calls and reassigned only for html topics that carry a non-empty
	 * attachment string.
	 */
	ContentAttach contentAttach;

	public ReplyHeaderItemView orderHeaderItemView;
	public ReplyHeaderItemView refresHeaderItemView;
	public ReplyHeaderItemView reportHeaderItemView;
	private View firstDivideLineView;
	private View secondDivideLineView;
	private View topLineView;

	public FullTopicItemView(Context context) {
		super(context);

		bGview = new BGview(context);
		bGview.setSpPosition(-1000000);
		addView(bGview);

		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(topicStateView);

		subjectView = new TextView(context);
		subjectView
				.setTextColor(context.getResources().getColor(
						R.color.topic_name_color));
		subjectView.setLineSpacing(0, 1.15f);
		subjectView.setIncludeFontPadding(false);
		subjectView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(subjectView);

		contentView = new TopicTextImageView(context);
		addView(contentView);

		lockImageView = new ImageView(context);
		lockImageView.setImageResource(R.drawable.icon_key);
		lockImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(lockImageView);
		// The lock icon and label start hidden; setTopic shows them only for locked topics.
		lockImageView.setVisibility(View.GONE);

		lockTextView = new TextView(context);
		lockTextView.setTextColor(context.getResources().getColor(
				R.color.text_hint_color));
		lockTextView.setIncludeFontPadding(false);
		lockTextView.setText("已锁贴");
		lockTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(lockTextView);
		lockTextView.setVisibility(View.GONE);

		stateView = new StateView(context);
		stateView.setViewTypes(3, 1);
		addView(stateView);

		userView = new TextView(context);
		userView.setIncludeFontPadding(false);
		userView.setOnClickListener(this);
		userView.setLineSpacing(0, 1);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(userView);

		timeStateView = new StateView(context);
		timeStateView.setViewTypes(5);
		addView(timeStateView);

		userIconView = new ImageView(context);
		userIconView.setImageResource(R.drawable.face130);
		userIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(userIconView);

		orderHeaderItemView = new ReplyHeaderItemView(context);
		orderHeaderItemView.setText("正序显示");
		orderHeaderItemView.setIcon(R.drawable.btn_sort);
		addView(orderHeaderItemView);

		refresHeaderItemView = new ReplyHeaderItemView(context);
		refresHeaderItemView.setText("自动刷新");
		refresHeaderItemView.setIcon(R.drawable.btn_fresh);
		addView(refresHeaderItemView);

		reportHeaderItemView = new ReplyHeaderItemView(context);
		reportHeaderItemView.setText("举\t报");
		reportHeaderItemView.setIcon(R.drawable.btn_report);
		addView(reportHeaderItemView);

		firstDivideLineView = new View(context);
		firstDivideLineView.setBackgroundColor(getResources().getColor(
				R.color.line));
		addView(firstDivideLineView);

		secondDivideLineView = new View(context);
		secondDivideLineView.setBackgroundColor(getResources().getColor(
				R.color.line));
		addView(secondDivideLineView);

		topLineView = new View(context);
		topLineView.setBackgroundColor(getResources().getColor(R.color.line));
		addView(topLineView);
	}

	/**
	 * topic and topic.contentType must be non-null because both are dereferenced without checks;
	 * contentAttach is read only when contentType equals "html".
	 */
	public void setTopic(Topic topic) {

		this.topic = topic;
		// Resets the avatar first, so a reused view never keeps the previous author's face while
		// loading or when the new author has no image.
		userIconView.setImageResource(R.drawable.face130);
		if (this.topic.user != null) {
			userView.setText(topic.user.username == null ? "" : topic.user.username);
		} else {
			userView.setText("");
		}
		if (topic.user != null && topic.user.imgPath != null
				&& !topic.user.imgPath.equalsIgnoreCase("")) {
			String url = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 111, 111,
					70, "jpg");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90)).build();
			ImageLoader.getInstance().displayImage(url, userIconView, options);
		}
		subjectView.setText(this.topic.subject == null ? "" : this.topic.subject);
		if (topic.contentType.equals("html")
				&& !topic.contentAttach.equalsIgnoreCase("")) {
			Type type = new TypeToken<ContentAttach>() {
			}.getType();

			// Any parse failure falls back to an empty ContentAttach, so the image list built
			// below still has a files value to serialize.
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				contentAttach = gson.fromJson(topic.contentAttach, type);

			} catch (Exception e) {
				contentAttach = new ContentAttach("", new ArrayList<>());
			}

		}
		// Only "txt" and "html", ignoring case, update the body; any other type leaves contentView
		// showing its earlier text.
		if (topic.contentType.equalsIgnoreCase("txt")) {
			contentView.setTexts(HtmlUtil.HtmlDivide(this.topic.content == null ? "" : this.topic.content,
					"txt"));
		} else if (topic.contentType.equalsIgnoreCase("html")) {
			contentView.setTexts(HtmlUtil.HtmlDivide(this.topic.content == null ? "" : this.topic.content,
					"html"));
			if (topic.contentType.equals("html")
					&& !topic.contentAttach.equalsIgnoreCase("")) {

				// contentAttach.files is serialized to JSON and read back as a list of
				// ImageOptions, converting the attachment entries into the type the image view
				// takes.
				contentView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
			}
		}

		stateView
				.setText(1,
						String.format("%d", this.topic.viewCount));
		stateView.setText(3,
				String.format("%d", this.topic.replyCount));
		timeStateView.setText(5,
				TimeUtils.timeFromNowWithStringTime(this.topic.postTime));

		// Both branches set visibility, so a reused view does not keep the lock notice from a
		// previous topic.
		if (topic.locked != 0) {

			lockImageView.setVisibility(View.VISIBLE);
			lockTextView.setVisibility(View.VISIBLE);
		} else {
			lockImageView.setVisibility(View.GONE);
			lockTextView.setVisibility(View.GONE);
		}
		// loveState wins over top; with neither set, a transparent resource clears any earlier
		// marker.
		if (topic.loveState != 0) {
			topicStateView.setImageResource(R.drawable.icon_live2);
		} else if (topic.top != 0) {
			topicStateView.setImageResource(R.drawable.icon_up2);
		} else {
			topicStateView.setImageResource(android.R.color.transparent);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);
		standardLayout.scaleChildLayouts(topLineLayout, topicStateLayout,
				backLayout, subjectLayout, contentLayout, lockLayout, locktextLayout,
				stateLayout, userNameLayout, timeLayout, userIconLayout,
				orderLayout, refreshLayout, firstDivideLineLayout,
				secondDivideLineLayout, reportLayout);

		// Text sizes are reapplied on every measure pass, so TextSizeManager changes take effect
		// on the next layout; the subject uses raw pixels.
		subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TextSizeManager.getInstance().getTextSizePX(3));
		userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		lockTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));

		orderLayout.measureView(orderHeaderItemView);
		refreshLayout.measureView(refresHeaderItemView);
		reportLayout.measureView(reportHeaderItemView);
		firstDivideLineLayout.measureView(firstDivideLineView);
		secondDivideLineLayout.measureView(secondDivideLineView);
		topLineLayout.measureView(topLineView);

		topicStateLayout.measureView(topicStateView);
		subjectLayout
				.measureView(subjectView, MeasureSpec.EXACTLY, 0)
				.saveMeasureHeight(subjectView);

		contentLayout.measureView(contentView, MeasureSpec.EXACTLY, 0)
				.saveMeasureHeight(contentView);
		// A hidden body contributes zero real height, which lets the lower rows move up under the
		// subject.
		if (contentView.getVisibility() != View.VISIBLE) {
			contentLayout.setRealHeight(0);
		}
		// Places the body directly under the measured subject.
		contentLayout.topOffset = subjectLayout.heightOffset;

		backLayout.measureView(bGview);
		lockLayout.measureView(lockImageView);
		locktextLayout.measureView(lockTextView);
		// Measured with UNSPECIFIED specs in both directions, so the counts take their natural
		// size, which is then saved.
		stateLayout
				.measureView(stateView,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
				.saveMeasureSize(stateView);

		userNameLayout.measureView(userView);

		timeLayout.measureView(
				timeStateView,
				timeLayout.getHeightMeasureSpec(0),
				timeLayout.getHeightMeasureSpec(0)).saveMeasureSize(timeStateView);

		timeLayout.leftOffset = userNameLayout.getRight()
				- timeLayout.getWidthMeasureSpec(0);
		userIconLayout.measureView(userIconView);

		// Every element below the body is pushed to the same top: subject height plus body height.
		// For example, a 65 px subject and 420 px body give 485 for each topOffset and for the
		// root and background heights.
		backLayout.heightOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		standardLayout.heightOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		lockLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		locktextLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		stateLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		userNameLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		userIconLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		reportLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		refreshLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		orderLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;

		secondDivideLineLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;

		firstDivideLineLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		topLineLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;
		timeLayout.topOffset = subjectLayout.heightOffset
				+ contentLayout.heightOffset;

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	/**
	 * The background is laid out first, and children were added with it first, so it is drawn
	 * underneath.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		backLayout.layoutView(bGview);
		topicStateLayout.layoutView(topicStateView);
		subjectLayout.layoutView(subjectView);
		contentLayout.layoutView(contentView);

		lockLayout.layoutView(lockImageView);
		locktextLayout.layoutView(lockTextView);
		stateLayout.layoutView(stateView);
		userIconLayout.layoutView(userIconView);
		userNameLayout.layoutView(userView);
		timeLayout.layoutView(timeStateView);
		orderLayout.layoutView(orderHeaderItemView);
		refreshLayout.layoutView(refresHeaderItemView);
		reportLayout.layoutView(reportHeaderItemView);

		firstDivideLineLayout.layoutView(firstDivideLineView);
		topLineLayout.layoutView(topLineView);
		secondDivideLineLayout.layoutView(secondDivideLineView);

	}

	@Override
	public void onClick(View v) {
		// Dispatches the author's id and user object to the registered listener.
		if (v == userView && listener != null && topic.user != null) {
			// Clicks are ignored while the topic has no user.
			listener.dispatchEvent("onOpen", new OpenEvent(this,
					3, topic.user.userId, topic.user));
		}
	}

	/**
	 * Replaces any earlier listener, so at most one receives the events.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

}
