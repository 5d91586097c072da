/*
 * Renders one forum topic as a card: a title of up to two lines, a row with the last reply's
 * relative time followed by its text, and an info row with the poster name and post time, the view
 * and reply counts, and the program name. setTopic fills the child views. onMeasure stacks the
 * topic, reply and info blocks by feeding each ViewLayout's heightOffset into the next block's
 * topOffset. onLayout places the children from those same layouts, so it depends on onMeasure
 * having run first.
 */
package org.velbevik.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.controller.GlobalStyle;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.base.utils.CompatibleFunction;
import org.velbevik.utils.TimeUtils;

public class ProgramTopicItemView extends ViewGroup implements View.OnClickListener {

	private View bgView;
	private View spView;
	private TextView topicView;
	private TextView userView;
	private TextView replyView;
	private TextView replyTimeView;
	private StateView stateView;
	private TextView programView;
	private Topic topic;
	private View testView;

	private OnOpenListener onOpenListener;
	
	/**
	 * Root frame of the card; every child layout below is declared in this frame's units and is
	 * rescaled to the real size in onMeasure through scaleToBounds.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 250, 1080, 250, 0, 0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout topicLayout = standardLayout.createChildLT(980,
			40, 54, 54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);
	/**
	 * Shares its top with replyTimeLayout but is anchored to the right; onMeasure narrows it by
	 * the time label's width so the two sit side by side on one row.
	 */
	private ViewLayout replyLayout = standardLayout.createChildLT(980,
			28, 54, 110, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW
					| ViewLayout.SVW);
	private ViewLayout replyTimeLayout = standardLayout.createChildLT(980, 28, 54, 110,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
							| ViewLayout.SVW);
	private ViewLayout infoLayout = standardLayout.createChildLT(980, 80,
			54, 160, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);
	/**
	 * The user, state and program layouts are children of infoLayout, so onLayout positions them
	 * relative to the info row rather than the card.
	 */
	private ViewLayout userLayout = infoLayout.createChildBaseV(980,
			40, 0, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW);
	private ViewLayout stateLayout = infoLayout.createChildBaseV(980,
			40, 30, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW);
	private ViewLayout programLayout = infoLayout.createChildBaseV(980,
			40, 0, 0.5f, -0.5f, ViewLayout.RT | ViewLayout.SRT
					| ViewLayout.CW);
	private ViewLayout bgLayout = standardLayout.createChildLT(1060, 230,
			10, 10, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);

