/*
 * Shows one page of gifts in a RecyclerView grid and tracks which gift the user picked. bindData
 * draws the name and image, a tag for sub-type 2, a background when isChoice is set, and either
 * the owned count or the point price. The constructor snapshots every gift's giftNum into
 * mGiftNumList, so that clicking another item or calling recoveryAllGiftNum can restore the counts
 * to their values at construction. GiftPagerAdapter builds one instance per page and calls
 * recoveryAllGiftNum on the pages that were not clicked.
 */
package org.velbevik.module.input.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import org.velbevik.module.input.model.bean.PresenterGiftList;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

class GiftAdapter extends BaseRecyclerAdapter<PresenterGiftList.PresenterGift> {
    private LiveRoomSkin mSkin;
    /**
     * Position of the last clicked gift within this page, or -1 when none is picked.
     */
    private int mLastSelectedGift = -1;
    private ArrayList<Integer> mGiftNumList;

    GiftAdapter(Context context, ArrayList<PresenterGiftList.PresenterGift> giftList) {
        super(context);
        setData(giftList);
        // Snapshot of each gift's giftNum at construction, indexed like mData, used to undo later
        // changes to the counts.
        mGiftNumList = new ArrayList<>();
        for (int i = 0; i < giftList.size(); i++) {
            mGiftNumList.add(giftList.get(i).giftNum);
        }
    }


    public void setSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.mContext;
    InflateAgent.beginInflate(mInflater, getItemLayoutId(viewType), parent, false);
    View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        return new GiftViewHolder(context, view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_input_gift;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, PresenterGiftList.PresenterGift data) {
        // bindData reads mSkin without a null check, so setSkin must be called before the first
        // bind.
        if (data == null) {
            return;
        }
        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;

        giftViewHolder.sdvGift.setImageUrl(data.getGiftImg());
        giftViewHolder.tvName.setText(data.getGiftName());
        if (data.giftSubType == 2) {
            giftViewHolder.tvTag.setVisibility(View.VISIBLE);
            giftViewHolder.tvTag.setText("声");
            giftViewHolder.tvTag.setTextColor(mSkin.getDialogTextColor());
            giftViewHolder.tvTag.setBackgroundResource(mSkin.getDialogSquareResId());
        } else {
            giftViewHolder.tvTag.setVisibility(View.GONE);
        }
        giftViewHolder.tvName.setTextColor(mSkin.getSendGiftItemTitleColor());
        if (data.isChoice) {
            giftViewHolder.sdvGiftLayout.setBackgroundColor(mSkin.getSendGiftItemChoiceBgColor());
        } else {
            giftViewHolder.sdvGiftLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // A positive giftNum shows the owned count with the gift's unit; otherwise the price in
        // points is shown.
        if (data.giftNum > 0) {
            giftViewHolder.tvPoint.setText("已有" + data.giftNum + data.getGiftUnit());
            giftViewHolder.tvPoint.setTextColor(mSkin.getSendGiftItemSubTitleChoiceColor());
        } else {
            giftViewHolder.tvPoint.setText(String.valueOf(data.giftPoint) + "积分");
            giftViewHolder.tvPoint.setTextColor(mSkin.getSendGiftItemSubTitleColor());
        }
    }


    class GiftViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        @Bind(R.id.sdv_gift)
        AImageView sdvGift;
        @Bind(R.id.tv_tag)
        TextView tvTag;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_point)
        TextView tvPoint;
        @Bind(R.id.sdv_gift_layout)
        LinearLayout sdvGiftLayout;

        GiftViewHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView); // the program's holder binds no views
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);
            boolean isNew = false;
            // When a different gift is clicked, the previous one gets its saved count back and
            // loses its highlight, and isNew marks the click as a first pick. A repeat click on
            // the same gift leaves isNew false.
            if (getPosition() != mLastSelectedGift) {
                if (mLastSelectedGift >= 0) {
                    mData.get(mLastSelectedGift).giftNum = mGiftNumList.get(mLastSelectedGift);
                    mData.get(mLastSelectedGift).isChoice = false;
                    notifyItemChanged(mLastSelectedGift);
                }
                isNew = true;
            }

            mLastSelectedGift = getPosition();
            if (onItemClickListener != null) {
                // The isNew flag travels to the item-click listener as the view's tag, and
                // GiftPagerAdapter reads it back as a Boolean.
                v.setTag(isNew);
                onItemClickListener.onItemClick(v, getPosition());
            }
        }

    }

    /**
     * Restores every snapshot count, clears all highlights and forgets the selection;
     * GiftPagerAdapter calls it for the pages other than the one clicked.
     */
    void recoveryAllGiftNum() {
        if (mData != null && mGiftNumList != null) {
            for (int i = 0; i < mGiftNumList.size(); i++) {
                mData.get(i).giftNum = mGiftNumList.get(i);
                mData.get(i).isChoice = false;
            }
            mLastSelectedGift = -1;
            notifyDataSetChanged();
        }
    }
}
