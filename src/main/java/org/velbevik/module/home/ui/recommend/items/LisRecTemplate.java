/*
 * Renders a template recommendation as one banner card in the same layout used for activities and
 * welfare items. isForViewType claims only rows typed LisRecTemplate. convert hides the row when
 * the template list is empty or starts with null. Otherwise it shows the first template's image,
 * subject and tag, and a tap opens its schema through SchemaPath and records a discovery click.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.TemplateItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.data.PageName;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

/**
 * 模板
 */

public class LisRecTemplate extends ZisDefault {

    /**
     * Both arguments are forwarded to ZisDefault.
     */
    public LisRecTemplate(RecommendAdapter.AdapterListener adapterListener, VideoHelper videoHelper) {
        super(adapterListener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_activity;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        RecommendAdapter.RecomType type = RecommendAdapter.getRecomType(item);
        // Only rows whose recommendation type is LisRecTemplate match.
        return RecommendAdapter.RecomType.LisRecTemplate == type;
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, final int position) {
        super.convert(holder, item, position);

        // Only the first template is used, so an empty list or a null head hides the row and
        // returns before any binding.
        if (item.getTemplateList().size() == 0 || item.getTemplateList().get(0) == null) {
            holder.getConvertView().setVisibility(View.GONE);
            return;
        } else {
            // Restores visibility for a recycled holder that an earlier empty row had hidden.
            holder.getConvertView().setVisibility(View.VISIBLE);
        }

        // The holder view's context is captured for the click handler below.
        final Context context = holder.getConvertView().getContext();
        final TemplateItem templateItem = item.getTemplateList().get(0);
        AImageView imageView = holder.getView(R.id.aiv_image);
        imageView.setImageUrl(templateItem.getImg(), 1000, 60, "jpg");
        holder.setText(R.id.tv_title, templateItem.getSubject());
        holder.setText(R.id.tv_tag, templateItem.getTag());
        // On tap, the template's schema is parsed to a Uri and routed by SchemaPath, and the row's
        // click statistic is pushed afterwards.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                SchemaPath.schemaResponseFromRec(context, Uri.parse(templateItem.getSchema()));
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, item.getStatPosition("click"));
            }
        });
    }
}
