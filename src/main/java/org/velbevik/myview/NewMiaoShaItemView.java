/*
 * Builds one list row for a Topic: a background card, an icon, a one-line title, a start–end date
 * line and an optional name badge, each placed by a ViewLayout box defined against a 1080×225
 * reference row. setTopic fills the text views and asks for a new measure pass. onMeasure scales
 * every box to the real size and measures the badge first, so the title's width and the badge's
 * position can be derived from it. onLayout then places the children from those same box fields,
 * so it relies on the values the last onMeasure left in them.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;

//秒杀项目

public class NewMiaoShaItemView extends ViewGroup {

    /**
     * Reference box for the whole row; every child box below is given in these 1080×225 units and
     * rescaled by scaleToBounds in onMeasure.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 225, 1080, 225, 0, 0, ViewLayout.LT
            | ViewLayout.SLT | ViewLayout.CW);


    private Topic topic;

    private View bgView;

    /**
     * Its right edge (34 + 1016 = 1050 reference units, after scaling) is where onMeasure pins the
     * badge's right edge; no child view is measured or placed with it.
     */
    private ViewLayout imageLayout = standardLayout.createChildLT(1016, 328, 34, 58,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

    private ImageView iconImageview;

    private ViewLayout iconLayout = standardLayout.createChildLT(100, 100, 32, 77, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW);

    private TextView topicView;

    private TextView timetextview;

    private TextView programNameTextview;

    /**
     * Width 0 here because the real width is computed in each onMeasure from the badge's position,
     * so the title narrows as the badge widens.
     */
    private ViewLayout topicLayout = standardLayout.createChildLT(0, 55, 160, 83, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW);

    private ViewLayout timeLayout = standardLayout.createChildLT(890, 55, 160, 150, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW);

    /**
     * The left and top of 0 are overwritten in onMeasure: leftMargin right-aligns the badge and
     * topOffset centres it on the title row.
     */
    private ViewLayout programNameLayout = standardLayout.createChildLT(930, 37, 0, 0, ViewLayout.LT | ViewLayout.SLT
            | ViewLayout.CW);


    private ViewLayout bgLayout = standardLayout.createChildLT(1056, 190, 12, 35, ViewLayout.FILL | ViewLayout.SAM
            | ViewLayout.SVW);


    public NewMiaoShaItemView(Context context) {
        super(context);
        bgView = new View(context);
        bgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_fragment_shape));
        addView(bgView);

        iconImageview = new ImageView(context);
        iconImageview.setImageResource(R.mipmap.icon_grab);
        iconImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconImageview);


        topicView = new TextView(context);
        topicView.setTextColor(context.getResources().getColor(R.color.new_black5));
        topicView.setIncludeFontPadding(false);
        topicView.setLineSpacing(0, 1.1f);
        topicView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topicView.setMaxLines(1);
        topicView.setEllipsize(TextUtils.TruncateAt.END);
        addView(topicView);

        timetextview = new TextView(context);
        timetextview.setTextColor(getResources().getColor(R.color.text_hint_color22));
        timetextview.setLineSpacing(0, 1.1f);
        timetextview.setIncludeFontPadding(false);
        timetextview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        timetextview.setMaxLines(1);
        timetextview.setEllipsize(TextUtils.TruncateAt.END);
        addView(timetextview);

        programNameTextview = new TextView(context);
        programNameTextview.setSingleLine();
        programNameTextview.setTextColor(getResources().getColor(R.color.gray_color));
        programNameTextview.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_textview_back2));
        programNameTextview.setGravity(Gravity.CENTER);
        programNameTextview.setIncludeFontPadding(false);
        programNameTextview.setPadding((int) (30 * ScreenSize.scale), (int) (15 * ScreenSize.scale), (int) (30 * ScreenSize.scale),
                (int) (15 * ScreenSize.scale));
        addView(programNameTextview);
    }

    /**
     * Keeps the part before the space only when the string splits into exactly two parts, e.g. "a
     * b" gives "a". Each of these gives "": "a b c" (three parts), a string with no space, "a "
     * (split drops the trailing empty part, leaving one part), null and "".
     */
    public String getNewTime(String currentTimes) {
        String newsTimeString = "";
        try {
            if (currentTimes != null && !currentTimes.equalsIgnoreCase("")) {
                if (currentTimes.indexOf(" ") == -1) {

                } else {
                    String[] newsTime = currentTimes.split(" ");
                    if (newsTime.length == 2) {
                        newsTimeString = newsTime[0];
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsTimeString;
    }

    public void setTopic(Topic topic) {
        try {
            this.topic = topic;
            // A null subject leaves just the fixed prefix; a null topic throws here and the catch
            // leaves every view with its previous text.
            topicView.setText("秒杀" + (this.topic.getSubject() == null ? "" : this.topic.getSubject()));
            timetextview.setText("起止:" + "  " + getNewTime(this.topic.getActivity_begin()) + "--" + getNewTime(this.topic.getActivity_end()));
            // actType 2 removes the badge with GONE; any other value shows the topic's name in it.
            if (topic.getActType() == 2) {
                programNameTextview.setVisibility(View.GONE);
            } else {
                programNameTextview.setText(topic.getName());
                programNameTextview.setVisibility(View.VISIBLE);
            }
            // New text can change the measured heights and the badge's width, which onMeasure
            // turns into the title's width, so a fresh measure pass is requested.
            topicView.requestLayout();
            timetextview.requestLayout();
            programNameTextview.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Scaling must come first: every getLeft, getRight, getTop and getWidth used below reads
        // the scaled boxes.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(imageLayout, topicLayout, iconLayout, bgLayout,
                timeLayout,
                programNameLayout);
        bgLayout.measureView(bgView);
        iconLayout.measureView(iconImageview);


        // Text sizes are set before the text views are measured, so the measured heights and the
        // badge width reflect them.
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(4));
        timetextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
        programNameTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
        timeLayout.measureView(timetextview, MeasureSpec.EXACTLY, 0).saveMeasureHeight(timetextview);
        // The badge is measured at its natural size, padding included, before anything that
        // depends on its width.
        programNameLayout.measureView(programNameTextview, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED).saveMeasureSize(programNameTextview);
        // Right-aligns the badge with the image box, e.g. with a 1080 px row that box ends at 1050
        // px, so a 200 px badge gets left 850.
        programNameLayout.leftMargin = imageLayout.getRight() - programNameLayout.getWidth();
        // The title runs from its own left to 60 reference px (scaled) short of the badge: at
        // scale 1 with title left 160 and badge left 850, the width is 850 − 160 − 60 = 630.
        topicLayout.setRealWidth((int) (programNameLayout.getLeft() - topicLayout.getLeft() - 60 * ScreenSize.scale));
        topicLayout.measureView(topicView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(topicView);
        // Centres the badge vertically on the title with integer division, e.g. title top 83,
        // height 55 and badge height 37 give 83 + 27 − 18 = 92.
        programNameLayout.topOffset = topicLayout.getTop() + topicLayout.getHeight() / 2 - programNameLayout.getHeight() / 2;
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, not only when this view's bounds change: a
        // new badge text moves the badge and narrows the title though the bounds stay the same.
        bgLayout.layoutView(bgView);
        topicLayout.layoutView(topicView);
        timeLayout.layoutView(timetextview);
        programNameLayout.layoutView(programNameTextview);
        iconLayout.layoutView(iconImageview);
    }
}
