/*
 * Base RecyclerView holder that keeps a Context and binds the ButterKnife-annotated fields of
 * subclasses to the item view.
 */
package org.velbevik.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * ViewHolder的公共类，创建时用ButterKnife绑定itemView中的控件
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder{

    protected Context mContext;

    public BaseRecyclerViewHolder(Context context,View itemView) {
        super(itemView);
        mContext = context;
        // Runs after super, so itemView is set before subclass fields are bound.
        ButterKnife.bind(this,itemView);
    }
}
