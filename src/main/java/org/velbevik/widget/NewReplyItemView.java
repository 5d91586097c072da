/*
 * A list-row ViewGroup that shows one reply: avatar, badge and rank images, username, time, reply
 * text with attached images, like and comment counters, and a stack of preview comments. setReply
 * binds the data and calls resetCommentViews, which grows the pool of NewCommentView children and
 * sets which are shown. onMeasure scales every ViewLayout from a 1080-unit-wide design to the
 * given width, binds each visible comment and sums their heights into the row height. onLayout
 * places children from the offsets measure computed, so it depends on measure running first. Taps
 * and long presses become OpenEvent dispatches on one EventListenerManager that the comment views
 * share.
 */
package org.velbevik.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.Reply;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.ReplyTextImageView;
import org.velbevik.myview.lvcView2;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

public class NewReplyItemView extends ViewGroup implements
		View.OnClickListener, View.OnLongClickListener{
	/**
	 * Root design canvas; every child layout below gives size and position in units of this
	 * 1080x463 frame, scaled to the real width in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 463, 1080, 463, 0, 0, ViewLayout.CW);
	/**
	 * Starts where the avatar does but is wider; onMeasure sets its widthOffset to the wider of
	 * the username and time rows, so the tap target stretches across them.
	 */
	private ViewLayout clickLayout = standardLayout.createChildLT(183, 131, 20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW| ViewLayout.SVW);
	private ViewLayout avatarLayout = standardLayout.createChildLT(131, 131, 20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Badge frame is larger than the avatar and starts left of it (-30), so the badge image can
     * surround the avatar.
     */
    private ViewLayout userIdentificationLayout = standardLayout.createChildLT(229, 229, -30, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Starts at x=203, right of the avatar (20 + 131); the layouts created from it are positioned
	 * relative to this frame and move with it.
	 */
	private ViewLayout contentLayout = standardLayout.createChildLT(870, 413, 203, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userLayout = contentLayout.createChildLT(780, 40, 0, 25, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout userLevelLayout = contentLayout.createChildLT(95, 36, 0, 28, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLayout = contentLayout.createChildLT(800, 40, 0, 70, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentIconLayout = contentLayout.createChildLT(91, 91, 760, 27, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout praiseLayout = contentLayout.createChildLT(91, 91, 612, 27, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout commentPostLayout = contentLayout.createChildLT(50, 50, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * Its design top of 130 is shifted down in onMeasure by however much the username row grew.
	 */
	private ViewLayout replyLayout = contentLayout.createChildLT(838, 44, 0, 130, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW| ViewLayout.SVW);
	private ViewLayout commentContainerLayout = contentLayout.createChildLT(838, 213, 0, 200, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW| ViewLayout.SVW);
	/**
	 * Design height is 0 because onLayout sets the real height per comment and reuses this one
	 * layout to stack every preview comment.
	 */
	private ViewLayout commentLayout = commentContainerLayout.createChildLT(838, 0, 0, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
	/**
	 * Anchored to the bottom of the comment container, so it follows the container as its height
	 * changes.
	 */
	private ViewLayout commentMoreLayout = commentContainerLayout.createChildBaseH(46, 82,50,0.5f, -0.5f, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW| ViewLayout.SVW);

	private ViewLayout commentNumberLayout = commentContainerLayout.createChildBaseH(838, 50,135,0.5f, -0.5f, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW| ViewLayout.SVW);

	/**
	 * When false, preview comments, their background, the counter text and the more button are all
	 * hidden whatever the reply holds.
	 */
	private boolean commentVisible = true;
	/**
	 * Compared with TextSizeManager's setting in resetTextSize; starting at Integer.MIN_VALUE
	 * makes the first measure apply the sizes.
	 */
	private int textSizeSet = Integer.MIN_VALUE;
	/**
	 * The same manager instance is handed to every NewCommentView, so events from the row and from
	 * its comments reach the same listeners.
	 */
	private EventListenerManager<OnOpenListener> listener;

	private View clickView;
	private ImageView avatarView;
	public lvcView2 commentIconView;
	public lvcView2 praiseView;
	private TextView userView;
    private ImageView userLevelImageview;
	private ReplyTextImageView replyView;
	private View commentBGView;
	private ImageView moreCommentButton;
	private TextView commentNumberTextView;
	/**
	 * Pool of comment views; it is only ever added to, and views beyond the current preview count
	 * are set GONE rather than removed.
	 */
	private ArrayList<NewCommentView> commentViews;
	private TextView timeStateView;
	private ImageView userIdentificationView;

    private Reply reply;
    private int position;

    /**
     * Parsed attachment of an html reply; only assigned and read under the same
     * html-with-attachment condition in setReply.
     */
    ContentAttach contentAttach;

	/**
	 * Builds every child once; addView order is drawing order, so the badge view, added last here,
	 * draws over the avatar, and comment views added later in resetCommentViews draw after all of
	 * these.
	 */
	public NewReplyItemView(Context context) {
		super(context);
        // The row itself is a click and long-click target; onClick treats a tap on the row like a
        // tap on the reply text.
        setOnLongClickListener(this);
		setOnClickListener(this);
		listener = new EventListenerManager<OnOpenListener>();
		clickView = new View(context);
		clickView.setOnClickListener(this);
		addView(clickView);
		avatarView = new ImageView(context);
		avatarView.setImageResource(R.mipmap.face130);
		addView(avatarView);
		commentIconView = new lvcView2(context);
		commentIconView.setType(R.mipmap.btn_comment_do1);
		commentIconView.setOnClickListener(this);
		addView(commentIconView);
		praiseView = new lvcView2(context);
		praiseView.setType(R.mipmap.btn_prase_do1);
		praiseView.setOnClickListener(this);
		addView(praiseView);
		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.color_username));
		userView.setIncludeFontPadding(false);
		userView.setLineSpacing(0, 1);
		userView.setGravity(Gravity.CENTER_VERTICAL);
		addView(userView);
        userLevelImageview = new ImageView(context);
        userLevelImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userLevelImageview);
		replyView = new ReplyTextImageView(context);
        replyView.setOnLongClickListener(this);
		replyView.setOnClickListener(this);
		addView(replyView);
		commentBGView = new View(context);
		commentBGView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.comment_block_01));
		addView(commentBGView);
		moreCommentButton = new ImageView(context);
		moreCommentButton.setImageResource(R.mipmap.ic_btn_more_dark);
		addView(moreCommentButton);
		commentNumberTextView = new TextView(context);
		commentNumberTextView.setTextColor(getResources().getColor(R.color.color_text_info));
		commentNumberTextView.setIncludeFontPadding(false);
		commentNumberTextView.setSingleLine();
		commentNumberTextView.setEllipsize(TextUtils.TruncateAt.END);
		commentNumberTextView.setGravity(Gravity.CENTER);

		addView(commentNumberTextView);
		commentViews = new ArrayList<NewCommentView>();
		timeStateView = new TextView(context);
		timeStateView.setIncludeFontPadding(false);
		timeStateView.setLineSpacing(0, 1);
		timeStateView.setTextColor(getResources().getColor(R.color.color_text_info));
		timeStateView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		addView(timeStateView);
        userIdentificationView = new ImageView(context);
        userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userIdentificationView);
	}

	/**
	 * Applies at once through resetCommentViews; with visible true that method reads
	 * reply.commentCount, so a reply must already be bound.
	 */
	public void setCommentVisible(boolean visible){
		commentVisible = visible;
		resetCommentViews();
	}

	public void setCommentIconVisible(boolean visible){
		if(visible){
			commentIconView.setVisibility(View.VISIBLE);
		}else{
			commentIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts back the placeholder avatar; resetCommentViews calls this on pooled comment views
	 * before they show new data.
	 */
	public void setIconCommon(){
        avatarView.setImageResource(R.mipmap.face130);
    }

    /**
     * Binds one reply to the row; only Resources.NotFoundException is caught and printed, other
     * exceptions leave the method.
     */
    public void setReply(Reply reply, int position) {
        try {
            this.reply = reply;
            this.position = position;
            if (this.reply != null) {
                // Checks reply.user before reading it, so a reply with no user keeps the current
                // avatar.
                if(reply.user != null && reply.user.imgPath != null && !reply.user.imgPath.equalsIgnoreCase(""))
                {
                    // Asks AvatarUrl for a 130x130 jpg avatar at the WiFi picture size, matching
                    // the avatar frame.
                    String avatar = AvatarUrl.avatarUrlBuild(reply.user.imgPath,
                            130, 130, NetCheck.PIC_SIZE_WIFI, "jpg");

                    // Rounded display with disk caching only; without an image path the avatar
                    // keeps whatever it showed before.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(new RoundedBitmapDisplayer(90))
                            .build();
                    ImageLoader.getInstance().displayImage(avatar, avatarView, options);
                }

                if (reply.user != null && reply.user.username != null) {
                    // The format string consumes only its first argument, so the label is the
                    // username alone; the post time goes to timeStateView instead.
                    SpannableString userStr = new SpannableString(String.format("%s", this.reply.user.username, TimeUtils.timeFromNowWithStringTime(this.reply.postTime)));
                    int offset = 0;
                    // Colours the whole username, from index 0 to its length.
                    userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_username)), offset, this.reply.user.username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userView.setText(userStr);
                } else {
                    userView.setText("");
                }
                timeStateView.setText(TimeUtils.timeFromNowWithStringTime(this.reply.postTime));

                // Parses the attachment JSON only for html replies with a non-empty replyAttach; a
                // parse failure yields an empty ContentAttach instead of an exception.
                if (reply.replyType.equals("html") && !reply.replyAttach.equalsIgnoreCase("")) {
                    Type type = new TypeToken<ContentAttach>() {
                    }.getType();

                    try {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        contentAttach = gson.fromJson(reply.replyAttach, type);
                    } catch (Exception e) {
                        contentAttach = new ContentAttach("", new ArrayList<>());
                    }
                }

                // txt and html bodies are split by HtmlUtil.HtmlDivide with the matching type; a
                // null body becomes "", and any other replyType leaves replyView unchanged.
                if (reply.replyType.equalsIgnoreCase("txt")) {
                    replyView.setTexts(org.velbevik.utils.HtmlUtil.HtmlDivide(reply.reply == null ? "" : this.reply.reply, "txt"));
                } else if (reply.replyType.equalsIgnoreCase("html")) {
                    replyView.setTexts(org.velbevik.utils.HtmlUtil.HtmlDivide(reply.reply == null ? "" : this.reply.reply, "html"));

                    if (reply.replyType.equals("html") && !reply.replyAttach.equalsIgnoreCase("")) {
                        // Serializes contentAttach.files back to JSON and parses it as a list of
                        // ImageOptions, converting the elements through JSON.
                        replyView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
                    }
                }

                // Hidden before loading so a reused row never shows the last reply's badge; only a
                // completed load with a non-null bitmap makes it visible, and a failed or
                // cancelled load leaves it hidden.
                userIdentificationView.setVisibility(View.INVISIBLE);
                if (reply.user != null && reply.user.utpath != null) {
                    ImageLoader.getInstance().displayImage(reply.user.utpath, userIdentificationView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

                // deleteAble is true only when someone is logged in, that user's id equals the
                // reply author's id and TimeUtils.isFiveMinuteTime(postTime) holds; the flag is
                // written into the Reply object itself.
                if (UserCenter.getInstance().isLogin() &&
                        reply.user != null &&
                        (UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().userId == reply.user.userId) &&
                        TimeUtils.isFiveMinuteTime(reply.postTime)) {
                    this.reply.deleteAble = true;
                } else {
                    this.reply.deleteAble = false;
                }


                // Hidden first, then shown only when a non-empty rank image path exists.
                userLevelImageview.setVisibility(View.GONE);

                if (reply.user != null && reply.user.rankimgPath != null && !reply.user.rankimgPath.equalsIgnoreCase("")) {
                    String avatarUrl = AvatarUrl.avatarUrlBuild(reply.user.rankimgPath, 80, 210,
                            100, "jpg");
                    ImageLoader.getInstance().displayImage(avatarUrl, userLevelImageview);
                    userLevelImageview.setVisibility(View.VISIBLE);
                } else
                    userLevelImageview.setVisibility(View.GONE);

                praiseView.setValue(String.valueOf(this.reply.likeCount));
                // Only isLike == 1 selects the highlighted icon; any other value shows the
                // default.
                praiseView.setType(this.reply.isLike == 1 ? R.mipmap.btn_prase_doon : R.mipmap.btn_prase_do1);
                commentIconView.setValue(String.valueOf(this.reply.commentCount));
                // Comment views are rebound in onMeasure, so requesting layout after the reset
                // makes the new previews be measured and placed.
                resetCommentViews();
                replyView.requestLayout();
            }
        }catch (Resources.NotFoundException e) {
                e.printStackTrace();
        }
    }

    /**
     * Matches visible comment views to the preview list. Example: 2 previews with 3 pooled views
     * shows views 0 and 1 and sets view 2 GONE. The counter and more button are set twice: first
     * by whether previews exist, then, when commentVisible is true, overridden by commentCount
     * alone. With commentCount 5 both show "( 5 评论 )"; with commentCount 2 both are hidden even
     * though two previews show.
     */
    private void resetCommentViews() {
        int count;
        if (reply != null && reply.commentPreview != null) {
            count = reply.commentPreview.size();
        } else {
            count = 0;
        }
        for (int i=0;i<commentViews.size();i++){
            // Resets every pooled view's avatar before reuse so a stale picture is not shown while
            // new ones load.
            commentViews.get(i).setIconCommon();
        }
        // Creates views only for indexes past the pool's end; each new view shares this row's
        // listener manager.
        for (int i = 0; i < count; i++) {
            if(i >= commentViews.size()) {
                NewCommentView commentView = new NewCommentView(getContext());
                commentView.setEventListener(listener);
                addView(commentView);
                commentViews.add(commentView);
            }
        }
        int viewCount = commentViews.size();
        for (int i = 0; i < viewCount; i++)
        {
            NewCommentView comment = commentViews.get(i);
            comment.setVisibility(i < count && commentVisible ? VISIBLE : GONE);
        }
        commentBGView.setVisibility(count != 0 && commentVisible ? VISIBLE : GONE);
        commentNumberTextView.setVisibility(count != 0 && commentVisible ? VISIBLE : GONE);
        if (count != 0 && commentVisible)
            commentNumberTextView.setText("( " + this.reply.commentCount + " 评论 )");
        moreCommentButton.setVisibility(count != 0 && commentVisible ? VISIBLE : GONE);
        if (commentVisible) {
            if (reply.commentCount <= 2) {
                commentNumberTextView.setVisibility(GONE);
                moreCommentButton.setVisibility(GONE);
            } else {
                commentNumberTextView.setText("( " + this.reply.commentCount + " 评论 )");
                commentNumberTextView.setVisibility(VISIBLE);
                moreCommentButton.setVisibility(VISIBLE);
            }
        }
    }

	/**
	 * Index 6 sizes the counter and index 5 the username; timeStateView gets a pixel value, while
	 * the other two use setTextSize's default sp unit.
	 */
	private void resetTextSize(){
		if(textSizeSet != TextSizeManager.getInstance().getTextSizeSet()){
			commentNumberTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
			userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
			timeStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
		}
	}

	/**
	 * Size is taken from both specs: scaleToBounds gets the given width and height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// our size is based on the width given to us in widthMeasureSpec
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Cleared before scaling so the growth added at the end of the previous measure does not
		// pile up.
		standardLayout.heightOffset = 0;
		standardLayout.scaleToBounds(width, height);
		resetTextSize();
		avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);
		clickLayout.scaleToBounds(standardLayout).measureView(clickView);
        userIdentificationLayout.scaleToBounds(standardLayout).measureView(userIdentificationView);
		contentLayout.scaleToBounds(standardLayout).scaleChildLayouts(userLevelLayout, userLayout, commentPostLayout, replyLayout, commentContainerLayout, commentIconLayout, praiseLayout,
				timeLayout);
		userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
		timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
		replyLayout.measureView(replyView, MeasureSpec.EXACTLY, 0).saveMeasureSize(replyView);
		userLevelLayout.measureView(userLevelImageview);

		// Widens the tap target by the wider of the username and time rows.
		clickLayout.widthOffset = userLayout.getWidth()>timeLayout.getWidth()?
				userLayout.getWidth():timeLayout.getWidth();
		// Places the rank image 8 scaled pixels right of the username's right edge.
		userLevelLayout.leftMargin = (int) (userLayout.getRight() + 8.0 * ScreenSize.scale);
		replyLayout.topOffset = userLayout.heightOffset;
		// The comment block starts below the reply, following any growth of the reply and username
		// rows.
		commentContainerLayout.topOffset = replyLayout.heightOffset + replyLayout.topOffset;
		// Offsets are reset because this pass recomputes them from the current comments.
		commentContainerLayout.heightOffset = 0;
		commentLayout.topOffset = 0;
		commentLayout.heightOffset = 0;
		commentLayout.scaleToBounds(commentContainerLayout);
		int count = commentViews.size();
		int commentContainerHeight = 0;
		for (int i = 0; i < count; i++) {
			NewCommentView commentView = commentViews.get(i);
			if (commentView.getVisibility() == VISIBLE) {
				// Comment data is bound here, during measure; visible views are exactly indexes
				// below the preview count, so get(i) stays in range.
				commentView.setComment(this.reply.commentPreview.get(i),reply,position);
				commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0);
				commentContainerHeight += commentView.getMeasuredHeight();
			}
		}
		int commentNumberHeight = 0;
		// For 1 or 2 comments the counter and more button are hidden, so their heights are
		// subtracted from the container; larger counts keep that space.
		if ((reply.commentCount ==1  || reply.commentCount == 2) && commentVisible) {
			commentNumberHeight = commentMoreLayout.getHeight() + commentNumberLayout.getHeight();
		}
		// Container height offset is the summed comment heights minus the hidden counter area.
		commentContainerLayout.heightOffset = commentContainerHeight - commentNumberHeight;
		commentContainerLayout.measureView(commentBGView);

		commentMoreLayout.scaleToBounds(commentContainerLayout).measureView(moreCommentButton);
		commentNumberLayout.scaleToBounds(commentContainerLayout).measureView(commentNumberTextView);

		commentIconLayout.measureView(commentIconView);
		praiseLayout.measureView(praiseView);
		// With a positive offset the content ends at the container's bottom; otherwise its height
		// is fixed at the reply's bottom, so an empty comment block adds no space.
		if(commentContainerLayout.heightOffset> 0){
			contentLayout.heightOffset = commentContainerLayout.topOffset
					+ commentContainerLayout.heightOffset;
		}else{
			contentLayout.setRealHeight(replyLayout.getBottom());
		}
		// The row's height follows the content frame's growth before being reported.
		standardLayout.heightOffset = contentLayout.heightOffset;
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	/**
	 * Uses only the sizes and offsets set in onMeasure; passing contentLayout shifts each child by
	 * the content frame's origin.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		avatarLayout.layoutView(avatarView);
		clickLayout.layoutView(clickView);
        userIdentificationLayout.layoutView(userIdentificationView);
		commentIconLayout.layoutView(commentIconView, contentLayout);
		praiseLayout.layoutView(praiseView, contentLayout);
		userLayout.layoutView(userView, contentLayout);
        userLevelLayout.layoutView(userLevelImageview, contentLayout);
		timeLayout.layoutView(timeStateView, contentLayout);
		replyLayout.layoutView(replyView, contentLayout);
		commentContainerLayout.layoutView(commentBGView, contentLayout);

		commentLayout.topOffset = 0;
		for (int i = 0, count = commentViews.size(); i < count; i++) {
			NewCommentView commentView = commentViews.get(i);
			if (commentView.getVisibility() == VISIBLE) {
				// Each visible comment is stacked below the previous one by advancing topOffset by
				// its measured height; topOffset is cleared before this loop, so each layout pass
				// starts stacking from the top.
				commentLayout.setRealHeight(commentView.getMeasuredHeight());
				commentLayout.layoutView(commentView, commentContainerLayout, contentLayout);
				commentLayout.topOffset += commentLayout.getHeight();
			}
		}

		// Both are anchored to the container's bottom, after the comments are stacked.
		commentMoreLayout.layoutView(moreCommentButton, commentContainerLayout, contentLayout);
		commentNumberLayout.layoutView(commentNumberTextView, commentContainerLayout, contentLayout);
	}

	/**
	 * Sends OpenEvent codes: 3 with the user id for the avatar and name area, 4 with the reply id
	 * for the comment icon, 0 with the reply id for the reply text or the row, 24 with the list
	 * position for the like counter.
	 */
	@Override
	public void onClick(View v) {
		if (v == clickView) {
			if (listener != null && this.reply.user != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 3, this.reply.user.userId, this.reply.user));
			}
		}else if (v == commentIconView) {
			if (listener != null) {
				listener.dispatchEvent("onOpen", new OpenEvent(this, 4, this.reply.replyId, this.reply));
			}
		} else if (v == replyView ||v==this) {
            if (listener != null) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 0, this.reply.replyId,
                        this.reply));
            }
        }else if (v == praiseView) {
            if (listener != null) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 24, position, this.reply));
            }
        }
	}

	/**
	 * Replaces every registered listener; comment views hold this same manager, so they switch to
	 * the new listener too.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

    @Override
    public boolean onLongClick(View v) {
        // A long press on the reply text sends code 11 with the list position and is consumed,
        // so no click follows it.
        if (v == replyView) {
            if (listener != null)
                listener.dispatchEvent("onOpen", new OpenEvent(this, 11, position, this.reply));
        }
        // For the row itself, also registered as long-click target, nothing is dispatched and
        // false is returned, so the press is not consumed.
        return v == replyView;
    }
}
