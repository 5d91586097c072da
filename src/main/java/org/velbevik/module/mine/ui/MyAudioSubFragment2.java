/*
 * Shows the signed-in user's purchased albums as a paged list and keeps each row's playing flag in
 * step with the shared radio player. Pages of 20 are fetched through the audio model: a
 * pull-to-refresh or a visible reload requests page 0 and replaces the adapter data, while
 * load-more requests the stored next page and appends to it. Player callbacks, item clicks, back
 * and refund actions each log a click statistic first and then act. A refund goes through a
 * confirmation dialog and the pay model, and a successful refund reloads the first page.
 */
package org.velbevik.module.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.PaidAlbum;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.controller.InitManager;
import org.velbevik.data.UserCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.livepay.model.PayModel;
import org.velbevik.module.mine.stat.MyAudioStat;
import org.velbevik.module.mine.ui.adapter.MyAudioAdapter2;
import org.velbevik.module.mine.ui.listener.MyAudioListener;
import org.velbevik.module.mine.ui.listener.MyPaidAlbumItemListener;
import org.velbevik.module.mine.ui.view.MyAudioSubView2;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class MyAudioSubFragment2 extends BaseFragment implements MyAudioListener, MyPaidAlbumItemListener<PaidAlbum>,
        RadioManager.OnRadioChangedListener {
    private MyAudioSubView2 mView;
    private MyAudioAdapter2 adapter;
    private AudioModel mAudioModel;
    private PayModel mPayModel;
    /**
     * Index of the next page to request: reset to 0 on refresh and set to page + 1 after each
     * non-empty-first-page response, so load-more continues from there.
     */
    int mPage;
    private IStat mStat;

    public static MyAudioSubFragment2 newInstance() {
        return new MyAudioSubFragment2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new MyAudioAdapter2(mContext, this);
        // Registered here and removed in onDestroy, so the listener lives as long as the fragment
        // rather than its view.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mAudioModel = new AudioModel();
        mPayModel = new PayModel();
        mStat = new MyAudioStat();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four arguments are pushed here and popped below in the same order, so each value is
        // handed back to FragmentAgent.onCreateView.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = new MyAudioSubView2(mContext);
        mView.setListener(this);
        mView.setAdapter(adapter);
        mView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                getMyAudioList(mPage);
            }
        });
        mView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMyAudioList(mPage);
            }
        });
        // Bottom padding equal to the player height keeps the last rows from sitting under the
        // player bar; the same padding is reapplied on visibility and stream changes.
        mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean hidden) {
        // Reloads only when the flag is true and a user is logged in; the padding is reset and the
        // list redrawn only if it no longer matches the player height.
        if(hidden && UserCenter.getInstance().isLogin()){
            getMyAudioList(0);
            if (mView.getPaddingBottom() != ScreenSize.playerHeight) {
                mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests one page of 20 purchased albums. Example: a refresh loads page 0, replaces the data
     * and sets mPage to 1; load-more then asks for page 1, appends and sets mPage to 2. A null
     * response changes nothing.
     */
    private void getMyAudioList(final int page) {
        mAudioModel.getMyPurchasedAlbum(page, 20, new AjCallback<ArrayList<PaidAlbum>>() {
            @Override
            public void onResponse(ArrayList<PaidAlbum> paidAlbums) {
                super.onResponse(paidAlbums);
                if(paidAlbums != null){
                    // Passes true only when this response had at least one album.
                    mView.resetRefresh(paidAlbums.size() > 0);
                    // An empty first page switches the view to empty state 1 and leaves the
                    // adapter and mPage as they were.
                    if(paidAlbums.size() == 0 && page == 0){
                        mView.resetEmpty(1);
                    }else{
                        mView.resetEmpty(0);
                        if(page == 0){
                            adapter.setData(paidAlbums);
                        }else{
                            adapter.addData(paidAlbums);
                        }
                        // Playing flags are recomputed for all rows, not only the new ones, before
                        // the redraw.
                        resetPlayingState();
                        mView.notifyDataSetChanged();
                        mPage = page + 1;
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // Only a failed first page sets empty state 2, which onEmptyClick turns into a
                // retry of page 0; a failed later page keeps the rows already shown.
                if (page == 0) {
                    mView.resetEmpty(2);
                }
                mView.resetRefresh(false);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView.unBind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending model requests so their callbacks do not reach the view after destroy.
        mAudioModel.cancelAll();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public void onBack() {
        //统计  点击:返回
        HashMap<String, Object> param2 = new HashMap<String, Object>();
        param2.put("pid", "ept");
        param2.put("phid", "ept");
        StatisticManager.getInstance().statClick(
                mStat.getParam1("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid"), param2);
        popFragment();
    }

    @Override
    public void onEmptyClick(int state) {
        // Only state 2, the one set after a first-page load error, triggers a reload; other states
        // are ignored.
        if(state == 2){
            getMyAudioList(0);
        }
    }

    /**
     * 类目的条目点击回调
     *
     * @param position
     */
    @Override
    public void onItemClick(PaidAlbum item, int position) {
        //2.2.9_1_标题_click_mymusic_play_list_sub_detail
        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi");
        param2.put("position", position);
        param2.put("phid", item.getAlbumId());
        param2.put("pid", "ept");
        param2.put("busi", 1);
        StatisticManager.getInstance().statClick(
                mStat.getParam1("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi"), param2);
        // A positive order status stops navigation and shows a toast instead of opening the
        // album's track list.
        if(item.getOrderStatus() > 0){
            ToastUtil.showToast(mContext, "已退款音频无法继续收听");
        }else{
            pushFragment(MyAudioSubListFragment.newInstance(item));
        }
    }

    /**
     * 专辑的播放按钮点击回调
     *
     * @param position
     */
    @Override
    public void onItemPlay(PaidAlbum item, int position) {
        //2.2.9_1_播放_click_mymusic_payplay_list_play
        String s = "";
        // The statistic key depends on the row's current isPlaying flag: a playing row logs a stop
        // click, any other logs a play click.
        if(item.isPlaying){
            s = "2.2.9|1.播放|click|mymusic|payplay|list|stop|ept|position,phid,pid,busi";
        }else{
            s = "2.2.9|1.播放|click|mymusic|payplay|list|play|ept|position,phid,pid,busi";
        }
        HashMap<String, Object> param2 = mStat.getParam2(s);
        param2.put("position", position);
        param2.put("phid", item.getAlbumId());
        param2.put("pid", "ept");
        param2.put("busi", 1);
        StatisticManager.getInstance().statClick(mStat.getParam1(s), param2);
        // RadioManager decides the actual start or stop from the album id; the row flag is
        // refreshed later through onPlayStatusChanged or onStreamChanged.
        RadioManager.getInstance().togglePaidAlbum(item.getAlbumId(), null);
    }

    /**
     * 处理音频的退款操作
     * @param item
     * @param position
     */
    @Override
    public void onItemRefund(PaidAlbum item, int position) {
        //2.2.9_2_申请退款_click_mymusic_payplay_list_refund_refundpop
        HashMap<String, Object> param2 = mStat.getParam2("2.2.9|2.申请退款|click|mymusic|payplay|list|refund|refundpop|position,phid,pid,busi");
        param2.put("position", position);
        param2.put("phid", item.getAlbumId());
        param2.put("pid", "ept");
        param2.put("busi", 1);
        StatisticManager.getInstance().statClick(
                mStat.getParam1("2.2.9|2.申请退款|click|mymusic|payplay|list|refund|refundpop|position,phid,pid,busi"), param2);
        // Only logs and opens the confirmation dialog; the refund request is sent from the
        // dialog's confirm button.
        showRefundConfirmDialog(item);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        boolean needNotifyChange = false;
        // Only the listed states cause a redraw; any other state leaves the rows and flags
        // unchanged.
        switch (playStatus.getState()) {
            case 0:
                needNotifyChange = true;
                break;
            case 1:
                needNotifyChange = true;
                break;
            case 2:
                needNotifyChange = true;
                break;
            case 4097:
                needNotifyChange = true;
                break;
            case 4113:
                needNotifyChange = true;
                break;
            case 8192:
                needNotifyChange = true;
                break;
        }
        if (needNotifyChange) {
            resetPlayingState();
            mView.notifyDataSetChanged();
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int index) {
        // A stream change updates the playing flags and reapplies the player-height padding before
        // redrawing.
        resetPlayingState();
        mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mView.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * 重新赋值给item中的是否playing的状态
     */
    private void resetPlayingState() {
        // Each non-null row's isPlaying is set from RadioManager by album id, so at most the rows
        // whose album is playing show as playing; null rows are skipped.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            PaidAlbum item = adapter.getDatas().get(i);
            if (item != null) {
                item.isPlaying = RadioManager.getInstance().isPlaying(item.getAlbumId());
            }
        }
    }

    /**
     * Holds the most recent refund dialog so a new one can dismiss it and the button handlers can
     * close it.
     */
    private NiftyDialogBuilder mDialogBuilder;

    public void showRefundConfirmDialog(final PaidAlbum item){
        Activity act = InitManager.getInstance().getCurrentActivity();
        // Without a current activity no dialog is shown and no refund can be confirmed.
        if(act != null){
            // Dismissing the previous dialog before building a new one keeps only one confirmation
            // open at a time.
            if(mDialogBuilder != null){
                mDialogBuilder.dismiss();
            }
            mDialogBuilder = new NiftyDialogBuilder(act);
            mDialogBuilder
                    .withTitle("Modal Dialog")
                    .withMessage("您确认当前申请退款操作吗？申请退款后您将无法收听当前付费专辑")
                    .withDuration(700)
                    .withButton1Text("否")
                    .withButton2Text("是")
                    .isCancelableOnTouchOutside(true)
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickAgent.onClick(this, view);
                            // The refund request is sent before the dialog is dismissed and the
                            // statistic is logged, and its result arrives later through
                            // confirmRefund's callback.
                            confirmRefund(item);
                            mDialogBuilder.dismiss();
                            //2.2.9_1_好_block_refundpop_block_block_yes
                            HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.好|click|refundpop|block|block|yes|ept|phid,pid,busi");
                            param2.put("phid", item.getAlbumId());
                            param2.put("pid", "ept");
                            param2.put("busi", 1);
                            StatisticManager.getInstance().statClick(
                                    mStat.getParam1("2.2.9|1.好|click|refundpop|block|block|yes|ept|phid,pid,busi"), param2);
                        }
                    }).setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The cancel button only closes the dialog and logs a statistic; no request is
                    // made.
                    mDialogBuilder.dismiss();
                    //2.2.9_1_好_block_refundpop_block_block_no
                    HashMap<String, Object> param2 = mStat.getParam2("2.2.9|1.好|click|refundpop|block|block|no|ept|phid,pid,busi");
                    param2.put("phid", item.getAlbumId());
                    param2.put("pid", "ept");
                    param2.put("busi", 1);
                    StatisticManager.getInstance().statClick(
                            mStat.getParam1("2.2.9|1.好|click|refundpop|block|block|no|ept|phid,pid,busi"), param2);
                }
            }).show();
        }
    }

    /**
     * 确认进行退款操作
     * @param item
     */
    private void confirmRefund(PaidAlbum item) {
        // Sends the album id and order id to the pay model; on failure the server message is shown
        // and the list is left as it was.
        mPayModel.refundAlbumOrder(item.getAlbumId(), item.getOrderId(), new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                ToastUtil.showToast(mContext, "申请退款成功");
                //更新当前有关我的付费音频的数据
                RadioManager.getInstance().updatePlayList();
                getMyAudioList(0);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }
}
