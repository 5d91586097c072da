/*
 * Adapter for a grid of text items, each a TextView made in code with its icon above the centred
 * name.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.entity.GuideItem;

/**
 * The interest grid of the guide's last page: each item shows its name under its icon, the chosen
 * icon when isChoice is set.
 */
public class LastGuideAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GuideItem> guideItems;

	public LastGuideAdapter(Context context, ArrayList<GuideItem> guideItems) {
		this.context = context;
		this.guideItems = guideItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return guideItems == null ? 0 : guideItems.size();
	}

	@Override
	public Object getItem(int position) {
		return guideItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemView = (TextView) convertView;
		if (itemView == null) {
			itemView = new TextView(context);
			// Gravity is set only when the view is made; a recycled view keeps it from its first
			// bind.
			itemView.setGravity(Gravity.CENTER);
		}
		GuideItem item = guideItems.get(position);
		itemView.setText(item.name);
		// Drawable ids go in as left, top, right, bottom, and 0 means none, so only the top icon
		// is set and it sits above the text.
		itemView.setCompoundDrawablesWithIntrinsicBounds(0,
				item.isChoice ? item.guidePageResourceChoice : item.guidePageResourceUnChoice, 0, 0);
		return itemView;
	}
}
