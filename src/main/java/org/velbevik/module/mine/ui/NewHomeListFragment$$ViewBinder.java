/*
 * Binds the views of a NewHomeListFragment layout to the fragment's fields and sends clicks on
 * some of those views to the fragment's single onClick(View) method. bind looks up each id under
 * the given source through the ButterKnife Finder, casts the view to the field's declared type and
 * stores it in the target. For the clickable ids it then attaches a DebouncingOnClickListener that
 * passes the clicked view to target.onClick. unbind clears every field that bind set, so bind must
 * run before the fragment touches these fields, and unbind after it stops using them.
 */
package org.velbevik.module.mine.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

/**
 * The type parameter T lets the same binder serve subclasses of NewHomeListFragment; the fields it
 * writes must be reachable from this package, so they cannot be private.
 */
public class NewHomeListFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.NewHomeListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If the source has no view with one of these ids, findRequiredView
   * throws and names the field or method from the description string, so the inflated layout must
   * contain all of them. castView throws the same way when the found view is not of the field's
   * type. target is final because each anonymous listener below captures it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every id, and each setOnClickListener call applies to the view found
    // just before it, so a lookup must stay directly above its listener.
    View view;
    // Each field follows the same pattern: find by id, then cast and assign. The description text
    // only appears in the exception message, so it should keep naming the same field.
    view = finder.findRequiredView(source, R.id.music_player_layouts, "field 'musicLayout'");
    target.musicLayout = finder.castView(view, R.id.music_player_layouts, "field 'musicLayout'");
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.back_image, "field 'backImageView'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_login, "field 'userLogin'");
    target.userLogin = finder.castView(view, R.id.user_login, "field 'userLogin'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // user_grade is both stored and clickable, so its description names the field and onClick; the
    // listener goes on the same view that was just cast.
    view = finder.findRequiredView(source, R.id.user_grade, "field 'userGrade' and method 'onClick'");
    target.userGrade = finder.castView(view, R.id.user_grade, "field 'userGrade'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a fast double tap reaches onClick once. Every listener in this method calls
    // the same target.onClick, which has to tell the views apart by the View it receives.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Ids are used exactly as spelled in the resources, so a rename must change both the layout
    // and this line.
    view = finder.findRequiredView(source, R.id.user_lcoation_layout, "field 'userLocationLayout'");
    target.userLocationLayout = finder.castView(view, R.id.user_lcoation_layout, "field 'userLocationLayout'");
    view = finder.findRequiredView(source, R.id.user_lcoation, "field 'userLocation'");
    target.userLocation = finder.castView(view, R.id.user_lcoation, "field 'userLocation'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view = finder.findRequiredView(source, R.id.sign_in_layout, "field 'signInLayout' and method 'onClick'");
    target.signInLayout = finder.castView(view, R.id.sign_in_layout, "field 'signInLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn'");
    target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'");
    view = finder.findRequiredView(source, R.id.sign_in_text, "field 'signInText'");
    target.signInText = finder.castView(view, R.id.sign_in_text, "field 'signInText'");
    view = finder.findRequiredView(source, R.id.my_message_hint, "field 'myMessageHint'");
    target.myMessageHint = finder.castView(view, R.id.my_message_hint, "field 'myMessageHint'");
    view = finder.findRequiredView(source, R.id.jifen_hint, "field 'jifenHint'");
    target.jifenHint = finder.castView(view, R.id.jifen_hint, "field 'jifenHint'");
    view = finder.findRequiredView(source, R.id.download_hint, "field 'downLoadHint'");
    target.downLoadHint = finder.castView(view, R.id.download_hint, "field 'downLoadHint'");
    // myfavorMore is the only view of the favourites group that gets a listener; favor_count,
    // no_favor_hint and favor_recycle below are only stored.
    view = finder.findRequiredView(source, R.id.my_favor_more, "field 'myfavorMore' and method 'onClick'");
    target.myfavorMore = finder.castView(view, R.id.my_favor_more, "field 'myfavorMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The cast gives each field its declared widget type. If the layout uses a different widget
    // for the same id, castView throws at bind time rather than when the field is later used.
    view = finder.findRequiredView(source, R.id.favor_count, "field 'favorCountTextView'");
    target.favorCountTextView = finder.castView(view, R.id.favor_count, "field 'favorCountTextView'");
    view = finder.findRequiredView(source, R.id.no_favor_hint, "field 'noFavorHint'");
    target.noFavorHint = finder.castView(view, R.id.no_favor_hint, "field 'noFavorHint'");
    view = finder.findRequiredView(source, R.id.favor_recycle, "field 'myFavorRecycle'");
    target.myFavorRecycle = finder.castView(view, R.id.favor_recycle, "field 'myFavorRecycle'");
    view = finder.findRequiredView(source, R.id.new_homelist_histroy_layout, "field 'newHomeListHistroyLayout'");
    target.newHomeListHistroyLayout = finder.castView(view, R.id.new_homelist_histroy_layout, "field 'newHomeListHistroyLayout'");
    view = finder.findRequiredView(source, R.id.play_histroy_recycle, "field 'playHistroyRecycle'");
    target.playHistroyRecycle = finder.castView(view, R.id.play_histroy_recycle, "field 'playHistroyRecycle'");
    view = finder.findRequiredView(source, R.id.my_topic_hint, "field 'myTopicHint'");
    target.myTopicHint = finder.castView(view, R.id.my_topic_hint, "field 'myTopicHint'");
    view = finder.findRequiredView(source, R.id.account_setting_layout, "field 'accountSettingLayout' and method 'onClick'");
    target.accountSettingLayout = finder.castView(view, R.id.account_setting_layout, "field 'accountSettingLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // newDashLine and divideView skip castView because the found View is assigned as is; their
    // fields accept a plain View.
    view = finder.findRequiredView(source, R.id.new_dash_line, "field 'newDashLine'");
    target.newDashLine = view;
    view = finder.findRequiredView(source, R.id.points_flowers_eggs, "field 'pointsFlowersEggs'");
    target.pointsFlowersEggs = finder.castView(view, R.id.points_flowers_eggs, "field 'pointsFlowersEggs'");
    view = finder.findRequiredView(source, R.id.divide_view, "field 'divideView'");
    target.divideView = view;
    view = finder.findRequiredView(source, R.id.valid_points, "field 'validPoints'");
    target.validPoints = finder.castView(view, R.id.valid_points, "field 'validPoints'");
    view = finder.findRequiredView(source, R.id.user_flower_gift, "field 'userFlowerGift'");
    target.userFlowerGift = finder.castView(view, R.id.user_flower_gift, "field 'userFlowerGift'");
    view = finder.findRequiredView(source, R.id.flower_anim, "field 'flowerAnim'");
    target.flowerAnim = finder.castView(view, R.id.flower_anim, "field 'flowerAnim'");
    view = finder.findRequiredView(source, R.id.star_anim, "field 'starAnim'");
    target.starAnim = finder.castView(view, R.id.star_anim, "field 'starAnim'");
    view = finder.findRequiredView(source, R.id.add_flowers, "field 'addFlowers'");
    target.addFlowers = finder.castView(view, R.id.add_flowers, "field 'addFlowers'");
    view = finder.findRequiredView(source, R.id.add_flowers_layout, "field 'addFlowersLayout'");
    target.addFlowersLayout = finder.castView(view, R.id.add_flowers_layout, "field 'addFlowersLayout'");
    view = finder.findRequiredView(source, R.id.add_points, "field 'addPoints'");
    target.addPoints = finder.castView(view, R.id.add_points, "field 'addPoints'");
    view = finder.findRequiredView(source, R.id.add_points_layout, "field 'addPointsLayout'");
    target.addPointsLayout = finder.castView(view, R.id.add_points_layout, "field 'addPointsLayout'");
    view = finder.findRequiredView(source, R.id.tv_start_live, "field 'startLiveView' and method 'onClick'");
    target.startLiveView = finder.castView(view, R.id.tv_start_live, "field 'startLiveView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // homelistv2_back and play_histroy_more are stored but get no listener from this binder.
    view = finder.findRequiredView(source, R.id.homelistv2_back, "field 'homeListV2Back'");
    target.homeListV2Back = finder.castView(view, R.id.homelistv2_back, "field 'homeListV2Back'");
    view = finder.findRequiredView(source, R.id.play_histroy_more, "field 'playHistoryMore'");
    target.playHistoryMore = finder.castView(view, R.id.play_histroy_more, "field 'playHistoryMore'");
    view = finder.findRequiredView(source, R.id.tv_recorder, "field 'mTvRecorder' and method 'onClick'");
    target.mTvRecorder = finder.castView(view, R.id.tv_recorder, "field 'mTvRecorder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_test, "field 'mTvTest' and method 'onClick'");
    target.mTvTest = finder.castView(view, R.id.tv_test, "field 'mTvTest'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_favorite_topic_layout, "field 'myFavTopicLayout' and method 'onClick'");
    target.myFavTopicLayout = finder.castView(view, R.id.my_favorite_topic_layout, "field 'myFavTopicLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // From here to the end of bind, views are looked up only to receive the click listener. None
    // is stored on the target, so unbind has nothing to clear for them, and their listeners stay
    // attached to the views.
    view = finder.findRequiredView(source, R.id.user_click_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in_arrow, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_message, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fuli, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jifen, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.download, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_homelist_user_layouts, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_topic_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_purse_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // setting_layout is the last binding. A new clickable id needs its own lookup and listener
    // here, and, if it is stored, a matching null in unbind.
    view = finder.findRequiredView(source, R.id.setting_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets to null each field that bind assigned, in the same order, which drops the fragment's
   * references to the view tree. Views bound only for clicks have no field and are left alone, and
   * their listeners, which still hold target, are not removed.
   */
  @Override
  public void unbind(T target) {
    target.musicLayout = null;
    target.backImageView = null;
    target.userIcon = null;
    target.userLogin = null;
    target.userName = null;
    target.userGrade = null;
    target.userLocationLayout = null;
    target.userLocation = null;
    target.register = null;
    target.signInLayout = null;
    target.signIn = null;
    target.signInText = null;
    target.myMessageHint = null;
    target.jifenHint = null;
    target.downLoadHint = null;
    target.myfavorMore = null;
    target.favorCountTextView = null;
    target.noFavorHint = null;
    target.myFavorRecycle = null;
    target.newHomeListHistroyLayout = null;
    target.playHistroyRecycle = null;
    target.myTopicHint = null;
    target.accountSettingLayout = null;
    target.newDashLine = null;
    target.pointsFlowersEggs = null;
    target.divideView = null;
    target.validPoints = null;
    target.userFlowerGift = null;
    target.flowerAnim = null;
    target.starAnim = null;
    target.addFlowers = null;
    target.addFlowersLayout = null;
    target.addPoints = null;
    target.addPointsLayout = null;
    target.startLiveView = null;
    target.homeListV2Back = null;
    target.playHistoryMore = null;
    target.mTvRecorder = null;
    target.mTvTest = null;
    target.myFavTopicLayout = null;
  }
}
