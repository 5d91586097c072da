/*
 * Renders suggestion rows, the suggestions whose isThis(1) is true, with a portrait image, title
 * and type name, and passes the suggestion's schema to the listener on click. Image, texts,
 * divider margins and click handler are all set on every bind, so a recycled row view shows the
 * new suggestion's content. The divider's original margins are stored in its tag so they can be
 * restored.
 */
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
        // Only the last row sets the divider margins to zero; the layout's margins are kept in the
        // divider's tag, so a recycled view rebound to a row that is not last gets them back.
        View divide=holder.getView(R.id.divide_line);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)divide.getLayoutParams();
        // Capture only on the first bind, while the params still hold the layout's margins.
        // Capturing on a later bind could record the zeroed margins of a previous last row.
        if(divide.getTag()==null){
            divide.setTag(new int[]{layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin});
        }
        int[] margins=(int[])divide.getTag();
        if(suggestion.isLast()){
            layoutParams.setMargins(0,0,0,0);
        }else{
            layoutParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
        }
        // Reassigning the params makes the margin change take effect in the layout.
        divide.setLayoutParams(layoutParams);
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                // Only the schema is handed over; title and type are not passed.
                mListener.onClickSug(suggestion.getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
