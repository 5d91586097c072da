/*
 * Shows a topic detail screen with a toolbar, a pull-to-refresh reply list whose headers hold the
 * topic and a reply-sort bar, a floating comment button and an error view. init inflates the
 * layout, binds the views, builds the adapter and its wrapper, and routes toolbar, list and button
 * events to the single ViewListener given by setViewListener. Callers then supply data through
 * setDetail and setReplyList, and edit single replies in mReplyList in place, each edit followed
 * by a list notify. The sort bar exists twice, once inside the list headers and once pinned above
 * the list, and a scroll listener decides which copy shows.
 */
package org.velbevik.topic.old;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.MediaContext;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.comment.ui.adapter.ReplyListAdapter;
import org.velbevik.comment.ui.view.ReplyItemView;

public class TopicDetailView extends LinearLayout {

    CustomToolBar mCustomBar;

    NestedSwipeRefreshLayout mRefreshLayout;

    AutoRecyclerView mAutoRecy;

    /**
     * Pinned copy of the sort bar, shown once the in-list copy has scrolled away.
     */
    ReplyToolsView mReplyToolsHolder;

    ImageView mIvComment;

    TopicDetailUserHeaderView lineTopicDetailUser;

    WebErrorView webErrorView;

    private ReplyListAdapter mReplyListAdapter;

    private RecyclerWrapper mRecyclerWrapper;

    private TopicHeaderView mHeaderView;

    /**
     * In-list copy of the sort bar, added as the second list header after mHeaderView.
     */
    private ReplyToolsView mReplyToolsView;

    private Topic mTopic;

    /**
     * Backing list handed to mReplyListAdapter; changes made here appear only after
     * notifyDataSetChanged.
     */
    private ArrayList<Reply> mReplyList;

    /**
     * Ids already in mReplyList, which addReplyList uses to skip replies seen on an earlier page;
     * it is cleared together with mReplyList on refresh.
     */
    private ArrayList<Long> replyIds;

