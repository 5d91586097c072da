/*
 * Builds and fills the header shown above a topic's detail: subject, tag row, time-left text, web
 * content, link image, short audio, audio list, calendar and coupon plugin cards, a vote block,
 * likes and the author line. Construction inflates the layout into this vertical LinearLayout,
 * binds the fields through the generated binder and creates the first web view. setDetail then
 * pushes one Topic through a fixed series of setters, each showing or hiding its own section. User
 * actions come back through onClick and the plugin, audio and like listeners and go to the
 * TopicDetailView.ViewListener given by setViewListener. unbind tears down the web view, the like
 * layout and the bindings.
 */
package org.velbevik.topic.old;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.Plugin;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.h5.view.ContentWebView;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.content.ui.view.LikeLayout;

public class TopicHeaderView extends LinearLayout{

    /**
     * These fields are set by the generated binder during init and nulled by unbind, so they can
     * be used only between those two calls.
     */
    TextView mTvSubject;
    RelativeLayout mRlTagsContainer;
    LinearLayout mLlTags;
    TextView mLlActivityLastTime;
    AImageView mAivActivity;
    AudioRecordView mAudioRecordView;
    TopicAudioView mTopicAudioView;
    FrameLayout mFlWebview;
    LinearLayout mLlCalendar;
    AImageView mAivCalendarBg;
    AImageView mAivCalendar;
    ImageView mPlayCalendar;
    TextView mTvCalendarTitle;
    TextView mTvCalendarContent;
    RelativeLayout mRlCoupon;
    ImageView mIvCouponBg;
    AImageView mAivCoupon;
    TextView mTvCouponTitle;
    LinearLayout mLlVoteDetail;
    TextView mTvVoteTime;
    MyListView mVoteDetailOptionList;
    TextView mTvVoteAction;
    LikeLayout mLikeLayout;
    TopicDetailUserHeaderView lineTopicDetailUser;

    /**
     * Receives every forwarded user action. It may be null, and then clicks are only tracked.
     */
    private TopicDetailView.ViewListener mListener;

    /**
     * Recreated by setVoteDetail for a topic with vote options. The vote action in onClick reads
     * the chosen options from it, so setVoteDetail has to run first.
     */
    private VoteOptionAdapter mVoteOptionAdapter;

    /**
     * Owned by this view: it is created in addWebView, replaced for each non-empty content and
     * destroyed in removeWebView.
     */
    private ContentWebView mContentWebView;



    public TopicHeaderView(Context context) {
        super(context);
        init();
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters here: bind must follow inflate, because addWebView adds the web view to the
     * bound mFlWebview container. Turning child clipping off lets children draw outside their own
     * bounds.
     */
    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View view = View.inflate(getContext(), R.layout.layout_topic_detail_header, this);
        ButterKnife.bind(this, view);

        setClipChildren(false);
        addWebView();
    }

    /**
     * The web view is removed while mFlWebview is still bound. ButterKnife.unbind then nulls the
     * view fields, so setters called after this fail.
     */
    public void unbind() {
        removeWebView();
        mLikeLayout.unbind();
        ButterKnife.unbind(this);
    }

    /**
     * The same listener is handed to the user header, which reports its own actions through it.
     */
    public void setViewListener(TopicDetailView.ViewListener listener) {
        this.mListener = listener;
        lineTopicDetailUser.setListener(listener);
    }

