/*
 * Contract for two community calls. getReplyList takes a TopListRequest and yields a
 * TopListsResponse, and getAnnouncementList fetches a page of announcements. Each reports its
 * result asynchronously through a typed RemoteServiceListener.
 */
package com.example.ajhttp.services.communuty;

import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListRequest;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListResponse;
import com.example.ajhttp.services.communuty.model.topiclist.TopListRequest;
import com.example.ajhttp.services.communuty.model.topiclist.TopListsResponse;

public interface CommunityService {

    void getReplyList(TopListRequest request, RemoteServiceListener<TopListsResponse> listener);
    void getAnnouncementList(announceListRequest request, RemoteServiceListener<announceListResponse> listener);

}
