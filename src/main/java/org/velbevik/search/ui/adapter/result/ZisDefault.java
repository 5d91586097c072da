/*
 * Fallback row delegate for search results: it draws the default layout and, on a tap, reports the
 * row to the listener.
 */
package org.velbevik.search.ui.adapter.result;

import android.content.Context;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class ZisDefault implements ItemViewDelegate<LocalSearchResult> {

    protected OnSearchResultDelegateListener mListener;
    protected Context mContext;
    protected String mKey;

    public ZisDefault(OnSearchResultDelegateListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(LocalSearchResult localSearchResult, int position) {
        // Compares with getClass(), the runtime class, so a subclass claims only rows that
        // getDelegateClass maps to that subclass, not rows mapped to ZisDefault.
        return ResultAdapter.getDelegateClass(localSearchResult) == getClass();
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult localSearchResult, int position) {
        // The context is taken from the bound view on every bind, so mContext stays null until the
        // first convert call.
        mContext = holder.getConvertView().getContext();
        holder.getConvertView().setOnClickListener(view -> {
            clickResultItem(localSearchResult);
            ClickTracker.trackViewOnClick(view);
        });
    }

    protected void didClickVideo() {

    }

    /**
     * With no listener, nothing happens, not even the didClickVideo hook, which otherwise runs
     * before the listener is told.
     */
    protected void clickResultItem(LocalSearchResult localSearchResult) {
        if (mListener != null) {
            didClickVideo();
            mListener.onClickResultItem(localSearchResult);
        }
    }

    /**
     * Stores the search key for subclasses; nothing in this class reads it.
     */
    public void setKey(String key) {
        mKey = key;
    }
}
