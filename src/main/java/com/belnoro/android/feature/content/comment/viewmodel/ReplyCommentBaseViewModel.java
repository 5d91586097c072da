/*
 * Shared base for the reply and comment view models. It holds the paging state its subclasses keep
 * and the ReplyModel and UserModel they call through, and it handles like toggling, the image
 * pager, audio playback and brand-page navigation. Its post callbacks end the input UI, record
 * statistics, clear the text draft cache and call the subclass's onInputSuccess. On error code
 * 1060 they open a phone-check dialog whose success resends the same parameters with a new
 * callback of the same post type. getBrandId chains into the forbidden-word permission lookup, and
 * onCleared cancels both models.
 */
package com.belnoro.android.feature.content.comment.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.listener.OnSuccess;
import com.belnoro.android.base.manager.UserModel;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.comment.model.ReplyModel;
import com.belnoro.android.feature.content.comment.model.bean.Comment;
import com.belnoro.android.feature.content.comment.model.bean.ComplexComment;
import com.belnoro.android.feature.content.comment.model.bean.Reply;
import com.belnoro.android.feature.content.comment.model.bean.TopicReplyId;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class ReplyCommentBaseViewModel extends AndroidViewModel {

    /**
     * These post types select which ReplyModel call newPhoneCheckDialog repeats after the phone
     * check succeeds.
     */
    protected static final int POST_REPLY = 0;
    protected static final int POST_AUDIO_REPLY = 1;
    protected static final int POST_COMMENT = 2;

    /**
     * page and hasLoadAll are kept by subclasses while they load lists.
     */
    protected int page;
    protected boolean hasLoadAll;
    protected ReplyModel replyModel = new ReplyModel();
    /**
     * Holds 0 until a getBrandId response parses the brand id.
     */
    public long mBrandId;
    private final UserModel userModel = new UserModel();
    /**
     * Stays false until a permission response of "1" arrives.
     */
    private boolean hasForbiddenPermission;

    public ReplyCommentBaseViewModel(Application application) {
        super(application);
    }

    /**
     * 点赞评论
     *
     * @param reply 评论
     */
    public void likeReply(Reply reply) {
        // An isLike of 0 requests a like and any other value requests an unlike.
        int like = (reply.getIsLike() == 0) ? 1 : 0;
        replyModel.likeReply(reply.getReplyId(), like, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                // The subclass updates its state only after the server accepts the change. On
                // error only a toast is shown.
                onLikeStatusChange(reply, like);
            }

            @Override
            public void onError(String errorCode, String msg) {
                ToastUtil.showToast(getApplication(), (like == 1) ? "点赞失败" : "取消点赞失败");
            }
        });
    }

    protected abstract void onLikeStatusChange(Reply reply, int like);

    /**
     * 加载图片视图
     *
     * @param activity    activity
     * @param contentAttach json 图片数组、高、宽
     */
    public void jumpImagePagerFragment(Context activity, String contentAttach) {
        // Only non-null entries with a URL are kept, and a null or empty files list gives an empty
        // pager list.
        ContentAttach mediaAttachArray = GsonMediaUtils.parseContentAttach(contentAttach);
        ArrayList<ImageOptions> list = new ArrayList<>();
        if (mediaAttachArray.files != null && mediaAttachArray.files.size() > 0) {
            for (int i = 0; i < mediaAttachArray.files.size(); i++) {
                ImageOptions mediaAttach = mediaAttachArray.files.get(i);
                if (mediaAttach != null && mediaAttach.url != null) {
                    list.add(mediaAttach);
                }
            }
        }
        // The pager opens at index 0, and only when a NavigationStack exists for this context.
        if (NavigationStack.hasInstance(activity)) {
            ImagePagerFragment fragment = new ImagePagerFragment.Builder()
                    .setPagerPosition(0).setUrls(list)
                    .create();
            NavigationStack.getInstance(activity).pushFragment(fragment);
        }
    }


    /**
     * 点击播放音频
     *
     * @param reply     评论
     */
    public void clickAudio(Reply reply,Comment comment,boolean isChildComment) {
        // When isChildComment is true, comment must be non-null. The one-argument overload passes
        // null with false, so it always reads the reply's attachment.
        MediaAttach mediaAttach = isChildComment ? comment.getLcMediaAttach() : reply.getLcMediaAttach();
        ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaAttach.getMediaUrl());
    }

    public void clickAudio(Reply reply) {
        clickAudio(reply, null, false);
    }


    /**
     * 跳转品牌号页
     * @param context 上下文
     * @param brandId 品牌 ID
     */
    public void jumpUser(Context context,long brandId){
        // A fixed locale keeps the %d output independent of the device locale. For example,
        // brandId 42 gives a URL ending in brandId=42.
        String url = String.format(Locale.CHINA,"belnoro://wireless/toBrandHome?brandId=%d",brandId);
        SchemaPath.schemaResponse(context,url);
    }

    /**
     * 输入点击 初始化
     *
     * @param brandId       品牌 ID
     * @param topicId       主题 ID
     * @param parentReplyId 回复 ID
     */
    public void inputClick(View view, long brandId, long topicId, long parentReplyId) {

    }

    /**
     * 文本评论发布
     *
     * @param brandId       品牌 ID
     * @param topicId       主题 ID
     * @param text          评论文字
     * @param parentReplyId 回复 ID
     */
    protected abstract void postText(long brandId, long topicId, String text, long parentReplyId);

    /**
     * 评论发布成功后操作
     */
    protected abstract void onInputSuccess();

    /**
     * 文本评论回复请求 Callback
     *
     * @param isMedia  是否发布媒体
     * @param postType 发布类型（回复、音频回复、评论）
     * @param map      请求参数
     * @return 请求回调
     */
    @SuppressWarnings("ALL")
    protected AjCallback<String> getPostReplyCallback(Context context, boolean isMedia, int postType, HashMap<String, Object> map) {
        // On success the input UI is ended and the commit button reset before the result is
        // recorded and the subclass is notified.
        return new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                InputManager.getInstance().endPost(true);
                InputManager.getInstance().resetCommitButton();
                // The response body is parsed as the new reply id for statistics.
                postReplyResult(isMedia, NumberUtil.stringToLong(data));
                onInputSuccess();
            }

            @Override
            public void onError(Result<String> result) {
                super.onError(result);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                ToastUtil.showToast(getApplication(), result.getMessage());
                // Code 1060 opens the phone-check dialog. Code 1062 records the result using the
                // error payload's id but does not call onInputSuccess.
                if (result.getCode().equalsIgnoreCase("1060"))
                    newPhoneCheckDialog(context, isMedia, postType, map);
                else if (result.getCode().equalsIgnoreCase("1062"))
                    postReplyResult(isMedia, NumberUtil.stringToLong(result.getData()));
            }
        };
    }

    protected AjCallback<TopicReplyId> getPostAudioReplyCallback(Context context, boolean isMedia, int postType, HashMap<String, Object> map) {
        return new AjCallback<TopicReplyId>() {
            @Override
            public void onResponse(TopicReplyId data) {
                super.onResponse(data);
                InputManager.getInstance().endPost(true);
                InputManager.getInstance().resetCommitButton();
                // Unlike the text callback, the reply id here comes as a string inside
                // TopicReplyId.
                postAudioReplyResult(isMedia, data);
                onInputSuccess();
            }

            @Override
            public void onError(Result<TopicReplyId> result) {
                super.onError(result);
                InputManager.getInstance().endPost(isMedia);
                InputManager.getInstance().resetCommitButton();
                ToastUtil.showToast(getApplication(), result.getMessage());
                if (result.getCode().equalsIgnoreCase("1060"))
                    newPhoneCheckDialog(context, isMedia, postType, map);
                else if (result.getCode().equalsIgnoreCase("1062"))
                    postAudioReplyResult(isMedia, result.getData());
            }
        };
    }

    protected AjCallback<ComplexComment> getPostCommentCallback(Context context, boolean isMedia, int postType, HashMap<String, Object> map) {
        return new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment data) {
                super.onResponse(data);
                InputManager.getInstance().endPost(true);
                InputManager.getInstance().resetCommitButton();
                // A new comment is recorded with its own commentId and a detail reply id of 0.
                postCommentResult(isMedia, data, data.commentId, 0);
                onInputSuccess();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                InputManager.getInstance().endPost(false);
                InputManager.getInstance().resetCommitButton();
                ToastUtil.showToast(getApplication(), msg);
                // A null code shows only the toast, since both code checks below need a non-null
                // code.
                if (code == null) return;
                if (code.equalsIgnoreCase("1060"))
                    newPhoneCheckDialog(context, isMedia, postType, map);
                else if (code.equalsIgnoreCase("1062"))
                    postCommentResult(isMedia, null, 0, 0);
            }
        };
    }

    /**
     * 文本评论回复请求结果
     *
     * @param isMedia 是否媒体相关
     * @param replyId 回复 Id
     */
    private void postReplyResult(boolean isMedia, long replyId) {
        // Reply posts are recorded with type 0. Only text posts (isMedia false) clear the draft
        // cache of type 1.
        StatisticManager.getInstance().pushReplyStatistics(0, 0, replyId);
        InputManager.getInstance().endInput(true);
        if (!isMedia) CacheUtils.getInstance().clearCacheByType(1);
    }

    /**
     * 语音评论回复请求结果
     *
     * @param isMedia 是否媒体相关
     * @param reply   回复模型
     */
    private void postAudioReplyResult(boolean isMedia, TopicReplyId reply) {
        StatisticManager.getInstance().pushReplyStatistics(0, 0, NumberUtil.stringToLong(reply.replyId));
        InputManager.getInstance().endInput(true);
        if (!isMedia) CacheUtils.getInstance().clearCacheByType(1);
    }

    private void postCommentResult(boolean isMedia, ComplexComment reply, long commentId, long commentDetailReplyId) {
        // Comment posts clear draft cache type 2 and record statistics with type 1.
        if (!isMedia) CacheUtils.getInstance().clearCacheByType(2);
        InputManager.getInstance().endInput(true);
        StatisticManager.getInstance().pushReplyStatistics(1, commentDetailReplyId, commentId);
    }

    /**
     * 弹框
     *
     * @param type 发布类型
     */
    private void newPhoneCheckDialog(Context mContext, boolean isMedia, int type, HashMap<String, Object> map) {
        // The dialog route gets an OnSuccess that resends the same parameter map with a new
        // callback of the same post type, so another 1060 response opens the dialog again.
        Object object = ARouter.getInstance().build("/mine/CheckPhoneDialogFragment")
                .withSerializable("onSuccess", new OnSuccess() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        switch (type) {
                            case POST_REPLY:
                                replyModel.postReply(map, getPostReplyCallback(mContext, isMedia, type, map));
                                break;
                            case POST_AUDIO_REPLY:
                                replyModel.postAudioReply(map, getPostAudioReplyCallback(mContext, isMedia, type, map));
                                break;
                            case POST_COMMENT:
                                replyModel.postComment(map, getPostCommentCallback(mContext, isMedia, type, map));
                                break;
                        }
                    }
                }).navigation();
        // The dialog is shown only if the route resolves to a DialogFragment. mContext is then
        // cast to FragmentActivity, so callers must pass one.
        if (object instanceof DialogFragment) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.getSupportFragmentManager() != null) {
                DialogFragment dialogFragment = (DialogFragment) object;
                dialogFragment.show(activity.getSupportFragmentManager(), "");
            }
        }
    }

    public void getBrandId(long topicId) {
        // Non-positive topic ids are ignored, leaving mBrandId and the permission flag unchanged.
        if (topicId <= 0) return;
        HashMap<String, Object> param = new HashMap<>();
        param.put("topicId", topicId);
        userModel.getBrandId(param, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // The same response is parsed twice, once to store mBrandId and once for the
                // permission lookup that follows.
                mBrandId = NumberUtil.stringToLong(data);
                getForbiddenWordPermission(NumberUtil.stringToLong(data));
            }
        });
    }

    private void getForbiddenWordPermission(long brandId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("brandId", brandId);
        userModel.getForbiddenWordPermission(param, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // Only "1", compared without regard to case, grants permission, and each response
                // overwrites the previous value.
                hasForbiddenPermission = data.equalsIgnoreCase("1");
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Both models belong to this instance, so their pending requests are cancelled together
        // when it is cleared.
        replyModel.cancelAll();
        userModel.cancelAll();
    }

    public boolean isHasForbiddenPermission() {
        return hasForbiddenPermission;
    }
}
