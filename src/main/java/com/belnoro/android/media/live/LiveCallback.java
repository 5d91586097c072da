package com.belnoro.android.media.live;

/**
 * Description: 直播回调
 */
public interface LiveCallback {

    /**
     * 连接中
     *
     * @param live 参数
     */
    void onConnecting(LiveContext live);

    /**
     * 连接成功
     *
     * @param live 参数
     */
    void onConnected(LiveContext live);

    /**
     * 错误
     *
     * @param live 参数
     */
    void onError(LiveContext live);

    /**
     * 空闲状态
     *
     * @param live 参数
     */
    void onIdle(LiveContext live);

    /**
     * 静音
     *
     * @param live 参数
     */
    void onMuted(LiveContext live);

    /**
     * 加入房间
     *
     * @param live 参数
     */
    void onJoined(LiveContext live);

    /**
     * 离开房间
     *
     * @param live 参数
     */
    void onLeaved(LiveContext live);

    /**
     * SDK主动重连
     *
     * @param live 参数
     */
    void onReConnected(LiveContext live);

    /**
     * 实例重启
     *
     * @param live 参数
     */
    void onReJoined(LiveContext live);

    /**
     * 发布成功
     *
     * @param live 参数
     */
    void onPublished(LiveContext live);

    /**
     * 上行统计信息
     *
     * @param info 统计信息
     */
    void onStatistic(LiveContext live, String info);
}
