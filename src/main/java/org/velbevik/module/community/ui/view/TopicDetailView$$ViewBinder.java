/*
 * Fills TopicDetailView's view fields. Each required view id is looked up in the source, cast to
 * the field's type and assigned to the target. The comment icon and the user header also get click
 * handlers that log the click through ClickAgent and then call target.onClick. unbind sets the
 * same seven fields back to null, so the target stops holding those views.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class TopicDetailView$$ViewBinder<T extends TopicDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is missing. The quoted text names the
    // field and is used only in that error message.
    view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
    target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.auto_recy, "field 'mAutoRecy'");
    target.mAutoRecy = finder.castView(view, R.id.auto_recy, "field 'mAutoRecy'");
    view = finder.findRequiredView(source, R.id.reply_tools_view, "field 'mReplyToolsHolder'");
    target.mReplyToolsHolder = finder.castView(view, R.id.reply_tools_view, "field 'mReplyToolsHolder'");
    // The same view reference then gets the click listener. So the cast field and the click
    // handler always point at one view.
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'mIvComment' and method 'onClick'");
    target.mIvComment = finder.castView(view, R.id.iv_comment, "field 'mIvComment'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not fire onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is logged before it is forwarded, so it is recorded even if target.onClick
        // throws.
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_topic_detail_user, "field 'lineTopicDetailUser' and method 'onClick'");
    target.lineTopicDetailUser = finder.castView(view, R.id.line_topic_detail_user, "field 'lineTopicDetailUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView'");
    target.webErrorView = finder.castView(view, R.id.error_back, "field 'webErrorView'");
  }

  @Override
  public void unbind(T target) {
    // These are the fields filled in bind. After this the target's bound views are null until bind
    // runs again.
    target.mCustomBar = null;
    target.mRefreshLayout = null;
    target.mAutoRecy = null;
    target.mReplyToolsHolder = null;
    target.mIvComment = null;
    target.lineTopicDetailUser = null;
    target.webErrorView = null;
  }
}
