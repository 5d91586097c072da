/*
 * Connects ShowGuestListDialog's title text, guest recycler view (id rv_other) and close image (id
 * imageView2) to its fields through required lookups and casts. unbind sets all three back to
 * null. bind expects all three ids to be present in the inflated layout.
 */
package org.velbevik.liveroom.ui.dialog;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ShowGuestListDialog$$ViewBinder<T extends ShowGuestListDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_other, "field 'recyclerView'"), R.id.rv_other, "field 'recyclerView'");
        target.imageView2 = finder.castView(finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'"), R.id.imageView2, "field 'imageView2'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.recyclerView = null;
        target.imageView2 = null;
    }
}
