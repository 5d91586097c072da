/*
 * Shows one tab of on-demand audio as a paged, refreshable list in which each row can be played or
 * added to or removed from the on-demand list. The list itself comes from a per-fragment
 * OnDemandListViewModel, whose LiveData pushes items and refresh, load-more, empty and error state
 * into the RecyclerWrapper. A shared OnDemandViewModel carries add/remove, mixing and clear events
 * between sibling fragments. Play state comes from MediaManager status callbacks, which are only
 * received while the fragment is visible. These set playingPhId, which each row's play/pause icon
 * is drawn from.
 */
package org.velbevik.liveroomondemand.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CheckTextView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.model.bean.OnDemandTab;
import org.velbevik.liveroomondemand.presenter.OnDemandListViewModel;
import org.velbevik.liveroomondemand.presenter.OnDemandViewModel;

public class OnDemandListSubFragment extends BaseFragment2 {

    /**
     * Bundle key under which newInstance stores the tab and onCreate reads it back into
     * listViewModel.
     */
    private final static String KEY_ON_DEMAND_AUDIO = "onDemandTab";

    /**
     * Fragments built with the same parent get the same OnDemandViewModel instance from its
     * ViewModelProvider, so add/remove and clear events reach every sibling list.
     */
    public static OnDemandListSubFragment newInstance(Fragment fragment, OnDemandTab tab) {
        OnDemandListSubFragment subFragment = new OnDemandListSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ON_DEMAND_AUDIO, tab);
        subFragment.setArguments(bundle);
        subFragment.viewModel = new ViewModelProvider(fragment).get(OnDemandViewModel.class);
        return subFragment;
    }

    protected NestedSwipeRefreshLayout refreshLayout;
    protected AutoRecyclerView recy;
    protected RecyclerWrapper recyclerWrapper;
    /**
     * The adapter is built around this exact instance, so it must be changed in place and never
     * reassigned.
     */
    protected ArrayList<OnDemandAudio> list = new ArrayList<>();
    /**
     * The phId parsed from the currently playing item, or 0 when nothing in this list is playing;
     * isPlay compares rows against it.
     */
    protected long playingPhId;
    private String filter;
    private Boolean isSearch = false;
    protected OnDemandViewModel viewModel;
    protected OnDemandListViewModel listViewModel;

    /**
     * Stores the filter that onRefresh and onLoadMore pass with each list request, then asks the
     * refresh layout to start a refresh.
     */
    public void search(String filter){
        this.filter = filter;
        refreshLayout.autoRefresh();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewModel = new ViewModelProvider(this).get(OnDemandListViewModel.class);
        // The instanceof check also rejects a missing argument, so without a valid tab onDemandTab
        // stays unset and onRefresh and onLoadMore request nothing.
        if (getArguments() != null && getArguments().getSerializable(KEY_ON_DEMAND_AUDIO) instanceof OnDemandTab) {
            OnDemandTab onDemandTab = (OnDemandTab) getArguments().getSerializable(KEY_ON_DEMAND_AUDIO);
            listViewModel.onDemandTab = onDemandTab;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_on_demand_list_sub, container, false);
        initUI();
        // initUI must run first because every observer callback uses refreshLayout or
        // recyclerWrapper, which it creates.
        initObserver();
        return mView;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // The media listener is registered only while visible, so a hidden page gets no status
        // callbacks. On becoming visible, a page that already has rows scrolls to the top, and an
        // empty page loads.
        if(visible){
            MediaManager.sharedInstance().addListener(this);
            if(ListUtil.exist(list)){
                recy.scrollTo(0);
            } else {
                onRefresh();
            }
        } else {
            MediaManager.sharedInstance().removeListener(this);
        }
    }

    protected void clearAllData() {

    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
        // A playing item that is not in this list clears playingPhId to 0. Any non-playing
        // status clears it to 0 too, and every row is redrawn either way.
        if (context != null && context.getCurrentMediaInfo() instanceof PlayListItem) {
            MediaInfo mediaInfo = context.getCurrentMediaInfo();
            if (context.mediaStatus.isPlay() && mediaInfo instanceof PlayListItem) {
                // The player reports a numeric phId while rows hold it as a string, so each row's
                // phid is parsed with NumberUtil.stol before comparing.
                long playingPhId = ((PlayListItem) mediaInfo).getPhId();
                // Clear the value when the playing item is not in this list
                this.playingPhId = 0;
                for (OnDemandAudio audio : list) {
                    if (playingPhId == NumberUtil.stol(audio.getPhid())) {
                        this.playingPhId = playingPhId;
                        break;
                    }
                }
            } else {
                this.playingPhId = 0;
            }
            recyclerWrapper.getWrapper().notifyDataSetChanged();
        }
    }

    private void initUI() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        recy = mView.findViewById(R.id.recy);
        // The RecyclerView is given the wrapper's adapter rather than the CommonAdapter, so every
        // data change must be signalled through getWrapper().
        recyclerWrapper = new RecyclerWrapper(getAdapter(), LayoutInflater.from(getContext()), refreshLayout);
        recyclerWrapper.setEmptyImage(R.mipmap.pic_default_empty, mContext.getResources().getDimensionPixelOffset(R.dimen.x_72_00), mContext.getResources().getDimensionPixelOffset(R.dimen.x_97_67));
        // The empty image is shown until the first list or a refresh hides it.
        recyclerWrapper.showEmptyImage();
        recyclerWrapper.setOnRefreshListener(this::onRefresh);
        recyclerWrapper.setOnLoadMoreListener(this::onLoadMore);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(recyclerWrapper.getWrapper());
    }

    protected void initObserver(){
        // Observing with the view lifecycle owner ties these observers to the view, so they are
        // dropped when it is destroyed and added again when it is recreated.
        listViewModel.getAudioListLiveData().observe(getViewLifecycleOwner(), this::onChangedAudioList);
        listViewModel.getIsShowRefreshing().observe(getViewLifecycleOwner(), this::onChangedRefreshing);
        listViewModel.getIsShowLoadMore().observe(getViewLifecycleOwner(), this::onChangedShowLoadMore);
        listViewModel.getIsShowEmpty().observe(getViewLifecycleOwner(), this::onChangedShowEmpty);
        listViewModel.getIsShowError().observe(getViewLifecycleOwner(), this::onChangedShowError);
        viewModel.getOnAddedOrRemovedLiveData().observe(getViewLifecycleOwner(), this::onChangedAddedOrRemoved);
        viewModel.getCurrentMixingAudioLiveData().observe(getViewLifecycleOwner(), this::onChangedCurrentMixingAudio);
        viewModel.getOnClearedLiveData().observe(getViewLifecycleOwner(), this::onChangedCleared);
    }

    protected CommonAdapter<OnDemandAudio> getAdapter() {
        return new CommonAdapter<OnDemandAudio>(mContext, R.layout.item_on_demand_list_sub, list) {
            @Override
            protected void convert(ViewHolder holder, OnDemandAudio audio, int position) {
                AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
                aivPortrait.showMiddleImage(audio.getImage_path());
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(audio.getName());
                if (tvName.getPaint() != null) {
                    tvName.getPaint().setFakeBoldText(true);
                }
                // The play button appears only in try-listen mode, which matches onClickPlay
                // acting only in that mode.
                holder.setVisible(R.id.iv_play, viewModel.isTryListen);
                holder.setImageResource(R.id.iv_play, isPlay(audio) ? R.mipmap.ic_on_demand_pause : R.mipmap.ic_on_demand_play);
                holder.setOnClickListener(R.id.fl_portrait, v -> {
                    onClickPlay(audio, position);
                    ClickTracker.trackViewOnClick(v);
                });
                holder.setText(R.id.tv_duration, audio.getShowTime());
                holder.setText(R.id.tv_producer, audio.getProducer());
                CheckTextView checkTextView = holder.getView(R.id.ctv_add);
                // The check state mirrors isOnDemand and is corrected later by
                // onChangedAddedOrRemoved when the shared view model reports a change.
                checkTextView.setChecked(audio.isOnDemand());
                checkTextView.setOnClickListener(v -> {
                    onClickAddOrRemove(audio);
                    ClickTracker.trackViewOnClick(v);
                });
            }
        };
    }

    protected boolean isPlay(OnDemandAudio audio) {
        // A row counts as playing only when its parsed phid equals playingPhId, so with
        // playingPhId at 0 no row with a real phid shows pause.
        return playingPhId == NumberUtil.stol(audio.getPhid());
    }

    protected void onChangedAudioList(ArrayList<OnDemandAudio> audioList){
        // A null list leaves the current rows in place, but the view is still redrawn.
        if(audioList != null) {
            this.list.clear();
            this.list.addAll(audioList);
        }
        recyclerWrapper.getWrapper().notifyDataSetChanged();
    }

    protected void onChangedRefreshing(boolean refreshing){
        refreshLayout.setRefreshing(refreshing);
    }

    protected void onChangedShowLoadMore(boolean show){
        if(show){
            recyclerWrapper.showLoadMore();
        } else {
            recyclerWrapper.hideLoadMore();
        }
    }

    protected void onChangedShowEmpty(boolean show){
        if(show){
            recyclerWrapper.showEmptyImage();
        } else {
            recyclerWrapper.hideEmpty();
        }
    }

    protected void onChangedShowError(boolean show){
        // Only true acts here, and the load-more area switches to its error state.
        if(show) recyclerWrapper.showErrorMore();
    }

    protected void onChangedAddedOrRemoved(OnDemandAudio onDemandAudio) {
        // The loop does not stop at the first match, so every row with the same phid gets the new
        // on-demand flag.
        for (int i = 0; i < list.size(); i++) {
            OnDemandAudio audio = list.get(i);
            if (TextUtils.equals(audio.getPhid(), onDemandAudio.getPhid())) {
                audio.setOnDemand(onDemandAudio.isOnDemand());
                recyclerWrapper.getWrapper().notifyItemChanged(i);
            }
        }
    }

    protected void onChangedCurrentMixingAudio(OnDemandAudio currentMixingAudio){
        // Only the stored play status is updated here, with no redraw; a subclass that shows this
        // status must redraw itself.
        for (int i = 0; i < list.size(); i++) {
            OnDemandAudio audio = list.get(i);
            if (TextUtils.equals(audio.getPhid(), currentMixingAudio.getPhid())) {
                audio.setLcPlayStatus(currentMixingAudio.getLcPlayStatus());
                break;
            }
        }
    }

    protected void onChangedCleared(boolean isClear){
        // After the shared list is cleared, this tab reloads so its on-demand check marks are
        // fetched again.
        if(isClear){
            onRefresh();
        }
    }

    protected void setOndemandTab(OnDemandTab onDemandTab, boolean reload) {
        listViewModel.onDemandTab = onDemandTab;
    }

    protected void onRefresh() {
        // Loads from offset 0 only for a tab whose type is above 0, or when a search filter is
        // set. For example, a tab of type 0 with no filter stays empty until search supplies one.
        if (listViewModel.onDemandTab != null && (listViewModel.onDemandTab.getTab_type() > 0 || !TextUtils.isEmpty(filter)) && !isSearch) {
            listViewModel.getOnDemandAudioList(listViewModel.onDemandTab, 0, filter);
            recyclerWrapper.hideEmpty();
        }
    }

    protected void onLoadMore() {
        if (listViewModel.onDemandTab != null && !isSearch) {
            // The current row count is the next offset: with 20 rows loaded, the next page starts
            // at 20.
            listViewModel.getOnDemandAudioList(listViewModel.onDemandTab, list.size(), filter);
        }
    }

    protected void onClickPlay(OnDemandAudio audio, int position) {
        // Outside try-listen mode nothing happens here, and subclasses add their own handling.
        if (viewModel.isTryListen) {
            VoiceAgent voiceAgent = new VoiceAgent();
            voiceAgent.setPhIds(audio.getPhid());
            MediaManager.sharedInstance().toggle(voiceAgent);
        }
    }

    protected void onClickAddOrRemove(OnDemandAudio audio) {
        // Removing an item that is playing and already on demand first asks for confirmation,
        // because the change stops playback. Every other add or remove goes straight to the view
        // model.
        if (audio.isPlay() && audio.isOnDemand()) {
            DialogBuilder.create(mContext).setMessageText("将停止当前播放的音频").setConfirmText("确认").setOnConfirmListener(v -> {
                viewModel.changedAudioAddOrRemove(mContext, audio);
                ClickTracker.trackViewOnClick(v);
            }).setCancelText("取消").setCanceledOnTouchOutside(true).buildNormal().show();
        } else {
            viewModel.changedAudioAddOrRemove(mContext, audio);
        }
    }
}
