/*
 * Connects RecVoiceFragment to its inflated layout. It looks up the title text, refresh layout and
 * recycler by id and casts them into the target's fields. It also wires the back button to
 * target.back through a debouncing listener that first reports the click to ClickAgent. unbind
 * clears only the three fields and leaves the back listener on its view.
 */
package org.velbevik.module.home.ui.recommend;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class RecVoiceFragment$$ViewBinder<T extends org.velbevik.module.home.ui.recommend.RecVoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted string names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.common_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.common_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.arv_rec_voice, "field 'mArvRecVoice'");
    target.mArvRecVoice = finder.castView(view, R.id.arv_rec_voice, "field 'mArvRecVoice'");
    view = finder.findRequiredView(source, R.id.common_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        ClickAgent.onClick(this, v);
        target.back(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mArvRecVoice = null;
  }
}
