/*
 * Shows a paid video attach either as a cover image or as a shared TextureView placed in a
 * container, both sized from the video's dimensions. setVideoAttach picks a video size and shows
 * the cover. didStatusChanged hands in the media context and texture view, and setContent then
 * decides, from the agent's current item and the media state, whether to move the texture view
 * into the container or keep the cover. onSizeChanged reruns that decision after layout.
 * mVideoWidth and mVideoHeight are shared by every sizing path, and each time the texture view is
 * placed or resized, the cover gets the same width and height. An attach must be set before a
 * non-null texture view arrives, since setContent reads its item id.
 */
package com.belnoro.android.base.paid.view;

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
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.Size;
import com.belnoro.android.support.frame.utils.ViewUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.QualityItem;
import com.lidroid.xutils.util.LogUtils;

public class PaidVideoRenderView extends FrameLayout {

    /**
     * Set by didStatusChanged; setContent reads its state and rotation from here.
     */
    private MediaContext mediaContext;
    /**
     * Texture view handed in by didStatusChanged; addToParent moves it out of any other parent
     * into flSurfaceContainer.
     */
    private TextureView mTextureView;
    private FrameLayout flSurfaceContainer;
    private AImageView aivCover;
    /**
     * Video size in pixels, where 0 means unknown. setVideoAttach resets both to 0, and
     * updateShowSize fills them only while either is still 0.
     */
    private int mVideoWidth, mVideoHeight;
    private VideoAttach videoAttach;

    public PaidVideoRenderView(Context context) {
        super(context);
        init(context);
    }

    public PaidVideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaidVideoRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this, so flSurfaceContainer and aivCover are set before any other
     * method uses them.
     */
    protected void init(Context context) {
        inflate(context, R.layout.layout_new_video_render, this);
        flSurfaceContainer = findViewById(R.id.fl_surface_container);
        aivCover = findViewById(R.id.aiv_cover);
    }

