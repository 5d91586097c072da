package org.velbevik.search.ui.adapter.suggestion;

import android.view.View;
import android.widget.LinearLayout;

import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSuggestion;
import org.velbevik.search.ui.listener.OnSearchListener;

/**
 * Row delegate for suggestions whose isThis(1) holds, showing an image, a title and a type name.
 */
class ItemDelegateSuggestion implements ItemViewDelegate<LocalSuggestion> {
    private OnSearchListener mListener;

    ItemDelegateSuggestion(OnSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_suggestion;
    }

    @Override
    public boolean isForViewType(LocalSuggestion item, int position) {
        return item.isThis(1);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSuggestion suggestion, int position) {
        AImageView imageView=(AImageView)holder.getView(R.id.aiv_portrait);
        imageView.showSmallImage(suggestion.getImg_path());

        holder.setText(R.id.tv_title, suggestion.getTitle());
        holder.setText(R.id.tv_type, suggestion.getType_name());
        // Only the last row resets the divider margins to zero. A recycled view keeps the zero
        // margins after it is rebound to a row that is not last, because nothing here restores
        // them.
        if(suggestion.isLast()){
            View divide=holder.getView(R.id.divide_line);
            // The cast assumes the divider's parent in item_search_suggestion is a LinearLayout;
            // any other parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)divide.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            divide.setLayoutParams(layoutParams);
        }
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                // A click passes the schema rather than the title, unlike association rows.
                mListener.onClickSug(suggestion.getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
