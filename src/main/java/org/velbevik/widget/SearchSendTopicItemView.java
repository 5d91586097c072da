/*
 * Shows one topic as a list item inside a rounded card. The item shows text, an optional
 * three-column image grid, counters, a time, a user name with highlighted matches, an avatar with
 * a badge, and a program name. `setTopic` fills every child and decides through `hasImage` whether
 * the grid takes space. Because of that, it must run before the next measure and before any click.
 * `onMeasure` scales all child layouts from one root and sizes each child. It then takes the
 * item's height from the measured text plus the image area. Taps on the item, on a blank part of
 * the grid, or on an empty image entry all send the same open event, with type 5 and the topic id,
 * to the single listener. A tap on an image instead pushes an `ImagePagerFragment`.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
 * Acts as its own click handler, as the grid's blank-area handler, and as the open listener of its
 * picture adapter.
 */
public class SearchSendTopicItemView extends ViewGroup implements HomePicGridView.OnTouchBlankPositionListener,
        View.OnClickListener, OnOpenListener {
    /**
     * Every child layout below gives its size and offsets in the coordinate space of this 1080 by
     * 870 root, and `onMeasure` rescales them all together.
     */
    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(1080, 870, 1080, 870, 0, 0, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);
    private ViewLayout bgLayout = standardLayout
            .createChildLT(1044, 848, 18, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout avatarContainLayout = standardLayout
            .createChildLT(229, 229, 10, -22, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The badge layout has the same 229 size as its container, while the avatar layout is 131,
     * which matches the 131 by 131 avatar URL requested in `setTopic`.
     */
    private ViewLayout userIdentificationLayout = avatarContainLayout
            .createChildBase(229, 229, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);

    private ViewLayout avatarLayout = avatarContainLayout
            .createChildBase(131, 131, 0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT
                    | ViewLayout.CW);

    private ViewLayout timeLayout = standardLayout
            .createChildLT(100, 40, 215, 101, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout userNameLayout = standardLayout
            .createChildLT(780, 60, 215, 48, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout commentLayout = standardLayout
            .createChildLT(261, 40, 770, 54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout viewLayout = standardLayout
            .createChildLT(261, 40, 910, 54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout praiseLayout = standardLayout
            .createChildLT(262, 40, 630, 54, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ViewLayout contentLayout = standardLayout
            .createChildLT(966, 190, 57, 178, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout imageContainLayout = standardLayout
            .createChildLT(880, 300, 58, 388, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
    private ViewLayout lineLayout = standardLayout
            .createChildLT(966, 2, 57, 728, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout programNameLayout = standardLayout
            .createChildLT(966, 100, 57, 733, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private SearchSendTopicItemBGView bgView;

    private HomeListPicAdapter homeListPicAdapter;
    private EventListenerManager<OnOpenListener> listener;
    private TextView contentView, userView;
    private HomePicGridView gridView;
    /**
     * Each `StateView` gets a type number at construction, and the same number must be passed to
     * its `setText` calls, for example 3 for `commentView`.
     */
    private StateView commentView, viewView, praiseView, timeView;
    private ImageView avatarView, userIdentificationView;
    private View lineView;
    private TextView programNameTextView;

    private Topic topic;
    /**
     * Written by `setTopic` and read by `onMeasure` to choose between measuring the grid and
     * collapsing the image area.
     */
    private boolean hasImage = false;
    /**
     * Kept after parsing so `onOpen` can hand its file list to the image pager; it is replaced by
     * an empty attach whenever no image grid is shown.
     */
    ContentAttach contentAttach;

    public SearchSendTopicItemView(Context context) {
        super(context);

        // The whole item is clickable, so a tap anywhere outside a child that handles touches
        // opens the topic.
        setOnClickListener(this);

        listener = new EventListenerManager<OnOpenListener>();

        homeListPicAdapter = new HomeListPicAdapter(context, 3);
        // Image taps from the adapter come back to this view's `onOpen`.
        homeListPicAdapter.setEventListener(this);

        bgView = new SearchSendTopicItemBGView(context);
        addView(bgView);

        contentView = new TextView(context);
        //title颜色
        contentView.setTextColor(this.getResources().getColor(R.color.topic_name_color));
        contentView.setLineSpacing(0, 1.1f);
        contentView.setIncludeFontPadding(false);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setMaxLines(4);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);

        gridView = new HomePicGridView(context);
        gridView.setOnTouchBlankPositionListener(this);
        gridView.setNumColumns(3);
        // A transparent selector removes the grid's pressed highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(homeListPicAdapter);
        addView(gridView);

        commentView = new StateView(context);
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
        userView.setTextColor(this.getResources().getColor(R.color.color_username));
        userView.setLineSpacing(0, 1f);
        userView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        addView(userView);

        avatarView = new ImageView(context);
        avatarView.setImageResource(R.mipmap.face130);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView);

        userIdentificationView = new ImageView(context);
        userIdentificationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(userIdentificationView);

        /**
         * 线
         */
        lineView = new View(context);
        lineView.setBackgroundColor(this.getResources().getColor(R.color.bottom_name_color));
        addView(lineView);

        //节目名称
        programNameTextView = new TextView(context);
        programNameTextView.setIncludeFontPadding(false);
        programNameTextView.setSingleLine();
        programNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        programNameTextView.setMaxLines(1);
        programNameTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(programNameTextView);
    }

    public void setEventListener(OnOpenListener listener) {
        // Clears the listeners before adding, so exactly one listener receives events however
        // often this is called.
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
        // Clears the previous images and restores the placeholder avatar first, so nothing from an
        // earlier topic stays shown while the new data loads.
        homeListPicAdapter.removeAll();
        avatarView.setImageResource(R.mipmap.face130);
        if (this.topic.user != null) {
            String username = "";
            if (this.topic.user.username == null) {
                username = "";
            } else {
                username = this.topic.user.username;
            }

            if (username == null || username.equalsIgnoreCase("")) {
                userView.setText("");
            } else {
                // Turns search highlights into red text; for example, "<em>ann</em>a" becomes
                // "<font color="red">ann</font>a" before `Html.fromHtml` renders it.
                userView.setText(Html.fromHtml(username.replaceAll("<em>", "<font color=\"red\">")
                        .replaceAll("</em>", "</font>")));
            }

            // The reply time is shown when present, and otherwise the post time. This is only set
            // when `user` is non-null; without a user, `timeView` keeps its earlier text.
            if (this.topic.replyTime == null || this.topic.replyTime.equalsIgnoreCase("")) {
                timeView.setText(5,
                        TimeUtils.timeFromNowWithStringTime(this.topic.postTime));
            } else {
                timeView.setText(5,
                        TimeUtils.timeFromNowWithStringTime(this.topic.replyTime));
            }
        }
        // With no image path the placeholder set above stays.
        if (topic.user != null && topic.user.imgPath != null && !topic.user.imgPath.equalsIgnoreCase("")) {
            String avatar = AvatarUrl.avatarUrlBuild(topic.user.imgPath, 131, 131,
                    NetCheck.PIC_SIZE_WIFI, "jpg");
            // The avatar is cached on disk but not in memory, and drawn with rounded corners of
            // radius 90.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(90))
                    .build();
            ImageLoader.getInstance().displayImage(avatar, avatarView, options);
        }
        commentView.setText(3, String.valueOf(this.topic.replyCount));
        viewView.setText(1, String.valueOf(this.topic.viewCount));
        praiseView.setText(7, String.valueOf(topic.likeCount));

        // With no subject only the content shows; with both, they show as "subject\ncontent"; with
        // a subject but empty content, only the subject shows.
        if (topic.subject == null || topic.subject.equalsIgnoreCase("")) {
            contentView.setText(topic.content == null ? "" : topic.content);
        } else if (topic.content != null && !topic.content.equalsIgnoreCase("")) {
            contentView.setText(topic.subject + "\n" + (topic.content == null ? "" : topic.content));
        } else {
            contentView.setText(topic.subject);
        }

        // `contentType`, and for html topics `contentAttach`, must be non-null here because both
        // are dereferenced directly.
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
                // A parse failure falls back to an empty attach, so the code below hides the grid
                // instead of failing.
                contentAttach = new ContentAttach(
                        "", new ArrayList<>());
            }

            // The grid is shown only for an attach of type "img" with at least one file.
            if (contentAttach != null && "img".equals(contentAttach.t)
                    && contentAttach.files != null
                    && contentAttach.files.size() > 0) {
                homeListPicAdapter.setData(contentAttach.files);
                hasImage = true;
                gridView.setVisibility(VISIBLE);
            } else {
                contentAttach = new ContentAttach("", new ArrayList<>());
                hasImage = false;
                gridView.setVisibility(GONE);
            }
        } else {
            hasImage = false;
            gridView.setVisibility(GONE);
        }

        // Hidden first and made visible only in `onLoadingComplete` with a non-null bitmap, so a
        // failed or cancelled load leaves the badge hidden.
        userIdentificationView.setVisibility(GONE);
        if (topic.user != null && topic.user.utpath != null) {
            ImageLoader.getInstance().displayImage(
                    topic.user.utpath, userIdentificationView, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                view.setVisibility(VISIBLE);
                                ((ImageView) view).setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }
            );
        }

        programNameTextView.setText(topic.name == null ? "" : topic.name);

        // Content changes alone do not re-run measuring, so these children are asked to lay out
        // again.
        gridView.requestLayout();
        timeView.requestLayout();
        userView.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        /**
         * 缩放layout
         */
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(bgLayout, contentLayout,
                imageContainLayout, commentLayout, viewLayout, praiseLayout,
                timeLayout, userNameLayout, avatarContainLayout, programNameLayout, lineLayout);
        // The avatar and badge layouts are nested in `avatarContainLayout`, so they are scaled
        // from it only after it has been scaled from the root.
        avatarContainLayout.scaleChildLayouts(avatarLayout, userIdentificationLayout);

        bgLayout.measureView(bgView);

        /**
         * 文本框大小
         */
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager
                .getInstance().getTextSizePX(3));
        userView.setTextSize(TextSizeManager.getInstance()
                .getTextSize(5));

        commentView
                .setTextSizeType(6);
        viewView.setTextSizeType(6);
        timeView.setTextSizeType(6);
        praiseView.setTextSizeType(6);
        programNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeManager.getInstance().getTextSizePX(5));
        // The content height is saved so the grid and the rows below can be shifted by the space
        // the text really uses.
        contentLayout.measureView(contentView, MeasureSpec.EXACTLY, 0)
                .saveMeasureHeight(contentView);

        /**
         * 是否有图片加载
         */
        if (hasImage) {
            imageContainLayout.measureView(gridView);
            // Moves the grid down by the content's height offset so it sits below the text.
            imageContainLayout.topOffset = contentLayout.heightOffset;
        } else {
            // Without images the area gets a negative height of 40 scaled units, so at a scale of
            // 1.0 it is -40 pixels. This pulls the line and program name up rather than leaving a
            // gap.
            imageContainLayout.setRealHeight((int) (-40 * ScreenSize.scale));
        }

        /**
         * 其他控件
         */
        commentLayout
                .measureView(commentView, commentLayout.getWidthMeasureSpec(0),
                        commentLayout.getHeightMeasureSpec(0))
                .saveMeasureSize(commentView);
        viewLayout.measureView(viewView, viewLayout.getWidthMeasureSpec(0),
                viewLayout.getHeightMeasureSpec(0)).saveMeasureSize(viewView);
        praiseLayout.measureView(praiseView, praiseLayout.getWidthMeasureSpec(0),
                praiseLayout.getHeightMeasureSpec(0)).saveMeasureSize(praiseView);
        timeLayout.measureView(timeView, timeLayout.getWidthMeasureSpec(0),
                timeLayout.getHeightMeasureSpec(0)).saveMeasureSize(timeView);
        userNameLayout.measureView(userView, MeasureSpec.EXACTLY, 0)
                .saveMeasureSize(userView);
        avatarLayout.measureView(avatarView);

        userIdentificationLayout.measureView(userIdentificationView);
        lineLayout.measureView(lineView);
        programNameLayout.measureView(programNameTextView);


        /**
         * 最后才能确定整个view的大小
         */
        lineLayout.topOffset = contentLayout.heightOffset
                + imageContainLayout.heightOffset;
        programNameLayout.topOffset = contentLayout.heightOffset
                + imageContainLayout.heightOffset;
        standardLayout.heightOffset = contentLayout.heightOffset
                + imageContainLayout.heightOffset;
        bgLayout.heightOffset = contentLayout.heightOffset
                + imageContainLayout.heightOffset;

        // The measured size comes from the root layout, not from the incoming specs, so the item's
        // height follows its content.
        setMeasuredDimension(standardLayout.getWidth(),
                standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so a content change that keeps the same size
        // still moves them.
        {
            bgLayout.layoutView(bgView);
            contentLayout.layoutView(contentView);

            commentLayout.layoutView(commentView);
            viewLayout.layoutView(viewView);
            timeLayout.layoutView(timeView);
            userNameLayout.layoutView(userView);
            // The avatar and badge layouts are positioned through both their container and the
            // root, because their offsets are relative to the container.
            avatarLayout
                    .layoutView(avatarView, avatarContainLayout, standardLayout);
            imageContainLayout.layoutView(gridView);

            lineLayout.layoutView(lineView);

            userIdentificationLayout.layoutView(userIdentificationView, avatarContainLayout, standardLayout);
            programNameLayout.layoutView(programNameTextView);
            praiseLayout.layoutView(praiseView);
        }
    }

    @Override
    public boolean onTouchBlankPosition() {
        // Sends the same open event as a click, so a tap on an empty part of the grid opens the
        // topic.
        if (listener != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this,
                    5, topic.topicId, topic));
        }

        // Returns true so the grid treats the touch as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.dispatchEvent("onOpen", new OpenEvent(this,
                    5, topic.topicId, topic));
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        // A failed cast, such as event data that is not an `ImageOptions` or a context that is not
        // a `NavigateCallback`, is caught and printed, so nothing happens.
        try {
            ImageOptions imageOptions = (ImageOptions) event.getData();
            // Only events of type 17 are handled; all others are ignored.
            if (event.getType() == 17) {
                // An empty image entry behaves like a click on the item and opens the topic.
                if (imageOptions.isEmpty) {
                    if (listener != null) {
                        listener.dispatchEvent("onOpen", new OpenEvent(this,
                                5, topic.topicId, topic));
                    }
                } else {
                    ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
                    Bundle bundle = new Bundle();
                    // The event id is used as the index of the tapped image in
                    // `contentAttach.files`, and the pager receives both the index and the list.
                    bundle.putInt("image_index", (int) event.getId());
                    bundle.putSerializable("image_urls", contentAttach.files);

                    imagePagerFragment.setArguments(bundle);
                    ((NavigateCallback) getContext()).pushFragment(imagePagerFragment, "照片");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
