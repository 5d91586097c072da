/*
 * Shows the finished audio downloads that are voice topics without an album, and lets the user
 * play them all, open one, or delete them. The list is rebuilt from the presenter every time the
 * fragment becomes visible. A right-hand toggle switches into a delete mode where rows are
 * checked, a bottom bar shows the count, and deletion runs behind a confirmation dialog.
 * mAudioBeans is the single list that the adapter, the selection count and both delete paths read
 * and change. Media player callbacks adjust padding and redraw rows, and the parent
 * FragmentListener is told whenever delete mode changes.
 */
package org.velbevik.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AudioBean;
import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.download.ui.adapter.DownloadedAdapter;
import org.velbevik.topic.ui.ParentTopicFragment;

/**
 * 下载的语音
 */
public class DownloadVoiceFragment extends BaseFragment<IAudioDownloadPresenter> implements DownloadedAdapter.AdapterListener {

    /**
     * Filled by DownloadVoiceFragment$$ViewBinder when onCreateView binds, and set back to null on
     * unbind in onDestroy.
     */
    LinearLayout mLlDownloadOperate;
    LinearLayout mLlLeftAll;
    ImageView mIvLeft;
    TextView mTvLeft;
    ImageView mIvRight;
    TextView mTvRight;
    AutoRecyclerView mRecyclerView;
    CheckBox mCbChooseAll;
    TextView mTvDelete;
    TextView mTvChooseAll;
    RelativeLayout mRlBottom;
    ImageView mIvEmptyTips;


    private DownloadedAdapter mAdapter;
    /**
     * Created once in onCreate and later cleared and refilled in place, never reassigned, so the
     * instance handed to the adapter stays the one being changed.
     */
    private ArrayList<AudioBean> mAudioBeans = null;

    /**
     * True while delete mode is on; it decides whether item clicks select or navigate, whether
     * long press deletes, and which bottom padding is used.
     */
    private boolean mIsDeleting;
    private DialogHelper mDialogHelper;
    private MyDownloadFragment.FragmentListener mListener;

