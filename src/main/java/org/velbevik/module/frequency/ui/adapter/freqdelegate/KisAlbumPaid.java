/*
 * Binds type-10 topics with a chargeable audio attachment, using the paid-album layout. After the
 * base convert, the first audio attachment supplies the subject and the cover image. Its album id
 * is compared with the album the radio manager is playing, which picks the play or pause icon.
 * Tapping the icon records the click and passes the topic to the adapter listener.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.belnoro.android.base.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;

public class KisAlbumPaid extends ZisDefault {

    public KisAlbumPaid(FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_album_paid;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 10 == topic.getTopicType2() && topic.isAudioAttachChargeable();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic lcTopic, int position) {
        super.convert(holder, lcTopic, position);

        // Only the first attachment is used. When the list fails ListUtil.exist, none of the views
        // below are set.
        if (ListUtil.exist(lcTopic.getTopic().getAudioAttach())) {
            AudioAttach audioAttach = lcTopic.getTopic().getAudioAttach().get(0);
            holder.setText(R.id.tv_subject, audioAttach.getSubject());

            AImageView aivImage = (AImageView) holder.getView(R.id.aiv_image);
            aivImage.setImageUrl(audioAttach.getImageUrl(), 1080, 80, "jpg");

            // show pause while this album is the one currently playing
            long albumId = RadioManager.getInstance().getCurPlayingAlbumId();
            // For example, if album 42 is playing and this attachment's PhId is 42, the pause icon
            // shows. The icon is set only at bind time.
            if(albumId == audioAttach.getPhId()){
                holder.setImageResource(R.id.iv_album_play, R.mipmap.community_pause);
            } else {
                holder.setImageResource(R.id.iv_album_play, R.mipmap.community_play);
            }

            // A new listener replaces the previous one on each bind, so a recycled holder acts on
            // its current topic. With a null adapter listener, a tap only records the click.
            holder.setOnClickListener(R.id.iv_album_play, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this,view);
                    if(mAdapterListener != null){
                        mAdapterListener.onAdapterClickPaidAlbumPlay(lcTopic.getTopic());
                    }
                }
            });
        }
    }
}
