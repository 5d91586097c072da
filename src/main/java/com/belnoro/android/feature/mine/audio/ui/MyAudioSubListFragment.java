/*
 * Shows the audio list of one paid album, taken from the fragment arguments, with pull-to-refresh
 * and load-more, and starts playback when a row is tapped. Loading is driven by currentPage: a
 * refresh, or becoming visible while logged in, resets it to 0 so the next response replaces the
 * list, and each non-empty response moves it forward. Player status callbacks re-mark which rows
 * are playing and restore the bottom padding kept for the player bar. The adapter, the load
 * callbacks and the tap handler all work on the same mDatas list.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.audio.model.PaidAlbum;
import com.belnoro.android.feature.mine.audio.stat.MyAudioStat;
import com.belnoro.android.feature.mine.index.model.MyPageModel;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAudioSubListFragment extends BaseFragment implements MyAudioSubListAdapter.AdapterListener {

    /**
     * Album read from the arguments. It supplies the id, counts, topic, title and image used for
     * loading and playback.
     */
    private PaidAlbum mPaidAlbum;
    private MyPageModel myPageModel;
    /**
     * Page index sent with the next request. A value of 0 makes the response clear mDatas before
     * adding items.
     */
    private int currentPage;
    private CustomToolBar mCustomToolBar;
    private TextView mTvNotice;
    private AjSwipeRefreshLayout mRefreshLayout;
    private AutoRecyclerView mRecy;
    private MyAudioSubListAdapter mAdapter;
    private RecyclerWrapper mRecyclerWrapper;
    /**
     * The same list object is handed to the adapter and is copied into the player queue on a tap.
     */
    private ArrayList<PlayListItem> mDatas;
    private IStat mStat;

    public static MyAudioSubListFragment newInstance(PaidAlbum paidAlbum) {
        // The album is stored under the "PaidAlbum" key, and onCreate reads it back with that same
        // key, so the fragment must get arguments with that key.
        MyAudioSubListFragment fragment = new MyAudioSubListFragment();
        Bundle args = new Bundle();
        args.putSerializable("PaidAlbum", paidAlbum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPageModel = new MyPageModel();
        mPaidAlbum = (PaidAlbum) getArguments().getSerializable("PaidAlbum");
        mDatas = new ArrayList<>();
        mStat = new MyAudioStat();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_audio_sub_list, container, false);
        mCustomToolBar = mView.findViewById(R.id.custom_bar);
        mTvNotice = mView.findViewById(R.id.tv_notice);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mRecy = mView.findViewById(R.id.recy);
        mCustomToolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
                ClickTracker.trackViewOnClick(v);
            }
        });
        // Shows the expected episode count and the number of episodes updated so far.
        mTvNotice.setText("预计更新" + mPaidAlbum.getExpectCount() + "集，已更新" + mPaidAlbum.getAudioCount() + "集");
        mAdapter = new MyAudioSubListAdapter(mContext, mDatas, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecy.setLayoutManager(layoutManager);
        // The wrapper adds refresh and load-more handling around the adapter. The recycler gets
        // the wrapped adapter, so list updates are notified through the wrapper.
        mRecyclerWrapper = new RecyclerWrapper(mAdapter, inflater, mRefreshLayout);
        mRecyclerWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the page currentPage already points at, which the last
                // non-empty response advanced.
                getPlayList();
            }
        });
        mRecyclerWrapper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next response replace the list instead of appending to
                // it.
                currentPage = 0;
                getPlayList();
            }
        });
        mRecy.setAdapter(mRecyclerWrapper.getWrapper());
        // Bottom padding equal to the player bar height keeps the last rows reachable above the
        // bar.
        mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for media status so that didStatusChanged can update the rows.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        // Each time the fragment becomes visible with a logged-in user, the first page is reloaded
        // and the padding is restored. When no user is logged in, the old list stays as it is.
        if (visible && UserCenter.getInstance().isLogin()) {
            currentPage = 0;
            getPlayList();
            if (mRecy.getPaddingBottom() != ScreenSize.playerHeight) {
                mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myPageModel.cancelAll();
    }

    @Override
    public void onClickItem(PlayListItem item, int position) {
        // The event id depends on whether the tapped item is already playing. The stat params then
        // get the position, phid, program id and a busi value of 1.
        String eventId = item.isPlay() ? "2.2.9|1.播放|click|payplaylist|payplay|list|stop|ept|position,phid,pid,busi"
                : "2.2.9|1.播放|click|payplaylist|payplay|list|play|ept|position,phid,pid,busi";
        HashMap<String, Object> eParams = mStat.getParam2(eventId);
        eParams.put("position", position);
        eParams.put("phid", item.phid);
        eParams.put("pid", item.programId);
        eParams.put("busi", 1);
        StatisticManager.getInstance().statClick(mStat.getParam1(eventId), eParams);
        // The whole current list becomes the player queue, starting at the tapped position. It is
        // passed to toggle together with the album id, topic, title and image.
        ArrayList<MediaInfo> playList = new ArrayList<>();
        playList.addAll(mDatas);
        AlbumAgent agent = new AlbumAgent(mPaidAlbum.getAlbumId());
        agent.isPlayAlbum = false;
        agent.setPlayList(playList);
        agent.setPlayPosition(position);
        agent.topicId = mPaidAlbum.getTopicId();
        agent.subject = mPaidAlbum.title;
        agent.imgPath = mPaidAlbum.getAlbumImgPath();
        MediaManager.sharedInstance().toggle(agent);
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // For these three state values the bottom padding is set again. After any status change,
        // each row's play flag is recomputed and the list is refreshed.
        if (mediaContext.mediaStatus.state == 0x1006 || mediaContext.mediaStatus.state == 0x1000
                || mediaContext.mediaStatus.state == 0) {
            mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        resetPlayingState();
        mRecyclerWrapper.notifyDataSetChanged();
    }

    private void resetPlayingState() {
        // An item is marked as playing when the current media context matches this album's id and
        // the item's phid, both compared as strings. Null entries are left alone.
        for (int k = 0; k < mAdapter.getDatas().size(); k++) {
            PlayListItem item = mAdapter.getDatas().get(k);
            if (item != null) {
                item.setPlay(AlbumAgent.isPlay(MediaManager.sharedInstance().getMediaContext(), String.valueOf(mPaidAlbum.getAlbumId()),
                        String.valueOf(item.phid)));
            }
        }
    }

    private void getPlayList() {
        // Each call asks for the page at currentPage. Only a response that contains items moves
        // currentPage forward.
        myPageModel.getAlbumAudioList(mPaidAlbum.getAlbumId(), 50, currentPage, 1, new AjCallback<ArrayList<AudioLibraryItem>>() {
            @Override
            public void onResponse(ArrayList<AudioLibraryItem> datas) {
                super.onResponse(datas);
                mRefreshLayout.setRefreshing(false);
                if (currentPage == 0) {
                    mDatas.clear();
                }
                // Null entries are skipped. Each item is converted with the album id and gets a
                // first play flag from its phid, which resetPlayingState then overwrites using the
                // full media context.
                for (AudioLibraryItem item : datas) {
                    if (item != null) {
                        PlayListItem playListItem = ConvertHelper.convertToItem(item, mPaidAlbum.getAlbumId(), null);
                        playListItem.setPlay(AlbumAgent.isPlay(playListItem.phid));
                        mDatas.add(playListItem);
                    }
                }
                mRecyclerWrapper.notifyDataSetChanged();
                resetPlayingState();
                // Example: a refresh sets currentPage to 0, page 0 returns items, the list is
                // replaced, currentPage becomes 1 and load-more is shown. A later empty page
                // leaves currentPage as it is and hides load-more.
                if (ListUtil.size(datas) > 0) {
                    currentPage++;
                    mRecyclerWrapper.showLoadMore();
                } else {
                    mRecyclerWrapper.hideLoadMore();
                }
            }

            @Override
            public void onError(String ajaxStatus, String message) {
                // On error the list and currentPage stay unchanged, so the next load asks for the
                // same page again.
                ToastUtil.showToast(mContext, message);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }


}
