/*
 * Binds type-20 live-room topics using the live-room layout and makes the whole row open the room.
 * After the base convert, the isLiveRoom flag picks the label text. The same flag decides whether
 * the portrait uses the program image or the first presenter's image. Presenter names are joined
 * into one line, and the subject block shows only for a non-empty subject. A tap records a
 * live-room statistic for the program id, then enters the room through a new
 * ILiveRoomPresenterImpl with a LiveStatus built from the topic's PhId.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.topic.bean.Presenter;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;

public class NisLiveRoom extends ZisDefault {

    public NisLiveRoom(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_liveroom;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 20 == topic.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic lcTopic, int position) {
        super.convert(holder, lcTopic, position);
        Topic topic = lcTopic.getTopic();

        // A flag of "0" selects the first label and anything else the second; the comparison
        // ignores case.
        holder.setText(R.id.community_liveroom_type, topic.getIsLiveRoom().equalsIgnoreCase("0") ? "正在直播中" : "播菜正在直播中");

        List<Presenter> presentList = topic.getPresenterList();
        if (ListUtil.exist(presentList)) {
            String tmp = presentList.get(0).getName();
            // Names are joined with commas and no spaces: presenters A, B and C give "A,B,C", and
            // a single presenter gives just its name.
            for (int i = 1; i < presentList.size(); i++) {
                tmp += ("," + presentList.get(i).getName());
            }
            holder.setText(R.id.community_liveroom_username, tmp);
        } else {
            // Cleared for an empty list so a recycled row does not keep another room's names.
            holder.setText(R.id.community_liveroom_username, "");
        }

        AImageView backImg = (AImageView) holder.getView(R.id.community_liveroom_image);
        backImg.setImageUrl(topic.getProgramImgpath());

        // "0" means a program live room: use the program image, otherwise the first presenter's portrait
        AImageView userImg = (AImageView) holder.getView(R.id.community_liveroom_portrait_image);
        if (topic.getIsLiveRoom().equalsIgnoreCase("0")) {
            userImg.setImageUrl(topic.getProgramImgpath());
        } else {
            // With no presenter the portrait is cleared so a recycled row does not keep the previous image.
            if (ListUtil.exist(presentList) && presentList.get(0) != null) {
                userImg.setImageUrl(presentList.get(0).getImgPath());
            } else {
                userImg.setImageUrl("");
            }
        }

        // Hides the subject container when StringUtils.isEmptyData reports the subject empty; the
        // subject text is still set below.
        holder.setVisible(R.id.liveroom_subject_container, StringUtils.isEmptyData(topic.getSubject())? false : true);
        ((AImageView)holder.getView(R.id.weiguan_image)).setLocalRes(R.drawable.weiguan);
        holder.setText(R.id.community_liveroom_subject, topic.getSubject());

        // The listener sits on the whole convert view and is replaced on every bind, so a tap
        // always uses this bind's topic.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this,view);
                StatisticManager.getInstance().pushLiveRoomStatistics("com", "lvrm", topic.getProgramId());
                new ILiveRoomPresenterImpl().enter(view.getContext(), new LiveStatus(topic.getPhId()));
            }
        });
    }
}
