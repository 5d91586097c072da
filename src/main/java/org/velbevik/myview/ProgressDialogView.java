/*
 * Builds a full-screen upload overlay: a half-transparent black square with a ProgressBar centred
 * on it, a cancel image above it and a status line below, all over a transparent background.
 * Positions come from a 1080x1920 reference layout scaled to the measured size, and onMeasure must
 * run before onLayout places the four children. Callers change the status through setTexts and
 * reach the cancel image and text view through public fields.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class ProgressDialogView extends ViewGroup {
    //1.标准画布
    private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.CW);
    //2.子类布局
    private ViewLayout cancleLayout = standardLayout.createChildBaseH(140, 140, 550, 0.63f, -0.5f, ViewLayout.LEFT | ViewLayout.SLT | ViewLayout.CW);
    /**
     * The back square is 280 across at offset 620, and the progress square is 210 across at 655.
     * The 35 between them is (280-210)/2, which centres the progress square on the back square.
     */
    private ViewLayout backLayout = standardLayout.createChildBaseH(280, 280, 620, 0.5f, -0.5f, ViewLayout.LEFT |ViewLayout.CW | ViewLayout.SLT);
    private ViewLayout progressLayout = standardLayout.createChildBaseH(210, 210, 655, 0.5f, -0.5f, ViewLayout.LEFT | ViewLayout.SLT | ViewLayout.CW);
    private ViewLayout textLayout = standardLayout.createChildBaseH(280, 120, 900, 0.5f, -0.5f, ViewLayout.LEFT | ViewLayout.SLT | ViewLayout.CW);

    private View backView;
    private ProgressBar progressBar;
    public TextView textView;
    /**
     * Exposed as a public field; no click listener is set on it here.
     */
    public ImageView cancleImageView;

    public ProgressDialogView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        backView = new View(context);
        backView.setBackgroundColor(getResources().getColor(R.color.black));
        // Alpha 0.5 on black gives the dim square, while the view's own background stays
        // transparent.
        backView.setAlpha(0.5f);
        addView(backView);

        cancleImageView = new ImageView(context);
        cancleImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cancleImageView.setImageResource(R.mipmap.btn_loadingcancel);
        addView(cancleImageView);

        // Added after backView so it draws above it; drawing order follows addView order, not the
        // order of onLayout calls.
        progressBar = new ProgressBar(context);
        addView(progressBar);

        textView = new TextView(context);
        textView.setText("上传中...");
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
        textView.setTextColor(getResources().getColor(R.color.black));
        addView(textView);
    }

    /**
     * Formats a count into the status text, so 3 gives "已上传3张图片"; the String overload sets the
     * text as given.
     */
    public void setTexts(int num){
        textView.setText("已上传" + num + "张图片");
    }

    public void setTexts(String string){
        textView.setText(string);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(widthSize, heightSize)
                .scaleChildLayouts(cancleLayout,textLayout,backLayout,progressLayout);
        cancleLayout.measureView(cancleImageView);
        backLayout.measureView(backView);
        progressLayout.measureView(progressBar);
        // The text is measured with 0 and 0 and the result is saved back into textLayout before
        // onLayout places the text.
        textLayout.measureView(textView,0,0).saveMeasureSize(textView);
        setMeasuredDimension(standardLayout.getWidth(),standardLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        cancleLayout.layoutView(cancleImageView);
        textLayout.layoutView(textView);
        backLayout.layoutView(backView);
        progressLayout.layoutView(progressBar);
    }
}
