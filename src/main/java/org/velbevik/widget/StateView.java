/*
 * Draws one row of icon and text pairs, one pair for each type code given to setViewTypes, laid
 * out left to right. setViewTypes builds or reuses the child views and hides any left over from a
 * longer list; setText then fills the text of every pair of a given type. The icon size and both
 * gaps come from the text size for textSizeType, so the whole row rescales on the next measure.
 * onMeasure and onLayout walk the pairs in the same order with the same gaps, so the measured
 * width matches where the children are placed.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class StateView extends ViewGroup {

    public static final int STATE_TYPE_FAVORITE = 0;
    public static final int STATE_TYPE_VIEW = 1;
    public static final int STATE_TYPE_TOPIC = 2;
    public static final int STATE_TYPE_REPLY = 3;
    public static final int STATE_TYPE_COMMENT = 4;
    public static final int STATE_TYPE_TIME = 5;
    public static final int STATE_TYPE_DELETE = 6;
    public static final int STATE_TYPE_PRAISE = 7;

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 40, 640, 40,
            0, 0, ViewLayout.FILL | ViewLayout.SAM);
    private ViewLayout iconLayout = standardLayout.createChildBaseV(24, 24, 0, 0.5f, -0.5f,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
    private ViewLayout textLayout = standardLayout.createChildBaseV(48, 40, 0, 0.5f, -0.5f,
            ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);

    /**
     * textColor is a color resource id, read only when a TextView is created, so setViewColor
     * affects only text views built afterwards.
     */
    public int textSizeType = 6;
    public int textColor = R.color.color_text_info;


    /**
     * Null until setViewTypes runs; setText needs it to be set first.
     */
    private int viewTypes[];
    /**
     * Both lists grow together and are never shrunk, so index i in each belongs to the same pair.
     */
    private ArrayList<ImageView> iconViews = new ArrayList<ImageView>();
    private ArrayList<TextView> textViews  = new ArrayList<TextView>();

    public StateView(Context context) {
        super(context);
    }

    /**
     * Replaces the set of pairs shown; call it before setText.
     */
    public void setViewTypes(int ...types){
        viewTypes = types;
        buildSubViews(viewTypes.length);
    }

    public void  setViewColor(int color){
        textColor =color;
    }

    public void setTextSizeType(int textSizeType){
        this.textSizeType = textSizeType;
    }

    /**
     * Creates views only for indexes past the current list sizes, so repeated calls reuse the
     * existing pairs.
     */
    private void buildSubViews(int resourceNum){
        for (int i = 0; i < resourceNum; i++) {
            if (i >= iconViews.size()) {
                ImageView imageView = new ImageView(getContext());
                addView(imageView);
                iconViews.add(imageView);
            }
            if (i >= textViews.size()) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getContext().getResources().getColor(textColor));
                textView.setIncludeFontPadding(false);
                textView.setLineSpacing(0, 1);
                textView.setLines(1);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                addView(textView);
                textViews.add(textView);
            }
        }
        int iconNum = iconViews.size();
        for (int i = 0; i < iconNum; i++) {
            // views left over from an earlier, longer type list have no type any more
            if (i < resourceNum) {
                iconViews.get(i).setImageResource(getResByType(viewTypes[i]));
            }
            iconViews.get(i).setVisibility(i < resourceNum ? View.VISIBLE : View.GONE);
            textViews.get(i).setVisibility(i < resourceNum ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Types with no case here, such as topic and comment, return 0 and so get no icon resource.
     */
    private int getResByType(int type){
        int res = 0;
        switch (type){
            case STATE_TYPE_FAVORITE:
                res = R.mipmap.icon_redlike;
                break;
            case STATE_TYPE_VIEW:
                res = R.mipmap.icon_view;
                break;
            case STATE_TYPE_REPLY:
                res = R.mipmap.icon_reply;
                break;
            case STATE_TYPE_TIME:
                res = R.mipmap.icon_clock;
                break;
            case STATE_TYPE_DELETE:
                res = R.mipmap.icon_erase;
                break;
            case STATE_TYPE_PRAISE:
                res = R.mipmap.sub_icon_prase_s;
                break;
            default:
        }
        return res;
    }

    /**
     * Every pair with this type gets the text, so a type listed twice shows it twice, and a type
     * not listed changes nothing.
     */
    public void setText(int type, String text){
        int num = viewTypes.length;
        for (int i = 0; i < num; i++) {
            if (viewTypes[i] == type){
                textViews.get(i).setText(text);
            }
        }
    }

    /**
     * Width is the sum of each icon, a small gap, its text, and a large gap between pairs; height
     * is the tallest child. For example, a 20 px text size gives an 18 px icon, a large gap of 18
     * and a small gap of 5. Two pairs whose icons measure 18 and whose texts measure 30 and 40
     * then give 18+5+30+18+18+5+40 = 134.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(measuredWidth, measuredHeight);
        int xPath = 0;
        int maxViewHeight = 0;
        int iconSize = getIconSize();
        int marginLarge = getMarginLarge();
        int marginSmall = getMarginSmall();
        iconLayout.setRealSize(iconSize, iconSize);
        // Only the views for the current type list are measured; hidden leftover views add no width.
        int viewNum = viewTypes == null ? 0 : viewTypes.length;
        for (int i = 0; i < viewNum; i++) {
            if (i > 0) xPath += marginLarge;// 与前一个View的距离
            ImageView imageView = iconViews.get(i);
            iconLayout.measureView(imageView);
            xPath += (imageView.getMeasuredWidth() + marginSmall);
            if (imageView.getMeasuredHeight() > maxViewHeight) {
                maxViewHeight = imageView.getMeasuredHeight();
            }

            TextView textView = textViews.get(i);
            // The text size is applied again on every measure, so a changed textSizeType takes
            // effect.
            textView.setTextSize(TextSizeManager.getInstance().getTextSize(textSizeType));
            textView.measure(textLayout.getWidthMeasureSpec(0), textLayout.getHeightMeasureSpec(0));
            if (textView.getMeasuredHeight() > maxViewHeight) {
                maxViewHeight = textView.getMeasuredHeight();
            }
            xPath += textView.getMeasuredWidth();
        }
        standardLayout.setRealSize(xPath, maxViewHeight);
        iconLayout.scaleToBounds(standardLayout);
        textLayout.scaleToBounds(standardLayout);
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Repeats the measuring walk, passing each child the running x and 0, so the positions line up
     * with the measured width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int xPath = 0;
        int marginLarge = getMarginLarge();// 与前一个View的距离
        int marginSmall = getMarginSmall();
        int viewNum = viewTypes == null ? 0 : viewTypes.length;
        for (int i = 0; i < viewNum; i++) {
            if (i > 0) {
                xPath += marginLarge;
            }
            ImageView imageView = iconViews.get(i);
            iconLayout.setRealSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            iconLayout.layoutView(imageView, xPath, 0);
            xPath += (iconLayout.getWidth() + marginSmall);

            TextView textView = textViews.get(i);
            textLayout.setRealSize(textView.getMeasuredWidth(), textView.getMeasuredHeight());
            textLayout.layoutView(textView, xPath, 0);
            xPath += textLayout.getWidth();
        }
    }

    /**
     * Icons are 90 percent of the text size in pixels, truncated; both margins derive from this
     * value.
     */
    private int getIconSize() {
        return (int) (TextSizeManager.getInstance().getTextSizePX(textSizeType) * 0.9f);
    }

    private int getMarginLarge() {
        return (int) (getIconSize() * 1.0f);
    }

    /**
     * 30 percent of the icon size, truncated, so an 18 px icon gives 5.
     */
    private int getMarginSmall() {
        return (int) (getIconSize() * 0.3f);
    }

}
