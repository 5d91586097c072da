/*
 * Binds a ranking row (type 2): a title above a single horizontal row of rank cards. Each card
 * shows a background image, a foreground image and up to three top entries. The outer convert
 * computes two widths from the screen width and hands them to an inner CommonAdapter, which sizes
 * the first card and the later ones differently so that two cards fill the screen. Tapping a card
 * reports its config URL with the outer row position and the card's index.
 */
package org.velbevik.module.home.ui.adapter.voicedelegate;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.RankList;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapterListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;

public class BisRank extends ZisDefault {

    public BisRank(VoiceAdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_voice_rank;
    }

    @Override
    public boolean isForViewType(LocVoiceItem item, int position) {
        return item.getType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, final LocVoiceItem item, final int position) {
        super.convert(holder, item, position);
        holder.setText(R.id.tv_rank_title, item.getTitle());

        final int innerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small);
        // Example: on a 1080-pixel screen with 20 pixels of padding, the first card is (1080 - 20)
        // / 2 = 530 wide.
        final int innerWidth =  (ScreenSize.width - innerPadding) / 2; // 2个并排

        AutoRecyclerView mAutoRecyclerView = holder.getView(R.id.auto_recy);
        // One span laid out horizontally gives a single scrolling row of cards.
        mAutoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL));
        mAutoRecyclerView.setAdapter(new CommonAdapter<RankList.Rank>(mContext,
                R.layout.item_home_voice_rank_sub, item.getRankList()) {
            @Override
            protected void convert(ViewHolder holder, final RankList.Rank rank, final int pos) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                // The first card is innerWidth wide with no padding, and every later card is the
                // screen width minus innerWidth with innerPadding on its left. With the numbers
                // above that gives 530 plus 550, of which 20 is padding, so the two cards fill
                // 1080 pixels with equal 530-pixel content.
                if (pos == 0) {
                    layoutParams.width = innerWidth;
                    holder.getConvertView().setPadding(0, 0, 0, 0);
                } else {
                    layoutParams.width = (ScreenSize.width - innerWidth);
                    holder.getConvertView().setPadding(innerPadding, 0, 0, 0);
                }

                AImageView aivRank = holder.getView(R.id.aiv_rank);
                AImageView aivRankForeground = holder.getView(R.id.aiv_rank_foreground);
                aivRank.setImageUrl(rank.getBackgroundImg(), 600, 100, "png");
                aivRankForeground.setAutoImageUrl(rank.getConfigImg(), 200, 100, "png");

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) aivRankForeground.getLayoutParams();
                // The foreground image width tracks the card: 530 / 2.2 truncates to 240.
                layoutParams2.width = (int) (innerWidth / 2.2);

                // top3
                if (rank.getTop3().size() > 0)
                    holder.setText(R.id.tv_rank_1, "1." + rank.getTop3().get(0));
                else
                    holder.setText(R.id.tv_rank_1, "");
                if (rank.getTop3().size() > 1)
                    holder.setText(R.id.tv_rank_2, "2." + rank.getTop3().get(1));
                else
                    holder.setText(R.id.tv_rank_2, "");
                if (rank.getTop3().size() > 2)
                    holder.setText(R.id.tv_rank_3, "3." + rank.getTop3().get(2));
                else
                    holder.setText(R.id.tv_rank_3, "");

                // lis
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // lis
                        if (mAdapterListener != null)
                            mAdapterListener.onClickRank(rank.getConfigUrl(), position, pos);
                    }
                });
            }
        });
    }
}
