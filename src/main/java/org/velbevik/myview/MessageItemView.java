/*
 * Renders one group-message row: avatar, unread-count badge, group name, latest content, relative
 * send time and a bottom divider, on a 1080×220 design frame. setMessage copies a GroupMessage
 * into the child views. onMeasure scales each child's slot to the given bounds in turn. The badge,
 * name and content slots are resized to fit their text's measured size. onLayout places every
 * child from those slots, and the inner MyTextView paints a circle behind its text and hides
 * itself for a zero count.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.GroupMessage;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.StateView;

public class MessageItemView extends ViewGroup {
	private View view;
	private AImageView messageIconView;
	private MyTextView newMessageIconView;
	private TextView messageNameView;
	private TextView messageContentView;
	private StateView timeView;

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 220,
					1080, 220, 0, 0, ViewLayout.CW);

	/**
	 * The avatar is 140 units square at x 30, ending at 170; the badge slot at x 140 therefore
	 * overlaps the avatar's right edge by 30 units.
	 */
	private ViewLayout messageIconLayout = standardLayout.createChildBaseV(140,
			140, 30, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);
	private ViewLayout newMessageIconLayout = standardLayout.createChildBaseV(
			60, 60, 140, 0.227f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
					| ViewLayout.SLT);

	/**
	 * The time slot spans 848 to 1048, leaving 32 units to the row's right edge.
	 */
	private ViewLayout timeLayout = standardLayout.createChildBaseV(200, 45,
			848, 0.40f, -0.5f, ViewLayout.CW | ViewLayout.SLB);

	/**
	 * Name and content both start at x 210, 40 units past the avatar's right edge.
	 */
	private ViewLayout messageNameLayout = standardLayout.createChildBaseV(610,
			80, 210, 0.367f, -0.5f, ViewLayout.CW | ViewLayout.LB
					| ViewLayout.SLB);
	private ViewLayout messageContentLayout = standardLayout.createChildBaseV(
			830, 40, 210, 0.682f, -0.5f, ViewLayout.CW | ViewLayout.LB
					| ViewLayout.SLB);
	/**
	 * The divider starts at x 210 under the text column; 210 + 870 = 1080, so it reaches the row's
	 * right edge, 5 units above the bottom.
	 */
	private ViewLayout lineLayout = standardLayout.createChildLT(
			870, 1, 210, 215, ViewLayout.CW
					| ViewLayout.LEFT | ViewLayout.SLT);

	public MessageItemView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.messsage_background));

		messageIconView = new AImageView(context);
		addView(messageIconView);

		newMessageIconView = new MyTextView(context);
		newMessageIconView.setIncludeFontPadding(false);
		// Equal padding on every side keeps the digits inside the drawn circle.
		int padding = getResources().getDimensionPixelOffset(R.dimen.x_3_00);
		newMessageIconView.setPadding(padding,padding,padding,padding);
		newMessageIconView.setTextColor(context.getResources().getColor(
				R.color.default_text_color));
		newMessageIconView.setTextSize(TextSizeManager.getInstance()
				.getTextSize(6));
		newMessageIconView.setGravity(Gravity.CENTER);
		addView(newMessageIconView);

		messageNameView = new TextView(context);
		messageNameView.setTextColor(context.getResources().getColor(
				R.color.orange_yellow));
		messageNameView.setLineSpacing(0, 1.1f);
		messageNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		messageNameView.setMaxLines(1);
		messageNameView.setEllipsize(TextUtils.TruncateAt.END);
		addView(messageNameView);

		messageContentView = new TextView(context);
		messageContentView.setIncludeFontPadding(false);
		messageContentView.setTextColor(context.getResources().getColor(
				R.color.text_colors2));
		messageContentView.setLineSpacing(0, 1.1f);
		messageContentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		messageContentView.setMaxLines(1);
		messageContentView.setEllipsize(TextUtils.TruncateAt.END);
		addView(messageContentView);

		timeView = new StateView(context);
		// The same type 5 is passed again to setText in setMessage.
		timeView.setViewTypes(5);
		addView(timeView);

		view = new View(context);
		view.setBackgroundColor(getResources().getColor(R.color.line));
		addView(view);
	}

	public void setMessage(GroupMessage message) {
		// A null message leaves every child view unchanged.
		if (message != null) {
			// setCommonText hides the badge when the formatted count is "0".
			newMessageIconView.setCommonText(NumberUtil.exFans(message.count));
			messageNameView
					.setText(StringUtils.getStringData(message.name));
			messageContentView.setText(StringUtils.getStringData(message.content));
			// Only the time view depends on content: it is hidden when content is empty, whatever
			// send_time holds.
			if(StringUtils.isEmptyData(message.content)){
				timeView.setVisibility(View.GONE);
			}else{
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(5, TimeUtils.timeFromNowWithStringTime(message.send_time));
			}
			// Placeholder and scale type are set before the URL, so face110 shows until the image
			// loads.
			messageIconView.getHierarchy().setPlaceholderImage(R.mipmap.face110);
			messageIconView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			messageIconView.setImageUrl(message.imgPath, 140, 70, "jpg");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height);
		messageIconLayout.scaleToBounds(standardLayout);
		messageIconLayout.measureView(messageIconView);
		// Text sizes are reapplied during each measure so a change to the global text size takes
		// effect on the next layout pass.
		messageNameView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		messageNameView.setIncludeFontPadding(false);
		messageContentView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

		// the unread badge is kept square, sized by its larger side
		newMessageIconLayout.scaleToBounds(standardLayout);
		// A first measure reads the badge text's natural size; e.g. 48 wide and 60 tall yields a
		// 60×60 slot, which the second measure below then applies.
		newMessageIconView.measure(newMessageIconLayout.getWidthMeasureSpec(0),
				newMessageIconLayout.getHeightMeasureSpec(0));
		if(newMessageIconView.getMeasuredHeight() > newMessageIconView.getMeasuredWidth()){
			newMessageIconLayout.setRealWidth(newMessageIconView.getMeasuredHeight());
			newMessageIconLayout.setRealHeight(newMessageIconView.getMeasuredHeight());
		}else {
			newMessageIconLayout.setRealWidth(newMessageIconView.getMeasuredWidth());
			newMessageIconLayout.setRealHeight(newMessageIconView.getMeasuredWidth());
		}
		newMessageIconLayout.measureView(newMessageIconView);

		timeLayout.scaleToBounds(standardLayout);
		timeLayout.measureView(timeView, 0, 0).saveMeasureSize(timeView);

		messageNameLayout.scaleToBounds(standardLayout);
		// The slot's height is replaced by the TextView's measured height, so the slot fits one
		// line at the current text size before the final measure.
		messageNameView.measure(messageNameLayout.getWidthMeasureSpec(),
				messageNameLayout.getHeightMeasureSpec(0));
		messageNameLayout.setRealHeight(messageNameView.getMeasuredHeight());
		messageNameLayout.measureView(messageNameView);

		messageContentLayout.scaleToBounds(standardLayout);
		// Same fitting for the content line as for the name above.
		messageContentView.measure(messageContentLayout.getWidthMeasureSpec(),
				messageContentLayout.getHeightMeasureSpec(0));
		messageContentLayout.setRealHeight(messageContentView.getMeasuredHeight());
		messageContentLayout.measureView(messageContentView);

		lineLayout.scaleToBounds(standardLayout).measureView(view);

		// The row's size always comes from the scaled design frame, not from its children.
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		messageIconLayout.layoutView(messageIconView);
		newMessageIconLayout.layoutView(newMessageIconView);
		lineLayout.layoutView(view);
		timeLayout.layoutView(timeView);
		messageNameLayout.layoutView(messageNameView);
		messageContentLayout.layoutView(messageContentView);
	}

	/**
	 * A non-static inner class with a private constructor, so only MessageItemView creates badges.
	 */
	public class MyTextView extends TextView{
		private MyTextView(Context context) {
			super(context);
		}

		public void setCommonText(String commonText) {
			// Only the string "0" hides the badge; any other value, including an empty string, is
			// shown.
			if(commonText.equalsIgnoreCase("0")){
				setVisibility(View.GONE);
			}else{
				setVisibility(View.VISIBLE);
				setText(commonText);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The circle uses the larger measured side; since the row makes the badge square,
			// 60×60 gives radius 30 centred at (30, 30).
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.orange_yellow));
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			if (getMeasuredHeight() < getMeasuredWidth()) {
				canvas.drawCircle(width / 2, width / 2, width / 2, paint);
			}else {
				canvas.drawCircle(height / 2, height / 2, height / 2, paint);
			}
			// Calling super last paints the text on top of the circle.
			super.onDraw(canvas);
		}
	}
}
