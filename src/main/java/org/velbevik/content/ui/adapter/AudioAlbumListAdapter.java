/*
 * Shows a list of audio detail items in a RecyclerView, where each row has a play toggle and a
 * title. The adapter starts with an empty list. setData replaces that list and addData extends it,
 * and each is followed by a full refresh. A single delegate binds every row. It reads the item's
 * isPlaying flag for both the toggle's checked state and a bold title, and sends row taps and
 * play-button taps to the AdapterListener given at construction.
 */
package org.velbevik.content.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.localbean.LocalAudioDetailItem;
import com.belnoro.android.support.frame.view.ACheckView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;

public class AudioAlbumListAdapter extends MultiItemTypeAdapter<LocalAudioDetailItem> {
    public AudioAlbumListAdapter(Context context, AdapterListener adapterListener) {
        super(context, new ArrayList<>());
        // Only one delegate is registered and it accepts every item, so all rows share one layout.
        addItemViewDelegate(new MyDelegate(adapterListener));
    }

    public class MyDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

        private AdapterListener mListener;

        MyDelegate(AdapterListener adapterListener) {
           this.mListener = adapterListener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.audio_album_list_item;
        }

        @Override
        public boolean isForViewType(LocalAudioDetailItem item, int position) {
           return true;
        }

        @Override
        public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {
            AudioLibraryItem audioLibraryItem = item.getmAudioLibraryItem();
            // The position passed on is the one captured when the row was bound. A null listener
            // is allowed; the tap is then only tracked.
            holder.getConvertView().setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(item, position);
                }
                ClickTracker.trackViewOnClick(v);
            });

            ACheckView playButton = holder.getView(R.id.acv_play);
            playButton.setChecked(item.isPlaying);
            playButton.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemPlayClick(item, position);
                }
                ClickTracker.trackViewOnClick(v);
            });
            TextView textView = holder.getView(R.id.tv_title);
            // Fake bold is set for both states, so a recycled row that was playing loses the bold
            // when it is rebound for a stopped item.
            textView.getPaint().setFakeBoldText(item.isPlaying);
            textView.setText(audioLibraryItem.getSubject());
        }
    }

    public void setData(ArrayList<LocalAudioDetailItem> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so passing items already present shows them twice, and the whole
     * list is redrawn rather than only the new range.
     */
    public void addData(ArrayList<LocalAudioDetailItem> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public interface AdapterListener {
        void onItemClick(LocalAudioDetailItem item, int positoin);

        void onItemPlayClick(LocalAudioDetailItem item, int positoin);
    }
}
