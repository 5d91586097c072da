/*
 * Copies the views of a PlayControllerFragment's layout into its fields and clears them again.
 * bind looks up each view by its resource id in the given source, casts it to the field's declared
 * type and assigns it. unbind sets the same twenty fields to null. bind must run after the layout
 * is inflated, because every lookup is required, and unbind should follow when the views go away
 * so the fragment stops holding them.
 */
package org.velbevik.fragment;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

/**
 * Typed to any PlayControllerFragment subclass, so the same binder fills the inherited fields; the
 * fields must be reachable from this package because they are assigned directly.
 */
public class PlayControllerFragment$$ViewBinder<T extends org.velbevik.fragment.PlayControllerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds twenty views in a fixed order. Each findRequiredView fails at once, with the quoted
   * field description, if the id is absent from source. castView fails with the same description
   * if the view is not of the field's type. A layout change that drops or retypes one of these ids
   * therefore breaks bind at its first mismatch, and the fields earlier in the order stay
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // musicPlayerBlank is stored as a plain View, so no cast is made and a view of any type with
    // this id is accepted.
    view = finder.findRequiredView(source, R.id.music_player_blank, "field 'musicPlayerBlank'");
    target.musicPlayerBlank = view;
    view = finder.findRequiredView(source, R.id.play_list_head_image, "field 'playListHeadImage'");
    target.playListHeadImage = finder.castView(view, R.id.play_list_head_image, "field 'playListHeadImage'");
    view = finder.findRequiredView(source, R.id.play_list_head_program_name, "field 'playListHeadProgramName'");
    target.playListHeadProgramName = finder.castView(view, R.id.play_list_head_program_name, "field 'playListHeadProgramName'");
    view = finder.findRequiredView(source, R.id.play_list_head_program_presenter, "field 'playListHeadProgramPresenter'");
    target.playListHeadProgramPresenter = finder.castView(view, R.id.play_list_head_program_presenter, "field 'playListHeadProgramPresenter'");
    view = finder.findRequiredView(source, R.id.play_list_head_program_time, "field 'playListHeadProgramTime'");
    target.playListHeadProgramTime = finder.castView(view, R.id.play_list_head_program_time, "field 'playListHeadProgramTime'");
    view = finder.findRequiredView(source, R.id.play_list_head_community, "field 'playListHeadCommunity'");
    target.playListHeadCommunity = finder.castView(view, R.id.play_list_head_community, "field 'playListHeadCommunity'");
    view = finder.findRequiredView(source, R.id.play_list_head_topic, "field 'playListHeadTopic'");
    target.playListHeadTopic = finder.castView(view, R.id.play_list_head_topic, "field 'playListHeadTopic'");
    view = finder.findRequiredView(source, R.id.play_list_head_share, "field 'playListHeadShare'");
    target.playListHeadShare = finder.castView(view, R.id.play_list_head_share, "field 'playListHeadShare'");
    view = finder.findRequiredView(source, R.id.play_list_view, "field 'playListView'");
    target.playListView = finder.castView(view, R.id.play_list_view, "field 'playListView'");
    view = finder.findRequiredView(source, R.id.music_player_play_list, "field 'musicPlayerPlayList'");
    target.musicPlayerPlayList = finder.castView(view, R.id.music_player_play_list, "field 'musicPlayerPlayList'");
    // Each remaining pair follows the same pattern: the shared local view holds only the current
    // lookup and is overwritten by the next one.
    view = finder.findRequiredView(source, R.id.music_player_progress, "field 'musicPlayerProgress'");
    target.musicPlayerProgress = finder.castView(view, R.id.music_player_progress, "field 'musicPlayerProgress'");
    view = finder.findRequiredView(source, R.id.music_player_played_time, "field 'musicPlayerPlayedTime'");
    target.musicPlayerPlayedTime = finder.castView(view, R.id.music_player_played_time, "field 'musicPlayerPlayedTime'");
    view = finder.findRequiredView(source, R.id.controller_program_image, "field 'controllerProgramImage'");
    target.controllerProgramImage = finder.castView(view, R.id.controller_program_image, "field 'controllerProgramImage'");
    view = finder.findRequiredView(source, R.id.controller_program_name, "field 'controllerProgramName'");
    target.controllerProgramName = finder.castView(view, R.id.controller_program_name, "field 'controllerProgramName'");
    view = finder.findRequiredView(source, R.id.controller_program_status, "field 'controllerProgramStatus'");
    target.controllerProgramStatus = finder.castView(view, R.id.controller_program_status, "field 'controllerProgramStatus'");
    view = finder.findRequiredView(source, R.id.controller_program_live_time, "field 'controllerProgramLiveTime'");
    target.controllerProgramLiveTime = finder.castView(view, R.id.controller_program_live_time, "field 'controllerProgramLiveTime'");
    view = finder.findRequiredView(source, R.id.controller_play_btn, "field 'controllerPlayBtn'");
    target.controllerPlayBtn = finder.castView(view, R.id.controller_play_btn, "field 'controllerPlayBtn'");
    view = finder.findRequiredView(source, R.id.controller_pause_btn, "field 'controllerPauseBtn'");
    target.controllerPauseBtn = finder.castView(view, R.id.controller_pause_btn, "field 'controllerPauseBtn'");
    view = finder.findRequiredView(source, R.id.controller_list_btn, "field 'controllerListBtn'");
    target.controllerListBtn = finder.castView(view, R.id.controller_list_btn, "field 'controllerListBtn'");
    // musicPlayerController is bound last, so if its id is missing, all nineteen earlier fields
    // are already set when bind fails.
    view = finder.findRequiredView(source, R.id.music_player_controller, "field 'musicPlayerController'");
    target.musicPlayerController = finder.castView(view, R.id.music_player_controller, "field 'musicPlayerController'");
  }

  /**
   * Nulls exactly the fields bind assigned, including musicPlayerBlank; a field added to bind
   * needs a matching line here, or the fragment keeps a reference to a detached view.
   */
  @Override public void unbind(T target) {
    target.musicPlayerBlank = null;
    target.playListHeadImage = null;
    target.playListHeadProgramName = null;
    target.playListHeadProgramPresenter = null;
    target.playListHeadProgramTime = null;
    target.playListHeadCommunity = null;
    target.playListHeadTopic = null;
    target.playListHeadShare = null;
    target.playListView = null;
    target.musicPlayerPlayList = null;
    target.musicPlayerProgress = null;
    target.musicPlayerPlayedTime = null;
    target.controllerProgramImage = null;
    target.controllerProgramName = null;
    target.controllerProgramStatus = null;
    target.controllerProgramLiveTime = null;
    target.controllerPlayBtn = null;
    target.controllerPauseBtn = null;
    target.controllerListBtn = null;
    target.musicPlayerController = null;
  }
}
