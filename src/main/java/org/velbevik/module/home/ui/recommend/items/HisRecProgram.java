/*
 * Binds a row that shows a bold title over a nested three-column grid of programs. On each bind,
 * convert hides the arrow and gives the inner RecyclerView a new GridLayoutManager and a new
 * CommonAdapter over the item's program list. Each grid cell opens the program's community page on
 * tap and records the cell index for statistics. Its play button toggles playback through
 * RadioManager, and the button's state at bind time comes from RadioManager too.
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
import com.example.ajhttp.retrofit.module.home.bean.ProgramItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;
import com.belnoro.android.base.view.PlayView;

public class HisRecProgram extends ZisDefault {

    public HisRecProgram(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_list;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.HisRecProgram== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        final ArrayList<ProgramItem> list = item.getProgramList();
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // Fake bold is applied only when the TextView returns a paint.
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        }

        holder.setVisible(R.id.iv_arrow, false);
        RecyclerView rv = holder.getView(R.id.rv);
        rv.setHasFixedSize(true);
        // A fresh layout manager and adapter on every bind mean a recycled row never keeps the
        // previous item's programs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(gridLayoutManager);
        // The spacing unit is a third of the small horizontal margin; for example, a 12px margin
        // gives 4px.
        final int innerPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_horizontal_small) / 3;

        rv.setAdapter(new CommonAdapter<ProgramItem>(mContext, R.layout.item_rec_list_sub, list) {
            @Override
            protected void convert(ViewHolder holder, final ProgramItem subItem, final int pos) {
                // pos still counts null entries, so the column padding of later cells follows
                // their adapter position.
                if (subItem == null) {
                    holder.getConvertView().setVisibility(View.GONE);
                } else {
                    holder.getConvertView().setVisibility(View.VISIBLE);
                    // With innerPadding 4, column 0 gets 0 left and 8 right, column 1 gets 4 on
                    // each side, and column 2 gets 8 left and 0 right. Each column therefore gives
                    // up the same 8px in total.
                    if (pos % 3 == 0) {
                        holder.getConvertView().setPadding(0, 0, 2 * innerPadding, 0);
                    } else if (pos % 3 ==1) {
                        holder.getConvertView().setPadding(innerPadding, 0, innerPadding, 0);
                    } else {
                        holder.getConvertView().setPadding(2 * innerPadding, 0, 0, 0);
                    }

                    AImageView imageView = holder.getView(R.id.aiv_image);
                    imageView.setImageUrl(subItem.getImg(), 250, 60, "jpg");
                    TextView tvTitle = holder.getView(R.id.tv_title);
                    tvTitle.setText(subItem.getName());

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            // Only a positive programId navigates and reports the click; otherwise
                            // the tap does nothing past ClickAgent.
                            if(subItem.programId > 0L){
                                ((NavigateCallback)mContext).pushFragment(CommunityHomeFragment.newInstance(subItem.programId), "");
                                // The cell index is stored before getStatPosition builds the
                                // statistics value.
                                item.setRealSubPos(pos);
                                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click"));
                            }

                        }
                    });

                    PlayView ivPlay = holder.getView(R.id.iv_play);
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            RadioManager.getInstance().toggleProgram(subItem.programId);
                        }
                    });

                    // The play button's state is set from RadioManager.isProgramPlaying for this
                    // program when the cell is bound.
                    ivPlay.toggle(RadioManager.getInstance().isProgramPlaying(subItem.programId));

                    // The audio and clip tags are hidden for every shown cell in this grid.
                    holder.setVisible(R.id.iv_audio_tag, false);
                    holder.setVisible(R.id.iv_clip_flag, false);
                }
            }
        });
    }

}
