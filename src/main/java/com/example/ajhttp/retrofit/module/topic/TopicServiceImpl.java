/*
 * Exposes the TopicService endpoints as asynchronous Retrofit calls. Each method builds a service
 * from HttpUtil on one base URL, creates the Call for its endpoint with the given arguments, and
 * enqueues it with a BaseCallback that receives both the Call and the caller's AjCallback. Methods
 * return the Call so the caller can cancel it. Any exception thrown while building or enqueueing
 * is printed and swallowed. The return is null if the Call was never created, and otherwise the
 * Call itself, even when enqueue failed.
 */
package com.example.ajhttp.retrofit.module.topic;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.service.TopicService;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class TopicServiceImpl extends BaseServiceImpl {
    /**
     * All arguments are forwarded unchanged; nothing here checks the question, the option string
     * or the close time.
     */
    public Call postVoteTopic(long pid, String question, int isMultiSelect, String vote_String, String voteCloseTime, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://api.example")
                    .create(TopicService.class)
                    .postVoteTopic(pid, question, isMultiSelect, vote_String, voteCloseTime);
            call.enqueue(new BaseCallback(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The vote_id string goes to the service as given; no check is made on its format or on the
     * ids.
     */
    public Call postTopicVote(long pid, long topicId, String vote_id, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://api.example")
                    .create(TopicService.class)
                    .postTopicVote(pid, topicId, vote_id);
            call.enqueue(new BaseCallback(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The options map is passed straight through to the service method and is not checked here.
     */
    public Call getTopic(Map<String, Object> options, final AjCallback<Topic> callback) {
        Call<Result<Topic>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://api.example")
                    .create(TopicService.class)
                    .getTopic(options);
            call.enqueue(new BaseCallback(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    /**
     * The like value is forwarded as given; this method does not limit it to particular values.
     */
    public Call likeTopic(long id, int like, final AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://api.example")
                    .create(TopicService.class)
                    .likeTopic(id, like);
            call.enqueue(new BaseCallback(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }


    /**
     * The callback type must match the Call's Result type, an ArrayList of Topic, since both go to
     * the same BaseCallback.
     */
    public Call getTopicList(Map<String, Object> params, final AjCallback<ArrayList<Topic>> callback) {
        Call<Result<ArrayList<Topic>>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://api.example")
                    .create(TopicService.class)
                    .getTopicList(params);
            call.enqueue(new BaseCallback(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
