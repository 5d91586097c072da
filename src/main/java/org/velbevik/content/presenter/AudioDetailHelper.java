/*
 * Runs the network side of an audio detail screen: loading a topic from a static and a dynamic
 * request, paging replies and comments, liking topics and replies, voting, and posting text, image
 * and voice replies and comments. Results go to up to three listeners (topic, reply, comment),
 * each set separately and all dropped by cancelAll. The ids chosen at construction, the programId
 * taken from the loaded topic, the reply page counter and the comment cursor are shared by every
 * request built here. All posts go through three callback factories. These reset the InputManager
 * singleton, resend the same parameters after a phone check when the server answers 1060, and
 * handle 1062 the same way as success.
 */
package org.velbevik.content.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.MediaOptions;
import com.belnoro.android.base.bean.PropBean;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.TopicReplyId;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.model.bean.VoiceBean;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.ui.view.MyTextWatcher;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.comment.model.ReplyModel;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.content.ui.listener.OnCommentDataListener;
import org.velbevik.content.ui.listener.OnReplyDataListener;
import org.velbevik.topic.model.TopicModel;
import org.velbevik.topic.presenter.MetaParseUtils;
import org.velbevik.topic.presenter.OnTopicDataListener;

public class AudioDetailHelper {

    /**
     * POST_REPLY, POST_AUDIO_REPLY and POST_COMMENT tell newPhoneCheckDialog which endpoint to
     * resend to; a new tag needs its own case in that switch, or the resend is silently skipped.
     */
    private final static int POST_REPLY = 0;

    private final Context mContext;
    /**
     * A topicId of 0 means no topic: while it stays 0, getReplyList returns false and sends
     * nothing. It is set by the first constructor, by the second with type 0, or by setTopicId.
     */
    private long topicId = 0;
    private long brandId = 0L;
    /**
     * Cursor for comment paging: the id of the last comment received. A value of 0 makes the next
     * getCommentList report a refresh.
     */
    private long lastCommentId = 0;
    /**
     * Reply page index sent as "page". It only moves forward when the server reports replies left,
     * and refreshReplyList resets it to 0.
     */
    private int currentReplyPage = 0;
    /**
     * Filled from the loaded topic and sent as "pid" by the plain reply posts, so those posts
     * carry 0 until a getTopicDetail response has arrived or setProgramId is called.
     */
    private long programId = 0;
    /**
     * Used as the target of getCommentList. It is only assigned by the second constructor with a
     * nonzero type.
     */
    private long replyId;
    /**
     * Added to post parameters only when it is greater than 0.
     */
    private long parentTopicId;


    private OnTopicDataListener topicDataListener;
    private OnReplyDataListener replyDataListener;
    private OnCommentDataListener commentDataListener;

    public AudioDetailHelper(Context context, long topicId) {
        this.mContext = context;
        this.topicId = topicId;
    }

    /**
     * With type 0 the id is a topic id. With any other type it becomes replyId and topicId stays
     * 0, so reply-list calls on such a helper return false.
     */
    public AudioDetailHelper(Context context, long topicId, int type) {
        this.mContext = context;
        if (type == 0) {
            this.topicId = topicId;
        } else {
            this.replyId = topicId;
        }
    }

