/*
 * Renders one Program as a row: avatar with a play/pause button, name, fan count, latest topic
 * subject with a tag icon, a live/replay tag and a clock icon. Every child's geometry comes from a
 * tree of ViewLayout objects drawn on a 1080x250 design grid; onMeasure scales that tree to the
 * real size, and relayout places each child shifted by offset. setProgram copies Program fields
 * into the children and can lay them out at once. Taps on the play button and the background, and
 * long presses on the background, become OpenEvents sent to the one listener set by
 * setEventListener.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ClockExist;
import org.velbevik.entity.Program;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.controller.GlobalStyle;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.ClockSettingUtil;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.StateView;

public class HomePageItemView extends ViewGroup implements OnClickListener, OnLongClickListener {

	/**
	 * Root design bounds of 1080x250; all child layouts below use these units, so scaling this
	 * root rescales every child.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 250, 1080, 250, 0, 0, ViewLayout.CW);
	/**
	 * Container inset 15 from the left and 10 from the top, 1050x234 in design units.
	 */
	private ViewLayout containerLayout = standardLayout.createChildLT(1050, 234, 15, 10, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout iconLayout = containerLayout.createChildLT(234, 234, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout playStateLayout = containerLayout.createChildLT(108, 108, 115, 115, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The left margin given here is replaced in onMeasure by the name's right edge, so the tag
	 * follows the name text.
	 */
	private ViewLayout liveLayout = containerLayout.createChildBaseV(134, 42, 237, 0.278f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout nameLayout = containerLayout.createChildBaseV(595, 50, 270, 0.278f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout clockLayout = containerLayout.createChildBaseV(100, 100, 935, 0.25f, -0.5f, ViewLayout.CW | ViewLayout.SLB);
	private ViewLayout fansLayout = containerLayout.createChildBaseV(640, 50, 270, 0.55f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	/**
	 * The topic tag icons and the topic text share the 0.79 vertical anchor; topicLayout's left
	 * edge is shifted in onMeasure past whichever icon is visible.
	 */
	private ViewLayout topicStateLayout = containerLayout.createChildBaseV(52, 52, 270, 0.79f, -0.5f, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
	private ViewLayout secondTopicStateLayout = containerLayout.createChildBaseV(112, 50, 270, 0.79f, -0.5f, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
	private ViewLayout topicLayout = containerLayout.createChildBaseV(740, 40, 280, 0.79f, -0.5f, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);

	private View bgView;
	private Program program;
	private ImageView playButton;
	private TextView liveImageView;
	private ImageView topicStateView;
	private ImageView secondTopicStateView;
	private ImageView playState;
	private TextView nameView;
	private StateView fansView;
	private TextView topicView;
	private ClockView clockView;
	/**
	 * Row position stored by setProgram(Program, int) and sent with the play-button event.
	 */
	private int mPosition;
	/**
	 * Horizontal shift applied to every child in relayout; setProgram resets it to 0 when asked to
	 * lay out.
	 */
	private int offset = 0;
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public HomePageItemView(Context context) {
		super(context);

		bgView = new View(context);
		CompatibleFunction.setBackground(bgView, GlobalStyle.getInstance().buildBorderRectBackground());
		bgView.setOnClickListener(this);
		// bgView covers the container and is the target for both row taps and long presses.
		bgView.setOnLongClickListener(this);
		addView(bgView);

		playButton = new ImageView(context);
		playButton.setScaleType(ScaleType.CENTER_CROP);
		addView(playButton);

		liveImageView = new TextView(context);
		liveImageView.setGravity(Gravity.CENTER);
		// Starts with the replay text and background; setProgram swaps in the live text and
		// background when program.live is non-zero.
		liveImageView.setText("回听");
		liveImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_9));
		liveImageView.setTextColor(getResources().getColor(R.color.default_text_color));
		liveImageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tag_return));
		addView(liveImageView);

		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ScaleType.CENTER_CROP);
		addView(topicStateView);

		secondTopicStateView = new ImageView(context);
		secondTopicStateView.setScaleType(ScaleType.CENTER_CROP);
		addView(secondTopicStateView);

		playState = new ImageView(context);
		// playState has its own click listener so onClick can tell a play tap apart from a row
		// tap.
		playState.setOnClickListener(this);
		playState.setScaleType(ScaleType.CENTER_CROP);
		playState.setImageResource(R.mipmap.btn_play_new);
		addView(playState);

		nameView = new TextView(context);
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		nameView.setSingleLine();
		nameView.setTextColor(getResources().getColor(R.color.topic_name_color));
		nameView.setIncludeFontPadding(false);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		addView(nameView);

		fansView = new StateView(context);
		fansView.setViewTypes(0);
		addView(fansView);

		topicView = new TextView(context);
		topicView.setGravity(Gravity.CENTER_VERTICAL);
		topicView.setTextColor(context.getResources().getColor(R.color.text_hint_color));
		topicView.setIncludeFontPadding(false);
		topicView.setMaxLines(1);
		topicView.setSingleLine();
		topicView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicView);

		clockView = new ClockView(context);
		addView(clockView);

		// The row itself also reports clicks here, but onClick only acts on playState and bgView,
		// so such clicks dispatch nothing.
		this.setOnClickListener(this);
	}

	/**
	 * Stores the list position and always binds with an immediate relayout.
	 */
	public void setProgram(Program program, int pos) {
		mPosition = pos;
		this.setProgram(program, true);
	}

	public void setProgram(Program program, boolean layout) {
		String originImgPath = null;
		try {
			// Keeps the previous image path before replacing program, so the avatar is only
			// reloaded when the path changes.
			originImgPath = this.program == null ? null : this.program.imgPath;
			this.program = program;
			if (this.program != null) {

				// Names longer than 12 characters are cut to their first 12 plus "..."; shorter
				// names get a trailing space, e.g. a 15-character name shows 12 characters then
				// "...".
				nameView.setText(this.program.name == null ? "" : (this.program.name.length() > 12 ? (this.program.name.substring(0, 12) + "...") : this.program.name + " "));
				fansView.setText(0, NumberUtil.exNumber(program.totalFans));
				if (program.lastTopic != null) {
					topicView.setText(program.lastTopic.subject == null ? "" : program.lastTopic.subject);
				} else {
					// With no latest topic, a fixed prompt text is shown instead of a subject.
					topicView.setText("还没任何发言，来抢第一人吧");
				}
				setIsPlaying(program.isPlaying);

				// Reloads when there was no previous path or it differs ignoring case; the default
				// avatar is set first so a reused row does not keep the old picture while the new
				// one loads.
				if (originImgPath == null || !originImgPath.equalsIgnoreCase(this.program.imgPath)) {
					playButton.setImageResource(R.mipmap.ic_program_avatar_default);
					if (this.program.imgPath != null && !this.program.imgPath.equalsIgnoreCase("")) {
						// Requests a 230x230 jpg of the avatar through AvatarUrl and lets
						// ImageLoader fill playButton.
						ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(this.program.imgPath, 230, 230, 70, "jpg"), playButton);
					}
				}

				if (program.live == 0) {
					liveImageView.setVisibility(View.GONE);
				} else {
					liveImageView.setVisibility(View.VISIBLE);
					liveImageView.setText("直播中");
					liveImageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tag_live));
				}

				// Without a latest topic both tag slots are hidden, which also makes onMeasure
				// give the topic text a zero left offset.
				if (program.lastTopic != null) {
					setImage(program.lastTopic);
				} else {
					topicStateView.setVisibility(View.GONE);
					secondTopicStateView.setVisibility(View.GONE);
				}

				if (layout) {
					// Resets the shift and positions children right away instead of waiting for
					// the next onLayout.
					offset = 0;
					relayout();
				}
				// The Program is serialised to JSON and parsed back as the retrofit Program bean
				// that ClockSettingUtil.isClockExist takes, so fields carry over by JSON name.
				ClockExist iClockExist = ClockSettingUtil.isClockExist(new Gson().fromJson(new Gson().toJson(program), com.example.ajhttp.retrofit.module.program.bean.Program.class));
				// The clock icon shows only when a result exists, has a time and reports isExist.
				if (iClockExist != null && iClockExist.time != null && iClockExist.isExist) {
					clockView.setIconVisible(iClockExist.isExist, iClockExist.time);
				} else {
					clockView.setIconVisible(false, "");
				}

				// Name and fan views may change size with new text so they request layout;
				// topicView is only invalidated because onMeasure fixes its width exactly.
				nameView.requestLayout();
				fansView.requestLayout();
				topicView.invalidate();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Can be called alone to switch the play/pause icon without rebinding the whole program.
	 */
	public void setIsPlaying(boolean isPlaying) {
		if (isPlaying) {
			playState.setImageResource(R.mipmap.btn_pause_new);
		} else {
			playState.setImageResource(R.mipmap.btn_play_new);
		}
	}

	/**
	 * Clears earlier listeners first, so only the latest one receives events.
	 */
	public void setEventListener(OnOpenListener l) {
		listener.removeAllEventListener();
		listener.addEventListener(l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the sizes are read; the measure spec modes are ignored.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Scaling runs top-down: root to the given size, then the container, then every child from
		// the container, because child values derive from their parent.
		standardLayout.scaleToBounds(widthSize, heightSize).scaleChildLayouts(containerLayout);

		containerLayout.scaleChildLayouts(iconLayout, nameLayout, fansLayout, clockLayout, topicLayout, liveLayout, playStateLayout, topicStateLayout, secondTopicStateLayout);

		containerLayout.measureView(bgView);
		// Text sizes are set before measuring so the measurement uses the current size levels.
		nameView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		topicView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		// The name is first measured at wrap size; if the width read back is at most 595 design
		// units times ScreenSize.scale that measurement stands, otherwise it is remeasured at
		// exactly the layout width and only its height is saved.
		nameLayout.scaleToBounds(containerLayout).measureView(nameView, 0, 0).saveMeasureSize(nameView);
		if (nameLayout.getWidthMeasureSpec(0) <= (595.0 * ScreenSize.scale)) {
			nameLayout.scaleToBounds(containerLayout).measureView(nameView, 0, 0).saveMeasureSize(nameView);
		} else {
			nameLayout.scaleToBounds(containerLayout).measureView(nameView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(nameView);
		}

		topicStateLayout.measureView(topicStateView);

		secondTopicStateLayout.measureView(secondTopicStateView);

		iconLayout.measureView(playButton);
		liveLayout.measureView(liveImageView);
		playStateLayout.measureView(playState);
		clockLayout.measureView(clockView);
		topicLayout.measureView(topicView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(topicView);
		// shift the topic text right past whichever tag icon is visible
		topicLayout.leftOffset = topicStateView.getVisibility() == View.GONE ? (secondTopicStateView.getVisibility() == View.GONE ? 0 : secondTopicStateLayout.getWidthMeasureSpec(0)) : topicStateLayout.getWidthMeasureSpec(0);
		// Width shrinks by the same amount as the left shift so the right edge stays put; with a
		// 52 px icon the text starts 52 px later and is 52 px narrower.
		topicLayout.widthOffset = -topicLayout.leftOffset;

		fansLayout.measureView(fansView);
		// Places the live tag right after the name; this relies on nameLayout having been measured
		// above.
		liveLayout.leftMargin = nameLayout.getRight();
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Ignores the given bounds and reuses the geometry computed in onMeasure.
		relayout();
	}

	protected void relayout() {
		containerLayout.layoutView(bgView, offset, 0);
		// Apart from bgView, each child is passed containerLayout, the layout it was created
		// under, along with the shared offset.
		playStateLayout.layoutView(playState, offset, 0, containerLayout);
		iconLayout.layoutView(playButton, offset, 0, containerLayout);

		nameLayout.layoutView(nameView, offset, 0, containerLayout);
		fansLayout.layoutView(fansView, offset, 0, containerLayout);
		topicLayout.layoutView(topicView, offset, 0, containerLayout);

		topicStateLayout.layoutView(topicStateView, offset, 0, containerLayout);
		secondTopicStateLayout.layoutView(secondTopicStateView, offset, 0, containerLayout);
		clockLayout.layoutView(clockView, offset, 0, containerLayout);
		liveLayout.layoutView(liveImageView, offset, 0, containerLayout);
	}

	public void onClick(View v) {
		if (v == playState) {
			// A play tap sends type 1 with the row position, while a background tap sends type 0
			// with the program id.
			listener.dispatchEvent("onOpen", new OpenEvent(HomePageItemView.this, 1, mPosition, program));
		} else

			if (v == bgView) {
				listener.dispatchEvent("onOpen", new OpenEvent(HomePageItemView.this, 0, program.programId, program));
			}
	}

	public boolean onLongClick(View v) {
		if (v == bgView) {
			listener.dispatchEvent("onOpen", new OpenEvent(HomePageItemView.this, 21, program.programId, program));
		}
		// Returning true consumes the long press so the background click is not also dispatched.
		return true;
	}

	/**
	 * Leaves exactly one of the two tag slots visible: with top equal to 1, types 3 to 5 use the
	 * wider second slot and any other type uses the square first slot; otherwise the list icon
	 * goes in the first slot. For example, top 1 with type 4 shows the hot icon in the second
	 * slot, and onMeasure then shifts the topic text by that slot's width.
	 */
	public void setImage(Topic topic) {
		if (topic.top == 1) {
			if (topic.topic_type == 5) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setImageResource(R.mipmap.icon_newvote);
			} else if (topic.topic_type == 4) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setImageResource(R.mipmap.icon_newhot);
			} else if (topic.topic_type == 3) {
				topicStateView.setVisibility(View.GONE);
				secondTopicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setImageResource(R.mipmap.icon_newtoday);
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
			} else {
				topicStateView.setVisibility(View.VISIBLE);
				secondTopicStateView.setVisibility(View.GONE);
				topicStateView.setImageResource(R.mipmap.icon_list);
			}
		} else {
			topicStateView.setVisibility(View.VISIBLE);
			secondTopicStateView.setVisibility(View.GONE);
			topicStateView.setImageResource(R.mipmap.icon_list);
		}
	}
}
