/*
 * Binds one row of the program ranking list for each RankBean.ProgramRankBean. Each row shows a
 * medal or number for its rank, the cover image, name and info text, and a play button whose icon
 * and label follow whether that program is currently playing. Tapping the button toggles playback
 * of the program through the shared MediaManager, and tapping the row opens the item's schema.
 * Both taps are reported to ClickTracker.
 */
package org.velbevik.search.elderSearch.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.bean.RankBean;

class ElderProgramRankAdapter extends CommonAdapter<RankBean.ProgramRankBean> {
    public ElderProgramRankAdapter(Context context, List<RankBean.ProgramRankBean> datas) {
        super(context, R.layout.item_elder_search_program_rank_list_layout, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final RankBean.ProgramRankBean data, final int position) {
        TextView tvRankItemIndex = (TextView) holder.getView(R.id.tvRankItemIndex);
        AImageView ivRankItemAvatar = (AImageView) holder.getView(R.id.ivRankItemAvatar);
        TextView tvRankItemTitle = (TextView) holder.getView(R.id.tvRankItemTitle);
        TextView tvRankItemSubtitle = (TextView) holder.getView(R.id.tvRankItemSubtitle);
        ImageView ivRankItemPlayIcon = (ImageView) holder.getView(R.id.ivRankItemPlayIcon);
        // Rows are recycled, so each branch sets both background and text. Positions 0 to 2 get
        // the gold, silver and bronze medals with empty text, and position 3 shows "4" with any
        // leftover medal cleared.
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
        ivRankItemAvatar.setImageUrl(data.getImg_path());
        tvRankItemTitle.setText(data.getName());
        tvRankItemSubtitle.setText(data.getInfo());
        long brandProgramId = data.getProgram_id();
        BrandAgent.Checker checker = new BrandAgent.Checker().setProgramId(brandProgramId);
        // The play state is read once when the row is bound, so the icon and its label change only
        // when the row is bound again.
        boolean isPlay = checker.isPlay();
        ivRankItemPlayIcon.setImageResource(isPlay ? R.mipmap.elder_search_play : R.mipmap.elder_search_pause);
        holder.setText(R.id.play_word, ivRankItemPlayIcon.getResources().getString(isPlay ? R.string.tb_pause : R.string.tb_play));
        ivRankItemPlayIcon.setOnClickListener(v -> {
            // A new agent is built on every tap from the brand id and the program id as a string,
            // and toggle receives it.
            MediaAgent audioAgent = new BrandAgent.Builder().setBrandId(data.getBrand_id()).setProgramId(String.valueOf(data.getProgram_id())).build();
            MediaManager.sharedInstance().toggle(audioAgent);
            ClickTracker.trackViewOnClick(v);
        });
        holder.setOnClickListener(R.id.clRankItemLayout, v2 -> {
            SchemaPath.schemaResponse(this.mContext, data.getSchema());
            ClickTracker.trackViewOnClick(v2);
        });
    }
}