    /**
     * Every path, the early returns included, calls ClickTracker.trackViewOnClick exactly once, so
     * a click is tracked whether or not an action is forwarded. Ids not listed in the switch only
     * reach the tracker.
     */
    public void onClick(View view) {
        if (mListener == null) {
            ClickTracker.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.sub_line_topic_detail_user:
                if (mListener != null) {
                    mListener.onClickPortrait();
                }
                break;
            case R.id.aiv_activity:
                mListener.onClickActivity();
                break;
            case R.id.audio_record_view:
                mListener.onClickShortAudio();
                break;
            case R.id.tv_vote_action:
                // Joins the keys of the adapter's data map with commas. For example, keys 3 and 7
                // give "3,7,", which becomes "3,7" once the trailing comma is cut.
                StringBuilder optionIds = new StringBuilder();
                for (Object item : mVoteOptionAdapter.getData().entrySet()) {
                    if (item == null) {
                        continue;
                    }
                    String id = String.valueOf(((Map.Entry) item).getKey());
                    // A single empty key aborts the whole vote without forwarding anything.
                    if (StringUtils.isEmptyData(id)) {
                        ClickTracker.trackViewOnClick(view);
                        return;
                    }
                    optionIds.append(id);
                    optionIds.append(",");
                }
                // When no option is chosen, a prompt toast is shown instead of a vote.
                if (optionIds.length() == 0) {
                    ToastUtil.showToast(getContext(),"选择投票项");
                    ClickTracker.trackViewOnClick(view);
                    return;
                }
                optionIds = optionIds
                        .delete(optionIds.length() - 1, optionIds.length());
                mListener.onClickVote(optionIds.toString());
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * The section setters run in a fixed order. The author line is always shown from here;
     * showPortrait affects only the vote button.
     */
    public void setDetail(Topic topic, AdminAuthority adminAuthority, boolean showPortrait) {
        setVisibility(View.VISIBLE);
        setH5Content(topic);
        setSubject(topic);
        setTopicTags(topic);
        setLikeInfo(topic);
        setActivity(topic);
        setShortAudio(topic);
        setAudios(topic);
        setAudioCalendar(topic);
        setMStoreCoupon(topic);
        setVoteDetail(topic, showPortrait);
        setTopicUser(topic, adminAuthority, true);
    }

    /**
     * Detaches the web view before destroying it, so the container never holds a destroyed web
     * view.
     */
    private void removeWebView() {
        if (mContentWebView != null) {
            // detach the old web view so repeated content updates don't stack up
            if (mFlWebview != null) {
                mFlWebview.removeView(mContentWebView);
            }
            mContentWebView.destroy();
        }
    }

    /**
     * Removes the current web view first, so each call leaves one fresh web view in mFlWebview.
     */
    private void addWebView() {
        removeWebView();
        mContentWebView = new ContentWebView(getContext());
        mFlWebview.addView(mContentWebView);
    }

    /**
     * Non-empty content gets a brand-new web view before loading, so page state from an earlier
     * topic does not carry over. Empty content just hides the current web view.
     */
    private void setH5Content(Topic topic) {
        if (TextUtils.isEmpty(topic.getContent())) {
            mContentWebView.setVisibility(View.GONE);
        } else {
            mContentWebView.setVisibility(View.VISIBLE);
            addWebView();
            mContentWebView.setEncodeContent(topic.getContent());
        }
    }

    public void setSubject(Topic topic) {
        if (TextUtils.isEmpty(topic.getSubject())) {
            mTvSubject.setVisibility(View.GONE);
        } else {
            mTvSubject.setVisibility(View.VISIBLE);
            mTvSubject.setText(topic.getSubject());
        }
    }

    /**
     * Rebuilds the tag row from scratch on every call, after clearing the previous tag views.
     */
    private void setTopicTags(Topic topic) {
        mLlTags.removeAllViews();

        String statusDesc = topic.getShowTimeLeft();
        if (TextUtils.isEmpty(statusDesc)) {
            mLlActivityLastTime.setVisibility(View.GONE);
        } else {
            mLlActivityLastTime.setText(statusDesc);
            mLlActivityLastTime.setVisibility(View.VISIBLE);
        }
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin is 24 multiplied by ScreenSize.scale; a scale of 2.0 gives 48 px.
        tagParams.rightMargin = (int) (24 * ScreenSize.scale);

        // The comma-separated topic tag string becomes one tag view per non-empty entry, each
        // shortened by getSampleTag.
        ArrayList<String> tags  = StringUtils.splitommaList(topic.getTopicTag());
        for (int i = 0; i < tags.size(); i++) {
            if (!TextUtils.isEmpty(tags.get(i))) {
                TextView tagView = initTagTextView(getSampleTag(tags.get(i)), getResources().getColor(R.color.standard_2), R.drawable.tag_topic_detail);
                mLlTags.addView(tagView, tagParams);
            }
        }

        // 增加话题类型标签
        if (!topic.isCommonTopic() && (topic.getTopicType() != 2 || !TextUtils.isEmpty(statusDesc))) {
            // For a non-common topic, a type-name tag is added unless the type is 2 and there is
            // also no time-left text.
            TextView qualityView = initTagTextView(topic.getTopicTypeName(), getResources().getColor(R.color.standard_2), R.drawable.tag_topic_detail);
            mLlTags.addView(qualityView, tagParams);
        }

        //是否有优惠券
        if (topic.hasMStoreCouponPlugin()) {
            // A coupon tag appears whenever the coupon plugin is present, the same test that shows
            // the card in setMStoreCoupon.
            TextView qualityView = initTagTextView("优惠券", getResources().getColor(R.color.standard_2),
                    R.drawable.tag_topic_detail);
            mLlTags.addView(qualityView, tagParams);
        }


        // The container is hidden only when the tag row is empty and there is also no time-left
        // text.
        if (mLlTags.getChildCount() == 0 && StringUtils.isEmptyData(statusDesc)) {
            mRlTagsContainer.setVisibility(View.GONE);
        } else {
            mRlTagsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reduces a tag to its first character. Four known first characters map to fixed two-character
     * labels, and any other tag shows as its first character alone; empty input gives an empty
     * string.
     */
    private String getSampleTag(String tag) {
        if (StringUtils.isEmptyData(tag)) {
            return "";
        }
        String sampleTag = tag.substring(0, 1);
        if (sampleTag.equalsIgnoreCase("精")) {
            return "精华";
        }
        if (sampleTag.equalsIgnoreCase("投")) {
            return "投票";
        }
        if (sampleTag.equalsIgnoreCase("官")) {
            return "官方";
        }
        if (sampleTag.equalsIgnoreCase("播")) {
            return "直播";
        }
        return sampleTag;
    }

    /**
     * The text size is read as a pixel size and applied with COMPLEX_UNIT_PX, so the dimension is
     * not scaled a second time.
     */
    private TextView initTagTextView(String text, int textColor, int bg) {
        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.x_1_00);
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.x_2_00);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_11));
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setBackgroundResource(bg);
        return textView;
    }

