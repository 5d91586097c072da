/*
 * Lists downloaded audio items in a layout that follows the app's dark-mode setting. Each row
 * shows the cover, title, duration, size, a clip flag, and a play or pause icon taken from the
 * presenter. A delete mode set through notifyDataSetChanged(boolean) shows the check boxes, hides
 * the play icon, and lets row clicks toggle items that are not in the play list. Row clicks and
 * long clicks are passed on to the AdapterListener.
 */
package com.belnoro.android.feature.mine.download.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioBean;
import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.utils.ScreenSize;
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
public class DownloadedAdapterNew extends MultiItemTypeAdapter<AudioBean> {
    private final AdapterListener mListener;
    private final IAudioDownloadPresenter mPresenter;
    /**
     * Read during binding to pick check box visibility, title width and divider indent.
     */
    private boolean mIsDeleting;

    public DownloadedAdapterNew(Context context, IAudioDownloadPresenter presenter, ArrayList<AudioBean> players, AdapterListener listener) {
        super(context, players);
        addItemViewDelegate(new ItemDelegate());
        this.mPresenter = presenter;
        this.mListener = listener;
    }


    /**
     * If every item outside the play list is already checked, this clears all checks; otherwise it
     * checks all. Items in the play list are never checked.
     */
    public void toggleChooseAll(int choiceCount) {
        // Only items outside the play list count as selectable.
        int selectableCount = 0;
        for (AudioBean bean : mDatas) {
            if (!mPresenter.isExistInPlayList(bean.audioTable)) selectableCount++;
        }
        // Example: 5 items with 2 in the play list give selectableCount 3. A choiceCount of 3
        // clears every check; any other count checks the other 3. choiceCount is taken from the
        // caller as given.
        boolean choice = selectableCount == 0 || choiceCount != selectableCount;
        boolean containingPlaying = false;
        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            boolean isPlaying = mPresenter.isExistInPlayList(audioBean.audioTable);
            audioBean.isCheck = choice && !isPlaying;
            if (isPlaying) containingPlaying = true;
        }
        // Rebinds all rows so the check boxes show the new flags before the toast appears.
        notifyDataSetChanged();
        if (choice && containingPlaying){
            ToastUtil.showToast(mContext, "正在播放的音频无法被选中");
        }
    }

    private class ItemDelegate implements ItemViewDelegate<AudioBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_downloaded_new;
        }

        @Override
        public boolean isForViewType(AudioBean item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, AudioBean audioBean, int position) {
            final AudioTable audioTable = audioBean.audioTable;
            final AImageView imageView = (AImageView) holder.getView(R.id.aiv_image);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            View line = holder.getView(R.id.line_view);
            // Placeholder, title colour and divider colour are set on every bind, so recycled rows
            // follow the current dark-mode setting.
            imageView.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            tvName.setTextColor(AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            line.setBackgroundColor(Color.parseColor(AppConfig.get().isDarkMode() ? "#333333" : "#eaeaea"));
            imageView.showSmallImage(audioTable.getImageUrl());
            tvName.setText(audioTable.getSubject());
            final String exChangeTime = TimeUtils.exChangeTime(audioTable.getMusicTime());
            holder.setText(R.id.tv_time, exChangeTime);
            final String sizeExchange = NumberUtil.sizeExchange(audioTable.getSize());
            holder.setText(R.id.tv_size, sizeExchange);

            boolean visible = TopicType.isClipAudio(audioTable.getTopicType(), audioTable.getSubType());
            holder.setVisible(R.id.iv_clip_audio, visible);
            // The title width is the screen width minus a larger offset when the clip flag shows,
            // and minus a larger second offset in delete mode, when the check box is visible.
            tvName.setMaxWidth(ScreenSize.width - holder.getConvertView().getResources().getDimensionPixelOffset(visible ? R.dimen.x_155_00 : R.dimen.x_122_00)
                    - holder.getConvertView().getResources().getDimensionPixelOffset(mIsDeleting ? R.dimen.x_33_33 : R.dimen.x_0_33));

            ImageView ivPlay = (ImageView) holder.getView(R.id.iv_audio_play);
            // The icon and the label both come from isPlaying at bind time, so a row must be
            // rebound to follow a change in play state.
            ivPlay.setImageResource(mPresenter.isPlaying(audioTable) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
            holder.setText(R.id.play_word, ivPlay.getResources().getString(mPresenter.isPlaying(audioTable) ? R.string.tb_pause : R.string.tb_play));
            ivPlay.setVisibility(mIsDeleting ? View.GONE : View.VISIBLE);
            ((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin = holder.getConvertView().getResources().getDimensionPixelOffset(mIsDeleting ?  R.dimen.x_130_00 : R.dimen.x_96_00);

            /**cb_choose_one*/
            final CheckBox cbChooseOne = (CheckBox) holder.getView(R.id.cb_choose_one);
            cbChooseOne.setChecked(audioBean.isCheck);
            cbChooseOne.setVisibility(mIsDeleting ? View.VISIBLE : View.GONE);
            // In delete mode, clicking an item in the play list leaves its check unchanged but
            // still reaches the listener.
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
     * Changes the mode for all rows at once by rebinding the whole list.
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
