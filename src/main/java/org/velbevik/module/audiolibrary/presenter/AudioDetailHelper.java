/*
 * Coordinates the network work behind an audio detail screen. It loads a topic, pages through the
 * topic's replies and through the comments under one reply, toggles likes, and posts text, image
 * or voice replies and comments. Results go to whichever of three listener interfaces has been
 * set. The reply and comment lists each keep a cursor holding the last id received; a zero cursor
 * makes the next response count as a refresh, and the refresh methods reset the cursor before
 * fetching. Every post also builds a parameter map, so that when the server answers with code 1060
 * a phone check dialog can resend the same map after authentication succeeds.
 */
package org.velbevik.module.audiolibrary.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.belnoro.android.base.bean.MediaOptions;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.reply.bean.TopicReplyId;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.util.MetaParseUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.ui.listener.OnCommentDataListener;
import org.velbevik.module.audiolibrary.ui.listener.OnReplyDataListener;
import org.velbevik.module.community.model.ReplyModel;
import org.velbevik.module.community.model.TopicModel;
import org.velbevik.module.community.ui.listener.OnTopicDataListener;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.model.bean.VoiceBean;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.utils.ToastUtil;

/**
 * Holds one Context for toasts and dialogs. The dialog paths cast it to FragmentActivity, so it
 * must be one wherever a phone check dialog can appear.
 */
public class AudioDetailHelper {
    /**
     * Fallback toast text for a failed reply list request that arrives with no message.
     */
    private static final String ERROR_MESSAGE = "获取数据失败";

    private Context mContext;
    private ReplyModel mReplyModel;
    private TopicModel mTopicModel;
    private AudioModel mAudioModel;
    /**
     * All three listeners are optional, and every callback checks for null before notifying. With
     * no listener set, a result still produces its toasts, statistics and cursor updates, but the
     * data itself is dropped.
     */
    private OnReplyDataListener replyDataListener;
    private OnCommentDataListener commentDataListener;
    private OnTopicDataListener topicDataListener;

    //当前话题ID
    private long topicId;

    //当前回复的评论ID
    private long replyId;

    //上一次获取的的回复ID，（获取下一页使用）
    private long lastReplyId = 0;

    //上一次获取的的评论ID，（获取下一页使用）
    private long lastCommentId = 0;

    //节目ID
    private long programId = 0;

    /**
     * Post kinds passed through the callbacks to newPhoneCheckDialog, which uses them to pick the
     * map-based model method for the retry: a topic reply, an audio reply or a comment on a reply.
     */
    private static final int POST_REPLY = 0;
    private static final int POST_AUDIO_REPLY = 1;
    private static final int POST_COMMENT = 2;

    /**
     * replyId stays 0 here, so comment loading depends on the three-argument constructor to set
     * it.
     */
    public AudioDetailHelper (Context context, long topicId) {
        mTopicModel = new TopicModel();
        mReplyModel = new ReplyModel();
        mAudioModel = new AudioModel();
        mContext = context;
        this.topicId = topicId;
    }

    /**
     * type 0 stores id as the topic id. Any other value stores it as the reply id whose comments
     * getCommentList pages through, and leaves topicId at 0, so getReplyList returns false until
     * setTopicId is called.
     */
    public AudioDetailHelper (Context context, long id, int type) {
        mTopicModel = new TopicModel();
        mReplyModel = new ReplyModel();
        mAudioModel = new AudioModel();
        mContext = context;
        if (type == 0) {
            this.topicId = id;
        } else {
            this.replyId = id;
        }
    }

    /**
     * Lets the caller move the reply cursor directly; setting 0 makes the next getReplyList a
     * refresh.
     */
    public void setLastReplyId(long lastReplyId) {
        this.lastReplyId = lastReplyId;
    }

    /**
     * programId goes into every topic reply map and into the reply and comment statistics;
     * getTopicDetail also sets it from the loaded topic.
     */
    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setReplyDataListener (OnReplyDataListener replyDataListener) {
        this.replyDataListener = replyDataListener;
    }

    public void setCommentDataListener (OnCommentDataListener commentDataListener) {
        this.commentDataListener = commentDataListener;
    }

