/*
 * Lays out a screen of a user icon, three MyInfoItemView rows (myTopicView, myCommentView,
 * myMessageView) and the existView label, all from a 1080-by-1800 design size. The constructor
 * builds the children with fixed icons and labels and exposes them as public fields. measure and
 * layout only size and place them. Each pass scales standardLayout first and then each child
 * layout against it, and onLayout uses the layouts computed there.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class MyInfoView extends ViewGroup {
    private ViewLayout standardLayout;
    private ViewLayout userIconStateLayout;
    private ViewLayout userInfoMyTopic;
    private ViewLayout userInfoMyCommentTopic;
    private ViewLayout userInfoMyMessage;
    private ViewLayout existLayout;

    public ImageView userIconView;
    public MyInfoItemView myTopicView;
    public MyInfoItemView myCommentView;
    public MyInfoItemView myMessageView;
    public TextView existView;

    public MyInfoView(Context context){
        super(context);

        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1800,
                1080, 1800, 0, 0, ViewLayout.CW);
        // The user icon is the only child created with the SAM flag instead of LEFT | SLT.
        userIconStateLayout = standardLayout.createChildBaseH(400, 400, 30, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.SAM);
        // The three rows differ only in the third argument, 540, 730 and 920, which step by 190,
        // the rows' own height. Their 680-by-190 size matches MyInfoItemView's design size.
        userInfoMyTopic = standardLayout.createChildBaseH(680, 190, 540, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        userInfoMyCommentTopic = standardLayout.createChildBaseH(680, 190, 730, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        userInfoMyMessage = standardLayout.createChildBaseH(680, 190, 920, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        existLayout = standardLayout.createChildBaseH(680, 160, 1400, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

        setBackgroundColor(Color.TRANSPARENT);

        userIconView = new ImageView(context);
        userIconView.setImageDrawable(getResources().getDrawable(R.mipmap.btn_face_on));
        addView(userIconView);

        existView = new TextView(context);
        existView.setText("退\t出");
        existView.setBackgroundColor(getResources().getColor(R.color.black));
        // Alpha on the label fades its black background and its text together.
        existView.setAlpha(0.2f);
        existView.setTextSize(TextSizeManager.getInstance().getTextSize(0));
        existView.setTextColor(context.getResources().getColor(R.color.messsage_background));
        existView.setGravity(Gravity.CENTER);
        addView(existView);

        myTopicView = new MyInfoItemView(context, R.mipmap.icon_mypost, "我的发帖");
        addView(myTopicView);
        myCommentView = new MyInfoItemView(context, R.mipmap.icon_mycomment, "我的评论");
        addView(myCommentView);
        myMessageView = new MyInfoItemView(context, R.mipmap.icon_mymail, "我的私信");
        addView(myMessageView);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // This must run before the child layouts, which are scaled against it.
        standardLayout.scaleToBounds(w, h);
        userIconStateLayout.scaleToBounds(standardLayout);
        userIconStateLayout.measureView(userIconView);
        userInfoMyTopic.scaleToBounds(standardLayout);
        userInfoMyTopic.measureView(myTopicView);
        userInfoMyCommentTopic.scaleToBounds(standardLayout);
        userInfoMyCommentTopic.measureView(myCommentView);
        userInfoMyMessage.scaleToBounds(standardLayout);
        userInfoMyMessage.measureView(myMessageView);
        existLayout.scaleToBounds(standardLayout);
        existLayout.measureView(existView);
        // The screen reports the scaled standardLayout size rather than the incoming specs.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        userIconStateLayout.layoutView(userIconView);
        userInfoMyTopic.layoutView(myTopicView);
        userInfoMyCommentTopic.layoutView(myCommentView);
        userInfoMyMessage.layoutView(myMessageView);
        existLayout.layoutView(existView);
    }
}
