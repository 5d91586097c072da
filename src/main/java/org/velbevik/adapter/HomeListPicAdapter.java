/*
 * Feeds a grid of picture cells from a list of ImageOptions and shows at most maxSize of them.
 * setData pads a short list with empty placeholder entries. Each cell is a PicContainView that
 * reports opens back to this adapter, which re-sends them to the registered listener with itself
 * as source.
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
import org.velbevik.entity.ImageOptions;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.myview.PicContainView;

public class HomeListPicAdapter extends BaseAdapter implements ListViewController.ListViewAdapter, OnOpenListener {
    public WeakReference<Context> contextRef;
    private ArrayList<ImageOptions> data;
    private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();
    /**
     * Cap on the cells shown; getCount never goes above it, even when data holds more.
     */
    private int maxSize = 0;

    public HomeListPicAdapter(Context context, int maxSize) {
        this.maxSize = maxSize;
        contextRef = new WeakReference<Context>(context);
        data = new ArrayList<ImageOptions>();
    }

    @Override
    public void addData(ArrayList<?> data) {
        // Entries are taken as ImageOptions; unlike setData, no padding is added here.
        this.data.addAll((Collection<? extends ImageOptions>) data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ImageOptions> mData) {
        try {
            data.clear();
            data.addAll(mData);
            // 不足一行时用空图片补齐到3的倍数
            if (data.size() > 0 && data.size() < maxSize && data.size() % 3 != 0) {
                // For example, with maxSize 9 and 4 pictures, 4 % 3 is 1, so 2 empty entries are
                // added to make 6 cells. Nothing is added when the list is empty or already holds
                // maxSize or more.
                int size = 3 - data.size() % 3;
                for (int i = 0; i < size; i++)
                    data.add(new ImageOptions("", true));
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addSingelData(ImageOptions path) {
        data.add(path);
        notifyDataSetChanged();
    }

    public void reMoveSingleData(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Entries beyond maxSize stay in data but are not shown.
        return data.size() > maxSize ? maxSize : data.size();
    }

    @Override
    public ImageOptions getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // There is only one view type, so any recycled view is a PicContainView and is simply
            // bound again with its new position.
            convertView = new PicContainView(contextRef.get(), position);
            ((PicContainView) convertView).setEventListener(this);
        }
        ((PicContainView) convertView).setPic(data.get(position), position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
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
        // Passes a cell's event on with the same type, id and data, with this adapter as source.
        listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
    }

}
