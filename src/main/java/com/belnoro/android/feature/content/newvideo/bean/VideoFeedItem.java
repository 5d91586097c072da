package com.belnoro.android.feature.content.newvideo.bean;

import com.belnoro.android.base.bean.BrandTopic;

import java.io.Serializable;

/**
 * One row of the video tab's feed (v2/getTabContentList.php). The row's summary holds the topic;
 * only video topics (showType 5) are shown.
 */
public class VideoFeedItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private BrandTopic summary;// 话题／单品信息

    /**
     * Never returns null; a missing summary yields a fresh empty BrandTopic that is not stored.
     */
    public BrandTopic getSummary() {
        return summary == null ? new BrandTopic() : summary;
    }

    public void setSummary(BrandTopic summary) {
        this.summary = summary;
    }
}
