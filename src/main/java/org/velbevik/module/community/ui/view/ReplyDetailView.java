/*
 * Shows one comment as a header above a pull-to-refresh list of its replies, under a toolbar for
 * going back or into the community. The host passes ComplexComment data to setViewData, which
 * refreshes the header and appends or replaces the replies. Back, community, refresh and load-more
 * events go out through ViewListener. Clicks inside the header and the rows go to a separate
 * ReplyItemView.ViewListener set with setAdapterListener. mCommentList is the adapter's own list,
 * so each change to it is followed by a notify on mRecyclerWrapper.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.community.ui.adapter.CommentListAdapter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class ReplyDetailView extends LinearLayout {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recy_comment)
    RecyclerView mRecyComment;

    private ViewListener mListener;

    private CommentListAdapter mCommentListAdapter;
    private ArrayList<Comment> mCommentList;
    private RecyclerWrapper mRecyclerWrapper;

    // 引用
    private ReplyItemView mReplyItemView;

    public ReplyDetailView(Context context) {
        super(context);
        init();
    }

    public ReplyDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View rootView = inflate(getContext(), R.layout.layout_reply_detail, this);
        ButterKnife.bind(this, rootView);

        // Both toolbar handlers check mListener, so taps before setViewListener are ignored.
        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                if (mListener != null) {
                    mListener.onClickBack();
                }
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                if (mListener != null) {
                    mListener.onClickEnterCommunity();
                }
            }
        });
        mCommentList = new ArrayList<>();
        mRecyComment.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentListAdapter = new CommentListAdapter(getContext(), mCommentList);
        // The header is built in code and given margins of x_19_33 on each side,
        // margin_vertical_large on top and none below.
        mReplyItemView = new ReplyItemView(getContext());
        int padding = getResources().getDimensionPixelOffset(R.dimen.x_19_33);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.margin_vertical_large);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, topPadding, padding, 0);
        mReplyItemView.setLayoutParams(params);

        // The adapters are layered: CommentListAdapter inside HeaderAndFooterWrapper, which adds
        // the header, inside RecyclerWrapper, which handles refresh and load-more. The recycler
        // gets the outermost one.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper<Comment>(mCommentListAdapter);
        wrapper.addHeaderView(mReplyItemView);
        mRecyclerWrapper = new RecyclerWrapper(wrapper, LayoutInflater.from(getContext()), mRefreshLayout);
        mRecyComment.setAdapter(mRecyclerWrapper.getWrapper());
        mRecyclerWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    mListener.onLoadMoreRequested();
                }
            }
        });
        mRecyclerWrapper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    /**
     * Unbinds the header view first, then clears this view's bound fields; the view is unusable
     * afterwards.
     */
    public void unbind() {
        mReplyItemView.unbind();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * The same listener goes to both the header and the reply rows, so both report clicks to one
     * place.
     */
    public void setAdapterListener(ReplyItemView.ViewListener l) {
        if (mReplyItemView != null) {
            mReplyItemView.setViewListener(l);
        }
        if (mCommentListAdapter != null) {
            mCommentListAdapter.setAdapterListener(l);
        }
    }

    /**
     * Returns the live list the adapter shows; changes made through it need notifyDataSetChanged.
     */
    public ArrayList<Comment> getCommentList() {
        return mCommentList;
    }

    /**
     * The header is updated on every call, including load-more pages. complexComment must not be
     * null. A page with no replies hides the load-more footer, and on refresh it also empties the
     * list.
     */
    public void setViewData(ComplexComment complexComment, boolean isRefresh, boolean isAdmin) {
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
     * Removes only the first comment with that id. The list is renotified even when no comment
     * matched.
     */
    public void removeComment(long commentId) {
        Comment comment = null;
        for (int i = 0; i < mCommentList.size(); i++) {
            comment = mCommentList.get(i);
            if (comment != null && comment.getCommentId() == commentId) {
                mCommentList.remove(comment);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mRecyclerWrapper.notifyDataSetChanged();
    }

    public void setReplyLike(long replyId, int likeCount, int isLike) {
        mReplyItemView.setReplyLike(replyId, likeCount, isLike);
    }

    /**
     * Updates only the header; the reply list is left as it is.
     */
    public void setReplyHeader(ComplexComment complexComment, boolean isAdmin) {
        mReplyItemView.setViewData(complexComment, isAdmin);
    }

    /**
     * 内部监听接口
     */
    public interface ViewListener {
        void onClickBack();

        void onLoadMoreRequested();

        void onRefresh();

        void onClickEnterCommunity();
    }
}
