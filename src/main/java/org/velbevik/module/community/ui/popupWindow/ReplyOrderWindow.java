/*
 * Shows five fixed reply order labels in a popup attached to a layout view and highlights the last
 * chosen row. It reports taps by index, label and a selection flag. The constructor builds the
 * list and the popup once. showPopupWindow records the flag, styles the popup to open up or down
 * and shows it at the given screen coordinates.
 */
package org.velbevik.module.community.ui.popupWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;

import org.velbevik.R;

public class ReplyOrderWindow {
    private Context mContext;

    private LayoutInflater mInflater;

    private View contentView;

    private PopupWindow mPopupWindow;

    private OnPopupWindowClickListener mListener;

    private View mLayout;

    private ArrayList<String> data;

    /**
     * Starts at 0, so the first label is highlighted from the start and tapping it sends nothing
     * until another row has been picked.
     */
    private int mChoiceOrder;

    /**
     * Set on each show and passed unchanged to the listener, so a callback reports the flag from
     * the most recent showPopupWindow call.
     */
    private boolean isSelection;

    public interface OnPopupWindowClickListener {
        void onPopupItemClick(int postion, String order, boolean isSelected);
    }

    public ReplyOrderWindow(Context context, View layout, OnPopupWindowClickListener listener) {
        this.mContext = context;
        this.mLayout = layout;
        this.mListener = listener;
        data = new ArrayList<>();
        data.add("最新");
        data.add("楼层");
        data.add("点赞");
        data.add("回复");
        data.add("楼主");
        mInflater = LayoutInflater.from(context);
        InflateAgent.beginInflate(mInflater, R.layout.reply_popupwindow_layout, null);
        contentView = InflateAgent.endInflate(InflateAgent
                        .popLayoutInflater().inflate(InflateAgent.popResource(),
                InflateAgent.popRoot()));
        final ListView listView = (ListView) contentView.findViewById(R.id.reply_order_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int i) {
                return data.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // Builds a new row on each call, colored to show whether it is the current choice.
                InflateAgent.beginInflate(mInflater, R.layout.reply_popupwindow_item_layout, null);
                View inflate = InflateAgent.endInflate(InflateAgent
                                .popLayoutInflater().inflate(InflateAgent.popResource(),
                        InflateAgent.popRoot()));
                TextView textView = (TextView) inflate.findViewById(R.id.reply_list_item);
                textView.setText(data.get(i));
                textView.setTextColor(i == mChoiceOrder ? mContext.getResources().getColor(R.color.orange_yellow) : mContext.getResources().getColor(R.color.white));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAgent.onClick( this,view);
                        // Only a changed choice with a listener present updates mChoiceOrder and
                        // fires the callback. The popup closes either way.
                        if (mListener != null && mChoiceOrder != i) {
                            mChoiceOrder = i;
                            mListener.onPopupItemClick(i, data.get(i), isSelection);
                        }
                        mPopupWindow.dismiss();
                    }
                });
                return inflate;
            }
        });
        // A background together with outside touch and focus lets a tap outside the popup dismiss
        // it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.trans));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * Dismisses any open instance first. With isReverse, used for a popup above its anchor, the
     * larger padding moves to the bottom and the reversed background is used.
     */
    public void showPopupWindow(int x, int y, boolean isSelection, boolean isReverse) {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        if (contentView != null) {
            this.isSelection = isSelection;
            contentView.setPadding(0, mContext.getResources().getDimensionPixelOffset(isReverse ? R.dimen.x_10_00 : R.dimen.x_15_00), 0, mContext.getResources().getDimensionPixelOffset(isReverse ? R.dimen.x_15_00 : R.dimen.x_10_00));
            contentView.setBackgroundDrawable(mContext.getResources().getDrawable(isReverse ? R.drawable.reply_sort_back_reverse : R.drawable.reply_sort_back));
            // The coordinates are screen offsets, and mLayout only gives the window to attach to,
            // not the position.
            mPopupWindow.showAtLocation(mLayout,
                    Gravity.NO_GRAVITY, x, y);
            mPopupWindow.update();
        }
    }
}
