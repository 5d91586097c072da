/*
 * Shows a popup list of choices anchored to a target view and reports which entry the user taps.
 * The constructor builds the content view, the list adapter and the PopupWindow once, and each
 * later show reuses them. A tap stores the tapped position as the current choice and passes its
 * string to the listener, but only when that position differs from the stored one. The popup is
 * then dismissed. getSize measures the content before it is shown, so a caller can work out
 * coordinates and then pass them to showPopupWindow along with the direction flag.
 */
package org.velbevik.content.ui.popupWindow;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.Size;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;

public class OrderWindow {
    private View mTarget;
    public View contentView;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private OnPopupWindowClickListener mListener;
    /**
     * Index of the current choice, which starts at 0, so the first entry is highlighted at first
     * and tapping it sends no callback.
     */
    private int mChoiceOrder;

    public interface OnPopupWindowClickListener {
        void onPopupItemClick(String str);
    }

    public OrderWindow(View target, ArrayList<String> data, OnPopupWindowClickListener listener) {
        mTarget = target;
        mListener = listener;
        mInflater = LayoutInflater.from(target.getContext());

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
                // A fresh row is inflated on every call and convertView is ignored, so rows are
                // never recycled.
                convertView = mInflater.inflate(R.layout.reply_popupwindow_item_layout, null);
                TextView textView = (TextView) convertView.findViewById(R.id.reply_list_item);
                textView.setText(data.get(position));
                Resources resources = mTarget.getResources();
                // The chosen row uses standard_1 and every other row uses white, so calling notify
                // or rebuilding the rows reflects mChoiceOrder.
                textView.setTextColor(position == mChoiceOrder ?
                        resources.getColor(R.color.standard_1) :
                        resources.getColor(R.color.white));
                textView.setOnClickListener(v -> {
                    // Tapping the current choice again only dismisses the popup. With no listener,
                    // the choice is not updated either.
                    if(mListener != null && mChoiceOrder != position) {
                        mChoiceOrder = position;
                        mListener.onPopupItemClick(data.get(position));
                    }
                    // mPopupWindow is assigned later in the constructor, but a row can only be
                    // tapped after the popup is shown.
                    mPopupWindow.dismiss();
                    ClickTracker.trackViewOnClick(v);
                });
                return convertView;
            }
        });

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a background lets the outside-touch and back-key dismissal work on
        // older platform versions.
        mPopupWindow.setBackgroundDrawable(mTarget.getResources().getDrawable(R.color.trans));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /**
     * x and y are screen coordinates for the popup's top-left corner. When isReverse is true, the
     * popup sits above the target, so the padding swaps to 10 on top and 15 on the bottom and the
     * reversed background is used.
     */
    public void showPopupWindow(int x, int y, boolean isReverse) {
        // showAtLocation does nothing on a popup that is already showing, so dismissing it first
        // makes the new position and direction take effect.
        if(mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (contentView == null) {
            return;
        }
        int topPaddig = mTarget.getResources().getDimensionPixelOffset(
                isReverse ? R.dimen.x_10_00 : R.dimen.x_15_00);
        int bottomPading = mTarget.getResources().getDimensionPixelOffset(
                isReverse ? R.dimen.x_15_00 : R.dimen.x_10_00);
        contentView.setPadding(0, topPaddig, 0, bottomPading);
        contentView.setBackgroundDrawable(mTarget.getResources().getDrawable(
                isReverse ? R.drawable.reply_sort_back_reverse : R.drawable.reply_sort_back));
        mPopupWindow.showAtLocation(mTarget, Gravity.NO_GRAVITY, x, y);
        mPopupWindow.update();
    }

    /**
     * Measures with UNSPECIFIED specs on both axes to get the content's natural size, including
     * its current padding. showPopupWindow sets x_10_00 plus x_15_00 of vertical padding in either
     * direction, so the measured height stays the same after a flip.
     */
    public Size getSize() {
        if (contentView == null) {
            return new Size(0, 0);
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        return new Size(width, height);
    }
}
