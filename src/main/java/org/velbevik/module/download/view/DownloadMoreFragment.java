/*
 * Shows a paged list of a program's audio items from which the user picks entries to download.
 * Pages come from AudioLibraryModel through a RecyclerWrapper that drives refresh and load-more.
 * The adapter reports selection changes through onChoiceChange, which restyles the choose-all row
 * and the download button. Pressing download sends the chosen, not yet downloaded topic ids
 * through DataManager, and onRecvResult hands the returned items to the presenter as download
 * tasks, asking for consent first when downloading over the flow is not allowed. Status updates
 * from the presenter's listener, registered per program id, rewrite each row's downStatus.
 */
package org.velbevik.module.download.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.activity.MyApplication;
import org.velbevik.base.BaseFragment;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.dialogs.NetworkTipDialog;
import org.velbevik.entity.PlayList;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.ChoiceChange;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.audiolibrary.model.AudioLibraryModel;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioLibrary;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.adapter.DownloadMoreAdapter;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class DownloadMoreFragment extends
    BaseFragment<IAudioDownloadPresenter> implements
    OnRecvResultListener, ChoiceChange, IDownloadView<AudioTable> {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    AutoRecyclerView mRecyclerView;
    @Bind(R.id.cb_choose_all)
    CheckBox cbChooseAll;
    @Bind(R.id.tv_download)
    TextView tvDownload;
    @Bind(R.id.tv_choose_all)
    TextView tvChooseAll;

    /**
     * Wrapped by mMultiWrapperHelper; the recycler view is given the wrapper, not this adapter.
     */
    private DownloadMoreAdapter mAdapter;
    private RecyclerWrapper mMultiWrapperHelper;

    private long mProgramId;
    /**
     * The last page number that came back with data; load-more asks for the page after it.
     */
    private int mPage;

    private AudioLibraryModel mAudioLibraryModel;

    /**
     * Token of the pending get_play_list request; onRecvResult ignores any result whose token is
     * not this one.
     */
    private ResultToken playToken;

    private NetworkTipDialog mNetDialog;

    /**
     * The id travels in the arguments bundle, which Android keeps when the fragment is re-created;
     * onCreate reads it back with 0 as the default.
     */
    public static DownloadMoreFragment newInstance(long programId) {
        DownloadMoreFragment fragment = new DownloadMoreFragment();
        Bundle args = new Bundle();
        args.putLong("programId", programId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, because the adapter and the listener
        // registration there both need it.
        mPresenter = new IAudioDownloadPresenterImpl(getActivity(), this);
        mProgramId = getArguments().getLong("programId", 0);
        mAudioLibraryModel = new AudioLibraryModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four values pushed here are popped in the same order in the return statement below,
        // so the pushes and pops must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_more, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);

        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });
        mAdapter = new DownloadMoreAdapter(mContext, mPresenter);
        mAdapter.setChoiceChange(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The wrapper is given the refresh layout. Refresh asks for page 0 and load-more asks for
        // mPage + 1, and both pass type 4 and page size 20.
        mMultiWrapperHelper = new RecyclerWrapper(mAdapter, inflater, mRefreshLayout, true);
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after pages 0 and 1 have arrived, mPage is 1, so this asks for page 2;
                // a failed load leaves mPage unchanged, and the same page is asked for again.
                getAudioLibrary(mProgramId, 4, 20, mPage + 1);
            }
        });
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAudioLibrary(mProgramId, 4, 20, 0);
            }
        });
        mRecyclerView.setAdapter(mMultiWrapperHelper.getWrapper());
        // Keyed by the int value of the program id; onDestroyView removes the listener with the
        // same cast, so the keys match.
        mPresenter.addListener((int) mProgramId, this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        if (visible) {
            // This runs each time the fragment turns visible, not only the first time.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with addListener in onCreateView, so status updates stop once the views they
        // touch are gone.
        mPresenter.removeListener((int) mProgramId);
        if (mNetDialog != null) {
            mNetDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the view fields, and the null check in the model callbacks relies on
        // that.
        ButterKnife.unbind(this);
        mView = null;
        if (playToken != null) {
            // A get_play_list request that is still pending is cancelled, and its token is
            // forgotten.
            playToken.cancel();
        }
        playToken = null;
        super.onDestroy();
    }

    private void getAudioLibrary(long programId, final int type, int pageSize, final int page) {
        // Page 0 means a refresh, so the load-more footer is shown again in case an earlier empty
        // page hid it.
        if (page == 0) {
            mMultiWrapperHelper.showLoadMore();
        }
        mAudioLibraryModel.getAudioLibrary(programId, type, pageSize, page, new AjCallback<LocalAudioLibrary>() {

            @Override
            public void onResponse(final LocalAudioLibrary audioLibrary) {
                // This request is not cancelled, so a reply that arrives after onDestroy is
                // dropped once the views are unbound, here and in onError.
                if (mRefreshLayout == null) {
                    return;
                }
                addData(audioLibrary, page);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String code, String message) {
                if (mRefreshLayout == null) {
                    return;
                }
                ToastUtil.showToast(mContext, message);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void addData(LocalAudioLibrary audioLibrary, int page) {
        if (audioLibrary != null) {
            // mPage moves only when a response arrives; an error keeps the old value.
            mPage = page;
            ArrayList<PlayList> list = audioLibrary.getPlayList();
            if (list != null) {
                if (list.size() <= 0) {
                    // An empty page means there is nothing more to load, so the footer is hidden;
                    // on a refresh the rows are emptied, otherwise they stay as they are.
                    mMultiWrapperHelper.hideLoadMore();
                    if (mPage == 0) {
                        mAdapter.setData(list, false);
                        mMultiWrapperHelper.notifyDataSetChanged();
                    }
                } else {
                    mMultiWrapperHelper.showLoadMore();
                    // The second argument is false for page 0 and true for later pages, the same
                    // split the empty-page branch uses to decide whether to reset the rows.
                    mAdapter.setData(list, (mPage != 0));
                    mMultiWrapperHelper.notifyDataSetChanged();
                }
            }
        }
    }

    @OnClick(R.id.rl_choose_all)
    public void choiceAll() {
        // The checkbox is flipped here and the adapter toggles its own selection; the wrapper, not
        // the adapter, is notified because the recycler view holds the wrapper.
        cbChooseAll.setChecked(!cbChooseAll.isChecked());
        mAdapter.toggleChooseAll();
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_download)
    public void download() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only rows that are selected and have downStatus 0 are sent, so ticked rows whose status
        // is 1 or 2 are skipped.
        params.put("id", getTopicIds());
        params.put("t", "t");
        playToken = DataManager.getInstance().getData("get_play_list", this, params);
    }

    /**
     * Builds a comma-separated list: chosen rows with topic ids 11 and 12, both at downStatus 0,
     * give "11,12". If no row qualifies, or an exception is thrown during the loop, the result is
     * the empty string.
     */
    public String getTopicIds() {
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                PlayList data = mAdapter.getDatas().get(i);
                if(data != null) {
                    if (data.isChoiceDown && data.downStatus == 0) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(data.topic.getTopicId());
                    }
                }
            }
            str = sb.toString();
        } catch (Exception e) {
        }
        return str;
    }

    @Override
    public void onRecvResult(final Result<?> result,
                             ResultToken token) {
        // Results for other tokens are ignored; clearing the token first keeps a repeated delivery
        // from being handled twice.
        if (token == playToken) {
            playToken = null;
            // Anything other than a successful, non-empty list, including null data, ends in the
            // error toast.
            if (result.getSuccess() && result.getData() != null && ((ArrayList<PlayListItem>) result.getData()).size() != 0) {
                final ArrayList<PlayListItem> items = ((ArrayList<PlayListItem>) result.getData());

                // Consent is asked only when NetCheck reports a normal network and the watcher
                // does not allow downloading over the flow. Choosing continue calls
                // allowDownloadByFlow, then queues all items and closes the fragment; declining
                // leaves the fragment open.
                if (NetCheck.isNetNormal(mContext) && !MyApplication.getInstance().getNetStatusWatcher().isAllowDownLoadByFlow()) {
                    warningNetwork(new NetworkTipDialog.onClickListener() {
                        @Override
                        public void onClick(boolean isContinue) {
                            if (isContinue) {
                                MyApplication.getInstance().getNetStatusWatcher().allowDownloadByFlow();
                                mPresenter.addTaskAll(items);
                                popFragment();
                            }
                        }
                    });
                } else {
                    mPresenter.addTaskAll(items);
                    popFragment();
                }
            } else {
                ToastUtil.showToast(getActivity(), R.string.download_error_hint);
            }
        }
    }

    private void warningNetwork(NetworkTipDialog.onClickListener listenner) {
        // A dialog is shown only if none is already showing, so repeated results do not stack
        // dialogs. Back and outside touches cannot dismiss it, so the user must press one of its
        // buttons.
        if (mContext != null && listenner != null && (mNetDialog == null || !mNetDialog.isShowing())) {
            mNetDialog = new NetworkTipDialog(mContext, listenner);
            mNetDialog.setCanceledOnTouchOutside(false);
            mNetDialog.setCancelable(false);
            mNetDialog.setType(2);
            mNetDialog.show();
        }
    }

    @Override
    public void onChoiceChange(int downstatus) {
        // Cases 0 and 2 show the active button with the choice count, for example "确定缓存(3)" for
        // three chosen rows. Case 1 greys the button out with no count. Only case 2 checks the box
        // and switches the label to unchoice_all, and any other value changes nothing.
        switch (downstatus) {
            case 0:
                cbChooseAll.setChecked(false);
                tvChooseAll.setText(getResources().getString(R.string.choice_all));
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
            case 2:
                cbChooseAll.setChecked(true);
                tvChooseAll.setText(getResources().getString(R.string.unchoice_all));
                tvDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
                tvDownload.setTextColor(getResources().getColor(R.color.standard_1));
                tvDownload.setText("确定缓存(" + mAdapter.getChoiceCount() + ")");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> infos) {
    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> infos) {
        initDataDownStatus(infos);
    }

    private void initDataDownStatus(HashMap<String, AudioTable> infos) {
        if (mAdapter.getDatas() != null) {
            for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                PlayList audio = mAdapter.getDatas().get(i);
                if (audio != null) {
                    // Rows are matched to download records by shareUrl; a row with no record keeps
                    // its current downStatus.
                    AudioTable info = infos.get(audio.shareUrl);
                    refreshDownState(audio, info);
                }
            }
            // The adapter is notified directly here, while the other list refreshes go through the
            // wrapper.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新下载的状态
     */
    private void refreshDownState(PlayList audio, AudioTable info) {
        if (audio == null || info == null) {
            return;
        }
        // Statuses not listed leave downStatus as it was; status 8 returns it to 0, which makes
        // the row eligible in getTopicIds again.
        switch (info.getDownloadStatus()) {
            case 1:
            case 2:
            case 4:
                //正在下载
                audio.downStatus = 1;
                break;
            case 5:
                // 已经下载
                audio.downStatus = 2;
                break;
            case 8:
                audio.downStatus = 0;
                break;
        }
    }
}
