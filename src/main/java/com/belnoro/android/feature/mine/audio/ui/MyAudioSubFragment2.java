/*
 * Lists albums the user has bought, fetched 20 per request from MyPageModel.getMyPurchasedAlbum
 * into MyAudioAdapter2 inside MyAudioSubView2. Paging lives in mPage: a refresh resets it to 0,
 * and each success other than an empty first page sets it past the page just loaded, so load-more
 * asks for the following page. Row play flags follow AlbumAgent after each load and on every
 * MediaManager status change. A row can be opened, played or refunded. A refund runs through a
 * confirm dialog, then a model call, then an EventBus post, then a reload of page 0.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.audio.model.PaidAlbum;
import com.belnoro.android.feature.mine.audio.stat.MyAudioStat;
import com.belnoro.android.feature.mine.index.model.MyPageModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view's listener for back and empty-state taps, and as the row listener for open,
 * play and refund.
 */
public class MyAudioSubFragment2 extends BaseFragment implements MyAudioListener,MyPaidAlbumItemListener<PaidAlbum> {
    private MyAudioSubView2 mView;
    private MyAudioAdapter2 adapter;
    private MyPageModel myPageModel;//network
    private IStat mStat;
    /**
     * Holds the current refund prompt so that a later prompt can dismiss it first.
     */
    private Dialog mDialog;
    /**
     * Stays false unless newInstance(true) put it in the arguments; it decides whether the custom
     * toolbar shows.
     */
    private Boolean isMine = false;

    public MyAudioSubFragment2() {

    }

