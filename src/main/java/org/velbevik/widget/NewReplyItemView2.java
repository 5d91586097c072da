/*
 * Draws one reply as a custom ViewGroup. It shows the poster's avatar and badge, name, rank image,
 * post time, the reply body, praise and comment counters, and a stack of comment previews with a
 * count label and a more button. All child positions are written in a 1080-wide design space held
 * by ViewLayout objects, and onMeasure scales them to the real width. Callers bind data with
 * setReply, which fills the children and sets comment visibility through resetCommentViews.
 * onMeasure then works out how far the reply body and comment stack push the item's height, and
 * onLayout places children from the same layouts. Taps and long presses become OpenEvent objects
 * sent through one shared listener manager, each tagged with an int code for its target.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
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

/**
 * Handles its own clicks and long clicks as well as those of several children, so onClick and
 * onLongClick tell the source apart by comparing the view reference.
 */
public class NewReplyItemView2 extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private Reply reply;
    /**
     * Root design box of 1080 by 463 at the origin. Every other layout is a child of it or of
     * contentLayout, and onMeasure rescales the whole tree from this box to the measured width and
     * height.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 463, 1080, 463, 0, 0, ViewLayout.CW);

    /**
     * Starts at the avatar's corner but is 183 wide, so 20 + 183 = 203 reaches the left edge of
     * contentLayout. onMeasure then adds the wider of the name and time widths, so the tap area
     * spans both the avatar and the text.
     */
    private ViewLayout clickLayout = standardLayout.createChildLT(183, 131, 20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout avatarLayout = standardLayout.createChildLT(131, 131, 20, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * A 229 square at -30,0 has its centre at 84.5,114.5, close to the avatar's centre of
     * 85.5,115.5. The badge therefore frames the avatar and reaches about 50 units past each side.
     */
    private ViewLayout userIdentificationLayout=standardLayout.createChildLT(229,229,-30,0,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Content column runs from x 203 to 1073. The layouts below are positioned inside it and laid
     * out against it in onLayout.
     */
    private ViewLayout contentLayout = standardLayout.createChildLT(870, 413, 203, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout userLayout = contentLayout.createChildLT(780, 40, 0, 25, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout userLevelLayout = contentLayout.createChildLT(95, 36, 0, 28, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout timeLayout = contentLayout.createChildLT(800, 40, 0, 70, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Praise sits at 612 and the comment icon at 755, each 91 wide, which leaves a 52-unit gap
     * between them (612 + 91 = 703).
     */
    private ViewLayout commentIconLayout = contentLayout.createChildLT(91, 91, 755, 27, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout praiseLayout = contentLayout.createChildLT(91, 91, 612, 27, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout commentPostLayout = contentLayout.createChildLT(50, 50, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The design top of 130 is shifted in onMeasure by the username's extra height. Its height
     * comes from the reply view's saved measured size.
     */
    private ViewLayout replyLayout = contentLayout.createChildLT(838, 44, 0, 130, ViewLayout.LTR | ViewLayout.SLTR | ViewLayout.CW | ViewLayout.SVW);
    /**
     * onMeasure moves the top of this block to follow the reply body and grows its height by the
     * summed height of the visible comment views.
     */
    private ViewLayout commentContainerLayout = contentLayout.createChildLT(838, 213, 0, 200, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);

    /**
     * Zero design height: onLayout gives it each comment's measured height in turn and advances
     * topOffset by that height to stack them.
     */
    private ViewLayout commentLayout = commentContainerLayout.createChildLT(838, 0, 0, 50, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW | ViewLayout.SVW);
    /**
     * These two hold the more button and the comment count label. When the reply has one or two
     * comments, onMeasure subtracts their scaled heights from the comment block, since both views
     * are hidden then.
     */
    private ViewLayout commentMoreLayout = commentContainerLayout.createChildBaseH(46, 82, 50, 0.5f, -0.5f, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    private ViewLayout commentNumberLayout = commentContainerLayout.createChildBaseH(838, 50, 135, 0.5f, -0.5f, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW | ViewLayout.SVW);
    /**
     * Gates the whole comment preview block; resetCommentViews and onMeasure both read it.
     */
    private boolean commentVisible = true;
    /**
     * resetTextSize reapplies font sizes when this differs from TextSizeManager's current setting.
     * Starting at Integer.MIN_VALUE makes the first pass differ unless the manager reports that
     * exact value.
     */
    private int textSizeSet = Integer.MIN_VALUE;

    /**
     * Reassigned only for html replies with a non-empty attachment, so for other replies it keeps
     * whatever was parsed last.
     */
    ContentAttach contentAttach;
    /**
     * The same manager object is handed to every NewCommentView2. Replacing its contents in
     * setEventListener therefore also redirects events from comment views that already exist.
     */
    private EventListenerManager<OnOpenListener> listener;
    private View clickView;
    private ImageView avatarView;
    /**
     * setType picks the icon resource and setValue the count text; setReply drives both.
     */
    public lvcView2 commentIconView;
    public lvcView2 praiseView;
    private TextView userView;
    private ImageView userLevelImageview;
    private ReplyTextImageView replyView;
    private View commentBGView;
    private ImageView moreCommentButton;
    private TextView commentNumberTextView;
    /**
     * Pool of comment views that only grows; views beyond the current preview count are kept and
     * set to GONE.
     */
    private ArrayList<NewCommentView2> commentViews;
    private TextView timeStateView;
    private ImageView userIdentificationView;

    /**
     * Children are added in a fixed order, which is also their drawing order, so the badge added
     * last draws over the avatar. resetCommentViews appends comment views later.
     */
    public NewReplyItemView2(Context context) {
        super(context);
        setOnLongClickListener(this);
        setOnClickListener(this);
        listener = new EventListenerManager<OnOpenListener>();

        // A bare View with no background that serves only as the profile tap target sized by
        // clickLayout.
        clickView = new View(context);
        clickView.setOnClickListener(this);
        addView(clickView);

        avatarView = new ImageView(context);
        // Placeholder shown until a loaded avatar replaces it; it stays if the reply's user has no
        // image path.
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
        // Default spacing with no font padding keeps the measured text height tight, and that
        // height feeds the offsets computed in onMeasure.
        userView.setLineSpacing(0f,1f);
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

        commentViews = new ArrayList<NewCommentView2>();

        timeStateView = new TextView(context);
        timeStateView.setIncludeFontPadding(false);
        timeStateView.setLineSpacing(0f,1f);
        timeStateView.setTextColor(getResources().getColor(R.color.color_text_info));
        timeStateView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        addView(timeStateView);

        userIdentificationView=new ImageView(context);
        userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userIdentificationView);
    }

    /**
     * Rerunning resetCommentViews changes child visibility at once; the new height takes effect on
     * the next measure pass.
     */
    public void setCommentVisible(boolean visible) {
        commentVisible = visible;
        resetCommentViews();
    }

    public void setCommentIconVisible(boolean visible){
        if(visible){
            commentIconView.setVisibility(VISIBLE);
        }else{
            commentIconView.setVisibility(GONE);
        }
    }

    public void setIconCommon() {
        avatarView.setImageResource(R.mipmap.face130);
    }

    /**
     * A null reply is stored but nothing else changes, so the children keep the previous reply's
     * content. Each part is refreshed only when its data is present, which matters because this
     * view is reused for different replies.
     */
    public void setReply(Reply reply) {
        this.reply = reply;
        if (this.reply!=null) {

            // Without a non-empty image path the avatar is not reset here; setIconCommon restores
            // the placeholder.
            if(reply.user != null && reply.user.imgPath != null && !reply.user.imgPath.equalsIgnoreCase("")) {
                String avatarStr = AvatarUrl.avatarUrlBuild(reply.user.imgPath, 130, 130, NetCheck.PIC_SIZE_WIFI, "jpg");
                // Avatars are cached on disk but not in memory and drawn with rounded corners of
                // radius 90.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(90))
                        .build();
                ImageLoader.getInstance().displayImage(avatarStr, avatarView,options);
            }
            if(reply.user != null &&reply.user.username != null) {
                // The format has one placeholder, so the text is the username alone; timeStateView
                // shows the post time.
                SpannableString userStr = new SpannableString(String.format("%s", this.reply.user.username, TimeUtils.timeFromNowWithStringTime(this.reply.postTime)));
                userStr.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_username)), 0, this.reply.user.username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userView.setText(userStr);
            }else{
                userView.setText("");
            }
            // Attachment JSON is parsed into ContentAttach. Any parse exception leaves an empty
            // ContentAttach with an empty file list, so the file conversion below still has a list
            // to read.
            if(reply.replyType.equals("html")&&!reply.replyAttach.equalsIgnoreCase("")){
                Type type=new TypeToken<ContentAttach>() {}.getType();
                try{
                    GsonBuilder gb=new GsonBuilder();
                    Gson gson = gb.create();
                    contentAttach = gson.fromJson(reply.replyAttach, type);
                }catch(Exception e) {
                    contentAttach=new ContentAttach("", new ArrayList<>());
                }
            }
            // HtmlDivide splits the body in the matching mode, and a null body is treated as "". A
            // replyType other than txt or html leaves replyView with its previous texts.
            if (reply.replyType.equalsIgnoreCase("txt")) {
                replyView.setTexts(HtmlUtil.HtmlDivide(this.reply.reply == null ? "" : this.reply.reply, "txt"));
            } else if (reply.replyType.equalsIgnoreCase("html")) {
                replyView.setTexts(HtmlUtil.HtmlDivide(this.reply.reply == null ? "" : this.reply.reply, "html"));
                if(reply.replyType.equals("html")&&!reply.replyAttach.equalsIgnoreCase("")) {
                    // Serialising contentAttach.files and parsing the JSON back as a list of
                    // ImageOptions converts its elements to the type setList takes.
                    replyView.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
                }
            }
            // The badge stays invisible unless the load completes with a non-null bitmap; failed
            // and cancelled loads leave it hidden.
            userIdentificationView.setVisibility(View.INVISIBLE);
            if(reply.user != null && reply.user.utpath!=null) {
                ImageLoader.getInstance().displayImage(reply.user.utpath, userIdentificationView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // view is the ImageView passed to displayImage, so the cast holds.
                            view.setVisibility(View.VISIBLE);
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            // The rank image shows only when rankimgPath is non-empty.
            userLevelImageview.setVisibility(View.GONE);
            if(reply.user != null && reply.user.rankimgPath!=null&&!reply.user.rankimgPath.equalsIgnoreCase("")){
                ImageLoader.getInstance().displayImage(AvatarUrl.avatarUrlBuild(reply.user.rankimgPath, 80, 210, 100, "jpg"), userLevelImageview);
                userLevelImageview.setVisibility(View.VISIBLE);
            }else{
                userLevelImageview.setVisibility(View.GONE);
            }
            timeStateView.setText(TimeUtils.timeFromNowWithStringTime(this.reply.postTime));
            // An isLike of 0 shows the unpraised icon; any other value shows the praised one.
            praiseView.setType(reply.isLike == 0 ? R.mipmap.btn_prase_do1 : R.mipmap.btn_prase_doon);
            praiseView.setValue(String.valueOf(this.reply.likeCount));
            commentIconView.setValue(String.valueOf(this.reply.commentCount));

            // Must run after this.reply is assigned because it reads commentPreview and
            // commentCount. replyView is laid out again because its texts changed.
            resetCommentViews();
            replyView.requestLayout();
        }
    }

    /**
     * Decides which comment views exist and which are visible, from the preview list size c and
     * commentCount. Example: commentCount 5 with 2 previews shows two comment views, the
     * background, "( 5 评论 )" and the more button. commentCount 2 with 2 previews shows the views
     * and background but hides the count and button. commentCount 3 with no previews hides the
     * background yet shows the count and button.
     */
    private void resetCommentViews() {
        int c = 0;
        if(reply != null && reply.commentPreview != null) {
            c = reply.commentPreview.size();
        }

        // Pooled views are reset to the placeholder avatar before onMeasure binds any new data.
        for (int i = 0; i < commentViews.size(); i++) {
            commentViews.get(i).setIconCommon();
        }

        // One new view is created for each preview index the pool lacks, wired to the shared
        // listener manager.
        for (int i = 0; i < c; i++) {
            if (i >= commentViews.size()) {
                NewCommentView2 commentView = new NewCommentView2(getContext());
                commentView.setEventListener(listener);
                addView(commentView);
                commentViews.add(commentView);
            }
        }

        // A view is visible only when its index has a preview and previews are enabled. onMeasure
        // relies on this, so reply.commentPreview has an entry for each visible index.
        int t = commentViews.size();
        for (int i = 0; i < t; i++) {
            commentViews.get(i).setVisibility(i < c&&commentVisible ? View.VISIBLE : View.GONE);
        }

        commentBGView.setVisibility(c == 0 || !commentVisible ? View.GONE : View.VISIBLE);
        commentNumberTextView.setVisibility(c == 0 || !commentVisible ? View.GONE : View.VISIBLE);
        if (c != 0 && commentVisible) {
            commentNumberTextView.setText("( " + reply.commentCount + " 评论 )");
        }
        moreCommentButton.setVisibility(c == 0 || !commentVisible ? View.GONE : View.VISIBLE);
        // Overrides the count label and button by commentCount alone, whatever the number of
        // previews.
        if (commentVisible && reply != null) {
            if (reply.commentCount <= 2) {
                commentNumberTextView.setVisibility(View.GONE);
                moreCommentButton.setVisibility(View.GONE);
            } else {
                commentNumberTextView.setText("( " + reply.commentCount + " 评论 )");
                commentNumberTextView.setVisibility(View.VISIBLE);
                moreCommentButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The level 6 and 5 sizes come from TextSizeManager. The time label is set in pixels, while
     * the other two use setTextSize's default unit.
     */
    private void resetTextSize() {
        if (textSizeSet != TextSizeManager.getInstance().getTextSizeSet()) {
            commentNumberTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
            userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
            timeStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextSizeManager.getInstance().getTextSizePX(6));
        }
    }

    /**
     * Heights grow from the top down. The name's measured height shifts the reply body, the reply
     * body's height shifts the comment block, and the comment block's height sets the item's
     * height. Offsets left from the previous pass are cleared before they are recomputed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Cleared first so the previous pass's extra height is not carried into the new scale.
        standardLayout.heightOffset = 0;
        standardLayout.scaleToBounds(width, height);
        resetTextSize();

        avatarLayout.scaleToBounds(standardLayout).measureView(avatarView);
        clickLayout.scaleToBounds(standardLayout).measureView(clickView);
        userIdentificationLayout.scaleToBounds(standardLayout).measureView(userIdentificationView);
        contentLayout.scaleToBounds(standardLayout).
                scaleChildLayouts(userLevelLayout,
                        userLayout,
                        commentPostLayout,
                        replyLayout,
                        commentContainerLayout,
                        commentIconLayout,
                        praiseLayout,
                        timeLayout);
        // A mode of 0 is MeasureSpec.UNSPECIFIED, so the name and time are measured at their
        // natural size. saveMeasureSize records that size for the width and offset reads below.
        userLayout.measureView(userView, 0, 0).saveMeasureSize(userView);
        timeLayout.measureView(timeStateView, 0, 0).saveMeasureSize(timeStateView);
        // Width is exact and height unspecified, so the reply body's height follows its content.
        replyLayout.measureView(replyView, MeasureSpec.EXACTLY, 0).saveMeasureSize(replyView);

        userLevelLayout.measureView(userLevelImageview);

        // Example: a name 300 wide and a time 200 wide give clickLayout an extra 300, stretching
        // the tap area over the longer text.
        clickLayout.widthOffset = userLayout.getWidth() > timeLayout.getWidth() ?
                userLayout.getWidth() : timeLayout.getWidth();

        // The rank image sits 8 times ScreenSize.scale to the right of the username's right edge.
        userLevelLayout.leftMargin = (int) (userLayout.getRight() + ScreenSize.scale * 8);
        replyLayout.topOffset = userLayout.heightOffset;
        commentContainerLayout.topOffset = replyLayout.heightOffset + replyLayout.topOffset;
        // Reset before the comment heights are summed so this pass does not add to the last one.
        commentContainerLayout.heightOffset = 0;
        commentLayout.topOffset = 0;
        commentLayout.heightOffset = 0;
        commentLayout.scaleToBounds(commentContainerLayout);

        int c = commentViews.size();
        int commentHeight = 0;
        for (int i = 0; i < c; i++) {
            NewCommentView2 commentView = commentViews.get(i);
            if (commentView.getVisibility() == VISIBLE) {

                // Data is bound to each visible comment here rather than in setReply. Each comment
                // is then measured at the exact comment width with free height.
                commentView.setComment(reply.commentPreview.get(i), reply);
                commentLayout.measureView(commentView, MeasureSpec.EXACTLY, 0);
                commentHeight+=commentView.getMeasuredHeight();
            }
        }
        // With a commentCount of 1 or 2 the count label and more button are hidden, so their
        // scaled heights are taken off the block.
        int commentHeight2=0;
        if(reply != null && (reply.commentCount==1||reply.commentCount==2) && commentVisible){
            commentHeight2=commentMoreLayout.getHeight()+commentNumberLayout.getHeight();
        }
        commentContainerLayout.heightOffset=commentHeight-commentHeight2;
        commentContainerLayout.measureView(commentBGView);
        commentMoreLayout.scaleToBounds(commentContainerLayout).measureView(moreCommentButton);
        commentNumberLayout.scaleToBounds(commentContainerLayout).measureView(commentNumberTextView);
        commentIconLayout.measureView(commentIconView);
        praiseLayout.measureView(praiseView);
        // Without positive growth the item ends at the bottom of the reply body; otherwise it ends
        // at the bottom of the comment block.
        if(commentContainerLayout.heightOffset>0){
            contentLayout.heightOffset = commentContainerLayout.topOffset+commentContainerLayout.heightOffset;
        }else{
            contentLayout.setRealHeight(replyLayout.getBottom());
        }
        // Copying the content's growth to the root makes setMeasuredDimension report the extended
        // height.
        standardLayout.heightOffset = contentLayout.heightOffset;

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Places children from the layouts computed in onMeasure. Content children are laid out
     * against contentLayout, and comment children against both the comment block and
     * contentLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        avatarLayout.layoutView(avatarView);
        clickLayout.layoutView(clickView);
        userIdentificationLayout.layoutView(userIdentificationView);
        commentIconLayout.layoutView(commentIconView, contentLayout);
        userLevelLayout.layoutView(userLevelImageview, contentLayout);
        praiseLayout.layoutView(praiseView, contentLayout);
        userLayout.layoutView(userView, contentLayout);
        timeLayout.layoutView(timeStateView, contentLayout);
        replyLayout.layoutView(replyView, contentLayout);
        commentContainerLayout.layoutView(commentBGView, contentLayout);
        commentLayout.topOffset = 0;

        int c = commentViews.size();
        for (int i = 0; i < c; i++) {
            NewCommentView2 commentView = commentViews.get(i);
            if (commentView.getVisibility() == VISIBLE) {
                // Each visible comment takes its own measured height. topOffset then advances by
                // that height, so comments stack top to bottom. The offset is reset to 0 at the
                // start of every layout pass, so each pass stacks from the top of the container.
                commentLayout.setRealHeight(commentView.getMeasuredHeight());
                commentLayout.layoutView(commentView, new ViewLayout[]{commentContainerLayout, contentLayout});
                commentLayout.topOffset += commentLayout.getHeight();
            }
        }
        commentMoreLayout.layoutView(moreCommentButton, new ViewLayout[]{commentContainerLayout, contentLayout});
        commentNumberLayout.layoutView(commentNumberTextView, new ViewLayout[]{commentContainerLayout, contentLayout});
    }

    /**
     * Each tap target has its own event code: 3 for the avatar area, 4 for the comment icon, 0 for
     * the reply body or the item itself, and 24 for praise. Code 3 carries the user id and user;
     * the other three carry the reply id and reply. Taps are ignored while no reply is bound.
     */
    @Override
    public void onClick(View view) {
        // Any exception thrown while dispatching is caught and printed, so it does not escape the
        // click handler.
        try {
            if (view == clickView) {
                if (listener != null&&reply!=null&&reply.user!=null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 3, reply.user.userId, reply.user));
                }
            } else if (view == commentIconView) {
                if (listener != null&&reply!=null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 4, reply.replyId, reply));
                }
            } else if (view == replyView || view == this) {
                if (listener != null&&reply!=null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 0, reply.replyId, reply));
                }
            } else if (view == praiseView) {
                if (listener != null&&reply!=null) {
                    listener.dispatchEvent("onOpen", new OpenEvent(this, 24, reply.replyId, reply));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps exactly one listener: any earlier ones are removed before the new one is added.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    /**
     * Before dispatching, deleteAble is set on the reply so the receiver knows whether to offer
     * delete. Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        // Only replyView and the item itself are registered for long clicks. Event code 11 carries
        // the reply after deleteAble has been set.
        if (v == replyView||v == this) {
            if (listener != null) {

                // only the author may delete, and only within five minutes of posting
                if(UserCenter.getInstance().isLogin() && reply.user!=null&& UserCenter.getInstance().getUser()!=null&& UserCenter.getInstance().getUser().userId==reply.user.userId &&
                        TimeUtils.isFiveMinuteTime(reply.postTime)) {
                    reply.deleteAble = true;
                }else{
                    reply.deleteAble = false;
                }
                listener.dispatchEvent("onOpen", new OpenEvent(this, 11, reply.replyId, reply));
            }
        }
        return true;
    }
}
