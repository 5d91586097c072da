/*
 * A vertical layout for a topic detail screen. It shows a toolbar, a pull-to-refresh reply list, a
 * comment button and an error view. The list wraps a reply adapter with two header rows: the topic
 * header and an in-list reply-tools row. A pinned reply-tools copy outside the list is shown
 * instead once that row scrolls away. The reply list is one ArrayList shared with the adapter:
 * methods change it in place and then ask RecyclerWrapper to redraw. Each user action goes to a
 * single ViewListener, checked for null each time. Callers set the listener, call setDetail and
 * then setReplyList, and call unbind when done.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.center.DataCenter;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.community.ui.adapter.ReplyListAdapter;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class TopicDetailView extends LinearLayout {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;
    @Bind(R.id.reply_tools_view)
    ReplyToolsView mReplyToolsHolder;
    @Bind(R.id.iv_comment)
    ImageView mIvComment;
    @Bind(R.id.line_topic_detail_user)
    TopicDetailUserHeaderView lineTopicDetailUser;
    @Bind(R.id.error_back)
    WebErrorView webErrorView;

    // adapter
    private ReplyListAdapter mReplyListAdapter;
    // headerView
    private TopicHeaderView mHeaderView;
    /**
     * Wraps the adapter to add header rows, a load-more footer and an empty state, and hooks into
     * the refresh layout's refresh and load-more callbacks.
     */
    private RecyclerWrapper mRecyclerWrapper;
    /**
     * This is the in-list header row, while mReplyToolsHolder is the pinned copy. Scroll handling
     * shows only one of the two at a time.
     */
    private ReplyToolsView mReplyToolsView;

    private Topic mTopic;

    private ViewListener mListener;

    /**
     * Last result of the scroll check. setDetail reuses it, so reloading the topic keeps whichever
     * reply-tools copy was showing.
     */
    private boolean isVisible;

    /**
     * The same instance is handed to the adapter, so it must not be reassigned. In-place edits
     * followed by a notify are what update the list.
     */
    private ArrayList<Reply> mReplyList;
    /**
     * Only the two-argument constructor sets this. The other constructors leave it null, and that
     * null is passed into TopicHeaderView.
     */
    private VideoHelper helper;

    public TopicDetailView(Context context) {
        super(context);
        init();
    }

    public TopicDetailView(Context context, VideoHelper helper) {
        super(context);
        // Assigned before init() because init builds TopicHeaderView with this helper.
        this.helper=helper;
        init();
    }

    public TopicDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning false without asking any child to take focus keeps children from grabbing
        // focus when focus is requested on this layout.
        return false;
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // attachToRoot is true, so the layout is inflated into this view. ButterKnife.bind then
        // fills the @Bind fields, which all the code below needs.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_topic_detail, this, true);
        ButterKnife.bind(this, contentView);

        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                if (mListener != null) {
                    mListener.onClickBack();
                }
            }
        }).setSelfRightListener(new CustomToolBar.OnToolBarSelfRightListener() {
            @Override
            public void OnSelfRightClick() {
                if (mListener != null) {
                    mListener.onClickEnterCommunity();
                }
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                if (mListener != null) {
                    mListener.onClickMore();
                }
            }
        });

        mReplyList = new ArrayList<>();

        mReplyListAdapter = new ReplyListAdapter(getContext(), mReplyList);
        mReplyListAdapter.setHideLinePosition(2);
        mRecyclerWrapper = new RecyclerWrapper(
                mReplyListAdapter, LayoutInflater.from(getContext()), mRefreshLayout, true);
        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mAutoRecy.setAdapter(mRecyclerWrapper.getWrapper());
        // Sets the message the wrapper shows when there are no more replies to load.
        mRecyclerWrapper.setTipNoMore("暂无更多评论");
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

        // header view
        mHeaderView = new TopicHeaderView(getContext(),helper);
        mHeaderView.setVisibility(GONE);
        mRecyclerWrapper.addHeaderView(mHeaderView);

        mReplyToolsView = new ReplyToolsView(getContext());
        mReplyToolsView.setVisibility(GONE);
        mRecyclerWrapper.addHeaderView(mReplyToolsView);

        // The footer stays hidden until setReplyList receives a non-empty page and calls
        // showLoadMore.
        mRecyclerWrapper.hideFooter();

        ReplyToolsView.ViewListener replyListener = new ReplyToolsView.ViewListener() {
            @Override
            public void onClickOrder(View target) {
                if (mListener != null) {
                    // Both reply-tools copies share this listener. The boolean says whether the
                    // pinned copy is the one showing at the moment.
                    mListener.onClickOrder(target, mReplyToolsHolder.getVisibility() == VISIBLE);
                }
            }
        };

        mReplyToolsHolder.setViewListener(replyListener);
        mReplyToolsView.setViewListener(replyListener);

        // If playerHeight is already positive here, the list gets bottom padding and the comment
        // button gets the larger of the two margins.
        if (ScreenSize.playerHeight > 0) {
            changePadding(true);
        }

        mAutoRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while refreshing and before setDetail has stored a topic, so visibility
                // is not flipped with nothing loaded.
                if (mRefreshLayout.isRefreshing() || mTopic == null) {
                    return;
                }

                // The pinned copy shows once the in-list row has moved above the top, or once the
                // scroll offset passes the header height. For example, with a 600 px header and a
                // 650 px offset, the pinned copy shows and the in-list row hides.
                isVisible = mReplyToolsView.getTop() < 0 ||
                        mAutoRecy.getScrollYDistance() > mHeaderView.getHeight();

                mReplyToolsHolder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                mReplyToolsView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            }
        });
        mReplyToolsHolder.setVisibility(GONE);

        webErrorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClickAgent.onClick(this,view);

                if (mListener != null) {
                    mListener.onReload();
                }
            }
        });
    }

    /**
     * The cast requires the refresh layout's parent to use RelativeLayout params. With video, the
     * list starts at margin 0, the standalone user header is hidden, and the user info is drawn
     * inside the topic header (flag true). Without video, the list is pushed down by the user
     * height, and the standalone header is shown and filled.
     */
    public void setTopicUser(Topic topic, AdminAuthority adminAuthority) {
        if(topic.hasVideo()){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            lp.topMargin = 0;
            mRefreshLayout.setLayoutParams(lp);
            lineTopicDetailUser.setVisibility(GONE);
            mHeaderView.setTopicUser(topic, adminAuthority,true);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            lp.topMargin = mHeaderView.getUserHeight();
            mRefreshLayout.setLayoutParams(lp);
            lineTopicDetailUser.setVisibility(VISIBLE);
            lineTopicDetailUser.setTopicUser(topic, adminAuthority);
            mHeaderView.setTopicUser(topic, adminAuthority,false);
        }

    }

    /**
     * The child views are released first, then this view's bound fields are nulled. After this,
     * only autoRefresh, setReplyList and notifyFailure check for the null refresh layout.
     */
    public void unbind() {
        mHeaderView.unbind();
        mReplyToolsHolder.unbind();
        ButterKnife.unbind(this);
    }

    /**
     * Also handed to the topic header and the user header, so their taps reach the same listener.
     * Calling it again replaces the listener for all three.
     */
    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
        mHeaderView.setViewListener(mListener);
        lineTopicDetailUser.setListener(listener);
    }

    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        mReplyListAdapter.setAdapterListener(listener);
    }

    public void autoRefresh() {
        if (mRefreshLayout != null) {
           mRefreshLayout.autoRefresh();
        }

    }

    @OnClick({R.id.line_topic_detail_user, R.id.iv_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_topic_detail_user:
                if (mListener != null) {
                    mListener.onClickPortrait();
                }
                break;
            case R.id.iv_comment:
                if (mListener != null) {
                    mListener.onClickReply();
                }
                break;
        }
    }

    /**
     * The bottom padding is always playerHeight. The argument only chooses which dimension is used
     * for the comment button's bottom margin.
     */
    public void changePadding(boolean isShowDanmu) {
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mIvComment.getLayoutParams();
        lp.bottomMargin = isShowDanmu ? getResources()
                .getDimensionPixelOffset(R.dimen.x_120_00) : getResources()
                .getDimensionPixelOffset(R.dimen.x_62_00);
        mIvComment.setLayoutParams(lp);
    }

    /**
     * 详情异常
     */
    public void setDetailError() {
        // Hides every content part and shows the error image. setDetail undoes this, including
        // hiding webErrorView.
        mIvComment.setVisibility(GONE);
        webErrorView.showErrorImage();
        mRefreshLayout.setVisibility(GONE);
        mHeaderView.setVisibility(GONE);
        mReplyToolsView.setVisibility(GONE);
        mReplyToolsHolder.setVisibility(GONE);
        lineTopicDetailUser.setVisibility(GONE);
    }

    /**
     * 设置详情
     * @param topic
     * @param adminAuthority
     * @param phId
     * @param isLogin
     * @param isFromRecommend
     */
    public void setDetail(Topic topic, AdminAuthority adminAuthority, long phId, boolean isLogin, boolean isFromRecommend) {
        // Stored first so the scroll listener stops returning early.
        mTopic = topic;
        setCustomBar(topic,isFromRecommend);

        mIvComment.setVisibility(VISIBLE);
        mRefreshLayout.setVisibility(VISIBLE);
        webErrorView.setVisibility(GONE);

        mHeaderView.setDetail(topic, adminAuthority, phId, isLogin);
        mReplyToolsView.setDetail(topic);
        mReplyToolsHolder.setDetail(topic);
        // isVisible starts false, so on the first load the in-list row shows and the pinned copy
        // stays hidden.
        mReplyToolsHolder.setVisibility(isVisible ? VISIBLE : GONE);
        mReplyToolsView.setVisibility(isVisible ? GONE : VISIBLE);
        setTopicUser(topic, adminAuthority);
    }

    /**
     * Does nothing after unbind. A refresh clears the list before appending. A non-empty page is
     * appended, enables load-more and, if asked, scrolls the list. An empty page shows the empty
     * image if the list is now empty, and otherwise hides load-more as the end of the list. For
     * example, a refresh that returns no replies clears the list, shows the empty image and
     * redraws. An empty page on a load-more only hides the footer, with no redraw.
     */
    public void setReplyList(ArrayList<Reply> replies, boolean isRefresh, boolean isSelectionTop, boolean isAdmin) {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        if (isRefresh) {
            mReplyList.clear();
        }
        mReplyListAdapter.setAdmin(isAdmin);
        if (ListUtil.exist(replies)) {
            mReplyList.addAll(replies);
            mRecyclerWrapper.showLoadMore();
            mRecyclerWrapper.notifyDataSetChanged();
            if(isSelectionTop) {
                mAutoRecy.scrollTo(1);
            }
        } else {
            if(mReplyList.isEmpty()) {
                mRecyclerWrapper.showEmpty(DataCenter.getInstance().getAppConfig().getNo_reply_bgimg());
            } else {
                mRecyclerWrapper.hideLoadMore();
            }

            if (isRefresh) {
                mRecyclerWrapper.notifyDataSetChanged();
            }
        }
    }

    private void setCustomBar(Topic topic,boolean isFromRecommend) {
        // Only when the bar and its self-right layout exist does the title get set, and only in
        // the recommend case.
        if(topic == null || mCustomBar == null || mCustomBar.selfRightLayout == null){
            return;
        }
        if(isFromRecommend) {
            mCustomBar.setTitle(topic.getName(), topic.getImgPath(), new CustomToolBar.OnToolBarTitleListener() {
                @Override
                public void OnTitleClick() {
                    if (mListener != null) {
                        mListener.onClickEnterCommunity();
                    }
                }
            });
            mCustomBar.selfRightLayout.setVisibility(GONE);
        } else {
            mCustomBar.selfRightLayout.setVisibility(VISIBLE);
        }
    }

    public void setReplyOrder(String order) {
        mReplyToolsView.setReplyOrder(order);
        mReplyToolsHolder.setReplyOrder(order);
    }

    public ArrayList<Reply> getReplyList() {
        return mReplyList;
    }

    /**
     * Removes only the first reply with this id. The list is redrawn even when none matched.
     */
    public void removeReply(long replyId) {
        for (int i = 0; i < mReplyList.size(); i ++) {
            Reply reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == replyId) {
                mReplyList.remove(reply);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the preview and the count onto the matching reply in place, then redraws the list.
     */
    public void updateComment(ComplexComment complexComment) {
        if (complexComment == null) {
            return;
        }
        for (int i = 0; i < mReplyList.size(); i ++) {
            Reply reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == complexComment.replyId) {
                reply.setCommentPreview(complexComment.commentPreview);
                reply.setCommentCount(complexComment.commentCount);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The matched reply's comment preview must be non-null. Only the first comment with the id is
     * removed, and the search stops at the first matching reply.
     */
    public void removeComment(long replyId, long commentId) {
        for (int i = 0; i < mReplyList.size(); i ++) {
            Reply reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == replyId) {
                for (int j = 0; j < reply.getCommentPreview().size(); j++) {
                    Comment comment = reply.getCommentPreview().get(j);
                    if (comment.getCommentId() == commentId) {
                        reply.getCommentPreview().remove(comment);
                        break;
                    }
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Refreshes the topic header's state as well as the rows, so header counts stay in line with
     * list changes.
     */
    public void notifyDataSetChanged() {
        mHeaderView.updateStateAndUi();
        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * Redraws only when a matching reply is found. Replies with other ids are left untouched.
     */
    public void notifyLikeChanged(long replyId, int likeCount, int isLike) {
        if(mReplyList != null) {
            for (int i = 0; i < mReplyList.size(); i ++) {
                Reply reply = mReplyList.get(i);
                if (reply.getReplyId() == replyId) {
                    reply.setIsLike(isLike);
                    reply.setLikeCount(likeCount);
                    mRecyclerWrapper.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    public void notifyLikeTopicChanged(Topic topic) {
        // Only the topic header shows topic-level like info, so the list is not redrawn.
        mHeaderView.setLikeInfo(topic);
    }

    public void notifyFailure() {
        // Stops the refresh spinner after a failed load. It is skipped once unbound.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void setAudios(Topic topic, long phId) {
        mHeaderView.setAudios(topic, phId);
    }


    public void setShortAudio(Topic topic) {
        mHeaderView.setShortAudio(topic);
    }

    /**
     * Some of these calls come from the topic header and the user header, which are handed this
     * same listener in setViewListener.
     */
    public interface ViewListener {

        void onRefresh();

        void onLoadMoreRequested();

        void onClickOrder(View view, boolean isShow);

        void onClickBack();

        void onClickEnterCommunity();

        void onClickPlug(String plugin);

        void onClickMore();

        void onClickVote(String defaults);

        void onLongClickPortrait();

        void onClickPortrait();

        void onClickLike();

        void onClickShortAudio();

        void onClickReply();

        void onClickActivity();

        void onClickAudio(ArrayList<AudioAttach> audios, int position);

        void onReload();
    }

    public long getLastReplyId() {
        // Returns 0 unless ListUtil reports both a list and a last entry.
        return (ListUtil.exist(mReplyList) && ListUtil.exist(mReplyList, mReplyList.size() - 1))
                ? mReplyList.get(mReplyList.size() - 1).getReplyId() : 0;
    }

    /**
     * Counts non-null replies whose isHot is not "1" and rounds up to pages of 20. For example, 45
     * such replies give 2 + 1 = 3, 40 give 2, and none give 0. If the adapter has no data, the
     * result is 0.
     */
    public int getPage() {
        int page= 0;
        if (mReplyListAdapter.getDatas() != null) {
            ArrayList<Reply> data = new ArrayList<>();
            for (int i = 0; i < mReplyListAdapter.getDatas().size(); i++) {
                if (mReplyListAdapter.getDatas().get(i) != null && !mReplyListAdapter.getDatas().get(i).getIsHot().equalsIgnoreCase("1")) {
                    data.add(mReplyListAdapter.getDatas().get(i));
                }
            }

            page = data.size() / 20 + (data.size() % 20 == 0 ? 0 : 1);
        }
        return page;
    }
}
