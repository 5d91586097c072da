/*
 * Hosts a community screen that puts a program header above a two-page swipeable pager, inside a
 * nested scrolling container it extends. After inflation, onFinishInflate registers the view with
 * ActionHelper, and initHeader looks up the header, the post-topic button and the active-status
 * image. initContent must then supply the pager adapter before any page switch. Swipes
 * (onPageSelected) and header actions both go through switchListPage, which shows the header's
 * topic filter only on page 0. Clicks leave through the ViewListener, and program data comes in
 * through setProgram.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import org.velbevik.R;
import org.velbevik.framework.view.helper.ActionHelper;
import org.velbevik.framework.view.nested.NestedLinkForceView;
import org.velbevik.framework.view.nested.NestedViewPager;
import org.velbevik.framework.view.scale.ScaleLayout;

public class CommunityHomeView extends NestedLinkForceView implements ViewPager.OnPageChangeListener {

    private int pageIndex = 0;
    private NestedViewPager communityPagerView;
    protected CommunityProgramHeaderView communityHeaderView;
    private ImageView ivPostComment;
    /**
     * Scaling rule created in initHeader and refitted on every measure pass; its height becomes
     * the child margin.
     */
    private ScaleLayout.ScaleCalc paddingSC;
    public ViewDataBinding headerViewBinding;
    private ViewListener mListener;
    private AImageView activeStatusView;

    public CommunityHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommunityHomeView(Context context) {
        this(context, null);
    }

    public CommunityHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run after inflation, because communityHeaderView is only assigned in initHeader; the
     * header gets the same listener, so its buttons report to the same receiver.
     */
    public void setViewListener(ViewListener listener) {
        mListener = listener;
        communityHeaderView.setViewListener(listener);
    }

    /**
     * Runs from onFinishInflate, once the child views can be found by id. The header is raised
     * above its siblings, and the scale rule that onMeasure needs is built here.
     */
    protected void initHeader() {
        setBackgroundColor(Color.WHITE);
        bringChildToFront((View) headerView);

        paddingSC = ScaleLayout.ScaleCalc.createViewLayoutWithBoundsLT(1080, -27, 1080, 27, 0, 0, ScaleLayout.ScaleCalc.WIDTH_SCALE | ScaleLayout.ScaleCalc.FLOAT_TOP);

        communityHeaderView = (CommunityProgramHeaderView) findViewById(R.id.community_program_header);
        ivPostComment = (ImageView) findViewById(R.id.iv_post_topic);
        ivPostComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickPostTopic();
                }
            }
        });

        activeStatusView = (AImageView) findViewById(R.id.active_status);
        activeStatusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onClickActive();
                }
            }
        });
    }

    /**
     * Finds the pager inside the inherited content view and makes this view its page listener;
     * switchListPage and setProgram rely on the pager set here.
     */
    public void initContent(FragmentPagerAdapter adapter) {
        communityPagerView = (NestedViewPager) contentView.findViewById(R.id.nest_view_pager);
        communityPagerView.addOnPageChangeListener(this);
        communityPagerView.setAdapter(adapter);
    }

    /**
     * Picks one of two dimension resources for the button's bottom margin, then sets the params
     * again so the edited margin takes effect.
     */
    public void changePadding(boolean isDanmuVisible) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPostComment.getLayoutParams();
        if (isDanmuVisible) {
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x_120_00);
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x_62_00);
        }

        ivPostComment.setLayoutParams(layoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // ActionHelper is bound before initHeader runs, and both need the children that exist only
        // once inflation has finished.
        ActionHelper.getActionHelper(this).bindActions(this, R.layout.community_home);
        initHeader();
    }

    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation
    public void onOpenSubMenu(ActionHelper.ActionInfo actionInfo) {

    }

    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation
    public void onCloseSubMenu(ActionHelper.ActionInfo actionInfo) {

    }

    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation
    public void onOpenMediaLibrary(ActionHelper.ActionInfo actionInfo) {
        switchListPage(1);
    }

    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation
    public void onOpenCommunity(ActionHelper.ActionInfo actionInfo) {
        switchListPage(0);
    }

    /**
     * Acts only when scrollY is 0 or negative. At exactly 0 it nudges the view one pixel up and
     * flings with -1; when scrollY is already negative it flings with 1. The header range is reset
     * and the container range recomputed before either fling.
     */
    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation(action = "onPullHeader")
    public void onPullHeader(ActionHelper.ActionInfo actionInfo) {
        if (getScrollY() <= 0) {
            communityHeaderView.resetScrollRange(true);
            updateScrollRange();
            if (getScrollY() == 0) {
                scrollBy(0, -1);
                forceFling(-1);
            } else {
                forceFling(1);
            }
        }
    }

    @ActionHelper.ActionHelperAnnotation.ClickActionAnnotation
    public void onOpenTopicFilter(ActionHelper.ActionInfo actionInfo) {
    }

    /**
     * Shared by taps and swipes: any running fling is stopped before the page changes, and the
     * topic filter shows on page 0 only.
     */
    protected void switchListPage(int pageIndex) {
        stopFling();
        communityPagerView.setCurrentItem(pageIndex);
        if (pageIndex == 0) {
            communityHeaderView.topicFilterLayout.setVisibility(VISIBLE);
        } else {
            communityHeaderView.topicFilterLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The scale rule is fitted to the offered size, and its height is applied as the child
        // margin before super.onMeasure, so each pass uses margins from the current spec.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        paddingSC.scaleToBounds(widthSize, heightSize);
        setChildMargin(paddingSC.height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        stopFling();
        // A settled page passes its index, and a page in motion passes the fraction: settled on
        // page 1 gives 1, while swiping from page 0 at offset 0.4 gives 0.4.
        communityHeaderView.setMenuPosition(positionOffset == 0 ? position : positionOffset);
        if (getScrollY() == 0) {
            communityPagerView.resetScrollYPosition();
        }
    }

    @Override
    public void onPageSelected(int position) {
        switchListPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * This class itself calls only onClickPostTopic and onClickActive; the same object is also
     * handed to the header view.
     */
    public interface ViewListener {

        void onClickBack();

        void onClickMiStore(String miProductUrl);

        void onClickFavorite(boolean selected);

        void onClickFilter(View view);

        void onClickFrequency();

        void onClickPlay();

        void onClickMore();

        void onClickPostTopic();

        void onClickActive();
    }

    public void changePlay(boolean isPlaying) {
        if (communityHeaderView != null) {
            communityHeaderView.changePlay(isPlaying);
        }
    }

    public void setProgram(Program program, boolean isFrequency) {
        setProgram(program, isFrequency, false);
    }

    /**
     * The header gets the program whenever it exists. Only a call with init true, a pager and a
     * non-null program also rewrites programType and picks the start page.
     */
    public void setProgram(Program program, boolean isFrequency, boolean init) {
        if (communityHeaderView != null) {
            communityHeaderView.setProgram(program, isFrequency);
        }

        if (communityPagerView == null || !init || program == null) {
            return;
        }

        // mCommuType 1 forces the content type, 0 clears it, and any other value keeps what
        // isContent() reports.
        if (program.getmCommuType() == 1) {
            program.programType = "content";
        } else if (program.getmCommuType() == 0) {
            program.programType = "";
        } else {
            program.programType = program.isContent() ? "content" : "";
        }

        // Page 1 when isContent() is true after the update above, otherwise page 0.
        communityPagerView.setCurrentItem(program.isContent() ? 1 : 0);
    }

    public AImageView getActiveStatusView() {
        return activeStatusView;
    }
}
