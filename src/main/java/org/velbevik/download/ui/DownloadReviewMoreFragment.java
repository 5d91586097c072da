/*
 * Shows one program's audio list page by page, lets the user tick items and queues the ticked, not
 * yet downloaded items for download. onCreate builds the presenter and reads the program id;
 * onCreateView binds the views, puts the adapter inside a RecyclerWrapper and ties refresh to page
 * 0 and load-more to the next page. The adapter reports selection changes back through
 * onChoiceChange, which restyles the select-all and download controls. download() turns the
 * selected items into a comma-separated id list, asks the presenter for their play items, converts
 * them to AudioTable rows and queues them, asking first when downloads over mobile data are not
 * allowed. The presenter's status callbacks copy each item's download status back into the list.
 */
package org.velbevik.download.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.PlayList;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.localbean.LocalAudioLibrary;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.download.audio.Status;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.download.presenter.IDownloadView;
import com.belnoro.android.base.mediaplugin.NetWatchPlugin;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.download.ui.adapter.DownloadMoreAdapter;

public class DownloadReviewMoreFragment extends BaseFragment<IAudioDownloadPresenter> implements ChoiceChange, IDownloadView<AudioTable> {
    /**
     * Page size passed to the presenter on every page request.
     */
    public static final int DEFAULT_LOAD_AUDIO_COUNT = 20;

    CustomToolBar mCustomToolBar;

    AjSwipeRefreshLayout mRefreshLayout;

    AutoRecyclerView mRecyclerView;

    CheckBox cbChooseAll;
    TextView tvDownload;
    TextView tvChooseAll;

    private long mProgramId;
    /**
     * Index of the last page applied by addData; load-more asks for mPage + 1 and a refresh resets
     * it to 0.
     */
    private int mPage;
    private DownloadMoreAdapter mAdapter;
    private RecyclerWrapper mMultiWrapperHelper;
    private DialogHelper mDialogHelper;
    private Dialog mNetDialog;

