/*
 * Connects a PlayerFragment to its views. bind() looks up each view in source through the
 * ButterKnife Finder by resource id, casts it to the type of the matching field and stores it on
 * target. For some ids it also sets a DebouncingOnClickListener that calls a target method.
 * unbind() sets every field that bind() assigned back to null. bind() has to run before target
 * reads any of these fields, and they are usable again only after another bind(). Ids bound only
 * to methods get a listener but no field.
 */
package org.velbevik.module.player.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

/**
 * Type parameter T lets the same binder serve PlayerFragment and any subclass, since every field
 * and method used is reached through target.
 */
public class PlayerFragment$$ViewBinder<T extends org.velbevik.module.player.view.PlayerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the id is missing from source. An absent
   * id therefore stops binding part way, leaving earlier fields set and later ones null. The
   * quoted string names the field and method for that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each listener below gets its view through p0, not through this
    // variable, so reassigning it later does not change which view a listener serves.
    View view;
    // Stored as a plain View with no cast, so any view type at this id is accepted.
    view = finder.findRequiredView(source, R.id.music_player_blank, "field 'musicPlayerBlank'");
    target.musicPlayerBlank = view;
    view = finder.findRequiredView(source, R.id.play_list_head_image, "field 'playListHeadImage'");
    // castView casts to the field's declared type, inferred from the assignment, and throws with
    // the quoted description if the view is of another type.
    target.playListHeadImage = finder.castView(view, R.id.play_list_head_image, "field 'playListHeadImage'");
    // The field name differs from the id here; the id play_header_background is what is searched.
    view = finder.findRequiredView(source, R.id.play_header_background, "field 'playListBackGround'");
    target.playListBackGround = finder.castView(view, R.id.play_header_background, "field 'playListBackGround'");
    view = finder.findRequiredView(source, R.id.play_list_head_program_name, "field 'playListHeadProgramName'");
    target.playListHeadProgramName = finder.castView(view, R.id.play_list_head_program_name, "field 'playListHeadProgramName'");
    view = finder.findRequiredView(source, R.id.play_list_head_program_presenter, "field 'playListHeadProgramPresenter'");
    target.playListHeadProgramPresenter = finder.castView(view, R.id.play_list_head_program_presenter, "field 'playListHeadProgramPresenter'");
    // One lookup serves both a field and a click method, so the description names both.
    view = finder.findRequiredView(source, R.id.play_list_head_topic, "field 'playListHeadTopic' and method 'enterTopic'");
    target.playListHeadTopic = finder.castView(view, R.id.play_list_head_topic, "field 'playListHeadTopic'");
    // DebouncingOnClickListener ignores further clicks, across all such listeners, until a
    // re-enable task posted on the first click has run. A fast double tap therefore calls
    // enterTopic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through unchanged as a View.
        target.enterTopic(p0);
      }
    });
    // Same pattern as the topic view: the community view is kept as a field and its clicks call
    // enterCommunity.
    view = finder.findRequiredView(source, R.id.play_list_head_community, "field 'playListHeadCommunity' and method 'enterCommunity'");
    target.playListHeadCommunity = finder.castView(view, R.id.play_list_head_community, "field 'playListHeadCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterCommunity(p0);
      }
    });
    // Play list views follow; each is cast to whatever type target declares for that field.
    view = finder.findRequiredView(source, R.id.play_list_layout, "field 'playListLayout'");
    target.playListLayout = finder.castView(view, R.id.play_list_layout, "field 'playListLayout'");
    view = finder.findRequiredView(source, R.id.play_list_scrollview, "field 'playListScrollview'");
    target.playListScrollview = finder.castView(view, R.id.play_list_scrollview, "field 'playListScrollview'");
    view = finder.findRequiredView(source, R.id.music_player_play_list, "field 'musicPlayerPlayList'");
    target.musicPlayerPlayList = finder.castView(view, R.id.music_player_play_list, "field 'musicPlayerPlayList'");
    view = finder.findRequiredView(source, R.id.play_list_view, "field 'playListView'");
    target.playListView = finder.castView(view, R.id.play_list_view, "field 'playListView'");
    view = finder.findRequiredView(source, R.id.music_player_blank_1, "field 'musicPlayerBlank1'");
    // Another uncast View field, like musicPlayerBlank.
    target.musicPlayerBlank1 = view;
    view = finder.findRequiredView(source, R.id.recommend_list_close, "field 'recommendListClose'");
    target.recommendListClose = finder.castView(view, R.id.recommend_list_close, "field 'recommendListClose'");
    // Channel and recommendation views; castView throws if the layout gives one of these ids a
    // view of an incompatible type.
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
    // Progress, time and controller views are plain field bindings with no listeners.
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
    view = finder.findRequiredView(source, R.id.music_player_controller, "field 'musicPlayerController'");
    target.musicPlayerController = finder.castView(view, R.id.music_player_controller, "field 'musicPlayerController'");
    view = finder.findRequiredView(source, R.id.ll_danmu, "field 'mLlDanmu'");
    target.mLlDanmu = finder.castView(view, R.id.ll_danmu, "field 'mLlDanmu'");
    // mDanmakuView and mGiftView are only stored; any setup of them is left to target.
    view = finder.findRequiredView(source, R.id.view_danmaku, "field 'mDanmakuView'");
    target.mDanmakuView = finder.castView(view, R.id.view_danmaku, "field 'mDanmakuView'");
    view = finder.findRequiredView(source, R.id.view_gift, "field 'mGiftView'");
    target.mGiftView = finder.castView(view, R.id.view_gift, "field 'mGiftView'");
    view = finder.findRequiredView(source, R.id.iv_player_live, "field 'mIvPlayerLive' and method 'enterLive'");
    target.mIvPlayerLive = finder.castView(view, R.id.iv_player_live, "field 'mIvPlayerLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterLive(p0);
      }
    });
    // Clicks on iv_send_danmu call sendDanmu with the clicked view as a plain View.
    view = finder.findRequiredView(source, R.id.iv_send_danmu, "field 'mIvSendDanmu' and method 'sendDanmu'");
    target.mIvSendDanmu = finder.castView(view, R.id.iv_send_danmu, "field 'mIvSendDanmu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendDanmu(p0);
      }
    });
    // castParam casts the clicked view to CheckBox for togglePlay's parameter and throws with the
    // method and parameter names if it is not one.
    view = finder.findRequiredView(source, R.id.cb_player_play, "field 'mCbPlayerPlay' and method 'togglePlay'");
    target.mCbPlayerPlay = finder.castView(view, R.id.cb_player_play, "field 'mCbPlayerPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.togglePlay(finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "togglePlay", 0));
      }
    });
    // The fields from here up to last_music are lookups and casts only.
    view = finder.findRequiredView(source, R.id.play_list_header, "field 'mPlayListHeader'");
    target.mPlayListHeader = finder.castView(view, R.id.play_list_header, "field 'mPlayListHeader'");
    view = finder.findRequiredView(source, R.id.music_player_played_name, "field 'musicaNameView'");
    target.musicaNameView = finder.castView(view, R.id.music_player_played_name, "field 'musicaNameView'");
    view = finder.findRequiredView(source, R.id.music_player_layout, "field 'musicaPlayerLayout'");
    target.musicaPlayerLayout = finder.castView(view, R.id.music_player_layout, "field 'musicaPlayerLayout'");
    view = finder.findRequiredView(source, R.id.music_big_player_played_name, "field 'musicaBigNameView'");
    target.musicaBigNameView = finder.castView(view, R.id.music_big_player_played_name, "field 'musicaBigNameView'");
    // musicBigPlayerProgress and musicBigPlayImage get no listeners here; among the big_player
    // views only big_player_control does.
    view = finder.findRequiredView(source, R.id.music_big_player_progress, "field 'musicBigPlayerProgress'");
    target.musicBigPlayerProgress = finder.castView(view, R.id.music_big_player_progress, "field 'musicBigPlayerProgress'");
    view = finder.findRequiredView(source, R.id.music_big_player_playImage, "field 'musicBigPlayImage'");
    target.musicBigPlayImage = finder.castView(view, R.id.music_big_player_playImage, "field 'musicBigPlayImage'");
    view = finder.findRequiredView(source, R.id.player_play_time, "field 'playerPlayTime'");
    target.playerPlayTime = finder.castView(view, R.id.player_play_time, "field 'playerPlayTime'");
    view = finder.findRequiredView(source, R.id.player_all_time, "field 'playerAllTime'");
    target.playerAllTime = finder.castView(view, R.id.player_all_time, "field 'playerAllTime'");
    // Field lastMusic and method prev_one share the last_music view; the click argument is cast to
    // ImageView.
    view = finder.findRequiredView(source, R.id.last_music, "field 'lastMusic' and method 'prev_one'");
    target.lastMusic = finder.castView(view, R.id.last_music, "field 'lastMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.prev_one(finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "prev_one", 0));
      }
    });
    // next_music mirrors last_music: it is stored as nextMusic, and its clicks call next_one with
    // an ImageView argument.
    view = finder.findRequiredView(source, R.id.next_music, "field 'nextMusic' and method 'next_one'");
    target.nextMusic = finder.castView(view, R.id.next_music, "field 'nextMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next_one(finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "next_one", 0));
      }
    });
    // togglePlay is wired twice: here with an ImageView argument and above with a CheckBox one, so
    // target's togglePlay must accept both types.
    view = finder.findRequiredView(source, R.id.big_player_control, "field 'BigPlayControl' and method 'togglePlay'");
    target.BigPlayControl = finder.castView(view, R.id.big_player_control, "field 'BigPlayControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.togglePlay(finder.<android.widget.ImageView>castParam(p0, "doClick", 0, "togglePlay", 0));
      }
    });
    // BigPlayControlLayout is a field only.
    view = finder.findRequiredView(source, R.id.play_big_control_layout, "field 'BigPlayControlLayout'");
    target.BigPlayControlLayout = finder.castView(view, R.id.play_big_control_layout, "field 'BigPlayControlLayout'");
    // The view at play_list_head_share is stored as shareImageView, and its clicks call
    // shareTopic.
    view = finder.findRequiredView(source, R.id.play_list_head_share, "field 'shareImageView' and method 'shareTopic'");
    target.shareImageView = finder.castView(view, R.id.play_list_head_share, "field 'shareImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareTopic(p0);
      }
    });
    // playListListview is separate from playListView, bound earlier at play_list_view.
    view = finder.findRequiredView(source, R.id.play_list_listview, "field 'playListListview'");
    target.playListListview = finder.castView(view, R.id.play_list_listview, "field 'playListListview'");
    // Stored as a plain View, while the click argument is cast to CheckBox for toggleDanmu. The
    // CheckBox type check therefore happens at click time, not in bind().
    view = finder.findRequiredView(source, R.id.cb_player_danmu, "field 'cbPlayerDanmu' and method 'toggleDanmu'");
    target.cbPlayerDanmu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleDanmu(finder.<android.widget.CheckBox>castParam(p0, "doClick", 0, "toggleDanmu", 0));
      }
    });
    // Method-only binding: the view is not stored, and unbind() has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.controller_list_btn, "method 'togglePlayList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.togglePlayList(p0);
      }
    });
    // A second view routed to the same togglePlayList, so clicks on either view call it with the
    // clicked view.
    view = finder.findRequiredView(source, R.id.play_list_head_backarrow, "method 'togglePlayList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.togglePlayList(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners set in bind() stay on their views.
   */
  @Override public void unbind(T target) {
    target.musicPlayerBlank = null;
    target.playListHeadImage = null;
    target.playListBackGround = null;
    target.playListHeadProgramName = null;
    target.playListHeadProgramPresenter = null;
    target.playListHeadTopic = null;
    target.playListHeadCommunity = null;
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
    target.musicPlayerController = null;
    target.mLlDanmu = null;
    target.mDanmakuView = null;
    target.mGiftView = null;
    target.mIvPlayerLive = null;
    target.mIvSendDanmu = null;
    target.mCbPlayerPlay = null;
    target.mPlayListHeader = null;
    target.musicaNameView = null;
    target.musicaPlayerLayout = null;
    target.musicaBigNameView = null;
    target.musicBigPlayerProgress = null;
    target.musicBigPlayImage = null;
    target.playerPlayTime = null;
    target.playerAllTime = null;
    target.lastMusic = null;
    target.nextMusic = null;
    target.BigPlayControl = null;
    target.BigPlayControlLayout = null;
    target.shareImageView = null;
    target.playListListview = null;
    // cbPlayerDanmu is the last field that bind() assigned. controller_list_btn and
    // play_list_head_backarrow had no field, so nothing is cleared for them.
    target.cbPlayerDanmu = null;
  }
}
