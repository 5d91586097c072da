/*
 * Lays out an event dialog's content: a large image, a close button and two centred text lines,
 * each placed by a ViewLayout child of an 800 by 1100 standard layout. At every measure the
 * standard layout is scaled to the given size and its children are rescaled with it. The text
 * sizes are then set and each child is measured. onLayout then places each child with its own
 * layout.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class HuoDongDialogView extends ViewGroup {
    private ViewLayout standardLayout = ViewLayout
            .createViewLayoutWithBoundsLT(800,
                    1100, 800, 1100, 0, 0, ViewLayout.CW);

    private ViewLayout bigIconLayout = standardLayout.createChildBaseH(
            778, 782, 290, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
                    | ViewLayout.SLT);

    private ViewLayout closeLayout = standardLayout.createChildBaseH(
            168, 168, 15, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
                    | ViewLayout.SLT);

    private ViewLayout textLayout = standardLayout.createChildBaseH(
            625, 110, 480, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
                    | ViewLayout.SLT);

    private ViewLayout textLayout2 = standardLayout.createChildBaseH(
            625, 80, 600, 0.5f, -0.5f, ViewLayout.CW | ViewLayout.LEFT
                    | ViewLayout.SLT);

    /**
     * Public so callers can reach the views directly to set images, texts and listeners.
     */
    public ImageView bigIconImageView,closeImageView;

    public TextView textView,textView2;

    public HuoDongDialogView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.trans));

        bigIconImageView = new ImageView(context);
        bigIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bigIconImageView.setImageResource(R.mipmap.pic_default);
        // Children are added in this order, so the close button and texts draw above the large
        // image where they overlap.
        addView(bigIconImageView);

        closeImageView = new ImageView(context);
        closeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        closeImageView.setImageResource(R.mipmap.btn_mixer);
        addView(closeImageView);

        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.messsage_background));
        textView.setGravity(Gravity.CENTER);
        addView(textView);

        textView2 = new TextView(context);
        textView2.setTextColor(getResources().getColor(R.color.messsage_background));
        textView2.setGravity(Gravity.CENTER);
        addView(textView2);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getSize(heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        // Scaling must run before any measureView call, or children would be measured with sizes
        // from the previous bounds.
        standardLayout.scaleToBounds(width, height).scaleChildLayouts(
                bigIconLayout,closeLayout,textLayout,textLayout2);

        // Text sizes come from TextSizeManager index 0 for the first line and index 2 for the
        // second, so they follow that manager's settings on every measure.
        textView.setTextSize(TextSizeManager.getInstance().getTextSize(0));

        textView2.setTextSize(TextSizeManager.getInstance().getTextSize(2));

        bigIconLayout.measureView(bigIconImageView);
        closeLayout.measureView(closeImageView);
        textLayout.measureView(textView);
        textLayout2.measureView(textView2);

        // Reports the scaled standard layout's size rather than the raw measure specs.
        setMeasuredDimension(standardLayout.getWidth(),
                standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bigIconLayout.layoutView(bigIconImageView);
        closeLayout.layoutView(closeImageView);
        textLayout.layoutView(textView);
        textLayout2.layoutView(textView2);
    }

}