    public static DownloadVoiceFragment newInstance(MyDownloadFragment.FragmentListener listener) {
        DownloadVoiceFragment fragment = new DownloadVoiceFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(MyDownloadFragment.FragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // mContext is used here, so BaseFragment must have set it before this point.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        mAudioBeans = new ArrayList<>();
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_voice, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        // Registers for the didPlayListChanged and didStatusChanged callbacks handled below.
        MediaManager.sharedInstance().addListener(this);
    }

    /**
     * Sets up the non-delete-mode labels and icons and attaches the adapter; the list is still
     * empty until refreshUI runs on visibility.
     */
    private void initView() {
        mTvLeft.setText("全部播放");
        mIvLeft.setImageResource(R.mipmap.ic_player_full_play);

        mTvRight.setText("批量删除");
        mIvRight.setImageResource(R.mipmap.download_del);

        mAdapter = new DownloadedAdapter(mContext, mPresenter, mAudioBeans, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The bottom padding matches the player height, the same value restored when delete mode
        // ends.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mAdapter.notifyDataSetChanged();
    }

    public void onClickLeftAll() {
        mPresenter.playAll(mAudioBeans);
    }

    public void onClickRightAll() {
        toggleEditMode(!mIsDeleting);
    }

    /**
     * The current checked count goes to the adapter, which decides from it whether to check or
     * clear all rows. The count is then taken again so the bar reflects the new state.
     */
    public void choiceAll() {
        mAdapter.toggleChooseAll(getChoiceCount());
        updateChoiceStatus();
    }

    public void onClickDelete() {
        tryDelete();
    }

    /**
     * 获取选中的数量
     */
    private int getChoiceCount() {
        int count = 0;
        for (int i = 0; i < mAudioBeans.size(); i++) {
            count += mAudioBeans.get(i).isCheck ? 1 : 0;
        }
        return count;
    }

    /**
     * 切换删除模式
     */
    private void toggleEditMode(boolean isDelete) {
        mIsDeleting = isDelete;
        if (isDelete) {
            mLlLeftAll.setEnabled(false);
            mIvLeft.setAlpha(0.3f);
            mTvLeft.setTextColor(getResources().getColor(R.color.standard_3));

            mTvRight.setText("取消删除");
            mRlBottom.setVisibility(View.VISIBLE);
            mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x_48_00));
        } else {
            mLlLeftAll.setEnabled(true);
            mIvLeft.setAlpha(1.0f);
            mTvLeft.setTextColor(getResources().getColor(R.color.standard_2));

            mTvRight.setText("批量删除");
            mRlBottom.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        mAdapter.notifyDataSetChanged(mIsDeleting);
        if (mListener != null) {
            mListener.onToggleEditMode(mIsDeleting);
        }
    }

    @Override
    public void onSupportVisible(boolean visible) {
        // Reloads the list on each appearance. On hide it forces delete mode off, so the fragment
        // never comes back still in delete mode.
        if (visible) {
            refreshUI();
        } else {
            toggleEditMode(false);
        }
    }

    /**
     * 刷新ui
     */
    private void refreshUI() {
        // The list is cleared first, so a reload never keeps or duplicates entries from a previous
        // load.
        mAudioBeans.clear();
        ArrayList<AudioTable> tables = mPresenter.getFinishedAudios();
        for (int i = 0; i < tables.size(); i++) {
            AudioTable audioTable = tables.get(i);
            // Skips null rows, rows with an album, and non-voice topic types.
            if (audioTable != null && !audioTable.hasAlbum() && TopicType.isVoice(audioTable.getTopicType())) {
                mAudioBeans.add(new AudioBean(audioTable));
            }
        }

        // With no matching downloads the list and operation bar are hidden and only the empty tip
        // shows.
        if (ListUtil.exist(mAudioBeans)) {
            mAdapter.notifyDataSetChanged();
            mIvEmptyTips.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlDownloadOperate.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mLlDownloadOperate.setVisibility(View.GONE);
            mIvEmptyTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新选中的状态
     */
    private void updateChoiceStatus() {
        int chooseCount = getChoiceCount();
        if (chooseCount > 0 && chooseCount == mAudioBeans.size()) {
            mTvChooseAll.setText(getResources().getString(R.string.unchoice_all));
            mCbChooseAll.setChecked(true);
            mTvDelete.setText("删除"  + "(" + chooseCount + ")");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_1));
        } else if (chooseCount > 0) {
            mTvChooseAll.setText(getResources().getString(R.string.choice_all));
            mTvDelete.setText("删除"  + "(" + chooseCount + ")");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_1));
            mCbChooseAll.setChecked(false);
        } else {
            mTvChooseAll.setText(getResources().getString(R.string.choice_all));
            mCbChooseAll.setChecked(false);
            mTvDelete.setText("删除");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_gray));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_gray));
        }
    }

    /**
     * 删除 一项
     */
    private void tryDelete(AudioBean audioBean) {
        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint);
                } else {
                    mPresenter.deleteTask(audioBean.audioTable);
                    // Removing from the shared list, then notifying, keeps the adapter in step
                    // with the deleted task.
                    mAudioBeans.remove(audioBean);
                    mAdapter.notifyDataSetChanged();
                    if (!ListUtil.exist(mAudioBeans)) {
                        mRecyclerView.setVisibility(View.GONE);
                        mLlDownloadOperate.setVisibility(View.GONE);
                        mIvEmptyTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * 删除选中的项
     */
    private void tryDelete() {
        ArrayList<AudioTable> audioTables = new ArrayList<>();
        final ArrayList<AudioBean> chooseAudioBeans = new ArrayList<>();
        for (int i = 0; i < mAudioBeans.size(); i++) {
            AudioBean audioBean = mAudioBeans.get(i);
            if (audioBean.isCheck) {
                audioTables.add(audioBean.audioTable);
                chooseAudioBeans.add(audioBean);
            }
        }

        if (!ListUtil.exist(audioTables)) {
            return;
        }


        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                // The presenter checks the whole selection; when it reports a match, nothing is
                // deleted and delete mode stays on.
                if (mPresenter.isExistInPlayList(audioTables)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint);
                } else {
                    mPresenter.deleteDownloadedList(audioTables);
                    // removeAll drops the very bean objects collected above, so the remaining rows
                    // keep their order.
                    mAudioBeans.removeAll(chooseAudioBeans);
                    mAdapter.notifyDataSetChanged();
                    if (!ListUtil.exist(mAudioBeans)) {
                        mRecyclerView.setVisibility(View.GONE);
                        mLlDownloadOperate.setVisibility(View.GONE);
                        mIvEmptyTips.setVisibility(View.VISIBLE);
                    }

                    // Called before leaving delete mode, so the bottom bar is recomputed from the
                    // remaining rows before it is hidden.
                    updateChoiceStatus();
                    toggleEditMode(false);
                }
            }

            @Override
            public void onNo() {

            }
        });
    }

    @Override
    public void didPlayListChanged(MediaContext context) {
        super.didPlayListChanged(context);
        // The player height may change with the play list. In delete mode the padding stays at the
        // delete bar height.
        if (!mIsDeleting) {
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
        // Redraws every row so each one reflects the new player status.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields after the base teardown; later callbacks that touch views would
        // see null.
        ButterKnife.unbind(this);
        mView = null;
    }

    @Override
    public void onAdapterClickPlay(AudioBean audioBean) {
        mPresenter.toggleOne(audioBean);
    }

    @Override
    public void onAdapterClickItem(AudioBean audioBean) {
        // In delete mode an item that is in the play list only triggers a warning. Otherwise the
        // bar is recounted from the beans' isCheck flags.
        if (mIsDeleting) {
            if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                ToastUtil.showToast(mContext, R.string.delete_warning_hint);
            } else {
                updateChoiceStatus();
            }
        } else {
            // The check flag is cleared before navigating, so the item does not return selected.
            audioBean.isCheck = false;
            AudioTable audioTable = audioBean.audioTable;
            pushFragment(ParentTopicFragment.newInstance(audioTable.getPhid(), audioTable.getTopicId(),
                    audioTable.getTopicType(), audioTable.getAlbum().getAlbumId()));

        }

    }

    @Override
    public boolean onAdapterLongClickItem(AudioBean audioBean) {
        // Long press only works outside delete mode and with a non-null bean. Returning true marks
        // the press as handled.
        if (!mIsDeleting && audioBean != null) {
            tryDelete(audioBean);
            return true;
        } else {
            return false;
        }
    }

}
