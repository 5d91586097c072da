/*
 * Lists Topic entries from a list this adapter owns, each shown as an AudioTopicItemView. addData
 * appends, setData replaces, and both ignore null. Each item view reports opens to this adapter,
 * which passes them on, with itself as source, to the listener set through setEventListener.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.widget.AudioTopicItemView;

public class DemandTopicAdapter extends BaseAdapter implements OnOpenListener {

    public WeakReference<Context> contextRef;
    private ArrayList<Topic> data;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    public DemandTopicAdapter(Context context) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        data = new ArrayList<Topic>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void addData(ArrayList<Topic> mData) {
        if (mData != null) {
            data.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list and then reuses addData, so only one notifyDataSetChanged is sent.
     */
    public void setData(ArrayList<Topic> mData) {
        if (mData != null) {
            data.clear();
            addData(mData);
        }
    }

    public void removeAll() {
        data.clear();
    }


    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from programId, not topicId.
        return data.get(position).programId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is only one row kind, so any recycled convertView is already an AudioTopicItemView
        // and the cast holds.
        if (convertView == null) {
            convertView = new AudioTopicItemView(contextRef.get());
            ((AudioTopicItemView) convertView).setEventListener(this);
        }
        ((AudioTopicItemView) convertView).setTopic(data.get(position));

        return convertView;
    }

    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Makes this adapter the source but keeps the type, id and data of the incoming event.
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));

    }
}
