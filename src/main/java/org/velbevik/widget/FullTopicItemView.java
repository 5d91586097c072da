/*
 * Renders the header card of a topic detail screen: badge icons, the subject, a text/image/audio
 * body, the author's avatar, name, level and post time, view and reply counters, an activity
 * countdown, and a four-button row beneath. setTopic fills every child from a Topic and then
 * requests layout. onMeasure reads the visibilities setTopic left behind to size the subject and
 * body, then pushes the whole author and footer band down by the body's bottom edge. All positions
 * come from ViewLayout children declared in a 1080 by 964 design frame, which is scaled to the
 * real size on each measure. Taps on the author area and open events from the body both go out as
 * OpenEvent to the one listener set through setEventListener.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
import org.velbevik.myview.ReplyHeaderItemView;
import org.velbevik.myview.TopicTextImageView;
import org.velbevik.myview.lvcView;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ResetContentAttach;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

/**
 * Uses praiseView, contentView and the four ReplyHeaderItemView fields inherited from
 * BaseFullTopicItemView, and acts as the click listener for clickView and the open listener for
 * the body view.
 */
public class FullTopicItemView extends BaseFullTopicItemView {
	int praiseCount;
	private Topic topic;
	/**
	 * Design frame of 1080 by 964 that every child below is placed in, so moving a control means
	 * editing its numbers here, not in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 964, 1080, 964, 0,
			0, ViewLayout.LT
					| ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Wide badge slot, 192 by 72 at the top-left corner; setImage puts the vote, hot and today
	 * icons here, and its visibility decides how far onMeasure moves the subject down.
	 */
	private ViewLayout secondTopicStateLayout = standardLayout.createChildLT(192, 72, 5, 5,
			ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	/**
	 * Small 62 by 62 badge slot at the same corner, used for topic types 0, 1 and 2.
	 */
	private ViewLayout topicStateLayout = standardLayout.createChildLT(62, 62, 5, 5, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLeftLayout = standardLayout.createChildLT(280, 55, 800, 0, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout subjectLayout = standardLayout.createChildLT(960, 55, 60, 75, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Body area starting at y 180 with a nominal height of 420; onMeasure measures the body and
	 * sets its topOffset from the subject, so these values are only a starting point.
	 */
	private ViewLayout contentLayout = standardLayout.createChildLT(1080, 420, 0, 180, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userNameLayout = standardLayout.createChildLT(910, 50, -36, 687, ViewLayout.RT
			| ViewLayout.SRT | ViewLayout.CW);
	private ViewLayout userLevelLayout = standardLayout.createChildLT(95, 36, 0, 690, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLayout = standardLayout.createChildLT(910, 40, -36, 737, ViewLayout.RT
			| ViewLayout.SRT | ViewLayout.CW);
	/**
	 * Lock badge at x 460; its right edge, 560 in design units, bounds the name and time width
	 * when the topic is locked.
	 */
	private ViewLayout lockLayout = standardLayout.createChildLT(100, 80, 460, 697, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The three 3-wide separator lines sit at x 60, 210 and 360, each 3 units left of the counter
	 * slot that follows at 63, 213 and 363.
	 */
	private ViewLayout viewLineLayout = standardLayout.createChildLT(3, 77, 60, 700, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentLineLayout = standardLayout.createChildLT(3, 77, 210, 700, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout praiseLineLayout = standardLayout.createChildLT(3, 77, 360, 700, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout viewLayout = standardLayout.createChildLT(100, 80, 63, 697, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentLayout = standardLayout.createChildLT(100, 80, 213, 697, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout praiseLayout = standardLayout.createChildLT(100, 80, 363, 697, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout clickLayout = standardLayout.createChildBaseV(135, 111, 869, 0.753f, -0.5f,
			ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	private ViewLayout userIconLayout = standardLayout.createChildBase(111, 111, 0.753f, -0.5f, 0.88f,
			-0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userIdentificationLayout = standardLayout.createChildBase(194, 194, 0.753f, -0.5f,
			0.88f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Backdrop strip for the button row, at the same y (837) and height (130) as the four 264-wide
	 * cells at x 0, 272, 544 and 816, with 8-wide divider lines at 270, 540 and 810.
	 */
	private ViewLayout containLayout = standardLayout.createChildLT(1080, 130, 0, 837,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout orderLayout = standardLayout.createChildLT(264, 130, 0, 837,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout dianzanLayout = standardLayout.createChildLT(264, 130, 272,
			837,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout refreshLayout = standardLayout.createChildLT(264, 130, 544,
			837,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout reportLayout = standardLayout.createChildLT(264, 130, 816,
			837,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout firstDivideLineLayout = standardLayout.createChildLT(8, 125, 270, 842,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout secondDivideLineLayout = standardLayout.createChildLT(8, 125, 540, 842,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout thirdDivideLineLayout = standardLayout.createChildLT(8, 125, 810, 842,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	/**
	 * Holds one listener in practice, because setEventListener clears the manager before adding.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	private View clickView;
	private ImageView topicStateView;
	private ImageView secondTopicStateView;
	private TextView subjectView;
	private TextView timeLeftTextView;
	private TopicTextImageView topicTextImageView;
	private ImageView userIconView;
	private ImageView userIdentificationView;
	private TextView userView;
	private ImageView userLevelImageview;
	private TextView timestateView;
	public lvcView lockView;
	public lvcView viewView;
	public lvcView commentView;
	private View viewLineView;
	private View commentLineView;
	private View praiseLineView;
	private View containView;
	private View firstDivideLineView;
	private View secondDivideLineView;
	private View thirdDivideLineView;

	public FullTopicItemView(Context context) {
		super(context);

		// Invisible view over the author area; a tap on it is the only click that onClick turns
		// into an open event.
		clickView = new View(context);
		clickView.setOnClickListener(this);
		addView(clickView);

		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ScaleType.CENTER_CROP);
		addView(topicStateView);

		secondTopicStateView = new ImageView(context);
		secondTopicStateView.setScaleType(ScaleType.CENTER_CROP);
		addView(secondTopicStateView);

		subjectView = new TextView(context);
		subjectView.setTextColor(context.getResources().getColor(R.color.color_text_brief));
		subjectView.setLineSpacing((float) (18 * ScreenSize.scale), 1.0f);
		subjectView.getPaint().setFakeBoldText(true);
		subjectView.setIncludeFontPadding(false);
		subjectView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(subjectView);

		timeLeftTextView = new TextView(context);
		timeLeftTextView.setTextColor(context.getResources().getColor(R.color.messsage_background));
		timeLeftTextView.setSingleLine();
		timeLeftTextView.setBackgroundResource(R.mipmap.gift_time);
		timeLeftTextView.setGravity(Gravity.CENTER);
		// Hidden until setTopic finds an active or pending activity on an unlocked topic.
		timeLeftTextView.setVisibility(View.GONE);
		addView(timeLeftTextView);

		topicTextImageView = new TopicTextImageView(context);
		// The inherited contentView field points at the same body view, so the base class works on
		// it directly.
		contentView = topicTextImageView;
		// Registering this view sends body events to onOpen, which re-sends them with this view as
		// the source.
		topicTextImageView.setEventListener(this);
		addView(topicTextImageView);

		userIconView = new ImageView(context);
		// Default face shown until an avatar loads; setTopic sets it again for every topic.
		userIconView.setImageResource(R.mipmap.face130);
		userIconView.setScaleType(ScaleType.CENTER_CROP);
		addView(userIconView);

		userIdentificationView = new ImageView(context);
		userIdentificationView.setScaleType(ScaleType.CENTER_CROP);
		addView(userIdentificationView);

		userView = new TextView(context);
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1.0f);// 设置间距和行距将用来测量高度
		userView.setEllipsize(TruncateAt.END);// 在尾部显示省略号..
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		addView(userView);

		userLevelImageview = new ImageView(context);
		userLevelImageview.setScaleType(ScaleType.CENTER_CROP);
		addView(userLevelImageview);

		timestateView = new TextView(context);
		timestateView.setEllipsize(TruncateAt.END);// 在尾部显示省略号..
		timestateView.setIncludeFontPadding(false);
		timestateView.setLineSpacing(0, 1.0f);// 设置间距和行距将用来测量高度
		timestateView.setTextColor(getResources().getColor(R.color.color_text_info));
		timestateView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		addView(timestateView);

		// Lock badge with its own icon and label, hidden unless the topic is locked.
		lockView = new lvcView(context);
		lockView.setTypeAndValue(R.mipmap.icon_key, "已锁贴");
		lockView.setVisibility(View.GONE);
		addView(lockView);

		viewView = new lvcView(context);
		viewView.setType(R.mipmap.icon_view);
		addView(viewView);

		commentView = new lvcView(context);
		commentView.setType(R.mipmap.icon_reply);
		addView(commentView);

		praiseView = new lvcView(context);
		praiseView.setType(R.mipmap.sub_icon_prase_s);
		addView(praiseView);

		viewLineView = new View(context);
		viewLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
		addView(viewLineView);

		commentLineView = new View(context);
		commentLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
		addView(commentLineView);

		praiseLineView = new View(context);
		praiseLineView.setBackgroundColor(getResources().getColor(R.color.color_light_background));
		addView(praiseLineView);

		// Added after the counters and before the four header items; children draw in the order
		// they are added, so the buttons and dividers paint over this gray strip.
		containView = new View(context);
		containView.setBackgroundColor(getResources().getColor(R.color.f7f7f7));
		addView(containView);

		// First of four header buttons in the footer row; the share and report labels put a tab
		// between their two characters.
		orderHeaderItemView = new ReplyHeaderItemView(context);
		orderHeaderItemView.setText("正序显示");
		orderHeaderItemView.setIcon(R.mipmap.btn_sort);
		addView(orderHeaderItemView);

		dianzanHeaderItemView = new ReplyHeaderItemView(context);
		dianzanHeaderItemView.setText("点赞");
		addView(dianzanHeaderItemView);
		refresHeaderItemView = new ReplyHeaderItemView(context);
		refresHeaderItemView.setText("分\t享");
		refresHeaderItemView.setIcon(R.mipmap.btn_detailshare);
		addView(refresHeaderItemView);
		reportHeaderItemView = new ReplyHeaderItemView(context);
		reportHeaderItemView.setText("举\t报");
		reportHeaderItemView.setIcon(R.mipmap.btn_report);
		addView(reportHeaderItemView);
		firstDivideLineView = new View(context);
		firstDivideLineView.setBackgroundColor(getResources().getColor(R.color.default_text_color));
		addView(firstDivideLineView);
		secondDivideLineView = new View(context);
		secondDivideLineView.setBackgroundColor(getResources().getColor(R.color.default_text_color));
		addView(secondDivideLineView);
		thirdDivideLineView = new View(context);
		thirdDivideLineView.setBackgroundColor(getResources().getColor(R.color.default_text_color));
		addView(thirdDivideLineView);
	}

	@Override
	public void setAudioChanged(int position, int phid) {
		// Forwards audio state changes straight to the body view, which holds the audio items.
		topicTextImageView.setAudioChanged(position, phid);
	}

	@Override
	public void setAudioChanged(int phid) {
		topicTextImageView.setAudioChanged(phid);
	}

	@Override
	public void onViewStop() {
	}

	@Override
	public void onViewStart() {
	}

	@Override
	public void onViewDestroy() {
	}

	/**
	 * Shared between the parse step and the audio and image list steps of setTopic, and rebuilt at
	 * the start of each call.
	 */
	ContentAttach contentAttach;

	@Override
	public void setTopic(Topic topic) {
		// A null topic is ignored, and the view keeps whatever it showed before. The whole update
		// runs inside one try with an empty catch, so an exception part way leaves the children
		// set so far updated and skips the rest, including requestLayout.
		if (topic != null) {
			try {
				this.topic = topic;
				// Reset to the default face before any load, so a reused view never shows the
				// previous author while the new avatar downloads or when this author has no image
				// path.
				userIconView.setImageResource(R.mipmap.face130);
				if (this.topic.user != null) {
					userView.setText(topic.user.username == null ? "" : topic.user.username);
					if (topic.user.imgPath != null && !topic.user.imgPath.equalsIgnoreCase("")) {
						// Requests a 111 by 111 image, matching the avatar slot in userIconLayout.
						String avatar = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 111, 111, NetCheck.PIC_SIZE_WIFI, "jpg");
						// Disk cache only with the memory cache off, drawn with rounded corners of
						// radius 90.
						DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(90)).build();
						ImageLoader.getInstance().displayImage(avatar, userIconView, options);
					}
				} else {
					userView.setText("");
				}

				// contentAttach is parsed only for html topics with a non-empty attach string.
				// Otherwise the field stays an empty ContentAttach, and line 320 and
				// line 329 read that field. If the JSON does not parse, it falls back to an empty
				// ContentAttach so later reads still get a non-null files list.
				contentAttach = new ContentAttach("", new ArrayList<>());
				if (topic.contentType.equals("html") && topic.contentAttach != null && !topic.contentAttach.equalsIgnoreCase("")) {
					Type type = new TypeToken<ContentAttach>() {
					}.getType();
					try {
						GsonBuilder gb = new GsonBuilder();
						Gson gson = gb.create();
						contentAttach = gson.fromJson(topic.contentAttach, type);
					} catch (Exception e) {
						contentAttach = new ContentAttach("", new ArrayList<>());
					}
				}
				// getImage decides visibility here. onMeasure later reads it, forcing the subject
				// height to 0 and pulling the body up by 50 scaled pixels when the subject is
				// gone.
				if (getImage(topic)) {
					subjectView.setVisibility(View.VISIBLE);
					subjectView.setText(topic.subject == null ? "" : topic.subject);
				} else {
					subjectView.setVisibility(View.GONE);
				}
				// The badge visibility set here also feeds onMeasure, which moves the subject down
				// when the wide badge shows.
				setImage(topic);
				if (topic.content != null && !topic.content.equalsIgnoreCase("")) {
					topicTextImageView.setVisibility(View.VISIBLE);
					// Plain text and html are split by HtmlUtil in the matching mode; the body is
					// shown only when content is non-empty.
					if (topic.contentType.equalsIgnoreCase("txt")) {
						topicTextImageView.setTexts(HtmlUtil.HtmlDivide(topic.content == null ? "" : topic.content, "txt"), 3);
					} else if (topic.contentType.equalsIgnoreCase("html")) {
						// Types 7 and 8 append audio items built from the parsed attachment. The
						// Gson toJson then fromJson round trip copies the entity ContentAttach
						// into the retrofit bean class, matching fields by name and dropping any
						// the bean lacks.
						if (topic.topic_type == 7 || topic.topic_type == 8) {
							topicTextImageView.setTexts(
									HtmlUtil.addMoreAudio(HtmlUtil.HtmlDivide(topic.content == null ? "" : topic.content, "html"), new Gson().fromJson(new Gson().toJson(contentAttach), com.example.ajhttp.retrofit.bean.ContentAttach.class)),
									3);
						} else {
							topicTextImageView.setTexts(HtmlUtil.HtmlDivide(topic.content == null ? "" : topic.content, "html"), 3);
						}
						// The image list is set only when an attachment string was supplied. Type
						// 2 takes it from the names ResetContentAttach finds in the content, and
						// every other type takes it from the parsed files; each is converted to
						// ImageOptions by the same Gson round trip.
						if (topic.contentType.equals("html") && topic.contentAttach != null && !topic.contentAttach.equalsIgnoreCase("")) {
							if (topic.topic_type == 2) {
								topicTextImageView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(ResetContentAttach.name(topic.content)), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
							} else {
								topicTextImageView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
							}
						}
					}
				} else {
					topicTextImageView.setVisibility(View.GONE);
				}

				// Counters are written on every call as plain decimal strings.
				viewView.setValue(String.valueOf(this.topic.viewCount));
				commentView.setValue(String.valueOf(this.topic.replyCount));
				// Post time is shown relative to now through TimeUtils.
				timestateView.setText(TimeUtils.timeFromNowWithStringTime(this.topic.postTime));

				if (topic.locked != 0) {
					lockView.setVisibility(View.VISIBLE);
				} else {
					lockView.setVisibility(View.GONE);
				}

				// Hidden first and made visible only from onLoadingComplete with a non-null
				// bitmap, so a failed or cancelled load, or a user without utpath, leaves no empty
				// frame.
				userIdentificationView.setVisibility(View.GONE);
				if (topic.user != null && topic.user.utpath != null) {
					ImageLoader.getInstance().displayImage(topic.user.utpath, userIdentificationView, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								view.setVisibility(View.VISIBLE);
								((ImageView) view).setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}

				if (topic.user != null && topic.user.rankimgPath != null && !topic.user.rankimgPath.equalsIgnoreCase("")) {
					// Level image URL built by AvatarUrl with fixed size arguments; the view is
					// made visible as soon as the load starts, not when it finishes.
					ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(topic.user.rankimgPath, 80, 210, 100, "jpg"), userLevelImageview);
					userLevelImageview.setVisibility(View.VISIBLE);
				} else {
					userLevelImageview.setVisibility(View.GONE);
				}

				// activityleft is in seconds: show remaining days, or hours when under a day
				if (topic.locked == 0) {
					if (topic.activity_state == 1 && topic.activity_active == 1) {
						timeLeftTextView.setVisibility(View.VISIBLE);
						String tempDay = "<1";
						// Days use ceiling division: an activityleft of 200000 gives 200000 /
						// 86400 = 2.31, rounded up to 3, so the text reads less than 3 days.
						if (topic.activityleft > 60 * 60 * 24) {
							tempDay = "<" + ((long) Math.ceil((double) (topic.activityleft) / (60 * 60 * 24)));
							timeLeftTextView.setText("活动剩余" + tempDay + "天");
						} else if (topic.activityleft > 60 * 60) {
							// An hour count that rounds up to 24 is shown as less than 1 day
							// instead: 86000 seconds gives 23.9, ceiling 24. Exactly 86400 also
							// lands here, since the day branch needs strictly more than 86400.
							if ((long) Math.ceil((double) (topic.activityleft) / (60 * 60)) == 24) {
								tempDay = "<" + 1;
								timeLeftTextView.setText("活动剩余" + tempDay + "天");
							} else {
								// 7000 seconds gives 1.94 hours, ceiling 2, shown as less than 2
								// hours.
								tempDay = "<" + ((long) Math.ceil((double) (topic.activityleft) / (60 * 60)));
								timeLeftTextView.setText("活动剩余" + tempDay + "小时");
							}
						} else {
							// One hour or less, including zero or negative values, keeps the
							// initial "<1" and shows less than 1 hour.
							timeLeftTextView.setText("活动剩余" + tempDay + "小时");
						}
					} else if (topic.activity_state == 1 && topic.activity_active == 0 && topic.activityleft > 0) {
						timeLeftTextView.setVisibility(View.VISIBLE);
						timeLeftTextView.setText("活动未开始^_^");
					} else {
						timeLeftTextView.setVisibility(View.GONE);
					}
				} else {
					timeLeftTextView.setVisibility(View.GONE);
				}
				// Layout depends on the visibilities just set, so a new measure is requested after
				// every update that completes.
				requestLayout();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the sizes are read; the measure modes are ignored and the frame is scaled to
		// whatever size arrives.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Cleared first because the end of this method sets it to the body's bottom edge, and the
		// value from a previous pass must not carry into this one.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);
		standardLayout.scaleChildLayouts(userLevelLayout, viewLineLayout, commentLineLayout, praiseLineLayout, clickLayout, containLayout,
				secondTopicStateLayout, topicStateLayout, timeLeftLayout, subjectLayout, contentLayout, lockLayout, viewLayout, commentLayout,
				praiseLayout, userNameLayout, timeLayout, userIconLayout, orderLayout, dianzanLayout, refreshLayout, firstDivideLineLayout,
				secondDivideLineLayout, thirdDivideLineLayout, reportLayout, userIdentificationLayout);

		// Text sizes are applied before the text views are measured, since measuring depends on
		// them.
		timeLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
		timestateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
		userView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(5));
		subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(10));

		// Subject measured with an exact width and its height saved; a hidden subject has its
		// height forced to 0 right after.
		subjectLayout.measureView(subjectView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(subjectView);
		if (subjectView.getVisibility() != View.VISIBLE) {
			subjectLayout.setRealHeight(0);
		}

		clickLayout.measureView(clickView);
		containLayout.measureView(containView);
		timeLeftLayout.measureView(timeLeftTextView);
		orderLayout.measureView(orderHeaderItemView);
		dianzanLayout.measureView(dianzanHeaderItemView);
		refreshLayout.measureView(refresHeaderItemView);
		reportLayout.measureView(reportHeaderItemView);
		firstDivideLineLayout.measureView(firstDivideLineView);
		secondDivideLineLayout.measureView(secondDivideLineView);
		thirdDivideLineLayout.measureView(thirdDivideLineView);
		viewLineLayout.measureView(viewLineView);
		commentLineLayout.measureView(commentLineView);
		praiseLineLayout.measureView(praiseLineView);
		topicStateLayout.measureView(topicStateView);
		secondTopicStateLayout.measureView(secondTopicStateView);
		contentLayout.measureView(topicTextImageView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(topicTextImageView);
		if (topicTextImageView.getVisibility() != View.VISIBLE) {
			contentLayout.setRealHeight(0);
		}

		if (topic != null) {
			// Moves the subject below the wide badge: 22 scaled pixels for type 3 and 32 for any
			// other type showing that badge, otherwise 0. At scale 1.5 that is 33 or 48. With no
			// topic yet, the previous offset stays.
			subjectLayout.topOffset = (int) (secondTopicStateView.getVisibility() == View.VISIBLE
					? topic.topic_type == 3 ? 22 * ScreenSize.scale : 32 * ScreenSize.scale : 0);
		}

		// The body starts under the subject: the subject's height offset plus its top offset,
		// minus 50 scaled pixels when the subject is gone, which pulls the body up into the empty
		// slot.
		contentLayout.topOffset = subjectLayout.heightOffset + subjectLayout.topOffset
				+ (subjectView.getVisibility() == View.GONE ? (int) (-50 * ScreenSize.scale) : 0);
		// Name and time are measured to their natural size first, so the clamps below only trim
		// them when they would overlap.
		timeLayout.measureView(timestateView, 0, 0).saveMeasureSize(timestateView);
		userNameLayout.measureView(userView, 0, 0).saveMeasureSize(userView);

		// Right-aligned name and time must end left of the counters. An unlocked topic stops them
		// at the comment counter's right edge, and a locked one at the lock badge's. For example,
		// a right edge at 1000 against a comment counter ending at 313 gives a width of 687. With
		// no topic yet, the lock branch is taken.
		if (topic != null && topic.locked == 0) {
			if (timeLayout.getLeft() <= commentLayout.getRight()) {
				timeLayout.setRealWidth(timeLayout.getRight() - commentLayout.getRight());
			}

			if (userNameLayout.getLeft() <= commentLayout.getRight()) {
				userNameLayout.setRealWidth(userNameLayout.getRight() - commentLayout.getRight());
			}
		} else {
			if (timeLayout.getLeft() <= lockLayout.getRight()) {
				timeLayout.setRealWidth(timeLayout.getRight() - lockLayout.getRight());
			}

			if (userNameLayout.getLeft() <= lockLayout.getRight()) {
				userNameLayout.setRealWidth(userNameLayout.getRight() - lockLayout.getRight());
			}
		}

		// These slots are measured after the width clamps; userLevelLayout must be measured before
		// its width is read two lines below.
		userIconLayout.measureView(userIconView);
		userIdentificationLayout.measureView(userIdentificationView);
		lockLayout.measureView(lockView);
		commentLayout.measureView(commentView);
		viewLayout.measureView(viewView);
		userLevelLayout.measureView(userLevelImageview);
		// Puts the level badge 8 scaled pixels left of the name's left edge, so the badge follows
		// the name's real, possibly trimmed, width.
		userLevelLayout.leftMargin = (int) (userNameLayout.getLeft() - userLevelLayout.getWidth() - 8 * ScreenSize.scale);
		praiseLayout.measureView(praiseView);

		// The click area widens to the longer of name and time.
		clickLayout.widthOffset = userNameLayout.getWidth() > timeLayout.getWidth() ? userNameLayout.getWidth() : timeLayout.getWidth();
		// The frame height grows by the body's bottom edge, which sets the final measured height.
		standardLayout.heightOffset = contentLayout.heightOffset + contentLayout.topOffset;

		// Every slot in the author and footer band gets the same topOffset, the body's bottom
		// edge, so the band moves as one block as the body grows or shrinks. A new child in this
		// band needs the same line or it stays at its design position.
		userLevelLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		userNameLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		clickLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		userIconLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		userIdentificationLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		reportLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		refreshLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		orderLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		dianzanLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		secondDivideLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		thirdDivideLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		firstDivideLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		timeLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		lockLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		viewLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		commentLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		praiseLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		containLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		viewLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		commentLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		praiseLineLayout.topOffset = contentLayout.heightOffset + contentLayout.topOffset;
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places each child at the rectangle its layout computed during onMeasure.
		subjectLayout.layoutView(subjectView);
		topicStateLayout.layoutView(topicStateView);
		clickLayout.layoutView(clickView);
		secondTopicStateLayout.layoutView(secondTopicStateView);
		timeLeftLayout.layoutView(timeLeftTextView);
		contentLayout.layoutView(topicTextImageView);
		userLevelLayout.layoutView(userLevelImageview);
		userIconLayout.layoutView(userIconView);
		userNameLayout.layoutView(userView);
		timeLayout.layoutView(timestateView);
		orderLayout.layoutView(orderHeaderItemView);
		dianzanLayout.layoutView(dianzanHeaderItemView);
		refreshLayout.layoutView(refresHeaderItemView);
		reportLayout.layoutView(reportHeaderItemView);
		firstDivideLineLayout.layoutView(firstDivideLineView);
		secondDivideLineLayout.layoutView(secondDivideLineView);
		thirdDivideLineLayout.layoutView(thirdDivideLineView);
		viewLineLayout.layoutView(viewLineView);
		commentLineLayout.layoutView(commentLineView);
		praiseLineLayout.layoutView(praiseLineView);
		userIdentificationLayout.layoutView(userIdentificationView);
		userIdentificationLayout.layoutView(userIdentificationView);
		lockLayout.layoutView(lockView);
		viewLayout.layoutView(viewView);
		commentLayout.layoutView(commentView);
		containLayout.layoutView(containView);
		praiseLayout.layoutView(praiseView);
	}

	@Override
	public void onClick(View v) {
		try {
			if (v == clickView && listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3, topic.user.userId, topic.user));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	public void setImage(Topic topic) {
		// Only a top value of 1 gets a badge: types 3, 4 and 5 use the wide badge and 0, 1 and 2
		// the small one. Every other type, and every topic with another top value, hides both.
		if (topic.top == 1) {
			if (topic.topic_type == 5) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setImageResource(R.mipmap.icon_detail_vote);
			} else if (topic.topic_type == 4) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setImageResource(R.mipmap.icon_detail_hot);
			} else if (topic.topic_type == 3) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setImageResource(R.mipmap.icon_detail_today);
			} else if (topic.topic_type == 2) {
				topicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setVisibility(View.GONE);
				topicStateView.setImageResource(R.mipmap.icon_gift);
			} else if (topic.topic_type == 1) {
				topicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setVisibility(View.GONE);
				topicStateView.setImageResource(R.mipmap.icon_live2);
			} else if (topic.topic_type == 0) {
				topicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setVisibility(View.GONE);
				topicStateView.setImageResource(R.mipmap.icon_up2);
			} else if (topic.topic_type == 7 || topic.topic_type == 8) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.GONE);
			} else {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.GONE);
			}
		} else {
			topicStateView.setVisibility(View.GONE);
			secondTopicStateView.setVisibility(View.GONE);
		}
	}

	// whether the topic type shows its subject line
	public boolean getImage(Topic topic) {
		// For example, top 1 with type 6 returns false and hides the subject, while top 0 with
		// type 7 returns true.
		boolean hasImage = false;
		if (topic.top == 1) {
			if (topic.topic_type == 8 || topic.topic_type == 7 || topic.topic_type == 5 || topic.topic_type == 4 || topic.topic_type == 3
					|| topic.topic_type == 2 || topic.topic_type == 1 || topic.topic_type == 0) {
				hasImage = true;
			}
		} else {
			if (topic.topic_type == 7 || topic.topic_type == 8) {
				hasImage = true;
			}
		}
		return hasImage;
	}

	@Override
	public void onOpen(OpenEvent event) {
		// Re-sends events from the body view with this view as the source, keeping the type, id
		// and data.
		listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
	}
}
