/*
 * Lists downloaded programs that hold at least one non-album review audio, and shows an
 * empty-state image when there are none. Each time the fragment becomes visible, refreshData
 * rebuilds the list from the presenter's local tables and the rows are drawn at once. It then asks
 * the server for each program's latest audio update time, and the reply marks rows that have new
 * audio. Tapping a row opens its detail page. A long press asks for confirmation and then deletes
 * that program's audio, unless any of it is in the play list.
 */
package org.velbevik.download.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AudioUpdateInfo;
import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.http.AjCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.download.model.bean.ProgramBean;

public class DownloadReviewFragment extends BaseFragment<IAudioDownloadPresenter> {

    AutoRecyclerView mRecyclerView;
    ImageView mIvEmptyTips;
    /**
     * The adapter built in initView keeps this same instance, so it must be cleared and refilled,
     * never replaced.
     */
    private ArrayList<ProgramBean> mProgramList = null;
    private DialogHelper mDialogHelper;
    public static DownloadReviewFragment newInstance() {
        return new DownloadReviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter, list and dialog helper are created here because onCreateView and initView use
        // them.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        mProgramList = new ArrayList<>();
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflate arguments go in through beginInflate and are read back by the pop calls, so
        // beginInflate must run first.
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_review, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before initView, which uses mRecyclerView.
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaManager.sharedInstance().addListener(this); // 监听播放器状态
    }

    private void initView() {
        // Width handed to addImageToEnd for a name followed by the update tag, computed once for
        // all rows.
        int nameWidth = ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_122_33);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new CommonAdapter<ProgramBean>(getContext(), R.layout.item_download_program, mProgramList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProgramBean programBean, int position) {
                ProgramTable programTable = programBean.programTable;
                ATextView atvName = holder.getView(R.id.atv_name);
                if (programBean.hasAudioUpdate) {
                    atvName.addImageToEnd(programTable.getName(), R.mipmap.download_update_tag, nameWidth);
                } else {
                    atvName.setText(programTable.getName());
                }
                AImageView aivImage = holder.getView(R.id.aiv_image);
                aivImage.setPlaceholderImage(R.mipmap.pic_default);
                aivImage.showSmallImage(programTable.getImgPath());
                ArrayList<AudioTable> downloadedList = new ArrayList<>();
                // Each bind queries the presenter again, so counts and sizes follow the current
                // tables rather than a cached snapshot.
                ArrayList<AudioTable> list = mPresenter.getProgramAudioList((int)programTable.getProgramId());
                long size = 0;
                if (ListUtil.exist(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        AudioTable audioTable = list.get(i);
                        // The count includes every matching audio, but the size adds up only those
                        // with a done timestamp: with three matches of which two are done at 10
                        // and 5 bytes, the row reads 3 audios and the size of 15 bytes.
                        if (!audioTable.hasAlbum() && TopicType.isReview(audioTable.getTopicType())) {
                            if (audioTable.getDoneTs() > 0) {
                                size += audioTable.getSize();
                            }
                            downloadedList.add(audioTable);
                        }
                    }
                    holder.setText(R.id.tv_size, downloadedList.size() + "个音频  " + NumberUtil.sizeExchange(size) + "  " + programTable.getProducer() + "  ");
                }
                holder.getConvertView().setOnClickListener(view -> {
                    // The server time that was stored on the bean is copied into the table only
                    // here, so the update tag stays until the user opens the program.
                    programTable.setAudioUpdateTime(programBean.getAudioUpdateTime());
                    pushFragment(DownloadReviewDetailFragment.newInstance(programTable));
                });
                holder.getConvertView().setOnLongClickListener(v -> {
                    delete(programBean);
                    return true;
                });
            }
        });
        // Bottom padding equal to the player height; didPlayListChanged applies it again.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        // Refreshes every time the fragment becomes visible again, not just the first time.
        if (isVisible) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the views to null, and the server callback in refreshData checks for
        // that.
        ButterKnife.unbind(this);
        mView = null;
    }

    private void refreshData() {
        StringBuilder sb = new StringBuilder();

        mProgramList.clear();
        ArrayList<ProgramTable> programList = mPresenter.getProgramList();
        for (int i = 0; i < programList.size(); i++) {
            ArrayList<AudioTable> audioTables = mPresenter.getProgramAudioList((int)programList.get(i).getProgramId());
            for (int k = 0; k < audioTables.size(); k++) {
                AudioTable audioTable = audioTables.get(k);
                // The break adds a program at most once, as soon as one non-album review audio is
                // found; programs with none are left out.
                if (audioTable != null && !audioTable.hasAlbum() && TopicType.isReview(audioTable.getTopicType())) {
                    mProgramList.add(new ProgramBean(programList.get(i)));
                    // Ids are joined with a trailing comma that is cut off below: ids 12 and 34
                    // give "12,34," and then "12,34".
                    sb.append(programList.get(i).getProgramId()).append(",");
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            mPresenter.getAudioLasttimeByIds(sb.substring(0, sb.length()-1), 7, new AjCallback<ArrayList<AudioUpdateInfo>>() {
                @Override
                public void onResponse(ArrayList<AudioUpdateInfo> audioUpdateInfo) {
                    super.onResponse(audioUpdateInfo);

                    // Replies are matched to rows by position, so the i-th reply is applied to the
                    // i-th bean; this relies on the server returning them in the order the ids
                    // were sent.
                    for (int i = 0; i < audioUpdateInfo.size(); i++) {
                        if (ListUtil.exist(audioUpdateInfo, i) && ListUtil.exist(mProgramList, i)) {
                            ProgramBean programBean = mProgramList.get(i);
                            // A row is marked as updated when the server time is later than the
                            // update time stored in the local program table.
                            programBean.hasAudioUpdate = (TimeUtils.getLongTime(programBean.programTable.getAudioUpdateTime()) < TimeUtils.getLongTime(audioUpdateInfo.get(i).getAudioUpdateTime()));
                            programBean.programTable.setAudioCount(audioUpdateInfo.get(i).getAudioCount());
                            programBean.setAudioUpdateTime(audioUpdateInfo.get(i).getAudioUpdateTime());
                        }
                    }
                    // The reply can arrive after onDestroy has cleared the view fields.
                    if (mRecyclerView != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String code, String error) {
                    super.onError(code, error);
                }
            });
        }
        // This runs right after the request is sent, so rows first appear without update marks and
        // are redrawn when the reply comes.
        if (ListUtil.exist(mProgramList)) {
            mIvEmptyTips.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIvEmptyTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void didPlayListChanged(MediaContext context) {
        super.didPlayListChanged(context);
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
    }

    private void delete(ProgramBean programBean) {
        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                // Only the audio returned for this program by this overload is deleted, and
                // nothing is deleted if any of it is in the play list.
                ArrayList<AudioTable> deleteList = mPresenter.getProgramAudioList((int)programBean.programTable.getProgramId(), 7);
                if (mPresenter.isExistInPlayList(deleteList)) {
                    ToastUtil.showToast(mContext, R.string.delete_list_warning_hint);
                    return;
                }
                mPresenter.deleteDownloadedList(deleteList);
                // The bean is removed by object, and the empty state is shown once the last row is
                // gone.
                mProgramList.remove(programBean);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (!ListUtil.exist(mProgramList)) {
                    mRecyclerView.setVisibility(View.GONE);
                    mIvEmptyTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNo() {

            }
        });
    }
}
