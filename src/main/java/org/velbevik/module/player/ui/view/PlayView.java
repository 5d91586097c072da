/*
 * Combines the play bar with a danmu panel and is the single point of contact for the host. Play
 * bar events are forwarded to the host's ViewListener, and the danmu panel is opened, closed or
 * collapsed along the way. Some clicks are also recorded through the statistics manager. The panel
 * height is animated between a collapsed and an expanded size, and while expanded the whole view
 * is clickable so that a tap collapses it again. unbind must be called last, because it stops the
 * animation before clearing the bound views.
 */
package org.velbevik.module.player.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.stat.agent.ClickAgent;

import java.util.List;

import org.velbevik.R;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.player.model.localBean.LcDanmu;
import org.velbevik.module.player.stat.PlayBarStat;

public class PlayView extends RelativeLayout {
    /**
     * Field initializers run after the RelativeLayout constructor returns and before init, so
     * resources are already available. The expanded height is six times one dimension plus
     * another.
     */
    private final int DANMU_HEIGHT_MIN = getResources().getDimensionPixelOffset(R.dimen.x_59_00);
    private final int DANMU_HEIGHT_MAX = getResources().getDimensionPixelOffset(R.dimen.x_37_00) * 6 + getResources().getDimensionPixelOffset(R.dimen.x_28_00);

    private ViewListener mListener;
    /**
     * Holds at most one running height animation, and starting a new one cancels the previous one.
     */
    private ValueAnimator mCollapsedAnim;

    @Bind(R.id.play_bar_view)
    PlayBarView mPlayBarView;
    @Bind(R.id.danmu_view)
    DanmuView mDanmuView;

    private IStat stat;

    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated directly into this view, so the bound children come from this
        // view's own tree.
        View view = inflate(getContext(), R.layout.layout_player, this);
        ButterKnife.bind(this, view);

        stat = new PlayBarStat();

        mPlayBarView.setViewListener(new PlayBarView.ViewListener() {
            @Override
            public void onTogglePlay(boolean play) {
                if (mListener != null) {
                    mListener.onTogglePlay(play);
                }
            }

            @Override
            public void onToggleFull() {
                // Full screen skips the animation. The panel is marked collapsed and its height is
                // set at once to the minimum, because value 1 takes DANMU_HEIGHT_MAX minus the
                // whole range.
                mDanmuView.setCollapse(true);
                changeHeight(true, 1);
                if (mListener != null) {
                    mListener.onToggleFull();
                }
            }

            @Override
            public void onJumpClip() {
                if (mListener != null) {
                    mListener.onJumpClip();
                }
            }

            @Override
            public void onToggleDanmu(boolean open) {
                mDanmuView.openOrClose(open);
                // Closing the danmu also collapses the panel, while opening it leaves the size
                // unchanged.
                if (!open) {
                    setDanmuCollapse(true);
                }
                if (mListener != null) {
                    mListener.onToggleDanmu(open);
                }
                StatisticManager.getInstance().statClick(open ? stat.getMaps("2.1.1 | 2.弹幕    | cli  | plbar | plbar|bar |danop      | emp       |phid,pid") : stat.getMaps("2.1.1 | 2.弹幕    | cli  | plbar | plbar|bar |dancls      | emp       |phid,pid"));
            }
        });

