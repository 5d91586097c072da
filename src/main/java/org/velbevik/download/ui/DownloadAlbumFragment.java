/*
 * Lists the downloaded albums, each row showing cover, title, audio count, total size and program
 * name. A tap opens the album's detail screen and a long press asks whether to delete it. onCreate
 * builds the presenter, the album list and the dialog helper, and onCreateView binds the views and
 * gives that same list to the adapter. Each time the fragment becomes visible, refreshData
 * rebuilds the list from the presenter and then requests the latest update info to mark albums
 * with newer audio. It also registers with MediaManager so the bottom padding is reapplied when
 * the play list changes.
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
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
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
import org.velbevik.download.model.bean.AlbumBean;

public class DownloadAlbumFragment extends BaseFragment<IAudioDownloadPresenter> {
    /**
     * Assigned by the view binder in onCreateView and set to null by ButterKnife.unbind in
     * onDestroy.
     */
    AutoRecyclerView mRecyclerView;
    ImageView mIvEmptyTips;

    /**
     * The adapter holds this same list object, so refreshData and delete change it in place;
     * replacing the reference would leave the adapter showing an old list.
     */
    private ArrayList<AlbumBean> mAlbumList = null;
    private DialogHelper mDialogHelper;

    public static DownloadAlbumFragment newInstance() {
        return new DownloadAlbumFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView because the adapter's convert and refreshData both call
        // mPresenter.
        mPresenter = new IAudioDownloadPresenterImpl(mContext);
        mAlbumList = new ArrayList<>();
        mDialogHelper = new DialogHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_download_album, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
                InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before initView, which uses mRecyclerView at once.
        ButterKnife.bind(this, mView);

        initView();

        return mView;
    }

    private void initView() {
        // Passed to addImageToEnd as the maximum width for a title that carries the update tag,
        // computed once from the screen width less a fixed dimension.
        final int maxWidth = ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_122_33);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter commonAdapter = new CommonAdapter<AlbumBean>(getContext(), R.layout.item_download_album,
                mAlbumList) {
            @Override
            protected void convert(ViewHolder holder, AlbumBean albumBean, int position) {
                final AlbumTable album = albumBean.albumTable;
                ATextView atvName = holder.getView(R.id.atv_name);
                // The tag only appears after the refreshData callback sets hasAudioUpdate.
                if (albumBean.hasAudioUpdate) {
                    atvName.addImageToEnd(album.getSubject(), R.mipmap.download_update_tag, maxWidth);
                } else {
                    atvName.setText(album.getSubject());
                }
                AImageView aiv = holder.getView(R.id.aiv_image);
                aiv.setPlaceholderImage(R.mipmap.pic_default);
                aiv.showSmallImage(album.getImgPath());

                // Queried again for each bound row, because refreshData does not keep the audio
                // list on the bean.
                ArrayList<AudioTable> audioTables = mPresenter.getAlbumAudioList(album.getAlbumId());
                if (audioTables != null && audioTables.size() > 0) {
                    // Entries with a size of zero or less are skipped, so sizes 100, -1 and 200
                    // give 300.
                    long fileSize = 0l;
                    for (int i = 0; i < audioTables.size(); i++) {
                        if (audioTables.get(i).getSize() > 0l) {
                            fileSize += audioTables.get(i).getSize();
                        }
                    }
                    holder.setText(R.id.tv_size, audioTables.size() + "个音频" + "  "
                            + NumberUtil.sizeExchange(fileSize) + "  " + albumBean.getProgramName() + "  ");
                }
                holder.getConvertView().setOnClickListener(v -> {
                    // Copies the bean's update time, which the refreshData callback sets from the
                    // response, into the table handed to the detail fragment.
                    album.setAudioUpdateTime(albumBean.getAudioUpdateTime());
                    pushFragment(DownloadAlbumDetailFragment.newInstance(album));
                });
                holder.getConvertView().setOnLongClickListener(v -> {
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    delete(albumBean);
                    return true;
                });
            }
        };
        mRecyclerView.setAdapter(commonAdapter);
        // Bottom padding equals ScreenSize.playerHeight, and didPlayListChanged reapplies it.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void onSupportVisible(boolean visible) {
        if (visible) {
            // Rebuilds on every show, so downloads or deletions made elsewhere appear on return.
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views after the base class has run its own teardown.
        ButterKnife.unbind(this);
        mView = null;
    }

    private void refreshData() {
        // 重新获取专辑列表
        StringBuilder albumIds = new StringBuilder();
        ArrayList<AlbumTable> albumList = mPresenter.getAlbumList();
        mAlbumList.clear();
        // Albums with no downloaded audio are left out, and the program name comes from the first
        // audio only.
        for (int i = 0; i < albumList.size(); i++) {
            ArrayList<AudioTable> audioTables = mPresenter.getAlbumAudioList(albumList.get(i).getAlbumId());
            if (ListUtil.exist(audioTables)) {
                mAlbumList.add(new AlbumBean(albumList.get(i), audioTables.get(0).getProgram().getName()));
                // Collects the kept album ids in list order, for example 12,34, with a trailing
                // comma.
                albumIds.append(albumList.get(i).getAlbumId()).append(",");
            }
        }
        if (!TextUtils.isEmpty(albumIds)) {
            // substring drops the trailing comma, so 12,34, becomes 12,34; the request is only
            // sent when at least one album was kept.
            mPresenter.getAudioLasttimeByIds(albumIds.substring(0, albumIds.length() - 1), 10, new AjCallback<ArrayList<AudioUpdateInfo>>() {
                @Override
                public void onResponse(ArrayList<AudioUpdateInfo> audioUpdateInfos) {
                    super.onResponse(audioUpdateInfos);

                    // Results are paired with albums by position, so the i-th info is applied to
                    // the i-th album in mAlbumList, the order the ids were sent in.
                    for (int i = 0; i < audioUpdateInfos.size(); i++) {
                        // 标记已更新状态
                        if (ListUtil.exist(audioUpdateInfos, i) && ListUtil.exist(mAlbumList, i)) {
                            AlbumBean mAlbum = mAlbumList.get(i);
                            long oldTime = TimeUtils.getLongTime(mAlbum.albumTable.getAudioUpdateTime());
                            long latestTime = TimeUtils.getLongTime(audioUpdateInfos.get(i).getAudioUpdateTime());
                            // With a stored time of 1000 ms and a latest time of 2000 ms,
                            // hasAudioUpdate becomes true; equal times leave it false.
                            mAlbum.hasAudioUpdate = oldTime < latestTime;
                            mAlbum.albumTable.setAudioCount(audioUpdateInfos.get(i).getAudioCount());
                            mAlbum.setAudioUpdateTime(audioUpdateInfos.get(i).getAudioUpdateTime());
                        }
                    }

                    // Redraws the rows so the titles pick up the update tags set above.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onError(String refCode, String refMsg) {
                    // No row is changed on error, so the list stays as rebuilt, without update
                    // flags.
                    super.onError(refCode, refMsg);
                }
            });
        }
        // Runs straight after the request is sent, before any response, so the list shows at once
        // and is redrawn when the update info arrives.
        if (ListUtil.exist(mAlbumList)) {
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
        // Reapplies the bottom padding so it follows ScreenSize.playerHeight after the play list
        // changes.
        mRecyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
    }

    private void delete(AlbumBean albumBean) {
        mDialogHelper.showDeleteConfirmDialog("您确认要删除?", new OnSelectListener() {
            @Override
            public void onYes() {
                ArrayList<AudioTable> audioTables = mPresenter.getAlbumAudioList(albumBean.albumTable.getAlbumId());
                // When isExistInPlayList reports the album's audio in the play list, only a
                // warning toast is shown and nothing is deleted.
                if (mPresenter.isExistInPlayList(audioTables)) {
                    ToastUtil.showToast(mContext, R.string.delete_list_warning_hint);
                } else {
                    mPresenter.deleteDownloadedList(audioTables);
                    // Removes this same bean from the adapter's list, and once the last album is
                    // gone the empty image replaces the list.
                    mAlbumList.remove(albumBean);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    if (!ListUtil.exist(mAlbumList)) {
                        mRecyclerView.setVisibility(View.GONE);
                        mIvEmptyTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNo() {

            }
        });
    }

}
