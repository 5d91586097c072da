/*
 * Grid adapter for the selectable clock times. It renders each ClockSettingEnity's showTime and
 * uses a different background when isChoice is set. setData keeps the caller's list by reference
 * rather than copying it, so LiveClockDialog changes isChoice on the same objects and then calls
 * notifyDataSetChanged to redraw them.
 */
package org.velbevik.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.ClockSettingEnity;


public class LiveClockTimeAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ClockSettingEnity> clockSettingEnities;

    private LayoutInflater mInflater;
    public LiveClockTimeAdapter(Context context) {
        mContext = context;
        clockSettingEnities = new ArrayList<ClockSettingEnity>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the given list itself, not a copy, and refreshes the grid.
     */
    public void setData(ArrayList<ClockSettingEnity> mClockSettingEnity) {
        clockSettingEnities = mClockSettingEnity;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, which also empties the caller's list if it came through
     * setData. It does not notify the grid.
     */
    public void removeAll() {
        if (clockSettingEnities != null) {
            clockSettingEnities.clear();
        }
    }

    @Override
    public int getCount() {
        return clockSettingEnities.size();
    }

    @Override
    public Object getItem(int position) {
        return clockSettingEnities.get(position);
    }

    /**
     * Positions double as ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when there is none to recycle. Its holder is stored in the
        // tag, so a recycled view skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            InflateAgent.beginInflate(mInflater,R.layout.live_clock_time_item,null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            viewHolder.liveClockLayout = (RelativeLayout) convertView.findViewById(R.id.live_clock_time_layout);
            viewHolder.liveClockText = (TextView) convertView.findViewById(R.id.live_clock_time_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null showTime is shown as empty text.
        viewHolder.liveClockText.setText(clockSettingEnities.get(position).showTime == null ? ""
                : clockSettingEnities.get(position).showTime);
        // Both branches set a background, so a recycled view never keeps the previous item's
        // selected look.
        if (clockSettingEnities.get(position).isChoice) {
            viewHolder.liveClockLayout.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.live_clock_item_shape_choice));
        } else {
            viewHolder.liveClockLayout.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.live_clock_item_shape));
        }
        return convertView;
    }

    public class ViewHolder {
        RelativeLayout liveClockLayout;
        TextView liveClockText;
    }
}
