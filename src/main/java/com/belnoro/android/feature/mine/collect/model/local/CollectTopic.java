/*
 * Plain-topic details copied from a Topic: content, update time and producer, each read back as
 * empty text when null.
 */
package com.belnoro.android.feature.mine.collect.model.local;

import com.belnoro.android.feature.mine.collect.model.bean.Topic;

import java.io.Serializable;

/**
 * 单个收藏的主播话题实体
 */
public class CollectTopic implements Serializable {

    // 内容
    private String content;
    // 更新时间
    private String updateTime;
    //主播
    private String producer;

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    /**
     * A null bean leaves all three fields null. Text copied from a bean is never null, because
     * Topic's getters already map null to "".
     */
    public CollectTopic(Topic bean) {
        if (bean == null) return;
        this.content = bean.getContent();
        this.updateTime = bean.getUpdateTime();
        this.producer = bean.getProducer();
    }
}
