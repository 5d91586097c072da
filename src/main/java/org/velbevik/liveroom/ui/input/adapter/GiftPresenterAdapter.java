/*
 * Lists the presenters a gift can be sent to and keeps one of them chosen. A click marks the
 * tapped presenter as chosen and every other non-null one as not chosen, records mCheckedPosition,
 * rebinds all rows and then passes the position to onItemClickListener. bindData draws the chosen
 * presenter larger, with a border, fully opaque and in bold, and shortens long names.
 * getCheckedItem reads the item at mCheckedPosition, which is 0 until the first click.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.analysys.allgro.plugin.ASMProbeHelp;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

/**
 * 礼物 嘉宾适配器
 */

public class GiftPresenterAdapter extends BaseRecyclerAdapter<Presenter> {

    /**
     * Starts at 0, so before any click getCheckedItem returns the first presenter, whatever its
     * choice flag says.
     */
    private int mCheckedPosition;

    private LiveRoomSkin mSkin;

    public GiftPresenterAdapter(Context context) {
        super(context);
    }

    public void setSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    public Presenter getCheckedItem(){
        return getItem(mCheckedPosition);
    }

    @Override
    public PresenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = this.mContext;
        InflateAgent.beginInflate(mInflater, this.getItemLayoutId(viewType), parent, false);
        View itemView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        return new PresenterHolder(mContext, itemView);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder holder, int position, Presenter data) {
        PresenterHolder presenterHolder = (PresenterHolder) holder;
        // The cast has already happened by this point. A null holder or item just leaves the row
        // as it was.
        if (presenterHolder == null || data == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) presenterHolder.sdvPortrait.getLayoutParams();
        // The portrait is 115 when chosen and 86 otherwise, both passed through getScaleSizePx.
        layoutParams.width = layoutParams.height = ScreenSize.getScaleSizePx(data.isChoice() ? 115 : 86);

        presenterHolder.sdvPortrait.setLayoutParams(layoutParams);
        presenterHolder.sdvPortrait.showSmallImage(data.getImgPath());

        // Only the chosen portrait gets a border (3 scaled). The skin's border color is passed
        // either way.
        presenterHolder.sdvPortrait.setBorderWidthColor(data.isChoice() ? ScreenSize.getScaleSizePx(3) : 0, mSkin.getGiftPresenterBorderColor());
        presenterHolder.sdvPortrait.setAlpha(data.isChoice() ? 1.0f : 0.7f);

        // When getStringByteAscii gives more than 12 for the name, the text shows getLimitName(12)
        // followed by "...".
        if (StringUtils.getStringByteAscii(data.getName()) > 12) {
            presenterHolder.tvText.setText(String.format(Locale.CHINA, "%s...", data.getLimitName(12)));
        } else {
            presenterHolder.tvText.setText(data.getName());
        }
        presenterHolder.tvText.getPaint().setFakeBoldText(data.isChoice());
        // If the color lookup throws, the exception is printed and the text keeps whatever color
        // it had before.
        try{
            presenterHolder.tvText.setTextColor(data.isChoice() ? mSkin.getGiftChoiceTextColor() : mSkin.getGiftTextColor());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class PresenterHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        RelativeLayout rlInputPresenter;

        AImageView sdvPortrait;

        TextView tvText;

        PresenterHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ClickAgent.onClick(this, v);
            // With no list, a click only records the tracking event.
            if (!ListUtil.exist(mData)) {
                try {
                    ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                } catch (Throwable e) {}
                return;
            }
            // Null entries are skipped, and mCheckedPosition changes only when the clicked index
            // matches a non-null presenter.
            for (int i = 0; i < mData.size(); i++) {
                Presenter presenter = mData.get(i);
                if (presenter == null) {
                    continue;
                }
                // Clicking the presenter that is already chosen still rebinds every row and
                // notifies the listener.
                if (i == getAdapterPosition()) {
                    mCheckedPosition = i;
                    presenter.setChoice(true);
                } else {
                    presenter.setChoice(false);
                }
            }
            // Rebinding every row applies the new sizes, borders and alpha to the old and the new
            // choice alike.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
            try {
                ASMProbeHelp.getInstance().trackViewOnClick(v, false);
            } catch (Throwable e) {}
        }
    }

    /**
     * Every view type uses the same row layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_gift_presenter;
    }
}
