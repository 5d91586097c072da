/*
 * Shows one reply as a custom ViewGroup: a rounded avatar, a user name line, a time label, the
 * reply body, an optional badge image and a stack of preview comments. setReply copies the Reply's
 * fields into the child views and calls resetCommentViews, which grows a reusable CommentView pool
 * to the preview count and chooses which comment views, background and more button are visible.
 * onMeasure scales the ViewLayout tree to the given width, binds each visible CommentView to its
 * preview entry and adds up their heights to size the comment block. onLayout places the children
 * from the offsets onMeasure left behind, so it relies on a measure pass having run first. Taps
 * and long presses become "onOpen" OpenEvent dispatches through one EventListenerManager, which
 * the comment views share.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.TimeUtils;

public class ReplyItemView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Root layout in a 1080 by 387 design space. The child layouts below are created from it or
	 * from contentLayout and are scaled against it in onMeasure, so their numbers are in the same
	 * design units.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 387, 1080, 387, 0, 0, ViewLayout.CW);
	private ViewLayout clickLayout = standardLayout.createChildLT(183, 131, 20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
	private ViewLayout avatarLayout = standardLayout.createChildLT(131, 131, 20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userIdentificationLayout = standardLayout.createChildLT(229, 229, -30, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout contentLayout = standardLayout.createChildLT(870, 337, 203, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userLayout = contentLayout.createChildLT(780, 40, 0, 20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLayout = contentLayout.createChildLT(780, 40, 0, 75, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentIconLayout = contentLayout.createChildLT(56, 56, 782, 22, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentPostLayout = contentLayout.createChildLT(50, 50, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout replyLayout = contentLayout.createChildLT(838, 44, 0, 130, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW | ViewLayout.SVW);
	private ViewLayout commentContainerLayout = contentLayout.createChildLT(838, 137, 0, 200, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
	/**
	 * Created with height 0 because one layout serves every comment. onLayout sets its height to
	 * each comment's measured height in turn and moves its top down by that amount.
	 */
	private ViewLayout commentLayout = commentContainerLayout.createChildLT(838, 0, 0, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
	private ViewLayout commentMoreLayout = commentContainerLayout.createChildBaseH(46, 82, 50, 0.5f, -0.5f, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
	private View clickView;
	private ImageView avatarView;
	private ImageView commentIconView;
	private TextView userView;
	private ReplyTextImageView replyView;
	private View commentBGView;
	private ImageView moreCommentButton;
	/**
	 * Starts true. When false, resetCommentViews hides every pooled comment view, the comment
	 * background and the more button, but keeps the pool.
	 */
	private boolean commentVisible = true;
	/**
	 * Pool of comment views that only grows. Entries past the current preview count are set GONE
	 * rather than removed, so a recycled item reuses them.
	 */
	private ArrayList<CommentView> commentViews;
	private StateView timeStateView;
    private ImageView userIdentificationView;

    /**
     * resetTextSize compares this with TextSizeManager's current setting. Starting from
     * Integer.MIN_VALUE makes the first measure apply the user name text size.
     */
    private int textSizeSet = Integer.MIN_VALUE;
	
	private Reply reply;
    /**
     * Filled in setReply by parsing replyAttach JSON for html replies. On a parse exception it
     * becomes an empty ContentAttach, so its files list can still be read when the body is set.
     */
    ContentAttach contentAttach;
	
	/**
	 * Created once and handed to every CommentView. setEventListener swaps the listeners inside
	 * this same manager instead of replacing it, so comment views created earlier also dispatch to
	 * the current listener.
	 */
	private EventListenerManager<OnOpenListener> listener;
	
	public ReplyItemView(Context context) {
		super(context);
		// The item itself takes clicks and long presses. onClick and onLongClick treat v == this
		// the same as a press on the reply body.
		setOnLongClickListener(this);
		setOnClickListener(this);
		
		listener = new EventListenerManager<OnOpenListener>();
		
		// Invisible tap target over the avatar and name area. Its width is set in onMeasure, and a
		// tap on it opens the reply's user.
		clickView = new View(context);
		clickView.setOnClickListener(this);
		this.addView(clickView);
		
		avatarView = new ImageView(context);
		avatarView.setImageResource(R.mipmap.face130);
		this.addView(avatarView);
		
		commentIconView = new ImageView(context);
		commentIconView.setImageResource(R.mipmap.btn_comment02);
		commentIconView.setOnClickListener(this);
		this.addView(commentIconView);
		
		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1.0f);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(userView);
		
		replyView = new ReplyTextImageView(context);
		replyView.setOnLongClickListener(this);
		replyView.setOnClickListener(this);
		this.addView(replyView);
		
		commentBGView = new View(context);
		commentBGView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.comment_block));
		this.addView(commentBGView);
		
		moreCommentButton = new ImageView(context);
		moreCommentButton.setImageResource(R.mipmap.ic_btn_more_dark);
		this.addView(moreCommentButton);
		
		commentViews = new ArrayList<CommentView>();
		timeStateView = new StateView(context);
		// Uses the same index 5 that setReply passes to timeStateView.setText.
		timeStateView.setViewTypes(5);

        this.addView(timeStateView);

		userIdentificationView = new ImageView(context);
		userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(userIdentificationView);
	}
	
	/**
	 * Re-runs resetCommentViews so that the new flag takes effect on the pool and on the
	 * background and more button at once.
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
	
	/**
	 * Puts the default face image back. setReply leaves the old avatar in place when the new reply
	 * has no image path.
	 */
	public void setIconCommon() {
        avatarView.setImageResource(R.mipmap.face130);
	}

	/**
	 * With a null reply, only the comments are reset: the count becomes 0 and every comment view
	 * is hidden, while the previous text and images stay. With a reply, the avatar, name, time,
	 * body and badge are refreshed, then the comment pool.
	 */
	public void setReply(Reply reply) {
		this.reply = reply;
		if (this.reply != null) {
			// The avatar is loaded only when the reply has a user with a non-empty image path.
			if (reply.user != null && reply.user.imgPath != null && !reply.user.imgPath.equalsIgnoreCase("")) {
				// Requests a 130 by 130 jpg avatar. The options cache on disk only and round the
				// bitmap with radius 90 as it is shown.
				String avatarUrl = AvatarUrl.avatarUrlBuild(reply.user.imgPath, 130, 130, NetCheck.PIC_SIZE_WIFI, "jpg");
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(90))
                        .build();
                ImageLoader.getInstance().displayImage(avatarUrl, avatarView, options);
			}


			// 时间标签
			if(reply.user != null && reply.user.username != null) {
				// The string holds only the user name, and the colour span runs from 0 to its
				// length. For a name such as "anna", characters 0 to 4 are coloured.
				SpannableString userStr = new SpannableString(String.format("%s", this.reply.user.username, TimeUtils.timeFromNowWithStringTime(this.reply.postTime)));

				int start = 0;

				userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), start, start + this.reply.user.username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				userView.setText(userStr);
			} else {
				userView.setText("");
			}
			// The time label is set even when the user or the user name is missing.
			timeStateView.setText(5, TimeUtils.timeFromNowWithStringTime(this.reply.postTime));


            // replyAttach is parsed only for type "html" with a non-empty attachment. Any
            // exception from Gson falls back to an empty name and an empty file list.
            if (reply.replyType.equals("html") && !reply.replyAttach.equalsIgnoreCase("")) {
                Type type = new TypeToken<ContentAttach>(){}.getType();
                try {
                    GsonBuilder gb = new GsonBuilder();
                    Gson googleJson = gb.create();
                    contentAttach = googleJson.fromJson(reply.replyAttach, type);
                } catch (Exception e) {
                    contentAttach = new ContentAttach("", new ArrayList<>());
                }
            }

			// The type match ignores case, and a null body becomes "" before HtmlDivide, so "TXT"
			// and "txt" take the same path.
			if(reply.replyType.equalsIgnoreCase("txt")) {
				replyView.setTexts(HtmlUtil.HtmlDivide(this.reply.reply == null ? "" : this.reply.reply, "txt"));
			} else if(reply.replyType.equalsIgnoreCase("html")) {
				replyView.setTexts(HtmlUtil.HtmlDivide(this.reply.reply == null ? "" : this.reply.reply, "html"));

                if (reply.replyType.equals("html") && !reply.replyAttach.equalsIgnoreCase("")) {
                    // Serializes contentAttach.files and parses the JSON again as an ImageOptions
                    // list, turning the stored elements into the type setList takes.
                    replyView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
                }
			}

			// The badge is hidden first and shown only in onLoadingComplete with a non-null
			// bitmap. A missing utpath, a failed load or a cancelled load leaves it hidden.
			// INVISIBLE keeps its layout space.
			userIdentificationView.setVisibility(View.INVISIBLE);
			if (reply.user != null && reply.user.utpath != null) {
				ImageLoader.getInstance().displayImage(reply.user.utpath, userIdentificationView, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String uri, View view) {
					}

					@Override
					public void onLoadingFailed(String uri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							view.setVisibility(View.VISIBLE);
							((ImageView) view).setImageBitmap(loadedImage);
						}

					}

					@Override
					public void onLoadingCancelled(String uri, View view) {
					}
				});
			}
			
			// Comment visibilities are fixed before the relayout request, because onMeasure binds
			// and measures only the comment views that are VISIBLE.
			resetCommentViews();
			replyView.requestLayout();
		} else {
			resetCommentViews();
		}
	}
	
	/**
	 * Count is the preview list size, or 0 when the reply or list is null. Example: with 2 pooled
	 * views and 3 previews, one CommentView is added and all 3 show. With 1 preview, views 1 and 2
	 * go GONE. This keeps the rule that a visible view i always has i < count.
	 */
	private void resetCommentViews() {
		{
			int count = 0;
			if (reply != null && reply.commentPreview != null) {
				count = reply.commentPreview.size();
			}
			
			for (int i = 0; i < commentViews.size(); i++) {
				commentViews.get(i).setIconCommon();
			}
			
			for (int i = commentViews.size(); i < count; i++) {
				CommentView commentView = new CommentView(getContext());
				commentView.setEventListener(listener);
				this.addView(commentView);
				commentViews.add(commentView);
			}
			
			for (int i = 0; i < commentViews.size(); i++) {
				commentViews.get(i).setVisibility(i < count && commentVisible ? View.VISIBLE : View.GONE);
			}
			
			commentBGView.setVisibility(count == 0 || !commentVisible ? View.GONE : View.VISIBLE);
			moreCommentButton.setVisibility(count == 0 || !commentVisible ? View.GONE : View.VISIBLE);
		}
	}
	
	/**
	 * Sets the user name size only when textSizeSet differs from the manager's current setting.
	 */
	private void resetTextSize() {
		if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		}
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the sizes of the specs are used, whatever their mode. The height is recomputed from
		// the content below.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// The root height offset is cleared so that scaling starts from the base height. It is set
		// again from the content height near the end of onMeasure.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);
		
		resetTextSize();
		
		avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);
		clickLayout.scaleToBounds(standardLayout).measureView(clickView);
		userIdentificationLayout.scaleToBounds(standardLayout).measureView(userIdentificationView);

		contentLayout.scaleToBounds(standardLayout)
					.scaleChildLayouts(userLayout, commentPostLayout, replyLayout, commentContainerLayout, commentIconLayout, timeLayout);
		// Measures the name, time and body lines first. Their saved sizes feed the click width and
		// the offsets computed next.
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
		timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
		replyLayout.measureView(replyView, View.MeasureSpec.EXACTLY, 0).saveMeasureSize(replyView);
		// The tap area is as wide as the wider of the name and time lines. For example, widths 300
		// and 200 give 300.
		clickLayout.widthOffset = userLayout.getWidth() > timeLayout.getWidth() ? userLayout.getWidth() : timeLayout.getWidth();
		
		// The body starts after the name line's height, and the comment block starts where the
		// body ends: its top is the body's top plus its height.
		replyLayout.topOffset = userLayout.heightOffset;
		commentContainerLayout.topOffset = replyLayout.heightOffset + replyLayout.topOffset;
		
		commentContainerLayout.heightOffset = 0;
		
		commentLayout.topOffset = 0;
		commentLayout.heightOffset = 0;
		commentLayout.scaleToBounds(commentContainerLayout);

        {
            int count = commentViews.size();
            int commentHeight = 0;

			// Comment data is bound during measure. Pool index i maps to commentPreview index i,
			// and only VISIBLE views are bound, which by resetCommentViews means i < count. For
			// example, heights 120 and 90 give a block height of 210.
			for (int i = 0; i < count; i++) {
				CommentView commentView = commentViews.get(i);
				if (commentView.getVisibility() == View.VISIBLE) {
					commentView.setComment(reply.commentPreview.get(i), reply);
					commentLayout.measureView(commentView, View.MeasureSpec.EXACTLY, 0);
					commentHeight += commentView.getMeasuredHeight();
				}
			}

            commentContainerLayout.heightOffset = commentHeight;
        }

		commentContainerLayout.measureView(commentBGView);
		commentMoreLayout.scaleToBounds(commentContainerLayout)
							.measureView(moreCommentButton);
		commentIconLayout.measureView(commentIconView);

		// With visible comments, the content ends at the bottom of the comment block. With none,
		// it ends at the bottom of the body.
		if (commentContainerLayout.heightOffset > 0) {
			contentLayout.heightOffset = commentContainerLayout.topOffset + commentContainerLayout.heightOffset;
		} else {
			contentLayout.setRealHeight(replyLayout.getBottom());
		}

		// The root height follows the content, so the measured height grows with the body length
		// and the number of comments.
		standardLayout.heightOffset = contentLayout.heightOffset;
		
		this.setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the scaled layouts and offsets from the last onMeasure. The content children are
		// placed relative to contentLayout.
		avatarLayout.layoutView(avatarView);
		clickLayout.layoutView(clickView);

		userIdentificationLayout.layoutView(userIdentificationView);
		
		commentIconLayout.layoutView(commentIconView, contentLayout);
		
		userLayout.layoutView(userView, contentLayout);
		timeLayout.layoutView(timeStateView, contentLayout);
		replyLayout.layoutView(replyView, contentLayout);
		commentContainerLayout.layoutView(commentBGView, contentLayout);
	
        {
            int count = commentViews.size();

			// Reset so that each layout pass stacks the comments from the top of the block.
			// Without it, the offset from the previous pass would push them down.
			commentLayout.topOffset = 0;
			for (int i = 0; i < count; i++) {
				CommentView commentView = commentViews.get(i);
				if (commentView.getVisibility() == View.VISIBLE) {
					// The comments are stacked: each one gets its own measured height, and
					// topOffset advances by that height. The offset is zeroed before the loop, so
					// every layout pass starts the comments from the top.
					commentLayout.setRealHeight(commentView.getMeasuredHeight());
					commentLayout.layoutView(commentView, commentContainerLayout, contentLayout);
					commentLayout.topOffset += commentLayout.getHeight();
				}
			}
        }

		// The more button is placed relative to the comment block, so it moves with the block's
		// measured height.
		commentMoreLayout.layoutView(moreCommentButton, commentContainerLayout, contentLayout);
	}

	@Override
	public void onClick(View v) {
		if (v == clickView) {
			if (listener != null && reply.user != null)
				listener.dispatchEvent("onOpen", new OpenEvent(ReplyItemView.this, 3, reply.user.userId, reply.user));
		} else if (v == commentIconView) {
			if (listener != null)
				listener.dispatchEvent("onOpen", new OpenEvent(ReplyItemView.this, 4, reply.replyId, reply));
		} else if (v == replyView || v == this) {
			if (listener != null)
				listener.dispatchEvent("onOpen", new OpenEvent(ReplyItemView.this, 0, reply.replyId, reply));
		}
	}
	
	/**
	 * Removes every listener before adding the new one, so at most the given listener stays
	 * registered on the shared manager.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == replyView || v == this) {
			if (listener != null)
				listener.dispatchEvent("onOpen", new OpenEvent(ReplyItemView.this, 11, reply.replyId, reply));
		}
		// Returns true, so a long press is consumed and no click follows it.
		return true;
	}
}
