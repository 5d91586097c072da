/*
 * Shows downloads that are not yet finished, with one button that either pauses all tasks or
 * queues every listed one. The list is reloaded from the presenter each time the fragment becomes
 * visible. Progress arrives through onDownloadUpdate while the fragment is registered with the
 * presenter, between onCreateView and onDestroyView. Entries matched by share URL are replaced
 * with the updated table, or dropped once their status is 5. The button's label and icon follow
 * whether the presenter has any download task, and the fragment pops itself once the list is
 * empty.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.DownLoadingAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;

public class DownloadingListFragment extends BaseFragment<IAudioDownloadPresenter> implements IDownloadView<AudioTable> {
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.recycler_view)
    AutoRecyclerView mRecyclerView;
    @Bind(R.id.iv_download)
    ImageView mIvDownload;
    @Bind(R.id.tv_download)
    TextView mTvDownload;
    /**
     * Holds audioTables by reference, so changes to that list show up after notifyDataSetChanged.
     */
    private DownLoadingAdapter adapter;
    private ArrayList<AudioTable> audioTables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IAudioDownloadPresenterImpl(getActivity(), this);
        audioTables = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        InflateAgent.beginInflate(inflater, R.layout.fragment_downloading_list, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        initViews();
        // Registered only after the views exist, because onDownloadUpdate touches the adapter and
        // the label views; removeListener in onDestroyView undoes it.
        mPresenter.addListener(this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void initViews() {
        adapter = new DownLoadingAdapter(mContext, audioTables, mPresenter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                DownloadEditFragment downloadEditFragment = new DownloadEditFragment();
                Bundle bundle = new Bundle();
                // Type 0 and no program, unlike the downloaded list, which passes type 1 and its
                // program.
                bundle.putInt("type", 0);
                downloadEditFragment.setArguments(bundle);
                pushFragment(downloadEditFragment);
            }
        });
    }

    private void initData() {
        audioTables.clear();
        audioTables.addAll(mPresenter.getNotFinishedAudios());
        // Popping when the list is empty still lets the adapter refresh and the button update
        // below run.
        if (audioTables.size() == 0) {
            popFragment();
        }
        adapter.notifyDataSetChanged();
        updateDownload();
    }

    /**
     * Set while the fragment is paused or hidden and read by onDownloadUpdate, so the fragment
     * pops only while visible; onDownloadUpdate also sets it itself so further updates do not pop
     * a second time.
     */
    boolean isPause = false;

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onSupportVisible(boolean isSupportVisible) {
        if (isSupportVisible) {
            initData();
            isPause = false;
        } else {
            isPause = true;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.removeListener();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        mView = null;
        super.onDestroy();
    }

    @OnClick(R.id.ll_download_all)
    public void downloadAll() {
        // The button toggles: an existing task means pause all, otherwise every listed table is
        // queued, and the label is refreshed immediately afterwards.
        if (mPresenter.existDownloadTask()) {
            mPresenter.pauseTaskAll();
        } else {
            mPresenter.addTaskAll2(audioTables);
        }
        updateDownload();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> audioTables) {
        if (this.audioTables != null) {
            ArrayList<AudioTable> temp = new ArrayList<>();
            for (int i = 0; i < this.audioTables.size(); i++) {
                AudioTable table = this.audioTables.get(i);
                // Example: with A and B listed and an update holding only A with status 5, A is
                // collected for removal and B stays untouched. With status 8 instead, a toast
                // shows and A is replaced by the updated table.
                if (audioTables.containsKey(table.getShareUrl())) {
                    AudioTable t = audioTables.get(table.getShareUrl());
                    // status 5: the download is done and leaves this list
                    if (t.getDownloadStatus() == 5) {
                        temp.add(this.audioTables.get(i));
                    } else {
                        // status 8: the download failed
                        if (t.getDownloadStatus() == 8) {
                            ToastUtil.showToast(getActivity(), R.string.download_error_hint);
                        }
                        this.audioTables.set(i, t);
                    }
                }
            }
            // Removal is deferred until after the loop so that its indexes stay valid while it
            // runs.
            for (int i = 0; i < temp.size(); i++) {
                this.audioTables.remove(temp.get(i));
            }
            adapter.notifyDataSetChanged();
            // isAdded keeps popFragment from running on a fragment that is no longer attached.
            if (adapter.getItemCount() == 0 && !isPause && isAdded()) {
                isPause = true;
                popFragment();
            }
            updateDownload();

        }
    }


    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> audioTables) {
    }

    private void updateDownload() {
        // The label and icon come from whether the presenter reports any download task, not from
        // the list contents.
        if (mPresenter.existDownloadTask()) {
            mTvDownload.setText("全部暂停");
            mIvDownload.setImageResource(R.mipmap.ic_download_p);
        } else {
            mTvDownload.setText("继续缓存");
            mIvDownload.setImageResource(R.mipmap.ic_download_d);
        }
    }
}
