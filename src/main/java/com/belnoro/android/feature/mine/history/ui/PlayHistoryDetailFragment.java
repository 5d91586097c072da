/*
 * Shows one category of the user's play history as a paged list with pull-to-refresh, load-more,
 * empty and error states, and hands row taps and play taps to navigation and the media player. A
 * page request starts from the refresh listener, the load-more listener, a tap on the error view,
 * or the first time the fragment becomes visible with no rows. Each response is converted into the
 * adapter's bean type before being shown. The fragment listens to MediaManager to redraw rows when
 * playback changes, and to EventBus DeleteEvent to drop a row whose topic was deleted. Both
 * listeners are registered here; only EventBus is unregistered, in onDestroy.
 */
package com.belnoro.android.feature.mine.history.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.event.DeleteEvent;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.base.widget.refresh.OnRefreshListener;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.history.model.PlayHistory;
import com.belnoro.android.feature.mine.history.stat.PlayHistoryStat;
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 播放记录
 *
 */
public class PlayHistoryDetailFragment extends BaseFragment implements PlayHistoryAdapter.PlayHistoryCallBack {

    /**
     * Page size for each request; the server offset is page times this, so page 2 asks for items
     * 40 to 59.
     */
    private static final int DEFAULT_LOAD_COUNT = 20;
    private AutoRecyclerView playHistory;

    private RecyclerWrapper mMultiWrapperHelper;
    private PlayHistoryAdapter adapter;

    /**
     * Index of the last page that loaded successfully. Load-more asks for this plus one, and the
     * value only changes in onResponse, so a failed load-more retries the same page next time.
     */
    private int mHistoryListPage ;

    /**
     * History category sent to the server as "type".
     */
    private int mType ;

    private WebErrorView playHistoryErrorImg;
    private ImageView playHistoryEmptyImg;
    private AjSwipeRefreshLayout refreshLayout;
    /**
     * The list request in flight. It is cancelled before a new request starts and in onDestroy;
     * deleteCall is only cancelled here and never assigned in this class.
     */
    private Call call;
    private Call deleteCall;
    private PlayHistoryStat stat;

    /**
     * Passes the category through the arguments bundle so it survives re-creation; onCreate reads
     * it back into mType, and mType stays 0 if there are no arguments.
     */
    public static PlayHistoryDetailFragment newInstance(int type) {
        PlayHistoryDetailFragment fragment = new PlayHistoryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
        stat = new PlayHistoryStat();
        // Registered here and unregistered in onDestroy, so DeleteEvent only reaches the fragment
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_play_history_detail, container, false);
        // InflateAgent is handed the inflater, layout, root and attach flag, and pops them back in
        // the same order for the real inflate call.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        playHistory =mView.findViewById(R.id.play_history);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        playHistoryEmptyImg = mView.findViewById(R.id.play_history_empty_img);
        playHistoryErrorImg = mView.findViewById(R.id.play_history_error_img);