    public static MyAudioSubFragment2 newInstance() {
        return new MyAudioSubFragment2();
    }
    /**
     * Stores isMine in the arguments so onCreate can read it back. The no-argument newInstance
     * sets no arguments, so isMine stays false.
     */
    public static MyAudioSubFragment2 newInstance(boolean isMine) {
        MyAudioSubFragment2 fragment = new MyAudioSubFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMine", isMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyAudioAdapter2(mContext, this);
        myPageModel = new MyPageModel();
        mStat = new MyAudioStat();
        if (getArguments() != null) {
            isMine = getArguments().getBoolean("isMine");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new MyAudioSubView2(mContext);
        mView.setListener(this);
        mView.setAdapter(adapter);
        mView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPage is set to 0 first, so a load-more fired before the response also asks for
                // page 0.
                mPage = 0;
                getMyAudioList(mPage);
            }
        });
        mView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for mPage, the page after the last successful load; a failed request leaves
                // mPage unchanged, so the same page is asked for again.
                getMyAudioList(mPage);
            }
        });
        mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mView.setBackgroundColor(getResources().getColor(R.color.white));
        if (isMine){
            mView.customToolBar.setVisibility(View.VISIBLE);
        }else {
            mView.customToolBar.setVisibility(View.GONE);
        }

        // The back listener is set whether or not the toolbar is visible; it pops this fragment
        // and reports the click to ClickTracker.
        mView.customToolBar.setLeftListener((v) -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean isVisible) {

        // Reloads page 0 whenever the fragment becomes visible to a logged-in user. mPage is not
        // reset here, but it becomes 1 once that load succeeds.
        if (isVisible && UserCenter.getInstance().isLogin()) {
            getMyAudioList(0);

            if (mView.getPaddingBottom() != ScreenSize.playerHeight) {
                mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the next page for load-more: 0 at first, then page + 1 after each successful load that
     * is not an empty first page.
     */
    int mPage;

    private void getMyAudioList(int page) {
        myPageModel.getMyPurchasedAlbum(page, 20, new AjCallback<ArrayList<PaidAlbum>>() {
            @Override
            public void onResponse(ArrayList<PaidAlbum> result) {
                super.onResponse(result);
                if (result == null) return;
                // Unlike the audio tab, any non-empty page passes true (even 5 items); only an
                // empty page passes false.
                mView.resetRefresh(result.size() > 0);
                // An empty later page skips the empty state but still reaches mPage = page + 1;
                // for example, an empty page 3 sets mPage to 4.
                if (result.size() == 0 && page == 0) {
                    mView.resetEmpty(1);
                } else {
                    mView.resetEmpty(0);
                    if (page == 0) {
                        adapter.setData(result);
                    } else {
                        adapter.addData(result);
                    }
                    resetPlayingState();
                    mView.notifyDataSetChanged();

                    // After page 0 loads, mPage is 1, so the next load-more requests page 1.
                    mPage = page + 1;
                }
            }

            @Override
            public void onError(String errorCode, String reason) {
                super.onError(errorCode, reason);
                // Errors on later pages keep the rows already shown and only stop refresh or
                // load-more.
                if (page == 0) {
                    mView.resetEmpty(2);
                }
                mView.resetRefresh(false);
                ToastUtil.showToast(mContext, reason);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myPageModel.cancelAll();

    }


    @Override
    public void onBack() {
        //统计
        HashMap<String, Object> param2 = new HashMap<>();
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
    public void onItemClick(PaidAlbum item, int position) {
        //统计
        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi");
        param2.put("position", position);
        // phid carries the album id and pid is empty; busi is 1 here, against 0 in the audio-topic
        // tab.
        param2.put("phid", item.getAlbumId());
        param2.put("pid", "");
        param2.put("busi", 1);
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi"), param2);

        // An orderStatus above 0 blocks opening the album with a toast saying refunded audio can
        // no longer be played. Only 0 or below pushes the album's list fragment.
        if (item.getOrderStatus() > 0) {
            ToastUtil.showToast(mContext, "已退款音频无法继续收听");
        } else {
            pushFragment(MyAudioSubListFragment.newInstance(item));
        }

    }

    @Override
    public void onItemPlay(PaidAlbum item, int position) {
        //统计
        String statId = "2.2.9|1.播放|click|mymusic|payplay|list|stop|ept|position,phid,pid,busi";

        // The stat id is picked from isPlaying before the toggle: a playing row logs the stop id,
        // and any other row logs the play id.
        if (!item.isPlaying) {
            statId = "2.2.9|1.播放|click|mymusic|payplay|list|play|ept|position,phid,pid,busi";
        }
        HashMap<String, Object> param2 = mStat.getParam2(statId);
        param2.put("position", position);
        param2.put("phid", item.getAlbumId());
        param2.put("pid", "");
        param2.put("busi", 1);
        StatisticManager.getInstance().statClick(mStat.getParam1(statId), param2);

        // Builds an AlbumAgent from the album id, topic id, title and cover path, and hands it to
        // MediaManager.toggle.
        AlbumAgent toggle = new AlbumAgent(item.getAlbumId());
        toggle.topicId = item.getTopicId();
        toggle.subject = item.title;
        toggle.imgPath = item.getAlbumImgPath();
        MediaManager.sharedInstance().toggle(toggle);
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
            PaidAlbum item = adapter.getDatas().get(i);

            if (item != null) {
                // Sets isPlaying from AlbumAgent.isPlay for the album id; onItemPlay reads this
                // flag to choose its stat id.
                item.isPlaying = AlbumAgent.isPlay(item.getAlbumId());
            }
        }
    }

    @Override
    public void onItemRefund(PaidAlbum item, int position) {
        //tongji 申请退款
        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|2.申请退款|click|mymusic|payplay|list|refund|refundpop|position,phid,pid,busi");
        param2.put("position", position);
        param2.put("phid", item.getAlbumId());
        param2.put("pid", "");
        param2.put("busi", 1);
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|2.申请退款|click|mymusic|payplay|list|refund|refundpop|position,phid,pid,busi"), param2);


        // The refund request itself starts only from the dialog's confirm button.
        showRefundConfirmDialog(item);
    }

    /**
     * 申请退款提示弹窗
     */
    public void showRefundConfirmDialog(PaidAlbum item) {
        // Needs the current Activity from AppManager; if there is none, no dialog is shown and no
        // refund can start.
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Dismisses a prompt left from an earlier tap before mDialog is replaced, so at most one
        // refund prompt is held.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(activity)
                .setCanceledOnTouchOutside(true)
                .setMessageText("您确认当前申请退款操作吗？申请退款后您将无法收听当前付费专辑")
                .setConfirmText("是")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // confirmRefund only starts the request, before the click is logged; the
                        // outcome arrives in its callback.
                        confirmRefund(item);
                        //统计
                        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.好|click|refundpop|block|block|yes|ept|phid,pid,busi");
                        param2.put("phid", item.getAlbumId());
                        param2.put("pid", "");
                        param2.put("busi", 1);
                        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.好|click|refundpop|block|block|yes|ept|phid,pid,busi"), param2);
                        ClickTracker.trackViewOnClick(v);
                    }
                })
                .setCancelText("否")
                .setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计
                        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.好|click|refundpop|block|block|no|ept|phid,pid,busi");
                        param2.put("phid", item.getAlbumId());
                        param2.put("pid", "");
                        param2.put("busi", 1);
                        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.好|click|refundpop|block|block|no|ept|phid,pid,busi"), param2);
                        ClickTracker.trackViewOnClick(v);

                    }
                })
                .buildNormal();

        mDialog.show();
    }

    private void confirmRefund(PaidAlbum item) {
        // The refund is keyed by both the album id and the order id.
        myPageModel.refundAlbumOrder(item.getAlbumId(), item.getOrderId(), new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                ToastUtil.showToast(mContext, "申请退款成功");
                // On success it posts a MyEventBean on the default EventBus and reloads page 0,
                // which replaces the adapter data through setData.
                EventBus.getDefault().post(new MyEventBean(20));
                getMyAudioList(0);

            }

            @Override
            public void onError(String errorCode, String reason) {
                super.onError(errorCode, reason);
                // On failure only the reason is shown, and the list is not reloaded.
                ToastUtil.showToast(mContext, reason);
            }
        });
    }

}
