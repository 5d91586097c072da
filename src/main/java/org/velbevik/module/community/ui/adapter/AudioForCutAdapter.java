/*
 * Lists local audio items in a RecyclerView through one item delegate that serves every row. Each
 * row shows a cover image, subject, a replay-type label with the duration, and a play/pause icon
 * taken from the item's isPlaying flag. A tap on the icon and a tap on the row are passed
 * separately to the listener with the item and its position. setData replaces the list and addData
 * appends to it; both refresh the whole list.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.community.ui.view.AudioForCutView;

public class AudioForCutAdapter extends MultiItemTypeAdapter<LocalAudioItem> {

    /**
     * May be null; each click handler checks it before calling.
     */
    private AudioForCutView.ViewListener mListener;

    public AudioForCutAdapter(Context context, AudioForCutView.ViewListener listener) {
        // Starts with an empty list that setData and addData later fill.
        super(context, new ArrayList<LocalAudioItem>());
        addItemViewDelegate(new MyDelegate());
        mListener = listener;
    }

    public void setData(ArrayList<LocalAudioItem> datas) {
        // Clears first so addData leaves only the new items.
        this.mDatas.clear();
        addData(datas);
    }

    public void addData(ArrayList<LocalAudioItem> datas) {
        this.mDatas.addAll(datas);
        // Refreshes every row rather than just the appended range.
        notifyDataSetChanged();
    }

    private class MyDelegate implements ItemViewDelegate<LocalAudioItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_audio_for_cut;
        }

        @Override
        public boolean isForViewType(LocalAudioItem item, int position) {
            // Accepts every item, so this delegate renders all rows.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
            AudioLibraryItem audioLibraryItem = item.getAudioLibraryItem();
            AImageView aImageView = holder.getView(R.id.aiv_img);
            aImageView.setImageUrl(AvatarUrl.avatarUrlBuild(audioLibraryItem.getImgPath(), 130, 130, 80, "jpg"));

            holder.setText(R.id.tv_subject, audioLibraryItem.getSubject());
            String audioType = "";
            // A subType of 0 selects the first label, and any other value selects the second.
            if(audioLibraryItem.subType == 0) {
                audioType = "直播回听  ";
            } else {
                audioType = "播菜回听  ";
            }
            holder.setText(R.id.tv_description, audioType +  TimeUtils.exChangeTime(audioLibraryItem.audioTime));
            // The icon reflects isPlaying at bind time; after that flag changes, the row must be
            // rebound to update it.
            holder.setImageResource(R.id.iv_play, item.isPlaying? R.mipmap.my_audio_pause: R.mipmap.my_audio_play);
            holder.setOnClickListener(R.id.iv_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if(mListener != null) {
                        // Passes the position captured when the row was bound.
                        mListener.onClickPlay(item, position);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if(mListener != null) {
                        mListener.onClickItem(item, position);
                    }
                }
            });
        }
    }
}
