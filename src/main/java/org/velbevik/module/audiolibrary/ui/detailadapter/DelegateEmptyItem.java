/*
 * Binds rows of mLocalType 6 as a placeholder message, showing the item's empty text in one text
 * view; nothing else is set and no clicks are handled.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;

public class DelegateEmptyItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private Context mContext;

    public DelegateEmptyItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_emptytip;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        return item.mLocalType == 6;
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {
        // The text comes from the item, so each empty row can carry its own message.
        holder.setText(R.id.audio_title_type_txt, item.getEmptyText());
    }
}
