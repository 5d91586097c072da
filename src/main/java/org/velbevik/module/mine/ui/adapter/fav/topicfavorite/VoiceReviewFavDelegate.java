/*
 * Binds entries of topic type 7 or 8 into the voice row. Image, total duration and playing state
 * come from the first audio attachment when one exists. Otherwise the row uses a default grey
 * image and zero duration. Name, play button, row tap and long press each forward the item to the
 * shared listener, and the play tap also passes the position.
 */
package org.velbevik.module.mine.ui.adapter.fav.topicfavorite;

import android.view.View;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.utils.TimeUtils;

public class VoiceReviewFavDelegate implements ItemViewDelegate<TopicItem> {
    private OnFavTopicClickListener mListener;

    public VoiceReviewFavDelegate(OnFavTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.voice_review_fav_item_layout;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // The type string is parsed twice; "7" or "8" selects this layout.
        return NumberUtil.stringToInt(item.getTopicType()) == 8 || NumberUtil.stringToInt(item.getTopicType()) == 7;
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem item, final int position) {
        if (item != null) {
            // Fetched before the branch because both branches set its image.
            AImageView aImageView = (AImageView) holder.getView(R.id.voice_fav_item_image);
            holder.setText(R.id.voice_fav_item_subject, item.getSubject());
            holder.setText(R.id.voice_fav_item_name, item.getName());
            // getAudioAttach() is assumed non-null; this guard handles both an empty list and a
            // null first element.
            if (item.getAudioAttach().size() != 0 && item.getAudioAttach().get(0) != null) {
                aImageView.setImageUrl(item.getAudioAttach().get(0).getImgPath(), 150, 150, 60, "jpg");
                // The attachment's audioTime string is parsed to int and formatted by
                // exChangeTime; a missing attachment formats 0 instead.
                holder.setText(R.id.voice_fav_item_total_time, TimeUtils.exChangeTime(NumberUtil.stringToInt(item.getAudioAttach().get(0).getAudioTime())));
            } else {
                // Setting the default image explicitly keeps a recycled row from showing a
                // previous entry's picture.
                aImageView.setImageResource(R.mipmap.pic_defaultgrey);
                holder.setText(R.id.voice_fav_item_total_time, TimeUtils.exChangeTime(0));
            }
            // Checked only when a first attachment exists and its phId equals the player's current
            // phid; unlike the album row, this does not ask whether playback is running.
            holder.setChecked(R.id.voice_fav_item_play, (item.getAudioAttach().size() != 0 && item.getAudioAttach().get(0) != null) && item.getAudioAttach().get(0).getPhId() == RadioManager.getInstance().getCurrentPhid());
            holder.setOnClickListener(R.id.voice_fav_item_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemNameClick(item);
                    }
                }
            });
            // Position is the one captured at this bind and is passed with the item to the play
            // callback.
            holder.setOnClickListener(R.id.voice_fav_item_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicPlayItemClick(item, position);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemClick(item);
                    }
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onTopicItemLongClick(item);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        }
    }


}
