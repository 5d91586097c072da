/*
 * Shows a topic's audio attachments as a vertical list that does not scroll, or a single
 * placeholder row when the topic is flagged as having audio but carries none. setAudioLine is the
 * entry point: it stores curPhId, installs a new layout manager and picks one of three states.
 * Each row's play button passes the whole attachment list and the row position to the
 * ViewListener. The stored id decides which row shows the pause icon instead of the play icon.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.belnoro.android.base.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.layoutmanager.CustomLinearLayoutManager;

public class TopicAudioView extends AutoRecyclerView {

    private ViewListener mListener;

    /**
     * Set by setAudioLine and read while rows are bound, so a new id only changes the icons after
     * setAudioLine is called again and the adapter is rebuilt.
     */
    private long mCurPhId;

    public TopicAudioView(Context context) {
        super(context);
    }

    public TopicAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewListener(ViewListener viewListener) {
        this.mListener = viewListener;
    }

    public void setAudioLine(Topic topic, long curPhId) {
        this.mCurPhId = curPhId;
        // A new layout manager is created on every call, with scrolling turned off so the rows
        // take their full height rather than scrolling inside this view.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        linearLayoutManager.setScrollEnabled(false);
        setLayoutManager(linearLayoutManager);
        // The deleted-placeholder case is checked before the empty case, so a topic flagged "1"
        // with an empty attachment list shows the placeholder instead of being hidden.
        if (topic.getIsAudios().equals("1") && topic.getAudioAttach().size() == 0) {
            showAudioDeleted(topic.getImgPath(), topic.getTopicType2());
        } else if (topic.getAudioAttach() == null || topic.getAudioAttach().size() == 0) {
            // No attachments and no deleted flag: the view collapses and any earlier adapter stays
            // in place.
            setVisibility(View.GONE);
        } else {
            final ArrayList<AudioAttach> list = topic.getAudioAttach();
            showAudioList(topic, list);
        }
    }

    private void showAudioDeleted(final String imgPath, final int topicType) {
        setVisibility(View.VISIBLE);
        // The adapter is given a list holding one empty string so that exactly one row is drawn,
        // and convert ignores that item and uses imgPath from the enclosing call.
        setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_audio_deleted,
                new ArrayList<String>() {{
                    add("");
                }}) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String audioAttach,
                    int position) {
                AImageView auvAudio = holder.getView(R.id.aiv_audio_deleted);
                auvAudio.setImageUrl(imgPath,
                        144,
                        80,
                        "jpg");
            }
        });
        // The toast text depends on the topic type: 10 gets one message and every other type gets
        // the second.
        ToastUtil.showToast(topicType == 10 ? "该专辑已被删除" : "该音频已被删除");
    }

    private void showAudioList(final Topic topic, final ArrayList<AudioAttach> list) {
        setVisibility(View.VISIBLE);
        setAdapter(new CommonAdapter<AudioAttach>(getContext(),
                R.layout.item_topic_detail_header_audio, list) {

            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder,
                    final AudioAttach audioAttach, final int position) {
                // The row's existing layout params are changed in place, because recycled rows
                // keep their params: position 0 gets no top margin and each later row gets the
                // x_24_00 dimension, which spaces rows apart without a gap above the first.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                if (position == 0) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.x_24_00);
                }

                AImageView auvAudio = holder.getView(R.id.aiv_audio);
                AImageView auvAudioBg = holder.getView(R.id.aiv_audio_bg);
                auvAudio.setImageUrl(audioAttach.getImageUrl(),
                        144,
                        80,
                        "jpg");
                auvAudioBg.setImageUrl(audioAttach.getImageUrl(),
                        144,
                        80,
                        "jpg");
                ImageView ivPlay = holder.getView(R.id.iv_play);
                ivPlay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes to ClickAgent before the listener is called, and it is
                        // reported even when no listener is set.
                        ClickAgent.onClick(this, v);
                        if (mListener != null) {
                            mListener.onClickAudio(list, position);
                        }
                    }
                });

                // Example: with mCurPhId 42, only rows whose attachment phId is 42 show the pause
                // icon and all others show play.
                if (mCurPhId == audioAttach.getPhId()) {
                    ivPlay.setImageResource(R.mipmap.community_pause);
                } else {
                    ivPlay.setImageResource(R.mipmap.community_play);
                }

                holder.setText(R.id.tv_audio_title, audioAttach.getSubject());

                // Review topics prefix the duration with a label chosen by subType 0 or 1; any
                // other subType gets no prefix and shows only the formatted time.
                if (topic.isReview()) {
                    StringBuilder temp = new StringBuilder();
                    if (topic.getSubType() == 0) {
                        temp.append("直播回听  ");
                    } else if (topic.getSubType() == 1) {
                        temp.append("播菜回听  ");
                    }
                    temp.append(TimeUtils.parseListenTime2(audioAttach.getTime()));
                    holder.setText(R.id.tv_audio_description, temp.toString());
                } else {
                    holder.setText(R.id.tv_audio_description, TimeUtils.parseListenTime2(audioAttach.getTime()));
                }
                holder.setVisible(R.id.iv_audio_clip_flag, topic.isClipAudio() ? true : false);
            }
        });
    }

    public interface ViewListener {
        public void onClickAudio(ArrayList<AudioAttach> list, int index);
    }
}
