/*
 * Connects ClassifyListView's annotated fields to the views in its inflated layout and sends their
 * clicks back to it. bind() looks up each required id, casts the view into the target's field, and
 * gives the four tabs and the empty tip a debounced listener that reports to ClickAgent and then
 * calls target.onViewClicked. unbind() nulls the same seven fields. ClassifyListView checks
 * mRefreshLayout for null before most updates.
 */
package org.velbevik.module.program.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class ClassifyListView$$ViewBinder<T extends ClassifyListView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from source.
        // castView fails the same way if the view can't be cast to the field's type. A layout
        // missing any of these ids stops binding here.
        view = finder.findRequiredView(source, R.id.scene_all, "field 'sceneAll' and method 'onViewClicked'");
        target.sceneAll = finder.castView(view, R.id.scene_all, "field 'sceneAll'");
        // Each clickable view gets its own DebouncingOnClickListener, so a burst of taps is
        // thinned out before onViewClicked sees it. ClassifyListView tells the views apart by
        // their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
// The listener itself and the clicked view are handed to ClickAgent first, and only then is the
// click forwarded to the target.
com.belnoro.stat.agent.ClickAgent.onClick(this,p0);
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scene_live, "field 'sceneLive' and method 'onViewClicked'");
        target.sceneLive = finder.castView(view, R.id.scene_live, "field 'sceneLive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
com.belnoro.stat.agent.ClickAgent.onClick(this,p0);
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scene_listen, "field 'sceneListen' and method 'onViewClicked'");
        target.sceneListen = finder.castView(view, R.id.scene_listen, "field 'sceneListen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
com.belnoro.stat.agent.ClickAgent.onClick(this,p0);
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.scene_fans, "field 'sceneFans' and method 'onViewClicked'");
        target.sceneFans = finder.castView(view, R.id.scene_fans, "field 'sceneFans'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
com.belnoro.stat.agent.ClickAgent.onClick(this,p0);
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip' and method 'onViewClicked'");
        target.emptyTextTip = finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
com.belnoro.stat.agent.ClickAgent.onClick(this,p0);
                target.onViewClicked(p0);
            }
        });
        // The refresh layout and the recycler view are only stored in fields; they get no click
        // handling.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.auto_recy, "field 'autoRecy'");
        target.autoRecy = finder.castView(view, R.id.auto_recy, "field 'autoRecy'");
    }

    @Override
    public void unbind(T target) {
        // After these fields are cleared, ClassifyListView's mRefreshLayout null checks make its
        // later update calls do nothing.
        target.sceneAll = null;
        target.sceneLive = null;
        target.sceneListen = null;
        target.sceneFans = null;
        target.emptyTextTip = null;
        target.mRefreshLayout = null;
        target.autoRecy = null;
    }
}
