/*
 * Shows an album's audio items as a list loaded in pages of 40 through AudioModel. Each page is
 * kept twice: as LocalAudioDetailItem wrappers in the adapter and as raw AudioLibraryItems, which
 * are later converted into the play list handed to RadioManager. Play-state callbacks from
 * RadioManager and EventBus events mark which item is playing or reload the list. Clicks do
 * nothing until setAudioDetail has supplied the album detail. The same detail also decides whether
 * the paid-album notice is shown.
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
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;

import java.util.ArrayList;

import org.velbevik.base.BaseFragment;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.listadapter.AudioAlbumListAdapter;
import org.velbevik.module.audiolibrary.ui.view.AudioAlbumListView;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioAlbumListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener,
        AudioAlbumListAdapter.AdapterListener, OnLoadMoreListener {
    private AudioAlbumListView mView;
    private long phId;
    private boolean mIsChargeable;
    private AudioModel audioModel;
    private AudioAlbumListAdapter adapter;
    private AudioDetail mAudioDetail;
    /**
     * Kept in the same order as the adapter's data, so a list position also indexes this list when
     * the play list is built.
     */
    private ArrayList<AudioLibraryItem> mAudioLibraryItems;

    /**
     * The two argument keys must match the ones read back in onCreate.
     */
    public static AudioAlbumListFragment newInstance(long phId, boolean isChargeable) {
        AudioAlbumListFragment fragment = new AudioAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putBoolean("isChargeable", isChargeable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy, not onDestroyView, so callbacks can arrive
        // while mView is null.
        EventBus.getDefault().register(this);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        // getArguments() is null if the fragment was created without newInstance, which would
        // throw here.
        phId = getArguments().getLong("phId");
        mIsChargeable = getArguments().getBoolean("isChargeable");
        audioModel = new AudioModel();
        adapter = new AudioAlbumListAdapter(getContext(), this);

        mAudioLibraryItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four values are pushed and then popped in the same order as
        // FragmentAgent.onCreateView's arguments, so each pop returns the matching value.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = new AudioAlbumListView(mContext);
        mView.setAdapter(adapter, this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when the adapter is empty, so a recreated view keeps the pages already
        // loaded.
        if (adapter.getDatas().size() == 0) {
            loadAlbumList(0);
        }
        resetPlayingState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioModel != null) {
            audioModel.cancelAll();
        }
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        // Event types 6 and 16 both reload from offset 0; other types are ignored.
        switch (event.type) {
            case 6:
                loadAlbumList(0);
                break;
            case 16:
                loadAlbumList(0);
                break;
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed state codes refresh the playing marks; any other state leaves them
        // unchanged.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int position) {
        resetPlayingState();
    }

    /**
     * Marks every item whose phId equals the radio's current phid as playing. It keeps the demo
     * time of the last such item, or 0 if none match. The paid notice gets that demo time only
     * when the album is chargeable and unpurchased and is the radio's current album; otherwise it
     * gets -1.
     */
    private void resetPlayingState() {
        if (mView != null) {
            long phid = RadioManager.getInstance().getCurrentPhid2();
            long demoAudioTime = 0;
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                LocalAudioDetailItem item = adapter.getDatas().get(i);
                if (item != null && item.getmAudioLibraryItem() != null) {
                    item.isPlaying = item.getmAudioLibraryItem().phId == phid;
                    if (item.isPlaying) {
                        demoAudioTime = item.getmAudioLibraryItem().getDemoAudioTime();
                    }
                }
            }
            mView.notifyDataSetChanged();

            // For example, with an unpurchased chargeable album playing and a matching item demo
            // time of 30, this passes 30. Once the album is purchased, it passes -1.
            if (mIsChargeable && mAudioDetail != null && !mAudioDetail.isPurchased()
                    && RadioManager.getInstance().getAlbumId() == mAudioDetail.getPhId()) {
                mView.setPaidAlbumNotice(demoAudioTime);
            } else {
                mView.setPaidAlbumNotice(-1L);
            }
        }
    }

    /**
     * Converts all loaded items into a play list, so position points at the clicked item. The paid
     * or free toggle is chosen by the constructor flag, unlike onItemClick.
     */
    @Override
    public void onItemPlayClick(LocalAudioDetailItem item, int position) {

        if (mAudioDetail != null) {
            ArrayList<PlayListItem> albumList = new ArrayList<>();
            for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                albumList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
            }
            if (mIsChargeable) {
                RadioManager.getInstance().togglePaidAlbum(phId, albumList, position, mAudioDetail.shareInfo);
            } else {
                RadioManager.getInstance().toggleAlbum(phId, albumList, position, mAudioDetail.shareInfo);
            }
        }
    }

    @Override
    public void onItemClick(LocalAudioDetailItem item, int position) {
        if (mAudioDetail != null) {
            // This branch uses the detail's own chargeable flag rather than mIsChargeable.
            if (mAudioDetail.isChargeable()) {
                ArrayList<PlayListItem> albumList = new ArrayList<>();
                for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                    albumList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
                }
                RadioManager.getInstance().togglePaidAlbum(phId, albumList, position, mAudioDetail.shareInfo);
            } else {
                AudioLibraryItem ali = item.getmAudioLibraryItem();
                // A free album opens the tapped item's detail page instead of playing it.
                pushFragment(AudioDetailFragment.newInstance(ali.phId, ali.topicId, ali.topicType));
            }
        }
    }

    /**
     * index is the offset of the first item to fetch, equal to the number already loaded. The last
     * argument sends 1 for a chargeable album and 0 otherwise.
     */
    public void loadAlbumList(int index) {
        // A reload from 0 resets the footer before the request is made.
        if (index == 0 && mView != null) {
            mView.setFootState(false);
        }
        audioModel.getAlbumAudioList(phId, 40, index, mIsChargeable ? 1 : 0, new AjCallback<ArrayList<AudioLibraryItem>>() {

            @Override
            public void onResponse(ArrayList<AudioLibraryItem> librarys) {
                super.onResponse(librarys);
                // After unBind the page is dropped and nothing is appended, so both lists stay the
                // same length.
                if (mView == null) {
                    return;
                }

                ArrayList<LocalAudioDetailItem> list = new ArrayList<>();
                for (int i = 0; i < librarys.size(); i++) {
                    LocalAudioDetailItem item = new LocalAudioDetailItem(librarys.get(i));
                    item.isAlbum = true;
                    list.add(item);
                }
                // Offset 0 replaces both lists; any other offset appends to both, keeping them
                // parallel.
                if (index == 0) {
                    mAudioLibraryItems = librarys;
                    adapter.setData(list);
                } else {
                    mAudioLibraryItems.addAll(librarys);
                    adapter.addData(list);
                }
                resetPlayingState();
                mView.notifyDataSetChanged();
                // This passes true when the page is shorter than 40. For example, 25 items gives
                // true, while exactly 40 gives false and allows another load.
                mView.setFootState(list.size() < 40);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // On error, both lists stay as they were and only the message is shown.
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The next offset is the current item count; for example, with 80 items loaded, this
        // requests from 80.
        loadAlbumList(adapter.getDatas().size());
    }

    /**
     * Supplies the detail that enables both click handlers and the paid notice, then refreshes the
     * marks against it.
     */
    public void setAudioDetail(AudioDetail audioDetail) {
        this.mAudioDetail = audioDetail;
        resetPlayingState();
    }

    /**
     * After this, resetPlayingState does nothing until a new view is created, and the pages that
     * loadAlbumList loads are dropped.
     */
    public void unBind() {
        // The view's own unBind runs before the reference is dropped, and a second call finds
        // mView null and does nothing.
        if (mView != null) {
            this.mView.unBind();
            this.mView = null;
        }

    }
}
