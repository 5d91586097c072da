/*
 * Binds a feed row that shows up to three content images in a grid. After the ZisDefault binding
 * it colours the divider and fills the title, read state and bottom repost/comment/like area. On
 * every bind it then builds a new three-column, non-scrolling grid with its own CommonAdapter over
 * the topic's show files. A tap on an image and a tap on the row both run the same trace call and
 * schema jump. Either way the topic opens at the row's position.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

// 多图作品
public class TopicImageThreeDelegate extends ZisDefault {

    public TopicImageThreeDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_image_three;
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem feedItem, final int position) {
        super.convert(holder, feedItem, position);

        // A null item or summary stops here after super.convert, since the grid and the title read
        // the summary.
        if (null == feedItem || null == feedItem.getSummary()){
            return;
        }

        holder.setBackgroundColor(R.id.line, isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea"));

        //标题
        final BrandTopic brandTopic = feedItem.getSummary();
        setSubject(holder, feedItem.getSummary());
        setSubjectReadState(holder, feedItem.getSummary());
        //转评赞
        setBottomContent(holder, feedItem, position);
        // With no image files the grid's adapter is cleared, so a recycled row shows no previous
        // images.
        if (ListUtil.exist(brandTopic.getContentAttach().getShowFiles())){
            RecyclerView recyclerView = holder.getView(R.id.rcy_image);
            // A new layout manager is made on each bind with three columns and scrolling disabled,
            // so the inner grid never scrolls on its own.
            CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext,3);
            gridLayoutManager.setScrollEnabled(false);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The show files list is passed to CommonAdapter, which binds each ImageOptions into
            // item_brand_three_image_item_layout.
            CommonAdapter<ImageOptions> adapter = new CommonAdapter<ImageOptions>(mContext, R.layout.item_brand_three_image_item_layout, brandTopic.getContentAttach().getShowFiles()) {

                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final ImageOptions item, int index) {
                    // A null entry in the list leaves its cell unbound.
                    if (null == item){
                        return;
                    }
                    final AImageView aImageView = holder.getView(R.id.aiv_image);
                    aImageView.setPlaceholderImage(isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
                    aImageView.setAllowAni(false);
                    aImageView.showSmallImage(item.url);
                    // An image tap uses the row's position, not the image index. It therefore
                    // reports and opens the same thing as a row tap.
                    aImageView.setOnClickListener(v -> {
                        if (null != mAdapterListener){
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                            setSummaryTraceInfo(feedItem,map, position);
                            mAdapterListener.onJumpSchema(feedItem.getSummary().getSchema(),position);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                }

                @Override
                public int getItemCount() {
                    // The grid is capped at three cells. Five files show three, and two files show
                    // two.
                    return Math.min(super.getItemCount(), 3);
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            ((RecyclerView) holder.getView(R.id.rcy_image)).setAdapter(null);
        }
        // A row tap follows the same path as an image tap, with btn_name taken from the row's own
        // view.
        holder.getConvertView().setOnClickListener(v -> {
            if (null != mAdapterListener){
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                setSummaryTraceInfo(feedItem,map, position);
                mAdapterListener.onJumpSchema(feedItem.getSummary().getSchema(), position);
            }
            ClickTracker.trackViewOnClick(v);
        });

    }

}
