/*
 * Shows the lists under an audio detail: its clips, its related album, its recommended audios, or
 * a message row when there is neither album nor recommendation. setAudioDetail flattens the detail
 * into LocalAudioDetailItem rows, then fills each row's download state from the presenter and its
 * playing state from RadioManager. Row taps from the adapter open another detail, toggle playback
 * or download, or load clips in pages of 30. A loaded page is merged into the detail, and the rows
 * are then rebuilt through setAudioDetail. Download and player callbacks update the row fields in
 * place and notify the adapter.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.audio.bean.RecommendAudios;
import com.example.ajhttp.retrofit.module.audio.bean.RelatedAlbum;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.newadapter.AudioDetailListAdapter;
import org.velbevik.module.audiolibrary.ui.view.AudioDetailListView;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

public class AudioDetailListFragment extends BaseFragment<IAudioDownloadPresenter> implements AudioDetailListAdapter.OnAudioItemClickListener, IDownloadView<AudioTable>, RadioManager.OnRadioChangedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player listener lives from onCreate to onDestroy, which is longer than the view.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mPresenter = new IAudioDownloadPresenterImpl(mContext, this);
        audioModel = new AudioModel();
    }

    private AudioModel audioModel;

    private AudioDetailListView mView;

    private AudioDetailListAdapter adapter;

    private AudioDetail mAudioDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //埋点
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        mView = new AudioDetailListView(mContext);
        // The adapter reports row taps back to this fragment through the OnAudioItemClickListener
        // methods.
        adapter = new AudioDetailListAdapter(mContext, this);
        mView.setAdapter(adapter);
        mPresenter.addListener(this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        // When the fragment becomes visible and the bottom padding does not yet equal
        // ScreenSize.playerHeight, the list gets side padding of x_20_00 and bottom padding equal
        // to the player height, and all rows are redrawn.
        if (mView != null && mView.getRecy() != null && visible && mView.getPaddingBottom() != ScreenSize.playerHeight) {
            mView.getRecy().setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources().getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.removeListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        audioModel.cancelAll();
        // With mView null, any later setAudioDetail call returns early.
        mView = null;
    }

    /**
     * Sets each row's download status and progress from the presenter's record for its liveUrl, or
     * status 0 when there is no record. It does not notify the adapter itself; resetPlayingState,
     * which runs right after it in setAudioDetail, does that.
     */
    private void initDownState() {
        ArrayList<LocalAudioDetailItem> itemList = (ArrayList<LocalAudioDetailItem>) adapter.getDatas();
        for (int i = 0; i < itemList.size(); i++) {
            LocalAudioDetailItem item = itemList.get(i);
            AudioTable audioTable = mPresenter.getProgramAudio(item.getmAudioLibraryItem().getLiveUrl());
            if (audioTable == null) {
                item.downloadStatus = 0;
            } else {
                item.downloadStatus = audioTable.getDownloadStatus();
                item.progress = audioTable.getProgress();
            }
        }
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        // A null detail, or no view, leaves the stored detail unchanged.
        if (audioDetail == null || mView == null) return;
        mAudioDetail = audioDetail;
        // The new rows go to the view first, because initDownState and resetPlayingState both read
        // adapter.getDatas().
        mView.setAudioDetail(getItemsFromDetails(audioDetail));
        initDownState();
        resetPlayingState();
    }

    @Override
    public void onEnter(LocalAudioDetailItem item, int position) {
        if (item == null || item.getmAudioLibraryItem() == null) return;
        AudioLibraryItem audioLibraryItem = item.getmAudioLibraryItem();
        pushFragment(AudioDetailFragment.newInstance(audioLibraryItem.phId, audioLibraryItem.topicId, audioLibraryItem.topicType),"");
    }

    @Override
    public void onTogglePlay(LocalAudioDetailItem item, int position) {
        // The playlist is the section the tapped row came from: the clip list for clip rows,
        // otherwise the recommended list.
        ArrayList<com.belnoro.android.base.bean.AudioLibraryItem> deleteList = new ArrayList<com.belnoro.android.base.bean.AudioLibraryItem>();
        if (item.isClipListAudio) {
            deleteList.addAll(mAudioDetail.getClipAudios().getList());
        } else {
            deleteList.addAll(mAudioDetail.recommendAudios.getList());
        }
        int pos = 0;
        // The index is found by phId, and it stays 0 if there is no match. For example,
        // recommended phIds 5, 8 and 9 with 8 tapped give pos 1.
        for (int i = 0; i < deleteList.size(); i++) {
            if (deleteList.get(i).phId == item.getmAudioLibraryItem().phId) {
                pos = i;
                break;
            }
        }
        ArrayList<PlayListItem> playList = new ArrayList<PlayListItem>();
        // topic type 10: album
        if (item.getmAudioLibraryItem().topicType == 10) {
            // An album row toggles the album by phId, and an empty ShareInfo stands in when the
            // row has none.
            RadioManager.getInstance().toggleAlbum(item.getmAudioLibraryItem().phId, item.getmAudioLibraryItem().shareInfo == null ? new ShareInfo() : item.getmAudioLibraryItem().shareInfo);
        } else {
            for (com.belnoro.android.base.bean.AudioLibraryItem audioLibraryItem : deleteList) {
                playList.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(audioLibraryItem));
            }
            RadioManager.getInstance().toggleAudio(playList, pos);
        }
    }

    @Override
    public void onToggleDownload(LocalAudioDetailItem item, int position) {
        if (item == null) return;
        // The row's audio is converted with 0 and its share info, then handed to the presenter's
        // toggle.
        mPresenter.toggleTask(ConvertHelper.convertToItem(item.getmAudioLibraryItem(), 0, item.getmAudioLibraryItem().shareInfo));
    }

    @Override
    public void startLoadClipAudios() {
        // Requests 30 clips at the page index that getClipLoadPage(30) gives.
        audioModel.getClipAudio(mAudioDetail.getProgramId(), NumberUtil.stringToLong(mAudioDetail.phId), mAudioDetail.getClipLoadPage(30),
                30, new AjCallback<RecommendAudios>() {
                    @Override
                    public void onResponse(RecommendAudios data) {
                        // Page 0 replaces the clip list; any later page is appended to it.
                        if (mAudioDetail.getClipLoadPage(30) == 0) {
                            mAudioDetail.getClipAudios().setList(data.getList());
                        } else {
                            mAudioDetail.getClipAudios().getList().addAll(data.getList());
                        }
                        setAudioDetail(mAudioDetail);
                    }


                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(getContext(), msg);
                        // Rows are rebuilt even on error, so the load row is redrawn after a
                        // failed request.
                        setAudioDetail(mAudioDetail);
                    }
                });
    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> mDownloadMap) {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            LocalAudioDetailItem localAudioDetailItem = adapter.getDatas().get(i);
            // Only rows that carry an audio whose liveUrl is in the map are updated.
            if (localAudioDetailItem.getmAudioLibraryItem() != null && mDownloadMap.containsKey(localAudioDetailItem.getmAudioLibraryItem().getLiveUrl())) {
                AudioTable audioTable = mDownloadMap.get(localAudioDetailItem.getmAudioLibraryItem().getLiveUrl());
                localAudioDetailItem.downloadStatus = audioTable.getDownloadStatus();
                localAudioDetailItem.progress = audioTable.getProgress();
                adapter.getDatas().set(i, localAudioDetailItem);
                // Passing the row as the payload rebinds just that position instead of the whole
                // list.
                adapter.notifyItemChanged(i, localAudioDetailItem);
            }
        }
    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> map) {

    }

    /**
     * Sections come in a fixed order: clips, album, recommendations. The message row appears
     * whenever both album and recommendations are absent, even if clips exist: a detail with only
     * clips gets its clip rows plus the message.
     */
    private ArrayList<LocalAudioDetailItem> getItemsFromDetails(AudioDetail audioDetail) {
        ArrayList<LocalAudioDetailItem> viewItems = new ArrayList<LocalAudioDetailItem>();
        if (audioDetail.hasClipAudios()) {
            viewItems.addAll(getItemsFromClip(audioDetail));
        }
        if (audioDetail.hasRelatedAlbum()) {
            viewItems.addAll(getItemsFromAlbum(audioDetail));
        }
        if (audioDetail.hasRecommendAudios()) {
            viewItems.addAll(getItemsFromAudios(audioDetail));
        }
        if (!audioDetail.hasRelatedAlbum() && !audioDetail.hasRecommendAudios()) {
            LocalAudioDetailItem emptyItem = new LocalAudioDetailItem("本节目还没有其他声音，先去评论此声音鼓励主播吧");
            emptyItem.mLocalType = 6;
            viewItems.add(emptyItem);
        }
        return viewItems;
    }

    private ArrayList<LocalAudioDetailItem> getItemsFromClip(AudioDetail audioDetail) {
        ArrayList<LocalAudioDetailItem> items = new ArrayList<LocalAudioDetailItem>();
        RecommendAudios clipAudios = audioDetail.getClipAudios();
        // Each section begins with a title row built from the section's name.
        items.add(new LocalAudioDetailItem(0, StringUtils.getStringData(clipAudios.getName())));
        for (int i = 0; i < clipAudios.getList().size(); i++) {
            LocalAudioDetailItem audioDetailItem = new LocalAudioDetailItem(clipAudios.getList().get(i));
            audioDetailItem.mLocalType = 1;
            audioDetailItem.isClipListAudio = true;
            if (i == 0) {
                // The first row under a title hides its top line.
                audioDetailItem.hideTopLine = true;
            }
            // audioPosition cycles 0, 1, 2 through the rows.
            audioDetailItem.audioPosition = (i % 3);
            items.add(audioDetailItem);
        }
        // A load row is added while fewer clips are loaded than the count reports. With a count of
        // "10" and 1 clip loaded, it gets clipLoadState 0 and clipNumber 10; with several clips
        // loaded, it gets clipLoadState 2.
        if (clipAudios.getList().size() < NumberUtil.stringToInt(clipAudios.getCount())) {
            LocalAudioDetailItem loadItem = new LocalAudioDetailItem(2);
            loadItem.setShowPadding(audioDetail.hasRecommendAudios() || audioDetail.hasRelatedAlbum());
            loadItem.clipLoadState = clipAudios.getList().size() == 1 ? 0 : 2;
            loadItem.clipNumber = NumberUtil.stringToInt(clipAudios.getCount());
            items.add(loadItem);
        } else {
            // When every clip is loaded, the padding flag moves to the last clip row, and it is
            // set only if another section follows.
            items.get(items.size() - 1).setShowPadding(audioDetail.hasRecommendAudios() || audioDetail.hasRelatedAlbum());
        }
        return items;
    }

    private ArrayList<LocalAudioDetailItem> getItemsFromAlbum(AudioDetail audioDetail) {
        ArrayList<LocalAudioDetailItem> items = new ArrayList<LocalAudioDetailItem>();
        RelatedAlbum relatedAlbum = audioDetail.relatedAlbum;
        items.add(new LocalAudioDetailItem(0, StringUtils.getStringData(relatedAlbum.name)));
        for (int i = 0; i < relatedAlbum.list.size(); i++) {
            LocalAudioDetailItem audioDetailItem = new LocalAudioDetailItem(relatedAlbum.list.get(i));
            // Album rows use type 3, which resetPlayingState relies on to match rows by album id.
            audioDetailItem.mLocalType = 3;
            if (i == 0) {
                audioDetailItem.hideTopLine = true;
            }
            items.add(audioDetailItem);
        }
        return items;
    }

    private ArrayList<LocalAudioDetailItem> getItemsFromAudios(AudioDetail audioDetail) {
        ArrayList<LocalAudioDetailItem> items = new ArrayList<LocalAudioDetailItem>();
        RecommendAudios recommendAudios = audioDetail.recommendAudios;
        items.add(new LocalAudioDetailItem(0, recommendAudios.getName()));
        for (int i = 0; i < recommendAudios.getList().size(); i++) {
            LocalAudioDetailItem audioDetailItem = new LocalAudioDetailItem(recommendAudios.getList().get(i));
            // Recommended rows use type 4 for audio items and 5 for the rest.
            audioDetailItem.mLocalType = recommendAudios.getList().get(i).isAudio() ? 4 : 5;
            if (i == 0) {
                audioDetailItem.hideTopLine = true;
            }
            audioDetailItem.audioPosition = (i % 3);
            items.add(audioDetailItem);
        }
        return items;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> items, int index) {
        resetPlayingState();
    }

    private void resetPlayingState() {
        long currentPhid = RadioManager.getInstance().getCurrentPhid();
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            LocalAudioDetailItem listItem = adapter.getDatas().get(i);
            if(listItem == null || listItem.getmAudioLibraryItem() == null) continue;
            boolean isALbum = false;
            // Album rows count as playing only while the player is playing that album. Every other
            // row is marked playing whenever its phId is the current one.
            if (listItem.mLocalType == 3) {
                isALbum = true;
            }
            if (isALbum) {
                listItem.isPlaying = RadioManager.getInstance().isPlaying() && RadioManager.getInstance().getAlbumId() == listItem.getmAudioLibraryItem().phId;
            } else {
                listItem.isPlaying = listItem.getmAudioLibraryItem().phId == currentPhid;
            }
        }

        if (mView != null && mView.getRecy() != null) {
            // This pads the list the same way onSupportVisible does, but only while the fragment
            // is visible. The adapter is then refreshed in full, so the play and download fields
            // set earlier are drawn.
            if (isVisible() && mView.getPaddingBottom() != ScreenSize.playerHeight) {
                mView.getRecy().setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources().getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the list view; after this setAudioDetail does nothing.
     */
    public void unBind(){
        if(mView != null){
            mView.unbind();
            mView = null;
        }
    }
}
