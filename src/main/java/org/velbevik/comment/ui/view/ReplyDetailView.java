/*
 * A vertical screen that shows one reply as a header, with its comments below as a refreshable,
 * paged list. init inflates the layout and binds the views. It then nests a CommentListAdapter in
 * a HeaderAndFooterWrapper, and that in a RecyclerWrapper, so the header is the first row and
 * comments follow. Toolbar, refresh and load-more events go to ViewListener, while item events go
 * to one ReplyItemView.ViewListener shared by the header and the comment rows. setViewData
 * replaces or appends a page of comments and removeComment edits the same list, with each change
 * pushed through the RecyclerWrapper.
 */
package org.velbevik.comment.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.comment.ui.adapter.CommentListAdapter;

/**
 * Description: 评论数据
 */

public class ReplyDetailView extends LinearLayout {

    /**
     * Package-private so the generated ViewBinder in this package can assign them. They are null
     * after unbind.
     */
    CustomToolBar mCustomBar;
    AjSwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyComment;
    /**
     * 向评论列表中添加一个HeaderView 这里是复用 ReplyItemView 的代码实现
     */
    private ReplyItemView mReplyItemView;
    private CommentListAdapter mCommentListAdapter;
    /**
     * Backing list handed to the adapter by reference. It is changed in place and the wrapper
     * notified, and it is never replaced.
     */
    private ArrayList<Comment> mCommentList;
    private RecyclerWrapper mRecyclerWrapper;
    private ViewListener mListener;
    private boolean isAdmin;
    /**
     * Latest header data. removeComment decrements its commentCount, so setViewData must run
     * before any removal.
     */
    private ComplexComment complexComment;

    public ReplyDetailView(Context context) {
        super(context);
        init();
    }

    public ReplyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyDetailView(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // inflate attaches the layout to this view. ButterKnife.bind must then run before the
        // listener setup below touches mCustomBar.
        View rootView = inflate(getContext(), R.layout.layout_reply_detail, this);
        ButterKnife.bind(this, rootView);

        mCustomBar.setLeftListener(view -> {
            if (mListener != null) {
                mListener.onClickBack();
            }
            ClickTracker.trackViewOnClick(view);
        }).setRightListener(view -> {
            if (mListener != null) {
                mListener.onClickEnterCommunity();
            }
            ClickTracker.trackViewOnClick(view);
        });
        mCommentList = new ArrayList<>();
        mRecyComment.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentListAdapter = new CommentListAdapter(getContext(), mCommentList);
        mReplyItemView = new ReplyItemView(getContext());
        // The header has horizontal margins from x_19_33, a top margin from margin_vertical_large
        // and no bottom margin.
        int dp = getResources().getDimensionPixelOffset(R.dimen.x_19_33);
        int verticalMargin = getResources().getDimensionPixelOffset(R.dimen.margin_vertical_large);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dp, verticalMargin, dp, 0);
        mReplyItemView.setLayoutParams(layoutParams);

        // The header sits in front of every comment, and RecyclerWrapper adds refresh and
        // load-more handling around that. The RecyclerView gets the outermost adapter from
        // getWrapper().
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(mCommentListAdapter);
        headerAndFooterWrapper.addHeaderView(mReplyItemView);

        mRecyclerWrapper = new RecyclerWrapper(headerAndFooterWrapper,
                LayoutInflater.from(getContext()),
                mRefreshLayout);

        mRecyComment.setAdapter(mRecyclerWrapper.getWrapper());

        mRecyclerWrapper.setOnLoadMoreListener(() -> {
            if (mListener != null) {
                mListener.onLoadMoreRequested();
            }
        });

        mRecyclerWrapper.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });
    }

    public void unbind() {
        mReplyItemView.unbind();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * Sends one listener to both the header and the comment rows, so both report item events to
     * the same receiver.
     */
    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        if (mReplyItemView != null) {
            mReplyItemView.setViewListener(listener);
        }
        if (mCommentListAdapter != null) {
            mCommentListAdapter.setAdapterListener(listener);
        }
    }

    /**
     * A refresh clears earlier pages before appending. A non-empty page shows load-more and an
     * empty page hides it. For example, a refresh with 10 comments shows 10 plus load-more, and a
     * next page with 0 comments keeps those 10 and hides load-more. This method also stops the
     * refresh spinner, and it requires a non-null complexComment.
     */
    public void setViewData(ComplexComment complexComment, boolean isRefresh, boolean isAdmin) {
        this.isAdmin = isAdmin;
        this.complexComment = complexComment;
        mReplyItemView.setViewData(complexComment, isAdmin);
        mRefreshLayout.setRefreshing(false);
        if (isRefresh) {
            mCommentList.clear();
        }
        if (complexComment.commentPreview != null && complexComment.commentPreview.size() > 0) {
            mCommentList.addAll(complexComment.commentPreview);
            mRecyclerWrapper.showLoadMore();
        } else {
            mRecyclerWrapper.hideLoadMore();
        }

        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * 删除一条评论
     */
    public void removeComment(long commentId) {
        // Removes the first comment with this id, decrements the header count and redraws the
        // header. The break ends the loop right after the removal, so the cached size is never
        // used on the shortened list. With no match, nothing changes but the list is still
        // refreshed.
        int size = mCommentList.size();
        for (int i = 0; i < size; i++) {
            Comment comment = mCommentList.get(i);
            if (comment != null && comment.getCommentId() == commentId) {
                mCommentList.remove(comment);
                complexComment.commentCount--;
                mReplyItemView.setViewData(complexComment, isAdmin);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * Only the header shows like state, so likes go to mReplyItemView alone.
     */
    public void setReplyLike(long replyId, int isLike, int likeCount) {
        mReplyItemView.setReplyLike(replyId, isLike, likeCount);
    }

    public void setReplyHeader(ComplexComment reply, boolean isAdmin) {
        mReplyItemView.setViewData(reply, isAdmin);
    }

    public interface ViewListener {

        void onClickBack();

        void onClickEnterCommunity();

        void onRefresh();

        void onLoadMoreRequested();
    }
}
