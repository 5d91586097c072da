/*
 * Shows one type of the user's collected topics as a paged list with pull-to-refresh and
 * load-more, and lets the user open, play or uncollect items. The type comes from the fragment
 * arguments and is passed to CollectModel on every page request. Pages of REQUEST_COUNT items fill
 * MyCollectAdapter, and RecyclerWrapper supplies what the RecyclerView displays and carries the
 * refresh and load-more listeners. The fragment also listens to EventBus for deletions and to the
 * media manager for status changes, which reapply the player-height bottom padding. onCreate must
 * run before the view is built because the refresh and long-press paths use the model created
 * there.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.event.DeleteEvent;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.adapter.MyCollectAdapter;
import com.belnoro.android.feature.mine.newMine.ui.delegate.OnCollectDelegateListener;
import com.belnoro.android.feature.mine.newMine.ui.model.CollectModel;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收藏结果页面
 *
 */
public class CollectResultFragment extends BaseFragment2 implements OnCollectDelegateListener {
    /**
     * Page size. A response of exactly this many items is taken to mean more may follow, so
     * load-more stays shown.
     */
    private static final int REQUEST_COUNT = 20;
    private AutoRecyclerView arvMyFav;
    AjSwipeRefreshLayout refreshLayout;
    ImageView favoriteTopicEmptyImage;
    WebErrorView favoriteTopicErrorImg;
    MyCollectAdapter adapter;
    RecyclerWrapper mMultiWrapperHelper;
    private CollectModel mCollectModel;
    /**
     * Collect type passed unchanged to every list request. It is 0 when no arguments were set or
     * the key is missing.
     */
    private int mType;
    /**
     * When true, tapping a type 10 item does nothing. It is set from outside through
     * setContinuityPlay.
     */
    private boolean isContinuityPlay;

