/*
 * Draws a horizontal strip of icon and counter pairs, one pair for each state type given to
 * setViewTypes. Each icon is picked by its type, and each text is filled later through setText by
 * type. Child views are created on demand and never removed, so surplus pairs from a longer
 * earlier list stay attached but GONE. Measuring walks the pairs from left to right, summing
 * widths and margins derived from the icon size, and takes the tallest child as the strip height.
 * onLayout repeats the same walk to place each child.
 */
package org.velbevik.view;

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
    /**
     * These constants are the keys passed to setViewTypes and setText; getResByType maps them to
     * drawables.
     */
    public final static int STATE_TYPE_FAVORITE = 0;
    public final static int STATE_TYPE_VIEW = STATE_TYPE_FAVORITE +1;
    public final static int STATE_TYPE_TOPIC = STATE_TYPE_FAVORITE +2;
    public final static int STATE_TYPE_REPLY = STATE_TYPE_FAVORITE +3;
    public final static int STATE_TYPE_COMMENT = STATE_TYPE_FAVORITE +4;
    public final static int STATE_TYPE_TIME = STATE_TYPE_FAVORITE +5;
    public final static int STATE_TYPE_DELETE = STATE_TYPE_FAVORITE+6;

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 40, 640, 40, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
    private ViewLayout iconLayout = standardLayout.createChildBaseV(24, 24, 0, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
    private ViewLayout textLayout = standardLayout.createChildBaseV(48, 40, 0, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);

    /**
     * Index into TextSizeManager's sizes; it is read on each measure to size the texts, the icons
     * and both margins.
     */
    public int textSizeType = 6;
    private int[] viewTypes;
    private ArrayList<ImageView> iconViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();

    public StateView(Context context) {
        super(context);

    }

    /**
     * The array is kept as passed, and its order fixes the left-to-right order of the pairs.
     */
    public void setViewTypes(int... types) {
        this.viewTypes =types;
        this.buildSubViews(this.viewTypes.length);

    }

    public void setTextSizeType(int textSizeType) {
        this.textSizeType = textSizeType;
    }

    private void buildSubViews(int count) {
        // Grows both lists until each has at least count entries, so a later call with a shorter
        // list reuses the existing views.
        for (int l = 0; l < count; l++) {
            if (l >= this.iconViews.size()) {
                ImageView iconView = new ImageView(this.getContext());
                this.addView(iconView);
                this.iconViews.add(iconView);
            }

            if (l >= this.textViews.size()) {
                TextView textView = new TextView(this.getContext());
                textView.setTextColor(getContext().getResources().getColor(R.color.color_text_info));
                textView.setIncludeFontPadding(false);
                textView.setLineSpacing(0, 1.0f);
                textView.setLines(1);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                this.addView(textView);
                this.textViews.add(textView);
            }
        }

        // The two lists are grown together in the loop above, so their sizes match and
        // textViews.get(l) is valid for each icon index.
        int c = this.iconViews.size();
        for (int l = 0; l < c; l++) {
            // views beyond the current type count are kept but hidden
            if (l < count) {
                this.iconViews.get(l).setImageResource(this.getResByType(this.viewTypes[l]));
            }
            this.iconViews.get(l).setVisibility((l < count) ? View.VISIBLE : View.GONE);
            this.textViews.get(l).setVisibility((l < count) ? View.VISIBLE : View.GONE);
        }
    }

    private int getResByType(int type) {
        // Types with no case here, such as STATE_TYPE_TOPIC and STATE_TYPE_COMMENT, leave res at
        // 0.
        int res = 0;
        switch (type) {
            case STATE_TYPE_FAVORITE:
                res = R.drawable.icon_like_white_s;
                break;
            case STATE_TYPE_VIEW:
                res = R.drawable.icon_view;
                break;
            case STATE_TYPE_REPLY:
                res = R.drawable.icon_reply;
                break;
            case STATE_TYPE_TIME:
                res = R.drawable.icon_clock;
                break;
            case STATE_TYPE_DELETE:
                res = R.drawable.icon_erase;
                break;
        }

        return res;
    }

    public void setText(int type, String text) {
        // Every pair whose type equals the argument gets the text, so a type listed twice is
        // updated in both places, and an unlisted type changes nothing.
        int t = this.viewTypes.length;
        for (int l = 0; l < t; l++) {
            if (this.viewTypes[l] == type) {
                this.textViews.get(l).setText(text);
            }
        }
    }

    /**
     * Only the pairs for the current types are walked here and in onLayout; hidden surplus views are
     * not counted.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        this.standardLayout.scaleToBounds(widthSize, heightSize);

        // o accumulates the strip width. For example, with 20 px text the icon is 18 px, the large
        // margin 18 and the small margin 5; two pairs with texts 30 and 40 px wide then give
        // 18+5+30 + 18 + 18+5+40 = 134.
        int o = 0;
        int maxHeight = 0;
        int iconSize = this.getIconSize();
        int marginLarge = this.getMarginLarge();
        int marginSmall = this.getMarginSmall();
        // The square icon size is loaded into the icon layout before any icon is measured through
        // it.
        this.iconLayout.setRealSize(iconSize, iconSize);
        ImageView iconView;
        int total = (this.viewTypes == null) ? 0 : this.viewTypes.length;
        for (int l = 0; l < total; l++) {
            if (l > 0) {
                o += marginLarge;
            }
            iconView = this.iconViews.get(l);
            this.iconLayout.measureView(iconView);

            o += iconView.getMeasuredWidth() + marginSmall;

            if (iconView.getMeasuredHeight() > maxHeight) {
                maxHeight = iconView.getMeasuredHeight();
            }

            TextView textView = this.textViews.get(l);
            textView.setTextSize(TextSizeManager.getInstance().getTextSize(this.textSizeType));
            textView.measure(this.textLayout.getWidthMeasureSpec(0), this.textLayout.getHeightMeasureSpec(0));
            if (textView.getMeasuredHeight() > maxHeight) {
                maxHeight = textView.getMeasuredHeight();
            }
            o += textView.getMeasuredWidth();
        }

        // The summed width and the tallest child become the strip's real size, and the child
        // layouts are rescaled to it before the size is reported.
        this.standardLayout.setRealSize(o, maxHeight);
        this.iconLayout.scaleToBounds(this.standardLayout);
        this.textLayout.scaleToBounds(this.standardLayout);
        this.setMeasuredDimension(this.standardLayout.getWidth(), this.standardLayout.getHeight());
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int o = 0;
        int marginLarge = this.getMarginLarge();
        int marginSmall = this.getMarginSmall();
        int total = (this.viewTypes == null) ? 0 : this.viewTypes.length;
        for (int l1 = 0; l1 < total; l1++) {
            if (l1 > 0) {
                o += marginLarge;
            }
            ImageView iconView = this.iconViews.get(l1);
            // This mirrors onMeasure: each child's measured size is loaded into its layout, the
            // child is placed at offset o, and o then advances by the layout width plus the same
            // margins.
            this.iconLayout.setRealSize(iconView.getMeasuredWidth(), iconView.getMeasuredHeight());
            this.iconLayout.layoutView(iconView, o, 0);
            o += this.iconLayout.getWidth() + marginSmall;

            TextView textView = this.textViews.get(l1);
            this.textLayout.setRealSize(textView.getMeasuredWidth(), textView.getMeasuredHeight());
            this.textLayout.layoutView(textView, o, 0);
            o += this.textLayout.getWidth();
        }
    }

    private int getIconSize() {
        return (int) (TextSizeManager.getInstance().getTextSizePX(this.textSizeType) * 0.9f);
    }

    private int getMarginLarge() {
        // The large margin between pairs equals the icon size, while the small gap between an icon
        // and its text is 30% of it.
        return (int) (this.getIconSize() * 1.0f);
    }

    private int getMarginSmall() {
        return (int) (this.getIconSize() * 0.3f);
    }

}
