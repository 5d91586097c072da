/*
 * Gives screens one entry point for reply and comment network operations: posting, listing, liking
 * and several kinds of deletion, each delegated to ReplyServiceImpl. Every operation keeps its
 * pending Call in a dedicated field and cancels the previous one of the same kind before starting,
 * so only the latest request per operation stays live. cancelAll cancels all twelve stored calls.
 * Some methods wrap the caller's callback to clear their field, patch the result or substitute an
 * error text. getReplyList and getCommentList check their input first and report error "-1"
 * locally without sending anything.
 */
package com.belnoro.android.feature.content.comment.model;

import android.text.TextUtils;

import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.MediaOptions;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TopicReplyId;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.comment.model.service.ReplyServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

public class ReplyModel extends BaseModel<ReplyServiceImpl> {

    public static final int DEFAULT_FILTER = 0;
    public static final int REPLY_FILTER = 1;
    public static final int TOPIC_FILTER = 2;
    public static final int LANDLORD_FILTER = 3;
    public static final String LIKE_ORDER = "likeCount";
    public static final String DESC_ORDER = "desc";
    public static final String ASC_ORDER = "asc";
    public static final String COMMENT_ORDER = "commentCount";

    /**
     * Each field holds the last request of one operation, so the next call of that operation, or
     * cancelAll, can cancel it.
     */
    private Call mCallPostAudioReply;
    private Call mCallPostReply;
    private Call mCallGetCommentList;

    private Call mCallGetReplyList;
    private Call mCallLikeReply;
    private Call mCallPostComment;

    private Call mCallDeleteCommentAdmin;
    private Call mCallDeleteReplyAdmin;
    /**
     * Both branches of deleteReplyOperation store into this one field, so a reply deletion and a
     * comment deletion made through it cancel each other.
     */
    private Call mDeleteReply;

    private Call mDeleteCommentByMySelf;

    private Call mCallDeleteComment;
    private Call mCallDeleteReply;


    public ReplyModel() {
        // The service is taken from the shared AjRetrofit instance once, when the model is built.
        mService = AjRetrofit.getInstance().getServiceImpl(ReplyServiceImpl.class);
    }

    /**
     * 发布语音
     */
    public void postAudioReply(HashMap<String, String> params, AjCallback<TopicReplyId> onResp) {
        // A new post supersedes a pending one: the earlier request is cancelled before the new
        // Call is stored.
        cancel(mCallPostAudioReply);
        mCallPostAudioReply = mService.postAudioReply(params, onResp);
    }

    /**
     * 发布回复
     */
    public void postReply(HashMap<String, String> params, AjCallback<TopicReplyId> onResp) {
        cancel(mCallPostReply);
        mCallPostReply = mService.postReply(params, onResp);
    }


    public void getReplyList(HashMap<String, Object> params, AjCallback<ArrayList<Reply>> onResp) {
        // The request needs a non-null "t" entry. With a null map, no "t" key, or a null value,
        // nothing is cancelled or sent, and the caller gets error "-1" at once.
        if (params != null && params.containsKey("t") && params.get("t") != null) {
            cancel(mCallGetReplyList);
            mCallGetReplyList = mService.getReplyList(params, new AjCallback<ArrayList<Reply>>() {
                @Override
                public void onResponse(Result<ArrayList<Reply>> result) {
                    if (onResp != null) {
                        onResp.onResponse(result);
                    }
                    // The field is cleared once the result is delivered, so a later cancel finds
                    // no finished call stored here.
                    mCallGetReplyList = null;
                }

                @Override
                public void onError(String errno, String errmsg) {
                    if (onResp != null) {
                        onResp.onError(errno, errmsg);
                    }
                    mCallGetReplyList = null;
                }
            });
        } else {
            if (onResp != null) {
                onResp.onError("-1", "无内容");
            }
        }
    }


    /**
     * 给回复点赞
     *
     * @param r      回复id
     */
    public void likeReply(long r, int l, AjCallback<String> onResp) {
        // r is the reply id and l is passed through unchanged as the "l" query value.
        cancel(mCallLikeReply);
        mCallLikeReply = mService.likeReply(r, l, onResp);
    }


    public void postComment(long resourceId, String comment, AjCallback<ComplexComment> onResp) {
        HashMap<String, String> params = new HashMap<>();
        // The id is written as a plain decimal string, e.g. resourceId 1024 becomes "1024" under
        // "r", next to the comment text under "c".
        params.put("r", String.format(Locale.CHINA, "%d", resourceId));
        params.put("c", comment);
        postComment(params, onResp);
    }

    public void postCommentWithVoice(long resourceId, String url, String urlTime, AjCallback<ComplexComment> onResp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("r", String.format(Locale.CHINA, "%d", resourceId));
        ArrayList<MediaOptions> datas = new ArrayList<MediaOptions>();
        datas.add(new MediaOptions(url, urlTime));
        // The url and urlTime go in as a single MediaOptions inside a MediaAttach of kind "audio".
        // Gson serializes it into the "mediaAttach" field, and no "c" text is sent.
        params.put("mediaAttach", new Gson().toJson(new MediaAttach("audio", datas)));
        postComment(params, onResp);
    }


