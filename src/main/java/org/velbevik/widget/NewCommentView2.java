/*
 * Draws one comment row: a round avatar, the username, the relative post time, the comment text,
 * and an optional user-badge image over the avatar. setComment fills the child views and starts
 * asynchronous image loads. onMeasure scales fixed design-unit ViewLayouts to the given width,
 * measures the text children and sets the row height from the measured comment text. onLayout
 * places each child from those scaled layouts, so it depends on onMeasure having run first. Taps
 * on the avatar overlay or the comment text, and long presses on the text, become "onOpen" events
 * sent through the manager given to setEventListener.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Comment;
import org.velbevik.entity.Reply;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

class NewCommentView2 extends ViewGroup implements View.OnClickListener,View.OnLongClickListener{
	/**
	 * Stored by setComment and read by the click handlers when they build their events.
	 */
	private Comment comment;
	private Reply reply;
	private ImageView avatarView;
	// 给头像添加一个点击监听，用来跳转个人空间之类的
	private View clickView;
	private TextView userView;
	private TextView commentView;
	private TextView timeStateView;
	// 用户标识视图
	private ImageView commmentUserIdentificationView;
	
	/**
	 * Stays null until setEventListener is called; every handler skips dispatch while it is null.
	 */
	private EventListenerManager<OnOpenListener> listener;

	/**
	 * Root layout of 920 by 200 design units at the origin; the other layouts below are children
	 * of it and are rescaled from it in each onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(920, 200, 920, 200, 0, 0, ViewLayout.CW);

	/**
	 * Starts at the avatar's origin (37, 24) with the avatar's height; onMeasure replaces its
	 * widthOffset with the wider of the measured user and time texts.
	 */
	private ViewLayout clickLayout = standardLayout.createChildLT(145, 111, 37, 24, ViewLayout.LT | ViewLayout.SLT| ViewLayout.CW|ViewLayout.SVW);
	
	private ViewLayout avatarLayout = standardLayout.createChildLT(111, 111, 37, 24, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	/**
	 * Starts 5 and 18 units above and left of the origin and is 194 square, so the badge covers
	 * the 111-unit avatar at 37, 24.
	 */
	private ViewLayout userIdentificationLayout = standardLayout.createChildLT(194, 194, -5, -18, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The text column starts at x 182, to the right of the avatar's right edge at 37 + 111 = 148.
	 */
	private ViewLayout contentLayout = standardLayout.createChildLT(710, 94, 182, 35, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout userLayout = contentLayout.createChildLT(710, 32, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLayout = contentLayout.createChildLT(710, 32, 0, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Its design top of 95 is replaced in onMeasure by the measured username height.
	 */
	private ViewLayout commentLayout = contentLayout.createChildLT(710, 44 , 0, 95, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW|ViewLayout.SVW);

	/**
	 * Compared in resetTextSize with TextSizeManager's current setting; text sizes are applied
	 * whenever the two differ.
	 */
	private int textSizeSet = Integer.MIN_VALUE;

	public NewCommentView2(Context context) {
		super(context);

		// An empty view that only acts as the tap target for opening the commenter's user page.
		clickView = new View(context);
		clickView.setOnClickListener(this);
		addView(clickView);


		avatarView = new ImageView(context);
		avatarView.setImageResource(R.mipmap.face110);
		addView(avatarView);

		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1);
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

		timeStateView = new TextView(context);
		timeStateView.setIncludeFontPadding(false);
		timeStateView.setLineSpacing(0, 1);
		timeStateView.setTextColor(getResources().getColor(R.color.color_text_info));
		timeStateView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(timeStateView);
		commmentUserIdentificationView = new ImageView(context);
		commmentUserIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(commmentUserIdentificationView);
		
		commentView.setOnLongClickListener(this);
	}

	/**
	 * setComment leaves the avatar unchanged when the user has no image path, so this restores the
	 * placeholder over an image loaded earlier.
	 */
	public void setIconCommon(){
		avatarView.setImageResource(R.mipmap.face110);
	}
	
	public void setComment(final Comment comment, final Reply reply) {
		this.comment = comment;
		this.reply = reply;
		// A null comment changes no view, although both fields are still replaced.
		if (this.comment != null) {

			if (comment.user != null && comment.user.imgPath != null
					&& !comment.user.imgPath.equalsIgnoreCase("")) {
				// Requests a 111 by 111 image, matching the avatar's design size.
				String avatar = AvatarUrl.avatarUrlBuild(comment.user.imgPath, 111, 111,
						NetCheck.PIC_SIZE_WIFI, "jpg");

				// Caches the avatar on disk only and draws it with a rounded corner radius of 90.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(90)).build();
				ImageLoader.getInstance().displayImage(avatar, avatarView,
						options);
			}
			// A null user or username becomes an empty string, so the span below covers a range of
			// 0 to 0 instead of failing on a null length.
			String commentUserName;
			if (comment.user == null) {
				commentUserName = "";
			} else if (comment.user.username == null) {
				commentUserName = "";
			} else {
				commentUserName = comment.user.username;
			}
			SpannableString userStr = new SpannableString(String.format("%s",
					commentUserName));
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, commentUserName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userView.setText(userStr);
			
			timeStateView.setText(TimeUtils.timeFromNowWithStringTime(this.comment.postTime));        
			commentView.setText(this.comment.comment == null ? "" : this.comment.comment);   
			
			// Hidden before each load and shown only when onLoadingComplete receives a bitmap, so
			// a failed or missing badge leaves it invisible.
			commmentUserIdentificationView.setVisibility(View.INVISIBLE);
			if(comment.user != null && comment.user.utpath !=null){
				ImageLoader.getInstance().displayImage(comment.user.utpath, commmentUserIdentificationView,  new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
	
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
	
					}
	
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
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
		}
	}

	public void setEventListener(EventListenerManager<OnOpenListener> listener) {
		this.listener = listener;
	}
	
	private void resetTextSize() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			// The time text is sized in pixels; the other two use TextView's default unit, scaled
			// pixels.
			timeStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance()
					.getTextSizePX(6));
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
			commentView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Reset before scaling so the height grown in the previous pass does not carry into this
		// one.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);
		resetTextSize();
		avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);
		clickLayout.scaleToBounds(standardLayout).measureView(clickView);
		userIdentificationLayout.scaleToBounds(standardLayout).measureView(commmentUserIdentificationView);
		contentLayout.scaleToBounds(standardLayout).scaleChildLayouts(userLayout, commentLayout, timeLayout);
		// A mode of 0 is MeasureSpec.UNSPECIFIED, so the time and username texts are measured at
		// their natural size.
		timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
		clickLayout.widthOffset = userLayout.getWidth()>timeLayout.getWidth()?userLayout.getWidth():timeLayout.getWidth();
		// The width is exact and the height unspecified, so long comment text wraps and its height
		// grows with the number of lines.
		commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0).saveMeasureSize(commentView);
		commentLayout.topOffset = userLayout.heightOffset;
		// The row height is the comment's top plus its height; for example, a 32 px username and
		// an 88 px comment give a 120 px row.
		standardLayout.heightOffset = contentLayout.heightOffset = commentLayout.topOffset + commentLayout.heightOffset;
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the rectangles computed in onMeasure; the three text views are placed relative to
		// contentLayout.
		avatarLayout.layoutView(avatarView);
		clickLayout.layoutView(clickView);
		userIdentificationLayout.layoutView(commmentUserIdentificationView);
		userLayout.layoutView(userView, contentLayout);
		commentLayout.layoutView(commentView, contentLayout);
		timeLayout.layoutView(timeStateView, contentLayout);
	}

	@Override
	public void onClick(View v) {
		if (v == clickView) {
			// Sends type 3 with the commenter's user id and user object.
			if (listener != null && comment.user != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3, comment.user.userId, comment.user));
			}
		}else if(v ==commentView){
			if(listener !=null){
				// Sends type 0 with the reply's id and the reply.
				listener.dispatchEvent("onOpen", new OpenEvent(this, 0,reply.replyId,reply));
			}
		}
		
	}

	@Override
	public boolean onLongClick(View v) {
		if(v==commentView && listener!=null){
			// Sends type 11 with the comment id; returning true consumes the long press, so no
			// click is sent to the same view.
			listener.dispatchEvent("onOpen", new OpenEvent(this, 11,comment.commentId,comment));
			return true;
		}
		return false;
	}
}
