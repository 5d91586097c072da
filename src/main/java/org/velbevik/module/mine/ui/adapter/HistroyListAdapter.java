/*
 * Backs a history list of Program entries. Callers fill it through setData or addData, and getView
 * writes each entry's image path, name and time into a row. The row's child views are cached in a
 * ViewHolder kept as the row's tag.
 */
package org.velbevik.module.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.Program;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 历史记录adapter
 */
@SuppressLint("InflateParams")
public class HistroyListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    public WeakReference<Context> contextRef;
    private ArrayList<Program> mList = new ArrayList<Program>();

    public HistroyListAdapter(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void removeAll() {
        mList.clear();
    }

    /**
     * Replaces the contents. A null argument is ignored, so the current list stays as it is
     * instead of being cleared.
     */
    public void setData(ArrayList<Program> data) {
        if (data != null) {
            mList.clear();
            addData(data);
        }
    }

    /**
     * Appends and refreshes the list view. A null argument is ignored without a refresh.
     */
    public void addData(ArrayList<Program> data) {
        if (data != null) {
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. It is inflated without a
        // parent, which is why the class suppresses the lint warning. Otherwise the cached holder
        // is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.histroylist_item, null);
            holder = new ViewHolder();
            holder.imageView = (AImageView) convertView
                    .findViewById(R.id.program_images);
            holder.name = (TextView) convertView
                    .findViewById(R.id.program_names);
            holder.time = (TextView) convertView.findViewById(R.id.play_times);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Both size arguments are 180 times the screen scale, truncated to int. For example, a
            // scale of 1.5 gives 270 for each.
            holder.imageView
                    .setImageURI(Uri.parse(AvatarUrl.avatarUrlBuild(
                            mList.get(position).imgPath,
                            (int) (180.0 * ScreenSize.scale),
                            (int) (180.0 * ScreenSize.scale), 70, "jpg")));
            holder.name.setText(StringUtils.getStringData(mList.get(position).name));
            holder.time.setText(StringUtils.getStringData(mList.get(position).time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder {
        AImageView imageView;
        TextView name;
        TextView time;
    }

}
