/*
 * Matches items whose type is LcMsgInfo.DIVIDER and inflates the static item_chat_divider layout,
 * which needs no per-item binding.
 */
package org.velbevik.newliveroom.ui.adapter.delegate;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.LcMsgInfo;

public class ItemDelegateDivider extends ItemDelegateBase {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_divider;
    }

    @Override
    public boolean isForViewType(LcMsgInfo item, int position) {
        return item.getType() == LcMsgInfo.DIVIDER;
    }

    @Override
    public void convert(ViewHolder holder, LcMsgInfo item, int position) {

    }
}
