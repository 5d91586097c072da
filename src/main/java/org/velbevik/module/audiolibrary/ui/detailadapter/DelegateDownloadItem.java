/*
 * Binds rows of mLocalType 1 as a section header whose label reads "往期回听" when the item's
 * recommended audios are a review and "更多声音" otherwise, with the header image hidden and a padding
 * view shown according to isShowPadding.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;

import com.dalvofen.ajframe.utils.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;

public class DelegateDownloadItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private Context mContext;
    private OnAudioReplyListener mListener;

    public DelegateDownloadItem(Context context, OnAudioReplyListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_download;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 1;
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {

        // mRecommendAudios must be set on type 1 rows; the chosen label passes through
        // StringUtils.getStringData before it is shown.
        holder.setText(R.id.audio_download_type_txt,
                StringUtils.getStringData(item.mRecommendAudios.isReview() ? "往期回听" : "更多声音"));
        // The image is hidden on every bind, whatever the item holds.
        holder.setVisible(R.id.audio_download_layout_img, false);
        //Padding
        holder.setVisible(R.id.audio_download_padding, item.isShowPadding);

    }
}
