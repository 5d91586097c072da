/*
 * Supplies an AdapterView with gift ranking rows built from AwardBean items, one row per item.
 * setData, addData and removeAll change the backing list and call notifyDataSetChanged. getView
 * reuses rows through GiftRankViewHolder. It loads the award image from an OssUtil-built address
 * and shows the award name and count. It also builds a two-coloured line with the top
 * contributor's name and amount, coloured from the skin and a fixed colour resource.
 */
package org.velbevik.liveroom.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.newliveroom.bean.AwardBean;

/**
 * 送礼排行Adapter
 */

public class GiftRankAdapter extends BaseAdapter {

    /**
     * Dereferenced in getView on every row to read a colour resource. The context must therefore
     * still be reachable whenever rows are drawn.
     */
    private WeakReference<Context> mContext;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter. The given items are copied in, and duplicates are kept.
     */
    private ArrayList<AwardBean> data = new ArrayList<>();
    private LiveRoomSkin mSkin;

    public GiftRankAdapter(Context context, LiveRoomSkin liveRoomSkin) {
        mContext = new WeakReference<>(context);
        inflater = LayoutInflater.from(mContext.get());
        mSkin = liveRoomSkin;
    }

    public void removeAll(){
        data.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends without clearing, so the new items follow the existing rows. A null list throws from
     * addAll.
     */
    public void addData(ArrayList<AwardBean> awards) {
        data.addAll(awards);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the given items, in their given order.
     */
    public void setData(ArrayList<AwardBean> awards) {
        data.clear();
        data.addAll(awards);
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

    /**
     * The id is the position, so it is not stable once the list is replaced or cleared.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftRankViewHolder holder;
        // A row is inflated only when there is none to reuse. The holder is kept in the tag so a
        // reused row skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_rank_item, null);
            holder = new GiftRankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftRankViewHolder) convertView.getTag();
        }
        // This local shadows the data field and holds only the item at this position. For a null
        // item, every binding is skipped and the row's views stay as they were.
        AwardBean data = (AwardBean) getItem(position);
        if(data != null){

            // The contributor line is hidden when isMiTicketGift is true and shown otherwise. It
            // is set both ways so a reused row is reset.
            holder.llAwardUser.setVisibility( data.isMiTicketGift() ? View.GONE : View.VISIBLE);

            // The award image path goes through OssUtil.build with fixed arguments. The resulting
            // string is parsed into a Uri for the image view.
            String imgUrl =  OssUtil.build(data.getAwardImgPath(),160,0,80,"png");
            holder.giftRankImage.setImageURI(Uri.parse(imgUrl));

            holder.giftRankAwardName.setText(data.getAwardName());
            holder.giftRankAwardName.setTextColor(mSkin.getDialogTextColor());


            // getColor(int) is called on the context's Resources. The contributor name uses this
            // colour resource, while the rest of the line follows the skin.
            int nameColor = mContext.get().getResources().getColor(R.color.audio_green);
            int contentColor = mSkin.getDialogTextColor();

            // getMaxContributorName must not be null, because its length sets the span bounds. For
            // example, name "Ann" and amount 5 give "Ann赠送5". The name colour then covers 0 to 3,
            // and the skin colour covers 3 to 6.
            SpannableString spannableString = new SpannableString(data.getMaxContributorName() + "赠送" + data.getMaxContributorAmount());
            // SPAN_INCLUSIVE_EXCLUSIVE makes the span start at the first character and stop before
            // the end index. The two spans therefore meet without overlapping.
            spannableString.setSpan(new ForegroundColorSpan(nameColor), 0, data.getMaxContributorName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(contentColor), data.getMaxContributorName().length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.giftRankAwardUsername.setText(spannableString);
            // The award count is set last and is always rewritten, so a reused row never shows an
            // old count.
            holder.giftRankNum.setText(data.getAwardAmount());
        }

        return convertView;
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the matching
     * ViewBinder.
     */
    static class GiftRankViewHolder {
        AImageView giftRankImage;
        TextView giftRankAwardName;
        TextView giftRankAwardUsername;
        TextView giftRankNum;
        LinearLayout llAwardUser;


        GiftRankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
