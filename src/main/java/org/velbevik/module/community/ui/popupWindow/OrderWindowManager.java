/*
 * Builds the two order popups and places them next to a tapped view. Each show method creates its
 * window on the first call only, so later calls reuse the first target and listener. It then
 * measures the popup and aligns it to the right screen edge. It places the popup below the target
 * unless that would run past the screen bottom, in which case the popup goes above and is drawn
 * reversed.
 */
package org.velbevik.module.community.ui.popupWindow;

import android.view.View;

import com.belnoro.android.support.frame.utils.Size;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class OrderWindowManager {
    private OrderWindow topicOrderWindow;
    private OrderWindow replyOrderWindow;

    public OrderWindowManager() {
    }

    public void showTopicOrderWindow(View target, OrderWindow.OnPopupWindowClickListener listener) {
        ArrayList<String> data = new ArrayList<>();
        data.add("查看全部");
        data.add("最新贴");
        data.add("精华帖");
        data.add("官方帖");
        if (topicOrderWindow == null)
            topicOrderWindow = new OrderWindow(target, data, listener);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        Size size = topicOrderWindow.getSize();
        int left = ScreenSize.width - size.getWidth() - target.getResources().getDimensionPixelOffset(R.dimen.x_5_00);
        int top = target.getHeight() + location[1] + (int) (10.0 * ScreenSize.scale);
        boolean isReverse;
        // Example: a target at y 1800 with height 100 and scale 3 gives top 1930. A 500-tall popup
        // would end at 2430, past a 1920 screen, so top becomes 1800 minus 500 minus the gap.
        if (size.getHeight() + top > ScreenSize.height) {
            top = location[1] - size.getHeight() - target.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
            isReverse = true;
        } else {
            isReverse = false;
        }
        topicOrderWindow.showPopupWindow(left, top, isReverse);
    }

    public void showReplyOrderWindow(View target, OrderWindow.OnPopupWindowClickListener listener) {
        ArrayList<String> data = new ArrayList<>();
        data.add("最新");
        data.add("楼层");
        data.add("点赞");
        data.add("回复");
        data.add("楼主");
        if (replyOrderWindow == null)
            replyOrderWindow = new OrderWindow(target, data, listener);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        Size size = replyOrderWindow.getSize();
        // Uses the same placement as the topic window, but with a smaller right margin.
        int left = ScreenSize.width - size.getWidth() - target.getResources().getDimensionPixelOffset(R.dimen.x_2_00);
        int top = target.getHeight() + location[1] + (int) (10.0 * ScreenSize.scale);
        boolean isReverse;
        if (size.getHeight() + top > ScreenSize.height) {
            top = location[1] - size.getHeight() - target.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
            isReverse = true;
        } else {
            isReverse = false;
        }
        replyOrderWindow.showPopupWindow(left, top, isReverse);
    }
}
