/*
 * Base delegate for the rows of the choiceness list. Each subclass is chosen for a topic when the
 * adapter's show-type lookup returns exactly that subclass, so matching needs no override. Its
 * convert records the context and position and attaches a row click that reports to the listener.
 * When the lookup returns this base class itself, the row is bound without a click listener.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import android.content.Context;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.stat.agent.ClickAgent;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ZisDefault implements ItemViewDelegate<BrandTopic> {
    protected ChoicenessListAdapter.ChoicenessListener mListener;
    protected Context mContext;
    protected int mPosition;

    public ZisDefault(ChoicenessListAdapter.ChoicenessListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        // The position is ignored; the match depends only on the topic's show type.
        return isForViewType(item);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        // mContext and mPosition are instance fields overwritten on every bind, so they hold the
        // values from the latest convert call, not from a given row.
        mContext = holder.getConvertView().getContext();
        mPosition = position;
        // A topic mapped to the base class gets the default layout and no click listener, and the
        // method ends here.
        if (ChoicenessListAdapter.getShowType(topic) == ZisDefault.class) {
            return;
        }
        // The lambda captures the position argument, not mPosition, so a click reports the
        // position from this bind; the tracker is called even when there is no listener.
        holder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                map.put("location", getClass().getSimpleName());
                mListener.onClickItem(topic, position, map);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    protected boolean isForViewType(BrandTopic topic) {
        return getClass() == ChoicenessListAdapter.getShowType(topic);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }
}
