/*
 * A white bar above the replies that shows the comment count and an order control. Taps on that
 * control are passed to a ViewListener and also reported to ClickTracker.
 */
package org.velbevik.topic.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.utils.NumberUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class ReplyToolsView extends RelativeLayout {

    private TextView mTvCommentNum;
    private TextView mTvOrder;
    private LinearLayout mLlOrder;
    private ViewListener mListener;

    public ReplyToolsView(Context context) {
        super(context);
        init();
    }

    public ReplyToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors run this method. It inflates layout_reply_tools into this view and
     * caches the child views.
     */
    private void init() {
        setBackgroundResource(R.color.white);
        View view = inflate(getContext(), R.layout.layout_reply_tools, this);
        mTvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
        mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        mLlOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional. Without one, the tap is still tracked but does nothing
                // else.
                if (mListener != null) {
                    mListener.onClickOrder(view);
                }
                ClickTracker.trackViewOnClick(view);
            }
        });
        mTvOrder = (TextView) view.findViewById(R.id.tv_order);
    }

    public void setViewListener(ReplyToolsView.ViewListener listener) {
        mListener = listener;
    }

    /**
     * When num is greater than 0, the order control is shown and the count is formatted by
     * NumberUtil.parseTheNumber inside the label. When num is 0 or negative, the control is hidden
     * and only the plain comment label is shown.
     */
    public void setDetail(int num) {
        mLlOrder.setVisibility(num > 0 ? VISIBLE : GONE);
        mTvCommentNum.setText(num > 0 ? String.format("评论(%s)", NumberUtil.parseTheNumber(num)) : "评论");
    }

    public void setReplyOrder(String text) {
        mTvOrder.setText(text);
    }

    /**
     * Hides just the count text. The order control's visibility is left as it is.
     */
    public void setNumGone() {
        mTvCommentNum.setVisibility(GONE);
    }

    public interface ViewListener {
        void onClickOrder(View view);
    }
}
