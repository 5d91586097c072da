/*
 * Serves as the fallback delegate for rows flagged unknown, using the default layout. It also
 * serves as the base for the typed row delegates, keeping the click listener and the context they
 * share.
 */
package org.velbevik.module.home.ui.adapter.voicedelegate;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapterListener;

/**
 * 未识别类型
 */

public class ZisDefault implements

        ItemViewDelegate<LocVoiceItem> {

    /**
     * Set once from the constructor; it may be null, so every use is guarded.
     */
    protected VoiceAdapterListener mAdapterListener;

    public ZisDefault(VoiceAdapterListener adapterListener) {
        this.mAdapterListener = adapterListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(LocVoiceItem item, int position) {
        return item.isUnknown();
    }

    /**
     * This is null until the first `convert`, which reads it from the bound view. Subclasses call
     * `super.convert` before using it.
     */
    protected Context mContext;

    @Override
    public void convert(ViewHolder holder, LocVoiceItem item, int position) {
        mContext = holder.getConvertView().getContext();
    }

}