    /**
     * The program id goes through the arguments bundle, so onCreate reads it back under the same
     * "programId" key; without arguments it stays 0.
     */
    public static DownloadReviewMoreFragment newInstance(long programId) {
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        DownloadReviewMoreFragment fragment = new DownloadReviewMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which hands it to the adapter and
        // registers this fragment as its listener.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        if (getArguments() != null) {
            mProgramId = getArguments().getLong("programId", 0);
        }
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_more, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(),
                InflateAgent.popRoot(),
                InflateAgent.popAttachToRoot()
        ));

        // Binding must happen before any bound field is used; the toolbar listener just below
        // already needs mCustomToolBar.
        ButterKnife.bind(this, mView);
        mCustomToolBar.setLeftListener(v -> popFragment());

        mAdapter = new DownloadMoreAdapter(mContext, mPresenter);
        mAdapter.setChoiceChange(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiWrapperHelper = new RecyclerWrapper(mAdapter, inflater, mRefreshLayout);
        // For example, after page 2 has loaded, the next load-more requests page 3.
        mMultiWrapperHelper.setOnLoadMoreListener(() -> getAudioLibrary(mProgramId, mPage + 1));
        mMultiWrapperHelper.setOnRefreshListener(() -> getAudioLibrary(mProgramId, 0));
        mRecyclerView.setAdapter(mMultiWrapperHelper.getWrapper());

        mPresenter.addListener(this);
        return mView;
    }

    /**
     * Only the first visible call starts a refresh, so returning to this fragment keeps the list
     * already loaded.
     */
    @Override
    public void onSupportVisible(boolean isFirst) {
        if (isFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Both dialogs are closed here so they do not outlive the view they were opened from.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDialogHelper.dismissAll();
        if (mNetDialog != null) {
            mNetDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        mView = null;
    }

    /**
     * 获取下载列表
     */
    private void getAudioLibrary(long programId, int page) {
        // A refresh shows the load-more footer again, since an earlier empty page may have hidden
        // it.
        if (page == 0) {
            mMultiWrapperHelper.showLoadMore();
        }
        // The refresh spinner is stopped on both success and error; an error also shows the server
        // message as a toast.
        mPresenter.getAudioLibrary(programId, DEFAULT_LOAD_AUDIO_COUNT, page, new AjCallback<LocalAudioLibrary>() {
            @Override
            public void onResponse(LocalAudioLibrary response) {
                addData(response, page);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String code, String errmsg) {
                ToastUtil.showToast(mContext, errmsg);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 执行添加数据
     */
    private void addData(LocalAudioLibrary response, int page) {
        if (response == null) {
            return;
        }
        // The page is recorded before the list is checked, so a response whose list is null still
        // advances mPage.
        this.mPage = page;
        // Page 0 replaces the adapter contents; any later page is added after what is already
        // there.
        boolean isAppend = page != 0;
        ArrayList<PlayList> list = response.getPlayList();
        if (list == null) {
            return;
        }
        // An empty page marks the end of the library: the footer is hidden; on a refresh the
        // adapter is emptied, otherwise it keeps what it already has.
        if (list.size() <= 0) {
            mMultiWrapperHelper.hideLoadMore();
            if (!isAppend) {
                mAdapter.setData(list, false);
                mMultiWrapperHelper.notifyDataSetChanged();
            }
        } else {
            mMultiWrapperHelper.showLoadMore();
            mAdapter.setData(list, isAppend);
            mMultiWrapperHelper.notifyDataSetChanged();
        }
    }

    /**
     * 全选
     */
    public void choiceAll() {
        // The checkbox is flipped here because the row, not the box itself, receives the tap.
        cbChooseAll.setChecked(!cbChooseAll.isChecked());
        mAdapter.toggleChooseAll();
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * 开始下载
     */
    public void download() {
        // With nothing selected, or only items that are already downloaded, the id list is empty
        // and nothing is requested.
        String topicIds = getTopicIds();
        if (TextUtils.isEmpty(topicIds)) {
            return;//没有要下载的
        }
        // The progress dialog is closed on every outcome: null response, error, queued tasks, or
        // either button of the network prompt.
        mDialogHelper.showProgressDialog("准备开始下载");
        mPresenter.getPlayList(topicIds, new AjCallback<ArrayList<PlayListItem>>() {
            @Override
            public void onResponse(ArrayList<PlayListItem> response) {
                super.onResponse(response);
                if (response == null) {
                    mDialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(getActivity(), R.string.download_error_hint);
                    return;
                }
                // Null items are skipped, so the list may be shorter than the response.
                ArrayList<AudioTable> list = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {
                    PlayListItem item = response.get(i);
                    if (item != null) {
                        list.add(mPresenter.getAudioTable(item));
                    }
                }
                doDownload(list);
            }

            @Override
            public void onError(String code, String errmsg) {
                super.onError(code, errmsg);
                mDialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getActivity(), R.string.download_error_hint);
            }
        });
    }

    /**
     * 获取选中id，以逗号分隔
     */
    public String getTopicIds() {
        // Builds the id list from items that are both selected and not yet downloaded; for
        // selected items 11 and 13 (not downloaded) and 12 (already downloaded) the result is
        // "11,13". Any exception ends with an empty string, which download() treats as nothing to
        // download.
        try {
            StringBuilder topicIds = new StringBuilder();
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                PlayList playList = mAdapter.getDatas().get(i);
                if (playList != null && playList.isChoiceDown) {
                    if (Status.isUndownload(playList.downStatus)) {
                        // A comma goes before every id except the first, so the string never
                        // starts or ends with one.
                        if (topicIds.length() > 0) {
                            topicIds.append(",");
                        }
                        topicIds.append(playList.topic.getTopicId());
                    }
                }
            }
            return topicIds.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 执行下载
     */
    private void doDownload(ArrayList<AudioTable> list) {
        // Tasks are queued at once when the network check fails or mobile-data downloading is
        // already allowed; otherwise the prompt decides.
        if (!NetCheck.isNetNormal(mContext) || NetWatchPlugin.sharedInstance().isAllowDownload()) {
            mPresenter.addTaskAll(list);
            mDialogHelper.dismissProgressDialog();
            popFragment();
        } else {//如果是移动网络，且不允许使用流量进行离线缓存，则进行提示
            // Confirming also stores permission for mobile data, so later downloads skip the
            // prompt; cancelling only closes the progress dialog and keeps the fragment open.
            warningNetwork(v -> {
                NetWatchPlugin.sharedInstance().setAllowDownload(true);
                mPresenter.addTaskAll(list);
                mDialogHelper.dismissProgressDialog();
                popFragment();
            }, v -> {
                mDialogHelper.dismissProgressDialog();
            });
        }
    }

    /**
     * 弹出提示框
     */
    private void warningNetwork(View.OnClickListener confirmListener, View.OnClickListener onCancelListener) {
        if (mContext == null) {
            return;
        }
        // An already visible prompt is left alone, so at most one is shown.
        if (mNetDialog != null && mNetDialog.isShowing()) {
            return;
        }
        mNetDialog = DialogBuilder.create(mContext)
                .setMessageText("当前无WIFI，是否允许使用流量继续离线缓存")
                .setConfirmText("允许")
                .setOnConfirmListener(confirmListener)
                .setCancelText("取消")
                .setOnCancelListener(onCancelListener)
                .buildNormal();
        mNetDialog.show();
    }

    /**
     * 刷新结果
     */
    @Override
    public void onChoiceChange(int type) { //1表示全部不选中；2表示全部都选中了,0表示部分选中了
        // For a partial or full selection the download label shows the count, e.g. "确定缓存(3)" for
        // three chosen items; any type other than 0, 1 or 2 changes nothing.
        switch (type) {
            case 0: //部分选中了
                cbChooseAll.setChecked(false);
                tvChooseAll.setText(getResources().getString(R.string.choice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_1));
                tvDownload.setText("确定缓存" + "(" + mAdapter.getChoiceCount() + ")");
                break;
            case 1: //全部不选中
                cbChooseAll.setChecked(false);
                tvChooseAll.setText(getResources().getString(R.string.choice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_gray));
                tvDownload.setText("确定缓存");
                break;
            case 2: //全部选中了
                cbChooseAll.setChecked(true);
                tvChooseAll.setText(getResources().getString(R.string.unchoice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_1));
                tvDownload.setText("确定缓存" + "(" + mAdapter.getChoiceCount() + ")");
                break;
        }
    }


    @Override
    public void onDownloadUpdate(AudioTable table, HashMap<String, AudioTable> cacheMap) {

    }

    @Override
    public void onStatusUpdate(AudioTable table, HashMap<String, AudioTable> cacheMap) {
        initDataDownStatus(cacheMap);
    }

    /**
     * 刷新下载状态
     */
    private void initDataDownStatus(HashMap<String, AudioTable> cacheMap) {
        if (mAdapter.getDatas() == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            PlayList playList = mAdapter.getDatas().get(i);
            if (playList != null) {
                // Items are matched to the cache by shareUrl; items with no entry keep their
                // current status.
                AudioTable audioTable = cacheMap.get(playList.shareUrl);
                if (audioTable != null) {
                    playList.downStatus = audioTable.getDownloadStatus();
                }
            }
        }
        // Only the inner adapter is notified here, while the other list updates go through the
        // wrapper.
        mAdapter.notifyDataSetChanged();
    }
}
