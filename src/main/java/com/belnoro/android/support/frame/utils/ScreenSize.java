/*
 * Keeps screen metrics in static fields shared across the app. init or updateScreenSize fill
 * width, height, dpi, scale and orientation from an Activity's configuration, and the scaling
 * helpers multiply by scale. The title, status bar and bottom bar heights are computed on first
 * use from AppManager's current activity and cached, with -1 meaning not yet computed; once
 * stored, they are not recomputed here. getBottomStatusHeight subtracts height, so init should run
 * before its first call. Both updaters keep the previous values when the activity requests
 * landscape or BEHIND orientation.
 */
package com.belnoro.android.support.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.video.utils.CommonUtil;

import java.lang.reflect.Method;

public class ScreenSize {
    //屏幕宽度
    public static int width;

    //屏幕高度
    public static int height;

    //当前屏幕的DPI
    public static double dpi;

    //缩放比例
    public static double scale;

    //横竖屏判断
    public static int orientation;

    //软件盘的高度
    public static int softInputHeight = 0;

    //请求权限中标记,如果是请求权限中,不通过这里刷新屏幕高度
    public static boolean isRequestPermission = false;

    //标记系统是否处于分屏模式
    public static boolean isInMultiWindowMode = false;

    //播放器高度
    public static int playerHeight = 0;

    /**
     * -1 marks a height cache that is not filled yet; it stays -1 for as long as AppManager
     * reports no current activity.
     */
    private static int titleHeight = -1;

    private static int statusHeight = -1;

    private static int bottomStatusHeight = -1;

    /**
     * 输出手机参数 (the older host logs the screen values it starts with).
     */
    public static void LogScreenInfo() {
        Log.i("ScreenSize", "width=" + width + " height=" + height + " dpi=" + dpi + " scale=" + scale);
    }

    /**
     * 初始化屏幕尺寸数据
     *
     * @param activity
     */
    public static void init(Activity activity) {

        // Returning early keeps every field at its previous value, which is 0 before the first
        // successful call.
        if (activity == null || activity.getResources().getConfiguration() == null) {
            return;
        }

        //横屏和BEHIND方向下不处理
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // dpi receives displayMetrics.density, e.g. 3.0, which converts the configuration's dp
        // sizes below into pixels.
        dpi = displayMetrics.density;

        // Example: 360dp at density 3.0 gives a width of 1080px.
        width = (int) (dpi * activity.getResources().getConfiguration().screenWidthDp);
        height = (int) (dpi * activity.getResources().getConfiguration().screenHeightDp);

        // scale is the width relative to 1080px: 1080 gives 1.0, and 1440 gives about 1.333.
        scale = width / 1080.0;

        orientation = activity.getResources().getConfiguration().orientation;

        // isInMultiWindowMode exists only from API 24 on; on older versions the flag keeps its
        // previous value, false by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }
    }

    /**
     * 获取标题栏高度
     *
     * @return
     */
    public static int getTitleHeight() {
        if (titleHeight == -1) {
            // Whichever activity is current on the first call fixes the cached value for all later
            // calls.
            Activity activity = AppManager.INSTANCE.getCurrentActivity();
            if (activity != null) {
                // The content view's top offset inside the window is taken as the title height.
                int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
                titleHeight = contentTop;
            }
        }
        return titleHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusHeight() {
        if (statusHeight == -1) {
            Activity activity = AppManager.INSTANCE.getCurrentActivity();
            if (activity != null) {
                statusHeight = getStatusHeight(activity);
            }
        }
        return statusHeight;
    }

    /**
     * 获取底部虚拟按键条的高度
     *
     * @return
     */
    public static int getBottomStatusHeight() {
        if (bottomStatusHeight == -1) {
            Activity activity = AppManager.INSTANCE.getCurrentActivity();
            if (activity != null) {
                // Real display height from getDpi minus the window height from init, e.g. 2340 −
                // 2200 gives 140. If height is still 0, the whole real height is cached.
                bottomStatusHeight = getDpi(activity) - height;
            }
        }
        return bottomStatusHeight;
    }

    /**
     * 根据基准图像尺寸按照当前屏幕密度缩放，获得等比例图像尺寸
     *
     * @param size
     * @return int
     */
    public static int getScaleSizePx(int size) {
        // The cast truncates toward zero: size 100 at scale 1.333 gives 133.
        return (int) (size * scale);
    }

    /**
     * 根据基准图像尺寸按照当前屏幕密度缩放，获得等比例图像尺寸
     * 常用：(Dp基准图像尺寸 * 屏幕密度)，屏幕密度属于机型硬件参数
     *
     * @param size
     * @return int
     */
    public static int getScaleSizeDp(int size) {
        // The size is tripled before scaling, so 10 at scale 1.0 gives 30.
        return getScaleSizePx(size * 3);
    }

    /**
     * Returns the full display height in pixels from Display.getRealMetrics, reached by
     * reflection. It returns 0 when context is null or the reflective call throws.
     */
    public static int getDpi(Context context) {
        if (context == null) {
            return 0;
        }
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Lets the content draw under the status bar. The layout flags stretch the decor view to the
     * full screen, and fitsSystemWindows false stops it from padding for system bars.
     */
    public static void coverStatusBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.getDecorView().setFitsSystemWindows(false);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {

        // -1 stays as the marker when the reflective lookup fails, which triggers the CommonUtil
        // fallback below.
        int statusHeight = -1;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection, then turns
            // it into pixels with the given context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusHeight == -1) {
            statusHeight = CommonUtil.getStatusBarHeight(context);
        }
        return statusHeight;
    }

    /**
     * 实时获取activity窗口的实时高度
     * (传入context不是Activity, 返回高度会是上次记录的, 所以使用前请检查传入的是activity)
     *
     * @param context
     */
    public static int getRealWindowHeight(Context context) {

        // A non-Activity context gets the cached height field rather than a fresh value.
        if (context == null
                || context.getResources().getConfiguration() == null
                || !(context instanceof Activity)) {
            return height;
        }

        Activity activity = (Activity) context;

        //横屏和BEHIND方向下返回上次记录的高度
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return height;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Updates the shared dpi field as a side effect; the height field itself is not changed
        // here.
        dpi = displayMetrics.density;

        // Same dp-to-pixel conversion as init, e.g. 732dp at density 3.0 gives 2196.
        return (int) (dpi * context.getResources().getConfiguration().screenHeightDp);
    }

    /**
     * 更新屏幕尺寸
     *
     * @param activity
     */
    public static void updateScreenSize(Activity activity) {

        // Same computation as init. Here the multi-window flag is read before the metrics, which
        // does not change any result.
        if (activity == null || activity.getResources().getConfiguration() == null) {
            return;
        }

        //横屏和BEHIND方向下不处理
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        dpi = displayMetrics.density;

        width = (int) (dpi * activity.getResources().getConfiguration().screenWidthDp);
        height = (int) (dpi * activity.getResources().getConfiguration().screenHeightDp);

        scale = width / 1080.0;

        orientation = activity.getResources().getConfiguration().orientation;
    }


    /**
     * 当前手机是否开启夜间模式
     * @param context 上下文环境
     */
    public static boolean isNightMode(Context context){
        try {
            // Only the night bits of uiMode are kept. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
            // give false, and so does any exception, such as one from a null context.
            int mode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    return true;
                default:
                    return false;
            }
        }catch (Exception e){
            return false;
        }
    }

}
