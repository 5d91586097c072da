/*
 * Scales a single TextView child so its text size and extra line spacing follow the layout's
 * scaled height, and places it at the top, center or bottom. The constructor reads sc_textSize,
 * sc_lineSpacingExtra and sc_contentVerticalAlign, then builds textSc from the inherited sc with a
 * base and offset for the chosen alignment. generateLayoutParams gives each inflated child
 * matching vertical settings. measureChild rescales textSc against sc and applies the pixel text
 * size and spacing before the normal measure. onMeasure takes the child's size in any unspecified
 * dimension.
 */
package org.velbevik.framework.view.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.velbevik.R;

@RemoteViews.RemoteView
public class ScaleTextViewWrapper extends ScaleLayout {
    /**
     * Values of verticalAlign, chosen from the sc_contentVerticalAlign strings top, bottom and
     * anything else.
     */
    public static final int VERTICAL_ALIGN_TOP = 0;
    public static final int VERTICAL_ALIGN_CENTER = 1;
    public static final int VERTICAL_ALIGN_BOTTOM = 2;


    /**
     * Raw sc_textSize in pixels; 0 means unset, and sc.height is then used as the text height
     * base.
     */
    private int textSize = 0;
    /**
     * Raw sc_lineSpacingExtra in pixels, scaled with the text in measureChild; 0 skips the spacing
     * update.
     */
    private int lineSpacingExtra = 0;
    private int verticalAlign = VERTICAL_ALIGN_TOP;

    /**
     * Replaced in the three-argument constructor; a view built with only a Context keeps this 10
     * by 10 calc.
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
        textSize = a.getDimensionPixelSize(R.styleable.Scale_Layout_sc_textSize, 0);
        lineSpacingExtra = a.getDimensionPixelSize(R.styleable.Scale_Layout_sc_lineSpacingExtra, 0);
        String verticalAlignStr = a.getString(R.styleable.Scale_Layout_sc_contentVerticalAlign);
        a.recycle();

        // Text height base for textSc: the explicit size if positive, otherwise the layout's own
        // sc height.
        int ts = (textSize > 0) ? textSize : sc.height;
        // Matching ignores case; a missing or unrecognised value, null included, falls to the else
        // branch and centers the text.
        if ("top".equalsIgnoreCase(verticalAlignStr)) {
            verticalAlign = VERTICAL_ALIGN_TOP;
            textSc = ScaleCalc.createViewLayoutWithBoundsLT(sc.width, ts, sc.boundsWidth, sc.boundsHeight, 0, 0, ScaleCalc.FILL | ScaleCalc.SAM);
        } else if ("bottom".equalsIgnoreCase(verticalAlignStr)) {
            verticalAlign = VERTICAL_ALIGN_BOTTOM;
            // Vertical base 1.0 with offset -1.0 is the bottom pairing, the same values
            // generateLayoutParams puts on children.
            textSc = ScaleCalc.createViewLayoutWithBoundsBase(sc.width, ts, sc.boundsWidth, sc.boundsHeight, 0, 0, 1.0f, -1.0f, Float.NaN, Float.NaN, ScaleCalc.LTR | ScaleCalc.SLTR | ScaleCalc.CW);
        } else {
            verticalAlign = VERTICAL_ALIGN_CENTER;
            // Center uses base 0.5 and offset -0.5, mirroring the child params.
            textSc = ScaleCalc.createViewLayoutWithBoundsBase(sc.width, ts, sc.boundsWidth, sc.boundsHeight, 0, 0, 0.5f, -0.5f, Float.NaN, Float.NaN, ScaleCalc.LTR | ScaleCalc.SLTR | ScaleCalc.CW);
        }
    }

    /**
     * Runs for each inflated child after the constructor has set verticalAlign, so the child's
     * scale calc agrees with textSc.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams slp = super.generateLayoutParams(attrs);
        // Top alignment, or a layout whose sc height is not positive, takes the else branch: no
        // bottom margin and the FILL | SAM flags.
        if (verticalAlign != VERTICAL_ALIGN_TOP && sc.height > 0) {
            if (verticalAlign == VERTICAL_ALIGN_BOTTOM) {
                slp.sc.setVerticalBase(1.0f);
                slp.sc.setVerticalOffset(-1.0f);
                slp.sc.setScaleFlag(ScaleCalc.LTR | ScaleCalc.SLTR);
            } else {
                slp.sc.setVerticalBase(0.5f);
                slp.sc.setVerticalOffset(-0.5f);
                slp.sc.setScaleFlag(ScaleCalc.LTR | ScaleCalc.SLTR);
            }
        } else {
            slp.sc.setBottomMargin(0);
            slp.sc.setScaleFlag(ScaleCalc.FILL | ScaleCalc.SAM);
        }

        return slp;
    }

    /**
     * Lets the scale layout measure first, then replaces the size in any UNSPECIFIED dimension
     * with the first child's measured size; EXACTLY and AT_MOST dimensions keep the super result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureWidthMode == MeasureSpec.UNSPECIFIED || measureHeightMode == MeasureSpec.UNSPECIFIED) {
            View view = getChildAt(0);
            setMeasuredDimension(
                    (measureWidthMode == MeasureSpec.UNSPECIFIED) ? view.getMeasuredWidth() : getMeasuredWidth(),
                    (measureHeightMode == MeasureSpec.UNSPECIFIED) ? view.getMeasuredHeight() : getMeasuredHeight()
            );
        }
    }

    /**
     * Every child must be a TextView, or the cast throws ClassCastException.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // textSc is refitted to the current sc on every measure, so the text size tracks the
        // layout's latest bounds.
        textSc.scaleToBounds(sc);

        TextView tChild = (TextView) child;
        tChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSc.getHeight());
        // The extra line spacing scales in proportion to the text size.
        int ts = (textSize > 0) ? textSize : sc.height;
        if (lineSpacingExtra != 0 && ts > 0) {
            // Example: textSize 20, lineSpacingExtra 4 and a scaled height of 30 give 4 * 30 / 20
            // = 6 px of extra spacing; the existing multiplier is kept.
            tChild.setLineSpacing(lineSpacingExtra * (float) textSc.getHeight() / ts, tChild.getLineSpacingMultiplier());
        }
        // Measuring after the text changes makes the child's measured size reflect the new size
        // and spacing.
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }
}
