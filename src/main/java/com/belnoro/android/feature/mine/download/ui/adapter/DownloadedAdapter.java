/*
 * Lists downloaded audio items with cover, title, size and duration, listening progress, and a
 * play state taken from the presenter. A delete mode, switched by notifyDataSetChanged(boolean),
 * hides the play control and listening text and shows a check box on each row. In that mode a row
 * click toggles the row's check unless the item is in the play list. Every row click and long
 * click is passed to the AdapterListener, whose owner decides what else happens.
 */
package com.belnoro.android.feature.mine.download.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.belnoro.android.base.bean.AudioBean;
import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * 类描述：已下载adapter
 */
public class DownloadedAdapter extends MultiItemTypeAdapter<AudioBean> {
    /**
     * May be null; clicks are then only tracked, and long clicks return false.
     */
    private final AdapterListener mListener;

    private final IAudioDownloadPresenter mPresenter;

    /**
     * Read on every bind, so a change takes effect only through the notify overload, which rebinds
     * the rows.
     */
    private boolean mIsDeleting;

    public DownloadedAdapter(Context context, IAudioDownloadPresenter presenter, ArrayList<AudioBean> players, AdapterListener listener) {
        super(context, players);
        addItemViewDelegate(new ItemDelegate());
        this.mPresenter = presenter;
        this.mListener = listener;
    }


    /**
     * If every item outside the play list is already checked, this clears all checks; otherwise it
     * checks all. Items in the play list are always left unchecked and are not counted.
     */
    public void toggleChooseAll(int choiceCount) {
        // Counts the items the presenter does not report as in the play list; only these can be
        // checked.
        int selectableCount = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mPresenter.isExistInPlayList(mDatas.get(i).audioTable)) selectableCount++;
        }
        // Example: 4 items with 1 in the play list give selectableCount 3. A choiceCount of 3
        // gives false and clears all; 0 to 2 gives true. With selectableCount 0, choice is true
        // but nothing can be checked. choiceCount comes from the caller and is not recomputed
        // here.
        boolean choice = selectableCount == 0 || choiceCount != selectableCount;
        boolean containingPlaying = false;
        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            boolean isPlaying = mPresenter.isExistInPlayList(audioBean.audioTable);
            audioBean.isCheck = choice && !isPlaying;
            if (isPlaying) containingPlaying = true;
        }
        notifyDataSetChanged();
        // The toast appears only when checking, not when clearing.
        if (choice && containingPlaying){
            ToastUtil.showToast(mContext, "正在播放的音频无法被选中");
        }
    }

    private class ItemDelegate implements ItemViewDelegate<AudioBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_downloaded;
        }

        @Override
        public boolean isForViewType(AudioBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, AudioBean audioBean, int position) {
            final AudioTable audioTable = audioBean.audioTable;
            final AImageView imageView = (AImageView) holder.getView(R.id.aiv_image);
            imageView.showSmallImage(audioTable.getImageUrl());

            holder.setText(R.id.tv_subject, audioTable.getSubject());

            final String exChangeTime = TimeUtils.exChangeTime(audioTable.getMusicTime());
            final String sizeExchange = NumberUtil.sizeExchange(audioTable.getSize());
            final String format = sizeExchange + "   " + exChangeTime;
            holder.setText(R.id.tv_size_time, format);

            // The flag icon shows only when TopicType classes this topic and sub type as clip
            // audio.
            boolean visible = TopicType.isClipAudio(audioTable.getTopicType(), audioTable.getSubType());
            holder.setVisible(R.id.iv_audio_clip_flag, visible);

            /**tv_listen_state*/
            final TextView tvListenState = (TextView) holder.getView(R.id.tv_listen_state);
            //编辑状态下隐藏
            tvListenState.setVisibility(mIsDeleting ? View.GONE : View.VISIBLE);

            // Unplayed items show 新 in normal type. Played items are set in italics: 已收听 with the
            // listened time while playTime is below musicTime, otherwise 已听完. Example: playTime
            // equal to musicTime takes the finished branch.
            if (audioTable.isPlayed()) {
                if (audioTable.getPlayTime() < audioTable.getMusicTime()) {
                    tvListenState.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                    final String playTime = TimeUtils.parseListenTime(audioTable.getPlayTime());
                    final String sb = "已收听 " + playTime;
                    tvListenState.setText(sb);
                } else {
                    tvListenState.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                    tvListenState.setText("已听完");
                }
                tvListenState.setTypeface(null, Typeface.ITALIC);
            } else {
                tvListenState.setTextColor(mContext.getResources().getColor(R.color.standard_1));
                tvListenState.setText("新");
                tvListenState.setTypeface(null, Typeface.NORMAL);
            }

            final PlayView playView = (PlayView) holder.getView(R.id.play_view);
            ViewCompat.setElevation(playView, 2);
            // isPlaying is queried twice, once for the icon and once for the label, so both
            // reflect the presenter at bind time.
            playView.toggle(mPresenter.isPlaying(audioTable));
            holder.setText(R.id.play_word, mContext.getString(mPresenter.isPlaying(audioTable) ? R.string.tb_pause : R.string.tb_play));
            playView.setVisibility(mIsDeleting ? View.GONE : View.VISIBLE);

            /**cb_choose_one*/
            final CheckBox cbChooseOne = (CheckBox) holder.getView(R.id.cb_choose_one);
            cbChooseOne.setChecked(audioBean.isCheck);
            cbChooseOne.setVisibility(mIsDeleting ? View.VISIBLE : View.GONE);
            // The check toggles before the listener runs, so the listener sees the new isCheck
            // value.
            holder.getConvertView().setOnClickListener(v -> {
                if (mIsDeleting && !mPresenter.isExistInPlayList(audioTable)) {
                    cbChooseOne.setChecked(!cbChooseOne.isChecked());
                    audioBean.isCheck = cbChooseOne.isChecked();
                }
                if (mListener != null) {
                    mListener.onAdapterClickItem(audioBean);
                }
                ClickTracker.trackViewOnClick(v);
            });

            // The listener's return value decides whether the long click is consumed.
            holder.getConvertView().setOnLongClickListener(v -> {
                if (mListener != null) {
                    return mListener.onAdapterLongClickItem(audioBean);
                } else {
                    return false;
                }
            });
        }
    }

    /**
     * Stores the delete mode and rebinds all rows, which shows or hides the check boxes and play
     * controls.
     */
    public void notifyDataSetChanged(boolean isDelete) {
        this.mIsDeleting = isDelete;
        notifyDataSetChanged();
    }


    public interface AdapterListener {
        void onAdapterClickItem(AudioBean audioBean);

        void onAdapterClickPlay(AudioBean audioBean);

        boolean onAdapterLongClickItem(AudioBean audioBean);
    }
}
