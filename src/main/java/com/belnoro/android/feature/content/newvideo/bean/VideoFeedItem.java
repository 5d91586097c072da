package com.belnoro.android.feature.content.newvideo.bean;

import com.belnoro.android.base.bean.Topic;

import java.io.Serializable;

/**
 * One row of the video tab's feed (v2/getTabContentList.php). The row's summary holds the topic;
 * only video topics (showType 5) are shown.
 */
public class VideoFeedItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private Topic summary;// 话题／单品信息

    /**
     * Never returns null; a missing summary yields a fresh empty Topic that is not stored.
     */
    public Topic getSummary() {
        return summary == null ? new Topic() : summary;
    }

    public void setSummary(Topic summary) {
        this.summary = summary;
    }
}
