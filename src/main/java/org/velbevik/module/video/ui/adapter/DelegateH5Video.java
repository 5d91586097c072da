/*
 * Binds audio-library rows whose item is an H5 video into the shared video-row layout, showing
 * only a cover and a title. isForViewType claims a row when the item is non-null and isH5Video.
 * convert then writes the subject and the first attached video's image, and hides the inline
 * player so the row stays static.
 */
package org.velbevik.module.video.ui.adapter;

import com.belnoro.android.support.frame.utils.ScreenSize;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;

/**
 * The audio library's H5 video row, written from its caller: the video's cover and title; the row's
 * tap is the list's own.
 */
public class DelegateH5Video implements ItemViewDelegate<LocalAudioItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_list_video;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        return item != null && item.isH5Video();
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioItem item, int position) {
        AudioLibraryItem audio = item.getAudioLibraryItem();
        holder.setText(R.id.tv_video_name, audio.subject);
        // This layout is shared with the playable video row, so its player view has to be hidden
        // here.
        holder.setVisible(R.id.topic_item_player, false);
        AImageView cover = holder.getView(R.id.aiv_cover);
        // Only the first attached video's image is used as the cover.
        cover.setImageUrl(audio.videoAttachList.get(0).getImg(), ScreenSize.getScaleSizePx(960), 60, "webp");
    }
}
