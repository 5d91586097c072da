/*
 * Connects each widget field of LocalGlobalResultAdapter.ViewHolder to its view in an inflated
 * row, and can later clear those fields. ButterKnife.bind(this, view) in the holder's constructor
 * reaches bind here, which looks up ten views by resource id and assigns them; unbind sets the
 * same ten fields back to null.
 */
package org.velbevik.module.discovery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

/**
 * Generic over the holder type, so it serves ViewHolder and any subclass of it; the field names it
 * writes must match the holder's package-visible fields exactly.
 */
public class LocalGlobalResultAdapter$ViewHolder$$ViewBinder<T extends LocalGlobalResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * For every field, findRequiredView searches source for the id and fails with the quoted field
     * description if the layout lacks it; castView then converts the found View to the field's
     * declared type, so a layout whose view has a different type fails here rather than later at
     * use.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.local_global_image, "field 'localGlobalImage'");
        target.localGlobalImage = finder.castView(view, R.id.local_global_image, "field 'localGlobalImage'");
        view = finder.findRequiredView(source, R.id.local_global_play, "field 'localGlobalPlay'");
        target.localGlobalPlay = finder.castView(view, R.id.local_global_play, "field 'localGlobalPlay'");
        view = finder.findRequiredView(source, R.id.local_global_play_ani, "field 'localGlobalPlayAni'");
        target.localGlobalPlayAni = finder.castView(view, R.id.local_global_play_ani, "field 'localGlobalPlayAni'");
        view = finder.findRequiredView(source, R.id.local_global_title, "field 'localGlobalTitle'");
        target.localGlobalTitle = finder.castView(view, R.id.local_global_title, "field 'localGlobalTitle'");
        view = finder.findRequiredView(source, R.id.lcoal_global_fans_num, "field 'localGlobalFansNum'");
        target.localGlobalFansNum = finder.castView(view, R.id.lcoal_global_fans_num, "field 'localGlobalFansNum'");
        view = finder.findRequiredView(source, R.id.local_global_presenter, "field 'localGlobalPresenter'");
        target.localGlobalPresenter = finder.castView(view, R.id.local_global_presenter, "field 'localGlobalPresenter'");
        view = finder.findRequiredView(source, R.id.local_global_producer, "field 'localGlobalProducer'");
        target.localGlobalProducer = finder.castView(view, R.id.local_global_producer, "field 'localGlobalProducer'");
        view = finder.findRequiredView(source, R.id.local_global_intro, "field 'localGlobalIntro'");
        target.localGlobalIntro = finder.castView(view, R.id.local_global_intro, "field 'localGlobalIntro'");
        view = finder.findRequiredView(source, R.id.local_global_topic_layout, "field 'localGlobalTopicLayout'");
        target.localGlobalTopicLayout = finder.castView(view, R.id.local_global_topic_layout, "field 'localGlobalTopicLayout'");
        view = finder.findRequiredView(source, R.id.local_global_topic, "field 'localGlobalTopic'");
        target.localGlobalTopic = finder.castView(view, R.id.local_global_topic, "field 'localGlobalTopic'");
    }

    /**
     * Drops every view reference bound above, so the holder no longer points at the row's widgets
     * and any field read after this gives null.
     */
    @Override
    public void unbind(T target) {
        target.localGlobalImage = null;
        target.localGlobalPlay = null;
        target.localGlobalPlayAni = null;
        target.localGlobalTitle = null;
        target.localGlobalFansNum = null;
        target.localGlobalPresenter = null;
        target.localGlobalProducer = null;
        target.localGlobalIntro = null;
        target.localGlobalTopicLayout = null;
        target.localGlobalTopic = null;
    }
}
