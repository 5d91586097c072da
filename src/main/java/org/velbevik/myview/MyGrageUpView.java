/*
 * Full-screen level-up view: a background image, a congratulation line with the new rank in its
 * own color and size, two lines of rights text, and a transparent view over the lower part for
 * clicks. The constructor builds every child from a Point. onMeasure scales a 1080 by 1920 design
 * grid to the measured size and measures each child from its rectangle, and onLayout places the
 * children there. clickview is public for callers to reach.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Point;
import org.velbevik.event.LevelIntro;
import org.velbevik.framework.view.ViewLayout;

public class MyGrageUpView extends ViewGroup {

    /**
     * Design grid of 1080 by 1920; the child rectangles give width, height, left and top in these
     * units.
     */
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.CW);
    private ViewLayout imageLayout = standardLayout.createChildLT(1080, 1920, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
    private ViewLayout textLayout1 = standardLayout.createChildLT(560, 85, 250, 950, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
    private ViewLayout textLayout2 = standardLayout.createChildLT(525, 50, 280, 1050, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
    private ViewLayout textLayout3 = standardLayout.createChildLT(525, 50, 280, 1100, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
    /**
     * Covers y 1180 to 1900, below the text lines; because it is added last, it sits above the
     * other children.
     */
    private ViewLayout clickLayout = standardLayout.createChildLT(1080, 720, 0, 1180, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);

    private ImageView imageView;
    private TextView textView1,textView2,textView3;
    public View clickview;

    public MyGrageUpView(Context context, Point point){
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.shengjidonghua);
        addView(imageView);

        textView1 = new TextView(context);
        textView1.setGravity(Gravity.CENTER_VERTICAL);
        textView1.setIncludeFontPadding(false);
        textView1.setSingleLine();
        textView1.setEllipsize(TextUtils.TruncateAt.END);

        // A null rankName yields the message with no rank in it.
        String valueString = "恭喜您升级到"+ (point.rankName==null?"":point.rankName)+"用户";

        // indexOf(null) throws a NullPointerException, which the catch absorbs, leaving i at -1.
        int i = -1;
        try {
            i = valueString.indexOf(point.rankName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Splits the message into prefix, rank and suffix spans, each with its own color and size;
        // for example, a one-character rank at index 6 in a 9-character message gives spans [0,6),
        // [6,7) and [7,9).
        if(i != -1 &&point.rankName != null){
            SpannableStringBuilder style = new SpannableStringBuilder(valueString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.new_red1)), 0, i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(LevelIntro.getColor(point.rank))), i, point.rankName.length()+i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.new_red1)), point.rankName.length()+i, valueString.length(),  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The true flag makes the TextSizeManager sizes count as dp.
            style.setSpan(new AbsoluteSizeSpan((int) TextSizeManager.getInstance().getTextSize(3), true), 0, i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan((int) TextSizeManager.getInstance().getTextSize(11), true), i, point.rankName.length()+i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan((int) TextSizeManager.getInstance().getTextSize(3), true), point.rankName.length()+i, valueString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            textView1.setText(style);
        }else{
            // Without a rank, the whole message gets one color at the default size.
            textView1.setTextColor(getResources().getColor(R.color.new_red1));
            textView1.setText(valueString==null?"":valueString);
        }
        addView(textView1);

        textView2 = new TextView(context);
        textView2.setSingleLine();
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setIncludeFontPadding(false);
        textView2.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        textView2.setTextColor(getResources().getColor(R.color.new_red1));
        // rights holds two parts separated by '|'; the first goes here and the second goes to
        // textView3.
        textView2.setText(getTheText(point.rights, 0));
        addView(textView2);

        textView3 = new TextView(context);
        textView3.setIncludeFontPadding(false);
        textView3.setSingleLine();
        textView3.setEllipsize(TextUtils.TruncateAt.END);
        textView3.setTextSize(TextSizeManager.getInstance().getTextSize(5));
        textView3.setTextColor(getResources().getColor(R.color.new_red1));
        textView3.setText(getTheText(point.rights, 1));
        addView(textView3);
        clickview = new View(context);
        clickview.setBackgroundColor(getResources().getColor(R.color.trans));
        addView(clickview);
    }

    /**
     * Returns part i (0 or 1) of str split on '|'. It returns an empty string when str is null or
     * empty, when fewer than two parts result, or when i is any other value. For example, "a|b|c"
     * with i = 1 gives "b", and "a|" gives "".
     */
    public String getTheText(String str,int i){
        String string="";
        try {
            if(str==null||str.equalsIgnoreCase("")){
                return "";
            }
            // The pipe is escaped because split takes a regular expression.
            String [] strings = str.split("\\|");
            if(strings == null||strings.length<2){
                return "";
            }
            switch (i) {
                case 0:
                    string = strings[0];
                    break;
                case 1:
                    string = strings[1];
                    break;

                default:
                    string = "";
                    break;

            }
        } catch (Exception e) {
        }
        return string;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // The children are scaled before any measureView call reads their sizes.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(imageLayout,clickLayout,textLayout1,textLayout2,textLayout3);
        imageLayout.measureView(imageView);
        textLayout1.measureView(textView1, MeasureSpec.EXACTLY, 0).saveMeasureHeight(textView1);
        textLayout2.measureView(textView2, MeasureSpec.EXACTLY, 0).saveMeasureHeight(textView2);
        textLayout3.measureView(textView3, MeasureSpec.EXACTLY, 0).saveMeasureHeight(textView3);
        clickLayout.measureView(clickview);
        // Reports the scaled grid size rather than the raw spec size.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Reuses the rectangles from onMeasure; the bounds passed in are not read.
        imageLayout.layoutView(imageView);
        clickLayout.layoutView(clickview);
        textLayout1.layoutView(textView1);
        textLayout2.layoutView(textView2);
        textLayout3.layoutView(textView3);
    }
}
