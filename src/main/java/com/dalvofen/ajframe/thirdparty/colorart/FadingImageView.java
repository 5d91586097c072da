package com.dalvofen.ajframe.thirdparty.colorart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fades into its background colour on one side, written from its callers (the
 * older voice page lays the picture's ColorArt colour behind it): setAutoImageBitmap shows the
 * picture, setBackgroundColor(color, side) paints the colour and a gradient from clear to that
 * colour over the picture toward the side.
 */
public class FadingImageView extends ImageView {

    public enum FadeSide {
        RIGHT, LEFT, TOP, BOTTOM
    }

    private GradientDrawable mFade;

    public FadingImageView(Context context) {
        super(context);
    }

    public FadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture (the one its colour was taken from). */
    public void setAutoImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setBackgroundColor(int color, FadeSide side) {
        setBackgroundColor(color);
        GradientDrawable.Orientation orientation = side == FadeSide.RIGHT ? GradientDrawable.Orientation.LEFT_RIGHT
                : side == FadeSide.LEFT ? GradientDrawable.Orientation.RIGHT_LEFT
                : side == FadeSide.TOP ? GradientDrawable.Orientation.BOTTOM_TOP
                : GradientDrawable.Orientation.TOP_BOTTOM;
        mFade = new GradientDrawable(orientation, new int[]{Color.TRANSPARENT, color});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFade != null) {
            mFade.setBounds(0, 0, getWidth(), getHeight());
            mFade.draw(canvas);
        }
    }
}
