/*
 * Shows the logged-in user's audio topics as a paged list, fetched 20 per request through
 * MyPageModel into MyAudioAdapter1 inside MyAudioSubView1. Each time the fragment becomes visible
 * to a logged-in user it reloads page 0. Pull-to-refresh and load-more call the same
 * getMyAudioList, with page 0 or the next page index. Row play flags are recomputed after each
 * load and on each MediaManager status change, so row markers follow the shared player. Deletion
 * runs through a routed dialog, and the row itself is dropped when a DeleteEvent arrives on
 * EventBus.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.event.DeleteEvent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.share.model.bean.LocalShareBean;
import com.belnoro.android.base.share.model.bean.MoreOperation;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.audio.stat.MyAudioStat;
import com.belnoro.android.feature.mine.index.model.MyPageModel;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view's listener for back and empty-state taps, and as the adapter's row listener
 * for open, play and more.
 */
public class MyAudioSubFragment1 extends BaseFragment2 implements MyAudioListener, MyAudioItemListener<BrandTopic> {
    private MyAudioSubView1 mView;
    private MyAudioAdapter1 adapter;
    private MyPageModel myPageModel;//network
    private IStat mStat;

    public MyAudioSubFragment1() {

    }

    public static MyAudioSubFragment1 newInstance() {
        return new MyAudioSubFragment1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before onCreateView, because the view setup and the
        // load-more lambda both read it.
        adapter = new MyAudioAdapter1(mContext, this);
        myPageModel = new MyPageModel();
        mStat = new MyAudioStat();

        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // each DeleteEvent.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new MyAudioSubView1(mContext);
        mView.setListener(this);
        mView.setAdapter(adapter);
        mView.setOnRefreshListener(() -> getMyAudioList(0));
        // The next page index is the item count divided by 20, rounded up: 40 items gives 2 + 0 =
        // 2, and 45 items gives 2 + 1 = 3.
        mView.setOnLoadMoreListener(() -> getMyAudioList(adapter.getDatas().size() / 20 + (adapter.getDatas().size() % 20 == 0 ? 0 : 1)));
        mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers with the shared MediaManager so that didStatusChanged runs on player state
        // changes.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Cancels any getMyAudioList requests still in flight.
        myPageModel.cancelAll();
    }

    @Override
    public void onSupportVisible(boolean isVisibleToUser) {
        // Guests trigger no request; each visible-and-logged-in call reloads from page 0, which
        // replaces the adapter data.
        if (isVisibleToUser && UserCenter.getInstance().isLogin()) {
            getMyAudioList(0);

            // Padding is reapplied, with a redraw, only when it differs from the current player
            // height.
            if (mView.getPaddingBottom() != ScreenSize.playerHeight) {
                mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mView.notifyDataSetChanged();
            }
        }
    }

