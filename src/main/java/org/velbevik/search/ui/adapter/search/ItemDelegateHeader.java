/*
 * Draws section headers for the search home list, claiming groups for which isThis matches 0, 2,
 * 5, 7 or 10. Each bind first applies skin colours, bold text and full visibility. The group type
 * then sets the title and the right-hand control, or hides the whole row for types 2 and 7. Taps
 * on the right-hand control report the group type to the listener.
 */
package org.velbevik.search.ui.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

public class ItemDelegateHeader implements ItemViewDelegate<LocalSearchGroup> {

    private OnSearchListener mListener;

    public ItemDelegateHeader(OnSearchListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_header;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(0)
                || item.isThis(2)
                || item.isThis(5)
                || item.isThis(7)
                || item.isThis(10);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchGroup, int position) {
        TextView tv_header = holder.getView(R.id.tv_header);
        tv_header.setTextColor(DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        holder.setTextColor(R.id.tv_right, DarkModeManager.getInstance().currentSkin.getSearchChangeColor());
        holder.setImageResource(R.id.search_hot_icon, DarkModeManager.getInstance().currentSkin.getSearchChangeImgResId());

        if (tv_header.getPaint() != null) {
            // Fake bold draws the header text as bold without needing a bold font.
            tv_header.getPaint().setFakeBoldText(true);
        }
        holder.getConvertView().setVisibility(View.VISIBLE);
        // Only type 0 lets the group decide, through getShowMore, whether the right-hand control
        // is shown; types 5 and 10 and the default case always hide it.
        switch (localSearchGroup.getType()) {
            case 0:
                tv_header.setText("大家都在搜");
                holder.setVisible(R.id.search_header_right, localSearchGroup.getShowMore());
                break;
            case 2:
                // Visibility is reset above on every bind, so a recycled row hidden here is shown
                // again when it is bound as a different header.
                holder.getConvertView().setVisibility(View.GONE);
                break;
            case 5:
                tv_header.setText("热播");
                holder.setVisible(R.id.search_header_right, false);
                break;
            case 7:
                // Hidden like type 2; the title and the right-hand control are left untouched,
                // since the row is not drawn.
                holder.getConvertView().setVisibility(View.GONE);
                break;
            case 10:
                tv_header.setText("全部分类");
                holder.setVisible(R.id.search_header_right, false);
                break;
            default:
                tv_header.setText("");
                holder.setVisible(R.id.search_header_right, false);
                break;
        }

        // The listener is set on every bind, replacing the one a recycled row carried, and it
        // passes the current group's type so the caller can tell which header was tapped. Tracking
        // runs even when there is no listener.
        holder.setOnClickListener(R.id.search_header_right, v -> {
            if (mListener != null) {
                mListener.onClickRight(localSearchGroup.getType());
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
