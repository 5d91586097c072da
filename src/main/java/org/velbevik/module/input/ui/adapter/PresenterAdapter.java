/*
 * Binds Presenter items to rows that show a portrait, a name and a gift label, with one checked
 * row. The checked position is kept both in mCheckedPosition and in per-position flags in mStates.
 * A click on a holder resets the flags, marks the clicked row, redraws everything and then calls
 * onItemClickListener. Checked rows show no overlay and use the skin's "choice" text colours. Row
 * padding is computed once from the screen width. setSkin must be called before binding, because
 * bindData reads mSkin without a null check.
 */
package org.velbevik.module.input.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Presenter;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class PresenterAdapter extends BaseRecyclerAdapter<Presenter> {

    /**
     * -1 means no row is checked; getCheckedItem passes this value to getItem unchanged.
     */
    private int mCheckedPosition = -1;
    /**
     * A stored true flag marks a row as checked in bindData, whatever mCheckedPosition holds.
     */
    private SparseArray<Boolean> mStates = new SparseArray<>();
    private LiveRoomSkin mSkin;
    private int mPaddingHor;
    private int mPaddingVer;
    private int rbtViewColor;
    private int rbtViewTransColor;

    public PresenterAdapter(Context context) {
        super(context);
        // Must run before any holder is created, because the PresenterHolder constructor reads
        // mPaddingHor and mPaddingVer.
        computeSize();
        rbtViewColor = context.getResources().getColor(R.color.live_room_black_trans);
        rbtViewTransColor = context.getResources().getColor(R.color.trans);
    }

    public void setSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    public void setChecked(int position) {
        this.mCheckedPosition = position;
    }

    public Presenter getCheckedItem() {
        return getItem(mCheckedPosition);
    }

    @Override
    public PresenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_input_presenter into the parent without attaching it, routing the call
        // through InflateAgent's begin, pop and end calls.
        InflateAgent.beginInflate(mInflater, getItemLayoutId(viewType), parent, false);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        return new PresenterHolder(mContext, view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_input_presenter;
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, Presenter item) {
        PresenterHolder pHolder = (PresenterHolder) holder;
        if (pHolder == null || item == null) {
            return;
        }
        pHolder.sdvPortrait.setImageUrl(item.getImgPath());
        // Names above 12 by getStringByteAscii are cut with getLimitName(12) and end with "...".
        if (StringUtils.getStringByteAscii(item.getName())>12){
            pHolder.rbtTxt.setText(item.getLimitName(12) + "...");
        }else{
            pHolder.rbtTxt.setText(item.getName());

        }
        if (!StringUtils.isBlank(item.getGiftName())) {
            // The label reads name, colon, count, for example "Flower:3"; a blank gift name leaves
            // it empty.
            pHolder.rbtGift.setText(item.getGiftName() + ":" + item.giftNum);
        } else {
            pHolder.rbtGift.setText("");
        }
        boolean isChecked = false;
        // With no true flag, the row is checked only if it equals mCheckedPosition, and that
        // result is cached. Example: with mCheckedPosition 2, binding rows 0 to 3 stores false,
        // false, true, false.
        if (mStates.get(position) != null && mStates.get(position)) {
            isChecked = true;
        } else {
            isChecked = mCheckedPosition == position;
            mStates.put(position, mCheckedPosition == position);
        }
        // Unchecked portraits get a skin-coloured overlay and checked ones get none. This needs
        // the portrait's controller to be set.
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) pHolder.sdvPortrait.getController().getHierarchy();
        hierarchy.setOverlayImage(isChecked ? null : new ColorDrawable(mSkin.getSendGiftPresenterOverLayColor()));
        pHolder.sdvPortrait.setHierarchy(hierarchy);

        // parseColor throws on a malformed skin colour string. The catch lets the checked states
        // below still be applied.
        try {
            pHolder.rbtTxt.setTextColor(isChecked ? Color.parseColor(mSkin.getSendGiftPresenterOverChoiceTitle()) : Color.parseColor(mSkin.getSendGiftPresenterOverTitle()));
            pHolder.rbtGift.setTextColor(isChecked ? Color.parseColor(mSkin.getSendGiftPresenterOverChoiceSubTitle()) : Color.parseColor(mSkin.getSendGiftPresenterOverSubTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three buttons share one checked state, so the whole row toggles together.
        pHolder.rbtImg.setChecked(isChecked);
        pHolder.rbtTxt.setChecked(isChecked);
        pHolder.rbtGift.setChecked(isChecked);

    }

    private void computeSize() {
        // With no context, both paddings stay 0.
        if (mContext != null) {
            mPaddingVer = (int) mContext.getResources().getDimension(R.dimen.x_10_00);
            float imgWidth = mContext.getResources().getDimension(R.dimen.x_40_00);
            // Fits 5.5 or 6.5 portraits with 11 or 13 gaps, and mPaddingVer / 2 is integer
            // division. Example: width 1080, mPaddingVer 30, imgWidth 120 gives (1080-15-660)/11 ≈
            // 36.8 and (1080-15-780)/13 ≈ 21.9. The first is nearer 30, so mPaddingHor becomes 36.
            double padding5Hor = (ScreenSize.width - mPaddingVer / 2 - imgWidth * 5.5) / 11f;
            double padding6Hor = (ScreenSize.width - mPaddingVer / 2 - imgWidth * 6.5) / 13f;
            //选择 padding 是否是接近 5 的 设计值
            boolean is5 = Math.abs(mPaddingVer - padding5Hor) < Math.abs(mPaddingVer - padding6Hor);
            mPaddingHor = (int) (is5 ? padding5Hor : padding6Hor);
        }
    }

    /**
     * An inner class, so it reads the adapter's padding, state and listener fields directly.
     */
    class PresenterHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        @Bind(R.id.rl_input_presenter)
        RelativeLayout rlInputPresenter;
        @Bind(R.id.sdv_portrait)
        AImageView sdvPortrait;
        @Bind(R.id.rbt_img)
        RadioButton rbtImg;
        @Bind(R.id.rbt_txt)
        RadioButton rbtTxt;
        @Bind(R.id.rbt_gift)
        RadioButton rbtGift;

        PresenterHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView); // the program's holder binds no views
            rbtImg.setOnClickListener(this);
            rbtTxt.setOnClickListener(this);
            rbtGift.setOnClickListener(this);
            // Horizontal padding goes on both sides and vertical padding on the top only; the
            // bottom is 0.
            rlInputPresenter.setPadding(mPaddingHor, mPaddingVer, mPaddingHor, 0);
        }

        @Override
        public void onClick(View v) {
            // ClickAgent receives the click before any state changes.
            ClickAgent.onClick(this,v);
            // Clears every stored flag, so only the clicked cell stays true.
            for (int i = 0; i < mStates.size(); i++) {
                mStates.setValueAt(i, false);
            }
            // The position is recorded both as a flag and as mCheckedPosition, because bindData
            // checks both.
            mStates.put(getPosition(), true);
            mCheckedPosition = getPosition();
            // A full redraw is needed so the previously checked row rebinds as unchecked.
            notifyDataSetChanged();
            // The listener runs only after the new checked state is stored.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
