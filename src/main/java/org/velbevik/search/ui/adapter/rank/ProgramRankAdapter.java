/*
 * Binds program rank entries into list rows. Each row shows a rank badge or number, an avatar and
 * a two-part title. A play icon reflects whether that program is playing right now. Tapping the
 * icon toggles playback through the shared MediaManager, and tapping the row follows the entry's
 * schema. Play state is read fresh on every bind, so the row only updates when the owning list is
 * re-bound.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.support.frame.utils.SpanUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.bean.RankBean;

class ProgramRankAdapter extends CommonAdapter<RankBean.ProgramRankBean> {

    /**
     * Pixel sizes and colours are resolved once in the constructor, so convert does not repeat the
     * resource lookups for every row.
     */
    private final int textSize12;
    private final int textSize16;
    private final int dp4;
    private final int colorBlack;
    private final int colorBlackMask;

    public ProgramRankAdapter(Context context, List<RankBean.ProgramRankBean> data) {
        super(context, R.layout.item_search_home_rank_list_page_item, data);
        textSize12 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12);
        textSize16 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16);
        dp4 = mContext.getResources().getDimensionPixelSize(R.dimen.x_4_00);
        colorBlack = ContextCompat.getColor(mContext, R.color.black);
        colorBlackMask = ContextCompat.getColor(mContext, R.color.black_mask);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean.ProgramRankBean item, int position) {
        // The shared row layout also holds views used by other rank kinds. They are hidden on
        // every bind because a recycled holder may still carry whatever state its last row left
        // behind.
        holder.setVisible(R.id.ivRankItemFollow, false);
        holder.setVisible(R.id.tvRankItemActive, false);
        holder.setVisible(R.id.tvRankItemSubtitle, false);
        holder.setVisible(R.id.tvRankItemProgramBottomView, false);
        holder.setVisible(R.id.ivRankItemiveness, false);
        TextView tvRankItemIndex = holder.getView(R.id.tvRankItemIndex);
        AImageView ivRankItemAvatar = holder.getView(R.id.ivRankItemAvatar);
        TextView tvRankItemTitle = holder.getView(R.id.tvRankItemTitle);
        ImageView ivRankItemPlayIcon = holder.getView(R.id.ivRankItemPlayIcon);

        // Positions 0 to 2 show an image badge with empty text. Any other position clears the
        // background and shows position + 1; for example, position 5 shows "6". The background is
        // cleared explicitly because the holder may have shown a badge before.
        if (position == 0) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_num_1);
            tvRankItemIndex.setText("");
        } else if (position == 1) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_num_2);
            tvRankItemIndex.setText("");
        } else if (position == 2) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_num_3);
            tvRankItemIndex.setText("");
        } else {
            tvRankItemIndex.setBackground(null);
            tvRankItemIndex.setText(String.valueOf(position + 1));
        }

        // The content block's right margin is set on each bind from x_30_00. The params object is
        // changed in place rather than reassigned.
        RelativeLayout rlRankItemLayout = holder.getView(R.id.tvRankItemContent);
        ConstraintLayout.LayoutParams paramsLayout = (ConstraintLayout.LayoutParams) rlRankItemLayout.getLayoutParams();
        paramsLayout.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);

        ivRankItemAvatar.setImageUrl(item.getImg_path());
        // Name and info share one TextView. The name is drawn in 16-size black, followed by a
        // dp4-wide space, then the info in 12-size mask colour.
        SpanUtils spanUtils = new SpanUtils()
                .append(item.getName())
                .setFontSize(textSize16)
                .setForegroundColor(colorBlack);
        spanUtils.appendSpace(dp4);
        spanUtils.append(item.getInfo())
                .setFontSize(textSize12)
                .setForegroundColor(colorBlackMask);
        tvRankItemTitle.setText(spanUtils.create());

        // Checker asks the media layer whether this program id is the one playing. Because this
        // happens inside convert, the icon and its word change only when RankFragmentPage calls
        // notifyDataSetChanged on a media status change.
        boolean isPlayingProgram = new BrandAgent.Checker()
                .setProgramId(item.getProgram_id())
                .isPlay();
        ivRankItemPlayIcon.setImageResource(isPlayingProgram ? R.mipmap.ic_playing_stop_black : R.mipmap.ic_playing_play_black);
        // The word over the picture follows it: 暂停 while the row plays, else 播放.
        holder.setText(R.id.ivRankItemPlayIcon_word, mContext.getString(isPlayingProgram ? R.string.tb_pause : R.string.screens_play));
        // A new agent is built on each tap from the brand id and the program id as a string.
        // toggle decides play or pause from the manager's own state, and the click is tracked
        // afterwards.
        ivRankItemPlayIcon.setOnClickListener(view -> {
            MediaAgent agent = new BrandAgent.Builder()
                    .setBrandId(item.getBrand_id())
                    .setProgramId(String.valueOf(item.getProgram_id()))
                    .build();
            MediaManager.sharedInstance().toggle(agent);
            ClickTracker.trackViewOnClick(view);
        });

        // A tap on the whole row opens the entry's schema through SchemaPath and records the
        // click.
        holder.setOnClickListener(R.id.clRankItemLayout, view -> {
            SchemaPath.schemaResponse(mContext, item.getSchema());
            ClickTracker.trackViewOnClick(view);
        });
    }
}
