/*
 * Binds a group header row: the group name in bold, a top margin that depends on the row's
 * position, and a "more" link when the group holds more than three results. It does not call
 * ZisDefault.convert. It reads result without a null check, so result must be non-null.
 */
package org.velbevik.search.ui.adapter.result;

import android.content.res.Resources;
import android.text.TextPaint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

class ItemDelegateHeader extends ZisDefault {

    ItemDelegateHeader(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_header;
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult result, int position) {
        Resources resources = holder.getConvertView().getContext().getResources();
        int xModelVideo14 = resources.getDimensionPixelOffset(R.dimen.x_14_33);
        RecyclerView.LayoutParams clp = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        // The first row in the list gets x_14_33 of top margin and any later header gets twice
        // that; for example, 14 px becomes 28 px. The value is written straight into the view's
        // existing LayoutParams.
        if (position == 0) clp.topMargin = xModelVideo14;
        else clp.topMargin = xModelVideo14 * 2;
        //header
        holder = holder.setText(R.id.tv_header, result.getSearchGroup().getGroupName());
        TextPaint textPaint = ((TextView) holder.getView(R.id.tv_header)).getPaint();
        if (textPaint != null) {
            // Bold is faked on the TextView's paint rather than through a typeface.
            textPaint.setFakeBoldText(true);
        }
        //more
        if (result.getTotalCount() > 3) {
            holder.setVisible(R.id.tv_more, true);
            holder.setText(R.id.tv_more, result.getTotalCount() + "个" + result.getSearchGroup().getGroupName());
            holder.setOnClickListener(R.id.tv_more, view -> {
                if (mListener != null) {
                    mListener.onClickMore(result.getSearchGroup().getGroupType());
                }
                ClickTracker.trackViewOnClick(view);
            });
        } else {
            holder.setVisible(R.id.tv_more, false);
        }
    }
}
