/*
 * Wires the recommendation dialog's views after its layout is inflated. bind looks up the close
 * button, the list and the change-batch text by id and stores them in the dialog's fields. It also
 * routes taps on the two clickable views through the click agent into the dialog's onClick. unbind
 * clears the three fields so the dialog keeps no stale views.
 */
package org.velbevik.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class RecommendProgramDialog$$ViewBinder<T extends RecommendProgramDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one is handled,
    // and the agent call runs before the dialog's own handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'mTvChange' and method 'onClick'");
    target.mTvChange = finder.castView(view, R.id.tv_change, "field 'mTvChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvClose = null;
    target.mRecy = null;
    target.mTvChange = null;
  }
}
