/*
 * Keeps a list of albums and an index into it, and plays through whichever album sits at that
 * index. When the state checked in didPlayListChanged is reached, it moves the index forward and
 * asks MediaManager to toggle this agent. The static isPlay works with whatever base agent the
 * context holds, either a single album or a list.
 */
package com.belnoro.android.base.mediaagent.audio;

import android.text.TextUtils;

import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;

/**
 * 专辑列表
 * 管理专辑，当前播放的专辑
 */
public class AlbumListAgent extends MediaAgent {

    public int albumPosition = 0; //当前播放的专辑
    public ArrayList<AlbumAgent> albumList; // 专辑列表

    /**
     * 用于判断某个专辑是否在播放
     */
    public static boolean isPlay(MediaContext context, String albumId) {
        // A lone album is matched by AlbumAgent.isSame, while a list is matched only by the album
        // at its current position; both cases also need the status to report playing.
        MediaAgent agent = BaseAgent.baseAgent(context);
        if (agent instanceof AlbumAgent) {
            return context.mediaStatus.isPlay() && AlbumAgent.isSame(context, albumId);
        } else if (agent instanceof AlbumListAgent) {
            AlbumListAgent listAgent = (AlbumListAgent) agent;
            if (!ListUtil.exist(listAgent.albumList, listAgent.albumPosition)) {
                return false;
            }
            AlbumAgent them = listAgent.albumList.get(listAgent.albumPosition);
            return context.mediaStatus.isPlay() && TextUtils.equals(them.albumId, albumId);
        }
        return false;
    }

    /**
     * 代理人是某个专辑
     */
    @Override
    public MediaAgent subAgent() {
        if (ListUtil.exist(albumList, albumPosition)) {
            return albumList.get(albumPosition);
        } else
            return new AlbumAgent("");
    }

    /**
     * 当前专辑播放结束时，自动播放下一个专辑
     */
    public void didPlayListChanged(MediaContext context) {
        if (context.mediaStatus.state == 2) {

            if (isStopAfterComplete) return;
            // The index is not bounds-checked here: if ListUtil.exist rejects the new index,
            // subAgent falls back to an AlbumAgent with an empty id.
            albumPosition++;
            MediaManager.sharedInstance().toggle(this);
        }
    }
}
