/*
 * Draws album rows of the mixed audio list: cover, play or pause button, subject, description and
 * audio count, for items whose isAlbum is true. Row taps report the album's phId, topicId and
 * topicType to the item listener, and play taps report the adapter position to the play listener;
 * in AudioListAdapter both listeners are the adapter itself. The play icon is read from
 * RadioManager at bind time, so it changes only when the row is bound again.
 */
package org.velbevik.module.audiolibrary.ui.listadapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;
import com.belnoro.android.support.frame.utils.ScreenSize;

class ListItemDelegateAlbum implements ItemViewDelegate<LocalAudioItem> {
    private OnClickPlayListener mOnClickPlayListener;
    private OnClickItemListener mOnClickItemListener;

    ListItemDelegateAlbum(OnClickPlayListener onClickPlayListener, OnClickItemListener onClickItemListener) {
        mOnClickPlayListener = onClickPlayListener;
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_detail_list_album_item;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        return item.isAlbum();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
        // A row without data returns before anything is set, so its recycled view keeps what it
        // showed last.
        if (item ==  null ||item.getAudioLibraryItem() == null) return;

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickItemListener != null)
                    mOnClickItemListener.onClickItem(item.getAudioLibraryItem().phId, item.getAudioLibraryItem().topicId, item.getAudioLibraryItem().topicType);
            }
        });

        AudioLibraryItem audioLibraryItem = item.getAudioLibraryItem();
        
        AImageView imageView = holder.getView(R.id.audio_album_item_image);
        // The size argument is scaled by ScreenSize from a base of 960, unlike the replay row,
        // which passes a fixed value.
        imageView.setImageUrl(audioLibraryItem.getImgPath(), ScreenSize.getScaleSizePx(960), 60, "jpg");
        // Pause shows only when the player is running and its album id equals this album's phId; a
        // paused player or another album shows play.
        boolean isPlaying = RadioManager.getInstance().isPlaying() && RadioManager.getInstance().getAlbumId() == audioLibraryItem.phId;
        holder.setImageResource(R.id.audio_album_item_play, isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
        holder.setOnClickListener(R.id.audio_album_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickPlayListener != null) mOnClickPlayListener.onClickPlay(position);
            }
        });

        final TextView subjectView = holder.getView(R.id.audio_album_item_subject);
        // The subject's top margin is set again on every bind so that recycled rows all get the
        // same small margin; the cast needs the subject to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subjectView.getLayoutParams();
        layoutParams.setMargins(0, holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.margin_vertical_small), 0, 0);
        subjectView.setLayoutParams(layoutParams);
        subjectView.setText(audioLibraryItem.getSubject());
        holder.setText(R.id.audio_album_item_intro, audioLibraryItem.getDescription());
        // 专辑，音频数
        holder.setText(R.id.audio_album_count_text, String.format("%d条音频", audioLibraryItem.audioCount));

        // This layout is hidden on every bind in this list.
        holder.setVisible(R.id.audio_album_view_layout, false);

        View convertView = holder.getConvertView();
        int paddingTop = 0;
        int paddingBottom = 0;
        // Top padding keeps the view's current value; only the bottom padding depends on source,
        // with one dimension when source is 1 and another for any other value.
        if (item.source == 1) {
            paddingTop = convertView.getPaddingTop();
            paddingBottom = convertView.getContext().getResources().getDimensionPixelOffset(R.dimen.x_0_67);
        } else {
            paddingTop = convertView.getPaddingTop();
            paddingBottom = convertView.getContext().getResources().getDimensionPixelOffset(R.dimen.x_13_67);
        }
        convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), paddingBottom);
    }
}
