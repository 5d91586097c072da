/*
 * Attaches the three views of ClassifyDetailView's layout to its fields and detaches them again.
 * bind looks up each required id in the source view and casts it into the matching field, failing
 * with a message that names the field if an id is missing. unbind sets all three fields back to
 * null.
 */
package org.velbevik.module.program.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;

public class ClassifyDetailView$$ViewBinder<T extends org.velbevik.module.program.view.ClassifyDetailView>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
		target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
		view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
		target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
		view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
	}

	@Override
	public void unbind(T target) {
		target.mCustomBar = null;
		target.mTabs = null;
		target.mViewPager = null;
	}
}
