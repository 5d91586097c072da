/*
 * Connects FullPlayView's view fields to the views of its inflated layout and wires their clicks
 * back to it. bind looks up each id in the given source and casts the view into the matching field
 * of the target. For clickable ids it also installs a listener that first calls ClickAgent.onClick
 * and then FullPlayView.onClick, which switches on the view id. unbind clears the same fields, so
 * the field list here and the fields declared on FullPlayView must stay in step; renaming or
 * retyping one breaks this class.
 */
package org.velbevik.player.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;

public class FullPlayView$$ViewBinder<T extends FullPlayView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each lookup. Every id is required, so a layout that lacks any of them
        // makes findRequiredView throw with the quoted description in its message, and binding
        // stops at that id.
        View view;
        view = finder.findRequiredView(source, R.id.aiv_bg, "field 'mAivBg'");
        // castView casts to the field's declared type, so an id whose layout element is of another
        // class fails here at bind time rather than later in use.
        target.mAivBg = finder.castView(view, R.id.aiv_bg, "field 'mAivBg'");
        view = finder.findRequiredView(source, R.id.iv_top_collapse, "field 'mIvTopCollapse' and method 'onClick'");
        target.mIvTopCollapse = finder.castView(view, R.id.iv_top_collapse, "field 'mIvTopCollapse'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
        // click from any debouncing listener is still being handled, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // ClickAgent is told of the click before the target handles it; target.onClick
                // then dispatches on v.getId(), which is why every id can share the same listener
                // shape.
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_suspend_bg, "field 'mIvSuspendBg'");
        target.mIvSuspendBg = finder.castView(view, R.id.iv_suspend_bg, "field 'mIvSuspendBg'");
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.ll_bottom_sheet, "field 'mLlBottomSheet'");
        target.mLlBottomSheet = finder.castView(view, R.id.ll_bottom_sheet, "field 'mLlBottomSheet'");
        view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
        // The audio_clip_view id is bound to mFullPlayerMiddleView, so the layout element under
        // that id must be a FullPlayerMiddleView.
        view = finder.findRequiredView(source, R.id.audio_clip_view, "field 'mFullPlayerMiddleView'");
        target.mFullPlayerMiddleView = finder.castView(view, R.id.audio_clip_view, "field 'mFullPlayerMiddleView'");
        view = finder.findRequiredView(source, R.id.rl_bar, "field 'mRlBar'");
        target.mRlBar = finder.castView(view, R.id.rl_bar, "field 'mRlBar'");
        // mCbPlay gets no listener; its checked state is changed in code by FullPlayView, for
        // instance when fl_play is clicked.
        view = finder.findRequiredView(source, R.id.cb_play, "field 'mCbPlay'");
        target.mCbPlay = finder.castView(view, R.id.cb_play, "field 'mCbPlay'");
        view = finder.findRequiredView(source, R.id.rl_speed_play, "field 'mRlSpeedPlay' and method 'onClick'");
        target.mRlSpeedPlay = finder.castView(view, R.id.rl_speed_play, "field 'mRlSpeedPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_speed_play, "field 'mTvSpeedPlay'");
        target.mTvSpeedPlay = finder.castView(view, R.id.tv_speed_play, "field 'mTvSpeedPlay'");
        view = finder.findRequiredView(source, R.id.iv_last, "field 'mIvLast' and method 'onClick'");
        target.mIvLast = finder.castView(view, R.id.iv_last, "field 'mIvLast'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onClick'");
        target.mIvNext = finder.castView(view, R.id.iv_next, "field 'mIvNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_player_full_hot_music, "field 'hotMusicLayoutContainer'");
        target.hotMusicLayoutContainer = finder.castView(view, R.id.layout_player_full_hot_music, "field 'hotMusicLayoutContainer'");
        view = finder.findRequiredView(source, R.id.hot_music_layout, "field 'hotMusicLayout' and method 'onClick'");
        target.hotMusicLayout = finder.castView(view, R.id.hot_music_layout, "field 'hotMusicLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
        // fl_play is bound for its click only: it has no field, so unbind has nothing to clear for
        // it, and its click toggles mCbPlay inside FullPlayView.onClick.
        view = finder.findRequiredView(source, R.id.fl_play, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ClickAgent.onClick(this, v);
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
            // Nulls each field that bind set, while the click listeners stay on the views;
            // FullPlayView methods that use these fields without a null check must not run after
            // unbinding.
            target.mAivBg = null;
            target.mIvTopCollapse = null;
            target.mTvTitle = null;
            target.mIvSuspendBg = null;
            target.mTabLayout = null;
            target.mLlBottomSheet = null;
            target.mViewPager = null;
            target.mFullPlayerMiddleView = null;
            target.mRlBar = null;
            target.mCbPlay = null;
            target.mRlSpeedPlay = null;
            target.mTvSpeedPlay = null;
            target.mIvLast = null;
            target.mIvNext = null;
            target.mIvShare = null;
            target.hotMusicLayoutContainer = null;
            target.hotMusicLayout = null;
    }
}
