/*
 * Binds thirteen view fields of the audio holder from a layout source and releases them on unbind.
 * The ids cover a parent, a more view, a title and a linear layout. Two parallel sets follow,
 * first and second, each with a layout, image, subject and name. A final newAudioLayout comes
 * last. Each lookup is followed by a cast to the receiving field's type. unbind nulls the same
 * thirteen fields in the same order, so the fields hold views only between bind and unbind.
 */
package org.velbevik.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$AudioViewHolder$$ViewBinder<T extends HomeUtils.AudioViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The single View local carries each found view into the cast that follows it and is then
        // overwritten by the next lookup.
        View view;
        // castView returns whatever type the receiving field declares, so changing a field's type
        // in the holder changes the cast here. A view of another type fails at bind time with an
        // error quoting the field description.
        view = finder.findRequiredView(source, R.id.new_audio_parent, "field 'newAudioParentLayout'");
        target.newAudioParentLayout = finder.castView(view, R.id.new_audio_parent, "field 'newAudioParentLayout'");
        view = finder.findRequiredView(source, R.id.new_audio_more, "field 'newAudioMoreView'");
        target.newAudioMoreView = finder.castView(view, R.id.new_audio_more, "field 'newAudioMoreView'");
        // Field name and id differ here: the new_audio_title view lands in newAudioNameView. By
        // contrast, newAudioFirstNameView takes new_audio_first_name.
        view = finder.findRequiredView(source, R.id.new_audio_title, "field 'newAudioNameView'");
        target.newAudioNameView = finder.castView(view, R.id.new_audio_title, "field 'newAudioNameView'");
        view = finder.findRequiredView(source, R.id.new_audio_line, "field 'newAudioLinearLayout'");
        target.newAudioLinearLayout = finder.castView(view, R.id.new_audio_line, "field 'newAudioLinearLayout'");
        view = finder.findRequiredView(source, R.id.new_audio_first_layout, "field 'newAudioFirstLayout'");
        target.newAudioFirstLayout = finder.castView(view, R.id.new_audio_first_layout, "field 'newAudioFirstLayout'");
        // The first and second entries follow the same four steps: layout, image, subject, name.
        // Another entry would need matching ids, four more fields here and four matching nulls in
        // unbind.
        view = finder.findRequiredView(source, R.id.new_audio_first_image, "field 'audioFirstImageView'");
        target.audioFirstImageView = finder.castView(view, R.id.new_audio_first_image, "field 'audioFirstImageView'");
        view = finder.findRequiredView(source, R.id.new_audio_first_subject, "field 'subjectFirstView'");
        target.subjectFirstView = finder.castView(view, R.id.new_audio_first_subject, "field 'subjectFirstView'");
        view = finder.findRequiredView(source, R.id.new_audio_first_name, "field 'newAudioFirstNameView'");
        target.newAudioFirstNameView = finder.castView(view, R.id.new_audio_first_name, "field 'newAudioFirstNameView'");
        view = finder.findRequiredView(source, R.id.new_audio_second_layout, "field 'newAudioSecondLayout'");
        target.newAudioSecondLayout = finder.castView(view, R.id.new_audio_second_layout, "field 'newAudioSecondLayout'");
        view = finder.findRequiredView(source, R.id.new_audio_second_image, "field 'audioSecondImageView'");
        target.audioSecondImageView = finder.castView(view, R.id.new_audio_second_image, "field 'audioSecondImageView'");
        view = finder.findRequiredView(source, R.id.new_audio_second_subject, "field 'subjectSecondView'");
        target.subjectSecondView = finder.castView(view, R.id.new_audio_second_subject, "field 'subjectSecondView'");
        view = finder.findRequiredView(source, R.id.new_audio_second_name, "field 'newAudioSecondNameView'");
        target.newAudioSecondNameView = finder.castView(view, R.id.new_audio_second_name, "field 'newAudioSecondNameView'");
        // newAudioLayout is bound last. If any earlier id is missing, the exception is thrown
        // before this point and this field stays unset.
        view = finder.findRequiredView(source, R.id.new_audio_layout, "field 'newAudioLayout'");
        target.newAudioLayout = finder.castView(view, R.id.new_audio_layout, "field 'newAudioLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing mirrors bind one-for-one. A field added to bind but not here would keep holding
        // its view after unbinding.
        target.newAudioParentLayout = null;
        target.newAudioMoreView = null;
        target.newAudioNameView = null;
        target.newAudioLinearLayout = null;
        target.newAudioFirstLayout = null;
        target.audioFirstImageView = null;
        target.subjectFirstView = null;
        target.newAudioFirstNameView = null;
        target.newAudioSecondLayout = null;
        target.audioSecondImageView = null;
        target.subjectSecondView = null;
        target.newAudioSecondNameView = null;
        target.newAudioLayout = null;
    }
}
