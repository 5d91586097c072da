/*
 * Shows one row per AwardBean in a gift ranking list: the award image, the award name, the top
 * contributor's line and the award amount. setData, addData and removeAll change the backing list
 * and trigger a redraw. getView inflates or recycles a row, keeps a GiftRankViewHolder in the
 * view's tag, and colours the text from the LiveRoomSkin passed to the constructor. The
 * contributor line mixes a fixed resource colour with the skin colour through text spans.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.community.model.bean.AwardBean;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class GiftRankAdapter extends BaseAdapter {
    private LiveRoomSkin mSkin;
    private LayoutInflater inflater;
    /**
     * Held weakly; the constructor builds the inflater from it, and getView also reads a colour
     * resource through it.
     */
    private WeakReference<Context> mContext;
    private ArrayList<AwardBean> data = new ArrayList<>();

    public GiftRankAdapter(Context context, LiveRoomSkin skin) {
        mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
        mSkin = skin;
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already shown; setData replaces them instead.
     */
    public void addData(ArrayList<AwardBean> awardBeanArrayList) {
        data.addAll(awardBeanArrayList);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<AwardBean> awardBeanArrayList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftRankViewHolder holder;
        // Fresh rows are inflated through InflateAgent and tagged with a new holder; recycled rows
        // reuse the holder stored in their tag.
        if (null == convertView) {
            InflateAgent.beginInflate(inflater, R.layout.gift_rank_item, null);
            convertView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            holder = new GiftRankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftRankViewHolder) convertView.getTag();
        }
        AwardBean awardBean = data.get(position);
        // A null entry is skipped, leaving the row's views untouched.
        if (awardBean != null) {
            holder.giftRankImage.setImageURI(Uri.parse(AvatarUrl.avatarUrlBuildSimple(awardBean.getAwardImgPath(), 160, 0, 80, "png")));
            holder.giftRankAwardName.setText(awardBean.getAwardName());
            holder.giftRankAwardName.setTextColor(mSkin.getDialogTextColor());
            int color = mContext.get().getResources().getColor(R.color.audio_green);
            int whitecolor = mSkin.getDialogTextColor();
            // The text reads contributor name, then the fixed word, then the amount; the spans
            // below split it at the end of the name.
            SpannableString ss = new SpannableString(awardBean.getMaxContributorName() + "赠送" + awardBean.getMaxContributorAmount());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(whitecolor);
            // The name gets audio_green over [0, name length) and the rest gets the skin text
            // colour. For name "Ann" and amount "12" the text is 7 chars, so green covers 0 to 3
            // and the skin colour covers 3 to 7. INCLUSIVE_EXCLUSIVE means text inserted at a
            // span's start takes its colour, but text inserted at its end does not.
            ss.setSpan(colorSpan, 0, awardBean.getMaxContributorName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan1, awardBean.getMaxContributorName().length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.giftRankAwardUsername.setText(ss);
            holder.giftRankNum.setText(awardBean.getAwardAmount());
        }
        return convertView;
    }

    /**
     * Caches the four row views; ButterKnife.bind fills them from the layout.
     */
    static class GiftRankViewHolder {
        @Bind(R.id.gift_rank_image)
        AImageView giftRankImage;
        @Bind(R.id.gift_rank_award_name)
        TextView giftRankAwardName;
        @Bind(R.id.gift_rank_award_username)
        TextView giftRankAwardUsername;
        @Bind(R.id.gift_rank_num)
        TextView giftRankNum;

        GiftRankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