    /**
     * The posted lambda reads mTextureView when it runs, not when it is posted, so it uses the
     * latest texture view from didStatusChanged.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // post so that setContent runs after the layout is settled
        post(() -> setContent(mTextureView));
    }

    public void setVideoAttach(VideoAttach attach) {
        this.videoAttach = attach;
        // Clearing the size lets updateShowSize recompute it for the new attach instead of keeping
        // the previous attach's size.
        mVideoWidth = mVideoHeight = 0;

        // when the resource is playing, use the size from the current media's quality item,
        // otherwise take the size from the attach data
        boolean isPlayingResource = PaidResourceAgent.Companion.isPlay(videoAttach.getItemId());
        if (isPlayingResource) {
            // In this branch the size comes from whatever media the manager currently holds, not
            // from the attach.
            MediaInfo info = MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo();
            mVideoWidth = info.getQualityItem().width;
            mVideoHeight = info.getQualityItem().height;
        } else {
            updateShowSize();
        }

        // size the cover for center crop
        initCoverLayoutParams();

        LogUtils.e("aivCover111  height = " + aivCover.getLayoutParams().height + "  " + attach.getTitle()
                + "  mVideoWidth = " + mVideoWidth + "  mVideoHeight = " + mVideoHeight);
        showPauseCoverImage();

    }

    /**
     * Only portrait attaches get a new size; for landscape the cover keeps its current layout
     * params. Without a video size or a laid-out view the cover also keeps its current params.
     */
    private void initCoverLayoutParams() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) aivCover.getLayoutParams();
        if (videoAttach != null && !videoAttach.isLandscape()
                && mVideoWidth > 0 && mVideoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            //计算宽度
            float ratioWidthW = getWidth() / (float) mVideoWidth;
            float ratioWidthH = getHeight() / (float) mVideoHeight;
            // resultWidth reduces to ratioWidth * mVideoWidth and resultHeight to ratioHeight *
            // mVideoHeight: the video scaled by the larger factor so that it covers the view.
            float ratioWidth = Math.max(ratioWidthW, ratioWidthH);
            float resultWidth = (ratioWidth / ratioWidthW) * (float) getWidth();

            //计算高度
            float ratioHeightW = getWidth() / (float) mVideoWidth;
            float ratioHeightH = getHeight() / (float) mVideoHeight;
            float ratioHeight = Math.max(ratioHeightW, ratioHeightH);
            float resultHeight = (ratioHeight / ratioHeightH) * (float) getHeight();
            lp.gravity = Gravity.CENTER;

            // scale so that the width matches the screen width
            float density = resultWidth / (float) ScreenSize.width;
            // Dividing by density leaves a width of ScreenSize.width and a height of
            // ScreenSize.width * mVideoHeight / mVideoWidth, so only the aspect ratio matters. For
            // example, a 540x1200 video in a 1080x1920 view with screen width 1080 gives scale 2
            // and 1080x2400, density 1, and therefore 1080x2400.
            lp.width = (int) (resultWidth / density);
            lp.height = (int) (resultHeight / density);
        }
    }

    /**
     * Stores the pair that setContent and the posted size-change rerun read, then applies it at
     * once; a null texture view shows the cover.
     */
    public void didStatusChanged(MediaContext mediaContext, TextureView textureView) {
        this.mediaContext = mediaContext;
        mTextureView = textureView;
        setContent(textureView);
    }

    /**
     * 某个资源视频变化
     */
    public void didVideoChanged(MediaInfo info) {
        // Expects mTextureView from didStatusChanged. Its params are replaced with the center-crop
        // size for the new quality item, and the cover gets the same width and height.
        mVideoWidth = info.getQualityItem().width;
        mVideoHeight = info.getQualityItem().height;

        FrameLayout.LayoutParams lp = updateTextureViewSizeCenterCrop();
        mTextureView.setLayoutParams(lp);

        FrameLayout.LayoutParams coverLp = (FrameLayout.LayoutParams) aivCover.getLayoutParams();
        coverLp.width = lp.width;
        coverLp.height = lp.height;
        LogUtils.e("aivCover333  height = " + aivCover.getLayoutParams().height + "  " + videoAttach.subject);
    }


    /**
     * A null texture, a different current item, state 4097 or the interrupted state all leave the
     * cover. Otherwise the size is filled if still unknown, the media rotation is applied and the
     * texture view is placed in the container.
     */
    private void setContent(TextureView textureView) {
        // no texture: show the cover
        if (textureView == null) {
            showPauseCoverImage();
            return;
        }

        // render only when this is the current resource and it is not stopped (4097)
        boolean isPlay = PaidResourceAgent.Companion.isSame(videoAttach.getItemId()) && mediaContext.mediaStatus.state != 4097;

        if (isPlay) {//playing
            if (isInterruptState()) {
                showPauseCoverImage();
            } else {
                // This fills the size from the attach only if it is still 0, so a size taken
                // earlier from the media info wins.
                updateShowSize();

                if (mediaContext != null) {
                    textureView.setRotation(mediaContext.mediaStatus.rotate);
                }

                addToParent(flSurfaceContainer, textureView);
            }
        } else {
            showPauseCoverImage();
        }
    }

    private void addToParent(ViewGroup parent, View view) {
        // A view can have only one parent and addView throws otherwise, so it is detached first;
        // the container is then emptied so it holds just this view.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        parent.removeAllViews();

        FrameLayout.LayoutParams lp;
        // With no known size the view fills the container; otherwise it gets the center-crop
        // params, which are the texture view's own params object.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp = updateTextureViewSizeCenterCrop();
        }

        lp.gravity = Gravity.CENTER;

        parent.addView(view, lp);

        // The cover takes the video's width and height so that cover and video line up.
        FrameLayout.LayoutParams coverLp = (FrameLayout.LayoutParams) aivCover.getLayoutParams();
        coverLp.width = lp.width;
        coverLp.height = lp.height;

        LogUtils.e("aivCover444  height = " + aivCover.getLayoutParams().height + "  " + videoAttach.subject);

    }

    /**
     * Fits the video size from the attach data into this view when it is not known yet.
     */
    private void updateShowSize() {

        //try to use current video size
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            return;
        }

        VideoAttach attach = videoAttach;
        if (attach == null) {
            return;
        }

        int width = 0;
        int height = 0;
        VideoItem videoItem = attach.getCurrentItem();
        // The current item's size is preferred, with the quality item as fallback; if neither has
        // both sides positive, width stays 0 and nothing is stored.
        if (videoItem.width > 0 && videoItem.height > 0) {
            width = videoItem.width;
            height = videoItem.height;

        } else {
            QualityItem qualityItem = attach.getQualityItem();
            if (qualityItem.width > 0 && qualityItem.height > 0) {
                width = qualityItem.width;
                height = qualityItem.height;
            }
        }
        Size size = ViewUtil.getRealSize(this,10);
        int surfaceWidth = size.getWidth();
        int surfaceHeight = size.getHeight();

        // Views 10 px or smaller on a side leave the size unknown. Otherwise the video is fitted
        // inside the view with integer math: a 1920x1080 video in a 1080x1920 view has ratio 1.78
        // > 0.56, so height = 1080*1080/1920 = 607 and width = 1080.
        if (width > 0 && surfaceWidth > 10 && surfaceHeight > 10) {
            float aspectRatio = width / (float) height;
            float viewRatio = surfaceWidth / (float) surfaceHeight;
            if (aspectRatio > viewRatio) {
                height = surfaceWidth * height / width;
                width = surfaceWidth;
            } else {
                width = surfaceHeight * width / height;
                height = surfaceHeight;
            }

            mVideoWidth = width;
            mVideoHeight = height;
        }

    }

    private boolean isInterruptState() {
        // Without a media context, the state counts as not interrupted.
        if (MediaManager.sharedInstance().getMediaContext() == null) {
            return false;
        }
        // 4: interrupted
        return MediaManager.sharedInstance().getMediaContext().mediaStatus.state == 4;
    }

    /**
     * Returns new MATCH_PARENT params while the size or texture view is unknown. Otherwise it
     * edits and returns mTextureView's own params object, so callers share that object.
     */
    private FrameLayout.LayoutParams updateTextureViewSizeCenterCrop() {

        if (mVideoHeight == 0 || mVideoWidth == 0 || mTextureView == null) {
            return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();

        if (layoutParams == null) {
            LogUtils.e("updateTextureViewSizeCenterCrop layoutParams == null");
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        if(videoAttach != null && videoAttach.isLandscape()){
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // Landscape takes the full width, with the height scaled to the screen width; a
            // 1920x1080 video on a 1080-wide screen gets 1080 * 0.5625 = 607.5, cast to 607.
            layoutParams.height = (int) (mVideoHeight * ((float) ScreenSize.width / (float) mVideoWidth));
            LogUtils.e("updateTextureViewSizeCenterCrop isLandscape  width = " + layoutParams.width + "  height = " + layoutParams.height);
        } else {

            //计算宽度
            float ratioWidthW = getWidth() / (float) mVideoWidth;
            float ratioWidthH = getHeight() / (float) mVideoHeight;
            float ratioWidth = Math.max(ratioWidthW, ratioWidthH);
            float resultWidth = (ratioWidth / ratioWidthW) * (float) getWidth();

            //计算高度
            float ratioHeightW = getWidth() / (float) mVideoWidth;
            float ratioHeightH = getHeight() / (float) mVideoHeight;
            float ratioHeight = Math.max(ratioHeightW, ratioHeightH);
            float resultHeight = (ratioHeight / ratioHeightH) * (float) getHeight();
            layoutParams.gravity = Gravity.CENTER;

            // scale so that the width matches the screen width
            float density = resultWidth / (float) ScreenSize.width;
            // As in initCoverLayoutParams, the result is ScreenSize.width wide and
            // ScreenSize.width * mVideoHeight / mVideoWidth high. If getWidth() or getHeight() is
            // 0, NaN reaches the casts, the height becomes 0, and the width does too when
            // getWidth() is 0.
            layoutParams.width = (int) (resultWidth / density);
            layoutParams.height = (int) (resultHeight / density);
            LogUtils.e("updateTextureViewSizeCenterCrop   width = " + layoutParams.width + "  height = " + layoutParams.height);
        }

        return layoutParams;
    }


    private void showPauseCoverImage() {
        // The image URL is set only once there is an attach and the view has a size.
        if (videoAttach != null && getWidth() != 0 && getHeight() != 0) {
            aivCover.setImageUrl(videoAttach.getImg());
        }
    }

    /**
     * Returns the texture view's current frame, or null when no texture view is held.
     */
    public Bitmap getBitmap() {
        if (mTextureView != null) {
            return mTextureView.getBitmap();
        }
        return null;
    }


}
