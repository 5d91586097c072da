/*
 * Shows the entries of a play list, all using one row layout, with the backing list supplied by
 * the caller at construction. Each row shows a duration, a checked state for the play control and
 * a title. A tap on the row passes the item and its position to AdapterListener.onClickItem.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.belnoro.android.support.frame.view.ACheckView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;

public class MyAudioSubListAdapter extends MultiItemTypeAdapter<PlayListItem> {
    public MyAudioSubListAdapter(Context context, ArrayList<PlayListItem> arrayList, AdapterListener adapterListener) {
        super(context, arrayList);
        addItemViewDelegate(new MyDelegate(adapterListener));
    }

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
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final PlayListItem playListItem, final int position) {
            // If mListener is null, a tap is only reported to ClickAgent.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickItem(playListItem, position);
                    }
                }
            });

            TextView tvDuration = (TextView) holder.getView(R.id.tv_duration);
            // An unpurchased paid album item shows its demo length. Purchased items and free items
            // fall to the else branch.
            if (playListItem.isPaidAlbum() && !playListItem.isPurchased()) {//试听
                // The stored value is multiplied by 1000 before formatting; for example, 90
                // becomes 90000.
                tvDuration.setText(TimeUtils.parsePlayTime(playListItem.getDemoAudioTime() * 1000));
            } else {//正常
                // Programs format their music time, scaled by 1000 as a long. Other items show the
                // getLiveTime text unchanged.
                tvDuration.setText(playListItem.isProgram() ? TimeUtils.parsePlayTime(playListItem.getMusicTime() * 1000L) : playListItem.getLiveTime());
            }
            ACheckView acvPlay = (ACheckView) holder.getView(R.id.acv_play);
            // The same isPlay flag checks the play control and, below, bolds the title, so the two
            // always agree.
            acvPlay.setChecked(playListItem.isPlay());

            TextView titleView = (TextView) holder.getView(R.id.tv_title);
            titleView.getPaint().setFakeBoldText(playListItem.isPlay());
            // Programs show their name, and other items show their subtitle.
            titleView.setText(playListItem.isProgram() ? playListItem.getName() : playListItem.getSubTitle());
        }
    }

    public interface AdapterListener {
        void onClickItem(PlayListItem playListItem, int position);
    }
}
