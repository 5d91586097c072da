/*
 * Hosts a single TextView inside a ScaleLayout and sizes its text from sc.height or a declared
 * text size, not from a fixed sp value. The three-argument constructor reads text_size,
 * line_spacing_extra and vertical_align, then builds textSc for the chosen alignment.
 * generateLayoutParams applies matching alignment to each child's params as children are inflated,
 * after the constructor has set verticalAlign. During measuring, measureChild rescales textSc
 * against sc and pushes the pixel size and proportional line spacing into the TextView. onMeasure
 * then takes the child's size for any dimension given as UNSPECIFIED.
 */
package com.belnoro.android.base.framework.view.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.belnoro.android.base.R;

@RemoteViews.RemoteView
public class ScaleTextViewWrapper extends ScaleLayout {

    /**
     * Values for verticalAlign; it starts as TOP and only the three-argument constructor changes
     * it.
     */
    public static final int VERTICAL_ALIGN_TOP = 0;
    public static final int VERTICAL_ALIGN_CENTER = 1;
    public static final int VERTICAL_ALIGN_BOTTOM = 2;


    private int textSize = 0;
    private int lineSpacingExtra = 0;
    private int verticalAlign = VERTICAL_ALIGN_TOP;
    /**
     * Initial values; the attribute-reading constructor replaces textSc, while the single-argument
     * constructor keeps this one.
     */
    private ScaleCalc textSc = new ScaleCalc(10, 10);
    private ScaleCalc lineSpacingExtraSC = new ScaleCalc(10, 10);

    public ScaleTextViewWrapper(Context context) {
        super(context);
    }

    public ScaleTextViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ScaleTextViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Scale_Layout, defStyle, 0);
        textSize = a.getDimensionPixelSize(R.styleable.Scale_Layout_text_size, 0);
        lineSpacingExtra = a.getDimensionPixelSize(R.styleable.Scale_Layout_line_spacing_extra, 0);
        // A missing attribute gives null, which falls through to the center case below.
        String verticalAlignStr = a.getString(R.styleable.Scale_Layout_vertical_align);
        a.recycle();

        // 字体大小，默认使用 sc.height
        int nTextSize = textSize > 0 ? textSize : sc.height;

        // 垂直方向对齐方式
        if ("top".equalsIgnoreCase(verticalAlignStr)) {
            verticalAlign = VERTICAL_ALIGN_TOP;
            textSc = ScaleCalc.createViewLayoutWithBoundsLT(sc.width, nTextSize, sc.boundsWidth, sc.boundsHeight,
                    0, 0, ScaleCalc.FILL | ScaleCalc.SAM);
        } else if ("bottom".equalsIgnoreCase(verticalAlignStr)) {
            // Bottom and center differ only in the vertical base and offset pair passed: 1.0/-1.0
            // versus 0.5/-0.5.
            verticalAlign = VERTICAL_ALIGN_BOTTOM;
            textSc = ScaleCalc.createViewLayoutWithBoundsBase(sc.width, nTextSize, sc.boundsWidth, sc.boundsHeight,
                    0, 0, 1.0f, -1.0f, Float.NaN, Float.NaN, ScaleCalc.LTR | ScaleCalc.SLTR | ScaleCalc.CW);
        } else {
            // Any value other than top or bottom, including none, selects center.
            verticalAlign = VERTICAL_ALIGN_CENTER;
            textSc = ScaleCalc.createViewLayoutWithBoundsBase(sc.width, nTextSize, sc.boundsWidth, sc.boundsHeight,
                    0, 0, 0.5f, -0.5f, Float.NaN, Float.NaN, ScaleCalc.LTR | ScaleCalc.SLTR | ScaleCalc.CW);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        // Non-top alignment only takes effect when sc.height is positive; otherwise the child gets
        // the top-style params.
        if (verticalAlign != VERTICAL_ALIGN_TOP && sc.height > 0) {
            if (verticalAlign == VERTICAL_ALIGN_BOTTOM) {
                lp.sc.setVerticalBase(1.0f);
                lp.sc.setVerticalOffset(-1.0f);
                lp.sc.setScaleFlag(ScaleCalc.LTR | ScaleCalc.SLTR);
            } else {
                lp.sc.setVerticalBase(0.5f);
                lp.sc.setVerticalOffset(-0.5f);
                lp.sc.setScaleFlag(ScaleCalc.LTR | ScaleCalc.SLTR);
            }
        } else {
            // Top-style params zero the bottom margin.
            lp.sc.setBottomMargin(0);
            lp.sc.setScaleFlag(ScaleCalc.FILL | ScaleCalc.SAM);
        }
        return lp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The inherited pass measures the child first, so its measured size is ready below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An UNSPECIFIED dimension takes the child's measured size, while a bounded one keeps what
        // super measured. Example: an UNSPECIFIED height with a child measured 48 tall gives this
        // view a height of 48. Needs at least one child, since getChildAt(0) is used without a
        // check.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            final View child = getChildAt(0);
            final int childWidth = widthMode == MeasureSpec.UNSPECIFIED ? child.getMeasuredWidth() : getMeasuredWidth();
            final int childHeight = heightMode == MeasureSpec.UNSPECIFIED ? child.getMeasuredHeight() : getMeasuredHeight();
            setMeasuredDimension(childWidth, childHeight);
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // textSc is rescaled against sc on every measure, so its height follows the current bounds
        // before it becomes the pixel text size; the child must be a TextView.
        textSc.scaleToBounds(sc);
        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSc.getHeight());
        // The extra line spacing scales in proportion to the text size.
        final int baseTextSize = textSize > 0 ? textSize : sc.height;
        // Example: 12 px of extra spacing declared for a 40 px base, with a scaled height of 60,
        // gives 12 * 60 / 40 = 18 px, and the multiplier is kept. Zero spacing or a non-positive
        // base leaves spacing untouched, which also avoids dividing by zero.
        if (lineSpacingExtra != 0 && baseTextSize > 0) {
            final TextView tv = (TextView) child;
            tv.setLineSpacing(lineSpacingExtra * (float) textSc.getHeight() / baseTextSize, tv.getLineSpacingMultiplier());
        }
        // Runs after the text size is set, so the child's measurement reflects it.
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

}
