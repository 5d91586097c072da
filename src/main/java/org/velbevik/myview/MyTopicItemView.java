/*
 * Card for one topic in a list: a bordered background, the topic subject, a relative post time,
 * reply and view counts, the latest reply with styled time and text, and a program icon with its
 * name. setMyPostTopic fills the children from a Topic and does nothing when given null. onMeasure
 * rescales a 1080×340 design grid to the offered width, measures the text rows, stacks them by
 * their measured heights, and then derives the card height from where the reply row and the
 * program name end. onLayout places the text and icon children relative to the container box that
 * the background fills.
 */
package org.velbevik.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.framework.controller.GlobalStyle;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.StateView;

@SuppressLint("NewApi")
public class MyTopicItemView extends ViewGroup {

    /**
     * The container is inset 10 units on every side of the root: 1060 = 1080 − 2×10 and 320 = 340
     * − 2×10.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 340, 1080, 340, 0, 0, ViewLayout.CW);
    private ViewLayout containerLayout = standardLayout.createChildLT(1060, 320, 10, 10, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);

    private ViewLayout subjectLayout = containerLayout.createChildLT(750, 50, 40, 40, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    /**
     * The time and state boxes use the RT/SRT flags, unlike the LT boxes around them; their
     * topOffset is reassigned in onMeasure, so the stack follows the subject's real height.
     */
    private ViewLayout topicTimeLayout = containerLayout.createChildLT(250, 40, 340, 110, ViewLayout.CW | ViewLayout.RT | ViewLayout.SRT);
    private ViewLayout stateLayout = containerLayout.createChildLT(200, 40, 590, 110, ViewLayout.CW | ViewLayout.RT | ViewLayout.SRT);
    private ViewLayout lastReplyLayout = containerLayout.createChildLT(750, 50, 40, 170, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    /**
     * The program icon and name form a right-hand column 180 units wide at x=850, ending at 1030
     * of the 1060-unit container.
     */
    private ViewLayout programIconLayout = containerLayout.createChildLT(180, 180, 850, 40, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout programNameLayout = containerLayout.createChildLT(180, 50, 850, 230, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);

    private View bgView;
    private ImageView liveView;
    private TextView subjectView;
    private TextView topicTimeView;
    private StateView stateView;

    private ImageView programIconView;
    private TextView programNameView;
    private TextView lastReplyView;

    private DisplayListener displayListener;

    public MyTopicItemView(Context context) {
        super(context);

        bgView = new View(context);
        bgView.setBackground(GlobalStyle.getInstance().buildBorderRectBackground());
        addView(bgView);

        liveView = new ImageView(context);
        liveView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        liveView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_live));
        addView(liveView);

        subjectView = new TextView(context);
        subjectView.setLineSpacing(0, 1.1f);
        subjectView.setMaxLines(2);
        subjectView.setTextColor(context.getResources().getColor(R.color.topic_name_color));
        subjectView.setIncludeFontPadding(false);
        subjectView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subjectView);

        topicTimeView = new TextView(context);
        topicTimeView.setLineSpacing(0, 1.1f);
        topicTimeView.setMaxLines(1);
        topicTimeView.setTextColor(context.getResources().getColor(R.color.checkbox_text_color));
        topicTimeView.setIncludeFontPadding(false);
        topicTimeView.setEllipsize(TextUtils.TruncateAt.END);
        addView(topicTimeView);

        stateView = new StateView(context);
        // The two type codes set here are the same keys setMyPostTopic uses for the reply and view
        // counts, so they must stay in step.
        stateView.setViewTypes(4, 1);
        addView(stateView);

