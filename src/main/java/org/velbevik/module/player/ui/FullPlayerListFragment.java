/*
 * Shows the current play queue held by the RadioManager singleton in a list, and turns row clicks
 * into play, favourite, download and delete actions on that queue. The fragment registers as a
 * radio-change listener in onCreate and unregisters in onDestroy. It registers with the download
 * presenter in onCreateView and removes that listener in onDestroyView. Each click first sends a
 * click statistic built from a FullPlayerListStat descriptor string, then acts. The PlayListItem
 * rows given to the adapter have their play, favourite and download fields changed in place,
 * followed by notifyDataSetChanged. Favourite and download states are loaded only for a logged-in
 * user.
 */
package org.velbevik.module.player.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.module.player.bean.AudioFav;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.player.model.PlayerModel;
import org.velbevik.module.player.stat.FullPlayerListStat;
import org.velbevik.module.player.ui.adapter.FullPlayerListAdapter;
import org.velbevik.module.player.ui.listener.FullPlayListListener;
import org.velbevik.module.player.ui.view.FullPlayView;
import org.velbevik.module.player.ui.view.FullPlayerListView;
import org.velbevik.module.user.ui.LoginFragment;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;

public class FullPlayerListFragment extends BaseFragment implements FullPlayListListener, RadioManager.OnRadioChangedListener,
        IDownloadView<AudioTable> {

    private FullPlayerListView playListView;

    private FullPlayerListAdapter adapter;

    private IAudioDownloadPresenterImpl mPresenter;

    /**
     * Callback of the hosting full-play view, told about favourite changes and deletions; it may
     * be null, so every use checks it first.
     */
    private FullPlayView.ViewListener listener;

    /**
     * onViewCreated loads favourites and download states only while this list is still empty.
     */
    private ArrayList<AudioFav> audioFav;
    private PlayerModel mPlayerModel;
    private CollectModel mCollectModel;
    private IStat mStat;
    private NiftyDialogBuilder dialogBuilder;

    /**
     * The callback is stored directly on the instance through setListener, not passed in an
     * arguments Bundle.
     */
    public static FullPlayerListFragment newInstance(FullPlayView.ViewListener listener) {
        FullPlayerListFragment fragment = new FullPlayerListFragment();
        fragment.setListener(listener);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStat = new FullPlayerListStat();
        // Paired with the removal in onDestroy; onStreamChanged only touches the adapter, which is
        // created just below and lives as long as this registration.
        RadioManager.getInstance().addOnRadioChangedListener(this);

        audioFav = new ArrayList<>();

        // The paid-album flag is read once, when the adapter is built.
        adapter = new FullPlayerListAdapter(getContext(), this, RadioManager.getInstance().isPaidAlbum());

        mPresenter = new IAudioDownloadPresenterImpl(mContext, this);

        mCollectModel = new CollectModel();
        mPlayerModel = new PlayerModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four pushes are matched in the same order by the four pops in the return statement,
        // so FragmentAgent receives the arguments this method was called with.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_player_full_list_container, container, false);
        playListView = (FullPlayerListView) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // With no queue, the view is returned without an adapter, a click listener or a presenter
        // listener, so no row clicks or download updates reach this fragment.
        if (RadioManager.getInstance().getPlayListItems() != null) {
            adapter.setData(RadioManager.getInstance().getPlayListItems());
            playListView.setAdapter(adapter);
            playListView.setListener(this);
            // The play-mode control needs the queue length as well as the mode.
            playListView.setPlayModelUI(RadioManager.getInstance().getPlayMode(),
                    RadioManager.getInstance().getPlayListItems().size());

            playListView.setPlaySortUI(RadioManager.getInstance().getPlaySort());
            // Removed again in onDestroyView.
            mPresenter.addListener(this);
        }
        return FragmentAgent.onCreateView(playListView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the row of the currently playing phid before any other state is loaded.
        resetPlayingState();
        if (audioFav.size() == 0) {
            if (UserCenter.getInstance().isLogin()) {
                // The favourite lookup is asynchronous, while initDownState below reads download
                // records at once.
                getAudioFavList();
                initDownState();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is unbound here, but the adapter and models stay until onDestroy.
        playListView.unbind();
        mPresenter.removeListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        // Pending requests of both models are cancelled once the fragment itself is destroyed.
        mPlayerModel.cancelAll();
        mCollectModel.cancelAll();
    }


    @Override
    public void onClickPlaySort(int sort) {
        // A sort value of 0 picks the "order" descriptor; any other value picks "unorder".
        String position = sort == 0 ? "        2.1.1 |1.顺序播放 | click  | fullplay | play |list |head   | ept | position,order" :
                "        2.1.1 |1.顺序播放 | click  | fullplay | play |list |head   | ept | position,unorder";
        StatisticManager.getInstance().statClick(mStat.getMaps(position));
        RadioManager.getInstance().setPlaySort(sort);

        // The items are read again after the sort changes, because the sort may reorder the queue.
        adapter.setData(RadioManager.getInstance().getPlayListItems());
    }

    @Override
    public void onClickPlayModel(int model) {
        // The mode is changed even when there is no queue; only the view update needs a list to
        // count.
        RadioManager.getInstance().changePlayMode(model);
        if (RadioManager.getInstance().getPlayListItems() != null) {
            playListView.setPlayModelUI(model, RadioManager.getInstance().getPlayListItems().size());
        }
    }

    @Override
    public void onItemPlayClick(PlayListItem data, int position) {
        String dataparam = "2.1.1 |1.标题 | click  | fullplay | play |list |sub   | ept | pid,phid(当下播放音频),plpo ,position";
        StatisticManager.getInstance().statClick(mStat.getMaps(dataparam));

        // Clicking the row that is already playing only records the statistic; any other row
        // restarts playback at that position of the whole queue.
        if (RadioManager.getInstance().getCurrentPhid2() != data.phid) {
            RadioManager.getInstance().toggleAudio(RadioManager.getInstance().getPlayListItems(), position);
        }
    }

    @Override
    public void onItemFavClick(final PlayListItem data, int position) {
        if (data == null) {
            return;
        }
        // 没有登陆,跳转
        if (!UserCenter.getInstance().isLogin()) {
            // Not logged in: the keyboard is closed and the login page opens; the pushFragment
            // override pops this list first.
            Keyboard.close(mView);
            pushFragment(new LoginFragment(), "");
            return;
        }

        // The descriptor depends on the state before the request: an item not yet favourited gives
        // "collec", a favourited one gives "discollec".
        String position2 = !data.isFav() ? "2.1.1 |2.收藏 | click  | fullplay | play |list |collec| ept      | phid(此列代表音频) ,position" :
                "2.1.1 |2.收藏 | click  | fullplay | play |list |discollec| ept      | phid(此列代表音频) ,position";

        // getParam2 gives the parameter map that carries this row's position and phid; getParam1
        // gives the event part of the statistic.
        HashMap<String, Object> params = mStat.getParam2(position2);
        params.put("position", position);
        params.put("phid", data.phid);

        // 收藏点击
        String dataparam2 = !data.isFav() ? "2.1.1 |2.收藏 | click  | fullplay | play |list |collec| ept      | phid(此列代表音频) ,position" :
                "2.1.1 |2.收藏 | click  | fullplay | play |list |discollec| ept      | phid(此列代表音频) ,position";

        StatisticManager.getInstance().statClick(mStat.getParam1(dataparam2), params);

        // The flag is 1 to add and 0 to remove, taken from isFav at click time. For example, an
        // unfavourited item sends 1, and on success becomes favourite, shows the success toast and
        // tells the host with true.
        mCollectModel.collect(data.programId, data.phid, data.topicId, data.topicType, data.isFav() ? 0 : 1, new AjCallback2() {
            @Override
            public void onSuccess() {
                if (data.isFav()) {
                    data.setFav(false);
                    ToastUtil.showToast(mContext, "取消收藏成功");
                    if (listener != null) {
                        listener.onItemCollect(data.phid, false);
                    }
                } else {
                    data.setFav(true);
                    ToastUtil.showToast(mContext, "收藏成功");
                    if (listener != null) {
                        listener.onItemCollect(data.phid, true);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                // On failure isFav is unchanged, so the message still matches the action that was
                // attempted.
                ToastUtil.showToast(mContext, data.isFav() ? "取消收藏失败" : "收藏失败");
            }
        });
    }

    @Override
    public void onItemDownLoadClick(PlayListItem data, int position) {
        if (data == null) {
            return;
        }

        // 下载点击
        String dataparam = "2.1.1 |3.下载 | click  | fullplay | play |list |down  | ept      | phid(此列代表音频) ,position";

        HashMap<String, Object> params = mStat.getParam2(dataparam);
        params.put("position", position);
        params.put("phid", data.phid);

        StatisticManager.getInstance().statClick(mStat.getParam1(dataparam), params);
        // The presenter decides what the click does to the download task; its progress comes back
        // through onDownloadUpdate.
        mPresenter.toggleTask(data);
    }

    @Override
    public void onItemDeleteClick(final PlayListItem data, int position) {
        // When only one row is left, the descriptor ends in "back", because deleting it closes
        // this page.
        String position1 = adapter.getDatas().size() == 1 ? "2.1.1 |4.删除 | click  | fullplay | play |list |dele  | back | phid(此列代表音频) ,position" :
                "2.1.1 |4.删除 | click  | fullplay | play |list |dele  | ept | phid(此列代表音频) ,position";

        HashMap<String, Object> params = mStat.getParam2(position1);
        params.put("position", position);
        params.put("phid", data.phid);
        // 删除点击
        String dataparam1 = adapter.getDatas().size() == 1 ? "2.1.1 |4.删除 | click  | fullplay | play |list |dele  | back | phid(此列代表音频) ,position" :
                "2.1.1 |4.删除 | click  | fullplay | play |list |dele  | ept | phid(此列代表音频) ,position";
        StatisticManager.getInstance().statClick(mStat.getParam1(dataparam1), params);
        // 只剩最后一条时, 删除即清空播放列表, 确认后结束当前页面
        if (adapter.getDatas().size() == 1) {

            // Any dialog still showing from an earlier click is cancelled, so at most one
            // confirmation is open.
            if (dialogBuilder != null && dialogBuilder.isShowing()) {
                dialogBuilder.cancel();
            }
            dialogBuilder = new NiftyDialogBuilder(mContext);
            dialogBuilder.withMessage("清空当前播放列表?").
                    withDuration(700).
                    withButton2Text("确认").
                    withButton1Text("取消").
                    isCancelableOnTouchOutside(true).
                    setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            dialogBuilder.dismiss();
                            // On confirm the queue is emptied, media input is disabled for this
                            // fragment and playback stops. The host is then notified and the page
                            // closes, so nothing is left for the list to show.
                            RadioManager.getInstance().clearPlayListItem();
                            InputMediaToggle.getInstance().setMediaEnabled(FullPlayerListFragment.this, false);
                            RadioManager.getInstance().stop();
                            if (FullPlayerListFragment.this.listener != null) {
                                FullPlayerListFragment.this.listener.onItemDelete();
                            }
                            popFragment();
                        }
                    }).
                    setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            dialogBuilder.dismiss();
                        }
                    }).show();

        } else {

            // True only when the deleted item's phid is the one playing now.
            boolean isDeletePlayingItem = RadioManager.getInstance().getCurrentPhid2() != data.phid ? false : true;
            // The index is read before deletion. If the list closes up after the removal, the same
            // index then holds the item that followed the deleted one. For example, deleting the
            // playing item at index 2 of five would play the item that was at index 3.
            int currentPosition = RadioManager.getInstance().getPosition(); // 保存当前播放的位置
            RadioManager.getInstance().deletePlayListItem(data);

            // The mode control and the adapter are refreshed from the queue after the deletion, so
            // the shown count drops by one.
            playListView.setPlayModelUI(RadioManager.getInstance().getPlayMode(),
                    RadioManager.getInstance().getPlayListItems().size());
            adapter.setData(RadioManager.getInstance().getPlayListItems());
            if (listener != null) {
                listener.onItemDelete();
            }
            // 删除了正在播放的数据, 应该播放比当前位置大1个位置的数据
            if (isDeletePlayingItem) {
                RadioManager.getInstance().stop();
                RadioManager.getInstance().playAudio(currentPosition);
            }
        }
    }

    /**
     * Playback status changes need no update in this list.
     */
    @Override
    public void onPlayStatusChanged(PlayStatus status) {

    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playListItems, int position) {
        // A new stream or position moves the playing mark to the new current phid.
        resetPlayingState();
    }

    // 更新下载状态
    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> dataMap) {
        // Download records are keyed by each item's share URL, the same key initDownState uses for
        // its lookup.
        ArrayList<PlayListItem> datas = (ArrayList<PlayListItem>) adapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            PlayListItem item = datas.get(i);
            String sourceUrl = item.getShareUrl();

            // Items with no entry in this update keep their previous state and progress.
            if (dataMap.containsKey(sourceUrl)) {
                AudioTable desTable = dataMap.get(sourceUrl);
                int downState = desTable.getDownloadStatus();

                item.setDownState(downState);
                item.setDownProcess(desTable.getProgress());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Status-only updates are ignored; this list reacts to onDownloadUpdate.
     */
    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> dataMap) {

    }

    /**
     * 重置播放UI
     */
    private void resetPlayingState() {
        // 重置数据源下面播放中 / 等待中 状态
        long phid = RadioManager.getInstance().getCurrentPhid2();
        // Every non-null item whose phid equals the current one is marked playing and all others
        // are cleared, so two rows with the same phid would both show as playing.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            PlayListItem item = adapter.getDatas().get(i);
            if (item != null) {
                item.setPlay(item.phid == (phid) ? true : false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets the host push a favourite change made elsewhere into this list; only the first row with
     * that phid changes, and the adapter is redrawn even if none matched.
     */
    public void setCollectState(long phId, boolean isFav) {
        ArrayList<PlayListItem> datas = (ArrayList<PlayListItem>) adapter.getDatas();
        PlayListItem data;
        for (int i = 0; i < datas.size(); i++) {
            data = datas.get(i);
            if (data.phid == phId) {
                data.setFav(isFav);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Asks the server for the like state of every queued item in one request.
     */
    private void getAudioFavList() {
        final StringBuilder builder = new StringBuilder();
        final ArrayList<PlayListItem> playListItems = RadioManager.getInstance().getPlayListItems();
        if (playListItems == null) {
            return;
        }
        // Builds a comma-separated id list; for example, phids 11, 22 and 33 give "11,22,33".
        for (int i = 0; i < playListItems.size(); i++) {
            PlayListItem item = playListItems.get(i);
            if (item != null) {
                builder.append(String.valueOf(item.phid));
                if (i < playListItems.size() - 1) {
                    builder.append(",");
                }
            }

        }
        mPlayerModel.getAudioLikeByIds(builder.toString(), new AjCallback<ArrayList<AudioFav>>() {
            @Override
            public void onResponse(ArrayList<AudioFav> data) {
                // The reply is paired with the queue by index, so it is used only when it has
                // exactly one entry per item; a reply of any other length changes nothing.
                if (data == null || data.size() != playListItems.size()) {
                    return;
                }

                for (int i = 0; i < playListItems.size(); i++) {
                    PlayListItem mData = playListItems.get(i);
                    AudioFav fav = data.get(i);
                    if (mData != null && fav != null) {
                        // A pair is applied only when the ids also match, so a reply in a
                        // different order leaves those items unchanged.
                        if (mData.phid == NumberUtil.stringToLong(fav.getPhId())) {
                            mData.setFav(fav.isLike());
                        }
                    }
                }
                // The adapter is given the queue list again so the new favourite flags are drawn.
                adapter.setData(playListItems);
            }
        });
    }

    /**
     * Sets each row's download state from the presenter's stored record. Rows with no record get
     * state 0, and the others copy the stored progress and status. No redraw is requested here.
     */
    private void initDownState() {
        ArrayList<PlayListItem> playListItems = (ArrayList<PlayListItem>) adapter.getDatas();

        for (int i = 0; i < playListItems.size(); i++) {
            PlayListItem item = playListItems.get(i);
            String mediaId = item.getShareUrl();
            AudioTable dbAudio = mPresenter.getProgramAudio(mediaId);
            if (dbAudio == null) {
                item.setDownState(0);
            } else {
                item.setDownProcess(dbAudio.getProgress());
                item.setDownState(dbAudio.getDownloadStatus());
            }
        }

    }

    public void setListener(FullPlayView.ViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void pushFragment(Fragment fragment, String tag) {
        popFragment();
        super.pushFragment(fragment, tag);
    }
}
