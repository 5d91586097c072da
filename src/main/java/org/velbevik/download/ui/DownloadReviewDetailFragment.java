/*
 * Shows one program's downloaded review-type audios and lets the user play them all, open the page
 * for caching more, open an audio's topic page, or select and delete downloads. The program
 * arrives through the bundle built by newInstance; onCreate reads it and creates the presenter and
 * dialog helper, and onCreateView binds the views, fills the header from the program and registers
 * with the presenter. Each time the fragment becomes visible, initData reloads mAudioBeans from
 * the presenter and refreshUI recomputes the summary and visibility; hiding the fragment drops out
 * of edit mode. mIsDeleting drives edit mode, in which the adapter shows selection state, the
 * play-all and cache-more actions are disabled and the bottom delete bar appears.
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
import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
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
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.download.ui.adapter.DownloadedAdapter;
import org.velbevik.topic.ui.ParentTopicFragment;

public class DownloadReviewDetailFragment
        extends BaseFragment<IAudioDownloadPresenter>
        implements DownloadedAdapter.AdapterListener, IDownloadView<AudioTable> {

    /**
     * Assigned by the view binder in onCreateView and cleared by ButterKnife.unbind in onDestroy.
     * Package access is what lets the binder reach them.
     */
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
    AutoRecyclerView mRecyclerView;
    TextView mTvRemainedMemory;

    /**
     * Read from the arguments in onCreate. initViews and initData dereference it without a check,
     * so the fragment must be created through newInstance.
     */
    private ProgramTable mProgramTable;

    /**
     * Handed to mAdapter as its list, so initData clears and refills it in place rather than
     * replacing it. Each bean's isCheck flag is the selection state that getChoiceCount and
     * tryDelete read.
     */
    private ArrayList<AudioBean> mAudioBeans;
    private DownloadedAdapter mAdapter;

    // 是否处于清除状态
    private boolean mIsDeleting;

    /**
     * The program is stored as a Serializable under the key programTable, the same key onCreate
     * reads back.
     */
    public static DownloadReviewDetailFragment newInstance(ProgramTable programTable) {
        DownloadReviewDetailFragment downloadReviewDetailFragment = new DownloadReviewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("programTable", programTable);
        downloadReviewDetailFragment.setArguments(bundle);
        return downloadReviewDetailFragment;
    }

    private DialogHelper mDialogHelper;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioBeans = new ArrayList<>();
        // Created before any view exists, because onCreateView passes mPresenter to the adapter
        // and registers this fragment as its listener.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        mDialogHelper = new DialogHelper(mContext);

        if (getArguments() != null) {
            mProgramTable = (ProgramTable) getArguments().getSerializable("programTable");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container.
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_detail, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding has to come before initViews, which uses the bound fields immediately.
        ButterKnife.bind(this, mView);
        initViews();
        mPresenter.addListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        // initData runs first because refreshUI sums sizes and chooses visibility from the freshly
        // loaded mAudioBeans.
        if (visible) {
            initData();
            refreshUI();
        } else {
            // Leaving the screen ends edit mode, which also re-enables media input through
            // InputMediaToggle.
            toggleEditMode(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener call in onCreateView.
        mPresenter.removeListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        mView = null;
    }

    private void initViews() {
        // The toolbar's right action flips edit mode. toggleEditMode sets its label, and refreshUI
        // disables it when the list is empty.
        mCustomToolBar.setLeftListener(view -> popFragment())
                .setRightListener(view -> toggleEditMode(!mIsDeleting));
        mAivProgram.showSmallImage(mProgramTable.getImgPath());
        mTvProgramName.setText(mProgramTable.getName());
        // For example, an audio count of "12" shows 共12个音频 (12 audios in total), while a count of
        // 0 or below hides the line.
        int audioCount = NumberUtil.stringToInt(mProgramTable.getAudioCount());
        if (audioCount > 0) {
            mTvTotalCount.setVisibility(View.VISIBLE);
            mTvTotalCount.setText("共" + audioCount + "个音频");
        } else {
            mTvTotalCount.setVisibility(View.GONE);
        }
        mTvUpdateTime.setText(TimeUtils.timeFromNowWithStringTime2(mProgramTable.getAudioUpdateTime()) + "更新");

        mLlProgram.setOnClickListener(view -> pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(mProgramTable.getProgramId())));

        mIvLeft.setImageResource(R.mipmap.ic_player_full_play);
        mTvLeft.setText("全部播放");
        mIvRight.setImageResource(R.mipmap.ic_player_full_download);
        mTvRight.setText("缓存更多");

        // The adapter is given mAudioBeans. The fragment changes that list in place and then
        // notifies the adapter.
        mAdapter = new DownloadedAdapter(mContext, mPresenter, mAudioBeans, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Normal mode pads the list bottom by the player height. Edit mode switches this to
        // x_48_00, and didPlayListChanged reapplies whichever value matches mIsDeleting.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mAdapter.notifyDataSetChanged();

        mPresenter.updateTable(mProgramTable);
    }

    private void initData() {
        mAudioBeans.clear();
        // The program id is narrowed to int for the presenter lookup. Entries that are null,
        // belong to an album, or are not a review topic type are skipped, so the list can be
        // shorter than the program's audio count shown in the header.
        ArrayList<AudioTable> dailyRecordTables = mPresenter.getProgramAudioList((int) mProgramTable.getProgramId());
        for (int i = 0; i < dailyRecordTables.size(); i++) {
            AudioTable dailyRecordTable = dailyRecordTables.get(i);
            if (dailyRecordTable != null && !dailyRecordTable.hasAlbum() && TopicType.isReview(dailyRecordTable.getTopicType())) {  // 过滤掉属于专辑的单品
                mAudioBeans.add(new AudioBean(dailyRecordTable));
            }
        }
    }

    private void refreshUI() {
        long totalSize = 0;
        for (int i = 0; i < mAudioBeans.size(); i ++) {
            totalSize += mAudioBeans.get(i).audioTable.getTotalSize();
        }
        // The total covers only the filtered beans. For example, three beans give 已下载 3个音频 (3
        // audios downloaded) followed by the formatted sum of their three total sizes.
        mTvRemainedMemory.setText("已下载 " + mAudioBeans.size() + "个音频 " + NumberUtil.sizeExchange(totalSize));
        // An empty list disables the toolbar's right text and hides both the list and the
        // play/cache row.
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

    @Override
    public void didPlayListChanged(MediaContext mc) {
        super.didPlayListChanged(mc);
        // Runs on play list changes and recomputes the bottom padding from the current mode, using
        // the same two values as toggleEditMode.
        mRecyclerView.setPadding(0, 0, 0, mIsDeleting ? getResources().getDimensionPixelOffset(R.dimen.x_48_00) : ScreenSize.playerHeight);
    }

    /**
     * Every media status change redraws all rows.
     */
    @Override
    public void didStatusChanged(MediaContext mc) {
        super.didStatusChanged(mc);
        mAdapter.notifyDataSetChanged();
    }

    public void onClickLeftAll() {
        mPresenter.playAll(mAudioBeans);
    }

    public void onClickRightAll() {
        pushFragment(DownloadReviewMoreFragment.newInstance(mProgramTable.getProgramId()));
    }

    public void choiceAll() {
        // The current count lets the adapter decide between selecting and clearing all.
        // updateChoiceStatus then relabels the bar from the new flags.
        mAdapter.toggleChooseAll(getChoiceCount());
        updateChoiceStatus();
    }

    public void onClickDelete() {
        tryDelete();
    }

    /**
     * Single place that switches edit mode. It updates the adapter's mode, the media input toggle,
     * the toolbar label (取消 cancel / 编辑 edit), the bottom bar, the enabled and dimmed state of the
     * two header actions, and the list padding.
     */
    private void toggleEditMode(boolean isDelete) {
        mIsDeleting = isDelete;
        mAdapter.notifyDataSetChanged(mIsDeleting);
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
            AudioBean audioBean = mAudioBeans.get(i);
            count += (audioBean.isCheck)? 1 : 0;
        }
        return count;
    }

    /**
     * Three states: everything selected offers "unselect all" with an active delete button, some
     * selected shows the count, none selected greys the delete button. An empty list counts as
     * none selected.
     */
    private void updateChoiceStatus() {
        // For example, with five beans, five checked gives 删除(5) (delete 5) and a checked box. Two
        // checked gives 删除(2) with the box unchecked, and none checked gives a plain greyed 删除.
        int count = getChoiceCount();
        if (count > 0 && count == mAudioBeans.size()) {
            mTvChooseAll.setText(getResources().getString(R.string.unchoice_all));
            mCbChooseAll.setChecked(true);
            mTvDelete.setText("删除(" + count + ")");
            mTvDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_standard_1));
            mTvDelete.setTextColor(getResources().getColor(R.color.standard_1));
        } else if (count > 0) {
            mTvChooseAll.setText(getResources().getString(R.string.choice_all));
            mTvDelete.setText("删除(" + count + ")");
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
     * Single-audio delete for a long press, which onAdapterLongClickItem only allows outside edit
     * mode. Unlike the batch delete, it leaves the mode and the selection bar alone. After
     * confirmation, an audio that is in the play list is refused with a toast.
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

    private void tryDelete() {
        // Two parallel lists are built: the tables go to the presenter, and the beans are removed
        // from mAudioBeans. When nothing is checked, no dialog is shown.
        ArrayList<AudioTable> audioTables = new ArrayList<>();
        ArrayList<AudioBean> deleteAudios = new ArrayList<>();
        for (int i = 0; i < mAudioBeans.size(); i++) {
            AudioBean audioBean = mAudioBeans.get(i);
            if (audioBean.isCheck) {
                audioTables.add(audioBean.audioTable);
                deleteAudios.add(audioBean);
            }
        }
        if (!ListUtil.exist(audioTables)) return;
        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                // If the presenter reports the selection as being in the play list, only a toast
                // appears and nothing is deleted or deselected.
                if (mPresenter.isExistInPlayList(audioTables)) {
                    ToastUtil.showToast(mContext, R.string.delete_warning_hint);
                } else {
                    mPresenter.deleteDownloadedList(audioTables);
                    // After removal, the bar is relabeled from the remaining beans and edit mode
                    // is left.
                    mAudioBeans.removeAll(deleteAudios);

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
        // In edit mode, an item click is a selection change. An audio in the play list gets a
        // warning toast instead of a relabeled bar.
        if (mIsDeleting) {
            if (mPresenter.isExistInPlayList(audioBean.audioTable)) {
                ToastUtil.showToast(mContext, R.string.delete_warning_hint);
            } else {
                updateChoiceStatus();
            }
        } else {
            // Outside edit mode, the tap clears this bean's selection flag and opens its topic
            // page with ids taken from its audio table.
            audioBean.isCheck = false;
            AudioTable audioTable = audioBean.audioTable;
            pushFragment(ParentTopicFragment.newInstance(audioTable.getPhid(), audioTable.getTopicId(), audioTable.getTopicType(), audioTable.getAlbum().getAlbumId()));
        }
    }

    @Override
    public boolean onAdapterLongClickItem(AudioBean audioBean) {
        if (!mIsDeleting && audioBean != null) {
            tryDelete(audioBean);
            return true;
        }
        return false;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDownloadUpdate(AudioTable audioTable, HashMap<String, AudioTable> downloadingMap) {

    }

    @Override
    public void onStatusUpdate(AudioTable audioTable, HashMap<String, AudioTable> downloadedMap) {
        // Each download status update rebuilds the summary and visibility from the current
        // mAudioBeans without reloading it from the presenter.
        refreshUI();
    }
}
