/*
 * Binds each non-divider Topic into radio_pic_live_layout, showing its image, subject, program
 * name, live badge and post time. Clicks go to the PicLiveListView.ViewListener passed in at
 * construction: the whole row reports the topic, and the producer label reports its program id.
 */
package org.velbevik.radiostation.ui.adapter.piclive;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.ui.view.PicLiveListView;

public class PicListDelegate implements ItemViewDelegate<Topic> {

    /**
     * May be null; both click handlers check it and still track the click either way.
     */
    private PicLiveListView.ViewListener listener;

    public PicListDelegate(PicLiveListView.ViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        return !item.isDivide();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_pic_live_layout;
    }

    @Override
    public void convert(ViewHolder holder, final Topic topic, int position) {
        // A null topic returns before any listener or text is set.
        if (topic == null) {
            return;
        }

        holder.getConvertView().setOnClickListener(v -> {
            if (null != listener) {
                listener.onClickItem(topic);
            }
            ClickTracker.trackViewOnClick(v);
        });
        // Giving the producer label its own listener makes a tap there report the program instead
        // of the topic.
        holder.setOnClickListener(R.id.tv_producer, v -> {
            if (null != listener) {
                listener.onClickItemProgram(topic.getProgramId());
            }
            ClickTracker.trackViewOnClick(v);
        });
        ((AImageView) holder.getView(R.id.iv_image)).showBigImage(topic.getImgPath());
        holder.setText(R.id.tv_subject, topic.getSubject());
        holder.setText(R.id.tv_producer, topic.getProgramName());
        // The live badge shows only for isLive 1, the same flag PicListAdapter uses to place the
        // divider.
        holder.setVisible(R.id.iv_living, topic.getIsLive() == 1);
        holder.setVisible(R.id.tv_time, true);

        holder.setText(R.id.tv_time, TimeUtils.convertTimeFormatByDate(topic.getPostTime(), false));
        // Side padding is 60 scaled px and bottom padding is 45. Only position 0 gets a top
        // padding of 20, which sets the first row off from the top of the list.
        holder.getConvertView().setPadding(
                ScreenSize.getScaleSizePx(60),
                position == 0 ? ScreenSize.getScaleSizePx(20) : 0,
                ScreenSize.getScaleSizePx(60),
                ScreenSize.getScaleSizePx(45));
    }
}
