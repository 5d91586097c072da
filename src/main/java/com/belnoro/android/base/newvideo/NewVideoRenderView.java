/*
 * Renders one video attachment inside a FrameLayout: a cover image, plus the shared player's
 * TextureView when MediaManager is playing this attachment. setVideoAttach binds the attachment
 * and works out a video size, either from the current media info or from the attachment's own
 * dimensions fitted to the view. didStatusChanged and didVideoChanged bring in player state, a
 * texture and real dimensions. onSizeChanged repeats setContent once layout settles. Whenever the
 * texture is sized, the cover gets the same width and height, so the two overlap exactly.
 */
package com.belnoro.android.base.newvideo;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.Size;
import com.belnoro.android.support.frame.utils.ViewUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.QualityItem;
import com.lidroid.xutils.util.LogUtils;

public class NewVideoRenderView extends FrameLayout {

    private TextureView mTextureView;
    private FrameLayout flSurfaceContainer;
    private AImageView aivCover;
    private VideoAttach videoAttach;
    private MediaContext mediaContext;
    /**
     * Zero means unknown. Otherwise these hold either the video's own pixel size or the attachment
     * size already fitted to this view by updateShowSize.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public NewVideoRenderView(Context context) {
        super(context);
        init(context);
    }

    public NewVideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewVideoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    protected void init(Context context) {
        inflate(context, R.layout.layout_new_video_render, this);
        flSurfaceContainer = findViewById(R.id.fl_surface_container);
        aivCover = findViewById(R.id.aiv_cover);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so that setContent runs after layout, when getWidth/getHeight are final; it
        // reuses the texture last given to didStatusChanged.
        post(() -> setContent(mTextureView));
    }

    /**
     * The sizes are reset so that a previous attachment's values cannot leak into this one. The
     * current media info is used only when VideoAgent reports this attachment as playing.
     */
    public void setVideoAttach(VideoAttach videoAttach) {
        this.videoAttach = videoAttach;
        mVideoWidth = 0;
        mVideoHeight = 0;

        if (VideoAgent.isPlay(videoAttach)) {
            MediaInfo mediaInfo = MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo();
            mVideoWidth = mediaInfo.getQualityItem().width;
            mVideoHeight = mediaInfo.getQualityItem().height;
        } else {
            updateShowSize();
        }
        initCoverLayoutParams();
        LogUtils.e("aivCover111" + "  height = " + aivCover.getLayoutParams().height + "  " + videoAttach.getTitle() + "  mVideoWidth = " + mVideoWidth + "  mVideoHeight = " + mVideoHeight);
        showPauseCoverImage();
    }

    //按视频比例重置CoverImage的宽高
    private void initCoverLayoutParams() {
        // Edits the cover's existing LayoutParams object in place.
        LayoutParams aivCoverParams = (LayoutParams) aivCover.getLayoutParams();
        // Only portrait videos with a known video and view size get their cover resized here; a
        // zero size would give an infinite scale.
        if (videoAttach != null && !videoAttach.isLandscape()
                && mVideoWidth > 0 && mVideoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            //真实宽度
            float width = getWidth();
            //真实高度
            float height = getHeight();
            //比例系数（竖屏）
            float scaleX = width / mVideoWidth;
            float scaleY = height / mVideoHeight;
            float scale = Math.max(scaleX, scaleY);
            //调整后宽度
            float lastWidth = scale / scaleX * width;
            //调整后高度
            float lastHeight = scale / scaleY * height;
            aivCoverParams.gravity = Gravity.CENTER;
            // The max-scale step cancels out: lastWidth/lastHeight always equals
            // mVideoWidth/mVideoHeight. So the cover ends up ScreenSize.width wide with matching
            // height; for example, a 720x1280 video on a 1080-wide screen gives 1080x1920.
            float scaleWH = lastWidth / ScreenSize.width;
            aivCoverParams.width = (int) (lastWidth / scaleWH);
            aivCoverParams.height = (int) (lastHeight / scaleWH);
        }
    }

    /**
     * A null texture makes setContent fall back to the cover image.
     */
    public void didStatusChanged(MediaContext mediaContext, TextureView textureView) {
        this.mediaContext = mediaContext;
        this.mTextureView = textureView;

        setContent(textureView);
    }

    /**
     * Replaces any fitted size with the real video dimensions. The texture and cover are resized
     * only when a texture is already attached.
     */
    public void didVideoChanged(MediaInfo mediaInfo) {
        mVideoWidth = mediaInfo.getQualityItem().width;
        mVideoHeight = mediaInfo.getQualityItem().height;

        if (mTextureView != null && aivCover != null) {
            FrameLayout.LayoutParams layoutParams = updateTextureViewSizeCenterCrop();
            mTextureView.setLayoutParams(layoutParams);

            LayoutParams aivCoverParams = (LayoutParams) aivCover.getLayoutParams();
            aivCoverParams.width = layoutParams.width;
            aivCoverParams.height = layoutParams.height;
        }
    }


    private void setContent(TextureView textureView) {

        if (textureView == null) {
            showPauseCoverImage();
            return;
        }
        // The texture is attached only when this attachment is the current one, the status is not
        // 4097, and isInterruptState is false. Every other case shows the cover.
        boolean isTargetVideo = VideoAgent.isSame(videoAttach);
        if (isTargetVideo && mediaContext.mediaStatus.state != 4097) {
            if (isInterruptState()) {
                showPauseCoverImage();
            } else {
                updateShowSize();
                if (mediaContext != null) {
                    // Applies the rotation carried in the media status to the texture.
                    textureView.setRotation(mediaContext.mediaStatus.rotate);
                }
                addToParent(flSurfaceContainer, textureView);
            }
        } else {
            showPauseCoverImage();
        }

    }

