/*
 * Lists local audio items, each showing a cover image, a subject, a replay-kind label with the
 * formatted audio length, and a play or pause icon. Clicks are forwarded to an
 * AudioForCutView.ViewListener. A single delegate accepts every item, so all rows share one
 * layout. setData replaces the contents and addData appends to them, and both trigger a full
 * refresh. The icon follows each item's isPlaying flag at bind time, so the caller must change the
 * flag and refresh for the icon to update.
 */
package org.velbevik.brand.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.localbean.LocalAudioItem;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.brand.ui.view.AudioForCutView;

public class AudioForCutAdapter extends MultiItemTypeAdapter<LocalAudioItem> {

    private AudioForCutView.ViewListener mListener;

    /**
     * Starts with an empty list. The listener may be null, in which case clicks are only reported
     * to ClickTracker.
     */
    public AudioForCutAdapter(Context context, AudioForCutView.ViewListener listener) {
        super(context, new ArrayList<LocalAudioItem>());
        addItemViewDelegate(new MyDelegate());
        this.mListener = listener;
    }

    /**
     * Empties mDatas in place and reuses addData, so one notifyDataSetChanged covers both steps.
     */
    public void setData(ArrayList<LocalAudioItem> list) {
        mDatas.clear();
        addData(list);
    }

    public void addData(ArrayList<LocalAudioItem> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    private class MyDelegate implements ItemViewDelegate<LocalAudioItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_audio_for_cut;
        }

        @Override
        public boolean isForViewType(LocalAudioItem item, int position) {
            // Every item matches this delegate, so there is only one view type.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
            AudioLibraryItem audioItem = item.getAudioLibraryItem();

            ((AImageView) holder.getView(R.id.aiv_img)).showSmallImage(audioItem.getImgPath());
            holder.setText(R.id.tv_subject, audioItem.getSubject());
            // subType 0 selects the first label and any other value selects the second. audioTime
            // is formatted by TimeUtils.exChangeTime.
            holder.setText(R.id.tv_description, (audioItem.subType == 0 ? "直播回听  " : "播菜回听  ") + TimeUtils.exChangeTime(audioItem.audioTime));
            holder.setImageResource(R.id.iv_play, item.isPlaying ? R.mipmap.my_audio_pause : R.mipmap.my_audio_play);
            // The play icon calls onClickPlay and the row calls onClickItem. Both pass the item
            // and the position captured when the row was bound.
            holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickPlay(item, position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(item, position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
        }
    }

}
