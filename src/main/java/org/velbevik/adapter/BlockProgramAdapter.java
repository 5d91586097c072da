package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.myview.BlockProgramItemView;

/**
 * The programs of one block of the ranking and home lists, shown side by side in a horizontal
 * list as program cards. It keeps the list's scroll offset, so a recycled row comes back to where
 * it was.
 */
public class BlockProgramAdapter extends BaseAdapter {
	private WeakReference<Context> contextRef;
	private ArrayList<Program> data = new ArrayList<Program>();
	private int scrollPosition;

	public BlockProgramAdapter(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	public void setData(ArrayList<Program> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).programId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new BlockProgramItemView(contextRef.get());
		}
		((BlockProgramItemView) convertView).setProgram(data.get(position));
		return convertView;
	}
}