    /**
     * A fresh like listener replaces the previous one on each call, and it forwards only while
     * mListener is set.
     */
    public void setLikeInfo(Topic topic) {
        mLikeLayout.setLikeInfo(topic.getLikeInfo());
        mLikeLayout.setLikeNum(topic);
        mLikeLayout.setViewListener(new LikeLayout.ViewListener() {
            @Override
            public void onClickList(ArrayList<User> users) {
                if (null != mListener) {
                    mListener.onClickUserList(users);
                }
            }

            @Override
            public void onClickLike() {
                if(null != mListener) {
                    mListener.onClickLike();
                }
            }
        });
    }

    /**
     * The link image is shown only when the topic's link data has a URL; the image path is read
     * separately.
     */
    private void setActivity(Topic topic) {
        if (TextUtils.isEmpty(topic.getLinkData().getLinkUrl()))
        {
            mAivActivity.setVisibility(GONE);
        }
        else
        {
            mAivActivity.setVisibility(VISIBLE);
            mAivActivity.showSmallImage(topic.getLinkData().getImgPath());
        }
    }

    /**
     * Visibility follows isMediaIlleagle, while the name, duration and attachment are set in both
     * cases.
     */
    public void setShortAudio(Topic topic) {
        MediaAttach mediaAttach = topic.getLcMediaAttach();
        if (mediaAttach.isMediaIlleagle()) {
            mAudioRecordView.setVisibility(View.GONE);
        } else {
            mAudioRecordView.setVisibility(View.VISIBLE);
        }
        mAudioRecordView.setRecordName("语音");
        mAudioRecordView.setRecordValue(mediaAttach.getMediaDuration());
        mAudioRecordView.setMediaAttach(mediaAttach);
    }