    public void setTopicDataListener(OnTopicDataListener topicDataListener) {
        this.topicDataListener = topicDataListener;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    private static final String ERROR_MESSAGE = "获取数据失败";
    private Topic mTopic;
    private Topic dynamicTopic;
    /**
     * These models issue every request made here; cancelAll cancels both, along with mAudioModel.
     */
    private final TopicModel mTopicModel = new TopicModel();
    private final ReplyModel mReplyModel = new ReplyModel();

    public void getTopicDetail(long topicId) {
        // A dynamic reply kept from an earlier call would be stale for this one.
        dynamicTopic = null;
        mTopicModel.getTopic(topicId, new AjCallback<Topic>() {
            @Override
            public void onResponse(Result<Topic> result) {
                super.onResponse(result);
                mTopic = result.getData();
                // programId is stored before the listener is told, so a reply posted from inside
                // onGetTopic already carries the right "pid".
                setProgramId(mTopic.getProgramId());
                // The dynamic request is started after this one, but either may answer first; if
                // it already has, its fields are copied over the static ones here. If it answers
                // later, refreshTopicDetail applies them then. As in refreshTopicDetail, the like
                // count is copied too.
                if (dynamicTopic != null) {
                    mTopic.setViewCount(String.valueOf(dynamicTopic.getViewCount()));
                    mTopic.setIsFavoriteProgram(dynamicTopic.isFavoriteProgram() ? "1" : "0");
                    mTopic.setName(dynamicTopic.getName());
                    mTopic.setProducer(dynamicTopic.getProducer());
                    mTopic.setImgPath(dynamicTopic.getImgPath());
                    mTopic.setIsLike(dynamicTopic.getIsLike());
                    mTopic.setLikeCount(dynamicTopic.getLikeCount());
                    mTopic.setIsFavorite(dynamicTopic.isFavorite() ? 1 : 0);
                    mTopic.setReplyCount(dynamicTopic.getReplyCount());
                    mTopic.setContent(dynamicTopic.getContent());
                    mTopic.setProgramId(dynamicTopic.getProgramId());
                    mTopic.setBrand_id(dynamicTopic.getBrand_id());
                    mTopic.setOwnerId(dynamicTopic.getOwnerId());
                    mTopic.setUser(dynamicTopic.getUser());
                }
                // Admin rights and prop data come from the response meta, not from the topic body,
                // and are passed to the listener together with the topic.
                AdminAuthority authority = MetaParseUtils.parseAdminAuthority(result.getMeta());
                PropBean propBean = MetaParseUtils.parsePropBean(result.getMeta());
                if (topicDataListener != null) {
                    topicDataListener.onGetTopic(mTopic, authority, propBean);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (topicDataListener != null) {
                    topicDataListener.onGetTopicError(code, msg);
                }
            }
        });

        // The dynamic request is sent without waiting for the static one. Which answer lands first
        // decides whether the copy happens here or in refreshTopicDetail.
        getTopicDetailDynamic(topicId);
    }

    /**
     * 用动态数据更新topic并通知监听
     */
    private void refreshTopicDetail(Topic topic, Topic dynamicTopic) {
        // If the static topic has not arrived yet, nothing is applied and the listener is not
        // called; getTopicDetail's response does the copy later. Note the type changes: view count
        // becomes a String, isFavoriteProgram becomes "1"/"0", and isFavorite becomes 1/0.
        if (topic != null) {
            topic.setViewCount(String.valueOf(dynamicTopic.getViewCount()));
            topic.setIsFavoriteProgram(dynamicTopic.isFavoriteProgram() ? "1" : "0");
            topic.setName(dynamicTopic.getName());
            topic.setProducer(dynamicTopic.getProducer());
            topic.setImgPath(dynamicTopic.getImgPath());
            topic.setIsLike(dynamicTopic.getIsLike());
            topic.setLikeCount(dynamicTopic.getLikeCount());
            topic.setIsFavorite(dynamicTopic.isFavorite() ? 1 : 0);
            topic.setReplyCount(dynamicTopic.getReplyCount());
            topic.setContent(dynamicTopic.getContent());
            topic.setProgramId(dynamicTopic.getProgramId());
            topic.setBrand_id(dynamicTopic.getBrand_id());
            topic.setOwnerId(dynamicTopic.getOwnerId());
            topic.setUser(dynamicTopic.getUser());
            if (topicDataListener != null) {
                topicDataListener.onRefreshTopic(topic);
            }
        }
    }

    private void getTopicDetailDynamic(long topicId) {
        // This callback overrides only onResponse, so a failed dynamic load calls no listener here
        // and the static values stay as they are.
        mTopicModel.getTopicDyncmic(topicId, "liveroom", new AjCallback<Topic>() {
            @Override
            public void onResponse(Result<Topic> result) {
                super.onResponse(result);
                dynamicTopic = result.getData();
                // When the data is null, dynamicTopic stays null, so a static response that
                // arrives later skips the copy.
                if (dynamicTopic != null) {
                    refreshTopicDetail(mTopic, dynamicTopic);
                }
            }
        });
    }

    public void postTopicVote(Topic topic, String voteId, AjCallback callback) {
        // When the user is not logged in, the method returns without calling the callback.
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        long activityBeginTime = TimeUtils.getLongTime(topic.getActivity_begin());
        // The current time is converted from milliseconds to seconds. A begin time later than now
        // shows a toast and sends nothing; for example, a begin time 60 s ahead is refused.
        long currentTime = System.currentTimeMillis() / 1000;
        if (activityBeginTime > currentTime) {
            ToastUtil.showToast(mContext, "投票尚未开始");
            return;
        }
        if (TextUtils.isEmpty(voteId)) {
            ToastUtil.showToast(mContext, "请选择一个投票项");
            return;
        }
        mTopicModel.postTopicVote(topic.getProgramId(), topic.getTopicId(), voteId,
                new AjCallback() {
                    @Override
                    public void onResponse(Object response) {
                        ToastUtil.showToast(mContext, "投票成功");
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // On code 1060 a phone-check dialog is shown, and the caller's callback is
                        // not called. mContext must be a FragmentActivity, or the cast throws
                        // ClassCastException.
                        if (code.equalsIgnoreCase("1060")) {
                            CheckPhoneDialog.newInstance()
                                    .setListener(phoneNumber -> {

                                    })
                                    .show(((FragmentActivity) mContext).getSupportFragmentManager(), "checkPhoneDialog");
                        } else {
                            ToastUtil.showToast(mContext, msg);
                        }
                    }
                });
    }

    public void likeTopic(int state) {
        // This likes the helper's own topicId, not an argument. The listener gets the requested
        // state as a string together with the raw server result.
        mTopicModel.likeTopic(topicId, state, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                if (replyDataListener != null) {
                    replyDataListener.onLikeTopic(String.valueOf(state), result);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // A state of 0 picks the cancel-like message; any other state picks the like
                // message.
                ToastUtil.showToast(mContext, state == 0 ? "取消点赞失败" : "点赞失败");
            }
        });
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setReplyDataListener(OnReplyDataListener replyDataListener) {
        this.replyDataListener = replyDataListener;
    }

    public void setCommentDataListener(OnCommentDataListener commentDataListener) {
        this.commentDataListener = commentDataListener;
    }

    /**
     * The caller picks the status here. The server's string result is parsed with
     * NumberUtil.stringToInt before it is passed to the listener.
     */
    public void likeReply(long replyId, int likeStatus) {
        mReplyModel.likeReply(replyId, likeStatus, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                if (replyDataListener != null) {
                    replyDataListener.onLikeReply(replyId, NumberUtil.stringToInt(result), likeStatus);
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, likeStatus == 1 ? "点赞失败" : "取消点赞失败");
            }
        });
    }