	private ViewLayout spLayout = bgLayout.createChildLT(1060, 1, 0, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	/**
	 * Registry that onClick dispatches to; setEventListener keeps it to a single listener.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public ProgramTopicItemView(Context context) {
		super(context);
		// Background and separator are added before the text views, so they are drawn underneath
		// them.
		bgView = new View(context);
		CompatibleFunction.setBackground(bgView, GlobalStyle.getInstance()
				.buildBorderRectBackground());
		addView(bgView);
        
        spView = new View(context);
        spView.setBackgroundColor(0xffe4e4e4);
        addView(spView);
		
		topicView = new TextView(context);
		topicView.setTextColor(context.getResources().getColor(
				R.color.color_text_title));
		topicView.setLineSpacing(0, 1.1f);
		topicView.setIncludeFontPadding(false);
		topicView.setMaxLines(2);
		topicView.setEllipsize(TextUtils.TruncateAt.END);
		addView(topicView);

		replyView = new TextView(context);
		replyView.setTextColor(getResources().getColor(R.color.color_text_default));
		replyView.setLineSpacing(0, 1.1f);
		replyView.setIncludeFontPadding(false);
		replyView.setMaxLines(2);
		replyView.setEllipsize(TextUtils.TruncateAt.END);
		addView(replyView);

		replyTimeView = new TextView(context);
		replyTimeView.setTextColor(getResources().getColor(R.color.color_text_brief));
		replyTimeView.setLineSpacing(0, 1.1f);
		replyTimeView.setIncludeFontPadding(false);
		replyTimeView.setMaxLines(1);
		addView(replyTimeView);

		userView = new TextView(context);
		userView.setIncludeFontPadding(false);
		userView.setOnClickListener(this);
		userView.setLineSpacing(0, 1.0f);
		addView(userView);

		stateView = new StateView(context);
		// Slots 1 and 3 receive the view and reply counts in setTopic.
		stateView.setViewTypes(1, 3);
		addView(stateView);

		programView = new TextView(context);
		programView.setIncludeFontPadding(false);
		programView.setLineSpacing(0, 1.0f);
		addView(programView);
		
		// Empty view that is measured and laid out to the info row's bounds.
		testView = new View(context);
		addView(testView);
	}
	
	public void setEventListener(OnOpenListener listener) {
		// Clears earlier listeners first, so a reused item never notifies the listener of a
		// previous binding.
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}
	
	public void setTopic(Topic topic) {
		this.topic = topic;
		// A field missing on the topic (user, last reply, program) clears the matching view
		// instead of leaving text from the previous topic.
		if(topic.user != null) {
			String username = this.topic.user.username == null ? "" : this.topic.user.username;
			SpannableString userStr = new SpannableString(String.format("%s  发布于  %s", username, TimeUtils.timeFromNowWithStringTime(this.topic.postTime)));
			// For username "ann" (length 3) the first span covers 0 to 3, and the second starts at
			// 5 after the two spaces and runs to the end, so the gap between them stays
			// uncoloured.
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_info)), username.length() + 2, userStr.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			userView.setText(userStr);
		} else {
			userView.setText("");
		}
		topicView.setText(this.topic.subject);
		if(this.topic.lastReply == null) {
			replyView.setText("");
			replyTimeView.setText("");
		} else {
			replyTimeView.setText(String.format("%s: ",
					TimeUtils.timeFromNowWithStringTime(this.topic.lastReply.postTime)));
			// An empty reply string is replaced by a fixed placeholder, so the reply row keeps its
			// height in onMeasure.
			replyView.setText(this.topic.lastReply.reply
					.equalsIgnoreCase("") ? "[图片]" : this.topic.lastReply.reply);
		}
		stateView.setText(1,
				String.format("%d", this.topic.viewCount));
		stateView.setText(3,
				String.format("%d", this.topic.replyCount));
		if(topic.program != null) {
			programView.setText(topic.program.name);
		} else {
			programView.setText("");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Reset so the card height is rebuilt from this pass's blocks at the end of onMeasure.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);

		topicLayout.scaleToBounds(standardLayout);
		topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager
				.getInstance().getTextSizePX(3));
		topicView.measure(topicLayout.getWidthMeasureSpec(),
				topicLayout.getHeightMeasureSpec(0));
		// The topic's measured text height becomes its block height, which later serves as the top
		// offset of the reply row and the info row.
		topicLayout.setRealHeight(topicView.getMeasuredHeight());

		replyLayout.scaleToBounds(standardLayout);
		replyTimeLayout.scaleToBounds(standardLayout);

		replyTimeView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		replyTimeView.measure(replyTimeLayout.getWidthMeasureSpec(0),
				replyTimeLayout.getHeightMeasureSpec(0));
		// The time label is measured at its own width so that replyLayout can be narrowed by
		// exactly that amount.
		int timeWidth = replyTimeView.getMeasuredWidth();
		// An invisible or empty label contributes 0 instead of its line height, so a topic without
		// replies gets no gap.
		replyTimeLayout
				.setRealHeight(replyTimeView.getVisibility() == View.VISIBLE
						&& replyTimeView.getText().length() != 0 ? replyTimeView
						.getMeasuredHeight() : 0);
		replyTimeLayout.topOffset = topicLayout.heightOffset;

		replyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager
				.getInstance().getTextSizePX(4));
		replyView.measure(replyLayout.getWidthMeasureSpec(),
				replyLayout.getHeightMeasureSpec(0));
		replyLayout
				.setRealHeight(replyView.getVisibility() == View.VISIBLE
						&& replyView.getText().length() != 0 ? replyView
						.getMeasuredHeight() : 0);

		// For example, a 120 px time label leaves the reply text the scaled width minus 120 px,
		// and measureView re-measures it at that width.
		replyLayout.widthOffset = -timeWidth;
		replyLayout.measureView(replyView);
		replyLayout.topOffset = topicLayout.heightOffset;

		// 发布时间、版块、楼主等
		infoLayout.scaleToBounds(standardLayout);
		// The info row starts below the topic and reply blocks together.
		infoLayout.topOffset = replyLayout.heightOffset
				+ topicLayout.heightOffset;

		userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		userLayout.scaleToBounds(infoLayout);
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);

		stateView.setTextSizeType(5);
		stateLayout.scaleToBounds(infoLayout).measureView(stateView).saveMeasureSize(stateView);
		// Places the counts immediately to the right of the poster text.
		stateLayout.leftOffset = userLayout.getWidth();

		// 节目名称
		programView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		programLayout
				.scaleToBounds(infoLayout)
				.measureView(programView, 0, 0).saveMeasureSize(programView);

		// The info row takes the height of its tallest child among user, state and program.
		infoLayout.heightOffset = stateLayout.heightOffset >  userLayout.heightOffset
				? stateLayout.heightOffset : userLayout.heightOffset;
		if (programLayout.heightOffset > infoLayout.heightOffset) {
			infoLayout.heightOffset = programLayout.heightOffset;
		}

		infoLayout.measureView(testView);
		// The card height is the sum of the three stacked blocks; bgLayout is scaled after this so
		// the background follows the content height.
		standardLayout.heightOffset = replyLayout.heightOffset
				+ topicLayout.heightOffset + infoLayout.heightOffset;
		
		bgLayout.scaleToBounds(standardLayout).scaleChildLayouts(spLayout);
		
		// Puts the separator on the boundary above the info row, measured up from the bottom of
		// the background by the info row's height.
		spLayout.topOffset = bgLayout.getHeight() - infoLayout.getHeight();
		bgLayout.measureView(bgView);
		
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// bgLayout is passed for spView and infoLayout for the info children, so their offsets are
		// applied relative to those parents.
		bgLayout.layoutView(bgView);
		spLayout.layoutView(spView, bgLayout);
		
		topicLayout.layoutView(topicView);
		replyLayout.layoutView(replyView);
		replyTimeLayout.layoutView(replyTimeView);
		stateLayout.layoutView(stateView, infoLayout);
		userLayout.layoutView(userView, infoLayout);
		programLayout.layoutView(programView, infoLayout);
		infoLayout.layoutView(testView);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		this.onOpenListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the poster line triggers this; the event carries the topic's user and that user's
		// id.
		if(v == userView && listener != null) {
			listener.dispatchEvent("onOpen", new OpenEvent(this, 3, this.topic.user.userId, this.topic.user));
		}
	}
}
