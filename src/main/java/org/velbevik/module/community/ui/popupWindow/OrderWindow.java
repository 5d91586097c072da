/*
 * Shows a list of order labels in a popup placed at screen coordinates and remembers which row was
 * last chosen. The constructor inflates the content once, fills its list through an inline adapter
 * and builds the popup. getSize measures that content so callers can work out a position.
 * showPopupWindow then styles the popup to open up or down and shows it. Tapping a row passes its
 * label to the listener only when it differs from the current choice.
 */
package org.velbevik.module.community.ui.popupWindow;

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
import com.belnoro.android.support.frame.utils.Size;

import java.util.ArrayList;

import org.velbevik.R;

public class OrderWindow {
    private View mTarget;

    private LayoutInflater mInflater;

    public View contentView;

    private PopupWindow mPopupWindow;

    private OnPopupWindowClickListener mListener;

    /**
     * Index of the highlighted row. It starts at 0, so the first label shows as chosen and tapping
     * it first sends no callback.
     */
    private int mChoiceOrder;

    public interface OnPopupWindowClickListener {
        void onPopupItemClick(String order);
    }

    public OrderWindow(View target, ArrayList<String> data, OnPopupWindowClickListener listener) {
        this.mTarget = target;
        this.mListener = listener;
        mInflater = LayoutInflater.from(mTarget.getContext());
        // Inflates the list layout with a null root through the begin, pop and end call sequence.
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
                // Inflates a new row on each call and colors its text by whether i is the current
                // choice.
                InflateAgent.beginInflate(mInflater, R.layout.reply_popupwindow_item_layout, null);
                View inflate = InflateAgent.endInflate(InflateAgent
                        .popLayoutInflater().inflate(InflateAgent.popResource(),
                        InflateAgent.popRoot()));
                TextView textView = (TextView) inflate.findViewById(R.id.reply_list_item);
                textView.setText(data.get(i));
                textView.setTextColor(i == mChoiceOrder ? mTarget.getResources().getColor(R.color.standard_1) : mTarget.getResources().getColor(R.color.white));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAgent.onClick( this,view);
                        // Without a listener, mChoiceOrder stays unchanged too, so the highlight
                        // moves only when a listener is told.
                        if (mListener != null && mChoiceOrder != i) {
                            mChoiceOrder = i;
                            mListener.onPopupItemClick(data.get(i));
                        }
                        // Dismisses on every tap, including a tap on the row that is already
                        // chosen.
                        mPopupWindow.dismiss();
                    }
                });
                return inflate;
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(mTarget.getResources().getDrawable(R.color.trans));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * Dismisses any showing instance first, so repeated calls move the popup rather than stack
     * copies. isReverse, used for a popup above its anchor, moves the larger padding to the bottom
     * and picks the reversed background.
     */
    public void showPopupWindow(int x, int y, boolean isReverse) {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        if (contentView != null) {
            contentView.setPadding(0, mTarget.getResources().getDimensionPixelOffset(isReverse ? R.dimen.x_10_00 : R.dimen.x_15_00), 0, mTarget.getResources().getDimensionPixelOffset(isReverse ? R.dimen.x_15_00 : R.dimen.x_10_00));
            contentView.setBackgroundDrawable(mTarget.getResources().getDrawable(isReverse ? R.drawable.reply_sort_back_reverse : R.drawable.reply_sort_back));
            // x and y are absolute screen offsets under NO_GRAVITY, and mTarget only supplies the
            // window to attach to.
            mPopupWindow.showAtLocation(mTarget,
                    Gravity.NO_GRAVITY, x, y);
            mPopupWindow.update();
        }
    }

    /**
     * Measures the content with unspecified specs to get its natural size, including any padding
     * the last showPopupWindow set. Returns 0 by 0 when there is no content.
     */
    public Size getSize() {
        if (contentView == null)
            return new Size(0, 0);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        contentView.measure(w, h);

        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        return new Size(width, height);
    }
}
