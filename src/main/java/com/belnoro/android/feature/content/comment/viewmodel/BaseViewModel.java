/*
 * Drives the shared comment-and-reply screen logic: liking a reply, opening image and audio
 * attachments, jumping to a brand home page, and reacting to the result of posting text or voice.
 * Subclasses build and send posts, and they receive results through the onLikeStatusChange and
 * onInputSuccess hooks. The post callbacks built here also drive the shared InputManager: on
 * success they close the input, and on failure they reset the commit button. A failure with code
 * 1060 shows a phone-check dialog, and once that check succeeds the same parameter map is posted
 * again. getBrandId fetches the brand id and then the forbidden-word permission, in that order.
 */
package com.belnoro.android.feature.content.comment.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TopicReplyId;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.listener.OnSuccess;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.comment.model.ReplyModel;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Triple;

public abstract class BaseViewModel extends AndroidViewModel {
    /**
     * Emits (reply id as text, reply description, new like state) after a like toggle succeeds,
     * where 1 means liked and 0 means not liked.
     */
    public final MutableLiveData<Triple<String, String,
            Integer>> ldLikeComment = new MutableLiveData<>(); //评论回复的点赞状态
    private final UserModel userModel = new UserModel();
    /**
     * Posting and list requests go through this model, and onCleared cancels them all.
     */
    protected ReplyModel replyModel = new ReplyModel();
    public long mBrandId;
    /**
     * 列表页码
     */
    protected int page;
    /**
     * Set by subclasses when a list page comes back empty.
     */
    protected boolean hasLoadAll;
    protected static final int POST_REPLY = 0; //发布回复
    protected static final int POST_AUDIO_REPLY = 1; //发布语音回复
    protected static final int POST_COMMENT = 2; //发布评论
    /**
     * Only getForbiddenWordPermission writes this. It is true only when the server answers "1",
     * ignoring case.
     */
    private boolean hasForbiddenPermission; //是否有屏蔽影响的权限

    public BaseViewModel(Application application) {
        super(application);
    }

