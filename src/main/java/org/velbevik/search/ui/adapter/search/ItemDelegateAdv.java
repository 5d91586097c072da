/*
 * Draws the image advert group of the search home list, picked by isThis(4), and passes taps on
 * the advert and on its close button to the listener.
 */
package org.velbevik.search.ui.adapter.search;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

public class ItemDelegateAdv implements ItemViewDelegate<LocalSearchGroup> {

    private OnSearchListener mListener;

    public ItemDelegateAdv(OnSearchListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_adv;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(4);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup item, int position) {
        AImageView aiv_adv = holder.getView(R.id.aiv_adv);
        aiv_adv.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        aiv_adv.showBigImage(item.getHotImg().getHotImg());

        // A tap anywhere on the row opens the advert: the listener gets the schema, read from the
        // group's hot image at the moment of the tap. Click tracking runs even when there is no
        // listener.
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickAdv(item.getHotImg().getSchema());
            }
            ClickTracker.trackViewOnClick(v);
        });

        // The close button has its own click listener, so a tap on it reports a close rather than
        // an advert click.
        holder.setOnClickListener(R.id.iv_close, v -> {
            if (mListener != null) {
                mListener.onClickCloseAdv();
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
