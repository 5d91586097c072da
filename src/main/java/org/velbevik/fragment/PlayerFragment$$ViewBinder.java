/*
 * Connects a PlayerFragment's view fields to the widgets of its inflated player layout, and later
 * clears them. bind walks a fixed list of resource ids. For each id it asks the ButterKnife finder
 * to locate the widget in the given source and stores it in the matching field of the target.
 * unbind sets the same fields back to null. The fields cover the play list header, the play list,
 * the channel and recommended program lists, and the controller bar. bind needs a source whose
 * layout holds every id listed, and unbind releases the references it made.
 */
package org.velbevik.fragment;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

/**
 * The type parameter lets one binder fill PlayerFragment or any subclass. Because this class
 * writes the fields directly, each bound field on PlayerFragment must be visible within the
 * package rather than private.
 */
public class PlayerFragment$$ViewBinder<T extends org.velbevik.fragment.PlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever container the finder knows how to search. The description string passed
   * with each lookup names the field, so a failure message points at the exact field that could
   * not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each new lookup replaces the previous widget after
    // it has been stored.
    View view;
    // findRequiredView throws when the id is absent from source instead of returning null. A
    // layout missing any of these ids therefore stops binding at that entry, and the later fields
    // stay unset.
    view = finder.findRequiredView(source, R.id.music_player_blank, "field 'musicPlayerBlank'");
    // musicPlayerBlank and musicPlayerBlank1 are the only two fields stored as plain View without
    // castView, so they accept any widget class at their ids.
    target.musicPlayerBlank = view;
    view = finder.findRequiredView(source, R.id.play_list_head_image, "field 'playListHeadImage'");
    // castView converts the found View to the field's declared type, which is inferred from the
    // assignment target. It fails with the field name in its message if the widget at that id has
    // a different class.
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
    view = finder.findRequiredView(source, R.id.play_list_head_layout, "field 'playListHeadLayout'");
    target.playListHeadLayout = finder.castView(view, R.id.play_list_head_layout, "field 'playListHeadLayout'");
    // Lookups run in this fixed order, so when one throws, only the fields above it have been
    // filled.
    view = finder.findRequiredView(source, R.id.play_list_layout, "field 'playListLayout'");
    target.playListLayout = finder.castView(view, R.id.play_list_layout, "field 'playListLayout'");
    view = finder.findRequiredView(source, R.id.play_list_scrollview, "field 'playListScrollview'");
    target.playListScrollview = finder.castView(view, R.id.play_list_scrollview, "field 'playListScrollview'");
    view = finder.findRequiredView(source, R.id.music_player_play_list, "field 'musicPlayerPlayList'");
    target.musicPlayerPlayList = finder.castView(view, R.id.music_player_play_list, "field 'musicPlayerPlayList'");
    view = finder.findRequiredView(source, R.id.play_list_view, "field 'playListView'");
    target.playListView = finder.castView(view, R.id.play_list_view, "field 'playListView'");
    // Like musicPlayerBlank, this entry skips the cast, so the layout may place any View subclass
    // at this id.
    view = finder.findRequiredView(source, R.id.music_player_blank_1, "field 'musicPlayerBlank1'");
    target.musicPlayerBlank1 = view;
    view = finder.findRequiredView(source, R.id.recommend_list_close, "field 'recommendListClose'");
    target.recommendListClose = finder.castView(view, R.id.recommend_list_close, "field 'recommendListClose'");
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.channel_program_list_view, "field 'channelProgramListView'");
    target.channelProgramListView = finder.castView(view, R.id.channel_program_list_view, "field 'channelProgramListView'");
    view = finder.findRequiredView(source, R.id.channel_program_layout, "field 'channelProgramLayout'");
    target.channelProgramLayout = finder.castView(view, R.id.channel_program_layout, "field 'channelProgramLayout'");
    view = finder.findRequiredView(source, R.id.recommend_program, "field 'recommendProgram'");
    target.recommendProgram = finder.castView(view, R.id.recommend_program, "field 'recommendProgram'");
    view = finder.findRequiredView(source, R.id.recommend_program_list_view, "field 'recommendProgramListView'");
    target.recommendProgramListView = finder.castView(view, R.id.recommend_program_list_view, "field 'recommendProgramListView'");
    view = finder.findRequiredView(source, R.id.recommend_program_layout, "field 'recommendProgramLayout'");
    target.recommendProgramLayout = finder.castView(view, R.id.recommend_program_layout, "field 'recommendProgramLayout'");
    view = finder.findRequiredView(source, R.id.music_player_recommend_list, "field 'musicPlayerRecommendList'");
    target.musicPlayerRecommendList = finder.castView(view, R.id.music_player_recommend_list, "field 'musicPlayerRecommendList'");
    view = finder.findRequiredView(source, R.id.recommend_list_view, "field 'recommendListView'");
    target.recommendListView = finder.castView(view, R.id.recommend_list_view, "field 'recommendListView'");
    // The controller widgets from here on are looked up in the same source, so they must sit in
    // the same inflated hierarchy as the lists above.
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
    // This is the last lookup, and after it returns all 33 fields have been assigned from source.
    view = finder.findRequiredView(source, R.id.music_player_controller, "field 'musicPlayerController'");
    target.musicPlayerController = finder.castView(view, R.id.music_player_controller, "field 'musicPlayerController'");
  }

  /**
   * Clears exactly the fields that bind sets, one for one, so the fragment holds no widget
   * references afterwards. Calling it before bind just leaves the fields null.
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
    target.playListHeadLayout = null;
    target.playListLayout = null;
    target.playListScrollview = null;
    target.musicPlayerPlayList = null;
    target.playListView = null;
    target.musicPlayerBlank1 = null;
    target.recommendListClose = null;
    target.channelName = null;
    target.channelProgramListView = null;
    target.channelProgramLayout = null;
    target.recommendProgram = null;
    target.recommendProgramListView = null;
    target.recommendProgramLayout = null;
    target.musicPlayerRecommendList = null;
    target.recommendListView = null;
    target.musicPlayerProgress = null;
    target.musicPlayerPlayedTime = null;
    target.controllerProgramImage = null;
    target.controllerProgramName = null;
    target.controllerProgramStatus = null;
    target.controllerProgramLiveTime = null;
    target.controllerPlayBtn = null;
    target.controllerPauseBtn = null;
    target.controllerListBtn = null;
    // A field added to bind needs a matching null here, otherwise the fragment keeps a reference
    // to that widget after unbinding.
    target.musicPlayerController = null;
  }
}
