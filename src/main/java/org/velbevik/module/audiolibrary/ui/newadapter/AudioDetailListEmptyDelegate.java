package org.velbevik.module.audiolibrary.ui.newadapter;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

/**
 * Placeholder row for mLocalType 6 showing the item's own empty-state text (the older list's
 * DelegateEmptyItem on the recycler list).
 */
public class AudioDetailListEmptyDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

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
        holder.setText(R.id.audio_title_type_txt, item.getEmptyText());
    }
}
