/*
 * Binds section title rows of the audio detail list, those with local type 0, by showing the
 * item's mName in the audio_library_item_title layout.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;

import com.dalvofen.ajframe.utils.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;

public class DelegateTitleItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private Context mContext;

    public DelegateTitleItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.audio_library_item_title;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        // Type 0 marks title rows; reply rows of the same list use type 5.
        return item.mLocalType == 0;
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {
        // mName passes through getStringData before display; this is the only view the title row
        // fills.
        holder.setText(R.id.audio_title_type_txt, StringUtils.getStringData(item.mName));
    }
}
