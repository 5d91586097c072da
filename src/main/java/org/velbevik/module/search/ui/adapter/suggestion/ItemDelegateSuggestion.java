/*
 * Binds each LocalSuggestion row that passes any of isThis(1) through isThis(4) to an image, a
 * title and a type line. The row also has a divider whose margins drop to zero on the row marked
 * isLast. A tap on the row sends the suggestion's id and type to onClickSug.
 */
package org.velbevik.module.search.ui.adapter.suggestion;

import android.view.View;
import android.widget.LinearLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.search.local.LocalSuggestion;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * 搜索联想结果条目
 */

class ItemDelegateSuggestion implements ItemViewDelegate<LocalSuggestion> {
    private OnSearchClickListener mListener;

    ItemDelegateSuggestion(OnSearchClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_suggestion;
    }

    @Override
    public boolean isForViewType(LocalSuggestion item, int position) {
        return item.isThis(1) || item.isThis(2) || item.isThis(3) || item.isThis(4);
    }

    @Override
    public void convert(ViewHolder holder, final LocalSuggestion localSuggestion, int position) {
        AImageView aImageView = holder.getView(R.id.aiv_portrait);
        aImageView.setImageUrl(localSuggestion.getImage(), 300, 100, "jpg");
        holder.setText(R.id.tv_title, localSuggestion.getTitle());
        holder.setText(R.id.tv_type, localSuggestion.getType());

        View divideLine = holder.getView(R.id.divide_line);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divideLine.getLayoutParams();
        // The first bind of this view saves the divider's original layout margins in its tag. A
        // recycled view can then restore them after a last row has set them to zero.
        if (divideLine.getTag() == null) {
            divideLine.setTag(new int[]{layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, layoutParams.bottomMargin});
        }
        int[] margins = (int[]) divideLine.getTag();
        // Example: if the layout gives margins {16, 0, 16, 0}, a row with isLast set shows {0, 0,
        // 0, 0}. When the same view is reused for a normal row, the saved array brings back {16,
        // 0, 16, 0}.
        if (localSuggestion.isLast) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        // The params are set back on the view so the margin change takes effect.
        divideLine.setLayoutParams(layoutParams);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickSug(localSuggestion.id, localSuggestion.type);
                }
            }
        });
    }
}
