/*
 * Renders a welfare recommendation as a single banner card in the shared activity layout.
 * isForViewType claims only rows typed MisRecWelfare. convert uses just the first welfare entry
 * and hides the row when that entry is absent or null. Otherwise it binds the image, subject and
 * tag, and a tap routes the entry's schema through SchemaPath before logging a discovery click.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.WelfareItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.data.PageName;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

/**
 * 福利
 */

public class MisRecWelfare extends ZisDefault {

    /**
     * Both arguments are forwarded to ZisDefault.
     */
    public MisRecWelfare(RecommendAdapter.AdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_activity;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        RecommendAdapter.RecomType type = RecommendAdapter.getRecomType(item);
        // Only rows whose recommendation type is MisRecWelfare match.
        return RecommendAdapter.RecomType.MisRecWelfare == type;
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        // If the list is empty or its first entry is null, the row is hidden and binding stops.
        if (item.getWelfareList().size() == 0 || item.getWelfareList().get(0) == null) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        } else {
            // A recycled holder may carry GONE from an empty row, so visibility is reset here.
            holder.getConvertView().setVisibility(View.VISIBLE);
        }
        // The context is taken from the bound view and kept final for the click handler.
        final Context context = holder.getConvertView().getContext();
        final WelfareItem welfareItem = item.getWelfareList().get(0);
        AImageView imageView = holder.getView(R.id.aiv_image);
        imageView.setImageUrl(welfareItem.getImg(), 1000, 60, "jpg");
        holder.setText(R.id.tv_title, welfareItem.getSubject());
        holder.setText(R.id.tv_tag, welfareItem.getTag());
        // On tap, the welfare schema is parsed to a Uri and opened via SchemaPath, and the click
        // statistic is pushed afterwards.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                SchemaPath.schemaResponseFromRec(context, Uri.parse(welfareItem.getSchema()));
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click"));
            }
        });
    }
}
