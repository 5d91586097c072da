/*
 * Lists the downloaded audio of one program, given as the serializable "program" argument, and
 * lets the user play it all, delete single items, open an edit screen or fetch more. Each time the
 * fragment becomes visible, the presenter's tables for that program are loaded into audioTables
 * and wrapped one to one into audioBeans, which the adapter displays. RadioManager callbacks
 * refresh each bean's playing flag against the player, and the adapter's delete callback rebuilds
 * audioTables from the beans. The fragment pops itself whenever the list ends up empty.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.model.bean.AudioBean;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.DownLoadedAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DownloadedListFragment extends BaseFragment<IAudioDownloadPresenter> implements RadioManager.OnRadioChangedListener, IDownloadView<AudioTable>, DownLoadedAdapter.onDeleteSingleCallBack {
    @Bind(R.id.custom_bar) CustomToolBar mCustomToolBar;
    @Bind(R.id.recycler_view) AutoRecyclerView mRecyclerView;
    @Bind(R.id.tv_play_all) TextView tvPlayAll;
    /**
     * Built in initViews around the same audioBeans list, so clearing and refilling that list in
     * initData is what changes the rows; resetPlayingState then calls notifyDataSetChanged.
     */
    private DownLoadedAdapter adapter;
    private Program mProgram;
    /**
     * Kept parallel to audioBeans: initData builds the beans from these tables, onDeleteCallBack
     * rebuilds these tables from the beans, and playAllClick plays from this list.
     */
    private ArrayList<AudioTable> audioTables;
    private ArrayList<AudioBean> audioBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed again in onDestroy.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        audioTables = new ArrayList<>();
        audioBeans = new ArrayList<>();
        mPresenter = new IAudioDownloadPresenterImpl(getActivity(),this);
        // The arguments must hold a Program under "program": initViews, initData and
        // downloadMoreClick read mProgram without a null check.
        mProgram = (Program) getArguments().getSerializable("program");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        InflateAgent.beginInflate(inflater, R.layout.fragment_downloaded_list, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Fields must be bound before initViews, which uses mRecyclerView and mCustomToolBar.
        ButterKnife.bind(this, mView);
        initViews();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    protected void onSupportVisible(boolean isSupportVisible) {
        if (isSupportVisible) {
            // Data is reloaded every time the fragment becomes visible, including on return from
            // fragments pushed from here, so the rows follow what the presenter currently holds.
            initData();
        }
    }

    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        ButterKnife.unbind(this);
        mView = null;
        super.onDestroy();
    }

    public void initPlayNum(){
        // Counts below 99 are shown exactly, e.g. 12 items give 播放全部(共12首); a count of 99 or more
        // shows 99+.
        String title = adapter.getItemCount() < 99 ? "播放全部(共" + adapter.getItemCount() + "首)" : "播放全部(共99+首)";
        tvPlayAll.setText(title);
    }
    public void initData() {
        audioTables.clear();
        audioBeans.clear();
        // programId is cast to int for the presenter lookup.
        audioTables.addAll(mPresenter.getProgramAudioList((int) mProgram.programId));
        if (audioTables != null && audioTables.size() > 0) {
            for (int i = 0; i < audioTables.size(); i++) {
                audioBeans.add(new AudioBean(audioTables.get(i)));
            }
        }

        // An empty result pops this fragment through the hosting activity, which must implement
        // NavigateCallback; the refresh below still runs afterwards.
        if (audioBeans.size() == 0) {
            ((NavigateCallback)getActivity()).popFragment();
        }
        resetPlayingState();
        initPlayNum();
    }


    private void initViews() {
        adapter = new DownLoadedAdapter(mContext, audioBeans, mPresenter);
        adapter.setCallback(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // The bottom padding equals ScreenSize.playerHeight; onStreamChanged sets it again
        // whenever the stream changes.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mCustomToolBar.setTitle(mProgram.name == null ? "" : mProgram.name);
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                // The edit screen gets type 1 plus this program, whereas the downloading list
                // opens it with type 0 and no program.
                DownloadEditFragment downloadEditFragment = new DownloadEditFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("program", mProgram);
                downloadEditFragment.setArguments(bundle);
                pushFragment(downloadEditFragment);
            }
        });
    }
    @OnClick(R.id.ll_download_more)
    public void downloadMoreClick(){
        pushFragment(DownloadMoreFragment.newInstance(mProgram.programId));
    }
    @OnClick(R.id.ll_play_all)
    public void playAllClick() {
        // Builds play items from every table, drops those whose liveUrl names no existing file,
        // and starts playback from the first remaining item. Example: with three items where the
        // second file is missing, one toast names item 2 and the other two are played.
        if (audioTables != null && audioTables.size() > 0) {
            ArrayList<PlayListItem> items = new ArrayList<>();
            for (int i = 0; i < audioTables.size(); i++) {
                items.add(ConvertHelper.convertToItem(audioTables.get(i)));
            }
            if (!items.isEmpty()) {
                ArrayList<PlayListItem> temp = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    PlayListItem item = items.get(i);
                    File file = new File(item.liveUrl);
                    if (!file.exists()) {//文件不存在
                        temp.add(item);
                        ToastUtil.showToast(getActivity(), "第" + (i+1)+ "个节目文件不存在");
                    }
                }
                // Removal happens only after the scan, so the index shown in each toast still
                // matches the item's position in the full list.
                for (int i = 0; i < temp.size(); i++) {
                    items.remove(temp.get(i));//把不存在的删掉
                }
                // If every file is missing, nothing is played and only the toasts appear.
                if (items.size() > 0) {
                    RadioManager.getInstance().toggleAudio(items, 0);
                }
            }

        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // refresh the playing marks on the player states that can change them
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
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        resetPlayingState();
    }

    private void resetPlayingState() {
        for (int i = 0; i < audioBeans.size(); i++) {
            AudioBean audioBean = audioBeans.get(i);
            if (audioBean != null && audioBean.audioTable != null) {
                // The flag is recomputed for every bean from the player by its phid, not just for
                // the one that changed, so a row that stopped playing is cleared too.
                audioBean.isPlay = RadioManager.getInstance().isPlaying(audioBean.audioTable.getPhid());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> audioTables) {

    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> audioTables) {

    }

    @Override
    public void onDeleteCallBack() {
        // Leave when the last item has been deleted; otherwise sync the tables and refresh the count label.
        audioTables.clear();
        // Rebuilt from audioBeans, the list the adapter holds, so that playAllClick plays only
        // what is still listed.
        for (int i = 0; i < audioBeans.size(); i++) {
            audioTables.add(audioBeans.get(i).audioTable);
        }
        if(adapter.getItemCount() == 0){
            popFragment();
        }else{
            initPlayNum();
        }
    }
}
