/*
 * Shows a pageable list of the user's audio items, loading pages of 20 from AudioModel on refresh,
 * on load-more, when the fragment becomes visible, or when the user retries after an error. Each
 * response replaces the adapter data on page 0 or appends to it otherwise. It then marks the item
 * whose phId matches the radio's current phid, so the list shows its playing state; the same
 * marking runs when RadioManager reports a status or stream change. Item clicks, play toggles and
 * the more menu each send a click statistic, then open a detail fragment, toggle a one-item
 * playlist, or offer deletion. The radio listener added in onCreate is removed in onDestroy, where
 * pending model and delete requests are also cancelled.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.model.DeleteAudioHelper;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.mine.stat.MyAudioStat;
import org.velbevik.module.mine.ui.adapter.MyAudioAdapter1;
import org.velbevik.module.mine.ui.listener.MyAudioItemListener;
import org.velbevik.module.mine.ui.listener.MyAudioListener;
import org.velbevik.module.mine.ui.view.MyAudioSubView1;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class MyAudioSubFragment1 extends BaseFragment implements MyAudioListener, MyAudioItemListener<TopicItem>, RadioManager.OnRadioChangedListener {
    private MyAudioAdapter1 adapter;
    private MyAudioSubView1 mView;
    /**
     * Loads the list pages; onDestroy cancels its pending requests.
     */
    private AudioModel mAudioModel;
    /**
     * Carries out deletions chosen from the more menu; onDestroy cancels its pending work too.
     */
    private DeleteAudioHelper helper;

    private IStat mStat;

    public static MyAudioSubFragment1 newInstance() {
        return new MyAudioSubFragment1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once here, so its data list survives view recreation;
        // onCreateView hands it to each new view.
        adapter = new MyAudioAdapter1(mContext, this);
        helper = new DeleteAudioHelper(mContext);
        // This registration lasts until onDestroy, where removeOnRadioChangedListener undoes it.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mAudioModel = new AudioModel();

        mStat = new MyAudioStat();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The list view is built in code, not inflated; this fragment receives its back and
        // empty-state clicks, and the view shows the adapter from onCreate.
        mView = new MyAudioSubView1(mContext);
        mView.setListener(this);
        mView.setAdapter(adapter);
        mView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads page 0, which replaces the data instead of appending to
                // it.
                getMyAudioList(0);
            }
        });
        mView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // next page index, counting a partly filled page as a whole one
                int page = adapter.getDatas().size() / 20 + (adapter.getDatas().size() % 20 == 0 ? 0 : 1);
                // With 40 items this requests page 2; with 45 items the partly filled page counts
                // as a whole one, giving page 3.
                getMyAudioList(page);
            }
        });
        // The bottom padding is set to ScreenSize.playerHeight here and set again in
        // onSupportVisible and onStreamChanged.
        mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        // Reloads page 0 each time the fragment becomes visible while the user is logged in;
        // nothing happens when it is hidden or the user is logged out.
        if (visible && UserCenter.getInstance().isLogin()) {
            getMyAudioList(0);
            // The padding is reset and the list redrawn only when the current bottom padding
            // differs from playerHeight.
            if (mView.getPaddingBottom() != ScreenSize.playerHeight) {
                mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mView.notifyDataSetChanged();
            }
        }
    }

    private void getMyAudioList(final int page) {
        // Pages hold 20 items; the load-more arithmetic and the full-page check below rely on the
        // same 20.
        mAudioModel.getMyAudioList(page, 20, new AjCallback<ArrayList<TopicItem>>() {
            @Override
            public void onResponse(ArrayList<TopicItem> topicItems) {
                // A null list is ignored, so neither the refresh state nor the empty state
                // changes.
                if (topicItems != null) {
                    // Passes true only when a full page of 20 or more came back; a short page
                    // passes false.
                    mView.resetRefresh(topicItems.size()>=20);
                    // Empty state 1 is shown only for an empty first page; an empty later page
                    // sets state 0 and appends nothing.
                    if (topicItems.size()==0 && page == 0) {
                        mView.resetEmpty(1);
                    } else {
                        mView.resetEmpty(0);
                        if (page == 0) {
                            adapter.setData(topicItems);
                        } else {
                            adapter.addData(topicItems);
                        }
                        // The playing flags are recomputed over all the data, including items just
                        // added, before the redraw.
                        resetPlayingState();
                        mView.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Only a failed first page shows empty state 2, which onEmptyClick retries; a
                // failed later page keeps the items already shown.
                if (page == 0) {
                    mView.resetEmpty(2);
                }
                // The refresh state is reset whatever page failed, and the message from onError is
                // shown as a toast.
                mView.resetRefresh(false);
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView.unBind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work from the delete helper and the model is cancelled, and the listener added
        // in onCreate is removed.
        helper.cancelAll();
        mAudioModel.cancelAll();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onBack() {
        // Builds a new map instead of calling getParam2, with pid and phid set to "ept", before
        // sending the click and leaving.
        HashMap<String, Object> cs = new HashMap<>();
        cs.put("pid", "ept");
        cs.put("phid", "ept");
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid"),cs);
        popFragment();
    }

    @Override
    public void onEmptyClick(int state) {
        // Only state 2, set in onError for a failed first page, retries page 0; clicks in states 0
        // or 1 do nothing.
        if (state == 2) {
            getMyAudioList(0);
        }
    }

    @Override
    public void onItemClick(TopicItem data, int position) {
        String phid = "ept";
        // phid stays "ept" when the item has no audio attachment; otherwise it is the first
        // attachment's phId as a string.
        if (ListUtil.exist(data.getAudioAttach())) {
            phid = data.getAudioAttach().get(0).getPhId() + "";
        }
        HashMap<String, Object> cs = mStat.getParam2("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi");
        cs.put("position", position);
        cs.put("phid", phid);
        cs.put("pid", data.getProgramId());
        cs.put("busi", 0);
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.标题|click|mymusic|play|list|sub|detail|position,phid,pid,busi"),
                cs);
        // The topic type comes as a string and is converted to an int for the detail screen.
        pushFragment(AudioDetailFragment.newInstance(data.getAudioPhId(), data.getTopicId(),
                NumberUtil.stringToInt(data.getTopicType())), "");
    }

    @Override
    public void onItemPlay(TopicItem data, int position) {
        // The key depends on the item's playing flag, as last set by resetPlayingState.
        String str = data.isPlaying() ? "2.2.9|1.播放|click|mymusic|play|list|stop|ept|position,phid,pid,busi"
                : "2.2.9|1.播放|click|mymusic|play|list|play|ept|position,phid,pid,busi";
        String phid = "ept";
        if (ListUtil.exist(data.getAudioAttach())) {
            phid = data.getAudioAttach().get(0).getPhId() + "";
        }

        HashMap<String, Object> cs = mStat.getParam2(str);
        cs.put("position", position);
        cs.put("phid", phid);
        cs.put("pid", data.getProgramId());
        cs.put("busi",0);
        StatisticManager.getInstance().statClick(mStat.getParam1(str),cs);
        // A one-item list is toggled at index 0, so this call covers only the tapped item.
        ArrayList<PlayListItem> list = new ArrayList<>();
        list.add(ConvertHelper.convertToItem(data));
        RadioManager.getInstance().toggleAudio(list, 0);
    }

    @Override
    public void onItemMoreEvent(final TopicItem data, final int position) {
        String phid = "ept";
        if (ListUtil.exist(data.getAudioAttach())) {
            phid = data.getAudioAttach().get(0).getPhId() + "";
        }
        HashMap<String, Object> cs = mStat.getParam2("2.2.9|2.管理|click|mymusic|play|list|manage|managepop|position,phid,pid,busi");
        cs.put("position", position);
        cs.put("phid", phid);
        cs.put("pid", data.getProgramId());
        cs.put("busi", 0);
        StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|2.管理|click|mymusic|play|list|manage|managepop|position,phid,pid,busi"),
                cs);
        // The share panel gets one extra entry for deletion; choosing it calls the helper with
        // this item and its position.
        ArrayList<LocalShareBean> list = new ArrayList<>();
        LocalShareBean shareBean = new LocalShareBean("音频删除",
                R.mipmap.ic_delete_3x);
        list.add(shareBean);
        ShareControlManager manager = ShareControlManager.getInstance();
        manager.setOtherList(list, new ShareControlManager.OnClickOtherListener() {
            @Override
            public void onClickOther(String name) {
                // Matched, ignoring case, against the same label used when the entry was created.
                if (name.equalsIgnoreCase("音频删除")) {
                    helper.deleteClipAudio(data, position, 0, 0,
                            new OnResponse() {
                                @Override
                                public void onSuccess(Object object) {
                                    // The returned object is unboxed to an int, so remove uses the
                                    // index overload and drops the item at that index, not an
                                    // equal object.
                                    adapter.getDatas().remove((int) object);
                                    mView.notifyDataSetChanged();
                                }
                            });
                }
            }
        });
        // The extra list is set before the panel opens for this item.
        manager.shareAudio(data);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // Only the listed state codes refresh the playing flags and redraw the list; any other
        // state is ignored.
        switch (status.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                mView.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> streamList, int currIndex) {
        resetPlayingState();
        // Also sets the bottom padding again before the redraw.
        mView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mView.notifyDataSetChanged();
    }

    private void resetPlayingState() {
        long currPhId = RadioManager.getInstance().getCurrentPhid();
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            TopicItem item = adapter.getDatas().get(i);
            if (item != null) {
                // Items with no first attachment keep phId 0, so they are marked playing only when
                // the current phid is also 0.
                long phId = 0;
                if (item.getAudioAttach() != null && item.getAudioAttach().size() > 0
                        && item.getAudioAttach().get(0) != null) {
                    phId = item.getAudioAttach().get(0).getPhId();
                }
                // Every non-null item is overwritten, so an item that no longer matches is
                // cleared, and several items sharing the current phid would all be marked.
                item.setPlaying(phId == currPhId);
            }
        }
    }
}
