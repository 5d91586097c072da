/*
 * Shows a page of playlist entries so the user can pick which ones to download. Each bind asks the
 * presenter whether an entry's audio is already stored, writes 0, 1 or 2 into the entry's
 * downStatus, and enables the checkbox only for 0. Taps and the select-all toggle write
 * isChoiceDown on the entries. They then recompute the shared fields choiceCount, totalCount and
 * choiceState. The state is reported to the ChoiceChange listener, and the count is read through
 * getChoiceCount.
 */
package org.velbevik.module.download.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.entity.PlayList;
import org.velbevik.event.ChoiceChange;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;

public class DownloadMoreAdapter extends MultiItemTypeAdapter<PlayList> {

    private ChoiceChange mChoiceChange;
    /**
     * The select-all flag is kept across setData calls, so pages appended while it is on arrive
     * already chosen.
     */
    private boolean mIsChooseAll;
    /**
     * choiceState uses 1 for none chosen, 2 for all choosable entries chosen and 0 for a partial
     * choice. totalCount counts only entries whose downStatus is 0.
     */
    private int choiceCount, totalCount, choiceState;

    private IAudioDownloadPresenter mPresenter;


    public DownloadMoreAdapter(Context _context, IAudioDownloadPresenter _presenter) {
        // Starts empty; entries arrive through setData.
        super(_context, new ArrayList<PlayList>());
        addItemViewDelegate(new ItemDelegate());
        mPresenter = _presenter;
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
        public void convert(ViewHolder holder, final PlayList item, int position) {

            int translationX = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33);
            int paddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
            int paddingFirstTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_28_67);

            if (position == 0) {
                View view = holder.getConvertView();
                view.setPadding(translationX, paddingFirstTop, translationX, paddingTop);
            } else {
                View view = holder.getConvertView();
                view.setPadding(translationX, paddingTop, translationX, paddingTop);
            }

            AImageView image = (AImageView) holder.getView(R.id.aiv_image);
            image.setImageUrl(item.getUrl(), 250, 60, "jpg");

            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_choose_one);
            // The checkbox is set from the entry on every bind, so a recycled row shows this
            // entry's choice before its enabled state is decided.
            checkBox.setChecked(item.isChoiceDown);

            // downStatus is refreshed on every bind from the presenter lookup, and setChooseAll
            // and updateChoice read it later. Entries that were never bound keep whatever
            // downStatus they already held.
            item.downStatus = getDownloadState(item);
            switch (item.downStatus) {
                case 0:
                    checkBox.setEnabled(true);
                    break;
                case 1:
                case 2:
                    checkBox.setEnabled(false);
                    break;
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // A disabled box, meaning downloading or downloaded, makes the tap do nothing.
                    // Otherwise the box is flipped first and its new value is copied to the entry.
                    // The counts are rebuilt before the listener hears the state.
                    if (checkBox.isEnabled()) {
                        checkBox.setChecked(!checkBox.isChecked());
                        item.isChoiceDown = checkBox.isChecked();
                        updateChoice();
                        if (mChoiceChange != null) {
                            mChoiceChange.onChoiceChange(choiceState);
                        }
                    }
                }
            });
            holder.setText(R.id.tv_subject, item.getSubject());
            holder.setText(R.id.tv_time, TimeUtils.parseListenTime2(item.audioTime));
            holder.setText(R.id.tv_comment_num, item.replyCount + "条");
            holder.setText(R.id.tv_praise_num, String.valueOf(item.likeCount));

        }
    }

    public void setChoiceChange(ChoiceChange _change) {
        mChoiceChange = _change;
    }

    /**
     * isMoreData false replaces the list, and true appends another page. The current select-all
     * flag is then applied again over the whole list, which also resets the counts and notifies
     * the listener.
     */
    public void setData(ArrayList<PlayList> datas, boolean isMoreData) {
        if (!isMoreData) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        setChooseAll(mIsChooseAll);
    }

    public void toggleChooseAll() {
        // Each call alternates between choosing and clearing all choosable entries.
        mIsChooseAll = !mIsChooseAll;
        setChooseAll(mIsChooseAll);
    }

    private void setChooseAll(boolean isChooseAll) {
        choiceCount = 0;
        totalCount = 0;
        PlayList playList;
        for (int i = 0; i < mDatas.size(); i++) {
            playList = mDatas.get(i);
            // Only entries with downStatus 0 are changed and counted; entries that are downloading
            // or downloaded keep their isChoiceDown.
            if (playList.downStatus == 0) {
                playList.isChoiceDown = isChooseAll;
                totalCount++;
            }
        }

        // The state follows the flag rather than the counts, so choosing all reports 2 even when
        // no entry is choosable.
        choiceState = isChooseAll ? 2 : 1;
        choiceCount = isChooseAll ? totalCount : 0;

        if (mChoiceChange != null) {
            mChoiceChange.onChoiceChange(choiceState);
        }
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    /**
     * 更新选择状态
     */
    private void updateChoice() {
        // Rebuilds both counts from scratch on each tap. Example: 4 choosable entries with 3
        // chosen gives choiceCount 3, below totalCount 4, so the state is 0; choosing the fourth
        // makes it 2.
        choiceCount = 0;
        totalCount = 0;
        PlayList playList;
        for (int i = 0; i < mDatas.size(); i++) {
            playList = mDatas.get(i);
            if (playList.downStatus == 0) {
                if (playList.isChoiceDown)
                    choiceCount++;
                totalCount++;
            }
        }

        if (choiceCount == 0) {
            choiceState = 1;
        } else if (choiceCount >= totalCount) {
            choiceState = 2;
        } else {
            choiceState = 0;
        }
    }

    /**
     * 判断下载状态
     *
     * @return 0 未下载，1 下载中，2 已下载
     */
    private int getDownloadState(PlayList playList) {
        // An entry with no stored audio under its shareUrl counts as not downloaded. A stored one
        // gives 2 once isDownloadFinish is true and 1 before that. A null entry also gives 0.
        int downloadSate = 0;
        if (playList != null) {
            AudioTable audioTable = mPresenter.getProgramAudio(playList.shareUrl);
            if (audioTable != null) {
                downloadSate = audioTable.isDownloadFinish() ? 2 : 1;
            }
        }
        return downloadSate;
    }


}