    /**
     * 发布评论
     */
    public void postComment(final HashMap<String, String> params, final AjCallback<ComplexComment> onResp) {
        cancel(mCallPostComment);
        mCallPostComment = mService.postComment(params, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(Result<ComplexComment> result) {
                // Before the caller sees the result, the posted resource id is copied from "r"
                // into the returned comment's replyId; e.g. "r"="1024" sets replyId to 1024. A
                // missing "r" reaches stringToLong as the string "null".
                result.getData().replyId = NumberUtil.stringToLong(String.valueOf(params.get("r")));
                if (onResp != null) {
                    onResp.onResponse(result);
                }
                mCallPostComment = null;
            }

            @Override
            public void onError(String errno, String errmsg) {
                if (onResp != null) {
                    onResp.onError(errno, errmsg);
                }
                mCallPostComment = null;
            }
        });
    }

    /**
     * 回复评论列表
     *
     * @param r      回复id
     */
    public void getCommentList(long r, long s, int c, AjCallback<ComplexComment> onResp) {
        // A reply id of 0 is rejected locally with "-1". Nothing is cancelled, so an earlier
        // pending list request keeps running.
        if (r == 0) {
            if (onResp != null) {
                onResp.onError("-1", "无内容");
            }
            return;
        }
        cancel(mCallGetCommentList);
        mCallGetCommentList = mService.getCommentList(r, s, c, onResp);
    }


    /**
     * isReply picks the moderation endpoint. True deletes reply resourceId within topic topicId
     * and ignores commentId; false deletes commentId under resourceId and ignores topicId. A null
     * isReply throws when unboxed.
     */
    public void deleteReplyOperation(Boolean isReply, String topicId, String resourceId, String commentId, AjCallback<String> onResp) {
        cancel(mDeleteReply);
        if (isReply) {
            mDeleteReply = mService.deleteOtherReply(topicId, resourceId, new AjCallback<String>() {
                @Override
                public void onResponse(Result<String> result) {
                    // The base callback runs first, then the caller's. onResp is called without a
                    // null check, so callers must pass one.
                    super.onResponse(result);
                    onResp.onResponse(result);
                }

                @Override
                public void onError(String errno, String errmsg) {
                    super.onError(errno, errmsg);
                    onResp.onError(errno, errmsg);
                }
            });
        } else {
            mDeleteReply = mService.deleteOtherComments(resourceId, commentId, new AjCallback<String>() {
                @Override
                public void onResponse(Result<String> result) {
                    super.onResponse(result);
                    onResp.onResponse(result);
                }

                @Override
                public void onError(String errno, String errmsg) {
                    super.onError(errno, errmsg);
                    onResp.onError(errno, errmsg);
                }
            });
        }
    }

    public void deleteCommentByMySelf(String commentId, AjCallback<String> onresp) {
        cancel(mDeleteCommentByMySelf);
        // The comment is removed through the author's own delete endpoint. As above, onresp must
        // be non-null.
        mDeleteCommentByMySelf = mService.deleteCommentByMySelf(commentId, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                super.onResponse(result);
                onresp.onResponse(result);
            }

            @Override
            public void onError(String errno, String errmsg) {
                super.onError(errno, errmsg);
                onresp.onError(errno, errmsg);
            }
        });
    }

    /**
     * 删除回复
     */
    public void deleteReply(long resourceId, int showEraser, AjCallback<String> onResp) {
        // showEraser is forwarded as the "useEraser" query value.
        cancel(mCallDeleteReply);
        mCallDeleteReply = mService.deleteReply(resourceId, showEraser, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                super.onResponse(result);
                onResp.onResponse(result);
            }

            @Override
            public void onError(String errno, String errmsg) {
                super.onError(errno, errmsg);
                // An empty error message is replaced by a fixed retry prompt, so the caller always
                // gets text to display.
                onResp.onError(errno, TextUtils.isEmpty(errmsg) ? "删除失败，请重试" : errmsg);
            }
        });
    }

    /**
     * 删除回复评论
     */
    public void deleteComment(long commentId, int showEraser, AjCallback<String> onResp) {
        // Same pattern as deleteReply, but it targets a comment id and has its own stored call.
        cancel(mCallDeleteComment);
        mCallDeleteComment = mService.deleteComment(commentId, showEraser, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                super.onResponse(result);
                onResp.onResponse(result);
            }

            @Override
            public void onError(String errno, String errmsg) {
                super.onError(errno, errmsg);
                onResp.onError(errno, TextUtils.isEmpty(errmsg) ? "删除失败，请重试" : errmsg);
            }
        });
    }

    /**
     * 删除回复
     */
    public void deleteReplyAdmin(long resourceId, long msgId, AjCallback onResp) {
        cancel(mCallDeleteReplyAdmin);
        // The caller's callback goes straight to the service with no wrapper.
        mCallDeleteReplyAdmin = mService.deleteReplyAdmin(resourceId, msgId, onResp);
    }


    /**
     * 删除回复评论
     */
    public void deleteCommentAdmin(long commentId, long r, AjCallback<ComplexComment> onResp) {
        cancel(mCallDeleteCommentAdmin);
        // r is sent with the comment id, and the result is delivered as a ComplexComment.
        mCallDeleteCommentAdmin = mService.deleteCommentAdmin(commentId, r, onResp);
    }

    @Override
    public void cancelAll() {
        // The fields keep their references after cancelling; each is overwritten only by the next
        // call of its operation.
        cancel(mCallPostAudioReply);
        cancel(mCallPostReply);
        cancel(mCallGetReplyList);
        cancel(mCallPostComment);
        cancel(mCallGetCommentList);
        cancel(mCallDeleteReply);
        cancel(mDeleteCommentByMySelf);
        cancel(mCallLikeReply);
        cancel(mCallDeleteComment);
        cancel(mDeleteReply);
        cancel(mCallDeleteReplyAdmin);
        cancel(mCallDeleteCommentAdmin);
    }
}
