/*
 * Declares the Retrofit endpoints for replies and their comments: posting text or audio replies
 * and comments, fetching reply and comment lists, liking, and deleting by the author, by
 * moderators or by admins. Form-posted calls send a field map and GET calls send query parameters.
 * The moderation and self-delete calls send a HashMap as the request body. Each call returns a
 * Result envelope whose payload type depends on the endpoint.
 */
package com.belnoro.android.feature.content.comment.model.service;

import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TopicReplyId;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReplyService {

    /**
     * 发表语音回复
     */
    @FormUrlEncoded
    @POST("v10/post_audio_reply.php")
    Call<Result<TopicReplyId>> postAudioReply(@FieldMap Map<String, String> params);

    /**
     * 发表文字回复
     */
    @FormUrlEncoded
    @POST("v9/post_reply.php")
    Call<Result<TopicReplyId>> postReply(@FieldMap Map<String, String> params);


    /**
     * 回复列表
     */
    @FormUrlEncoded
    @POST("v15/get_reply_list.php")
    Call<Result<ArrayList<Reply>>> getReplyList(@FieldMap Map<String, Object> params);


    /**
     * 给回复点赞
     *
     * @param r 回复id
     */
    @GET("like_reply.php")
    Call<Result<String>> likeReply(@Query("r") long r, @Query("l") int l);

    /**
     * 发表评论
     **/
    @FormUrlEncoded
    @POST("v10/post_comment.php")
    Call<Result<ComplexComment>> postComment(@FieldMap Map<String, String> params);


    /**
     * 回复评论列表
     *
     * @param r  回复id
     * @param tp 默认txt
     */
    @GET("v14/get_comment_list.php")
    Call<Result<ComplexComment>> getCommentList(@Query("r") long r, @Query("s") long s, @Query("c") int c,
                                                @Query("showType") String tp);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment of the base URL. The relative paths elsewhere keep that segment.
     */
    @POST("/index.php?r=content-manage/del-reply")
    Call<Result<String>> deleteOtherReply(@Body HashMap<String, String> params);

    @POST("/index.php?r=content-manage/del-comment")
    Call<Result<String>> deleteOtherComments(@Body HashMap<String, String> params);

    /**
     * This path has no leading slash, so it is resolved relative to the base URL, unlike the two
     * moderation deletes above.
     */
    @POST("index.php?r=reply-operate/del-self")
    Call<Result<String>> deleteCommentByMySelf(@Body HashMap<String, String> params);

    /**
     * 删除回复
     */
    @GET("v1/deleteReply.php")
    Call<Result<String>> deleteReply(@Query("replyId") long resourceId,@Query("useEraser") int useEraser);

    /**
     * 删除回复
     */
    @GET("delete_reply_admin.php")
    Call<Result> deleteReplyAdmin(@Query("r") long resourceId,@Query("t") long msgId);


    /**
     * 删除回复评论
     */
    @GET("v1/deleteComment.php")
    Call<Result<String>> deleteComment(@Query("commentId") long commentId,@Query("useEraser") int useEraser);

    /**
     * 删除回复评论
     */
    @GET("delete_comment_admin.php")
    Call<Result<ComplexComment>> deleteCommentAdmin(@Query("c") long commentId, @Query("r") long r);

}
