/*
 * Shows recommended audio items in a RecyclerView grid, one item_rec_voice row each, using the
 * first audio attachment's image and subject and the item's program name. setData replaces or
 * extends the list the adapter shares with its owner, and convert fills each row and sets its
 * click handler. A click builds a play list from every loaded item and starts playback at the
 * clicked position unless that attachment is already playing. It then pushes a detail fragment
 * through the hosting context, which must implement NavigateCallback.
 */
package org.velbevik.module.home.ui.recommend;

import android.content.Context;
import android.view.View;

import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.widget.anim.PlayAniView;

public class RecVoiceAdapter extends CommonAdapter<AudioItem> {

    public RecVoiceAdapter(Context context, List<AudioItem> datas) {
        super(context, R.layout.item_rec_voice, datas);
    }

    /**
     * With isRefresh true the old rows are cleared first, so a first page replaces them; otherwise
     * the page is appended. This method sends no change notification, so the caller must notify
     * the adapter afterwards.
     */
    public void setData(ArrayList<AudioItem> datas, boolean isRefresh) {
        if(isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }

    @Override
    protected void convert(ViewHolder holder, final AudioItem item, final int pos) {
        AImageView aivImage = holder.getView(R.id.aiv_image);

        // Rows are recycled, so an item with no usable first attachment must blank every view,
        // drop the old click listener and stop the play animation, or it would keep showing the
        // previous row's content.
        if(item == null || item.getAudioAttachList().size() == 0 || item.getAudioAttachList().get(0) == null) {
            aivImage.setImageUrl("");
            holder.setText(R.id.tv_subject, "");
            holder.setText(R.id.tv_producer, "");
            holder.getConvertView().setOnClickListener(null);
            ((PlayAniView) holder.getView(R.id.play_ani_view)).togglePlay(false);
            return;
        }
        final AudioAttach audioAttach = item.getAudioAttachList().get(0);


        aivImage.setImageUrl(audioAttach.getImageUrl(), 300,100,"jpg");
        holder.setText(R.id.tv_subject, audioAttach.getSubject());
        holder.setText(R.id.tv_producer, item.getProgramName());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // The play list is built from all of mDatas at click time, so pos indexes the same
                // list the player receives; clicking the third row passes index 2 into a list of
                // every loaded item.
                ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
                for (AudioItem audioItem:mDatas) {
                    list.add(ConvertHelper.convertToItem(audioItem));
                }

                // Playback is toggled only when this attachment is not the one already playing, so
                // tapping the current track opens its detail without pausing it.
                if(!RadioManager.getInstance().isPlaying(audioAttach.getPhId())) {
                    RadioManager.getInstance().toggleAudio(list, pos);
                }
                ((NavigateCallback)mContext).pushFragment(RecAudioDetailFragment.newInstance(audioAttach.getPhId(), item.topicId, item.topicType), "");
            }
        });
        PlayAniView playAniView = holder.getView(R.id.play_ani_view);
        // The animation reflects player state at bind time, so it changes only when the row is
        // bound again.
        playAniView.togglePlay(RadioManager.getInstance().isPlaying(audioAttach.getPhId()));

    }
}
