/*
 * Shows one ranking row per GiftBeanDetail, with a one-based rank, name, avatar, grade image and
 * gift amount. addData appends entries and removeAll empties the list, and each of them redraws.
 * Text and divider colours come from the skin passed in at construction. The type chooses whether
 * a unit suffix follows the amount.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.community.model.bean.GiftBeanDetail;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

/**
 * 排行榜详细
 */

public class RankingAdapter extends BaseAdapter {

    /**
     * The context is held weakly and read only here in the constructor, to get the inflater.
     */
    private WeakReference<Context> mContext;
    private LayoutInflater inflater;
    private ArrayList<GiftBeanDetail> details = new ArrayList<>();
    /**
     * A type of 0 shows giftAmount as it is. Any other value appends a unit suffix to it.
     */
    private int mType;
    /**
     * Read on every bind for the rank and name colours and the divider colour, so it must be
     * non-null before rows are shown.
     */
    private LiveRoomSkin mSkin;

    public RankingAdapter(Context context, int type, LiveRoomSkin skin){
        this.mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
        mType = type;
        mSkin = skin;
    }

    public void removeAll(){
        details.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows instead of replacing them. Call removeAll first to start a
     * new list.
     */
    public void addData(ArrayList<GiftBeanDetail> data){
        details.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RankingViewHolder rankingViewHolder;
        if(convertView == null){
            InflateAgent.beginInflate(inflater, R.layout.ranking_detail_item, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            rankingViewHolder=new RankingViewHolder(convertView);
            convertView.setTag(rankingViewHolder);
        } else{
            rankingViewHolder =(RankingViewHolder) convertView.getTag();
        }

        if(mType == 0)
            rankingViewHolder.rankingItemNumber.setText(details.get(position).giftAmount);
        else
            rankingViewHolder.rankingItemNumber.setText(details.get(position).giftAmount+"朵");

        // The rank is one-based: position 0 shows 1.
        rankingViewHolder.rankingItemPosition.setText(String.valueOf(position+1));

        rankingViewHolder.rankingItemPosition.setTextColor(mSkin.getDialogTextColor());
        // A null username shows as empty text.
        rankingViewHolder.rankItemName.setText(details.get(position).username == null ? "" :
                details.get(position).username );
        rankingViewHolder.rankItemName.setTextColor(mSkin.getDialogTextColor());
        rankingViewHolder.rankItemImage.setImageUrl(details.get(position).uimgPath, 159, 70, "jpg");
        rankingViewHolder.rankItemGrade.setImageUrl(details.get(position).rankimgPath, 120, 70, "jpg");

        // Only the last row hides the divider. Every other row shows it again and reapplies the
        // skin colour, which covers a recycled view that was last-row before. Example: with 5
        // rows, position 4 hides it and positions 0 to 3 show it.
        if(position == details.size()-1){
            rankingViewHolder.rankingItemLine.setVisibility(View.GONE);
        }else {
            rankingViewHolder.rankingItemLine.setVisibility(View.VISIBLE);
            rankingViewHolder.rankingItemLine.setBackgroundColor(mSkin.getDialogLineColor());
        }

        return convertView;
    }
    static class RankingViewHolder {
        @Bind(R.id.ranking_item_position)
        TextView rankingItemPosition;
        @Bind(R.id.rank_item_image)
        AImageView rankItemImage;
        @Bind(R.id.rank_item_name)
        TextView rankItemName;
        @Bind(R.id.rank_item_grade)
        com.dalvofen.ajframe.view.AImageView rankItemGrade;
        @Bind(R.id.ranking_item_number)
        TextView rankingItemNumber;
        @Bind(R.id.ranking_item_line)
        View rankingItemLine;
        RankingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
