/*
 * Shows one topic as a list row: subject, attachment thumbnail, view, reply and like counters,
 * author name, relative time, avatar with badge, and a preview of the latest reply. The ViewLayout
 * fields give each child's box in a 1080×564 design space, and some are nested under
 * topicBackLayout or avatarContainLayout. onMeasure scales these boxes to the incoming bounds and
 * measures every child, and onLayout then places the children from the same boxes. setTopic fills
 * the children from a Topic and must run before measuring or clicking, because onMeasure and
 * onClick both read the topic field. Taps become OpenEvent dispatches through the listener
 * manager, and onItemClick opens an image pager over the parsed attachment files.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.lvcView;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class AudioTopicItemView extends ViewGroup implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Root box in design units. Every other layout is created from it, directly or through
	 * topicBackLayout or avatarContainLayout, so scaling it in onMeasure drives all the others.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 564, 1080, 564, 0, 0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout bgLayout = standardLayout.createChildLT(1032, 535, 24,
			29, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	/**
	 * Parent of the four audio layouts below. Their offsets are relative to this box, which is why
	 * onLayout passes topicBackLayout when placing them.
	 */
	private ViewLayout topicBackLayout = standardLayout.createChildLT(930, 200,
			75, 73, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The 190×190 size here matches the 190×190 image URL that setTopic requests for the first
	 * attached image.
	 */
	private ViewLayout audioImageLayout = topicBackLayout.createChildLT(190,
			190, 5, 5, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout audioSmallImageLayout = topicBackLayout.createChildLT(
			90, 90, 55, 55, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout audioBigImageLayout = topicBackLayout.createChildLT(195,
			210, 720, 45, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout audioTopicSubjectLayout = topicBackLayout
			.createChildLT(600, 200, 230, 0, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW);

	/**
	 * Right-anchored tap area for opening the author. onMeasure overwrites its widthOffset with
	 * the wider of the name and time labels.
	 */
	private ViewLayout clickLayout = standardLayout.createChildLT(122, 91, 880,
			344, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	/**
	 * Container for the avatar and the badge. Both children are created with createChildBase
	 * relative to it and are laid out through it and standardLayout.
	 */
	private ViewLayout avatarContainLayout = standardLayout.createChildLT(159,
			159, 880, 310, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout avatarLayout = avatarContainLayout.createChildBase(91,
			91, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW);
	private ViewLayout userIdentificationLayout = avatarContainLayout
			.createChildBase(159, 159, 0.5f, -0.5f, 0.5f, -0.5f,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Name and time both start at x 0 with right anchoring. onMeasure shrinks their widths when
	 * they would reach the counters.
	 */
	private ViewLayout userNameLayout = standardLayout.createChildLT(885, 50,
			0, 353, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	private ViewLayout timeLayout = standardLayout.createChildLT(885, 40, 0,
			392, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);

	/**
	 * The three 3-unit separators share x with the left edges of the view, comment and praise
	 * counters (75, 283, 491) and sit 3 units higher with a matching 77 height.
	 */
	private ViewLayout viewLineLayout = standardLayout.createChildLT(3, 77, 75,
			345, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentLineLayout = standardLayout.createChildLT(3, 77,
			283, 345, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout praiseLineLayout = standardLayout.createChildLT(3, 77,
			491, 345, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout viewLayout = standardLayout.createChildLT(100, 80, 75,
			348, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentLayout = standardLayout.createChildLT(100, 80,
			283, 348, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout praiseLayout = standardLayout.createChildLT(100, 80, 491,
			348, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	/**
	 * Bottom separator and reply preview. When the topic has no last reply, onMeasure removes 90
	 * scaled units from the row height.
	 */
	private ViewLayout bottomLineLayout = standardLayout.createChildLT(930, 2,
			75, 460, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout newReplyLayout = standardLayout.createChildLT(930, 80,
			75, 485, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private BankView bgView;
	private View topicBackView;
	private View clickView;
	private ImageView audioTopicBigImageView;
	private TextView subjecTextView;
	private org.velbevik.liveroom.ui.view.CircleImageView audioTopicImageView;
	private ImageView audioTopicSmallImageView;
	private lvcView viewView;
	private lvcView commentView;

	/**
	 * Public, unlike the other counters, so code outside the row can reach the like counter.
	 */
	public lvcView praiseView;
	private TextView timeView;
	private TextView userView;
	private ImageView avatarView;
	private ImageView userIdentificationView;
	private View viewLineView;
	private View commentLineView;

	private View praiseLineView;
	private View lineView;
	private TextView newReplyView;

	private Topic topic;

	/**
	 * Holds at most the one listener set through setEventListener, which clears the manager before
	 * adding.
	 */
	private EventListenerManager<OnOpenListener> listener;

	/**
	 * Parsed in setTopic and read by onItemClick. It is not reset when the content type is not
	 * html, so it can keep the value from an earlier topic.
	 */
	ContentAttach contentAttach;

	/**
	 * Children are added back to front, so bgView is drawn under everything else. Any exception
	 * while building them is printed and ends the remaining construction.
	 */
	public AudioTopicItemView(Context context) {
		super(context);
		// The row itself opens the topic in onClick, while clickView opens the author.
		this.setOnClickListener(this);
		listener = new EventListenerManager<OnOpenListener>();
		try {
			bgView = new BankView(context);
			addView(bgView);
			clickView = new View(context);
			clickView.setOnClickListener(this);
			addView(clickView);
			topicBackView = new View(context);
			topicBackView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.changtuoyuan));
			addView(topicBackView);

			audioTopicBigImageView = new ImageView(context);
			audioTopicBigImageView.setImageResource(R.mipmap.icon_media_b);
			audioTopicBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(audioTopicBigImageView);

			subjecTextView = new TextView(context);
			subjecTextView.setTextColor(context.getResources().getColor(
					R.color.text_colors2));
			subjecTextView.setIncludeFontPadding(false);
			subjecTextView.setLineSpacing(0, 1.1f);
			subjecTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			subjecTextView.setMaxLines(2);
			subjecTextView.setEllipsize(TextUtils.TruncateAt.END);
			addView(subjecTextView);

			// Starts with a grey placeholder; setTopic swaps in the first image attachment when
			// one exists.
			audioTopicImageView = new org.velbevik.liveroom.ui.view.CircleImageView(context);
			audioTopicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			audioTopicImageView.setImageResource(R.mipmap.pic_defaultgrey);
			addView(audioTopicImageView);

			audioTopicSmallImageView = new ImageView(context);
			audioTopicSmallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			audioTopicSmallImageView.setImageResource(R.mipmap.icon_media);
			addView(audioTopicSmallImageView);

			viewView = new lvcView(context);
			viewView.setType(R.mipmap.icon_view);
			addView(viewView);

			commentView = new lvcView(context);
			commentView.setType(R.mipmap.icon_reply);
			addView(commentView);

			praiseView = new lvcView(context);
			praiseView.setType(R.mipmap.sub_icon_prase_s);
			addView(praiseView);
			timeView = new TextView(context);
			timeView.setIncludeFontPadding(false);
			timeView.setLineSpacing(0, 1.0f);
			timeView.setTextColor(getResources().getColor(
					R.color.color_text_info));
			timeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			addView(timeView);
			userView = new TextView(context);
			userView.setIncludeFontPadding(false);
			userView.setLineSpacing(0, 1.0f);
			userView.setTextColor(getResources().getColor(R.color.greens));
			userView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			addView(userView);

			avatarView = new ImageView(context);
			avatarView.setImageResource(R.mipmap.face130);
			avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(avatarView);

			// No image is set here; setTopic hides the badge and shows it only after its image has
			// loaded.
			userIdentificationView = new ImageView(context);
			userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(userIdentificationView);

			viewLineView = new View(context);
			viewLineView.setBackgroundColor(getResources().getColor(
					R.color.color_light_background));
			addView(viewLineView);
			commentLineView = new View(context);
			commentLineView.setBackgroundColor(getResources().getColor(
					R.color.color_light_background));
			addView(commentLineView);
			praiseLineView = new View(context);
			praiseLineView.setBackgroundColor(getResources().getColor(
					R.color.color_light_background));
			addView(praiseLineView);
			// Bottom separator above the reply preview; it is shown and hidden together with
			// newReplyView.
			lineView = new View(context);
			lineView.setBackgroundColor(getResources().getColor(
					R.color.color_light_background));
			addView(lineView);
			newReplyView = new TextView(context);
			newReplyView.setSingleLine();
			newReplyView.setEllipsize(TextUtils.TruncateAt.END);
			newReplyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			newReplyView.setIncludeFontPadding(false);
			addView(newReplyView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setEventListener(OnOpenListener listener) {
		// Clearing first means a recycled row never dispatches to the listener of a previous
		// binding.
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	/**
	 * All binding runs inside one try with an empty catch. A throw partway through, such as a null
	 * contentType, stops the update silently, and the children not yet reached keep their earlier
	 * values.
	 */
	public void setTopic(Topic _topic) {
		try {
			this.topic = _topic;
			// Resets to the default face first so a reused row does not show the previous user's
			// avatar while the new one loads.
			avatarView.setImageResource(R.mipmap.face130);
			if (topic.user != null) {
				userView.setText(_topic.user.username == null ? "" : _topic.user.username);
				// A non-empty replyTime takes precedence; otherwise the time shown is derived from
				// postTime.
				if (this.topic.replyTime != null
						&& !this.topic.replyTime.equalsIgnoreCase("")) {
					timeView.setText(TimeUtils
							.timeFromNowWithStringTime(this.topic.replyTime));
				} else {
					timeView.setText(TimeUtils
							.timeFromNowWithStringTime(this.topic.postTime));
				}
			} else {
				userView.setText("");
				timeView.setText("");
			}
			// Only html content with a non-empty attachment string is parsed. A null contentType
			// or contentAttach throws here and ends the update through the outer catch.
			if (_topic.contentType.equals("html")
					&& !_topic.contentAttach.equalsIgnoreCase("")) {
				Type type = new TypeToken<ContentAttach>() {
				}.getType();
				
				try {
					Gson gson = new GsonBuilder().create();
					contentAttach = gson.fromJson(_topic.contentAttach, type);
				} catch (Exception e) {
					// Malformed JSON falls back to an empty attachment, so onItemClick then passes
					// an empty file list.
					contentAttach = new ContentAttach("", new ArrayList<>());
				}
				// Only an "img" attachment with at least one file changes the thumbnail, and only
				// the first file is used. Every other case is normalised to an empty attachment.
				if (contentAttach != null && "img".equals(contentAttach.t) && contentAttach.files != null && contentAttach.files.size()>0) {
					String avatar = AvatarUrl.avatarUrlBuild(
							contentAttach.files.get(0).url, 190, 190,
							NetCheck.PIC_SIZE_WIFI, "jpg");
					ImageLoader.getInstance().displayImage(avatar,
							audioTopicImageView);
				}else{
					contentAttach = new ContentAttach("", new ArrayList<>());
				}
			}
			if (_topic.user != null && _topic.user.imgPath != null
					&& !_topic.user.imgPath.equalsIgnoreCase("")) {
				// Requests 131×131, displayed with corner radius 90 and cached on disk but not in
				// memory.
				String avatar = AvatarUrl.avatarUrlBuild(_topic.user.imgPath,
						131, 131, NetCheck.PIC_SIZE_WIFI, "jpg");
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(90)).build();
				ImageLoader.getInstance().displayImage(avatar, avatarView,
						options);
			}
			viewView.setValue(String.valueOf(this.topic.viewCount));
			commentView.setValue(String.valueOf(this.topic.replyCount));
			praiseView.setValue(String.valueOf(this.topic.likeCount));
			subjecTextView.setText(this.topic.subject == null ? "" : this.topic.subject);
			// Hidden before each load, so a row without utpath, or whose badge load fails, shows
			// no badge.
			userIdentificationView.setVisibility(View.GONE);

			if (_topic.user != null && _topic.user.utpath != null) {
				// the badge only becomes visible once its image has loaded
				ImageLoader.getInstance().displayImage(_topic.user.utpath,
						userIdentificationView, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									view.setVisibility(View.VISIBLE);
									((ImageView) view)
											.setImageBitmap(loadedImage);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}
			// With no last reply, both the separator and the preview are removed from layout.
			if (_topic.lastReply == null) {
				lineView.setVisibility(GONE);
				newReplyView.setVisibility(GONE);
			} else {
				lineView.setVisibility(VISIBLE);
				newReplyView.setVisibility(VISIBLE);
				String lastReply = _topic.lastReply.reply == null ? ""
						: _topic.lastReply.reply;
				String lastReplyUserName = _topic.lastReply.user != null
						&& _topic.lastReply.user.username != null ? _topic.lastReply.user.username
						: "";
				String string = lastReplyUserName + " : "
						+ getResources().getString(R.string.kongge)
						+ lastReply;
				SpannableString userStr = new SpannableString(string);
				// The combined string always contains " : ", so this check uses the two parts and
				// hides the preview when both are empty.
				if (lastReply.equalsIgnoreCase("")
						&& lastReplyUserName.equalsIgnoreCase("")) {
					lineView.setVisibility(GONE);
					newReplyView.setVisibility(GONE);
				} else {
					// The first span covers the name plus the three characters " : ". For "Ann",
					// width1 is 6, so "Ann : " gets the green color and text size index 7.
					int width1 = lastReplyUserName.length() + 3;
					int width2 = getResources().getString(R.string.kongge).length()
							+ lastReply.length();
					userStr.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.greens)), 0, width1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The end index counts the R.string.kongge text as well as the reply. For "Ann"
					// and the reply "hi" the span runs from 6 to 9.
					userStr.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.color_text_brief)), width1,
							width1 + width2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					userStr.setSpan(
							new AbsoluteSizeSpan(TextSizeManager.getInstance()
									.getTextSizePX(7)), 0, width1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The reply part uses text size index 5, while the name part uses index 7.
					userStr.setSpan(
							new AbsoluteSizeSpan(TextSizeManager.getInstance()
									.getTextSizePX(5)), width1, width1
									+ width2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					newReplyView.setText(userStr);
				}
			}
			// Asks for a new measure pass so the name and time widths, which depend on their text,
			// are measured again and trimmed against the counters.
			timeView.requestLayout();
			userView.requestLayout();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Parents are scaled before their children: standardLayout first, then topicBackLayout and
		// avatarContainLayout, whose own boxes come from the first call.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(
				viewLineLayout, commentLineLayout, praiseLineLayout,
				clickLayout, bottomLineLayout, newReplyLayout,
				avatarContainLayout, topicBackLayout, bgLayout, commentLayout,
				viewLayout, timeLayout, userNameLayout, praiseLayout);

		topicBackLayout.scaleChildLayouts(audioTopicSubjectLayout,
				audioBigImageLayout, audioImageLayout, audioSmallImageLayout);
		avatarContainLayout.scaleChildLayouts(avatarLayout,
				userIdentificationLayout);

		bgLayout.measureView(bgView);
		// Text sizes are set before the text views are measured, because their measured size
		// depends on them.
		subjecTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TextSizeManager.getInstance().getTextSizePX(3));
		userView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager
				.getInstance().getTextSizePX(6));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager
				.getInstance().getTextSizePX(6));
		topicBackLayout.measureView(topicBackView);
		clickLayout.measureView(clickView);
		audioTopicSubjectLayout.measureView(subjecTextView);
		audioImageLayout.measureView(audioTopicImageView);
		audioSmallImageLayout.measureView(audioTopicSmallImageView);
		audioBigImageLayout.measureView(audioTopicBigImageView);
		commentLayout.measureView(commentView);
		viewLayout.measureView(viewView);
		praiseLayout.measureView(praiseView);
		avatarLayout.measureView(avatarView);
		userIdentificationLayout.measureView(userIdentificationView);
		bottomLineLayout.measureView(lineView);
		// newReplyView is measured with its own mode arguments, and its measured height is then
		// saved back into newReplyLayout.
		newReplyLayout
				.measureView(newReplyView, MeasureSpec.EXACTLY, 0)
				.saveMeasureHeight(newReplyView);
		viewLineLayout.measureView(viewLineView);
		commentLineLayout.measureView(commentLineView);
		praiseLineLayout.measureView(praiseLineView);

		// Name and time are measured with 0 mode arguments, and the measured sizes are saved into
		// their layouts, which the overlap checks below read.
		timeLayout.measureView(timeView, 0, 0).saveMeasureSize(timeView);
		userNameLayout.measureView(userView, 0, 0).saveMeasureSize(userView);

		// keep the name and time labels from overlapping the counters on the left
		if (timeLayout.getLeft() <= praiseLayout.getRight()) {
			// The width becomes the distance from the label's right edge back to the praise
			// counter's right edge. For example, a right edge of 1000 and a praise right of 591
			// give a width of 409.
			timeLayout
					.setRealWidth(timeLayout.getRight() - praiseLayout.getRight());
		}
		if (userNameLayout.getLeft() <= praiseLayout.getRight()) {
			userNameLayout.setRealWidth(userNameLayout.getRight()
					- praiseLayout.getRight());
		}
		// The tap area takes the wider label width. For a name 300 wide and a time 250 wide,
		// widthOffset becomes 300.
		clickLayout.widthOffset = userNameLayout.getWidth() > timeLayout
				.getWidth() ? userNameLayout.getWidth() : timeLayout.getWidth();
		if (topic.lastReply == null) {
			// Shrinks the root and the background together by 90 design units scaled by
			// ScreenSize.scale, so the card does not leave empty space where the reply would be.
			standardLayout.heightOffset = bgLayout.heightOffset = (int) (-90.0 * ScreenSize.scale);
		}

		// The reported size comes from the scaled root layout, not directly from the measure spec.
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed on every layout pass, so content changes applied through
		// requestLayout from setTopic move them even when the bounds stay the same.
		{
			bgLayout.layoutView(bgView);
			clickLayout.layoutView(clickView);
			topicBackLayout.layoutView(topicBackView);
			// Nested boxes are placed against their parent layout. The avatar and badge pass a
			// chain of avatarContainLayout and then standardLayout.
			audioTopicSubjectLayout.layoutView(subjecTextView, topicBackLayout);
			audioBigImageLayout.layoutView(audioTopicBigImageView,
					topicBackLayout);
			audioImageLayout.layoutView(audioTopicImageView, topicBackLayout);
			audioSmallImageLayout.layoutView(audioTopicSmallImageView,
					topicBackLayout);
			commentLayout.layoutView(commentView);
			viewLayout.layoutView(viewView);
			timeLayout.layoutView(timeView);
			userNameLayout.layoutView(userView);
			avatarLayout.layoutView(avatarView, new ViewLayout[] {
					avatarContainLayout, standardLayout });
			userIdentificationLayout.layoutView(userIdentificationView,
					new ViewLayout[] { avatarContainLayout, standardLayout });
			bottomLineLayout.layoutView(lineView);
			newReplyLayout.layoutView(newReplyView);
			viewLineLayout.layoutView(viewLineView);
			commentLineLayout.layoutView(commentLineView);
			praiseLineLayout.layoutView(praiseLineView);
			praiseLayout.layoutView(praiseView);

		}

	}

	@Override
	public void onClick(View v) {
		// The author tap sends event type 3 with the user's id, and only when the topic has a
		// user. The row tap sends type 5 with the topic id and the topic.
		if (v == clickView) {
			if (listener != null && topic.user != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3,
						topic.user.userId, topic.user));
			}
		} else if (this == v) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 5,
						topic.topicId, topic));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the pager at the tapped position over the file list from the last parsed
		// attachment. The hosting context must implement NavigateCallback, or the cast throws
		// ClassCastException.
		ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("image_index", position);
		bundle.putSerializable("image_urls", contentAttach.files);
        imagePagerFragment.setArguments(bundle);
        ((NavigateCallback)getContext()).pushFragment(imagePagerFragment,"照片");
		
	}
}