        // Tapping the error view reloads from the first page.
        playHistoryErrorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                getHistoryList();
            }
        });

        adapter = new PlayHistoryAdapter(mContext, this);
        playHistory.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper owns the load-more footer and the refresh layout. The RecyclerView is given
        // the wrapper's adapter, so redraws go through mMultiWrapperHelper rather than through the
        // inner adapter.
        mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout);
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getHistoryList(mHistoryListPage + 1);
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryList();
            }
        });
        playHistory.setAdapter(mMultiWrapperHelper.getWrapper());
        // Bottom padding equal to the player bar height keeps the last rows from sitting under the
        // player.
        playHistory.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes to media callbacks, which arrive in didPlayListChanged and didStatusChanged
        // below.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        if(playHistory != null && mMultiWrapperHelper != null) {
            if (isVisible) {
                // The player height may have changed while the page was hidden, so the padding is
                // reapplied and the list redrawn only when the two differ.
                if (playHistory.getPaddingBottom() != ScreenSize.playerHeight) {
                    playHistory.setPadding(0, 0, 0, ScreenSize.playerHeight);
                    mMultiWrapperHelper.notifyDataSetChanged();
                }
            }
            // The first time the page is shown with no rows, an auto refresh is triggered, so
            // off-screen tabs do not load until they are seen.
            if (isVisible && adapter.getDatas().size() == 0) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing mView makes clearList and getHistoryList return early once the fragment is
        // destroyed.
        mView = null;
        if (call != null) {
            call.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
    }

    public void scrollToTop() {
        if (playHistory != null) {
            playHistory.scrollToPosition(0);
        }
    }

    /**
     * Called by the parent after a delete-all: it shows the empty image and empties the adapter
     * without a network call.
     */
    public void clearList() {
        if (mView == null) {
            return;
        }
        playHistoryErrorImg.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        playHistoryEmptyImg.setVisibility(View.VISIBLE);
        adapter.setData(new ArrayList<com.belnoro.android.base.bean.PlayHistory>(), true);
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    private void getHistoryList() {
        getHistoryList(0);
    }

    private void getHistoryList(final int page) {
        if (mView == null) {
            return;
        }
        // Cancels any pending request so that a refresh and a load-more cannot both deliver
        // results into the adapter.
        if (call != null) {
            call.cancel();
        }
        HashMap<String, Object> params = new HashMap<>();
        // The offset is in items, not pages. For example, page 1 sends i=20 and c=20.
        params.put("i", page * DEFAULT_LOAD_COUNT);
        params.put("c", DEFAULT_LOAD_COUNT);
        params.put("type", mType);
        call = AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl.class).getPlayHistory(params, new AjCallback<ArrayList<PlayHistory>>() {
            @Override
            public void onResponse(ArrayList<PlayHistory> playHistories) {
                // Only the first page decides between the empty image and the list; later pages
                // leave the visible state alone.
                if (page == 0) {
                    if (playHistories.size() == 0) {
                        playHistoryErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        playHistoryEmptyImg.setVisibility(View.VISIBLE);
                    } else {
                        playHistoryErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        playHistoryEmptyImg.setVisibility(View.GONE);
                    }
                }
                refreshLayout.setRefreshing(false);
                // Results are converted to the adapter's bean type, and page == 0 tells the
                // adapter this is the first page.
                adapter.setData(toAdapterBeans(playHistories), page == 0);
                mMultiWrapperHelper.notifyDataSetChanged();
                // An empty page removes the load-more footer; any non-empty page keeps it, so the
                // end of the list is only found by one extra empty request.
                if (playHistories.size() == 0) {
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
                mHistoryListPage = page;
            }

            @Override
            public void onError(String code, String msg) {
                refreshLayout.setRefreshing(false);
                // An error whose message equals this end-of-list text also removes the footer. The
                // page-specific handling below still runs.
                if (TextUtils.equals(msg, "已经到底啦")) {
                    mMultiWrapperHelper.hideLoadMore();
                }
                // A failed first page replaces everything with the error view. A failed later page
                // keeps the rows already loaded visible.
                if (page == 0) {
                    playHistoryErrorImg.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                    playHistoryEmptyImg.setVisibility(View.GONE);
                } else {
                    playHistoryErrorImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    playHistoryEmptyImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void didPlayListChanged(MediaContext mediaContext) {
        // A play list change can show or resize the player bar, so the padding is reset to the
        // current player height.
        playHistory.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // Redraws rows so their play state follows the player.
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    // The program's adapter hands its own history bean; the page works on the older one, copied.
    @Override
    public void onItemClick(int position, com.belnoro.android.base.bean.PlayHistory playHistory) {
        onItemClick(position, new Gson().fromJson(new Gson().toJson(playHistory), PlayHistory.class));
    }

    @Override
    public void onItemPlayClick(int position, com.belnoro.android.base.bean.PlayHistory playHistory) {
        onItemPlayClick(position, new Gson().fromJson(new Gson().toJson(playHistory), PlayHistory.class));
    }

    /**
     * Converts the list by a JSON round trip: fields are matched by name, and Gson drops any field
     * with no counterpart in the adapter bean.
     */
    private static ArrayList<com.belnoro.android.base.bean.PlayHistory> toAdapterBeans(ArrayList<PlayHistory> playHistories) {
        return new Gson().fromJson(new Gson().toJson(playHistories), new TypeToken<ArrayList<com.belnoro.android.base.bean.PlayHistory>>() {}.getType());
    }

    /**
     * Logs the click, then opens a topic page for audio items (passing topic id, history id and
     * topic type) or a brand home page otherwise. The router result is pushed only when it is a
     * Fragment.
     */
    public void onItemClick(int position, PlayHistory playHistory) {
        if (playHistory == null) {
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("position",position);
        map.put("pid",playHistory.getProgramId());
        map.put("phid",playHistory.getPhId());
        if (playHistory.isAudio()) {
            StatisticManager.getInstance().statClick(stat.getParam1(playHistory.isReview()?"2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid": "2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid"),map);
            Object object = ARouter.getInstance()
                    .build("/topic/ParentTopicFragment")
                    .withString("topicId", String.valueOf(playHistory.getTopicId()))
                    .withString("phId", String.valueOf(playHistory.getPhId()))
                    .withString("topicType", String.valueOf(playHistory.getTopicType()))
                    .navigation();
            if (object instanceof Fragment) {
                pushFragment((Fragment) object);
            }
        } else {
            StatisticManager.getInstance().statClick(stat.getParam1("2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid" ),map);
            Object object = ARouter.getInstance()
                    .build("/brand/ParentBrandHomeFragment")
                    .withString("programId", String.valueOf(playHistory.getProgramId()))
                    .navigation();
            if (object instanceof Fragment) {
                pushFragment((Fragment) object);
            }
        }
    }

    /**
     * Chooses a player source in this order: brand-playable items by brand id, audio items as a
     * VoiceAgent over the adapter's play list, frequency items as a single Program, and all others
     * as a BrandAgent over every program in the list. Each choice is passed to toggle, which is
     * why the stat logged afterwards checks the resulting status.
     */
    public void onItemPlayClick(int position, PlayHistory playHistory) {
        if (playHistory == null) {
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("plpo",position);
        map.put("position",position);
        map.put("pid",playHistory.getProgramId());
        map.put("phid",playHistory.getPhId());
        if (playHistory.isBrandCanPlay()) {
            MediaManager.sharedInstance().toggle(new BrandAgent.Builder().setBrandId(playHistory.getBrandId()).build());
        } else {
            if (playHistory.isAudio()) {
                VoiceAgent audioAgent = new VoiceAgent();
                audioAgent.setPlayList(adapter.getPlayListItem());
                audioAgent.setPlayPosition(position);
                MediaManager.sharedInstance().toggle(audioAgent);
            } else if (playHistory.isFrequency()) {
                Program program = new Program();
                program.name = playHistory.getProgramName();
                program.programId = NumberUtil.stringToLong(playHistory.getProgramId());
                program.imgPath = playHistory.getImgPath();
                program.programType = "3";
                MediaManager.sharedInstance().toggle(new BrandAgent.Builder().setProgram(program).build());
            } else {
                List<PlayListItem> playListItemList = new ArrayList<>();
                StringBuilder programIds = new StringBuilder();
                // Joins the ids of the items the adapter returns for the program play list, one
                // per data row. For example, ids 11 and 12 give "11,12," and the trailing comma is
                // cut below to "11,12".
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    programIds.append(adapter.getProgramPlayListItem().get(i).programId).append(",");
                    playListItemList.add(adapter.getProgramPlayListItem().get(i));
                }
                // Skips playback when the list is empty or the tapped position is beyond the built
                // list.
                if (programIds.length() > 0 && playListItemList.size() > position) {
                    BrandAgent audioAgent = (BrandAgent) new BrandAgent.Builder()
                            .setProgramId(programIds.substring(0, programIds.length() - 1))
                            .build();
                    audioAgent.setPlayList(new ArrayList<MediaInfo>(playListItemList));
                    audioAgent.setPlayPosition(position);
                    MediaManager.sharedInstance().toggle(audioAgent);
                }
            }
        }
        // The status is read after toggle, so the stat records whether this tap started or stopped
        // playback.
        boolean isPlay = MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay();
        String param1 = "";
        if (playHistory.isReview()){
            param1 = isPlay?"2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid":"2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid";
        } else {
            if (playHistory.isVoice()){
                param1 = isPlay?"2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid":"2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid";
            } else{
                param1 = isPlay?"2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid":"2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid";
            }
        }
        StatisticManager.getInstance().statClick(stat.getParam1(param1),map);
    }

    /**
     * Long presses do nothing on this page.
     */
    public void onItemLongClick(int position, PlayHistory playHistory) {

    }

    /**
     * Removes the row whose topic id matches the deleted topic and animates only that removal.
     * Nothing happens when the adapter has no rows.
     */
    @Subscribe
    public void onEventMainThread(DeleteEvent event) {
        if (!ListUtil.exist(adapter.getDatas())) {
            return;
        }
        List<com.belnoro.android.base.bean.PlayHistory> playHistoryList = adapter.getDatas();
        for (int i = 0; i < playHistoryList.size(); i++) {
            com.belnoro.android.base.bean.PlayHistory history = playHistoryList.get(i);
            if (history == null) {
                continue;
            }
            // The row's topic id is stored as a string and parsed with NumberUtil before being
            // compared with the event's id.
            if (NumberUtil.stringToLong(history.getTopicId()) == event.topicId) {
                playHistoryList.remove(history);
                mMultiWrapperHelper.notifyItemRemoved(i);
                // Stops after the first match, so at most one row is removed per event, and
                // removing during iteration does not shift later indices.
                break;
            }
        }
    }

    @Override
    public boolean isMediaEnabled() {
        // Returns true, telling the base class this page takes part in media handling.
        return true;
    }
}
