/*
 * Fills the presenter rank list with its own row layout: a medal or number for the rank, a round
 * avatar, the name and a follow toggle. When the user is logged in, tapping follow flips the
 * bean's fav value locally. It then reports the new value through the SearchRankModel if one was
 * set, and rebinds the row so the icon and word follow. Tapping the row hands the bean's schema to
 * SchemaPath.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.SearchRankModel;
import org.velbevik.search.model.bean.RankBean;

class PresenterRankAdapter extends CommonAdapter<RankBean.PresenterRankBean> {

    /**
     * This is null until setRankModel is called; while it is null, a follow tap only changes the
     * local fav value.
     */
    private SearchRankModel rankModel;

    public PresenterRankAdapter(Context context, List<RankBean.PresenterRankBean> mDatas) {
        super(context, R.layout.item_search_home_rank_list_page_presenter_item, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean.PresenterRankBean presenterRankBean, int position) {
        TextView tvRankItemIndex = holder.getView(R.id.tvRankItemIndex);
        AImageView ivRankItemAvatar = holder.getView(R.id.ivRankItemAvatar);
        TextView tvRankItemTitle = holder.getView(R.id.tvRankItemTitle);
        ImageView ivRankItemFollow = holder.getView(R.id.ivRankItemFollow);

        // The top three positions use medal backgrounds with no text; later positions show
        // position + 1, so position 4 shows 5.
        if (position == 0) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_hajimi_rank_one);
            tvRankItemIndex.setText("");
        } else if (position == 1) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_hajimi_rank_two);
            tvRankItemIndex.setText("");
        } else if (position == 2) {
            tvRankItemIndex.setBackgroundResource(R.mipmap.ic_hajimi_rank_three);
            tvRankItemIndex.setText("");
        } else {
            tvRankItemIndex.setBackground(null);
            tvRankItemIndex.setText(String.valueOf((position + 1)));
        }

        //头像
        ivRankItemAvatar.setRoundAsCircle(true);
        // An empty or null image path falls back to the default face resource.
        if (TextUtils.isEmpty(presenterRankBean.getImg_path())) {
            ivRankItemAvatar.setActualImageResource(R.mipmap.pic_default_face);
        } else {
            ivRankItemAvatar.setImageUrl(presenterRankBean.getImg_path());
        }
        //标题
        tvRankItemTitle.setText(presenterRankBean.getName());

        // Only a fav of 1 counts as following; any other value shows the follow state.
        if (presenterRankBean.getFav() == 1) {
            ivRankItemFollow.setImageResource(R.mipmap.ic_search_rank_presenter_following);
            holder.setText(R.id.tv_rank_item_follow_word, mContext.getString(R.string.brand_head_favorited));
        } else {
            ivRankItemFollow.setImageResource(R.mipmap.ic_search_rank_presenter_follow);
            holder.setText(R.id.tv_rank_item_follow_word, mContext.getString(R.string.live_room_follow));
        }
        ivRankItemFollow.setOnClickListener(v -> {
            // If the login check fails, the change is skipped entirely, but the click is still
            // tracked. A fav of 1 becomes 0, any other value becomes 1, and the model gets the new
            // value.
            if (UserCenter.getInstance().checkLogin()) {
                presenterRankBean.setFav(presenterRankBean.getFav() == 1 ? 0 : 1);
                if (null != rankModel) {
                    rankModel.favoriteUser(presenterRankBean.getUser_id(), presenterRankBean.getFav());
                }
                // Rebinds the row so that convert redraws the icon and word from the new fav.
                notifyItemChanged(position);
            }
            ClickTracker.trackViewOnClick(v);
        });
        holder.setOnClickListener(R.id.clRankItemLayout, v -> {
            SchemaPath.schemaResponse(mContext, presenterRankBean.getSchema());
            ClickTracker.trackViewOnClick(v);
        });
    }

    public void setRankModel(SearchRankModel rankModel) {
        this.rankModel = rankModel;
    }
}
