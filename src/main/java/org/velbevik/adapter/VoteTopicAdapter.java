/*
 * Shows VoteTopicDetail entries, the first number positions as big item views and the rest as
 * common ones. Both view kinds report opens to the adapter, which forwards them with itself as
 * source to the listener given to setEventListener. Two view types are declared so the list
 * recycles each kind separately.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.entity.VoteTopicDetail;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.myview.BigVoteTopicItemView;
import org.velbevik.myview.VoteTopicItemView;

public class VoteTopicAdapter extends BaseAdapter implements OnOpenListener,AdapterView.OnItemClickListener{
	private EventListenerManager<OnOpenListener> listener;
	public WeakReference<Context> contextRef;
	/**
	 * Typed as Object, but getView casts each entry to VoteTopicDetail, so setData must receive
	 * only those.
	 */
	private ArrayList<Object> data;
	private int number;
	private static final int VOTE_TYPE_BIG = 0;
	private static final int VOTE_TYPE_COMMON = 1;

	public VoteTopicAdapter(Context context) {
		listener = new EventListenerManager<OnOpenListener>();
		contextRef = new WeakReference<Context>(context);
		data = new ArrayList<Object>();
	}

	/**
	 * len sets how many leading rows are big: with len 2, positions 0 and 1 are big and 2 onward
	 * common; len 0 makes every row common.
	 */
	public void setData(ArrayList<?> arr,int len) {
		number = len;
		data.clear();
		data.addAll(arr);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public void removeAll() {
		// Does not call notifyDataSetChanged, so the list shows the removal only on its next
		// refresh.
		data.clear();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position<number?VOTE_TYPE_BIG:VOTE_TYPE_COMMON;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = contextRef.get();
		// This local shadows the field of the same name.
		Object data = getItem(position);
		int type = getItemViewType(position);
		if(type==VOTE_TYPE_BIG){
			if(convertView==null||!(convertView instanceof BigVoteTopicItemView)){
				convertView = new BigVoteTopicItemView(context);
				((BigVoteTopicItemView) convertView).setEventListener(this);
			}
			((BigVoteTopicItemView) convertView).setVoteTopicDetail(((VoteTopicDetail) data));
		}else if(type==VOTE_TYPE_COMMON){
			if(convertView==null||!(convertView instanceof VoteTopicItemView)){
				convertView = new VoteTopicItemView(context);
				((VoteTopicItemView) convertView).setEventListener(this);
			}
			((VoteTopicItemView) convertView).setVoteTopicDetail((VoteTopicDetail) data);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both type constants, 0 and 1, since a list expects every type to be below
		// this count.
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return data.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled per position, which enables every row.
		return false;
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
		this.listener.dispatchEvent("onOpen",
				new OpenEvent(this, event.getType(), event.getId(),
						event.getData()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
