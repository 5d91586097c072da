/*
 * A non-scrolling list inside the topic detail page that shows a topic's attached audios.
 * setAudioLine picks one of three states: a single deleted-audio placeholder row, a hidden view,
 * or one row per AudioAttach. Each row's play button reports the whole list and the row position
 * to the ViewListener. The play or pause icon is chosen from VoiceAgent at bind time, so it
 * changes only when the rows are rebound.
 */
package org.velbevik.topic.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

import org.velbevik.R;

public class TopicAudioView extends AutoRecyclerView {

    private ViewListener mListener;

    public TopicAudioView(Context context) {
        super(context);
    }

    public TopicAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewListener(TopicAudioView.ViewListener listener) {
        this.mListener = listener;
    }

    /**
     * The layout manager is replaced on every call. A null topic leaves the view as it was.
     */
    public void setAudioLine(Topic topic) {
        if (topic == null) {
            return;
        }
        ScrollForbiddenLinearLayoutManager manager = new ScrollForbiddenLinearLayoutManager(getContext());
        manager.setScrollEnabled(false);
        setLayoutManager(manager);
        // When the topic is flagged as having audios ("1") but its attachment list is null or
        // empty, the audio is treated as deleted. When it has no attachments without that flag,
        // the view is simply hidden.
        if (topic.getIsAudios().equals("1") && (topic.getAudioAttach() == null || topic.getAudioAttach().size() == 0)) {
            showAudioDeleted(topic.getImgPath(), topic.getTopicType());
        } else if (topic.getAudioAttach() == null || topic.getAudioAttach().size() == 0) {
            setVisibility(GONE);
        } else {
            showAudioList(topic, topic.getAudioAttach());
        }
    }

    /**
     * Also shows a toast each time it is called. The adapter's list holds one placeholder element
     * only so that exactly one row is drawn, and that row shows the topic's image.
     */
    private void showAudioDeleted(String imgPath, int topicType) {
        setVisibility(VISIBLE);
        setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_audio_deleted, new ArrayList<String>() {{
            add("");
        }}) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String item, int position) {
                AImageView aivDeleted = (AImageView) holder.getView(R.id.aiv_audio_deleted);
                aivDeleted.showSmallImage(imgPath);
            }
        });
        // topicType 10 shows the album-deleted text, and any other type shows the audio-deleted
        // text.
        ToastUtil.showToast(getContext(), topicType == 10 ? "该专辑已被删除" : "该音频已被删除");
    }

    private void showAudioList(final Topic topic, final ArrayList<AudioAttach> list) {
        setVisibility(VISIBLE);
        setAdapter(new CommonAdapter<AudioAttach>(getContext(), R.layout.item_topic_detail_header_audio, list) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final AudioAttach item, int position) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // The first row has no top gap and every later row gets an x_24_00 gap. Both
                // branches set the margin because recycled rows keep their old layout params.
                if (position == 0) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.x_24_00);
                }
                AImageView aivAudio = (AImageView) holder.getView(R.id.aiv_audio);
                AImageView aivAudioBg = (AImageView) holder.getView(R.id.aiv_audio_bg);
                aivAudio.showSmallImage(item.getImageUrl());
                aivAudioBg.showSmallImage(item.getImageUrl());
                ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            // The full list is passed so the listener can play from any position
                            // onward.
                            mListener.onClickAudio(list, position);
                        }
                        ClickTracker.trackViewOnClick(view);
                    }
                });
                if (VoiceAgent.isPlay(item.getPhId())) {
                    ivPlay.setImageResource(R.mipmap.aj_audio_pause_icon);
                } else {
                    ivPlay.setImageResource(R.mipmap.aj_audio_play_icon);
                }
                holder.setText(R.id.tv_audio_title, item.getSubject());
                // Replay topics get a prefix only for subType 0 (live replay) or 1 (program
                // replay); other subTypes show the duration alone.
                if (topic.isReview()) {
                    StringBuilder builder = new StringBuilder();
                    if (topic.getSubType() == 0) {
                        builder.append("直播回听  ");
                    } else if (topic.getSubType() == 1) {
                        builder.append("播菜回听  ");
                    }
                    holder.setText(R.id.tv_audio_description, builder.append(parseListenTime2(item.getTime())).toString());
                } else {
                    holder.setText(R.id.tv_audio_description, parseListenTime2(item.getTime()));
                }
                holder.setVisible(R.id.iv_audio_clip_flag, topic.isClipAudio());
            }
        });
    }

    /**
     * Turns seconds into hours, minutes and seconds, leaving out zero parts. For example, 3725
     * gives hour 1, minute 2, second 5, which is "1小时2分5秒". 3600 gives just "1小时", and 0 gives an
     * empty string.
     */
    private String parseListenTime2(long time) {
        long hour = time / 3600;
        long minute = (time % 3600) / 60;
        long second = (time % 3600) % 60;
        StringBuilder builder = new StringBuilder();
        builder.append(hour > 0 ? hour + "小时" : "");
        builder.append(minute > 0 ? minute + "分" : "");
        builder.append(second > 0 ? second + "秒" : "");
        return builder.toString();
    }


    public interface ViewListener {
        void onClickAudio(ArrayList<AudioAttach> attaches, int currentPosition);

    }
}
