/*
 * Binds a TopicDetailView to its inflated layout. bind looks up each required child view by id in
 * source, casts it into the matching target field, and hooks the comment icon and the user header
 * row to target.onClick through debounced listeners. unbind nulls the same seven fields, so the
 * target's bound fields are null after it runs and must not be used.
 */
package org.velbevik.topic.old;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class TopicDetailView$$ViewBinder<T extends TopicDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // 定义了ButterKnife注解的Id值R类的Id对应，然后将获取到的View对象(这块主要为了统一注入View和onClick这一套模式)，通过castView将View对象强转为对应的View为对象。最后，会把强转后的对象set给target，也就是target这个形参。
    target.mCustomBar = finder.castView(finder.findRequiredView(source,R.id. custom_bar, "field 'mCustomBar'"), R.id. custom_bar, "field 'mCustomBar'");

    target.mRefreshLayout = finder.castView(finder.findRequiredView(source,R.id. refresh_layout, "field 'mRefreshLayout'"), R.id. refresh_layout, "field 'mRefreshLayout'");

    target.mAutoRecy = finder.castView(finder.findRequiredView(source,R.id. auto_recy, "field 'mAutoRecy'"), R.id. auto_recy, "field 'mAutoRecy'");

    target.mReplyToolsHolder = finder.castView(finder.findRequiredView(source,R.id.reply_tools_view, "field 'mReplyToolsHolder'"), R.id.reply_tools_view, "field 'mReplyToolsHolder'");

    // The comment icon is held in a local so that one lookup serves both the field assignment and
    // the click listener. The description names both uses, so it covers either one when the id is
    // missing.
    view = finder.findRequiredView(source,R.id. iv_comment, "field 'mIvComment' and method 'onClick'");

    // 注意看，这个castView，ButterKnife一般叫做为强转View，其实ButterKnife底层并没有做运行时强转对象的动作，而是通过泛型自动推断，让Java语言在编译器时，为target的mIvComment赋值时做了强转动作，本质就是语法糖。
    target.mIvComment = finder.castView(view, R.id. iv_comment, "field 'mIvComment'");

      // Debounced clicks hand the clicked view to target.onClick, which picks an action by view
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The user header row is bound in the same way as the comment icon: one lookup feeds both the
    // field and a debounced click that goes to target.onClick.
    view = finder.findRequiredView(source,R.id. line_topic_detail_user, "field 'lineTopicDetailUser' and method 'onClick'");

    target.lineTopicDetailUser = finder.castView(view, R.id. line_topic_detail_user, "field 'lineTopicDetailUser'");

      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.webErrorView = finder.castView(finder.findRequiredView(source,R.id. error_back, "field 'webErrorView'"), R.id. error_back, "field 'webErrorView'");

  }

  /**
   * Clears every field that bind set; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mCustomBar = null;

    target.mRefreshLayout = null;

    target.mAutoRecy = null;

    target.mReplyToolsHolder = null;

    target.mIvComment = null;

    target.lineTopicDetailUser = null;

    target.webErrorView = null;

  }
}
