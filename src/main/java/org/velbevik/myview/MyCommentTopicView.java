/*
 * Builds one row of a comment-topic list from a Topic. The row shows a state icon, the subject,
 * the sender, the post time, reply and view counts, a program icon and name, and the latest reply
 * with its time. The constructor creates every child view once and pairs each with a ViewLayout
 * made from standardLayout's 1080-by-330 design size. setMyCommentTopic only fills in content.
 * onMeasure scales standardLayout to the given size before any child layout, because every child
 * is scaled against it. onLayout places each child from the layout measured there, so a measure
 * pass must come before layout.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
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
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.StateView;

public class MyCommentTopicView extends ViewGroup {
    private ViewLayout standardLayout;
    private ViewLayout topicStateIconLayout;
    private ViewLayout topicContentLayout;
    private ViewLayout topicSendweLayout;
    private ViewLayout topicTimeLayout;
    private ViewLayout stateLayout;
    private ViewLayout programIconLayout;
    private ViewLayout lastRelayTimeLayout;
    private ViewLayout lastRelayContentLayout;
    private ViewLayout programNameLayout;

    private ImageView programIconView;
    private ImageView topicStateIconView;
    private TextView topicSenderView;
    private TextView topicTimeView;
    private TextView topicContentView;
    private StateView stateView;
    private TextView lastReplyTimeView;
    private StateView lastReplayContentView;
    private TextView programNameView;

    private DisplayListener displayListener;

    public MyCommentTopicView(Context context){
        super(context);

        // Every child below uses the same 1080-by-330 units as this parent. Sender, time, state
        // and program name share the 0.85f vertical fraction. The reply time and reply content
        // share 0.2f. The program icon and name share the third argument 850.
        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 330,
                1080, 330, 10, 0, ViewLayout.CW);
        topicStateIconLayout = standardLayout.createChildBaseV(35, 35, 2,
                0.379f, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        topicContentLayout = standardLayout.createChildBaseV(750, 120, 40,
                0.379f, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        topicTimeLayout = standardLayout.createChildBaseV(220, 40, 345,
                0.85f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        topicSendweLayout = standardLayout.createChildBaseV(330, 40, 0,
                0.85f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        stateLayout = standardLayout.createChildBaseV(200, 40, 590,
                0.85f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        programIconLayout = standardLayout.createChildBaseV(180, 180, 850,
                0.394f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        programNameLayout = standardLayout.createChildBaseV(180,45, 850,
                0.85f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        lastRelayTimeLayout = standardLayout.createChildBaseV(120, 45, 45,
                0.2f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        lastRelayContentLayout = standardLayout.createChildBaseV(600, 45, 180,
                0.2f, -0.5f, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

        topicStateIconView = new ImageView(context);
        topicStateIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon starts visible and stays so until setMyCommentTopic sees a nonzero isLive.
        topicStateIconView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_live));
        addView(topicStateIconView);

        topicContentView = new TextView(context);
        topicContentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        topicContentView.setLineSpacing(0, 1.1f);
        topicContentView.setMaxLines(2);
        topicContentView.setTextColor(context.getResources().getColor(R.color.topic_name_color));
        topicContentView.setIncludeFontPadding(false);
        topicContentView.setEllipsize(TextUtils.TruncateAt.END);
        // Text sizes are read from TextSizeManager once, here. Nothing in this row reads them
        // again.
        topicContentView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        addView(topicContentView);

        topicSenderView = new TextView(context);
        topicSenderView.setIncludeFontPadding(false);
        topicSenderView.setLineSpacing(0, 1.1f);
        topicSenderView.setEllipsize(TextUtils.TruncateAt.END);
        topicSenderView.setGravity(Gravity.RIGHT | Gravity.CENTER);
        topicSenderView.setMaxLines(1);
        topicSenderView.setTextColor(context.getResources().getColor(R.color.my_comment_topic_name_color));
        topicSenderView.setTextSize(TextSizeManager.getInstance().getTextSize(7));
        topicSenderView.setIncludeFontPadding(false);
        addView(topicSenderView);

        topicTimeView = new TextView(context);
        topicTimeView.setIncludeFontPadding(false);
        topicTimeView.setLineSpacing(0, 1.1f);
        topicTimeView.setEllipsize(TextUtils.TruncateAt.END);
        topicTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        topicTimeView.setMaxLines(1);
        topicTimeView.setTextColor(context.getResources().getColor(R.color.checkbox_text_color));
        topicTimeView.setTextSize(TextSizeManager.getInstance().getTextSize(7));
        topicTimeView.setIncludeFontPadding(false);
        addView(topicTimeView);

        stateView = new StateView(context);
        // Types 4 and 1 are the keys setMyCommentTopic later uses for the reply count and the view
        // count.
        stateView.setViewTypes(4, 1);
        addView(stateView);

        programIconView = new ImageView(context);
        programIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        programIconView.setImageDrawable(getResources().getDrawable(R.mipmap.program_pic));
        addView(programIconView);

        programNameView = new TextView(context);
        programNameView.setLineSpacing(0, 1.1f);
        programNameView.setEllipsize(TextUtils.TruncateAt.END);
        programNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        programNameView.setMaxLines(1);
        programNameView.setTextColor(context.getResources().getColor(R.color.message_name_color));
        programNameView.setIncludeFontPadding(false);
        programNameView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        addView(programNameView);

        lastReplyTimeView = new TextView(context);
        lastReplyTimeView.setEllipsize(TextUtils.TruncateAt.END);
        lastReplyTimeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        lastReplyTimeView.setTextColor(context.getResources().getColor(R.color.checkbox_text_color));
        lastReplyTimeView.setMaxLines(1);
        lastReplyTimeView.setIncludeFontPadding(false);
        lastReplyTimeView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        addView(lastReplyTimeView);

        lastReplayContentView = new StateView(context);
        // Only type 4 is set up, and it is the key setMyCommentTopic writes the latest reply text
        // to.
        lastReplayContentView.setViewTypes(4);
        addView(lastReplayContentView);

    }
    /**
     * A null topic changes nothing, so the row keeps whatever it showed before. Otherwise
     * topic.user and topic.program must be non-null. Counts are shown as decimal strings, e.g. a
     * replyCount of 12 becomes "12".
     */
    public void setMyCommentTopic(Topic topic) {
        if(topic != null){
            // A nonzero isLive hides the icon and zero shows it. For example, isLive 1 sets GONE,
            // which also frees the icon's space.
            if(topic.isLive != 0) {
                topicStateIconView.setVisibility(GONE);
            }else {
                topicStateIconView.setVisibility(VISIBLE);
            }

            topicSenderView.setText(topic.user.username);
            topicContentView.setText(topic.subject);
            // The fixed prefix is followed by the post time made relative to now by TimeUtils.
            topicTimeView.setText("发布于 " + TimeUtils.timeFromNowWithStringTime(topic.postTime));
            stateView.setText(4, String.valueOf(topic.replyCount));
            stateView.setText(1, String.valueOf(topic.viewCount));
            programNameView.setText(topic.program.name);

            // Without a last reply the reply time is cleared and the placeholder text is shown, so
            // a reused row shows no stale values.
            if (topic.lastReply != null){
                lastReplyTimeView.setText(TimeUtils.timeFromNowWithStringTime(topic.lastReply.postTime));
                // An empty reply string gets the same placeholder as a missing reply. A reply that
                // is non-empty is shown as is.
                lastReplayContentView.setText(4, topic.lastReply.reply.equals("") ? "暂无评论" : topic.lastReply.reply);
            } else {
                lastReplyTimeView.setText("");
                lastReplayContentView.setText(4, "暂无评论");
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are used and their modes are ignored, so an UNSPECIFIED
        // spec's size is taken as given.
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // This must come first: each child layout below is scaled against the result.
        standardLayout.scaleToBounds(w, h);

        topicStateIconLayout.scaleToBounds(standardLayout);
        // Image views and StateViews go straight to measureView, sized from their layout alone.
        topicStateIconLayout.measureView(topicStateIconView);

        programIconLayout.scaleToBounds(standardLayout);
        programIconLayout.measureView(programIconView);

        programNameLayout.scaleToBounds(standardLayout);
        // Text views are measured first against the layout's width spec and
        // getHeightMeasureSpec(0). Their measured height is then handed to setRealHeight before
        // measureView runs. The same three steps repeat for each TextView below.
        programNameView.measure(programNameLayout.getWidthMeasureSpec(), programNameLayout.getHeightMeasureSpec(0));
        programNameLayout.setRealHeight(programNameView.getMeasuredHeight());
        programNameLayout.measureView(programNameView);

        topicContentLayout.scaleToBounds(standardLayout);
        topicContentView.measure(topicContentLayout.getWidthMeasureSpec(), topicContentLayout.getHeightMeasureSpec(0));
        topicContentLayout.setRealHeight(topicContentView.getMeasuredHeight());
        topicContentLayout.measureView(topicContentView);

        topicSendweLayout.scaleToBounds(standardLayout);
        topicSenderView.measure(topicSendweLayout.getWidthMeasureSpec(), topicSendweLayout.getHeightMeasureSpec(0));
        topicSendweLayout.setRealHeight(topicSenderView.getMeasuredHeight());
        topicSendweLayout.measureView(topicSenderView);

        topicTimeLayout.scaleToBounds(standardLayout);
        topicTimeView.measure(topicTimeLayout.getWidthMeasureSpec(), topicTimeLayout.getHeightMeasureSpec(0));
        topicTimeLayout.setRealHeight(topicTimeView.getMeasuredHeight());
        topicTimeLayout.measureView(topicTimeView);

        lastRelayTimeLayout.scaleToBounds(standardLayout);
        lastReplyTimeView.measure(lastRelayTimeLayout.getWidthMeasureSpec(), lastRelayTimeLayout.getHeightMeasureSpec(0));
        lastRelayTimeLayout.setRealHeight(lastReplyTimeView.getMeasuredHeight());
        lastRelayTimeLayout.measureView(lastReplyTimeView);

        lastRelayContentLayout.scaleToBounds(standardLayout);
        lastRelayContentLayout.measureView(lastReplayContentView);

        stateLayout.scaleToBounds(standardLayout);
        stateLayout.measureView(stateView);
        // The row reports the scaled standardLayout size rather than the incoming specs.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds arguments are not used. Each child is placed from the layout computed in
        // onMeasure.
        topicStateIconLayout.layoutView(topicStateIconView);
        topicSendweLayout.layoutView(topicSenderView);
        programIconLayout.layoutView(programIconView);
        topicContentLayout.layoutView(topicContentView);
        programNameLayout.layoutView(programNameView);
        topicTimeLayout.layoutView(topicTimeView);
        lastRelayTimeLayout.layoutView(lastReplyTimeView);
        lastRelayContentLayout.layoutView(lastReplayContentView);
        stateLayout.layoutView(stateView);
    }

    /**
     * Image-loader callback that fades a loaded image in. Start, failure and cancellation do
     * nothing. The view it is given must be an ImageView for the cast in onLoadingComplete.
     */
    private class DisplayListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // A null bitmap skips the fade. A non-null one animates the view over 100
            // milliseconds.
            if (bitmap != null) {
                FadeInBitmapDisplayer.animate((ImageView) view, 100);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }
}
