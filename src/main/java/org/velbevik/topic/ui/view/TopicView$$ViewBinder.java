/*
 * Attaches the eight views of a TopicView's inflated layout to its package-private fields and
 * clears them again. TopicView.init reaches bind through ButterKnife.bind, and TopicView.unbind
 * reaches unbind through ButterKnife.unbind. Every field is found with findRequiredView and
 * type-cast with castView. Unlike the header binder, this one registers no click listeners, so all
 * of TopicView's listeners are attached in its own init.
 */
package org.velbevik.topic.ui.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.h5.view.LoadingView;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.google.android.material.appbar.AppBarLayout;

import org.velbevik.R;

public class TopicView$$ViewBinder<T extends TopicView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, so the layout must contain all eight ids before
    // any of TopicView's init can run.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.view_topic_header, "field 'mHeaderView'");
    // The header is bound as a TopicHeaderView, so TopicView can pass its listener and data on
    // through this field.
    target.mHeaderView = finder.castView(view, R.id.view_topic_header, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.fl_comment_list, "field 'mFlCommentList'");
    target.mFlCommentList = finder.castView(view, R.id.fl_comment_list, "field 'mFlCommentList'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.view_loading, "field 'viewLoading'");
    view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView'");
    target.webErrorView = finder.castView(view, R.id.error_back, "field 'webErrorView'");
    view = finder.findRequiredView(source, R.id.topic_input_view, "field 'topicInputView'");
    target.topicInputView = finder.castView(view, R.id.topic_input_view, "field 'topicInputView'");
  }

  @Override public void unbind(T target) {
    // After these fields are nulled, only the TopicView methods that check for null stay harmless.
    // Methods such as setLikeStatus and unbind itself would fail.
    target.mCustomBar = null;
    target.refreshLayout = null;
    target.mAppBarLayout = null;
    target.mHeaderView = null;
    target.mFlCommentList = null;
    target.viewLoading = null;
    target.webErrorView = null;
    target.topicInputView = null;
  }
}