        mDanmuView.setViewListener(new DanmuView.ViewListener() {
            @Override
            public void onClickPostDanmu() {
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|3.弹幕发送|cli|plbar|plbar|bar|dango|emp|phid,pid"));
                setDanmuCollapse(true);
                if (mListener != null) {
                    mListener.onClickPostDanmu();
                }
            }

            @Override
            public void onClickCollapsed(boolean collapsed) {
                setDanmuCollapse(collapsed);
            }
        });
    }

    public void unbind() {
        // The animation is cancelled first because its update listener resizes mDanmuView, which
        // the later unbind clears.
        if(mCollapsedAnim != null) {
            mCollapsedAnim.cancel();
            mCollapsedAnim = null;
        }
        mDanmuView.unbind();
        mPlayBarView.unbind();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    public void setPlayStatus(PlayStatus playStatus, long duration) {
        // A null status is ignored. When the player is paused, the danmu panel is also collapsed.
        if (playStatus != null) {
            boolean isPlay = playStatus.isPlay();
            mPlayBarView.setPlayStatus(isPlay, playStatus.isBuffering());
            mPlayBarView.setPlayProgress(playStatus.getTime(), duration);

            mDanmuView.playOrPause(isPlay);
            if (!isPlay) {
                setDanmuCollapse(true);
            }
        }
    }

    public void updateTag(String text) {
        mPlayBarView.updateTag(text);
    }

    public void updateUI(PlayListItem item) {
        if(item != null) {
            // Danmu is opened for any non-html item, which also collapses the panel. Html items
            // close it without resizing.
            mDanmuView.openOrClose(!item.isHtml());
            if(!item.isHtml()) {
                setDanmuCollapse(true);
            }
            mPlayBarView.updateUI(item);
        }
    }

    public void addMessages(List<LcDanmu> datas) {
        mDanmuView.addMessages(datas);
    }

    public void clearMessages() {
        mDanmuView.clearMessages();
    }

    public void clearMessages2() {
        mDanmuView.clearMessages2();
    }

    public boolean isDanmuCollapsed() {
        return mDanmuView.isIsCollapsed();
    }

    public void setDanmuCollapse(final boolean collapse) {
        // The panel's collapsed flag changes only when the animation ends. A repeated call with
        // the same target during the 100 ms run therefore still passes this check and restarts the
        // animation from its start height.
        if (collapse != isDanmuCollapsed()) {
            if(mCollapsedAnim != null) {
                mCollapsedAnim.cancel();
            }
            mCollapsedAnim = ValueAnimator.ofFloat(0, 1);
            mCollapsedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    changeHeight(collapse, value);
                    // At value 1 the animation is cleared before the panel flag is set and the
                    // click behaviour is updated. A call made from onDanmuCollapsed then starts a
                    // new animation instead of cancelling this one.
                    if(value == 1) {
                        mCollapsedAnim.cancel();
                        mCollapsedAnim = null;
                        mDanmuView.setCollapse(collapse);
                        onDanmuCollapsed(collapse);
                    }
                }
            });
            mCollapsedAnim.setDuration(100);
            mCollapsedAnim.start();
        }
    }

    private void onDanmuCollapsed(boolean collapse) {
        // Collapsing makes this view unclickable. Expanding installs a click listener, which also
        // makes the view clickable, so a tap anywhere on it collapses the panel.
        if (collapse) {
            setClickable(false);
        } else {
            StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|3.弹幕发送|cli|plbar|plbar|bar|danshow|emp|phid,pid"));

            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this,v);
                    setClickable(false);
                    setDanmuCollapse(true);
                }
            });
        }
    }

    private void changeHeight(boolean collapse, float value) {
        int step = (int) value * 100;
        if(step % 20 == 0) {
            ViewGroup.LayoutParams params = mDanmuView.getLayoutParams();
            // If the panel has no layout params yet, full-width wrap-content params are created so
            // that the height can be set.
            if(params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if(collapse) {
                // The height moves linearly between the two sizes. With MIN 100 and MAX 300, value
                // 0.5 gives 200 in either direction, and value 1 ends at MIN when collapsing or at
                // MAX when expanding.
                params.height = (int) (DANMU_HEIGHT_MAX - (DANMU_HEIGHT_MAX - DANMU_HEIGHT_MIN) * value);
            } else {
                params.height = (int) (DANMU_HEIGHT_MIN + (DANMU_HEIGHT_MAX - DANMU_HEIGHT_MIN) * value);
            }
            mDanmuView.setLayoutParams(params);
        }
    }

    public interface ViewListener {
        void onTogglePlay(boolean play);

        void onToggleFull();

        void onClickPostDanmu();

        void onJumpClip();

        void onToggleDanmu(boolean open);
    }
}
