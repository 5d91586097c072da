/*
 * Lists audio topics in a RecyclerView using a single delegate that handles every row. setData
 * replaces the rows and addData appends to them; both refresh the whole list. convert fills each
 * row from the topic and its first audio attachment. It sends taps on the play button, the row and
 * the more button to the listener's onItemPlay, onItemClick and onItemMoreEvent, along with the
 * topic and its position.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.mine.ui.listener.MyAudioItemListener;

public class MyAudioAdapter1 extends MultiItemTypeAdapter<TopicItem> {
    public MyAudioAdapter1(Context context, MyAudioItemListener<TopicItem> myAudioItemListener) {
        // The adapter starts with no rows and is filled later through setData or addData.
        super(context, new ArrayList<TopicItem>());
        addItemViewDelegate(new MyDelegate(myAudioItemListener));
    }

    public void setData(ArrayList<TopicItem> arrayList) {
        // Clearing first and then delegating to addData means one notifyDataSetChanged covers both
        // the removal and the addition.
        mDatas.clear();
        addData(arrayList);
    }

    public void addData(ArrayList<TopicItem> arrayList) {
        mDatas.addAll(arrayList);
        notifyDataSetChanged();
    }

    private static class MyDelegate implements ItemViewDelegate<TopicItem> {
        private MyAudioItemListener<TopicItem> listener;

        private MyDelegate(MyAudioItemListener<TopicItem> myAudioItemListener) {
            listener = myAudioItemListener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.layout_my_audio_item1;
        }

        @Override
        public boolean isForViewType(TopicItem item, int position) {
            // Returning true for every item makes this delegate draw all the rows.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final TopicItem topic, final int position) {
            // Image and subject are only set when the topic has at least one audio attachment, and
            // only the first is used. A recycled row without one has them cleared.
            if (ListUtil.exist(topic.getAudioAttach())) {
                AudioAttach audioAttach = topic.getAudioAttach().get(0);
                AImageView aImageView = (AImageView) holder.getView(R.id.iv_my_audio_img);
                aImageView.setImageUrl(AvatarUrl.avatarUrlBuild(audioAttach.getImgPath(), 130, 130, 80, "jpg"));
                holder.setText(R.id.tv_my_audio_subject, audioAttach.getSubject());
            } else {
                ((AImageView) holder.getView(R.id.iv_my_audio_img)).setImageUrl("");
                holder.setText(R.id.tv_my_audio_subject, "");
            }
            // The tag icon is the same for every topic; only the play icon below changes with
            // state.
            holder.setImageResource(R.id.iv_my_audio_tag, R.mipmap.my_audio_voice);
            holder.setText(R.id.tv_my_audio_time, TimeUtils.parseSpecialTime(topic.getPostTime(), "yyyy.MM.dd"));
            holder.setText(R.id.tv_my_audio_view, NumberUtil.exNumber(topic.getViewCount()));
            holder.setText(R.id.tv_my_audio_reply, NumberUtil.exNumber(topic.getReplyCount()));
            holder.setText(R.id.tv_my_audio_like, NumberUtil.exNumber(topic.getLikeCount()));
            // A playing topic shows the pause icon, and any other topic shows the play icon.
            holder.setImageResource(R.id.iv_my_audio_play, topic.isPlaying() ? R.mipmap.my_audio_pause : R.mipmap.my_audio_play);
            // The play button has its own listener, so a tap on it goes to onItemPlay instead of
            // the row's onItemClick.
            holder.setOnClickListener(R.id.iv_my_audio_play, new View.OnClickListener() {//单独处理播放事件
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // With no listener, the tap is still reported to ClickAgent but nothing else
                    // happens.
                    if (listener != null) {
                        listener.onItemPlay(topic, position);
                    }
                }
            });
            // position is captured when the row is bound. Both setData and addData call
            // notifyDataSetChanged, which rebinds the rows, so the captured value follows data
            // changes.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemClick(topic, position);
                    }
                }
            });
            holder.setOnClickListener(R.id.iv_my_audio_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemMoreEvent(topic, position);
                    }
                }
            });
        }
    }
}
