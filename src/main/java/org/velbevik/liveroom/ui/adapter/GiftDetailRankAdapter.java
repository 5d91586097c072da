/*
 * Supplies an AdapterView with ranking rows built from AwardDetailBean items, one row per item in
 * list order. Callers replace, append to or clear the backing list through setData, addData and
 * removeAll. Each of these calls notifyDataSetChanged so the list redraws. getView inflates or
 * reuses a row, reaches its views through RankingViewHolder, and paints them with the text and
 * line colours from the LiveRoomSkin.
 */
package org.velbevik.liveroom.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.newliveroom.bean.AwardDetailBean;

/**
 * 排行榜列表
 */

public class GiftDetailRankAdapter extends BaseAdapter {

    /**
     * Read only in the constructor, to obtain the inflater.
     */
    private WeakReference<Context> mContext;
    private LayoutInflater inflater;
    /**
     * Backing list owned by the adapter. The given items are copied into it, so later adds or
     * removes on the caller's list are not seen here.
     */
    private ArrayList<AwardDetailBean> data = new ArrayList<>();
    /**
     * getView reads text and line colours from this for every row, so it must not be null.
     */
    private LiveRoomSkin mSkin;

    public GiftDetailRankAdapter(Context context, LiveRoomSkin liveRoomSkin) {
        mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
        mSkin = liveRoomSkin;
    }

    public void removeAll(){
        data.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends after the existing rows, so earlier rows keep their positions and rank numbers.
     * Duplicates are not filtered, and a null list throws from addAll.
     */
    public void addData(ArrayList<AwardDetailBean> awards) {
        data.addAll(awards);
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so the result holds only the new items, in their given order.
     */
    public void setData(ArrayList<AwardDetailBean> awards) {
        data.clear();
        data.addAll(awards);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    /**
     * The id is just the position, so it does not stay with an item across setData or removeAll.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RankingViewHolder holder;
        // A row is inflated only when there is none to reuse. The holder is stored as the tag so
        // that a reused row skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ranking_detail, null);
            holder = new RankingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }
        AwardDetailBean bean = (AwardDetailBean) getItem(i);
        // The rank shown is the position plus one, so the item at index 0 reads 1. Ranking order
        // is therefore the order in which the list was filled.
        holder.rankingItemPosition.setText(String.valueOf(i + 1));
        holder.rankingItemPosition.setTextColor(mSkin.getDialogTextColor());
        holder.rankingItemNumber.setText(bean.getAmount());
        holder.rankItemName.setText(bean.getName());
        holder.rankItemName.setTextColor(mSkin.getDialogTextColor());
        holder.rankItemImage.showSmallImage(bean.getIconImgPath());
        holder.rankItemGrade.showSmallImage(bean.getRankImgPath());

        // Visibility is set on every call because a reused row may still hold the state of an
        // earlier item. The award image is loaded even when the view is hidden.
        holder.aivGift.setVisibility( bean.isMiTicketGift() ?  View.VISIBLE : View.GONE);
        holder.aivGift.showSmallImage(bean.getAwardImgPath());

        // Only the last row loses its divider. With 3 items, positions 0 and 1 show the line and
        // position 2 hides it. Both branches set visibility so that a reused row is reset.
        if (i == data.size() - 1) {
            holder.rankingItemLine.setVisibility(View.GONE);
        } else {
            holder.rankingItemLine.setVisibility(View.VISIBLE);
            holder.rankingItemLine.setBackgroundColor(mSkin.getDialogLineColor());
        }
        return convertView;
    }


    static class RankingViewHolder {


        TextView rankingItemPosition;
        AImageView rankItemImage;
        TextView rankItemName;
        AImageView rankItemGrade;
        TextView rankingItemNumber;
        View rankingItemLine;
        AImageView aivGift;

        RankingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
