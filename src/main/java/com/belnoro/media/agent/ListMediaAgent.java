package com.belnoro.media.agent;

import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaInfo;

import java.util.List;

/**
 * ListMediaAgent
 * Description: 链表多媒体代理类
 */

public class ListMediaAgent extends MediaAgent{
    //初始化
    public ListMediaAgent(List<MediaInfo> playList) {
        // A null list leaves the play list as the base class set it up.
        if (playList != null)
            setPlayList(playList);
    }

    /**
     * 判断是否是当前多媒体代理
     */
    public boolean isEqual(MediaAgent agent) {
        //判断是否是当前代理类型
        if (!(agent instanceof ListMediaAgent))
            return false;

        //获取多媒体资源
        MediaInfo thisMediaInfo = getCurrentMediaInfo();
        MediaInfo otherMediaInfo = agent.getCurrentMediaInfo();

        // Two agents match only when both current items have a URL and the URLs are equal.
        if(thisMediaInfo == null || otherMediaInfo == null
                || otherMediaInfo.getMediaUrl()==null
                || thisMediaInfo.getMediaUrl()==null)
            return false;
        return otherMediaInfo.getMediaUrl().equals(thisMediaInfo.getMediaUrl());
    }

    /**
     * 获取agent名
     */
    @Override
    public String getName() {
        return "ListMediaAgent";
    }
}
