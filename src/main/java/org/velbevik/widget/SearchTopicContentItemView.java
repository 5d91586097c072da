/*
 * Renders one search-result topic as a card: a rounded background, up to four lines of highlighted
 * text, an optional three-column picture grid, counters, the poster's name, avatar and badge, and
 * a program row under a divider. setTopic fills the children from a Topic and decides whether
 * pictures exist. onMeasure scales a reference layout to the given size and pushes the lower rows
 * down by the measured text and picture heights, and onLayout places the children from those same
 * layouts. Taps on the card, on blank grid space, or on a picture reported as empty send an open
 * event for the topic; other picture taps open a full-screen pager.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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
import org.velbevik.adapter.HomeListPicAdapter;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.myview.HomePicGridView;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

/**
 * Acts as its own click, blank-grid-touch and open listener, so every tap path ends in the
 * dispatch code of this class; all child geometry comes from the ViewLayout fields rather than
 * from layout params.
 */
public class SearchTopicContentItemView extends ViewGroup implements
        HomePicGridView.OnTouchBlankPositionListener, View.OnClickListener, OnOpenListener
{
    /**
     * Base frame of 1080 by 922 units; each child layout below gives its size and position in
     * these units and is scaled with it in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(1080, 922, 1080, 922, 0, 0,
                    ViewLayout.LT
                            | ViewLayout.SLT
                            | ViewLayout.CW);
    /**
     * Background box, 18 units in from the left; onMeasure sets its height offset to the same
     * text-plus-image sum as the base.
     */
    private ViewLayout bgLayout = standardLayout.createChildLT(1044, 900, 18,
            0, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    private ViewLayout contentLayout = standardLayout.createChildLT(966, 190,
            57, 49, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    /**
     * Picture grid area; when pictures exist onMeasure moves its top to the text's offset,
     * otherwise it only keeps a small fixed gap height.
     */
    private ViewLayout imageContainLayout = standardLayout
            .createChildLT(880, 300, 58, 258, ViewLayout.LT
                    | ViewLayout.SLT
                    | ViewLayout.CH);

    private ViewLayout commentLayout = standardLayout.createChildLT(261, 40, 58,
            618, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    private ViewLayout viewLayout = standardLayout.createChildLT(261, 40, 200,
            618, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    /**
     * Its left of 0 is replaced in onMeasure by a value derived from the username box's right
     * edge.
     */
    private ViewLayout timeLayout = standardLayout.createChildLT(100, 40, 0,
            643, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    private ViewLayout userNameLayout = standardLayout.createChildLT(800, 60,
            62, 588, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    private ViewLayout praiseLayout = standardLayout.createChildLT(261, 40, 342,
            618, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);

    /**
     * Container for the avatar and the badge; both are scaled against this box rather than the
     * base frame, and onLayout resolves their position through it and the base.
     */
    private ViewLayout avatarContainLayout = standardLayout.createChildLT(229,
            229, 840, 523, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    private ViewLayout userIdentificationLayout = avatarContainLayout
            .createChildBase(229, 229, 0.5f, -0.5f,
                    0.5f, -0.5f, ViewLayout.LT
                            | ViewLayout.SLT
                            | ViewLayout.CW);
    private ViewLayout avatarLayout = avatarContainLayout.createChildBase(131,
            131, 0.5f, -0.5f, 0.5f, -0.5f,
            ViewLayout.LT | ViewLayout.SLT |
                    ViewLayout.CW);
    
    private ViewLayout lineLayout = standardLayout.createChildLT(966, 2,
            57, 723, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    /**
     * Program row container; its three children are scaled from it in onMeasure, so their sizes
     * and positions are relative to this box.
     */
    private ViewLayout programContainLayout = standardLayout.createChildLT(966,
                180, 58, 723, ViewLayout.LT | ViewLayout.SLT
             | ViewLayout.CW);
     private ViewLayout programAvatarLayout = programContainLayout
                .createChildLT(110, 110, 0, 30, ViewLayout.LT
                        | ViewLayout.SLT | ViewLayout.CW);
     private ViewLayout programNameLayout = programContainLayout.createChildLT(
                830, 55, 135, 35, ViewLayout.LT | ViewLayout.SLT
                         | ViewLayout.CW);
    private ViewLayout programIntroLayout = programContainLayout.createChildLT(
                830, 55, 135, 90, ViewLayout.LT | ViewLayout.SLT
                        | ViewLayout.CW);
    
    /**
     * Parsed attachment of the current topic; onOpen reads its files as the pager's image list, so
     * setTopic puts an empty list here on parse failure or non-image content instead of leaving it
     * null.
     */
    ContentAttach contentAttach;
    private SearchTopicItemBGView bgView;
    private TextView contentView;
    private HomePicGridView gridView;
    private StateView commentView;
    private StateView viewView;
    private StateView praiseView;
    private StateView timeView;
    private TextView userView;
    private ImageView avatarView;
    private ImageView userIdentificationView;
    private View lineView;
    private ImageView programAvatarImageView;
    private TextView programNameTextView;
    private TextView programIntroTextView;
    /**
     * Set in setTopic and read in onMeasure: true measures the grid below the text, false reserves
     * only a small fixed gap.
     */
    private boolean hasImage = false;;

    private HomeListPicAdapter homeListPicAdapter;

    /**
     * Holds at most one listener after setEventListener; every open event of this card goes
     * through it.
     */
    private EventListenerManager<OnOpenListener> listener;

    /**
     * Must be set before any tap, since each dispatch reads topic.topicId.
     */
    private Topic topic;
    

    /**
     * Builds all children once, in drawing order; setTopic later only changes their content. The
     * adapter and the grid report back to this view, so picture taps arrive in onOpen and blank
     * grid touches in onTouchBlankPosition.
     */
    public SearchTopicContentItemView(Context context) {
        super(context);
        // Whole-card taps go to onClick, which opens the topic.
        this.setOnClickListener(this);
        listener = new EventListenerManager<OnOpenListener>();
        homeListPicAdapter = new HomeListPicAdapter(context, 3);
        homeListPicAdapter.setEventListener(this);
        bgView = new SearchTopicItemBGView(context);
        addView(bgView);

        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.new_black2));
        contentView.setLineSpacing(0, 1.1f);
        contentView.setIncludeFontPadding(false);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        // Long topics are cut to four lines ending in an ellipsis, which bounds the measured text
        // height that the lower rows depend on.
        contentView.setMaxLines(4);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);

        gridView = new HomePicGridView(context);
        gridView.setOnTouchBlankPositionListener(this);
        gridView.setNumColumns(3);
        // 0x000000 has zero alpha, so the selector draws nothing when a cell is pressed.
        gridView.setSelector(new ColorDrawable(0x000000));
        gridView.setAdapter(homeListPicAdapter);
        addView(gridView);

        commentView = new StateView(context);
        // Each counter's type number here is passed again with its text in setTopic.
        commentView.setViewTypes(3);
        addView(commentView);

        viewView = new StateView(context);
        viewView.setViewTypes(1);
        addView(viewView);

        praiseView = new StateView(context);
        praiseView.setViewTypes(7);
        addView(praiseView);

        timeView = new StateView(context);
        timeView.setViewTypes(5);
        addView(timeView);

        userView = new TextView(context);
        userView.setIncludeFontPadding(false);
        userView.setLineSpacing(0, 1.0f);
        userView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(userView);

        avatarView = new ImageView(context);
        avatarView.setImageResource(R.mipmap.face130);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView);

        userIdentificationView = new ImageView(context);
        userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userIdentificationView);
        
        lineView = new View(context);
        lineView.setBackgroundColor(getResources().getColor(R.color.bottom_name_color));
        addView(lineView);
        
        programAvatarImageView = new ImageView(context);
        programAvatarImageView.setImageResource(R.mipmap.ic_program_avatar_default);
        programAvatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(programAvatarImageView);
        
        programNameTextView = new TextView(context);
        programNameTextView.setIncludeFontPadding(false);
        programNameTextView.setSingleLine();;
        programNameTextView.setTextColor(getResources().getColor(R.color.black));
        programNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        programNameTextView.setMaxLines(1);
        programNameTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(programNameTextView);
        
        programIntroTextView = new TextView(context);
        programIntroTextView.setIncludeFontPadding(false);
        programIntroTextView.setSingleLine();;
        programIntroTextView.setTextColor(getResources().getColor(R.color.checkbox_text_color));
        programIntroTextView.setMaxLines(1);
        programIntroTextView.setEllipsize(TextUtils.TruncateAt.END);
        programIntroTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(programIntroTextView);
    }
    
    /**
     * Replaces rather than adds, so a card rebound to another handler no longer notifies the old
     * one.
     */
    public void setEventListener(OnOpenListener mListener) {
        listener.removeAllEventListener();
        listener.addEventListener(mListener);
    }

    /**
     * Must run before measuring because it sets hasImage and the texts that decide the card's
     * height. Pictures and the avatar are cleared first, so a repeated call does not show the
     * previous topic's images while new ones load or when the new topic has none.
     */
    public void setTopic(Topic t) {
        topic = t;
        homeListPicAdapter.removeAll();
        avatarView.setImageResource(R.mipmap.face130);
        if (topic.user != null) {
            // 显示话题发放者和时间
            String username = topic.user.username == null ? "" : topic.user.username;
            // The pattern has one placeholder, so the text is the username alone and the span from
            // 0 to its length colours all of it.
            SpannableString userStr = new SpannableString(String.format("%s",
                    username, TimeUtils
                            .timeFromNowWithStringTime(topic.postTime)));
            userStr.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.color_username)), 0, username.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userView.setText(userStr);
            // A present, non-empty reply time is shown through TimeUtils; a null or empty one
            // falls back to the post time.
            if (topic.replyTime == null
                    || topic.replyTime.equalsIgnoreCase("")) {
                timeView.setText(5,
                        TimeUtils.timeFromNowWithStringTime(topic.postTime));
            } else {
                timeView.setText(5,
                        TimeUtils.timeFromNowWithStringTime(topic.replyTime));
            }
        }

        if (topic.user != null && topic.user.imgPath != null
                && !topic.user.imgPath.equalsIgnoreCase("")) {
            // The URL asks for a 131 by 131 image, matching avatarLayout's size; the displayer
            // rounds corners with radius 90, and only the disk cache keeps the image.
            String avatar = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 131,
                    131, NetCheck.PIC_SIZE_WIFI, "jpg");
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(
                            new RoundedBitmapDisplayer(90)).build();
            ImageLoader.getInstance().displayImage(avatar, avatarView, options);
        }
        // 评论、阅读和点赞
        commentView.setText(3,
                String.valueOf(topic.replyCount));
        viewView.setText(1,
                String.valueOf(topic.viewCount));
        praiseView.setText(7,
                String.valueOf(topic.likeCount));

        // 内容
        if (topic.subject != null && !topic.subject.equalsIgnoreCase("")) {
            if (topic.content != null && !topic.content.equalsIgnoreCase("")) {
                contentView.setText(Html.fromHtml((topic.subject + "<br/>" + topic.content)
                        .replaceAll("<em>", "<font color=\"red\">")
                        .replaceAll("</em>", "</font>")));
            } else {
                contentView.setText(Html.fromHtml(topic.subject
                        .replaceAll("<em>", "<font color=\"red\">")
                        .replaceAll("</em>", "</font>")));
            }
        } else {
            // Without a subject, a null content clears the text so the previous topic's text does
            // not remain.
            if (topic.content == null)
                contentView.setText("");
            else
                contentView.setText(Html.fromHtml(topic.content.replaceAll("<em>", "<font color=\"red\">")
                        .replaceAll("</em>", "</font>")));
        }

        // Only html topics with attachment JSON can carry pictures; the JSON is parsed into a
        // ContentAttach, and any parse exception falls back to an empty one.
        if (topic.contentType.equals("html")
                && !topic.contentAttach.equalsIgnoreCase("")) {
            Type type = new TypeToken<ContentAttach>() {
            }.getType();
            try {
                GsonBuilder gb = new GsonBuilder();
                Gson gson = gb.create();
                contentAttach = gson
                        .fromJson(topic.contentAttach, type);

            } catch (Exception e) {
                contentAttach = new ContentAttach("",
                        new ArrayList<>());
            }

            // The grid shows only for type "img" with at least one file; otherwise contentAttach
            // gets an empty list and the grid is set GONE so it takes no space.
            if (contentAttach != null && "img".equals(contentAttach.t) && contentAttach.files != null
                    && contentAttach.files.size() > 0) {
                homeListPicAdapter.setData(contentAttach.files);
                hasImage = true;
                gridView.setVisibility(View.VISIBLE);
            } else {
                contentAttach = new ContentAttach("",
                        new ArrayList<>());
                hasImage = false;
                gridView.setVisibility(View.GONE);
            }
        } else {
            hasImage = false;
            gridView.setVisibility(View.GONE);
        }
        
        // The badge starts hidden and becomes visible only when its image finishes loading with a
        // bitmap, so a failed or cancelled load keeps it out of the layout.
        userIdentificationView.setVisibility(View.GONE);
        if(topic.user != null && topic.user.utpath != null) {
         // 鉴定用户标志
            ImageLoader.getInstance().displayImage(topic.user.utpath, userIdentificationView,
                    new ImageLoadingListener() {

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
        
        
        
        // Without a program image, the pending load for this ImageView is cancelled before the
        // default is set, so a slower load started for an earlier topic cannot replace it.
        if(topic.imgPath != null && !topic.imgPath.equalsIgnoreCase("")) {
            String avatar = AvatarUrl.avatarUrlBuild(topic.imgPath, 111, 111,NetCheck.PIC_SIZE_WIFI,"jpg");
            ImageLoader.getInstance().displayImage(avatar, programAvatarImageView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(programAvatarImageView);
            programAvatarImageView.setImageResource(R.mipmap.ic_program_avatar_default);
        }
        
        String programIntro = topic.programDesc == null ? "" : topic.programDesc;
        programIntroTextView.setText(programIntro);
        
        String programName = topic.name == null ? "" : topic.name;
        programNameTextView.setText(programName);
        
        // Text, grid visibility and counters change the measured heights, so these views ask for a
        // new measure and layout pass.
        gridView.requestLayout();
        timeView.requestLayout();
        userView.requestLayout();

    }

    /**
     * Order matters: layouts are scaled first, the text is measured before its height offset is
     * read, and every offset is set before the final size is reported.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(
                bgLayout, contentLayout,
                imageContainLayout, commentLayout, viewLayout,
                praiseLayout,timeLayout, userNameLayout, avatarContainLayout, programContainLayout, lineLayout);

        avatarContainLayout.scaleChildLayouts(avatarLayout,
                userIdentificationLayout);
        
        programContainLayout.scaleChildLayouts(programAvatarLayout, programIntroLayout, programNameLayout);
        
        bgLayout.measureView(bgView);
        
        // Text sizes are reapplied on each measure from TextSizeManager; the content uses pixel
        // units, while the plain setTextSize(float) calls are taken as sp by TextView.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeManager.getInstance().getTextSizePX(3));
        userView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        commentView.setTextSizeType(6);
        viewView.setTextSizeType(6);
        praiseView.setTextSizeType(6);
        timeView.setTextSizeType(6);
        programNameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        programIntroTextView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        
        // The text gets an exact width and its measured height is saved, so the offsets below
        // follow the real number of lines.
        contentLayout.measureView(contentView, MeasureSpec.EXACTLY, 0)
                .saveMeasureHeight(contentView);
        
        // With pictures the grid sits right under the text; without them the image area is a gap
        // of 20 times ScreenSize.scale pixels, e.g. 60 px at a scale of 3.
        if (hasImage) {
            imageContainLayout.measureView(gridView);
            imageContainLayout.topOffset = contentLayout.heightOffset;
        } else {
            imageContainLayout.setRealHeight((int) (20.0 * ScreenSize.scale));
        }
        
        
        commentLayout
                .measureView(commentView,
                        commentLayout.getWidthMeasureSpec(0),
                        commentLayout.getHeightMeasureSpec(0))
                .saveMeasureSize(commentView);
        viewLayout.measureView(viewView, viewLayout.getWidthMeasureSpec(0),
                viewLayout.getHeightMeasureSpec(0)).saveMeasureSize(viewView);
        timeLayout.measureView(timeView, timeLayout.getWidthMeasureSpec(0),
                timeLayout.getHeightMeasureSpec(0)).saveMeasureSize(timeView);
        userNameLayout.measureView(userView, MeasureSpec.EXACTLY, 0)
                .saveMeasureHeight(userView);
        avatarLayout.measureView(avatarView);
        userIdentificationLayout.measureView(userIdentificationView);
        // Derives the time counter's left from the username box's right edge minus the value
        // timeLayout.getWidthMeasureSpec(0) returns.
        timeLayout.leftOffset = userNameLayout.getRight()
                - timeLayout.getWidthMeasureSpec(0);
       
        
        lineLayout.measureView(lineView);
        programAvatarLayout.measureView(programAvatarImageView);
        programNameLayout.measureView(programNameTextView);
        programIntroLayout.measureView(programIntroTextView);
        
        praiseLayout.measureView(praiseView,
                praiseLayout.getWidthMeasureSpec(0),
                praiseLayout.getHeightMeasureSpec(0))
            .saveMeasureSize(praiseView);
        
        // Every element of the lower rows gets the same top, the text offset plus the image
        // offset; with a text offset of 300 and a 60-pixel gap they all start at 360, and they
        // move down together as text or pictures grow.
        commentLayout.topOffset =contentLayout.heightOffset + imageContainLayout.heightOffset;
        viewLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        timeLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        userNameLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        avatarLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        userIdentificationLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        
        lineLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        programAvatarLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        programNameLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        programIntroLayout.topOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        
        praiseLayout.topOffset = contentLayout.heightOffset
                + imageContainLayout.heightOffset;
        // Base and background heights get the same sum before setMeasuredDimension reads the base
        // size.
        standardLayout.heightOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        bgLayout.heightOffset = contentLayout.heightOffset + imageContainLayout.heightOffset;
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are placed on every layout pass, so a content-only change with the same size
        // still updates the child positions.
        {
            bgLayout.layoutView(bgView);
            contentLayout.layoutView(contentView);
            commentLayout.layoutView(commentView);
            viewLayout.layoutView(viewView);
            timeLayout.layoutView(timeView);
            userNameLayout.layoutView(userView);
            // Nested layouts also receive their container and the base layout, so their position
            // is resolved through both.
            avatarLayout.layoutView(avatarView, new ViewLayout[] {
                    avatarContainLayout, standardLayout
            });
            imageContainLayout.layoutView(gridView);
            lineLayout.layoutView(lineView);
            userIdentificationLayout.layoutView(userIdentificationView,
                    new ViewLayout[] {
                            avatarContainLayout, standardLayout
                    });
            programAvatarLayout.layoutView(programAvatarImageView, new ViewLayout[] {
                    programContainLayout, standardLayout
            });
            programNameLayout.layoutView(programNameTextView, new ViewLayout[] {
                    programContainLayout, standardLayout
            });
            programIntroLayout.layoutView(programIntroTextView, new ViewLayout[] {
                    programContainLayout, standardLayout
            });
            
            
            praiseLayout.layoutView(praiseView);
        }

    }

    /**
     * Touches on grid space without a picture open the topic like a tap on the card; it always
     * returns true.
     */
    @Override
    public boolean onTouchBlankPosition() {
        if (listener != null) {
            // Type 5 with the topic id and topic is the open-topic event shared by all tap paths.
            listener.dispatchEvent("onOpen", new OpenEvent(this,
                    5, topic.topicId,topic));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this,
                    5, topic.topicId,topic));
        }
    }

    /**
     * Handles events from the picture adapter and acts only on type 17. Any exception, such as
     * event data that is not ImageOptions or a context that is not a NavigateCallback, is printed
     * and the tap is dropped.
     */
    @Override
    public void onOpen(OpenEvent event) {

        try {
            ImageOptions data = (ImageOptions) event.getData();

            switch (event.getType()) {
            case 17:
                // A picture reported as empty opens the topic instead of the pager.
                if (data.isEmpty) {
                    if (listener != null) {
                        listener.dispatchEvent("onOpen", new OpenEvent(this,
                                5, topic.topicId,topic));
                    }
                } else {
                    // The pager receives the tapped index from the event id and the whole file
                    // list from contentAttach, and is pushed through the hosting context.
                    ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index",
                            (int) event.getId());
                    bundle.putSerializable("image_urls",
                            contentAttach.files);
                    imagePagerFragment.setArguments(bundle);
                    ((NavigateCallback) getContext()).pushFragment(imagePagerFragment,"照片");
                }
                break;
            default:
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
