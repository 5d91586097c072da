package org.velbevik.module.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnoro.android.base.bean.VideoAttach;
import com.velbevik.ajvideo.model.MetaData;

import org.velbevik.R;

/**
 * A topic's video in a list row or a topic's head: it holds the video and what it belongs to, and
 * shows the button that opens it full screen (the pages hand that button's tap to their
 * VideoHelper, whose full-screen list plays it).
 */
public class ListVideoPlayerView extends FrameLayout {

    private final ImageView mFullscreenButton;
    private VideoAttach mVideoAttach;
    private MetaData mMetaData;
    private boolean mShowVideoInfo;

    public ListVideoPlayerView(Context context) {
        this(context, null);
    }

    public ListVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(R.mipmap.btn_play_new);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The video to show, what it belongs to (for the play statistics), the cover's aspect ratio and
     * the horizontal space the row leaves off the screen's width.
     */
    public void buildListVideo(VideoAttach videoAttach, MetaData metaData, float aspectRatio, int screenPadding) {
        mVideoAttach = videoAttach;
        mMetaData = metaData;
    }

    /** Whether the video's technical info is shown (test builds). */
    public void setShowVideoInfo(boolean show) {
        mShowVideoInfo = show;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Shows the button for a video set by buildListVideo, hides it without one. */
    public void updateStateAndUi() {
        mFullscreenButton.setVisibility(mVideoAttach == null ? View.GONE : View.VISIBLE);
    }
}