    private void getMyAudioList(int page) {
        myPageModel.getMyAudioList(page, 20, new AjCallback<ArrayList<BrandTopic>>() {
            @Override
            public void onResponse(ArrayList<BrandTopic> result) {
                // A null result leaves the list, the empty state and the refresh state untouched.
                if (result == null) return;
                // A full page of 20 or more passes true; a short page, say 15 items, passes false.
                mView.resetRefresh(result.size() >= 20);
                // Empty-state codes are 1 for an empty first page, 2 for a failed first page (the
                // only code onEmptyClick retries) and 0 to hide it. An empty later page still
                // takes the else branch and appends nothing.
                if (result.size() == 0 && page == 0) {
                    mView.resetEmpty(1);
                } else {
                    mView.resetEmpty(0);
                    if (page == 0) {
                        adapter.setData(result);
                    } else {
                        adapter.addData(result);
                    }
                    // Play flags are set before notifyDataSetChanged so that new rows draw with
                    // the current player state.
                    resetPlayingState();
                    mView.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorCode, String reason) {
                // An error on a later page keeps the loaded rows and only passes false to
                // resetRefresh.
                if (page == 0) {
                    mView.resetEmpty(2);
                }
                mView.resetRefresh(false);
                ToastUtil.showToast(mContext, reason);
            }
        });
    }


    @Override
    public void onBack() {
        //统计
        HashMap<String, Object> param2 = new HashMap<>();
        // Back has no item context, so pid and phid are sent empty.
        param2.put("pid", "");
        param2.put("phid", "");
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid"), param2);
        popFragment();

    }

    @Override
    public void onEmptyClick(int type) {
        if (type == 2) {
            getMyAudioList(0);
        }
    }

    @Override
    public void onItemClick(BrandTopic item, int position) {
        //统计
        String phId = "";
        // phid comes from the first audio attachment when one exists, otherwise it stays an empty
        // string. busi is 0 here, while MyAudioSubFragment2 sends 1.
        if (ListUtil.exist(item.getAudioAttach())) {
            phId = item.getAudioAttach().get(0).getPhId() + "";
        }
        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi");
        param2.put("position", position);
        param2.put("phid", phId);
        param2.put("pid", item.getProgramId());
        param2.put("busi", 0);
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi"), param2);

        // The route returns an Object, and it is pushed only when it is a Fragment, so a null or
        // non-Fragment result does nothing.
        Object fragment = ARouter.getInstance().build("/app/ParentTopicFragment")
                .withString("topicId", String.valueOf(item.getTopicId()))
                .withString("phId", String.valueOf(item.getPhId()))
                .withString("topicType", String.valueOf(item.getTopicType()))
                .navigation();

        if (fragment instanceof Fragment) {
            pushFragment((Fragment)fragment);
        }
    }

    @Override
    public void onItemPlay(BrandTopic item, int position) {
        // Builds a one-item playlist from the tapped topic at position 0 and hands it to
        // MediaManager.toggle.
        ArrayList items = new ArrayList<>();
        items.add(ConvertHelper.convertToItem(item));
        VoiceAgent toggle = new VoiceAgent();
        toggle.setPlayList(items);
        toggle.setPlayPosition(0);
        MediaManager.sharedInstance().toggle(toggle);
    }

    @Override
    public void onItemMoreEvent(BrandTopic item, int position) {
        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer adds a
        // single delete operation.
        ArrayList<LocalShareBean> otherList = new ArrayList<LocalShareBean>() {
            {
                add(new LocalShareBean(new MoreOperation("del", "删除", false)));
            }
        };
        ShareMedia shareMedia = item.getShareMedia(0);

        ShareCustomFragment.newInstance()
                .setShareMedia(shareMedia)
                .setOtherList(otherList)
                .setTopicId(item.getTopicId())
                .setShowCardType(5)
                .setHintString("长按识别图中二维码收听")
                .setListener((listBean, position1) -> {
                    // The other list holds only the delete entry, so any pick goes to deleteAudio
                    // without checking listBean.
                    deleteAudio(item);
                })
                .setShareCompleteEventListener((platform, status, media) -> {
                    MyAudioSubFragment_AnalysisKt.trackShare(MyAudioSubFragment1.this, platform, status, item);
                })
                .showAllowingStateLoss(mContext);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // reserve space for the player bar in these media states
        if (context.mediaStatus.state == 4102 || context.mediaStatus.state == 4096 || context.mediaStatus.state == 0) {
            mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }

        // Play flags are refreshed on every status change, whatever the state code.
        resetPlayingState();
        mView.notifyDataSetChanged();
    }

    private void resetPlayingState() {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            BrandTopic item = adapter.getDatas().get(i);

            if (item != null) {
                // Uses the phId of the first audio attachment, or 0L when the topic has no
                // attachments or the first entry is null.
                item.setPlay(VoiceAgent.isPlay(item.getAudioAttach()!=null && item.getAudioAttach().size()>0 && item.getAudioAttach().get(0)!=null?item.getAudioAttach().get(0).getPhId():0L));
            }
        }
    }


    /**
     * Removes only the first row whose topicId matches the event, then breaks out of the loop
     * right after the remove. Nothing happens when the list is empty or no row matches.
     */
    @Subscribe
    public void onEventMainThread(DeleteEvent event) {
        if (ListUtil.exist(adapter.getDatas())) {
            List<BrandTopic> audio = adapter.getDatas();
            for (int i = 0; i < audio.size(); i++) {
                Topic temp = audio.get(i);
                if (temp != null) {
                    if (temp.getTopicId() == event.topicId) {
                        audio.remove(temp);
                        mView.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only opens the routed delete dialog for this topic with the parent fragment manager; the row
     * leaves the list when a DeleteEvent later reaches onEventMainThread.
     */
    private void deleteAudio(BrandTopic item) {
        Object fragment = ARouter.getInstance().build("/content/toDeleteAudio")
                .withString("topicId", String.valueOf(item.getTopicId()))
                .navigation();

        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getParentFragmentManager(), "");
        }
    }


}
