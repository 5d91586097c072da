// Stand-in for the FlycoTabLayout library (com.flyco.tablayout), written from the app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A horizontally scrolling row of text tabs with a line under the current one; the current tab's
 * text is larger and bold. Bound to a ViewPager it takes the pages' titles, follows the pager and
 * moves it when a tab is tapped; the OnTabSelectListener hears every choice.
 */
public class SlidingScaleTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    /** The tab titles; taken from the ViewPager's page titles when one is bound. */
    protected final ArrayList<String> mTitles = new ArrayList<>();

    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    /** The page the pager is scrolled from, and how far towards the next one (indicator only). */
    private int mScrollPosition;
    private float mScrollOffset;
    private int mTextSelectColor = 0xFF000000;
    private int mTextUnselectColor = 0x99000000;
    private final float mTextSelectSizePx;
    private final float mTextUnselectSizePx;
    private final int mTabPaddingPx;
    private final float mIndicatorHeightPx;
    private final float mIndicatorWidthPx;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        // Text sizes, tab padding and the indicator's size and colour are fixed here, and attrs
        // reaches only the super constructor. FlycoTabLayout's tab layouts read these from their
        // XML attributes instead.
        mTextSelectSizePx = sp(17);
        mTextUnselectSizePx = sp(14);
        mTabPaddingPx = (int) dp(10);
        mIndicatorHeightPx = dp(3);
        mIndicatorWidthPx = dp(16);
        mIndicatorPaint.setColor(0xFFFF7700);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Shows one tab per page of the pager, titled with its page title, and follows the pager. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = vp.getCurrentItem();
        mScrollPosition = mCurrentTab;
        mScrollOffset = 0;
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Rebuilds the tabs from the pager's page titles (or from mTitles when no pager is bound). */
    public void notifyDataSetChanged() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            mTitles.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTitles.add(title == null ? "" : title.toString());
            }
        }
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(mTabPaddingPx, 0, mTabPaddingPx, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mCurrentTab >= mTitles.size()) {
            mCurrentTab = Math.max(0, mTitles.size() - 1);
            mScrollPosition = mCurrentTab;
            mScrollOffset = 0;
        }
        updateTabStyles();
        invalidate();
    }

    private void onTabClicked(int position) {
        if (mCurrentTab != position) {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** Makes this tab current (and the pager's page, when bound), without calling the listener. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        mScrollPosition = currentTab;
        mScrollOffset = 0;
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSelectSizePx : mTextUnselectSizePx);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mScrollPosition);
        if (current == null || mIndicatorHeightPx <= 0) {
            return;
        }
        float center = (current.getLeft() + current.getRight()) / 2f;
        View next = mTabsContainer.getChildAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center += (nextCenter - center) * mScrollOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidthPx / 2, bottom - mIndicatorHeightPx,
                center + mIndicatorWidthPx / 2, bottom);
        drawIndicator(canvas, mIndicatorRect, mIndicatorPaint);
    }

    /** Draws the indicator line into its bounds; a subclass may change the paint first. */
    protected void drawIndicator(Canvas canvas, RectF rect, Paint paint) {
        canvas.drawRoundRect(rect, mIndicatorHeightPx / 2, mIndicatorHeightPx / 2, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        if (mScrollOffset == 0) {
            mScrollPosition = position;
        }
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
