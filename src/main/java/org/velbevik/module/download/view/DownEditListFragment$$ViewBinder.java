/*
 * Binds the views of DownEditListFragment's layout to its fields and click methods, and later
 * clears those fields. bind looks up each required view by id in source, casts it to the field's
 * type and stores it on the target. For three views it installs a DebouncingOnClickListener that
 * forwards to a fragment method. unbind nulls only the six view fields; the click listeners stay
 * on the views.
 */
package org.velbevik.module.download.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;
import com.belnoro.android.base.view.SingleLayoutListView;

public class DownEditListFragment$$ViewBinder<T extends DownEditListFragment> implements ButterKnife.ViewBinder<T>
{

	public DownEditListFragment$$ViewBinder()
	{
	}

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		// The text passed with each id names the field or method that needs the view, and it
		// appears in the error raised if the lookup or cast fails.
		View view = (View)finder.findRequiredView(source, R.id.down_edit_delete_layout, "field \'downEditDeleteLayout\'");
		target.downEditDeleteLayout = (RelativeLayout)finder.castView(view, R.id.down_edit_delete_layout, "field \'downEditDeleteLayout\'");
		view = (View)finder.findRequiredView(source, R.id.down_edit_delete_all, "field \'downEditDeleteAll\'");
		target.downEditDeleteAll = (ImageView)finder.castView(view, R.id.down_edit_delete_all, "field \'downEditDeleteAll\'");
		// This description names both a field and a method because this one view is stored and
		// also receives the delete-click listener.
		view = (View)finder.findRequiredView(source, R.id.down_edit_list_down, "field \'downEditListDown\' and method \'delegteLoadMoreClick\'");
		target.downEditListDown = (TextView)finder.castView(view, R.id.down_edit_list_down, "field \'downEditListDown\'");
		((View)view).setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view)
			{
				target.delegteLoadMoreClick();
			}

		});
		view = (View)finder.findRequiredView(source, R.id.down_edit_delete_all_text, "field \'downEditDeleteAllTextView\'");
		target.downEditDeleteAllTextView = (TextView)finder.castView(view, R.id.down_edit_delete_all_text, "field \'downEditDeleteAllTextView\'");
		view = (View)finder.findRequiredView(source, R.id.download_edit_name, "field \'downloadEditName\'");
		target.downloadEditName = (TextView)finder.castView(view, R.id.download_edit_name, "field \'downloadEditName\'");
		view = (View)finder.findRequiredView(source, R.id.download_edit_list, "field \'downloadEditList\'");
		target.downloadEditList = (SingleLayoutListView)finder.castView(view, R.id.download_edit_list, "field \'downloadEditList\'");
		// The back and select-all views only get listeners and are not stored, so unbind has
		// nothing to clear for them.
		view = (View)finder.findRequiredView(source, R.id.download_editlist_back, "method \'BackEvent\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view)
			{
				target.BackEvent();
			}

		});
		view = (View)finder.findRequiredView(source, R.id.down_edit_delete_all_layout, "method \'choiceAll\'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view)
			{
				target.choiceAll();
			}

		});
	}

	@Override
	public void unbind(T t)
	{
		t.downEditDeleteLayout = null;
		t.downEditDeleteAll = null;
		t.downEditListDown = null;
		t.downEditDeleteAllTextView = null;
		t.downloadEditName = null;
		t.downloadEditList = null;
	}
}
