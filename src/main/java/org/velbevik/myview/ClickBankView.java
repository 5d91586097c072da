/*
 * Blocks any touch gesture that starts inside a screen rectangle taken from another view; every
 * other touch goes to View's default handling. setUnClickViewRect records that view's position and
 * size once, when it is called, and isTouchInRect tests each ACTION_DOWN against it. Until the
 * rectangle is set, no touch is blocked.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickBankView extends View{
    private RectF rectF;

    public ClickBankView(Context context) {
        super(context);
    }

    public ClickBankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickBankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnClickViewRect(View view){
        rectF = new RectF();
        int[] location = new int[2];
        view.getLocationOnScreen(location);//获取View在屏幕中的位置
        // The rectangle is in screen coordinates, so it is compared with getRawX/getRawY and not
        // with view-local coordinates. The other view must already be laid out, or its size is 0.
        rectF = new RectF(location[0]
                , location[1]
                , location[0] + view.getWidth()
                , location[1] + view.getHeight());
    }

    private boolean isTouchInRect(MotionEvent event){
        return   rectF != null && event.getRawX() <= rectF.right &&  event.getRawX() >= rectF.left && event.getRawY() <= rectF.bottom && event.getRawY() >= rectF.top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN tells Android the gesture is not consumed, so
                // this view gets none of its later events.
                return !isTouchInRect(event) && super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
