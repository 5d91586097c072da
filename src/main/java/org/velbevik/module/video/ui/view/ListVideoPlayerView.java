package org.velbevik.module.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.velbevik.ajvideo.model.MetaData;

/**
 * The older lists' video cell, written from its callers (the older video engine's player view is
 * held by no file): it takes a row's video, sizes itself to the cover's aspect ratio across the
 * row's width less the inset, and holds the full-screen button that the rows hook up. The test and
 * UAT builds show the video's ids over it.
 */
public class ListVideoPlayerView extends FrameLayout {

    private ImageView mFullscreenButton;
    private TextView mVideoInfoView;
    private boolean mShowVideoInfo;

    public ListVideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public ListVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        mVideoInfoView = new TextView(context);
        mVideoInfoView.setVisibility(GONE);
        addView(mVideoInfoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    /**
     * The row's video: the height follows the width (the screen's less horizontalInset) over the
     * aspect ratio; a ratio of 0 or less leaves the height as laid out.
     */
    public void buildListVideo(VideoAttach videoAttach, MetaData metaData, float aspectRatio, int horizontalInset) {
        if (aspectRatio > 0) {
            int width = getResources().getDisplayMetrics().widthPixels - horizontalInset;
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = (int) (width / aspectRatio);
                setLayoutParams(params);
            }
        }
        mVideoInfoView.setText(videoAttach == null || metaData == null ? ""
                : "video " + videoAttach.getVideoId() + " topic " + metaData.tid);
    }

    public void setShowVideoInfo(boolean showVideoInfo) {
        mShowVideoInfo = showVideoInfo;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Shows the cell as its last build and settings say. */
    public void updateStateAndUi() {
        mVideoInfoView.setVisibility(mShowVideoInfo ? VISIBLE : GONE);
        requestLayout();
    }
}
