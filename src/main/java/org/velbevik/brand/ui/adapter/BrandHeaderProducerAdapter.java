/*
 * Shows a list of strings as producer labels in item_brand_producter rows. The first label is
 * plain, with a transparent background, no padding and the standard_2 color. Every later label is
 * drawn as a chip with a rounded background, side padding and a fixed text color.
 * onCreateViewHolder inflates the row and wraps it in a holder whose field ButterKnife binds.
 * bindData casts the holder back and styles it by position.
 */
package org.velbevik.brand.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;

import org.velbevik.R;

public class BrandHeaderProducerAdapter extends BaseRecyclerAdapter<String> {


    public BrandHeaderProducerAdapter(Context context) {
        super(context);
    }

    @Override
    public BrandProducterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(getItemLayoutId(viewType), parent, false);
        return new BrandProducterViewHolder(mContext, view);
    }


    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, String item) {
        BrandProducterViewHolder viewHolder = (BrandProducterViewHolder) holder;

        // Each branch sets background, padding and text color, so a recycled holder never keeps
        // the other branch's style.
        if (position == 0) {
            viewHolder.tvPresenter.setBackgroundResource(R.color.trans);
            viewHolder.tvPresenter.setPadding(0, 0, 0, 0);
            viewHolder.tvPresenter.setTextColor(mContext.getResources().getColor(R.color.standard_2));
        } else {
            viewHolder.tvPresenter.setBackgroundResource(R.drawable.bg_corner_sloid_ffefc5);
            viewHolder.tvPresenter.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_33), 0,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_33), 0);
            viewHolder.tvPresenter.setTextColor(Color.parseColor("#CA9100"));
        }
        viewHolder.tvPresenter.setText(item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_brand_producter;
    }

    /**
     * Declared static so it holds no reference to the adapter. Its field is package-visible so the
     * generated ViewBinder can assign it.
     */
    static class BrandProducterViewHolder extends BaseRecyclerViewHolder {
        TextView tvPresenter;

        public BrandProducterViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
