/*
 * Gives a camera track its controls: each public control checks isAlive and forwards to a static
 * native method keyed by the handle from getNativeTrack. When no native track is alive, most
 * controls log through logNoNativeTrack and return a neutral value such as false, 0 or null, while
 * setBeauty, setWaterMark, setCameraEventListener and pushImage skip the native call without
 * logging. setBeauty, setWaterMark and pushImage also report an APIFired platform event carrying a
 * JSON summary of their arguments through QNRTCNative.b. The beautyEnabled field remembers the
 * last reported beauty state so repeated calls with the same state are not reported again.
 */
package com.qiniu.droid.rtc.track;

import rtcsdk.internal.engine.common.util.JsonUtils;
import rtcsdk.internal.engine.common.util.RtcLog;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.core.QNRTCNative;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;
import com.qiniu.droid.rtc.qos.PlatformEvent;

import java.util.List;

import org.json.JSONObject;

public class CameraVideoTrackImpl extends LocalVideoTrackImpl implements QNCameraVideoTrack {
    /**
     * Last beauty state that was reported; it starts false, so the first enable is reported while
     * a first disable with a non-null setting is not.
     */
    public boolean beautyEnabled;

    public CameraVideoTrackImpl(long id) {
        super(id);
    }

    /**
     * Every native method takes the native track handle as its first argument instead of reading
     * it from the instance.
     */
    public static native void nativeSetBeauty(long id, QNBeautySetting setting);

    public static native void nativeSetCameraEventListener(long id, QNCameraEventListener listener);

    public static native void nativeSetMirror(long id, boolean mirror);

    public static native void nativeSetWatermark(long id, QNVideoWaterMark waterMark);

    public static native void nativeStartCapture(long id);

    public static native void nativeStopCapture(long id);

    public static native void nativeSetPreviewEnabled(long id, boolean enableVisibility);

    public static native void nativeSwitchCamera(long id, QNCameraSwitchResultCallback callback);

    public static native boolean nativeTurnLightOn(long id);

    public static native boolean nativeTurnLightOff(long id);

    public static native void nativeSetExposureCompensation(long id, int index);

    public static native void nativeManualFocus(long id, float x, float y, int viewWidth, int viewHeight);

    public static native void nativeSetZoom(long id, float scaleIndex);

    public static native List<Float> nativeGetZooms(long id);

    public static native int nativeGetMaxExposureCompensation(long id);

    public static native int nativeGetMinExposureCompensation(long id);

    public static native void nativePushImage(long id, QNImage image);

