/*
 * Binds a fixed-plate row: the divider colour follows dark mode and the item's features fill a
 * two-column grid of image and title cells. Each cell click goes to onJumpSchema with the outer
 * row position and the cell index, and the listener is told which grid view belongs to the item.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belnoro.android.base.stat.extend.CommonAdapterExtend;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.databinding.ItemFixedPlateBinding;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.FixedPlateBean;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/**
 * 固定板块
 */
public class FixedPlate extends ZisDefault {
    /**
     * Holds only the binding of the most recently bound row; each convert overwrites it.
     */
    ItemFixedPlateBinding viewDataBinding;


    public FixedPlate(FeedListAdapter.AdapterListener listener) {
        super(listener);
    }


    @Override
    public void convert(ViewHolder holder, FeedItem data, int position) {
        super.convert(holder, data, position);

        //根据isDarkMode初始化view
        holder.setBackgroundColor(R.id.line, isDarkMode
                ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));

        viewDataBinding = DataBindingUtil.bind(holder.getConvertView());
        // A new grid manager and adapter are set on every bind, built from this bind's feature
        // list.
        viewDataBinding.recy.setLayoutManager(new GridLayoutManager(mContext, 2));
        viewDataBinding.recy.setAdapter(new CommonAdapterExtend<FixedPlateBean>(mContext, R.layout.item_fixed_plate_inner, data.getFeatures()) {
            @Override
            protected void convert(ViewHolder holder, FixedPlateBean bean, int index) {
                super.convert(holder, bean, index);
                AImageView aiv = holder.getView(R.id.aiv_fixed);
                aiv.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
                TextView tvFixed = holder.getView(R.id.tv_fixed);
                tvFixed.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
                aiv.showSmallImage(StringUtils.getStringData(bean.getImgPath()));
                tvFixed.setText(StringUtils.getStringData(bean.getTitle()));
                holder.getConvertView().setOnClickListener(v -> {
                    // Reports the outer row position captured at bind time together with the
                    // cell's index in the grid.
                    if (mAdapterListener != null) mAdapterListener.onJumpSchema(bean.getSchema(), position, index);
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });

        // Registers the grid view for this FeedItem with the listener after the adapter is set.
        if(mAdapterListener != null) mAdapterListener.onDataViewMapUpdate(data, viewDataBinding.recy);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fixed_plate;
    }
}
