/*
 * Binds a single-video topic row using the same subject, read-state and bottom-content helpers.
 * When the topic has video attachments, only the first one is used: its duration fills the time
 * label, and its cover is requested at a size derived from the screen width. With no attachments
 * the row falls back to the default image and "00:00". A click forwards the schema to the adapter
 * listener and is always recorded.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class TopicVideoDelegate extends ZisDefault {

    public TopicVideoDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem model, final int position) {
        super.convert(holder, model, position);
        if (model != null && model.getSummary() != null) {
            holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
            final BrandTopic brandTopic = model.getSummary();

            setSubject(holder, brandTopic);
            setSubjectReadState(holder, brandTopic);

            setBottomContent(holder, model, position);

            AImageView aImageView = holder.getView(R.id.aiv_video_image);
            aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            // Only the first attachment drives the duration and the cover; any others are ignored.
            if (ListUtil.exist(brandTopic.getVideoAttachList())) {
                VideoAttach videoAttach = brandTopic.getVideoAttachList().get(0);
                // The target width is the full screen width minus the x_30_00 dimension offset in
                // pixels.
                int width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);
                // Duration is scaled by 1000 as a double before formatting, so a duration of 75
                // becomes 75000.0.
                holder.setText(R.id.tv_video_time, CommonUtil.stringForTime(videoAttach.duration * 1000.));
                // Height is the width divided by 1.78, truncated to an int: a width of 1000 gives
                // 561. Black is passed as the colour argument.
                aImageView.setImageUrl(videoAttach.getVideoImageForSizeAndColor(width, (int) (width / 1.78), mContext.getResources().getColor(R.color.black)));
                aImageView.setAllowAni(false);
            } else {
                // Both the image and the time are reset here, so a recycled row never keeps the
                // previous video's cover or duration.
                aImageView.setActualImageResource(R.mipmap.pic_default);
                holder.setText(R.id.tv_video_time, "00:00");
            }

            holder.getConvertView().setOnClickListener(v -> {
                if (mAdapterListener != null) {
                    HashMap<String, Object> traceInfo = new HashMap<>();
                    traceInfo.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                    setSummaryTraceInfo(model, traceInfo, position);
                    mAdapterListener.onJumpSchema(brandTopic.getSchema(), position);
                }
                ClickTracker.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_video;
    }
}