    /**
     * Returns early on a null topic. The click callback ignores the tapped audio and passes the
     * topic's whole audio attachment along with the tapped position.
     */
    public void setAudios(Topic topic) {
        if (topic == null) {
            return;
        }
        mTopicAudioView.setAudioLine(topic);
        mTopicAudioView.setViewListener((audio, positon)-> {
                if (mListener != null) {
                    mListener.onClickAudio(topic.getAudioAttach(), positon);
                }
            });
    }

    /**
     * Only the first calendar plugin is used. The play icon and its caption start from whether
     * ShortAudioPlugin is already playing this record URL. The toggle callback then sets pause on
     * start, and play on stop, error or completion.
     */
    private void setAudioCalendar(Topic topic) {
        if (topic.hasCalendarPlugin()) {
            mLlCalendar.setVisibility(View.VISIBLE);
            ArrayList<Plugin> activityPlugins = topic.getCalendarPluginAttach();
            mAivCalendar.showSmallImage(activityPlugins.get(0).getImgPath());
            mAivCalendarBg.showSmallImage(activityPlugins.get(0).getImgPath());
            mTvCalendarTitle.setText(activityPlugins.get(0).getSubject());
            mTvCalendarContent.setText(activityPlugins.get(0).getCalendarDate());
            final String recordPath = activityPlugins.get(0).getRecordUrl();
            mPlayCalendar.setImageResource(ShortAudioPlugin.sharedInstance().isSamePlay(recordPath) ?
                    R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
            ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(ShortAudioPlugin.sharedInstance().isSamePlay(recordPath) ? R.string.tb_pause : R.string.screens_play);
            // The play button and the whole calendar row have separate listeners: the button
            // toggles playback, and the row forwards the plugin link.
            mPlayCalendar.setOnClickListener((view)-> {
                ShortAudioPlugin.sharedInstance().toggleAudioAac(recordPath, new IMusicCallback() {
                    @Override
                    public void onStart() {
                        mPlayCalendar.setImageResource(R.mipmap.aj_audio_pause_icon);
                        ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(R.string.tb_pause);
                    }

                    @Override
                    public void onProgressChange(String progress, int currentPosition, int totalPosition) {
                    }

                    @Override
                    public void onStop() {
                        mPlayCalendar.setImageResource(R.mipmap.aj_audio_play_icon);
                        ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(R.string.screens_play);
                    }

                    @Override
                    public void onError(String msg) {
                        mPlayCalendar.setImageResource(R.mipmap.aj_audio_play_icon);
                        ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(R.string.screens_play);
                    }

                    @Override
                    public void onComplete() {
                        mPlayCalendar.setImageResource(R.mipmap.aj_audio_play_icon);
                        ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(R.string.screens_play);
                    }
                });
                ClickTracker.trackViewOnClick(view);
            });

            mLlCalendar.setOnClickListener((view)-> {
                if (mListener != null) {
                    mListener.onClickPlug(activityPlugins.get(0).getLinkUrl());
                }
                ClickTracker.trackViewOnClick(view);
            });
        } else {
            mLlCalendar.setVisibility(View.GONE);
        }
    }

    /**
     * The coupon image height is the screen width minus twice the x_19_33 offset, divided by 6.57.
     * For example, a 1080 px screen with a 40 px offset gives (1080 - 80) / 6.57, truncated to 152
     * px. The coupon icon becomes a square with that side.
     */
    private void setMStoreCoupon(Topic topic) {
        if (topic.hasMStoreCouponPlugin()) {
            mRlCoupon.setVisibility(View.VISIBLE);
            ArrayList<Plugin> activityPlugins = topic.getMStoreCouponPluginAttach();
            int bgHeight = (int) ((ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2)
                    / 6.57);
            mIvCouponBg.getLayoutParams().height = bgHeight;
            mAivCoupon.getLayoutParams().width = bgHeight;
            mAivCoupon.getLayoutParams().height = bgHeight;
            mAivCoupon.showSmallImage(activityPlugins.get(0).getImgPath());
            mTvCouponTitle.setText(activityPlugins.get(0).getSubject());

            mRlCoupon.setOnClickListener((view)-> {
                if (mListener != null) {
                    mListener.onClickPlug(activityPlugins.get(0).getLinkUrl());
                }
                ClickTracker.trackViewOnClick(view);
            });
        } else {
            mRlCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh adapter is built on each call. The parsed times are compared with the current time
     * in seconds, which gives three states. An ended vote shows a fixed label, one not yet started
     * shows its start time, and a running one shows its end time, both times without seconds.
     */
    private void setVoteDetail(Topic topic, boolean showPortrait) {
        if (topic.hasVoteOptions()) {
            mLlVoteDetail.setVisibility(View.VISIBLE);
            mVoteOptionAdapter = new VoteOptionAdapter(getContext(),topic);
            boolean voteEnd, voteStart;
            long voteEndTime = TimeUtils.getLongTime(topic.getActivity_end());
            long currentTime = (System.currentTimeMillis() / 1000);
            if (voteEndTime < currentTime) {
                voteEnd = true;
                voteStart = false;
                mTvVoteTime.setText("已结束");
            } else {
                long voteStartime = TimeUtils.getLongTime(topic.getActivity_begin());
                if (voteStartime > (System.currentTimeMillis() / 1000)) {
                    voteStart = true;
                    voteEnd = false;
                    String timeStr = deleteSecond(topic.getActivity_begin());
                    mTvVoteTime.setText(timeStr + "开始");
                } else {
                    voteStart = false;
                    voteEnd = false;
                    String timeStr = deleteSecond(topic.getActivity_end());
                    mTvVoteTime.setText(timeStr + "结束");
                }
            }
            boolean notVoteLimit = (topic.getVoteLimit() == 0);
            boolean showVoteBtn = voteEnd || voteStart;
            // && binds tighter than ||, so the button is hidden when the vote has ended or not yet
            // started, or when showPortrait is set and the vote limit is 0. In every other case it
            // is shown.
            mTvVoteAction.setVisibility( (showVoteBtn || showPortrait && notVoteLimit) ? View.GONE : View.VISIBLE);
            mVoteDetailOptionList.setAdapter(mVoteOptionAdapter);
            mVoteOptionAdapter.notifyDataSetChanged();
        } else {
            mLlVoteDetail.setVisibility(View.GONE);
        }
    }

    /**
     * With show false the header is only hidden, and its earlier content stays in place.
     */
    public void setTopicUser(Topic topic, AdminAuthority adminAuthority, boolean show) {
        if (show) {
            lineTopicDetailUser.setVisibility(View.VISIBLE);
            lineTopicDetailUser.setTopicUser(topic, adminAuthority);
        } else {
            lineTopicDetailUser.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 once unbind has nulled the field, and getHeight is also 0 before the first layout.
     */
    public int getUserHeight() {
        return lineTopicDetailUser != null ? lineTopicDetailUser.getHeight() : 0;
    }

    /**
     * Drops the last colon-separated part: "10:30:45" splits into three parts, and the first two
     * are rejoined as "10:30". A string without a colon gives an empty string, and any exception,
     * such as one from null input, also gives an empty string.
     */
    private String deleteSecond(String fullTimeStr) {
        try {
            String[] times = fullTimeStr.split(":");
            StringBuilder timeStr = new StringBuilder();
            for (int i = 0; i < times.length - 1; i++) {
                timeStr.append(times[i]);
                if (i < times.length - 2) {
                    timeStr.append(":");
                }
            }
            return timeStr.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
