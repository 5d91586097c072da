/*
 * Connects the thirteen view fields of AudioTopicView to children of its inflated layout and later
 * releases them. bind runs one find-then-cast pair per field. findRequiredView looks the ID up in
 * source and fails if it is missing, and castView converts the result to the field's declared
 * type. Both calls pass the quoted field name, which appears in any error. The lookups fall into
 * three groups: the deleted-content panel, the single-audio card and the album banner.
 * AudioTopicView shows exactly one of these groups at a time.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class AudioTopicView$$ViewBinder<T extends AudioTopicView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries each found child into the castView call that
    // follows it.
    View view;
    // These first two bindings serve the deleted-content placeholder panel.
    view = (View) finder.findRequiredView(source, R.id.ll_audio_deleted, "field 'llAudioDeleted'");
    target.llAudioDeleted = (LinearLayout) finder.castView(view, R.id.ll_audio_deleted, "field 'llAudioDeleted'");
    view = (View) finder.findRequiredView(source, R.id.aiv_audio_deleted, "field 'aivAudioDeleted'");
    target.aivAudioDeleted = (AImageView) finder.castView(view, R.id.aiv_audio_deleted, "field 'aivAudioDeleted'");
    // The audio-card group starts here; ID topic_audio_layout is stored in the field llTopicAudio.
    view = (View) finder.findRequiredView(source, R.id.topic_audio_layout, "field 'llTopicAudio'");
    target.llTopicAudio = (LinearLayout) finder.castView(view, R.id.topic_audio_layout, "field 'llTopicAudio'");
    view = (View) finder.findRequiredView(source, R.id.aiv_audio, "field 'aivAudio'");
    target.aivAudio = (AImageView) finder.castView(view, R.id.aiv_audio, "field 'aivAudio'");
    view = (View) finder.findRequiredView(source, R.id.iv_audio_tag, "field 'ivAudioTag'");
    target.ivAudioTag = (ImageView) finder.castView(view, R.id.iv_audio_tag, "field 'ivAudioTag'");
    view = (View) finder.findRequiredView(source, R.id.aiv_audio_bg, "field 'aivAudioBg'");
    target.aivAudioBg = (AImageView) finder.castView(view, R.id.aiv_audio_bg, "field 'aivAudioBg'");
    view = (View) finder.findRequiredView(source, R.id.tv_audio_title, "field 'tvAudioTitle'");
    target.tvAudioTitle = (TextView) finder.castView(view, R.id.tv_audio_title, "field 'tvAudioTitle'");
    // The ID is tv_audio_description, but the quoted name follows the field's own spelling,
    // tvAudioDescripition.
    view = (View) finder.findRequiredView(source, R.id.tv_audio_description, "field 'tvAudioDescripition'");
    target.tvAudioDescripition = (TextView) finder.castView(view, R.id.tv_audio_description, "field 'tvAudioDescripition'");
    view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = (View) finder.findRequiredView(source, R.id.iv_audio_clip_flag, "field 'ivAudioClipFlag'");
    target.ivAudioClipFlag = (ImageView) finder.castView(view, R.id.iv_audio_clip_flag, "field 'ivAudioClipFlag'");
    // The album-banner group: ID topic_album_layout is stored in rlTopicAlbum, followed by its
    // background image and play button.
    view = (View) finder.findRequiredView(source, R.id.topic_album_layout, "field 'rlTopicAlbum'");
    target.rlTopicAlbum = (RelativeLayout) finder.castView(view, R.id.topic_album_layout, "field 'rlTopicAlbum'");
    view = (View) finder.findRequiredView(source, R.id.aiv_album_bg, "field 'aivAlbumBg'");
    target.aivAlbumBg = (AImageView) finder.castView(view, R.id.aiv_album_bg, "field 'aivAlbumBg'");
    view = (View) finder.findRequiredView(source, R.id.iv_album_play, "field 'ivAlbumPlay'");
    target.ivAlbumPlay = (ImageView) finder.castView(view, R.id.iv_album_play, "field 'ivAlbumPlay'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same thirteen fields that bind sets, so a new bound field needs a line in both
    // methods.
    target.llAudioDeleted = null;
    target.aivAudioDeleted = null;
    target.llTopicAudio = null;
    target.aivAudio = null;
    target.ivAudioTag = null;
    target.aivAudioBg = null;
    target.tvAudioTitle = null;
    target.tvAudioDescripition = null;
    target.ivPlay = null;
    target.ivAudioClipFlag = null;
    target.rlTopicAlbum = null;
    target.aivAlbumBg = null;
    target.ivAlbumPlay = null;
  }
}
