/*
 * Lays out one comment row: a background panel holding a round avatar with an identification badge
 * over it, the user name, a relative post time and the comment text, plus an invisible tap area
 * over the avatar and name. setComment binds a Comment and its list position and loads images
 * through ImageLoader. onMeasure scales a tree of ViewLayout boxes from a 1080-wide design to the
 * given width and grows the row height to fit the text. onLayout places the children from those
 * same boxes, so it depends on onMeasure having run first. Taps on the avatar area or name, and
 * long presses on the text, go out as open events to a single listener.
 */
package org.velbevik.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import org.velbevik.myview.MyBgView;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

public class CommentItemView extends ViewGroup implements View.OnClickListener,View.OnLongClickListener{
	private MyBgView commentBGView;
	private View clickView;
	private ImageView avatarView,commmentUserIdentificationView;
	private TextView userView,commentView;
	private TextView timeStateView;
	/**
	 * Puts the bundled default face back. setComment leaves the avatar untouched when a comment
	 * has no image path, so this is the way to clear an earlier image.
	 */
	public void setIconCommon(){
		avatarView.setImageResource(R.mipmap.face110);
	}
	private Comment comment;
	private int position;
	
	/**
	 * Root box in design units, 1080 by 200 at the origin; every other box is nested under it and
	 * rescaled from it in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080,200, 1080,200, 0, 0, ViewLayout.CW);
	
	/**
	 * Container box spanning x 203 to 203 + 838 = 1041 of the 1080 design width; the background
	 * panel takes its size, and the avatar, badge, tap area and text column are positioned inside
	 * it.
	 */
	private ViewLayout commentContainerLayout = standardLayout.createChildLT(838*1, 200, 203, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW|ViewLayout.SVW);
	/**
	 * 点击按钮
	 */
	private ViewLayout clickLayout = commentContainerLayout.createChildLT(143, 111, 37, 50, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW|ViewLayout.SVW);
	/**
	 * 头像 
	 */
	private ViewLayout avatarLayout = commentContainerLayout.createChildLT(111, 111, 37, 50, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW|ViewLayout.SVW);
	/**
	 * 头像对户认证
	 */
	private ViewLayout userIdentificationLayout = commentContainerLayout.createChildLT(195, 195, 37-42, 50-50+8, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	
	/**
	 * Text column starts at x 180 in the container, 32 units right of the avatar's right edge at
	 * 37 + 111 = 148.
	 */
	private ViewLayout contentLayout = commentContainerLayout.createChildLT(700, 135, 180, 65, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW|ViewLayout.SVW);
	
	/**
	 * The time line sits 50 units below the user line, and both are 32 high.
	 */
	private ViewLayout timeLayout = contentLayout.createChildLT(700, 32, 0, 50, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout userLayout = contentLayout.createChildLT(700, 32, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * The comment box is 52 units narrower than the column and anchored left, top and right. Its
	 * design top of 90 is replaced in onMeasure by the user line's height.
	 */
	private ViewLayout commentLayout = contentLayout.createChildLT(700-52, 44, 0, 90, ViewLayout.LTR|ViewLayout.SLTR|ViewLayout.CW|ViewLayout.SVW);
	
	/**
	 * Starts at Integer.MIN_VALUE so the first resetTextSize call applies sizes unless the manager
	 * reports that same value.
	 */
	private int textSizeSet = Integer.MIN_VALUE;

	public CommentItemView(Context context) {
		super(context);

		commentBGView = new MyBgView(context,false);
		addView(commentBGView);

		clickView = new View(context);
		// A plain View with no content. onMeasure sizes it over the avatar and the name or time
		// text, so a tap there opens the user.
		clickView.setOnClickListener(this);
		addView(clickView);

		avatarView = new ImageView(context);
		avatarView.setImageResource(R.mipmap.face110);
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
		// The comment text here has no click listener and only reacts to a long press.
		commentView.setOnLongClickListener(this);
		addView(commentView);

		timeStateView = new TextView(context);
		timeStateView.setIncludeFontPadding(false);
		timeStateView.setLineSpacing(0, 1.0f);

		timeStateView.setTextColor(getResources().getColor(R.color.color_text_info));
		timeStateView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(timeStateView);

		commmentUserIdentificationView = new ImageView(context);
		commmentUserIdentificationView.setScaleType(ScaleType.CENTER_CROP);
		addView(commmentUserIdentificationView);

	}
	
	/**
	 * Binds one comment; position is kept only to be sent back with the long-press event. A null
	 * comment is stored, and every child keeps showing its previous content.
	 */
	public void setComment(Comment comment,int position) {
	    try {
            this.position = position;
            this.comment = comment;
            if (this.comment != null) {
                // The avatar request is made only for a non-null, non-empty image path, sized 111
                // by 111 like the avatar box.
                if (comment.user != null && comment.user.imgPath != null && !comment.user.imgPath.equalsIgnoreCase("")) {
                    String avatarUrl = AvatarUrl.avatarUrlBuild(comment.user.imgPath, 111, 111, NetCheck.PIC_SIZE_WIFI, "jpg");
                    // Disk cache only, with no memory cache. The corner radius of 90 on a 111-unit
                    // image makes the avatar appear round.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(false).cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(90)).build();
                    ImageLoader.getInstance().displayImage(avatarUrl, avatarView, options);
                }
                SpannableString userStr = new SpannableString(String.format("%s", this.comment.user == null ? "" : this.comment.user.username));
                if (this.comment != null && this.comment.user != null && this.comment.user.username != null && userStr != null)
                    userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, this.comment.user.username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                timeStateView.setText(TimeUtils.timeFromNowWithStringTime(this.comment.postTime));
                userView.setText(userStr);
                commentView.setText(this.comment.comment);
                // The badge is hidden before each load and becomes visible only when a bitmap
                // arrives for this comment.
                commmentUserIdentificationView.setVisibility(View.INVISIBLE);
                if (comment.user != null && comment.user.utpath != null) {
                    ImageLoader.getInstance().displayImage(comment.user.utpath, commmentUserIdentificationView, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            // Only a non-null bitmap reveals the badge; a failed or cancelled load
                            // leaves it hidden.
                            if (arg2 != null) {
                                arg1.setVisibility(View.VISIBLE);
                                ((ImageView) arg1).setImageBitmap(arg2);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
	        e.printStackTrace();
        }

	}

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	public void setEventListener(OnOpenListener li)
	{
		// Clearing before adding keeps at most one listener, so repeated calls replace the
		// listener rather than stacking.
		listener.removeAllEventListener();
		listener.addEventListener(li);
	}

	private void resetTextSize()
	{
		if( textSizeSet != TextSizeManager.getInstance().getTextSizeSet())
		{
			// The time line is sized in raw pixels, while the name and the comment use TextView's
			// default scaled-pixel unit.
			timeStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
			commentView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// calc border bounds for preview
		standardLayout.heightOffset = 0;
		// heightOffset was reset to 0 just above because the end of this method overwrites it with
		// the content height; the reset keeps the previous pass's height out of this scale.
		standardLayout.scaleToBounds(width, height);

		// check fonts
		resetTextSize();

		// The container is scaled from the root, and the background panel is measured to the
		// container's size.
		commentContainerLayout.scaleToBounds(standardLayout).measureView(commentBGView);

		avatarLayout.scaleToBounds(commentContainerLayout).measureView(avatarView);
		clickLayout.scaleToBounds(commentContainerLayout).measureView(clickView);
		// The 195-square badge starts 42 units left of and above the avatar's (37, 50) origin, at
		// (-5, 8). Since 111 + 2 × 42 = 195, the badge is centered on the avatar.
		userIdentificationLayout.scaleToBounds(commentContainerLayout).measureView(commmentUserIdentificationView);
		// The user, comment and time boxes are rescaled from the content column before any of them
		// measures a view.
		contentLayout.scaleToBounds(commentContainerLayout).scaleChildLayouts(userLayout, commentLayout, timeLayout);
		// Mode 0 is MeasureSpec.UNSPECIFIED, so the time and name take their natural sizes, which
		// are then stored back into their boxes.
		timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);

		// The wider of the name and time lines becomes the tap area's widthOffset: for example, a
		// 300-wide name over a 220-wide time gives 300.
		int maxLayoutWidth = userLayout.getWidth() > timeLayout.getWidth() ?  userLayout.getWidth() : timeLayout.getWidth();
		clickLayout.widthOffset = maxLayoutWidth;
		// EXACTLY fixes the comment width so long text wraps, while the unspecified height lets
		// the box grow with the number of lines.
		commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0).saveMeasureSize(commentView);

		// The comment is placed directly below the user line. The row height, shared by the root,
		// column and container, is that top plus the comment height: a 40-high user line and a
		// 120-high comment give 160.
		commentLayout.topOffset = userLayout.heightOffset;
		standardLayout.heightOffset = contentLayout.heightOffset =
				commentContainerLayout.heightOffset = commentLayout.topOffset + commentLayout.heightOffset;

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

		// Each box is placed relative to the container, and the text lines also relative to the
		// content column, using the sizes from the last onMeasure.
		avatarLayout.layoutView(avatarView, commentContainerLayout);
		userIdentificationLayout.layoutView(commmentUserIdentificationView,commentContainerLayout);
		userLayout.layoutView(userView, commentContainerLayout, contentLayout);
		commentLayout.layoutView(commentView, commentContainerLayout, contentLayout);
		commentContainerLayout.layoutView(commentBGView);
		timeLayout.layoutView(timeStateView, commentContainerLayout, contentLayout);
		clickLayout.layoutView(clickView, commentContainerLayout);
	}


	@Override
	public void onClick(View v) {
		// The tap area and the name both open the user. A comment without a user sends nothing.
		if(v == clickView || v == userView)
		{
			if( listener != null && comment.user != null)
			{
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3, comment.user.userId, comment.user));
			}
		}
	}
	@Override
	public boolean onLongClick(View v) {
		if (v == commentView) {
			if (listener != null) {
				//判断是否可删除。
				boolean canDelete = false;
				// Only a logged-in user whose id matches the comment author's id can get a
				// deletable comment; all other cases stay false.
				if (UserCenter.getInstance().isLogin()
						&& comment.user != null
						&& UserCenter.getInstance().getUser() != null
						&& UserCenter.getInstance().getUser().userId == comment.user.userId
						) {
					//如果是自己评论的则判断是否可删除
					canDelete = TimeUtils.isFiveMinuteTime(comment.postTime);
				} else {
					canDelete = false;
				}
					// The flag is written onto the bound Comment itself, so the listener reads it
					// from the event payload.
					comment.deleteAble = canDelete ;


				// The row's list position travels with the comment so the receiver can tell which
				// row was pressed.
				listener.dispatchEvent("onOpen", new OpenEvent(this, 26, position, comment));
			}
		}


			// Returning false leaves the long press unconsumed for the framework.
			return false;
	}
}