    public void setTopicDataListener (OnTopicDataListener topicDataListener) {
        this.topicDataListener = topicDataListener;
    }

//  ======================================
//         通用数据获取
//  ======================================

    /**
     * 获取当前评论的帖子信息
     */
    public void getTopicDetail (long topicId) {
        // Uses the id passed in, not the topicId field. The view statistic is pushed with the
        // loaded topic's own ids.
        mTopicModel.getTopic(topicId, new AjCallback<Topic>() {
            @Override
            public void onResponse(Topic data, HashMap<String, Object> meta) {
                super.onResponse(data, meta);
                if (topicDataListener != null) {
                    // The program id is copied only when a topic listener is set, so without one,
                    // later posts keep whatever programId held before.
                    setProgramId(data.getProgramId());
                    AdminAuthority adminAuthority = MetaParseUtils.parseAdminAuthority(meta);
                    PropBean propBean = MetaParseUtils.parsePropBean(meta);
                    topicDataListener.onGetTopic(data, adminAuthority, propBean);
                }
                StatisticManager.getInstance().pushCommunityReplyView(data.getProgramId(), data.getTopicId(), 0);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (topicDataListener != null) {
                    topicDataListener.onGetTopicError();
                }

                // Shows the server message, or a fixed text when the message is null.
                ToastUtil.showToast(mContext, (msg == null) ? "获取帖子详情失败" : msg);
            }
        });
    }

    /**
     * likeType is sent as given, and the error text treats 0 as cancelling a like. The listener
     * receives likeType as a string together with the praise count string the server returns. The
     * request acts on the topicId field.
     */
    public void likeTopic (final int likeType) {
        mTopicModel.likeTopic(topicId,  likeType, new AjCallback<String>() {
            @Override
            public void onResponse(String praiseCount) {
                super.onResponse(praiseCount);
                if (replyDataListener != null) {
                    replyDataListener.onLikeTopic(String.valueOf(likeType), praiseCount);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, (likeType == 0) ? "取消点赞失败" : "点赞失败");
            }
        });
    }