    public void likeReply(Reply reply) {
        // Toggles the current state: isLike 0 sends 1, and any other value sends 0. For example, a
        // liked reply (1) is unliked.
        int likeStatus = reply.getIsLike() == 0 ? 1 : 0;
        mReplyModel.likeReply(reply.getReplyId(), likeStatus, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                if (replyDataListener != null) {
                    replyDataListener.onLikeReply(reply.getReplyId(), NumberUtil.stringToInt(result), likeStatus);
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, likeStatus == 1 ? "点赞失败" : "取消点赞失败");
            }
        });
    }

    public boolean getReplyList(String order, int filter) {
        return getReplyList(order, filter, false);
    }

    public boolean getReplyList(String order, int filter, boolean isSelection) {
        // refresh is captured before the request, so it describes the page that was asked for and
        // not the index after the increment in onResponse.
        boolean refresh = (currentReplyPage == 0);
        return getReplyList(order, filter, new AjCallback<ArrayList<Reply>>() {
            @Override
            public void onResponse(Result<ArrayList<Reply>> result) {
                super.onResponse(result);
                Object left = result.getMeta().get("replyLeftCount");
                // For example, replyLeftCount 35 parses to 35.0, which is above 0, so the page
                // goes from 1 to 2. A count of 0 leaves the page alone, so the next call asks for
                // the same page again.
                if (NumberUtil.stringToFloat(left != null ? String.valueOf(left) : null) > 0) {
                    currentReplyPage++;
                }
                if (replyDataListener != null) {
                    replyDataListener.onGetReplyList(result.getData(), result.getMeta(), refresh, isSelection);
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
    }

    public boolean refreshReplyList(String order, int filter, boolean isSelection) {
        // Resetting first makes the next request ask for page 0 and report refresh as true.
        currentReplyPage = 0;
        return getReplyList(order, filter, isSelection);
    }

    public boolean refreshReplyAfterPost(String order, int filter, boolean isSelection) {
        boolean refresh = (currentReplyPage == 0);
        return getReplyList(order, filter, new AjCallback<ArrayList<Reply>>() {
            @Override
            public void onResponse(Result<ArrayList<Reply>> result) {
                super.onResponse(result);
                // An empty page steps the index back by one, never below 0, and loads again
                // through the ordinary path. For example, an empty page 3 leads to a request for
                // page 2. The ordinary path has no retry of its own, so this happens at most once
                // per call, even when page 0 is empty.
                if (!ListUtil.exist(result.getData())) {
                    if (currentReplyPage > 0) {
                        currentReplyPage--;
                    }
                    getReplyList(order, filter, isSelection);
                } else {
                    Object left = result.getMeta().get("replyLeftCount");
                    if (NumberUtil.stringToFloat(left != null ? String.valueOf(left) : null) > 0) {
                        currentReplyPage++;
                    }
                    if (replyDataListener != null) {
                        replyDataListener.onGetReplyList(result.getData(), result.getMeta(), refresh, isSelection);
                    }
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
    }

    public boolean getReplyList(String order, int filter, AjCallback<ArrayList<Reply>> callback) {
        // When there is no topic, false is returned and the callback is never called, so callers
        // must handle that case themselves.
        if (topicId == 0) {
            return false;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Keys: t is the topic, c is the page size of 20, then filter, o (order) and page. The
        // fixed locale keeps the %d output independent of the device locale.
        params.put("t", String.format(Locale.SIMPLIFIED_CHINESE, "%d", topicId));
        params.put("c", String.format(Locale.SIMPLIFIED_CHINESE, "%d", 20));
        params.put("filter", filter);
        params.put("o", order);
        // Clamped at 0 so a negative counter never reaches the server.
        params.put("page", String.format(Locale.SIMPLIFIED_CHINESE, "%d", currentReplyPage < 0 ? 0 : currentReplyPage));
        mReplyModel.getReplyList(params, callback);
        return true;
    }

    /**
     * After this, results are no longer passed to the dropped listeners, because every
     * notification here checks for null. The listeners must be set again before the helper is
     * reused.
     */
    public void cancelAll() {
        mReplyModel.cancelAll();
        mTopicModel.cancelAll();
        mAudioModel.cancelAll();
        replyDataListener = null;
        commentDataListener = null;
        topicDataListener = null;
    }

    private final AudioModel mAudioModel = new AudioModel();

    private final static int POST_AUDIO_REPLY = 1;
    private static final int POST_COMMENT = 2;

    /**
     * A plain topic reply keyed by t and pid. isMediaPost is false, so a successful post clears
     * the reply input cache (type 1).
     */
    private void postCommonReply(String content) {
        HashMap<String, String> param = new HashMap<>();
        param.put("t", String.valueOf(topicId));
        param.put("pid", String.valueOf(programId));
        param.put("c", content);
        if (parentTopicId > 0) {
            param.put("parentTopicId", String.valueOf(parentTopicId));
        }
        mReplyModel.postReply(param, getPostReplyCallback(false, POST_REPLY, param));
    }

    /**
     * Image replies pass isMediaPost as true, so the cached text input is kept after posting.
     */
    private void postCommonReplyImg(String imgUrl) {
        HashMap<String, String> param = new HashMap<>();
        param.put("t", String.valueOf(topicId));
        param.put("pid", String.valueOf(programId));
        param.put("contentAttach", imgUrl);
        if (parentTopicId > 0) {
            param.put("parentTopicId", String.valueOf(parentTopicId));
        }
        mReplyModel.postReply(param, getPostReplyCallback(true, POST_REPLY, param));
    }


    private void postCommonReplyVoice(String voiceUrl, String totalTime) {
        HashMap<String, String> param = new HashMap<>();
        param.put("t", String.valueOf(topicId));
        param.put("pid", String.valueOf(programId));
        if (parentTopicId > 0) {
            param.put("parentTopicId", String.valueOf(parentTopicId));
        }
        // The voice is sent as a Gson-serialized MediaAttach of type "audio", holding one option
        // with the file URL and its duration.
        ArrayList<MediaOptions> mediaOptionsList = new ArrayList<>();
        MediaOptions mediaOptions = new MediaOptions(voiceUrl, totalTime);
        mediaOptionsList.add(mediaOptions);

        MediaAttach mediaAttach = new MediaAttach("audio", mediaOptionsList);
        param.put("mediaAttach", new Gson().toJson(mediaAttach));
        mReplyModel.postReply(param, getPostReplyCallback(true, POST_REPLY, param));
    }

    /**
     * Album-style replies go to postAudioReply with phId, topicType and albumType. brandId is sent
     * as well and stays 0 unless setBrandId was called.
     */
    public void postReply(String content, long phId, int topicType, int albumType
    ) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phId", String.valueOf(phId));
        param.put("topicType", String.valueOf(topicType));
        param.put("c", content);
        param.put("albumType", String.valueOf(albumType));
        if (parentTopicId > 0) {
            param.put("parentTopicId", String.valueOf(parentTopicId));
        }
        param.put("brandId", String.valueOf(brandId));
        mReplyModel.postAudioReply(param, getPostAudioReplyCallback(false, POST_AUDIO_REPLY, param));
    }


    public void postReplyImg(String imgUrl, long phId, int topicType, int albumType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phId", String.valueOf(phId));
        param.put("topicType", String.valueOf(topicType));
        param.put("contentAttach", imgUrl);
        param.put("albumType", String.valueOf(albumType));
        if (parentTopicId > 0) {
            param.put("parentTopicId", String.valueOf(parentTopicId));
        }
        param.put("brandId", String.valueOf(brandId));
        mReplyModel.postAudioReply(param, getPostAudioReplyCallback(true, POST_AUDIO_REPLY, param));
    }


    public void postReplyVoice(String voiceUrl, String totalTime, long phId, int topicType, int albumType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("phId", String.valueOf(phId));
        param.put("topicType", String.valueOf(topicType));
        ArrayList<MediaOptions> mediaOptionsList = new ArrayList<>();
        MediaOptions mediaOptions = new MediaOptions(voiceUrl, totalTime);
        mediaOptionsList.add(mediaOptions);

        MediaAttach mediaAttach = new MediaAttach("audio", mediaOptionsList);
        param.put("mediaAttach", new Gson().toJson(mediaAttach));
        param.put("albumType", String.valueOf(albumType));

        if (parentTopicId > 0) {
            param.put("parentTopicId", String.valueOf(parentTopicId));
        }
        param.put("brandId", String.valueOf(brandId));
        mReplyModel.postAudioReply(param, getPostAudioReplyCallback(true, POST_AUDIO_REPLY, param));
    }

    //发布评论回调
    private AjCallback<TopicReplyId> getPostReplyCallback(boolean isMediaPost, int postType, HashMap<String, String> param) {
        return new AjCallback<TopicReplyId>() {
            @Override
            public void onResponse(TopicReplyId result) {
                super.onResponse(result);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                postReplyResult(isMediaPost);
            }

            @Override
            public void onError(Result<TopicReplyId> result) {
                super.onError(result);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                ToastUtil.showToast(mContext, result.getMessage());
                // The server message is shown for every error. Code 1060 opens the phone check,
                // which resends the same param map with a new callback of the same kind.
                if (result.getCode().equalsIgnoreCase("1060")) {
                    newPhoneCheckDialog(isMediaPost, postType, param);
                } else if (result.getCode().equalsIgnoreCase("1062")) {
                    postReplyResult(isMediaPost);
                }
            }
        };
    }

    //电台发布评论回调
    private AjCallback<TopicReplyId> getPostAudioReplyCallback(boolean isMediaPost, int postType, HashMap<String, String> param) {
        return new AjCallback<TopicReplyId>() {
            @Override
            public void onResponse(TopicReplyId result) {
                super.onResponse(result);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                postAudioReplyResult(isMediaPost, result, param);
            }

            @Override
            public void onError(Result<TopicReplyId> result) {
                super.onError(result);
                InputManager.getInstance().endPost(isMediaPost);
                InputManager.getInstance().resetCommitButton();
                ToastUtil.showToast(mContext, result.getMessage());
                if (result.getCode().equalsIgnoreCase("1060")) {
                    newPhoneCheckDialog(isMediaPost, postType, param);
                } else if (result.getCode().equalsIgnoreCase("1062")) {
                    postAudioReplyResult(isMediaPost, result.getData(), param);
                }
            }
        };
    }

    //发布点评回调
    private AjCallback<ComplexComment> getPostCommentCallback(boolean isMediaPost, int postType, HashMap<String, String> param) {
        return new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment result) {
                super.onResponse(result);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                postCommentResult(isMediaPost, result);
            }

            @Override
            public void onError(Result<ComplexComment> result) {
                super.onError(result);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                ToastUtil.showToast(mContext, result.getMessage());
                if (result.getCode().equalsIgnoreCase("1060")) {
                    newPhoneCheckDialog(isMediaPost, postType, param);
                } else if (result.getCode().equalsIgnoreCase("1062")) {
                    postCommentResult(isMediaPost, null);
                }
            }
        };
    }

    public void postCommentText(long replyId, String content) {
        // Content that is empty or only whitespace shows a toast and sends nothing.
        if (content.trim().equalsIgnoreCase("")) {
            ToastUtil.showToast(mContext, "评论不能为空");
            return;
        }
        // When MyTextWatcher.commitCurrentTime is nonzero, the post is blocked and the toast
        // reports the overshoot: bytes above 1000 halved, rounding up. For example, 1005 bytes
        // give 5, which gives 3; 1006 bytes also give 3.
        if (MyTextWatcher.commitCurrentTime != 0) {
            int difference = ((StringUtils.getStringByte(content) - 1000) % 2 != 0) ? (StringUtils.getStringByte(content) - 1000) / 2 + 1 : (StringUtils.getStringByte(content) - 1000) / 2;
            ToastUtil.showToast(mContext, "评论超过限制" + difference + "字");
        } else {
            // This map is used only by a resend after the phone check. The first request goes
            // through postComment(replyId, content, ...).
            HashMap<String, String> param = new HashMap<>();
            param.put("r", String.format(Locale.CHINA, "%d", replyId));
            param.put("c", content);
            mReplyModel.postComment(replyId, content, getPostCommentCallback(false, POST_COMMENT, param));
        }
    }


    public void postCommentRecord(long replyId, String filePath, String timeLength) {
        HashMap<String, String> param = new HashMap<>();
        param.put("r", String.format(Locale.CHINA, "%d", replyId));
        ArrayList<MediaOptions> mediaOptionsList = new ArrayList<>();
        MediaOptions mediaOptions = new MediaOptions(filePath, timeLength);
        mediaOptionsList.add(mediaOptions);
        MediaAttach mediaAttach = new MediaAttach("audio", mediaOptionsList);
        param.put("mediaAttach", new Gson().toJson(mediaAttach));
        // Here too, the map with the JSON mediaAttach serves only a resend; the first request
        // passes the path and length directly.
        mReplyModel.postCommentWithVoice(replyId, filePath, timeLength, getPostCommentCallback(true, POST_COMMENT, param));
    }

    public void refreshCommentList() {
        lastCommentId = 0;
        getCommentList();
    }

    public void getCommentList() {
        // When the cursor is 0, the listener is told that this load is a refresh.
        boolean refresh = lastCommentId == 0;
        mReplyModel.getCommentList(replyId, lastCommentId, 20, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(Result<ComplexComment> result) {
                super.onResponse(result);
                // The cursor moves to the id of the last comment received. An empty list leaves it
                // unchanged, so the next call repeats the same request.
                ArrayList<Comment> commentList = result.getData().commentPreview;
                int size = commentList.size();
                if (size > 0) {
                    long lastId = commentList.get(size - 1).getCommentId();
                    lastCommentId = lastId;
                }
                AdminAuthority authority = MetaParseUtils.parseAdminAuthority(result.getMeta());
                PropBean propBean = MetaParseUtils.parsePropBean(result.getMeta());
                if (commentDataListener != null) {
                    commentDataListener.onGetCommentList(result.getData(), authority, propBean, refresh);
                }
            }


            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, msg);
                if (commentDataListener != null) {
                    commentDataListener.onFailure(refresh);
                }
            }
        });
    }

    //手机认证弹框
    private void newPhoneCheckDialog(boolean isMediaPost, int postType, HashMap<String, String> param) {
        // mContext must be a FragmentActivity for the cast. The resend happens only when the
        // dialog's listener fires, and the phone number it gives is not added to the params. A
        // postType outside the three tags sends nothing.
        CheckPhoneDialog.newInstance()
                .setListener(phoneNumber -> {
                    switch (postType) {
                        case POST_REPLY:
                            mReplyModel.postReply(param, getPostReplyCallback(isMediaPost, postType, param));
                            break;
                        case POST_AUDIO_REPLY:
                            mReplyModel.postAudioReply(param, getPostAudioReplyCallback(isMediaPost, postType, param));
                            break;
                        case POST_COMMENT:
                            mReplyModel.postComment(param, getPostCommentCallback(isMediaPost, postType, param));
                            break;
                    }
                })
                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "checkPhoneDialog");
    }

    private void postAudioReplyResult(boolean isMediaPost, TopicReplyId result, HashMap<String, String> params) {
        if (replyDataListener != null) {
            replyDataListener.onPostAudioReply(result, params);
        }
        // Text posts (isMediaPost false) clear input cache type 1 here and in postReplyResult;
        // comments clear type 2 instead.
        InputManager.getInstance().endInput(true);
        if (!isMediaPost) {
            CacheUtils.getInstance().clearCacheByType(1);
        }
    }

    private void postReplyResult(boolean isMediaPost) {
        if (replyDataListener != null) {
            replyDataListener.onPostReply();
        }
        InputManager.getInstance().endInput(true);
        if (!isMediaPost) {
            CacheUtils.getInstance().clearCacheByType(1);
        }
    }

    private void postCommentResult(boolean isMediaPost, ComplexComment result) {
        // Unlike the reply handlers, this one clears the cache before endInput and notifies the
        // listener last, and only when a result is present.
        if (!isMediaPost) {
            CacheUtils.getInstance().clearCacheByType(2);
        }
        InputManager.getInstance().endInput(true);
        if (result != null) {
            if (commentDataListener != null) {
                commentDataListener.onPostComment(result);
            }
        }
    }

    public void postCommentReply(HashMap<String, Object> params, long replyId) {

        // An input type of 0 posts to the topic; any other value comments on the given replyId.
        int inputType = InputManager.getInstance().getInputType();

        // The keys are checked in order: image, then text, then voice. The first match is posted
        // and the others are ignored. Images always go out as a plain topic reply, whatever the
        // input type. If no key matches, nothing is sent.
        Object imgData = params.get("contentAttach_img");
        if (imgData instanceof ImgBean) {
            ImgBean data = (ImgBean) imgData;
            postCommonReplyImg(data.imgUrl);
            return;
        }
        Object textData = params.get("content");
        if (textData instanceof TextBean) {
            TextBean data = (TextBean) textData;
            if (inputType == 0) {
                postCommonReply(data.content);
            } else {
                postCommentText(replyId, data.content);
            }
            return;
        }
        Object voiceData = params.get("contentAttach_voice");
        if (voiceData instanceof VoiceBean) {
            VoiceBean data = (VoiceBean) voiceData;
            if (inputType == 0) {
                postCommonReplyVoice(data.voiceUrl, data.totalTime);
            } else {
                postCommentRecord(replyId, data.voiceUrl, data.totalTime);
            }
        }
    }
}
