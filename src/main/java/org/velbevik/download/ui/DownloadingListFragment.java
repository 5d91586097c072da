/*
 * Shows the audio downloads that are not yet finished, each row with its status, progress and a
 * delete button, under a header with pause-or-start-all and delete-all buttons. refreshUI reloads
 * the shared list from the presenter's getNotFinishedAudios and redraws everything.
 * onDownloadUpdate redraws a single row through the holder cached for that audio's index, and
 * falls back to refreshUI. onStatusUpdate reloads the list and tells the parent listener. onCreate
 * must build the presenter, list and holder map before onCreateView binds the views, attaches the
 * adapter and registers with the presenter; onDestroyView unregisters it.
 */
package org.velbevik.download.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.download.presenter.IDownloadView;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;

public class DownloadingListFragment extends BaseFragment<IAudioDownloadPresenter> implements IDownloadView<AudioTable> {

    /**
     * May be null; onStatusUpdate checks it before calling.
     */
    private MyDownloadFragment.FragmentListener mListener;

    ImageView mIvEmptyTips;

    LinearLayout mLlDownloadOperate;

    ImageView mIvLeft;

    TextView mTvLeft;

    ImageView mIvRight;

    TextView mTvRight;

    AutoRecyclerView mRecyclerView;

    /**
     * The adapter holds this same list, so refreshUI clears and refills it in place instead of
     * replacing it.
     */
    private ArrayList<AudioTable> mAudioTables;

    /**
     * Maps an audio's index to the holder that last bound it; recycling can leave an entry
     * pointing at a holder that now shows another row.
     */
    private SparseArray<ViewHolder> viewHolderArray;

    private DialogHelper mDialogHelper;

    /**
     * The listener is kept only in a field, not in arguments, so MyDownloadFragment sets it again
     * on instances restored after recreation.
     */
    public static DownloadingListFragment newInstance(MyDownloadFragment.FragmentListener listener) {
        DownloadingListFragment downloadingListFragment = new DownloadingListFragment();
        downloadingListFragment.setListener(listener);
        return downloadingListFragment;
    }

    public void setListener(MyDownloadFragment.FragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView and refreshUI use the presenter.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        mAudioTables = new ArrayList<>();
        mDialogHelper = new DialogHelper(mContext);
        viewHolderArray = new SparseArray<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_downloading_list, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding has to come before initViews, which uses the bound fields.
        ButterKnife.bind(this, mView);
        initViews();
        // Registered only once the views exist, because the presenter's callbacks redraw them.
        mPresenter.addListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for the MediaManager callbacks handled in didPlayListChanged and
        // didStatusChanged.
        MediaManager.sharedInstance().addListener(this);
    }

