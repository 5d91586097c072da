/*
 * Looks up the recycler view and the empty-state image in the inflated layout and assigns them to
 * the fragment's package-private fields, and unbind clears both references again.
 */
package org.velbevik.download.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.AutoRecyclerView;

import org.velbevik.R;

public class DownloadAlbumFragment$$ViewBinder<T extends DownloadAlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws when the id is missing, and castView then checks the type, so a
    // wrong layout fails at bind time.
    target.mRecyclerView = (AutoRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.mIvEmptyTips = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_empty_tips, "field 'mIvEmptyTips'"), R.id.iv_empty_tips, "field 'mIvEmptyTips'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIvEmptyTips = null;
  }
}
