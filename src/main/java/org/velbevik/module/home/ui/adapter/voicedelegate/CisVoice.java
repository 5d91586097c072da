/*
 * Binds a recommended-voice row (type 3): a title, a see-more arrow and a single horizontal row of
 * voice cards built from the item's RecommendItem list. An inner CommonAdapter sizes the cards so
 * that three fit across the screen. It takes each card's text and image from the audio, or from
 * its first attachment when the audio's value is empty, and asks RadioManager for the play state
 * of that attachment. Clicks go to the shared VoiceAdapterListener with the outer row position
 * and, where relevant, the card's index.
 */
package org.velbevik.module.home.ui.adapter.voicedelegate;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapterListener;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;

public class CisVoice extends ZisDefault {

    public CisVoice(VoiceAdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_voice;
    }

    @Override
    public boolean isForViewType(LocVoiceItem item, int position) {
        return item.getType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, final LocVoiceItem item, final int position) {
        super.convert(holder, item, position);
        holder.setText(R.id.tv_title, item.getTitle()); //   title

        // 查看更多
        holder.setOnClickListener(R.id.iv_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // The arrow always reports card index 0, along with the whole RecommendItem.
                if (mAdapterListener != null)
                    mAdapterListener.onClickRecommend(item.getTitle(),
                            item.getRecommendItem(), position, 0);
            }
        });

        final int innerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
        // Example: on a 1080-pixel screen with 20 pixels of padding, innerWidth is (1080 - 40) / 3
        // = 346.
        final int innerWidth =  (ScreenSize.width - innerPadding * 2) / 3; // 3个并排

        AutoRecyclerView mAutoRecyclerView = holder.getView(R.id.auto_recy);
        mAutoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL));
        // The inner list is the RecommendItem's own list, so getRecommendItem() and its getList()
        // must not be null for this row.
        mAutoRecyclerView.setAdapter(new CommonAdapter<RecommendItem.ListItem>(mContext,
                R.layout.item_home_voice_sub_voice, item.getRecommendItem().getList()) {
            @Override
            protected void convert(ViewHolder holder, final RecommendItem.ListItem subItem, final int subPos) {
                // Items without audio are left unbound and their recycled view is hidden, so old
                // content and its old click listener are neither shown nor reachable.
                if (subItem.getAudio() == null) {
                    holder.getConvertView().setVisibility(View.INVISIBLE);
                    return;
                }
                holder.getConvertView().setVisibility(View.VISIBLE);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // The first card is innerWidth wide, and each later card gets half of what remains
                // plus left padding: (1080 - 346) / 2 = 367, including 20 of padding. Three cards
                // then span 346 + 367 + 367 = 1080 pixels.
                if (subPos == 0) {
                    layoutParams.width = innerWidth;
                    holder.getConvertView().setPadding(0, 0, 0, 0);
                } else {
                    layoutParams.width = (ScreenSize.width - innerWidth) / 2;
                    holder.getConvertView().setPadding(innerPadding, 0, 0, 0);
                }

                AImageView aivVoice = holder.getView(R.id.aiv_voice);
                if (ListUtil.exist(subItem.getAudio().getAudioAttachList())) {
                    AudioAttach audioAttach = subItem.getAudio().getAudioAttachList().get(0);
                    // The audio's own subject and subject image are preferred; the first
                    // attachment's values are used only when those are empty, and each choice is
                    // made separately.
                    holder.setText(R.id.tv_voice_info,
                            StringUtils.isEmptyData(subItem.getAudio().getSubject()) ? audioAttach.getSubject() : subItem.getAudio().getSubject());
                    aivVoice.setImageUrl(StringUtils.isEmptyData(subItem.getAudio().getSubjectImg()) ?
                            audioAttach.getImageUrl() : subItem.getAudio().getSubjectImg(), 600, 100, "png");

                    // play
                    final PlayView ivPlay = holder.getView(R.id.iv_play);
                    holder.setVisible(R.id.iv_play, true);
                    // Play state is read live from RadioManager for this attachment's id rather
                    // than from a stored value, so any rebind reflects what is playing.
                    ivPlay.toggle(RadioManager.getInstance().isPlaying(audioAttach.getPhId()));
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // Passes the whole RecommendItem plus both indices, leaving the
                            // listener to pick the clip at subPos.
                            if (mAdapterListener != null)
                                mAdapterListener.onClickPlayVoice(item.getRecommendItem(), position, subPos);
                        }
                    });
                } else {
                    // Without attachments the play button is hidden, and the text and image come
                    // only from the audio.
                    holder.setText(R.id.tv_voice_info, subItem.getAudio().getSubject());
                    aivVoice.setImageUrl(subItem.getAudio().getSubjectImg(), 600, 100, "png");
                    holder.setVisible(R.id.iv_play, false);
                }
                // lis
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // A card tap reports only the AudioItem, whether or not it has
                        // attachments.
                        if (mAdapterListener != null)
                            mAdapterListener.onClickVoice(subItem.getAudio());
                    }
                });

                //片段标签
                holder.setVisible(R.id.iv_audio_clip_flag, subItem.getAudio().isClipAudio());
            }
        });
    }
}
