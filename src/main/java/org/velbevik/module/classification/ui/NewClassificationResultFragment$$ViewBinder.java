/*
 * Connects a NewClassificationResultFragment to its layout. bind looks up each view by id in
 * source and stores it in the matching target field. For the clickable views, bind also attaches a
 * click handler that forwards to the fragment's single onClick method. unbind clears the same
 * fields in the same order. bind must run before the fragment touches any of these fields, and
 * unbind must run only after the fragment stops using them.
 */
package org.velbevik.module.classification.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class NewClassificationResultFragment$$ViewBinder<T extends NewClassificationResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in layout order and reuse the local view, so each setOnClickListener attaches to
   * the view found just before it. findRequiredView throws when an id is absent from source, and
   * the exception names the described field. castView throws when the view is not of the field's
   * type. Either failure stops binding midway, with the earlier fields already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores repeat clicks until the main thread runs its posted
    // re-enable step, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same onClick and passes itself, so the fragment
        // must tell the views apart from the argument.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_small, "field 'ivSearchSmall'");
    target.ivSearchSmall = finder.castView(view, R.id.iv_search_small, "field 'ivSearchSmall'");
    view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'");
    target.tvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'tvSearchHint'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onClick'");
    target.ivDel = finder.castView(view, R.id.iv_del, "field 'ivDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_header, "field 'rlHeader'");
    target.rlHeader = finder.castView(view, R.id.rl_header, "field 'rlHeader'");
    view = finder.findRequiredView(source, R.id.catName, "field 'catNameTextView'");
    target.catNameTextView = finder.castView(view, R.id.catName, "field 'catNameTextView'");
    // divide_line is stored directly as found, with no castView type check.
    view = finder.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    target.divideLine = view;
    view = finder.findRequiredView(source, R.id.classification_linearLayout, "field 'classificationLinearLayout'");
    target.classificationLinearLayout = finder.castView(view, R.id.classification_linearLayout, "field 'classificationLinearLayout'");
    view = finder.findRequiredView(source, R.id.classification_scrollview, "field 'classificationScrollview'");
    target.classificationScrollview = finder.castView(view, R.id.classification_scrollview, "field 'classificationScrollview'");
    view = finder.findRequiredView(source, R.id.open_detail, "field 'openDetail' and method 'onClick'");
    target.openDetail = finder.castView(view, R.id.open_detail, "field 'openDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Classification_top, "field 'ClassificationTop'");
    target.ClassificationTop = finder.castView(view, R.id.Classification_top, "field 'ClassificationTop'");
    view = finder.findRequiredView(source, R.id.search_result_all, "field 'searchResultAll' and method 'onClick'");
    target.searchResultAll = finder.castView(view, R.id.search_result_all, "field 'searchResultAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_result_live, "field 'searchResultLive' and method 'onClick'");
    target.searchResultLive = finder.castView(view, R.id.search_result_live, "field 'searchResultLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_result_mostlisten, "field 'searchResultMostListen' and method 'onClick'");
    target.searchResultMostListen = finder.castView(view, R.id.search_result_mostlisten, "field 'searchResultMostListen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_result_mostfans, "field 'searchResultMostFans' and method 'onClick'");
    target.searchResultMostFans = finder.castView(view, R.id.search_result_mostfans, "field 'searchResultMostFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.Classification_choice, "field 'ClassificationChoice'");
    target.ClassificationChoice = finder.castView(view, R.id.Classification_choice, "field 'ClassificationChoice'");
    view = finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycle_view, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.the_show_detail_layout, "field 'theShowDetailLayout'");
    target.theShowDetailLayout = finder.castView(view, R.id.the_show_detail_layout, "field 'theShowDetailLayout'");
    view = finder.findRequiredView(source, R.id.the_show_detail, "field 'theShowDetail'");
    target.theShowDetail = finder.castView(view, R.id.the_show_detail, "field 'theShowDetail'");
    // scroll_image is also stored without a castView check, but unlike divide_line it gets a click
    // handler.
    view = finder.findRequiredView(source, R.id.scroll_image, "field 'scrollImage' and method 'onClick'");
    target.scrollImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field that bind set, so the fragment no longer holds the views. The click listeners
   * stay on the views, and the views keep their reference to the target until they are released
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.edtSearch = null;
    target.ivSearchSmall = null;
    target.tvSearchHint = null;
    target.ivDel = null;
    target.rlSearch = null;
    target.tvSearch = null;
    target.rlHeader = null;
    target.catNameTextView = null;
    target.divideLine = null;
    target.classificationLinearLayout = null;
    target.classificationScrollview = null;
    target.openDetail = null;
    target.ClassificationTop = null;
    target.searchResultAll = null;
    target.searchResultLive = null;
    target.searchResultMostListen = null;
    target.searchResultMostFans = null;
    target.ClassificationChoice = null;
    target.recycleView = null;
    target.refreshLayout = null;
    target.theShowDetailLayout = null;
    target.theShowDetail = null;
    target.scrollImage = null;
  }
}
