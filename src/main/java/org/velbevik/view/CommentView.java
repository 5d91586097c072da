/*
 * Shows a comment without a background panel: an avatar, the name, a relative time and the comment
 * text, all sized from a 920-by-200 base layout tree. setComment fills in the child views.
 * onMeasure scales the layouts, measures each child and sets the height from the measured name
 * plus comment text, and onLayout then places the views from those layouts. Taps on the name or
 * the text, and a long press on the text, go out as OpenEvents through a listener manager that the
 * owner supplies.
 */
package org.velbevik.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import org.velbevik.entity.Reply;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;

class CommentView extends ViewGroup implements android.view.View.OnClickListener,
		View.OnLongClickListener {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			920, 200, 920, 200, 0, 0, ViewLayout.CW);

	private ViewLayout avatarLayout = standardLayout.createChildLT(111, 111,
			35, 24, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout contentLayout = standardLayout
			.createChildLT(720, 94, 170, 44,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout userLayout = contentLayout.createChildLT(720, 32, 0, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout timeLayout = contentLayout.createChildLT(720, 32, 0, 50,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout commentLayout = contentLayout.createChildLT(720, 44, 0,
			90, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW
					| ViewLayout.SVW);

	private int textSizeSet = Integer.MIN_VALUE;

	private ImageView avatarView;
	private TextView userView;
	private TextView commentView;
	private StateView timeStateView;

	private Reply reply;
	private Comment comment;

	/**
	 * Stays null until setEventListener is called, so every handler checks it before dispatching.
	 */
	private EventListenerManager<OnOpenListener> listener;

	public CommentView(Context context) {
		super(context);

		avatarView = new ImageView(context);
		avatarView.setImageResource(R.drawable.face110);
		addView(avatarView);

		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1.0f);
		userView.setOnClickListener(this);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		addView(userView);

		commentView = new TextView(context);
		commentView.setTextColor(getResources().getColor(R.color.color_text_title));
		commentView.setLineSpacing(0, 1.1f);
		commentView.setIncludeFontPadding(false);
		commentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		commentView.setOnClickListener(this);
		commentView.setOnLongClickListener(this);
		addView(commentView);

		timeStateView = new StateView(context);
		timeStateView.setViewTypes(5);
		addView(timeStateView);

		commentView.setOnLongClickListener(this);
	}

	public void setIconCommon() {
		avatarView.setImageResource(R.drawable.face110);
	}

	/**
	 * The reply is only stored here and is read when the text is tapped; a null comment leaves
	 * every child view unchanged.
	 */
	public void setComment(Comment comment, Reply reply) {
		this.comment = comment;
		this.reply = reply;
		if (null != this.comment) {
			// Without an image path the old avatar stays, so callers reusing the view call
			// setIconCommon first.
			if (comment.user.imgPath != null && !comment.user.imgPath.equalsIgnoreCase("")) {
				String avatarPath = AvatarUrl.avatarUrlBuild(
						comment.user.imgPath, 111, 111, 70, "jpg");
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true).displayer(new RoundedBitmapDisplayer(90))
						.build();
				ImageLoader.getInstance().displayImage(avatarPath, avatarView,
						options);
			}

			SpannableString userName = new SpannableString(String.format("%s",
					this.comment.user.username));

			ForegroundColorSpan orangeSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.color_username));
			userName.setSpan(orangeSpan, 0,
					this.comment.user.username.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userView.setText(userName);
			timeStateView.setText(5, TimeUtils.timeFromNowWithStringTime(this.comment.postTime));
			commentView.setText(this.comment.comment);
		}
	}

	public void setEventListener(EventListenerManager<OnOpenListener> listener) {
		// Keeps the caller's manager itself rather than copying its listeners, so listeners added
		// to it later also receive this view's events.
		this.listener = listener;
	}

	private void resetTextSize() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(
					5));
			commentView.setTextSize(TextSizeManager.getInstance().getTextSize(
					3));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		// Reset before scaling so the height grown in the previous pass does not carry over.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(wSize, hSize);
		resetTextSize();

		avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);

		contentLayout.scaleToBounds(standardLayout).scaleChildLayouts(
				userLayout, commentLayout, timeLayout);

		timeLayout.measureView(timeStateView,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), 0)
				.saveMeasureSize(timeStateView);

		userLayout
				.measureView(userView,
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
						0).saveMeasureSize(userView);
		commentLayout.measureView(commentView,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), 0)
				.saveMeasureSize(commentView);

		// The comment text starts at the measured name height; a 32-high name and 88-high text,
		// for example, give contentLayout and standardLayout a heightOffset of 120.
		commentLayout.topOffset = userLayout.heightOffset;

		standardLayout.heightOffset = contentLayout.heightOffset = commentLayout.topOffset
				+ commentLayout.heightOffset;

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the avatar is placed from its own layout; the text views also take contentLayout,
		// so their positions follow the content block.
		avatarLayout.layoutView(avatarView);
		userLayout.layoutView(userView, contentLayout);
		commentLayout.layoutView(commentView, contentLayout);
		timeLayout.layoutView(timeStateView, contentLayout);
	}

	@Override
	public void onClick(View v) {

		if (v == userView) {
			if (null != listener) {
				listener.dispatchEvent("onOpen", new OpenEvent(
						CommentView.this, 3, this.comment.user.userId,
						this.comment.user));

			}
		} else if (v == commentView) {
			// Tapping the text sends type 0 with the reply's id and the reply, so once a listener
			// is set, setComment must have been given a non-null reply as well as a non-null
			// comment.
			if (null != listener) {
				listener.dispatchEvent("onOpen", new OpenEvent(
						CommentView.this, 0, this.reply.replyId,
						this.reply));
			}

		}

	}

	@Override
	public boolean onLongClick(View v) {
		// A long press on the text instead sends type 11 with the comment's id and the comment.
		if (v == commentView) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(
						CommentView.this, 11,
						this.comment.commentId, this.comment));
			}
		}

		// Returning true consumes the press, so releasing it does not also fire onClick and
		// dispatch the reply event.
		return true;
	}
}
