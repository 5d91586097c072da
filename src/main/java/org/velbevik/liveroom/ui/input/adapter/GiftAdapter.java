/*
 * Shows one page of gifts as a grid of square cells and keeps at most one gift on the page
 * selected. bindData sizes each cell from the screen width, draws the selected gift at 1.2 scale
 * on the skin's choice background, and chooses the point text by gift kind. A click on a different
 * cell first resets the previously clicked holder and its data, then marks and animates the new
 * cell, and passes the position to onItemClickListener. recoveryAllGiftNum clears every choice and
 * the remembered position, which lets another page take the selection. setSkin has to be called
 * before any bind or click, because the skin is read with no null check.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

/**
 * 礼物适配器
 */

class GiftAdapter extends BaseRecyclerAdapter<PresenterGiftList.PresenterGift> {

    /**记录最后点击的位置*/
    private int mLastSelectedGift = -1;

    /**
     * Supplies the text colors and the choice background. bindData and animImageView dereference
     * it directly.
     */
    private LiveRoomSkin mSkin;

    /**
     * The holder clicked last, so its animation can be undone directly when another cell is
     * clicked. It is only used while mLastSelectedGift is 0 or more.
     */
    private GiftViewHolder lastViewHolder;

    GiftAdapter(Context context, ArrayList<PresenterGiftList.PresenterGift> list) {
        super(context);
        this.setData(list);
    }

    public void setSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = this.mContext;
        InflateAgent.beginInflate(mInflater, this.getItemLayoutId(viewType), parent, false);
        View itemView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        return new GiftViewHolder(mContext, itemView);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, PresenterGiftList.PresenterGift data) {
        if (data == null) {
            return;
        }
        // Four cells share the screen width less two x_5_00 margins. For example, a 1080 px screen
        // with a 20 px offset gives (1080 - 40) / 4 = 260 px, with integer division dropping any
        // remainder.
        int width = (ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_5_00) * 2) / 4;
        GiftViewHolder giftHolder = (GiftViewHolder) holder;

        // 设置父容器 宽高 保证图片完全显示
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) giftHolder.sdvGiftLayout.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        giftHolder.sdvGiftLayout.setLayoutParams(layoutParams);

        giftHolder.sdvGift.showSmallImage(data.getGiftImg());

        // 设置 设置容器宽高
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) giftHolder.rlPortrait.getLayoutParams();
        // The portrait box is 60% of the cell and square: a 260 px cell gives 156 px.
        rlParams.width = (int) (0.6 * width);
        rlParams.height = rlParams.width;
        giftHolder.rlPortrait.setLayoutParams(rlParams);

        // 设置 礼物宽高
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) giftHolder.sdvGift.getLayoutParams();
        // The image starts at 45% of the cell (117 for a 260 px cell), and that value then goes
        // through ScreenSize.getScaleSizePx.
        layoutParams1.height = layoutParams1.width = ScreenSize.getScaleSizePx((int) (0.45 * width));
        giftHolder.sdvGift.setLayoutParams(layoutParams1);

        // 1.2 is the value the selection animation ends on, so rebinding a selected cell keeps the
        // size the click left it at.
        giftHolder.sdvGift.setScaleX((float) (data.isChoice ? 1.2: 1.0));
        giftHolder.sdvGift.setScaleY((float) (data.isChoice ? 1.2: 1.0));

        giftHolder.tvName.setText(data.getGiftName());
        // The name uses the choice text color whether or not the gift is selected.
        giftHolder.tvName.setTextColor(mSkin.getGiftChoiceTextColor());
        giftHolder.tvName.getPaint().setFakeBoldText(true);
        giftHolder.tvPoint.setTextColor(mSkin.getGiftPointColor());

        // Both branches set the background, because a recycled holder may still carry the choice
        // background from another gift.
        if(data.isChoice){
            giftHolder.sdvGiftLayout.setBackgroundResource(mSkin.getGiftChoiceBack());
        } else {
            giftHolder.sdvGiftLayout.setBackgroundDrawable(null);
        }

        // A count of zero or less hides the badge.
        if (data.giftNum > 0) {
            giftHolder.tvNumber.setVisibility(View.VISIBLE);
            giftHolder.tvNumber.setText(NumberUtil.getGiftNumber(data.giftNum));
        } else {
            giftHolder.tvNumber.setVisibility(View.GONE);
        }

        // Crown gifts get no point text, so the text is cleared for them in case the holder
        // showed text from an earlier bind.
        if (data.isMiTicketGift()) {
            // The mi-ticket check runs before the crown check, so a gift that passes both gets
            // mi-ticket text. The point value is cast to int for %d.
            giftHolder.tvPoint.setText(String.format(Locale.CHINA, "%d米票", (int) data.giftPoint));
        } else if (!data.isCrownGift()){
            giftHolder.tvPoint.setText(String.format(Locale.CHINA, "%d积分", (int) data.giftPoint));
        } else {
            giftHolder.tvPoint.setText("");
        }
    }

    /**
     * 重置所有礼物的选中状态
     */
    void recoveryAllGiftNum() {
        // With no data the remembered position is left unchanged.
        if (mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isChoice = false;
        }
        // Resetting to -1 makes the next click skip the undo of lastViewHolder.
        // notifyDataSetChanged rebinds every cell so the 1.2 scale and the background are dropped.
        mLastSelectedGift = -1;
        notifyDataSetChanged();
    }

    class GiftViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        LinearLayout sdvGiftLayout;

        RelativeLayout rlPortrait;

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
            ClickAgent.onClick(this, v);
            // Clicking the gift that is already selected only records the tracking event: no state
            // changes and the listener is not called again.
            if (getAdapterPosition() == mLastSelectedGift) {
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
                return;
            }
            // The old cell is reset through its holder and its data flag, with no adapter
            // notification, so no rebind takes place.
            if (mLastSelectedGift >= 0 && lastViewHolder != null) {
                mData.get(mLastSelectedGift).isChoice = false;
                lastViewHolder.animImageView(false);
            }
            lastViewHolder = this;
            // The data flag is set as well as the animation, so a later rebind of this cell draws
            // it as selected.
            mLastSelectedGift = getAdapterPosition();
            mData.get(mLastSelectedGift).isChoice = true;
            animImageView(true);

            // The listener runs after the selection state is updated, so it sees the new isChoice
            // flags.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
            // Any exception from the tracking call is swallowed so it cannot interrupt the click.
            try {
                ASMProbeHelp.getInstance().trackViewOnClick(v, false);
            } catch (Throwable e) {}
        }


        /**
         * true plays a 500 ms scale from 1.0 up to 1.3 and back to 1.2. false resets the cell at
         * once: no background and scale 1.0.
         */
        private void animImageView(boolean isAttach){
            if(isAttach){
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.2f);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (float) animation.getAnimatedValue();
                        sdvGift.setScaleX(f);
                        sdvGift.setScaleY(f);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The background is applied when the animation starts, so it appears
                        // together with the grow.
                        sdvGiftLayout.setBackgroundResource(mSkin.getGiftChoiceBack());
                    }
                });
                animator.start();
            }else{
                sdvGiftLayout.setBackgroundDrawable(null);
                sdvGift.setScaleX(1.0f);
                sdvGift.setScaleY(1.0f);
            }

        }
    }


    /**
     * Every view type uses the same item layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_input_gift;
    }
}
