/*
 * Shows a tappable check icon beside a fixed line of text and keeps the ticked state in the public
 * isCheck flag. Tapping the icon flips the flag, swaps the icon image and reports a statistic only
 * when switching to checked. onMeasure scales the standard layout and both child layouts to the
 * given bounds and sizes the children from them, and onLayout places the children from the same
 * layouts.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class AgreementView extends ViewGroup implements View.OnClickListener{
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
            380, 80, 380, 80, 0, 0, ViewLayout.CW
    );
    private ViewLayout iconLayout = standardLayout.createChildLT(
            80, 80, 0, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );
    private ViewLayout textLayout = standardLayout.createChildLT(
            300, 80, 85, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT
    );

    public ImageView imageButton;
    public TextView textView;

    /**
     * Read by the owner to learn whether the box is ticked; it starts false, which matches the
     * unchecked image the constructor sets.
     */
    public boolean isCheck = false;

    public AgreementView(Context context) {
        super(context);

        imageButton = new ImageView(context);
        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageButton.setImageResource(R.mipmap.btn_uncheck);
        // Only the icon listens for clicks, so a tap on the text leaves the state unchanged.
        imageButton.setOnClickListener(this);
        this.addView(imageButton);

        textView = new TextView(context);
        textView.setText("已阅读并同意");
        textView.setMaxLines(1);
        textView.setIncludeFontPadding(false);
        textView.setPadding(0, 0, 0, 0);
        textView.setGravity(Gravity.CENTER);
        // The size is in raw pixels, so the size manager's pixel value is used without sp scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TextSizeManager.getInstance().getTextSizePX(4));
        textView.setTextColor(getResources().getColor(R.color.messsage_background));
        this.addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        standardLayout.scaleToBounds(width, height).scaleChildLayouts(iconLayout, textLayout);//按比例伸缩

        iconLayout.measureView(imageButton);
        textLayout.measureView(textView);

        setMeasuredDimension(
                standardLayout.getWidth(),
                standardLayout.getHeight()
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are repositioned only when this view's bounds change, so a pass at the same
        // bounds keeps their earlier positions.
        if (changed) {
            iconLayout.layoutView(imageButton);
            textLayout.layoutView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imageButton) {
            if (isCheck) {
                isCheck = false;
                imageButton.setImageResource(R.mipmap.btn_uncheck);
            } else {
                isCheck = true;
                // Sent on every switch to checked, so tick, untick and tick again sends two
                // events, and unticking sends none.
                StatisticManager.getInstance().pushLoginRegisterStatistics("register", "agr");
                imageButton.setImageResource(R.mipmap.btn_checkon);
            }
        }
    }
}
