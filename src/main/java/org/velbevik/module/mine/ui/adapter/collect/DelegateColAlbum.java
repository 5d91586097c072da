/*
 * Binds a favourited album into a row of the favourites list and reports taps to an
 * OnFavTopicClickListener shared with the other favourites delegates. The adapter picks it for
 * items whose isAlbum() is true and then calls convert. convert sets the cover, title, intro line
 * and play icon, and replaces the four tap handlers on each bind.
 */
package org.velbevik.module.mine.ui.adapter.collect;

import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

/**
 * 收藏专辑
 */
public class DelegateColAlbum implements ItemViewDelegate<CollectItem> {

    /**
     * May be null. Each handler checks it, so taps are then only logged by the click agent.
     */
    private OnFavTopicClickListener mListener;
    public DelegateColAlbum(OnFavTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.album_fav_item_layout;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.isAlbum();
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem item, final int position) {
        if (item == null) {
            return;
        }
        AImageView aImageView = (AImageView) holder.getView(R.id.collect_album_item_image);
        aImageView.setImageUrl(item.getCollectAlbum().getAlbumBigImg());
        holder.setText(R.id.collect_album_item_subject, item.getSubject());
        // The intro line is the item name, three spaces, then the album's audio count with 条, for
        // example "Name   12条".
        holder.setText(R.id.collect_album_item_intro, String.format("%s   %s条", item.getName(), item.getCollectAlbum().getAudioCount()));

        // Compares the item's phId with what RadioManager is playing, so the icon is pause only
        // for the album playing as of this bind.
        if (RadioManager.getInstance().isPlaying(item.getPhId())) {
            holder.setImageResource(R.id.collect_album_item_play, R.mipmap.community_pause);
        } else {
            holder.setImageResource(R.id.collect_album_item_play, R.mipmap.community_play);
        }
        holder.setOnClickListener(R.id.collect_album_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicPlayItemClick(item, position);
                }
            }
        });
        // Tapping the intro text counts as a name click, separate from tapping the rest of the
        // row.
        holder.setOnClickListener(R.id.collect_album_item_intro, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemNameClick(item);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemClick(item);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onTopicItemLongClick(item);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });


    }
}
