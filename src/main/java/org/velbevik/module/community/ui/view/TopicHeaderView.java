/*
 * Renders the header of a topic detail screen. setDetail fills it in one pass: the Base64-encoded
 * HTML body in a WebView, subject, tags, like, view and reply counts, activity banner, short voice
 * clip, audio list, daily audio plugin, coupon plugin, vote block and the author and video block.
 * Each section is shown or hidden by whether the topic carries that data. Clicks are forwarded to
 * a TopicDetailView.ViewListener given through setViewListener, and the ButterKnife-bound clicks
 * do nothing until one is set. Views are bound in init and released by unbind, which also destroys
 * the WebView, so the view is not meant to be filled again afterwards.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevik.ajvideo.model.MetaData;
import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.Plugin;

import java.util.ArrayList;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.controller.InitManager;
import org.velbevik.cordova.MyWebClient;
import org.velbevik.module.community.ui.adapter.VoteOptionAdapter;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.module.video.ui.view.ListVideoPlayerView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import org.velbevik.myview.LikeLayout;
import org.velbevik.utils.HtmlUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import org.velbevik.topic.old.MyListView;

public class TopicHeaderView extends LinearLayout {

    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.tv_subject)
    TextView mTvSubject;
    @Bind(R.id.tv_activity_last_time)
    TextView mLlActivityLastTime;
    @Bind(R.id.ll_tags)
    LinearLayout mLlTags;
    @Bind(R.id.rl_tags_container)
    RelativeLayout mRlTagsContainer;
    @Bind(R.id.tv_tools_like_num)
    TextView mTvToolsLikeNum;
    @Bind(R.id.tv_tools_comment_num)
    TextView mTvToolsCommentNum;
    @Bind(R.id.like_layout)
    LikeLayout mLikeLayout;
    @Bind(R.id.audio_record_view)
    AudioRecordView mAudioRecordView;//语音
    @Bind(R.id.topic_audio_view)
    TopicAudioView mTopicAudioView;
    @Bind(R.id.vote_detail_option_list)
    MyListView mVoteDetailOptionList;//选项列表
    @Bind(R.id.tv_vote_action)
    TextView mTvVoteAction;//投票按钮
    @Bind(R.id.tv_vote_time)
    TextView mTvVoteTime;//投票时间
    @Bind(R.id.tv_vote_count)
    TextView mTvVoteCount;//已投票数
    @Bind(R.id.ll_vote_detail)
    LinearLayout mLlVoteDetail;
    @Bind(R.id.tv_calendar_title)
    TextView mTvCalendarTitle;//每日一档title
    @Bind(R.id.tv_calendar_content)
    TextView mTvCalendarContent;//每日一档日期
    @Bind(R.id.play_calendar)
    ImageView mPlayCalendar;//每日一档播放
    @Bind(R.id.ll_calendar)
    LinearLayout mLlCalendar;//每日一档父布局
    @Bind(R.id.iv_tools_like)
    ImageView mIvToolsLike;
    @Bind(R.id.aiv_activity)
    AImageView mAivActivity;//活动列表
    @Bind(R.id.aiv_calendar)
    AImageView mAivCalendar;//每日一档图片
    @Bind(R.id.aiv_calendar_bg)
    AImageView mAivCalendarBg;//每日一档背景
    @Bind(R.id.tv_tools_browser_num)
    TextView mTvToolsBrowserNum;
    @Bind(R.id.rl_coupon)
    RelativeLayout mRlCoupon;//米店优惠券父布局
    @Bind(R.id.tv_coupon_title)
    TextView mTvCouponTitle;//米店优惠券title
    @Bind(R.id.aiv_coupon)
    AImageView mAivCoupon;//米店优惠券图片
    @Bind(R.id.iv_coupon_bg)
    ImageView mIvCouponBg;//米店优惠券背景
    @Bind(R.id.aiv_cover)
    AImageView aivCover;
    @Bind(R.id.video_detail_player)
    ListVideoPlayerView videoDetailPlayer;
    @Bind(R.id.sub_line_topic_detail_user)
    TopicDetailUserHeaderView lineTopicDetailUser;
    @Bind(R.id.video_detail_player_layout)
    RelativeLayout videoDetailPlayerLayout;

    /**
     * Created anew by each setVoteDetail call for a topic with vote options; the vote button
     * handler reads its selected-option map.
     */
    private VoteOptionAdapter mVoteOptionAdapter; // 投票adapter

    /**
     * Receives the image list of the current HTML body and backs the JavaScript interface added in
     * init.
     */
    private MyWebClient mWebClient;

    /**
     * Target of all header clicks; may be null, so every handler checks it first.
     */
    private TopicDetailView.ViewListener mListener;
    /**
     * Only the two-argument constructor assigns this; it is used when the video fullscreen button
     * is clicked.
     */
    private VideoHelper helper;

    /**
     * Constructor for creating the header in code with the VideoHelper that handles entering
     * fullscreen video.
     */
    public TopicHeaderView(Context context, VideoHelper helper) {
        super(context);
        this.helper = helper;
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
     * Order matters: the layout must be inflated and bound before mWebView is configured, since
     * the field is null until ButterKnife.bind runs.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = inflate(getContext(), R.layout.layout_topic_detail_header, this);
        ButterKnife.bind(this, view);
        mWebClient = new MyWebClient(getContext());

        // JavaScript is switched off only when the release string contains 4.4.2 and the model
        // string matches this one device; every other device gets it enabled.
        if (Build.VERSION.RELEASE.contains("4.4.2") && Build.MODEL.contains("SCH-I959")) {
            mWebView.getSettings().setJavaScriptEnabled(false);
        } else {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(mWebClient);
        // Exposes a MyWebClient.JsObject to page scripts under the name imagelistner, so scripts
        // in the loaded HTML can call back into the client.
        mWebView.addJavascriptInterface(mWebClient.new JsObject(), "imagelistner");
        // Not focusable, so the WebView does not take focus from the list or screen that hosts
        // this header.
        mWebView.setFocusable(false);
    }

    /**
     * Releases the header. LikeLayout is unbound first, then the WebView is emptied, removed from
     * its parent and destroyed, and the ButterKnife-bound fields are released last.
     */
    public void unbind() {
        mLikeLayout.unbind();
        if (mWebView != null) {
            // Loading an empty page and clearing history drops the topic content before the view
            // is detached; it is removed from its parent before destroy() is called on it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Stores the listener and hands it on to the author header view, so that view reports its own
     * clicks to the same target.
     */
    public void setViewListener(final TopicDetailView.ViewListener listener) {
        mListener = listener;
        lineTopicDetailUser.setListener(mListener);
    }

    /**
     * One handler for the six bound click targets; it returns at once while no listener is set.
     */
    @OnClick({R.id.audio_record_view, R.id.sub_line_topic_detail_user, R.id.aiv_activity, R.id.ll_tools_comment,
            R.id.ll_tools_like, R.id.tv_vote_action})
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.audio_record_view:
                mListener.onClickShortAudio();
                break;
            case R.id.sub_line_topic_detail_user:
                if (mListener != null) {
                    mListener.onClickPortrait();
                }
                break;
            case R.id.aiv_activity://活动
                mListener.onClickActivity();
                break;
            case R.id.ll_tools_comment:
                mListener.onClickReply();
                break;
            case R.id.ll_tools_like:
                mListener.onClickLike();
                break;
            case R.id.tv_vote_action:
                // Builds the vote payload from the keys of the adapter's selection map, each
                // followed by a comma. For example, keys 3 and 7 give "3,7," and the last comma is
                // cut off before sending.
                StringBuilder stringBuilder = new StringBuilder();
                for (Object o : mVoteOptionAdapter.getData().entrySet()) {
                    if (o != null) {
                        Map.Entry entry = (Map.Entry) o;
                        String key = String.valueOf(entry.getKey());
                        if (!StringUtils.isEmptyData(key)) {
                            stringBuilder.append(key);
                            stringBuilder.append(",");
                        } else {
                            // An option whose key is empty ends the whole click at once, with
                            // neither a toast nor a vote sent.
                            return;
                        }
                    }
                }
                // No selected keys means nothing was chosen, so a toast asks the user to pick an
                // option instead of calling the listener.
                if (stringBuilder.length() == 0) {
                    ToastUtil.showToast("选择投票项");
                } else {
                    mListener.onClickVote(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                }
                break;
        }
    }

    /**
     * Fills every section from one topic. currentPhId is passed on to the audio list and isLogin
     * to the vote block; the author and video block is always shown from here.
     */
    public void setDetail(Topic topic, AdminAuthority admin, long currentPhId, boolean isLogin) {
        setVisibility(VISIBLE);
        setH5Content(topic);
        setSubject(topic);
        setTopicTags(topic);
        setLikeInfo(topic);
        setActivity(topic);
        setShortAudio(topic);
        setAudios(topic, currentPhId);
        setAudioCalendar(topic);
        setMStoreCoupon(topic);
        setVoteDetail(topic, isLogin);
        setTopicUser(topic, admin, true);
    }

    /**
     * Topic content holds Base64-encoded HTML. Empty content hides the WebView, and a decode or
     * load failure also hides it rather than showing partial output.
     */
    private void setH5Content(Topic topic) {
        if (TextUtils.isEmpty(topic.getContent())) {
            mWebView.setVisibility(GONE);
        } else {
            mWebView.setVisibility(VISIBLE);
            try {
                // Decoded bytes become a String with the platform default charset, and that text
                // is then loaded as utf-8 with no base URL.
                String des = new String(Base64.decode(topic.getContent(), Base64.DEFAULT));
                // The image list is taken from the decoded HTML before loading, so the web client
                // already holds it when the page's script calls back.
                mWebClient.setImageList(HtmlUtil.getHtmlImage(des));
                mWebView.loadDataWithBaseURL(null, des, null, "utf-8", null);
            } catch (Exception e) {
                mWebView.setVisibility(GONE);
                e.printStackTrace();
            }
        }
    }

    public void setSubject(Topic topic) {
        if (TextUtils.isEmpty(topic.getSubject())) {
            mTvSubject.setVisibility(GONE);
        } else {
            mTvSubject.setVisibility(VISIBLE);
            mTvSubject.setText(topic.getSubject());
        }
    }

    /**
     * Rebuilds the tag row from scratch each call. It holds the topic's comma-separated tags, then
     * a type-name tag, then a coupon tag, and it also shows or hides the time-left label.
     */
    private void setTopicTags(Topic topic) {
        mLlTags.removeAllViews();

        String leftTime = topic.getShowTimeLeft();
        if (TextUtils.isEmpty(leftTime)) {
            mLlActivityLastTime.setVisibility(GONE);
        } else {
            mLlActivityLastTime.setText(leftTime);
            mLlActivityLastTime.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap between tags is 24 scaled by ScreenSize.scale; for example, a scale of 1.5 gives
        // a 36 px right margin.
        layoutParams.rightMargin = (int) (24.0 * ScreenSize.scale);
        // The comma-separated tag string is split into a list, and empty entries are skipped
        // below.
        ArrayList<String> tags = StringUtils.splitommaList(topic.getTopic_tag());
        for (int i = 0; i < tags.size(); i++) {
            if (!TextUtils.isEmpty(tags.get(i))) {
                mLlTags.addView(initTagTextView(getSampleTag(tags.get(i)),
                        getResources().getColor(R.color.standard_2),
                        R.drawable.tag_topic_detail), layoutParams);
            }
        }
        // A type-name tag is added only for a non-common topic. For type 2 it is added only when
        // there is time-left text.
        if (!topic.isCommonTopic() && (topic.getTopic_type() != 2 || !TextUtils.isEmpty(leftTime))) {
            mLlTags.addView(initTagTextView(topic.getTopicTypeName(), getResources().getColor(R.color.standard_2),
                    R.drawable.tag_topic_detail), layoutParams);
        }
        // Coupon topics get a fixed 米票 tag, in the same style as the others.
        if (topic.hasMStoreCouponPlugin()) {
            mLlTags.addView(initTagTextView("米票", getResources().getColor(R.color.standard_2),
                    R.drawable.tag_topic_detail), layoutParams);
        }
        // The tag container is hidden only when no tag was added and there is no time-left text;
        // either one alone keeps it visible.
        if (mLlTags.getChildCount() == 0 && StringUtils.isEmptyData(leftTime)) {
            mRlTagsContainer.setVisibility(GONE);
        } else {
            mRlTagsContainer.setVisibility(VISIBLE);
        }
    }

    //格式化标签内容
    private String getSampleTag(String res) {
        // Shortens a tag to its first character, then widens four known first characters to a
        // two-character word. For example, "精华帖" becomes 精华, while "abc" becomes just "a"; empty
        // input returns "".
        String temp;
        if (StringUtils.isEmptyData(res)) {
            temp = "";
        } else {
            temp = res.substring(0, 1);
            if (temp.equalsIgnoreCase("精")) {
                temp = "精华";
            } else if (temp.equalsIgnoreCase("投")) {
                temp = "投票";
            } else if (temp.equalsIgnoreCase("官")) {
                temp = "官方";
            } else if (temp.equalsIgnoreCase("播")) {
                temp = "直播";
            }
        }
        return temp;
    }

    /**
     * Builds one tag chip: horizontal padding from x_2_00, vertical padding from x_1_00, and the
     * given text color and background drawable.
     */
    private TextView initTagTextView(String name, int color, int backGround) {
        int padding1 = getResources().getDimensionPixelOffset(R.dimen.x_2_00);
        int padding2 = getResources().getDimensionPixelOffset(R.dimen.x_1_00);
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextColor(color);
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_11));
        textView.setPadding(padding1, padding2, padding1, padding2);
        textView.setBackgroundResource(backGround);
        return textView;
    }

    /**
     * 评论count 点赞count
     */
    public void setLikeInfo(Topic topic) {
        // Round-trips the topic's like info through Gson JSON to turn it into the retrofit
        // LikeInfo type that LikeLayout accepts; this relies on both types sharing field names.
        mLikeLayout.setLikeInfo(new Gson().fromJson(new Gson().toJson(topic.getLikeInfo()), com.example.ajhttp.retrofit.module.topic.bean.LikeInfo.class), false);

        mTvToolsBrowserNum.setText(NumberUtil.getFansNumber(topic.getViewCount()));
        // Each count is formatted with NumberUtil.getFansNumber and hidden when it is zero or
        // less.
        mTvToolsBrowserNum.setVisibility(topic.getViewCount() > 0 ? VISIBLE : GONE);

        mTvToolsCommentNum.setText(NumberUtil.getFansNumber(topic.getReplyCount()));
        mTvToolsCommentNum.setVisibility(topic.getReplyCount() > 0 ? VISIBLE : GONE);

        mTvToolsLikeNum.setText(NumberUtil.getFansNumber(topic.getLikeCount()));
        mTvToolsLikeNum.setVisibility(topic.getLikeCount() > 0 ? VISIBLE : GONE);

        // An isLike of 0 means not liked. Any other value shows the liked icon, and the label
        // beside it is found through the icon's parent and switched to match.
        mIvToolsLike.setImageResource(topic.getIsLike() == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
        ((TextView) ((View) mIvToolsLike.getParent()).findViewById(R.id.iv_tools_like_word)).setText(topic.getIsLike() == 0 ? R.string.topic_tools_like_praise : R.string.topic_words_liked);
    }

    private void setActivity(Topic topic) {
        // The activity banner is shown only when the topic's link data has a non-empty link URL;
        // its image comes from the same link data.
        if (TextUtils.isEmpty(topic.getLinkData().getLinkUrl())) {
            mAivActivity.setVisibility(GONE);
        } else {
            mAivActivity.setVisibility(VISIBLE);
            mAivActivity.setImageUrl(topic.getLinkData().getImgPath());
        }
    }

    public void setShortAudio(Topic topic) {
        final MediaAttach mediaAttach = topic.getLcMediaAttach();
        // When the media attach is flagged by isMediaIlleagle, the voice view is hidden and its
        // animation stopped. Otherwise it shows the duration and starts or stops the animation by
        // the attach's playing state and base time.
        if (mediaAttach.isMediaIlleagle()) {
            mAudioRecordView.setVisibility(View.GONE);
            mAudioRecordView.hideAni();
        } else {
            mAudioRecordView.setVisibility(View.VISIBLE);
            mAudioRecordView.setRecordName("语音");
            mAudioRecordView.setRecordValue(mediaAttach.getMediaDuration());
            mAudioRecordView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
        }
    }

    public void setAudios(Topic topic, long currentPhId) {
        mTopicAudioView.setAudioLine(topic, currentPhId);
        // The listener is replaced on every call, so it always captures the latest topic.
        mTopicAudioView.setViewListener(new TopicAudioView.ViewListener() {
            @Override
            public void onClickAudio(ArrayList<AudioAttach> list, int pos) {
                if (mListener != null) {
                    // Ignores the list the audio view passes and sends the topic's own audio
                    // attachments instead, converted through Gson to the retrofit AudioAttach
                    // list. Only the clicked position is passed through.
                    mListener.onClickAudio(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.AudioAttach>>fromJson(new Gson().toJson(topic.getAudioAttach()), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.AudioAttach>>(){}.getType()), pos);
                }
            }
        });
    }

    /**
     * 设置每日一档
     */
    private void setAudioCalendar(final Topic topic) {
        // Only the first calendar plugin entry is used for image, title, date, record URL and
        // link.
        if (topic.hasCalendarPlugin()) {
            mLlCalendar.setVisibility(View.VISIBLE);
            final ArrayList<Plugin> plugins = topic.getCalendarPluginAttach();
            mAivCalendar.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "jpg");
            mAivCalendarBg.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "jpg");
            mTvCalendarTitle.setText(plugins.get(0).getSubject());
            mTvCalendarContent.setText(plugins.get(0).getCalendarDate());
            final String recordUrl = plugins.get(0).getRecordUrl();
            // The initial play or pause icon and label come from whether the audio helper reports
            // this record URL as the current playback.
            boolean isPlay = RadioManager.getInstance().getAudioHelper().isSamePlay(recordUrl);
            mPlayCalendar.setImageResource(isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
            ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(isPlay ? R.string.tb_pause : R.string.screens_play);
            mPlayCalendar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // Toggles playback of the record URL. The callback shows pause only when the
                    // reported URL equals this record URL and it is playing, so playback of
                    // another URL resets this button to play.
                    RadioManager.getInstance().getAudioHelper().toggleAudioAac(recordUrl, new SimpleAudioPlayListener() {
                        @Override
                        public void onPlayStateChanged(String audioUrl, boolean isPlay) {
                            // The callback can arrive after unbind has released the bound views,
                            // so a null button is skipped.
                            if(mPlayCalendar != null) {
                                mPlayCalendar.setImageResource(TextUtils.equals(audioUrl, recordUrl) && isPlay ? R.mipmap.community_pause : R.mipmap.community_play);
                                ((TextView) ((View) mPlayCalendar.getParent()).findViewById(R.id.play_calendar_word)).setText(TextUtils.equals(audioUrl, recordUrl) && isPlay ? R.string.tb_pause : R.string.screens_play);
                            }
                        }
                    });
                }
            });
            // Tapping anywhere else on the calendar block forwards the first plugin's link URL to
            // the listener.
            mLlCalendar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickPlug(plugins.get(0).getLinkUrl());
                    }
                }
            });
        } else {
            mLlCalendar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置米店优惠券
     */
    private void setMStoreCoupon(Topic topic) {
        // The coupon banner uses the first coupon plugin entry for its image, title and link.
        if (topic.hasMStoreCouponPlugin()) {
            mRlCoupon.setVisibility(View.VISIBLE);
            final ArrayList<Plugin> plugins = topic.getMStoreCouponPluginAttach();
            int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.x_19_33);
            int width = ScreenSize.width - paddingHorizontal * 2;
            // The banner height is derived from the screen width. For example, a 1080 px screen
            // with 58 px padding per side leaves 964 px, and 964 / 6.57 gives 146 px.
            final int height = (int) (width / 6.57d);
            mIvCouponBg.getLayoutParams().height = height;
            // The coupon image is made square, with the same side length as the banner height.
            mAivCoupon.getLayoutParams().width = height;
            mAivCoupon.getLayoutParams().height = height;
            mAivCoupon.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "jpg");
            mTvCouponTitle.setText(plugins.get(0).getSubject());
            mRlCoupon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickPlug(plugins.get(0).getLinkUrl());
                    }
                }
            });
        } else {
            mRlCoupon.setVisibility(View.GONE);
        }
    }


    /**
     * 设置投票数据
     */
    private void setVoteDetail(Topic topic, boolean isLogin) {
        // A fresh adapter is built from the topic each call; the vote block is hidden when the
        // topic has no options.
        if (topic.hasVoteOptions()) {
            mLlVoteDetail.setVisibility(View.VISIBLE);
            mVoteOptionAdapter = new VoteOptionAdapter(getContext(), topic);

            //接口给的时间是秒
            boolean isVoteEnd = false;//投票是否结束
            boolean isVoteNotStart = false;//投票是否还未开始
            // Begin and end times are in seconds, so they are compared with the current time in
            // seconds. End is checked first, so a vote that is already over reads as ended even if
            // its begin time is in the future.
            if (TimeUtils.getLongTime(topic.getActivity_end()) < System.currentTimeMillis() / 1000) {
                mTvVoteTime.setText("已结束");
                isVoteEnd = true;
            } else if (TimeUtils.getLongTime(topic.getActivity_begin()) > System.currentTimeMillis() / 1000) {
                mTvVoteTime.setText(TimeUtils.deleteSecond(topic.getActivity_begin()) + "开始");
                isVoteNotStart = true;
            } else {
                mTvVoteTime.setText(TimeUtils.deleteSecond(topic.getActivity_end()) + "结束");
            }

            boolean isVoteLimit = false;//是否限投
            // A vote limit of exactly 0 counts as limited; any other value leaves voting open.
            if (topic.getVoteLimit() == 0) {
                isVoteLimit = true;
            }

            boolean isVoteInvalid = false;//投票是否有效（未开始与已结束为无效）
            if (isVoteNotStart || isVoteEnd) {
                isVoteInvalid = true;
            }

            // The button is hidden when the vote has not started or has ended. Otherwise it is
            // hidden only for a logged-in user under a limit of 0; for example, a logged-out user
            // with limit 0 still sees it.
            mTvVoteAction.setVisibility(isVoteInvalid ? GONE : isLogin && isVoteLimit ? GONE : VISIBLE);

            // The participant count is formatted by NumberUtil.parseTheNumber and followed by 人参与.
            mTvVoteCount.setText(NumberUtil.parseTheNumber(topic.getVotedUserNum()) + "人参与");
            mVoteDetailOptionList.setAdapter(mVoteOptionAdapter);
            mVoteOptionAdapter.notifyDataSetChanged();
        } else {
            mLlVoteDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 社区用户属性
     */
    public void setTopicUser(Topic topic, AdminAuthority admin, boolean isShow) {
        if (isShow) {
            lineTopicDetailUser.setVisibility(View.VISIBLE);
            lineTopicDetailUser.setTopicUser(topic, admin);
        } else {
            lineTopicDetailUser.setVisibility(GONE);
        }
        boolean videoPlugin = topic.hasVideo();
        if (videoPlugin) {
            videoDetailPlayerLayout.setVisibility(VISIBLE);
            setVideoDetail(topic);
        } else {
            videoDetailPlayerLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns early for a null topic or one without video; otherwise it sets up the player from
     * the first video attachment only.
     */
    private void setVideoDetail(final Topic topic) {
        if (topic == null || !topic.hasVideo()) {
            return;
        }
        final VideoAttach videoAttach = topic.getVideoAttachList().get(0);
        // The metadata joins program, video, topic id and the second topic type for the player.
        final MetaData metaData = new MetaData(topic.getProgramId(), videoAttach.getVideoId(), topic.getTopicId(), topic.getTopicType2());
        aivCover.setImageUrl(videoAttach.getImg(),
                ScreenSize.getScaleSizePx(960),  //设置宽度
                60,//设置低质量
                "jpg");//规定格式
        // The video attach is converted through Gson into the retrofit audio-module VideoAttach
        // type the player takes. The cover's aspect ratio sizes the player, and the last argument
        // is 0.
        videoDetailPlayer.buildListVideo(new Gson().fromJson(new Gson().toJson(videoAttach), com.example.ajhttp.retrofit.module.audio.bean.VideoAttach.class), metaData, aivCover.getAspectRatio(), 0);
        // Only when the router flag is on does the player show video info, and only in test or UAT
        // builds as reported by InitManager.
        if (AjRetrofit.getInstance().isOpenRouter()) {
            videoDetailPlayer.setShowVideoInfo(InitManager.getInstance().isTestOrUat(videoDetailPlayer.getContext()));
        }
        // Fullscreen first adds the attach to the helper's list and then enters fullscreen with
        // it; this needs the helper passed to the two-argument constructor.
        videoDetailPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                helper.addList(videoAttach);
                helper.onClickEnterFull(videoAttach);
            }
        });
        // Syncs the player's state and controls after building; callers can also trigger this
        // through the public updateStateAndUi.
        videoDetailPlayer.updateStateAndUi();
    }

    public void updateStateAndUi() {
        videoDetailPlayer.updateStateAndUi();
    }

    /**
     * Reports the video cover's current height, or 0 once unbind has released the bound views.
     */
    public int getVideoHeight() {
        return aivCover != null ? aivCover.getHeight() : 0;
    }

    /**
     * Reports the author header's current height, or 0 once unbind has released the bound views.
     */
    public int getUserHeight() {
        return lineTopicDetailUser != null ? lineTopicDetailUser.getHeight() : 0;
    }
}
