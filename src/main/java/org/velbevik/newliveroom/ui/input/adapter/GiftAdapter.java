/*
 * Shows one page of gifts as a grid and keeps a single selection within it. bindData sizes each
 * cell to a quarter of the screen width and draws the selected state from each gift's isChoice
 * flag. A click updates that flag and animates the tapped cell directly through the holder,
 * without a rebind. It then reports the click to onItemClickListener. recoveryAllGiftNum lets the
 * owning pager wipe the selection when a gift on another page is picked.
 */
package org.velbevik.newliveroom.ui.input.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;

class GiftAdapter extends BaseRecyclerAdapter<PresenterGiftList.PresenterGift> {
    /**
     * Holder of the currently selected cell, kept so the next click can shrink it back without
     * rebinding.
     */
    private GiftViewHolder lastViewHolder;
    /**
     * Adapter position of the selected gift, or -1 when nothing on this page is selected.
     */
    private int mLastSelectedGift = -1;

    GiftAdapter(Context context, ArrayList<PresenterGiftList.PresenterGift> data) {
        super(context);
        setData(data);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(getItemLayoutId(viewType), parent, false);
        return new GiftViewHolder(mContext, v);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder baseHolder, int position, PresenterGiftList.PresenterGift data) {
        if (data == null) return;
        // Screen width minus two margins, split into four columns. For example, with a width of
        // 1080 and a margin of 24 px: (1080 - 48) / 4 = 258.
        int itemWidth = (ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_8_00) * 2) / 4;
        GiftViewHolder holder = (GiftViewHolder) baseHolder;
        RecyclerView.LayoutParams layoutPm = (RecyclerView.LayoutParams) holder.sdvGiftLayout.getLayoutParams();
        layoutPm.width = itemWidth;
        holder.sdvGiftLayout.setLayoutParams(layoutPm);
        holder.sdvGift.showSmallImage(data.getGiftImg());
        // Selected gifts are drawn slightly enlarged on rebind. Otherwise scale is forced back to
        // 1.0 so a recycled holder loses any earlier enlargement.
        holder.sdvGift.setScaleX(data.isChoice ? 1.2f : 1.0f);
        holder.sdvGift.setScaleY(data.isChoice ? 1.2f : 1.0f);
        holder.tvName.setText(data.getGiftName());
        holder.tvName.getPaint().setFakeBoldText(true);
        if (data.isChoice) {
            holder.sdvGiftLayout.setBackgroundResource(R.mipmap.live_room_selected_gift);
        } else {
            holder.sdvGiftLayout.setBackgroundDrawable(null);
        }
        // A count of zero or less hides the badge, so recycled cells do not show a stale number.
        if (data.giftNum > 0) {
            holder.tvNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setText(NumberUtil.getGiftNumber(data.giftNum));
        } else {
            holder.tvNumber.setVisibility(View.GONE);
        }
        // Crown gifts that are neither ticket nor point gifts get their text cleared, so a
        // recycled holder does not keep the price text of whatever it showed last.
        if (data.isMiTicketGift()) {
            holder.tvPoint.setText(String.format(Locale.CHINA, "%d米票", (int)data.giftPoint));
        } else if (!data.isCrownGift()){
            holder.tvPoint.setText(String.format(Locale.CHINA, "%d积分", (int)data.giftPoint));
        } else {
            holder.tvPoint.setText("");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_input_gift;
    }

    class GiftViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        RelativeLayout sdvGiftLayout;
        AImageView sdvGift;
        TextView tvNumber;
        TextView tvName;
        TextView tvPoint;

        GiftViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the gift that is already selected is only tracked. No state changes and no
            // listener call follow.
            if (getAdapterPosition() == mLastSelectedGift) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            // Deselects the previous gift in both the data and its holder. When mLastSelectedGift
            // is -1, as after recoveryAllGiftNum, this step is skipped.
            if (mLastSelectedGift >= 0 && lastViewHolder != null) {
                mData.get(mLastSelectedGift).isChoice = false;
                lastViewHolder.animImageView(false);
            }
            lastViewHolder = this;
            mLastSelectedGift = getAdapterPosition();
            // The flag is set before the listener runs, so a rebind triggered by the listener
            // still draws this cell as selected.
            mData.get(mLastSelectedGift).isChoice = true;
            animImageView(true);

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
            ClickTracker.trackViewOnClick(v);
        }

        /**
         * On select, the image scales through 1.0, 1.3, 1.2 and back to 1.0 over 500 ms, and the
         * highlight background is set when the animation starts. On deselect, the background and
         * scale are reset at once.
         */
        private void animImageView(boolean isSelected) {
            if (isSelected) {
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.2f, 1.0f);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        sdvGift.setScaleX(value);
                        sdvGift.setScaleY(value);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        sdvGiftLayout.setBackgroundResource(R.drawable.bg_send_gift_choiced);
                    }
                });
                animator.start();
            } else {
                sdvGiftLayout.setBackgroundDrawable(null);
                sdvGift.setScaleX(1.0f);
                sdvGift.setScaleY(1.0f);
            }
        }
    }

    /**
     * Clears every gift's flag and the selected index, then rebinds all cells so none keeps a
     * highlight. A null data list is ignored.
     */
    void recoveryAllGiftNum() {
        if (mData == null) return;
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isChoice = false;
        }
        mLastSelectedGift = -1;
        notifyDataSetChanged();
    }
}
