/*
 * Declares optional callbacks that a video view sends around playback, full-screen switching,
 * seeking, volume and sharing, usually with the VideoAttach involved. Every method has a default
 * body, so an implementer overrides only the events it needs. didInterruptClickBeforePlay is the
 * only method that returns a value, and it can stop the first click from starting initialization.
 */
package com.belnoro.android.base.video.listener

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.share.model.bean.LocalShareBean

interface NewVideoViewListener {
    /**
     * 初始化播放时回调
     */
    fun initPlay(videoAttach: VideoAttach?) {

    }

    /**
     * 点击播放，在第一次初始化播放时回调
     *
     * @return boolean 是否拦截了点击播放，默认false。返回true则不执行初始化播放操作，否则执行初始化方法
     */
    fun didInterruptClickBeforePlay(videoAttach: VideoAttach?): Boolean {
        // The default of false lets the click go on to initialize playback; an implementer returns
        // true to handle the click itself instead.
        return false
    }

    /**
     * 准备播放后回调方法
     */
    fun didOnClickPlay(videoAttach: VideoAttach?) {

    }

    /**
     * 点击切换为小窗口回调
     */
    fun didOnExitFullScreen(videoAttach: VideoAttach?) {

    }

    /**
     * 点击切换为全屏窗口回调
     */
    fun didOnEnterFullScreen(videoAttach: VideoAttach?) {

    }

    /**
     * fun onSeekTo seek事件
     */
    fun didOnSeekTo(videoAttach: VideoAttach?, value: Float) {

    }

    /**
     * fun onAdjustVolume 调节音量
     */
    fun didOnAdjustVolume(startOrEnd: Boolean) {
    }

    /**
     * 点击显示分享
     */
    fun didOnClickShowShare(isShow: Boolean) {}

    /**
     * 点击分享
     */
    fun didOnClickShare(item: LocalShareBean) {}
}
