/*
 * Hosts the program header inside a nested-scroll wrapper and collapses or expands it by a
 * collapsing size in pixels. Positive sizes shrink the header toward leaving only the menu,
 * toolbar and list mask. Negative sizes, down to minus the min layout height, stretch it.
 * onMeasure derives the size from the height the parent imposes, and setCollapsingSize clamps it,
 * passes the remaining content height to sc.setRealHeight, and fades the toolbar background and
 * icons. getScrollRange reports the allowed range back to the wrapper. The child info view gets
 * its height bounds here and morphs itself, while setProgram, setViewListener and changePlay
 * forward to it.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedHeaderWrapper;
import com.belnoro.android.base.framework.view.nested.SizeRange;
import org.velbevik.framework.view.scale.ScaleLayout;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.widget.SlideTabMenuView;

public class CommunityProgramHeaderView extends ScaleLayout implements NestedHeaderWrapper.NestedHeader {
    @Override
    public void resetScrollRange() {
        resetScrollRange(false);
    }

    /**
     * The state is NORMAL only when the header is not expanded (size ≥ 0), no finger is down and
     * from is false. Any other case sets EXPAND, which lets getScrollRange reach negative sizes.
     * The no-argument override passes false.
     */
    public void resetScrollRange(boolean from) {
        collapsingState = this.collapsingSize >= 0 && !touchDown && !from ? HEADER_NORMAL : HEADER_EXPAND;
    }

    @Override
    public SizeRange getScrollRange() {
        // The lower bound is 0 in NORMAL state and the negative minimum in EXPAND state. The upper
        // bound is full collapse.
        return new SizeRange(getAvailableMinCollapsingSize(), getMaxCollapsingSize());
    }

    public CustomToolBar communityNavigationView;
    public SlideTabMenuView communityMenuView;
    public ScaleLayout topicFilterLayout;

    private ScaleLayout miStoreLayout;
    private AImageView aivMiStore;
    private TextView tvMiStore;

    private View listMaskView;
    private CommunityProgramHeaderInfoView programInfoView;

    private CommunityHomeView.ViewListener mListener;

    ScaleCalc baseLayout;
    ScaleCalc maxCollapsingLayout, minCollapsingLayout;
    ScaleCalc baseProgramInfoLayout;


    public CommunityProgramHeaderView(Context context) {
        super(context);
    }

    public CommunityProgramHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommunityProgramHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * programInfoView is looked up in onFinishInflate, so this must be called after inflation.
     */
    public void setViewListener(CommunityHomeView.ViewListener listener) {
        this.mListener = listener;
        programInfoView.setViewListener(listener);
    }

    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL. While it is true, resetScrollRange keeps the
     * header expandable.
     */
    private boolean touchDown = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int motionEvent = event.getAction();

        if (motionEvent == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        } else if (motionEvent == MotionEvent.ACTION_UP || motionEvent == MotionEvent.ACTION_CANCEL) {
            touchDown = false;
        }
        super.onTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, keeps later MOVE, UP and CANCEL
        // events coming to this view, so touchDown gets cleared.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateSubView();

    }

    protected void inflateSubView() {
        programInfoView = (CommunityProgramHeaderInfoView) findViewById(R.id.program_info);
        communityMenuView = (SlideTabMenuView) findViewById(R.id.community_menu);
        miStoreLayout = (ScaleLayout) findViewById(R.id.m_store_btn);
        aivMiStore = (AImageView) findViewById(R.id.aiv_mi_store);
        tvMiStore = (TextView) findViewById(R.id.tv_mi_store);
        topicFilterLayout = (ScaleLayout) findViewById(R.id.topic_filter_btn);
        communityNavigationView = (CustomToolBar) findViewById(R.id.community_navigation);
        listMaskView = findViewById(R.id.list_mask);

        // Design heights are 804 for the whole header, and 504 and 332 for how far the info view
        // may shrink and grow. All of them scale with width.
        baseLayout = sc.createChildLT(1080, 804,
                0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);
        maxCollapsingLayout = sc.createChildLT(1080, 504,
                0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);
        minCollapsingLayout = sc.createChildLT(1080, 332,
                0, 0,
                ScaleCalc.WIDTH_SCALE | ScaleCalc.LT | ScaleCalc.SLT);
        // The info view's own ScaleCalc is the base height that its bounds are computed from in
        // onMeasure.
        baseProgramInfoLayout = new ScaleCalc(getScaleCalc(programInfoView));
        baseProgramInfoLayout.setScaleFlag(ScaleCalc.WIDTH_SCALE | ScaleCalc.FLOAT_TOP);

        communityNavigationView.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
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
                    mListener.onClickMore();
                }
            }
        });

    }

    public void setMenuPosition(float index) {
        communityMenuView.setPosition(index);
    }


    public void changePlay(boolean isPlay) {
        if (programInfoView != null) {
            programInfoView.changePlay(isPlay);
        }
    }

    private boolean mIsFavorited;

    public void setProgram(Program program, boolean isPlay) {
        if (program != null) {
            // The shop button is shown, with its text label instead of the image, only when the
            // program has a shop URL.
            if (!TextUtils.isEmpty(program.getProgramShopUrl())) {
                aivMiStore.setVisibility(GONE);
                tvMiStore.setVisibility(VISIBLE);
                miStoreLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onClickMiStore(program.getProgramShopUrl());
                        }
                    }
                });
                miStoreLayout.setVisibility(VISIBLE);
            } else {
                miStoreLayout.setVisibility(GONE);
            }

            topicFilterLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickFilter(v);
                    }
                }
            });

            programInfoView.setProgram(program, isPlay);

            // Stored so that setCollapsingSize can pick the matching favorite icon as the header
            // later collapses. The icon set here also depends on whether the header is already
            // fully collapsed.
            mIsFavorited = program.isFavorited;

            if(mIsFavorited){
                communityNavigationView.selfRightBtn.setImageResource(isCollapsed() ? R.mipmap.community_favorite_black_un : R.mipmap.community_favorite_white_un);
            }else{
                communityNavigationView.selfRightBtn.setImageResource(isCollapsed() ? R.mipmap.community_favorite_black : R.mipmap.community_favorite_white);
            }
            ((TextView) communityNavigationView.findViewById(R.id.self_right_word)).setText(mIsFavorited ? R.string.screens_favorited : R.string.screens_favorite);

            communityNavigationView.setSelfRightListener(new CustomToolBar.OnToolBarSelfRightListener() {
                @Override
                public void OnSelfRightClick() {
                    if (mListener != null) {
                        // Requests the opposite of the flag read from the captured program at
                        // click time.
                        mListener.onClickFavorite(!program.isFavorited);
                    }
                }
            });


        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // This first pass gives the menu, toolbar and mask their measured heights, which
        // getMaxCollapsingSize needs before setCollapsingSize runs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        baseLayout.scaleToBounds(sc);
        minCollapsingLayout.scaleToBounds(sc);
        maxCollapsingLayout.scaleToBounds(sc);

        baseProgramInfoLayout.scaleToBounds(sc);
        //根据sc 设置
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            setCollapsingSize(0);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && heightMeasure != sc.getHeight()) {
            setCollapsingSize(sc.height - heightMeasure);
        }
        // The info view may shrink by maxCollapsingLayout.height and grow by
        // minCollapsingLayout.height around its base height. The grow bound matches the negative
        // end that getMinCollapsingSize allows.
        programInfoView.setSizeRange(
                baseProgramInfoLayout.height - maxCollapsingLayout.height,
                baseProgramInfoLayout.height + minCollapsingLayout.height);

        // Measured again because setCollapsingSize and setSizeRange changed the values the
        // children are sized from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private final int HEADER_NORMAL = 0;
    private final int HEADER_EXPAND = 1;

    /**
     * True once the collapse reaches its maximum, the same point where the toolbar alpha reaches
     * 255.
     */
    private boolean isCollapsed() {
        return collapsingSize >= getMaxCollapsingSize();
    }



    private int collapsingSize = 0;
    // 折叠状态
    private int collapsingState = HEADER_NORMAL;

    /**
     * The size is clamped to the range from getMinCollapsingSize to getMaxCollapsingSize. Nothing
     * else happens if the clamped value equals the current one.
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

            // Content height is sc's height minus the collapse, so a negative size makes it
            // taller.
            int contentH = sc.height - collapsingSize;
            sc.setRealHeight(contentH);

            // Toolbar background opacity is proportional to the collapse. With a maximum of 400, a
            // size of 200 gives 200 * 255 / 400 = 127 by integer division. Negative sizes clamp to
            // 0.
            int temp = collapsingSize * 255 / getMaxCollapsingSize();
            if (temp < 0) {
                temp = 0;
            } else if (temp > 255) {
                temp = 255;
            }
            communityNavigationView.setBackgroundColor(Color.argb(temp, 255, 255, 255));
            // Icons switch to the black set only at full opacity, that is, when the header is
            // fully collapsed.
            communityNavigationView.leftBtn.setImageResource(temp == 255 ? R.mipmap.community_back_black : R.mipmap.community_back_white);
            communityNavigationView.rightBtn.setImageResource(temp == 255 ? R.mipmap.community_more_black : R.mipmap.community_more_white);
            if(mIsFavorited){
                communityNavigationView.selfRightBtn.setImageResource(temp == 255 ? R.mipmap.community_favorite_black_un : R.mipmap.community_favorite_white_un);
            }else{
                communityNavigationView.selfRightBtn.setImageResource(temp == 255 ? R.mipmap.community_favorite_black : R.mipmap.community_favorite_white);
            }
        }
    }

    protected int getCollapsingSize() {
        return collapsingSize;
    }

    protected int getMaxCollapsingSize() {
        // Full collapse leaves the menu, toolbar and list mask in view, so their measured heights
        // are subtracted from the base header height.
        return baseLayout.height - communityMenuView.getMeasuredHeight() - communityNavigationView.getMeasuredHeight() - listMaskView.getMeasuredHeight();
    }

    protected int getMinCollapsingSize() {
        return -minCollapsingLayout.height;
    }

    //展开状态时返回最小折叠值，作为getScrollRange()的下限
    protected int getAvailableMinCollapsingSize() {
        return collapsingState == HEADER_EXPAND ? getMinCollapsingSize() : 0;
    }
}
