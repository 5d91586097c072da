/*
 * Shows the user's own on-demand list with paging, reorder by up/down arrows, remove, clear-all,
 * playback and mixing, reusing the parent class's views, observers and shared view models. Pages
 * come from getMyOnDemandAudioList by offset, and requestedOffset keeps the same page from being
 * requested twice while it is in flight. The local list and the LiveData's list are edited
 * together at the same indexes so they keep the same order. When the view is destroyed, the
 * current order is sent back as comma-joined phids.
 */
package org.velbevik.liveroomondemand.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.presenter.OnDemandViewModel;

public class OnDemandMineFragment extends OnDemandListSubFragment {

    /**
     * No arguments bundle is set, so listViewModel.onDemandTab stays null; this subclass's
     * onRefresh does not need a tab.
     */
    public static OnDemandMineFragment newInstance(Fragment fragment) {
        OnDemandMineFragment mineFragment = new OnDemandMineFragment();
        mineFragment.viewModel = new ViewModelProvider(fragment).get(OnDemandViewModel.class);
        return mineFragment;
    }

    /**
     * Phid of the audio currently mixing, whose row gets the selected background.
     */
    private String selectedPhId;

    /**
     * Offset of the page request in flight, or -1 when none is pending. It is reset when a list
     * arrives, on error and on refresh.
     */
    private int requestedOffset = -1;

    private void requestMore() {
        // With 20 rows, the first call records 20 and requests the page. A second call before the
        // data arrives sees 20 equal to 20 and returns.
        if (requestedOffset == list.size()) return;
        requestedOffset = list.size();
        listViewModel.getMyOnDemandAudioList(requestedOffset);
    }

    public void handleOnClear() {
        // An empty list shows no confirmation dialog.
        if(ListUtil.size(list) == 0){
            return;
        }
        DialogBuilder.create(mContext).setMessageText("是否确认清空").setConfirmText("确认").setOnConfirmListener(v -> {
            viewModel.clearMyDemandList();
            ClickTracker.trackViewOnClick(v);
        }).setCancelText("取消").setCanceledOnTouchOutside(true).buildNormal().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here stores the order left by any up/down moves made while the view existed.
        saveSort();
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.getCurrentProgressLiveData().observe(getViewLifecycleOwner(), this::onChangedCurrentProgress);
    }

    @Override
    protected CommonAdapter<OnDemandAudio> getAdapter() {
        return new CommonAdapter<OnDemandAudio>(mContext, R.layout.item_on_demand_mine, list) {
            @Override
            protected void convert(ViewHolder holder, OnDemandAudio audio, int position) {
                AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
                aivPortrait.showMiddleImage(audio.getImage_path());
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(audio.getName());
                if (tvName.getPaint() != null) {
                    tvName.getPaint().setFakeBoldText(true);
                }
                ImageView ivPlay = holder.getView(R.id.iv_play);
                ProgressBar progressBar = holder.getView(R.id.progress_bar);
                // While an item is preparing, a progress bar replaces the play button and the
                // play/pause label is not rewritten.
                if (audio.isPreparing()) {
                    progressBar.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPlay.setImageResource(isPlay(audio) ? R.mipmap.ic_on_demand_pause : R.mipmap.ic_on_demand_play);
                    holder.setText(R.id.tv_play_word, mContext.getString(isPlay(audio) ? R.string.tb_pause : R.string.search_result_play));
                }

                holder.setText(R.id.tv_duration, audio.getShowTime());
                holder.setText(R.id.tv_producer, audio.getProducer());
                // The first row has no up arrow and the last row has no down arrow, so the arrows
                // depend on position and every reorder needs a full redraw.
                holder.setVisible(R.id.iv_up, position > 0);
                holder.setVisible(R.id.iv_down, position < list.size() - 1);

                holder.setOnClickListener(R.id.tv_remove, v -> {
                    onClickAddOrRemove(audio);
                    ClickTracker.trackViewOnClick(v);
                });
                holder.setOnClickListener(R.id.fl_portrait, v -> {
                    onClickPlay(audio, position);
                    ClickTracker.trackViewOnClick(v);
                });
                holder.setOnClickListener(R.id.iv_up, v -> {
                    onClickUp(position);
                    ClickTracker.trackViewOnClick(v);
                });
                holder.setOnClickListener(R.id.iv_down, v -> {
                    onClickDown(position);
                    ClickTracker.trackViewOnClick(v);
                });

                // A background resource of 0 clears the highlight that a recycled view may still
                // carry from a selected row.
                holder.getConvertView().setBackgroundResource(TextUtils.equals(audio.getPhid(), selectedPhId) ? R.mipmap.bg_on_demand_item_selected : 0);
            }
        };
    }

