/*
 * Holds one reply together with its paged comment list, and publishes both as LiveData for the
 * reply detail screen. Like and ban updates clone the reply or comment before changing it, then
 * set the copy on the LiveData, so observers always get a new instance. inputClick opens the
 * shared input panel and sends its text or voice result to postText or postVoice. After a
 * successful post, getCommentList is called again for the stored replyId, and its results are
 * added to the end of the comments list.
 */
package com.belnoro.android.feature.content.comment.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.MediaOptions;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.model.bean.VoiceBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ReplyViewModel extends BaseViewModel {

    private final MutableLiveData<Reply> replyLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<Comment>> comments = new MutableLiveData<>();
    public final MutableLiveData<Pair<String, String>> postReplySuccess = new MutableLiveData<>();
    /**
     * Not read or written anywhere in this class.
     */
    public Boolean hasPermission=false;
    /**
     * Lets the input panel offer a comment time point; a time point is sent only when this is true
     * and the user selected it.
     */
    public Boolean isCommentPoint=false;
    private long replyId;
    /**
     * Paging cursor: the id of the last comment loaded, starting at 0 and never reset here.
     */
    private long lastCommentId = 0;

    private ComplexComment complexComment;

    public ReplyViewModel(Application application) {
        super(application);
    }


    /**
     * When a complex comment is loaded, its reply is replaced in a clone. The same comments list
     * is then set again only so that observers are notified.
     */
    public void onBanReplyUserStatus(Reply reply, int status) {
        Reply reply1 = reply.clone();
        reply1.getUser().is_ban = String.valueOf(status);
        replyLiveData.setValue(reply1);
        if (complexComment != null) {
            ComplexComment complexComment1 = complexComment.clone();
            complexComment1.resetReply(reply1);
            this.complexComment = complexComment1;
            comments.setValue(comments.getValue());
        }
    }

    /**
     * The lookup uses Comment.equals on a copied list. When the comment is not found, the
     * unchanged copy is still published.
     */
    public void onBanCommentUserStatus(Comment comment, int status) {
        List<Comment> cs = new ArrayList<>();
        if (comments.getValue() != null) {
            cs.addAll(comments.getValue());
        }
        int i = cs.indexOf(comment);
        if (i != -1) {
            Comment newComment = cs.get(i).clone();
            newComment.getUser().is_ban = String.valueOf(status);
            cs.set(i, newComment);
        }
        comments.setValue(cs);
    }


    @Override
    protected void onLikeStatusChange(Reply reply, int target) {
        int likeCount = reply.getLikeCount();
        if (target == 1) {
            likeCount = likeCount + 1;
        } else {
            likeCount = likeCount - 1;
        }
        Reply reply1 = reply.clone();
        reply1.setIsLike(target);
        reply1.setLikeCount(likeCount);
        replyLiveData.setValue(reply1);
        if (complexComment != null) {
            ComplexComment complexComment1 = complexComment.clone();
            complexComment1.resetReply(reply1);
            this.complexComment = complexComment1;
            comments.setValue(comments.getValue());
        }
    }


    @Override
    public void inputClick(View view, long brandId, long topicId, long replyId, Boolean isSelect) {
        // Teenager mode and a failed login check both stop here before the input panel is set up.
        if (AppConfig.get().isTeenager()) {
            ToastUtil.showToast(AppManager.INSTANCE.getCurrentActivity(), "青少年模式下不可用");
            return;
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }

        InputManager.getInstance().setInputType(1, isCommentPoint, param -> {
            int type = InputManager.getInstance().getInputType();

            // Text takes priority over voice. A text result must carry isSelect and playTime,
            // because both are unboxed with no null check.
            if (param.get("content") != null) {
                Boolean timePointIsSelect = (Boolean) param.get("isSelect");
                int timePoint = (Integer) param.get("playTime");
                postText(brandId, topicId, ((TextBean) param.get("content")).content, replyId,
                        isCommentPoint&& timePointIsSelect, timePoint);
            }else if (param.get("contentAttach_voice") != null) {
                // Voice is posted only while the panel's input type is 1.
                if (type == 1) {
                    VoiceBean voiceBean = ((VoiceBean) param.get("contentAttach_voice"));
                    postVoice(replyId, voiceBean.voiceUrl, voiceBean.totalTime);
                }
            }
        });
        if (view != null) {
            // Posting to the view defers opening the input until the view's message queue runs.
            // Without a view, the handler is registered but the input is never opened.
            view.post(() -> InputManager.getInstance().beginInput());
        }
    }

    private void postVoice(long replyId, String voiceUrl, String totalTime) {
        Activity activity = AppManager.getInstance().getCurrentActivity();

        HashMap<String, String> param = new HashMap<>();
        // The voice itself is sent through postCommentWithVoice's arguments. param carries "r" and
        // a JSON audio attachment for the callback, which uses it for the success description and
        // for posting again after a phone check.
        param.put("r", String.format(Locale.CHINA, "%d", replyId));
        ArrayList<MediaOptions> mediaOptions = new ArrayList<>();
        mediaOptions.add(new MediaOptions(voiceUrl, totalTime));
        param.put("mediaAttach", new Gson().toJson(new MediaAttach("audio", mediaOptions)));

        replyModel.postCommentWithVoice(replyId, voiceUrl, totalTime, getPostCommentCallback(activity, true, POST_REPLY, param));
    }


    @Override
    protected void postText(long brandId, long topicId, String s, long replyId, boolean isSelect, int timePoint) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        HashMap<String, String> param = new HashMap<>();
        // "r" is the reply id and "c" is the text. "commentTimePoint" is added only when a time
        // point was selected.
        param.put("r", String.format(Locale.CHINA, "%d", replyId));
        param.put("c", s);
        if (isSelect){
            param.put("commentTimePoint", String.valueOf(timePoint));
        }
        // isInputMedia is false here, so a successful post clears the text draft cache.
        replyModel.postComment(param, getPostCommentCallback(activity, false, POST_REPLY, param));
    }


    @Override
    protected void onInputSuccess(String replyId, HashMap<String, String> description, String s) {
        ToastUtil.showToast(getApplication(), "回复成功");
        getCommentList(this.replyId);
        postReplySuccess.setValue(new Pair<>(replyId, s));
    }

    public void getCommentList(long replyId) {
        this.replyId = replyId;
        // Asks for up to 20 comments after lastCommentId. Example: a page ending with comment id
        // 88 moves the cursor to 88, and an empty page sets hasLoadAll.
        replyModel.getCommentList(replyId, lastCommentId, 20, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment complexComment) {
                super.onResponse(complexComment);
                if (ListUtil.exist(complexComment.commentPreview)) {
                    lastCommentId = complexComment.commentPreview.get(complexComment.commentPreview.size() - 1).getCommentId();
                }
                hasLoadAll = !ListUtil.exist(complexComment.commentPreview);
                onDataChange(complexComment);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
            }
        });
    }

    /**
     * Only forwards to the model; the comments list is not changed here, so the caller's callback
     * must refresh it.
     */
    public void deleteComment(Boolean isReply, String replyId, String commentId, String userId, AjCallback<String> callback) {

        replyModel.deleteReplyOperation(isReply, replyId, commentId, userId, callback);
    }


    public ComplexComment getComplexComment() {
        // Never returns null: until the first page arrives, it returns a new empty ComplexComment.
        return complexComment == null ? new ComplexComment() : complexComment;
    }

    public MutableLiveData<Reply> getReplyLiveData() {
        return replyLiveData;
    }

    /**
     * @param data 评论的复合数据结构
     */
    private void onDataChange(ComplexComment data) {
        // Adds the new page to the end of the existing comments, and replaces complexComment with
        // the latest response.
        List<Comment> value = new ArrayList<>();
        if (comments.getValue() != null) {
            value.addAll(comments.getValue());
        }
        complexComment = data;
        value.addAll(data.commentPreview);
        comments.setValue(value);
    }

    public boolean isLoadAll() {
        if (comments.getValue() != null) {
            // True when fewer than 20 comments have been loaded in total, or when the last page
            // was empty. For example, 15 loaded comments means everything has loaded.
            return comments.getValue().size() < 20 || hasLoadAll;
        } else {
            return hasLoadAll;
        }
    }

    public MutableLiveData<List<Comment>> getComments() {
        return comments;
    }
}
