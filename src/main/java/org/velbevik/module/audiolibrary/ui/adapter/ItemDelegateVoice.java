/*
 * Binds a voice row. It shows a fixed type label, the subject, tags, a duration formatted by
 * TimeUtils, and the listen count, and it starts or stops the play animation according to
 * RadioManager's state for this phId. Row taps report phId, topicId and topicType to the item
 * listener. Play taps report the bound position, which AudioAdapter uses to build a same-topicType
 * playlist.
 */
package org.velbevik.module.audiolibrary.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.anim.PlayAniView;

class ItemDelegateVoice implements ItemViewDelegate<LocalAudioItem> {
    private OnClickPlayListener mOnClickPlayListener;
    private OnClickItemListener mOnClickItemListener;

    ItemDelegateVoice(OnClickPlayListener onClickPlayListener, OnClickItemListener onClickItemListener) {
        mOnClickPlayListener = onClickPlayListener;
        mOnClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_voice;
    }

    @Override
    public boolean isForViewType(LocalAudioItem item, int position) {
        // Claims the rows whose LocalAudioItem reports isVoice.
        return item.isVoice();
    }

    @Override
    public void convert(ViewHolder holder, final LocalAudioItem item, final int position) {
        // The divider is hidden only on the row flagged isFirst; the visible case is set too
        // because holders are reused.
        holder.setVisible(R.id.divider, item.getAudioItem().isFirst ? false : true);

        AImageView imageView = (AImageView) holder.getView(R.id.aiv_image);
        imageView.setCheckedImageUrl(item.getAudioItem().getImgPath(), 250, 60, "jpg");
        holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClickItem(item.getAudioItem().phId, item.getAudioItem().topicId,
                            item.getAudioItem().topicType);
                }
            }
        });
        PlayAniView playAniView = (PlayAniView) holder.getView(R.id.play_ani_view);
        // Both states are set explicitly so that a recycled holder never shows another row's
        // playing animation.
        if (RadioManager.getInstance().isPlaying(item.getAudioItem().phId)) {
            playAniView.startPlay();
        } else {
            playAniView.stopPlay();
        }
        holder.setOnClickListener(R.id.rl_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickPlayListener != null) {
                    // position is captured when the row is bound and is passed on unchanged to
                    // index the adapter's data.
                    mOnClickPlayListener.onClickPlay(position);
                }
            }
        });
        holder.setText(R.id.tv_type, "声音");
        holder.setText(R.id.tv_name, item.getAudioItem().getSubject());
        // The tags text comes straight from the audio item.
        holder.setText(R.id.tv_tags, item.getAudioItem().getTags());
        holder.setText(R.id.tv_time, TimeUtils.parseListenTime2(item.getAudioItem().audioTime));
        holder.setText(R.id.tv_listen, item.getAudioItem().getListenCount1());
        // The listen count view is hidden when the text is null or empty.
        holder.setVisible(R.id.tv_listen, TextUtils.isEmpty(item.getAudioItem().getListenCount1()) ? false : true);
    }
}
