/*
 * Shows one type of play history as a paged list with pull-to-refresh and load-more, and swaps in
 * an empty image or an error image when there is nothing to show. The type comes from the
 * arguments set in newInstance and goes with every request. getHistoryList fetches 20 entries from
 * an offset, and its callbacks choose which of the three views is visible, fill the adapter and
 * show or hide load-more. Adapter callbacks first record a statistic, then open a detail page,
 * toggle playback through RadioManager, or delete an entry on the server after a dialog. Radio
 * callbacks repaint the rows so the play buttons follow playback.
 */
package org.velbevik.module.mine.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.mypage.bean.PlayHistory;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.mine.stat.PlayHistoryStat;
import org.velbevik.module.mine.ui.adapter.PlayHistoryAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

import retrofit2.Call;

public class PlayHistoryDetailFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, PlayHistoryAdapter.PlayHistoryCallBack {

    @Bind(R.id.play_history)
    AutoRecyclerView playHistory;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.play_history_empty_img)
    ImageView playHistoryEmptyImg;
    @Bind(R.id.play_history_error_img)
    WebErrorView playHistoryErrorImg;

    /**
     * Read once in onCreate and sent as the "type" value of every list request.
     */
    private int mType;
    private PlayHistoryAdapter adapter;
    private RecyclerWrapper mMultiWrapperHelper;
    private PlayHistoryStat stat ;
    /**
     * call is the current page request and deleteCall the latest delete. call is cancelled before
     * it is replaced and again in onDestroy; every delete in deleteCalls is cancelled in onDestroy.
     */
    private Call call, deleteCall;
    private final ArrayList<Call> deleteCalls = new ArrayList<>();

    public PlayHistoryDetailFragment() {
    }

    /**
     * Create instances through this factory: onCreate reads "type" from the arguments, and an
     * instance built with the bare constructor has no arguments set.
     */
    public static PlayHistoryDetailFragment newInstance(int type) {
        PlayHistoryDetailFragment fragment = new PlayHistoryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mType = getArguments().getInt("type");
        // Registered here and removed in onDestroy. Callbacks can therefore arrive while no
        // view is bound.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        stat = new PlayHistoryStat();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // mView survives onDestroyView and is cleared only in onDestroy. A view recreated for the
        // same instance therefore reuses the inflated layout, adapter and wrapper instead of
        // building them again.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.play_history_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);
            adapter = new PlayHistoryAdapter(mContext, this);
            playHistory.setLayoutManager(new LinearLayoutManager(mContext));
            // The RecyclerView is given the wrapper built here, not the bare adapter, which is why
            // every data change below is announced through
            // mMultiWrapperHelper.notifyDataSetChanged().
            mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout, true);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // 向下添加数据
                    getHistoryList(adapter.getDatas().size());
                }
            });

            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 重新加载数据
                    getHistoryList();
                }
            });
            playHistory.setAdapter(mMultiWrapperHelper.getWrapper());
            // Reserves ScreenSize.playerHeight at the bottom of the list; onSupportVisible and
            // onStreamChanged apply the same padding again.
            playHistory.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    /**
     * @param isVisible true:  若当前Fragment对用用户可见 ; false: 则反之
     */
    @Override
    protected void onSupportVisible(boolean isVisible) {
        // View已经初始化完毕时，才开始逻辑部分
        if(playHistory == null || mMultiWrapperHelper == null ){
            return ;
        }

        // The padding is reset and the list repainted only when the stored value differs, for
        // example a bottom padding of 0 against a playerHeight of 120.
        if (isVisible && playHistory.getPaddingBottom() != ScreenSize.playerHeight) {
            playHistory.setPadding(0, 0, 0, ScreenSize.playerHeight);
            mMultiWrapperHelper.notifyDataSetChanged();
        }
        // Whenever the fragment becomes visible with no entries, refreshLayout.autoRefresh() is
        // called, so an empty list is tried again on each return to it.
        if (isVisible && adapter.getDatas().size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // The cached mView is detached from its old parent so onCreateView can hand the same view
        // to a new container; Android refuses to add a view that still has a parent.
        if (mView.getParent() != null) {
            ViewGroup parentViewGroup = (ViewGroup) mView.getParent();
            parentViewGroup.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        // After unbind the bound fields are null, which the null checks in onSupportVisible,
        // onStreamChanged and scrollToTop guard against; clearing mView makes the next
        // onCreateView inflate afresh.
        ButterKnife.unbind(this);
        mView = null;
        if (call != null)
            call.cancel();
        for (Call c : deleteCalls)
            c.cancel();
        super.onDestroy();
    }

    public void scrollToTop() {
        if(playHistory != null) {
            playHistory.scrollToPosition(0);
        }
    }

    @OnClick(R.id.play_history_error_img)
    public void onClick() {
        // Tapping the error image reloads from offset 0, just as a pull-to-refresh does.
        getHistoryList();
    }

    private void getHistoryList() {
        getHistoryList(0);
    }

    private void getHistoryList(final int index) {
        if (call != null) {
            call.cancel();
        }
        HashMap<String, Object> param = new HashMap<>();
        // Each request sends the offset under "i", a fixed 20 under "c" and the history type.
        // Index 0 marks a refresh; any other value is a load-more.
        param.put("i", index);
        param.put("c", 20);
        param.put("type", mType);
        call = AjRetrofit.getInstance().createMyPageServiceImpl().getPlayHistory(param, new AjCallback<ArrayList<PlayHistory>>() {
            @Override
            public void onResponse(ArrayList<PlayHistory> result) {
                // Only a request from offset 0 chooses between the empty image and the list. A
                // load-more page, even an empty one, leaves the visibility as it is.
                if (index == 0) {
                    if (result.size() == 0) {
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
                // index == 0 is passed as the flag, so it is true only for the response to a
                // request from offset 0.
                adapter.setData(result, index == 0);
                mMultiWrapperHelper.notifyDataSetChanged();
                // An empty page hides load-more and any non-empty page shows it. A page with fewer
                // than 20 entries therefore still leaves load-more on until an empty page or the
                // end message arrives.
                if (result.size() == 0) {
                    mMultiWrapperHelper.hideLoadMore();
                }else{
                    mMultiWrapperHelper.showLoadMore();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                refreshLayout.setRefreshing(false);
                // When the error message equals this literal text, load-more is hidden as it is
                // for an empty page; other errors leave it as it was.
                if(TextUtils.equals(message, "已经到底啦")){
                    mMultiWrapperHelper.hideLoadMore();
                }
                // A failed request from offset 0 replaces the list with the error image, whose
                // click reloads. A failed load-more keeps the list and its current entries
                // visible.
                if (index == 0) {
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
    public void onPlayStatusChanged(PlayStatus status) {
        // 播放状态变化时刷新列表中的播放按钮
        switch (status.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
        }
    }

    /**
     * @param streamList  音频流
     * @param streamIndex 播放数据对应的索引
     */
    @Override
    public void onStreamChanged(ArrayList<PlayListItem> streamList, int streamIndex) {
        if (playHistory == null || mMultiWrapperHelper == null) {
            return;
        }
        // Unlike onSupportVisible, the padding is set without comparing it to the current value,
        // and then the rows are repainted for the new stream.
        playHistory.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onItemClick(int pos, PlayHistory data) {
        // Audio entries open the audio detail by phId, topic id and topic type, while other
        // entries open the community page by program id. The statistic key is chosen by isAudio
        // and isReview.
        if (data != null) {
            HashMap<String , Object> param = new HashMap<>();
            param.put("position" , pos) ;
            param.put("pid" , data.getProgramId()) ;
            param.put("phid" , data.getPhId()) ;
            if (data.isAudio()) {
                StatisticManager.getInstance().statClick(stat.getParam1(data.isReview()? "2.2.4|1.跳转回听|click|historyplay|listen|list|listen|detail|position,pid,phid":"2.2.4|1.跳转声音|click|historyplay|sound|list|sound|detail|position,pid,phid"), param);
                pushFragment(AudioDetailFragment.newInstance(NumberUtil.stringToLong(data.getPhId()), NumberUtil.stringToLong(data.getTopicId()), NumberUtil.stringToInt(data.getTopicType())));
            } else {
                StatisticManager.getInstance().statClick(stat.getParam1("2.2.4|1.跳转社区|click|historyplay|commu|list|commu|commu|position,pid,phid"), param);
                pushFragment(CommunityHomeFragment.newInstance(NumberUtil.stringToLong(data.getProgramId())));
            }
        }
    }

    @Override
    public void onItemPlayClick(int pos, PlayHistory data) {
        if (data != null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("plpo", pos);
            param.put("position", pos);
            param.put("pid", data.getProgramId());
            param.put("phid", data.getPhId());
            if (data.isAudio()) {
                // The play state is read before toggleAudio runs, so the statistic records what
                // the tap does: the stop key while this phId is playing, the play key otherwise.
                if (RadioManager.getInstance().isPlaying(NumberUtil.stringToLong(data.getPhId()))) {
                    StatisticManager.getInstance().statClick(stat.getParam1(data.isReview()? "2.2.4|1.回听播放|click|historyplay|listen|list|stop|ept|plpo,position,pid,phid": "2.2.4|1.声音播放|click|historyplay|sound|list|stop|ept|plpo,position,pid,phid"), param);
                } else {
                    StatisticManager.getInstance().statClick(stat.getParam1(data.isReview()? "2.2.4|1.回听播放|click|historyplay|listen|list|play|ept|plpo,position,pid,phid": "2.2.4|1.声音播放|click|historyplay|sound|list|play|ept|plpo,position,pid,phid"), param);
                }
                // Audio toggles from the adapter's play list items and other entries from the
                // adapter's program id list, both at the same pos.
                RadioManager.getInstance().toggleAudio(adapter.getPlayListItem(), pos);
            } else {
                // Non-audio entries check playback by program id rather than phId, again before
                // the toggle below.
                if (RadioManager.getInstance().isProgramPlaying(NumberUtil.stringToLong(data.getProgramId()))) {
                    StatisticManager.getInstance().statClick(stat.getParam1("2.2.4|1.社区播放|click|historyplay|commu|list|stop|ept|plpo,position,pid,phid"), param);
                } else {
                    StatisticManager.getInstance().statClick(stat.getParam1("2.2.4|1.社区播放|click|historyplay|commu|list|play|ept|plpo,position,pid,phid"), param);
                }
                RadioManager.getInstance().togglePrograms(adapter.getProgramIds(), pos);
            }
        }
    }

    @Override
    public void onItemLongClick(int pos, final PlayHistory data) {
        if (data != null) {
            final HashMap<String , Object> param = new HashMap<>() ;
            param.put("position" , pos) ;
            param.put("pid" , data.getProgramId()) ;
            param.put("phid" , data.getPhId()) ;
            // The dialog offers a single item, so any choice starts the delete.
            new AlertDialog.Builder(mContext).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (data.isAudio()) {
                        StatisticManager.getInstance().statClick(stat.getParam1(data.isReview()? "2.2.4|1.回听删除|click|historyplay|listen|list|delete|ept|position,pid,phid":"2.2.4|1.声音删除|click|historyplay|sound|list|delete|ept|position,pid,phid"), param);
                    } else {
                        StatisticManager.getInstance().statClick(stat.getParam1("2.2.4|1.社区删除|click|historyplay|commu|list|delete|ept|position,pid,phid"), param);
                    }
                    dialog.dismiss();
                    HashMap<String, Object> params = new HashMap<>();
                    // id is phId for audio and programId otherwise. type is 1 for a review,
                    // otherwise 2 for audio and 0 for the rest, so a review audio entry sends its
                    // phId with type 1.
                    params.put("id", data.isAudio() ? data.getPhId() : data.getProgramId());
                    params.put("type", data.isReview() ? 1 : data.isAudio() ? 2 : 0);
                    // A new delete runs alongside any still pending; all are tracked for onDestroy.
                    deleteCall = AjRetrofit.getInstance().createMyPageServiceImpl().deleteHistory(params, new AjCallback<String>() {
                        @Override
                        public void onResponse(String result) {
                            super.onResponse(result);
                            ToastUtil.showToast(mContext, "删除历史记录成功");
                            // On success the entry is removed locally instead of reloading the
                            // page, and the empty image replaces the list once the last entry is
                            // gone.
                            adapter.removeData(data);
                            mMultiWrapperHelper.notifyDataSetChanged();
                            if (adapter.getDatas().size() == 0) {
                                playHistoryErrorImg.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                                playHistoryEmptyImg.setVisibility(View.VISIBLE);
                            } else {
                                playHistoryErrorImg.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                playHistoryEmptyImg.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onError(String errorCode, String message) {
                            super.onError(errorCode, message);
                            // On failure only a toast is shown, and the entry stays in the list.
                            ToastUtil.showToast(mContext, "删除历史记录失败");
                        }
                    });
                    deleteCalls.add(deleteCall);
                }
            }).show();
        }
    }
}
