/*
 * Binds a video search result: a cover image requested at fixed dimensions, the formatted
 * duration, the title, and an optional producer line. Tapping the row asks the listener to play
 * the result, and this replaces the inherited row handling instead of adding to it.
 */
package org.velbevik.search.ui.adapter.result;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

class ItemDelegateVideo extends ZisDefault {

    ItemDelegateVideo(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    /** A video's row opens the video, as the result's play does for a video (the video list player). */
    @Override
    protected void clickResultItem(LocalSearchResult result) {
        // super.clickResultItem is not called, so only onClickResultItemPlay runs; with no
        // listener, this method does nothing.
        if (mListener != null) mListener.onClickResultItemPlay(result);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_video;
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        if (result == null) return;
        VideoAttach video = result.getItem().getVideo();
        //封面图
        AImageView aiv = holder.getView(R.id.aiv_image);
        // The cover is requested through getVideoImageForSizeAndColor with the x_133_33 and
        // x_75_00 dimensions and black as its arguments.
        aiv.setImageUrl(video.getVideoImageForSizeAndColor(mContext.getResources().getDimensionPixelOffset(R.dimen.x_133_33),
                mContext.getResources().getDimensionPixelOffset(R.dimen.x_75_00),
                mContext.getResources().getColor(R.color.black)));
        //时长
        holder = holder.setText(R.id.tv_time, CommonUtil.stringForTime(video.duration * 1000.0));
        //主标题
        ATextView atv = holder.getView(R.id.atv_subject);
        // The title has no empty check and is always shown.
        atv.setText(video.getTitle(), mKey, R.color.standard_1);
        //副标题
        atv = holder.getView(R.id.atv_producer);
        if(TextUtils.isEmpty(video.getProducer()))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            // Locale.CHINA fixes the formatting locale; with a single %s, the output is 来自
            // followed by the producer.
            atv.setText(String.format(Locale.CHINA,"来自%s",video.getProducer()), mKey, R.color.standard_1);
        }
    }
}
