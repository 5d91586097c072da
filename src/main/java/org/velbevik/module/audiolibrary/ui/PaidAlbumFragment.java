/*
 * Shows a paid album's detail screen: a header, then three tabs for the HTML description, the
 * album's track list and the reply list. The fragment holds the child fragments, and the
 * presenter's shared context holds the album ids, the loaded AudioDetail and the admin rights. A
 * fetched detail goes through setAudioDetail, which updates that context and then pushes the
 * detail into each child and the view. Clicks from PaidAlbumView log a statistic and then play,
 * buy, share or navigate. Event-bus events and playback changes from RadioManager trigger
 * refreshes or the play animation, and their listeners are registered in onCreate and removed in
 * onDestroy.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.audiolibrary.presenter.PaidAlbumPresenter;
import org.velbevik.module.audiolibrary.stat.PaidAlbumStat;
import org.velbevik.module.audiolibrary.ui.view.PaidAlbumView;
import org.velbevik.module.community.ui.popupWindow.OrderWindow;
import org.velbevik.module.community.ui.popupWindow.OrderWindowManager;
import org.velbevik.module.h5.SimpleH5Fragment;
import org.velbevik.module.mine.ui.MyAudioFragment;
import org.velbevik.module.player.ui.FullPlayerFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 付费内容-详情
 */
public class PaidAlbumFragment extends BaseFragment<PaidAlbumPresenter>  implements PaidAlbumView.ViewListener, RadioManager.OnRadioChangedListener {

    protected PaidAlbumView mView;
    /**
     * Tab titles in the same order as the fragment list built in onCreateView, so index 1 is the
     * album-list tab that setCurrentItem(1) selects.
     */
    private String[] mTitles = {"详情", "专辑列表", "评论"};
    private IStat mStat;

    private PaidAlbumHeaderFragment mHeaderFragment;
    private AudioReplyListFragment audioReplyListFragment;
    private OrderWindowManager orderWindowManager;
    private SimpleH5Fragment mDetailFragment;
    private AudioAlbumListFragment audioAlbumListFragment;

