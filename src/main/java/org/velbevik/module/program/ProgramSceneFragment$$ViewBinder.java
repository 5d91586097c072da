/*
 * Wires the views of ProgramSceneFragment's layout into its fields and routes clicks on the four
 * filter tabs and the error view to the fragment's onClick. bind looks up each id in the given
 * source, casts the view to the field's type and assigns it. unbind sets the same nine fields back
 * to null. Each click listener is a DebouncingOnClickListener that calls ClickAgent.onClick before
 * target.onClick.
 */
package org.velbevik.module.program;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

/**
 * The type parameter lets this binder fill any subclass of ProgramSceneFragment, since it only
 * writes the package-visible fields declared in that class.
 */
public class ProgramSceneFragment$$ViewBinder<T extends ProgramSceneFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain every id looked up here.
        view = finder.findRequiredView(source, R.id.custom_bar, "field 'mCustomBar'");
        target.mCustomBar = finder.castView(view, R.id.custom_bar, "field 'mCustomBar'");
        view = finder.findRequiredView(source, R.id.scene_tag_layout, "field 'sceneTagLayout'");
        target.sceneTagLayout = finder.castView(view, R.id.scene_tag_layout, "field 'sceneTagLayout'");
        view = finder.findRequiredView(source, R.id.scene_all, "field 'sceneAll' and method 'onClick'");
        target.sceneAll = finder.castView(view, R.id.scene_all, "field 'sceneAll'");
        // The handler captures target, so a click always calls back into the fragment that was
        // bound, and DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                ClickAgent.onClick(this, view);
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.scene_live, "field 'sceneLive' and method 'onClick'");
        target.sceneLive = finder.castView(view, R.id.scene_live, "field 'sceneLive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                ClickAgent.onClick(this, view);
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.scene_listen, "field 'sceneListen' and method 'onClick'");
        target.sceneListen = finder.castView(view, R.id.scene_listen, "field 'sceneListen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                ClickAgent.onClick(this, view);
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.scene_fans, "field 'sceneFans' and method 'onClick'");
        target.sceneFans = finder.castView(view, R.id.scene_fans, "field 'sceneFans'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                ClickAgent.onClick(this, view);
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.recy, "field 'autoRecy'");
        target.autoRecy = finder.castView(view, R.id.recy, "field 'autoRecy'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.error_back, "field 'webErrorView' and method 'onClick'");
        target.webErrorView = finder.castView(view, R.id.error_back, "field 'webErrorView'");
        // A View keeps one click listener, so the listener that ProgramSceneFragment.initViews
        // sets on webErrorView after binding replaces this one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                ClickAgent.onClick(this, view);
                target.onClick(view);
            }
        });
    }

    /**
     * Clears exactly the fields that bind filled, so the fragment keeps no view references once
     * its view is gone; the click listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.mCustomBar = null;
        target.sceneTagLayout = null;
        target.sceneAll = null;
        target.sceneLive = null;
        target.sceneListen = null;
        target.sceneFans = null;
        target.autoRecy = null;
        target.refreshLayout = null;
        target.webErrorView = null;
    }
}
