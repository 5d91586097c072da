/*
 * Shows a paid album's detail page: a header and three tabs (an H5 detail page, the album's track
 * list and the comments) hosted by PaidAlbumView, all keyed by an album id and topic id kept in
 * the presenter's shared context. Each time the page becomes visible, it asks the presenter for
 * the album detail. The response is stored in that context, overwrites the ids and topic type
 * there, and is passed to the view and to every child fragment. View callbacks handle back, share,
 * comment ordering, trial listening, purchase and playback, and playback goes through MediaManager
 * with an AlbumAgent built from the stored detail. The fragment listens on EventBus from onCreate
 * to onDestroy and on MediaManager from onViewCreated, which keeps the play animation in step with
 * the player.
 */
package org.velbevik.content.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.h5.SimpleH5Fragment;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.user.RewardManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.audio.ui.MyAudioFragment;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.content.presenter.PaidAlbumPresenter;
import org.velbevik.content.stat.PaidAlbumStat;
import org.velbevik.content.ui.popupWindow.OrderWindowManager;
import org.velbevik.content.ui.view.PaidAlbumView;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.player.ui.FullPlayerFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 付费专辑详情
 */
public class PaidAlbumFragment extends BaseFragment<PaidAlbumPresenter> implements PaidAlbumView.ViewListener {

    /**
     * Tab titles, in the same order as the fragment list built in onCreateView, so index 1 is the
     * album list that the play handlers switch to.
     */
    private final String[] mTitles = {"详情", "专辑列表", "评论"};

    /**
     * Package-visible so the injector can set it, and used as a fallback source of the album id in
     * onCreate.
     */
    String phId;//专辑id

    /**
     * Null from onDestroyView until the next onCreateView, so asynchronous callbacks check it
     * before use.
     */
    protected PaidAlbumView mView;

    private PaidAudioAlbumListFragment audioAlbumListFragment;

    private PaidAlbumHeaderFragment mHeaderFragment;
    private SimpleH5Fragment mDetailFragment;

    /**
     * 评论列表
     */
    private AudioReplyListFragment audioReplyListFragment;
    private OrderWindowManager orderWindowManager;

    private IStat mStat;

    /**
     * Taken from the last successful detail response and null before one arrives; onOpenVipClick
     * opens it.
     */
    private String vipCardLink;

    /**
     * Both ids are stored as strings; onCreate parses them back with NumberUtil.stol into the
     * presenter context.
     */
    public static PaidAlbumFragment newInstance(long phId, long topicId) {
        PaidAlbumFragment fragment = new PaidAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phId", String.valueOf(phId));
        bundle.putString("topicId", String.valueOf(topicId));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, not onDestroyView, so events keep arriving
        // while the view is torn down.
        EventBus.getDefault().register(this);
        // The presenter's mPContext is the shared state that the fragment, the presenter and the
        // callbacks below all read and write.
        mPresenter = new PaidAlbumPresenter(mContext);
        if(getArguments() != null) {
            mPresenter.mPContext.phId = NumberUtil.stol(getArguments().getString("phId"));
            mPresenter.mPContext.topicId = NumberUtil.stol(getArguments().getString("topicId"));
        }
        // If the arguments are missing or left phId at 0, the injected phId field is tried
        // instead.
        if(mPresenter.mPContext.phId == 0){
            mPresenter.mPContext.phId = NumberUtil.stol(phId);
        }
        // Starts at 10, which makes setAudioDetail pick the album (not audio) deletion message;
        // the server's topic type replaces it once a detail arrives.
        mPresenter.mPContext.topicType = 10;
        orderWindowManager = new OrderWindowManager();
        mStat = new PaidAlbumStat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Children are created anew for each view, using the ids in the presenter context at this
        // moment.
        mView = new PaidAlbumView(mContext);
        mHeaderFragment = new PaidAlbumHeaderFragment();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        mDetailFragment = SimpleH5Fragment.newInstance("","");
        audioAlbumListFragment = PaidAudioAlbumListFragment.newInstance(mPresenter.mPContext.topicId, mPresenter.mPContext.phId, true);
        audioReplyListFragment = AudioReplyListFragment.newInstance(mPresenter.mPContext.phId, mPresenter.mPContext.topicId, mPresenter.mPContext.topicType, 0, 1);
        // Order of adding must match mTitles: detail, album list, comments.
        fragments.add(mDetailFragment);
        fragments.add(audioAlbumListFragment);
        fragments.add(audioReplyListFragment);

        mView.setFragments(mHeaderFragment, fragments, mTitles, getChildFragmentManager());

        // Sets the initial play animation from the current player state, because the status
        // listener is only added in onViewCreated.
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            mView.togglePlayAni(mediaContext.mediaStatus.isPlay());
        }

