/*
 * Contract for fetching a reply list. The caller passes a request and receives the outcome
 * asynchronously through the typed listener.
 */
package com.example.ajhttp.services.commont;

import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.commont.modle.replylist.ReplyListRequest;
import com.example.ajhttp.services.commont.modle.replylist.ReplyListRequesteResponse;

public interface CommentService {

    void getReplyList(ReplyListRequest request, RemoteServiceListener<ReplyListRequesteResponse> listener);

}
