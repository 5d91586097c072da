/*
 * Renders one recommendation row as a titled three-column grid of albums. isForViewType claims
 * only rows whose RecommendAdapter.getRecomType is IisRecAlbum. convert runs the shared ZisDefault
 * binding, styles the row title and gives a nested RecyclerView a new CommonAdapter over the row's
 * album list. Each album cell shows its first audio attachment, opens the audio detail page on tap
 * and toggles album playback from its play button. Cell taps also feed the discovery-page click
 * statistics.
 */
package org.velbevik.module.home.ui.recommend.items;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;
import com.belnoro.android.base.view.PlayView;

/**
 * 专辑网格
 */

public class IisRecAlbum extends ZisDefault {

    /**
     * Both collaborators go straight to ZisDefault; this class keeps no fields of its own.
     */
    public IisRecAlbum(RecommendAdapter.AdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_list;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        // The row type comes from RecommendAdapter, and only the IisRecAlbum constant matches.
        RecommendAdapter.RecomType type = RecommendAdapter.getRecomType(item);
        return RecommendAdapter.RecomType.IisRecAlbum == type;
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, final int pos) {
        // The base binding runs first, and the lines below only add to the same holder.
        super.convert(holder, item, pos);
        final ArrayList<AlbumItem> list = item.getAlbumList();
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // The paint is null-checked before bolding, so a missing paint leaves the title regular.
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        }
        // item_rec_list is shared with the voice row, which shows this arrow, so album rows must
        // hide it explicitly.
        holder.setVisible(R.id.iv_arrow, false);
        RecyclerView rv = holder.getView(R.id.rv);
        rv.setHasFixedSize(true);
        // There are three spans and each cell takes the default span of one, so cell position pos
        // lands in column pos % 3.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(manager);
        int margin_sm = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
        // Example: margin_sm of 12 px gives innerPadding 4. Column 0 gets 8 on the right, column 1
        // gets 4 on each side and column 2 gets 8 on the left, so both gaps come to 12 px.
        final int innerPadding = margin_sm / 3;
        // A new adapter is built on every bind, and it captures this row's list and innerPadding
        // as finals.
        rv.setAdapter(new CommonAdapter<AlbumItem>(mContext, R.layout.item_rec_list_sub, list) {
            @Override
            protected void convert(ViewHolder holder, final AlbumItem subItem, final int pos) {
                if (subItem == null) {
                    // Null albums collapse to GONE. The else branch sets VISIBLE again because the
                    // cell may be recycled from a null entry.
                    holder.getConvertView().setVisibility(View.GONE);
                } else {
                    holder.getConvertView().setVisibility(View.VISIBLE);
                    // Every branch sets all four paddings, so a recycled cell never keeps another
                    // column's inset.
                    if (pos % 3 == 0)
                        holder.getConvertView().setPadding(0, 0, innerPadding * 2, 0);
                    else if (pos % 3 == 1)
                        holder.getConvertView().setPadding(innerPadding, 0, innerPadding, 0);
                    else
                        holder.getConvertView().setPadding(innerPadding * 2, 0, 0, 0);

                    // Only the first audio attachment is shown. An album with no attachments keeps
                    // its padding but has its image hidden, its text cleared and its click
                    // handlers removed.
                    if (subItem.getAudioAttachList().size() > 0) {
                        AudioAttach audioAttach = subItem.getAudioAttachList().get(0);
                        AImageView imageView = holder.getView(R.id.aiv_image);
                        // Visibility is restored because the no-attachment branch leaves this
                        // image INVISIBLE on recycled cells.
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageUrl(audioAttach.getImageUrl(), 250, 60, "jpg");

                        TextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(audioAttach.getSubject());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This opens RecAudioDetailFragment with the first attachment's
                                // phId and the album's topic id and type. mContext must implement
                                // NavigateCallback, or the cast throws ClassCastException. The
                                // cell position is stored on the row item before its click stat
                                // string is requested.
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
                                // Playback is toggled per album, keyed by the first attachment's
                                // phId, with a ShareInfo built from the album's share data.
                                RadioManager.getInstance().toggleAlbum(subItem.getAudioAttachList().get(0).getPhId(), new ShareInfo(subItem.getShareInfo()));
                            }
                        });
                        // This syncs the play icon with RadioManager at bind time, so a recycled
                        // cell shows its new album's state.
                        ivPlay.toggle(RadioManager.getInstance().isPlaying(subItem.getAudioAttachList().get(0).getPhId()));

                        holder.setImageResource(R.id.iv_audio_tag, R.mipmap.community_album);
                        // Album cells use the album tag icon and never show the clip flag.
                        holder.setVisible(R.id.iv_clip_flag, false);
                    } else {
                        holder.getView(R.id.aiv_image).setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_title, "");
                        holder.getConvertView().setOnClickListener(null);
                        holder.getView(R.id.iv_play).setOnClickListener(null);
                    }
                }
            }
        });
    }
}
