/*
 * Shows a comment bar with a count label and a clickable sort row. Unlike PaidAlbumView, every
 * constructor inflates and binds the layout at once, so the setters work as soon as the view
 * exists. Clicks on the sort row go to a single ViewListener and are then tracked.
 */
package org.velbevik.content.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.utils.NumberUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class ReplyToolsView extends RelativeLayout {

    TextView mTvCommentNum;
    LinearLayout mLlOrder;
    TextView mTvOrder;

    private ViewListener mListener;

    public ReplyToolsView(Context context) {
        super(context);
        init();
    }

    public ReplyToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.white);
        // With this view as root, inflate attaches the layout here and returns this view, which is
        // then bound.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_reply_tools, this));
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * A count of 0 or less hides the sort row and shows plain 评论. A positive count shows the row,
     * and the label shows the count after formatting by parseTheNumber.
     */
    public void setDetail(int count) {
        mLlOrder.setVisibility(count > 0 ? VISIBLE : GONE);
        mTvCommentNum.setText(count > 0 ? String.format("评论(%s)", NumberUtil.parseTheNumber(count)) : "评论");
    }

    public void setReplyOrder(String order) {
        mTvOrder.setText(order);
    }


    /**
     * Hides only the count label. PaidAlbumView calls this because its tab title already shows the
     * count.
     */
    public void setNumGone() {
        mTvCommentNum.setVisibility(View.GONE);
    }

    /**
     * Called by the binder for the sort row; the view passed on is the row that was clicked.
     */
    public void onClick(View view) {
        if (mListener != null)
            mListener.onClickOrder(view);
        ClickTracker.trackViewOnClick(view);
    }

    public interface ViewListener {
        void onClickOrder(View view);
    }
}
