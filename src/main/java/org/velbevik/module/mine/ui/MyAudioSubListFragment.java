/*
 * Shows the episode list of one paid album, passed in as a serialized PaidAlbum, and lets the user
 * play or stop an episode from it. AudioModel fetches pages of up to 40 items into mDatas, and a
 * RecyclerWrapper around the adapter adds pull-to-refresh and load-more. Refresh, and each visible
 * showing to a logged-in user, start from offset 0; load-more continues at the current list size.
 * From onCreate to onDestroy the fragment listens to RadioManager and re-marks the playing item
 * whenever the play state or the stream changes.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.audio.bean.PaidAlbum;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.mine.stat.MyAudioStat;
import org.velbevik.module.mine.ui.adapter.MyAudioSubListAdapter;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class MyAudioSubListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, MyAudioSubListAdapter.AdapterListener {


    /**
     * Filled by ButterKnife.bind in onCreateView and null until then.
     */
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.tv_notice)
    TextView mTvNotice;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recy)
    AutoRecyclerView mRecy;

    /**
     * Read from the arguments in onCreate; its album id keys every list request and every playback
     * toggle.
     */
    private PaidAlbum mPaidAlbum;
    private AudioModel mAudioModel;
    /**
     * Holds the loaded episodes in server order; it is handed to the adapter when the adapter is
     * built, cleared on offset 0 and appended to on each later page.
     */
    private ArrayList<PlayListItem> mDatas;

    private MyAudioSubListAdapter mAdapter;
    private RecyclerWrapper mRecyclerWrapper;
    private IStat mStat;

    /**
     * The album is stored in the arguments bundle under "PaidAlbum", the key onCreate reads back,
     * so it comes back when the system re-creates the fragment.
     */
    public static MyAudioSubListFragment newInstance(PaidAlbum item) {
        MyAudioSubListFragment fragment = new MyAudioSubListFragment();
        Bundle args = new Bundle();
        args.putSerializable("PaidAlbum", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per instance and removed in onDestroy.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mAudioModel = new AudioModel();
        this.mPaidAlbum = (PaidAlbum) getArguments().getSerializable("PaidAlbum");
        mDatas = new ArrayList<>();
        mStat = new MyAudioStat();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fragment, inflater, container and bundle are pushed onto FragmentAgent stacks and popped
        // in the same order at the return, where FragmentAgent.onCreateView receives the inflated
        // view.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
		InflateAgent.beginInflate(inflater, R.layout.fragment_my_audio_sub_list, container,false);
		// The values handed to beginInflate are popped back as the arguments of the real inflate;
		// attachToRoot is false, so the view is returned rather than added to the container.
		mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),InflateAgent.popRoot(),InflateAgent.popAttachToRoot()));
        // Must run before any bound field is used below.
        ButterKnife.bind(this, mView);

        //注意setLeftListener方法必须在mCustomToolBar初始化后调用，此处onCreateView确保初始化
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });

        // The header states the album's expected episode count and the count updated so far, e.g.
        // 20 and 12 read as 20 episodes expected, 12 updated.
        mTvNotice.setText("预计更新" + mPaidAlbum.getExpectCount() + "集，已更新" + mPaidAlbum.getAudioCount()+ "集");

        mAdapter = new MyAudioSubListAdapter(mContext, mDatas, this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecy.setLayoutManager(manager);
        // The wrapper's adapter, not mAdapter itself, is what the RecyclerView gets below.
        mRecyclerWrapper = new RecyclerWrapper(mAdapter, inflater, mRefreshLayout);
        mRecyclerWrapper.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                // The next offset is the number already loaded: with 40 items shown, the request
                // starts at 40.
                getPlayList(mDatas.size());
            }
        });
        mRecyclerWrapper.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Offset 0 makes onResponse clear the list before adding.
                getPlayList(0);
            }
        });
        mRecy.setAdapter(mRecyclerWrapper.getWrapper());

        // Leaves ScreenSize.playerHeight of space below the last row.
        mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
        // Each time the fragment becomes visible to a logged-in user, the list reloads from offset
        // 0; padding is reapplied only if playerHeight no longer matches.
        if (isVisible && UserCenter.getInstance().isLogin()) {
            getPlayList(0);
            if (mRecy.getPaddingBottom() != ScreenSize.playerHeight) {
                mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAudioModel.cancelAll();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public void onClickItem(PlayListItem item, int pos) {
        String statId = "";

        // The two stat ids differ only in the action: an item already marked playing logs a stop,
        // any other item logs a play.
        if (item.isPlay()) {
            statId = "2.2.9|1.播放|click|payplaylist|payplay|list|stop|ept|position,phid,pid,busi";
        } else {
            statId = "2.2.9|1.播放|click|payplaylist|payplay|list|play|ept|position,phid,pid,busi";
        }
        // The click is logged with getParam1 of the id plus the map from getParam2, filled with
        // position, phid, pid and a busi of 1.
        HashMap<String,Object> params = mStat.getParam2(statId);
        params.put("position",pos);
        params.put("phid",item.phid);
        params.put("pid",item.programId);
        params.put("busi",1);
        StatisticManager.getInstance().statClick(mStat.getParam1(statId),params);

        // A copy is passed, so later clears or appends on mDatas don't alter the list given to
        // RadioManager.
        ArrayList<PlayListItem> temp = new ArrayList<>();
        temp.addAll(mDatas);
        RadioManager.getInstance().togglePaidAlbum(mPaidAlbum.getAlbumId(), temp,
                pos, null);
    }

    @Override
    public void onPlayStatusChanged(final PlayStatus playStatus) {
        // Only the listed state codes re-mark and redraw the list; any other state leaves it
        // unchanged.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192: {
                resetPlayingState();
                mRecyclerWrapper.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        // A new stream can change the current phid, so the flags are recomputed and the padding is
        // reapplied.
        resetPlayingState();
        mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mRecyclerWrapper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * 重置播放,暂停状态
     */
    private void resetPlayingState() {
        // Marks exactly the items whose phid equals RadioManager's current phid and skips null
        // entries; if nothing matches, every item ends unmarked.
        long curPhId = RadioManager.getInstance().getCurrentPhid2();
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            PlayListItem item = mAdapter.getDatas().get(i);
            if (item != null) {
                item.setPlay(item.phid == curPhId);
            }
        }
    }



    /**
     * 加载专辑音频列表，index 为起始位置，0 表示刷新
     *
     * @param index
     */
    private void getPlayList(final int index) {
        // Requests up to 40 items starting at index; the same 40 is the full-page threshold below.
        mAudioModel.getAlbumAudioList(mPaidAlbum.getAlbumId(), 40,
                index, 1, new AjCallback<ArrayList<AudioLibraryItem>>(){
                    @Override
                    public void onResponse(ArrayList<AudioLibraryItem> response) {
                        super.onResponse(response);
                        // The refresh spinner stops on success and on error alike.
                        mRefreshLayout.setRefreshing(false);
                        // Index 0 means refresh, so old items are dropped; any other index
                        // appends.
                        if (index == 0) {
                            mDatas.clear();
                        }

                        long curPhId = RadioManager.getInstance().getCurrentPhid2();
                        // A null response adds nothing; each non-null item is converted and
                        // flagged as playing if its phid is the current one.
                        for (int i = 0; response != null && i < response.size(); i++) {
                            AudioLibraryItem item = response.get(i);
                            if (item != null) {
                                PlayListItem playListItem = ConvertHelper.convertToItem(item, mPaidAlbum.getAlbumId(), null);
                                playListItem.setPlay(playListItem.phid == curPhId);
                                mDatas.add(playListItem);
                            }
                        }
                        mRecyclerWrapper.notifyDataSetChanged();

                        // A full page may mean more remain: 40 items shows load-more, while 39
                        // hides it.
                        if (ListUtil.size(response) >= 40) {
                            mRecyclerWrapper.showLoadMore();
                        } else {
                            mRecyclerWrapper.hideLoadMore();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // The server message is shown as a toast; mDatas and the load-more state
                        // stay as they were.
                        ToastUtil.showToast(mContext, msg);
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
