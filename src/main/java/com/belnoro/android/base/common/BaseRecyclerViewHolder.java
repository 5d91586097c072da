/*
 * View holder that also keeps the Context of the adapter that created it, for use by subclasses
 * when binding.
 */
package com.belnoro.android.base.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseRecyclerViewHolder(Context context, View v) {
        super(v);
        mContext = context;
    }

}
