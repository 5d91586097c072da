/*
 * Data-bound list adapter for the inner items of a fixed plate block. Each FixedPlateBean is bound
 * to the item_fixed_plate_inner layout, and that binding also gets this adapter and the item's
 * schema so the row can call jump. Per-item statistics are reported through IBusiness.
 */
package org.velbevik.recommendhome.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;

import com.belnoro.android.base.common.DataBindingAdapter;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.List;

import org.velbevik.R;
import org.velbevik.databinding.ItemFixedPlateInnerBinding;
import org.velbevik.recommendhome.model.bean.FixedPlateBean;

/**
 * 固定模区推荐配置
 *
 */
public class FixedPlateAdapter extends DataBindingAdapter<FixedPlateBean> implements IBusiness {

    public FixedPlateAdapter(@NonNull Context context) {
        // Both checks return false, so DiffUtil treats every item in a new list as different and
        // rebinds all rows on each update.
        super(new DiffUtil.ItemCallback<FixedPlateBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull FixedPlateBean oldItem, @NonNull FixedPlateBean newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull FixedPlateBean oldItem, @NonNull FixedPlateBean newItem) {
                return false;
            }
        });
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fixed_plate_inner;
    }

    @Override
    public void onDataBinding(ViewDataBinding binding, int i, FixedPlateBean fixedPlateBean) {
        binding.setVariable(2, fixedPlateBean);
        // Only the generated ItemFixedPlateInnerBinding has the adapter and url variables. Any
        // other binding receives just the bean.
        if (binding instanceof  ItemFixedPlateInnerBinding) {
            ((ItemFixedPlateInnerBinding)binding).setAdapter(this);
            ((ItemFixedPlateInnerBinding)binding).setUrl(fixedPlateBean.getSchema());
        }
    }

    @Override
    public void onDataBinding(ViewDataBinding binding, int i, FixedPlateBean model, List<Object> payloads) {

    }

    /**
     * Resolves the schema string through SchemaPath, using the context saved in the constructor.
     */
    public void jump(String uri) {
        SchemaPath.schemaResponse(context, uri);
    }

    @Override
    public Business getSerializableBusiness(int position, int ids[]) {
        // Returns null when position is outside mList. Otherwise the bean supplies its own
        // statistics object.
        if (ListUtil.exist(mList, position)) {
            return mList.get(position).getSerializableBusiness(position, ids);
        }
        return null;
    }
}
