/*
 * Runs the comment section of a video album detail page: it loads pages of replies into a list it
 * shares with the view, and handles taps and long presses on replies, their nested comments, users
 * and short audio clips. Posting and liking go through AudioDetailHelper, whose listeners patch
 * the shared list in place. Deletions and bans go through ReplyModel and UserModel and patch the
 * same list. Every change ends with a Callback call so the view redraws from that list.
 * setCallback, setTopicId and setReplyList need to be called before getCommentList, because its
 * response writes straight into mReplyList.
 */
package org.velbevik.content.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.PropBean;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BasePresenter;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.manager.UserModel;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.mediaplugin.shortaudio.SimpleCallback;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.audio.ui.DeleteActionFragment;
import com.belnoro.android.feature.content.comment.model.ReplyModel;
import com.belnoro.android.feature.content.comment.model.bean.Comment;
import com.belnoro.android.feature.content.comment.model.bean.ComplexComment;
import com.belnoro.android.feature.content.comment.model.bean.Reply;
import com.belnoro.android.feature.content.topic.model.bean.AdminAuthority;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.feature.mine.setting.ui.ReportDialog;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.comment.presenter.ShortAudioHelper;
import org.velbevik.comment.ui.ReplyDetailFragment;
import org.velbevik.comment.ui.view.ReplyItemView;
import org.velbevik.content.ui.listener.OnCommentDataListener;
import org.velbevik.content.ui.listener.OnReplyDataListener;
import org.velbevik.topic.presenter.AdminManager;
import org.velbevik.topic.presenter.MetaParseUtils;
import org.velbevik.user.ui.LoginFragment;

public class VideoAlbumCommentPresenter implements BasePresenter, ReplyItemView.ViewListener, ReplyDetailFragment.FragmentListener
{
    /**
     * Receiver of every redraw request; each use is null-checked, so without a callback list
     * changes still happen but nothing is told.
     */
    private Callback mCallback;

    /**
     * Built in the constructor while mTopicId is still 0, so setTopicId and setProgramId must push
     * the real ids into it before it posts or likes anything.
     */
    protected AudioDetailHelper mAudioDetailHelper;
    private ReplyModel mReplyModel;
    private ShortAudioHelper mShortAudioHelper;
    private UserModel userModel;


    /**
     * Filled in asynchronously by getBrandId followed by getForbiddenWordPermission; until that
     * chain answers, the ban entries and the user long-press menu stay off.
     */
    private boolean hasForbiddenPermission;

    private Context mContext;
    private FragmentManager mFragmentManager;

    /**
     * Parsed from each reply-list response's meta; null until the first page loads, which makes
     * every admin check false.
     */
    private AdminAuthority mAdmin;
    /**
     * Also parsed from response meta and handed to DeleteActionFragment; successful non-admin
     * deletes refresh it from their own meta.
     */
    private PropBean mPropBean;

    /**
     * Held by reference, not copied: the view and this presenter read and write the same list, so
     * in-place edits here show up on the next redraw.
     */
    private ArrayList<Reply> mReplyList;
    //主题id
    public long mTopicId;
    //父主题id
    private long mParentTopicId;
    /**
     * Sent as the sort order on every load; only the exact value "asc" counts as ascending for
     * isAscOrder and onCallRefreshReply.
     */
    private String mReplyOrder = "desc";
    private int mReplyFilter = 0;

    private boolean mIsLocked;

    private long mBrandId;
    /**
     * Cursor for paging: 0 on refresh, otherwise the id of the last loaded reply.
     */
    private long mLastReplyId;
    public long mProgramId;

    /**
     * Local running total, raised on each post and lowered on each reply delete, then passed to
     * onCallRefreshReply.
     */
    public int mTotalReplyCount;

