/*
 * Shows one advertising topic card with a background, a title, content text, a large ad image, and
 * a bottom row holding the pushing user's name and a push-type tag. Title and content are each cut
 * to two lines. Child positions come from ViewLayout objects scaled from a 1080-wide design.
 * setTopic fills the children, onMeasure stacks them vertically and sizes the card to fit, and
 * onLayout places them by the offsets measured. setTopic has to run before the first measure,
 * since onMeasure reads the topic, and clicks go out as onOpen events to one registered listener.
 */
package org.velbevik.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * Description:社区话题列表的广告View
 */

public class AdTopicItemView extends ViewGroup implements View.OnClickListener {
    //基准布局宽1080,高841,其余布局按其缩放
    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(1080, 841, 1080, 841, 0, 0,
                    ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * Within the 1080 by 841 design, the arguments put the title at 92, the content at 161, the
     * image (930 by 462) at 233 and the user row at 696, each 930 wide from 75.
     */
    private ViewLayout bgLayout = standardLayout.createChildLT(1032, 806, 24, 35,
            ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
    private ViewLayout topicLayout = standardLayout.createChildLT(930, 55, 75, 92,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout contentLayout = standardLayout.createChildLT(930, 45, 75, 161,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout adImageLayout = standardLayout.createChildLT(930, 462, 75, 233,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout userContainLayout = standardLayout.createChildLT(930, 124, 75, 696,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The name and tag slots are children of the user row. onMeasure narrows the name slot and
     * moves the tag to its right.
     */
    private ViewLayout userNameLayout = userContainLayout.createChildBaseV(930, 124, 0, 0.5f,
            -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout avatarLayout = userContainLayout.createChildBaseV(930, 37, 0, 0.5f,
            -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    //背景、标题、广告图、用户、用户标签、内容信息
    private BankView bgView;
    private TextView topicView;
    private ImageView adImageView;
    private TextView userView;
    private TextView avatarView;
    private TextView contentView;

    //数据
    private Topic topic;

    /**
     * Holds at most one OnOpenListener, because setEventListener clears it before adding.
     */
    private EventListenerManager<OnOpenListener> listener;

    public AdTopicItemView(Context context) {
        super(context);
        // Registering itself makes taps anywhere on the card reach onClick with v equal to this
        // view.
        this.setOnClickListener(this);
        //添加监听
        listener = new EventListenerManager<OnOpenListener>();
        bgView = new BankView(context);
        addView(bgView);

        //标题
        topicView = new TextView(context);
        topicView.setTextColor(context.getResources().getColor(R.color.text_colors2));
        topicView.setIncludeFontPadding(false);
        topicView.setLineSpacing(0, 1.1f);
        topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topicView.setMaxLines(2);
        topicView.setEllipsize(TextUtils.TruncateAt.END);
        addView(topicView);

        //内容
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.text_hint_color22));
        contentView.setLineSpacing(0, 1.1f);
        contentView.setIncludeFontPadding(false);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);

        //广告图片显示
        adImageView = new ImageView(context);
        adImageView.setImageResource(R.mipmap.pic_defaultgrey);
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(adImageView);

        //推送类型标签
        avatarView = new TextView(context);
        avatarView.setSingleLine();
        avatarView.setTextColor(getResources().getColor(R.color.search_item_background));
        avatarView.setBackgroundColor(getResources().getColor(R.color.deepgreen));
        avatarView.setGravity(Gravity.CENTER);
        avatarView.setIncludeFontPadding(false);
        // Padding is multiplied by ScreenSize.scale: at a scale of 1 it is 20 px at the sides and
        // 5 px at top and bottom.
        avatarView.setPadding((int) (20 * ScreenSize.scale), (int) (5 * ScreenSize.scale),
                (int) (20 * ScreenSize.scale), (int) (5 * ScreenSize.scale));
        addView(avatarView);


        //用户名
        userView = new TextView(context);
        userView.setSingleLine();
        userView.setEllipsize(TextUtils.TruncateAt.END);
        userView.setPadding(0, 0, (int) (30 * ScreenSize.scale), 0);
        userView.setTextColor(getResources().getColor(R.color.deepgreen));
        userView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(userView);
    }

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    public void setTopic(Topic topicTemp) {
        topic = topicTemp;
        // Null text fields show as empty, but topicTemp itself must not be null.
        topicView.setText(topic.subject == null ? "" : topic.subject);
        contentView.setText(topic.content == null ? "" : topic.content);
        userView.setText(topic.push_user == null ? "" : topic.push_user);
        // The tag shows only when a push type is set, so a missing type takes no space in the row.
        if (topic.push_type != null) {
            avatarView.setVisibility(VISIBLE);
        } else {
            avatarView.setVisibility(GONE);
        }
        avatarView.setText(topic.push_type == null ? "" : topic.push_type);
        // Resets to the placeholder before loading, so a reused view does not keep the previous
        // topic's image while the new one loads.
        adImageView.setImageResource(R.mipmap.pic_defaultgrey);
        // The requested width, 930 times ScreenSize.scale, uses the same 930 as the image slot's
        // design width.
        String adUrl = AvatarUrl.avatarUrlBuild(topicTemp.thread_imgpath,
                (int) (930 * ScreenSize.scale), 0, NetCheck.PIC_SIZE_WIFI, "jpg");
        ImageLoader.getInstance().displayImage(adUrl, adImageView);
        // New name and tag text can change their widths, so both are laid out again.
        userView.requestLayout();
        avatarView.requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Scaling comes first, because every measureView below uses the child layouts scaled here
        // to the spec width and height.
        standardLayout.scaleToBounds(specWidth, specHeight).scaleChildLayouts(
                topicLayout, contentLayout, bgLayout, userContainLayout, adImageLayout);
        userContainLayout.scaleChildLayouts(userNameLayout, avatarLayout);
        bgLayout.measureView(bgView);
        // Text sizes are set before measuring so the heights reflect the current size setting.
        // Title and content take pixel sizes, while the user and tag calls use TextView's default
        // unit, sp.
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(5));
        userView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        avatarView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        // Width is exact and height follows the text, so a one-line and a two-line title give
        // different heights.
        topicLayout.measureView(topicView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(topicView);
        contentLayout.measureView(contentView, MeasureSpec.EXACTLY, 0)
                .saveMeasureHeight(contentView);
        // Content starts after the title's height offset, so it moves with the title's line count.
        contentLayout.topOffset = topicLayout.heightOffset;
        // With empty content, the slot is sized to end at the title's bottom, so the image below
        // moves up instead of leaving a blank band.
        if (topic.content == null || topic.content.equalsIgnoreCase("")) {
            contentLayout.setRealHeight(topicLayout.getBottom() - contentLayout.getTop());
        }
        adImageLayout.measureView(adImageView, MeasureSpec.EXACTLY, 0)
                .saveMeasureHeight(adImageView);
        userNameLayout.measureView(userView);
        avatarLayout.measureView(avatarView, 0, 0).saveMeasureSize(avatarView);
        // Each slot below starts after the offsets above it: the image after the content, then the
        // user row after the image.
        adImageLayout.topOffset = contentLayout.topOffset + contentLayout.heightOffset;
        userNameLayout.topOffset = contentLayout.topOffset + contentLayout.heightOffset
                + adImageLayout.heightOffset;

        avatarLayout.topOffset = contentLayout.topOffset + contentLayout.heightOffset
                + adImageLayout.heightOffset;
        // The name slot gives up the tag's measured width and the tag starts at the name's right
        // edge. This way a long name is ellipsized before the tag instead of overlapping it.
        userNameLayout.widthOffset = -avatarLayout.getWidthMeasureSpec(0);
        avatarLayout.leftOffset = userNameLayout.getRight();
        // Card and background grow by the same accumulated offsets, so the card's height follows
        // the title, content and image.
        standardLayout.heightOffset = contentLayout.topOffset + contentLayout.heightOffset
                + adImageLayout.heightOffset;
        bgLayout.heightOffset = contentLayout.topOffset + contentLayout.heightOffset
                + adImageLayout.heightOffset;
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so offsets computed in a later onMeasure
        // apply even when the bounds stay the same.
        {
            bgLayout.layoutView(bgView);
            topicLayout.layoutView(topicView);
            contentLayout.layoutView(contentView);
            adImageLayout.layoutView(adImageView);
            userNameLayout.layoutView(userView, new ViewLayout[]{userContainLayout, standardLayout});
            avatarLayout.layoutView(avatarView, new ViewLayout[]{userContainLayout, standardLayout});
        }
    }

    //所有点击事件都放在这里
    @Override
    public void onClick(View v) {
        // A click reported from userView opens the topic's user with code 3, and a click on the
        // card opens the topic with code 5.
        if (v == userView) {
            if (listener != null) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 3,
                        topic.user.userId, topic.user));
            }
        } else if (this == v) {
            if ((listener != null)) {
                listener.dispatchEvent("onOpen", new OpenEvent(this, 5,
                        topic.topicId, topic));
            }
        }
    }
}
