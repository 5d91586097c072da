/*
 * Computes a view size that keeps a video's aspect ratio within Android measure specs.
 * prepareMeasure is the entry point: it checks that the given VideoAttach matches the media
 * MediaManager reports as current, copies that media's quality size and sample aspect ratio into
 * fields, records the rotation, then runs doMeasure, whose result is read back through the two
 * getters. Fields persist between calls, so a call that skips an update keeps the earlier size and
 * result.
 */
package com.belnoro.android.base.video.render;

import android.view.View;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.QualityItem;

public final class MeasureHelper {
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
    }

    public void setVideoRotation(int videoRotationDegree) {
        mVideoRotationDegree = videoRotationDegree;
    }

    /**
     * Swapping the specs for 90 and 270 degrees fits the video against the box it occupies once
     * rotated; other angles, such as 180, keep the specs as given.
     */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // These defaults are the result when the video size is unknown (either side zero), since
        // the branch below is then skipped.
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // Only this branch applies the sample aspect ratio. Example: specs 1080x1920 and video
            // 1920x1080 give ratios 0.5625 and 1.78, so the width is fixed at 1080 and the height
            // becomes 607 after truncation.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;
                if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                    displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                }
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                if (shouldBeWider) {
                    // too wide, fix width
                    width = widthSpecSize;
                    height = (int) (width / displayAspectRatio);
                } else {
                    // too high, fix height
                    height = heightSpecSize;
                    width = (int) (height * displayAspectRatio);
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;
                // adjust size based on aspect ratio
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                height = width * mVideoHeight / mVideoWidth;
                // An UNSPECIFIED height keeps the computed value even when it is larger than the
                // spec size.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = mVideoWidth;
                height = mVideoHeight;
                // Height is clamped first and width second, so a video too large in both
                // directions ends within both limits while keeping its ratio, apart from integer
                // rounding.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    /**
     * All three conditions must hold, or the method returns without touching any field and the
     * last measured size stays.
     */
    public void prepareMeasure(int widthMeasureSpec, int heightMeasureSpec, int rotation, VideoAttach attach) {
        MediaInfo player = MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo();
        if(attach == null  || !(player instanceof VideoAttach) || !attach.isEqual(player)){
            return;
        }
        try {
            QualityItem currentQuality = player.getQualityItem();
            int videoWidth     = currentQuality.width;
            int videoHeight    = currentQuality.height;
            int videoSarNum    = currentQuality.videoSarNum;
            int videoSarDen    = currentQuality.videoSarDen;

            // A non-positive quality size leaves the earlier size and ratio in place, so doMeasure
            // reuses them.
            if (videoWidth > 0 && videoHeight > 0) {
                setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                setVideoSize(videoWidth, videoHeight);
            }

            setVideoRotation(rotation);
            doMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }
}
