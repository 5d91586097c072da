/*
 * Draws the section header row for LocalBocaiHistory items of type 1, showing the item's title in
 * the shared more-title layout.
 */
package org.velbevik.module.program.delegate;

import android.util.TypedValue;
import android.widget.TextView;

import com.example.ajhttp.retrofit.module.newprogram.bean.LocalBocaiHistory;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class BocaiTitleDelegate implements ItemViewDelegate<LocalBocaiHistory> {

    public BocaiTitleDelegate() {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.program_more_title_layout;
    }

    @Override
    public boolean isForViewType(LocalBocaiHistory item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, LocalBocaiHistory t, int position) {
        TextView textView = holder.getView(R.id.text);
        // The size is read as whole pixels from a dimension resource and applied with
        // COMPLEX_UNIT_PX, so it is not scaled a second time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.getConvertView().getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.text_size_13));
        textView.setText(t.getTitle());
    }
}
