/*
 * Binds a video-album search result: a small cover, then title, video-count and producer lines,
 * each hidden when its text is empty. ZisDefault.convert runs first, and binding stops there when
 * the result or its item is null.
 */
package org.velbevik.search.ui.adapter.result;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

/**
 * 视频专辑
 */
class ItemDelegateVideoAlbum extends ZisDefault {

    ItemDelegateVideoAlbum(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_video_album;
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        // Unlike the other rows here, getItem is also checked, so a result without an item keeps
        // only what the inherited convert bound.
        if (result == null || result.getItem() == null) return;
        SearchResult.VideoAlbum videoAlbum = result.getItem().getVideoAlbum();
        //封面图
        AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.showSmallImage(Str.from(videoAlbum.img_path));
        //主标题
        ATextView atv = holder.getView(R.id.atv_subject);
        if(TextUtils.isEmpty(videoAlbum.subject))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(videoAlbum.subject, mKey, R.color.standard_1);
        }
        //视频数量
        atv = holder.getView(R.id.atv_count);
        // count is a string; for example, "12" shows as 12个视频, and an empty or null count hides
        // the line.
        if(TextUtils.isEmpty(videoAlbum.count))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            atv.setText(videoAlbum.count + "个视频", mKey, R.color.standard_1);
        }
        //副标题
        atv = holder.getView(R.id.atv_producer);
        if(TextUtils.isEmpty(videoAlbum.producer))
            atv.setVisibility(View.GONE);
        else {
            atv.setVisibility(View.VISIBLE);
            // String.format without a Locale uses the device default; with a %s argument, the
            // result is 来自 followed by the producer.
            atv.setText(String.format("来自%s",videoAlbum.producer), mKey, R.color.standard_1);
        }
    }
}
