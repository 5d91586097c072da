/*
 * Binds one row of the song ranking list for each RankBean.MusicRankBean. A row shows a medal or
 * number for its rank, an up, down or unchanged arrow from the rank change, the title and artists
 * as one styled line, the play count, and the program now playing the song with a hint. The play
 * button builds a playlist from all songs in the list and toggles it at the tapped position
 * through MediaManager. Tapping the row opens the item's schema, and both taps are reported to
 * ClickTracker.
 */
package org.velbevik.search.elderSearch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.support.frame.utils.SpanUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.bean.RankBean;

class ElderSongRankAdapter extends CommonAdapter<RankBean.MusicRankBean> {
    /**
     * Field initializers run after the super constructor has stored the context, so mContext can
     * be read here; the sizes are fetched once per adapter instead of once per row.
     */
    private final int textSize14 = this.mContext.getResources().getDimensionPixelSize(R.dimen.x_14_00);
    private final int textSize19 = this.mContext.getResources().getDimensionPixelSize(R.dimen.x_19_00);
    private final int dp4 = this.mContext.getResources().getDimensionPixelSize(R.dimen.x_6_00);
    /**
     * Colors are ARGB; the mask color has alpha 0x80, so the artists appear in half-transparent
     * black next to the solid black title.
     */
    private final int colorBlack = Color.parseColor("#000000");
    private final int colorBlackMask = Color.parseColor("#80000000");

    public ElderSongRankAdapter(Context context, List<RankBean.MusicRankBean> datas) {
        super(context, R.layout.item_elder_search_song_rank_list_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final RankBean.MusicRankBean data, final int position) {
        AImageView ivRankItemAvatar = (AImageView) holder.getView(R.id.ivRankItemAvatar);
        TextView tvRankItemIndex = (TextView) holder.getView(R.id.tvRankItemIndex);
        TextView tvRankItemTitle = (TextView) holder.getView(R.id.tvRankItemTitle);
        TextView tvRankItemSubtitle = (TextView) holder.getView(R.id.tvRankItemSubtitle);
        ImageView ivRankItemPlayIcon = (ImageView) holder.getView(R.id.ivRankItemPlayIcon);
        TextView tvRankItemProgram = (TextView) holder.getView(R.id.tvRankItemProgram);
        TextView tvRankItemHint = (TextView) holder.getView(R.id.tvRankItemHint);
        // Each branch sets both background and text because rows are recycled; positions 0 to 2
        // show medals and later ones show their 1-based rank.
        if (position == 0) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.elder_search_gold_medal);
            tvRankItemIndex.setText("");
        } else if (position == 1) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.elder_search_silver_medal);
            tvRankItemIndex.setText("");
        } else if (position == 2) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.elder_search_bronze_medal);
            tvRankItemIndex.setText("");
        } else {
            tvRankItemIndex.setBackground(null);
            tvRankItemIndex.setText(String.valueOf(position + 1));
        }
        // The arrow goes into the avatar view: a rank_diff of 2 gives the up arrow, -1 the down
        // arrow and 0 the unchanged arrow.
        if (data.getRank_diff() > 0) {
            ivRankItemAvatar.setImageResource(R.mipmap.elder_search_up);
        } else if (data.getRank_diff() < 0) {
            ivRankItemAvatar.setImageResource(R.mipmap.elder_search_down);
        } else {
            ivRankItemAvatar.setImageResource(R.mipmap.elder_search_unchange);
        }
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(data.getMusicInfo().getTitle()).setFontSize(this.textSize19).setForegroundColor(this.colorBlack);
        spanUtils.appendSpace(this.dp4);
        spanUtils.append(data.getMusicInfo().getArtists()).setFontSize(this.textSize14).setForegroundColor(this.colorBlackMask);
        tvRankItemTitle.setText(spanUtils.create());
        // A count of 120 displays as "120次".
        tvRankItemSubtitle.setText(data.getCount() + "次");
        // The program name is the part before " / "; without a separator the whole text is used
        int separatorIndex = data.getPlayingProgram().indexOf(" / ");
        // For example "Morning Show / Host" yields "Morning Show", while text starting with " / "
        // yields an empty name, which the blank check below treats as no program.
        String programName = separatorIndex >= 0 ? data.getPlayingProgram().substring(0, separatorIndex) : data.getPlayingProgram();
        tvRankItemProgram.setText(programName);
        // The hint is set when the program name is not blank and cleared otherwise.
        if (!StringUtils.isBlank(programName)) {
            tvRankItemHint.setText("正在热播");
        } else {
            tvRankItemHint.setText("");
        }
        // The play state is read at bind time, so the icon and label stay as they are until the
        // row is bound again.
        ivRankItemPlayIcon.setImageResource(VoiceAgent.isPlay(data.getMusicInfo().getPhid()) ? R.mipmap.elder_search_play : R.mipmap.elder_search_pause);
        holder.setText(R.id.ivRankItemPlayIcon_word, mContext.getString(VoiceAgent.isPlay(data.getMusicInfo().getPhid()) ? R.string.tb_pause : R.string.screens_play));
        ivRankItemPlayIcon.setOnClickListener(v -> {
            ArrayList<PlayListItem> list = new ArrayList<>();
            // The playlist is built from the adapter's data at tap time, in list order, so the
            // tapped position matches the song's index in it.
            for (RankBean.MusicRankBean rankBean : this.mDatas) {
                PlayListItem musicInfo = new PlayListItem();
                musicInfo.phId = rankBean.getMusicInfo().getPhid();
                list.add(musicInfo);
            }
            VoiceRankAgent audioAgent = VoiceRankAgent.createWithTop3List(1, list, position);
            MediaManager.sharedInstance().toggle(audioAgent);
            ClickTracker.trackViewOnClick(v);
        });
        holder.setOnClickListener(R.id.clRankItemLayout, v2 -> {
            SchemaPath.schemaResponse(this.mContext, data.getSchema());
            ClickTracker.trackViewOnClick(v2);
        });
    }
}
