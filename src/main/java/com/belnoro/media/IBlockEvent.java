/*
 * Hook that decides from a MediaAgent whether new playback is blocked.
 */
package com.belnoro.media;

/**
 * 用于控制业务层阻断播放新节目的功能特性实现，参考IInterceptor的described details
 */
public interface IBlockEvent {
    boolean actionBlockEvent(MediaAgent mediaAgent);
}
