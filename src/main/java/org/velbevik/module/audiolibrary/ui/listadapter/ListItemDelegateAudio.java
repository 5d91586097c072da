/*
 * Draws replay audio rows for items whose isReview is true: cover, play or pause button, subject,
 * and a type prefix before the formatted audio time. Row taps send phId, topicId and topicType to
 * the item listener, and play taps send the adapter position to the play listener, which in
 * AudioListAdapter builds the playlist from all rows of the same topicType. The play icon is
 * decided at bind time from the player's current phid.
 */
package org.velbevik.module.audiolibrary.ui.listadapter;

import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;

class ListItemDelegateAudio implements ItemViewDelegate<LocalAudioItem> {
    private OnClickPlayListener mOnClickPlayListener;
    private OnClickItemListener mOnClickItemListener;

    ListItemDelegateAudio(OnClickPlayListener onClickPlayListener, OnClickItemListener onClickItemListener) {
        mOnClickPlayListener = onClickPlayListener;
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_list_review_item;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        return item.isReview();
    }

    @Override
    public void convert(ViewHolder helper, final LocalAudioItem item, final int position) {
        // A row without data returns before anything is set, so its recycled view keeps what it
        // showed last.
        if (item ==  null ||item.getAudioLibraryItem() == null) return;

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickItemListener != null)
                    mOnClickItemListener.onClickItem(item.getAudioLibraryItem().phId, item.getAudioLibraryItem().topicId, item.getAudioLibraryItem().topicType);
            }
        });

        AudioLibraryItem audioLibraryItem = item.getAudioLibraryItem();

        AImageView imageView = helper.getView(R.id.audio_review_item_image);
        // The image is asked for with a fixed size argument rather than one scaled by ScreenSize.
        imageView.setImageUrl(audioLibraryItem.getImgPath(), 1080, 60, "jpg");
        // Pause shows whenever this phId is the player's current one, without checking whether
        // playback is running, so this check differs from the album row's.
        boolean isPlaying = item.getAudioLibraryItem().phId == RadioManager.getInstance().getCurrentPhid();
        helper.setImageResource(R.id.audio_review_item_play, isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);
        helper.setOnClickListener(R.id.audio_review_item_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickPlayListener != null) mOnClickPlayListener.onClickPlay(position);
            }
        });

        helper.setText(R.id.audio_review_subject, audioLibraryItem.getSubject());
        // 回听类型前缀
        String typeName = audioLibraryItem.subType == 0 ? "直播回听  " : "播菜回听  ";
        helper.setText(R.id.audio_review_time, typeName + TimeUtils.exChangeTime(audioLibraryItem.audioTime));
        // This layout is hidden on every bind in this list.
        helper.setVisible(R.id.audio_review_down_layout, false);
    }
}
