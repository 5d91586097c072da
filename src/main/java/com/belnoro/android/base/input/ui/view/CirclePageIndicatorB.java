/*
 * Draws one dot per page of the bound ViewPager, centred in the padded area, with the current
 * page's dot in the fill paint. setViewPager moves this view's page-change and adapter-change
 * listeners from the old pager to the new one. Those callbacks keep currentPage in step with the
 * pager. Because the dot count sets the measured width, a page or adapter change both remeasures
 * and redraws.
 */
package com.belnoro.android.base.input.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager (the emoji pages), one per page, the current page's dot filled;
 * both dot colours can be set. The page count is read from the pager's adapter at each draw, so an
 * adapter set or replaced after setViewPager is followed.
 */
public class CirclePageIndicatorB extends View implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

    /**
     * paintPage draws the other pages' dots and paintFill draws the current one. Their defaults
     * are set in the constructor.
     */
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicatorB(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are fixed in pixels at construction. At density 3 the radius is 9 px and the gap
        // 18 px, so dot centres are 36 px apart.
        radius = 3 * density;
        gap = 6 * density;
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(Color.parseColor("#33000000"));
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.parseColor("#E0A100"));
    }

    /**
     * Colour of the dots of the other pages.
     */
    public void setPageColor(int pageColor) {
        paintPage.setColor(pageColor);
        invalidate();
    }

    /**
     * Colour of the current page's dot.
     */
    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so its listeners are never registered twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            viewPager.addOnAdapterChangeListener(this);
            // Starts from the pager's current page, because onPageSelected only reports later
            // changes.
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            // Requires setViewPager with a non-null pager first, otherwise this throws
            // IllegalStateException.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Also set here directly, so the dot updates even if the pager raises no selection
        // callback.
        currentPage = item;
        invalidate();
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, so onDraw draws nothing and onMeasure asks
        // only for the padding plus 1.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Example: 4 pages, radius 9 and gap 18 give 4*18 + 3*18 = 126 px.
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // Half of the spare width goes on the left of the row, which centres it.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // With the numbers above, dot 0 is centred at left+9 and dot 1 at left+45.
            float cx = left + radius + i * (2 * radius + gap);
            // If currentPage is outside 0..count-1, every dot uses the page paint.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Math.max keeps the gap term at zero when there are no pages. The +1 makes up for
        // truncating the float. For 4 pages with no padding: (int)(72 + 54 + 1) = 127.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * gap + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize caps the wanted size by the parent's AT_MOST limit and uses an EXACTLY size
        // as given.
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                 @Nullable PagerAdapter newAdapter) {
        // A new adapter can have a different page count, so the current page is read again here,
        // from the pager passed in, and the view remeasures.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }
}
