package org.velbevik.newliveroom.listener;

public interface PlayerListener {
    /**
     * Called when the live broadcast ends.
     */
    void onEndLive(); //直播结束回调
    /**
     * 获取并显示音频识曲信息
     * @param musicDiscernMsg 识曲信息
     */
    void onMusicDiscernGet(String musicDiscernMsg);

    /**
     * 隐藏识曲信息
     */
    void onMusicDiscernHide();
}