    @Override
    public void setBeauty(QNBeautySetting beautySetting) {
        // A null setting is always reported as disabled and clears beautyEnabled, but it makes no
        // native call.
        if (beautySetting == null) {
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "enabled", false);
            QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                    new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, json.toString()));
            beautyEnabled = false;
        } else {
            // Only a change of enabled state is reported; two enabled calls with different whiten
            // values report once, yet both are applied natively.
            if (beautyEnabled != beautySetting.isEnabled()) {
                JSONObject json = new JSONObject();
                JsonUtils.put(json, "enabled", beautySetting.isEnabled());
                // Whiten, redden and smooth level are added to the event only when enabling.
                if (beautySetting.isEnabled()) {
                    JsonUtils.put(json, "whiten", beautySetting.getWhiten());
                    JsonUtils.put(json, "redden", beautySetting.getRedden());
                    JsonUtils.put(json, "smooth_level", beautySetting.getSmoothLevel());
                }
                QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                        new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetBeauty, json.toString()));
                beautyEnabled = beautySetting.isEnabled();
            }
            // The setting is forwarded whether or not it was reported, but only while the native
            // track is alive.
            if (isAlive()) {
                nativeSetBeauty(getNativeTrack(), beautySetting);
            }
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeSetMirror(getNativeTrack(), mirror);
    }

    @Override
    public void setWaterMark(QNVideoWaterMark waterMark) {
        JSONObject json = new JSONObject();
        // use_watermark records whether a watermark was given; a null waterMark is reported and
        // then passed to the native call as null.
        JsonUtils.put(json, "use_watermark", waterMark != null);
        if (waterMark != null) {
            JsonUtils.put(json, "x", waterMark.getX());
            JsonUtils.put(json, "y", waterMark.getY());
            JsonUtils.put(json, "width", waterMark.getWidth());
            JsonUtils.put(json, "height", waterMark.getHeight());
            JsonUtils.put(json, "alpha", waterMark.getAlpha());
        }
        QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.SetWaterMark, json.toString()));

        // The event is reported even when the track is no longer alive.
        if (isAlive()) {
            nativeSetWatermark(getNativeTrack(), waterMark);
        }
    }

    @Override
    public void setCameraEventListener(QNCameraEventListener listener) {
        // A dead track drops the listener without the log that the capture controls write.
        if (isAlive()) {
            nativeSetCameraEventListener(getNativeTrack(), listener);
        }
    }

    @Override
    public void startCapture() {
        RtcLog.debug("QRTCDroid", "startCameraCapture");
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeStartCapture(getNativeTrack());
    }

    @Override
    public void stopCapture() {
        RtcLog.debug("QRTCDroid", "stopCameraCapture");
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeStopCapture(getNativeTrack());
    }

    @Override
    public void setPreviewEnabled(boolean enableVisibility) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeSetPreviewEnabled(getNativeTrack(), enableVisibility);
    }

    @Override
    public void switchCamera(QNCameraSwitchResultCallback resultCallback) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeSwitchCamera(getNativeTrack(), resultCallback);
    }

    @Override
    public boolean turnLightOn() {
        if (!isAlive()) {
            logNoNativeTrack();
            return false;
        }
        return nativeTurnLightOn(getNativeTrack());
    }

    @Override
    public boolean turnLightOff() {
        if (!isAlive()) {
            logNoNativeTrack();
            return false;
        }
        return nativeTurnLightOff(getNativeTrack());
    }

    @Override
    public void setExposureCompensation(int value) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeSetExposureCompensation(getNativeTrack(), value);
    }

    @Override
    public void manualFocus(float x, float y, int viewWidth, int viewHeight) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeManualFocus(getNativeTrack(), x, y, viewWidth, viewHeight);
    }

    /**
     * Returns null rather than an empty list when no native track is alive.
     */
    @Override
    public List<Float> getZooms() {
        if (!isAlive()) {
            logNoNativeTrack();
            return null;
        }
        return nativeGetZooms(getNativeTrack());
    }

    /**
     * A dead track yields 0 here, which matches a live track whose bound is also 0.
     */
    @Override
    public int getMaxExposureCompensation() {
        if (!isAlive()) {
            logNoNativeTrack();
            return 0;
        }
        return nativeGetMaxExposureCompensation(getNativeTrack());
    }

    @Override
    public int getMinExposureCompensation() {
        if (!isAlive()) {
            logNoNativeTrack();
            return 0;
        }
        return nativeGetMinExposureCompensation(getNativeTrack());
    }

    @Override
    public void setZoom(float zoom) {
        if (!isAlive()) {
            logNoNativeTrack();
            return;
        }
        nativeSetZoom(getNativeTrack(), zoom);
    }

    /**
     * Returns 10053 when a non-null image fails isValidate and 0 otherwise, including when no
     * native track is alive.
     */
    @Override
    public int pushImage(QNImage image) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "is_push_image", image != null);
        if (image != null) {
            // The reported resource is the first one set among path, resource id (-1 counts as
            // unset), the bitmap's toString, and otherwise an empty string.
            JsonUtils.put(json, "resource", image.getResourcePath() != null ? image.getResourcePath()
                    : image.getResourceId() != -1 ? String.valueOf(image.getResourceId())
                    : image.getResourceBitmap() != null ? image.getResourceBitmap().toString()
                    : "");
        }
        QNRTCNative.b(PlatformEvent.PlatformEventType.APIFired,
                new PlatformEvent.EventAPIFired(PlatformEvent.EventAPIFired.API.PushImage, json.toString()));
        // Validation runs after the event is reported, so rejected images are reported too.
        if (image != null && !image.isValidate()) {
            RtcLog.error("QRTCDroid", "Invalid image!");
            return 10053;
        }
        if (isAlive()) {
            // Pushing null first calls startCapture, then still passes null to the native push.
            if (image == null) {
                startCapture();
            }
            nativePushImage(getNativeTrack(), image);
        }
        return 0;
    }
}
