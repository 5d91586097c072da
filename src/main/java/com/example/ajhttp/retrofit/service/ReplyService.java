/*
 * Retrofit request declarations for deleting, listing, liking and posting comments and replies.
 * Reads send their arguments as query parameters, while posts are form-encoded from a map the
 * caller builds, so its keys must match what the server expects.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.reply.bean.TopicReplyId;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReplyService {

    /*使用Retrofit注解声明评论与回复相关的请求。*/

    @GET("v1/deleteComment.php")
    Call<Result> deleteComment(@Query("commentId") long commentId, @Query("useEraser") int useEraser);

    @GET("v1/deleteReply.php")
    Call<Result> deleteReply(@Query("replyId") long replyId, @Query("useEraser") int useEraser);

    @GET("v13/get_comment_list.php")
    Call<Result<ComplexComment>> getCommentList(@Query("r") long replyId, @Query("s") long start, @Query("c") int limit);

    @FormUrlEncoded
    @POST("v13/get_reply_list.php")
    Call<Result<ArrayList<Reply>>> getReplyList(@FieldMap Map<String, Object> map);

    @GET("like_reply.php")
    Call<Result<String>> likeReply(@Query("r") long replyId, @Query("l") int like);

    @FormUrlEncoded
    @POST("v10/post_audio_reply.php")
    Call<Result<TopicReplyId>> postAudioReply(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v10/post_comment.php")
    Call<Result<Object>> postComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v8/post_reply.php")
    Call<Result<String>> postReply(@FieldMap Map<String, Object> map);
}
