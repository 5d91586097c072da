/*
 * Response body for an announcement page: the common fields of BaseResponse plus a data list of
 * TopicItem entries, which stays null until set, so callers should check it before iterating.
 */
package com.example.ajhttp.services.communuty.model.anouncementlist;

import com.example.ajhttp.BaseResponse;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.List;

/**
 * A page of announcements, each a topic item.
 */
public class announceListResponse extends BaseResponse {

    private List<TopicItem> data;

    public List<TopicItem> getData() {
        return data;
    }

    public void setData(List<TopicItem> data) {
        this.data = data;
    }
}
