/*
 * Lays out a full topic page: a toolbar, a pull-to-refresh area whose app bar holds the
 * TopicHeaderView, a container for a comment-list fragment, loading and error views, and an input
 * bar. One ViewListener, set through setViewListener, is shared with the header and the input bar.
 * loadStart, loadFinished, loadError and setDetail switch between loading, error and content
 * states. App bar offset changes enable or disable refresh and clamp the scroll using the row
 * heights of the list given to setCommentRecy. unbind must be the last call, because it nulls
 * every bound field.
 */
package org.velbevik.topic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.h5.view.LoadingView;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.behavior.FlingBehavior;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ViewUtil;
import com.belnoro.media.MediaContext;
import com.google.android.material.appbar.AppBarLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.advertisement.model.AdvContent;

public class TopicView extends RelativeLayout implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "TopicView";

    CustomToolBar mCustomBar;
    NestedSwipeRefreshLayout refreshLayout;
    AppBarLayout mAppBarLayout;
    TopicHeaderView mHeaderView;

    FrameLayout mFlCommentList;
    LoadingView viewLoading;
    WebErrorView webErrorView;
    TopicInputView topicInputView;

    private ViewListener mListener;
    private BrandTopic mTopic;

    public TopicView(Context context) {
        super(context);
        init();
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        // The layout is attached to this view and bound before any of the field accesses below,
        // which would otherwise hit nulls.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_topic, this));

        topicInputView.setIsNeedDarkMode(true);

        viewLoading.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());

        mCustomBar.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        mCustomBar.leftBtn.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        mCustomBar.rightBtn.setImageResource(DarkModeManager.getInstance().currentSkin.getCustomBarMoreImgResId());
        // The toolbar setters chain, so the back and more handlers are registered in one
        // expression. Each forwards only when a listener is set, but always tracks the click.
        mCustomBar.setLeftListener(v -> {
            if (mListener != null) {
                mListener.onClickBack();
            }
            ClickTracker.trackViewOnClick(v);
        }).setRightListener(v -> {
            if (mListener != null) {
                mListener.onClickMore();
            }
            ClickTracker.trackViewOnClick(v);
        });

        // Only the refresh callback set here is used, and the wrapper itself is not kept in a
        // field.
        RecyclerWrapper recyclerWrapper = new RecyclerWrapper(LayoutInflater.from(getContext()), refreshLayout);
        recyclerWrapper.setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(this);
        // The app bar's layout params must be CoordinatorLayout params, or this cast throws. A
        // missing behavior leaves mBehavior null, which scrollToOffset tolerates.
        mBehavior = (FlingBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();

        // The error view doubles as a retry button: it shows the loading state again, then asks
        // the listener to reload.
        webErrorView.setOnClickListener(v -> {
            loadStart();
            if (mListener != null) {
                mListener.onRefresh();
            }
            ClickTracker.trackViewOnClick(v);
        });

    }

    /**
     * verticalOffset is 0 with the app bar fully expanded and negative as it collapses.
     * Pull-to-refresh is allowed only at 0 or when the page is too short to scroll.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(verticalOffset >= 0 || isContentInsufficient());
        }

        scrollToOffset(verticalOffset, true);
        tryChangeCustomBar(verticalOffset);

        L.d(TAG + ":onOffsetChanged:" + verticalOffset);
    }

    private void tryChangeCustomBar(int offset) {
    }

    /**
     * The heights of the comment rows that the list holds now, not of the whole list, read when
     * needed: a row attaches before it is bound and laid out, and rows attached before the list
     * was handed over were never counted by a running sum.
     */
    private int commentHeight() {
        int height = 0;
        // A list that is unset, or has no attached rows, yields 0.
        for (int i = 0; mCommentRecy != null && i < mCommentRecy.getChildCount(); i++) {
            height += ViewUtil.getRealSize(mCommentRecy.getChildAt(i), 10).getHeight();
        }
        return height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The header is unbound, the loading animation stopped and the offset listener removed while
     * the fields are still set. ButterKnife.unbind then nulls them all, so it must come last.
     */
    public void unbind() {

        mHeaderView.unbind();

        viewLoading.cancelAni();

        mAppBarLayout.removeOnOffsetChangedListener(this);

        ButterKnife.unbind(this);
    }

    /**
     * The same listener reaches the header's like, share and ad clicks and the input bar's clicks.
     * Set it after construction, since no click forwards anything before this call.
     */
    public void setViewListener(ViewListener listener) {
        mListener = listener;
        mHeaderView.setViewListener(listener);
        topicInputView.setOnViewClickListener(mListener);
    }

    public interface ViewListener extends TopicInputView.ViewListener {


        void onClickMore();

        void onClickBack();


        void onRefresh();

        void onFavorite();

        void onClickPortrait();

        void onClickEnter(String user_id);

        void onClickAdv(HashMap<String, String> clickParams, AdvContent mAdContent);

        void onClickCloseAdv();

        void onClickPlayIntelligentVoice();
    }

    private RecyclerView mCommentRecy;

    /** The comment list whose rows commentHeight() sums. */
    public void setCommentRecy(RecyclerView recyclerView) {
        mCommentRecy = recyclerView;
    }

    /**
     * Puts the fragment into the comment container under its simple class name.
     * executePendingTransactions runs the commit at once, so the fragment is in place when this
     * returns.
     */
    public void addCommentFragment(FragmentManager fm, Fragment fragment) {

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fl_comment_list, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commit();
        fm.executePendingTransactions();
    }

    /**
     * The voice icon is refreshed only after setDetail has stored a topic with compose audio.
     * Otherwise only the input bar is updated.
     */
    public void didStatusChanged(MediaContext mediaContext) {
        topicInputView.didStatusChanged(mediaContext);

        if (mTopic != null && mTopic.getComposeAudio() != null) {
            Boolean isPlay = VoiceAgent.isPlay(mTopic.getComposeAudio().phid);
            mCustomBar.setIntelligentVoiceIcon(isPlay ? R.mipmap.post_intelligent_voice_pause : R.mipmap.post_intelligent_voice_play);
        }
    }

    public CordovaLayout getCordovaLayout() {
        return mHeaderView.getCordovaLayout();
    }

    /**
     * Hides the content, error view and input bar behind the loading view. loadFinished or
     * loadError bring the content or the error back.
     */
    public void loadStart() {
        viewLoading.startLoading();
        webErrorView.setVisibility(GONE);
        refreshLayout.setVisibility(GONE);
        topicInputView.setVisibility(GONE);
    }

    public void loadFinished() {
        // The visibility changes wait until the hide animation ends. By then unbind may have
        // nulled the fields, hence the checks.
        viewLoading.hideLoading(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (webErrorView != null) {
                    webErrorView.setVisibility(GONE);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(VISIBLE);
                }
                if (topicInputView != null) {
                    topicInputView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void loadError() {
        // Ends in the error state: the error image is shown while the list and input bar stay
        // hidden.
        viewLoading.hideLoading(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (webErrorView != null) {
                    webErrorView.showTopicErrorImage();
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(GONE);
                }
                if (topicInputView != null) {
                    topicInputView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * The topic is kept for didStatusChanged and setShowFavoriteHead. The voice button is set up
     * only when the topic has compose audio, and a topic without it leaves the toolbar's voice
     * layout as it was.
     */
    public void setDetail(BrandTopic detail) {

        mTopic = detail;

        if (detail.getComposeAudio() != null) {
            if (mCustomBar != null) {
                mCustomBar.setIntelligentVoiceLayout();
                mCustomBar.setIntelligentListener(v -> {
                    if (mListener != null) {
                        mListener.onClickPlayIntelligentVoice();
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                Boolean isPlay = VoiceAgent.isPlay(mTopic.getComposeAudio().phid);
                mCustomBar.setIntelligentVoiceIcon(isPlay ? R.mipmap.post_intelligent_voice_pause : R.mipmap.post_intelligent_voice_play);
            }
        }

        setCustomBar(detail);

        if (webErrorView != null) {
            webErrorView.setVisibility(GONE);
        }
        if (refreshLayout != null) {
            // Stops any pull-to-refresh spinner, since new data ends a refresh as well as a first
            // load.
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(VISIBLE);
        }
        if (topicInputView != null) {
            topicInputView.setVisibility(VISIBLE);
            topicInputView.updateLikeStatus(detail.getIsLike() == 1);
            topicInputView.updateCollectStatus(detail.isFavorite());
        }

        if (mHeaderView != null) {
            mHeaderView.setDetail(detail);
        }
    }

    public void setAdContent(AdvContent adContent) {
        if (mHeaderView != null) {
            mHeaderView.setAdContent(adContent);
        }
    }

    /**
     * Unlike setDetail, this does no null checks, so it must run while the view is bound.
     */
    public void setLikeStatus(BrandTopic detail) {
        mHeaderView.setLikeStatus(detail);
        topicInputView.updateLikeStatus(detail.getIsLike() == 1);
    }

    private FlingBehavior mBehavior;
    private int scrollOffset;
    private int showFavoriteHeadHeight;

    /**
     * Re-applies the toolbar for the current topic. It does nothing if setDetail has not stored
     * one yet.
     */
    public void setShowFavoriteHead(int favoriteHeadHeight) {
        showFavoriteHeadHeight = favoriteHeadHeight;

        setCustomBar(mTopic);
    }

    /**
     * getBrandInfo must be non-null when a topic is given. The title listener captures this topic,
     * so a title click reports the user id of the topic from the most recent call.
     */
    public void setCustomBar(BrandTopic brandTopic) {
        if (brandTopic != null && mCustomBar != null) {
            mCustomBar.setTitleRightListener(v -> {
                if (mListener != null) {
                    mListener.onFavorite();
                }
                ClickTracker.trackViewOnClick(v);
            }).setTitleListener(v -> {
                if (mListener != null) {
                    mListener.onClickEnter(brandTopic.getBrandInfo().getUser_id());
                }
                ClickTracker.trackViewOnClick(v);
            }).setTitle(brandTopic.getBrandInfo().getNick(), StringUtils.getStringData(brandTopic.getBrandInfo().getUimgPath()), brandTopic.getBrandInfo().isFavoriteProgram() == 1);
        }
    }

    /**
     * Checks whether the app bar plus the attached comment rows are shorter than the refresh area.
     * For example, an 800 app bar and 300 of rows against a 1500 refresh area gives 1100 < 1500,
     * so refresh stays enabled even while the app bar is scrolled.
     */
    public boolean isContentInsufficient() {
        return mAppBarLayout != null
                && refreshLayout != null
                && (commentHeight() + mAppBarLayout.getHeight()) < refreshLayout.getHeight();
    }

    public void scrollToComment(boolean smooth) {
        // -Integer.MAX_VALUE acts as a marker that the scroll should go as far down as allowed.
        // Only this marker makes the last branch of scrollToOffset collapse the app bar.
        scrollToOffset(-Integer.MAX_VALUE, smooth);
    }

    // Limits the app bar offset so the comment list never scrolls past the bottom of the refresh layout.
    private void scrollToOffset(int verticalOffset, boolean smooth) {
        if (verticalOffset == 0) {
            return;
        }

        // Comments that fit with the app bar keep the app bar at offset 0.
        int commentHeight = commentHeight();
        if ((commentHeight + mAppBarLayout.getHeight()) < refreshLayout.getHeight()) {
            if (mBehavior != null) {
                mBehavior.setTopAndBottomOffset(0);
            }

        } else if (commentHeight < refreshLayout.getHeight()) {
            // For example, with 600 of comments, a 1000 app bar and a 1400 refresh area, offset is
            // -200. Any scroll to -200 or beyond is held at -200, so the last comment rests at the
            // bottom edge.
            int offset = -(commentHeight + mAppBarLayout.getHeight() - refreshLayout.getHeight());
            // offset is 0 when app bar and comments exactly fill the refresh area, which leaves
            // nothing to clamp.
            if (offset >= 0) {
                return;
            }
            if (verticalOffset <= offset) {
                if (mBehavior != null) {
                    mBehavior.setTopAndBottomOffset(offset);
                }
            }

        } else if (verticalOffset == -Integer.MAX_VALUE) {
            mAppBarLayout.setExpanded(false, smooth);

        }
    }

}
