/*
 * Renders a community topic's audio or album attachment as one of three panels, of which only one
 * is visible at a time: a deleted-content placeholder, a single-audio card or an album banner.
 * Each setAudioLine overload stores the current audio and album ids. It then picks a panel from
 * the attachment list and topic type, and hides the whole view when nothing is attached. The
 * chosen show method sets panel visibility, images and texts. It compares the first attachment's
 * phId with the stored id to choose a pause or play icon. Play taps go to the ViewListener given
 * through setViewListener.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.utils.ToastUtil;

public class AudioTopicView extends FrameLayout {

    /**
     * phId that showReview marks with the pause icon; replaced on every setAudioLine call.
     */
    private long mCurPhId;
    /**
     * Id that showAlbum compares with the first attachment's phId to choose the pause icon.
     */
    private long mCurAlbumId;

    //点击听友留言后相关的播放回调
    public interface ViewListener {
        /**
         * Receives the whole attachment list and a start index; this view always passes 0.
         */
        void onClickAudio(ArrayList<AudioAttach> audios, int curSong);

        /**
         * phId is taken from the album's first attachment.
         */
        void onClickAlbum(long phId, ShareInfo shareInfo);
    }

    /**
     * May stay null; taps are then ignored.
     */
    private ViewListener mListener;

    @Bind(R.id.ll_audio_deleted)
    LinearLayout llAudioDeleted;
    @Bind(R.id.aiv_audio_deleted)
    AImageView aivAudioDeleted;
    @Bind(R.id.topic_audio_layout)
    LinearLayout llTopicAudio;
    @Bind(R.id.aiv_audio)
    AImageView aivAudio;
    @Bind(R.id.iv_audio_tag)
    ImageView ivAudioTag;
    @Bind(R.id.aiv_audio_bg)
    AImageView aivAudioBg;
    @Bind(R.id.tv_audio_title)
    TextView tvAudioTitle;
    @Bind(R.id.tv_audio_description)
    TextView tvAudioDescripition;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.iv_audio_clip_flag)
    ImageView ivAudioClipFlag;
    @Bind(R.id.topic_album_layout)
    RelativeLayout rlTopicAlbum;
    @Bind(R.id.aiv_album_bg)
    AImageView aivAlbumBg;
    @Bind(R.id.iv_album_play)
    ImageView ivAlbumPlay;

    public AudioTopicView(Context context) {
        super(context);
        init();
    }

    public AudioTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With this as root, View.inflate attaches the layout and returns this view, so bind finds the
     * children beneath it.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.layout_audio_topic, this);
        ButterKnife.bind(this, view);
    }

    /***
     * 设置事件监听器
     */
    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
    }

    public void setAudioLine(final Topic topic, long curPhId, long curAlbumId) {
        this.mCurPhId = curPhId;
        this.mCurAlbumId = curAlbumId;

        // isAudios equal to "1" with no attachments means the content is gone, so the placeholder
        // is shown instead of hiding the view.
        if (topic.getIsAudios().equals("1") && !ListUtil.exist(topic.getAudioAttach())) {
            this.setVisibility(View.VISIBLE);
            // This branch passes getTopicType2 rather than getTopicType; showAudioDeleted only
            // checks it against 10 to pick the album or audio wording.
            showAudioDeleted(topic.getImgPath(), topic.getTopicType2());
        } else {
            if (!ListUtil.exist(topic.getAudioAttach())) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
                // Type 10 selects the album banner; every other type gets the audio card.
                if (topic.getTopicType() == 10) {
                    // Writes the attachment list to JSON and reads it back as a new ArrayList of
                    // AudioAttach; the TypeToken keeps the element type for Gson.
                    showAlbum(new Gson().<ArrayList<AudioAttach>>fromJson(new Gson().toJson(topic.getAudioAttach()), new TypeToken<ArrayList<AudioAttach>>(){}.getType()), ShareInfo.fromShareInfo(topic.getShareInfo()));
                } else {
                    // For review topics, subType 0 or 1 picks a label prefix and any other subType
                    // leaves it empty. For example, a review with subType 1 shows "播菜回听  "
                    // followed by the parsed time.
                    StringBuilder temp = new StringBuilder("");
                    if (topic.isReview()) {
                        if (topic.getSubType() == 0) {
                            temp.append("直播回听  ");
                        } else if (topic.getSubType() == 1) {
                            temp.append("播菜回听  ");
                        }
                    }
                    showReview(new Gson().<ArrayList<AudioAttach>>fromJson(new Gson().toJson(topic.getAudioAttach()), new TypeToken<ArrayList<AudioAttach>>(){}.getType()), topic.getTopicType(), temp.toString());
                    // Only this branch sets the clip flag; the album and deleted branches leave it
                    // as it was.
                    ivAudioClipFlag.setVisibility(topic.isClipAudio() ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Same selection as the Topic overload but with no deleted placeholder: no attachments simply
     * hides the view. The list and share info are passed on without the Gson copy.
     */
    public void setAudioLine(final HotTopicItem summary, long curPhId, long curAlbumId) {
        this.mCurPhId = curPhId;
        this.mCurAlbumId = curAlbumId;

        if (!ListUtil.exist(summary.getAudioAttach())) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            if (summary.getTopicType() == 10) {
                showAlbum(summary.getAudioAttach(), new ShareInfo(summary.getShareInfo()));
            } else {
                StringBuilder temp = new StringBuilder("");
                if (summary.isReview()) {
                    if (summary.getSubType() == 0) {
                        temp.append("直播回听  ");
                    } else if (summary.getSubType() == 1) {
                        temp.append("播菜回听  ");
                    }
                }
                showReview(summary.getAudioAttach(), summary.getTopicType(), temp.toString());
                ivAudioClipFlag.setVisibility(summary.isClipAudio() ? View.VISIBLE : View.GONE);
            }
        }
    }

    //音频被删除的处理
    private void showAudioDeleted(String imgPath, int topicType) {
        // Shows only the placeholder panel and loads imgPath at 144x80 as jpg.
        llAudioDeleted.setVisibility(View.VISIBLE);
        llTopicAudio.setVisibility(View.GONE);
        rlTopicAlbum.setVisibility(View.GONE);

        aivAudioDeleted.setImageUrl(imgPath, 144, 80, "jpg");
        String showStr = topicType == 10 ? "该专辑已被删除" : "该音频已被删除";
        // Every setAudioLine call that reaches this branch shows this toast again.
        ToastUtil.showToast(showStr);
    }

    //直播回顾 与 听友留言主题
    private void showReview(final ArrayList<AudioAttach> list, int topicType, String reviewDesc) {
        // Shows only the audio card.
        llAudioDeleted.setVisibility(View.GONE);
        llTopicAudio.setVisibility(View.VISIBLE);
        rlTopicAlbum.setVisibility(View.GONE);

        // The cast requires llTopicAudio to carry FrameLayout params; other params would throw a
        // ClassCastException.
        FrameLayout.LayoutParams lp = (LayoutParams) llTopicAudio.getLayoutParams();
        lp.topMargin = 0;

        // With an empty list the card becomes visible but none of its contents are updated.
        if (ListUtil.exist(list)) {

            // Only the first attachment is displayed, while the full list still goes to the
            // listener.
            final AudioAttach audioAttach = list.get(0);

            aivAudio.setImageUrl(audioAttach.getImageUrl(), 144, 80, "jpg");
            aivAudioBg.setImageUrl(audioAttach.getImageUrl(), 144, 80, "jpg");
            // Each call replaces the earlier click listener, which captures this call's list.
            ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    //界面不进行状态更改操作，留至更新进度时
                    if (mListener != null) {
                        mListener.onClickAudio(list, 0);
                    }
                }
            });
            // For example, mCurPhId 42 and a first attachment with phId 42 give the pause icon;
            // any other id gives the play icon.
            if (mCurPhId == audioAttach.getPhId()) {
                ivPlay.setImageResource(R.mipmap.community_pause);
            } else {
                ivPlay.setImageResource(R.mipmap.community_play);
            }
            tvAudioTitle.setText(audioAttach.getSubject());
            // The description is the listen time from parseListenTime2, prefixed with reviewDesc
            // when that is non-empty.
            if (TextUtils.isEmpty(reviewDesc)) {
                tvAudioDescripition.setText(TimeUtils.parseListenTime2(audioAttach.getTime()));
            } else {
                tvAudioDescripition.setText(reviewDesc + TimeUtils.parseListenTime2(audioAttach.getTime()));
            }

            // Types 7 and 8 set a tag icon; other types clear it.
            switch (topicType) {
                case 7:
                    ivAudioTag.setImageResource(R.mipmap.community_review);
                    break;
                case 8:
                    ivAudioTag.setImageResource(R.mipmap.community_voice);
                    break;
                default:
                    ivAudioTag.setImageDrawable(null);
                    break;
            }

        }
    }

    //专辑主题
    private void showAlbum(ArrayList<AudioAttach> list, final ShareInfo shareInfo) {
        // Shows only the album banner.
        llAudioDeleted.setVisibility(View.GONE);
        llTopicAudio.setVisibility(View.GONE);
        rlTopicAlbum.setVisibility(View.VISIBLE);
        if (ListUtil.exist(list)) {
            final AudioAttach audio = list.get(0);
            // The banner image is requested at 1000x100, not the 144x80 used by the audio card.
            aivAlbumBg.setImageUrl(audio.getImageUrl(), 1000, 100, "jpg");
            // Reports the first attachment's phId as the album id, together with the shareInfo
            // passed into this method.
            ivAlbumPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickAlbum(audio.getPhId(), shareInfo);
                    }
                }
            });
            // For example, mCurAlbumId 7 with a first attachment whose phId is 7 gives the pause
            // icon.
            if (mCurAlbumId == audio.getPhId()) {
                ivAlbumPlay.setImageResource(R.mipmap.community_pause);
            } else {
                ivAlbumPlay.setImageResource(R.mipmap.community_play);
            }
        }
    }

}
