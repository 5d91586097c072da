package com.example.ajhttp.services.communuty.model.topiclist;

import com.example.ajhttp.BaseResponse;

/**
 * A page of a program's topic list, parsed from the whole reply.
 */
public class TopListsResponse extends BaseResponse {
}