    public VideoAlbumCommentPresenter(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;

        userModel = new UserModel();
        mReplyModel = new ReplyModel();
        mShortAudioHelper = new ShortAudioHelper();
        mAudioDetailHelper = new AudioDetailHelper(mContext, mTopicId, 0);

        mAudioDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onPostReply() {
                // Pre-increments the total, so a page showing 12 replies reports 13 after a
                // successful post.
                if(mCallback != null) {
                    mCallback.onCallRefreshReply(++mTotalReplyCount, TextUtils.equals(mReplyOrder, "asc"));
                }
            }

            @Override
            public void onLikeReply(long replyId, int likeCount, int operate) {
                // Nothing is loaded yet, so there is nothing to patch and no redraw is asked for.
                if(mReplyList == null) {
                    return;
                }

                Reply reply;
                // Updates only the first reply with a matching id; the redraw below happens even
                // when no reply matched.
                for(int i = 0; i < mReplyList.size(); i++) {
                    reply = mReplyList.get(i);
                    if(reply.getReplyId() == replyId) {
                        reply.setIsLike(operate);
                        reply.setLikeCount(likeCount);

                        break;
                    }
                }

                if(mCallback != null) {
                    mCallback.onCallRefresh();
                }
            }
        });

        mAudioDetailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                // Uses the overload that matches by the replyId carried inside the ComplexComment.
                updateComment(complexComment);
            }

            @Override
            public void onFailure(boolean failure) {
                // The boolean argument is not read; any failure just forwards to onCallFailure.
                if(mCallback != null) {
                    mCallback.onCallFailure();
                }
            }
        });
    }

    @Override
    public void onResume() {}

    @Override
    public void onDestroy() {
        // Cancels pending requests first so their callbacks do not run against the cleared fields
        // below; after this, any method that uses mContext or mFragmentManager gets null.
        mReplyModel.cancelAll();
        userModel.cancelAll();

        mContext = null;
        mFragmentManager = null;
    }

    @Override
    public void onItemClick(long replyId) {
        // Passes this presenter as the fragment's listener, so deletions made on the detail page
        // come back through onDeleteReply, onDeleteComment and onDeleteCommentAdmin.
        pushFragment(ReplyDetailFragment.newInstance(replyId, this));
    }

    @Override
    public void onItemLongClick(long replyId, String text, String replyTime, User replyUser) {
        // The menu offers delete when the viewer is an admin or AdminManager rules the author
        // deletable; the empty-text flag changes the menu that is built.
        boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
        boolean canDelete =  replyUser != null && AdminManager.isDeleteAbleNoLimit(replyUser);

        String[] strings = AdminManager.longClickContent(TextUtils.isEmpty(text), isAdmin || canDelete);

        new AlertDialog.Builder(mContext)
                .setItems(strings, (dialog, which) -> {
                    // Branches on the label text, so the labels returned by
                    // AdminManager.longClickContent must match these literals exactly or a tap
                    // does nothing.
                    switch (strings[which]) {
                        case "复制":
                            // Image markup is stripped by HtmlUtil.deleteImg before the text goes
                            // to the clipboard.
                            SystemUtils.systemCopy(HtmlUtil.deleteImg(text), mContext);
                            break;
                        case "举报":
                            report(replyId, replyUser.username, "评论");
                            break;
                        case "删除":
                            // Admins use the admin endpoint scoped to the topic; a deletable
                            // author inside the TimeUtils.isFiveMinuteTime window deletes directly
                            // with flag 0; anyone else is sent through DeleteActionFragment, which
                            // is given mPropBean and deletes with flag 1 when confirmed.
                            if(isAdmin) {
                                deleteReplyAdmin(replyId, mTopicId);
                            } else if(canDelete && TimeUtils.isFiveMinuteTime(replyTime)) {
                                deleteReplyAction(replyId, 0);
                            } else {
                                // The cast assumes mContext is a FragmentActivity;
                                // state-loss-tolerant showing lets the dialog appear even after
                                // state has been saved.
                                DeleteActionFragment.newInstance(mPropBean, "删评论", () ->
                                        deleteReplyAction(replyId, 1))
                                        .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                            }
                            break;
                    }

                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onItemClickLike(long replyId, int operate) {
        // Liking needs a login; otherwise the login page is pushed and nothing is sent.
        if(UserCenter.getInstance().isLogin()) {
            mAudioDetailHelper.likeReply(replyId, operate);
        } else {
            pushFragment(new LoginFragment());
        }
    }

    @Override
    public void onItemClickComment(long replyId, User replyUser) {
        startReply(1, replyId, replyUser);
    }

    @Override
    public void onItemClickComment(Comment comment) {
        pushFragment(ReplyDetailFragment.newInstance(comment.getReplyId(), this));
    }

    @Override
    public void onItemLongClickComment(Comment comment) {
        boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
        // This overload builds the menu from the comment itself plus the ban permission, so ban
        // and unban entries appear only when hasForbiddenPermission is set.
        String[] strings = AdminManager.longClickContent(comment, hasForbiddenPermission, isAdmin);

        new AlertDialog.Builder(mContext)
                .setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (strings[which]) {
                            case "复制":
                                SystemUtils.systemCopy(HtmlUtil.deleteImg(comment.getComment()), mContext);
                                break;
                            case "举报":
                                report(comment.getCommentId(), comment.getUser().username,  "回复");
                                break;
                            case "删除":
                                // Same three-way choice as for replies, except that author
                                // deletion depends only on AdminManager.isDeleteAble, with no time
                                // window.
                                if(isAdmin){
                                    deleteCommentAdmin(comment.getCommentId(), comment.getReplyId());
                                }else if(AdminManager.isDeleteAble(comment)) {
                                    deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 0);
                                } else {
                                    DeleteActionFragment.newInstance(mPropBean, "删回复", () ->
                                            deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 1))
                                            .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                                }
                                break;
                            case "禁言":
                            case "取消禁言":
                                HashMap<String, Object> params = new HashMap<>();
                                // Action 0 when the user is currently banned and 1 otherwise, so
                                // one menu path both bans and lifts a ban, scoped to mBrandId.
                                params.put("action", comment.getUser().isBan() ? 0 : 1);
                                params.put("userId", comment.getUser().getUserId());
                                params.put("brandId", mBrandId);
                                userModel.forbiddenWord(params, new AjCallback<String>() {
                                    @Override
                                    public void onResponse(String result) {
                                        super.onResponse(result);

                                        // Flips the local is_ban string instead of reloading; the
                                        // toast reads the flipped value, so banning a user shows
                                        // the ban-success text.
                                        comment.getUser().is_ban = comment.getUser().isBan() ? "0" : "1";
                                        ToastUtil.showToast(mContext, (comment.getUser().isBan() ? "禁言" : "取消禁言") + "成功");

                                        if(mCallback != null) {
                                            mCallback.onCallRefresh();
                                        }
                                    }

                                    @Override
                                    public void onError(String errCode, String errMsg) {
                                        super.onError(errCode, errMsg);

                                        ToastUtil.showToast(mContext, errMsg);
                                    }
                                });
                                break;
                        }

                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onItemClickUser(long userId) {
        pushFragment(ParentBrandHomeFragment.newInstance().setUserId(userId));
    }

    @Override
    public void onItemLongClickUser(long replyId, User user) {
        // A no-op unless the ban permission has arrived and a user is given; on success the local
        // ban flag is flipped and the list redrawn.
        if(hasForbiddenPermission && user != null) {
            UserOperationBean bean = new UserOperationBean();
            bean.setBanWords(user.getBanAction());
            bean.setUserId(user.getUserId());
            bean.setBrandId(mBrandId);
            UserOperationFragment userOperationFragment = UserOperationFragment.newInstance(bean);
            userOperationFragment.setOperationEvent(new UserOperationEvent() {
                @Override
                public void onSuccess(UserOperationBean bean, UserOperationFragment.OperationType action) {
                    super.onSuccess(bean, action);

                    user.is_ban = user.isBan() ? "0" : "1";

                    if(mCallback != null) {
                        mCallback.onCallRefresh();
                    }
                }
            });
            userOperationFragment.showAllowingStateLoss(mContext);
        }
    }

    @Override
    public void onItemClickShortAudio(MediaAttach attach) {
        String url = attach.getMediaUrl();
        // toggleAudioAac starts or stops the clip at this url; the state callback reports which
        // way it went.
        ShortAudioPlugin.sharedInstance().toggleAudioAac(url, new SimpleCallback() {
            @Override
            public void onPlayStateChanged(String url, boolean isPlaying) {
                // The callback may arrive off the main thread, and list updates and redraws must
                // run on the UI thread, so it is posted through the Activity, which assumes
                // mContext is one.
                if(Looper.getMainLooper() != Looper.myLooper()) {
                    ((Activity)mContext).runOnUiThread(() -> changeClickAudio(isPlaying, url));
                } else {
                    changeClickAudio(isPlaying, url);
                }
            }
        });
    }

    @Override
    public void onDeleteReply(long replyId) {
        // Reached from ReplyDetailFragment after it deleted the reply itself, so only local
        // bookkeeping is done here.
        removeReply(replyId);
    }

    @Override
    public void onDeleteComment(long replyId, long commentId) {
        removeComment(replyId, commentId);
    }

    @Override
    public void onDeleteCommentAdmin(long replyId, ComplexComment complexComment) {
        removeCommentAdmin(replyId, complexComment);
    }

    /**
     * Resolves the brand owning mTopicId and then chains the ban-permission lookup with the raw
     * result string; call it after setTopicId.
     */
    public void getBrandId() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("topicId", mTopicId);
        userModel.getBrandId(params, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);

                // NumberUtil.stringToLong parses the response; the unparsed string is what the
                // permission request sends.
                mBrandId = NumberUtil.stringToLong(result);
                getForbiddenWordPermission(result);
            }
        });
    }

    private void getForbiddenWordPermission(String brandId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("brandId", brandId);
        userModel.getForbiddenWordPermission(params, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);

                // Only a response of "1", in any case, grants the permission; any other value
                // leaves it false.
                hasForbiddenPermission = result.equalsIgnoreCase("1");
            }
        });
    }


    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setTopicId(long topicId) {
        this.mTopicId = topicId;
        // Also updates the helper, which was built with topic id 0.
        mAudioDetailHelper.setTopicId(topicId);
    }

    public void setParentTopicId(long parentTopicId) {
        mParentTopicId = parentTopicId;
        // Null-checked unlike setTopicId and setProgramId, though the constructor always creates
        // the helper.
        if(mAudioDetailHelper != null){
            mAudioDetailHelper.setParentTopicId(parentTopicId);
        }
    }

    public void setReplyOrder(String replyOrder) {
        this.mReplyOrder = replyOrder;
    }

    public void setReplyFilter(int replyFilter) {
        this.mReplyFilter = replyFilter;
    }

    /**
     * Stores the caller's list itself; getCommentList clears and appends to it, so it must not be
     * null when a load answers.
     */
    public void setReplyList(ArrayList<Reply> replyList) {
        this.mReplyList = replyList;
    }

    public void setTotalReplyCount(int totalReplyCount) {
        this.mTotalReplyCount = totalReplyCount;
    }

    public void setProgramId(long programId) {
        this.mProgramId = programId;
        mAudioDetailHelper.setProgramId(programId);
    }

    public void setLocked(boolean locked) {
        mIsLocked = locked;
    }

    public boolean isAscOrder() {
        return TextUtils.equals(mReplyOrder, "asc");
    }

    public boolean isAdmin() {
        return mAdmin != null && mAdmin.isAdmin();
    }


    /**
     * Implemented by the view: onCallRefresh redraws from the current list, onCallFailure reports
     * a failed post, and onCallRefreshReply hands over the new total and whether order is
     * ascending.
     */
    public interface Callback  {

        void onCallRefresh();

        void onCallFailure();

        void onCallRefreshReply(int totalReplyCount, boolean isAsc);
    }

    /**
     * Returns the id of the last loaded reply as the paging cursor, or 0 when ListUtil.exist
     * reports no list or no last element; with replies 7, 5, 3 loaded it returns 3.
     */
    public long getLastReplyId(){
        if(ListUtil.exist(mReplyList)){
            if(ListUtil.exist(mReplyList, mReplyList.size() - 1)){
                return mReplyList.get(mReplyList.size()-1).getReplyId();
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Counts the pages already loaded, assuming 20 replies per page and leaving out hot replies,
     * which are not part of normal paging.
     */
    public int getPage(){
        if(mReplyList == null)
            return 0;

        ArrayList<Reply> replyList = new ArrayList<>();
        for(int i = 0; i < mReplyList.size(); i++) {
            // Null entries and replies whose hot flag is "1", in any case, are skipped.
            if(mReplyList.get(i) != null && !mReplyList.get(i).getIsHot().equalsIgnoreCase("1")) {
                replyList.add(mReplyList.get(i));
            }
        }

        // Rounds up: 45 regular replies give 45/20 = 2 plus 1 for the remainder, so 3; exactly 40
        // give 2; an empty list gives 0.
        return replyList.size()/20 + (replyList.size()%20 != 0 ? 1 : 0);
    }

    public void getCommentList(boolean isRefresh, AjCallback<ArrayList<Reply>> cacheCallback) {
        int page;
        // A refresh restarts from cursor 0 and page 0; a load-more derives both from what is
        // already in the list.
        if(isRefresh) {
            mLastReplyId = 0;
            page = 0;
        } else {
            mLastReplyId = getLastReplyId();
            page = getPage();
        }

        // The parent topic id goes along with topic, order, filter, cursor and page, so set it
        // beforehand if it matters.
        mReplyModel.getReplyList(mTopicId, mReplyOrder, mReplyFilter, mLastReplyId, page, mParentTopicId, new AjCallback<ArrayList<Reply>>() {
            @Override
            public void onResponse(Result<ArrayList<Reply>> result) {
                super.onResponse(result);

                if(isRefresh) {
                    // Cleared only once data has arrived, so the old list stays on screen while a
                    // refresh is in flight.
                    mReplyList.clear();
                }

                mReplyList.addAll(result.getData());

                // Re-parsed on every page, so admin rights and prop data always follow the latest
                // response meta.
                mAdmin = MetaParseUtils.parseAdminAuthority(result.getMeta());
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());

                // The caller's callback runs after the shared list is updated, so it can redraw
                // straight from that list.
                if(cacheCallback != null) {
                    cacheCallback.onResponse(result);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                super.onError(errCode, errMsg);

                if(isRefresh) {
                    // A failed refresh also empties the list, so the view shows nothing instead of
                    // stale replies.
                    mReplyList.clear();
                }

                if(cacheCallback != null) {
                    cacheCallback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * type is passed through to InputManager.setInputType unchanged; text submitted there is
     * posted through the helper against replyId.
     */
    public void startReply(int type, long replyId, User replyUser){
        // The hint names the user being replied to; with no user it is left empty.
        String commentHint =  replyUser != null ? "回复"+replyUser.getUserName() : "";
        if (UserCenter.getInstance().isLogin()) {
            // Checks run in order: login first, then the lock, then real-name certification; only
            // a certified user on an unlocked topic gets the input straight away.
            if(mIsLocked) {
                ToastUtil.showToast(mContext, R.string.lockhint);
            } else if (!UserCenter.getInstance().getUser().isCertified()) { //未实名先实名
                // Uncertified users go through the phone check first; only after it succeeds is
                // input opened, using beginInput2 instead of beginInput.
                CheckPhoneDialog.newInstance().checkUserCertify(mContext, () -> {
                    InputManager.getInstance().setInputType(type, map -> mAudioDetailHelper.postCommentReply(map, replyId));

                    // The shadow colour is set only when an input fragment already exists.
                    if(InputManager.getInstance().getInputFragment() != null) {
                        InputManager.getInstance().setShadowColor(mContext.getResources().getColor(R.color.video_detail_input_shadow));
                    }

                    InputManager.getInstance().beginInput2(commentHint);
                });
            } else {
                InputManager.getInstance().setInputType(type, map -> mAudioDetailHelper.postCommentReply(map, replyId));

                if(InputManager.getInstance().getInputFragment() != null) {
                    InputManager.getInstance().setShadowColor(mContext.getResources().getColor(R.color.video_detail_input_shadow));
                }

                InputManager.getInstance().beginInput(commentHint);
            }
        } else {
            ToastUtil.showToast(mContext, "账户未登录");
            pushFragment(new LoginFragment());
        }
    }

    /**
     * Reports need a login; the report carries mProgramId, the target id, the author name and a
     * label for the kind of item.
     */
    private void report(long id, String username, String replyType){
        if (UserCenter.getInstance().isLogin()) {
                ReportDialog.newInstance(mProgramId, id, username, replyType).show(mFragmentManager, "ReportDialog");
        } else {
            ToastUtil.showToast(mContext, "账户未登录");
            pushFragment(LoginFragment.newInstance());
        }
    }

    //删除
    private void deleteReplyAdmin(long replyId, long topicId) {
        // On success the reply is dropped only from the local count through removeReply; failures
        // just show the server message.
        mReplyModel.deleteReplyAdmin(replyId, topicId, new AjCallback() {
            @Override
            public void onResponse(Object result) {
                ToastUtil.showToast(mContext, "删除成功");
                removeReply(replyId);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        });
    }

    private void deleteReplyAction(long replyId, int isAdmin) {
        mReplyModel.deleteReply(replyId, isAdmin, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                // Non-admin deletes may change the prop state, so mPropBean is taken from this
                // response for the next DeleteActionFragment.
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                removeReply(replyId);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        });
    }

    private void deleteCommentAdmin(long commentId, long replyId){
        mReplyModel.deleteCommentAdmin(commentId, replyId, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment result) {
                super.onResponse(result);

                // A null body is treated as failure and leaves the list untouched.
                if(result == null) {
                    ToastUtil.showToast(mContext, "删除失败");
                    return;
                }

                ToastUtil.showToast(mContext, "删除成功");
                // The server returns the reply's new comment preview and count, which replace the
                // local ones instead of removing one item locally.
                updateComment(result, replyId);

                if(mCallback != null) {
                    mCallback.onCallRefresh();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        });
    }

    private void deleteCommentAction(long replyId, long commentId, int isAdmin) {
        mReplyModel.deleteComment(commentId, isAdmin, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                removeComment(replyId, commentId);

                if(mCallback != null) {
                    mCallback.onCallRefresh();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                ToastUtil.showToast(mContext, errMsg);
            }
        });
    }

    /**
     * ShortAudioHelper updates the play state of the clips in the shared list, then the view is
     * asked to redraw.
     */
    private void changeClickAudio(boolean isPlaying, String url) {
        if(isPlaying) {
            mShortAudioHelper.changeReplyList(mReplyList);
        } else {
            mShortAudioHelper.stopReplyList(mReplyList);
        }

        // 更新列表
        if(mCallback != null) {
            mCallback.onCallRefresh();
        }
    }

    /**
     * Only lowers the running total and reports it with the current order; mReplyList itself is
     * not changed here.
     */
    private void removeReply(long replyId) {
        if(mCallback != null) {
            mCallback.onCallRefreshReply(--mTotalReplyCount, TextUtils.equals(mReplyOrder, "asc"));
        }
    }

    /**
     * Matches the reply by the id inside complexComment and replaces its preview and count; a null
     * argument returns without a redraw.
     */
    private void updateComment(ComplexComment complexComment) {
        if(complexComment == null) return;

        Reply reply;

        for(int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);

            if(reply != null && reply.getReplyId() == complexComment.replyId) {
                reply.setCommentPreview(complexComment.commentPreview);
                reply.setCommentCount(complexComment.commentCount);

                break;
            }
        }

		if(mCallback != null) {
            mCallback.onCallRefresh();
        }
    }

    /**
     * Same as the overload above, but matches on the given replyId instead of the one carried in
     * complexComment.
     */
    private void updateComment(ComplexComment complexComment, long replyId) {
        if(complexComment == null) return;

        Reply reply;

        for(int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);

            if(reply != null && reply.getReplyId() == replyId) {
                reply.setCommentPreview(complexComment.commentPreview);
                reply.setCommentCount(complexComment.commentCount);

                break;
            }
        }

        if(mCallback != null) {
            mCallback.onCallRefresh();
        }
    }

    /**
     * Finds the reply, removes the first comment in its preview with commentId and lowers the
     * reply's count by 1, so a count of 4 becomes 3; the redraw happens even if nothing matched.
     */
    private void removeComment(long replyId, long commentId) {
        Reply reply;
        Comment comment;

        for(int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);

            if(reply != null && reply.getReplyId() == replyId) {
                for(int j = 0; j < reply.getCommentPreview().size(); j++) {
                    comment = reply.getCommentPreview().get(j);

                    if(comment.getCommentId() == commentId) {
                        // Removing while indexing is fine here because the loop breaks right
                        // after.
                        reply.getCommentPreview().remove(comment);
                        reply.setCommentCount(reply.getCommentCount() - 1);

                        break;
                    }
                }

                break;
            }
        }

        if(mCallback != null) {
            mCallback.onCallRefresh();
        }
    }

    /**
     * Replaces the reply's count and preview with the server's ComplexComment instead of removing
     * a single comment locally.
     */
    private void removeCommentAdmin(long replyId, ComplexComment complexComment){
        Reply reply;

        for(int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);

            if(reply != null && reply.getReplyId() == replyId) {
                reply.setCommentCount(complexComment.commentCount);
                reply.setCommentPreview(complexComment.commentPreview);

                break;
            }
        }

        if(mCallback != null) {
            mCallback.onCallRefresh();
        }
    }

    private void pushFragment(Fragment fragment) {
        // Navigation happens only when a NavigationStack exists for mContext; otherwise the
        // fragment is silently not shown.
        if(NavigationStack.hasInstance(mContext)) {
            NavigationStack.getInstance(mContext).pushFragment(fragment);
        }
    }
}
