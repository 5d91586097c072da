/*
 * Lists vote topics with two kinds of row: the first number items use a large BigVoteTopicItemView
 * and the rest a VoteTopicItemView, each bound to a VoteTopicDetail. setData copies the items and
 * sets that cut-off, getItemViewType picks the kind, and getView reuses or builds the matching
 * view. Every item view it creates reports open events back to this adapter. The adapter then
 * re-sends them, with itself as source, to the listener given through setEventListener.
 */
package org.velbevik.module.community.ui.adapter;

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

public class VoteTopicAdapter extends BaseAdapter implements OnOpenListener, AdapterView.OnItemClickListener {
    /**
     * A weak reference, so the adapter does not keep the context alive. getView reads it each time
     * it creates an item view.
     */
    public WeakReference<Context> contextRef;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    private ArrayList<Object> data;

    private int number;
    private static final int VOTE_TYPE_BIG = 0;
    private static final int VOTE_TYPE_COMMON = 1;

    public VoteTopicAdapter(Context context) {

        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<Object>();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach it. Every element must be a VoteTopicDetail, since getView casts each one.
     */
    public void setData(ArrayList<?> data, int number) {
        this.number = number;
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Clears the items without notifying observers, so the attached view redraws only after some
     * later notification.
     */
    public void removeAll() {
        data.clear();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with number 3, positions 0 to 2 get the big view and positions 3 onward the
        // common one. A number of 0 makes every row common.
        if (position < number) {  //排名投票（大头照）
            return VOTE_TYPE_BIG;
        } else {
            return VOTE_TYPE_COMMON;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Context context = this.contextRef.get();
        Object object = getItem(position);
        int type = getItemViewType(position);
        if (type == VOTE_TYPE_BIG) {
            // A recycled view of the other kind is replaced rather than reused, so the cast below
            // always matches the row type.
            if (convertView == null || !(convertView instanceof BigVoteTopicItemView)) {
                convertView = new BigVoteTopicItemView(context);
                ((BigVoteTopicItemView) convertView).setEventListener(this);
            }
            ((BigVoteTopicItemView) convertView).setVoteTopicDetail((VoteTopicDetail) object);
        } else if (type == VOTE_TYPE_COMMON) {
            if (convertView == null || !(convertView instanceof VoteTopicItemView)) {
                convertView = new VoteTopicItemView(context);
                ((VoteTopicItemView) convertView).setEventListener(this);
            }
            ((VoteTopicItemView) convertView).setVoteTopicDetail((VoteTopicDetail) object);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type values 0 and 1 returned by getItemViewType; the list keeps a
        // separate recycle pool for each.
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
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Removes earlier listeners first, so a second call replaces the first listener instead of
     * adding to it.
     */
    public void setEventListener(OnOpenListener listener) {
        this.listener.removeAllEventListener();
        this.listener.addEventListener(listener);
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Builds a new OpenEvent with this adapter as source but the same type, id and data, and
        // dispatches it under the name onOpen.
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
