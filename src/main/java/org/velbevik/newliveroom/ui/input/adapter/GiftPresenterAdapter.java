/*
 * Lists presenters as portrait cells in which one can be checked. A click marks only the tapped
 * presenter as chosen, remembers its index, rebinds every row and then calls onItemClickListener.
 * bindData draws chosen rows with dark text and a highlighted portrait background, and all others
 * in light gray with no background. getCheckedItem returns the item at the remembered index.
 */
package org.velbevik.newliveroom.ui.input.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.base.common.BaseRecyclerViewHolder;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class GiftPresenterAdapter extends BaseRecyclerAdapter<Presenter> {

    /**
     * Starts at 0, so before any click getCheckedItem asks for the first item.
     */
    private int mCheckedPosition;

    public GiftPresenterAdapter(Context context) {
        super(context);
    }

    /**
     * 获取选中item数据
     */
    public Presenter getCheckedItem() {
        return getItem(mCheckedPosition);
    }

    @Override
    public PresenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(getItemLayoutId(viewType), parent, false);
        return new PresenterHolder(mContext, v);
    }

    @Override
    public void bindData(BaseRecyclerViewHolder baseHolder, int position, Presenter data) {
        PresenterHolder holder = (PresenterHolder) baseHolder;
        if (holder == null || data == null) {
            return;
        }
        holder.sdvPortrait.showSmallImage(data.getImgPath());
        holder.tvText.setText(data.getName());

        // The resource lookups are wrapped so a failure is only printed. The row then keeps
        // whatever color and background it had before.
        try {
            holder.tvText.setTextColor(data.isChoice() ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.standard_light_gray));
            holder.portraitBg.setBackground(data.isChoice() ? mContext.getResources().getDrawable(R.drawable.live_room_selected_presenter_bg) : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_gift_presenter;
    }

    class PresenterHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        RelativeLayout rlInputPresenter;
        RelativeLayout portraitBg;
        AImageView sdvPortrait;
        TextView tvText;

        PresenterHolder(Context context, View itemView) {
            super(context, itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no data, the click is only tracked and nothing is selected.
            if (!ListUtil.exist(mData)) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            // Single selection: only the tapped index is set true and every other entry is set
            // false. Null entries are skipped.
            for (int i = 0; i < mData.size(); i++) {
                Presenter presenter = mData.get(i);
                if (presenter == null) continue;
                if (i == getAdapterPosition()) {
                    mCheckedPosition = i;
                    presenter.setChoice(true);
                } else {
                    presenter.setChoice(false);
                }
            }
            // A full rebind is needed because the previously chosen row must also redraw as
            // unchosen.
            notifyDataSetChanged();

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
            ClickTracker.trackViewOnClick(v);
        }
    }
}
