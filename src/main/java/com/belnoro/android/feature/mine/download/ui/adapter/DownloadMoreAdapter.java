/*
 * Lists play-list entries offered for download, each with a check box, and tracks how many
 * not-yet-downloaded entries are chosen. Each entry's download status is looked up through the
 * presenter by its share URL, both when the row is bound and when select-all runs. Only entries
 * whose status counts as undownloaded can be checked or counted. Row clicks and select-all
 * recompute the counts and push the resulting state to the ChoiceChange callback; callers read the
 * count through getChoiceCount.
 */
package com.belnoro.android.feature.mine.download.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.belnoro.android.base.bean.PlayList;
import com.belnoro.android.base.download.audio.Status;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.download.ui.ChoiceChange;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 类描述：下载更多adapter
 */
public class DownloadMoreAdapter extends MultiItemTypeAdapter<PlayList> {

    /**
     * One of the ChoiceChange constants, last computed by setChooseAll or updateChoice.
     */
    private int choiceState;
    /**
     * Set by toggleChooseAll, and by updateChoice when every selectable entry is chosen. While it
     * is true, setData reapplies select-all to new data.
     */
    private boolean mIsChooseAll;
    private int choiceCount;
    private int totalCount;//可下载的总数（未下载）

    private final IAudioDownloadPresenter mPresenter;

    private ChoiceChange mChoiceChange;

    public DownloadMoreAdapter(Context context, IAudioDownloadPresenter presenter) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ItemDelegate());
        mPresenter = presenter;
    }

    public void setChoiceChange(ChoiceChange choiceChange) {
        mChoiceChange = choiceChange;
    }

    /**
     * With append false the list is replaced. While select-all is on, added entries are checked
     * too and the callback fires again. This method does not itself refresh the views.
     */
    public void setData(ArrayList<PlayList> list, boolean append) {
        if (!append) mDatas.clear();
        mDatas.addAll(list);
        if (mIsChooseAll){
            setChooseAll(true);
        }
    }

    public void toggleChooseAll() {
        mIsChooseAll = !mIsChooseAll;
        setChooseAll(mIsChooseAll);
    }

    /**
     * Refreshes every entry's status from the presenter before deciding. Example: choice true with
     * 5 entries, 3 of them undownloaded, gives totalCount 3, choiceCount 3 and ALL_CHOICE. With no
     * undownloaded entries the state is UN_CHOICE even when choice is true.
     */
    private void setChooseAll(boolean choice) {
        //计算全选数量
        choiceCount=0;totalCount=0;
        int state = ChoiceChange.CHOICE_ANY;
        for (int i = 0; i < mDatas.size(); i++) {
            PlayList bean = mDatas.get(i);
            bean.downStatus = getDownloadState(bean);
            // Entries that are not undownloaded keep their current check flag and are not counted.
            if (Status.isUndownload(bean.downStatus)) {
                bean.isChoiceDown = choice;
                totalCount++;
            }
        }
        if (choice && totalCount>0){
            state = ChoiceChange.ALL_CHOICE;
        }else {
            state = ChoiceChange.UN_CHOICE;
        }
        if (choice){
            choiceCount = totalCount>0?totalCount:0;
        }else {
            choiceCount=0;
        }
        choiceState = state;
        if (mChoiceChange != null) {
            mChoiceChange.onChoiceChange(choiceState);
        }
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    /**
     * Counts from the downStatus cached at bind time, without asking the presenter. With no
     * selectable entries choiceCount is 0, so the state is UN_CHOICE. Choosing 2 of 4 gives
     * CHOICE_ANY and clears mIsChooseAll.
     */
    private void updateChoice() {
        choiceCount = 0;
        totalCount=0;
        for (int i = 0; i < mDatas.size(); i++) {
            PlayList bean = mDatas.get(i);
            if (Status.isUndownload(bean.downStatus)) {
                if (bean.isChoiceDown) {
                    choiceCount++;
                }
                totalCount++;
            }
        }
        mIsChooseAll = false;
        if (choiceCount == 0) {
            choiceState = ChoiceChange.UN_CHOICE;
        } else if (choiceCount >= totalCount) {
            mIsChooseAll = true;
            choiceState = ChoiceChange.ALL_CHOICE;
        } else {
            choiceState = ChoiceChange.CHOICE_ANY;
        }

    }

    private class ItemDelegate implements ItemViewDelegate<PlayList> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_download_more;
        }

        @Override
        public boolean isForViewType(PlayList item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, PlayList playList, int position) {
            AImageView imageView = (AImageView) holder.getView(R.id.aiv_image);
            imageView.showSmallImage(playList.getUrl());
            final CheckBox cbChooseOne = (CheckBox) holder.getView(R.id.cb_choose_one);
            cbChooseOne.setChecked(playList.isChoiceDown);

            // The status is refreshed on every bind. The check box is disabled for entries that
            // are not undownloaded, and a click on such a row changes nothing but is still
            // tracked.
            playList.downStatus = getDownloadState(playList);
            boolean isUnDown = Status.isUndownload(playList.downStatus);
            cbChooseOne.setEnabled(isUnDown);

            holder.getConvertView().setOnClickListener(v -> {
                if (!cbChooseOne.isEnabled()) {
                    ClickTracker.trackViewOnClick(v);
                    return;
                }
                cbChooseOne.setChecked(!cbChooseOne.isChecked());
                playList.isChoiceDown = cbChooseOne.isChecked();
                updateChoice();
                if (mChoiceChange!=null){
                    mChoiceChange.onChoiceChange(choiceState);
                }
                ClickTracker.trackViewOnClick(v);
            });

            holder.setText(R.id.tv_subject, playList.getSubject());
            holder.setText(R.id.tv_size_time, TimeUtils.exChangeTime(playList.audioTime));
        }
    }

    /**
     * Returns 0 for a null entry or when the presenter has no audio for its share URL.
     */
    private int getDownloadState(PlayList playList) {
        if (playList == null) return 0;
        AudioTable audio = mPresenter.getAudioByUrl(playList.shareUrl);
        if (audio != null) {
            return audio.getDownloadStatus();
        }
        return 0;
    }
}