        mView.setViewListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // Reloads the detail every time the page is shown again, for example after returning from
        // a pushed purchase or player page.
        if (visible && mView != null) {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext != null && mediaContext.mediaStatus != null) {
                mView.togglePlayAni(mediaContext.mediaStatus.isPlay());
            }
            getAudioDetail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each child releases its own view before this fragment releases mView.
        if (mHeaderFragment != null) {
            mHeaderFragment.unBind();
        }

        if (audioAlbumListFragment != null) {
            audioAlbumListFragment.unBind();
        }

        if (audioReplyListFragment != null) {
            audioReplyListFragment.unBind();
        }
        // The children are unbound before mView is cleared; didStatusChanged still dereferences
        // mView after this point.
        mView.unBind();
        mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores a server detail and spreads it to the view and children. A null detail, or one
     * without phId, is treated as deleted: a toast is shown whose text depends on topicType (10
     * gives the album message) and the page is popped.
     */
    public void setAudioDetail(AudioDetail audioDetail, boolean isUpdateExtra) {
        if(audioDetail == null || audioDetail.phId == null){
            ToastUtil.showToast(mContext, mPresenter.mPContext.topicType == 10 ? "该专辑已被删除":"该音频已被删除");
            popFragment();
            return;
        }

        mPresenter.mPContext.audioDetail = audioDetail;

        // The comment list is reloaded only when the server's topic differs. For example, with a
        // context topicId of 5 and a server value of 7, getReplyList(7) runs and the context then
        // holds 7; a server value of 5 triggers nothing.
        if (mPresenter.mPContext.topicId != mPresenter.mPContext.audioDetail.getTopicId()) {
            if (audioReplyListFragment != null) {
                audioReplyListFragment.getReplyList(mPresenter.mPContext.audioDetail.getTopicId());
            }
        }
        // From here on, later requests and the AlbumAgent built in the click handlers use the
        // server's ids instead of the ones from the arguments.
        mPresenter.mPContext.topicId = mPresenter.mPContext.audioDetail.getTopicId();
        mPresenter.mPContext.phId = mPresenter.mPContext.audioDetail.getPhId();
        mPresenter.mPContext.topicType = mPresenter.mPContext.audioDetail.getTopicType();


        // Every child must already be created here. After onDestroyView, mView is null and the
        // children are unbound, so nothing is shown; the next visible page loads again.
        if (mView == null) {
            return;
        }
        // Ends any pull-to-refresh first, so the indicator stops even though the content is set
        // afterwards.
        mView.completeRefreshing();
        mView.setAudioDetail(audioDetail, isUpdateExtra);
        mHeaderFragment.setAudioDetail(audioDetail);
        audioReplyListFragment.setAudioDetail(audioDetail);
        audioAlbumListFragment.setAudioDetail(audioDetail);
        mDetailFragment.setData(audioDetail.content);
    }
    /**
     * Used by the detail request callback, which never asks for the extra parts to be updated.
     */
    protected void setAudioDetail(AudioDetail audioDetail){
        setAudioDetail(audioDetail,false);
    }
    @Override
    public void onBack() {
        HashMap<String, Object> params = new HashMap<>();
        // Logs the click with the statistics manager before leaving the page.
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.返回|click|payalbumdetail|nav|block|back|close|ept"), params);
        popFragment();
    }

