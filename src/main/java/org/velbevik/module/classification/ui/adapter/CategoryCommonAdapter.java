/*
 * Adapter that shows category names as text cells in a grid with a fixed column count. Each cell's
 * top, bottom and right divider views are shown or hidden from its row and column. Only the first
 * row gets a top line, the last column never gets a right line, and rows after the first drop the
 * bottom line on the cells of the last row. getView reuses row views through a tagged ViewHolder.
 */
package org.velbevik.module.classification.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.util.ArrayList;

import org.velbevik.R;

/**
 * 分类网格的适配器，按列数绘制分隔线
 */
public class CategoryCommonAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String refer;
    private int type;
    ArrayList<ScategoryItem> scategoryItems = new ArrayList<ScategoryItem>();
    Context context;
    private int conlumns;

    /**
     * The list is kept as passed, not copied. conlumm must be at least 1, because positions past
     * the first row are taken modulo it.
     */
    public CategoryCommonAdapter(Context context, ArrayList<ScategoryItem> scategoryItems, int conlumm, String refer, int type) {
        this.context = context;
        this.scategoryItems = scategoryItems;
        this.mInflater = LayoutInflater.from(context);
        this.conlumns = conlumm;
        this.refer = refer;
        this.type = type;
    }

    @Override
    public int getCount() {
        return scategoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return scategoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The four child views are found once per new row view and cached in the tag; recycled
        // rows get them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.category_common_adapter_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.category_common_adapter_text);
            viewHolder.topView = convertView.findViewById(R.id.top_line);
            viewHolder.downView = convertView.findViewById(R.id.bottom_line);
            viewHolder.rightView = convertView.findViewById(R.id.right_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(scategoryItems.get(position).name);
        // First row: the top and bottom lines always show, even when this row is also the last
        // one. Only the last column drops its right line.
        if (position < conlumns) {
            viewHolder.topView.setVisibility(View.VISIBLE);
            viewHolder.downView.setVisibility(View.VISIBLE);
            if (position == conlumns - 1) {
                viewHolder.rightView.setVisibility(View.GONE);
            } else {
                viewHolder.rightView.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.topView.setVisibility(View.GONE);
            // Example: position 5 with 3 columns gives (5 + 1) % 3 == 0, so it is in the last
            // column and gets no right line.
            if ((position + 1) % conlumns == 0) {
                viewHolder.rightView.setVisibility(View.GONE);
            } else {
                viewHolder.rightView.setVisibility(View.VISIBLE);
            }
            // cols is the number of cells in the last row. For 7 items in 3 columns, cols is 1, so
            // only position 6 (7 - 7 = 0 < 1) hides its bottom line, while position 5 (7 - 6 = 1)
            // keeps it. For 6 items, cols is 3 and positions 3 to 5 hide it.
            int cols = scategoryItems.size() % conlumns == 0 ? conlumns : scategoryItems.size() % conlumns;
            if ((scategoryItems.size() - (position + 1)) < cols) {
                viewHolder.downView.setVisibility(View.GONE);
            } else {
                viewHolder.downView.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
        public View topView;
        public View downView;
        public View rightView;

    }
}
