/*
 * Lists purchasable ticket packs in a RecyclerView through a multi-type adapter. It uses a single
 * delegate that accepts every item. Each bind draws the pack's amount and price, bolds the name
 * and swaps the background when the item is chosen, and forwards taps to OnMiTicketItemListener.
 * setData replaces the whole list and rebinds.
 */
package org.velbevik.newliveroom.ui.input.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.pay.model.bean.MiTicketItem;

public class MiTicketAdapter extends MultiItemTypeAdapter<MiTicketItem> {

    public MiTicketAdapter(Context context, OnMiTicketItemListener listener) {
        // Starts with an empty list so mDatas is never null when setData clears it.
        super(context, new ArrayList<MiTicketItem>());

        addItemViewDelegate(new MiTicketDelegate(listener));
    }

    /**
     * Replaces the contents in place. A null argument makes addAll throw.
     */
    public void setData(ArrayList<MiTicketItem> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public class MiTicketDelegate implements ItemViewDelegate<MiTicketItem> {

        private OnMiTicketItemListener mListener;

        public MiTicketDelegate(OnMiTicketItemListener listener) {
            mListener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mi_ticket;
        }

        @Override
        public boolean isForViewType(MiTicketItem item, int position) {
            // Claims every item, so this delegate renders all rows.
            return true;
        }

        @Override
        public void convert(final ViewHolder holder, final MiTicketItem miTicketItem, final int position) {
            if (miTicketItem == null) return;
            // The click listener is set again on each bind, so a recycled row reports the item it
            // currently shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickMiTicketItem(miTicketItem);
                    }
                    ClickTracker.trackViewOnClick(v);
                }
            });
            TextView miTicketNameTv = holder.getView(R.id.tv_mi_ticket_name);
            miTicketNameTv.getPaint().setFakeBoldText(miTicketItem.isChoiced());
            // The chosen flag picks both the bold name and the background, so these always change
            // together.
            holder.setBackgroundRes(R.id.ll_mi_ticket, miTicketItem.isChoiced() ? R.mipmap.live_room_recharge_selected : R.mipmap.live_room_recharge_unselected);
            // Amount and price are inserted as strings with %s, so they appear exactly as the item
            // returns them.
            holder.setText(R.id.tv_mi_ticket_name, String.format(Locale.CHINA, "%s米票", miTicketItem.getSpc()));
            holder.setText(R.id.tv_mi_ticket_price, String.format(Locale.CHINA, "¥%s", miTicketItem.getPrice()));
        }
    }

    public interface OnMiTicketItemListener {
        void onClickMiTicketItem(MiTicketItem item);
    }

}
