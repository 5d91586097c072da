/*
 * Draws the second advert slot of the search home list, picked by isThis(8), inside a
 * SearchAdvView that is the row's root view. When the group carries no advert content, the row is
 * squeezed to a height of one pixel. Otherwise it wraps its content, shows the advert and sends
 * jump and close taps to the listener.
 */
package org.velbevik.search.ui.adapter.search;

import android.view.View;
import android.widget.LinearLayout;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.advertisement.ui.AdvView;
import org.velbevik.advertisement.ui.SearchAdvView;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

public class ItemDelegateAdv2 implements ItemViewDelegate<LocalSearchGroup> {

    private OnSearchListener mListener;

    public ItemDelegateAdv2(OnSearchListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_adv2;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(8);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup item, int position) {
        // The cast requires item_search_home_adv2 to have a SearchAdvView as its root view.
        SearchAdvView searchAdvView = (SearchAdvView) holder.getConvertView();
        if (item.getAdvContent() == null) {
            // 无广告时收起
            searchAdvView.getLayoutParams().height = 1;
        } else {
            // 设置SearchAdvView的高度
            searchAdvView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            searchAdvView.show(item.getAdvContent());
            searchAdvView.setOnClickListener(new AdvView.OnClickListener() {
                @Override
                public void onClickJump(View view) {
                    if (mListener != null) {
                        // The advert content is read from the group again at the moment of the tap
                        // and passed along with the click parameters taken from the tapped view.
                        mListener.onClickAdv2(searchAdvView.getClickParams(view), item.getAdvContent());
                    }
                }

                @Override
                public void onClickClose(View view) {
                    if (mListener != null) {
                        mListener.onClickCloseAdv2();
                    }
                }
            });
        }
    }
}
