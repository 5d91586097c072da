/*
 * Binds audio-library rows whose item is a playable video into the video-row layout with an inline
 * list player. The listener given to the constructor is kept for the rows' full-screen buttons.
 * convert takes the first attached video and sets the title and cover. It builds the
 * ListVideoPlayerView with MetaData made from the item's program and topic fields and the video's
 * id, wires the full-screen button, and refreshes the player's state last.
 */
package org.velbevik.module.video.ui.adapter;

import android.view.View;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.google.gson.Gson;
import com.velbevik.ajvideo.model.MetaData;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.video.ui.view.ListVideoPlayerView;
import org.velbevik.player.presenter.VideoListener;

/**
 * The audio library's video row (a row whose item is a video, not an H5 one), written from its
 * caller: the first video's cover and list player; the player's full-screen button hands the
 * video to the page's listener.
 */
public class DelegateVideo implements ItemViewDelegate<LocalAudioItem> {

    /**
     * May be null; the full-screen click then does nothing.
     */
    private final VideoListener mVideoListener;

    public DelegateVideo(VideoListener videoListener) {
        mVideoListener = videoListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_list_video;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        return item != null && item.isVideo();
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioItem item, int position) {
        AudioLibraryItem audio = item.getAudioLibraryItem();
        final com.example.ajhttp.retrofit.module.audio.bean.VideoAttach video = audio.videoAttachList.get(0);
        holder.setText(R.id.tv_video_name, audio.subject);
        AImageView cover = holder.getView(R.id.aiv_cover);
        cover.setImageUrl(video.getImg(), ScreenSize.getScaleSizePx(960), 60, "webp");
        ListVideoPlayerView player = holder.getView(R.id.topic_item_player);
        // With a horizontalInset of 0, the player's height becomes the full screen width divided
        // by the aspect ratio; for example, 1080 px at a ratio of 1.5 gives 720 px.
        player.buildListVideo(video, new MetaData(audio.programId, video.getVideoId(), audio.topicId, audio.topicType),
                video.getAspectRatio(), 0);
        // The listener is replaced on every bind, so a recycled row's button always refers to the
        // video the row now shows.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoListener != null) {
                    // Copies the row's video into the other VideoAttach type that the listener
                    // takes by writing it to JSON and reading it back, so only fields whose JSON
                    // names match carry over.
                    mVideoListener.onClickEnterFull(new Gson().fromJson(new Gson().toJson(video), VideoAttach.class));
                }
            }
        });
        // Called after build and wiring, so the info line's visibility follows the cell's current
        // setting and a new layout pass picks up the height set in buildListVideo.
        player.updateStateAndUi();
    }
}
