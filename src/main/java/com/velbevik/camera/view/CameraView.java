package com.velbevik.camera.view;

import android.graphics.Bitmap;

/**
 * The view side of the camera screen, driven by the camera logic to show results and switch
 * between preview and confirm layouts.
 */
public interface CameraView {

    /**
     * 重置状态
     */
    void resetState(int state);

    /**
     * 展示采集的图片
     * @param bitmap 图片bitmap
     * @param isVertical 是否为竖直方向摄像
     */
    void showPicture(Bitmap bitmap, boolean isVertical);

     /**
     * @param bitmap      第一帧
     * @param url         路径
     */
    void initVideo(Bitmap bitmap, String url);

    /**
     * 播放
     */
    void playVideo();

    void stopVideo();

    /**
     * 确定状态
     */
    void confirmState(int type);
}
