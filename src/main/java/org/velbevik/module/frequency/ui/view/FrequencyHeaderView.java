/*
 * Collapsible channel header that wraps FrequencyHeaderInfoView under a toolbar and tells a
 * nested-scroll parent how far it may shrink or grow. collapsingSize holds how much height is
 * removed from the base (positive) or added to it (negative). setCollapsingSize clamps it, sets
 * the scaled height and fades the toolbar from clear to white, with dark icons only when fully
 * collapsed. onMeasure derives that size from the height spec and hands the child its height
 * range. resetScrollRange and getScrollRange allow growth past the base only after a touch, a
 * force flag or an already expanded state.
 */
package org.velbevik.module.frequency.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.example.ajhttp.retrofit.module.frequency.bean.ChannelInfo;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedHeaderWrapper;
import com.belnoro.android.base.framework.view.nested.SizeRange;
import org.velbevik.framework.view.scale.ScaleLayout;
import org.velbevik.myview.CustomToolBar;

public class FrequencyHeaderView extends ScaleLayout implements
        NestedHeaderWrapper.NestedHeader {

    private FrequencyHeaderInfoView headerInfoView;

    public CustomToolBar navigationView;
    private TextView mTvNewList;

    private FrequencyView.ViewListener mListener;

    ScaleCalc baseLayout;
    ScaleCalc baseProgramInfoLayout;

    /**
     * Design heights 332 and 504: the min box's height is how far the header may grow past base,
     * and the max box's height is subtracted from the child's base height for its minimum.
     */
    ScaleCalc minCollapsingLayout;
    ScaleCalc maxCollapsingLayout;
    private final int HEADER_NORMAL = 0;
    private final int HEADER_EXPAND = 1;

    /**
     * Starts at 0, the base state. setCollapsingSize keeps it between getMinCollapsingSize and
     * getMaxCollapsingSize.
     */
    private int collapsingSize = 0;
    /**
     * Holds HEADER_EXPAND or HEADER_NORMAL and decides whether getScrollRange lets the header grow
     * past base.
     */
    private int collapsingState = 0;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on this view.
     */
    private boolean touchDown = false;

    private boolean mIsFavorited;

    /**
     * Created once and reused, so removeCallbacks can cancel a hide that is still pending.
     */
    private Runnable mRunnable;

    public FrequencyHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrequencyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequencyHeaderView(Context context) {
        super(context);
    }

    /**
     * Cancels a pending banner hide, so the posted runnable does not run after this call.
     */
    public void unbind(){
        removeCallbacks(mRunnable);
    }

    /**
     * headerInfoView is only assigned in onFinishInflate, so this must come after inflation.
     */
    public void setViewListener(FrequencyView.ViewListener listener) {
        mListener = listener;
        headerInfoView.setViewListener(listener);
    }

    /**
     * Returning true for every event, including ACTION_DOWN, keeps this view receiving the rest of
     * the gesture, so the UP or CANCEL that clears touchDown arrives.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchDown = false;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateSubView();
    }

    protected void inflateSubView() {
        headerInfoView = (FrequencyHeaderInfoView) findViewById(R.id.program_info);
        navigationView = (CustomToolBar) findViewById(R.id.frequency_navigation);

        baseLayout = sc.createChildLT(1080, 641, 0, 0, ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);
        maxCollapsingLayout = sc.createChildLT(1080, 504, 0, 0, ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);
        minCollapsingLayout = sc.createChildLT(1080, 332, 0, 0, ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);
        baseProgramInfoLayout = new ScaleCalc(getScaleCalc(headerInfoView));
        baseProgramInfoLayout.setScaleFlag(ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP);

        navigationView.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                if (null != mListener) {
                    mListener.onClickBack();
                }
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                if (null != mListener) {
                    mListener.onClickMore();
                }
            }
        });

        mTvNewList = (TextView) findViewById(R.id.tv_new_list);
        mTvNewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ClickAgent.onClick(this,v);
                // showNewList stores the position as the tag; without an Integer tag or a
                // listener, the click is only logged.
                if (mTvNewList.getTag() instanceof Integer && mListener != null) {
                    mListener.onClickNewList((Integer) mTvNewList.getTag());
                }
            }
        });
    }

    public void changePlay(boolean isPlay){
        if (headerInfoView != null) {
            headerInfoView.changePlay(isPlay);
        }
    }
    
    /**
     * A null channel is ignored. The favorite icon takes the dark variant when collapsed, and the
     * click reports the negation of the isFavorited passed here.
     */
    public void setHeaderInfo(final ChannelInfo channelInfo, boolean isPlay, final boolean isFavorited) {
        if (channelInfo != null) {
            headerInfoView.setHeaderInfo(channelInfo, isPlay);
            mIsFavorited = isFavorited;
            if (mIsFavorited) {
                navigationView.selfRightBtn.setImageResource(isCollapsed() ? R.mipmap.community_favorite_black_un : R.mipmap.community_favorite_white_un);
            } else {
                navigationView.selfRightBtn.setImageResource(isCollapsed() ? R.mipmap.community_favorite_black : R.mipmap.community_favorite_white);
            }
            ((TextView) navigationView.findViewById(R.id.self_right_word)).setText(mIsFavorited ? R.string.screens_favorited : R.string.screens_favorite);
            navigationView.setSelfRightListener(new CustomToolBar.OnToolBarSelfRightListener() {
                @Override
                public void OnSelfRightClick() {
                    if (null != mListener) {
                        mListener.onClickFavorite(!isFavorited);
                    }
                }
            });

        }
    }

    /**
     * The first super.onMeasure comes before the four layouts are scaled from sc. The second runs
     * after collapsingSize and the child's range are updated, so the child is measured with them.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        baseLayout.scaleToBounds(sc);
        minCollapsingLayout.scaleToBounds(sc);
        maxCollapsingLayout.scaleToBounds(sc);
        baseProgramInfoLayout.scaleToBounds(sc);

        // An unspecified height resets to base. An exact height that differs from sc's height
        // becomes the collapsing size: 641 against 500 gives 141. An AT_MOST spec leaves the size
        // unchanged.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            setCollapsingSize(0);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            if (heightMeasure != sc.getHeight()) {
                setCollapsingSize(sc.getHeight() - heightMeasure);
            }
        }

        // For a child base of 641 design units the range is 641 - 504 = 137 up to 641 + 332 = 973,
        // the height of the info view's full background.
        headerInfoView.setSizeRange(baseProgramInfoLayout.getHeight() - maxCollapsingLayout.getHeight(), baseProgramInfoLayout.getHeight() + minCollapsingLayout.getHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * True only at the maximum collapsing size, the fully collapsed state.
     */
    private boolean isCollapsed() {
        return collapsingSize >= getMaxCollapsingSize();
    }

    /**
     * Clamps first and acts only on change. Alpha is size * 255 / max: with max 400 and size 200
     * it is 127. A negative size clamps to 0, so the toolbar stays clear while expanding. Only
     * size equal to max gives 255 and the dark icons.
     */
    protected void setCollapsingSize(int size) {
        if (size > getMaxCollapsingSize()) {
            size = getMaxCollapsingSize();
        }

        if (size < getMinCollapsingSize()) {
            size = getMinCollapsingSize();
        }

        if (this.collapsingSize != size) {
            this.collapsingSize = size;

            int height = sc.getHeight() - size;
            sc.setRealHeight(height);

            int alpha = this.collapsingSize * 255 / getMaxCollapsingSize();

            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 255) {
                alpha = 255;
            }

            boolean isMax = (alpha == 255);

            navigationView.setBackgroundColor(
                    Color.argb(alpha, 255, 255, 255));

            navigationView.leftBtn.setImageResource(
                    isMax ? R.mipmap.community_back_black : R.mipmap.community_back_white);
            navigationView.rightBtn.setImageResource(
                    isMax ? R.mipmap.community_more_black : R.mipmap.community_more_white);

            if (mIsFavorited) {
                navigationView.selfRightBtn.setImageResource(isMax ?
                        R.mipmap.community_favorite_black_un : R.mipmap.community_favorite_white_un);
            } else {
                navigationView.selfRightBtn.setImageResource(isMax ?
                        R.mipmap.community_favorite_black : R.mipmap.community_favorite_white);
            }
        }
    }

    protected int getCollapsingSize() {
        return collapsingSize;
    }

    /**
     * Collapsing stops when only the toolbar's height of the base remains.
     */
    protected int getMaxCollapsingSize() {
        return baseLayout.getHeight() - navigationView.getHeight();
    }

    protected int getMinCollapsingSize() {
        return -minCollapsingLayout.getHeight();
    }

    /**
     * In the normal state the lower bound is 0, so scrolling cannot expand the header past base.
     */
    protected int getAvailableMinCollapsingSize() {
        return collapsingState == HEADER_EXPAND ? getMinCollapsingSize() : 0;
    }

    @Override
    public void resetScrollRange() {
        resetScrollRange(false);
    }

    /**
     * Enters the expand state if already expanded, if a finger is down, or if forced; otherwise
     * growth stays locked until the next reset.
     */
    public void resetScrollRange(boolean force) {
        collapsingState = (collapsingSize < 0 || touchDown || force) ?
                HEADER_EXPAND : HEADER_NORMAL;
    }

    @Override
    public SizeRange getScrollRange() {
        // From 0 or the negative expand limit up to full collapse.
        return new SizeRange(getAvailableMinCollapsingSize(), getMaxCollapsingSize());
    }

    /**
     * Each call restarts the 3000 ms timer, so the banner hides three seconds after the latest
     * call.
     */
    public void showNewList(int unreadCount, int pos) {
        if (mTvNewList != null) {
            mTvNewList.setVisibility(View.VISIBLE);
            mTvNewList.setText("发现" + unreadCount + "条新动态");
            mTvNewList.setTag(pos);
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    hideNewList();
                }
            };
        }
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, 3000);
    }

    public void hideNewList() {
        if (mTvNewList != null) {
            mTvNewList.setVisibility(View.GONE);
        }
    }
}
