/*
 * Renders one comment row: avatar, author name, an optional verification icon, relative post time
 * and comment text over a background block. setComment binds a Comment and its list position to
 * the child views and loads images asynchronously through Universal Image Loader. Sizes come from
 * a tree of ViewLayouts designed on a 1080x250 reference. onMeasure scales that tree to the real
 * width, then grows the row height from the measured text. Taps on the avatar area open the
 * author, and long presses on the text report a comment action, both through one OpenEvent
 * listener.
 */
package org.velbevik.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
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
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Comment;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

public class FirstCommentItemView extends ViewGroup implements
		View.OnClickListener, View.OnLongClickListener {

	private int position;
	private Comment comment;

	/**
	 * Root of the layout tree: every other ViewLayout below is a child or grandchild of it and is
	 * scaled from it in onMeasure, so all their numbers are in the same 1080-wide reference units.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 250, 1080, 250, 0, 0,
					ViewLayout.CW);

	private ViewLayout commentContainerLayout = standardLayout
			.createChildLT(838, 230, 203, 20, ViewLayout.LT | ViewLayout.SLT
					| ViewLayout.CW | ViewLayout.SVW);
	
	/**
	 * Same position as avatarLayout but 32 units wider; clickView is a plain View with no content
	 * used as the tap target here, and onMeasure sets this layout's widthOffset to the wider of
	 * the name and time text.
	 */
	private ViewLayout clickLayout = commentContainerLayout.createChildLT(
			143, 111, 37,
			80, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);
	
	private ViewLayout avatarLayout = commentContainerLayout.createChildLT(
			111, 111, 37,
			80, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW
					| ViewLayout.SVW);
	
	private ViewLayout userIdentificationLayout = commentContainerLayout.createChildLT(195, 195, -5, 38, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW);
	
	private ViewLayout contentLayout = commentContainerLayout.createChildLT(648, 135, 180, 95, ViewLayout.LT
			| ViewLayout.SLT | ViewLayout.CW| ViewLayout.SVW);
	

	private ViewLayout timeLayout = contentLayout.createChildLT(700, 32, 0,
			50,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout userLayout = contentLayout.createChildLT(700, 32, 0,
			0,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout commentLayout = contentLayout.createChildLT(648, 44, 0,
			90,ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW| ViewLayout.SVW);

	// 子View
	private View commentBGView;
	private View clickView;
	private ImageView avatarView;
	private TextView userView;
	private TextView commentView;
	private TextView timeStateView;
	private ImageView commmentUserIdentificationView;

	/**
	 * Text-size setting last applied; starting at Integer.MIN_VALUE makes resetTextSize apply
	 * sizes on the first measure unless the manager reports that same value.
	 */
	private int textSizeSet = Integer.MIN_VALUE;


	/**
	 * Holds at most one OnOpenListener, because setEventListener clears it before adding.
	 */
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	public FirstCommentItemView(Context context) {
		super(context);

		commentBGView = new View(context);
		commentBGView.setBackgroundDrawable(getResources().getDrawable(
				R.mipmap.comment_block_top));
		addView(commentBGView);

		clickView = new View(context);
		clickView.setOnClickListener(this);
		addView(clickView);
		
		avatarView = new ImageView(context);
		avatarView.setImageResource(R.mipmap.face110);
		addView(avatarView);

		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1.0f);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		addView(userView);

		commentView = new TextView(context);
		commentView.setTextColor(getResources().getColor(R.color.color_text_title));
		commentView.setLineSpacing(0, 1.1f);
		commentView.setIncludeFontPadding(false);
		commentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		commentView.setOnLongClickListener(this);
		addView(commentView);

		timeStateView = new TextView(context);
		timeStateView.setIncludeFontPadding(false);
		timeStateView.setLineSpacing(0, 1.0f);
		timeStateView
				.setTextColor(getResources().getColor(R.color.color_text_info));
		timeStateView
				.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		addView(timeStateView);

		commmentUserIdentificationView = new ImageView(context);
		commmentUserIdentificationView
				.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(commmentUserIdentificationView);
	}
	
	/**
	 * Puts back the default avatar; setComment changes the avatar only when the user has a
	 * non-empty imgPath, so a reused row keeps the previous picture unless this is called first.
	 */
	public void setIconCommon(){
		avatarView.setImageResource(R.mipmap.face110);
	}

	public void setComment(Comment comment, int position) {
		// A Resources.NotFoundException from a resource lookup ends binding at that point and is
		// only logged, leaving later views with their previous content.
		try {
		this.comment = comment;
		this.position = position;
		// A null comment is still stored, and the views keep showing the previous comment.
		if (this.comment == null) {
			return;
		}
		if (comment.user != null && comment.user.imgPath != null && !comment.user.imgPath.equalsIgnoreCase("")) {
			String headIconUrl = AvatarUrl.avatarUrlBuild(comment.user.imgPath, 111, 111,
					NetCheck.PIC_SIZE_WIFI, "jpg");

			// Built on every call: disk caching only, EXIF orientation applied, and the image
			// drawn rounded with radius 90.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90)).build();

			ImageLoader.getInstance()
					.displayImage(headIconUrl, avatarView, options);
		}
		if (this.comment.user != null) {
			SpannableString uStr = new SpannableString(String.format("%s", this.comment.user.username == null ? "" : 
				this.comment.user.username));
			// Colours the whole name; with a null username the text is empty and the span covers 0
			// to 0.
			uStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, this.comment.user.username != null ? this.comment.user.username.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			userView.setText(uStr);
			userView.setVisibility(View.VISIBLE);
		} else {
			userView.setVisibility(View.GONE);
		}
		timeStateView.setText(TimeUtils
				.timeFromNowWithStringTime(this.comment.postTime == null ? "" : 
					this.comment.postTime));
		commentView.setText(this.comment.comment == null ? "" :this.comment.comment);
		// 认证图标加载成功后才显示
		commmentUserIdentificationView.setVisibility(View.INVISIBLE);
		// This if guards only the displayImage call; with no user or no utpath no load starts and
		// the icon stays INVISIBLE.
		if(comment.user != null && comment.user.utpath != null)
		ImageLoader.getInstance().displayImage(comment.user.utpath,
				commmentUserIdentificationView, new ImageLoadingListener() {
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
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
	}

	public void setEventListener(OnOpenListener listener) {
		// Replaces rather than adds, so only the latest listener receives events.
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}
	
	private void resetTextSize() {
		// Time text is sized in raw pixels via getTextSizePX, while name and comment use
		// setTextSize(float), which the platform reads as sp.
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			timeStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					TextSizeManager.getInstance().getTextSizePX(6));
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
			commentView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取宽高
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Cleared before scaling so the height written at the end of the previous measure does not
		// feed into this one.
		standardLayout.heightOffset = 0;
		// 设定标准画布
		standardLayout.scaleToBounds(widthSize, heightSize);

		resetTextSize();
		
		commentContainerLayout.scaleToBounds(standardLayout)
				.measureView(commentBGView);

		avatarLayout.scaleToBounds(commentContainerLayout).measureView(
				avatarView);
		
		clickLayout.scaleToBounds(commentContainerLayout).measureView(
						clickView);

		userIdentificationLayout.scaleToBounds(commentContainerLayout).measureView(
				commmentUserIdentificationView);

		// The user, comment and time layouts are scaled from contentLayout here and measured one
		// by one below, because their results feed each other.
		contentLayout.scaleToBounds(commentContainerLayout).scaleChildLayouts(
				userLayout, commentLayout, timeLayout);

		timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
		// Takes the wider of the name and time widths, e.g. 300 and 210 give 300.
		clickLayout.widthOffset = userLayout.getWidth() > timeLayout.getWidth() ? userLayout.getWidth()
				: timeLayout.getWidth();
		commentLayout.measureView(commentView,
				MeasureSpec.EXACTLY, 0).saveMeasureSize(commentView);
		// The comment's topOffset is copied from userLayout.heightOffset, and the sum of it and
		// commentLayout.heightOffset is then written to the content, container and root layouts
		// before standardLayout.getHeight() is read, e.g. 0 and 60 give each of them a
		// heightOffset of 60.
		commentLayout.topOffset = userLayout.heightOffset;
		// 设置View大小
		commentContainerLayout.heightOffset = contentLayout.heightOffset = standardLayout.heightOffset = commentLayout.topOffset
				+ commentLayout.heightOffset;

		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each child is placed by its own layout plus the offsets of the parent layouts passed in;
		// the background uses commentContainerLayout directly.
		avatarLayout.layoutView(avatarView, commentContainerLayout);
		userIdentificationLayout.layoutView(commmentUserIdentificationView,
				commentContainerLayout);
		userLayout.layoutView(userView, new ViewLayout[] { commentContainerLayout,
				contentLayout });
		commentLayout.layoutView(commentView, new ViewLayout[] {
				commentContainerLayout, contentLayout });
		commentContainerLayout.layoutView(commentBGView);
		timeLayout.layoutView(timeStateView, new ViewLayout[] {
				commentContainerLayout, contentLayout });
		clickLayout.layoutView(clickView, commentContainerLayout);
	}

	@Override
	public void onClick(View v) {
		// Does nothing unless comment and comment.user are set when the click area is tapped.
		if (v == clickView&& listener != null && comment != null && comment.user != null) {
			// 3: 打开用户个人中心
			listener.dispatchEvent("onOpen", new OpenEvent(this,
					3, comment.user.userId,
					comment.user));
		} 

	}

	@Override
	public boolean onLongClick(View v) {
		if (v == commentView) {
			if (listener != null) {
				// deleteAble is recomputed on every long press: true only when a logged-in user
				// wrote this comment and TimeUtils.isFiveMinuteTime accepts its postTime.
				if (UserCenter.getInstance().isLogin()
						&& comment.user != null
						&& UserCenter.getInstance().getUser() != null
						&& UserCenter.getInstance().getUser().userId == comment.user.userId
						&& TimeUtils.isFiveMinuteTime(comment.postTime)) {
					comment.deleteAble = true;
				} else {
					comment.deleteAble = false;
				}
				// 26: 评论操作
				listener.dispatchEvent("onOpen", new OpenEvent(this,
						26, position, comment));
			}
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
