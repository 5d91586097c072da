package com.belnoro.android.base.input.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.input.ui.view.InputPanelItemView;

/**
 * Adapter for the input panel's option row; it holds only the CHOICE_* codes and forwards item
 * open events to a single outer listener.
 */
public class InputPanelAdapter extends BaseAdapter implements OnOpenListener {
    /**
     * Held weakly, so getView can receive null from get() once the context has been collected.
     */
    public WeakReference<Context> contextRef;
    private ArrayList<Integer> data;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<>();

    public static int CHOICE_PIC = 0;
    public static int CHOICE_VOICE = 1;
    public static int CHOICE_PIC_LIVE_ROOM = 2;

    private int skinPicResId = 0;
    private int skinTextColor = 0;
    private boolean hasSkin = false;

    public InputPanelAdapter(Context context) {
        contextRef = new WeakReference<>(context);
        data = new ArrayList<>();
    }

    /**
     * The live room skin's picture icon (a resource id) and text colour (a value), used by the
     * live-room picture item.
     */
    public void setSkin(int picResId, int textColor) {
        hasSkin = true;
        skinPicResId = picResId;
        skinTextColor = textColor;
    }

    /**
     * Types 0 to 4 each replace the list; any other type leaves the list unchanged and sends no
     * change notice.
     */
    public void setInputType(int type){
        switch (type){
            case 0:
                data.clear();
                data.add(CHOICE_PIC);
                data.add(CHOICE_VOICE);
                notifyDataSetChanged();
                break;
            case 1:
                data.clear();
                data.add(CHOICE_VOICE);
                notifyDataSetChanged();
                break;
            // Types 2 and 3 show the same single picture option.
            case 2:
            case 3:
                data.clear();
                data.add(CHOICE_PIC);
                notifyDataSetChanged();
                break;
            case 4:
                data.clear();
                data.add(CHOICE_PIC_LIVE_ROOM);
                notifyDataSetChanged();
                break;
        }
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only InputPanelItemView instances are recycled; any other convertView is replaced, and
        // only new views get this adapter as their listener.
        if (convertView == null || !(convertView instanceof InputPanelItemView))
        {
            convertView = new InputPanelItemView(contextRef.get());
            ((InputPanelItemView)convertView).setEventListener(this);
        }

        if (hasSkin) {
            ((InputPanelItemView)convertView).setSkin(skinPicResId, skinTextColor);
        }
        ((InputPanelItemView)convertView).setType(data.get(position));

        return convertView;
    }

    /**
     * Ids are positions, so an id stays stable only while a given input type is showing.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Replaces every earlier listener, so at most one outside listener gets events.
     */
    public void setEventListener(OnOpenListener l) {
        listener.removeAllEventListener();
        listener.addEventListener(l);
    }

    /**
     * Re-sent with this adapter as the source, keeping the item's type, id and data.
     */
    public void onOpen(OpenEvent e) {
        this.listener.dispatchEvent("onOpen", new OpenEvent(this, e.getType(), e.getId(), e.getData()));
    }

}
