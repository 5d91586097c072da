/*
 * Lists an album's tracks in pages of 50 and starts playback when one is tapped. loadAlbumList
 * requests page currentPage. The first page replaces both mAudioLibraryItems and the adapter data,
 * and later pages append to both, so the two stay index-aligned for the play methods that map an
 * adapter position into mAudioLibraryItems. mAudioDetail arrives from outside through
 * setAudioDetail, and taps are ignored until then. Playing builds a MediaInfo list and an
 * AlbumAgent and passes them to MediaManager.toggle, while media status changes and EventBus
 * purchase events refresh the playing flags or reload from page 0.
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
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;

import org.velbevik.content.ui.adapter.AudioAlbumListAdapter;
import org.velbevik.content.ui.view.AudioAlbumListView;
import org.velbevik.topic.ui.ParentTopicFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaidAudioAlbumListFragment extends BaseFragment2 implements AudioAlbumListAdapter.AdapterListener, OnLoadMoreListener {
    /**
     * pIsChargeable chooses the paid flag sent to the list request, the trial notice, and how the
     * play button builds its play list.
     */
    public static PaidAudioAlbumListFragment newInstance(long topicId, long phId, boolean pIsChargeable) {
        PaidAudioAlbumListFragment fragment = new PaidAudioAlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", topicId);
        bundle.putBoolean("isChargeable", pIsChargeable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This is the page size, and a page shorter than it marks the end of the list in setFootState.
     */
    public static final int DEFAULT_LOAD_ALBUM_COUNT = 50;


    private AudioAlbumListView mView;
    private long phId;
    private AudioModel audioModel;
    private long topicId;
    private boolean mIsChargeable;// 是否付费专辑
    private ArrayList<AudioLibraryItem> mAudioLibraryItems;// 专辑列表
    /**
     * Holds the next page to request; setting it to 0 before loadAlbumList reloads from the start.
     */
    public int currentPage;
    private AudioAlbumListAdapter adapter;
    //专辑详情
    private AudioDetail mAudioDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy, so events can
        // arrive while mView is null, and loadAlbumList then returns early.
        EventBus.getDefault().register(this);

        phId = getArguments().getLong("phId");
        topicId = getArguments().getLong("topicId");
        mIsChargeable = getArguments().getBoolean("isChargeable");

        audioModel = new AudioModel();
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
        // The adapter is built in onCreate and survives view recreation, so the list is fetched
        // only when it holds no data.
        if (adapter.getDatas().size() == 0) {
            currentPage = 0;
            loadAlbumList();
        }
        resetPlayingState();
        MediaManager.sharedInstance().addListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioModel != null) {
            // Pending requests are cancelled so their callbacks don't run after the fragment is
            // destroyed.
            audioModel.cancelAll();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean pEvenBean) {
        // Both types reset to page 0, so the first-page branch replaces the list and notice with
        // fresh purchase state; type 16 is posted by PaidAlbumPaidFragment after a successful
        // purchase.
        if (pEvenBean.type == 6// 购买成功刷新数据
                || pEvenBean.type == 16) {
            currentPage = 0;
            loadAlbumList();
        }
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        resetPlayingState();

    }

    private void resetPlayingState() {
        // Marks each item as playing when VoiceAgent reports its phId as playing, then redraws the
        // whole list.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            LocalAudioDetailItem audioDetailItem = adapter.getDatas().get(i);
            if (audioDetailItem != null && audioDetailItem.getmAudioLibraryItem() != null) {
                audioDetailItem.isPlaying = VoiceAgent.isPlay(audioDetailItem.getmAudioLibraryItem().phId);
            }
        }
        if (mView != null)
            mView.notifyDataSetChanged();
    }


    @Override
    public void onItemPlayClick(LocalAudioDetailItem item, int pos) {
        // mAudioDetail is null until setAudioDetail is called, so the play button does nothing
        // before that.
        if (mAudioDetail == null) {
            return;
        } else if (item == null) {// 点击的音频
            return;
        } else if (item.getmAudioLibraryItem() == null) {
            return;
        }

        // The play button decides by the mIsChargeable argument, whereas onItemClick uses
        // mAudioDetail.isChargeable().
        if (mIsChargeable) {// 切换播放付费专辑内容
            togglePaidAlbum(item, pos);
        } else {// 切换播放免费专辑内容
            toggleNormalAlbum(pos);
        }
    }

    /**
     * 切换播放付费专辑内容
     */
    private void togglePaidAlbum(LocalAudioDetailItem item, int pos) {
        //播放列表
        ArrayList<MediaInfo> mediaList = new ArrayList<>();
        // When the album is purchased or the tapped item has demoType 0, the whole list is queued
        // and pos is used unchanged.
        if (mAudioDetail.isPurchased()) {// 已购买
            // 设置所有定位为可以播放
            for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                mediaList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
            }
        } else if (item.getmAudioLibraryItem().getDemoType() == 0) {// 免费的
            for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
                mediaList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
            }
        } else {// 未购买是否为免费预览内容 (试听)
            if (StringUtils.isEmptyData(item.getmAudioLibraryItem().getDemoUrl())) {// 点击非试听音频不播放
                return;
            }
            // Only trial items are queued here, so mediaList can be shorter than the shown list;
            // pos is mapped into it.
            int index = 0;
            // Example: items 1 and 3 of items 0 to 4 have demo URLs, and the user taps 3. Item 1
            // adds one to playPos because 1 < 3, and item 3 adds nothing, so playPos is 1, the
            // second queued entry, which is item 3.
            int playPos = 0;
            for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {// 如果有试听把试听内容加入播放列表,
                if (audioLibraryItem != null && !StringUtils.isEmptyData(audioLibraryItem.getDemoUrl())) {// 是试听内容
                    if (index < pos) playPos++;
                    mediaList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
                }
                index++;
            }
            pos = playPos;
        }
        // The agent takes the phId argument, not mAudioDetail.getPhId().
        AlbumAgent albumAgent = new AlbumAgent(phId);
        if (mAudioDetail != null) {
            albumAgent.topicId = String.valueOf(mAudioDetail.getTopicId());
            albumAgent.subject = mAudioDetail.getSubject();
            albumAgent.imgPath = mAudioDetail.imgPath;
            albumAgent.albumShareInfo = mAudioDetail.shareInfo;
        }

        // This overwrites the topicId taken from mAudioDetail with the fragment's own topicId
        // argument.
        albumAgent.topicId = String.valueOf(topicId);
        albumAgent.setPlayList(mediaList);
        albumAgent.isPlayAlbum = false;
        // pos has to index mediaList, which is why the trial branch remaps it.
        albumAgent.setPlayPosition(pos);
        MediaManager.sharedInstance().toggle(albumAgent);
    }

    /**
     * 切换播放普通的专辑内容.包括免费专辑
     */
    private void toggleNormalAlbum(int pos) {
        // Every item is queued, so the adapter position indexes mediaList directly.
        ArrayList<MediaInfo> mediaList = new ArrayList<>();
        for (AudioLibraryItem audioLibraryItem : mAudioLibraryItems) {
            mediaList.add(ConvertHelper.convertToItem(audioLibraryItem, mAudioDetail.getPhId(), mAudioDetail.shareInfo));
        }

        AlbumAgent albumAgent = new AlbumAgent(phId);
        if (mAudioDetail != null) {
            albumAgent.topicId = String.valueOf(mAudioDetail.getTopicId());
            albumAgent.subject = mAudioDetail.getSubject();
            albumAgent.imgPath = mAudioDetail.imgPath;
            albumAgent.albumShareInfo = mAudioDetail.shareInfo;
        }

        albumAgent.topicId = String.valueOf(topicId);
        albumAgent.isPlayAlbum = false;
        albumAgent.setPlayList(mediaList);
        albumAgent.setPlayPosition(pos);
        MediaManager.sharedInstance().toggle(albumAgent);
    }

    @Override
    public void onItemClick(LocalAudioDetailItem pContentItem, int pPos) {
        if (mAudioDetail == null) {
            return;
        } else if (pContentItem == null) {// 点击的音频
            return;
        } else if (pContentItem.getmAudioLibraryItem() == null) {
            return;
        }

        // For paid albums a row tap plays the track; for other albums it opens ParentTopicFragment
        // with the item's own ids and the album's phId.
        if (mAudioDetail.isChargeable()) {// 付费专辑直接播放
            togglePaidAlbum(pContentItem, pPos);
        } else {// 点击跳转到节目页面
            AudioLibraryItem fcItem = pContentItem.getmAudioLibraryItem();
            pushFragment(ParentTopicFragment.newInstance(fcItem.phId, fcItem.topicId,
                    fcItem.topicType, mAudioDetail.getPhId()));
        }

    }

    public void loadAlbumList() {
        if (mView == null) {
            return;
        }
        // On the first page the footer flag is reset to false before the request.
        if (currentPage == 0) {
            mView.setFootState(false);
        }
        // The paid flag is sent as 1 for a paid album and 0 otherwise.
        audioModel.getAlbumAudioList(phId, DEFAULT_LOAD_ALBUM_COUNT, currentPage, mIsChargeable ? 1 : 0, new AjCallback<ArrayList<AudioLibraryItem>>() {
            @Override
            public void onResponse(ArrayList<AudioLibraryItem> pIntegers) {
                super.onResponse(pIntegers);
                // unBind may have dropped the view while the request was running.
                if (mView == null) {
                    return;
                }
                ArrayList<LocalAudioDetailItem> localList = new ArrayList<>();
                for (int i = 0; i < pIntegers.size(); i++) {
                    LocalAudioDetailItem contentItem = new LocalAudioDetailItem(pIntegers.get(i));
                    contentItem.isAlbum = true;
                    localList.add(contentItem);
                }
                // This is read before currentPage advances. Because the page advances only when
                // items came back, an empty reply keeps the same page for the next load-more.
                boolean isFirstPage = currentPage == 0;
                if (ListUtil.exist(pIntegers)) {
                    currentPage++;
                }
                if (isFirstPage) {
                    // 麦序所有列表.包括试听
                    mAudioLibraryItems = pIntegers;
                    adapter.setData(localList);
                    // The trial notice is taken from the first item only: its demo duration and
                    // type if unpurchased, otherwise -1 and 0, which is also used for free albums
                    // or an empty list.
                    if (ListUtil.exist(localList) && mIsChargeable) {
                        AudioLibraryItem firstAudio = localList.get(0).getmAudioLibraryItem();
                        if (!firstAudio.isPurchased()) {// 未购买才显示提示试听
                            long demoTime = localList.get(0).getmAudioLibraryItem().getDemoDuration();
                            int demoType = localList.get(0).getmAudioLibraryItem().getDemoType();
                            mView.setPaidAlbumNotice(demoTime, demoType);
                        } else {// 已购买就不显示试听
                            mView.setPaidAlbumNotice(-1, 0);
                        }
                    } else {// 非付费专辑或无数据不显示试听
                        mView.setPaidAlbumNotice(-1, 0);
                    }
                } else {

                    // 麦序所有列表.包括试听
                    mAudioLibraryItems.addAll(pIntegers);
                    adapter.addData(localList);
                }
                resetPlayingState();
                mView.notifyDataSetChanged();
                // The footer flag is true when fewer than 50 items came back. For example, 50
                // items give false and more can load, while 12 give true.
                mView.setFootState(localList.size() < DEFAULT_LOAD_ALBUM_COUNT);
            }

            @Override
            public void onError(String errNo, String errMsg) {
                super.onError(errNo, errMsg);
                ToastUtil.showToast(mContext, errMsg);
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        loadAlbumList();
    }


    /**
     * 设置专辑详情
     */
    public void setAudioDetail(AudioDetail audioDetail) {
        // Setting the detail enables taps on the list and refreshes the playing flags.
        this.mAudioDetail = audioDetail;
        resetPlayingState();
    }

    /**
     * After this, mView is null, so loadAlbumList and pending responses return early.
     */
    public void unBind() {
        if (mView != null) {
            mView.unBind();
            mView = null;
        }
    }
}
