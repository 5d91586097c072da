/*
 * Popup that lists menu entries from a JSONArray, reports the tapped row index to a listener and
 * then closes itself. The content view is inflated before the superclass constructor runs.
 * listView is used right after super returns, so initViews must have set it during that call.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.json.JSONArray;

public class MenuPopupWindow extends BasePopupWindow {
    private ListView listView;
    private Context mContext;
    private JSONArray list;

    private OnDefinitionClickListener listener;

    public MenuPopupWindow(Context context, int w, int h, JSONArray list) {
        super(inflateContentView(context), w, h);
        mContext = context;
        this.list = list;
        listView.setAdapter(new MenuAdapter(mContext,list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, the tap still dismisses the popup.
                if (listener != null){
                    listener.onDefinitionClick(position);
                }
                dismiss();
            }
        });
    }

    // Inflates the menu layout through the stat agent, which must be started before the inflation
    private static View inflateContentView(Context context) {
        InflateAgent.beginInflate(LayoutInflater.from(context),R.layout.dialog_menu,null);
        return InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
    }

    public void setListener(OnDefinitionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        listView = (ListView)findViewById(R.id.menu_list);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void init() {

    }

    public interface OnDefinitionClickListener{
        /**
         * Called with the position of the tapped row.
         */
        void onDefinitionClick(int scale);
    }
}
