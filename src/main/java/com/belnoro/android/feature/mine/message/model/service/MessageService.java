/*
 * Retrofit declarations for reports, discussion groups and private messages: listing groups and
 * messages, banning a user, and deleting, pinning and posting a message. The interface holds no
 * logic; MessageServiceImpl creates its proxy and enqueues each Call. Every method except
 * postMessage is a GET, so its parameters end up in the query string. postMessage posts form
 * fields.
 */
package com.belnoro.android.feature.mine.message.model.service;

import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessageBean;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The msg_* names are those the older generation's data layer requests; ban, delete and top have
 * no endpoint in the tree and are named after them.
 */
public interface MessageService {

    /**
     * 举报/投诉
     */
    @GET("post_topic_report.php")
    Call<Result<String>> postReport(@QueryMap Map<String, Object> params);

    /**
     * 获取我的讨论组列表
     */
    @GET("msg_get_grouplist.php")
    Call<Result<ArrayList<GroupMessage>>> getMessageGroupList(@QueryMap Map<String, Object> params);

    /**
     * 获取消息列表
     */
    @GET("msg_get_msglist.php")
    Call<Result<PrivateMessageBean>> getMessageList(@QueryMap Map<String, Object> params);

    /**
     * 禁言/拉黑
     */
    @GET("msg_ban_user.php")
    Call<Result<String>> banMessageUser(@Query("userId") String userId, @Query("type") int type);

    /**
     * 删除消息
     */
    @GET("msg_delete_message.php")
    Call<Result<String>> deleteMessage(@Query("msg_id") String msgId);

    /**
     * Pins or unpins one message group. MessageGroupFragment sends 1 to pin and 0 to unpin, based
     * on the group's current state, and passes the group id as msg_id.
     */
    @GET("msg_top_message.php")
    Call<Result<String>> topMessage(@Query("msg_id") String msgId, @Query("isTop") int isTop);

    /**
     * 发送讨论组消息
     */
    @FormUrlEncoded
    @POST("msg_post_message.php")
    Call<Result<ArrayList<PrivateMessage>>> postMessage(@FieldMap Map<String, Object> params);
}
