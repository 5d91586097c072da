/*
 * Builds feed rows for topics: convert only binds a row click that hands the item's wrapped Topic
 * to the adapter listener. The helper methods each fill one optional section of a topic row (text
 * and link, voice record, photos, audio, replay, bottom bar, pinned row, calendar, coupon, video).
 * Most helpers first check that the holder, the topic and the target view exist, so layouts
 * without that section are skipped. Clicks that the helpers wire go to the listener passed to the
 * constructor. mContext is set only in convert, and setContentLine, setTopTopic and
 * setMStoreCouponLine read resources through it, so convert must run before them.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.google.gson.Gson;
import java.lang.reflect.Type;
import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.ajvideo.model.MetaData;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.Plugin;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.controller.InitManager;
import org.velbevik.module.community.ui.view.AudioTopicView;
import org.velbevik.module.community.ui.view.CommunityPhotoLine;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;
import org.velbevik.module.video.ui.view.ListVideoPlayerView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * Handles the items that the multi-type adapter routes here because isUnknown() is true, inflating
 * item_default for them.
 */
public class ZisDefault implements ItemViewDelegate<LcTopic> {

    /** The topic's audios as the adapter's listener takes them (the older attach beans). */
    private static final Type AJHTTP_AUDIOS = new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.AudioAttach>>() {
    }.getType();

    /**
     * May be null; every click handler in this class checks it before forwarding, so a null
     * listener makes the clicks do nothing.
     */
    protected FrequencyAdapter.AdapterListener mAdapterListener;
    /**
     * Replaced on each convert call with the context of the view being bound, and reused by the
     * helpers to read dimension resources.
     */
    protected Context mContext;

