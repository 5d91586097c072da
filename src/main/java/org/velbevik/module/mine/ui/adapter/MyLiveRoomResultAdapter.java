/*
 * Backs a ListView of live-room entries. Each row shows the presenter's portrait and name, a
 * status label colored by live status, the subject and an optional image. The list is handed in
 * through setData, which either replaces the held list or appends to it. getView binds rows from
 * that list and caches each row's child views in a holder stored as its tag, so reused rows skip
 * the view lookups.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.mypage.bean.MyLiveListItem;

import java.util.ArrayList;

import org.velbevik.R;

public class MyLiveRoomResultAdapter extends BaseAdapter {

    /**
     * Caches a row's child views; stored as the row's tag and read back when the view is reused.
     */
    public class ViewHolder {
        AImageView sdvPortrait;
        TextView tvName;
        TextView tvStatus;
        TextView tvSubject;
        AImageView sdvImage;
    }

    private ArrayList<MyLiveListItem> mData;
    private LayoutInflater mInflater = null;
    public Context mContext;

    public MyLiveRoomResultAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * isNext appends to the held list; otherwise the given list itself is kept, not copied, so
     * removeAll and later appends also change the caller's list. No change notification is sent
     * here, so the caller must trigger a refresh.
     */
    public void setData(ArrayList<MyLiveListItem> data, boolean isNext) {
        if (isNext) {
            mData.addAll(data);
        } else {
            mData = data;
        }
    }

    @Override
    public int getCount() {
        // An adapter with no data set yet reports zero rows.
        return null == mData ? 0 : mData.size();
    }

    public void removeAll() {
        if (null != mData) {
            mData.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation goes through InflateAgent's begin/pop/end sequence, which inflates the row
            // layout with a null root.
            InflateAgent.beginInflate(mInflater, R.layout.item_my_live_room_result, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            viewHolder = new ViewHolder();
            viewHolder.sdvPortrait = (AImageView) convertView.findViewById(R.id.sdv_portrait);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tv_subject);
            viewHolder.sdvImage = (AImageView) convertView.findViewById(R.id.sdv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions past the end of the list return the row view without binding it.
        if (mData.size() > position) {
            viewHolder.sdvPortrait.setImageUrl(mData.get(position).getPresenterImgPath(), 200, 100, "jpg");
            viewHolder.tvName.setText(mData.get(position).getPresenterName());
            viewHolder.tvStatus.setText(mData.get(position).getLiveStatus());
            // Status 0 is shown in gray and 1 in orange-yellow; any other value leaves whatever
            // color the reused view already had.
            if (mData.get(position).liveStatus == 0) {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray_color));
            } else if (mData.get(position).liveStatus == 1) {
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange_yellow));
            }
            viewHolder.tvSubject.setText(mData.get(position).getSubject());
            if (!StringUtils.isBlank(mData.get(position).getImageUrl())) {
                viewHolder.sdvImage.setVisibility(View.VISIBLE);
                viewHolder.sdvImage.setImageUrl(mData.get(position).getImageUrl());
            } else {
                // The image is hidden when there is no URL; rows with a URL make it visible
                // again.
                viewHolder.sdvImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
