package org.velbevik.module.home.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.GuideItem;

/**
 * The interest grid of the guide's last page and of the favourite setting, written from its
 * callers: each item shows its name under its icon, the chosen icon when isChoice is set.
 */
public class LastGuideAdapter extends CommonAdapter<GuideItem> {

    public LastGuideAdapter(Context context, ArrayList<GuideItem> guideItems) {
        super(context, R.layout.item_last_guide, guideItems);
    }

    @Override
    protected void convert(ViewHolder holder, GuideItem item, int position) {
        TextView itemView = holder.getView(R.id.last_guide_item);
        itemView.setText(item.name);
        itemView.setCompoundDrawablesWithIntrinsicBounds(0,
                item.isChoice ? item.guidePageResourceChoice : item.guidePageResourceUnChoice, 0, 0);
    }
}
