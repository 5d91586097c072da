/*
 * Shows one row of a comment list: an avatar, the username, the relative post time, the comment
 * text and an optional user badge. setComment binds a Comment and its Reply, and Universal Image
 * Loader loads the avatar and badge asynchronously. onMeasure scales ViewLayouts from a 920×200
 * reference and measures the text children. The row then grows by the comment's measured height
 * offset below the name line. Taps on the avatar area, taps on the comment text and long presses
 * on the comment text become "onOpen" events of types 3, 0 and 26. These are sent through the
 * EventListenerManager passed to setEventListener.
 */
package org.velbevik.widget;

import android.content.Context;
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
import org.velbevik.entity.Reply;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

/**
 * 评论列表View
 */
class NewCommentView extends ViewGroup implements View.OnClickListener,View.OnLongClickListener {
   
    /**
     * Reference size is 920×200, and every child layout's origin and size below is in these units.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(920, 200, 920, 200, 0, 0, ViewLayout.CW);
    /**
     * Starts at the avatar's origin but is wider, and onMeasure also sets its widthOffset to the
     * wider of the name and time layouts, so the tap area can reach across that text.
     */
    private ViewLayout clickLayout = standardLayout.createChildLT(145, 111, 37, 24, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout avatarLayout = standardLayout.createChildLT(111, 111, 37, 24, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The badge is a 194-unit square at (−5, −18), larger than the 111-unit avatar and overlapping
	 * it.
	 */
	private ViewLayout userIdentificationLayout = standardLayout.createChildLT(194, 194, -5, -18, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
   private ViewLayout contentLayout = standardLayout.createChildLT(710, 94, 182, 35, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
   /**
    * The user, time and comment layouts are children of contentLayout, at y 0, 50 and 95 inside
    * it. onMeasure overwrites the comment layout's top with userLayout.heightOffset.
    */
   private ViewLayout userLayout = contentLayout.createChildLT (710, 32, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
   private ViewLayout timeLayout = contentLayout.createChildLT(710, 32, 0, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
   private ViewLayout commentLayout = contentLayout.createChildLT(710, 44, 0, 95, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW | ViewLayout.SVW);
   
   private ImageView avatarView;
   private TextView userView;
   private TextView commentView;
   private TextView timeStateView;
   
   /**
    * Kept INVISIBLE until a badge bitmap has loaded.
    */
   private ImageView commmentUserIdentificationView;
   private Comment comment;
   private Reply reply;
   /**
    * Sent as the event id of the long-press event.
    */
   private int position;
   private EventListenerManager<OnOpenListener> listener;
   private int textSizeSet = Integer.MIN_VALUE;
   private View clickView;   
   
   
   public NewCommentView(Context context) {
       super(context);
       // clickView is added first, so it lies beneath the avatar. Because the avatar isn't
       // clickable, taps there reach clickView.
       clickView = new View(context);
       clickView.setOnClickListener(this);
       addView(clickView);
       
       avatarView = new ImageView(context);
       avatarView.setImageResource(R.mipmap.face110);
       addView(avatarView);
       
       userView = new TextView(context);
       userView.setTextColor(getResources().getColor(R.color.color_username));
       userView.setIncludeFontPadding(false);
       userView.setLineSpacing(0.f, 1.f);
       userView.setGravity(Gravity.CENTER_VERTICAL);
       addView(userView);
       
       commentView = new TextView(context);
       commentView.setTextColor(getResources().getColor(R.color.color_text_title));
       commentView.setLineSpacing(0.f, 1.1f);
       commentView.setIncludeFontPadding(false);
       commentView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
       commentView.setOnClickListener(this);
       commentView.setOnLongClickListener(this);
       addView(commentView);
       
       timeStateView = new TextView(context);
       timeStateView.setIncludeFontPadding(false);
       timeStateView.setLineSpacing(0.f, 1.f);
       timeStateView.setTextColor(getResources().getColor(R.color.color_text_info));
       timeStateView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);       
       addView(timeStateView);

		commmentUserIdentificationView = new ImageView(context);
		commmentUserIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(commmentUserIdentificationView);
       commentView.setOnLongClickListener(this);
   }
   
   /**
    * setComment replaces the avatar only when the user has a non-empty image path. A reused row
    * keeps the previous image unless this is called first.
    */
   public void setIconCommon(){
       avatarView.setImageResource(R.mipmap.face110);
   }
   
   /**
    * A null comment stores the arguments and changes nothing on screen. A non-null comment needs a
    * non-null reply, because replyId is read from it at once.
    */
   public void setComment(Comment comment, Reply reply, int position) {
      this.comment = comment;
      this.reply = reply;
      this.position = position;

      if (this.comment != null) {
    	  // Copies the reply id onto the comment, so the comment passed with the long-press event
    	  // carries it.
    	  this.comment.replyId = reply.replyId;
		  if (comment.user != null && comment.user.imgPath != null && !comment.user.imgPath.equalsIgnoreCase("")) {
			// Requests a 111×111 jpg of the avatar. It is cached on disk but not in memory and
			// drawn with 90-px rounded corners.
			String avatarUrl = AvatarUrl.avatarUrlBuild(comment.user.imgPath, 111, 111, NetCheck.PIC_SIZE_WIFI, "jpg");
			DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90))
					.build();
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayImageOptions);
		  }
	      // Falls back to an empty name when the user or the username is null. The color span then
	      // covers zero characters.
	      String commentUserName = "";
	      if (comment.user == null) {
	    	  commentUserName = "";
	      } else if (comment.user.username == null) {
	    	  commentUserName = "";
	      } else {
	    	  commentUserName = comment.user.username;
	      }
	      SpannableString userStr = new SpannableString(String.format("%s", commentUserName));
	      userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, commentUserName.length(),
	          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      userView.setText(userStr);
	      
	      // Converts the stored postTime into text relative to now.
	      timeStateView.setText(TimeUtils.timeFromNowWithStringTime(this.comment.postTime));
	      commentView.setText(this.comment.comment == null ? "" : this.comment.comment);
	      // The badge is hidden on every bind and shown only from onLoadingComplete with a
	      // non-null bitmap. After a failed or cancelled load it stays hidden.
	      commmentUserIdentificationView.setVisibility(View.INVISIBLE);
		if(comment.user != null && comment.user.utpath != null){
			ImageLoader.getInstance().displayImage(comment.user.utpath
					, commmentUserIdentificationView
					, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String uri, View view) {

						}

						@Override
						public void onLoadingFailed(String uri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String uri, View imageView, Bitmap loadedImage) {
							if (loadedImage != null) {
								imageView.setVisibility(View.VISIBLE);
								((ImageView) imageView).setImageBitmap(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String uri, View view) {

						}
					});
				}
      }
   }
   
   public void setEventListener(EventListenerManager<OnOpenListener> listener) {
      this.listener = listener;
   }
   
   /**
    * Applies text size 6 to the time in pixels, and sizes 5 and 4 to the name and the comment
    * through TextSizeManager.getTextSize.
    */
   private void resetTextSize() {
      if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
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
      
      standardLayout.heightOffset = 0;
      // Clears the height growth left by the previous measurement before scaling to the new
      // bounds.
      standardLayout.scaleToBounds(width, height);
      resetTextSize();
      
      avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);
      clickLayout.scaleToBounds(standardLayout).measureView(clickView);
	   userIdentificationLayout.scaleToBounds(standardLayout).measureView(commmentUserIdentificationView);
      // The three text layouts are scaled against the already scaled content area before any of
      // them measures its view.
      contentLayout.scaleToBounds(standardLayout).scaleChildLayouts(userLayout, commentLayout, timeLayout);
      timeLayout.measureView(timeStateView,0,0).saveMeasureSize(timeStateView);
      userLayout.measureView(userView,0,0).saveMeasureSize(userView);

      // Takes the wider of the two text layouts. Example: a name width of 300 and a time width of
      // 180 give a widthOffset of 300.
      clickLayout.widthOffset=userLayout.getWidth()>timeLayout.getWidth()?userLayout.getWidth():timeLayout.getWidth();

      // The comment is measured at an exact width, so long text wraps and its height goes into
      // commentLayout.heightOffset.
      commentLayout.measureView(commentView,MeasureSpec.EXACTLY,0).saveMeasureSize(commentView);
      // Example: userLayout.heightOffset 20 and comment growth 60 give a row heightOffset of 80,
      // applied to both contentLayout and standardLayout.
      commentLayout.topOffset = userLayout.heightOffset;
      standardLayout.heightOffset = contentLayout.heightOffset = commentLayout.topOffset
              + commentLayout.heightOffset;
      setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());

   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      avatarLayout.layoutView(avatarView);
      clickLayout.layoutView(clickView);
	   userIdentificationLayout.layoutView(commmentUserIdentificationView);

      // The text views are placed relative to contentLayout, and the other views relative to the
      // row.
      userLayout.layoutView(userView, contentLayout);
      commentLayout.layoutView(commentView, contentLayout);
      timeLayout.layoutView(timeStateView, contentLayout);
   }

