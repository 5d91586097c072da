/*
 * Binds Topic entries to rows whose view class depends on the mode set by setType: content, send
 * or demand. Row views report opens to the adapter, which forwards them with itself as source to
 * the listener given to setEventListener. In demand mode it also keeps a weak reference to the row
 * bound at each position, so refreshItem can rebind one visible row alone.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.widget.DemandTopicItemView;
import org.velbevik.widget.SearchSendTopicItemView;
import org.velbevik.widget.SearchTopicContentItemView;

public class SearchTopicResultAdapter extends BaseAdapter implements OnOpenListener{
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    /**
     * Position-to-row map filled only in demand mode; weak references let recycled or detached
     * views be collected while still in the map.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();
    public WeakReference<Context> contextRef;
	private ArrayList<Topic> data;
	private static final int VIEW_TYPE_TOPIC_CONTENT = 0;
	private static final int VIEW_TYPE_SEND_TOPIC = 1;
	private static final int VIEW_TYPE_DEMAND_TOPIC = 2;
	/**
	 * Read afresh on each getView; setType does not notify the list, so rows change class only as
	 * they are next bound.
	 */
	private int mType = VIEW_TYPE_TOPIC_CONTENT;
	private StringBuilder stringBuilder;
	public SearchTopicResultAdapter(Context context){
        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<Topic>();
		
	}
	
	public void setType(int type){
		mType = type;
	}
	
	public void setSearchText(String text){
		stringBuilder = new StringBuilder(text);
	}
	@Override
	public int getCount() {
		return data.size();
	}
	
	public void addData(ArrayList<Topic> arr){
		data.addAll(arr);
		notifyDataSetChanged();
	}
	
	public void setData(ArrayList<Topic> arr){
		
		data.clear();
		
		addData(arr);
	}
	
	public void refreshItem(int index){
		// Ignores out-of-range indexes and positions with no bound demand row; the null check
		// covers a row view that has already been collected.
		if (index >= 0 && index < getCount() && viewHolder.containsKey(index)){
			View v = viewHolder.get(index).get();
			if (v != null){
				Topic abstract1 = (Topic)getItem(index);
				if (v instanceof DemandTopicItemView && mType == VIEW_TYPE_DEMAND_TOPIC){
					((DemandTopicItemView) v).setTopic(abstract1);
					
				}
			}
		}
	}
	public void removeAll() {
		data.clear();
		notifyDataSetChanged();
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
		// A recycled demand row still carries its last position in its tag, so dropping that entry
		// keeps, for example, key 3 from pointing at a view about to be bound to position 10.
		if(convertView!=null){
			if(mType==VIEW_TYPE_DEMAND_TOPIC){
				Object tag = convertView.getTag();
				if(tag instanceof Integer){
					int num = ((Integer)tag);
					viewHolder.remove(num);
				}
			}
		}
		if(mType==VIEW_TYPE_TOPIC_CONTENT){
			// BaseAdapter's default of one view type means a recycled view can belong to another
			// mode's class, so such a view is replaced rather than cast.
			if(convertView==null||!(convertView instanceof SearchTopicContentItemView)){
				convertView = new SearchTopicContentItemView(contextRef.get());
				((SearchTopicContentItemView) convertView).setEventListener(this);
			}
			((SearchTopicContentItemView) convertView).setTopic(data.get(position));
		}else if(mType==VIEW_TYPE_SEND_TOPIC){
			if(convertView==null||!(convertView instanceof SearchSendTopicItemView)){
				convertView = new SearchSendTopicItemView(contextRef.get());
				((SearchSendTopicItemView) convertView).setEventListener(this);
			}
			((SearchSendTopicItemView) convertView).setTopic(data.get(position));
		}else if(mType==VIEW_TYPE_DEMAND_TOPIC){
			if(convertView==null||!(convertView instanceof DemandTopicItemView)){
				convertView = new DemandTopicItemView(contextRef.get());
				((DemandTopicItemView) convertView).setEventListener(this);
			}
			((DemandTopicItemView) convertView).setTopic(data.get(position));
			// Tag and map entry are written together so the next recycle of this view can find and
			// remove this position.
			convertView.setTag(position);
			viewHolder.put(position, new WeakReference<View>(convertView));
		}
		
			
		return convertView;
	}
	
	public void setEventListener(OnOpenListener listener){
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public void onOpen(OpenEvent event) {
		// Rewraps the child's event so the adapter, not the row view, is the source; type, id and
		// data pass through unchanged.
		this.listener.dispatchEvent("onOpen", new OpenEvent(this,event.getType(),event.getId(),event.getData()));
	}

}
