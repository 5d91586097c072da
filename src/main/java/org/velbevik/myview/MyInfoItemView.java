/*
 * Builds one menu row holding an icon from a resource id, a text label and a small round hint dot,
 * placed from a 680-by-190 design size. The constructor fixes the icon and label for the life of
 * the view. sethintIconVisibly toggles the dot, which MyHintView paints itself in onDraw. Children
 * are public fields, so other code can reach them directly.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class MyInfoItemView extends ViewGroup {
    private ViewLayout standardLayout;
    private ViewLayout iconLayout;
    private ViewLayout newHintLayout;
    private ViewLayout messageLayout;
    public ImageView iconImageView;
    public MyHintView newHintView;
    public TextView messageView;

    public MyInfoItemView(Context context, int resId, String message) {
        super(context);

        standardLayout = ViewLayout.createViewLayoutWithBoundsLT(680, 190,
                680, 190, 0, 0, ViewLayout.CW);
        iconLayout = standardLayout.createChildBaseV(56, 56, 156, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        messageLayout = standardLayout.createChildBaseV(250, 60, 220, 0.5f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
        newHintLayout = standardLayout.createChildBaseV(20, 20, 470, 0.421f, -0.5f,
                ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);

        setBackgroundColor(context.getResources().getColor(R.color.messsage_background));
        // Alpha on the ViewGroup fades the whole row, including the icon, dot and label, not only
        // the background.
        setAlpha(0.6f);

        iconImageView = new ImageView(context);
        iconImageView.setImageResource(resId);
        iconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconImageView);

        newHintView = new MyHintView(context);
        newHintView.setScaleType(ImageView.ScaleType.CENTER);
        // The dot starts visible until sethintIconVisibly is called.
        newHintView.setVisibility(VISIBLE);
        addView(newHintView);

        messageView = new TextView(context);
        messageView.setBackgroundColor(Color.TRANSPARENT);
        messageView.setTextSize(TextSizeManager.getInstance().getTextSize(2));
        messageView.setTextColor(context.getResources().getColor(R.color.text_hint_color_two));
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        addView(messageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        // The parent is scaled first, then all three child layouts in one call, before any child
        // is measured.
        standardLayout.scaleToBounds(w, h)
                .scaleChildLayouts(iconLayout, newHintLayout, messageLayout);
        // The icon is measured straight from its layout's specs. The label is measured and its
        // height recorded with setRealHeight.
        iconImageView.measure(iconLayout.getWidthMeasureSpec(), iconLayout.getHeightMeasureSpec(0));
        newHintLayout.measureView(newHintView);
        messageView.measure(messageLayout.getWidthMeasureSpec(), messageLayout.getHeightMeasureSpec(0));
        messageLayout.setRealHeight(messageView.getMeasuredHeight());
        setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
    }

    /**
     * Zero shows the dot and any other value hides it. View.VISIBLE is 0, so passing VISIBLE shows
     * it, while INVISIBLE (4) and GONE (8) both set GONE.
     */
    public void sethintIconVisibly(int visiblity) {
        if (visiblity == 0) {
            newHintView.setVisibility(VISIBLE);
        } else {
            newHintView.setVisibility(GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        iconLayout.layoutView(iconImageView);
        newHintLayout.layoutView(newHintView);
        messageLayout.layoutView(messageView);
    }

    /**
     * The constructor is private, so only the enclosing row creates these.
     */
    public class MyHintView extends ImageView {
        private MyHintView(Context context) {
            super(context);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.hint_color));
            int mWidth = getMeasuredWidth();
            int mHeight = getMeasuredHeight();
            // The radius is half the larger side and the centre sits at (radius, radius). A
            // 20-by-20 view gets a circle of radius 10 at (10, 10) that fills it. super.onDraw
            // runs afterwards, so any image set on the view paints over the circle.
            if (getMeasuredHeight() < getMeasuredWidth()) {
                canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2, paint);
            } else {
                canvas.drawCircle(mHeight / 2, mHeight / 2, mHeight / 2, paint);
            }
            super.onDraw(canvas);
        }
    }
}