    /**
     * Packs the three ids into the arguments bundle so they survive recreation; onCreate reads
     * them back under the same keys.
     */
    public static PaidAlbumFragment newInstance(long phId, long topicId, int topicType) {
        PaidAlbumFragment audioDetailFragment = new PaidAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", topicId);
        bundle.putInt("topicType", topicType);
        audioDetailFragment.setArguments(bundle);
        return audioDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy rather than onDestroyView, so events and play
        // changes can still arrive while mView is null.
        EventBus.getDefault().register(this);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mPresenter = new PaidAlbumPresenter(mContext);
        // Seeds the presenter context from the arguments, with 0 as the default for a missing key;
        // setAudioDetail later overwrites these with the server's values.
        mPresenter.mPContext.phId = getArguments().getLong("phId", 0);
        mPresenter.mPContext.topicId = getArguments().getLong("topicId", 0);
        mPresenter.mPContext.topicType = getArguments().getInt("topicType", 0);
        orderWindowManager = new OrderWindowManager();
        mStat = new PaidAlbumStat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four pushes are matched by the four pops passed to FragmentAgent.onCreateView below,
        // so adding or removing one side breaks the pairing.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = new PaidAlbumView(mContext);
        mHeaderFragment = new PaidAlbumHeaderFragment();

        ArrayList<Fragment> fragments = new ArrayList<>();
        // The description tab starts with empty content; setAudioDetail fills it later from
        // audioDetail.content.
        mDetailFragment = SimpleH5Fragment.newInstance("","");
        audioAlbumListFragment = AudioAlbumListFragment.newInstance(mPresenter.mPContext.phId,true);
        audioReplyListFragment = AudioReplyListFragment.newInstance(mPresenter.mPContext.phId, mPresenter.mPContext.topicId, mPresenter.mPContext.topicType, 0, 1);
        fragments.add(mDetailFragment);
        fragments.add(audioAlbumListFragment);
        fragments.add(audioReplyListFragment);
        mView.setFragments(mHeaderFragment, fragments, mTitles, getChildFragmentManager());

        // Sets the play animation from the current radio state, because onPlayStatusChanged only
        // reports later changes.
        mView.togglePlayAni(RadioManager.getInstance().isPlaying());
        mView.setViewListener(this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHeaderFragment != null) {
            mHeaderFragment.unBind();
        }

        if(audioAlbumListFragment!=null){
            audioAlbumListFragment.unBind();
        }

        if (audioReplyListFragment != null) {
            audioReplyListFragment.unBind();
        }

        mView.unBind();
        mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    /**
     * Accepts a detail only if it and its phId are non-null; otherwise the screen shows a deleted
     * message and closes itself. The context's ids are updated even when the view is gone.
     */
    public void setAudioDetail(AudioDetail audioDetail, boolean isRec) {
        if(audioDetail != null && audioDetail.phId != null){
            mPresenter.mPContext.audioDetail = audioDetail;
            // Reloads replies only when the server's topic differs from the one passed in. For
            // example, arguments with topicId 0 and a detail with topic 55 call getReplyList(55),
            // and topicId becomes 55 on the next line.
            if (mPresenter.mPContext.topicId != mPresenter.mPContext.audioDetail.getTopicId() && audioReplyListFragment != null) {
                audioReplyListFragment.getReplyList(mPresenter.mPContext.audioDetail.getTopicId());
            }
            mPresenter.mPContext.topicId = mPresenter.mPContext.audioDetail.getTopicId();
            mPresenter.mPContext.phId = mPresenter.mPContext.audioDetail.getPhId();
            mPresenter.mPContext.topicType = mPresenter.mPContext.audioDetail.getTopicType();

            // After onDestroyView, mView is null and the child fragments are unbound, so nothing
            // is shown.
            if (mView == null) {
                return;
            }
            mView.completeRefreshing();
            mView.setAudioDetail(audioDetail, isRec);
            mHeaderFragment.setAudioDetail(audioDetail);
            audioReplyListFragment.setAudioDetail(audioDetail);
            audioAlbumListFragment.setAudioDetail(audioDetail);
            mDetailFragment.setData(audioDetail.content);
        }else {
            // The album-deleted message is shown when topicType is 10, and the audio-deleted
            // message otherwise.
            ToastUtil.showToast(mPresenter.mPContext.topicType == 10 ? "该专辑已被删除" : "该音频已被删除");
            popFragment();
        }
    }

    protected void setAudioDetail(AudioDetail audioDetail) {
        this.setAudioDetail(audioDetail, false);
    }

    @Override
    public void onBack() {
        HashMap<String, Object> param = new HashMap<>();
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.返回|click|payalbumdetail|nav|block|back|close|ept"),param);
        popFragment();
    }

    @Override
    public void onMore() {
        HashMap<String, Object> param = new HashMap<>();
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.分享|click|payalbumdetail|nav|block|share|sharepop|ept"),param);
        // Sharing is left entirely to the presenter, which reads the detail from the shared
        // context.
        mPresenter.handleOnMore();
    }

    @Override
    public void onEnter() {
        // Does nothing until a detail has loaded. The programId string is converted with
        // NumberUtil.stringToLong to build the Program for the community page.
        if (mPresenter.mPContext.audioDetail != null) {
            Program program = new Program(NumberUtil.stringToLong(mPresenter.mPContext.audioDetail.programId));
            EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
        }
    }

    @Override
    public void onEnterFullPlayer() {
        pushFragment(FullPlayerFragment.newInstance());
    }

    @Override
    public void onRefresh() {
        // A full refresh reloads replies, reloads the album list with argument 0 and re-fetches
        // the detail. onRefreshHead below re-fetches only the detail.
        audioReplyListFragment.onRefresh();
        audioAlbumListFragment.loadAlbumList(0);
        getAudioDetail();
    }

    @Override
    public void onRefreshHead() {
        getAudioDetail();
    }

    @Override
    public void onPostComment() {
        HashMap<String, Object> param = new HashMap<>();
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.发表评论|click|payalbumdetail|float|round|comment|ept|ept"),param);
        audioReplyListFragment.postComment();
    }

    @Override
    public void onClickOrder(View target, boolean isSelection) {
        // Each popup label maps to a sort key and filter for the reply list; only the 楼主 label
        // sets filter 3, and any unknown label falls back to desc with filter 0. The view's label
        // is updated before the reply list reloads.
        orderWindowManager.showReplyOrderWindow(target, new OrderWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupItemClick(String type) {
                String mReplyOrder;
                int mReplyFilter;
                switch (type) {
                    case "最新":
                        mReplyOrder = "desc";
                        mReplyFilter = 0;
                        break;
                    case "楼层":
                        mReplyOrder = "asc";
                        mReplyFilter = 0;
                        break;
                    case "点赞":
                        mReplyOrder = "likeCount";
                        mReplyFilter = 0;
                        break;
                    case "回复":
                        mReplyOrder = "commentCount";
                        mReplyFilter = 0;
                        break;
                    case "楼主":
                        mReplyOrder = "asc";
                        mReplyFilter = 3;
                        break;
                    default:
                        mReplyOrder = "desc";
                        mReplyFilter = 0;
                        break;
                }
                mView.setOrderFilter(type);
                audioReplyListFragment.setOrderFilter(mReplyOrder, mReplyFilter, isSelection);
            }
        });
    }