    /**
     * A View can have only one parent, and addView throws if it already has one, so the texture is
     * detached first. The container is then cleared, leaving the texture as its only child.
     */
    private void addToParent(ViewGroup from, View toAdd) {
        //调整surface尺寸以适应呈现
        if (toAdd.getParent() != null) {
            ViewGroup toAddParent = (ViewGroup) toAdd.getParent();
            toAddParent.removeView(toAdd);
        }

        from.removeAllViews();
        LayoutParams lp;
        if (mVideoWidth == 0 || mVideoHeight == 0) {          // 尚未知道文件信息
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = updateTextureViewSizeCenterCrop();
        }
        lp.gravity = Gravity.CENTER;
        from.addView(toAdd, lp);

        // The cover takes the texture's size, including MATCH_PARENT when the size is still
        // unknown.
        LayoutParams aivCoverParams = (LayoutParams) aivCover.getLayoutParams();
        aivCoverParams.width = lp.width;
        aivCoverParams.height = lp.height;
        LogUtils.e("aivCover444" + "  height = " + aivCover.getLayoutParams().height + "  " + videoAttach.subject);
    }

    /**
     * Only fills in a size when none is known. It prefers the current item's dimensions, falls
     * back to the quality item's, and fits the result inside the view's real size.
     */
    private void updateShowSize() {
        if (mVideoWidth > 0 && mVideoHeight > 0)
            return;
        if (videoAttach == null)
            return;
        int width = 0, height = 0;
        VideoItem currentItem = videoAttach.getCurrentItem();
        if (currentItem.width > 0 && currentItem.height > 0) {
            width = currentItem.width;
            height = currentItem.height;
        } else {
            QualityItem qualityItem = videoAttach.getQualityItem();
            if (qualityItem.width > 0 && qualityItem.height > 0) {
                width = qualityItem.width;
                height = qualityItem.height;
            }
        }

        Size size = ViewUtil.getRealSize(this, 10);
        int realWidth = size.getWidth();
        int realHeight = size.getHeight();
        // Example: a 1920x1080 video in a 1080x1920 view is wider in ratio, so it becomes
        // 1080x607; a 720x1280 video in 1080x1600 becomes 900x1600. A real size of 10 or less
        // leaves the size unknown.
        if (width > 0 && realWidth > 10 && realHeight > 10) {                      // 按照比例校正得出最终的宽度和高度
            if ((float) width / height > (float) realWidth / realHeight) {
                height = height * realWidth / width;
                width = realWidth;
            } else {
                width = realHeight * width / height;
                height = realHeight;
            }
            mVideoWidth = width;
            mVideoHeight = height;
        }
    }

    /**
     * True only when the shared context exists and its status state equals 4.
     */
    private boolean isInterruptState() {
        return (MediaManager.sharedInstance().getMediaContext() != null && MediaManager.sharedInstance().getMediaContext().mediaStatus.state == 4);
    }

    /**
     * Returns the texture's own LayoutParams object, modified, when one exists, so changes apply
     * to it directly. It returns new MATCH_PARENT params when the size or the texture is missing.
     */
    private LayoutParams updateTextureViewSizeCenterCrop() {

        if (mVideoHeight == 0 || mVideoWidth == 0) {
            return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (mTextureView == null) {
            return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        if (lp == null) {
            LogUtils.e("updateTextureViewSizeCenterCrop layoutParams == null");
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (videoAttach != null && videoAttach.isLandscape()) {
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Fills the screen width and keeps the aspect ratio: for a 1920x1080 video on a
            // 1080-wide screen the height is 607.
            lp.height = (int) (mVideoHeight * ((float) ScreenSize.width / mVideoWidth));
            LogUtils.e("updateTextureViewSizeCenterCrop isLandscape" + "  width = " + lp.width + "  height = " + lp.height);
        } else {
            //真实宽度
            float width = getWidth();
            //真实高度
            float height = getHeight();
            //比例系数（竖屏）
            float scaleX = width / mVideoWidth;
            float scaleY = height / mVideoHeight;
            float scale = Math.max(scaleX, scaleY);
            //调整后宽度
            float lastWidth = scale / scaleX * width;
            //调整后高度
            float lastHeight = scale / scaleY * height;
            lp.gravity = Gravity.CENTER;
            // As with the cover, the result is ScreenSize.width wide and ScreenSize.width *
            // mVideoHeight / mVideoWidth tall, truncated to int.
            float scaleWH = lastWidth / ScreenSize.width;
            lp.width = (int) (lastWidth / scaleWH);
            lp.height = (int) (lastHeight / scaleWH);
            LogUtils.e("updateTextureViewSizeCenterCrop " + "  width = " + lp.width + "  height = " + lp.height);
        }
        return lp;
    }


    /**
     * Loads the cover only once the view has a size; it does not remove an attached texture.
     */
    private void showPauseCoverImage() {
        if (videoAttach != null && getWidth() != 0 && getHeight() != 0) {
            aivCover.setImageUrl(videoAttach.getImg());
        }
    }


    /**
     * Returns the texture's current frame, or null when no texture has been given.
     */
    public Bitmap getBitmap() {
        if (mTextureView != null) {
            return mTextureView.getBitmap();
        } else {
            return null;
        }
    }
}
