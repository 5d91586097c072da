/*
 * Shows the tracks of one album as a paged list and starts playback when a row is tapped. Pages of
 * DEFAULT_LOAD_ALBUM_COUNT items are fetched through AudioModel. Each page is appended both to the
 * adapter, as LocalAudioDetailItem rows, and to mAudioLibraryItems, so a row position also indexes
 * the raw track list used to build playlists. Playing flags on the rows are recomputed from
 * VoiceAgent whenever MediaManager reports a playlist or status change. Taps do nothing until
 * setAudioDetail has supplied the album detail.
 */
package org.velbevik.content.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.localbean.LocalAudioDetailItem;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaInfo;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;

import org.velbevik.content.ui.adapter.AudioAlbumListAdapter;
import org.velbevik.content.ui.view.AudioAlbumListView;
import org.velbevik.topic.ui.ParentTopicFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示专辑列表
 */
public class AudioAlbumListFragment extends BaseFragment2 implements AudioAlbumListAdapter.AdapterListener, OnLoadMoreListener {

    /**
     * Page size sent to the server. It also sets the footer state: a page with fewer rows than
     * this passes true to setFootState, for example 37 rows, while a full page of 50 passes false.
     */
    public final static int DEFAULT_LOAD_ALBUM_COUNT = 50;
    private long phId;
    private long topicId;

    private AudioAlbumListView mView;
    private AudioModel audioModel;

    private AudioAlbumListAdapter adapter;
    /**
     * Zero-based page index for the next request. It moves forward only after a non-empty page
     * arrives, and setting it to 0 makes the next response replace the list instead of appending
     * to it.
     */
    public int currentPage;

    /**
     * Raw tracks kept in the same order as the adapter rows, so an adapter position picks the
     * matching track when a playlist is built.
     */
    private ArrayList<AudioLibraryItem> mAudioLibraryItems;
    /**
     * Supplied through setAudioDetail; while it is null, both click handlers return without
     * acting.
     */
    private AudioDetail mAudioDetail;

    /**
     * Read from the arguments. It selects the paid playback path in onItemPlayClick and is sent to
     * the server as 1 or 0.
     */
    private boolean mIsChargeable;

    /**
     * Values go into the arguments bundle so that onCreate reads them back, including after the
     * system recreates the fragment.
     */
    public static AudioAlbumListFragment newInstance(long topicId, long phId, boolean isChargeable) {
        AudioAlbumListFragment fragment = new AudioAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", topicId);
        bundle.putBoolean("isChargeable", isChargeable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so event delivery covers the whole
        // fragment lifetime, not just the view's.
        EventBus.getDefault().register(this);
        phId = getArguments().getLong("phId");
        topicId = getArguments().getLong("topicId");
        mIsChargeable = getArguments().getBoolean("isChargeable");
        audioModel = new AudioModel();
        // The adapter is created in onCreate rather than with the view, so already loaded rows
        // survive a recreated view.
        adapter = new AudioAlbumListAdapter(getContext(), this);
        mAudioLibraryItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new AudioAlbumListView(mContext);
        mView.setAdapter(adapter, this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty adapter triggers a first-page load; when the view is rebuilt, the rows
        // loaded earlier are kept.
        if (adapter.getDatas().size() == 0) {
            currentPage = 0;
            loadAlbumList();
        }
        resetPlayingState();
        // From here MediaManager calls didPlayListChanged and didStatusChanged, and both refresh
        // the row flags.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks do not run after the fragment is
        // destroyed.
        if (audioModel != null)
            audioModel.cancelAll();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean my) {
        // Either event type reloads the list from the first page, replacing all rows.
        switch (my.type) {
            case 6:
            case 16:
                currentPage = 0;
                loadAlbumList();
                break;
        }
    }

    @Override
    public void didPlayListChanged(MediaContext context) {
        super.didPlayListChanged(context);
        resetPlayingState();
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
        resetPlayingState();
    }

    /**
     * Each row is flagged playing when VoiceAgent reports its phId as playing. Rows without a
     * track are skipped, and the redraw only happens while a view is attached.
     */
    private void resetPlayingState() {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            LocalAudioDetailItem localAudioDetailItem = adapter.getDatas().get(i);
            if (localAudioDetailItem != null && localAudioDetailItem.getmAudioLibraryItem() != null) {
                localAudioDetailItem.isPlaying = VoiceAgent.isPlay(localAudioDetailItem.getmAudioLibraryItem().phId);
            }
        }
        if (mView != null) {
            mView.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemPlayClick(LocalAudioDetailItem item, int position) {
        // Rows can be tapped before the album detail arrives; this guard ignores them until then.
        if (mAudioDetail == null || item == null || item.getmAudioLibraryItem() == null) {
            return;
        }
        if (mIsChargeable) {
            togglePaidAlbum(item, position);
        } else {
            toggleNormalAlbum(position);
        }
    }

    /**
     * Builds the playlist for a paid album. A purchased album or a full-track preview uses every
     * track. In clip-preview mode only tracks with a demo URL are used, and a tapped track without
     * one is ignored.
     */
    private void togglePaidAlbum(LocalAudioDetailItem item, int position) {
        ArrayList<MediaInfo> playList = new ArrayList<>();
        if (mAudioDetail.isPurchased()) { //已购买则全为正片
            for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                playList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
            }
        } else {
            if (item.getmAudioLibraryItem().getDemoType() == 0) { //整片试听
                for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                    playList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
                }
            } else { //片段试听_随机 不可播放仅可试听的声音
                if (StringUtils.isEmptyData(item.getmAudioLibraryItem().getDemoUrl())) {//该声音不可试听则不可播发
                    return;
                }
                // In this mode the playlist holds only tracks that have a demo URL, so it can be
                // shorter than the list on screen. The play position is mapped into that list.
                int index = 0;
                int playPosition = 0;
                for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                    if (audioLibraryItem != null && !StringUtils.isEmptyData(audioLibraryItem.getDemoUrl())) {
                        // Counts the preview tracks that come before the tapped row. Example: rows
                        // A (demo), B (none), C (demo), with C tapped at position 2. A adds 1 and
                        // B is skipped, so playPosition is 1, which is C in the playlist [A, C].
                        if (index < position) playPosition++;
                        playList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
                    }
                    index++;
                }
                position = playPosition;
            }
        }

        // The agent receives the ready-made playlist and start position. MediaManager.toggle then
        // handles playback for that position.
        AlbumAgent toggleAgent = new AlbumAgent(phId);
        toggleAgent.setItem(mAudioDetail);
        toggleAgent.setTopicId(String.valueOf(topicId));
        toggleAgent.setPlayList(playList);
        toggleAgent.isPlayAlbum = false;//专辑详情页点击item播放专辑
        toggleAgent.isChargeAbleAlbum = true;
        toggleAgent.setNeedToRequestPlayList(false);
        toggleAgent.setPlayPosition(position);
        MediaManager.sharedInstance().toggle(toggleAgent);
    }

