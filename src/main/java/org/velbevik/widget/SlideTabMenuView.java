/*
 * Draws a tab strip with a sliding indicator. Inflation must supply two children: first an
 * ItemContainer holding the tab views in a row, then a SlideContainer whose first child is the
 * indicator; both references are taken in onFinishInflate, and setPosition needs them. setPosition
 * takes a fractional tab index, gets interpolated horizontal bounds from ItemContainer and hands
 * them to SlideContainer, which requests a layout only when they change and sizes the indicator to
 * them when measuring. onLayout reapplies the stored position so the indicator follows the items
 * after every layout.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.velbevik.framework.view.scale.ScaleLayout;

public class SlideTabMenuView extends ScaleLayout {
    private SlideContainer slideContainer;
    private ItemContainer itemContainer;
    /**
     * Fractional tab index of the indicator; 1.5 is halfway between the second and third tab.
     */
    private float position = 0;

    public SlideTabMenuView(Context context) {
        super(context);
    }

    public SlideTabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideTabMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void onFinishInflate() {
        super.onFinishInflate();
        initSubViews();
    }

    public void initSubViews() {
        // The casts throw ClassCastException unless child 0 is an ItemContainer and child 1 a
        // SlideContainer.
        itemContainer = (ItemContainer)getChildAt(0);
        slideContainer = (SlideContainer)getChildAt(1);
    }

    public void addItems(ArrayList<String> items){
        for(String s : items) {
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super so that the items' getLeft and getRight reflect this layout pass.
        setPosition(position);
    }
    
    /**
     * position must lie between 0 and the last item index. E.g. 1.25 with item 1 at 100..200 and
     * item 2 at 200..320 gives left 125 and right 230.
     */
    public void setPosition(float position) {
        this.position = position;
        slideContainer.setPosition(itemContainer.getRect(position));
    }

    public static class SlideContainer extends ScaleLayout {
        /**
         * Last indicator bounds, of which only left and right are used; it starts empty, so the
         * first non-empty rect triggers a layout.
         */
        private Rect rect = new Rect(0,0,0,0);
        private View slideView;

        public SlideContainer(Context context) {
            super(context);
        }

        public SlideContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SlideContainer(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void onFinishInflate(){
            super.onFinishInflate();
            slideView = getChildAt(0);
        }

        public void setPosition(Rect rect) {
            // Compares by value but keeps the caller's Rect object itself.
            if(!this.rect.equals(rect)) {
                this.rect = rect;
                this.requestLayout();
            }

        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // After the base measure, passes the rect's left and width to the slide view's slp.sc
            // and measures the view again through it.
            LayoutParams slp = (LayoutParams)slideView.getLayoutParams();
            slp.sc.setRealLeft(rect.left);
            slp.sc.setRealWidth(rect.right - rect.left);
            slp.sc.measureView(slideView);
        }
    }

    public static class ItemContainer extends ScaleLayout{
        /**
         * Filled once at inflation, so children added later are not part of getRect.
         */
        protected ArrayList<View> tabItemViews = new ArrayList<View>();
        public ItemContainer(Context context) {
            super(context);
        }

        public ItemContainer(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ItemContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void onFinishInflate(){
            super.onFinishInflate();
            initSubViews();
        }

        /**
         * Appends without clearing, so a second call would list each child twice.
         */
        public void initSubViews(){
            int t = getChildCount();
            for(int l = 0; l < t; ++l) {
                View view = getChildAt(l);
                tabItemViews.add(view);
            }
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Lays the items out side by side, the first one starting flush at the left edge.
            int leftMargin = 0;
            int t = getChildCount();
            for(int l = 0; l < t; ++l) {
                View child = getChildAt(l);
                LayoutParams slp = (LayoutParams)child.getLayoutParams();
                if(l == 0) {
                    // Each offset is the previous offset plus the previous item's margin and
                    // width. With margin 10 and width 100 the offsets are -10, then -10 + 10 + 100
                    // = 100, then 100 + 10 + 100 = 210.
                    leftMargin = -slp.sc.leftMargin;
                }
                slp.sc.setLeftOffset(leftMargin);
                leftMargin += slp.sc.leftMargin + slp.sc.getWidth();
            }
        }

        // Interpolates the horizontal bounds between the two items around a fractional position.
        public Rect getRect(float position) {
            // floor and ceil index tabItemViews directly. A whole number gives one item's exact
            // bounds (p = 0); the int casts truncate toward zero, and top and bottom are always 0.
            int from = ((int)Math.floor(position));
            int to = (int)Math.ceil(position);
            float p = position - from;
            int fromLeft = tabItemViews.get(from).getLeft();
            int fromRight = tabItemViews.get(from).getRight();
            int toLeft = tabItemViews.get(to).getLeft();
            int toRight = tabItemViews.get(to).getRight();
            return new Rect(
                    (int)(fromLeft + (toLeft - fromLeft) * p),
                    0,
                    (int)(fromRight + (toRight - fromRight) * p),
                    0
            );
        }
    }
}