        programIconView = new ImageView(context);
        programIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        programIconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_program_avatar_default));
        addView(programIconView);

        programNameView = new TextView(context);
        programNameView.setLineSpacing(0, 1.1f);
        programNameView.setMaxLines(2);
        programNameView.setTextColor(context.getResources().getColor(R.color.text_colors2));
        programNameView.setIncludeFontPadding(false);
        programNameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(programNameView);

        lastReplyView = new TextView(context);
        lastReplyView.setTextColor(context.getResources().getColor(R.color.text_colors2));
        lastReplyView.setMaxLines(1);
        lastReplyView.setIncludeFontPadding(false);
        lastReplyView.setEllipsize(TextUtils.TruncateAt.END);
        addView(lastReplyView);
    }

    public void setMyPostTopic(Topic topic) {
        // With a null topic the children keep whatever content they already hold.
        if (topic != null) {

            if (topic.isLive != 0) {
                liveView.setVisibility(View.GONE);
            } else {
                liveView.setVisibility(View.VISIBLE);
            }

            subjectView.setText(topic.subject);

            // The relative post time is worked out once, when the topic is bound, and stays the
            // same until setMyPostTopic is called again.
            topicTimeView.setText(String.format("发布于 %s", TimeUtils.timeFromNowWithStringTime(topic.postTime)));

            // With a last reply, the row is the relative time, one space, then the reply text; two
            // span pairs colour and size each part separately.
            if (topic.lastReply != null) {
                String timeString = TimeUtils.timeFromNowWithStringTime(topic.lastReply.postTime);
                SpannableString replySS = new SpannableString(String.format("%s %s", timeString, topic.lastReply.reply));
                replySS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_info)),
                    0, timeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The time part uses text-size level 5 in pixels and the reply part uses level 4,
                // so the two halves can differ in size inside one TextView.
                replySS.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(5)),
                    0, timeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second span pair starts after the separating space and covers the whole
                // reply; e.g. time "3分钟前" (4) plus reply "好的" (2) gives "3分钟前 好的" (7),
                // span 5..7.
                replySS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_default)),
                    timeString.length() + 1, timeString.length() + 1 + topic.lastReply.reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replySS.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(4)),
                    timeString.length() + 1, timeString.length() + 1 + topic.lastReply.reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastReplyView.setText(replySS);
            } else {
                // The placeholder is four characters long, so the span from 0 to 4 covers the
                // whole string.
                SpannableString replySS = new SpannableString("暂无评论");
                replySS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_info)),
                    0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastReplyView.setText(replySS);
            }

            stateView.setText(4, String.valueOf(topic.replyCount));
            stateView.setText(1, String.valueOf(topic.viewCount));

            programNameView.setText(topic.program.name);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Text sizes are set before the layouts are scaled and the views measured, so each measure
        // uses the current TextSizeManager sizes.
        subjectView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        topicTimeView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        stateView.setTextSizeType(5);

        standardLayout.scaleToBounds(width, height);
        containerLayout.scaleToBounds(standardLayout)
            .scaleChildLayouts(subjectLayout, topicTimeLayout, stateLayout, lastReplyLayout, programIconLayout, programNameLayout);

        // The subject and reply rows save only their measured height and keep their design width,
        // while the time and state rows save both dimensions.
        subjectLayout.measureView(subjectView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(subjectView);
        topicTimeLayout.measureView(topicTimeView, 0, 0).saveMeasureSize(topicTimeView);
        stateLayout.measureView(stateView, 0, 0).saveMeasureSize(stateView);
        lastReplyLayout.measureView(lastReplyView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(lastReplyView);

        // Time and state rows sit directly under the subject's measured height; the time row is
        // also shifted left by the state row's width so it lines up from the state row's right
        // anchor.
        topicTimeLayout.topOffset = stateLayout.topOffset = subjectLayout.heightOffset;
        topicTimeLayout.leftOffset = -stateLayout.widthOffset;
        // The reply row starts where the time row ends. For example, a subject 50 high and a time
        // row 40 high give the time row a top of 50 and the reply row a top of 50 + 40 = 90.
        lastReplyLayout.topOffset = topicTimeLayout.topOffset + topicTimeLayout.heightOffset;

        programIconLayout.measureView(programIconView);
        programNameLayout.measureView(programNameView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(programNameView);

        // 计算容器整体高度
        int height_offset = lastReplyLayout.getBottom() - programNameLayout.getBottom();
        // A negative difference means the program name ends below the reply row, and the height
        // becomes the name row's height alone; otherwise the difference is added to it. For
        // example, bottoms of 260 and 280 give −20 and a height of 50, while 300 and 280 give 20 +
        // 50 = 70.
        if (height_offset < 0) {
            height_offset = programNameLayout.heightOffset;
        } else {
            height_offset += programNameLayout.heightOffset;
        }
        // The container and the root get the same height, so the background laid out over
        // containerLayout and the reported view height match.
        containerLayout.heightOffset = standardLayout.heightOffset = height_offset;

        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background is laid out from the container box itself, while the children below are
        // placed relative to containerLayout, so the 10-unit inset applies to them too.
        containerLayout.layoutView(bgView);
        subjectLayout.layoutView(subjectView, containerLayout);
        stateLayout.layoutView(stateView, containerLayout);
        topicTimeLayout.layoutView(topicTimeView, containerLayout);
        lastReplyLayout.layoutView(lastReplyView, containerLayout);
        programIconLayout.layoutView(programIconView, containerLayout);
        programNameLayout.layoutView(programNameView, containerLayout);
    }

    /**
     * Image-loader callback that fades a loaded bitmap into its view over 100 ms; the start,
     * failure and cancel callbacks do nothing.
     */
    private class DisplayListener implements ImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast assumes the loader was given an ImageView as its target.
                ImageView imageView = (ImageView) view;
                FadeInBitmapDisplayer.animate(imageView, 100);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    }

}
