/*
 * Connects a SearchFragment to its layout: bind finds each view by id, stores it in a fragment
 * field, and attaches debounced click listeners that call the fragment's handler methods. unbind
 * clears the same fields afterwards. The fragment must declare every field and handler named here,
 * and the layout must contain every id, because each lookup is required.
 */
package org.velbevik.search.ui;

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
import com.belnoro.android.base.view.EnterAgentView;
import com.google.android.material.tabs.TabLayout;

import org.velbevik.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each found view in turn and is reused for every id.
    View view;
    view = finder.findRequiredView(source, R.id.search_bg, "field 'searchBg'");
    target.searchBg = finder.castView(view, R.id.search_bg, "field 'searchBg'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The search box is both stored in a field and made clickable, so a tap on it calls
    // clickShowSuggestion.
    view = finder.findRequiredView(source, R.id.edt_search, "field 'mEdtSearch' and method 'clickShowSuggestion'");
    target.mEdtSearch = finder.castView(view, R.id.edt_search, "field 'mEdtSearch'");
    // DebouncingOnClickListener drops a click that follows another before ButterKnife re-enables
    // clicks, so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowSuggestion(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'");
    target.mTvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'mTvSearchHint'");
    // The delete icon is stored and also clears the content through clearContent when tapped.
    view = finder.findRequiredView(source, R.id.iv_del, "field 'mIvDel' and method 'clearContent'");
    target.mIvDel = finder.castView(view, R.id.iv_del, "field 'mIvDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearContent(p0);
      }
    });
    // The search button is stored and calls the fragment's search(View) handler.
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'search'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arv_index, "field 'mArvIndex'");
    target.mArvIndex = finder.castView(view, R.id.arv_index, "field 'mArvIndex'");
    view = finder.findRequiredView(source, R.id.arv_suggestion, "field 'mArvSuggestion'");
    target.mArvSuggestion = finder.castView(view, R.id.arv_suggestion, "field 'mArvSuggestion'");
    view = finder.findRequiredView(source, R.id.ll_result, "field 'mLlResult'");
    target.mLlResult = finder.castView(view, R.id.ll_result, "field 'mLlResult'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_result, "field 'mVpResult'");
    target.mVpResult = finder.castView(view, R.id.vp_result, "field 'mVpResult'");
    // lineView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.search_line_view, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.rl_header, "field 'rlHeader'");
    target.rlHeader = finder.castView(view, R.id.rl_header, "field 'rlHeader'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    // The agent entry view is stored and forwards its clicks to enterAgentViewClick.
    view = finder.findRequiredView(source, R.id.entter_agent_view, "field 'enterAgentView' and method 'enterAgentViewClick'");
    target.enterAgentView = finder.castView(view, R.id.entter_agent_view, "field 'enterAgentView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAgentViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_back, "field 'tvSearchBack'");
    target.tvSearchBack = finder.castView(view, R.id.tv_search_back, "field 'tvSearchBack'");
    // rl_header_sub has no field of its own; it only gets a click listener that calls back.
    view = finder.findRequiredView(source, R.id.rl_header_sub, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Clears the 16 fields set in bind; the click listeners set there stay on the views and still
   * refer to the target.
   */
  @Override
  public void unbind(T target) {
    target.searchBg = null;
    target.mIvBack = null;
    target.mEdtSearch = null;
    target.mTvSearchHint = null;
    target.mIvDel = null;
    target.mTvSearch = null;
    target.mArvIndex = null;
    target.mArvSuggestion = null;
    target.mLlResult = null;
    target.mTabLayout = null;
    target.mVpResult = null;
    target.lineView = null;
    target.rlHeader = null;
    target.rlSearch = null;
    target.enterAgentView = null;
    target.tvSearchBack = null;
  }
}