    /**
     * Only stores the listener; the context is not known until a row is bound.
     */
    public ZisDefault(FrequencyAdapter.AdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(LcTopic item, int position) {
        return item.isUnknown();
    }

    @Override
    public void convert(ViewHolder holder, final LcTopic item, int position) {
        // Stored before any helper runs, because the margin and size calculations in the helpers
        // depend on it.
        mContext = holder.getConvertView().getContext();
        // Rows are recycled, so each bind replaces the previous listener; the anonymous class
        // captures this bind's item, so a click reports the topic currently shown.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (mAdapterListener != null) {
                    mAdapterListener.onAdapterClickItem(item.getTopic());
                }
            }
        });
    }

    /**
     * Shows the text block only when the subject or the content is non-empty. Album topics get a
     * one-line title and never show content; other topics allow two title lines.
     */
    protected void setContentLine(ViewHolder holder, final Topic item) {// 主题+文字+外链

        if (holder == null || item == null || holder.getView(R.id.rl_content) == null)
            return;

        // 主题或文字行
        holder.setVisible(R.id.rl_content, !TextUtils.isEmpty(item.getSubject()) || !TextUtils.isEmpty(item.getContent()));

        // 主题
        boolean hasSubject = !TextUtils.isEmpty(item.getSubject());
        // 主题内容
        boolean hasContent = !TextUtils.isEmpty(item.getContent());
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setMaxLines(item.isAlbum() ? 1 : 2);
        if (hasSubject) {
            holder.setVisible(R.id.tv_title, true);
            holder.setText(R.id.tv_title, item.getSubject().trim());
        } else {
            holder.setVisible(R.id.tv_title, false);
        }
        if (hasContent && !item.isAlbum()) {// 专辑不显示内容
            // The cast requires tv_content to sit in a LinearLayout. The small top gap is applied
            // only when a title is shown above the content, so content-only rows start flush.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.getView(R.id.tv_content).getLayoutParams();
            if (hasSubject) {
                params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_xs);
            } else {
                params.topMargin = 0;
            }
            holder.setText(R.id.tv_content, StringUtils.filter(item.getContent()));
            holder.setVisible(R.id.tv_content, true);
        } else {
            holder.setVisible(R.id.tv_content, false);
        }

        // 默认：外链
        AImageView aivLink = holder.getView(R.id.aiv_link);
        // An empty link URL hides the link image. Otherwise the image loads with the 500, 80 and
        // png arguments, and the click handler reads the URL again when tapped.
        if(TextUtils.isEmpty(item.getLinkData().getLinkUrl())){
            aivLink.setVisibility(View.GONE);
        }else{
            aivLink.setVisibility(View.VISIBLE);
            aivLink.setAutoImageUrl(item.getLinkData().getImgPath(), 500,80, "png");
            aivLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    if(mAdapterListener != null){
                        mAdapterListener.onAdapterClickLink(item.getLinkData().getLinkUrl());
                    }
                }
            });
        }
    }

    /**
     * Shows the voice-record widget unless isMediaIlleagle() reports the attachment as unusable,
     * and restores its play animation from the attach's playing flag and base time.
     */
    public void setRecordLine(ViewHolder holder, final Topic item){
        if (holder == null || item == null || holder.getView(R.id.audio_record_view) == null)
            return;

        AudioRecordView audioRecordView = holder.getView(R.id.audio_record_view);

        final MediaAttach mediaAttach = item.getLcMediaAttach();
        if(mediaAttach.isMediaIlleagle()){
            audioRecordView.setVisibility(View.GONE);
            // Stopping the animation as well as hiding the view keeps a recycled row from carrying
            // a running animation from an earlier topic.
            audioRecordView.hideAni();
        }else{
            audioRecordView.setVisibility(View.VISIBLE);

            audioRecordView.setRecordName("语音");
            audioRecordView.setRecordValue(mediaAttach.getMediaDuration());
            audioRecordView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());

            audioRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    if (mAdapterListener != null) {
                        // The listener takes the other MediaAttach class, so Gson serialises the
                        // attach to JSON and parses it back; only fields with matching JSON names
                        // carry over.
                        mAdapterListener.onAdapterClickRecord(new Gson().fromJson(new Gson().toJson(mediaAttach), com.example.ajhttp.retrofit.bean.MediaAttach.class));
                    }
                }
            });
        }
    }

    /**
     * All photo layout is delegated to CommunityPhotoLine using the topic's content attachments.
     */
    protected void setPhotoLine(ViewHolder holder, final Topic item) {// 图片

        if (holder == null || item == null || holder.getView(R.id.line_photos) == null)
            return;

        CommunityPhotoLine photos = holder.getView(R.id.line_photos);
        photos.setPhotoLine(item.getContentAttach());
    }

    /**
     * Passes the radio's current phid and playing album id so the view can mark what is playing.
     * Audio and album taps are forwarded unchanged to the listener.
     */
    protected void setAudioLine(ViewHolder holder, final Topic item) {// 音频

        if (holder == null || item == null || holder.getView(R.id.audio_topic_view) == null)
            return;

        AudioTopicView audioTopicView = holder.getView(R.id.audio_topic_view);
        audioTopicView.setAudioLine(item, RadioManager.getInstance().getCurrentPhid(),
                RadioManager.getInstance().getCurPlayingAlbumId());
        audioTopicView.setViewListener(new AudioTopicView.ViewListener() {
            @Override
            public void onClickAudio(ArrayList<com.example.ajhttp.retrofit.bean.AudioAttach> audios, int pos) {
                if (mAdapterListener != null) {
                    mAdapterListener.onAdapterClickAudio(item, audios, pos);
                }
            }

            @Override
            public void onClickAlbum(long albumId, ShareInfo shareInfo) {
                if (mAdapterListener != null) {
                    mAdapterListener.onAdapterClickAlbum(albumId, shareInfo);
                }
            }
        });
    }

    /**
     * Fills the replay card only when the topic has audio attachments. The first attachment
     * supplies the image, subject and play state.
     */
    protected void setReview(ViewHolder holder, final Topic item) {// 回听

        if (holder.getView(R.id.audio_review_item_image) == null)
            return;

        AImageView aImageView = holder.getView(R.id.audio_review_item_image);
        if (ListUtil.exist(item.getAudioAttach())) {
            AudioAttach audioAttach = item.getAudioAttach().get(0);
            aImageView.setImageUrl(audioAttach.getImageUrl(), 144, 80, "jpg");
            // The icon compares phids. If the attachment's phid is 42 and the radio's current phid
            // is 42, the pause icon shows; otherwise the play icon shows.
            boolean isPlaying = audioAttach.getPhId() == RadioManager.getInstance().getCurrentPhid();
            holder.setImageResource(R.id.audio_review_item_play, isPlaying ? R.mipmap.community_pause : R.mipmap.community_play);

            // 播放回听，点击音频
            holder.setOnClickListener(R.id.audio_review_item_play, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    if (mAdapterListener != null) {
                        // The whole attachment list is converted to the listener's bean type
                        // through a JSON round trip with AJHTTP_AUDIOS, and playback is requested
                        // from index 0.
                        mAdapterListener.onAdapterClickAudio(item, new Gson().fromJson(new Gson().toJson(item.getAudioAttach()), AJHTTP_AUDIOS), 0);
                    }
                }
            });

            holder.setText(R.id.audio_review_subject, audioAttach.getSubject());
            holder.setText(R.id.audio_review_time, String.format("来自 %s", item.getProgramName()));

            holder.setVisible(R.id.audio_review_item_clip, item.isClipAudio());
            // Only topic types 7 and 8 set a tag image. Any other value leaves the tag image as
            // the layout or an earlier bind set it.
            switch (item.getTopicType2()) {
                case 7:
                    holder.setImageResource(R.id.audio_review_item_tag, R.mipmap.community_review);
                    break;
                case 8:
                    holder.setImageResource(R.id.audio_review_item_tag, R.mipmap.community_voice);
                    break;
            }
        }
    }

    protected void setBottomLine(ViewHolder holder, final Topic item) {// 底部

        if (holder == null || item == null || holder.getView(R.id.ll_bottom) == null)
            return;

        // The first match wins. A coupon plugin always gives its tag, even on audio topics. Audio
        // topics otherwise get no tag. Type 2 and type 1 need isTop; a type 2 topic that is not
        // top falls through to the official and great checks.
        String tagName = "";
        if (item.hasMStoreCouponPlugin()) {
            tagName = "米票";
        } else if(!item.isAudio()) {
            if (item.getTopicType2() == 2 && item.isTop()) {
                tagName = "福利";
            } else if (item.getTopicType2() == 5) {
                tagName = "投票";
            } else if (item.getTopicType2() == 3) {// 头条
                tagName = "头条";
            } else if (item.getTopicType2() == 1 && item.isTop()) {// 直播
                tagName = "直播";
            } else if (item.isOfficial()) {// 话题类型官方
                tagName = "官方";
            } else if (item.isGreat()) {// 话题类型精华
                tagName = "精华";
            }
        }

        if (!TextUtils.isEmpty(tagName)) {
            holder.setVisible(R.id.tv_bottom_tag, true);
            holder.setText(R.id.tv_bottom_tag, tagName);
        } else {
            holder.setVisible(R.id.tv_bottom_tag, false);
        }

        StringBuilder from = new StringBuilder();
        from.append("来自 ").append(item.getProgramName());
        TextView tvFrom = holder.getView(R.id.tv_bottom_from);
        tvFrom.setText(from);

        // 阅读数
        TextView atvView = holder.getView(R.id.atv_bottom_view);
        // The count goes through NumberUtil.getFansNumber with a leading space and Locale.CHINA,
        // and the view is hidden when the count is exactly zero.
        atvView.setText(String.format(Locale.CHINA, " %s", NumberUtil.getFansNumber(item.getViewCount())));
        atvView.setVisibility(item.getViewCount() == 0 ? View.GONE : View.VISIBLE);
    }

    // 置顶话题行：前一条也是置顶或头条时隐藏分隔线并去掉上边距
    protected void setTopTopic(ViewHolder holder,
                               final ArrayList<LcTopic> datas,
                               int pos) {

        // Returns when ListUtil.exist finds no entry at pos, so callers may pass any index.
        if (holder == null
                || !ListUtil.exist(datas, pos)
                || holder.getView(R.id.rl_topic_top) == null)
            return;

        final LcTopic item = datas.get(pos);

        // The cast requires rl_topic_top's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getView(R.id.rl_topic_top).getLayoutParams();
        int v = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_large);
        int h = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_xl);
        // Example: if the previous topic has type 3, the divider hides and the margins become h,
        // 0, h, v. If it is an ordinary topic, or pos is 0, the divider shows and all four margins
        // use h and v.
        if (ListUtil.exist(datas, pos - 1)) {
            Topic last = datas.get(pos-1).getTopic();
            boolean isTop = last != null && (last.isTop()
                    || 3 == last.getTopicType2());
            holder.setVisible(R.id.line, !isTop);
            params.setMargins(h, (isTop ? 0 : v), h, v);
        } else {
            holder.setVisible(R.id.line, true);
            params.setMargins(h, v, h, v);
        }

        // Unlike setBottomLine, these tags need only the type and not isTop; any type other than
        // 3, 5 or 1 gets the generic pinned tag.
        holder.setVisible(R.id.tv_topic_top_tag, true);
        String tag;
        if (item.getTopic().getTopicType2() == 3) {
            tag = "头条";
        } else if (item.getTopic().getTopicType2() == 5) {
            tag = "投票";
        }else if (item.getTopic().getTopicType2() == 1) {
            tag = "直播";
        } else {
            tag = "置顶";
        }
        holder.setText(R.id.tv_topic_top_tag, tag);
        holder.setText(R.id.tv_topic_top_subject, item.getTopic().getSubject());
    }

    /**
     * Shows the block only when the topic has a calendar plugin, and reads only the first plugin
     * in the list.
     */
    public void setCalendarLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null || holder.getView(R.id.ll_calendar) == null)
            return;

        if (item.hasCalendarPlugin()) {
            holder.setVisible(R.id.ll_calendar, true);
            final ArrayList<Plugin> plugins = item.getCalendarPluginAttach();
            AImageView aivCalendar = holder.getView(R.id.aiv_calendar);
            // The foreground and the background views load the same image with the same size and
            // quality arguments.
            aivCalendar.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "webp");
            AImageView aivCalendarBg = holder.getView(R.id.aiv_calendar_bg);
            aivCalendarBg.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "webp");
            holder.setText(R.id.tv_calendar_title, plugins.get(0).getSubject());
            holder.setText(R.id.tv_calendar_content, plugins.get(0).getCalendarDate());

            holder.setImageResource(R.id.play_calendar, plugins.get(0).isPlaying() ? R.mipmap.community_pause : R.mipmap.community_play);

            // The block and its play button have separate handlers: the block forwards the
            // plugin's link URL, and the button forwards its record URL for playback.
            holder.setOnClickListener(R.id.ll_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    if (mAdapterListener != null)
                        mAdapterListener.onAdapterClickPlug(plugins.get(0).getLinkUrl());
                }
            });
            holder.setOnClickListener(R.id.play_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    if (mAdapterListener != null)
                        mAdapterListener.onAdapterClickCalendarPlay(plugins.get(0).getRecordUrl());
                }
            });
        } else {
            holder.setVisible(R.id.ll_calendar, false);
        }
    }

    public void setMStoreCouponLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null || holder.getView(R.id.rl_coupon) == null)
            return;

        if (item.hasMStoreCouponPlugin()) {
            holder.setVisible(R.id.rl_coupon, true);
            final ArrayList<Plugin> plugins = item.getMStoreCouponPluginAttach();
            // Width is the screen width minus twice the x_19_33 offset, and height is that width
            // divided by 6.57, truncated. Example: a 1080 screen with a 40 offset gives 1000 and
            // 152.
            int width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2;
            int height = (int)(width / 6.57);
            ImageView ivBg = holder.getView(R.id.iv_coupon_bg);
            ivBg.getLayoutParams().height = height;
            AImageView aivCalendar = holder.getView(R.id.aiv_coupon);
            // The coupon image is made square, with each side equal to the banner height.
            aivCalendar.getLayoutParams().width = height;
            aivCalendar.getLayoutParams().height = height;
            aivCalendar.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "webp");
            holder.setText(R.id.tv_coupon_title, plugins.get(0).getSubject());
        } else {
            holder.setVisible(R.id.rl_coupon, false);
        }
    }

    /**
     * Returns unless the topic has video attachments. It then hides the record, photo, audio and
     * calendar sections and shows the player, so a video replaces other media in the row.
     */
    public void setVideoData(ViewHolder holder, final Topic item) {
        if (holder == null || item == null || !ListUtil.exist(item.getVideoAttachList()))
            return;
        holder.setVisible(R.id.audio_record_view, false);
        holder.setVisible(R.id.line_photos, false);
        holder.setVisible(R.id.audio_topic_view, false);
        holder.setVisible(R.id.ll_calendar, false);
        holder.setVisible(R.id.topic_item_player_layout, true);

        // Only the first video is used, converted to VideoAttach through a Gson JSON round trip.
        final VideoAttach videoAttach = new Gson().fromJson(new Gson().toJson(item.getVideoAttachList().get(0)), VideoAttach.class);
        AImageView aImageView = holder.getView(R.id.aiv_cover);
        aImageView.setImageUrl(videoAttach.getImg(), ScreenSize.getScaleSizePx(960), 60, "webp");

        final ListVideoPlayerView listVideoPlayer = holder.getView(R.id.topic_item_player);
        // The same MetaData instance goes to the player and to the fullscreen click, so both
        // report the same program, video, topic and type.
        final MetaData metaData = new MetaData(item.getProgramId(), videoAttach.getVideoId(), item.getTopicId(), item.getTopicType2());
        // The player gets the cover's aspect ratio and twice the x_19_33 offset, the same
        // horizontal inset used for the coupon width.
        listVideoPlayer.buildListVideo(videoAttach, metaData, aImageView.getAspectRatio(),
                holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2);
        // Video info display is set only when the router flag is on, and then follows the test or
        // UAT check.
        if(AjRetrofit.getInstance().isOpenRouter()){
            listVideoPlayer.setShowVideoInfo(InitManager.getInstance().isTestOrUat(listVideoPlayer.getContext()));
        }

        listVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onAdapterClickVideo(videoAttach, metaData);
                }
            }
        });
        // Runs after the build and the listener setup so the recycled player shows the state of
        // the video just bound.
        listVideoPlayer.updateStateAndUi();
    }
}
