/*
 * Feeds a list widget with gift ranking rows built from AwardDetailBean entries. Callers replace,
 * append to or clear the backing list through setData, addData and removeAll, and each of these
 * triggers a redraw. getView inflates or recycles a row, reuses its RankingViewHolder through the
 * view tag, and paints the rank, name, amount, two images and a divider. Text and divider colours
 * come from the LiveRoomSkin given at construction, so every row follows that skin.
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
import org.velbevik.module.community.model.bean.AwardDetailBean;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class GiftDetailRankAdapter extends BaseAdapter {

    private static final String DONATE = "赠送";

    private LiveRoomSkin mSkin;
    private LayoutInflater inflater;
    /**
     * The context is held weakly, and the inflater is built from it once, in the constructor.
     */
    private WeakReference<Context> mContext;
    private ArrayList<AwardDetailBean> data = new ArrayList<>();

    public GiftDetailRankAdapter(Context context, LiveRoomSkin skin) {
        mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
        mSkin = skin;
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so calling this twice with the same list shows each entry twice.
     */
    public void addData(ArrayList<AwardDetailBean> awardBeanArrayList) {
        data.addAll(awardBeanArrayList);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<AwardDetailBean> awardBeanArrayList) {
        data.clear();
        data.addAll(awardBeanArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever rows are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in the tag set below.
        if (null == convertView) {
            InflateAgent.beginInflate(inflater, R.layout.ranking_detail_item, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder = new RankingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }
        AwardDetailBean awardBean = data.get(position);

        // The rank comes from the position, not from the bean: the first row shows 1 and the fifth
        // shows 5.
        holder.rankingItemPosition.setText(String.valueOf(position + 1));
        holder.rankingItemPosition.setTextColor(mSkin.getDialogTextColor());
        holder.rankingItemNumber.setText(awardBean.getAmount());
        holder.rankItemName.setText(awardBean.getName());
        holder.rankItemName.setTextColor(mSkin.getDialogTextColor());
        holder.rankItemImage.setImageUrl(awardBean.getIconImgPath(), 159, 70, "jpg");
        holder.rankItemGrade.setImageUrl(awardBean.getRankImgPath(), 120, 70, "png");
        // The divider separates rows, so it is hidden under the last one; with 5 rows only
        // position 4 hides it. Both branches set visibility because a recycled view may still
        // carry the other state.
        if (position == data.size() - 1) {
            holder.rankingItemLine.setVisibility(View.GONE);
        } else {
            holder.rankingItemLine.setVisibility(View.VISIBLE);
            holder.rankingItemLine.setBackgroundColor(mSkin.getDialogLineColor());
        }
        return convertView;
    }

    /**
     * Holds the six views of one row so getView avoids repeated lookups; ButterKnife.bind fills
     * the fields from the row's layout.
     */
    static class RankingViewHolder {
        @Bind(R.id.ranking_item_position)
        TextView rankingItemPosition;
        @Bind(R.id.rank_item_image)
        AImageView rankItemImage;
        @Bind(R.id.rank_item_name)
        TextView rankItemName;
        @Bind(R.id.rank_item_grade)
        AImageView rankItemGrade;
        @Bind(R.id.ranking_item_number)
        TextView rankingItemNumber;
        @Bind(R.id.ranking_item_line)
        View rankingItemLine;

        RankingViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
