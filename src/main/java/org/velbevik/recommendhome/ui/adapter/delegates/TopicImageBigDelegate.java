/*
 * Binds a feed row with one large image. After the ZisDefault binding it colours the divider,
 * fills the title, read state and bottom repost/comment/like area, and then loads the first
 * content image into aiv_image_big through showBigImage. Tapping the row passes trace data to
 * setSummaryTraceInfo and asks the adapter listener to open the topic's schema.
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

// 单大图作品
public class TopicImageBigDelegate extends ZisDefault {

    public TopicImageBigDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_image_big;
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem feedItem, final int position) {
        super.convert(holder, feedItem, position);
        // The divider colour is reset on every bind so a recycled holder does not keep the
        // previous row's colour.
        holder.setBackgroundColor(R.id.line, isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea"));

        //标题
        BrandTopic brandTopic = feedItem.getSummary();

        setSubject(holder, feedItem.getSummary());
        setSubjectReadState(holder, feedItem.getSummary());
        //转评赞
        setBottomContent(holder, feedItem, position);

        AImageView aivImage = holder.getView(R.id.aiv_image_big);
        aivImage.setPlaceholderImage(isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
        // Only the first URL of the content attachment is loaded, through showBigImage rather than
        // showSmallImage.
        aivImage.showBigImage(brandTopic.getContentAttach().getFirstUrl());
        aivImage.setAllowAni(false);

        // ClickTracker is told of every tap. The trace call and the schema jump run only when a
        // listener is set.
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