   @Override
   public void onClick(View v) {
      // A tap on the avatar area sends type 3 with the user id and user, and only when the comment
      // has a user. A tap on the comment text sends type 0 with the reply id and reply.
      if (v == clickView) {
         if (listener != null && comment.user != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this, 3,
                comment.user.userId, comment.user));
         }
      } else if (v == commentView) {
         if (listener != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this, 0,
                reply.replyId, reply));
         }
      }
   }

   @Override
   public boolean onLongClick(View v) {
      if (v == commentView && listener != null) {
         // deleteAble is set true only when someone is logged in, their user id equals the comment
         // author's and TimeUtils.isFiveMinuteTime accepts postTime. Otherwise it is reset to
         // false, so a stale value never carries into the event.
         if (UserCenter.getInstance().isLogin()
                 && comment.user != null
                 && UserCenter.getInstance().getUser() != null
                 && UserCenter.getInstance().getUser().userId == comment.user.userId
                 && TimeUtils.isFiveMinuteTime(comment.postTime)) {
            comment.deleteAble = true;
         }else{
             comment.deleteAble = false;
         }
         listener.dispatchEvent("onOpen", new OpenEvent(this, 26, position, comment));
         // Returning true consumes the press, so no click event follows it. With no listener it
         // returns false and a normal click can still fire.
         return true;
      }
      return false;
   }

}
