/*
 * RelativeLayout that answers OffsetContent queries and scroll requests by passing them on to its
 * children that implement OffsetContent.
 */
package com.belnoro.android.base.framework.view.nested;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NestedRelativeLayout extends RelativeLayout implements NestedLinkView.OffsetContent {

    public NestedRelativeLayout(Context context) {
        super(context);
    }

    public NestedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first child implementing OffsetContent answers; with none, this layout's own scrollY is
     * reported.
     */
    @Override
    public Point getContentOffset() {
        // 列表进度
        for (int serachIdx = 0; serachIdx < getChildCount(); ++serachIdx) {
            View child = getChildAt(serachIdx);
            if(child instanceof NestedLinkView.OffsetContent){
                return ((NestedLinkView.OffsetContent)child).getContentOffset();
            }
        }
        return new Point(0, getScrollY());
    }

    /**
     * Unlike getContentOffset, the scroll goes to every implementing child, not only the first;
     * with none, nothing scrolls.
     */
    @Override
    public void scrollBy(int dy) {
        for (int serachIdx = 0; serachIdx < getChildCount(); ++serachIdx) {
            View child = getChildAt(serachIdx);
            if(child instanceof NestedLinkView.OffsetContent){
                ((NestedLinkView.OffsetContent)child).scrollBy(dy);
            }
        }
    }
}
