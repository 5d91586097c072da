/*
 * Binds the views of an inflated layout to fields of a MyPageDetailView and routes their clicks
 * back to it, using the ButterKnife ViewBinder contract. bind looks up each required view by
 * resource id, casts it to its field's type and stores it. For clickable views it then attaches a
 * debouncing listener that reports the click to ClickAgent and forwards it to the target's single
 * onViewClicked handler. unbind later clears the stored fields, so bind must run first and the
 * fields are usable only between the two calls.
 */
package org.velbevik.module.mine.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * The type parameter lets this binder serve MyPageDetailView or any subclass, since it only writes
 * the fields and calls the method that subclass inherits.
 */
public class MyPageDetailView$$ViewBinder<T extends org.velbevik.module.mine.ui.view.MyPageDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup follows the same order: find the view, assign the field, then optionally attach a
   * listener. The listener is set on the found view, not on the cast field, so both refer to the
   * same object. The local view variable is reused for every id; each listener captures target
   * rather than view, so reuse does not change what a listener acts on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception instead of returning null when the id is absent
    // from source. The description string names the field and method only to make that error
    // message readable, so a layout missing back_image stops binding here.
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImage' and method 'onViewClicked'");
    // castView checks the found view against the declared field type and fails with the given
    // description if they don't match. Changing a field's type in MyPageDetailView therefore needs
    // a matching widget in the layout.
    target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
    // DebouncingOnClickListener drops further clicks until the main thread has run again after one
    // is accepted. A rapid double tap on back_image therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // ClickAgent is called before the target's handler, so it sees the click even if
        // onViewClicked throws.
        ClickAgent.onClick(this, v);
        // Every clickable view forwards to this one method with the clicked View, so onViewClicked
        // must tell the sources apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    // backImageOverLay is stored as a plain View with no castView, so the layout may use any
    // widget type for back_image_overlay.
    view = finder.findRequiredView(source, R.id.back_image_overlay, "field 'backImageOverLay'");
    target.backImageOverLay = view;
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // user_grade follows the back_image pattern: it is both a stored field and a click source.
    view = finder.findRequiredView(source, R.id.user_grade, "field 'userGrade' and method 'onViewClicked'");
    target.userGrade = finder.castView(view, R.id.user_grade, "field 'userGrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // Each view that is only stored, with no click binding, takes two steps: a required lookup and
    // a cast.
    view = finder.findRequiredView(source, R.id.user_location_point_layout, "field 'userLocationPointLayout'");
    target.userLocationPointLayout = finder.castView(view, R.id.user_location_point_layout, "field 'userLocationPointLayout'");
    view = finder.findRequiredView(source, R.id.user_location, "field 'userLocation'");
    target.userLocation = finder.castView(view, R.id.user_location, "field 'userLocation'");
    view = finder.findRequiredView(source, R.id.user_point, "field 'userPoint'");
    target.userPoint = finder.castView(view, R.id.user_point, "field 'userPoint'");
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    target.headLayout = finder.castView(view, R.id.head_layout, "field 'headLayout'");
    // The hint views (myMessageHint, jifenHint, downloadHint, myTopicHint) are bound as fields
    // only; only the views beside them take clicks.
    view = finder.findRequiredView(source, R.id.my_message_hint, "field 'myMessageHint'");
    target.myMessageHint = finder.castView(view, R.id.my_message_hint, "field 'myMessageHint'");
    view = finder.findRequiredView(source, R.id.my_message, "field 'myMessage' and method 'onViewClicked'");
    target.myMessage = finder.castView(view, R.id.my_message, "field 'myMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fuli_img, "field 'fuliImg'");
    target.fuliImg = finder.castView(view, R.id.fuli_img, "field 'fuliImg'");
    view = finder.findRequiredView(source, R.id.fuli, "field 'fuli' and method 'onViewClicked'");
    target.fuli = finder.castView(view, R.id.fuli, "field 'fuli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.jifen_hint, "field 'jifenHint'");
    target.jifenHint = finder.castView(view, R.id.jifen_hint, "field 'jifenHint'");
    view = finder.findRequiredView(source, R.id.jifen, "field 'jifen' and method 'onViewClicked'");
    target.jifen = finder.castView(view, R.id.jifen, "field 'jifen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.download_hint, "field 'downloadHint'");
    target.downloadHint = finder.castView(view, R.id.download_hint, "field 'downloadHint'");
    view = finder.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // tv_start_live takes clicks through the same onViewClicked path, so any new click source
    // added here also needs a case in that method.
    view = finder.findRequiredView(source, R.id.tv_start_live, "field 'tvStartLive' and method 'onViewClicked'");
    target.tvStartLive = finder.castView(view, R.id.tv_start_live, "field 'tvStartLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_favor_arrow, "field 'myFavorArrow'");
    target.myFavorArrow = finder.castView(view, R.id.my_favor_arrow, "field 'myFavorArrow'");
    view = finder.findRequiredView(source, R.id.my_favor_num, "field 'myFavorNum'");
    target.myFavorNum = finder.castView(view, R.id.my_favor_num, "field 'myFavorNum'");
    view = finder.findRequiredView(source, R.id.my_title_layout, "field 'myTitleLayout' and method 'onViewClicked'");
    target.myTitleLayout = finder.castView(view, R.id.my_title_layout, "field 'myTitleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.no_favor_hint, "field 'noFavorHint'");
    target.noFavorHint = finder.castView(view, R.id.no_favor_hint, "field 'noFavorHint'");
    // favorRecycle is only stored here; its adapter and items are set up by the target, not by
    // this binder.
    view = finder.findRequiredView(source, R.id.favor_recycle, "field 'favorRecycle'");
    target.favorRecycle = finder.castView(view, R.id.favor_recycle, "field 'favorRecycle'");
    view = finder.findRequiredView(source, R.id.my_favor_parent_layout, "field 'myFavorParentLayout'");
    target.myFavorParentLayout = finder.castView(view, R.id.my_favor_parent_layout, "field 'myFavorParentLayout'");
    view = finder.findRequiredView(source, R.id.my_history_layout, "field 'myHistoryLayout' and method 'onViewClicked'");
    target.myHistoryLayout = finder.castView(view, R.id.my_history_layout, "field 'myHistoryLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_post_topic_name, "field 'myPostTopicName'");
    target.myPostTopicName = finder.castView(view, R.id.my_post_topic_name, "field 'myPostTopicName'");
    view = finder.findRequiredView(source, R.id.my_topic_hint, "field 'myTopicHint'");
    target.myTopicHint = finder.castView(view, R.id.my_topic_hint, "field 'myTopicHint'");
    view = finder.findRequiredView(source, R.id.my_topic_layout, "field 'myTopicLayout' and method 'onViewClicked'");
    target.myTopicLayout = finder.castView(view, R.id.my_topic_layout, "field 'myTopicLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_audio_layout, "field 'myAudioLayout' and method 'onViewClicked'");
    target.myAudioLayout = finder.castView(view, R.id.my_audio_layout, "field 'myAudioLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_favorite_layout, "field 'myFavoriteLayout' and method 'onViewClicked'");
    target.myFavoriteLayout = finder.castView(view, R.id.my_favorite_layout, "field 'myFavoriteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_purse_layout, "field 'myPurseLayout' and method 'onViewClicked'");
    target.myPurseLayout = finder.castView(view, R.id.my_purse_layout, "field 'myPurseLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // The field name mLLMstoreCoupon is kept as declared on the target; the description string
    // must name it the same way for the error messages to match.
    view = finder.findRequiredView(source, R.id.ll_mstore_coupon, "field 'mLLMstoreCoupon' and method 'onViewClicked'");
    target.mLLMstoreCoupon = finder.castView(view, R.id.ll_mstore_coupon, "field 'mLLMstoreCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_order_layout, "field 'myOrderLayout' and method 'onViewClicked'");
    target.myOrderLayout = finder.castView(view, R.id.my_order_layout, "field 'myOrderLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_account_layout, "field 'myAccountLayout' and method 'onViewClicked'");
    target.myAccountLayout = finder.castView(view, R.id.my_account_layout, "field 'myAccountLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
    // my_setting_layout is the last of 17 views wired to onViewClicked, and all of them share that
    // one handler.
    view = finder.findRequiredView(source, R.id.my_setting_layout, "field 'mySettingLayout' and method 'onViewClicked'");
    target.mySettingLayout = finder.castView(view, R.id.my_setting_layout, "field 'mySettingLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ClickAgent.onClick(this, v);
        target.onViewClicked(v);
      }
    });
  }

  /**
   * unbind clears all 35 fields that bind set, so the target stops holding its views after
   * teardown. It does not remove the listeners attached in bind, so those stay on the views.
   */
  @Override public void unbind(T target) {
    target.backImage = null;
    target.backImageOverLay = null;
    target.userIcon = null;
    target.userName = null;
    target.userGrade = null;
    target.userLocationPointLayout = null;
    target.userLocation = null;
    target.userPoint = null;
    target.headLayout = null;
    target.myMessageHint = null;
    target.myMessage = null;
    target.fuliImg = null;
    target.fuli = null;
    target.jifenHint = null;
    target.jifen = null;
    target.downloadHint = null;
    target.download = null;
    target.tvStartLive = null;
    target.myFavorArrow = null;
    target.myFavorNum = null;
    target.myTitleLayout = null;
    target.noFavorHint = null;
    target.favorRecycle = null;
    target.myFavorParentLayout = null;
    target.myHistoryLayout = null;
    target.myPostTopicName = null;
    target.myTopicHint = null;
    target.myTopicLayout = null;
    target.myAudioLayout = null;
    target.myFavoriteLayout = null;
    target.myPurseLayout = null;
    target.mLLMstoreCoupon = null;
    target.myOrderLayout = null;
    target.myAccountLayout = null;
    target.mySettingLayout = null;
  }
}
