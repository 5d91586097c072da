/*
 * Connects a program fragment's views to its fields. `bind` looks up each id through the finder,
 * which requires the view to exist, and casts it to the field's type. `unbind` clears the same
 * nine fields so the fragment keeps no views after teardown. `bind` must run before the fragment
 * reads any of these fields, and they are null again after `unbind`.
 */
package org.velbevik.module.home.ui.program;

import android.view.View;

public class ProgramFragment$$ViewBinder<T extends org.velbevik.module.home.ui.program.ProgramFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails when the id is absent. The quoted string names the field for that
    // failure and for a failed cast.
    view = finder.findRequiredView(source, org.velbevik.R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    target.searchTagSearchLayout = finder.castView(view, org.velbevik.R.id.search_tag_search_layout, "field 'searchTagSearchLayout'");
    view = finder.findRequiredView(source, org.velbevik.R.id.scene_tag_layout, "field 'sceneTagLayout'");
    target.sceneTagLayout = finder.castView(view, org.velbevik.R.id.scene_tag_layout, "field 'sceneTagLayout'");
    view = finder.findRequiredView(source, org.velbevik.R.id.scene_all, "field 'sceneAll'");
    target.sceneAll = finder.castView(view, org.velbevik.R.id.scene_all, "field 'sceneAll'");
    view = finder.findRequiredView(source, org.velbevik.R.id.scene_live, "field 'sceneLive'");
    target.sceneLive = finder.castView(view, org.velbevik.R.id.scene_live, "field 'sceneLive'");
    view = finder.findRequiredView(source, org.velbevik.R.id.scene_listen, "field 'sceneListen'");
    target.sceneListen = finder.castView(view, org.velbevik.R.id.scene_listen, "field 'sceneListen'");
    view = finder.findRequiredView(source, org.velbevik.R.id.scene_fans, "field 'sceneFans'");
    target.sceneFans = finder.castView(view, org.velbevik.R.id.scene_fans, "field 'sceneFans'");
    // The `recy` id is bound to the field `autoRecy`.
    view = finder.findRequiredView(source, org.velbevik.R.id.recy, "field 'autoRecy'");
    target.autoRecy = finder.castView(view, org.velbevik.R.id.recy, "field 'autoRecy'");
    view = finder.findRequiredView(source, org.velbevik.R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, org.velbevik.R.id.refresh_layout, "field 'refreshLayout'");
    // The `error_back` id is bound to the field `webErrorView`.
    view = finder.findRequiredView(source, org.velbevik.R.id.error_back, "field 'webErrorView'");
    target.webErrorView = finder.castView(view, org.velbevik.R.id.error_back, "field 'webErrorView'");
  }

  /**
   * Nulls every field that `bind` set.
   */
  @Override public void unbind(T target) {
    target.searchTagSearchLayout = null;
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
