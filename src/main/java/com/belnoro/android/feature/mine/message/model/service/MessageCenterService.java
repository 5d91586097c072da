package com.belnoro.android.feature.mine.message.model.service;

import com.belnoro.android.feature.mine.message.model.bean.ComplexComment;
import com.belnoro.android.feature.mine.message.model.bean.MsgListData;
import com.belnoro.android.feature.mine.message.model.bean.UnreadCountBean;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageCenterService {

    // No endpoint for the message center counters stands in the tree; named after the index.php
    // routes of the neighbouring services.
    @POST("/index.php?r=message/unread-count")
    Call<Result<UnreadCountBean>> getUnreadCount();

    /**
     * Parameters (type, is_read, page_index, page_size) go as the request body.
     */
    @POST("/index.php?r=message/list")
    Call<Result<MsgListData>> getMsgList(@Body Map<String, Object> params);

    /**
     * @param r 回复id
     * @param l like flag
     */
    @GET("like_reply.php")
    Call<Result<String>> likeReply(@Query("r") long r, @Query("l") int l);

    @FormUrlEncoded
    @POST("v10/post_comment.php")
    Call<Result<ComplexComment>> postComment(@FieldMap Map<String, String> params);
}
