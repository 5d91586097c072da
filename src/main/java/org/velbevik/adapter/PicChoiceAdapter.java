/*
 * Backs a picture picker grid. Chosen image paths live in simpleDataArrayList, and data mirrors
 * them with a "pic_choice_button" placeholder appended while fewer than maxNumber are chosen. Each
 * change rebuilds data from the path list and notifies. getView draws a PicChoiceItemView for a
 * path or a PicChoiceItemCommonView for the placeholder, and events from both come back through
 * onOpen to be re-sent with this adapter as source.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import org.velbevik.controller.ListViewController;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.myview.PicChoiceItemCommonView;
import org.velbevik.myview.PicChoiceItemView;

public class PicChoiceAdapter extends BaseAdapter implements ListViewController.ListViewAdapter,
		OnOpenListener {
	/**
	 * These two values are the view types and must stay below the 2 returned by getViewTypeCount.
	 */
	private static int PIC_ITEM = 0;
	private static int CHOICE_ITEM = 1;
	private ArrayList<String> data;
	private ArrayList<String> simpleDataArrayList;
	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
	public WeakReference<Context> contextRef;
	private int maxNumber;

	public PicChoiceAdapter(Context context, int maxNumber) {
		super();
		this.maxNumber = maxNumber;
		contextRef = new WeakReference<Context>(context);
		data = new ArrayList<String>();
		simpleDataArrayList = new ArrayList<String>();
		// Starts with only the placeholder, so an empty picker still shows the add button.
		data.add("pic_choice_button");
	}

	public ArrayList<String> getList() {
		return simpleDataArrayList;
	}

	/**
	 * Clears the paths without rebuilding data or notifying, so the grid keeps its old rows until
	 * the next change.
	 */
	public void clearList() {
		try {
			simpleDataArrayList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addData(ArrayList<?> data) {
		simpleDataArrayList.addAll((Collection<? extends String>) data);
		this.data.clear();
		this.data.addAll(simpleDataArrayList);
		// Example: with maxNumber 3, two paths give [p1, p2, button], and a third gives [p1, p2,
		// p3] with no button.
		if (simpleDataArrayList.size() < maxNumber) {
			this.data.add("pic_choice_button");
		}
		notifyDataSetChanged();
	}

	public void addSingelData(String path) {
		if (path != null) {
			data.clear();
			simpleDataArrayList.add(path);
			data.addAll(simpleDataArrayList);
			if (simpleDataArrayList.size() < maxNumber) {
				data.add("pic_choice_button");
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * 删除选择图片
	 * @param position
	 */
	public void reMoveSingleData(int position) {
		// After a removal the placeholder is appended without the maxNumber check used when
		// adding.
		data.clear();
		simpleDataArrayList.remove(position);
		data.addAll(simpleDataArrayList);
		data.add("pic_choice_button");
		notifyDataSetChanged();
	}
	public void removeAll() {
		data.clear();
		simpleDataArrayList.clear();
		data.add("pic_choice_button");
		notifyDataSetChanged();
	}
	/**
	 * Only the path list is cleared; data keeps its rows.
	 */
	public void removeData() {
		simpleDataArrayList.clear();
		notifyDataSetChanged();
	}
	public int getCount() {
		return data.size();
	}
	public int getSimpleCount() {
		return simpleDataArrayList.size();
	}

	public String getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any entry equal to the placeholder string is drawn as the add button.
		return data.get(position).equals("pic_choice_button") ? CHOICE_ITEM
				: PIC_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		if (type == PIC_ITEM) {
			if (convertView == null) {
				convertView = new PicChoiceItemView(contextRef.get());
				((PicChoiceItemView) convertView).setEventListener(this);
			} else if (!(convertView instanceof PicChoiceItemView)) {
				convertView = new PicChoiceItemView(contextRef.get());
				((PicChoiceItemView) convertView).setEventListener(this);
			}
			((PicChoiceItemView) convertView).setPic(data.get(position),
					position);
		} else if (type == CHOICE_ITEM) {
			if (convertView == null) {
				convertView = new PicChoiceItemCommonView(contextRef.get());
				((PicChoiceItemCommonView) convertView).setEventListener(this);
			} else if (!(convertView instanceof PicChoiceItemCommonView)) {
				convertView = new PicChoiceItemCommonView(contextRef.get());
				((PicChoiceItemCommonView) convertView).setEventListener(this);
			}
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return data.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public void onOpen(OpenEvent event) {
		listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(),
				event.getId(), event.getData()));
	}
}
