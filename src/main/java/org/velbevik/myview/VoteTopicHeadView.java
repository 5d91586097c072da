/*
 * Builds the header of a vote topic screen as a custom ViewGroup holding a cropped background
 * image, a back button image, a two-line subject title and a comment icon with a fixed label. Each
 * child has a ViewLayout box defined against a 1080 by 416 reference frame. onMeasure calls
 * scaleToBounds with the measured size, then scaleChildLayouts on every box, and measures each
 * child into its box. onLayout then places each child from the same boxes, so it relies on a
 * measure pass having run first. setTopic only changes the subject text; the other children keep
 * the images and label set in the constructor.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class VoteTopicHeadView extends ViewGroup {
    /**
     * Root frame of 1080 by 416; each child box below gives its size, then its left and top
     * offsets in this frame, e.g. the subject box spans 900 by 160 starting at 90,164.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 416, 1080, 416, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout backLayout = standardLayout.createChildLT(80, 122, 0, 0, ViewLayout.CW | ViewLayout.SAM);
    private ViewLayout topImageLayout = standardLayout.createChildLT(1080, 416, 0, 0, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout subjectLayout = standardLayout.createChildLT(900, 160, 90, 164, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout commentIconLayout = standardLayout.createChildLT(70, 70, 880, 324, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    private ViewLayout commentTextLayout = standardLayout.createChildLT(100, 70, 940, 324, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);
    public ImageView topImageView;
    public ImageView backImageView;
    public TextView subjecTextView;
    public ImageView commentImageView;
    public TextView commentTextView;
    private Topic topic;

    public VoteTopicHeadView(Context context) {
        super(context);

        topImageView=new ImageView(context);
        topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        topImageView.setImageResource(R.mipmap.vote_bg);
        addView(topImageView);
        backImageView=new ImageView(context);
        // Padding scales with ScreenSize.scale, so at a scale of 2 the back icon gets 60 px left
        // and right and 80 px top and bottom inside its box.
        backImageView.setPadding((int)(30 * ScreenSize.scale),(int)(40* ScreenSize.scale),(int)(30 * ScreenSize.scale),(int)(40* ScreenSize.scale));
        backImageView.setImageResource(R.mipmap.ic_back);
        addView(backImageView);
        subjecTextView=new TextView(context);
        subjecTextView.setLineSpacing(0,1.0f);
        subjecTextView.setMaxLines(2);
        subjecTextView.setTextColor(getResources().getColor(R.color.messsage_background));
        subjecTextView.setGravity(Gravity.CENTER);
        subjecTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(subjecTextView);
        commentImageView=new ImageView(context);
        commentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        commentImageView.setImageResource(R.mipmap.btn_comment);
        addView(commentImageView);
        commentTextView=new TextView(context);
        commentTextView.setMaxLines(1);
        commentTextView.setText("评论");
        commentTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        commentTextView.setTextColor(getResources().getColor(R.color.messsage_background));
        commentTextView.setGravity(Gravity.CENTER);
        addView(commentTextView);

    }

    public void setTopic(Topic topic) {
        // A null topic is ignored and the previous subject stays on screen; a null subject is
        // shown as an empty string.
        if (topic != null) {
            this.topic = topic;
            subjecTextView.setText(topic.getSubject()==null?"":topic.getSubject());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Rescaling runs on every measure pass, so the boxes match the current size before any
        // child is measured or laid out in them.
        standardLayout.scaleToBounds(width, height)
                .scaleChildLayouts(backLayout, topImageLayout, subjectLayout, commentIconLayout, commentTextLayout);
        // The subject size is applied here rather than in the constructor, so each measure pass
        // picks up the current level 1 size from TextSizeManager.
        subjecTextView.setTextSize(TextSizeManager.getInstance().getTextSize(1));
        topImageLayout.measureView(topImageView);
        backLayout.measureView(backImageView);
        subjectLayout.measureView(subjecTextView);
        commentIconLayout.measureView(commentImageView);
        commentTextLayout.measureView(commentTextView);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        topImageLayout.layoutView(topImageView);
        backLayout.layoutView(backImageView);
        subjectLayout.layoutView(subjecTextView);
        commentIconLayout.layoutView(commentImageView);
        commentTextLayout.layoutView(commentTextView);
    }
}
