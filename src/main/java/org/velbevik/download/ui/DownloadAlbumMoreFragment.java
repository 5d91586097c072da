/*
 * Shows the tracks of one album as a selectable list and queues the chosen, not-yet-downloaded
 * ones for download. The album id comes from the arguments bundle. onCreateView wires the adapter,
 * its RecyclerWrapper and the refresh and load-more callbacks to getAlbumAudioList, which fetches
 * pages through the presenter and merges them through addData. mData holds the raw items in the
 * same order as the adapter's PlayList rows, and download relies on that order to build AudioTable
 * entries. Selection changes come back through onChoiceChange, and presenter status updates
 * refresh each row's download status.
 */
package org.velbevik.download.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayList;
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

public class DownloadAlbumMoreFragment extends BaseFragment<IAudioDownloadPresenter> implements ChoiceChange, IDownloadView<AudioTable> {

    // Views are bound by DownloadAlbumMoreFragment$$ViewBinder
    CustomToolBar mCustomToolBar;

    AjSwipeRefreshLayout mRefreshLayout;

    AutoRecyclerView mRecyclerView;

    CheckBox cbChooseAll;

    TextView tvDownload;

    TextView tvChooseAll;


    private DownloadMoreAdapter mAdapter;
    private RecyclerWrapper mMultiWrapperHelper;
    private long mAlbumId;
    private DialogHelper mDialogHelper;
    /**
     * Kept so warningNetwork can refuse to open a second dialog while one shows, and so
     * onDestroyView can dismiss it.
     */
    private Dialog mNetDialog;

    /**
     * download reads mData.get(i) for adapter row i, so this list must stay aligned with the
     * adapter's rows.
     */
    private ArrayList<AudioLibraryItem> mData = new ArrayList<>();;


