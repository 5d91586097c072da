/*
 * Multi-type RecyclerView adapter over a list of LocalAudioDetailItem. The constructor registers
 * six delegates, and their isForViewType checks choose the layout for each item. One
 * OnAudioItemClickListener is shared by the four delegates built with it.
 */
package org.velbevik.module.audiolibrary.ui.newadapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

public class AudioDetailListAdapter extends MultiItemTypeAdapter<LocalAudioDetailItem> {

    public AudioDetailListAdapter(Context context, OnAudioItemClickListener listener) {
        super(context, new ArrayList<LocalAudioDetailItem>());
        addItemViewDelegate(new AudioDetailListTitleDelegate());
        addItemViewDelegate(new AudioDetailListClipAudioMoreDelegate(listener));
        addItemViewDelegate(new AudioDetailListAlbumDelegate(listener));
        addItemViewDelegate(new AudioDetailListAudioDelegate(listener));
        addItemViewDelegate(new AudioDetailListReviewDelegate(listener));
        addItemViewDelegate(new AudioDetailListEmptyDelegate());
    }

    /**
     * The list must be non-null. Its elements are copied into the adapter's own list and every row
     * is redrawn.
     */
    public void setData(ArrayList<LocalAudioDetailItem> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the elements to the current list and redraws all rows, so the positions captured in
     * row click handlers are refreshed.
     */
    public void addData(ArrayList<LocalAudioDetailItem> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnAudioItemClickListener {
        void onTogglePlay(LocalAudioDetailItem item, int position);

        void onToggleDownload(LocalAudioDetailItem item, int position);

        void onEnter(LocalAudioDetailItem item, int position);

        void startLoadClipAudios();
    }

}
