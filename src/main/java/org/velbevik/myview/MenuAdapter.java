package org.velbevik.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import org.velbevik.R;

/**
 * The rows of the older pop-up menu: one line per entry of the array, showing its "text".
 */
public class MenuAdapter extends BaseAdapter {

    private JSONArray list;
    private LayoutInflater mInflater;

    public MenuAdapter(Context context, JSONArray list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        return list.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu, parent, false);
        }
        try {
            ((TextView) convertView.findViewById(R.id.menu_text)).setText(list.getJSONObject(position).getString("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
