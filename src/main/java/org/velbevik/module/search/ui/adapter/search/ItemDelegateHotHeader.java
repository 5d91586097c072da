/*
 * Renders a header row in a multi-type list of LocalSearchGroup items and claims the rows whose
 * isThis(0) check passes. On each bind it makes the tv_header text bold and attaches a click
 * handler to tv_refresh. That handler reports the click through ClickAgent, then calls
 * onClickRefresh on the listener given at construction.
 */
package org.velbevik.module.search.ui.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.search.model.localbean.LocalSearchGroup;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * 热搜标题
 */

public class ItemDelegateHotHeader implements ItemViewDelegate<LocalSearchGroup> {
    /**
     * May be null; the click handler checks it before every use.
     */
    private OnSearchClickListener mListener;

    public ItemDelegateHotHeader(OnSearchClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_hot_header;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(0);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchHeader, int position) {
        TextView tvHeader = holder.getView(R.id.tv_header);

        if(tvHeader.getPaint() != null){
            tvHeader.getPaint().setFakeBoldText(true);
        }

        // A new listener is set on every bind, replacing any listener left from the view's
        // previous row.
        holder.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickRefresh();
                }
            }
        });
    }
}
