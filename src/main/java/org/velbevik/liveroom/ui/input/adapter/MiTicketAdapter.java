/*
 * Shows a list of MiTicketItem entries in a RecyclerView through a single item delegate that draws
 * every row. setData replaces the whole list and redraws it. Each row's background and text colors
 * depend on the item's isChoiced flag and on the optional LiveRoomSkin. Tapping a row hands that
 * row's item to the OnMiTicketItemListener given to the constructor.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belnoro.android.stat.agent.ClickAgent;
import com.analysys.allgro.plugin.ASMProbeHelp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.pay.model.bean.MiTicketItem;

/**
 * @desp 米票
 */
public class MiTicketAdapter extends MultiItemTypeAdapter<MiTicketItem> {

    /**
     * The adapter starts with an empty list, so rows appear only after setData; the one delegate
     * registered here handles all items.
     */
    public MiTicketAdapter(Context context, LiveRoomSkin skin, OnMiTicketItemListener onMiTicketItemListener) {
        super(context, new ArrayList<MiTicketItem>());

        this.addItemViewDelegate(new MiTicketDelegate(onMiTicketItemListener, skin));
    }

    /**
     * Clears the current rows before adding the new ones, so the list never holds rows from an
     * earlier call, then forces a full redraw.
     */
    public void setData(ArrayList<MiTicketItem> data) {
        this.mDatas.clear();
        this.mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    public class MiTicketDelegate implements ItemViewDelegate<MiTicketItem> {

        private OnMiTicketItemListener mListener;

        private LiveRoomSkin mSkin;

        public MiTicketDelegate(OnMiTicketItemListener listener, LiveRoomSkin skin) {

            mListener = listener;

            mSkin = skin;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mi_ticket;
        }

        @Override
        public boolean isForViewType(MiTicketItem item, int position) {
            // Returning true for every item and position makes this the delegate for all rows.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final MiTicketItem t, int position) {

            // A null item returns before anything is bound, so no click listener or text is set
            // for that row.
            if (t == null) {
                return;
            }

            // The listener is replaced on each bind and captures the final item t, so a recycled
            // row view reports the item it currently shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickMiTicketItem(t);
                    }
                    // Any failure in the click tracking is caught and ignored, so it cannot break
                    // the click after the listener has run.
                    try {
                        ASMProbeHelp.getInstance().trackViewOnClick(v, false);
                    } catch (Throwable e) {
                    }
                }
            });

            holder.setBackgroundRes(R.id.ll_mi_ticket, t.isChoiced() ?
                    R.mipmap.mi_ticket_back_choiced : R.mipmap.mi_ticket_back_common);
            holder.setTextColor(R.id.tv_mi_ticket_price, t.isChoiced() ?
                    Color.BLACK : Color.parseColor("#ffd34f"));
            // An unchosen name takes its color from the skin, or is drawn transparent when no skin
            // was given.
            holder.setTextColor(R.id.tv_mi_ticket_name, t.isChoiced() ?
                    Color.BLACK : (mSkin == null ? Color.TRANSPARENT : mSkin.getPayMiTicketSubTextColor()));

            // With spc "100" and price "6", the rows read "100米票" and "¥6"; Locale.CHINA keeps the
            // formatting the same whatever the device locale is.
            holder.setText(R.id.tv_mi_ticket_name, String.format(Locale.CHINA, "%s米票", t.getSpc()));
            holder.setText(R.id.tv_mi_ticket_price, String.format(Locale.CHINA, "¥%s", t.getPrice()));
        }
    }

    public interface OnMiTicketItemListener {

        void onClickMiTicketItem(MiTicketItem item);
    }

}
