/*
 * Lists PlayList items, each with a checkbox, and keeps count of how many items that can still be
 * downloaded are chosen. The inner ItemDelegate binds each row: it refreshes the item's downStatus
 * from the presenter and enables the checkbox only when Status.isUndownload accepts that status. A
 * row click flips isChoiceDown and recounts through updateChoice. Both setChooseAll and
 * updateChoice rebuild choiceCount, totalCount and choiceState from mDatas, and choiceState is
 * reported to ChoiceChange: 2 when every selectable item is chosen, 1 when none is, 0 for some.
 */
package org.velbevik.download.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.belnoro.android.base.bean.PlayList;
import com.belnoro.android.base.download.audio.Status;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.download.ui.ChoiceChange;

public class DownloadMoreAdapter extends MultiItemTypeAdapter<PlayList> {

    private ChoiceChange mChoiceChange;

    private int totalCount;
    private int choiceCount;
    /**
     * 1 when nothing is chosen, 2 when every selectable item is chosen, 0 for a partial choice;
     * this is the value passed to ChoiceChange.
     */
    private int choiceState;
    /**
     * Kept so that rows added by setData while everything is chosen get chosen too; updateChoice
     * recomputes it after every row click.
     */
    private boolean mIsChooseAll;
    private IAudioDownloadPresenter mPresenter;

    public DownloadMoreAdapter(Context context,  IAudioDownloadPresenter mPresenter) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ItemDelegate());
        this.mPresenter = mPresenter;
    }

    public void setChoiceChange(ChoiceChange choiceChange) {
        this.mChoiceChange = choiceChange;
    }

    /**
     * With reload false the existing list is replaced; with reload true the new items are appended
     * after the current ones.
     */
    public void setData(ArrayList<PlayList> playLists, boolean reload) {
        if (!reload) {
            mDatas.clear();
        }
        mDatas.addAll(playLists);
        //全选状态下，新加入的数据也要选中
        if (mIsChooseAll) {
            setChooseAll(true);
        }
    }

    /**
     * 点击全选的时候使用
     */
    public void toggleChooseAll() {
        // Flips the stored flag first, then applies the new value to every item.
        setChooseAll(mIsChooseAll = !mIsChooseAll);
    }

    /**
     * Re-reads each item's download status from the presenter before testing it, so totalCount
     * counts only items that can still be downloaded; the other items keep their isChoiceDown.
     * When chooseAll is true but nothing is selectable, the reported state is 1 and the count is
     * 0.
     */
    private void setChooseAll(boolean chooseAll) {
        choiceCount = 0;
        totalCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            PlayList playList = mDatas.get(i);
            playList.downStatus = getDownloadState(playList);
            if (Status.isUndownload(playList.downStatus)) {
                playList.isChoiceDown = chooseAll;
                totalCount++;
            }
        }
        choiceState = chooseAll && totalCount>0? 2 : 1;
        choiceCount = chooseAll && totalCount>0 ? totalCount : 0;
        if(mChoiceChange != null){
            mChoiceChange.onChoiceChange(choiceState);
        }
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    /**
     * 更新选择了的
     */
    private void updateChoice() {
        // Counts from the downStatus already cached on each item by convert or setChooseAll,
        // without asking the presenter again. Example: 3 selectable items with 2 chosen give state
        // 0; choosing the third gives 2 and sets mIsChooseAll; with none chosen the state is 1.
        choiceCount = 0;
        totalCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            PlayList playList = mDatas.get(i);
            if (Status.isUndownload(playList.downStatus)) {
                if (playList.isChoiceDown) choiceCount++;
                totalCount++;
            }
        }

        mIsChooseAll = false;

        if (choiceCount == 0) {
            choiceState = 1;
        } else if (choiceCount >= totalCount) {
            choiceState = 2;
            mIsChooseAll = true;
        } else {
            choiceState = 0;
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
            ((AImageView) holder.getView(R.id.aiv_image)).showSmallImage(playList.getUrl());
            CheckBox checkBox = holder.getView(R.id.cb_choose_one);
            checkBox.setChecked(playList.isChoiceDown);

            // The status is refreshed on every bind, so the enabled state of the checkbox follows
            // download changes made since the last bind.
            playList.downStatus = getDownloadState(playList);
            checkBox.setEnabled(Status.isUndownload(playList.downStatus));

            holder.getConvertView().setOnClickListener((v) -> {
                // Rows whose item can no longer be downloaded ignore clicks.
                if (!checkBox.isEnabled()) return;
                checkBox.setChecked(!checkBox.isChecked());
                playList.isChoiceDown = checkBox.isChecked();
                // The recount runs before the listener is told, so the reported state already
                // includes this click.
                updateChoice();
                if(mChoiceChange != null) mChoiceChange.onChoiceChange(choiceState);
            });

            holder.setText(R.id.tv_subject, playList.getSubject());
            holder.setText(R.id.tv_size_time, TimeUtils.exChangeTime(playList.audioTime));
        }
    }

    /**
     * Returns 0 for a null item, and also when the presenter has no AudioTable for the item's
     * shareUrl.
     */
    private int getDownloadState(PlayList playList) {
        if (playList == null) return 0;
        AudioTable audioTable = mPresenter.getAudioByUrl(playList.shareUrl);
        return audioTable != null ? audioTable.getDownloadStatus() : 0;
    }



}
