/*
 * Binds the six view fields of the ScenneNewVoice holder to views found by id under the source,
 * and nulls them on unbind. Five are cast to their field type. The sixth, the line view, is stored
 * as a plain View.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DiscoveryViewUtils$ScenneNewVoiceViewHolder$$ViewBinder<T extends DiscoveryViewUtils.ScenneNewVoiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is searched through the Finder passed in, so this binder works for any source
    // that Finder can search. A missing id throws with the quoted field name.
    view = finder.findRequiredView(source, R.id.discovery_newvoice_scene, "field 'discoveryNewVoiceScene'");
    target.discoveryNewVoiceScene = finder.castView(view, R.id.discovery_newvoice_scene, "field 'discoveryNewVoiceScene'");
    view = finder.findRequiredView(source, R.id.discovery_newvoice_scene_image, "field 'discoveryNewVoiceSceneImage'");
    target.discoveryNewVoiceSceneImage = finder.castView(view, R.id.discovery_newvoice_scene_image, "field 'discoveryNewVoiceSceneImage'");
    view = finder.findRequiredView(source, R.id.discovery_newvoice_scene_name, "field 'discoveryNewVoiceSceneName'");
    target.discoveryNewVoiceSceneName = finder.castView(view, R.id.discovery_newvoice_scene_name, "field 'discoveryNewVoiceSceneName'");
    view = finder.findRequiredView(source, R.id.discovery_newvoice_scene_intro, "field 'discoveryNewVoiceSceneIntro'");
    target.discoveryNewVoiceSceneIntro = finder.castView(view, R.id.discovery_newvoice_scene_intro, "field 'discoveryNewVoiceSceneIntro'");
    view = finder.findRequiredView(source, R.id.discovery_newvoice_scene_producer, "field 'discoveryNewVoiceSceneProducer'");
    target.discoveryNewVoiceSceneProducer = finder.castView(view, R.id.discovery_newvoice_scene_producer, "field 'discoveryNewVoiceSceneProducer'");
    // There is no cast for the line field, so no type check happens and any view with this id is
    // accepted.
    view = finder.findRequiredView(source, R.id.discovery_newvoice_scene_line, "field 'discoveryNewVoiceSceneline'");
    target.discoveryNewVoiceSceneline = view;
  }

  /**
   * Nulls all six fields; bind must run again before they are read.
   */
  @Override public void unbind(T target) {
    target.discoveryNewVoiceScene = null;
    target.discoveryNewVoiceSceneImage = null;
    target.discoveryNewVoiceSceneName = null;
    target.discoveryNewVoiceSceneIntro = null;
    target.discoveryNewVoiceSceneProducer = null;
    target.discoveryNewVoiceSceneline = null;
  }
}