    @Override
    public void onMore() {
        HashMap<String, Object> params = new HashMap<>();
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.分享|click|payalbumdetail|nav|block|share|sharepop|ept"), params);
        mPresenter.handleOnMore();
    }

    @Override
    public void onEnter() {
        AudioDetail audioDetail = mPresenter.mPContext.audioDetail;
        if (audioDetail != null) {
            // Does nothing until a detail has loaded, since the program id comes from it.
            pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(audioDetail.getProgramId()));
        }
    }

    @Override
    public void onEnterFullPlayer() {
        pushFragment(FullPlayerFragment.newInstance());
    }

    /**
     * Full reload: comments refresh, the album list restarts from page 0, and the detail is
     * fetched again. The EventBus handler also triggers it.
     */
    @Override
    public void onRefresh() {
        audioReplyListFragment.onRefresh();
        audioAlbumListFragment.currentPage = 0;
        audioAlbumListFragment.loadAlbumList();
        getAudioDetail();
    }

    @Override
    public void onRefreshHead() {
        getAudioDetail();
    }

    /**
     * Fetches the detail through the presenter. On success, setAudioDetail runs first; a null body
     * stops there after the deletion toast and pop. Otherwise it reports a reward action of type 2
     * for the topic, stores the VIP card link, and shows the VIP card only when getVipShare()
     * returns 1.
     */
    private void getAudioDetail() {
        mPresenter.getAudioDetail(new AjCallback<AudioDetail>() {
            @Override
            public void onResponse(AudioDetail data) {
                super.onResponse(data);
                // Runs even for null data so that the deletion handling in setAudioDetail happens.
                setAudioDetail(data);
                if (data == null) {
                    return;
                }

                HashMap<String, Object> rewardParams = new HashMap<>();
                rewardParams.put("actionType", 2);
                rewardParams.put("topicId", data.getTopicId());
                RewardManager.getInstance().doRewardAction(rewardParams);
                vipCardLink = data.getVipCardLink();
                // The response can arrive after onDestroyView has cleared the view.
                if (mView != null) {
                    mView.showVipCardView(data.getVipShare()==1);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (mView != null) {
                    mView.completeRefreshing();
                }
                // Passes an empty string when the server sends no message.
                ToastUtil.showToast(mContext, msg != null ? msg:"");
            }
        });
    }

    @Override
    public void onPostComment() {
        HashMap<String, Object> params = new HashMap<>();
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.发表评论|click|payalbumdetail|float|round|comment|ept|ept"), params);
        audioReplyListFragment.postComment();
    }

    @Override
    public void onClickOrder(View view, boolean isAnim) {
        // Turns the chosen label into a sort type and direction for the comment list. For example,
        // "点赞" gives direction 1, then type "likeCount" with direction 0, and "楼主" gives type
        // "asc" with direction 3.
        orderWindowManager.showReplyOrderWindow(view, item -> {
            int direction = -1;
            String type = "";
            switch (item) {
                case "楼主":
                    direction = 3;
                    break;
                case "楼层":
                    direction = 0;
                    break;
                case "点赞":
                    direction = 1;
                    break;
                case "回复":
                    direction = 2;
                    break;
            }
            // Every case except 3 resets direction to 0; an unknown label stays at -1 and falls to
            // "desc".
            switch (direction) {
                case 0:
                    type = "asc";
                    direction = 0;
                    break;
                case 1:
                    type = "likeCount";
                    direction = 0;
                    break;
                case 2:
                    type = "commentCount";
                    direction = 0;
                    break;
                case 3:
                    direction = 3;
                    type = "asc";
                    break;
                default:
                    type = "desc";
                    direction = 0;
                    break;
            }

            //更新排序存储值
            mView.setOrderFilter(item);

            //更新请求排序的属性
            audioReplyListFragment.setOrderFilter(type, direction, isAnim);
        });
    }

    @Override
    public void onClickTryListenerOrJump() {
        // Clicks before the first detail arrives are ignored.
        if(mPresenter.mPContext.audioDetail == null) return;
        //已购买，跳到“我的音频”
        if(mPresenter.mPContext.audioDetail.isPurchased()){
            // The statistics parameters carry the program id, album id and an empty business flag
            // for purchased albums.
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid",mPresenter.mPContext.audioDetail.getProgramId());
            params.put("phid",mPresenter.mPContext.audioDetail.getPhId());
            params.put("busi","");
            StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.我的音频|click|payalbumdetail|layout_footer|tabs|mymusic|mymusic|pid,phid,busi"), params);
            // Already purchased: the button opens the user's audio page instead of playing a
            // trial.
            pushFragment(MyAudioFragment.newInstance(1));
        }else{
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid",mPresenter.mPContext.audioDetail.getProgramId());//节目id
            params.put("phid",mPresenter.mPContext.audioDetail.getPhId());//专辑id
            params.put("busi","1");
            StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.免费试听|click|payalbumdetail|layout_footer|tabs|freetry|ept|pid,phid,busi"), params);

            // Not purchased: starts or stops the album in the player as a trial, then shows the
            // album list tab.
            AlbumAgent mediaAgent = new AlbumAgent(mPresenter.mPContext.audioDetail.getPhId());
            if(mPresenter.mPContext.audioDetail!=null) {
                mediaAgent.topicId = String.valueOf(mPresenter.mPContext.audioDetail.getTopicId());
                mediaAgent.subject = mPresenter.mPContext.audioDetail.getSubject();
                mediaAgent.imgPath = mPresenter.mPContext.audioDetail.imgPath;
                mediaAgent.albumShareInfo = mPresenter.mPContext.audioDetail.shareInfo;
            }
            MediaManager.sharedInstance().toggle(mediaAgent);
            // Index 1 is the album list, per the tab order built in onCreateView.
            mView.setCurrentItem(1);
        }
    }

    @Override
    public void onClickBuyOrPlay() {
        if(mPresenter.mPContext.audioDetail == null) return;
        //已购买
        if(mPresenter.mPContext.audioDetail.isPurchased()){
            HashMap<String, Object> params = new HashMap<>();
            params.put("pid",mPresenter.mPContext.audioDetail.getProgramId());
            params.put("phid",mPresenter.mPContext.audioDetail.getPhId());
            params.put("busi","");
            StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.已购买|click|payalbumdetail|layout_footer|tabs|buyed|ept|pid,phid,busi"), params);

            // A purchased album is toggled in the player with the same fields as the trial path.
            AlbumAgent mediaAgent = new AlbumAgent(mPresenter.mPContext.audioDetail.getPhId());
            mediaAgent.topicId = String.valueOf(mPresenter.mPContext.audioDetail.getTopicId());
            mediaAgent.subject = mPresenter.mPContext.audioDetail.getSubject();
            mediaAgent.imgPath = mPresenter.mPContext.audioDetail.imgPath;
            mediaAgent.albumShareInfo = mPresenter.mPContext.audioDetail.shareInfo;

            MediaManager.sharedInstance().toggle(mediaAgent);

            mView.setCurrentItem(1);
        }else{
            // Without a login, the click only goes as far as the login check.
            if(!UserCenter.getInstance().checkLogin()) return;
            // The purchase page receives the detail currently held in the presenter context.
            pushFragment(PaidAlbumPaidFragment.newInstance(mPresenter.mPContext.audioDetail));
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        // Event types 6, 15 and 16 each cause the same full reload as pull-to-refresh.
        if (event.type == 6 || event.type == 15 || event.type == 16) {
            onRefresh();
        }
    }

    @Override
    public void onGetAdmin(AdminAuthority admin) {
        // Stored in the shared context for the presenter's use.
        mPresenter.mPContext.admin = admin;
    }

    @Override
    public void onOpenVipClick() {
        // The link is null if no detail has loaded yet.
        pushFragment(ExhibitionFragment.newInstance(vipCardLink));
    }

    @Override
    public void didStatusChanged(MediaContext c) {
        super.didStatusChanged(c);
        // Called on every player status change, keeping the play animation in step with isPlay().
        mView.togglePlayAni(c.mediaStatus.isPlay());
    }
}
