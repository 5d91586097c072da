/*
 * Draws section header rows for items whose isHeader is true, showing the header name. A tap
 * anywhere on the row sends the item's headerType to the more listener, which AudioListAdapter
 * passes on to its own optional listener.
 */
package org.velbevik.module.audiolibrary.ui.listadapter;

import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;

class ListItemDelegateHeader implements ItemViewDelegate<LocalAudioItem> {
    private OnClickMoreListener mOnClickMoreListener;

    ListItemDelegateHeader(OnClickMoreListener onClickMoreListener) {
        this.mOnClickMoreListener = onClickMoreListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_header;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        return item.isHeader();
    }

    @Override
    public void convert(ViewHolder helper, final LocalAudioItem item, int position) {
        helper.setText(R.id.tv_header, item.getHeaderName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // headerType is read when the row is tapped, from the item captured at the last
                // bind.
                if(mOnClickMoreListener != null) mOnClickMoreListener.onClickMore(item.headerType);
            }
        });
    }
}
