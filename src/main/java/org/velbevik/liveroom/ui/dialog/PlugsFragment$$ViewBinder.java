/*
 * Binds and releases the one recycler view of PlugsFragment: bind finds the required view by id
 * and casts it into the recy field, and unbind clears that field again.
 */
package org.velbevik.liveroom.ui.dialog;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlugsFragment$$ViewBinder<T extends PlugsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.recy = finder.castView(finder.findRequiredView(source, R.id.live_room_activity_recy, "field 'recy'"), R.id.live_room_activity_recy, "field 'recy'");
    }

    @Override
    public void unbind(T target) {
        target.recy = null;
    }
}
