/*
 * Lists Presenter entries, showing each one's portrait, a shortened name and a gift label, and
 * keeps track of one checked row. Selection lives in two places: mCheckedPosition, and mStates,
 * which holds a flag per position. A click in a row updates both and then redraws every row.
 * bindData reads both to decide whether a row is drawn as checked, which sets its portrait
 * overlay, text colors and radio buttons. The constructor works out the row paddings from the
 * screen width, and PresenterHolder applies them to each row.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class PresenterAdapter extends BaseRecyclerAdapter<Presenter> {
    /**
     * Holds -1 until setChecked or a click picks a row.
     */
    private int mCheckedPosition = -1;
    /**
     * A true flag makes its row draw as checked whatever mCheckedPosition says; a click resets all
     * flags to false first.
     */
    private SparseArray<Boolean> mStates = new SparseArray<>();
    private LiveRoomSkin mSkin;
    private int mPaddingHor;
    private int mPaddingVer;
    private int rbtViewColor;
    private int rbtViewTransColor;

    public PresenterAdapter(Context context) {
        super(context);
        // computeSize returns early when mContext is null, which leaves both paddings at 0.
        computeSize();
        rbtViewColor = context.getResources().getColor(R.color.live_room_black_trans);
        rbtViewTransColor = context.getResources().getColor(R.color.trans);
    }

    public void setSkin(LiveRoomSkin skin) {
        mSkin = skin;
    }

    /**
     * Redraws nothing and leaves mStates unchanged, so the caller must refresh the list; a row
     * whose flag is already true stays checked.
     */
    public void setChecked(int position) {
        mCheckedPosition = position;
    }

    public Presenter getCheckedItem() {
        return getItem(mCheckedPosition);
    }

    @Override
    public PresenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // beginInflate records the inflater, layout, parent and attach flag, the pop calls return
        // them to the real inflate call, and the inflated view passes through endInflate.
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
    public void bindData(BaseRecyclerViewHolder holder, int position, Presenter data) {
        PresenterHolder presenterHolder = (PresenterHolder) holder;
        if (presenterHolder == null || data == null) return;

        presenterHolder.sdvPortrait.showSmallImage(data.getImgPath());
        // Names that getStringByteAscii measures as longer than 12 are cut to getLimitName(12)
        // with "..." added.
        if (StringUtils.getStringByteAscii(data.getName()) > 12) {
            presenterHolder.rbtTxt.setText(data.getLimitName(12) + "...");
        } else {
            presenterHolder.rbtTxt.setText(data.getName());
        }

        // The gift text is set when a gift name exists and cleared otherwise.
        if (!StringUtils.isBlank(data.getGiftName())) {
            // For example, gift "Rose" with giftNum 3 shows as "Rose:3".
            presenterHolder.rbtGift.setText(data.getGiftName() + ":" + data.giftNum);
        } else {
            presenterHolder.rbtGift.setText("");
        }

        // When no flag is stored, or the stored flag is false, the row is checked only if it is
        // mCheckedPosition, and that result is saved; a stored true always counts as checked.
        boolean checked = false;
        if (mStates.get(position) == null || !mStates.get(position)) {
            checked = mCheckedPosition == position;
            mStates.put(position, mCheckedPosition == position);
        } else {
            checked = true;
        }
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) presenterHolder.sdvPortrait.getController().getHierarchy();
        // Unchecked rows get a skin-colored overlay on the portrait and checked rows get none, so
        // setSkin must be called before any row is bound.
        hierarchy.setOverlayImage(checked ? null : new ColorDrawable(mSkin.getSendGiftPresenterOverLayColor()));
        presenterHolder.sdvPortrait.setHierarchy(hierarchy);

        try {
            // When a skin color string fails to parse, the error is printed and the row keeps its
            // earlier text colors.
            presenterHolder.rbtTxt.setTextColor(Color.parseColor(checked ? mSkin.getSendGiftPresenterOverChoiceTitle() : mSkin.getSendGiftPresenterOverTitle()));
            presenterHolder.rbtGift.setTextColor(Color.parseColor(checked ? mSkin.getSendGiftPresenterOverChoiceSubTitle() : mSkin.getSendGiftPresenterOverSubTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three buttons share the row's checked state, so tapping any one of them selects the
        // whole row.
        presenterHolder.rbtImg.setChecked(checked);
        presenterHolder.rbtTxt.setChecked(checked);
        presenterHolder.rbtGift.setChecked(checked);
    }

    class PresenterHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        RelativeLayout rlInputPresenter;
        AImageView sdvPortrait;
        RadioButton rbtImg;
        RadioButton rbtTxt;
        RadioButton rbtGift;

        PresenterHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
            rbtImg.setOnClickListener(this);
            rbtTxt.setOnClickListener(this);
            rbtGift.setOnClickListener(this);
            // The padding is set once, when the holder is created, from the values computed in the
            // constructor; the bottom padding is always 0.
            rlInputPresenter.setPadding(mPaddingHor, mPaddingVer, mPaddingHor, 0);
        }

        @Override
        public void onClick(View view) {
            ClickAgent.onClick(this, view);
            // Clears every stored flag, then marks the clicked row and
            // redraws every row.
            for (int index = 0; index < mStates.size(); ++index) {
                mStates.setValueAt(index, false);
            }
            mStates.put(getPosition(), true);
            mCheckedPosition = getPosition();
            notifyDataSetChanged();
            // The listener is called after the redraw has been requested, with the clicked view
            // and position.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, getPosition());
            try {
                ASMProbeHelp.getInstance().trackViewOnClick(view, false);
            } catch (Throwable e) {
            }
        }
    }

    private void computeSize() {
        if (mContext == null) return;

        mPaddingVer = (int) mContext.getResources().getDimension(R.dimen.x_10_00);

        float width = mContext.getResources().getDimension(R.dimen.x_40_00);
        // mPaddingVer / 2 is integer division. For a screen width of 1080, mPaddingVer 20 and
        // width 80: base 1070, paddingA = (1070 - 440) / 11 ≈ 57.3, and paddingB = (1070 - 520) /
        // 13 ≈ 42.3.
        double paddingA = (ScreenSize.width - mPaddingVer / 2);
        paddingA = (paddingA - 5.5 * width) / 11;

        double paddingB = (ScreenSize.width - mPaddingVer / 2);
        paddingB = (paddingB - 6.5 * width) / 13;

        // pick the horizontal padding closest to the vertical padding
        double diffA = Math.abs(mPaddingVer - paddingA);
        double diffB = Math.abs(mPaddingVer - paddingB);

        // Continuing the example, diffA ≈ 37.3 and diffB ≈ 22.3, so paddingB is chosen and
        // truncated to a horizontal padding of 42.
        mPaddingHor = (int) (diffA < diffB ? paddingA : paddingB);
    }
}
