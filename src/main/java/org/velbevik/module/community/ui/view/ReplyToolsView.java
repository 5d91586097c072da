/*
 * Shows the header bar above a topic's replies: a comment count label and a tappable sort-order
 * row. Taps on the row are passed to a ViewListener, and the caller sets the label's order text.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import org.velbevik.R;

public class ReplyToolsView extends RelativeLayout {
    @Bind(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @Bind(R.id.ll_order)
    LinearLayout mLlOrder;
    @Bind(R.id.tv_order)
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
        View view = inflate(getContext(), R.layout.layout_reply_tools, this);
        ButterKnife.bind(this, view);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * A null topic leaves both views unchanged. With a reply count of 0, the order row is hidden
     * and the label is just 评论. With a count of 25, the row is shown and the label becomes 评论
     * followed by the parseTheNumber result in brackets.
     */
    public void setDetail(Topic topic) {
        if (topic != null) {
            mLlOrder.setVisibility(topic.getReplyCount() > 0 ? VISIBLE : GONE);
            mTvCommentNum.setText(topic.getReplyCount() > 0 ? String.format("评论(%s)", NumberUtil.parseTheNumber(topic.getReplyCount())) : "评论");
        }
    }

    public void setReplyOrder(String order){
        mTvOrder.setText(order);
    }

    /**
     * This is one-way: setDetail changes only the label's text, never its visibility, so nothing
     * in this view shows the label again.
     */
    public void setNumGone() {
        mTvCommentNum.setVisibility(GONE);
    }

    /**
     * Reached through the binder's debounced listener. Taps made before setViewListener are
     * dropped.
     */
    @OnClick(R.id.ll_order)
    public void onClick(View view) {
        if (mListener != null)
            mListener.onClickOrder(view);
    }

    public interface ViewListener {
        void onClickOrder(View view);
    }
}
