/*
 * Binds one recommendation row of the AisFavorite view type, which has two halves. The program
 * half comes from the first entry of the item's favorite list, and the second half comes from the
 * item's MstoreItem. isForViewType claims an item when RecommendAdapter.getRecomType returns
 * AisFavorite, and convert fills both halves after super.convert. Each half's click first
 * navigates, then stores which half was tapped with setRealSubPos (0 for the program half, 1 for
 * the second half), and only then builds the statistics call from the row's stat position.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.favorite.bean.MstoreItem;
import com.example.ajhttp.retrofit.module.home.bean.ProgramItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.module.mine.ui.MyFavorListFragment;
import org.velbevik.player.presenter.VideoHelper;

public class AisFavorite extends ZisDefault {

    public AisFavorite(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_favorite;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.AisFavorite== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        // The flag is visible only when the favorite count is exactly zero; a count of 1 or more
        // hides it.
        holder.setVisible(R.id.iv_fav_flag, item.getFavoriteCount() == 0);

        final ArrayList<ProgramItem> list = item.getFavoriteList();
        // With an empty favorite list the program half is cleared and has no click listener.
        if (ListUtil.exist(list)) {
            holder.setText(R.id.tv_program_name, list.get(0).getName());
            AImageView aivProgram = ((AImageView)(holder.getView(R.id.aiv_program)));
            aivProgram.setImageUrl(list.get(0).getImg(), 200, 100, "jpg");
            ViewCompat.setElevation(holder.getView(R.id.rl_program_image), 10f);
            // The listener captures the final list and item, so the click reads the favorite count
            // at tap time, not at bind time.
            holder.setOnClickListener(R.id.rl_fav, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // A count of 2 or more opens the favorite list screen whatever the list holds.
                    // A count of 0 or 1 opens the community page of the first program, guarded by
                    // the list check.
                    if (item.getFavoriteCount() > 1) {
                        ((NavigateCallback)mContext).pushFragment(new MyFavorListFragment(), "我的关注");
                    } else if (ListUtil.exist(list)) {
                        ((NavigateCallback)mContext).pushFragment(CommunityHomeFragment.newInstance(list.get(0).programId), "");
                    }
                    item.setRealSubPos(0);
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click", "p"));
                }
            });
        } else {
            // Clearing matters because ViewHolder views are reused; without it a recycled row
            // would keep the previous item's name, image and click listener.
            holder.setText(R.id.tv_program_name, "");
            ((AImageView) holder.getView(R.id.aiv_program)).setImageURI((String) null);
            holder.setOnClickListener(R.id.rl_fav, null);
        }


        final MstoreItem mstoreItem = item.getMstoreRecommend();
        // The second half is filled only when the item carries an MstoreItem.
        if (mstoreItem != null) {
            holder.setText(R.id.tv_mi_title, mstoreItem.getTitle());
            holder.setText(R.id.tv_mi_name, mstoreItem.getSubject());
            AImageView aivMi = ((AImageView)(holder.getView(R.id.aiv_mi)));
            aivMi.setImageUrl(mstoreItem.getImgPath(), 200, 100, "jpg");
            ViewCompat.setElevation(holder.getView(R.id.rl_mi_image), 10f);
            holder.setOnClickListener(R.id.rl_mi, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The link string is parsed into a Uri only when the user taps, and SchemaPath
                    // handles the navigation from it.
                    SchemaPath.schemaResponse(mContext, Uri.parse(mstoreItem.getLinkUrl()));
                    item.setRealSubPos(1);
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click", "p"));
                }
            });
        }
    }
}
