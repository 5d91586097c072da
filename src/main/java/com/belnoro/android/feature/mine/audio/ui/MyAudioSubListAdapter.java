/*
 * Binds paid-album play list items to list rows through one item delegate that accepts every item,
 * so every row uses the same layout. On each bind the delegate fills the duration, title and play
 * state from the item. A row tap passes the item and its position to the listener given at
 * construction and then reports the click to the click tracker.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.view.ACheckView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class MyAudioSubListAdapter extends MultiItemTypeAdapter<PlayListItem> {

    public MyAudioSubListAdapter(Context context, ArrayList<PlayListItem> datas, AdapterListener listener) {
        super(context, datas);
        addItemViewDelegate(new MyDelegate(listener));
    }

    /**
     * Holds the listener for its whole life. A null listener is allowed, and then taps are only
     * tracked.
     */
    private static class MyDelegate implements ItemViewDelegate<PlayListItem> {

        private AdapterListener mListener;

        public MyDelegate(AdapterListener listener) {
            mListener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_my_audio_sub_list;
        }

        @Override
        public boolean isForViewType(PlayListItem item, int position) {
            // Accepting every item makes this the only view type, so all rows share one layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, PlayListItem playListItem, int position) {
            // A new click listener is set on every bind so that the captured item and position
            // belong to the row now shown.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(playListItem, position);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            TextView tvDuration = holder.getView(R.id.tv_duration);
            // Unpurchased paid items show the demo length formatted from seconds. Otherwise
            // programs format their music time from seconds, while other items show their live
            // time string as given.
            if (playListItem.isPaidAlbum() && !playListItem.isPurchased()) {
                tvDuration.setText(TimeUtils.parsePlayTimeBySecond(playListItem.getDemoAudioTime()));
            } else {
                tvDuration.setText(
                        playListItem.isProgram() ? TimeUtils.parsePlayTimeBySecond(playListItem.getMusicTime()) : playListItem.getLiveTime());
            }
            ACheckView acvPlay = holder.getView(R.id.acv_play);
            // The check view and a bold title both follow the item's play flag, so the playing row
            // stands out.
            acvPlay.setChecked(playListItem.isPlay());
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.getPaint().setFakeBoldText(playListItem.isPlay());
            // Programs show their name, and other items show their subtitle.
            tvTitle.setText(playListItem.isProgram() ? playListItem.getName() : playListItem.getSubTitle());
        }

    }

    public interface AdapterListener {

        void onClickItem(PlayListItem item, int position);

    }

}
