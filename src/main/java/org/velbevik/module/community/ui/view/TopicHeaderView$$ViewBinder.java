/*
 * Binds the views of a topic header layout to fields of a TopicHeaderView and wires up their
 * clicks. bind looks up each id in source through the Finder, casts the view to the type of the
 * matching field and stores it on the target. Six of the views also get a debounced click listener
 * that first reports the click to ClickAgent and then calls target.onClick with the clicked view.
 * unbind nulls every field that bind assigned, leaving the target with no view references until
 * bind runs again.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.module.video.ui.view.ListVideoPlayerView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import org.velbevik.myview.LikeLayout;
import org.velbevik.topic.old.MyListView;

/**
 * The generic bound lets one binder serve TopicHeaderView and its subclasses, since it only
 * touches fields declared on TopicHeaderView.
 */
public class TopicHeaderView$$ViewBinder<T extends TopicHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, findRequiredView fails with the
   * quoted description in its message. castView fails the same way when the found view is not of
   * the field's type. So bind either assigns every field or stops at the first missing or
   * mismatched view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView's return type is inferred from the field it is assigned to, so changing a field's
    // type in TopicHeaderView changes the check made here.
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'mTvSubject'");
    target.mTvSubject = finder.castView(view, R.id.tv_subject, "field 'mTvSubject'");
    view = finder.findRequiredView(source, R.id.rl_tags_container, "field 'mRlTagsContainer'");
    target.mRlTagsContainer = finder.castView(view, R.id.rl_tags_container, "field 'mRlTagsContainer'");
    view = finder.findRequiredView(source, R.id.ll_tags, "field 'mLlTags'");
    target.mLlTags = finder.castView(view, R.id.ll_tags, "field 'mLlTags'");
    view = finder.findRequiredView(source, R.id.tv_activity_last_time, "field 'mLlActivityLastTime'");
    target.mLlActivityLastTime = finder.castView(view, R.id.tv_activity_last_time, "field 'mLlActivityLastTime'");
    // The description names both the field and the click method, so a missing aiv_activity view
    // reports both uses, while the cast below names only the field.
    view = finder.findRequiredView(source, R.id.aiv_activity, "field 'mAivActivity' and method 'onClick'");
    target.mAivActivity = finder.castView(view, R.id.aiv_activity, "field 'mAivActivity'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener delivers clicks through doClick and filters out clicks that
      // follow one another too quickly.
      @Override public void doClick(View view) {
        // ClickAgent is called first, so it runs even if target.onClick then throws.
        ClickAgent.onClick(this, view);
        // All six listeners call the same target.onClick, which receives the clicked view and so
        // can tell the sources apart by its id.
        target.onClick(view);
      }
    });
    // Same field-plus-click binding as aiv_activity, here for the audio record view.
    view = finder.findRequiredView(source, R.id.audio_record_view, "field 'mAudioRecordView' and method 'onClick'");
    target.mAudioRecordView = finder.castView(view, R.id.audio_record_view, "field 'mAudioRecordView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_audio_view, "field 'mTopicAudioView'");
    target.mTopicAudioView = finder.castView(view, R.id.topic_audio_view, "field 'mTopicAudioView'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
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
    view = finder.findRequiredView(source, R.id.tv_vote_count, "field 'mTvVoteCount'");
    target.mTvVoteCount = finder.castView(view, R.id.tv_vote_count, "field 'mTvVoteCount'");
    view = finder.findRequiredView(source, R.id.vote_detail_option_list, "field 'mVoteDetailOptionList'");
    target.mVoteDetailOptionList = finder.castView(view, R.id.vote_detail_option_list, "field 'mVoteDetailOptionList'");
    view = finder.findRequiredView(source, R.id.tv_vote_action, "field 'mTvVoteAction' and method 'onClick'");
    target.mTvVoteAction = finder.castView(view, R.id.tv_vote_action, "field 'mTvVoteAction'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'");
    target.mLikeLayout = finder.castView(view, R.id.like_layout, "field 'mLikeLayout'");
    view = finder.findRequiredView(source, R.id.tv_tools_browser_num, "field 'mTvToolsBrowserNum'");
    target.mTvToolsBrowserNum = finder.castView(view, R.id.tv_tools_browser_num, "field 'mTvToolsBrowserNum'");
    view = finder.findRequiredView(source, R.id.tv_tools_comment_num, "field 'mTvToolsCommentNum'");
    target.mTvToolsCommentNum = finder.castView(view, R.id.tv_tools_comment_num, "field 'mTvToolsCommentNum'");
    view = finder.findRequiredView(source, R.id.iv_tools_like, "field 'mIvToolsLike'");
    target.mIvToolsLike = finder.castView(view, R.id.iv_tools_like, "field 'mIvToolsLike'");
    view = finder.findRequiredView(source, R.id.tv_tools_like_num, "field 'mTvToolsLikeNum'");
    target.mTvToolsLikeNum = finder.castView(view, R.id.tv_tools_like_num, "field 'mTvToolsLikeNum'");
    view = finder.findRequiredView(source, R.id.sub_line_topic_detail_user, "field 'lineTopicDetailUser' and method 'onClick'");
    target.lineTopicDetailUser = finder.castView(view, R.id.sub_line_topic_detail_user, "field 'lineTopicDetailUser'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    // The cover image and the two video player views are plain field bindings with no listener.
    view = finder.findRequiredView(source, R.id.aiv_cover, "field 'aivCover'");
    target.aivCover = finder.castView(view, R.id.aiv_cover, "field 'aivCover'");
    view = finder.findRequiredView(source, R.id.video_detail_player, "field 'videoDetailPlayer'");
    target.videoDetailPlayer = finder.castView(view, R.id.video_detail_player, "field 'videoDetailPlayer'");
    view = finder.findRequiredView(source, R.id.video_detail_player_layout, "field 'videoDetailPlayerLayout'");
    target.videoDetailPlayerLayout = finder.castView(view, R.id.video_detail_player_layout, "field 'videoDetailPlayerLayout'");
    // ll_tools_comment and ll_tools_like are bound only for their clicks. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_tools_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tools_like, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        ClickAgent.onClick(this, view);
        target.onClick(view);
      }
    });
  }

  /**
   * Clears the same fields that bind assigned, in the same order. The click listeners set in bind
   * are not removed here and stay attached to their views.
   */
  @Override public void unbind(T target) {
    // Once this runs, any code on TopicHeaderView that touches these fields before the next bind
    // gets null.
    target.mTvSubject = null;
    target.mRlTagsContainer = null;
    target.mLlTags = null;
    target.mLlActivityLastTime = null;
    target.mAivActivity = null;
    target.mAudioRecordView = null;
    target.mTopicAudioView = null;
    target.mWebView = null;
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
    target.mTvVoteCount = null;
    target.mVoteDetailOptionList = null;
    target.mTvVoteAction = null;
    target.mLikeLayout = null;
    target.mTvToolsBrowserNum = null;
    target.mTvToolsCommentNum = null;
    target.mIvToolsLike = null;
    target.mTvToolsLikeNum = null;
    target.lineTopicDetailUser = null;
    target.aivCover = null;
    target.videoDetailPlayer = null;
    target.videoDetailPlayerLayout = null;
  }
}
