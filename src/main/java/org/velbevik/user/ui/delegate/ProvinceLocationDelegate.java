/*
 * Renders the location-status rows for types 2, 3 and 4. Type 2 shows the located province and
 * first city. Type 3 shows a placeholder saying location service is off. Type 4 shows a
 * placeholder saying location is in progress. All three rows are tappable and pass their item to
 * the listener.
 */
package org.velbevik.user.ui.delegate;

import android.view.View;
import android.widget.TextView;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.feature.login.bean.ChinaProvince;
import org.velbevik.user.ui.adapter.ProvinceAdapter;

public class ProvinceLocationDelegate implements
        ItemViewDelegate<ChinaProvince> {
    
    private ProvinceAdapter.OnProvinceItemClickListener mListener;
    
    public ProvinceLocationDelegate(ProvinceAdapter.OnProvinceItemClickListener listener) {
        mListener =listener;
    }
    
    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_location;
    }

    @Override
    public boolean isForViewType(ChinaProvince item, int position) {
        // These three types are disjoint from the 0 and 1 handled by the sibling delegates.
        return item.type == 2 || item.type == 3 || item.type == 4;
    }

    @Override
    public void convert(ViewHolder holder, final ChinaProvince chinaProvince, int position) {
        TextView text = holder.getView(R.id.text);
        
        // isForViewType admits only types 2 to 4, so one of these branches always sets the text
        // and a recycled row never keeps stale text.
        if(chinaProvince.type == 3) {
            text.setText("定位服务未开启");
        } else if(chinaProvince.type == 2) {
            // Both parts pass through getStringData before being joined, and a missing first city
            // comes from getFirstCity.
            text.setText(StringUtils.getStringData(chinaProvince.province)+StringUtils.getStringData(chinaProvince.getFirstCity()));
        } else if(chinaProvince.type == 4) {
            text.setText("正在定位中");
        }
        
        // The same handler serves every state, so the listener must check the item's type to tell
        // a located result from the off or in-progress states.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if(mListener != null) {
                    mListener.onItemClick(chinaProvince);
                }
            }
        });
    }
}
