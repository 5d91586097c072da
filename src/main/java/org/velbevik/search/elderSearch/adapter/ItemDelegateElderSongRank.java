/*
 * Draws the song ranking section, groups of type code 14, as a bold title over a nested list
 * driven by ElderSongRankAdapter, plus a view-all control that hands the group's schema to the
 * listener.
 */
package org.velbevik.search.elderSearch.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.elderSearch.listener.OnElderSearchListener;
import org.velbevik.search.model.local.LocalSearchGroup;

public class ItemDelegateElderSongRank implements ItemViewDelegate<LocalSearchGroup> {
    private OnElderSearchListener mListener;

    public ItemDelegateElderSongRank(OnElderSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_elder_search_song_rank_layout;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup group, int position) {
        return group.isThis(14);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchGroup group, int position) {
        RecyclerView songRankRec = (RecyclerView) holder.getView(R.id.song_rank_rec);
        // The title view uses the id program_title, the same id the program ranking section uses
        // for its title.
        TextView programTitle = (TextView) holder.getView(R.id.program_title);
        if (programTitle.getPaint() != null) {
            programTitle.getPaint().setFakeBoldText(true);
        }
        // A new adapter per bind keeps a recycled row from showing the previous group's songs, and
        // its play buttons build playlists from this group's songs only.
        songRankRec.setAdapter(new ElderSongRankAdapter(holder.getConvertView().getContext(), group.getMusicRankBeans()));
        holder.setOnClickListener(R.id.song_rank_all, v -> {
            if (this.mListener != null) {
                this.mListener.onClickRankAll(group.getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