    /**
     * The playlist mirrors the adapter list one to one, so the tapped position can be used
     * unchanged.
     */
    private void toggleNormalAlbum(int position) {
        ArrayList<MediaInfo> playList = new ArrayList<>();
        for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
            playList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
        }

        AlbumAgent toggleAgent = new AlbumAgent(phId);
        toggleAgent.setItem(mAudioDetail);
        toggleAgent.setTopicId(String.valueOf(topicId));
        toggleAgent.isPlayAlbum = false;
        toggleAgent.setPlayList(playList);
        toggleAgent.setNeedToRequestPlayList(false);
        toggleAgent.setPlayPosition(position);
        MediaManager.sharedInstance().toggle(toggleAgent);
    }

    @Override
    public void onItemClick(LocalAudioDetailItem item, int position) {
        if (mAudioDetail == null || item == null || item.getmAudioLibraryItem() == null) {
            return;
        }
        if (mAudioDetail.isChargeable()) {
            togglePaidAlbum(item, position);
        } else {
            AudioLibraryItem audioLibraryItem = item.getmAudioLibraryItem();
            pushFragment(ParentTopicFragment.newInstance(audioLibraryItem.phId, audioLibraryItem.topicId, audioLibraryItem.topicType, mAudioDetail.getPhId()));
        }
    }

    /**
     * Requests the page at currentPage and does nothing once the view is unbound. A first-page
     * request resets the footer before loading.
     */
    public void loadAlbumList() {
        if (mView == null){
            return;
        }
        if (currentPage == 0) mView.setFootState(false);
        audioModel.getAlbumAudioList(phId, DEFAULT_LOAD_ALBUM_COUNT, currentPage, mIsChargeable ? 1 : 0, new AjCallback<ArrayList<AudioLibraryItem>>() {

            @Override
            public void onResponse(ArrayList<AudioLibraryItem> response) {
                super.onResponse(response);
                if (mView == null) {
                    return;
                }

                // Rows are marked as album entries before they reach the adapter.
                ArrayList<LocalAudioDetailItem> localAudioDetailItems = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {
                    LocalAudioDetailItem localAudioDetailItem = new LocalAudioDetailItem(response.get(i));
                    localAudioDetailItem.isAlbum = true;
                    localAudioDetailItems.add(localAudioDetailItem);
                }

                // The first page replaces both lists, and later pages are appended to both, which
                // keeps positions aligned between the adapter and mAudioLibraryItems.
                if (currentPage == 0) {
                    mAudioLibraryItems = response;
                    adapter.setData(localAudioDetailItems);
                    // The paid notice uses the first track's demo duration and demo type, and only
                    // when the album is chargeable and that track is not purchased. Otherwise -1
                    // and 0 are passed.
                    if (ListUtil.exist(localAudioDetailItems) && mIsChargeable && !localAudioDetailItems.get(0).getmAudioLibraryItem().isPurchased()) {
                        long demoDuration = localAudioDetailItems.get(0).getmAudioLibraryItem().getDemoDuration();
                        int demoType = localAudioDetailItems.get(0).getmAudioLibraryItem().getDemoType();
                        mView.setPaidAlbumNotice(demoDuration, demoType);
                    } else {
                        mView.setPaidAlbumNotice(-1, 0);
                    }
                } else {
                    mAudioLibraryItems.addAll(response);
                    adapter.addData(localAudioDetailItems);
                }
                // An empty page leaves the index unchanged, so the next load-more asks for the
                // same page again.
                if (ListUtil.exist(response)) {
                    currentPage++;
                }
                resetPlayingState();
                mView.notifyDataSetChanged();
                mView.setFootState(localAudioDetailItems.size() < DEFAULT_LOAD_ALBUM_COUNT);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // A failure only shows the message; currentPage stays as it was, so a retry
                // requests the same page.
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses currentPage as already advanced by the last successful response.
        loadAlbumList();
    }

    /**
     * Also refreshes the playing flags, since the album detail can arrive after the rows have
     * loaded.
     */
    public void setAudioDetail(AudioDetail audioDetail) {
        this.mAudioDetail = audioDetail;
        resetPlayingState();
    }

    /**
     * Clearing mView makes loadAlbumList, its response handler and resetPlayingState skip all view
     * work from then on.
     */
    public void unBind() {
        if (mView != null) {
            mView.unBind();
            mView = null;
        }
    }
}
