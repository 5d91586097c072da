/*
 * Wraps a single URL and title as a one-item play list. The constructor stores the URL as the
 * local URL of a new QualityItem inside a MediaInfo and selects it at position 0. isEqual treats
 * two such agents as equal when their current items report equal media URLs.
 */
package com.belnoro.media.agent;

import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.QualityItem;

/**
 * SimpleMediaAgent
 * Description: 简单多媒体代理类
 */

public class SimpleMediaAgent extends MediaAgent{
    public SimpleMediaAgent(String url, String title){
        //设置质量
        QualityItem qualityItem = new QualityItem();
        // The URL goes in as the local URL of the quality item; getMediaUrl later reads the item
        // back through the MediaInfo.
        qualityItem.setLocalUrl(url);

        //添加至播放列表
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setQualityItem(qualityItem);
        mediaInfo.title = title;
        // Fills the inherited playList, so this agent's list has this one entry.
        playList.add(mediaInfo);

        //设置播放位置
        playPosition = 0;
    }

    /**
     * 判断是否是当前多媒体代理
     */
    public boolean isEqual(MediaAgent agent) {
        //判断是代理对象是否一致
        if (!(agent instanceof SimpleMediaAgent))
            return false;

        //获取多媒体资源
        MediaInfo thisMediaInfo = getCurrentMediaInfo();
        MediaInfo otherMediaInfo = agent.getCurrentMediaInfo();

        //判断资源是否一致
        if(thisMediaInfo == null || otherMediaInfo == null)
            return false;
        // Compares the URLs reported by the current items of the two agents.
        return otherMediaInfo.getMediaUrl().equals(thisMediaInfo.getMediaUrl());
    }

    /**
     * 获取agent名
     */
    @Override
    public String getName() {
        return "SimpleMediaAgent";
    }
}
