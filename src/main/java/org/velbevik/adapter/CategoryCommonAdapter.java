/*
 * Fills a grid of cells with ScategoryItem names and shows or hides each cell's top, bottom and
 * right divider lines by its place in a grid of conlumns columns. Only first-row cells show the
 * top line, and they always keep their bottom line. Cells in the last column hide the right line,
 * and later rows hide the bottom line on the last row.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.ScategoryItem;

public class CategoryCommonAdapter extends BaseAdapter {
	ArrayList<ScategoryItem> scategoryItems = new ArrayList<ScategoryItem>();
	Context context;
	private LayoutInflater mInflater;
	/**
	 * Column count; it must be positive, because positions past the first row use it as a modulus.
	 */
	private int conlumns;
	private String refer;
	private int type;

	public CategoryCommonAdapter(Context context,
			ArrayList<ScategoryItem> mScategoryItems, int conlumm,
			String mRefer, int mtype) {
		this.context = context;
		this.scategoryItems = mScategoryItems;
		mInflater = LayoutInflater.from(context);
		conlumns = conlumm;
		refer = mRefer;
		this.type = mtype;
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

	public static class ViewHolder {
		public TextView textView;
		public View topView;
		public View downView;
		public View rightView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.category_common_adapter_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.category_common_adapter_text);
			holder.topView = (View) convertView.findViewById(R.id.top_line);
			holder.downView = (View) convertView.findViewById(R.id.bottom_line);
			holder.rightView = (View) convertView.findViewById(R.id.right_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(scategoryItems.get(position).name);

		// Example with 3 columns: positions 0 to 2 show top and bottom lines, and position 2 hides
		// its right line.
		if (position < conlumns) {
			holder.topView.setVisibility(View.VISIBLE);
			holder.downView.setVisibility(View.VISIBLE);
			if (position == conlumns - 1) {
				holder.rightView.setVisibility(View.GONE);
			} else {
				holder.rightView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.topView.setVisibility(View.GONE);
			// With 3 columns, positions 5 and 8 end their rows because (5+1) % 3 and (8+1) % 3 are
			// 0, so their right line is hidden.
			if ((position + 1) % conlumns == 0) {
				holder.rightView.setVisibility(View.GONE);
			} else {
				holder.rightView.setVisibility(View.VISIBLE);
			}

			// hide the bottom line on the items of the last row
			if (scategoryItems.size() - (position + 1) < (scategoryItems.size()
					% conlumns == 0 ? conlumns : scategoryItems.size()
					% conlumns)) {
				// With 7 items and 3 columns, the last row holds 7 % 3 = 1 item: position 6 gives
				// 7 - 7 = 0 < 1 and hides its line, while position 5 gives 1 and keeps it.
				holder.downView.setVisibility(View.GONE);
			} else {
				holder.downView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
}