    @Override
    public void onClickTryListenerOrJump() {
        // Purchased users open their audio list (MyAudioFragment with 1). Others start trial
        // playback through togglePaidAlbum and switch to the album-list tab.
        if (mPresenter.mPContext.audioDetail != null) {
            if (mPresenter.mPContext.audioDetail.isPurchased()) {
                //我的音频
                HashMap<String, Object> param = new HashMap<>();
                param.put("pid",mPresenter.mPContext.audioDetail.getProgramId());
                param.put("phid",mPresenter.mPContext.audioDetail.getPhId());
                param.put("busi","ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.我的音频|click|payalbumdetail|footer|tabs|mymusic|mymusic|pid,phid,busi"),param);

                pushFragment(MyAudioFragment.newInstance(1));
            } else {
                HashMap<String, Object> param = new HashMap<>();
                param.put("pid",mPresenter.mPContext.audioDetail.getProgramId());
                param.put("phid",mPresenter.mPContext.audioDetail.getPhId());
                param.put("busi","ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.免费试听|click|payalbumdetail|footer|tabs|freetry|ept|pid,phid,busi"),param);
                //去听
                RadioManager.getInstance().togglePaidAlbum(mPresenter.mPContext.audioDetail.getPhId(), mPresenter.mPContext.audioDetail.shareInfo);
                mView.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onClickBuyOrPlay() {
        if (mPresenter.mPContext.audioDetail != null) {
            // The same purchased check as above, but purchased users play here, while others go to
            // the purchase screen if logged in and to the login screen if not.
            if (mPresenter.mPContext.audioDetail.isPurchased()) {
                //去听
                HashMap<String, Object> param = new HashMap<>();
                param.put("pid",mPresenter.mPContext.audioDetail.getProgramId());
                param.put("phid",mPresenter.mPContext.audioDetail.getPhId());
                param.put("busi","ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.已购买|click|payalbumdetail|footer|tabs|buyed|ept|pid,phid,busi"),param);
                RadioManager.getInstance().togglePaidAlbum(mPresenter.mPContext.audioDetail.getPhId(), mPresenter.mPContext.audioDetail.shareInfo);
                mView.setCurrentItem(1);
            } else {
                //购买
                HashMap<String, Object> param = new HashMap<>();
                param.put("pid",mPresenter.mPContext.audioDetail.getProgramId());
                param.put("phid",mPresenter.mPContext.audioDetail.getPhId());
                param.put("busi","ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.购买|click|payalbumdetail|footer|tabs|buy|msubmitorder|pid,phid,busi"),param);
                if (UserCenter.getInstance().isLogin()) {
                    pushFragment(PaidAlbumPaidFragment.newInstance(mPresenter.mPContext.audioDetail));
                } else {
                    pushFragment(LoginFragment.newInstance());
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        // Event types 6, 15 and 16 trigger a full onRefresh, and every other type is ignored.
        switch (event.type) {
            case 6:
            case 15:
            case 16:
                //刷新评论、专辑列表和详情
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetAdmin(AdminAuthority admin) {
        // Stored only in the shared presenter context for other code to read.
        mPresenter.mPContext.admin = admin;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // The states listed turn the play animation off or on; any other state leaves it as it is.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 8192:
                mView.togglePlayAni(false);
                break;
            case 4097:
            case 4113:
                mView.togglePlayAni(true);
                break;
            default:
                break;
        }
    }

    /**
     * Required by RadioManager.OnRadioChangedListener; stream changes do not affect this screen.
     */
    @Override
    public void onStreamChanged(ArrayList<PlayListItem> stream, int index) {

    }

    private void getAudioDetail() {
        mPresenter.getAudioDetail(new AjCallback<AudioDetail>() {
            @Override
            public void onResponse(AudioDetail t, HashMap<String, Object> meta) {
                super.onResponse(t, meta);
                // A null result also goes through setAudioDetail, which then shows the deleted
                // message and pops the screen. The community-view statistic is sent only for a
                // non-null result.
                setAudioDetail(t);
                if (t != null) {
                    StatisticManager.getInstance().pushCommunityReplyView(t.getProgramId(), NumberUtil.stringToLong(t.topicId), NumberUtil.stringToLong(t.phId));
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                super.onError(errorCode, msg);
                // The view may already be destroyed when the request fails, so only the refresh
                // indicator is guarded and the toast is always shown.
                if (mView != null) {
                    mView.completeRefreshing();
                }
                ToastUtil.showToast(mContext, StringUtils.getStringData(msg));
            }
        });
    }
}
