/*
 * Operations each camera state implements: starting preview on a holder with a screen ratio,
 * capturing, recording to a surface and stopping, cancelling or confirming the result, zoom, flash
 * mode, camera switch, restart and focusing at a tapped point with a callback.
 */
package com.velbevik.camera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.belnoro.android.base.camera.view.CameraInterface;

public interface State {

    // 开始
    void start(SurfaceHolder surface, float screenProp);

    // 拍照
    void capture();

    // 停止拍照
    void stop();

    // 录像
    void record(Surface surface, float screenProp);

    // 停止录像
    void stopRecord(boolean clickStop, long time);

    // 取消录像|拍照
    void cancle(SurfaceHolder holder, float screenProp);

    // 确定录像|拍照
    void confirm();

    // 缩放 0 拍照 1 摄像
    void zoom(float y, int type);

    // 闪光灯
    void flash(String mode);

    // 切换摄像头
    void swtich(SurfaceHolder holder, float screenProp);

    // 重新加载功能
    void restart();

    // 屏幕点击事件回调
    void foucs(float x, float y, CameraInterface.FocusCallback callback);
}
