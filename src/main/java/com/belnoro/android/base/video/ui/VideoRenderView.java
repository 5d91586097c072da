/*
 * Shows a video surface and a cover image for one attachment. Callers set the attachment and show
 * type, then pass playback updates to didStatusChanged and didVideoChanged. Both updates, and each
 * resize, lead to setContent. setContent puts the surface into flSurfaceContainer only when
 * VideoAgent.isSame matches videoAttach and isInterruptState is false; otherwise it shows the
 * cover. mVideoWidth/mVideoHeight cache the display size and are reset to 0 on resize or on a new
 * attachment, so the next attach works the size out again. In VERTICAL_FULLSCREEN the surface is
 * scaled to cover the view; in other modes it is fitted inside it.
 */
package com.belnoro.android.base.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.bean.VideoItem;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.video.ui.VideoView.VideoShowType;
import com.belnoro.android.support.frame.utils.Size;
import com.belnoro.android.support.frame.utils.ViewUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.QualityItem;

public class VideoRenderView extends FrameLayout {

    private VideoShowType videoShowType;
    private TextureView mTextureView;
    private VideoAttach videoAttach;
    private MediaContext mediaContext;
    private FrameLayout flSurfaceContainer;
    private AImageView aivCover;
    /**
     * Cached surface size in pixels, where 0 means not yet worked out. In VERTICAL_FULLSCREEN it
     * holds the raw video size, which updateTextureViewSizeCenterCrop then scales; in other modes
     * it holds the size already fitted to the view.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoRenderView(Context context) {
        super(context);
        init(context);
    }

    public VideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the container and the cover view exist before any setter
     * runs.
     */
    protected void init(Context context){
        setBackgroundColor(getResources().getColor(R.color.black));
        inflate(context, R.layout.layout_video_render, this);
        flSurfaceContainer = findViewById(R.id.fl_surface_container);
        aivCover = findViewById(R.id.aiv_cover);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached size depends on the view size, so it is cleared. setContent is posted so it
        // runs after this layout step, when getWidth/getHeight report the new size.
        mVideoHeight = mVideoWidth = 0;
        post(() -> setContent(mTextureView));
    }

    public void setVideoAttach(VideoAttach video){
        videoAttach = video;
        mVideoHeight = mVideoWidth = 0;
        // showPauseCoverImage returns early while the view has zero size, so before the first
        // layout the cover appears only through the setContent posted from onSizeChanged.
        showPauseCoverImage();
    }

    public void setVideoShowType(VideoShowType videoShowType) {
        this.videoShowType = videoShowType;
    }

    /**
     * The surface belongs to the player; setContent may take it out of its current parent and move
     * it here.
     */
    public void didStatusChanged(MediaContext mediaContext, TextureView textureView){
        this.mediaContext = mediaContext;
        mTextureView = textureView;
        setContent(mTextureView);
    }

    /**
     * Only VERTICAL_FULLSCREEN takes the new quality size; other modes keep the size fitted by
     * updateShowSize.
     */
    public void didVideoChanged(MediaInfo mediaInfo) {
        if (videoShowType != VideoShowType.VERTICAL_FULLSCREEN) {
            return;
        }
        mVideoWidth = mediaInfo.getQualityItem().width;
        mVideoHeight = mediaInfo.getQualityItem().height;
        updateTextureViewSizeCenterCrop();
    }

    private void setContent(TextureView textureView){

        if (textureView == null) {
            showPauseCoverImage();
            return;
        }
        if (VideoAgent.isSame(videoAttach)) {
            if (isInterruptState()) {
                showPauseCoverImage();
            } else {
                updateShowSize();
                if (mediaContext != null) {
                    textureView.setRotation(mediaContext.mediaStatus.rotate);
                }
                // The rotation is set before the surface is attached, and the cover is hidden only
                // after the surface is in place.
                addToParent(flSurfaceContainer, textureView);
                aivCover.setVisibility(GONE);
            }
        } else {
            showPauseCoverImage();
        }
    }

