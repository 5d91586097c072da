/*
 * Binds rows of mLocalType 4 as the comment entry row, whose image starts a reply through
 * OnAudioReplyListener.startReply when tapped. Type 4 is also the row that
 * AudioLibraryAdapter.getSimpleData removes before returning its list.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;

public class DelegateReplyIconItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private Context mContext;
    private OnAudioReplyListener mListener;

    public DelegateReplyIconItem(Context context,
                                 OnAudioReplyListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_comment;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 4;
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {
        // A new click listener is attached on every bind; it calls the listener given at
        // construction, which must not be null for the tap to work.
        holder.setOnClickListener(R.id.audio_comment_layout_img, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.startReply();
            }
        });

    }
}
