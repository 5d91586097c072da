/*
 * Connects ImagePagerFragment's annotated fields to the views in its inflated layout. bind looks
 * up four views by id and casts each into the matching target field. It gives the back button and
 * the album-number label a debounced click listener that forwards to target.onClick. unbind clears
 * the same fields. The fragment's ButterKnife.bind(this, view) call drives bind, and
 * ButterKnife.unbind in its onDestroy drives unbind.
 */
package org.velbevik.module.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.widget.viewpager.HackyViewPager;

public class ImagePagerFragment$$ViewBinder<T extends ImagePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field and method in the error ButterKnife raises when
    // a required view is missing.
    view = (View) finder.findRequiredView(source, R.id.image_detail_back, "field 'imageDetailBack' and method 'onClick'");
    target.imageDetailBack = (ImageView) finder.castView(view, R.id.image_detail_back, "field 'imageDetailBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ClickAgent receives the listener and the clicked view before the fragment's handler
        // runs.
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.image_detail_indicator, "field 'indicator'");
    target.indicator = (TextView) finder.castView(view, R.id.image_detail_indicator, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.album_number, "field 'albumNumber' and method 'onClick'");
    target.albumNumber = (TextView) finder.castView(view, R.id.album_number, "field 'albumNumber'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.image_detail_pager, "field 'mPager'");
    target.mPager = (HackyViewPager) finder.castView(view, R.id.image_detail_pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.imageDetailBack = null;
    target.indicator = null;
    target.albumNumber = null;
    target.mPager = null;
  }
}
