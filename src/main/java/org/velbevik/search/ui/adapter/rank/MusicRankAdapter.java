/*
 * Fills the music rank list, one row per MusicRankBean, using the same row layout as the hot-sound
 * list. convert shows the trend and program views and marks the rank with a medal or a number. It
 * builds a two-size title from the song and its artists, then shows the play count and the program
 * name cut at its first separator. The play icon passes an agent for the whole list, starting at
 * this row, to toggle. A tap on the row hands the bean's schema to SchemaPath. The sizes and
 * colors used in the title are read once in the constructor.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.support.frame.utils.SpanUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.bean.RankBean;

class MusicRankAdapter extends CommonAdapter<RankBean.MusicRankBean> {

    /**
     * Pixel sizes and colors for the title span are resolved once here, so convert does not look
     * them up for each row.
     */
    private final int textSize12;
    private final int textSize16;
    private final int dp4;
    private final int colorBlack;
    private final int colorBlackMask;

    public MusicRankAdapter(Context context, List<RankBean.MusicRankBean> mDatas) {
        super(context, R.layout.item_search_home_rank_list_page_item, mDatas);
        textSize12 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12);
        textSize16 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16);
        dp4 = mContext.getResources().getDimensionPixelSize(R.dimen.x_4_00);
        colorBlack = ContextCompat.getColor(mContext, R.color.black);
        colorBlackMask = ContextCompat.getColor(mContext, R.color.black_mask);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean.MusicRankBean searchTopRankBean, int position) {
        // Each bind sets every one of these flags, because the layout is shared with the hot-sound
        // list, which hides the trend and program views.
        holder.setVisible(R.id.ivRankItemAvatar, false);
        holder.setVisible(R.id.ivRankItemFollow, false);
        holder.setVisible(R.id.tvRankItemActive, false);
        holder.setVisible(R.id.tvRankItemProgramBottomView, true);
        holder.setVisible(R.id.ivRankItemiveness, true);

        TextView tvRankItemIndex = holder.getView(R.id.tvRankItemIndex);
        TextView tvRankItemTitle = holder.getView(R.id.tvRankItemTitle);
        TextView tvRankItemSubtitle = holder.getView(R.id.tvRankItemSubtitle);
        ImageView ivRankItemPlayIcon = holder.getView(R.id.ivRankItemPlayIcon);

        TextView tvRankItemProgram = holder.getView(R.id.tvRankItemProgram);
        TextView tvRankItemHint = holder.getView(R.id.tvRankItemHint);
        ImageView ivRankItemiveness = holder.getView(R.id.ivRankItemiveness);

        RelativeLayout tvRankItemBg = holder.getView(R.id.tvRankItemBg);
        RelativeLayout.LayoutParams tvRankItemBgParams = (RelativeLayout.LayoutParams) tvRankItemBg.getLayoutParams();
        tvRankItemBg.setLayoutParams(tvRankItemBgParams);
        View clRankItemLayout = holder.getView(R.id.clRankItemLayout);
        ViewGroup.LayoutParams layoutParams = clRankItemLayout.getLayoutParams();
        // Sets the row's height on its existing layout params from a dimension resource.
        layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.x_50_67);

        // The first three positions get medals; later positions show position + 1 as text, so
        // position 5 shows 6. Each branch clears what the other sets.
        if (position == 0) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_medal_1);
            tvRankItemIndex.setText("");
        } else if (position == 1) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_medal_2);
            tvRankItemIndex.setText("");
        } else if (position == 2) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_search_rank_medal_3);
            tvRankItemIndex.setText("");
        } else {
            tvRankItemIndex.setBackground(null);
            tvRankItemIndex.setText(String.valueOf((position + 1)));
        }
        // The trend icon follows the sign of rank_diff: above zero gives rise, below zero gives
        // drop, and zero gives flat. For example, -2 gives the drop icon.
        ivRankItemiveness.setImageResource(
                (searchTopRankBean.getRank_diff() > 0 ?
                        R.mipmap.ic_search_rank_trend_rise :
                        (searchTopRankBean.getRank_diff() < 0 ?
                                R.mipmap.ic_search_rank_trend_drop :
                                R.mipmap.ic_search_rank_trend_flat))
        );
        //设置主侧边距
        RelativeLayout rlRankItemContent = holder.getView(R.id.tvRankItemContent);
        ConstraintLayout.LayoutParams rankItemContentLayoutParams = (ConstraintLayout.LayoutParams) rlRankItemContent.getLayoutParams();
        rankItemContentLayoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);


        SpanUtils spanUtils = new SpanUtils();
        // Title and artists share one text view: the title in the 16 size and black, a gap of dp4
        // pixels, then the artists in the 12 size and black_mask.
        spanUtils.append(searchTopRankBean.getMusicInfo().getTitle()).setFontSize(textSize16).setForegroundColor(colorBlack);
        spanUtils.appendSpace(dp4);
        spanUtils.append(searchTopRankBean.getMusicInfo().getArtists()).setFontSize(textSize12).setForegroundColor(colorBlackMask);
        tvRankItemTitle.setText(spanUtils.create());

        // The count is joined with 次, so a count of 300 shows as 300次.
        tvRankItemSubtitle.setText(searchTopRankBean.getCount() + "次");

        //播放中拿删掉 （专辑名 / 音乐人），截至第一个/
        String playingProgram = searchTopRankBean.getPlayingProgram();
        // The separator is space, slash, space. For example, "Album / Artist" keeps "Album", and a
        // program with no separator is kept whole.
        int separatorIndex = playingProgram.indexOf(" / ");
        String programName = separatorIndex >= 0 ? playingProgram.substring(0, separatorIndex) : playingProgram;
        tvRankItemProgram.setText(programName);
        // The "正在热播" hint is set only when a program name exists and is cleared otherwise, so
        // a recycled row does not keep an old hint.
        if (!StringUtils.isBlank(programName)) {
            tvRankItemHint.setText("正在热播");
        } else {
            tvRankItemHint.setText("");
        }

        // The icon is chosen once per bind from VoiceAgent.isPlay using the music's phid, so the
        // icon and word only change on the next bind.
        ivRankItemPlayIcon.setImageResource((VoiceAgent.isPlay(searchTopRankBean.getMusicInfo().getPhid()) ? R.mipmap.ic_playing_stop_black : R.mipmap.ic_playing_play_black));

        // The word over the picture follows it: 暂停 while the row plays, else 播放.

        holder.setText(R.id.ivRankItemPlayIcon_word, mContext.getString(VoiceAgent.isPlay(searchTopRankBean.getMusicInfo().getPhid()) ? R.string.tb_pause : R.string.screens_play));
        ivRankItemPlayIcon.setOnClickListener(v -> {
            //列表默认正在播放当前item
            ArrayList<PlayListItem> playListItems = new ArrayList<>();
            for (RankBean.MusicRankBean searchTopRankBean1 : mDatas) {
                PlayListItem listItem = new PlayListItem();
                listItem.phId = searchTopRankBean1.getMusicInfo().getPhid();
                playListItems.add(listItem);
            }
            // The list holds every music's phid in list order, and the row's position is passed
            // with it. This agent goes to toggle, not to tryPlay as on a hot-sound row tap.
            VoiceRankAgent agent = VoiceRankAgent.createWithTop3List(1, playListItems, position);
            MediaManager.sharedInstance().toggle(agent);
            ClickTracker.trackViewOnClick(v);
        });
        // The row tap does not touch play; it hands the bean's schema to SchemaPath and records
        // the click.
        holder.setOnClickListener(R.id.clRankItemLayout, v -> {
            SchemaPath.schemaResponse(mContext, searchTopRankBean.getSchema());
            ClickTracker.trackViewOnClick(v);
        });

    }
}
