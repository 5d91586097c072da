/*
 * Renders type-0 items as tappable province rows. Each row shows the name, with a trailing arrow
 * hidden when isSpecialProvince returns true. A tap passes the item to the listener. The sibling
 * delegates claim types 1 and 2 to 4, so each item matches exactly one layout.
 */
package org.velbevik.user.ui.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.feature.login.bean.ChinaProvince;
import org.velbevik.user.ui.adapter.ProvinceAdapter;

public class ProvinceDelegate implements
        ItemViewDelegate<ChinaProvince> {
    
    private ProvinceAdapter.OnProvinceItemClickListener mListener;
    
    public ProvinceDelegate(ProvinceAdapter.OnProvinceItemClickListener listener) {
        mListener =listener;
    }
    
    @Override
    public int getItemViewLayoutId() {
        return R.layout.location;
    }

    @Override
    public boolean isForViewType(ChinaProvince item, int position) {
        return item.type == 0;
    }

    @Override
    public void convert(ViewHolder holder, final ChinaProvince chinaProvince, int position) {
        TextView text = holder.getView(R.id.text);
        ImageView arrowImage = (ImageView) holder.getView(R.id.arrow_image);
        // Visibility is set on every bind because rows are recycled. Otherwise a reused row could
        // keep the arrow state of the previous item.
        arrowImage.setVisibility(chinaProvince.isSpecialProvince() ? View.GONE : View.VISIBLE);
        
        text.setText(StringUtils.getStringData(chinaProvince.province));
        // A new handler is attached on each bind and captures the current item, so a recycled row
        // reports the province it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // With no listener, a tap is only recorded by ClickAgent.
                if(mListener != null) {
                    mListener.onItemClick(chinaProvince);
                }
            }
        });
    }
}
