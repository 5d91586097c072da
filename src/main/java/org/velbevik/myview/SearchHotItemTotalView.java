/*
 * Draws a section block for search results: a tag icon and a one-line title at the top, a
 * horizontal list wrapped in a LinearLayout, and a thin divider near the bottom. Its height is
 * always derived from the given width at the 1080:575 design ratio, and the parent's height spec
 * is not used. textView and horizontalListView are public fields, and this class never sets the
 * title text or the list's content itself. onMeasure scales each child layout against
 * standardLayout, measures the children, and onLayout then places them.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.HorizontalListView;
import org.velbevik.framework.view.ViewLayout;

public class SearchHotItemTotalView extends ViewGroup {

    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 575, 1080, 575,
            0, 0, ViewLayout.CW);
    private ViewLayout iconLayout = standardLayout.createChildLT(33, 33, 10, 50,
            ViewLayout.CW |ViewLayout.STLB);
    private ViewLayout textViewLayout = standardLayout.createChildLT(900, 50, 55, 50,
            ViewLayout.CW |ViewLayout.STLB);
    private ViewLayout lineLayout = standardLayout.createChildLT(1050, 2,15,570,
            ViewLayout.CW |ViewLayout.SLTR);
    private ViewLayout horizontalListViewLayout = standardLayout.createChildLT(1080, 400,0,145,
            ViewLayout.CW);

    private ImageView imageView;
    private ImageView lineImageView;
    public TextView textView;
    private LinearLayout linearLayout;
    public HorizontalListView horizontalListView;

    public SearchHotItemTotalView(Context context) {
        super(context);

        // The title and the list wrapper use the same background colour, so the whole block reads
        // as one surface.
        this.setBackgroundColor(getResources().getColor(R.color.messsage_background));

        imageView = new ImageView(context);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_searchtag));
        this.addView(imageView);

        lineImageView = new ImageView(context);
        lineImageView.setBackgroundColor(getResources().getColor(R.color.gray_color_txt_1));
        this.addView(lineImageView);

        textView = new TextView(context);
        textView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
        textView.setTextColor(getResources().getColor(R.color.checkbox_text_color));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setBackgroundColor(getResources().getColor(R.color.messsage_background));
        this.addView(textView);

        // The list sits inside a LinearLayout, and the LinearLayout is what gets measured and
        // placed.
        horizontalListView = new HorizontalListView(context,null);
        linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.messsage_background));//设置背景色
        linearLayout.addView(horizontalListView);
        this.addView(linearLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Integer division truncates, e.g. a width of 720 gives 720 * 575 / 1080 = 383.
        height = width * 575 / 1080;
        standardLayout.scaleToBounds(width, height);
        // Each child is scaled against standardLayout one by one, after standardLayout itself has
        // been scaled.
        iconLayout.scaleToBounds(standardLayout);
        textViewLayout.scaleToBounds(standardLayout);
        lineLayout.scaleToBounds(standardLayout);
        horizontalListViewLayout.scaleToBounds(standardLayout);
        iconLayout.measureView(imageView);
        lineLayout.measureView(lineImageView);
        // The title is measured with the spec from getHeightMeasureSpec(0), and its measured
        // height is then stored with setRealHeight. That order is needed because the stored value
        // is read from getMeasuredHeight.
        textView.measure(textViewLayout.getWidthMeasureSpec(), textViewLayout.getHeightMeasureSpec(0));
        textViewLayout.setRealHeight(textView.getMeasuredHeight());
        textViewLayout.measureView(textView);
        // Measuring the wrapper also measures the list inside it, so the list's measured height
        // read on the next line is current.
        linearLayout.measure(horizontalListViewLayout.getWidthMeasureSpec(), horizontalListViewLayout.getHeightMeasureSpec(0));
        horizontalListViewLayout.setRealHeight(horizontalListView.getMeasuredHeight());
        horizontalListViewLayout.measureView(linearLayout);
        // Uses the scaled layout size and discards heightMeasureSpec.
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        iconLayout.layoutView(imageView);
        textViewLayout.layoutView(textView);
        lineLayout.layoutView(lineImageView);
        horizontalListViewLayout.layoutView(linearLayout);
    }
}
