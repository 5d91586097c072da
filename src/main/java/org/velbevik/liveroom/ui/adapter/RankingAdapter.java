/*
 * Supplies an AdapterView with ranking rows built from GiftBeanDetail items, one row per item in
 * list order. addData appends and removeAll clears, and each calls notifyDataSetChanged. getView
 * reuses rows through RankingViewHolder. It shows the rank, avatar, grade image, name and amount,
 * with colours from the LiveRoomSkin. The type passed to the constructor decides how the amount is
 * written.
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
import org.velbevik.newliveroom.bean.GiftBeanDetail;

/**
 * 排行榜列表
 */

public class RankingAdapter extends BaseAdapter {

    private WeakReference<Context> mContext;
    private LayoutInflater inflater;
    private ArrayList<GiftBeanDetail> details = new ArrayList<>();
    /**
     * Fixed at construction. Only 0 and non-zero are told apart, when the amount text is
     * formatted.
     */
    private int mType;
    private LiveRoomSkin mSkin;

    public RankingAdapter(Context context, int type, LiveRoomSkin liveRoomSkin) {
        mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
        mType = type;
        mSkin = liveRoomSkin;
    }

    public void removeAll(){
        details.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends only, since there is no replace method; call removeAll first to start over. A null
     * list throws from addAll.
     */
    public void addData(ArrayList<GiftBeanDetail> data) {
        details.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RankingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ranking_detail, null);
            holder = new RankingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }
        // Type 0 shows giftAmount as it is. Any other type appends the unit 朵, so an amount of 12
        // reads "12朵".
        if (mType == 0) {
            holder.rankingItemNumber.setText(details.get(i).giftAmount);
        } else {
            holder.rankingItemNumber.setText(details.get(i).giftAmount + "朵");
        }

        // The rank is the position plus one, so list order decides the ranking shown.
        holder.rankingItemPosition.setText(String.valueOf(i + 1));
        holder.rankingItemPosition.setTextColor(mSkin.getDialogTextColor());
        // A null username is shown as an empty string, so a reused row does not keep the previous
        // name.
        holder.rankItemName.setText(details.get(i).username == null ? "" : details.get(i).username);
        holder.rankItemName.setTextColor(mSkin.getDialogTextColor());
        holder.rankItemImage.showSmallImage(details.get(i).uimgPath);
        holder.rankItemGrade.showSmallImage(details.get(i).rankimgPath);
        // Only the last row hides its divider. With 2 items, position 0 shows it and position 1
        // does not. Both branches set visibility so a reused row is reset.
        if (i == details.size() - 1) {
            holder.rankingItemLine.setVisibility(View.GONE);
        } else {
            holder.rankingItemLine.setVisibility(View.VISIBLE);
            holder.rankingItemLine.setBackgroundColor(mSkin.getDialogLineColor());
        }
        return convertView;
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the matching
     * ViewBinder.
     */
    static class RankingViewHolder {


        TextView rankingItemPosition;
        AImageView rankItemImage;
        TextView rankItemName;
        AImageView rankItemGrade;
        TextView rankingItemNumber;
        View rankingItemLine;

        RankingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
