/*
 * Binds each LocalSuggestion row that passes isThis(0). The row's word goes to an ATextView
 * together with the current key and R.color.orange_yellow. Tapping anywhere on the row sends the
 * word to onClickTag and records the key and word with StatisticManager. The key is a single field
 * shared by every row this delegate binds, and setKey updates it.
 */
package org.velbevik.module.search.ui.adapter.suggestion;

import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.search.local.LocalSuggestion;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * 搜索联想词条目
 */

class ItemDelegateAssociation implements ItemViewDelegate<LocalSuggestion> {
    /**
     * Null until setKey runs; each later bind uses whichever key was set last.
     */
    private String mKey;
    private OnSearchClickListener mListener;

    ItemDelegateAssociation(OnSearchClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_association;
    }

    @Override
    public boolean isForViewType(LocalSuggestion item, int position) {
        return item.isThis(0);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSuggestion localSuggestion, int position) {
        ATextView atvAssociation = holder.getView(R.id.atv_association);
        atvAssociation.setText(localSuggestion.getWord(), mKey, R.color.orange_yellow);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickTag(localSuggestion.getWord());
                    // The statistics push sits inside the null check, so with no listener neither
                    // the tag callback nor the record happens.
                    StatisticManager.getInstance().pushDataSearchValue(mKey, localSuggestion.getWord());
                }
            }
        });
    }

    public void setKey(String key) {
        mKey = key;
    }
}
