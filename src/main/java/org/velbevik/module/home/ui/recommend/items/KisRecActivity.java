/*
 * Renders an activity recommendation as one banner card, built from the first entry of the row's
 * activity list. isForViewType claims only rows typed KisRecActivity. convert hides the row when
 * there is nothing to show, and otherwise binds the image, subject and tag. A tap routes the
 * entry's schema URI through SchemaPath and then logs a discovery-page click.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.ActivityItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.data.PageName;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

/**
 * 活动
 */

public class KisRecActivity extends ZisDefault {

    /**
     * Both arguments go to ZisDefault untouched.
     */
    public KisRecActivity(RecommendAdapter.AdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_activity;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        RecommendAdapter.RecomType type = RecommendAdapter.getRecomType(item);
        // Only rows whose recommendation type is KisRecActivity match.
        return RecommendAdapter.RecomType.KisRecActivity == type;
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        // An empty list or a null first entry hides the whole row. The early return skips all
        // binding below.
        if (item.getActivityList().size() == 0 || item.getActivityList().get(0) == null) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        } else {
            // VISIBLE is set explicitly because a recycled holder may have been hidden by an empty
            // row.
            holder.getConvertView().setVisibility(View.VISIBLE);
        }
        // The view's context is captured as final for use inside the click handler.
        final Context context = holder.getConvertView().getContext();
        final ActivityItem activityItem = item.getActivityList().get(0);
        AImageView imageView = holder.getView(R.id.aiv_image);
        imageView.setImageUrl(activityItem.getImg(), 1000, 60, "jpg");
        holder.setText(R.id.tv_title, activityItem.getSubject());
        holder.setText(R.id.tv_tag, activityItem.getTag());
        // On tap, the activity's schema string is parsed into a Uri and handed to SchemaPath. The
        // click statistic is pushed afterwards.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                SchemaPath.schemaResponseFromRec(context, Uri.parse(activityItem.getSchema()));
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click"));
            }
        });
    }
}
