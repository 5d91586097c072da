/*
 * Supplies the multi-type adapter's heading cell: the adapter asks isForViewType of each delegate
 * for every item, and for items with mLocalType 0 this one inflates the title layout and fills its
 * single text view from mName.
 */
package org.velbevik.module.audiolibrary.ui.newadapter;

import com.dalvofen.ajframe.utils.StringUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioDetailItem;

/**
 * Section heading row, used for mLocalType 0 (the older list's DelegateTitleItem on the recycler
 * list).
 */
public class AudioDetailListTitleDelegate implements ItemViewDelegate<LocalAudioDetailItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_title;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        // Type 0 must not overlap the other delegates' tests; the review delegate claims 5 and the
        // empty delegate 6.
        return item.mLocalType == 0;
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {
        holder.setText(R.id.audio_title_type_txt, StringUtils.getStringData(item.mName));
    }
}
