/*
 * Binds a video topic row: the thumbnail and duration come from the first video attachment, then
 * the title, post time and view count are set. Colours come from the current DarkModeManager skin
 * rather than the isShowDarkMode flag. Tapping the row sends the topic schema to the listener with
 * position 0. When the delegate is built with isUploadVideoLog true, a video click also turns on
 * video log upload after the superclass click handling.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.widget.TextView;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class BrandVideoDelegate extends ZisDefault {

    /**
     * Fixed by the constructor and read on each video click.
     */
    private Boolean isUploadVideoLog = false;

    public BrandVideoDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode, Boolean isUploadVideoLog) {
        super(listener,isShowDarkMode);
        this.isUploadVideoLog = isUploadVideoLog;
    }

    @Override
    protected void didClickVideo() {
        // The superclass handling runs before the log flag is set.
        super.didClickVideo();
        if (isUploadVideoLog) {
            AVListeningLogManager.getInstance().setUploadVideoLog(true);
        }
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int i) {
        super.convert(holder, topic, i);
        // Topics without video attachments return right after super.convert, and the rest of this
        // row's views are not touched.
        if (!ListUtil.exist(topic.getVideoAttachList())) {
            return;
        }
        holder.setBackgroundColor(R.id.view_line, DarkModeManager.getInstance().currentSkin.getLineColor());
        AImageView imageView = holder.getView(R.id.brand_image_view);
        imageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        if (ListUtil.exist(topic.getVideoAttachList())) {
            VideoAttach videoAttach = topic.getVideoAttachList().get(0);
            TextView textView = holder.getView(R.id.brand_video_time);
            // The duration is read as seconds and formatted by TimeUtils.
            textView.setText(TimeUtils.parsePlayTimeBySecond(videoAttach.duration));
            imageView.setImageUrl(videoAttach.img);
        }
        TextView tv_subject = holder.getView(R.id.tv_subject);
        tv_subject.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        tv_subject.setText(topic.getSubject());
        // Joins the formatted post time and the view count with two spaces, followed by the 阅
        // suffix; Locale.CHINA fixes the locale that String.format uses.
        holder.setText(R.id.tv_subtitle, String.format(Locale.CHINA, "%s  %s阅", TimeUtils.getBrandStandardTime(topic.getPostTime()), NumberUtil.getViewCountW(topic.getViewCount())));
        holder.getConvertView().setOnClickListener(v -> {
            if (null != mListener) {
                // Position 0 is always passed here, not the row index i.
                mListener.onJumpSchema(topic.getSchema(), 0);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_video_topic;
    }
}