    /**
     * Stores the type under the same key that onCreate reads back.
     */
    public static CollectResultFragment newInstance(int type) {
        CollectResultFragment fragment = new CollectResultFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mType = getArguments().getInt("type");
        }
        mCollectModel = new CollectModel();
        // Registration lasts from onCreate to onDestroy, so it outlives any single view of the
        // fragment.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collect_result, container, false);
        initView(inflater);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //绑定播放器
        MediaManager.sharedInstance().addListener(this);
        // The automatic refresh runs only when the adapter holds no items.
        if (adapter.getDatas().size() == 0){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSupportVisible(boolean visible) {
        // Null checks cover calls made before the view exists. The padding is reapplied only when
        // visible and different from the player height, then the wrapper is notified.
        if (arvMyFav != null && mMultiWrapperHelper != null && visible && arvMyFav.getPaddingBottom() != ScreenSize.playerHeight) {
            arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);

            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if(mCollectModel != null) {
            mCollectModel.cancelAll();
        }
    }

    private void initView(LayoutInflater inflater) {

        arvMyFav = (AutoRecyclerView)mView. findViewById(R.id.arv_my_fav);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        favoriteTopicEmptyImage = mView.findViewById(R.id.favorite_topic_empty_img);
        favoriteTopicErrorImg = mView.findViewById(R.id.favorite_topic_error_img);
        // Tapping the error view reloads from page 1.
        favoriteTopicErrorImg.setOnClickListener(view-> {
            getFavTopicList();
            ClickTracker.trackViewOnClick(view);
        });
        adapter = new MyCollectAdapter(mContext,this,false);
        arvMyFav.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        mMultiWrapperHelper.setOnLoadMoreListener(() -> {
            int size =adapter.getDatas().size();
            // Next page = pages already held, rounding a partial page up, plus one. For example,
            // 40 items gives 40/20+0+1 = 3, and 45 items gives 2+1+1 = 4.
            int pageIndex = size/REQUEST_COUNT+(size%REQUEST_COUNT == 0?0:1)+1;
            getFavTopicList(pageIndex);
        });
        // Pull-to-refresh always restarts from page 1, which makes the response replace the
        // adapter data.
        mMultiWrapperHelper.setOnRefreshListener(() -> getFavTopicList());
        // The RecyclerView shows the wrapper rather than the adapter, so change notifications go
        // through mMultiWrapperHelper.
        arvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());
        // Reserves ScreenSize.playerHeight below the last row, the same value that
        // onSupportVisible and didStatusChanged restore.
        arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);

    }

    private void getFavTopicList() {
        getFavTopicList(1);
    }

    /**
     * 获取收藏话题列表
     */
    private void getFavTopicList(int pageIndex) {
        // A first-page request shows the load-more footer up front. The response then hides it
        // unless a full page came back.
        if (pageIndex == 1){
            mMultiWrapperHelper.showLoadMore();
        }
        mCollectModel.getCollectList(mType, pageIndex, new AjCallback<ArrayList<CollectItem>>() {
            @Override
            public void onResponse(ArrayList<CollectItem> topics) {
                // Only page 1 decides between the empty image and the list. Later pages leave
                // visibility unchanged even when they are empty.
                if (pageIndex == 1) {
                    if (topics.size() == 0) {
                        favoriteTopicErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        favoriteTopicEmptyImage.setVisibility(View.VISIBLE);
                    } else {
                        favoriteTopicErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        favoriteTopicEmptyImage.setVisibility(View.GONE);
                    }
                }
                refreshLayout.setRefreshing(false);
                // True only for page 1, so a refresh starts the adapter over while later pages are
                // passed with false.
                adapter.setData(topics, pageIndex == 1);
                mMultiWrapperHelper.notifyDataSetChanged();
                // A full page of 20 keeps load-more available, and 0 to 19 items hides it. A last
                // page of exactly 20 therefore causes one more request, and onError hides
                // load-more if that request fails with the end-of-list text.
                if (topics.size() == REQUEST_COUNT){
                    mMultiWrapperHelper.showLoadMore();
                }else{
                    mMultiWrapperHelper.hideLoadMore();
                }

            }

            @Override
            public void onError(String code, String msg) {
                refreshLayout.setRefreshing(false);
                // Compared by exact text. Any other error leaves load-more as it was.
                if (TextUtils.equals(msg, "已经到底啦")){
                    mMultiWrapperHelper.hideLoadMore();
                }
                // A failure on page 1 replaces the list with the error view. A failure on a later
                // page keeps the list shown and the error view hidden.
                if (pageIndex == 1) {
                    favoriteTopicErrorImg.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                } else{
                    favoriteTopicErrorImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                favoriteTopicEmptyImage.setVisibility(View.GONE);

            }
        });
    }

    public void setContinuityPlay(boolean continuityPlay) {
        isContinuityPlay = continuityPlay;
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // The padding is restored only for these three raw state values, but the wrapper is
        // notified on every status change.
        if (mediaContext.mediaStatus.state == 4102 ||
                mediaContext.mediaStatus.state == 4096 ||
                mediaContext.mediaStatus.state == 0) {
            arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        mMultiWrapperHelper.notifyDataSetChanged();

    }






    @Override
    public void onCollectItemClick(CollectItem collect) {

        // All IDs are sent as strings. Only a Fragment result is pushed; null or any other object
        // is ignored.
        Object service = ARouter.getInstance().build("/app/ParentTopicFragment")
                .withString("topicId", String.valueOf(collect.getTopicId()))
                .withString("phId", String.valueOf(collect.getPhId()))
                .withString("topicType", String.valueOf(collect.getTopicType()))
                .navigation();
        if(service instanceof Fragment) {
            pushFragment((Fragment) service);
        }
    }

    @Override
    public void onCollectPlayItemClick(CollectItem collect, int position) {

        // Types 7 and 8 play the adapter's whole audio list from the tapped position. Type 10
        // plays the item as an album unless continuity play is on. Every other type does nothing.
        switch (collect.getTopicType()) {
            case 7:
            case 8:
                VoiceGroupAgent voiceGroupAgent = new VoiceGroupAgent();
                voiceGroupAgent.setPlayList(adapter.getAudioList());
                voiceGroupAgent.setPlayPosition(position);
                MediaManager.sharedInstance().toggle(voiceGroupAgent);
                break;
            case 10:
                if (!isContinuityPlay){
                    AlbumAgent albumAgent = new AlbumAgent(collect.getPhId());
                    albumAgent.topicId = String.valueOf(collect.getTopicId());
                    albumAgent.albumShareInfo = collect.getShareInfo();
                    albumAgent.subject = collect.getSubject();
                    // The first album attachment, if any, supplies the cover image; without one,
                    // imgPath is left unset.
                    if (ListUtil.exist(collect.getCollectAlbum().getAlbumAttach())){
                        albumAgent.imgPath = collect.getCollectAlbum().getAlbumAttach().get(0).getImageUrl();
                    }
                    MediaManager.sharedInstance().toggle(albumAgent);
                }
                break;
        }
    }

    @Override
    public void onCollectItemLongClick(CollectItem collect) {

        // The single entry uncollects the item. The statistic is sent first with 0 as its last
        // argument, and then 0 is passed to collect for this item.
        new AlertDialog.Builder(mContext).setItems(new String[]{"取消收藏"}, (dialog, which) -> {
            dialog.dismiss();
            // 统计
            StatisticManager.getInstance().statisticFavTopic(collect.getProgramId(), collect.getTopicId(), collect.getPhId(), collect.getTopicType(), 0);
            mCollectModel.collect(collect,0, new AjCallback() {
                @Override
                public void onResponse(Object object) {
                    ToastUtil.showToast(mContext, "取消收藏成功");
                    // On success the item is removed locally. A list emptied this way switches to
                    // the empty image, just as an empty first page does.
                    adapter.removeData(collect);
                    mMultiWrapperHelper.notifyDataSetChanged();
                    if (adapter.getDatas().size() == 0){
                        favoriteTopicErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        favoriteTopicEmptyImage.setVisibility(View.VISIBLE);
                    } else{
                        favoriteTopicErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        favoriteTopicEmptyImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    // On failure only a toast is shown, and the list is unchanged.
                    ToastUtil.showToast(mContext, "取消收藏失败");
                }
            });
            ClickTracker.trackDialog(dialog, which);
        }).show();

    }

    @Override
    public void onCollectItemNameClick(CollectItem collect) {
        Postcard postcard = ARouter.getInstance()
                .build("/brand/ParentBrandHomeFragment");
        // Backstage-managed items open the brand page by publisher user ID, and all others by
        // program ID.
        if (collect.isFromManagerBackstage()){
            postcard.withString("userId", String.valueOf(collect.getPublisher().getUserId()));
        }else{
            postcard.withString("programId", String.valueOf(collect.getProgramId()));
        }
        Object service = postcard.navigation();
        if(service instanceof Fragment) {
            pushFragment((Fragment) service);
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, whatever the method name
     * suggests.
     */
    @Subscribe
    public void onEventMainThread(DeleteEvent event) {
        // Nothing happens unless ListUtil.exist accepts the adapter's list.
        if (!ListUtil.exist(adapter.getDatas())) return;
        List<CollectItem> list = adapter.getDatas();
        for(int i=0; i < list.size();i++){
            CollectItem item = list.get(i);
            // Null entries are skipped. Only the first item with a matching topic ID is removed
            // from the list returned by getDatas, and the same index i is passed to
            // notifyItemRemoved.
            if(null != item && item.getTopicId() == event.topicId){
                list.remove(item);
                mMultiWrapperHelper.notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
