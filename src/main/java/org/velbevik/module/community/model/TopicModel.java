package org.velbevik.module.community.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.topic.TopicServiceImpl;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Topics for the older pages, over the older topic service: one topic, a program's topic list
 * page, like and vote. A new request of a kind cancels the one of that kind still running;
 * cancelAll stops them all.
 */
public class TopicModel {

    private final TopicServiceImpl mService = AjRetrofit.getInstance().createTopicService();

    private Call mCallGetTopic;
    private Call mCallGetTopicList;
    private Call mCallLikeTopic;
    private Call mCallPostTopicVote;

    public void getTopic(long topicId, AjCallback<Topic> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("t", String.valueOf(topicId));
        cancel(mCallGetTopic);
        mCallGetTopic = mService.getTopic(map, callback);
    }

    /**
     * A page of the program's topics from index on (p, i and filter as the older topic list reads
     * them).
     */
    public void getTopicList(long programId, int index, int filter, AjCallback<ArrayList<Topic>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("p", String.valueOf(programId));
        params.put("i", String.valueOf(index));
        params.put("filter", String.valueOf(filter));
        cancel(mCallGetTopicList);
        mCallGetTopicList = mService.getTopicList(params, callback);
    }

    public void likeTopic(long topicId, int likeType, AjCallback<String> callback) {
        cancel(mCallLikeTopic);
        mCallLikeTopic = mService.likeTopic(topicId, likeType, callback);
    }

    public void postTopicVote(long programId, long topicId, String voteId, AjCallback<String> callback) {
        cancel(mCallPostTopicVote);
        mCallPostTopicVote = mService.postTopicVote(programId, topicId, voteId, callback);
    }

    public void cancelAll() {
        cancel(mCallGetTopic);
        cancel(mCallGetTopicList);
        cancel(mCallLikeTopic);
        cancel(mCallPostTopicVote);
    }

    private void cancel(Call call) {
        if (call != null) {
            call.cancel();
        }
    }
}