    @Override
    protected boolean isPlay(OnDemandAudio audio) {
        // A row also counts as playing when its own play flag is set, even if no MediaManager
        // status matched it.
        return super.isPlay(audio) || audio.isPlay();
    }

    @Override
    protected void onChangedAudioList(ArrayList<OnDemandAudio> audioList) {
        super.onChangedAudioList(audioList);
        requestedOffset = -1;
        // The mixing view model is given the same list instance this fragment edits.
        viewModel.setAudioMixList(list);
    }

    @Override
    protected void onChangedShowError(boolean show) {
        super.onChangedShowError(show);
        // A failed page may be asked for again at the same offset.
        requestedOffset = -1;
    }

    @Override
    protected void onChangedShowLoadMore(boolean show) {
        super.onChangedShowLoadMore(show);
        if(show){
            // Requesting more whenever load-more is shown is skipped if onLoadMore already
            // requested the same offset.
            requestMore();
        }
    }

    @Override
    protected void onChangedAddedOrRemoved(OnDemandAudio onDemandAudio) {
        // On removal, only the first row with the phid is deleted, at the same index in both
        // lists. On addition, the item is inserted at the top of both. The whole list is redrawn
        // because the arrow visibility of the neighbouring rows changes.
        if (!onDemandAudio.isOnDemand()) {
            for (int i = 0; i < list.size(); i++) {
                OnDemandAudio audio = list.get(i);
                if (TextUtils.equals(audio.getPhid(), onDemandAudio.getPhid())) {
                    if(listViewModel.getAudioListLiveData().getValue() != null){
                        listViewModel.getAudioListLiveData().getValue().remove(i);
                    }
                    list.remove(i);
                    if (ListUtil.size(list) == 0) {
                        recyclerWrapper.showEmptyImage();
                    }
                    break;
                }
            }
        } else {
            if(listViewModel.getAudioListLiveData().getValue() != null){
                listViewModel.getAudioListLiveData().getValue().add(0, onDemandAudio);
            }
            list.add(0, onDemandAudio);
            recyclerWrapper.hideEmpty();
        }
        recyclerWrapper.getWrapper().notifyDataSetChanged();
    }

    @Override
    protected void onChangedCurrentMixingAudio(OnDemandAudio currentMixingAudio) {
        super.onChangedCurrentMixingAudio(currentMixingAudio);
        selectedPhId = currentMixingAudio.getPhid();
        // A full redraw lets the previously selected row lose its background as well.
        recyclerWrapper.getWrapper().notifyDataSetChanged();
    }

    private void onChangedCurrentProgress(OnDemandAudio audio){
        for (int i = 0; i < list.size(); i++) {
            OnDemandAudio audioItem = list.get(i);
            if (TextUtils.equals(audioItem.getPhid(), audio.getPhid())) {
                // Progress updates redraw only the one matching row.
                recyclerWrapper.getWrapper().notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onRefresh() {
        recyclerWrapper.hideEmpty();
        requestedOffset = -1;
        // Unlike the parent class, this always reloads from offset 0 without checking for a tab or
        // a filter.
        listViewModel.getMyOnDemandAudioList(0);
    }

    @Override
    protected void onLoadMore() {
        requestMore();
    }

    @Override
    protected void onClickPlay(OnDemandAudio audio, int position) {
        super.onClickPlay(audio, position);
        if (!viewModel.isTryListen) {
            // Outside try-listen mode a click toggles mixing for the row at that position in the
            // list.
            viewModel.toggleAudioMixing(list, position);
        }
    }

    private void onClickUp(int position) {
        // For example, position 3 swaps with 2 in both lists. The first row cannot move up.
        if (position == 0) return;
        List<OnDemandAudio> value = listViewModel.getAudioListLiveData().getValue();
        ListUtil.swap(value, position - 1, position);
        ListUtil.swap(list, position - 1, position);
        // The click listeners hold the positions they were bound with, so all rows are rebound.
        recyclerWrapper.getWrapper().notifyDataSetChanged();
    }

    private void onClickDown(int position) {
        if (position >= list.size()) return;
        List<OnDemandAudio> value = listViewModel.getAudioListLiveData().getValue();
        ListUtil.swap(value, position, position + 1);
        ListUtil.swap(list, position, position + 1);
        recyclerWrapper.getWrapper().notifyDataSetChanged();
    }

    private void saveSort() {
        // For phids a and b the builder holds "a,b,", and the trailing comma is cut to send "a,b".
        // An empty list builds an empty string and sends nothing.
        StringBuilder ids = new StringBuilder();
        for (OnDemandAudio audio : list) {
            ids.append(audio.getPhid()).append(",");
        }
        if(!TextUtils.isEmpty(ids)){
            viewModel.sortDemandAudio(ids.substring(0, ids.length() - 1));
        }
    }
}
