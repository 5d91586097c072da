/*
 * Binds the views of a BrandHomeFragment layout to that fragment's fields and sends clicks to its
 * single onViewClicked handler. bind looks up each id under source through the finder, casts the
 * view to the field's type and, for clickable views, attaches a listener that passes the clicked
 * View on. Because every clickable view shares one handler, onViewClicked has to tell them apart
 * by the view it receives. unbind clears the same twenty fields that bind fills, so it should run
 * once the fragment's views are released, and only after bind.
 */
package org.velbevik.brand.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.EnterAgentView2;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.brand.ui.view.BrandRefreshView;

/**
 * The bound type T extends BrandHomeFragment, so subclasses of the fragment can use this binder
 * too, as long as they keep these fields and onViewClicked(View).
 */
public class BrandHomeFragment$$ViewBinder<T extends BrandHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that is searched for each id. Every view here is required: a missing id or
   * a wrong view type makes the finder fail, and its message quotes the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. This works because the click listeners capture the
    // final target and read the clicked view from their argument, not from this variable.
    View view;
    view = finder.findRequiredView(source, R.id.rl_bar, "field 'rlBar'");
    target.rlBar = finder.castView(view, R.id.rl_bar, "field 'rlBar'");
    view = finder.findRequiredView(source, R.id.rl_bar_container, "field 'rlBarContainer'");
    target.rlBarContainer = finder.castView(view, R.id.rl_bar_container, "field 'rlBarContainer'");
    // The description names both the field and the method because this view is stored and also
    // made clickable. The same pattern repeats for each "and method" entry below.
    view = finder.findRequiredView(source, R.id.aiv_seckill, "field 'aivSecSkill' and method 'onViewClicked'");
    target.aivSecSkill = finder.castView(view, R.id.aiv_seckill, "field 'aivSecSkill'");
    // DebouncingOnClickListener drops rapid repeated clicks before they reach doClick, so a double
    // tap does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head_shadow, "field 'ivHeadShadow'");
    target.ivHeadShadow = finder.castView(view, R.id.iv_head_shadow, "field 'ivHeadShadow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_post_topic, "field 'ivPostTopic' and method 'onViewClicked'");
    target.ivPostTopic = finder.castView(view, R.id.iv_post_topic, "field 'ivPostTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.aiv_loading, "field 'aivLoading'");
    target.aivLoading = finder.castView(view, R.id.aiv_loading, "field 'aivLoading'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral' and method 'onViewClicked'");
    target.tvIntegral = finder.castView(view, R.id.tv_integral, "field 'tvIntegral'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The cast target is BrandRefreshView, taken from the field's declared type, so a layout that
    // uses a different view class under br_view fails here.
    view = finder.findRequiredView(source, R.id.br_view, "field 'brandRefreshView'");
    target.brandRefreshView = finder.castView(view, R.id.br_view, "field 'brandRefreshView'");
    view = finder.findRequiredView(source, R.id.rl_filter, "field 'rlFilter' and method 'onViewClicked'");
    target.rlFilter = finder.castView(view, R.id.rl_filter, "field 'rlFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_community, "field 'tvNewCommunity' and method 'onViewClicked'");
    target.tvNewCommunity = finder.castView(view, R.id.tv_new_community, "field 'tvNewCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new_community, "field 'ivNewCommunity'");
    target.ivNewCommunity = finder.castView(view, R.id.iv_new_community, "field 'ivNewCommunity'");
    view = finder.findRequiredView(source, R.id.tv_new_post, "field 'tvNewPost' and method 'onViewClicked'");
    target.tvNewPost = finder.castView(view, R.id.tv_new_post, "field 'tvNewPost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_new_post, "field 'ivNewPost'");
    target.ivNewPost = finder.castView(view, R.id.iv_new_post, "field 'ivNewPost'");
    view = finder.findRequiredView(source, R.id.tv_show_owner, "field 'tvShowOwner'");
    target.tvShowOwner = finder.castView(view, R.id.tv_show_owner, "field 'tvShowOwner'");
    view = finder.findRequiredView(source, R.id.iv_show_owner, "field 'ivShowOwner'");
    target.ivShowOwner = finder.castView(view, R.id.iv_show_owner, "field 'ivShowOwner'");
    // enterAgentView2 is the last field set; the final lookup below only wires a click.
    view = finder.findRequiredView(source, R.id.enter_agent_view2, "field 'enterAgentView2'");
    target.enterAgentView2 = finder.castView(view, R.id.enter_agent_view2, "field 'enterAgentView2'");
    // ll_show_owner gets a click listener but no field, so unbind has nothing to clear for it. Its
    // lookup is still required, so a layout without it fails bind.
    view = finder.findRequiredView(source, R.id.ll_show_owner, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are set to null. The listeners stay on the views and still reference target
   * until those views themselves are dropped.
   */
  @Override public void unbind(T target) {
    target.rlBar = null;
    target.rlBarContainer = null;
    target.aivSecSkill = null;
    target.ivBack = null;
    target.ivHeadShadow = null;
    target.tvName = null;
    target.ivPostTopic = null;
    target.ivShare = null;
    target.ivMessage = null;
    target.aivLoading = null;
    target.tvIntegral = null;
    target.brandRefreshView = null;
    target.rlFilter = null;
    target.tvNewCommunity = null;
    target.ivNewCommunity = null;
    target.tvNewPost = null;
    target.ivNewPost = null;
    target.tvShowOwner = null;
    target.ivShowOwner = null;
    target.enterAgentView2 = null;
  }
}
