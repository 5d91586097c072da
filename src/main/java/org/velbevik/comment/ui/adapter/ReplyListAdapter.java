/*
 * Renders a list of Reply items. Each is bound into a ReplyItemView inside item_reply, with a
 * nested RecyclerView that previews the reply's comments through a new CommentListAdapter. The
 * adapter holds the admin flag, a hide-line position and a ReplyItemView.ViewListener. It hands
 * them to each row's view on bind and passes the listener down to the nested comment adapter.
 * Changes to the admin flag or the hide position reach a row only when it is bound again.
 */
package org.velbevik.comment.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.comment.ui.view.ReplyItemView;

/**
 * Description:   Reply View的列表适配器
 */

public class ReplyListAdapter extends MultiItemTypeAdapter<Reply> {
    private final ReplyItemDelegate mReplyItemDelegate;
    private boolean isAdmin;
    /**
     * Passed unchanged to every ReplyItemView, and defaults to 0 until set.
     */
    private int hidePosition;

    public ReplyListAdapter(Context context, List<Reply> datas) {
        super(context, datas);
        mReplyItemDelegate = new ReplyItemDelegate();
        addItemViewDelegate(mReplyItemDelegate);
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setHideLinePosition(int position) {
        hidePosition = position;
    }

    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        if (mReplyItemDelegate != null) {
            mReplyItemDelegate.setAdapterListener(listener);
        }
    }

    private class ReplyItemDelegate implements ItemViewDelegate<Reply> {
        private ReplyItemView.ViewListener mListener;

        public void setAdapterListener(ReplyItemView.ViewListener listener) {
            mListener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reply;
        }

        @Override
        public boolean isForViewType(Reply item, int position) {
            return item != null;
        }

        @Override
        public void convert(ViewHolder holder,
                            Reply reply,
                            int position) {
            // The first reply gets a larger top margin than the rest. Both branches assign it
            // because holders are reused. This assumes the item view carries
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            if (position == 0){
                layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_67);
            }else {
                layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_18_00);
            }
            ReplyItemView replyView = (ReplyItemView) holder.getView(R.id.reply_item_view);
            replyView.setViewListener(mListener);
            replyView.setHideLinePosition(hidePosition);
            replyView.setViewData(reply, position, isAdmin);
            LinearLayout.LayoutParams replyLayoutParams = (LinearLayout.LayoutParams) replyView.getLayoutParams();
            // Uses the same test as the nested list below, so the gap under the reply view appears
            // exactly when that list is visible.
            if (ListUtil.exist(reply.getCommentPreview())) {
                replyLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_67);
            } else {
                replyLayoutParams.bottomMargin = 0;
            }

            // The "more" link shows when the reply has more than two comments: 3 shows it, 2 hides
            // it. Tapping it reports the reply id through onItemClick.
            holder.setVisible(R.id.tv_comment_more, reply.getCommentCount() > 2);
            holder.setOnClickListener(R.id.tv_comment_more, v -> {
                if (mListener != null) {
                    mListener.onItemClick(reply.getReplyId());
                }
                ClickTracker.trackViewOnClick(v);
            });
            RecyclerView commentRecycler = (RecyclerView) holder.getView(R.id.recy_comment);
            if (ListUtil.exist(reply.getCommentPreview())) {
                commentRecycler.setVisibility(View.VISIBLE);
                // A new layout manager and comment adapter are built on every bind, and scrolling
                // is turned off for the nested list.
                ScrollForbiddenLinearLayoutManager layoutManager = new ScrollForbiddenLinearLayoutManager(mContext);
                layoutManager.setScrollEnabled(false);
                commentRecycler.setLayoutManager(layoutManager);
                CommentListAdapter mCommentListAdapter = new CommentListAdapter(mContext, reply.getCommentPreview());
                // Passing the reply id makes each previewed comment report this reply when its
                // text is tapped.
                mCommentListAdapter.setReplyId(reply.getReplyId());
                mCommentListAdapter.setAdapterListener(mListener);
                commentRecycler.setAdapter(mCommentListAdapter);
            } else {
                commentRecycler.setVisibility(View.GONE);
            }
        }
    }
}
