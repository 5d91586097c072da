/*
 * Renders a home-feed row of type 5 as a title, an arrow that reports the classification, and a
 * single horizontal row of audio cards. The row is bound only when the item carries a
 * classification; otherwise nothing beyond `ZisDefault.convert` runs. Each card takes its play
 * state, text and image from its first audio attachment, shows a clip flag, and reports the single
 * audio item when tapped. Every click is passed to `ClickAgent`, then forwarded to
 * `mAdapterListener` only when a listener is set.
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
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapterListener;
import com.belnoro.android.base.view.PlayView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;

/**
 * 分类音频横向列表
 */

public class EisClassification extends ZisDefault {

    public EisClassification(VoiceAdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_voice;
    }

    @Override
    public boolean isForViewType(LocVoiceItem item, int position) {
        return item.getType() == 5;
    }


    @Override
    public void convert(ViewHolder holder, LocVoiceItem item, final int position) {
        // This stores `mContext`, which the padding lookup and the inner adapter need, so it has
        // to come first.
        super.convert(holder, item, position);

        final ClassificationItem classificationItem = item.getClassificationItem();

        if (classificationItem != null) {
            holder.setText(R.id.tv_title, item.getTitle());

            holder.setOnClickListener(R.id.iv_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onClickClassification(item.getTitle(), classificationItem, position, 0);
                    }
                }
            });

            final int innerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
            // Cards are sized so about three fit across the screen. With a 1080 px screen and 24
            // px padding: (1080 - 48) / 3 = 344.
            final int innerWidth = (ScreenSize.width - innerPadding * 2) / 3;

            AutoRecyclerView autoRecy = holder.getView(R.id.auto_recy);
            autoRecy.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            // A new adapter is created on every bind, over the classification's audio list.
            autoRecy.setAdapter(new CommonAdapter<AudioItem>(mContext, R.layout.item_home_voice_sub_classification, classificationItem.getAudioList()) {
                @Override
                protected void convert(ViewHolder holder, final AudioItem subItem, final int subPos) {
                    // Null entries in the audio list are passed over without binding.
                    if (subItem != null) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                        if (subPos == 0) {
                            params.width = innerWidth;
                            holder.getConvertView().setPadding(0, 0, 0, 0);
                        } else {
                            // Later cards are (1080 - 344) / 2 = 368 px wide with 24 px left
                            // padding, leaving 344 px of content, the same as the first card. In
                            // general, (W - (W - 2p) / 3) / 2 - p equals (W - 2p) / 3, apart from
                            // rounding.
                            params.width = (ScreenSize.width - innerWidth) / 2;
                            holder.getConvertView().setPadding(innerPadding, 0, 0, 0);
                        }
                        AImageView aivClassification = holder.getView(R.id.aiv_classification);
                        // The play button, text and image are bound only here, from the first
                        // attachment.
                        if (ListUtil.exist(subItem.getAudioAttachList())) {
                            final AudioAttach audioAttach = subItem.getAudioAttachList().get(0);
                            PlayView ivPlay = holder.getView(R.id.iv_play);
                            ivPlay.toggle(RadioManager.getInstance().isPlaying(audioAttach.getPhId()));
                            ivPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    if (mAdapterListener != null) {
                                        // Play reports the whole classification plus the row and
                                        // card positions, not the tapped audio item.
                                        mAdapterListener.onClickPlayClassification(classificationItem, position, subPos);
                                    }
                                }
                            });
                            // The item's subject and image are preferred, falling back to the
                            // attachment's when `StringUtils.isEmptyData` flags them.
                            holder.setText(R.id.tv_classification_info, StringUtils.isEmptyData(subItem.getSubject()) ? audioAttach.getSubject() : subItem.getSubject());
                            aivClassification.setImageUrl(StringUtils.isEmptyData(subItem.getSubjectImg()) ? audioAttach.getImageUrl() : subItem.getSubjectImg(), 600, 100, "png");
                        }

                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                if (mAdapterListener != null) {
                                    mAdapterListener.onClickVoice(subItem);
                                }
                            }
                        });

                        // The clip flag is shown or hidden on every bind, so recycled cards never
                        // keep a stale flag.
                        holder.setVisible(R.id.iv_audio_clip_flag, subItem.isClipAudio());
                    }
                }
            });
        }

    }

}
