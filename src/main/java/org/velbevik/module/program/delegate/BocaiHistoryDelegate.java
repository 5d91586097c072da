/*
 * Binds a history row for a LocalBocaiHistory of type 0, showing the topic author, the first audio
 * attachment, the community name and the post date. The play button toggles playback through
 * RadioManager with a one-item play list built from the first attachment. Its icon shows whether
 * that attachment's phId was playing at bind time. A click on the row opens AudioDetailFragment
 * through the hosting context, which must implement NavigateCallback.
 */
package org.velbevik.module.program.delegate;

import android.view.View;
import android.widget.ImageView;

import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.belnoro.android.base.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.newprogram.bean.LocalBocaiHistory;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;

public class BocaiHistoryDelegate implements ItemViewDelegate<LocalBocaiHistory> {
    public BocaiHistoryDelegate() {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.history_bocai_live_item;
    }

    @Override
    public boolean isForViewType(LocalBocaiHistory item, int position) {
        // Type 0 selects this delegate, while the title and live delegates take types 1 and 2.
        return item.getType() == 0;
    }

    @Override
    public void convert(final ViewHolder holder, LocalBocaiHistory t, int position) {
        if (t != null) {
            final Topic topic = t.getHistoryBocai();
            holder.setVisible(R.id.line, !topic.isHideLine());
            User user = topic.getUser();
            AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
            aivPortrait.setImageUrl(user.getImgPath(), 150, 100, "jpg");
            holder.setText(R.id.tv_name, user.getUsername());
            AImageView aivAudioImage = holder.getView(R.id.aiv_audio);
            AImageView backImg = holder.getView(R.id.aiv_audio_bg);
            List<AudioAttach> audiolist = topic.getAudioAttach();
            // The image, duration and title are set only when a first attachment exists.
            if (audiolist.size() > 0 && audiolist.get(0) != null) {
                AudioAttach audio = audiolist.get(0);
                aivAudioImage.setImageUrl(audio.getImgPath(), 300, 100, "jpg");
                backImg.setImageUrl(audio.getImgPath(), 300, 100, "jpg");
                holder.setText(R.id.tv_audio_description, TimeUtils.parseListenTime2(audio.getAudioTime()));
                holder.setText(R.id.tv_audio_title, audio.getSubject());
            }
            holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The attachment list is read again at click time. An empty list means there
                    // is nothing to play, so the click does nothing.
                    if (topic.getAudioAttach().isEmpty()) {
                        return;
                    }
                    // Only the first attachment is converted, so toggleAudio gets a one-item list
                    // with start index 0.
                    ArrayList<PlayListItem> list = new ArrayList();
                    list.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(topic, topic.getAudioAttach().get(0)));
                    RadioManager.getInstance().toggleAudio(list, 0);
                }
            });
            final ImageView playAniView = holder.getView(R.id.iv_play);
            // The size check short-circuits, so get(0) is reached only when an attachment exists.
            // The icon is fixed at bind time and changes only when the row is bound again.
            boolean isPlaying = audiolist.size() > 0 && RadioManager.getInstance()
                    .isPlaying(topic.getAudioAttach().get(0).getPhId());
            if (isPlaying) {
                playAniView.setImageResource(R.mipmap.community_pause);
            } else {
                playAniView.setImageResource(R.mipmap.community_play);
            }
            // The program name is put into a fixed text template.
            holder.setText(R.id.tv_producer, String.format("来自%s社区", topic.getProgramName()));
            holder.setText(R.id.tv_time, TimeUtils.parseSpecialTime(topic.getPostTime(),
                    "yyyy.MM.dd"));
            // The click needs the view's context to implement NavigateCallback. The fragment gets
            // the topic's audio phId, its topic id and its second topic type.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    ((NavigateCallback) holder.getConvertView()
                            .getContext())
                            .pushFragment(AudioDetailFragment.newInstance(topic.getAudioPhId(),
                                    topic.getTopicId(), topic.getTopicType2()), "");
                }
            });
        }
    }
}
