/*
 * Judges whether notification text is light or dark by inflating a RemoteViews layout and reading
 * a text colour from it. getNotificationColor prefers the platform title view and otherwise
 * searches the view tree. isDarkNotificationTheme then compares that colour with black by RGB
 * distance.
 */
package com.belnoro.android.base.mediaplugin;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.LinkedList;

public class NotificationUtil {
    /**
     * 判断该通知目前是否黑暗主题
     *
     * @param context      context
     * @param remoteViews  notification.contentViews
     * @return
     */
    public static boolean isDarkNotificationTheme(Context context, RemoteViews remoteViews) {
        // The shade counts as dark unless the title colour is within distance 180 of black, e.g.
        // #333333 at about 88.
        int systemNotificationColor = getNotificationColor(context, remoteViews);
        return !isSimilarColor(Color.BLACK, systemNotificationColor);
    }

    /**
     * 获取通知标题文字的颜色值
     *
     * @param context      context
     * @param remoteViews  notification.contentViews
     * @return remoteViews 为空时：Android N 及以上返回黑色，其他版本返回白色
     */
    public static int getNotificationColor(Context context, RemoteViews remoteViews) {
        // A null remoteViews gives a fixed answer by API level instead of inflating anything.
        if (remoteViews == null) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Color.BLACK : Color.WHITE;
        }
        int layoutId = remoteViews.getLayoutId();
        // Inflated with no parent only to read colours; the tree is not attached anywhere.
        ViewGroup localView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

        if (localView.findViewById(android.R.id.title) != null) {
            return ((TextView) localView.findViewById(android.R.id.title)).getCurrentTextColor();
        }

        return findColor(localView);
    }

    private static boolean isSimilarColor(int baseColor, int color) {
        // Alpha is forced to opaque so only RGB counts. Example: black against white gives sqrt(3
        // × 255²), about 441.7, which is not similar.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        return value < 180.0;
    }

    private static int findColor(ViewGroup viewTree) {
        // Breadth-first walk over the ViewGroups. It returns the colour of the last non-white
        // TextView visited, or 0 if there is none. 0 is made opaque black in isSimilarColor, so
        // the theme then counts as not dark.
        LinkedList<ViewGroup> viewTreeList = new LinkedList<>();
        viewTreeList.add(viewTree);
        int notificationColor = 0;
        while (viewTreeList.size() > 0) {
            ViewGroup viewGroup = viewTreeList.getFirst();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewTreeList.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        notificationColor = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            viewTreeList.remove(viewGroup);
        }
        return notificationColor;
    }
}