    public TopicDetailView(Context context) {
        super(context);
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


    /**
     * May be null. Every forwarding lambda tests it, so events arriving before setViewListener
     * reach only click tracking.
     */
    private ViewListener mListener;

    /**
     * Runs from every constructor. ButterKnife.bind must come first, because the bound fields stay
     * null until it has run.
     */
    private void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        View bindView = inflate(getContext(), R.layout.layout_topic_detail, this);
        ButterKnife.bind(this, bindView);

        mCustomBar.setLeftListener(view -> {
            if (mListener != null) {
                mListener.onClickBack();
            }
            ClickTracker.trackViewOnClick(view);
        }).setSelfRightListener(view -> {
            if (mListener != null) {
                mListener.onClickEnterCommunity();
            }
            ClickTracker.trackViewOnClick(view);
        }).setRightListener(view -> {
            if (mListener != null) {
                mListener.onClickMore();
            }
            ClickTracker.trackViewOnClick(view);
        });

        replyIds = new ArrayList<>();
        mReplyList = new ArrayList<>();
        mReplyListAdapter = new ReplyListAdapter(getContext(), mReplyList);
        mReplyListAdapter.setHideLinePosition(2);
        // The wrapper owns the header views, the load-more footer and the empty state, and it
        // takes mRefreshLayout for the refresh callback.
        mRecyclerWrapper = new RecyclerWrapper(mReplyListAdapter, LayoutInflater.from(getContext()), mRefreshLayout);

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler is given the wrapper's adapter rather than mReplyListAdapter, so list
        // notifications go through mRecyclerWrapper.
        mAutoRecy.setAdapter(mRecyclerWrapper.getWrapper());

        mRecyclerWrapper.setTipNoMore("暂无更多评论");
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

        // Both headers start hidden. mReplyToolsView is shown later by setDetail or by the scroll
        // listener.
        mHeaderView = new TopicHeaderView(getContext());
        mHeaderView.setVisibility(GONE);
        mRecyclerWrapper.addHeaderView(mHeaderView);
        mReplyToolsView = new ReplyToolsView(getContext());
        mReplyToolsView.setVisibility(GONE);
        mRecyclerWrapper.addHeaderView(mReplyToolsView);
        mRecyclerWrapper.hideFooter();

        // One listener serves both sort bars. Its boolean tells the receiver whether the pinned
        // copy is the one currently showing.
        ReplyToolsView.ViewListener replyOrderListener = view -> {
            if (mListener != null) {
                mListener.onClickOrder(view, mReplyToolsHolder.getVisibility() == VISIBLE);
            }
        };
        mReplyToolsHolder.setViewListener(replyOrderListener);
        mReplyToolsView.setViewListener(replyOrderListener);

        // A positive ScreenSize.playerHeight is applied at once as bottom padding through
        // changePadding(true).
        if (ScreenSize.playerHeight > 0) {
            changePadding(true);
        }

        mAutoRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The listener returns while the list is refreshing or before setDetail has run,
                // leaving isVisible and both bars as they are.
                if (mRefreshLayout.isRefreshing() || mTopic == null) {
                    return;
                }
                // The bar is pinned when the in-list copy's top is above the recycler, or when the
                // scroll distance exceeds the topic header height. For example, a header 800 px
                // tall and a scroll of 820 px pin it, while a scroll of 500 px with a non-negative
                // top keeps the in-list copy.
                isVisible = mReplyToolsView.getTop() < 0 || mAutoRecy.getScrollYDistance() > mHeaderView.getHeight();
                mReplyToolsHolder.setVisibility(isVisible ? VISIBLE : GONE);
                mReplyToolsView.setVisibility(isVisible ? GONE : VISIBLE);
            }
        });
        // The pinned bar starts hidden; the scroll listener and setDetail change it later.
        mReplyToolsHolder.setVisibility(GONE);
        webErrorView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onReload();
            }
            ClickTracker.trackViewOnClick(view);
        });
    }

    /**
     * 装载话题用户信息
     */
    public void setTopicUser(Topic topic, AdminAuthority adminAuthority) {
        // A video topic lets the list start at the top, hides the separate user row and has the
        // header show the user itself (true). Otherwise the list is pushed down by
        // mHeaderView.getUserHeight and the separate row shows the user. mRefreshLayout's parent
        // must be a RelativeLayout, or the cast throws.
        if (topic.hasVideo()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            params.topMargin = 0;
            mRefreshLayout.setLayoutParams(params);
            lineTopicDetailUser.setVisibility(GONE);
            mHeaderView.setTopicUser(topic, adminAuthority, true);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            params.topMargin = mHeaderView.getUserHeight();
            mRefreshLayout.setLayoutParams(params);
            lineTopicDetailUser.setVisibility(VISIBLE);
            lineTopicDetailUser.setTopicUser(topic, adminAuthority);
            mHeaderView.setTopicUser(topic, adminAuthority, false);
        }
    }

    /**
     * Releases the header first, then nulls the bound fields. Afterwards only the methods that
     * test mRefreshLayout for null return quietly; the other methods use bound fields directly.
     */
    public void unbind() {
        mHeaderView.unbind();
        ButterKnife.unbind(this);
    }

    /**
     * Also passes the listener to the header and to the user row, so clicks inside those views
     * reach the same receiver.
     */
    public void setViewListener(ViewListener listener) {
        mListener = listener;
        mHeaderView.setViewListener(mListener);
        lineTopicDetailUser.setListener(mListener);
    }

    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        mReplyListAdapter.setAdapterListener(listener);
    }

    public void autoRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Entry point for the binder's debounced clicks. It picks an action by id, and tracking runs
     * for every click, including ids that match no case.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
                if (mListener != null) {
                    mListener.onClickReply();
                }
                break;
            case R.id.line_topic_detail_user:
                if (mListener != null) {
                    mListener.onClickPortrait();
                }
                break;
            default:
                break;
        }

        ClickTracker.trackViewOnClick(v);
    }

    /**
     * The list always gets playerHeight as bottom padding, whatever isPlayer is. Only the comment
     * button's bottom margin depends on isPlayer, which chooses between two dimension resources.
     * mIvComment's parent must be a RelativeLayout for the cast.
     */
    public void changePadding(boolean isPlayer) {
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvComment.getLayoutParams();
        params.bottomMargin = isPlayer ? getResources().getDimensionPixelOffset(R.dimen.x_120_00) : getResources().getDimensionPixelOffset(R.dimen.x_62_00);
        mIvComment.setLayoutParams(params);
    }

    /**
     * Hides every content view, including both sort bars, and shows the error image. setDetail
     * reverses this, and tapping webErrorView asks the listener to reload.
     */
    public void setDetailError() {
        mIvComment.setVisibility(GONE);
        webErrorView.showErrorImage();
        mRefreshLayout.setVisibility(GONE);
        mHeaderView.setVisibility(GONE);
        mReplyToolsView.setVisibility(GONE);
        mReplyToolsHolder.setVisibility(GONE);
        lineTopicDetailUser.setVisibility(GONE);
    }

    /**
     * Last pin decision made by the scroll listener, which setDetail reuses so a reload keeps the
     * current bar choice. It starts false, so the in-list bar shows first.
     */
    private boolean isVisible;

    public void setDetail(Topic detail, AdminAuthority adminAuthority, boolean isPlayer) {
        mTopic = detail;
        // The voice button is set up only when the topic has composed audio; without it, the
        // toolbar is left as it is.
        PlayListItem audio = mTopic.getComposeAudio();
        if (audio != null) {
            mCustomBar.setIntelligentVoiceLayout();
            mCustomBar.setIntelligentListener(view -> {
                if (mListener != null) {
                    mListener.onClickPlayIntelligentVoice();
                }
                ClickTracker.trackViewOnClick(view);
            });
            // The icon follows the current playback state for the audio's phid, and
            // didStatusChanged refreshes it when the player's state changes later.
            Boolean isPaly = VoiceAgent.isPlay(mTopic.getComposeAudio().phid);
            mCustomBar.setIntelligentVoiceIcon(isPaly ? R.mipmap.post_intelligent_voice_pause : R.mipmap.post_intelligent_voice_play);
        }
        setCustomBar(detail);
        mIvComment.setVisibility(VISIBLE);
        mRefreshLayout.setVisibility(VISIBLE);
        webErrorView.setVisibility(GONE);
        mHeaderView.setDetail(detail, adminAuthority, isPlayer);
        // Both sort bars get the reply count, so they agree whichever one is visible.
        mReplyToolsView.setDetail(detail.getReplyCount());
        mReplyToolsHolder.setDetail(detail.getReplyCount());
        mReplyToolsHolder.setVisibility(isVisible ? VISIBLE : GONE);
        mReplyToolsView.setVisibility(isVisible ? GONE : VISIBLE);
        setTopicUser(detail, adminAuthority);
    }


    /**
     * Stops the refresh spinner, clears the lists and ids when isRefresh is true, then branches on
     * NumberUtil.stof(replyCount). When the count is above zero, the page is merged and the list
     * is redrawn. Otherwise the new page is not added, and the list shows the empty image if
     * nothing is loaded or hides load-more if replies remain. For example, a refresh with count
     * "0" clears everything, shows the empty image and redraws.
     */
    public void setReplyList(ArrayList<Reply> replyList, boolean isRefresh, boolean isScroll, boolean isAdmin, String replyCount) {
        // A null mRefreshLayout means the view has been unbound, so a late result is ignored.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
        if (isRefresh) {
            mReplyList.clear();
            replyIds.clear();
        }
        mReplyListAdapter.setAdmin(isAdmin);
        if (NumberUtil.stof(replyCount) > 0) {
            addReplyList(replyList);
            mRecyclerWrapper.showLoadMore();
            mRecyclerWrapper.notifyDataSetChanged();
            if (isScroll) {
                mAutoRecy.scrollTo(1);
            }
        } else {
            if (mReplyList.isEmpty()) {
                mRecyclerWrapper.showEmptyImage();
            } else {
                mRecyclerWrapper.hideLoadMore();
            }

            if (isRefresh) {
                mRecyclerWrapper.notifyDataSetChanged();
            }
        }


    }


    /**
     * Appends non-null replies whose id is not in replyIds, so each id is added once across
     * overlapping pages. For example, holding ids 1, 2, 3 and receiving 3, 4 adds only 4.
     * replyList must not be null.
     */
    private void addReplyList(ArrayList<Reply> replyList) {
        Reply entity;
        for (int i = 0; i < replyList.size(); i++) {
            entity = replyList.get(i);
            if (entity != null && !replyIds.contains(entity.getReplyId())) {
                mReplyList.add(entity);
                replyIds.add(entity.getReplyId());
            }
        }
    }


    /**
     * 设置顶部控件信息
     */
    public void setCustomBar(Topic detail) {
        // Does nothing unless the topic, the toolbar and its selfRightLayout all exist. Otherwise
        // it hides the self-right button and moves community entry to the title, with favoriting
        // on the title's right.
        if (detail != null && mCustomBar != null && mCustomBar.selfRightLayout != null) {
            mCustomBar.selfRightLayout.setVisibility(GONE);
            mCustomBar.setTitleListener(view -> {
                if (mListener != null) {
                    mListener.onClickEnterCommunity();
                }
                ClickTracker.trackViewOnClick(view);
            }).setTitleRightListener(view -> {
                if (mListener != null) {
                    mListener.onFavorite();
                }
                ClickTracker.trackViewOnClick(view);
            }).setTitle(detail.getName(), detail.getImgPath(), detail.isFavoriteProgram());
        }
    }

    /**
     * 加载评论排序
     */
    public void setReplyOrder(String replyOrder) {
        // Both copies get the same order so they agree whichever one is visible.
        mReplyToolsView.setReplyOrder(replyOrder);
        mReplyToolsHolder.setReplyOrder(replyOrder);
    }


    /**
     * Returns the live list, not a copy; any edit to it needs notifyDataSetChanged afterwards.
     */
    public ArrayList<Reply> getReplyList() {
        return mReplyList;
    }


    /**
     * Removes the first reply with that id, and notifies even when nothing matched.
     */
    public void removeReply(long replyId) {
        Reply reply;
        for (int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == replyId) {
                mReplyList.remove(reply);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新评论
     */
    public void updateComment(ComplexComment moreList) {
        // Matches on the replyId carried inside moreList; the overload below takes the id
        // separately and otherwise does the same.
        if (moreList == null) {
            return;
        }
        Reply reply;
        for (int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == moreList.replyId) {
                reply.setCommentPreview(moreList.commentPreview);
                reply.setCommentCount(moreList.commentCount);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新评论
     */
    public void updateComment(ComplexComment moreList, long replyId) {
        if (moreList == null) {
            return;
        }
        Reply reply;
        for (int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == replyId) {
                reply.setCommentPreview(moreList.commentPreview);
                reply.setCommentCount(moreList.commentCount);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除评论
     */
    public void removeComment(long replyId, long commentId) {
        // Removes one preview comment and lowers the count by one. The count changes only when the
        // comment is found in the preview, so a comment outside the preview leaves it untouched.
        // The matched reply's preview must not be null.
        Reply reply;
        Comment comment;
        for (int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == replyId) {
                for (int j = 0; j < reply.getCommentPreview().size(); j++) {
                    comment = reply.getCommentPreview().get(j);
                    if (comment.getCommentId() == commentId) {
                        reply.getCommentPreview().remove(comment);
                        reply.setCommentCount(reply.getCommentCount() - 1);
                        break;
                    }
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the count and the preview as given by complexComment instead of decrementing.
     * complexComment must not be null when a reply matches.
     */
    public void removeCommentAdmin(long replyId, ComplexComment complexComment) {
        Reply reply;
        for (int i = 0; i < mReplyList.size(); i++) {
            reply = mReplyList.get(i);
            if (reply != null && reply.getReplyId() == replyId) {
                reply.setCommentCount(complexComment.commentCount);
                reply.setCommentPreview(complexComment.commentPreview);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mRecyclerWrapper.notifyDataSetChanged();
    }

    /**
     * Stores moreCount as the like count as given, and redraws only when a reply with replyId is
     * found.
     */
    public void notifyLikeChanged(long replyId, int moreCount, int isLike) {
        if (mReplyList == null) {
            return;
        }
        for (int i = 0; i < mReplyList.size(); i++) {
            Reply reply = mReplyList.get(i);
            if (reply.getReplyId() == replyId) {
                reply.setIsLike(isLike);
                reply.setLikeCount(moreCount);
                mRecyclerWrapper.notifyDataSetChanged();
                break;
            }
        }
    }

    public void notifyLikeTopicChanged(Topic topic) {
        this.mHeaderView.setLikeInfo(topic);
    }

    /**
     * Only stops the spinner; the loaded list and the load-more state stay as they were.
     */
    public void notifyFailure() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * @return 列表最后一条回复的id
     */
    public long getLastReplyId() {
        // Returns 0 when ListUtil.exist rejects the list or its last index; otherwise returns the
        // id of the last loaded reply.
        if (ListUtil.exist(mReplyList)) {
            if (ListUtil.exist(mReplyList, mReplyList.size() - 1)) {
                return mReplyList.get(mReplyList.size() - 1).getReplyId();
            }
        }
        return 0;
    }

    /**
     * Counts pages loaded so far from the non-hot replies, at 20 per page and rounding up. Hot
     * replies, whose getIsHot equals "1" in any case, are not counted. For example, 45 non-hot
     * replies give 45/20 = 2 plus 1 for the remainder, so 3, while 40 give exactly 2. getIsHot
     * must not return null for a non-null entry.
     */
    public int getPage() {
        if(mReplyListAdapter.getDatas() == null) {
            return 0;
        }

        ArrayList<Reply> mList = new ArrayList<>();
        for(int i = 0; i < mReplyListAdapter.getDatas().size(); i++) {
            if(mReplyListAdapter.getDatas().get(i) != null && !mReplyListAdapter.getDatas().get(i).getIsHot().equalsIgnoreCase("1")) {
                mList.add(mReplyListAdapter.getDatas().get(i));
            }
        }
        return mList.size() / 20 + (mList.size() % 20 == 0 ? 0 : 1);
    }

    public void setAudios(Topic audios) {
        mHeaderView.setAudios(audios);
    }

    public void setShortAudio(Topic topic) {
        mHeaderView.setShortAudio(topic);
    }

    /**
     * 不让子控件获取焦点
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return false;
    }


    /**
     * mediaContext is not read. The icon is recomputed from VoiceAgent for the current topic's
     * audio, and nothing happens before setDetail or when the topic has no composed audio.
     */
    public void didStatusChanged(MediaContext mediaContext) {
        if (this.mTopic != null && this.mTopic.getComposeAudio() != null) {
            Boolean isPaly = VoiceAgent.isPlay(this.mTopic.getComposeAudio().phid);
            mCustomBar.setIntelligentVoiceIcon(isPaly ? R.mipmap.post_intelligent_voice_pause : R.mipmap.post_intelligent_voice_play);
        }
    }

    /**
     * Receiver for this screen's events. About half the methods are called from this class; the
     * listener is also handed to mHeaderView and lineTopicDetailUser.
     */
    public interface ViewListener {


        /**
         * 评论列表排序
         */
        void onClickOrder(View view, boolean visible);

        /**
         * 发表评论
         */
        void onClickReply();

        /**
         * 加载更多评论
         */
        void onLoadMoreRequested();

        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 重新加载
         */
        void onReload();

        /**
         * 进入社区
         */
        void onClickEnterCommunity();

        /**
         * 更多按钮
         */
        void onClickMore();

        /**
         * 返回
         */
        void onClickBack();

        /**
         * 关注节目
         */
        void onFavorite();

        /**
         * 播放语音
         */
        void onClickAudio(ArrayList<AudioAttach> audioAttachs, int position);

        /**
         * 点头像
         */
        void onClickPortrait();

        /**
         * 长按头像
         */
        void onLongClickPortrait();

        /**
         * 服务功能
         */
        void onClickPlug(String text);

        /**
         * 点击用户列表
         */
        void onClickUserList(ArrayList<User> userList);

        /**
         * 点赞
         */
        void onClickLike();

        /**
         * 活动
         */
        void onClickActivity();

        /**
         * 投票
         */
        void onClickVote(String voteId);

        /**
         * 短音频
         */
        void onClickShortAudio();


        /**
         * Fired by the toolbar's voice button, which setDetail sets up only for topics with
         * composed audio.
         */
        void onClickPlayIntelligentVoice();
    }


}
