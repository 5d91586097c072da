/*
 * Binds a favorite entry whose topic type parses to 10 into the album row. The row shows the
 * cover, subject, audio count, name and relative update time, plus a play toggle whose checked
 * state comes from the radio player for the entry's phId. Each tap target hands the bound item to
 * the shared OnFavTopicClickListener, which may be null. The play button also passes the adapter
 * position.
 */
package org.velbevik.module.mine.ui.adapter.fav.topicfavorite;

import android.view.View;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.utils.TimeUtils;

public class AlbumFavDelegate implements ItemViewDelegate<TopicItem> {
    /**
     * Captured by every click handler built in convert; when it is null, each handler does
     * nothing.
     */
    private OnFavTopicClickListener mListener;

    public AlbumFavDelegate(OnFavTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.album_fav_item_layout;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // The topic type arrives as a string and is parsed before the comparison, so "10" selects
        // this row layout.
        return NumberUtil.stringToInt(item.getTopicType()) == 10;
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem item, final int position) {
        // A null item skips all binding, so a recycled row keeps whatever the previous binding
        // left in its views.
        if (item != null) {
            AImageView aImageView = (AImageView) holder.getView(R.id.album_fav_item_image);
            aImageView.setImageUrl(item.getAlbumSmallImg(), 150, 150, 60, "jpg");
            holder.setText(R.id.album_fav_item_subject, item.getSubject());
            holder.setText(R.id.album_fav_item_count, item.getAudioCount() + "条");
            holder.setText(R.id.album_fav_item_name, item.getName());
            // An empty update time hides the time view, but its text is still set on the next
            // line, so the hidden view holds the formatted value plus the suffix.
            holder.setVisible(R.id.album_fav_item_time, !StringUtils.isEmptyData(item.getUpdateTime()));
            holder.setText(R.id.album_fav_item_time, TimeUtils.timeFromNowWithStringTime(item.getUpdateTime()) + "更新");
            // Re-evaluated on every bind, so the toggle reflects the player state only as of the
            // last time the adapter rebinds this row.
            holder.setChecked(R.id.album_fav_item_play, RadioManager.getInstance().isPlaying(NumberUtil.stringToLong(item.getPhId())));
            // Listeners are replaced on each bind because the holder is recycled; the item and
            // position captured here are the ones from this bind.
            holder.setOnClickListener(R.id.album_fav_item_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicPlayItemClick(item, position);
                    }
                }
            });
            holder.setOnClickListener(R.id.album_fav_item_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemNameClick(item);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });

        }
    }


}
