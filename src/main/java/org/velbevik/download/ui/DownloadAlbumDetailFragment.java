/*
 * Shows one downloaded album: a header with cover, name, track count and update time, a list of
 * its downloaded tracks with their total size, play-all and download-more buttons, and an edit
 * mode for choosing and deleting tracks. mAudioBeans is the same list instance the adapter draws,
 * so it is cleared and refilled in place. Each time the page becomes visible, initData reloads
 * tracks from the presenter and refreshUI redraws totals; hiding the page ends edit mode. Adapter
 * callbacks route taps back here, and deletes are refused when the presenter reports tracks in the
 * play list.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AudioBean;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.download.presenter.IDownloadView;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.download.ui.adapter.DownloadedAdapter;
import org.velbevik.topic.ui.ParentTopicFragment;

public class DownloadAlbumDetailFragment extends BaseFragment<IAudioDownloadPresenter> implements DownloadedAdapter.AdapterListener, IDownloadView<AudioTable> {

    AutoRecyclerView mRecyclerView;
    CustomToolBar mCustomToolBar;
    LinearLayout mLlProgram;
    AImageView mAivProgram;
    TextView mTvProgramName;
    TextView mTvTotalCount;
    TextView mTvUpdateTime;
    LinearLayout mLlDownloadOperate;
    LinearLayout mLlLeftAll;
    ImageView mIvLeft;
    TextView mTvLeft;
    LinearLayout mLlRightAll;
    ImageView mIvRight;
    TextView mTvRight;
    CheckBox mCbChooseAll;
    TextView mTvDelete;
    TextView mTvChooseAll;
    RelativeLayout mRlBottom;
    TextView mTvRemainedMemory;

    private AlbumTable mAlbumTable;
    private DownloadedAdapter mAdapter;
    /**
     * Rows of the list; this instance is handed to the adapter in initViews, so in-place changes
     * appear after notifyDataSetChanged.
     */
    private ArrayList<AudioBean> mAudioBeans;
    private DialogHelper mDialogHelper;
    /**
     * True while edit mode is on; it decides row tap behaviour, the toolbar button text and the
     * list's bottom padding.
     */
    private boolean mIsDeleting;


    /**
     * The album is passed as a Serializable argument under the key "albumTable", which onCreate
     * reads back under the same key, so it is restored with the fragment's arguments.
     */
    public static DownloadAlbumDetailFragment newInstance(AlbumTable albumTable) {
        DownloadAlbumDetailFragment fragment = new DownloadAlbumDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("albumTable", albumTable);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioBeans = new ArrayList<>();
        // The list and presenter are created here, before onCreateView, because initViews hands
        // both to the adapter.
        this.mPresenter = new IAudioDownloadPresenterImpl(mContext);
        mDialogHelper = new DialogHelper(mContext);
        if (getArguments() != null) {
            mAlbumTable = (AlbumTable) getArguments().getSerializable("albumTable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; inflater, resource, root
        // and attach flag pass through InflateAgent's begin and pop calls.
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_detail, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before initViews, which reads the bound fields; the presenter listener
        // is added afterwards, so its callbacks find the views already in place.
        ButterKnife.bind(this, mView);
        initViews();
        mPresenter.addListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for player callbacks, handled by didPlayListChanged and didStatusChanged
        // below.
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        // Data is reloaded on every show, so changes made on other pages appear on return; hiding
        // the page turns edit mode off so it is not still on at the next visit.
        if (isVisible) {
            initData();
            refreshUI();
        } else {
            toggleEditMode(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the addListener call in onCreateView.
        mPresenter.removeListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields through the binder's unbind.
        ButterKnife.unbind(this);
        mView = null;
    }

    /**
     * init views
     */
    private void initViews() {
        // The right toolbar button flips edit mode: each press passes the opposite of the current
        // mIsDeleting.
        mCustomToolBar.setLeftListener(v -> {
            popFragment();
        }).setRightListener(v -> toggleEditMode(!mIsDeleting));

        mAivProgram.showSmallImage(mAlbumTable.getImgPath());
        mTvProgramName.setText(mAlbumTable.getSubject());
        // The album's count arrives as a string; for "12" the header reads 共12个音频, and a count of
        // zero or less hides the line.
        int count = NumberUtil.stringToInt(mAlbumTable.getAudioCount());
        if (count > 0) {
            mTvTotalCount.setVisibility(View.VISIBLE);
            mTvTotalCount.setText("共" + count + "个音频");
        } else {
            mTvTotalCount.setVisibility(View.GONE);
        }
        mTvUpdateTime.setText(TimeUtils.timeFromNowWithStringTime2(mAlbumTable.getAudioUpdateTime()) + "更新");

        // Tapping the header opens the album's topic page with its album and topic ids.
        mLlProgram.setOnClickListener(v -> {
            pushFragment(ParentTopicFragment.newInstance(mAlbumTable.getAlbumId(), mAlbumTable.getTopicId(), 10));
        });


        mIvLeft.setImageResource(R.mipmap.ic_player_full_play);
        mTvLeft.setText("全部播放");

        mIvRight.setImageResource(R.mipmap.ic_player_full_download);
        mTvRight.setText("缓存更多");

        mAdapter = new DownloadedAdapter(mContext, mPresenter, mAudioBeans, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Bottom padding equals the player bar height so the last rows can scroll clear of the
        // player bar.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        // The list is still empty here; rows arrive when onSupportVisible runs initData.
        mAdapter.notifyDataSetChanged();

        mPresenter.updateTable(mAlbumTable);
    }

    private void initData() {
        mAudioBeans.clear();
        // Rows are rebuilt from the presenter's tracks for this album id; null entries are
        // skipped, so the row count can be lower than the presenter list's size.
        ArrayList<AudioTable> audioList = mPresenter.getAlbumAudioList(mAlbumTable.getAlbumId());
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i) != null) {
                mAudioBeans.add(new AudioBean(audioList.get(i)));
            }
        }
    }

    public void refreshUI() {
        // Adds getTotalSize of every row and formats the sum with sizeExchange; three rows give
        // 已下载 3个音频 followed by the formatted total.
        long remainedMemory = 0;
        for (int i = 0; i < mAudioBeans.size(); i++) {
            remainedMemory += mAudioBeans.get(i).audioTable.getTotalSize();
        }
        mTvRemainedMemory.setText("已下载 " + mAudioBeans.size() + "个音频 " + NumberUtil.sizeExchange(remainedMemory));
        // With rows present, the edit button is enabled, the rows are redrawn and the list and
        // action bar shown; otherwise the list and bar are hidden and the edit button greyed and
        // disabled, so edit mode cannot be entered on an empty album.
        if (ListUtil.exist(mAudioBeans)) {
            mCustomToolBar.rightText.setEnabled(true);
            mCustomToolBar.rightText.setTextColor(getResources().getColor(R.color.standard_2));
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlDownloadOperate.setVisibility(View.VISIBLE);
        } else {
            mCustomToolBar.rightText.setEnabled(false);
            mCustomToolBar.rightText.setTextColor(getResources().getColor(R.color.standard_3));
            mRecyclerView.setVisibility(View.GONE);
            mLlDownloadOperate.setVisibility(View.GONE);
        }
    }

    /**********
     * 播放相关
     **************/
    @Override
    public void didPlayListChanged(MediaContext media) {
        super.didPlayListChanged(media);
        // The player bar may have appeared or vanished, so the padding is reapplied. In edit mode
        // the delete bar padding is kept.
        if (!mIsDeleting) {
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    @Override
    public void didStatusChanged(MediaContext media) {
        super.didStatusChanged(media);

        // Redraws every row so each one's play state follows the player.
        mAdapter.notifyDataSetChanged();
    }

    /******************** 全部播放/缓存更多 ********************/

    public void onClickLeftAll() {
        // Plays the current rows; toggleEditMode disables this button while editing.
        mPresenter.playAll(mAudioBeans);
    }

    public void onClickRightAll() {
        pushFragment(DownloadAlbumMoreFragment.newInstance(mAlbumTable.getAlbumId()));
    }

    /******************** 编辑 ********************/

    public void choiceAll() {
        // The adapter receives the current checked count and uses it to decide whether to check or
        // uncheck all; updateChoiceStatus then brings the label, checkbox and delete button in
        // line with the new flags.
        mAdapter.toggleChooseAll(getChoiceCount());
        updateChoiceStatus();
    }

    public void onClickDelete() {
        tryDelete();
    }

    private void toggleEditMode(boolean isTrue) {
        mIsDeleting = isTrue;
        mAdapter.notifyDataSetChanged(mIsDeleting);
        // Media input is switched off through InputMediaToggle for the length of edit mode and
        // back on when it ends; the two action buttons are disabled and dimmed meanwhile, and the
        // bottom padding swaps to the delete bar height.
        InputMediaToggle.getInstance().setMediaEnabled(!mIsDeleting);
        if (mIsDeleting) {
            mCustomToolBar.setRightText("取消");
            mRlBottom.setVisibility(View.VISIBLE);
            mLlLeftAll.setEnabled(false);
            mLlRightAll.setEnabled(false);
            mTvLeft.setTextColor(getResources().getColor(R.color.standard_3));
            mTvRight.setTextColor(getResources().getColor(R.color.standard_3));
            mIvLeft.setAlpha(0.3f);
            mIvRight.setAlpha(0.3f);
            mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.x_48_00));
        } else {
            mCustomToolBar.setRightText("编辑");
            mRlBottom.setVisibility(View.GONE);
            mLlLeftAll.setEnabled(true);
            mLlRightAll.setEnabled(true);
            mTvLeft.setTextColor(getResources().getColor(R.color.standard_2));
            mTvRight.setTextColor(getResources().getColor(R.color.standard_2));
            mIvLeft.setAlpha(1f);
            mIvRight.setAlpha(1f);
            mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
    }

    private int getChoiceCount() {
        int count = 0;
        for (int i = 0; i < mAudioBeans.size(); i++) {
            count += mAudioBeans.get(i).isCheck ? 1 : 0;
        }
        return count;
    }

    private void updateChoiceStatus() {
        // With five rows: five checked gives the unchoice-all label and 删除(5); two checked gives
        // the choose-all label and an active 删除(2); none checked gives a plain grey 删除.
        int choiceCount = getChoiceCount();
        // If every item is checked, the button reads "unchoice all". An empty list falls through
        // to the greyed state below.
        if (choiceCount > 0 && choiceCount == mAudioBeans.size()) {
            mTvChooseAll.setText(getResources().getString(R.string.unchoice_all));
            mCbChooseAll.setChecked(true);
            mTvDelete.setText("删除(" + choiceCount + ")");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_1));
        } else if (choiceCount > 0) {
            mTvChooseAll.setText(getResources().getString(R.string.choice_all));
            mTvDelete.setText("删除(" + choiceCount + ")");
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
     * Single delete, reached from a long press. After confirmation, a track the presenter reports
     * as in the play list is refused with a toast; otherwise its download task is deleted and its
     * row removed from the shared list.
     */
    private void tryDelete(AudioBean audioBean) {
        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint);
                } else {
                    mPresenter.deleteTask(audioBean.audioTable);
                    mAudioBeans.remove(audioBean);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNo() {

            }
        });
    }

    /**
     * Batch delete of the checked rows. Tracks and their beans are gathered side by side, so the
     * same set goes to the presenter and is removed from mAudioBeans. With nothing checked it
     * returns before any dialog.
     */
    private void tryDelete() {
        ArrayList<AudioTable> audioTables = new ArrayList<>();
        ArrayList<AudioBean> deletedAudioBeans = new ArrayList<>();
        for (int i = 0; i < mAudioBeans.size(); i++) {
            if (mAudioBeans.get(i).isCheck) {
                audioTables.add(mAudioBeans.get(i).audioTable);
                deletedAudioBeans.add(mAudioBeans.get(i));
            }
        }
        if (!ListUtil.exist(audioTables)) {
            return;
        }
        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                // If the presenter reports the batch as in the play list, nothing is deleted.
                // After a delete, updateChoiceStatus finds no checked rows left and greys the
                // button, and edit mode then closes.
                if (mPresenter.isExistInPlayList(audioTables)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint);
                } else {
                    mPresenter.deleteDownloadedList(audioTables);
                    mAudioBeans.removeAll(deletedAudioBeans);
                    mAdapter.notifyDataSetChanged();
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
    public void onAdapterClickPlay(AudioBean audioBean) {
        mPresenter.toggleOne(audioBean);
    }

    @Override
    public void onAdapterClickItem(AudioBean audioBean) {
        // In edit mode the check flag is held on the bean; this only refreshes the counters, or
        // warns when the track is in the play list. Outside edit mode the flag is cleared and the
        // track's topic page opened.
        if (mIsDeleting) {
            if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                ToastUtil.showToast(mContext, R.string.delete_warning_hint);
            } else {
                updateChoiceStatus();
            }
        } else {
            audioBean.isCheck = false;
            AudioTable audioTable = audioBean.audioTable;
            pushFragment(ParentTopicFragment.newInstance(audioTable.getPhid(), audioTable.getTopicId(), audioTable.getTopicType(), audioTable.getAlbum().getAlbumId()));
        }
    }

    @Override
    public boolean onAdapterLongClickItem(AudioBean audioBean) {
        // Long press deletes one track only outside edit mode; returning true marks the press as
        // handled, false lets it pass.
        if (!mIsDeleting && audioBean != null) {
            tryDelete(audioBean);
            return true;
        }
        return false;
    }

    @Override
    public void onStatusUpdate(AudioTable table, HashMap<String, AudioTable> hashMap) {
        // Any download status change redraws the totals and rows.
        refreshUI();
    }

    @Override
    public boolean isMediaEnabled() {
        // Always reports media as enabled for this page.
        return true;
    }

    @Override
    public void onDownloadUpdate(AudioTable table, HashMap<String, AudioTable> hashMap) {

    }
}
