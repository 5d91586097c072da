/*
 * Shows one topic's detail page: a TopicView hosts a web layout for the article body, a child
 * CommentFragment and an optional ad slot. Loading takes two requests, a head request whose result
 * is then filled with fields from a dynamic-head request, plus an independent ad request, and they
 * may finish in any order. mTopic stays null until the second topic request succeeds, and
 * mTopicView is null after onDestroyView, so asynchronous callbacks check one or both before
 * touching them. User actions arrive through the TopicView.ViewListener methods and go to the
 * presenter, models or child fragment, then update mTopic and redraw the view. onCreate must run
 * before onCreateView, which must run before onViewCreated starts the loads.
 */
package org.velbevik.topic.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.base.stat.quicktracking.QtPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtPlayPage;
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.user.RewardManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.feature.content.comment.ui.CommentFragment;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.advertisement.model.ADV_PLACE;
import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.advertisement.viewmodel.AdvViewModel;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.cordova.CordovaFragment;
import org.velbevik.player.presenter.PlayerPresenter;
import org.velbevik.topic.model.CollectModel;
import org.velbevik.topic.presenter.TopicPresenter;
import org.velbevik.topic.ui.view.TopicView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicFragment extends CordovaFragment implements TopicView.ViewListener, TopicPresenter.Callback, IPageInfo, CommentFragment.OnLifeCycleListener {
    private TopicView mTopicView;
    /**
     * Holds the merged topic; null until getDynamicBrandTopic succeeds, so handlers that check it
     * do nothing before then.
     */
    protected BrandTopic mTopic;
    private CommentFragment commentFragment;
    /**
     * Kept as a string and parsed with NumberUtil.stol wherever a numeric id is sent to the server
     * or compared.
     */
    @Nullable
    @Autowired
    String topicId;
    @Nullable
    @Autowired
    String needOpenComment;
    private TopicPresenter topicPresenter;
    /**
     * Latest ad, or null when none was returned, a request failed or the user closed it; it is
     * pushed to the view both when the ad arrives and when the topic renders, so the ad shows
     * whichever request finishes last.
     */
    private AdvContent mAdvContent;
    private AdvViewModel advViewModel;

    /**
     * The id is stored as a decimal string because the injected field is a String, for example 42
     * becomes "42".
     */
    public static TopicFragment newInstance(long topicId, String needOpenComment) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString("topicId", String.valueOf(topicId));
        args.putString("needOpenComment", StringUtils.getStringData(needOpenComment));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts no "needOpenComment" entry, so that field stays empty for fragments built here.
     */
    public static TopicFragment newInstance(long topicId, boolean isFromAnnounce) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString("topicId", String.valueOf(topicId));
        args.putBoolean("isFromAnnounce", isFromAnnounce);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateViewModel() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One presenter is stored both in the base class field and in the typed field so the base
        // lifecycle and this class work on the same instance.
        mPresenter = topicPresenter = new TopicPresenter();
        topicPresenter.setCallback(this);
        // Scoped to this fragment, so the ad view model lives as long as the fragment does.
        advViewModel = new ViewModelProvider(this).get(AdvViewModel.class);
        if (getArguments() != null) {
            // Falls back to the bundle only for fields still empty, so values set before onCreate
            // win over the raw arguments.
            if (TextUtils.isEmpty(topicId)) {
                topicId = getArguments().getString("topicId");
            }
            if (TextUtils.isEmpty(needOpenComment)) {
                needOpenComment = getArguments().getString("needOpenComment");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and mView is set so the base fragment
        // works with this same view.
        mTopicView = new TopicView(getContext());
        mView = mTopicView;
        mTopicView.setViewListener(this);
        // A new comment fragment is created for every view creation and attached through the child
        // fragment manager, so it follows this fragment's lifecycle.
        commentFragment = CommentFragment.newInstance(NumberUtil.stol(topicId), true);
        commentFragment.notSupportAnalysys = true;
        commentFragment.setListener(this);
        mTopicView.addCommentFragment(getChildFragmentManager(), commentFragment);
        // The base web layout must be taken from TopicView here, because onViewCreated uses
        // cordovaLayout straight away.
        cordovaLayout = mTopicView.getCordovaLayout();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pluginExtends != null) {
            pluginExtends.setFragment(this);
        }
        // Both the container and its inner view get the current skin's background, so no
        // contrasting colour shows while the page loads.
        cordovaLayout.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        if (cordovaLayout.getView() != null) {
            cordovaLayout.getView().setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        }
        // These registrations are paired with unregistrations in different callbacks. EventBus is
        // unregistered in onDestroy, not onDestroyView, so events can still arrive while the view
        // is gone (mTopicView is null then).
        MediaManager.sharedInstance().addListener(this);
        // The guard avoids registering twice when the view is recreated while the fragment itself
        // survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The ad and topic requests start together and their callbacks may arrive in either order.
        tryGetAdvContent();
        getBrandTopic();
    }


    @Override
    public void onSupportVisible(boolean show) {
        super.onSupportVisible(show);
        // The page property is set here only when the topic is already loaded; otherwise
        // getDynamicBrandTopic sets it when the data arrives.
        if (show) {
            TopicFragment_AnalysisKt.trackQtArticleDetailsPageStart(this);
            if (mTopic != null) {
                TopicFragment_AnalysisKt.trackQtArticleDetailsSetPageProperty(this);
            }
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            TopicFragment_AnalysisKt.trackQtArticleDetailsPageEnd(this);
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                // On hide the status bar contrast is always reset to the non-dark style, whatever
                // the current mode.
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        TopicFragment_AnalysisKt.trackQtArticleDetailsPageEnd(this);
        super.onDestroyView();
        // The view is cleared after the presenter stops, so later network callbacks see mTopicView
        // as null and skip their view updates.
        topicPresenter.onDestroy();
        mTopicView.unbind();
        mTopicView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Object onMessage(String id, Object support) {
        // Maps web page load events, matched case-insensitively, to the view's loading, finished
        // and error states; every message is still passed to the base class.
        if (id.equalsIgnoreCase("onPageStarted")) {
            if (mTopicView != null) {
                mTopicView.loadStart();
            }
        }
        if (id.equalsIgnoreCase("onPageFinished")) {
            if (mTopicView != null) {
                mTopicView.loadFinished();
            }
        }
        if (id.equalsIgnoreCase("onReceivedError")) {
            if (mTopicView != null) {
                mTopicView.loadError();
            }
        }
        return super.onMessage(id, support);
    }


    @Override
    public void onClickEnter(String brandId) {
        pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(NumberUtil.stoi(brandId)));
    }

    @Override
    public void onClickBack() {
        popFragment();
    }

    @Override
    public void onClickMore() {
        // Needs both the topic and its share info. Topic type 1 gets card type 7 and the first
        // hint text; every other type gets card type 1 and the second hint.
        if (mTopic != null && mTopic.getShareInfo() != null) {
            ShareMedia shareMedia = mTopic.getShareMedia(0);
            int showCardType;
            String hintString;
            if (mTopic.getTopicType() == 1) {
                showCardType = 7;
                hintString = "长按识别二维码查看精彩内容";
            }else {
                showCardType = 1;
                hintString = "长按识别图中二维码查看全文";
            }
            ShareCustomFragment.newInstance()
                    .setShareMedia(shareMedia)
                    .setTopicId(mTopic.getTopicId())
                    .setBrandId(commentFragment.getBrandId())
                    .setShowCardType(showCardType)
                    .setHintString(hintString)
                    .setNeedGetMoreOperation(true)
                    .setListener((model, i) -> {
                        // Extra operations picked in the share sheet go to the presenter with
                        // their type and ext value; items without an operation are ignored.
                        if (model == null) return;
                        if (model.getMop() != null) {
                            topicPresenter.doOtherAction(mContext,model.getMop().getType(), mTopic, model.getMop().getExt());
                        }
                    })
                    .setShareCompleteEventListener((cusShareChannel, code, msg) -> TopicFragment_AnalysisKt.trackShare(this, cusShareChannel, code))
                    .setSharePlatformResultListener((cusShareChannel, isSucceed) -> TopicFragment_AnalysisKt.trackQtShareResult(this, cusShareChannel, isSucceed))
                    .setShareChannelClickListener(cusShareChannel -> TopicFragment_AnalysisKt.trackQtShareClick(this))
                    .showAllowingStateLoss(mContext);
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onClickPortrait() {
        if (mTopic != null) {
            pushFragment(ParentBrandHomeFragment.newInstance().setUserId(mTopic.getUser().getUserId()));
        }
    }
    @Override
    public void onClickLike() {
        // Does nothing unless the user is logged in.
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        // Requests the opposite of the current state: isLike 1 sends 0 (unlike), anything else
        // sends 1 (like).
        int like = mTopic.getIsLike() == 1 ? 0 : 1;
        TopicFragment_AnalysisKt.trackQtLikeClick(this);
        topicPresenter.getTopicModel().likeTopic(NumberUtil.stol(topicId), like, new AjCallback<String>() {
            @Override
            public void onResponse(String obj) {
                super.onResponse(obj);
                ToastUtil.showToast(mContext, like == 0 ? "取消点赞成功" : "点赞成功");
                mTopic.setIsLike(like);
                // The server's response body is taken as the new like count and parsed to an int.
                mTopic.setLikeCount(NumberUtil.stoi(obj));
                if (mTopicView != null) {
                    mTopicView.setLikeStatus(mTopic);
                }
                TopicFragment_AnalysisKt.trackLike(TopicFragment.this, like == 1);
                TopicFragment_AnalysisKt.trackQtLikeResult(TopicFragment.this, like == 1);

            }

            @Override
            public void onError(String errorCode, String error) {
                super.onError(errorCode, error);
                ToastUtil.showToast(mContext, like == 0 ? "取消点赞失败" : "点赞失败");
            }
        });
    }
    @Override
    public void onClickCollect() {
        // Chooses the action from the current collected state and leaves the request itself to the
        // presenter.
        String type = CollectModel.isCollected(mTopic) ? "cancelFavorite" : "favorite";
        topicPresenter.doOtherAction(mContext, type, mTopic, false);
    }

    @Override
    public void onFavorite() {
        // Follows the brand's user with type 1; on success the topic is marked as followed.
        if (UserCenter.getInstance().checkLogin()) {
            topicPresenter.getFavoriteModel().favoriteUser(NumberUtil.stol(mTopic.getBrandInfo().getUser_id()), 1, new AjCallback<String>() {
                @Override
                public void onResponse(String data) {
                    super.onResponse(data);
                    mTopic.setIsFav("1");
                    mTopic.getBrandInfo().setFavoriteProgram(1);
                    // When the brand user is also the topic author, the author's follow flag is
                    // set too and pushed to the web page.
                    if (NumberUtil.stol(mTopic.getBrandInfo().getUser_id()) == mTopic.getTopicUserId()) {
                        mTopic.setTopicUserIsFav("1");
                        updateH5FavState();
                    }
                    mTopicView.setCustomBar(mTopic);
                    ToastUtil.showToast(mContext, "关注成功");
                }

                @Override
                public void onError(String errorCode, String error) {
                    super.onError(errorCode, error);
                    ToastUtil.showToast(mContext, error);
                }
            });
        }

    }
    @Override
    public void onClickAdv(HashMap<String, String> pageParams, AdvContent advContent) {
        advViewModel.clickJump(pageParams, advContent);
    }

    @Override
    public void onClickCloseAdv() {
        // Reports the close, then clears the stored ad and the view's ad slot.
        if (mTopic == null) return;
        advViewModel.clickClose(mAdvContent);
        mAdvContent = null;
        mTopicView.setAdContent(mAdvContent);
    }
    @Override
    public void onInputClick(View view) {
        if (commentFragment != null) {
            // Opens comment input for this topic and its program, with 0 as the last argument.
            commentFragment.onInputClick(view, NumberUtil.stol(topicId), mTopic.getProgramId(), 0);
        }
    }

    @Override
    public void onReplyClick() {
        // Blocked in teenager mode with a toast.
        if (AppConfig.get().isTeenager()) {
            ToastUtil.showToast(AppManager.INSTANCE.getCurrentActivity(), "青少年模式下不可用");
            return;
        }
        commentFragment.scrollToFirst();
        mTopicView.scrollToComment(true);
    }

    @Override
    public void scrollToCommentTop() {
        commentFragment.scrollToFirst();
        mTopicView.scrollToComment(false);
    }

    @Override
    public HashMap<String, Object> getPageInfo() {
        return TopicFragment_AnalysisKt.getPageInfo2(this);
    }

    @Override
    public void onClickPlay() {
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        // Acts only when the current media item is a PlayListItem; playback resumes in every such
        // case.
        if (context != null && context.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) context.getCurrentMediaInfo();
            MediaManager.sharedInstance().resume();
            // Stays on this page when the item is this topic's audio, for example isAudioMaterial
            // true and item.topicId 42 with topicId "42"; any other item opens the player page.
            if (item.isAudioMaterial && item.topicId == NumberUtil.stol(topicId)) return;
            new PlayerPresenter(mContext).jump();
        }
    }

    @Override
    public void onClickPlayIntelligentVoice() {
        if (mTopic == null) {
            return;
        }
        if (mTopic.getComposeAudio() == null) {
            return;
        }

        VoiceAgent agent = new VoiceAgent();
        // The voice agent plays from position 0 using the phid of the topic's composed audio.
        agent.setPhIds(String.valueOf(mTopic.getComposeAudio().phid));
        agent.setPlayPosition(0);
        QtPlayPage.applyArticleDetails(agent);

        QuickTrackingManager.trackHomeClick(QtTopicMapper.from(mTopic), QtPageInfo.articleDetails());

        PlayListItem item = mTopic.getComposeAudio();
        if (item == null) return;
        // The brand id comes from the comment fragment, or 0 before it exists.
        item.brandId = getBrandId();
        // Builds a single-item play list using an anonymous ArrayList subclass.
        ArrayList<MediaInfo> mediaInfos = new ArrayList<MediaInfo>() {{
            add(item);
        }};
        agent.setPlayList(mediaInfos);
        // toggle receives the agent with that one-item list.
        MediaManager.sharedInstance().toggle(agent);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // Media state changes reach the view only while it exists.
        if (mTopicView != null) {
            mTopicView.didStatusChanged(mediaContext);
        }
    }
    /**
     * Returns the comment fragment's brand id, or 0 while there is no comment fragment.
     */
    public long getBrandId() {
        if (commentFragment != null) {
            return commentFragment.getBrandId();
        }
        return 0;
    }

    @Override
    public Fragment getCurrentPage() {
        return null;
    }

    /**
     * Reloads the ad, both topic requests and the comment list.
     */
    private void refresh() {
        tryGetAdvContent();

        getBrandTopic();
        if (commentFragment != null) {
            commentFragment.refresh();
        }
    }

    private void getBrandTopic() {
        topicPresenter.getTopicModel().getBrandTopicHead(NumberUtil.stol(topicId), new AjCallback<BrandTopic>() {
            @Override
            public void onResponse(Result<BrandTopic> result) {
                super.onResponse(result);
                // A returned topic id of 0 is treated as a deleted topic: a toast is shown and the
                // page is popped.
                if (result.getData().getTopicId() == 0) {
                    ToastUtil.showToast(mContext, "该帖子已删除");
                    popFragment();
                } else {
                    BrandTopic brandTopic = result.getData();
                    getDynamicBrandTopic(brandTopic);
                }

            }

            @Override
            public void onError(String errorCode, String error) {
                super.onError(errorCode, error);
                // Error code "1058" pops the page after showing the server message, or a default
                // text when it is null. Other errors show the load error only if no topic is
                // loaded yet, so a failed refresh keeps the content already on screen.
                if (!TextUtils.equals(errorCode, "1058")) {
                    if (mTopic == null && mTopicView != null) {
                        mTopicView.loadError();
                    }
                } else {
                    ToastUtil.showToast(mContext, error == null ? "该帖子已删除" : error);
                    popFragment();
                }
            }
        });
    }

    /**
     * Copies the dynamic fields, such as URL, like count, author, brand info and follow and like
     * flags, into the head object, then makes it the current topic. mTopic is replaced only after
     * the merge, so it never holds a half-filled object.
     */
    private void getDynamicBrandTopic(BrandTopic mTopicBrieft) {
        topicPresenter.getTopicModel().getDynamicBrandTopicHead(NumberUtil.stol(topicId), new AjCallback<BrandTopic>() {
            @Override
            public void onResponse(Result<BrandTopic> result) {
                super.onResponse(result);
                BrandTopic detailInfo = result.getData();
                mTopicBrieft.setUrl(detailInfo.getUrl());
                mTopicBrieft.setLikeCount(detailInfo.getLikeCount());
                // The author id is turned into a string because this setter takes a String.
                mTopicBrieft.setTopicUserId(String.valueOf(detailInfo.getTopicUserId()));
                mTopicBrieft.setTopicUserNick(detailInfo.getTopicUserNick());
                mTopicBrieft.setTopicUserImgpath(detailInfo.getTopicUserImgpath());
                mTopicBrieft.setNick(detailInfo.getNick());
                mTopicBrieft.setBrandInfo(detailInfo.getBrandInfo());
                mTopicBrieft.setIsFav(detailInfo.getIs_fav());
                mTopicBrieft.setIsFavorited(detailInfo.getIsFavorited());
                // 点赞
                mTopicBrieft.setIsLike(detailInfo.getIsLike());
                mTopicBrieft.setTopicUserIsFav(detailInfo.getTopicUserIsFav());
                mTopic = mTopicBrieft;
                // The view is drawn with the topic, the ad slot is refreshed and the comment list
                // is handed to the view; the comment fragment's program id and the web page's
                // follow state are updated only while the view exists.
                if (mTopicView != null) {
                    mTopicView.setDetail(mTopic);
                    mTopicView.setAdContent(mAdvContent);
                    mTopicView.setCommentRecy(commentFragment.getCommentRecy());
                    commentFragment.setProgramId(mTopic.getProgramId());
                    updateH5FavState();
                }
                // Reports a reward action of type 2 for this topic every time the detail loads,
                // refreshes included.
                HashMap<String, Object> params = new HashMap<>();
                params.put("actionType", 2);
                params.put("topicId", mTopic.getTopicId());
                RewardManager.getInstance().doRewardAction(params);
                FragmentAnalyseKt.pageLoaded(TopicFragment.this);
                TopicFragment_AnalysisKt.trackQtArticleDetailsSetPageProperty(TopicFragment.this);
            }

            @Override
            public void onError(String errorCode, String error) {
                super.onError(errorCode, error);
                // Handles errors the same way as the head request: code "1058" pops the page, and
                // other errors mark the load as failed only before any topic is shown.
                if (!TextUtils.equals(errorCode, "1058")) {
                    if (mTopic == null && mTopicView != null) {
                        mTopicView.loadError();
                    }
                } else {
                    ToastUtil.showToast(mContext, error == null ? "该帖子已删除" : error);
                    popFragment();
                }
            }
        });
    }

    @Override
    public void callOnRefresh() {
        refresh();
    }

    @Override
    public void callOnUpdate() {
        // Tracks the collect result as 1 when the topic is now a favorite and 0 otherwise, then
        // redraws.
        TopicFragment_AnalysisKt.trackCollect(this, mTopic.isFavorite() ? 1 : 0);
        mTopicView.setDetail(mTopic);
    }

    @Override
    public void onCommentTimePoint(Reply commentReply) {

    }

    @Override
    public void brandDetailUpdateFavState(int isFav) {
        super.brandDetailUpdateFavState(isFav);
        if (mTopicView == null) return;
        // When the topic author is also the brand user, the brand follow flags change too; the
        // author follow flag changes in every case.
        if (mTopic.getTopicUserId() == NumberUtil.stol(mTopic.getBrandInfo().getUser_id())) {
            mTopic.setIsFav(String.valueOf(isFav));
            mTopic.getBrandInfo().setFavoriteProgram(isFav);
        }
        mTopic.setTopicUserIsFav(String.valueOf(isFav));
        mTopicView.setCustomBar(mTopic);

    }

    @Override
    public void onReplyCommentClick(Comment model) {

    }

    @Override
    public void refreshPage() {
        super.refreshPage();
        refresh();
    }

    @Override
    public void showBrandTopicFavoriteHead(int isFav) {
        super.showBrandTopicFavoriteHead(isFav);
        mTopicView.setShowFavoriteHead(isFav);
    }
    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        // Only event type 6 triggers a full refresh.
        if (event.type == 6) {
            callOnRefresh();
        }
    }

    /**
     * 更新H5收藏状态
     */
    private void updateH5FavState() {
        // Inserts the author follow flag as the call argument, for example "1" gives
        // h5page_branddetail_fav_state(1).
        callJSFunc("h5page_branddetail_fav_state(" + mTopic.getTopicUserIsFav() + ")");
    }

    private void tryGetAdvContent() {
        // When this ad place is closed no request is made, and the stored ad stays as it was.
        if (AdvViewModel.isClosed(ADV_PLACE.TOPIC.getValue())) {
            return;
        }
        advViewModel.getAdvContent(ADV_PLACE.TOPIC.getValue(), new AjCallback<AdvContent>() {
            @Override
            public void onResponse(AdvContent obj) {
                super.onResponse(obj);
                mAdvContent = obj;
                if (mTopicView != null) {
                    mTopicView.setAdContent(mAdvContent);
                }
                // Exposure is sent when the ad arrives, even if the view is already gone.
                advViewModel.sendExposure(obj);
            }

            @Override
            public void onError(String errorCode, String error) {
                super.onError(errorCode, error);
                // A failed request clears any earlier ad, so the slot becomes empty.
                mAdvContent = null;
                if (mTopicView != null) {
                    mTopicView.setAdContent(mAdvContent);
                }
            }
        });
    }
}
