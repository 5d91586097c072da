/*
 * Renders one recommendation row as a titled three-column grid of voice clips, with a header arrow
 * that opens the full voice list. isForViewType claims only rows typed JisRecVoice. convert binds
 * the row header and then gives a nested RecyclerView a new CommonAdapter over the row's audio
 * list. Each cell shows its first attachment and opens the audio detail page on tap. Its play
 * button queues every audio item of the row and starts at that cell.
 */
package org.velbevik.module.home.ui.recommend.items;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.home.ui.recommend.RecVoiceFragment;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;
import com.belnoro.android.base.view.PlayView;

/**
 * 语音网格
 */

public class JisRecVoice extends ZisDefault {

    /**
     * Both arguments are passed to ZisDefault unchanged.
     */
    public JisRecVoice(RecommendAdapter.AdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_list;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        RecommendAdapter.RecomType type = RecommendAdapter.getRecomType(item);
        // Only the JisRecVoice constant from RecommendAdapter.getRecomType selects this delegate.
        return RecommendAdapter.RecomType.JisRecVoice == type;
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int pos) {
        super.convert(holder, item, pos);
        // mContext is replaced by the bound view's context before use, so resource lookups, the
        // grid adapter and the NavigateCallback casts below all use that context.
        mContext = holder.getConvertView().getContext();
        final ArrayList<AudioItem> list = item.getAudioList();
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        }
        // Voice rows show the shared layout's arrow; the album row hides it.
        holder.setVisible(R.id.iv_arrow , true);
        // Tapping the arrow pushes RecVoiceFragment built from the row title. mContext must
        // implement NavigateCallback, or the cast throws ClassCastException.
        holder.setOnClickListener(R.id.iv_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                ((NavigateCallback) mContext).pushFragment(RecVoiceFragment.newInstance(item.getTitle()), "");
            }
        });
        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
        rv.setHasFixedSize(true);
        // Each cell takes one of three spans, so the cell at pos sits in column pos % 3.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(manager);
        int margin_sm = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
        // Integer division drops the remainder. For example, margin_sm of 10 gives innerPadding 3,
        // so the two gaps between columns are 9 px each rather than 10.
        final int innerPadding = margin_sm / 3;
        // The adapter is rebuilt on each bind over the list captured from this row.
        rv.setAdapter(new CommonAdapter<AudioItem>(mContext, R.layout.item_rec_list_sub, list) {
            @Override
            protected void convert(ViewHolder holder, final AudioItem subItem, final int pos) {
                if (subItem == null) {
                    holder.getConvertView().setVisibility(View.GONE);
                } else {
                    // VISIBLE is set again because a recycled cell may have been made GONE by a
                    // null or empty entry.
                    holder.getConvertView().setVisibility(View.VISIBLE);
                    // Columns 0, 1 and 2 get right-only, split and left-only padding. All four
                    // sides are always written, so recycled cells never keep another column's
                    // padding.
                    if (pos % 3 == 0)
                        holder.getConvertView().setPadding(0, 0, innerPadding * 2, 0);
                    else if (pos % 3 == 1)
                        holder.getConvertView().setPadding(innerPadding, 0, innerPadding, 0);
                    else
                        holder.getConvertView().setPadding(innerPadding * 2, 0, 0, 0);

                    // Entries without attachments have nothing to show, so their cell is hidden
                    // but keeps its slot, like null entries.
                    if (subItem.getAudioAttachList().size() > 0) {
                        AudioAttach audioAttach = subItem.getAudioAttachList().get(0);
                        AImageView imageView = holder.getView(R.id.aiv_image);
                        imageView.setImageUrl(audioAttach.getImageUrl(), 250, 60, "jpg");
                        TextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(audioAttach.getSubject());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This opens the detail page for the first attachment's phId with
                                // the item's topic id and type. It then records the cell position
                                // on the row item before the click stat string is built.
                                ClickAgent.onClick(this, view);
                                ((NavigateCallback) mContext).pushFragment(RecAudioDetailFragment.newInstance(subItem.getAudioAttachList().get(0).getPhId(), subItem.topicId, subItem.topicType), "");
                                item.setRealSubPos(pos);
                                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click"));
                            }
                        });
                        PlayView ivPlay = holder.getView(R.id.iv_play);
                        ivPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickAgent.onClick(this, view);
                                // The queue is rebuilt at click time from every AudioItem of the
                                // row, in order, through ConvertHelper. pos indexes the same list
                                // the grid was bound to, so it works as the start index.
                                ArrayList<PlayListItem> arrayList = new ArrayList<>();
                                for (AudioItem data : item.getAudioList()) {
                                    arrayList.add(ConvertHelper.convertToItem(data));
                                }
                                RadioManager.getInstance().toggleAudio(arrayList, pos);
                            }
                        });
                        // The play icon reflects whether RadioManager is playing this cell's first
                        // attachment.
                        ivPlay.toggle(RadioManager.getInstance().isPlaying(subItem.getAudioAttachList().get(0).getPhId()));
                        holder.setImageResource(R.id.iv_audio_tag, R.mipmap.community_voice);
                        // The clip flag appears only for clip audio, and the tag icon marks the
                        // cell as voice.
                        holder.setVisible(R.id.iv_clip_flag, subItem.isClipAudio());
                    } else {
                        holder.getConvertView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
