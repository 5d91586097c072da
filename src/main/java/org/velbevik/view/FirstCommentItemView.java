/*
 * Renders one comment as a custom ViewGroup holding a background block, an avatar, a username, a
 * relative post time and the comment text. Each child is placed by its own ViewLayout, and the
 * layouts form a tree built from a 1080×250 design root. setComment fills the children from a
 * Comment. onMeasure scales the layout tree to the given size, measures the text views, and grows
 * every parent layout to the height of the comment text; onLayout then positions children from
 * those results. A tap on the username and a long press on the text both dispatch an "onOpen"
 * OpenEvent to the listener set through setEventListener.
 */
package org.velbevik.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Comment;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;

public class FirstCommentItemView extends ViewGroup implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Root of the layout tree: every other layout here is created from it or from one of its
	 * children, so rescaling it in onMeasure changes the frame they are all sized against.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 250, 1080, 250,
					0, 0, ViewLayout.CW);

	/**
	 * Container placed at design offset (171, 20), 870×230; the avatar and content layouts are
	 * created inside it, so their offsets count from its corner.
	 */
	private ViewLayout commentContainerLayout = standardLayout
			.createChildLT(870, 230, 171, 20, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW | ViewLayout.SVW);

	private ViewLayout avatarLayout = commentContainerLayout.createChildLT(111,
			111, 27, 80, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);

	/**
	 * Holds the username, time and comment layouts; their design offsets of 0, 50 and 90 are
	 * relative to this box.
	 */
	private ViewLayout contentLayout = commentContainerLayout.createChildLT(
			700, 135, 165, 95, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);

	private ViewLayout timeLayout = contentLayout.createChildLT(700, 32, 0, 50,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout userLayout = contentLayout.createChildLT(700, 32, 0, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Its design top of 90 is replaced in onMeasure by the measured username height, which puts
	 * the text directly under the name.
	 */
	private ViewLayout commentLayout = contentLayout.createChildLT(700, 44, 0,
			90, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW
					| ViewLayout.SVW);

	/**
	 * Starts at Integer.MIN_VALUE, so the first resetTextSize comparison against TextSizeManager
	 * differs and the text sizes are applied.
	 */
	private int textSizeSet = Integer.MIN_VALUE;
	private View commentBGView;
	private ImageView avatarView;
	private StateView timeStateView;
	private Comment comment;
	private TextView userView;
	private TextView commentView;
	/**
	 * setEventListener clears this manager before adding, so it holds only the most recently set
	 * listener.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public FirstCommentItemView(Context context) {
		super(context);
		// The background is added first, and ViewGroup draws children in index order, so it stays
		// under the avatar and text.
		commentBGView = new View(context);
		commentBGView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.comment_block_top));
		addView(commentBGView);

		avatarView = new ImageView(context);
		avatarView.setImageResource(R.drawable.face110);
		addView(avatarView);

		userView = new TextView(context);
		userView.setTextColor(getResources()
				.getColor(R.color.color_username));
		userView.setOnClickListener(this);
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		addView(userView);

		commentView = new TextView(context);
		commentView.setTextColor(getResources().getColor(
				R.color.color_text_title));
		commentView.setLineSpacing(0, 1.1f);
		commentView.setIncludeFontPadding(false);
		commentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		commentView.setOnLongClickListener(this);
		addView(commentView);

		timeStateView = new StateView(context);
		timeStateView.setViewTypes(5);
		addView(timeStateView);
	}

	/**
	 * setComment leaves the current image in place when a comment has no avatar path, so this puts
	 * the default face back.
	 */
	public void setIconCommon() {
		avatarView.setImageResource(R.drawable.face110);
	}

	/**
	 * A null comment changes nothing, and the views keep the previous comment's content.
	 */
	public void setComment(Comment comment) {
		this.comment = comment;

		if (this.comment != null) {
			if (comment.user.imgPath != null
					&& !comment.user.imgPath.equalsIgnoreCase("")) {
				// The requested avatar is 111×111, the same as avatarLayout's design size.
				String url = AvatarUrl.avatarUrlBuild(comment.user.imgPath, 111,
						111, 70, "jpg");
				// Disk cache only, EXIF orientation applied, and corners rounded with a 90 px
				// radius.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(90)).build();
				ImageLoader.getInstance().displayImage(url, avatarView, options);
			}

			SpannableString userStr = new SpannableString(String.format("%s",
					this.comment.user.username));
			// The span covers the whole name, from 0 to its length, in the same colour resource as
			// userView's text colour.
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.color_username)), 0,
					this.comment.user.username.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			timeStateView.setText(5,
					TimeUtils.timeFromNowWithStringTime(this.comment.postTime));
			userView.setText(userStr);
			commentView.setText(this.comment.comment);
		}
	}

	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	/**
	 * Called on each measure pass; sizes are reapplied only when the manager's setting differs
	 * from textSizeSet.
	 */
	private void resetTextSize() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
			commentView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Clears the height written at the end of the previous pass before the root is rescaled.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);

		resetTextSize();

		commentContainerLayout.scaleToBounds(standardLayout).measureView(
				commentBGView);
		avatarLayout.scaleToBounds(commentContainerLayout).measureView(
				avatarView);
		contentLayout.scaleToBounds(commentContainerLayout).scaleChildLayouts(
				userLayout, commentLayout, timeLayout);

		// Each text view is measured inside its layout, and the resulting size is saved back so
		// the offsets below use the real heights.
		timeLayout.measureView(timeStateView, MeasureSpec.EXACTLY, 0)
				.saveMeasureSize(timeStateView);
		userLayout.measureView(userView, MeasureSpec.EXACTLY, 0)
				.saveMeasureSize(userView);
		commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0)
				.saveMeasureSize(commentView);
		commentLayout.topOffset = userLayout.heightOffset;

		// Every ancestor takes the bottom of the comment text as its height. For example, a 40 px
		// username and 120 px of text give a comment top of 40 and a height of 160 for all four
		// layouts, so the item grows with long comments.
		contentLayout.heightOffset = commentContainerLayout.heightOffset = standardLayout.heightOffset = commentLayout.topOffset
				+ commentLayout.heightOffset;

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Nested children receive their ancestor layouts as well, matching the order in which the
		// layouts were created.
		avatarLayout.layoutView(avatarView, commentContainerLayout);
		userLayout.layoutView(userView, commentContainerLayout, contentLayout);
		commentLayout.layoutView(commentView, commentContainerLayout,
				contentLayout);
		commentContainerLayout.layoutView(commentBGView);
		timeLayout.layoutView(timeStateView, commentContainerLayout,
				contentLayout);
	}

	@Override
	public void onClick(View v) {
		if (v == userView && listener != null) {
			listener.dispatchEvent("onOpen", new OpenEvent(this,
					3, comment.user.userId, comment.user));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so other handling of it can still run
		// after the event is dispatched.
		if (v == commentView && listener != null) {
			listener.dispatchEvent("onOpen", new OpenEvent(this,
					11, comment.commentId, comment));
		}
		return false;
	}

}