    /**
     * Flips the reply's like state, so isLike 0 sends 1 and any other value sends 0. The reply
     * object is not changed here; the subclass hook builds the updated copy.
     */
    public void likeComment(final Reply reply) {
        int target;
        if (reply.getIsLike() == 0) {
            target = 1;
        } else {
            target = 0;
        }
        int finalTarget = target;
        replyModel.likeReply(reply.getReplyId(), target, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The subclass hook runs before ldLikeComment is set, so observers of
                // ldLikeComment see reply data that is already updated.
                onLikeStatusChange(reply, finalTarget);
                ldLikeComment.setValue(new Triple<>(String.valueOf(reply.getReplyId()),
                        reply.getDescription(),
                        finalTarget));
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(getApplication(), finalTarget == 1 ? "点赞失败" : "取消点赞失败");
            }

        });
    }

    protected abstract void onLikeStatusChange(Reply reply, int target);

    /**
     * 显示图片
     *
     * @param context 上下文
     * @param content 图片附件内容
     */
    public void jumpImagePagerFragment(Context context, String content) {
        // Only items that are non-null and have a url reach the pager. With no show files, the
        // pager opens with an empty list.
        ContentAttach contentAttach = GsonMediaUtils.parseContentAttach(content);
        ArrayList<ImageOptions> imageUrlList = new ArrayList<>();
        if (ListUtil.exist(contentAttach.getShowFiles())) {
            // 处理发帖图片和图片尺寸
            for (int i = 0; i < contentAttach.getShowFiles().size(); i++) {
                ImageOptions item = contentAttach.getShowFiles().get(i);
                if (item != null && item.url != null) {
                    imageUrlList.add(item);
                }
            }
        }
        // Without a navigation stack for this context, nothing is opened.
        if (NavigationStack.hasInstance(context)) {
            NavigationStack.getInstance(context).pushFragment(new ImagePagerFragment.Builder().setPagerPosition(0).setUrls(imageUrlList).create());
        }
    }

    /**
     * 点击主帖语音或评论回复语音
     *
     * @param reply
     * @param comment
     * @param isComment 是否是评论中的语音或追评
     */
    public void clickAudio(Reply reply, Comment comment, boolean isComment) {
        // The comment argument is only read when isComment is true, which is why clickAudio(reply)
        // can pass null for it.
        MediaAttach attach;
        if (isComment) {
            attach = comment.getLcMediaAttach();
        } else {
            attach = reply.getLcMediaAttach();
        }
        // Toggles playback of the attachment's media URL through the shared audio plugin, so a
        // second click on the same audio goes back through the same toggle.
        ShortAudioPlugin.sharedInstance().toggleAudioAac(attach.getMediaUrl());
    }

    /**
     * 点击主贴语音
     *
     * @param reply
     */
    public void clickAudio(Reply reply) {
        clickAudio(reply, null, false);
    }

    /**
     * 务必使用brandId跳转
     *
     * @param brandId
     */
    public void jumpUser(Context context, long brandId) {
        // Locale.CHINA keeps the %d brand id in plain ASCII digits whatever the device locale is.
        String url = String.format(Locale.CHINA, "belnoro://wireless/toBrandHome?brandId=%d", brandId);
        SchemaPath.schemaResponse(context, url);
    }

    /**
     * The param map is kept by the callback. Failure handling needs it to post again after a phone
     * check, and success needs it to build the reply description.
     */
    protected AjCallback<ComplexComment> getPostCommentCallback(Context context, boolean isInputMedia, int type, HashMap<String, String> param) {
        return new AjCallback<ComplexComment>() {


            @Override
            public void onResponse(ComplexComment complexComment) {
                super.onResponse(complexComment);

                didOnPostSuccess(isInputMedia, POST_COMMENT, param, String.valueOf(complexComment.commentId));
            }

            @Override
            public void onError(Result<ComplexComment> result) {
                super.onError(result);
                didOnPostFailure(context, isInputMedia, type, param, result);
            }
        };
    }

    /**
     * On success, the server's floor value is written into param before the description is built,
     * so onInputSuccess can read it.
     */
    protected AjCallback<TopicReplyId> getPostReplyCallback(Context context, boolean isInputMedia, int type, HashMap<String, String> param) {
        return new AjCallback<TopicReplyId>() {


            @Override
            public void onResponse(TopicReplyId topicReplyId) {
                super.onResponse(topicReplyId);
                param.put("floor", topicReplyId.getFloor());
                didOnPostSuccess(isInputMedia, POST_AUDIO_REPLY, param,
                        topicReplyId.getReplyId());
            }

            @Override
            public void onError(Result<TopicReplyId> result) {
                super.onError(result);
                didOnPostFailure(context, isInputMedia, type, param, result);

            }
        };
    }

    /**
     * Media input keeps its draft cache, and only text input clears the cache of the given type.
     */
    private void didOnPostSuccess(boolean isInputMedia, int type, HashMap<String, String> param, String replyId) {
        InputManager.getInstance().endPost(true);
        InputManager.getInstance().resetCommitButton();
        InputManager.getInstance().endInput(true);
        if (!isInputMedia) {
            CacheUtils.getInstance().clearCacheByType(type);
        }
        onInputSuccess(replyId, param, Reply.getDescription(param));
    }

    /**
     * Shows the server message first. Code 1060 opens the phone-check dialog that can post again.
     * Code 1062 closes the input and drops the text draft, as success does. Any other code leaves
     * the input open for another try.
     */
    private void didOnPostFailure(Context context, boolean isInputMedia, int type, HashMap<String, String> param, Result result) {
        InputManager.getInstance().endPost(isInputMedia);
        InputManager.getInstance().resetCommitButton();
        ToastUtil.showToast(getApplication(), result.getMessage());
        if (result.getCode().equalsIgnoreCase("1060")) {
            newPhoneCheckDialog(context, isInputMedia, type, param);
        } else if (result.getCode().equalsIgnoreCase("1062"))
        {
            InputManager.getInstance().endInput(true);
            if (!isInputMedia) {
                CacheUtils.getInstance().clearCacheByType(type);
            }
        }

    }


    /**
     * mContext must be a FragmentActivity, because the dialog is shown through its support
     * fragment manager. The OnSuccess callback sends the same param map again: POST_REPLY and
     * POST_AUDIO_REPLY go to postReply, and POST_COMMENT goes to postComment.
     */
    private void newPhoneCheckDialog(final Context mContext, boolean isInputMedia, int type, HashMap<String, String> param) {

        Object obj = ARouter.getInstance().build("/mine/CheckPhoneDialogFragment").withSerializable("onSuccess", new OnSuccess() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                if (type == POST_REPLY || type == POST_AUDIO_REPLY) {
                    replyModel.postReply(param, getPostReplyCallback(mContext, isInputMedia, type, param));
                } else if (type == POST_COMMENT) {
                    replyModel.postComment(param, getPostCommentCallback(mContext, isInputMedia, type, param));
                }
            }
        }).navigation();
        // The dialog is shown only when the router returns a DialogFragment; otherwise the check
        // is skipped silently.
        if (obj instanceof DialogFragment) {
            DialogFragment fragment = (DialogFragment) obj;
            if (((FragmentActivity) mContext).getSupportFragmentManager() != null) {
                fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * A topicId of zero or less sends no request. On success, mBrandId is stored and then the
     * forbidden-word permission for that brand is requested.
     */
    public void getBrandId(long topicId) {
        if (topicId <= 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        userModel.getBrandId(map, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mBrandId = NumberUtil.stringToLong(s);
                getForbiddenWordPermission(NumberUtil.stringToLong(s));
            }
        });
    }

    private void getForbiddenWordPermission(long brandId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("brandId", brandId);
        userModel.getForbiddenWordPermission(map, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                hasForbiddenPermission = s.equalsIgnoreCase("1");
            }
        });
    }

    /**
     * Empty by default; subclasses override it to open their input panel.
     */
    public void inputClick(View view, long brandId, long topicId, long replyId, Boolean isSelect) {

    }

    protected abstract void onInputSuccess(String replyId, HashMap<String, String> description, String s);

    protected abstract void postText(long brandId, long topicId, String content, long replyId, boolean isSelect, int timePoint);

    @Override
    protected void onCleared() {
        super.onCleared();
        replyModel.cancelAll();
        userModel.cancelAll();
    }

    public boolean isHasForbiddenPermission() {
        return hasForbiddenPermission;
    }
}
