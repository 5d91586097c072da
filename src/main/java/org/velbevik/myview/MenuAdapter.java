/*
 * Adapts a JSONArray to menu rows. The row count is the array's length, and each row inflates
 * item_menu and sets its text view to the element's "text" string. Item and id lookups carry no
 * data.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velbevik.R;

/**
 * The rows of the older popup menu: one row a JSONArray element, showing its "text".
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call, so it must be non-null for the adapter's whole
     * life.
     */
    protected JSONArray list;

    protected Context mContext;

    protected LayoutInflater mInflater;

    public MenuAdapter(Context context, JSONArray list) {
        this.list = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // The text view is stored as the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu, null);
            textView = (TextView) convertView.findViewById(R.id.menu_text);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // If the element is not an object or has no "text" key, the JSONException is printed and
        // the row is returned without new text being set.
        try {
            JSONObject jsonObject = list.getJSONObject(position);
            textView.setText(jsonObject.getString("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