    /**
     * A View can have only one parent, and addView throws IllegalStateException otherwise, so the
     * surface is first detached from its old container. This container is then emptied so it holds
     * only this surface, centered by gravity.
     */
    private void addToParent(ViewGroup containerView, View view){
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        containerView.removeAllViews();
        FrameLayout.LayoutParams layoutParams;
        if (videoShowType == VideoShowType.VERTICAL_FULLSCREEN) {
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                layoutParams = updateTextureViewSizeCenterCrop();
            } else {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
        } else if (mVideoWidth != 0 &&  mVideoHeight != 0) {
            layoutParams = new FrameLayout.LayoutParams(mVideoWidth, mVideoHeight);
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        containerView.addView(view, layoutParams);
    }

    /**
     * Fills the size cache once. It returns true when it sets the cache, and false when a size is
     * already cached or no usable size exists. VERTICAL_FULLSCREEN with a current media info
     * stores the raw quality size, or the item size when the quality size is not positive. Other
     * modes take the item size, else the attachment's quality size, and fit it into the view.
     */
    private boolean updateShowSize(){
        if(mVideoWidth > 0 && mVideoHeight > 0){
            return false;
        }
        if(videoAttach == null){
            return false;
        }
        MediaInfo mediaInfo = null;
        if (MediaManager.sharedInstance().getMediaContext() != null) {
            mediaInfo = MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo();
        }
        VideoItem videoItem = videoAttach.getCurrentItem();
        int maxWidth = 0;
        int maxHeight = 0;
        if (videoShowType == VideoShowType.VERTICAL_FULLSCREEN && mediaInfo != null) {
            if (mediaInfo.getQualityItem().width > 0 && mediaInfo.getQualityItem().height > 0){
                maxWidth = mediaInfo.getQualityItem().width;
                maxHeight = mediaInfo.getQualityItem().height;
            } else {
                maxWidth = videoItem.width;
                maxHeight = videoItem.height;
            }
            mVideoWidth = maxWidth;
            mVideoHeight = maxHeight;
            return true;
        }
        if(videoItem.width > 0 && videoItem.height > 0){
            maxWidth = videoItem.width;
            maxHeight = videoItem.height;
        }else{
            QualityItem qualityItem = videoAttach.getQualityItem();
            if(qualityItem.width > 0 && qualityItem.height > 0){
                maxWidth = qualityItem.width;
                maxHeight = qualityItem.height;
            }
        }
        if(maxWidth <= 0){
            return false;
        }
        Size realSize = ViewUtil.getRealSize(this, 10);
        int width = realSize.getWidth();
        int height = realSize.getHeight();
        // A measured size of 10 px or less counts as not laid out. The cache stays at 0, so a
        // later call tries again.
        if(width <= 10 || height <= 10){
            return false;
        }
        // Fit the video inside the view while keeping its aspect ratio
        float sizeRate = (float)maxWidth / maxHeight;
        float maxSizeRate = (float)width / height;
        // Example: view 1080x1920 and video 1920x1080 give rates 1.78 > 0.5625, so width stays
        // 1080 and height becomes 1080*1080/1920 = 607 (integer division).
        if(sizeRate > maxSizeRate){
            height = maxHeight * width / maxWidth;
        }else{
            width = maxWidth * height / maxHeight;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        return true;
    }

    /**
     * True only when the shared player's state equals 4; setContent and showPauseCoverImage then
     * show the cover instead of the surface.
     */
    private boolean isInterruptState(){
        return MediaManager.sharedInstance().getMediaContext() != null && MediaManager.sharedInstance().getMediaContext().mediaStatus.state == 4;
    }

    /**
     * Scales the surface so it covers the whole view and overflows on one axis; the CENTER gravity
     * crops both sides evenly. Example: view 1080x1920, video 1920x1080: sx=0.5625, sy=1.778, max
     * 1.778, so sx becomes 3.16 and sy 1. The params become 3413x1920. Without a size or a surface
     * it returns MATCH_PARENT.
     */
    private FrameLayout.LayoutParams updateTextureViewSizeCenterCrop() {
        FrameLayout.LayoutParams layoutParams;
        if (mVideoHeight == 0 || mVideoWidth == 0 || mTextureView == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            return layoutParams;
        }
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;
        float maxScale = Math.max(sx, sy);
        sx = maxScale / sx;
        sy = maxScale / sy;
        // The surface's own params are reused, so a call from didVideoChanged keeps the gravity
        // set in addToParent and triggers a relayout.
        layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) (sx * getWidth());
        layoutParams.height = (int) (sy * getHeight());
        mTextureView.setLayoutParams(layoutParams);
        return layoutParams;
    }

    /**
     * Does nothing without an attachment or before layout. When another item is current, it shows
     * the attachment's image sized to this view on black, or hides the cover if there is no image.
     * VERTICAL_FULLSCREEN also sets the fullscreen background drawable. When this item is current,
     * it clears that background and shows the cover only while isInterruptState is true.
     */
    private void showPauseCoverImage(){
        if(videoAttach == null || getWidth() == 0 || getHeight() == 0){
            return;
        }
        if (!VideoAgent.isSame(videoAttach)) {
            if (videoShowType == VideoShowType.VERTICAL_FULLSCREEN) {
                setBackgroundResource(R.mipmap.bg_live_room_full_player);
            }
            if(TextUtils.isEmpty(videoAttach.getImg())){
                aivCover.setVisibility(GONE);
            }else{
                aivCover.setVisibility(VISIBLE);
                aivCover.setImageUrl(videoAttach.getVideoImageForSizeAndColor(getWidth(), getHeight(), getResources().getColor(R.color.black)));
            }
        } else {
            if (videoShowType == VideoShowType.VERTICAL_FULLSCREEN) {
                setBackground(null);
            }
            if(isInterruptState()){
                if(TextUtils.isEmpty(videoAttach.getImg())){
                    aivCover.setVisibility(GONE);
                }else{
                    aivCover.setVisibility(VISIBLE);
                    aivCover.setImageUrl(videoAttach.getVideoImageForSizeAndColor(getWidth(), getHeight(), getResources().getColor(R.color.black)));
                }
            }else{
                aivCover.setVisibility(GONE);
            }
        }
    }
}
