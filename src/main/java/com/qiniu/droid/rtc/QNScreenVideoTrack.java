package com.qiniu.droid.rtc;

import rtcsdk.internal.engine.platform.capture.screen.ScreenCaptureHelper;
import rtcsdk.internal.engine.platform.log.RtcLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.qos.PlatformEvent;

/**
 * {@link QNScreenVideoTrack} 负责屏幕录制源的采集
 *
 * @note 截屏行为需要获取录屏权限，所以需要在 APP 前端调用弹出系统录屏请求授权对话框的行为
 */
public interface QNScreenVideoTrack extends QNLocalVideoTrack {
    public static final String TAG = "QNScreenVideoTrack";
    public static final int SCREEN_CAPTURE_PERMISSION_REQUEST_CODE = 8000;

    /**
     * 判断当前 Android 系统版本是否支持屏幕录制
     *
     * @return 若当前 Android 系统版本支持屏幕录制，返回 true，否则返回 false
     *
     * @note 只有在 Android 5.0 以上的系统版本支持屏幕录制功能
     */
    public static boolean isScreenCaptureSupported() {
        // Every static entry point reports an APIFired platform event before doing its work.
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.IsScreenCaptureSupported));
        // LOLLIPOP is API 21, the lowest level that passes this check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 请求屏幕录制权限
     *
     * @param activity Activity
     *
     * @return true 代表请求流程启动，否则代表发生错误
     */
    public static boolean requestPermission(Activity activity) {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.RequestPermission));
        // Also reports its own event through isScreenCaptureSupported, so one call produces two
        // events.
        if (isScreenCaptureSupported()) {
            ScreenCaptureHelper.requestPermission(activity);
            // true only means the request flow was started; whether permission was granted is
            // known only from checkActivityResult.
            return true;
        } else {
            RtcLog.error(TAG, "OS API < 21, unable to use screen capture");
            return false;
        }
    }

    /**
     * 检查 Activity 结果，并验证录屏权限
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     *
     * @return 如果录屏权限验证成功，返回 true，否则返回 false
     */
    public static boolean checkActivityResult(int requestCode, int resultCode, Intent data) {
        QNRTCNative.reportPlatformEvent(PlatformEvent.PlatformEventType.APIFired, new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.CheckActivityResult));
        // The requestCode, resultCode and data come from the host Activity's onActivityResult.
        return ScreenCaptureHelper.checkActivityResult(requestCode, resultCode, data);
    }
}
