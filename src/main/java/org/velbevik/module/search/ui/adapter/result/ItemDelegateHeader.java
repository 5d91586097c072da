/*
 * Binds group header rows (isHeader). It shows the group name in bold, spaces headers apart, and
 * offers a more link when a group holds more than three results. The link forwards the row's
 * mGroup to OnSearchClickListener.onClickMore.
 */
package org.velbevik.module.search.ui.adapter.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

class ItemDelegateHeader implements ItemViewDelegate<LocalSearchResult> {

    OnSearchClickListener mListener;

    ItemDelegateHeader(OnSearchClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_header;
    }

    @Override
    public boolean isForViewType(LocalSearchResult item, int position) {
        return item.isHeader();
    }


    @Override
    public void convert(ViewHolder holder, final LocalSearchResult item, int position) {

        // The top margin is the x_14_33 dimension at position 0 and double it elsewhere. For
        // example, a 20 px dimension gives 20 px for the first header and 40 px for later ones.
        // Both branches assign because holders are recycled.
        int topMargin = holder.getConvertView().getContext().  getResources().getDimensionPixelOffset(R.dimen.x_14_33);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        if (position == 0) {
            params.topMargin = topMargin;
        } else {
            params.topMargin = topMargin * 2;
        }

        TextView tvHeader = (TextView) holder.getView(R.id.tv_header);
        tvHeader.setText(item.getHeader().getGroupName());
        if (tvHeader.getPaint() != null) {
            tvHeader.getPaint().setFakeBoldText(true);
        }

        //更多
        if (item.getHeader().mTotal > 3) {
            holder.setVisible(R.id.tv_more, true);
            holder.setText(R.id.tv_more, item.getHeader().mTotal+"个"+item.getHeader().getGroupName());
            holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The listener may be null, and then the tap is only logged.
                    if (mListener != null) {
                        mListener.onClickMore(item.mGroup);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.tv_more, false);
        }
    }
}
