/*
 * Arranges children in rows. onMeasure and onLayout walk the children in the same order with the
 * same wrap rule, so the rows the size was measured for are the rows that get placed. A child,
 * counted with its margins, starts a new row only when the current row already holds something and
 * the child would pass the width inside the padding, so a child wider than that still gets a row
 * of its own. Gone children are skipped in both passes. mMaxLine caps the rows: measure stops
 * counting there, and layout gives later children an empty frame.
 */
package com.belnoro.android.support.frame.thirdparty.zhy.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row where the next child doesn't fit, with
 * each child's margins. With a max line set, children past that row are not shown.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Row cap; the default leaves the number of rows open.
     */
    private int mMaxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        // A new cap changes which children count towards the size, so both passes must run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // With no width limit, every child fits on the first row.
        int available = modeWidth == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : sizeWidth - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width or height is marked as used, so each child is measured against the whole
            // spec, less this layout's padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with 100 px available and children 60, 50 and 30 px wide: 60 opens row one;
            // 60 + 50 = 110 is over 100, so 50 opens row two; 50 + 30 = 80 stays on row two.
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                // Stopping at the capped row means children past it add neither width nor height.
                if (lines >= mMaxLine) {
                    break;
                }
                lines++;
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is added only here, since the loop adds a row's size only when the next row
        // begins.
        width = Math.max(width, lineWidth);
        height += lineHeight;

        // Under EXACTLY the given size wins; otherwise the widest row and the summed row heights,
        // plus padding, are reported.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are found again from the final width. Under a wrapping spec that width is the
        // widest row, and every row kept in measure fits in it, while every break taken there also
        // overflows it, so the rows come out the same.
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                lines++;
                top += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            if (lines > mMaxLine) {
                // Past the last row: laid out empty, so it takes no room and isn't drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The child's own left and top margins offset it inside its slot; lineWidth already
            // holds the full widths, margins included, of the children before it on the row.
            int cl = left + lineWidth + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Children whose params fail this check get params from generateLayoutParams(p), so the casts
     * to MarginLayoutParams in both passes hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
