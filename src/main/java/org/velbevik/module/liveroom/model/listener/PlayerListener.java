/*
 * Player-side callbacks to show or hide music discern info, show a PackInfo pack, and react when
 * the live must stop.
 */
package org.velbevik.module.liveroom.model.listener;

import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;

public interface PlayerListener {
    void onShowMusicDiscern(MusicInfo musicInfo);
    void onHideMusicDiscern();
    void onShowPack(PackInfo pack);
    /**
     * 检查到节目单切换到其他页面，但直播还在
     */
    void onStopLive();
}