    private void initViews() {
        mTvRight.setText("一键删除");
        mIvRight.setImageResource(R.mipmap.download_del);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Holders cached for an earlier view of this fragment belong to a discarded RecyclerView,
        // so the map starts empty.
        viewHolderArray.clear();
        CommonAdapter<AudioTable> adapter = new CommonAdapter<AudioTable>(getContext(), R.layout.item_downloading, mAudioTables) {
            @Override
            protected void convert(ViewHolder holder, AudioTable audioTable, int position) {
                // Every bind records its holder under the audio's index, which is what
                // onDownloadUpdate looks up.
                viewHolderArray.put(audioTable.getIndex(), holder);
                updateCell(holder, audioTable);
            }
        };
        mRecyclerView.setAdapter(adapter);
        // Bottom padding equal to ScreenSize.playerHeight; didPlayListChanged applies it again.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    /**
     * Redraws one row from an AudioTable; it is used both when the adapter binds a row and for
     * single-row progress updates.
     */
    private void updateCell(com.zhy.adapter.recyclerview.base.ViewHolder holder, final AudioTable audio) {
        holder.setText(R.id.tv_subject, audio.getSubject());
        // The program name is visible only for audio without an album whose topic type is a
        // review.
        holder.setVisible(R.id.tv_name, !audio.hasAlbum() && TopicType.isReview(audio.getTopicType()));
        holder.setText(R.id.tv_name, audio.getProgram().getName());
        holder.setVisible(R.id.iv_audio_clip_flag, TopicType.isClipAudio(audio.getTopicType(), audio.getSubType()));
        AImageView aImageView = (AImageView) holder.getView(R.id.aiv_image);
        aImageView.showSmallImage(audio.getImageUrl());
        // Tapping the cover toggles only this row's task through the presenter.
        aImageView.setOnClickListener(v -> mPresenter.toggleTask(audio));
        StringBuilder sb = new StringBuilder();
        int status = audio.getDownloadStatus();
        // Status 1 shows "waiting", 2 and 3 show "downloading" with the other icon, 4 and any
        // unlisted value show "paused", 5 hides the icon and shows "finished", and 8 shows
        // "failed".
        switch (status) {
            case 1:
                holder.setImageResource(R.id.iv_download, R.mipmap.download_download_u);
                holder.setVisible(R.id.iv_download, true);
                sb.append("待下载");
                break;
            case 2:
            case 3:
                holder.setImageResource(R.id.iv_download, R.mipmap.download_download_p);
                holder.setVisible(R.id.iv_download, true);
                sb.append("下载中");
                break;
            case 4:
                holder.setImageResource(R.id.iv_download, R.mipmap.download_download_u);
                holder.setVisible(R.id.iv_download, true);
                sb.append("已暂停");
                break;
            case 5:
                holder.setVisible(R.id.iv_download, false);
                sb.append("已完成");
                break;
            case 8:
                holder.setImageResource(R.id.iv_download, R.mipmap.download_download_u);
                holder.setVisible(R.id.iv_download, true);
                sb.append("下载失败");
                break;
            default:
                holder.setImageResource(R.id.iv_download, R.mipmap.download_download_u);
                holder.setVisible(R.id.iv_download, true);
                sb.append("已暂停");
                break;
        }

        // Appends downloaded size, total size and duration, giving for example "下载中 <size> /
        // <total> <duration>".
        sb.append(" ").append(NumberUtil.sizeExchange(audio.getSize())).
                append(" / ").append(NumberUtil.sizeExchange(audio.getTotalSize())).append(" ").append(TimeUtils.exChangeTime(audio.getMusicTime()));
        holder.setText(R.id.tv_info, sb.toString());
        // Deleting a row asks for confirmation first; the progress bar then takes the progress
        // truncated to an int.
        holder.setOnClickListener(R.id.iv_delete, v -> deleteAudio(audio));
        ((ProgressBar) holder.getView(R.id.progress_bar)).setProgress((int) audio.getProgress());
    }

    private void refreshUI() {
        // Guards calls made before onCreate has created the list.
        if (mAudioTables == null) {
            return;
        }
        mAudioTables.clear();
        mAudioTables.addAll(mPresenter.getNotFinishedAudios());
        if (mAudioTables.size() > 0) {
            mLlDownloadOperate.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mIvEmptyTips.setVisibility(View.GONE);
            // A full rebind redraws every row and refills viewHolderArray with current holders.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // The header pause/start button is refreshed only when the list is not empty.
            updateDownload();
        } else {
            // With no unfinished downloads, the header and list are hidden and the empty tip is
            // shown instead.
            mLlDownloadOperate.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mIvEmptyTips.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        if (isVisible) {
            // Reloads whenever the fragment becomes visible, which picks up changes made while it
            // was hidden.
            refreshUI();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //唯一解绑的地方
        mPresenter.removeListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // View fields are cleared here, after onDestroyView, so they stay set in between.
        ButterKnife.unbind(this);
        mView = null;
    }

    @Override
    public void didPlayListChanged(MediaContext mediaItem) {
        super.didPlayListChanged(mediaItem);
        // Applies the bottom padding from ScreenSize.playerHeight again whenever the play list
        // changes.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    public void didStatusChanged(MediaContext mediaItem) {
        super.didStatusChanged(mediaItem);
    }

    /**
     * Left header button; updateDownload sets its label to match what this call will do.
     */
    public void onClickLeftAll() {
        //但凡有一个任务在下载，则全部暂停
        mPresenter.toggleTaskAll();
    }

    /**
     * Right header button; nothing is deleted until the user confirms.
     */
    public void onClickRightAll() {
        //删除全部正在下载的文件
        deleteAll();
    }

    @Override
    public void onDownloadUpdate(AudioTable audioTable, HashMap<String, AudioTable> currentDownloadAlbums) {
        // If there is no cached holder for this index, the holder now shows another row, or there
        // is no audio at all, the whole list is rebuilt instead of one row.
        ViewHolder holder = audioTable == null ? null : viewHolderArray.get(audioTable.getIndex());
        // getAdapterPosition returns -1 when the holder is not bound to a row. If audioTable is
        // null then holder is null and pos is -1, so the check below short-circuits before
        // dereferencing it.
        int pos = holder == null ? -1 : holder.getAdapterPosition();
        // Example: the holder cached for index 7 now shows index 9 at position 2;
        // mAudioTables.get(2).getIndex() is 9, not 7, so the whole list is rebuilt.
        if (pos < 0 || pos >= mAudioTables.size() || mAudioTables.get(pos).getIndex() != audioTable.getIndex()) {
            refreshUI();
        } else {
            // Redraws only this row without notifying the adapter, so the rest of the list is left
            // as is.
            updateCell(holder, audioTable);
        }
    }

    @Override
    public void onStatusUpdate(AudioTable audioTable, HashMap<String, AudioTable> currentDownloadAlbums) {
        // A status change can take an audio out of the unfinished list, so the list is reloaded
        // from the presenter before the parent is told.
        refreshUI();
        if (mListener != null) {
            mListener.onDownloadUpdate();
        }
    }

    /**
     * Shows "pause all" with its icon and padding while any download task exists, otherwise "start
     * all" with no padding.
     */
    private void updateDownload() {
        if (mPresenter.existDownloadTask()) {
            mTvLeft.setText("全部暂停");
            mIvLeft.setImageResource(R.mipmap.ic_player_full_pause);
            int padding = getResources().getDimensionPixelOffset(R.dimen.x_2_00);
            mIvLeft.setPadding(padding, padding, padding, padding);
        } else {
            mTvLeft.setText("全部开始");
            mIvLeft.setImageResource(R.mipmap.ic_player_full_download);
            mIvLeft.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Both the cancel button and a cancel by other means call onNo, and the confirm button calls
     * onYes; each call checks for a null listener. dismiss does not trigger the cancel listener,
     * so onNo runs once.
     */
    private void showDeleteDialog(String msg, OnSelectListener listener) {
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        InflateAgent.beginInflate(LayoutInflater.from(mContext), R.layout.dialog_textview, null);
        TextView tv = (TextView) InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        build.setCustomTitle(tv);
        tv.setText(msg);
        build.setNegativeButton("取消", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onNo();
            }
        });
        build.setOnCancelListener((DialogInterface dialog) -> {
            if (listener != null) {
                listener.onNo();
            }
        });
        build.setPositiveButton("确认", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onYes();
            }
        });
        build.create().show();
    }

    private void deleteAll() {
        // The progress dialog opens before the confirm dialog, so both buttons and cancelling
        // must dismiss it, and they do.
        mDialogHelper.showProgressDialog("删除中");
        showDeleteDialog("您确认要全部删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                // When isExistInPlayList returns true, nothing is deleted and no message is shown;
                // only the progress dialog closes.
                boolean canDelete = mPresenter.isExistInPlayList(mAudioTables);
                if (!canDelete) {
                    // Deletes all unfinished downloads and reloads the list before closing the
                    // progress dialog.
                    mPresenter.deleteAllDownloading();
                    refreshUI();
                    mDialogHelper.dismissProgressDialog();
                } else {
                    mDialogHelper.dismissProgressDialog();
                }
            }

            @Override
            public void onNo() {
                mDialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Deletes one row's task after confirmation; if isExistInPlayList reports it, a warning toast
     * is shown instead and the list is unchanged.
     */
    private void deleteAudio(AudioTable audioTable) {
        showDeleteDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                boolean canDelete = mPresenter.isExistInPlayList(audioTable);
                if (!canDelete) {
                    mPresenter.deleteTask(audioTable);
                    refreshUI();
                } else {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint);
                }
            }

            // No progress dialog is open on this path, so declining needs no cleanup.
            @Override
            public void onNo() {

            }
        });
    }
}
