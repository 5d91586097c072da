package com.belnoro.media;

/**
 * 在节目播放之前触发
 * 返回 false：继续播放
 *      true：不播放
 */
public interface IInterceptor {
    boolean onBeforePlay(MediaContext mediaContext, CompleteHandler<MediaContext> interceptHandler);
}
