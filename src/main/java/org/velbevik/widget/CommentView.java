/*
 * Draws a compact comment block without a background panel: an avatar with an identification
 * badge, the user name, a relative time shown through a StateView, and the comment text, scaled
 * from a 920-wide design. setComment takes the Comment together with a Reply, and the Reply is
 * used only when the text is tapped. Measuring and layout follow the same box scheme as the
 * comment row: boxes are rescaled in onMeasure and the height is rebuilt from the text. Events go
 * to an EventListenerManager supplied by the caller. A tap on the avatar area opens the user, a
 * tap on the text opens the reply, and a long press on the text sends the comment.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import org.velbevik.entity.Comment;
import org.velbevik.entity.Reply;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

class CommentView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener
{
	private View clickView;
	private ImageView avatarView,commmentUserIdentificationView;
	private TextView userView,commentView;
	private StateView timeStateView;

	/**
	 * Restores the bundled default face, because setComment keeps the old avatar when the comment
	 * has no image path.
	 */
	public void setIconCommon(){
		avatarView.setImageResource(R.mipmap.face110);
	}
	/**
	 * Root box, 920 by 200 design units at the origin, rescaled to the real width in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(920, 200, 920, 200, 0, 0, ViewLayout.CW);
	/**
	 * The tap area shares the avatar's (35, 24) origin but is 34 units wider, and onMeasure widens
	 * it further to cover the name or time text.
	 */
	private ViewLayout clickLayout = standardLayout.createChildLT(145, 111, 35, 24, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW|ViewLayout.SVW);
	private ViewLayout avatarLayout = standardLayout.createChildLT(111, 111, 35, 24, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * The badge box starts 42 units left of and above the avatar, at (-7, -18); at 194 it is one
	 * unit short of 111 + 84, so it is centered on the avatar to within a unit.
	 */
	private ViewLayout userIdentificationLayout = standardLayout.createChildLT(194, 194, 35-42, 24-42, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * The text column starts at x 180, 34 units right of the avatar's right edge at 35 + 111 =
	 * 146.
	 */
	private ViewLayout contentLayout = standardLayout.createChildLT(710, 94, 180, 44, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	
	private ViewLayout userLayout = contentLayout.createChildLT(710, 32, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout timeLayout = contentLayout.createChildLT(710, 32, 0, 50, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	/**
	 * The design top of 90 is replaced in onMeasure by the user line's height.
	 */
	private ViewLayout commentLayout = contentLayout.createChildLT(710, 44, 0, 90, ViewLayout.LTR|ViewLayout.SLTR|ViewLayout.CW|ViewLayout.SVW);

	/**
	 * Starts at Integer.MIN_VALUE so the first resetTextSize call applies sizes unless the manager
	 * reports that same value.
	 */
	private int textSizeSet = Integer.MIN_VALUE;
	
	public CommentView(Context context)
	{
		super(context);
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
		commentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The comment text takes both a click, which opens the reply, and a long press, which
		// sends the comment.
		commentView.setOnClickListener(this);
		commentView.setOnLongClickListener(this);
		addView(commentView);

		timeStateView = new StateView(context);
		// The same view type 5 is passed again in setText when a comment is bound.
		timeStateView.setViewTypes(5);
		addView(timeStateView);

		commmentUserIdentificationView = new ImageView(context);
		commmentUserIdentificationView.setScaleType(ScaleType.CENTER_CROP);
		addView(commmentUserIdentificationView);
		commentView.setOnLongClickListener(this);
	}
	
	private Comment comment;
	private Reply reply;
	/**
	 * The reply is stored only for the text-click event. A null comment leaves every child showing
	 * its previous content.
	 */
	public void setComment(Comment comment,Reply reply)
	{
		this.comment = comment;
		this.reply = reply;
		if (this.comment != null)
		{
			
			// The avatar is loaded only when the comment has a user with an image path.
			if( comment.user != null && comment.user.imgPath != null && !comment.user.imgPath.equalsIgnoreCase("")){
				String avatarUrl = AvatarUrl.avatarUrlBuild(comment.user.imgPath, 111, 111, NetCheck.PIC_SIZE_WIFI, "jpg");
				DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .cacheInMemory(false)
		        .cacheOnDisk(true)
		        .considerExifParams(true)
			 	.displayer(new RoundedBitmapDisplayer(90)).build();
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView,options);
			}
			
			// A missing user or name collapses to an empty string, so the span below then covers 0
			// to 0 and nothing is colored.
			String commentUserName = "";
			if(comment.user == null){
				commentUserName = "";
			}else if(comment.user.username == null){
				commentUserName = "";
			}else{
				commentUserName = comment.user.username;
			}
			SpannableString userStr = new SpannableString(String.format("%s", commentUserName));
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), 0, commentUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			userView.setText(userStr);
			timeStateView.setText(5, TimeUtils.timeFromNowWithStringTime(this.comment.postTime));
			// A null comment text is shown as empty instead of being passed to setText.
			commentView.setText(this.comment.comment == null?"":this.comment.comment);
			
			// The badge stays hidden until a non-null bitmap arrives; a failed or cancelled load
			// keeps it hidden.
			commmentUserIdentificationView.setVisibility(View.INVISIBLE);
			if(comment.user != null && comment.user.utpath != null){
				ImageLoader.getInstance().displayImage(comment.user.utpath, commmentUserIdentificationView,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						if(arg2 != null)
						{
							arg1.setVisibility(View.VISIBLE);
							((ImageView)arg1).setImageBitmap(arg2);
						}
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {}
				});
			}
		}
	}

	private EventListenerManager<OnOpenListener> listener;
	/**
	 * The manager is owned by the caller and may be shared, so events reach every listener
	 * registered there. Passing null stops all events from this view.
	 */
	public void setEventListener(EventListenerManager<OnOpenListener> listener)
	{
		this.listener = listener;
	}
	
	private void resetTextSize()
	{
		// Only the name and comment are resized here; the time StateView keeps its own text size.
		if( textSizeSet!=TextSizeManager.getInstance().getTextSizeSet())
		{				
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
			commentView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// calc border bounds for preview
		standardLayout.heightOffset = 0;
		// heightOffset was zeroed just above because this method ends by writing the content
		// height into it.
		standardLayout.scaleToBounds(width, height);
		
		// check fonts
		resetTextSize();
		
		avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);
		clickLayout.scaleToBounds(standardLayout).measureView(clickView);
		// The badge, avatar and tap area are scaled directly from the root, since this view has no
		// container box.
		userIdentificationLayout.scaleToBounds(standardLayout).measureView(commmentUserIdentificationView);
		contentLayout.scaleToBounds(standardLayout).scaleChildLayouts(userLayout, commentLayout, timeLayout);

		// Mode 0 is MeasureSpec.UNSPECIFIED, so the time and name take their natural sizes, which
		// are stored back into their boxes.
		timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
		int maxLayoutWidth = userLayout.getWidth() > timeLayout.getWidth() ?  userLayout.getWidth() : timeLayout.getWidth();
		// The tap area's widthOffset becomes the wider of the name and time lines, for example 300
		// for a 300-wide name over a 220-wide time.
		clickLayout.widthOffset = maxLayoutWidth;
		// The fixed width makes long text wrap, and the unspecified height lets it grow with its
		// lines.
		commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0).saveMeasureSize(commentView);

		// The comment sits just below the user line, and the block height becomes that top plus
		// the comment height: a 40-high line and a 90-high comment give 130.
		commentLayout.topOffset = userLayout.heightOffset;
		standardLayout.heightOffset = contentLayout.heightOffset = commentLayout.topOffset + commentLayout.heightOffset;
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

		// The avatar, tap area and badge are placed relative to the root, and the text lines also
		// relative to the content column.
		avatarLayout.layoutView(avatarView);
		clickLayout.layoutView(clickView);
		userIdentificationLayout.layoutView(commmentUserIdentificationView);
		userLayout.layoutView(userView, contentLayout);
		commentLayout.layoutView(commentView, contentLayout);
		timeLayout.layoutView(timeStateView, contentLayout);
	}
	

	@Override
	public void onClick(View v) {
		// A tap on the avatar area sends the user only when the comment has one.
		if(v == clickView)
		{
			if( listener != null && comment.user != null)
			{
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3, comment.user.userId, comment.user));
			}
		}else if(v == commentView){
			if( listener != null)
			{
				// A tap on the text sends the reply's id and the reply, not the comment.
				listener.dispatchEvent("onOpen", new OpenEvent(this, 0, reply.replyId, reply));
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == commentView) {
			if (listener != null) {
				// Event 11 carries the comment id. A long press on the comment text is consumed,
				// so no click follows it.
				listener.dispatchEvent("onOpen", new OpenEvent(this, 11, comment.commentId, comment));
			}
		}

		return v == commentView;
	}
}
