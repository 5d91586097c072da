/*
 * Builds a popup list of five reply sort-order labels and reports the chosen one to a listener.
 * The constructor fills the data list, inflates the content view, wires a BaseAdapter whose rows
 * highlight the entry at mChoiceOrder, and creates the PopupWindow once. showPopupWindow then
 * re-pads, re-skins and re-shows that same window. mChoiceOrder is shared between row rendering
 * and the click handler, and isTopicSelection is stored on each show, so a click passes back the
 * flag from the latest showPopupWindow call.
 */
package org.velbevik.module.community.ui.popupWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.R;

public class ReplyOrderWindowManager {
    private OnPopupWindowClickListener listener;

    /**
     * Receives the tapped row index, its label text and the isTopicSelection flag given to the
     * most recent showPopupWindow call.
     */
    public interface OnPopupWindowClickListener {
        public void onPopupItemClick(int position, String replyPopupName, boolean isTopicSelection);
    }

    private ArrayList<ReplyPopupBean> data;   //显示的数据
    private Context mContext;
    private View mLayout;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private boolean isTopicSelection;

    private View contentView;
    /**
     * Index of the currently chosen row; it starts at 0 as an int field default, so the first
     * label is highlighted until another row is chosen.
     */
    private int mChoiceOrder;

    private class ReplyPopupBean implements Serializable {
        public String content;

        public ReplyPopupBean() {

        }

        ReplyPopupBean(String content, boolean selected) {
            this.content = content;
        }
    }

    public ReplyOrderWindowManager(Context context, View layout, OnPopupWindowClickListener listener) {
        mContext = context;
        mLayout = layout;
        this.listener = listener;
        data = new ArrayList<ReplyPopupBean>();
        // The order of these adds fixes the positions reported to the listener: indexes 0 through
        // 4 in this order.
        data.add(new ReplyPopupBean("最新", true));
        data.add(new ReplyPopupBean("楼层", false));
        data.add(new ReplyPopupBean("点赞", false));
        data.add(new ReplyPopupBean("回复", false));
        data.add(new ReplyPopupBean("楼主", false));
        mInflater = LayoutInflater.from(mContext);
        contentView = mInflater.inflate(R.layout.reply_popupwindow_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.reply_order_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, and convertView is not reused.
                View container = mInflater.inflate(R.layout.reply_popupwindow_item_layout, null);
                TextView item = (TextView) container.findViewById(R.id.reply_list_item);
                item.setText(data.get(position).content);
                // Example: with mChoiceOrder 2, only the third row is orange_yellow and the rest
                // are white.
                item.setTextColor(position == mChoiceOrder ? mContext.getResources().getColor(R.color.orange_yellow) : mContext.getResources().getColor(R.color.white));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already chosen skips the callback but still
                        // closes the popup; a new choice is stored before the listener runs, so
                        // rows rendered afterwards show the new highlight.
                        if(listener != null && mChoiceOrder != position){
                            mChoiceOrder = position;
                            listener.onPopupItemClick(position, data.get(position).content, isTopicSelection);
                        }
                        mPopupWindow.dismiss();
                    }
                });
                return container;
            }
        });
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with outside-touchable and focusable lets a touch outside
        // the popup, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.trans));

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }


    public void showPopupWindow(int x, int y, boolean isTopicSelection, boolean isPopupUp) {
        // Dismissing first lets a repeated call reposition the same window instead of stacking a
        // second show.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (contentView != null) {
            this.isTopicSelection = isTopicSelection;
            // Top and bottom padding swap with isPopupUp: an upward popup gets x_10_00 on top and
            // x_15_00 below, and a downward one gets the reverse, matching the swapped background
            // image.
            int topPxOffset = mContext.getResources().getDimensionPixelOffset(isPopupUp ? R.dimen.x_10_00 : R.dimen.x_15_00);
            int bottomPxOffset = mContext.getResources().getDimensionPixelOffset(isPopupUp ? R.dimen.x_15_00 : R.dimen.x_10_00);
            contentView.setPadding(0, topPxOffset, 0, bottomPxOffset);
            contentView.setBackgroundDrawable(mContext.getResources().getDrawable(isPopupUp ? R.mipmap.reply_sort_back_reverse : R.mipmap.reply_sort_back));
            // With Gravity.NO_GRAVITY, x and y are offsets from the window's top-left corner;
            // mLayout only supplies the window token.
            mPopupWindow.showAtLocation(mLayout, Gravity.NO_GRAVITY, x, y);
            mPopupWindow.update();
        }
    }

}
