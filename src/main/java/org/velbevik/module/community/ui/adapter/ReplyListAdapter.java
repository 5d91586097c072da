/*
 * RecyclerView adapter for a list of replies. It has one row type, used for non-null Reply items.
 * Each bind sets up a ReplyItemView with the shared listener, admin flag and hide-line position,
 * and adjusts the row margins. It shows a "more" link when a reply has over two comments, and
 * fills a nested non-scrolling list with the reply's comment preview through CommentListAdapter.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.community.ui.view.ReplyItemView;
import org.velbevik.widget.layoutmanager.CustomLinearLayoutManager;

/**
 * 评论列表适配器
 */

public class ReplyListAdapter extends MultiItemTypeAdapter<Reply> {
    /**
     * The only delegate registered. It is created with the adapter, so setAdapterListener can
     * reach it at any time.
     */
    private ReplyItemDelegate mReplyItemDelegate = new ReplyItemDelegate();
    private boolean isAdmin;
    /**
     * Passed unchanged to every ReplyItemView. It stays 0 until setHideLinePosition is called.
     */
    private int hidePosition;

    public ReplyListAdapter(Context context, List<Reply> datas) {
        super(context, datas);
        addItemViewDelegate(mReplyItemDelegate);
    }

    /**
     * Like setHideLinePosition, this affects only rows bound after the call, since neither method
     * redraws the list.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setHideLinePosition(int hidePosition) {
        this.hidePosition = hidePosition;
    }

    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        if(mReplyItemDelegate != null) {
            mReplyItemDelegate.setAdapterListener(listener);
        }
    }

    private class ReplyItemDelegate implements ItemViewDelegate<Reply> {
        private ReplyItemView.ViewListener mListener;
        ReplyItemDelegate() {

        }
        public void setAdapterListener(ReplyItemView.ViewListener listener) {
            this.mListener = listener;
        }
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reply;
        }

        @Override
        public boolean isForViewType(Reply item, int position) {
            // Every non-null reply uses this single row layout.
            return item != null;
        }

        @Override
        public void convert(ViewHolder holder, final Reply reply, int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            // Both branches set the top margin on every bind, because a recycled view can move
            // between the first row and later rows.
            if(position == 0) {
                params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_67);
            } else {
                params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_18_00);
            }

            ReplyItemView itemView = holder.getView(R.id.reply_item_view);
            itemView.setViewListener(mListener);
            itemView.setHideLinePosition(hidePosition);
            itemView.setViewData(reply, position, isAdmin);
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // The item view gets a bottom margin only when there are preview comments to show
            // below it.
            if(ListUtil.exist(reply.getCommentPreview())){
                llParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_67);
            } else {
                llParams.bottomMargin = 0;
            }

            // The link shows only when commentCount is above 2: a count of 3 shows it and 2 hides
            // it. Its click reports the reply id through the listener and does nothing when no
            // listener is set.
            holder.setVisible(R.id.tv_comment_more, reply.getCommentCount() > 2);
            holder.setOnClickListener(R.id.tv_comment_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if(mListener != null) {
                        mListener.onItemClick(reply.getReplyId());
                    }
                }
            });

            // When there is a preview, a new non-scrolling layout manager and a new
            // CommentListAdapter are made on each bind. The adapter carries this reply's id and
            // the same listener. With no preview, the nested list is hidden.
            RecyclerView recyComment = holder.getView(R.id.recy_comment);
            if(ListUtil.exist(reply.getCommentPreview())){
                recyComment.setVisibility(View.VISIBLE);
                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(mContext);
                layoutManager.setScrollEnabled(false);
                recyComment.setLayoutManager(layoutManager);
                CommentListAdapter adapter = new CommentListAdapter(mContext, reply.getCommentPreview());
                adapter.setReplyId(reply.getReplyId());
                adapter.setAdapterListener(mListener);
                recyComment.setAdapter(adapter);
            } else {
                recyComment.setVisibility(View.GONE);
            }
        }
    }
}
