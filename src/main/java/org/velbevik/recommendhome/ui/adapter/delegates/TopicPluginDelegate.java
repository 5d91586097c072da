/*
 * Binds a feed row for an H5 topic. After the ZisDefault binding it colours the divider and title
 * text, fills the subject and the bottom repost/comment/like area, and loads the H5 cover image
 * into aiv_h5. The whole row carries one OnFastClickListener. When a listener is set, that click
 * passes trace data to setSummaryTraceInfo and opens the topic's schema.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.view.View;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.HotTopicItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

// H5
public class TopicPluginDelegate extends ZisDefault {

    public TopicPluginDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_plugin;
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem feedItem, final int position) {
        super.convert(holder, feedItem, position);
        // A null item returns after super.convert has run.
        if (feedItem == null){
            return;
        }
        holder.setBackgroundColor(R.id.line,  isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea") );

        // Title text is white in dark mode and black otherwise, and is set before setSubject fills
        // it.
        holder.setTextColor(R.id.tv_subject,isDarkMode?Color.WHITE:Color.BLACK);
        //标题
        setSubject(holder, feedItem.getSummary());
        //普通h5链接
        setH5Line(holder, feedItem.getSummary());
        //转评赞
        setBottomContent(holder, feedItem, position);

        //跳转 全区域点击
        holder.getConvertView().setOnClickListener(new OnFastClickListener() {
            // Only when mAdapterListener is set does the tap build the btn_name map and call
            // setSummaryTraceInfo and onJumpSchema.
            @Override
            public void onFastClickListener(View v) {
                if (null != mAdapterListener){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                    setSummaryTraceInfo(feedItem,map, position);
                    mAdapterListener.onJumpSchema(feedItem.getSummary().getSchema(), position);
                }
            }
        });
    }

    /**
     * 普通h5链接
     */
    private void setH5Line(ViewHolder holder, HotTopicItem brandTopic){
        // A null holder or null topic returns without touching the image.
        if (null == holder || null == brandTopic){
            return;
        }
        AImageView aivImage = holder.getView(R.id.aiv_h5);
        // The placeholder is changed on the view's own hierarchy, which is then set back on the
        // view before the image loads.
        GenericDraweeHierarchy hierarchy = aivImage.getHierarchy();
        // Topic type 15 gets h5_vote_default whatever the theme. Every other type gets the dark or
        // light default chosen by isDarkMode.
        hierarchy.setPlaceholderImage(brandTopic.getTopicType() == 15 ? R.mipmap.h5_vote_default: isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
        aivImage.setHierarchy(hierarchy);
        // Only the first content URL is loaded, through showBigImage.
        aivImage.showBigImage(brandTopic.getContentAttach().getFirstUrl());
    }


}