    /**
     * The id is stored under "albumId"; onCreate reads it back and falls back to 0 when the key is
     * absent.
     */
    public static DownloadAlbumMoreFragment newInstance(long albumId) {
        DownloadAlbumMoreFragment temp = new DownloadAlbumMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("albumId", albumId);
        temp.setArguments(bundle);
        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because the adapter created there receives
        // it.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        if (getArguments() != null){
            mAlbumId = getArguments().getLong("albumId", 0);
        }
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments given to beginInflate are read back through the pop calls for the actual
        // inflate, and endInflate receives its result.
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_more, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(),
                InflateAgent.popRoot(),
                InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);

        mCustomToolBar.setLeftListener(view -> {
            popFragment();
        });

        mAdapter = new DownloadMoreAdapter(mContext, mPresenter);
        mAdapter.setChoiceChange(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mMultiWrapperHelper = new RecyclerWrapper(mAdapter, inflater, mRefreshLayout);
        // Load-more passes the current item count as the offset; with 20 items loaded, the next
        // request starts at 20.
        mMultiWrapperHelper.setOnLoadMoreListener(() -> {
            getAlbumAudioList(mData.size());
        });
        // Refresh requests offset 0, which makes addData replace the whole list.
        mMultiWrapperHelper.setOnRefreshListener(() -> {
            getAlbumAudioList(0);
        });
        mRecyclerView.setAdapter(mMultiWrapperHelper.getWrapper());
        // Registering here lets onStatusUpdate receive download status changes from the presenter.
        mPresenter.addListener(this);
        return mView;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        if (visible) {
          // A refresh starts each time the fragment becomes visible, so download states and the
          // list are reloaded on return.
          mRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs belong to this screen's window, so they are dismissed together with the view.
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
     * index is the page offset; 0 means a refresh. Both callbacks stop the refresh spinner,
     * whether the request succeeds or fails.
     */
    private void getAlbumAudioList(int index) {
        if (index == 0){
            // A refresh shows load-more again, since an earlier empty page may have hidden it.
            mMultiWrapperHelper.showLoadMore();
        }
        mPresenter.getAlbumAudioList(mAlbumId, index, 0, new AjCallback<ArrayList<AudioLibraryItem>>(){

            @Override
            public void onResponse(ArrayList<AudioLibraryItem> result) {
                addData(result, index);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Index 0 replaces the list and any other index appends. A null page leaves everything
     * unchanged, and an empty page hides load-more; at index 0 it also clears the rows.
     */
    private void addData(ArrayList<AudioLibraryItem> data, int index) {
        if (data == null){
            return;
        }
        boolean isLoadMore = index != 0;
        if (index == 0){
            mData.clear();
        }
        mData.addAll(data);

        // Only the new page is wrapped in PlayList rows; isLoadMore tells the adapter whether to
        // append them or replace its rows.
        ArrayList<PlayList> playLists = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            playLists.add(new PlayList(data.get(i)));
        }

        // Example: a refresh returning 15 items clears mData, which then holds 15, replaces the
        // adapter with 15 rows and keeps load-more shown. A later page of 0 items hides load-more
        // and leaves the rows untouched.
        if (playLists.size() > 0){
            mMultiWrapperHelper.showLoadMore();
            mAdapter.setData(playLists, isLoadMore);
            mMultiWrapperHelper.notifyDataSetChanged();
        } else {
            if (index == 0) {
                mAdapter.setData(playLists, false);
                mMultiWrapperHelper.notifyDataSetChanged();
            }
            mMultiWrapperHelper.hideLoadMore();
        }
    }

    public void choiceAll() {
        // The box is flipped before the adapter toggles every row, and the redraw goes through the
        // wrapper so its header and footer stay in place.
        cbChooseAll.setChecked(!cbChooseAll.isChecked());
        mAdapter.toggleChooseAll();
        mMultiWrapperHelper.notifyDataSetChanged();
    }


    public void download() {
        // Returns quietly unless at least one selected row is still undownloaded.
        if (!isNeedDownload()){
            return;
        }
        mDialogHelper.showProgressDialog("准备开始下载");
        // The album detail is fetched first because each AudioTable is built from an item paired
        // with that detail.
        mPresenter.getAudioDetail(mAlbumId, 0, 10, new AjCallback<AudioDetail>(){
            @Override
            public void onResponse(AudioDetail result) {
                super.onResponse(result);
                ArrayList<AudioTable> list = new ArrayList<>();
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    PlayList audioPlayList = mAdapter.getDatas().get(i);
                    // This uses the same filter as isNeedDownload. Row i is paired with
                    // mData.get(i), which relies on both lists keeping the same order.
                    if (audioPlayList != null && audioPlayList.isChoiceDown && Status.isUndownload(audioPlayList.downStatus)) {
                        AudioLibraryItem item = mData.get(i);
                        list.add(mPresenter.getAudioTable(item, result));
                    }
                }
                doDownload(list);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // On failure the progress dialog is closed and the message toasted; nothing is
                // queued.
                mDialogHelper.dismissProgressDialog();
                ToastUtil.showToast(mContext, errorMsg);
            }
        });
    }

    private boolean isNeedDownload() {
        for (int i = 0; i < mAdapter.getDatas().size(); i ++) {
            PlayList audioPlayList = mAdapter.getDatas().get(i);
            if (audioPlayList != null && audioPlayList.isChoiceDown && Status.isUndownload(audioPlayList.downStatus)) {
                return true;
            }
        }
        return false;
    }

    private void doDownload(ArrayList<AudioTable> list) {
        // Queues at once when the network check reports not normal or downloads are already
        // allowed; otherwise the warning dialog asks first.
        if (!NetCheck.isNetNormal(mContext) || NetWatchPlugin.sharedInstance().isAllowDownload()) {
            mPresenter.addTaskAll(list);
            mDialogHelper.dismissProgressDialog();
            popFragment();
        } else {
            warningNetwork(v -> {
                // Confirming stores the permission in NetWatchPlugin, so later downloads skip the
                // prompt. Cancelling only closes the progress dialog and keeps the selection.
                NetWatchPlugin.sharedInstance().setAllowDownload(true);
                mPresenter.addTaskAll(list);
                mDialogHelper.dismissProgressDialog();
                popFragment();
            }, v -> {
                mDialogHelper.dismissProgressDialog();
            });
        }
    }

    private void warningNetwork(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Returns without showing anything when there is no context or a warning dialog is already
        // showing, so at most one is open at a time.
        if (mContext == null) {
            return;
        }
        if (mNetDialog != null && mNetDialog.isShowing()) {
            return;
        }
        mNetDialog = DialogBuilder.create(mContext)
                .setMessageText("当前无WIFI，是否允许使用流量继续离线缓存")
                .setConfirmText("允许")
                .setOnConfirmListener(confirmListener)
                .setCancelText("取消")
                .setOnCancelListener(cancelListener)
                .buildNormal();
        mNetDialog.show();
    }

    @Override
    public void onChoiceChange(int status) {
        // 2 checks the select-all box and shows the unchoice_all label; 0 and 1 uncheck it and
        // show choice_all. 2 and 0 use the standard_1 style with the chosen count in the button
        // text, while 1 uses the gray style without a count.
        switch (status) {
            case 2:
                cbChooseAll.setChecked(true);
                tvChooseAll.setText(getResources().getString(R.string.unchoice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_1));
                tvDownload.setText("确定缓存(" + mAdapter.getChoiceCount() + ")");
                break;
            case 1:
                cbChooseAll.setChecked(false);
                tvChooseAll.setText(getResources().getString(R.string.choice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_gray));
                tvDownload.setText("确定缓存");
                break;
            case 0:
                cbChooseAll.setChecked(false);
                tvChooseAll.setText(getResources().getString(R.string.choice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_1));
                tvDownload.setText("确定缓存(" + mAdapter.getChoiceCount() + ")");
                break;
        }
    }

    @Override
    public void onDownloadUpdate(AudioTable table, HashMap<String, AudioTable> downloadMap) {

    }

    @Override
    public void onStatusUpdate(AudioTable table, HashMap<String, AudioTable> downloadMap) {
        initDataDownStatus(downloadMap);
    }

    /**
     * Rows are matched to downloadMap by shareUrl; rows with no entry keep their old downStatus.
     * Updated statuses also change which rows download and isNeedDownload treat as undownloaded.
     */
    private void initDataDownStatus(HashMap<String, AudioTable> downloadMap) {
        if (mAdapter.getDatas() == null)
            return;
        for (int i = 0; i < mAdapter.getDatas().size(); i++) {
            PlayList data = mAdapter.getDatas().get(i);
            if (data == null) {
                continue;
            }
            AudioTable table = downloadMap.get(data.shareUrl);

            if (table == null) {
                continue;
            }

            data.downStatus = table.getDownloadStatus();
        }
        // Notifies the adapter directly rather than through the wrapper used elsewhere in this
        // class.
        mAdapter.notifyDataSetChanged();
    }
}