    /**
     * The caller chooses like (1) or unlike. The praise count string is converted to int before it
     * reaches the listener.
     */
    public void likeReply (final long replyId, final int like) {
        mReplyModel.likeReply(replyId, like, new AjCallback<String>() {
            @Override
            public void onResponse(String praiseCount) {
                if (replyDataListener != null) {
                    replyDataListener.onLikeReply (replyId, NumberUtil.stringToInt(praiseCount), like);
                }
            }
            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, (like == 1) ? "点赞失败" : "取消点赞失败");
            }
        });
    }

    /**
     * 点赞回复
     * @param reply
     */
    public void likeReply(final Reply reply) {
        // Toggles from the reply's current state: isLike 0 sends 1 (like), and any other value
        // sends 0 (unlike). For example, a reply with isLike 1 sends 0, and the listener then
        // receives 0 with the new count.
        final int like = reply.getIsLike() == 0 ? 1 : 0;
        mReplyModel.likeReply (reply.getReplyId(), like, new AjCallback<String>() {
            @Override
            public void onResponse(String praiseCount) {
                if (replyDataListener != null) {
                    replyDataListener.onLikeReply (reply.getReplyId(), NumberUtil.stringToInt(praiseCount), like);
                }
            }
            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, (like == 1) ? "点赞失败" : "取消点赞失败");
            }
        });
    }

    /**
     * 获取更多回复
     * @param order  排序方式
     */
    public boolean getReplyList (String order, int page, int filter) {
        // This overload takes page before filter and swaps them into the four-argument form,
        // passing isSelection as false.
        return getReplyList(order, filter, page, false);
    }

    /**
     * 获取更多回复
     * @param order  排序方式
     * @return 没有话题ID时返回false
     */
    public boolean getReplyList (String order, int filter, int page, boolean isSelection) {
        // Without a topic, no request is made and false is returned, so callers know no listener
        // call will follow.
        if (topicId == 0) {
            return false;
        }
        // Captured before the request: a zero cursor marks this as the first page. The flag
        // reaches the listener and onFailure so the UI knows whether to replace or append.
        final boolean refresh = (lastReplyId == 0);
        mReplyModel.getReplyList(topicId, order, filter, lastReplyId, page, new AjCallback<ArrayList<Reply>>() {
            @Override
            public void onResponse(ArrayList<Reply> data, HashMap<String, Object> meta) {
                super.onResponse(data, meta);
                // An empty page leaves the cursor unchanged, so the next call asks from the same
                // point. For example, after a page ending in reply 512, the next request passes
                // 512.
                if (data.size() > 0) {
                    //将当前返回的回复ID保存，在获取更多时使用
                    lastReplyId = data.get(data.size() - 1).getReplyId();
                }

                if (replyDataListener != null) {
                    // Admin authority and prop data come from the response meta and are parsed
                    // only when a listener will receive them.
                    AdminAuthority adminAuthority = MetaParseUtils.parseAdminAuthority(meta);
                    PropBean propBean = MetaParseUtils.parsePropBean(meta);
                    replyDataListener.onGetReplyList(data, adminAuthority, propBean, refresh, isSelection);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, StringUtils.getStringData(msg, ERROR_MESSAGE));
                if (replyDataListener != null) {
                    replyDataListener.onFailure(refresh);
                }
            }
        });
        return true;
    }

    /**
     * 刷新回复
     * @param order  排序方式
     * @param filterType 筛选类型
     */
    public boolean refreshReplyList (String order, int filterType, boolean isSelection) {
        // Resetting the cursor first makes refresh true inside getReplyList, and page 0 is sent.
        lastReplyId = 0;
        return getReplyList(order, filterType, 0, isSelection);
    }

    /**
     * 发布回复回调
     */
    private AjCallback<String> getPostReplyCallback(final boolean postMedia, final int type, final HashMap<String, Object> param) {
        // postMedia, type and param are captured so that both the retry after the phone check and
        // the result handling match the original post.
        return new AjCallback<String>() {
            @Override
            public void onResponse(String replyIdString, HashMap<String, Object> meta) {
                super.onResponse(replyIdString, meta);
                // The input is ended and its commit button reset on success and on error alike, so
                // the user can post again whatever the outcome.
                InputFragmentManager.getinstance().endPost(false);
                //提交按钮状态重置
                InputFragmentManager.getinstance().resetCommitButton();
                showPointDialog(meta);
                // The response body is the new reply id as a string, converted to long for the
                // statistics.
                postReplyResult(postMedia, NumberUtil.stringToLong(replyIdString));
            }

            @Override
            public void onError(String code, Object data, String msg) {
                super.onError(code, data, msg);
                InputFragmentManager.getinstance().endPost(false);
                //提交按钮状态重置
                InputFragmentManager.getinstance().resetCommitButton();
                ToastUtil.showToast(mContext, msg);
                // Only two codes get extra handling; any other code just shows the toast.
                if(code != null){
                    String replyIdString = StringUtils.getStringData(data);
                    // 1060 opens the phone check dialog, which resends param through the map-based
                    // postReply after authentication.
                    if (code.equalsIgnoreCase("1060")){
                        newPhoneCheckDialog(postMedia, type, param);
                    //重复布置内容
                    } else if (code.equalsIgnoreCase("1062")) {
                        // For 1062, the id carried in the error data is treated as a successful
                        // post, so the listener, statistics and draft clearing still run.
                        postReplyResult(postMedia, NumberUtil.stringToLong(replyIdString));
                    }
                }
            }
        };
    }

    /**
     * 发布普通评论
     */
    private void postCommonReply (String content) {
        // The map repeats the typed arguments under the server's short keys, so
        // newPhoneCheckDialog can resend them through the map-based postReply.
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("pid", programId);
        param.put("c", content);
        mReplyModel.postReply(topicId, programId, content, getPostReplyCallback(false, POST_REPLY, param));
    }

    /**
     * 发布普通评论(图片)
     */
    private void postCommonReplyImg (String content) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("pid", programId);
        // The image address goes under contentAttach, and the post is marked as media, so the text
        // draft cache is left alone on success.
        param.put("contentAttach", content);
        mReplyModel.postReplyWithImage(topicId, programId, content, getPostReplyCallback(true, POST_REPLY, param));
    }

    /**
     * 发布普通评论（语音）
     */
    private void postCommonReplyVoice (String contentAttach, String totalTime) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("pid", programId);
        // The voice is wrapped as a single-item audio MediaAttach and serialized to JSON for the
        // map. The typed call gets the raw address and duration instead.
        ArrayList<MediaOptions> mediaList = new ArrayList<MediaOptions>();
        mediaList.add(new MediaOptions(contentAttach, totalTime));
        param.put("mediaAttach", new Gson().toJson(new MediaAttach("audio", mediaList)));
        mReplyModel.postReplyWithVoice(topicId, programId, contentAttach, totalTime, getPostReplyCallback(true, POST_REPLY, param));
    }

    /**
     * 听评论
     */
    public void postReply (String content, long phId, int topicType, int albumType) {
        // Audio replies are sent only as a map keyed by phId, topicType and albumType, and the
        // same map is kept for the retry.
        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        param.put("topicType", topicType);
        param.put("c", content);
        param.put("albumType", albumType);
        // Text posts pass postMedia false, so a successful post clears the type 1 draft cache.
        mReplyModel.postAudioReply (param, getPostAudioReplyCallback(false, POST_AUDIO_REPLY, param));
    }

    /**
     * 发布普通评论(图片)
     */
    public void postReplyImg (String content, long phId, int topicType, int albumType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        param.put("topicType", topicType);
        param.put("contentAttach", content);
        param.put("albumType", albumType);
        mReplyModel.postAudioReply (param, getPostAudioReplyCallback(true, POST_AUDIO_REPLY, param));
    }

    /**
     * 回复(评论) 语音
     * @param contentAttach
     * @param totalTime
     * @param phId
     * @param topicType
     */
    public void postReplyVoice (String contentAttach, String totalTime, long phId, int topicType, int albumType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phId", phId);
        param.put("topicType", topicType);
        ArrayList<MediaOptions> mediaList = new ArrayList<MediaOptions>();
        mediaList.add(new MediaOptions(contentAttach, totalTime));
        // The voice is serialized the same way as in postCommonReplyVoice, so a retried map
        // carries the identical JSON.
        param.put("mediaAttach", new Gson().toJson(new MediaAttach("audio", mediaList)));
        param.put("albumType", albumType);
        mReplyModel.postAudioReply(param, getPostAudioReplyCallback(true, POST_AUDIO_REPLY, param));
    }

    /**
     * 获取听评论回调
     */
    private AjCallback<TopicReplyId> getPostAudioReplyCallback(final boolean postMedia, final int type, final HashMap<String, Object> param) {
        // Follows the same flow as the reply callback. The response here is a TopicReplyId, whose
        // topicId is reported to the listener.
        return new AjCallback<TopicReplyId>() {
            @Override
            public void onResponse(final TopicReplyId replyIdString, HashMap<String, Object> meta) {
                super.onResponse(replyIdString, meta);
                InputFragmentManager.getinstance().endPost(false);
                //提交按钮状态重置
                InputFragmentManager.getinstance().resetCommitButton();
                showPointDialog(meta);
                postAudioReplyResult(postMedia, replyIdString);
            }

            @Override
            public void onError(String code, Object data, String msg) {
                super.onError(code, data, msg);
                // Here endPost receives postMedia, while every success path and the other error
                // paths pass false.
                InputFragmentManager.getinstance().endPost(postMedia);
                //提交按钮状态重置
                InputFragmentManager.getinstance().resetCommitButton();
                ToastUtil.showToast(mContext, StringUtils.getStringData(msg));

                if ( code!= null){
                    if ( code.equalsIgnoreCase("1060")) {
                        TopicReplyId topicReplyId = (TopicReplyId)data;
                        newPhoneCheckDialog(postMedia, type, param);
                    } else if (code.equalsIgnoreCase("1062")) {
                        // For 1062, the error data is cast to TopicReplyId, so the server must
                        // send that type in this case or the cast throws ClassCastException.
                        TopicReplyId replyId = (TopicReplyId)data;
                        postAudioReplyResult(postMedia, replyId);
                    }
                }
            }
        };
    }

    /**
     * 获取评论回调
     */
    private AjCallback<ComplexComment> getPostCommentCallback (final boolean postMedia, final int type, final HashMap<String, Object> param) {
        // The response carries the whole new comment; its commentId feeds the statistics and the
        // object itself goes to the comment listener.
        return new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(final ComplexComment complexComment, HashMap<String, Object> meta) {
                super.onResponse(complexComment, meta);
                InputFragmentManager.getinstance().endPost(false);
                //提交按钮状态重置
                InputFragmentManager.getinstance().resetCommitButton();
                showPointDialog(meta);
                postCommentResult(postMedia, complexComment, complexComment.commentId);
            }

            @Override
            public void onError(String code, Object data, String msg) {
                super.onError(code, data, msg);
                InputFragmentManager.getinstance().endPost(false);
                //提交按钮状态重置
                InputFragmentManager.getinstance().resetCommitButton();
                ToastUtil.showToast(mContext, msg);
                if (code != null) {
                    // 需要验证手机
                    if (code.equalsIgnoreCase("1060")) {
                        newPhoneCheckDialog(postMedia, type, param);
                    //评论已发布过
                    } else if (code.equalsIgnoreCase("1062")) {
                        // 1062 provides no comment object, so null and id 0 are passed: the draft
                        // is cleared and statistics are pushed, but the listener is not called.
                        postCommentResult(postMedia, null, 0);
                    }
                }
            }
        };
    }
    /**
     * 发布评论
     */
    public void postCommentText (long replyId, String content) {
        // Whitespace-only content is refused before any request is made.
        if (content.trim().equalsIgnoreCase("")) {
            ToastUtil.showToast(mContext, "评论不能为空");
        } else if (MyTextWatcher.commitCurrentTime != 0) {
            int leftCount = StringUtils.getStringByte(content) - 1000;
            leftCount = (leftCount % 2 != 0) ? leftCount/2 + 1 : leftCount/2;
            ToastUtil.showToast(mContext, "评论超过限制" + leftCount + "字");
        } else {
            HashMap<String, Object> param = new HashMap<>();
            // The reply id is formatted with a fixed locale, so its digits do not depend on the
            // device locale.
            param.put("r", String.format(Locale.CHINA, "%d", replyId));
            param.put("c", content);

            mReplyModel.postComment(replyId, content, getPostCommentCallback (false, POST_COMMENT, param));
        }
    }

    /**
     * 评论，录音
     * @param contentAttach
     * @param totalTime
     */
    public void postCommentRecord (long replyId, String contentAttach, String totalTime) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("r", String.format(Locale.CHINA, "%d", replyId));
        ArrayList<MediaOptions> mediaList = new ArrayList<MediaOptions>();
        mediaList.add(new MediaOptions(contentAttach, totalTime));
        param.put("mediaAttach", new Gson().toJson(new MediaAttach("audio", mediaList)));
        // Voice comments count as media posts, so the type 2 draft cache is kept on success.
        mReplyModel.postCommentWithVoice(replyId, contentAttach, totalTime, getPostCommentCallback (true, POST_COMMENT, param));
    }

    public void refreshCommentList () {
        // Resetting the cursor makes getCommentList treat the response as a refresh.
        lastCommentId = 0;
        getCommentList();
    }

    /**
     * 获取评论列表
     */
    public void getCommentList () {
        final boolean refresh = (lastCommentId == 0);
        // Pages the comments of the replyId field, 20 at a time, starting after lastCommentId.
        mReplyModel.getCommentList (replyId, lastCommentId, 20, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment data, HashMap<String, Object> meta) {
                super.onResponse(data, meta);
                // The page is read from commentPreview, and its last entry becomes the cursor for
                // the next call.
                ArrayList<Comment> commentList = data.commentPreview;
                if (commentList.size() > 0) {
                    //将当前返回的评论ID保存，在获取更多时使用
                    lastCommentId = commentList.get(commentList.size() - 1).getCommentId();
                }

                if (commentDataListener != null) {
                    AdminAuthority adminAuthority = MetaParseUtils.parseAdminAuthority(meta);
                    PropBean propBean = MetaParseUtils.parsePropBean(meta);
                    commentDataListener.onGetCommentList(data, adminAuthority, propBean, refresh);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, msg);
                if (commentDataListener != null) {
                    commentDataListener.onFailure (refresh);
                }
            }
        });
    }

    /**
     * 展示积分弹框
     * @param meta
     */
    private void showPointDialog (HashMap<String, Object> meta) {
        // Does nothing without meta or without a point key.
        if (meta != null && meta.containsKey("point")) {
            Object point = meta.get("point");
            Point pointBean = null;
            // The point value may already be a Point or some other parsed structure. Anything else
            // is converted by writing it back to JSON and reading that JSON as a Point.
            if (point instanceof Point) {
                pointBean = (Point) point;
            } else {
                try {
                    Gson gson = new Gson();
                    pointBean = gson.fromJson(gson.toJson(point), new TypeToken<Point>(){}.getType());
                } catch (Exception e) {

                }
            }
            MyDialogUtil.pointToast(mContext, pointBean);
        }
    }

    /**
     * 话题投票
     * @param topic
     */
    public void postTopicVote (final Topic topic, String vote, final AjCallback<String> callback) {

        // Nothing happens unless checkLoginState passes for this Context.
        if (UserCenter.getInstance().checkLoginState(mContext)) {
            // The begin time is compared with the current time in seconds; a start still in the
            // future stops the vote before any request.
            if (TimeUtils.getLongTime(topic.getActivity_begin()) > System.currentTimeMillis() / 1000) {
                ToastUtil.showToast(mContext, "投票尚未开始");
            } else if (TextUtils.isEmpty(vote)) {
                ToastUtil.showToast("请选择一个投票项");
            } else {
                mTopicModel.postTopicVote(topic.getProgramId(), topic.getTopicId(), vote, new AjCallback<String>() {
                    @Override
                    public void onResponse(String data) {
                        ToastUtil.showToast("投票成功");
                        if (callback != null) {
                            // The caller's callback receives only the success response; errors are
                            // handled here and are not forwarded.
                            callback.onResponse(data);
                        }
                    }
                    @Override
                    public void onError(String code, String msg) {
                        // code may be null here, so the comparison starts from the constant.
                        // After the phone check succeeds in this path, the vote is not sent again.
                        if ("1060".equalsIgnoreCase(code)) {
                            CheckPhoneDialog dialog = CheckPhoneDialog.newInstance().setListener(new CheckPhoneDialog.OnAuthenticationListener() {
                                @Override
                                public void OnAuthenticationSuccess (String mobile) {
                                }
                            });
                            // The Context is cast to FragmentActivity. The dialog is shown through
                            // the fragment manager obtained by FragmentManagerAgent's before, peek
                            // and pop calls, which stay together in that order.
                            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                            dialog.show (
                                    FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),
                                    "checkPhoneDialog");
                        } else {
                            ToastUtil.showToast(mContext, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 新的手机号验证码
     */
    private void newPhoneCheckDialog (final boolean postMedia, final int type, final HashMap<String, Object> param) {
        // On authentication, the post is retried from the saved map using the model's map-based
        // method chosen by type. The retry gets a fresh callback built from the same arguments, so
        // a second 1060 opens the dialog again.
        CheckPhoneDialog dialog = CheckPhoneDialog.newInstance().setListener(new CheckPhoneDialog.OnAuthenticationListener() {
            @Override
            public void OnAuthenticationSuccess (String mobile) {
                // A type other than the three constants does nothing.
                switch (type) {
                    case POST_REPLY:
                        mReplyModel.postReply(param, getPostReplyCallback(postMedia, type, param));
                        break;
                    case POST_AUDIO_REPLY:
                        mReplyModel.postAudioReply(param, getPostAudioReplyCallback(postMedia, type, param));
                        break;
                    case POST_COMMENT:
                        mReplyModel.postComment(param, getPostCommentCallback(postMedia, type, param));
                        break;
                }
            }
        });

        // Uses the same cast and fragment manager sequence as the vote dialog, so mContext must be
        // a FragmentActivity here too.
        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
        dialog.show (
                FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                        FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),
                "checkPhoneDialog");
    }

    /**
     * 发布答复结果
     * @param postImg
     * @param replyId
     */
    private void postAudioReplyResult (boolean postImg, TopicReplyId replyId) {
        // The reply id arrives as a string inside TopicReplyId and is parsed to long. Statistic
        // kind 0 is used for replies here, and postCommentResult uses 1 for comments.
        StatisticManager.getInstance().pushReplyStatistics(0, programId, NumberUtil.stringToLong(replyId.replyId));
        if (replyDataListener != null) {
            // Only the topic id of the posted reply reaches the listener.
            replyDataListener.onPostAudioReply(replyId.topicId);
        }

        //清除缓存草稿
        InputFragmentManager.getinstance().endInput(true);
        // endInput(true) always runs; the type 1 draft cache is cleared only for text posts.
        if (postImg == false) {
            CacheUtils.getinstance().clearCacheByType(1);
        }
    }
/**
     * 发布答复结果
     * @param postImg
     * @param replyId
     */
    private void postReplyResult (boolean postImg, long replyId) {
        // Follows the same sequence as postAudioReplyResult, except that the listener is told of
        // the post without any id.
        StatisticManager.getInstance().pushReplyStatistics(0, programId, replyId);
        if (replyDataListener != null) {
            replyDataListener.onPostReply();
        }
        //清除缓存草稿
        InputFragmentManager.getinstance().endInput(true);
        if (postImg == false) {
            CacheUtils.getinstance().clearCacheByType(1);
        }
    }

/**
     * 发布评论结果
     * @param postImg
     * @param complexComment
     */
    private void postCommentResult (boolean postImg, ComplexComment complexComment, long commentId) {
        // Comment drafts use cache type 2, and replies use type 1.
        if (postImg == false) {
            CacheUtils.getinstance().clearCacheByType(2);
        }
        InputFragmentManager.getinstance().endInput(true);
        StatisticManager.getInstance().pushReplyStatistics(1, programId, commentId);
        // The listener is skipped when complexComment is null, as on the 1062 path.
        if (complexComment != null &&commentDataListener != null) {
            commentDataListener.onPostComment(complexComment);
        }
    }

    /**
     * 发布评论回复
     * @param maps
     */
    public void postCommentReply (HashMap<String, Object> maps, long commentReplyId) {
        // Input type 0 routes text and voice to topic replies; any other value routes them to
        // comments on commentReplyId.
        int inputType = InputFragmentManager.getinstance().getInputType();
        // Keys are checked in a fixed order (image, then content, then voice), and only the first
        // one present is posted. An image always becomes a topic reply whatever the input type,
        // and a map with none of these keys posts nothing.
        if (maps.get("contentAttach_img") != null) {
            ImgBean imgBean = (ImgBean)maps.get("contentAttach_img");
            postCommonReplyImg(imgBean.imgUrl);
        } else if (maps.get("content") != null) {
            if (inputType == 0) {
                TextBean textBean = (TextBean)maps.get("content");
                postCommonReply(textBean.content);
            } else {
                TextBean textBean = (TextBean)maps.get("content");
                postCommentText(commentReplyId, textBean.content);
            }
        } else if (maps.get("contentAttach_voice") != null) {
            VoiceBean voiceBean = (VoiceBean)maps.get("contentAttach_voice");
            if (inputType == 0) {
                postCommonReplyVoice (voiceBean.voiceUrl, voiceBean.totalTime);
            } else {
                postCommentRecord (commentReplyId, voiceBean.voiceUrl, voiceBean.totalTime);
            }
        }
    }

    public void cancleAll () {
        // Cancels the outstanding requests of all three models.
        mReplyModel.cancelAll();
        mTopicModel.cancelAll();
        mAudioModel.cancelAll();
    }
}
