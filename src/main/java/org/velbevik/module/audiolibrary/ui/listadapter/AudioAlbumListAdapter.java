/*
 * Binds a list of LocalAudioDetailItem rows, each with a title and a play toggle, through one
 * delegate that matches every item. Data arrives through setData, which replaces the list, or
 * addData, which appends; both redraw the whole list. Row taps and play taps are reported, with
 * the item and its bound position, to the AdapterListener given at construction, which may be
 * null.
 */
package org.velbevik.module.audiolibrary.ui.listadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.ACheckView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

public class AudioAlbumListAdapter extends MultiItemTypeAdapter<LocalAudioDetailItem> {
    public AudioAlbumListAdapter(Context context, AdapterListener listener) {
        // Starts with an empty list that setData and addData later fill; mDatas is the list held
        // by the base adapter.
        super(context, new ArrayList<>());
        addItemViewDelegate(new MyDelegate(listener));
    }

    public void setData(ArrayList<LocalAudioDetailItem>  datas) {
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<LocalAudioDetailItem>  datas) {
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The only view type of this adapter; one listener is shared by all rows and checked for null
     * on each tap.
     */
    public class MyDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

        private AdapterListener mListener;

        MyDelegate(AdapterListener listener) {
            mListener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.audio_album_list_item;
        }

        @Override
        public boolean isForViewType(LocalAudioDetailItem item, int position) {
            // Matches every item, so all rows use the album list item layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final LocalAudioDetailItem localAudioDetailItem, final int position) {
            AudioLibraryItem audioLibraryItem = localAudioDetailItem.getmAudioLibraryItem();
            // Listeners are set again on each bind because recycled rows would otherwise keep the
            // previous row's listener; the item and position captured here are the ones this row
            // was last bound to.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) mListener.onItemClick(localAudioDetailItem, position);
                }
            });
            ACheckView acvPlay = holder.getView(R.id.acv_play);
            // The play toggle and the title weight both follow isPlaying, so a playing row shows a
            // checked toggle and a bold title.
            acvPlay.setChecked(localAudioDetailItem.isPlaying);
            acvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) mListener.onItemPlayClick(localAudioDetailItem, position);
                }
            });
            TextView titleView = holder.getView(R.id.tv_title);
            titleView.getPaint().setFakeBoldText(localAudioDetailItem.isPlaying);
            titleView.setText(audioLibraryItem.getSubject());
        }
    }

    public interface AdapterListener {
        void onItemClick(LocalAudioDetailItem localAudioDetailItem, int position);

        void onItemPlayClick(LocalAudioDetailItem localAudioDetailItem, int position);
    }
}
