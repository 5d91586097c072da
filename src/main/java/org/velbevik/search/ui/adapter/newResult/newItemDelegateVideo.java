/*
 * Binds a single video search result and sends clickResultItem to the listener's play callback.
 * convert fills a thumbnail built for fixed dimensions with a black fill color, then the duration,
 * the title and an optional producer. A click goes through clickResultItem, which first runs
 * didClickVideo, so the upload-video-log flag is set, and then hands the result to
 * onClickResultItemPlay.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

/**
 * 单个视频
 */
public class newItemDelegateVideo extends ZisDefault {
    public newItemDelegateVideo(OnSearchResultDelegateListener l) {
        super(l);
    }

    @Override
    public int getItemViewLayoutId() {
            return R.layout.new_item_search_result_video;
    }



    @Override
    protected void didClickVideo() {
        // The base behavior runs first, and the flag is set to true after it each time this method
        // runs.
        super.didClickVideo();
        AVListeningLogManager.getInstance().setUploadVideoLog(true);
    }


    /** A video's row opens the video, as the result's play does for a video (the video list player). */
    @Override
    protected void clickResultItem(LocalSearchResult localSearchResult) {
        // With no listener nothing happens, not even the log flag, because didClickVideo is only
        // reached inside this check.
        if (mListener != null) {
            didClickVideo();
            mListener.onClickResultItemPlay(localSearchResult);
        }
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult localSearchResult, final int pos) {
        super.convert(holder, localSearchResult, pos);
        if (localSearchResult == null) {
            return;
        }
        VideoAttach video = localSearchResult.getItem().getVideo();
        AImageView aiv_image = (AImageView) holder.getView(R.id.aiv_image);
        //设置图片尺寸
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.x_133_33);
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_75_00);
        aiv_image.setImageUrl(video.getVideoImageForSizeAndColor(width, height, mContext.getResources().getColor(R.color.black)));
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        // The duration is multiplied by 1000 before formatting, so a duration of 95 is passed as
        // 95000.
        tv_time.setText(CommonUtil.stringForTime(video.duration * 1000));
        //标题
        ATextView atv_subject = (ATextView) holder.getView(R.id.atv_subject);
        atv_subject.setText(video.getTitle(), localSearchResult.getItem().getWords(), R.color.standard_1);
        //来源
        ATextView atv_producer = (ATextView) holder.getView(R.id.atv_producer);
        if (TextUtils.isEmpty(video.getProducer())) {
            atv_producer.setVisibility(View.GONE);
        } else {
            atv_producer.setVisibility(View.VISIBLE);
            // Formatting with %s yields the producer text unchanged.
            atv_producer.setText(String.format(Locale.CHINA, "%s", video.getProducer()), localSearchResult.getItem().getWords(), R.color.standard_1);
        }
    }
}
