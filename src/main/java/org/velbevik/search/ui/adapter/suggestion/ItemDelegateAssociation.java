/*
 * Renders association rows, the suggestions whose isThis(0) is true, by passing the title, the
 * search key and an orange-yellow colour to ATextView. A click reports the title to the listener
 * as a "recommend" tag search and pushes the key and title to the statistics manager. The key
 * comes from SuggestionAdapter through setKey.
 */
package org.velbevik.search.ui.adapter.suggestion;

import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSuggestion;
import org.velbevik.search.ui.listener.OnSearchListener;

class ItemDelegateAssociation implements ItemViewDelegate<LocalSuggestion> {
    private OnSearchListener mListener;
    /**
     * Null until setKey runs. The click lambda reads this field when the click happens, not when
     * the row is bound, so the statistics get whatever key is current at that moment.
     */
    private String mKey;

    ItemDelegateAssociation(OnSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_association;
    }

    @Override
    public boolean isForViewType(LocalSuggestion item, int position) {
        // Type 0 selects this delegate and type 1 selects ItemDelegateSuggestion, so each
        // suggestion goes to exactly one of the two.
        return item.isThis(0);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSuggestion suggestion, int position) {
        ATextView aTextView = holder.getView(R.id.atv_association);
        aTextView.setText(suggestion.getTitle(),
                mKey,
                R.color.orange_yellow);
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickTag(suggestion.getTitle(), "recommend");
                // Statistics are pushed only when a listener exists.
                StatisticManager.getInstance().pushDataSearchValue(mKey,
                        suggestion.getTitle());

            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    public void setKey(String mKey) {
        this.mKey = mKey;
    }
}
