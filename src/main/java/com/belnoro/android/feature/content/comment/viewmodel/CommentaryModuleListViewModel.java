/*
 * Keeps a paged list of replies for one topic in replyListLiveData and posts new text, image and
 * voice replies to that topic. loadReplyList builds on the page counter and lastReplyId cursor: a
 * zero cursor replaces the list, while a non-zero one appends the next page. Like and ban changes
 * clone a reply, edit the clone and swap it into a fresh list copy through onDataChange, so
 * observers always get a new list object. Posts use the base class's callbacks, which call
 * onInputSuccess on success, and that reloads with the current cursor.
 */
package com.belnoro.android.feature.content.comment.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.MediaOptions;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.model.bean.VoiceBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.feature.content.comment.model.bean.Comment;
import com.belnoro.android.feature.content.comment.model.bean.Reply;
import com.belnoro.android.feature.content.comment.ui.ReplyFragment;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentaryModuleListViewModel extends ReplyCommentBaseViewModel {

    //评论排序
    private String mReplyOrder = "asc";
    /**
     * Passed unchanged as the filter argument of every list request; mReplyOrder is likewise sent
     * as the order argument.
     */
    protected int mReplyFilter = 0;
    public final MutableLiveData<List<Reply>> replyListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> commentCountLiveData = new MutableLiveData<>();
    /**
     * Set by loadReplyList and read by postVoice, postImg and onInputSuccess, so a list load must
     * happen before those posts target the right topic.
     */
    private long topicId;
    /**
     * Zero means the next response replaces the list; otherwise it holds the id of the last reply
     * in the most recent non-empty page.
     */
    private long lastReplyId; //上一次缓存评论的评论id

    public CommentaryModuleListViewModel(Application application) {
        super(application);
    }

    public void refreshReplyList(long topicId) {
        // Resetting both the page and the cursor makes the next response replace the list instead
        // of appending to it.
        page = 0;
        lastReplyId = 0;
        loadReplyList(topicId);
    }

    public void loadReplyList(long topicId) {
        // Non-positive ids are ignored and leave the stored topicId as it was.
        if (topicId <= 0) return;
        this.topicId = topicId;
        replyModel.getReplyList(topicId, mReplyOrder, mReplyFilter, lastReplyId, page,
                new AjCallback<ArrayList<Reply>>() {

                    @Override
                    public void onResponse(Result<ArrayList<Reply>> result) {
                        super.onResponse(result);
                        // The replyCount meta value is cast to String and parsed, so it must
                        // arrive as a string.
                        if (result.getMeta().get("replyCount") != null) {
                            String replyCount = (String) result.getMeta().get("replyCount");
                            commentCountLiveData.setValue(NumberUtil.stoi(replyCount));
                        }
                        ArrayList<Reply> replyList = result.getData();
                        // An empty or null page marks the list as fully loaded. If replyList is
                        // null, nothing is appended.
                        hasLoadAll = !ListUtil.exist(replyList);
                        // page is incremented before isClear is computed, so at that point it is
                        // at least 1 and the clear decision rests on lastReplyId.
                        page++;
                        List<Reply> list = new ArrayList<>();
                        // Example: right after refreshReplyList the cursor is 0 and the list is
                        // replaced; if that page ends with reply id 57, the next response is
                        // appended after it.
                        boolean isClear = lastReplyId == 0 || page == 0;
                        if (replyListLiveData.getValue() != null && !isClear) {
                            list.addAll(replyListLiveData.getValue());
                        }
                        if (replyList != null) list.addAll(replyList);
                        replyListLiveData.setValue(list);
                        // The cursor only advances on a non-empty page, and an empty page leaves
                        // it where it was.
                        if (ListUtil.exist(replyList))
                            lastReplyId = replyList.get(replyList.size() - 1).getReplyId();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }

    public void onBanReplyUserStatus(Reply reply, int isBan) {
        // The clone is edited, not the original, because onDataChange locates the original in the
        // list with indexOf and puts the clone in its place.
        Reply clone = reply.clone();
        clone.getUser().is_ban = String.valueOf(isBan);
        onDataChange(reply, clone);
    }

    public void onBanCommentUserStatus(Reply reply, Comment comment, int isBan) {
        // The comment's index in the original preview picks the matching entry in the clone's
        // preview.
        int position = reply.getCommentPreview().indexOf(comment);
        Reply clone = reply.clone();
        Comment clonedComment = clone.getCommentPreview().get(position);
        clonedComment.getUser().is_ban = String.valueOf(isBan);
        onDataChange(reply, clone);
    }

    @Override
    protected void onLikeStatusChange(Reply reply, int like) {
        int likeCount = reply.getLikeCount();
        // Only like == 1 adds one and any other value subtracts one, so 10 likes become 11 on like
        // and 9 on unlike.
        if (like == 1) likeCount += 1;
        else likeCount -= 1;
        Reply clone = reply.clone();
        clone.setIsLike(like);
        clone.setLikeCount(likeCount);
        onDataChange(reply, clone);
    }

    public boolean isLoadAll() {
        // With a loaded list, this is true when fewer than 20 replies are held in total or the
        // last page came back empty. For example, 15 loaded replies count as fully loaded even if
        // hasLoadAll is false.
        if (replyListLiveData.getValue() != null)
            return replyListLiveData.getValue().size() < 20 || hasLoadAll;
        return hasLoadAll;
    }

    @Override
    public void inputClick(View view, long brandId, long topicId, long parentReplyId) {
        // If the login check fails, the method returns before any input listener is registered.
        if (!UserCenter.getInstance().checkLoginState(AppManager.getInstance().getCurrentActivity())) {
            return;
        }
        // The keys are checked in order: text first, then image, then voice, so only the first one
        // present is posted, and image or voice only when the input type is 0.
        InputManager.getInstance().setInputType(0, (result) -> {
            //输入状态
            int type = InputManager.getInstance().getInputType();
            //评论
            if (result.get("content") != null) {
                TextBean textBean = (TextBean) result.get("content");
                // parentReplyId is passed both as the parent reply and as the last argument.
                postText(topicId, parentReplyId, textBean.content, parentReplyId);
            } else if (result.get("contentAttach_img") != null) {
                if (type == 0) {
                    ImgBean imgBean = (ImgBean) result.get("contentAttach_img");
                    String imgUrl = imgBean.imgUrl;
                    postImg(imgUrl);
                }
            } else if (result.get("contentAttach_voice") != null) {
                if (type == 0) {
                    VoiceBean voiceBean = (VoiceBean) result.get("contentAttach_voice");
                    postVoice
                            (voiceBean.voiceUrl, voiceBean.totalTime);
                }
            }
        });
        // beginInput is posted to the view's message queue, and with a null view the listener is
        // set but input never begins.
        if (view != null)
            view.post(() -> InputManager.getInstance().beginInput());
    }

    /**
     * A voice reply is a top-level reply on the stored topicId, with pid and parentTopicId 0. Its
     * single audio option is serialized to JSON as mediaAttach.
     */
    private void postVoice(String url, String totalTime) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("pid", 0);
        param.put("parentTopicId", 0);
        ArrayList<MediaOptions> reqOptionList = new ArrayList<>();
        reqOptionList.add(new MediaOptions(url, totalTime));
        MediaAttach audioAttach = new MediaAttach("audio", reqOptionList);
        String mediaAttach = new Gson().toJson(audioAttach);
        param.put("mediaAttach", mediaAttach);
        replyModel.postReply(param, getPostReplyCallback(activity, true, POST_REPLY, param));
    }

    /**
     * The image URL is sent as contentAttach. The callback is tagged POST_AUDIO_REPLY, so a retry
     * after the phone check goes through postAudioReply.
     */
    private void postImg(String imgUrl) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("pid", 0);
        param.put("contentAttach", imgUrl);
        param.put("parentTopicId", 0);
        replyModel.postReply(param, getPostReplyCallback(activity, true, POST_AUDIO_REPLY, param));
    }

    @Override
    protected void postText(long topicId, long parentReplyId, String text, long replyId) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("pid", parentReplyId);
        param.put("c", text);
        // isMedia is false, so a successful post also clears the text draft cache.
        replyModel.postReply(param, getPostReplyCallback(activity, false, POST_REPLY, param));
    }

    @Override
    protected void onInputSuccess() {
        ToastUtil.showToast(getApplication(), "评论成功");
        // The current page and cursor are kept, so this fetches the page after the last loaded
        // reply and appends it.
        loadReplyList(topicId);
    }

    public void jumpReplyFragment(Context context, long brandId, long topicId, long replyId) {
        ReplyFragment replyFragment = ReplyFragment.newInstance(brandId, topicId, replyId);
        // The same reply is passed as both source and target, so the entry that indexOf finds is
        // replaced with that object.
        replyFragment.setOnDataStatusChange((reply, type) -> onDataChange(reply, reply));
        new NavigationStack.Builder(context).setShow(true).setFragment(replyFragment).push();
    }

    private void onDataChange(Reply source, Reply target) {
        if (replyListLiveData.getValue() != null) {
            List<Reply> objectList = new ArrayList<>(replyListLiveData.getValue());
            int position = replyListLiveData.getValue().indexOf(source);
            // If the source is not in the current list, nothing is changed or emitted.
            if (position == -1) return;
            objectList.set(position, target);
            replyListLiveData.setValue(objectList);
        }
    }

}
