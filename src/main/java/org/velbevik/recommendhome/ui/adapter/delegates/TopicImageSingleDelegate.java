/*
 * Binds a feed row with a single small image. After the ZisDefault binding it colours the divider,
 * fills the title, read state and bottom repost/comment/like area, and loads the first content
 * image into aiv_image_middle_right. Tapping the row passes trace data to setSummaryTraceInfo and
 * asks the adapter listener to open the topic's schema.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

// 单图作品
public class TopicImageSingleDelegate extends ZisDefault {

    public TopicImageSingleDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_image_single;
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem feedItem, final int position) {
        super.convert(holder, feedItem, position);
        // Both a null item and a null summary stop here, after super.convert, because every step
        // below reads the summary.
        if (null == feedItem || null == feedItem.getSummary()){
            return;
        }

        holder.setBackgroundColor(R.id.line, isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea"));

        //标题
        BrandTopic brandTopic = feedItem.getSummary();
        setSubject(holder, feedItem.getSummary());
        setSubjectReadState(holder, feedItem.getSummary());
        //转评赞
        setBottomContent(holder, feedItem, position);

        // The placeholder and the animation flag are set on the view before showSmallImage loads
        // the first content URL.
        AImageView aivImage = holder.getView(R.id.aiv_image_middle_right);
        aivImage.setPlaceholderImage(isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
        aivImage.setAllowAni(false);
        aivImage.showSmallImage(brandTopic.getContentAttach().getFirstUrl());

        // btn_name carries the tapped view's click id into setSummaryTraceInfo before
        // onJumpSchema. ClickTracker records the tap even without a listener.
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
