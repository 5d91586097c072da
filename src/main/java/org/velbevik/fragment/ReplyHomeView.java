/*
 * Lays out a reply screen on a 1080 by 1920 design grid: a full-size list whose header shows the
 * topic, and an input bar at the bottom. onMeasure scales the grid to the real size, measures the
 * input bar first and shrinks the list by however much the bar outgrows its slot; onLayout then
 * places both views from those layouts.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.R;
import org.velbevik.entity.Topic;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.widget.FullTopicItemView;
import org.velbevik.myview.InputView;
import org.velbevik.widget.ListView;

class ReplyHomeView extends ViewGroup {

    /**
     * Design-size root layout; both child layouts are positioned and scaled relative to it.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
            1080,
            1920, 1080, 1920, 0, 0,
            ViewLayout.FILL);

    private ViewLayout replyListLayout = standardLayout
            .createChildLT(
                    1080,
                    1920,
                    0,
                    0,
                    ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);


    private Topic topic;

    /**
     * Input slot, 120 units tall starting at 1800, so it fills the bottom of the 1920 grid.
     */
    private ViewLayout inputLayout = standardLayout.createChildLT(1080, 120,
            0, 1800, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);


    public ListView listView;

    public FullTopicItemView topicItemView;

    public InputView inputView;


    public ReplyHomeView(Context context) {
        super(context);

        setBackgroundColor(getResources().getColor(R.color.color_default_background));


        listView = new ListView(context);
        listView.setEmptyEnable(false);
        listView.setDividerNull();
        addView(listView);


        topicItemView = new FullTopicItemView(context);
        // As the list's header, the topic item scrolls with the replies.
        listView.addHeaderView(topicItemView);



        inputView = new InputView(context);
        inputView.setHint("我要说话");
        addView(inputView);
    }


    public void setTopic(Topic topic) {
        this.topic = topic;
        topicItemView.setTopic(this.topic);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(widthSize, heightSize);
        replyListLayout.scaleToBounds(standardLayout);
        inputLayout.scaleToBounds(standardLayout);
        inputLayout.measureView(inputView);
        // The input is measured first because its real height sets the offset. On a 1080 by 1920
        // screen, an input measuring 150 against its 120 slot gives an offset of 30.
        inputLayout.heightOffset = inputView.getMeasuredHeight()-inputLayout.height;

        // the list shrinks by as much as the input view grows
        replyListLayout.heightOffset = -inputLayout.heightOffset;
        replyListLayout.measureView(listView);


        setMeasuredDimension(standardLayout.width, standardLayout.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both views are placed using the scaled layouts and offsets set in onMeasure.
        inputLayout.layoutView(inputView);
        replyListLayout.layoutView(listView);
    }

}
