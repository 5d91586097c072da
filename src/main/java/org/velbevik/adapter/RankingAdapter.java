/*
 * Lists ranking sections as a mix of String title rows and BlockProgramAdapter rows, each block
 * shown in a BlockProgramListView with its own inner list. A reused block row saves the inner
 * list's horizontal scroll into the adapter it was showing. It then restores the saved scroll of
 * the adapter it now shows. Taps on inner items, and events passed to onOpen, go to the listener
 * set by setEventListener with this adapter as source.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.myview.BlockProgramListView;
import org.velbevik.myview.ProgramTitleView;

public class RankingAdapter extends BaseAdapter implements OnOpenListener, AdapterView.OnItemClickListener {

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	private ArrayList<Object> data;
	public WeakReference<Context> contextRef;

	public void setData(ArrayList<?> data) {
		this.data.clear();
		addData(data);
	}

	public void addData(ArrayList<?> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public RankingAdapter(Context context) {
		super();
		contextRef = new WeakReference<Context>(context);
		data = new ArrayList<Object>();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static final int VIEW_TYPE_TITLE = 0;
	private static final int VIEW_TYPE_PROGRAM_ADAPTER = 1;

	@Override
	public int getItemViewType(int position) {
		Object obj = data.get(position);
		// Anything that is not a BlockProgramAdapter is drawn as a title, and getView casts it to
		// String.
		return obj instanceof BlockProgramAdapter ? VIEW_TYPE_PROGRAM_ADAPTER : VIEW_TYPE_TITLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = contextRef.get();
		Object data = getItem(position);
		if (data instanceof BlockProgramAdapter) {
			BlockProgramAdapter blockAdapter = (BlockProgramAdapter) data;
			BlockProgramListView blockView;
			if (convertView != null && convertView instanceof BlockProgramListView) {
				blockView = (BlockProgramListView) convertView;
				((BlockProgramAdapter) blockView.listView.getAdapter()).setScrollPosition(blockView.listView
						.getScrollX());
			} else {
				convertView = blockView = new BlockProgramListView(context);
				// Only freshly created block views get this adapter as item click listener; reused
				// ones already have it.
				blockView.listView.setOnItemClickListener(this);
			}

			// Skipping when the adapter is unchanged keeps the current scroll instead of resetting
			// it.
			if (blockView.listView.getAdapter() != blockAdapter) {
				blockView.listView.setAdapter(blockAdapter);
				blockView.listView.scrollTo(blockAdapter.getScrollPosition());
			}
		} else {
			if (convertView == null || !(convertView instanceof ProgramTitleView))
				convertView = new ProgramTitleView(context);
			ProgramTitleView titleView = (ProgramTitleView) convertView;
			titleView.setTitle((String) data);
		}
		return convertView;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int position) {
		// Title rows are disabled, so only block rows take clicks.
		return !(data.get(position) instanceof String);
	}

	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	public void onOpen(OpenEvent event) {
		listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Inner adapter items are cast to Program; the event carries type 0, the programId and the
		// program as data.
		Program program = (Program) parent.getAdapter().getItem(position);
		listener.dispatchEvent("onOpen", new OpenEvent(this, 0, program.programId, program));
	}
}
