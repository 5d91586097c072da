/*
 * Renders each CateBigSearch as a program row with an image, name, presenter, and a line combining
 * the current schedule with a formatted follower count. Tapping the row opens the program's brand
 * home page, but only when it has a positive program id.
 */
package org.velbevik.radiostation.ui.adapter.live;

import android.content.Context;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.search.model.bean.CateBigSearch;

public class CommonLiveBroadcastDelegate implements ItemViewDelegate<CateBigSearch> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.common_live_broadcast_item;
    }

    @Override
    public boolean isForViewType(CateBigSearch item, int position) {
        // Accepts every item, since this is the adapter's only delegate.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final CateBigSearch bean, int position) {
        // The context is captured once so the click lambda can push the fragment.
        final Context context = holder.getConvertView().getContext();
        ((AImageView) holder.getView(R.id.aiv_program)).showSmallImage(bean.getImgPath());

        holder.setText(R.id.tv_subject, bean.getName());
        holder.setText(R.id.tv_presenter, bean.getPresenter());

        // The schedule text and the NumberUtil-formatted totalFans are joined by two spaces and
        // followed by the 关注 suffix.
        holder.setText(R.id.tv_time_fans, String.format("%s  %s关注", bean.getCurrentSchedule(), NumberUtil.getViewCountW(bean.totalFans)));

        holder.getConvertView().setOnClickListener(v -> {
            // Ids of zero or below skip navigation, but the click is still tracked.
            if (bean.getProgramId() > 0) {
                NavigationStack.getInstance(context).pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(bean.programId));
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

}
