/*
 * Butter Knife view binder for the search-result row holder. bind looks up each of nine required
 * child views by resource id in the row and casts it into the matching holder field. unbind sets
 * those same nine fields back to null. The text passed with each lookup names the target field,
 * and the finder uses it when a view cannot be found or cast.
 */
package org.velbevik.module.radiolive.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.widget.anim.PlayAniLayout;

// Generated code from Butter Knife. Do not modify!
public class LocalGlobalResultAdapterV2$ViewHolder$$ViewBinder<T extends org.velbevik.module.radiolive.ui.adapter.LocalGlobalResultAdapterV2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView before the cast, so a layout that lacks one of
   * these ids fails during binding instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.local_global_image, "field 'localGlobalImage'");
    target.localGlobalImage = finder.<AImageView>castView(view, R.id.local_global_image, "field 'localGlobalImage'");
    view = finder.findRequiredView(source, R.id.local_global_play, "field 'localGlobalPlay'");
    target.localGlobalPlay = finder.<PlayAniLayout>castView(view, R.id.local_global_play, "field 'localGlobalPlay'");
    view = finder.findRequiredView(source, R.id.local_global_title, "field 'localGlobalTitle'");
    target.localGlobalTitle = finder.<TextView>castView(view, R.id.local_global_title, "field 'localGlobalTitle'");
    // The id is used exactly as it is spelled in R, and it must match the id in the row layout for
    // the lookup to succeed.
    view = finder.findRequiredView(source, R.id.lcoal_global_fans_num, "field 'localGlobalFansNum'");
    target.localGlobalFansNum = finder.<TextView>castView(view, R.id.lcoal_global_fans_num, "field 'localGlobalFansNum'");
    view = finder.findRequiredView(source, R.id.local_global_presenter, "field 'localGlobalPresenter'");
    target.localGlobalPresenter = finder.<TextView>castView(view, R.id.local_global_presenter, "field 'localGlobalPresenter'");
    view = finder.findRequiredView(source, R.id.local_global_producer, "field 'localGlobalProducer'");
    target.localGlobalProducer = finder.<TextView>castView(view, R.id.local_global_producer, "field 'localGlobalProducer'");
    view = finder.findRequiredView(source, R.id.local_global_intro, "field 'localGlobalIntro'");
    target.localGlobalIntro = finder.<TextView>castView(view, R.id.local_global_intro, "field 'localGlobalIntro'");
    view = finder.findRequiredView(source, R.id.local_global_topic_layout, "field 'localGlobalTopicLayout'");
    target.localGlobalTopicLayout = finder.<LinearLayout>castView(view, R.id.local_global_topic_layout, "field 'localGlobalTopicLayout'");
    view = finder.findRequiredView(source, R.id.local_global_topic, "field 'localGlobalTopic'");
    target.localGlobalTopic = finder.<TextView>castView(view, R.id.local_global_topic, "field 'localGlobalTopic'");
  }

  /**
   * Clears every field that bind assigned, so the holder keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.localGlobalImage = null;
    target.localGlobalPlay = null;
    target.localGlobalTitle = null;
    target.localGlobalFansNum = null;
    target.localGlobalPresenter = null;
    target.localGlobalProducer = null;
    target.localGlobalIntro = null;
    target.localGlobalTopicLayout = null;
    target.localGlobalTopic = null;
  }
}
