/*
 * Opens a popup with five reply sort labels at the right edge of the screen, just below the target
 * view. When the popup would run past the bottom of the screen, it flips to sit above the target.
 * The OrderWindow is created on the first call and kept, so the target and listener passed on
 * later calls are not used to rebuild it.
 */
package org.velbevik.content.ui.popupWindow;

import android.view.View;

import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.Size;

import java.util.ArrayList;

import org.velbevik.R;

public class OrderWindowManager {
    private OrderWindow replyOrderWindow;

    public void showReplyOrderWindow(View target, OrderWindow.OnPopupWindowClickListener listener) {
        ArrayList<String> datas = new ArrayList<>();
        datas.add("最新");
        datas.add("楼层");
        datas.add("点赞");
        datas.add("回复");
        datas.add("楼主");
        if(replyOrderWindow == null) {
            replyOrderWindow = new OrderWindow(target, datas, listener);
        }
        int[] targetPosition = new int[2];
        target.getLocationOnScreen(targetPosition);
        // Measured before showing, so the popup can be right-aligned. For example, a screen width
        // of 1080, a width of 300 and a margin of 20 give x = 760.
        Size size = replyOrderWindow.getSize();
        int x = ScreenSize.width - size.getWidth()
                - target.getResources().getDimensionPixelOffset(R.dimen.x_2_00);
        int y = target.getHeight() + targetPosition[1];
        // Adds a gap of 10 density-scaled pixels below the target's bottom edge.
        y += (int) (ScreenSize.scale * 10.0);
        boolean isReverse = false;
        // Not enough room below the target: show the window above it instead
        if (y + size.getHeight() > ScreenSize.height) {
            isReverse = true;
            // Above the target, the popup's bottom sits x_10_00 above the target's top edge.
            y = targetPosition[1] - size.getHeight()
                    - target.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        }
        replyOrderWindow.showPopupWindow(x, y, isReverse);
    }
}
