/*
 * Binds user rank entries into rows showing a rank badge, an avatar with a VIP marker, the name
 * and the score as honour points. The first three positions use dedicated image badges and the
 * rest show their number. Tapping a row only records the click.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.search.model.bean.RankBean;

class UserRankAdapter extends CommonAdapter<RankBean.UserRankBean> {

    public UserRankAdapter(Context context, List<RankBean.UserRankBean> data) {
        super(context, R.layout.item_search_home_rank_list_page_user_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, RankBean.UserRankBean item, int position) {
        TextView tvRankItemIndex = holder.getView(R.id.tvRankItemIndex);
        CrownPortraitView ivRankItemAvatar = holder.getView(R.id.ivRankItemAvatar);
        TextView tvRankItemTitle = holder.getView(R.id.tvRankItemTitle);
        TextView tvRankItemValue = holder.getView(R.id.tvRankItemValue);

        // Badges are set or cleared on every bind because holders are recycled. For example,
        // position 3 shows "4" with no background.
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
            tvRankItemIndex.setText(String.valueOf(position + 1));
        }

        // A null or empty image path shows the default face. Otherwise the small image is loaded,
        // and the VIP flag is true only when the brand VIP value reads "1", ignoring case.
        if (TextUtils.isEmpty(item.getImg_path())) {
            ivRankItemAvatar.setActualImageResource(R.mipmap.pic_default_face);
        } else {
            ivRankItemAvatar.showSmallImage(item.getImg_path(), StringUtils.getStringData(item.getBrandIsVip()).equalsIgnoreCase("1"));
        }
        tvRankItemTitle.setText(item.getName());
        // %d needs getScore to return an integral type. A score of 1234 displays as "1234荣耀值".
        tvRankItemValue.setText(String.format(Locale.CHINA, "%d荣耀值", item.getScore()));
        // The row has no navigation; the listener exists only so the click is tracked.
        holder.setOnClickListener(R.id.clRankItemLayout, view ->
                ClickTracker.trackViewOnClick(view));
    }

}
