/*
 * Binds the home screen's views into HomeFragment's fields and undoes that binding. bind looks up
 * each required view by id in source, casts it to the field's type and assigns it. unbind nulls
 * the same seven fields. The search container also gets a debounced click handler that reports the
 * click to ClickAgent and then calls the fragment's enterSearch.
 */
package org.velbevik.module.home.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mAivPortrait = finder.castView((View) finder.findRequiredView(source, R.id.aiv_portrait, "field 'mAivPortrait'"), R.id.aiv_portrait, "field 'mAivPortrait'");
        // The search view is looked up once because it serves both the field and the click
        // listener; findRequiredView throws if the id is absent from the inflated layout, naming
        // the field and method in the message.
        View searchView = (View) finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'enterSearch'");
        target.mRlSearch = finder.castView(searchView, R.id.rl_search, "field 'mRlSearch'"); //搜索
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The click is reported before the fragment acts on it, so every debounced tap is
                // counted whatever enterSearch then does.
                ClickAgent.onClick(this, view);
                target.enterSearch(view);
            }
        });
        target.mIvHistory = finder.castView((View) finder.findRequiredView(source, R.id.iv_history, "field 'mIvHistory'"), R.id.iv_history, "field 'mIvHistory'"); //历史播放
        target.mTvSearchHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'"), R.id.tv_search_hint, "field 'mTvSearchHint'");
        target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'");
        target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.vp_home, "field 'mViewPager'"), R.id.vp_home, "field 'mViewPager'");
        // liveAni is assigned without castView because the field is declared as a plain View.
        target.liveAni = (View) finder.findRequiredView(source, R.id.live_ani, "field 'liveAni'");

    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the fragment's references to the old view hierarchy;
        // the listener set in bind stays on that old view.
        target.mAivPortrait = null;
        target.mRlSearch = null;
        target.mIvHistory = null;
        target.mTvSearchHint = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.liveAni = null;
    }
}
