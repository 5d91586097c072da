/*
 * Shows one comment as a list row: a background panel, a rounded avatar, the commenter's name, a
 * relative post time and the comment text. setComment copies a Comment into these child views.
 * onMeasure scales a tree of ViewLayout rectangles from the 1080-by-200 base to the given bounds,
 * measures each child, then sets the row's height from the measured text. onLayout places the
 * children from those same layouts, so it relies on onMeasure having run first. Tapping the name
 * and long-pressing the text are sent out as OpenEvents through the view's own listener manager.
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
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.MyBgView;
import org.velbevik.utils.TimeUtils;

public class CommentItemView extends ViewGroup implements
		android.view.View.OnClickListener, View.OnLongClickListener {
	/**
	 * Root of the layout tree; every other layout here descends from it, and onMeasure scales the
	 * tree from these base numbers to the real bounds.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			1080, 200, 1080, 200, 0, 0, ViewLayout.CW);

	private ViewLayout commentContainerLayout = standardLayout
			.createChildLT(
					870,
					200,
					171,
					0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
							| ViewLayout.SVW);

	private ViewLayout avatarLayout = commentContainerLayout
			.createChildLT(
					111,
					111,
					27,
					50,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
							| ViewLayout.SVW);

	private ViewLayout contentLayout = commentContainerLayout
			.createChildLT(
					700,
					135,
					165,
					65,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
							| ViewLayout.SVW);

	private ViewLayout timeLayout = contentLayout.createChildLT(700, 32, 0, 50,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout userLayout = contentLayout.createChildLT(700, 32, 0, 0,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	/**
	 * The 90 given here is not where the text ends up, because onMeasure replaces this layout's
	 * topOffset with the measured height of userLayout, putting the comment text right below the
	 * name.
	 */
	private ViewLayout commentLayout = contentLayout
			.createChildLT(
					700,
					44,
					0,
					90,
					ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW
							| ViewLayout.SVW);

	/**
	 * Compared with TextSizeManager's current setting in resetTextSize; whenever the two differ,
	 * that measure pass reapplies both text sizes.
	 */
	private int textSizeSet = Integer.MIN_VALUE;

	private ImageView avatarView;
	private StateView timeStateView;
	private TextView userView;
	private TextView commentView;

	private MyBgView commentBGView;

	private Comment comment;

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public CommentItemView(Context context) {
		super(context);

		commentBGView = new MyBgView(context, false);
		addView(commentBGView);

		avatarView = new ImageView(context);
		avatarView.setImageResource(R.drawable.face110);
		addView(avatarView);

		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setOnClickListener(this);
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1.0f);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		addView(userView);

		commentView = new TextView(context);
		commentView.setTextColor(getResources().getColor(R.color.color_text_title));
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
	 * setComment loads an avatar only when the user has an image path, so a reused row keeps its
	 * previous picture unless this first resets it to the default drawable.
	 */
	public void setIconCommon() {
		avatarView.setImageResource(R.drawable.face110);
	}

	public void setComment(final Comment comment) {
		this.comment = comment;
		// With a null comment the field is cleared but the child views keep whatever they showed
		// before.
		if (null != this.comment) {
			if (comment.user.imgPath != null
					&& !comment.user.imgPath.equalsIgnoreCase("")) {
				// The 111-by-111 request matches avatarLayout's size; the image is cached on disk
				// but not in memory, and RoundedBitmapDisplayer(90) rounds its corners when it is
				// displayed.
				String avatarPath = AvatarUrl.avatarUrlBuild(
						comment.user.imgPath, 111, 111, 70, "jpg");
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(90)).build();
				ImageLoader.getInstance()
						.displayImage(avatarPath, avatarView, options);
			}

			SpannableString username = new SpannableString(String.format("%s",this.comment.user.username));
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_username));
			username.setSpan(greenSpan, 0, this.comment.user.username.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStateView.setText(5,
					TimeUtils.timeFromNowWithStringTime(this.comment.postTime));
			userView.setText(username);
			commentView.setText(this.comment.comment);
		}
	}

	public void setEventListener(OnOpenListener listener) {
		// Removing before adding keeps a reused row from dispatching to listeners set in earlier
		// bindings.
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	private void resetTextSize() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			// Sizes come from TextSizeManager by index, 5 for the name and 3 for the comment, so a
			// change to the global setting shows on the next measure.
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

		// Zeroing the height adjustment first stops the height grown in the last pass from feeding
		// into this scale; it is set again below.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(wSize, hSize);
		resetTextSize();
		commentContainerLayout.scaleToBounds(standardLayout).measureView(
				commentBGView);
		avatarLayout.scaleToBounds(commentContainerLayout).measureView(
				avatarView);
		
		contentLayout.scaleToBounds(commentContainerLayout)
				.scaleChildLayouts(userLayout, commentLayout, timeLayout);
		
		// Each text child is measured and its size saved into its layout before any heightOffset
		// is read below, so these calls must stay ahead of the height arithmetic.
		timeLayout.measureView(timeStateView,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), 0)
				.saveMeasureSize(timeStateView);
		userLayout
				.measureView(userView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
						0).saveMeasureSize(userView);
		commentLayout.measureView(commentView,
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), 0)
				.saveMeasureSize(commentView);

		// Worked example: a name measuring 32 and comment text measuring 60 put the text at 32 and
		// give the content, container and root layouts a heightOffset of 32 + 60 = 92.
		commentLayout.topOffset = userLayout.heightOffset;

		standardLayout.heightOffset = commentContainerLayout.heightOffset = contentLayout.heightOffset = commentLayout.topOffset
				+ commentLayout.heightOffset;

		// The size comes from the root layout after its heightOffset was set, so the row grows
		// with the length of the comment.
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		avatarLayout.layoutView(avatarView, commentContainerLayout);

		// The text views are given both the container and content layouts, so their positions are
		// worked out from both parent rectangles.
		userLayout.layoutView(userView, new ViewLayout[] { commentContainerLayout, contentLayout });
		commentLayout.layoutView(commentView, new ViewLayout[] { commentContainerLayout,
				contentLayout });
		commentContainerLayout.layoutView(commentBGView);
		timeLayout.layoutView(timeStateView, new ViewLayout[] { commentContainerLayout,
				contentLayout });
	}

	@Override
	public void onClick(View v) {
		// A tap on the name sends type 3 with the user's id and the user, which needs setComment
		// to have received a non-null comment.
		if (v == userView) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(
						CommentItemView.this, 3,
						this.comment.user.userId, this.comment.user));
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == commentView) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(
						CommentItemView.this, 11,
						this.comment.commentId, this.comment));
			}
		}
		// The long press is not consumed, but commentView has no click listener here, so nothing
		// more fires on release.
		return false;
	}
}
