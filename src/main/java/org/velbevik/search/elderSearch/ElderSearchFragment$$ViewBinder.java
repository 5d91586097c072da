/*
 * Connects the elder search fragment's layout to its fields and click handlers. bind looks up
 * twelve views by id from the source, casts them to the field types and stores them on the target.
 * It also wires the back, search box, delete and search views to the fragment's back,
 * clickShowSuggestion, clearContent and search methods. unbind nulls the same twelve fields, so
 * bind must run before the fragment uses them, and the fields are unusable after unbind.
 */
package org.velbevik.search.elderSearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;

public class ElderSearchFragment$$ViewBinder<T extends ElderSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is missing from the
        // layout, so every view here must exist. The description names both the field and the
        // method, so the error points at what needs the view.
        View view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'back'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        // A debouncing listener drops repeated taps that arrive in quick succession, so a double
        // tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back(clicked);
            }
        });
        // Tapping the search box calls clickShowSuggestion with the tapped view; text entry itself
        // is not handled here.
        View view2 = (View) finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch' and method 'clickShowSuggestion'");
        target.mEdtSearch = (EditText) finder.castView(view2, R.id.edt_search, "field 'mEdtSearch'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickShowSuggestion(clicked);
            }
        });
        target.elderSearchHintView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.elder_search_hint_view, "field 'elderSearchHintView'"), R.id.elder_search_hint_view, "field 'elderSearchHintView'");
        target.tvSearchHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'"), R.id.tv_search_hint, "field 'tvSearchHint'");
        View view3 = (View) finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel' and method 'clearContent'");
        target.mIvDel = (ImageView) finder.castView(view3, R.id.iv_del, "field 'mIvDel'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clearContent(clicked);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'search'");
        target.mTvSearch = (TextView) finder.castView(view4, R.id.tv_search, "field 'mTvSearch'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.search(clicked);
            }
        });
        target.mArvIndex = (AutoRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.arv_index, "field 'mArvIndex'"), R.id.arv_index, "field 'mArvIndex'");
        target.mLlResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_result, "field 'mLlResult'"), R.id.ll_result, "field 'mLlResult'");
        target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'");
        target.mVpResult = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_result, "field 'mVpResult'"), R.id.vp_result, "field 'mVpResult'");
        // lineView is declared as a plain View, so no castView step is needed.
        target.lineView = (View) finder.findRequiredView(source, R.id.search_line_view, "field 'lineView'");
        target.rlHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_header, "field 'rlHeader'"), R.id.rl_header, "field 'rlHeader'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to its views; the click listeners set
        // in bind stay on the views themselves.
        target.mIvBack = null;
        target.mEdtSearch = null;
        target.elderSearchHintView = null;
        target.tvSearchHint = null;
        target.mIvDel = null;
        target.mTvSearch = null;
        target.mArvIndex = null;
        target.mLlResult = null;
        target.mTabLayout = null;
        target.mVpResult = null;
        target.lineView = null;
        target.rlHeader = null;
    }
}
