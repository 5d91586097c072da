/*
 * Shows a focusable popup holding a list whose rows come from a JSON array, one row per element
 * showing that element's "text" value. A click on a row passes the row position to the registered
 * OnDefinitionClickListener, then dismisses the popup and records the click for analytics.
 * MenuAdapter builds the rows and reuses recycled row views through the ViewResolution holder kept
 * in each view's tag.
 */
package org.velbevik.h5;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuPopupWindow extends PopupWindow {
    private View mContentView;
    private Context mContext;
    private OnDefinitionClickListener listener;
    private ListView listView;

    /**
     * The third-from-last argument set to true makes the popup focusable, and the background
     * drawable is set because PopupWindow needs a non-null background to handle outside-touch and
     * back-key dismissal on older platform releases.
     */
    public MenuPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContentView = contentView;
        setBackgroundDrawable(new BitmapDrawable());

    }


    public MenuPopupWindow(Context context, int width, int height, JSONArray array) {
        this(LayoutInflater.from(context).inflate(R.layout.dialog_menu, null), width, height);

        this.mContext = context;
        listView = (ListView) findViewById(R.id.menu_list);
        listView.setAdapter(new MenuAdapter(mContext, array));
        // The listener field is read only when a click happens, so setListener may be called after
        // construction; with no listener the callback is skipped but dismissal and tracking still
        // run.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onDefinitionClick(position);
                }
                dismiss();
                ClickTracker.trackListView(parent, view, position);
            }
        });

    }


    /**
     * PopupWindow has no view lookup of its own, so this searches the content view given to the
     * constructor.
     */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }


    public void setListener(OnDefinitionClickListener listener) {
        this.listener = listener;
    }

    public class MenuAdapter extends BaseAdapter {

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
            // One row per array element; the array passed to the constructor must not be null.
            return list.length();
        }

        @Override
        public Object getItem(int position) {

            // getItem and getItemId return placeholders, so callers must work from the position,
            // as the item-click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewResolution viewResolution;
            // A row is inflated only when there is no recycled view, and its TextView is cached in
            // the tag so recycled rows skip the lookup.
            if (convertView == null) {
                viewResolution = new ViewResolution();
                convertView = mInflater.inflate(R.layout.item_menu, null);
                viewResolution.resolutionName = (TextView) convertView.findViewById(R.id.menu_text);
                convertView.setTag(viewResolution);
            } else {
                viewResolution = (ViewResolution) convertView.getTag();
            }
            // A JSONException, thrown when the element is not an object or has no "text" key, is
            // only logged, and a recycled row then keeps the text it showed before.
            try {

                JSONObject jsonObject = list.getJSONObject(position);
                viewResolution.resolutionName.setText(jsonObject.getString("text"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }


    }


    /**
     * Row holder stored in each row view's tag by getView.
     */
    public static class ViewResolution {
        public TextView resolutionName;
    }

    public interface OnDefinitionClickListener {
        void onDefinitionClick(int position);
    }

}
