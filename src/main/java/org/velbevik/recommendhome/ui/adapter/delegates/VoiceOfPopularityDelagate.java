/*
 * Binds the popularity ranking card to a horizontally paged list of rank lists, one card per
 * screen, each with a vertical top-three list. A single lastPosition field links the pieces: the
 * scroll listener writes it when paging stops, bind restores scrolling to it, and card binding and
 * the scroll listener both dim every card except that one. Clicks on the "more" area and the play
 * buttons go to the AdapterListener with the rank list and an index.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.VoiceRankListBean;
import org.velbevik.recommendhome.model.bean.VoiceTop3Bean;
import org.velbevik.recommendhome.ui.adapter.RecommendHomeAdapter;

/**
 * Delegate for one feed row type; the base ZisDefault does the shared binding before this class
 * adds the paged list.
 */
public class VoiceOfPopularityDelagate extends ZisDefault {
    private RecommendHomeAdapter.AdapterListener listener;

    public VoiceOfPopularityDelagate(RecommendHomeAdapter.AdapterListener listener) {
        super(listener);
        this.listener = listener;
    }

    /**
     * Held on the delegate, not per row, so every row bound by this delegate shares and restores
     * the same page.
     */
    private int lastPosition = 0;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_voice_of_popular;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem feedItem, int index) {
        super.convert(holder, feedItem, index);
        final RecyclerView recy = holder.getView(R.id.recy);
        // PagerSnapHelper.attachToRecyclerView throws if the view already has a fling listener,
        // and recycled holders keep the one from their last bind.
        recy.setOnFlingListener(null);
        // 清除之前的滚动监听
        recy.clearOnScrollListeners();

        // A fresh manager per bind; the scroll listener below captures this instance to read the
        // visible page.
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recy.setLayoutManager(manager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recy);

        recy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // 滚动状态变化时调用，停止时记录当前页
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Is RecyclerView.NO_POSITION while no card is fully on screen, such as mid-swipe.
                int firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();

                // Only a settled scroll updates the saved page, so a half-finished swipe leaves
                // the last page recorded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastPosition = firstVisibleItemPosition;
                }

                // Each attached child's adapter position is compared with the visible page.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (firstVisibleItemPosition != recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))) {
                        recyclerView.getChildAt(i).setAlpha(0.5f);
                    } else {
                        recyclerView.getChildAt(i).setAlpha(1.0f);
                    }
                }
            }
        });

        // Restores the saved page before the adapter is attached, so a rebound row reopens at the
        // same card.
        manager.scrollToPosition(lastPosition);

        recy.setAdapter(new CommonAdapter<VoiceRankListBean>(mContext, R.layout.item_voice_of_popular_and_radio, feedItem.getRankLists()) {
            @Override
            protected void convert(ViewHolder holder, VoiceRankListBean voiceRankListBean, int index) {
                // Matches the scroll listener's dimming: only the card at lastPosition is fully
                // opaque.
                if (lastPosition != index) {
                    holder.getConvertView().setAlpha(0.5f);
                } else {
                    holder.getConvertView().setAlpha(1.0f);
                }

                TextView tvName = holder.getView(R.id.tv_name);
                tvName.getPaint().setFakeBoldText(true);
                tvName.setText(voiceRankListBean.getTitle());

                // index here is the card's position in the rank lists.
                holder.getView(R.id.more_view).setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onJumpSchema(voiceRankListBean.getSchema(), index);
                    }
                });

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();

                // 一屏一页卡片
                params.width = ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.x_14_33) - mContext.getResources().getDimensionPixelSize(R.dimen.x_48_00);
                // First card gets a left margin of x_14_33 and its own background; others get no
                // left margin.
                if (index == 0) {
                    holder.getView(R.id.bg).setBackgroundResource(R.mipmap.pic_radio_hits);
                    params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.x_14_33);
                } else {
                    holder.getView(R.id.bg).setBackgroundResource(R.mipmap.pic_voice_popular);
                    params.leftMargin = 0;
                }
                // Last card gets x_14_33 on the right, others x_9_67; with a single card, index 0
                // receives both outer margins.
                if (index == feedItem.getRankLists().size() - 1) {
                    params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.x_14_33);
                } else {
                    params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.x_9_67);
                }

                holder.getConvertView().setLayoutParams(params);

                RecyclerView voiceRecy = holder.getView(R.id.voice_recy);
                voiceRecy.setLayoutManager(new LinearLayoutManager(mContext));
                ArrayList<VoiceTop3Bean> top3 = feedItem.getRankLists().get(index).getTop3();
                // Each card builds its own adapter over that rank list's top3 entries.
                voiceRecy.setAdapter(new CommonAdapter<VoiceTop3Bean>(mContext, R.layout.item_voice_popular_inner, top3) {
                    @Override
                    protected void convert(ViewHolder holder, VoiceTop3Bean voiceTop3Bean, int index) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                        // Splits the inner list's current height three ways, e.g. 300 px gives 100
                        // px rows.
                        layoutParams.height = voiceRecy.getHeight() / 3;
                        holder.getConvertView().setLayoutParams(layoutParams);

                        TextView tvTitle = holder.getView(R.id.tv_title);
                        tvTitle.setText(voiceTop3Bean.getTitle());

                        int maxWidth = Integer.MAX_VALUE;
                        if (!TextUtils.isEmpty(voiceTop3Bean.getArtists())) {
                            // With artists present the title is capped at card width minus
                            // x_140_00; without them it may grow freely.
                            maxWidth = params.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_140_00);
                        } else {
                            maxWidth = Integer.MAX_VALUE;
                        }

                        tvTitle.setMaxWidth(maxWidth);
                        holder.setText(R.id.tv_presenter, voiceTop3Bean.getArtists());
                        holder.setVisible(R.id.tv_presenter, !TextUtils.isEmpty(voiceTop3Bean.getArtists()));
                        String program = "";
                        // Producer and programme give "producer|programme"; producer alone gives
                        // the producer followed by the now-playing suffix; otherwise the text is
                        // empty and the view hidden.
                        if (!TextUtils.isEmpty(voiceTop3Bean.getProducer()) && !TextUtils.isEmpty(voiceTop3Bean.getProgram())) {
                            program = voiceTop3Bean.getProducer() + "|" + voiceTop3Bean.getProgram();
                        } else if (!TextUtils.isEmpty(voiceTop3Bean.getProducer())) {
                            program = String.format(Locale.CHINA, "%s正在热播", voiceTop3Bean.getProducer());
                        }
                        holder.setText(R.id.tv_program, program);
                        holder.setVisible(R.id.tv_program, !TextUtils.isEmpty(program));

                        ImageView ivRank = holder.getView(R.id.iv_rank);
                        // Row 0 maps to the mipmap named pic_voice_rank_1, row 1 to
                        // pic_voice_rank_2, and so on.
                        String rankStr = "pic_voice_rank_" + (index + 1);
                        ivRank.setImageResource(mContext.getResources().getIdentifier(rankStr, "mipmap", mContext.getPackageName()));

                        // The divider is hidden on the final row only.
                        holder.setVisible(R.id.line, index == top3.size() - 1 ? false : true);

                        ImageView ivPlay = holder.getView(R.id.play_button);
                        // A playing entry shows the pause icon, otherwise the play icon.
                        ivPlay.setImageResource(VoiceAgent.isPlay(voiceTop3Bean.getPhId()) ? R.mipmap.pic_voice_pause : R.mipmap.pic_voice_play);
                        ivPlay.setOnClickListener(view -> {
                            if (listener != null) {
                                // index here shadows the card index and is the row within top3,
                                // sent with the enclosing rank list.
                                listener.onClickVoiceRankPlayAudio(voiceRankListBean, index);
                            }
                        });
                    }
                });
            }
        });
    }
}
