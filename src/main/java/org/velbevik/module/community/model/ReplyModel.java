/*
 * Builds the parameter maps for reply and comment requests and hands them to the reply service,
 * keeping each returned Call in mCalls so cancelAll can stop them together. The convenience posts
 * fill a map (topicParams for a reply, r for a comment, audioAttach for a voice clip) and pass it
 * to the map-taking overloads, which callers can also use directly with a map they kept. Comment
 * posts reach the caller as a ComplexComment rebuilt from the service's plain answer.
 */
package org.velbevik.module.community.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.reply.ReplyServiceImpl;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.reply.bean.TopicReplyId;
import com.belnoro.android.base.bean.MediaOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

/**
 * Replies and comments for the older audio and topic pages, over the older reply service. Each
 * post sends the same fields that the pages keep for a retry after the phone check (t, pid, c,
 * contentAttach, mediaAttach; r for a comment). cancelAll stops every request still running.
 */
public class ReplyModel {

    private final ReplyServiceImpl mService = new ReplyServiceImpl();
    /**
     * Each Call passed to add stays here, finished or not, until cancelAll cancels it and empties
     * the list.
     */
    private final ArrayList<Call> mCalls = new ArrayList<>();

    public void likeReply(long replyId, int like, AjCallback<String> callback) {
        add(mService.likeReply(replyId, like, callback));
    }

    /**
     * A page of the topic's replies in the given order, from after lastReplyId (s, as the comment
     * list names its start).
     */
    public void getReplyList(long topicId, String order, int filter, long lastReplyId, int page, AjCallback<ArrayList<Reply>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Ids are formatted with %d under a fixed locale, so the digits do not follow the device's
        // locale; filter alone is put as an int.
        params.put("t", String.format(Locale.SIMPLIFIED_CHINESE, "%d", topicId));
        params.put("o", order);
        params.put("filter", filter);
        params.put("s", String.format(Locale.SIMPLIFIED_CHINESE, "%d", lastReplyId));
        // A negative page is clamped: page -1 is sent as "0", page 2 as "2".
        params.put("page", String.format(Locale.SIMPLIFIED_CHINESE, "%d", page < 0 ? 0 : page));
        add(mService.getReplyList(params, callback));
    }

    public void postReply(long topicId, long programId, String content, AjCallback<String> callback) {
        // topicParams puts t and pid as Long values, not as the strings getReplyList builds.
        HashMap<String, Object> params = topicParams(topicId, programId);
        params.put("c", content);
        postReply(params, callback);
    }

    public void postReplyWithImage(long topicId, long programId, String contentAttach, AjCallback<String> callback) {
        HashMap<String, Object> params = topicParams(topicId, programId);
        params.put("contentAttach", contentAttach);
        postReply(params, callback);
    }

    public void postReplyWithVoice(long topicId, long programId, String url, String totalTime, AjCallback<String> callback) {
        HashMap<String, Object> params = topicParams(topicId, programId);
        // The clip is sent as a JSON string under mediaAttach, with no c field.
        params.put("mediaAttach", audioAttach(url, totalTime));
        postReply(params, callback);
    }

    /**
     * Adds nothing to params, so a map kept from an earlier post is sent exactly as it was.
     */
    public void postReply(HashMap<String, Object> params, AjCallback<String> callback) {
        add(mService.postReply(params, callback));
    }

    public void postAudioReply(HashMap<String, Object> params, AjCallback<TopicReplyId> callback) {
        add(mService.postAudioReply(params, callback));
    }

    public void postComment(long replyId, String content, AjCallback<ComplexComment> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("r", String.format(Locale.CHINA, "%d", replyId));
        params.put("c", content);
        postComment(params, callback);
    }

    public void postCommentWithVoice(long replyId, String url, String totalTime, AjCallback<ComplexComment> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("r", String.format(Locale.CHINA, "%d", replyId));
        params.put("mediaAttach", audioAttach(url, totalTime));
        postComment(params, callback);
    }

    /** The service answers a comment as plain JSON; it reaches the page as the comment bean. */
    public void postComment(HashMap<String, Object> params, final AjCallback<ComplexComment> callback) {
        add(mService.postComment(params, new AjCallback<Object>() {
            @Override
            public void onResponse(Object data, HashMap<String, Object> meta) {
                // The answer is serialised back to JSON and parsed as ComplexComment, so any shape
                // Gson can map reaches the caller as the bean; meta is passed on unchanged, as are
                // the code, meta and text of an error.
                callback.onResponse(new Gson().fromJson(new Gson().toJson(data), ComplexComment.class), meta);
            }

            @Override
            public void onError(String code, Object meta, String error) {
                callback.onError(code, meta, error);
            }
        }));
    }

    /** A page of count comments of the reply, after lastCommentId. */
    public void getCommentList(long replyId, long lastCommentId, int count, AjCallback<ComplexComment> callback) {
        add(mService.getCommentList(replyId, lastCommentId, count, callback));
    }

    public void cancelAll() {
        for (Call call : mCalls) {
            if (call != null) {
                call.cancel();
            }
        }
        // Emptying after cancelling means a second cancelAll does nothing, and later requests
        // start a fresh list.
        mCalls.clear();
    }

    private void add(Call call) {
        mCalls.add(call);
    }

    private static HashMap<String, Object> topicParams(long topicId, long programId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t", topicId);
        params.put("pid", programId);
        return params;
    }

    /**
     * A one-item list holding url and totalTime, wrapped as an "audio" MediaAttach and serialised
     * with Gson.
     */
    private static String audioAttach(String url, String totalTime) {
        ArrayList<MediaOptions> mediaList = new ArrayList<MediaOptions>();
        mediaList.add(new MediaOptions(url, totalTime));
        return new Gson().toJson(new MediaAttach("audio", mediaList));
    }
}
