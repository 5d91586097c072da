/*
 * Binds each LocalAudioDetailItem with mLocalType 3 into the album layout. The row shows the cover
 * image, subject, description and audio count from the item's AudioLibraryItem. A tap on the row
 * calls the shared listener's onEnter, and the play button calls onTogglePlay. The play or pause
 * icon follows the item's own isPlaying flag, with no query to the radio player.
 */
package org.velbevik.module.audiolibrary.ui.newadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

public class AudioDetailListAlbumDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

    /**
     * May be null. Each tap checks it first, so with no listener a tap only reaches ClickAgent.
     */
    public AudioDetailListAdapter.OnAudioItemClickListener mListener;

    public AudioDetailListAlbumDelegate(AudioDetailListAdapter.OnAudioItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_detail_list_album_item;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 3;
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioDetailItem item, final int position) {
        // Items that lack an AudioLibraryItem are skipped entirely.
        if (item != null && item.getmAudioLibraryItem() != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        // The position is captured at bind time. setData and addData redraw all
                        // rows, so it is renewed after those calls.
                        mListener.onEnter(item, position);
                    }
                }
            });

            // This layout is hidden on every bind of an album row.
            holder.setVisible(R.id.audio_album_view_layout, false);

            AudioLibraryItem audio = item.getmAudioLibraryItem();

            AImageView img = (AImageView) holder.getView(R.id.audio_album_item_image);
            img.setImageUrl(audio.getImgPath(), 1080, 60, "jpg");

            // The icon reflects isPlaying at bind time, so it changes only when the row is bound
            // again.
            holder.setImageResource(R.id.audio_album_item_play, item.isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
            holder.setOnClickListener(R.id.audio_album_item_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onTogglePlay(item, position);
                    }
                }
            });

            TextView title = holder.getView(R.id.audio_album_item_subject);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) title.getLayoutParams();
            // The subject's top margin is reset to margin_vertical_small on each bind. The cast
            // requires the subject to sit in a LinearLayout.
            param.setMargins(0, holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.margin_vertical_small), 0, 0);
            title.setLayoutParams(param);
            title.setText(audio.getSubject());

            holder.setText(R.id.audio_album_item_intro, audio.getDescription());


            // The %d format accepts only integral values, so audioCount must be an integer type or
            // String.format throws.
            holder.setText(R.id.audio_album_count_text, String.format("%d条音频", audio.audioCount));

        }
    }

}
