/*
 * Binds a video-album search result: a small cover image, then subject, video count and producer
 * lines, each hidden when its field is empty. The base delegate's convert runs first. Past that
 * point the row is left untouched when the result or its item is null. didClickVideo adds the
 * upload-video-log flag to the base click behavior.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

/**
 * 视频合集
 */
public class newItemDelegateVideoAlbum extends ZisDefault {
    public newItemDelegateVideoAlbum(OnSearchResultDelegateListener l) {
        super(l);
    }

    @Override
    public int getItemViewLayoutId() {
            return R.layout.new_item_search_result_video_album;
    }


    @Override
    protected void didClickVideo() {
        // The flag is set after the base behavior, each time this method runs.
        super.didClickVideo();
        AVListeningLogManager.getInstance().setUploadVideoLog(true);
    }


    @Override
    public void convert(ViewHolder holder, LocalSearchResult localSearchResult, final int pos) {
        super.convert(holder, localSearchResult, pos);
        // Unlike the other result delegates here, this also stops when the item is null, before
        // the album is read from it.
        if (localSearchResult == null ||localSearchResult.getItem()==null) {
            return;
        }
        SearchResult.VideoAlbum videoAlbum = localSearchResult.getItem().getVideoAlbum();
        AImageView aiv_image = (AImageView) holder.getView(R.id.aiv_image);
        aiv_image.showSmallImage(Str.from(videoAlbum.img_path));

        //标题
        ATextView atv_subject = (ATextView) holder.getView(R.id.atv_subject);
        if (TextUtils.isEmpty(videoAlbum.subject)) {
            atv_subject.setVisibility(View.GONE);
        } else {
            atv_subject.setVisibility(View.VISIBLE);
            atv_subject.setText(videoAlbum.subject, localSearchResult.getItem().getWords(), R.color.standard_1);
        }
        //视频数目
        ATextView atv_count = (ATextView) holder.getView(R.id.atv_count);
        // The count is text and is appended as it is, so a count of "12" shows as 12个视频; an empty
        // or null count hides the line.
        if (TextUtils.isEmpty(videoAlbum.count)) {
            atv_count.setVisibility(View.GONE);
        } else {
            atv_count.setVisibility(View.VISIBLE);
            atv_count.setText(videoAlbum.count + "个视频",  localSearchResult.getItem().getWords(), R.color.standard_1);
        }
        //来源
        ATextView atv_producer = (ATextView) holder.getView(R.id.atv_producer);
        if (TextUtils.isEmpty(videoAlbum.producer)) {
            atv_producer.setVisibility(View.GONE);
        } else {
            atv_producer.setVisibility(View.VISIBLE);
            // Formatting with %s leaves the producer text unchanged.
            atv_producer.setText(String.format("%s", videoAlbum.producer), localSearchResult.getItem().getWords(), R.color.standard_1);
        }
    }
}
