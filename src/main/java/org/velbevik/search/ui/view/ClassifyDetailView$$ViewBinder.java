/*
 * Binds ClassifyDetailView's toolbar, pager, tab layout and tag recycler from its inflated layout.
 * bind looks up each id through the ButterKnife Finder, which fails on a missing view, and casts
 * it to the field's type. unbind nulls the same four fields.
 */
package org.velbevik.search.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.XiaMiTabLayout;

import org.velbevik.R;

public class ClassifyDetailView$$ViewBinder<T extends ClassifyDetailView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string only appears in the Finder's error when the id is not in the
		// layout.
		view = finder.findRequiredView(source,R.id.custom_bar, "field 'mCustomBar'");
		target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");

		view = finder.findRequiredView(source, R.id.viewpager,"field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");

		view = finder.findRequiredView(source, R.id.xm_tab_layout, "field 'mTabLayout'");
		target.mTabLayout = finder.castView(view, R.id.xm_tab_layout, "field 'mTabLayout'");

		view = finder.findRequiredView(source, R.id.audio_tag_recy, "field 'audioTagRecy'");
		target.audioTagRecy = finder.castView(view, R.id.audio_tag_recy, "field 'audioTagRecy'");

	}

	@Override
	public void unbind(T target) {
		
		target.mCustomBar = null;

		target.mViewPager = null;

		target.mTabLayout = null;

		target.audioTagRecy = null;

	}

}
