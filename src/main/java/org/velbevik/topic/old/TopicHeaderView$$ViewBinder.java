/*
 * Wires the views of a TopicHeaderView to the layout it inflated. bind looks up each of 24 view
 * ids in source through the finder, casts each result to the field's declared type and stores it
 * on the target. It also gives four of those views a debouncing click listener that forwards to
 * target.onClick: the activity image, the short-audio view, the vote action text and the user
 * header line. unbind reverses only the field half by setting the same 24 fields back to null.
 * bind needs the layout to exist already, since every lookup is required.
 */
package org.velbevik.topic.old;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

/**
 * The type bound on T lets the binder write the package-private view fields of TopicHeaderView,
 * and of any subclass, directly.
 */
public class TopicHeaderView$$ViewBinder<T extends org.velbevik.topic.old.TopicHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, so each lookup, cast and listener group must stay
    // together; a listener attached after the next lookup would land on the wrong view.
    View view;
    // findRequiredView throws when the id is absent from source, with the quoted description in
    // the message, so a layout missing any of these ids stops binding there and leaves the later
    // fields unset.
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'mTvSubject'");
    // castView converts to the field's declared type, so a layout view of a different type fails
    // here rather than at its first use.
    target.mTvSubject = finder.castView(view, R.id.tv_subject, "field 'mTvSubject'");
    view = finder.findRequiredView(source, R.id.rl_tags_container, "field 'mRlTagsContainer'");
    target.mRlTagsContainer = finder.castView(view, R.id.rl_tags_container, "field 'mRlTagsContainer'");
    view = finder.findRequiredView(source, R.id.ll_tags, "field 'mLlTags'");
    target.mLlTags = finder.castView(view, R.id.ll_tags, "field 'mLlTags'");
    view = finder.findRequiredView(source, R.id.tv_activity_last_time, "field 'mLlActivityLastTime'");
    target.mLlActivityLastTime = finder.castView(view, R.id.tv_activity_last_time, "field 'mLlActivityLastTime'");
    // The description names both the field and onClick, so an error for this id points to both
    // bindings that depend on it.
    view = finder.findRequiredView(source, R.id.aiv_activity, "field 'mAivActivity' and method 'onClick'");
    target.mAivActivity = finder.castView(view, R.id.aiv_activity, "field 'mAivActivity'");
    // DebouncingOnClickListener drops a second tap that arrives before the first has been
    // dispatched, so a quick double tap gives one onClick call. The target's onClick picks the
    // action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.audio_record_view, "field 'mAudioRecordView' and method 'onClick'");
    target.mAudioRecordView = finder.castView(view, R.id.audio_record_view, "field 'mAudioRecordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_audio_view, "field 'mTopicAudioView'");
    target.mTopicAudioView = finder.castView(view, R.id.topic_audio_view, "field 'mTopicAudioView'");
    view = finder.findRequiredView(source, R.id.fl_webview, "field 'mFlWebview'");
    target.mFlWebview = finder.castView(view, R.id.fl_webview, "field 'mFlWebview'");
    view = finder.findRequiredView(source, R.id.ll_calendar, "field 'mLlCalendar'");
    target.mLlCalendar = finder.castView(view, R.id.ll_calendar, "field 'mLlCalendar'");
    view = finder.findRequiredView(source, R.id.aiv_calendar_bg, "field 'mAivCalendarBg'");
    target.mAivCalendarBg = finder.castView(view, R.id.aiv_calendar_bg, "field 'mAivCalendarBg'");
    view = finder.findRequiredView(source, R.id.aiv_calendar, "field 'mAivCalendar'");
    target.mAivCalendar = finder.castView(view, R.id.aiv_calendar, "field 'mAivCalendar'");
    view = finder.findRequiredView(source, R.id.play_calendar, "field 'mPlayCalendar'");
    target.mPlayCalendar = finder.castView(view, R.id.play_calendar, "field 'mPlayCalendar'");
    view = finder.findRequiredView(source, R.id.tv_calendar_title, "field 'mTvCalendarTitle'");
    target.mTvCalendarTitle = finder.castView(view, R.id.tv_calendar_title, "field 'mTvCalendarTitle'");
    view = finder.findRequiredView(source, R.id.tv_calendar_content, "field 'mTvCalendarContent'");
    target.mTvCalendarContent = finder.castView(view, R.id.tv_calendar_content, "field 'mTvCalendarContent'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mRlCoupon'");
    target.mRlCoupon = finder.castView(view, R.id.rl_coupon, "field 'mRlCoupon'");
    view = finder.findRequiredView(source, R.id.iv_coupon_bg, "field 'mIvCouponBg'");
    target.mIvCouponBg = finder.castView(view, R.id.iv_coupon_bg, "field 'mIvCouponBg'");
    view = finder.findRequiredView(source, R.id.aiv_coupon, "field 'mAivCoupon'");
    target.mAivCoupon = finder.castView(view, R.id.aiv_coupon, "field 'mAivCoupon'");
    view = finder.findRequiredView(source, R.id.tv_coupon_title, "field 'mTvCouponTitle'");
    target.mTvCouponTitle = finder.castView(view, R.id.tv_coupon_title, "field 'mTvCouponTitle'");
    view = finder.findRequiredView(source, R.id.ll_vote_detail, "field 'mLlVoteDetail'");
    target.mLlVoteDetail = finder.castView(view, R.id.ll_vote_detail, "field 'mLlVoteDetail'");
    view = finder.findRequiredView(source, R.id.tv_vote_time, "field 'mTvVoteTime'");
    target.mTvVoteTime = finder.castView(view, R.id.tv_vote_time, "field 'mTvVoteTime'");
    view = finder.findRequiredView(source, R.id.vote_detail_option_list, "field 'mVoteDetailOptionList'");
    target.mVoteDetailOptionList = finder.castView(view, R.id.vote_detail_option_list, "field 'mVoteDetailOptionList'");
    view = finder.findRequiredView(source, R.id.tv_vote_action, "field 'mTvVoteAction' and method 'onClick'");
    target.mTvVoteAction = finder.castView(view, R.id.tv_vote_action, "field 'mTvVoteAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'");
    target.mLikeLayout = finder.castView(view, R.id.like_layout, "field 'mLikeLayout'");
    // The user header line is clickable as a whole, and its click reaches onClick with the id
    // sub_line_topic_detail_user.
    view = finder.findRequiredView(source, R.id.sub_line_topic_detail_user, "field 'lineTopicDetailUser' and method 'onClick'");
    target.lineTopicDetailUser = finder.castView(view, R.id.sub_line_topic_detail_user, "field 'lineTopicDetailUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the views stay in the hierarchy and keep the click
   * listeners set in bind.
   */
  @Override
  public void unbind(T target) {
    target.mTvSubject = null;
    target.mRlTagsContainer = null;
    target.mLlTags = null;
    target.mLlActivityLastTime = null;
    target.mAivActivity = null;
    target.mAudioRecordView = null;
    target.mTopicAudioView = null;
    target.mFlWebview = null;
    target.mLlCalendar = null;
    target.mAivCalendarBg = null;
    target.mAivCalendar = null;
    target.mPlayCalendar = null;
    target.mTvCalendarTitle = null;
    target.mTvCalendarContent = null;
    target.mRlCoupon = null;
    target.mIvCouponBg = null;
    target.mAivCoupon = null;
    target.mTvCouponTitle = null;
    target.mLlVoteDetail = null;
    target.mTvVoteTime = null;
    target.mVoteDetailOptionList = null;
    target.mTvVoteAction = null;
    target.mLikeLayout = null;
    target.lineTopicDetailUser = null;
  }
}
