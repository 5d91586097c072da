/*
 * Shows a list of clock settings, one row per ClockSettingEnity with its showTime text. Chosen
 * entries are marked with a check image and a distinct background. setData swaps in the caller's
 * list and refreshes the view, while removeAll empties the current list in place. Rows are
 * recycled through a ViewHolder kept in the row tag, so findViewById runs only when a row is first
 * inflated.
 */
package org.velbevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.ClockSettingEnity;

    public class LiveClockTimeAdapter extends BaseAdapter {
        private ArrayList<ClockSettingEnity> clockSettingEnities;
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Starts with an empty list so that getCount and getView work before setData is called.
         */
        public LiveClockTimeAdapter(Context context) {
            mContext = context;
            clockSettingEnities = new ArrayList<ClockSettingEnity>();
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Keeps the given list by reference rather than copying it. The list must not be null,
         * because getCount calls size on it without a check.
         */
        public void setData(ArrayList<ClockSettingEnity> mClockSettingEnity) {
            clockSettingEnities = mClockSettingEnity;
            notifyDataSetChanged();
        }

        /**
         * Empties the held list, which after setData is the caller's own list. It does not call
         * notifyDataSetChanged, so the caller must refresh the view afterwards.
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

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater
                        .inflate(R.layout.live_clock_time_item, null);
                viewHolder.liveClockLayout = (RelativeLayout) convertView
                        .findViewById(R.id.live_clock_time_layout);
                viewHolder.liveClockImage = (ImageView) convertView
                        .findViewById(R.id.live_clock_time_choice_image);
                viewHolder.liveClockText = (TextView) convertView
                        .findViewById(R.id.live_clock_time_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A null showTime is shown as empty text, which also clears any time left in a
            // recycled row.
            viewHolder.liveClockText
                    .setText(clockSettingEnities.get(position).showTime == null ? ""
                            : clockSettingEnities.get(position).showTime);

            // Both branches set the image visibility and the background, so a recycled row always
            // reflects the current entry's isChoice value rather than the entry it showed before.
            if (clockSettingEnities.get(position).isChoice) {
                viewHolder.liveClockImage.setVisibility(View.VISIBLE);
                viewHolder.liveClockLayout.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.live_clock_item_shape_choice));
            } else {
                viewHolder.liveClockImage.setVisibility(View.GONE);
                viewHolder.liveClockLayout.setBackgroundDrawable(mContext
                        .getResources().getDrawable(
                                R.drawable.live_clock_item_shape));
            }
            return convertView;
        }

        /**
         * Holds the three views found in getView so that later binds of the same recycled row skip
         * findViewById.
         */
        public class ViewHolder {
            RelativeLayout liveClockLayout;
            ImageView liveClockImage;
            TextView liveClockText;
        }
    }
