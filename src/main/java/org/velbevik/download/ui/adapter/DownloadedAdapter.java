/*
 * Shows downloaded audio items in one of two modes: a normal mode with play buttons and a listen
 * state, and a deleting mode with checkboxes. The inner ItemDelegate reads each row's AudioTable
 * and asks the presenter whether it is playing and whether it belongs to the play list; items in
 * the play list cannot be checked. notifyDataSetChanged(boolean) sets the mode and rebinds every
 * row, and toggleChooseAll checks or clears every checkable item at once. Row clicks, long clicks
 * and play taps go to the AdapterListener given at construction.
 */
package org.velbevik.download.ui.adapter;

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
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.search.ui.view.PlayView;

public class DownloadedAdapter extends MultiItemTypeAdapter<AudioBean> {

    /**
     * Row event callbacks; each one receives the AudioBean of the row involved.
     */
    public interface AdapterListener {
        void onAdapterClickPlay(AudioBean audioTable);

        void onAdapterClickItem(AudioBean audioTable);

        /**
         * Its return value becomes the long-click result, so returning true consumes the event.
         */
        boolean onAdapterLongClickItem(AudioBean audioTable);
    }

    /**
     * Read by convert on every bind and changed only through notifyDataSetChanged(boolean).
     */
    private boolean mIsDeleting;
    private AdapterListener mListener;
    private IAudioDownloadPresenter mPresenter;
    public DownloadedAdapter(Context context, IAudioDownloadPresenter mPresenter, ArrayList<AudioBean> datas, AdapterListener listener) {
        super(context, datas);
        addItemViewDelegate(new ItemDelegate());
        this.mPresenter = mPresenter;
        mListener = listener;
    }

    /**
     * size is the caller's current selected count; any mismatch with the number of items outside
     * the play list selects all, equality clears all. Items in the play list are never selected
     * and are not counted.
     */
    public void toggleChooseAll(int size) {
        //已选数量不等于可选总数时全选，否则全部取消；在节目单中的不可选
        int selectableCount = 0;
        // The first pass counts the items that can be checked at all.
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mPresenter.isExistInPlayList(mDatas.get(i).audioTable)) selectableCount++;
        }
        // Example: 4 items with 1 in the play list give selectableCount 3. A size of 3 clears all
        // three, and any other size checks them. With selectableCount 0 the flag is true, but
        // nothing gets checked.
        boolean isChooseAll = selectableCount == 0 || size != selectableCount;

        boolean isHasInPlayList = false;
        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            boolean isExistInPlayList = mPresenter.isExistInPlayList(audioBean.audioTable);
            // Items in the play list always end up unchecked here, even if they were checked
            // before.
            audioBean.isCheck = isChooseAll && !isExistInPlayList;
            if (isExistInPlayList) isHasInPlayList = true;
        }
        notifyDataSetChanged();

        // The hint appears only when selecting, and only if at least one item was skipped because
        // it is in the play list.
        if (isChooseAll && isHasInPlayList) {
            ToastUtil.showToast(mContext, R.string.delete_list_warning_hint_2);
        }
    }

    /**
     * The mode is set before the full rebind because convert reads mIsDeleting to set visibility
     * on every row.
     */
    public void notifyDataSetChanged(boolean isDeleting) {
        mIsDeleting = isDeleting;
        notifyDataSetChanged();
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
            AudioTable audioTable = audioBean.audioTable;
            ((AImageView) holder.getView(R.id.aiv_image)).showSmallImage(audioTable.getImageUrl());
            holder.setText(R.id.tv_subject, audioTable.getSubject());
            holder.setText(R.id.tv_size_time, NumberUtil.sizeExchange(audioTable.getSize()) + "   " + TimeUtils.exChangeTime(audioTable.getMusicTime()));
            holder.setVisible(R.id.iv_audio_clip_flag, TopicType.isClipAudio(audioTable.getTopicType(), audioTable.getSubType()));
            TextView tvListenState = (TextView) holder.getView(R.id.tv_listen_state);
            tvListenState.setVisibility(mIsDeleting ? View.GONE : View.VISIBLE);
            // A played item shows italic text: the played time while playTime is below
            // getMusicTime, otherwise a fixed label. An unplayed item shows a normal-weight label
            // in standard_1. The typeface is set in both branches because rows are reused, and a
            // recycled view must not keep the previous row's style.
            if (audioTable.isPlayed()) {
                if (audioTable.getPlayTime() < audioTable.getMusicTime()) {
                    tvListenState.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                    tvListenState.setText("已收听 " + TimeUtils.parseListenTime(audioTable.getPlayTime()));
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
            PlayView playView = (PlayView) holder.getView(R.id.play_view);
            ViewCompat.setElevation(playView, 2);
            // The presenter is asked on each bind, so the icon and the play or pause label only
            // change when the row is bound again.
            playView.toggle(mPresenter.isPlaying(audioTable));
            holder.setText(R.id.play_word, mContext.getString(mPresenter.isPlaying(audioTable) ? R.string.tb_pause : R.string.tb_play));
            playView.setVisibility(mIsDeleting ? View.GONE : View.VISIBLE);
            playView.setOnClickListener((v) -> {
                if (mListener != null) mListener.onAdapterClickPlay(audioBean);
            });
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_choose_one);
            checkBox.setChecked(audioBean.isCheck);
            // The checkbox is shown exactly when the play view and the listen state are hidden.
            checkBox.setVisibility(mIsDeleting ? View.VISIBLE : View.GONE);
            holder.getConvertView().setOnClickListener((v) -> {
                // In deleting mode a click toggles the check unless the item is in the play list.
                // The listener is called in every case, after any toggle, so it sees the updated
                // isCheck.
                if (mIsDeleting && !mPresenter.isExistInPlayList(audioTable)) {
                    checkBox.setChecked(!checkBox.isChecked());
                    audioBean.isCheck = checkBox.isChecked();
                }
                if (mListener != null) mListener.onAdapterClickItem(audioBean);
            });
            holder.getConvertView().setOnLongClickListener((v) -> {
                // Without a listener the long click is not consumed.
                if (mListener != null) return mListener.onAdapterLongClickItem(audioBean);
                return false;
            });
        }
    }
}
