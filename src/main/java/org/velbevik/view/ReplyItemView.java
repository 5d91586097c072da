/*
 * Renders one reply row: avatar, username, relative post time, reply body, and a stack of comment
 * previews with a background block and a more-button. Every child is sized and placed by hand
 * through a tree of ViewLayout boxes rather than standard layout params. setReply fills the
 * children from a Reply and calls resetCommentViews, which grows a reusable pool of CommentView
 * children and sets their visibility. onMeasure then binds each visible CommentView to its preview
 * and sums their heights, so the row's height follows its content, and onLayout stacks them in the
 * same order. Clicks are turned into OpenEvents dispatched through one listener manager that the
 * comment views share.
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
import org.velbevik.entity.Reply;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.ReplyTextImageView;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.TimeUtils;

public class ReplyItemView extends ViewGroup implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Root box from which every other box is created; onMeasure rescales it to the real measure
	 * size first, and each child box is rescaled against its parent after it.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 387, 1080, 387, 0, 0,
					ViewLayout.CW);
	private ViewLayout avatarLayout = standardLayout.createChildLT(130, 130,
			20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout contentLayout = standardLayout.createChildLT(870, 337,
			171, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userLayout = contentLayout.createChildLT(800, 40, 0, 20,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLayout = contentLayout.createChildLT(800, 40, 0, 75,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentIconLayout = contentLayout.createChildLT(56, 56, 810, 22,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentPostLayout = contentLayout.createChildLT(50, 50, 0,
			0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Only the reply box and the comment boxes carry SVW; their vertical position is moved at
	 * measure time through topOffset rather than fixed here.
	 */
	private ViewLayout replyLayout = contentLayout.createChildLT(870, 44, 0,
			130, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW	| ViewLayout.SVW);
	private ViewLayout commentContainerLayout = contentLayout.createChildLT(870, 137, 0,
			200, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW	| ViewLayout.SVW);
	private ViewLayout commentLayout = commentContainerLayout.createChildLT(870, 0, 0, 50,
			ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);
	private ViewLayout commentMoreLayout = commentContainerLayout.createChildBaseH(46, 82, 50, 0.5f, -0.5f,
			ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW
					| ViewLayout.SVW);

	/**
	 * Combined with the preview count in resetCommentViews; when false, every comment view, the
	 * background block and the more-button are GONE even if previews exist.
	 */
	private boolean commentVisible = true;
	private Reply reply;
	private ImageView avatarView;
	private TextView userView;
	private ReplyTextImageView replyView;
	private StateView timeStateView;
	private View commentBGView;
	private ArrayList<CommentView> commentViews;
	private ImageView moreCommentButton;
	private ImageView commentIconView;

	/**
	 * Starts at Integer.MIN_VALUE so the first resetTextSize comparison differs from any real
	 * setting and the username size gets applied.
	 */
	private int textSizeSet = Integer.MIN_VALUE;
	/**
	 * Created once in the constructor and never replaced; setEventListener only swaps its
	 * contents, so CommentViews handed this manager follow whatever listener is current.
	 */
	private EventListenerManager<OnOpenListener> listener;

	/**
	 * Children are created once, in a fixed order; CommentViews are added lazily by
	 * resetCommentViews. The row itself and the reply body take both click and long click, so
	 * either path dispatches the same events.
	 */
	public ReplyItemView(Context context) {
		super(context);
		this.setOnLongClickListener(this);
		this.setOnClickListener(this);
		listener = new EventListenerManager<OnOpenListener>();
		avatarView = new ImageView(context);
		avatarView.setImageResource(R.drawable.face130);
		addView(avatarView);

		commentIconView = new ImageView(context);
		commentIconView.setImageResource(R.drawable.btn_comment02);
		commentIconView.setOnClickListener(this);
		addView(commentIconView);

		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setIncludeFontPadding(false);
		userView.setOnClickListener(this);
		userView.setLineSpacing(0, 1.0f);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		addView(userView);

		replyView = new ReplyTextImageView(context);
		replyView.setOnLongClickListener(this);
		replyView.setOnClickListener(this);
		addView(replyView);

		commentBGView = new View(context);
		commentBGView.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_block));
		addView(commentBGView);

		moreCommentButton = new ImageView(context);
		moreCommentButton.setImageResource(R.drawable.ic_btn_more_dark);
		addView(moreCommentButton);

		commentViews = new ArrayList<CommentView>();
		timeStateView = new StateView(context);
		timeStateView.setViewTypes(5);
		addView(timeStateView);
	}

	/**
	 * Visibility is recomputed at once, but heights only change on the next measure pass.
	 */
	public void setCommentVisible(boolean visible) {
		commentVisible = visible;
		resetCommentViews();
	}
	
	public void setCommentIconVisible(boolean visible) {
		if (visible) {
			commentIconView.setVisibility(View.VISIBLE);
		} else {
			commentIconView.setVisibility(View.GONE);
		}
	}

	public void setIconCommon() {
		avatarView.setImageResource(R.drawable.face130);
	}

	/**
	 * A null reply clears the stored reference and hides the previously shown comment views.
	 */
	public void setReply(Reply reply) {
		this.reply = reply;

		if (this.reply == null) {
			resetCommentViews();
			return;
		}

		// The avatar is loaded only for a non-empty imgPath; otherwise avatarView keeps whatever
		// image it showed before, and setIconCommon restores the default. The URL asks for
		// 130x130, matching avatarLayout, with disk caching only and a rounded displayer.
		if (reply.user != null && reply.user.imgPath != null && !reply.user.imgPath.equalsIgnoreCase("")) {
			String userImgUrl = AvatarUrl.avatarUrlBuild(reply.user.imgPath, 130, 130, 70, "jpg");
			DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90)).build();;
			ImageLoader.getInstance().displayImage(userImgUrl, avatarView, imageOptions);
		}

		if (reply.user != null && reply.user.username != null) {
			SpannableString userStr = new SpannableString(String.format(
					"%s", this.reply.user.username, TimeUtils.timeFromNowWithStringTime(this.reply.postTime)));
			int offset = 0;
			// The colour span runs from index 0 to the username's length, so it covers the whole
			// formatted text.
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.color_username)), offset,
					this.reply.user.username.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			userView.setText(userStr);
		} else {
			userView.setText("");
		}
		timeStateView.setText(5, TimeUtils.timeFromNowWithStringTime(this.reply.postTime));
		
		// replyType and replyAttach are dereferenced without null checks, so a Reply must carry
		// both. Parsing runs only for replyType exactly "html" (case-sensitive) with a non-empty
		// attachment. Any parse exception yields an empty ContentAttach, so the files lookup
		// further down still has an object.
		if (reply.replyType.equals("html") && !reply.replyAttach.equalsIgnoreCase("")) {
			Type type = new TypeToken<ContentAttach>() {}.getType();
			try {
				GsonBuilder gb = new GsonBuilder();
		    	Gson gson = gb.create();
				contentAttach = gson.fromJson(reply.replyAttach,type);
			} catch (Exception e) {
				contentAttach = new ContentAttach("", new ArrayList<>());
			}
		}
		
		// The rendering mode is chosen case-insensitively; a type other than txt or html leaves
		// replyView showing its previous texts.
		if (reply.replyType.equalsIgnoreCase("txt")) {
			replyView
					.setTexts(HtmlUtil.HtmlDivide(
							this.reply.reply == null ? "" : this.reply.reply, "txt"));
		}else if(reply.replyType.equalsIgnoreCase("html")) {
			replyView.setTexts(HtmlUtil.HtmlDivide(
							this.reply.reply == null ? "" : this.reply.reply, "html"));
			
			if (reply.replyType.equals("html") && !reply.replyAttach.equalsIgnoreCase("")) {
				// contentAttach.files is serialized back to JSON and parsed as a list of
				// ImageOptions, which converts the elements by matching JSON field names. An
				// "HTML" reply gets html text but no image list, because this check is
				// case-sensitive.
				replyView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
			}
		}

		// Visibility must be settled before requestLayout, because onMeasure measures only VISIBLE
		// comment views.
		resetCommentViews();
		replyView.requestLayout();
	}

	/**
	 * Holds the last parsed attachment; it is kept across setReply calls and overwritten only by
	 * another html reply with an attachment.
	 */
	ContentAttach contentAttach;
	/**
	 * The pool only grows, and views beyond the current preview count are hidden, not removed.
	 * Example: with a pool of 1 and 3 previews, two views are created and all three are shown;
	 * with a pool of 3 and 2 previews, index 2 becomes GONE.
	 */
	private void resetCommentViews() {
		final int commentLimit = reply != null && reply.commentPreview != null ? reply.commentPreview
				.size() : 0;

		// Every pooled view is reset to the default icon before reuse, so a recycled comment never
		// shows another reply's avatar.
		for (int i = 0; i < commentViews.size(); i++) {
			commentViews.get(i).setIconCommon();
		}

		for (int i = 0; i < commentLimit; i++) {
			if (i >= commentViews.size()) {
				CommentView commentView = new CommentView(getContext());
				// New comment views share this row's listener manager, so their events reach the
				// same OnOpenListener.
				commentView.setEventListener(listener);
				addView(commentView);
				commentViews.add(commentView);
			}
		}

		for (int i = 0, size = commentViews.size(); i < size; i++) {
			CommentView commentView = commentViews.get(i);
			commentView.setVisibility((i < commentLimit && commentVisible) ? VISIBLE
					: GONE);
		}

		commentBGView.setVisibility((commentLimit == 0) || !commentVisible ? GONE
				: VISIBLE);
		moreCommentButton.setVisibility(commentLimit == 0 || !commentVisible ? GONE
				: VISIBLE);
	}

	private void resetTextSize() {
		// The username is resized only when the stored setting differs from the manager's current
		// one.
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The previous pass left the content height in heightOffset; it is cleared before scaling
		// so the height is not added twice.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(widthSize, heightSize);
		resetTextSize();
		
		avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);

		contentLayout.scaleToBounds(standardLayout).
		scaleChildLayouts(userLayout, commentPostLayout, replyLayout,
				commentContainerLayout, commentIconLayout, timeLayout);

		userLayout.measureView(userView, MeasureSpec.EXACTLY, 0).saveMeasureSize(userView);
		timeLayout.measureView(timeStateView, MeasureSpec.EXACTLY, 0).saveMeasureSize(timeStateView);

		// The reply is measured before its top is shifted by the username box's height offset, and
		// the comment container is placed from the reply's final offsets. Reordering these lines
		// would stack the boxes on stale values.
		replyLayout.measureView(replyView, MeasureSpec.EXACTLY, 0).saveMeasureSize(replyView);
		replyLayout.topOffset = userLayout.heightOffset;

		commentContainerLayout.topOffset = replyLayout.heightOffset + replyLayout.topOffset;
		commentContainerLayout.heightOffset = 0;

		int commentHeight = 0;
		commentLayout.topOffset = 0;
		commentLayout.heightOffset = 0;
		commentLayout.scaleToBounds(commentContainerLayout);
		// Binding happens here rather than in setReply. reply.commentPreview.get(i) stays in range
		// because only views with i below the preview count are VISIBLE.
		for (int i = 0, size = commentViews.size(); i < size; i++) {
			CommentView commentView = commentViews.get(i);
			if (commentView.getVisibility() == View.VISIBLE) {
				commentView.setComment(reply.commentPreview.get(i),reply);
				commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0);
				commentHeight += commentView.getMeasuredHeight();
			}
		}
		// The container grows by the summed comment heights, so the background block and the
		// more-button measured next cover exactly the shown comments.
		commentContainerLayout.heightOffset = commentHeight;
		commentContainerLayout.measureView(commentBGView);
		commentMoreLayout.scaleToBounds(commentContainerLayout).measureView(moreCommentButton);

		commentIconLayout.measureView(commentIconView);
		
		// With comments shown, the content ends at the bottom of the comment container; otherwise
		// it ends at the reply's bottom. The root then adopts that offset, so the row's height
		// tracks its content.
		if (commentHeight > 0) {
			contentLayout.heightOffset = commentContainerLayout.topOffset + commentContainerLayout.heightOffset;
		}else {
			contentLayout.setRealHeight(replyLayout.getBottom());
		}
		standardLayout.heightOffset = contentLayout.heightOffset;
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Everything except the avatar is positioned relative to contentLayout, so it moves with
		// the content box's offsets from onMeasure.
		avatarLayout.layoutView(avatarView);
		commentIconLayout.layoutView(commentIconView, contentLayout);
		userLayout.layoutView(userView, contentLayout);
		timeLayout.layoutView(timeStateView, contentLayout);
		replyLayout.layoutView(replyView, contentLayout);
		commentContainerLayout.layoutView(commentBGView, contentLayout);

		commentLayout.topOffset = 0;
		for (int i = 0, size = commentViews.size(); i < size; i++) {
			CommentView commentView = commentViews.get(i);
			if (commentView.getVisibility() == View.VISIBLE) {
				// Each comment is placed below the previous one by advancing topOffset by its
				// height; topOffset is reset to zero before each layout pass.
				commentLayout.setRealHeight(commentView.getMeasuredHeight());
				commentLayout.layoutView(commentView, new ViewLayout[] {
						commentContainerLayout, contentLayout });
				commentLayout.topOffset += commentLayout.getHeight();
			}
		}

		// The more-button is positioned through both the comment container and the content box, so
		// it follows the container's measured height.
		commentMoreLayout.layoutView(moreCommentButton, new ViewLayout[] { commentContainerLayout, contentLayout });
	}

	/**
	 * reply must already be set, since its fields are read for every event. Each source dispatches
	 * its own event code: username, comment icon, and reply body or row.
	 */
	@Override
	public void onClick(View v) {
		if (v == userView) {
			if (listener != null && reply.user != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this,
						3, reply.user.userId,
						reply.user));
			}
		}else if(v == commentIconView){
			if(null != listener){
				listener.dispatchEvent("onOpen",
						new OpenEvent(this, 4, reply.replyId, reply));
			}
		}else if (v == replyView || v == this) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this,
						0, reply.replyId, reply));
			}
		}
	}

	/**
	 * Replaces all registered listeners with this one, including for comment views that already
	 * hold the shared manager.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	/**
	 * Returning true consumes the long click, so Android does not also deliver a click for the
	 * same press.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (v == replyView || v == this) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this,
						11, reply.replyId, reply));
			}
		}
		return true;
	}
}
