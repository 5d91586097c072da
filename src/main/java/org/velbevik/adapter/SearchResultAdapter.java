/*
 * Lists search-result Programs in SearchResultItemView rows and relays their open events to one
 * outside listener. getView tags each row with its position and records it in a weak
 * position-to-view map. refreshItem uses that map to redraw a single visible row without
 * rebuilding the list. The adapter listens to every row it creates and re-dispatches each
 * OpenEvent with itself as the source.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.entity.Program;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.myview.SearchResultItemView;

public class SearchResultAdapter extends BaseAdapter implements OnOpenListener {
    private ArrayList<Program> data;
    public WeakReference<Context> contextRef;

    /**
     * Weak references let the map point at rows without keeping detached views alive. An entry
     * whose view has been collected yields null and is skipped.
     */
    private HashMap<Integer, WeakReference<View>> viewHolder = new HashMap<Integer, WeakReference<View>>();

    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

    public SearchResultAdapter(Context context) {
        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<Program>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public void addData(ArrayList<Program> data) {
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setData(ArrayList<Program> data) {
        this.data.clear();
        // Clears first and then appends through addData, so the list redraws once, with only the
        // new items.
        addData(data);
    }

    /**
     * Positions outside the data range, or not currently mapped to a live row, are ignored. The
     * redraw calls setProgram with false as the second argument.
     */
    public void refreshItem(int position) {
        if(position >= 0 && position < getCount()) {
            if(viewHolder.containsKey(position)) {
                View v = viewHolder.get(position).get();
                if(v != null) {
                    Object d = getItem(position);
                    if(v instanceof SearchResultItemView && d instanceof Program) {
                        ((SearchResultItemView) v).setProgram((Program)d, false);
                    }
                }
            }
        }
    }

    /**
     * Does not notify the list; the change shows only after a later notify, for example through
     * setData or addData.
     */
    public void removeAll() {
        data.clear();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the program's programId, so it stays with the entry rather than with the
        // position.
        return data.get(position).programId;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A recycled row still tagged with its old position is first removed from the map, so that
        // position no longer points at a row that is about to show another item.
        if(convertView != null) {
            Object o = convertView.getTag();
            if(o instanceof Integer) {
                viewHolder.remove((Integer)o);
            }
        }

        // Each new row gets this adapter as its event listener, which routes its open events
        // through onOpen.
        if (convertView == null) {
            convertView = new SearchResultItemView(contextRef.get());
            ((SearchResultItemView) convertView).setEventListener(this);
        }

        ((SearchResultItemView)convertView).setProgram((Program) getItem(position));

        convertView.setTag(position);
        viewHolder.put(position, new WeakReference<View>(convertView));
        return convertView;
    }

    /**
     * Replaces any earlier listener, so only one receives the events.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Copies the type, id and data into a new OpenEvent whose source is this adapter before
        // dispatching it.
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
    }
}
