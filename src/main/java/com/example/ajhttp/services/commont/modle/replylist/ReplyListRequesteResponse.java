/*
 * Response type for the reply-list call; it adds nothing to BaseResponse.
 */
package com.example.ajhttp.services.commont.modle.replylist;

import com.example.ajhttp.BaseResponse;

public class ReplyListRequesteResponse extends BaseResponse {

}
