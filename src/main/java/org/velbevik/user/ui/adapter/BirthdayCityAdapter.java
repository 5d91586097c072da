/*
 * Shows a list of strings as simple rows using one delegate that accepts every item. Each row sets
 * its text, then takes the text colour and the divider-line colour from the current skin.
 */
package org.velbevik.user.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;

public class BirthdayCityAdapter extends MultiItemTypeAdapter<String> {

    public BirthdayCityAdapter(Context context, List<String> data) {
        super(context, data);
        addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_location;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // Returning true for every item makes this the only view type the adapter uses.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.text, s);
                // Colours are applied on every bind, so a recycled row picks up the skin that is
                // current at bind time.
                holder.<TextView>getView(R.id.text).setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                holder.getView(R.id.line).setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
            }
        });
    }
}
