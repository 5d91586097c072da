/*
 * Renders type-1 items as the currently chosen location: the province followed by the first city,
 * or a placeholder when both are empty. This row has no click handler.
 */
package org.velbevik.user.ui.delegate;

import android.widget.TextView;

import com.belnoro.android.support.frame.utils.StringUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.feature.login.bean.ChinaProvince;
import org.velbevik.user.ui.adapter.ProvinceAdapter;

public class ProvinceChoiceDelegate implements
        ItemViewDelegate<ChinaProvince> {
    
    private ProvinceAdapter.OnProvinceItemClickListener mListener;
    
    public ProvinceChoiceDelegate(ProvinceAdapter.OnProvinceItemClickListener listener) {
        mListener =listener;
    }
    
    @Override
    public int getItemViewLayoutId() {
        return R.layout.choice_location;
    }

    @Override
    public boolean isForViewType(ChinaProvince item, int position) {
        return item.type == 1;
    }

    @Override
    public void convert(ViewHolder holder, final ChinaProvince chinaProvince, int position) {
        final TextView text = holder.getView(R.id.text);
        
        String province = StringUtils.getStringData(chinaProvince.province);
        String city = "";
        // The city stays an empty string for a null list, an empty list or a null first entry.
        if (chinaProvince.city != null && chinaProvince.city.size() > 0 && chinaProvince.city.get(0) != null) {
            city = chinaProvince.city.get(0);
        }

        // The joined string is checked, so either part alone is enough to show real text instead
        // of the placeholder.
        if (StringUtils.isEmptyData(province + city)) {
            text.setText("未设置所在地");
        } else {
            text.setText(province + city);
        }
    }
}
