/*
 * Binds picLive rows in two modes, chosen by whether the bean has topics. With no topics the row
 * shrinks to a single banner image, its height scaled from the screen width, and a tap opens the
 * full list. With topics it shows a bold title, a "more" link and a nested vertical list of topic
 * cards. Each tap goes to the inherited listener when one is set and is then reported to
 * ClickTracker either way. Colours and placeholders follow the inherited dark-mode flag.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;

public class PicLiveDelegate extends ZisDefault {

    PicLiveDelegate(RadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        return item != null && item.getType() == LocalRadioBean.LocalRadioType.picLive;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_pic_live_container;
    }

    @Override
    public void convert(ViewHolder holder, final LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
        if (localRadioBean == null) {
            return;
        }
        // When the bean's topics fail the ListUtil.exist check, the title and nested list are
        // hidden and the banner is shown. The method then returns before any topic binding.
        if (!ListUtil.exist(localRadioBean.getTopics())) {
            holder.setVisible(R.id.rl_title, false);
            holder.setVisible(R.id.auto_recy, false);
            holder.setVisible(R.id.iv_bg, true);
            ImageView imageView = holder.getView(R.id.iv_bg);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The height keeps a 180:1095 ratio to the width left between the margins, and
            // multiplying before the integer division keeps precision; e.g. a 1080 px screen with
            // 30 px margins gives 1020 * 180 / 1095 = 167 px.
            layoutParams.height = (ScreenSize.width - layoutParams.leftMargin - layoutParams.rightMargin) * 180 / 1095;
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickPicLiveMore();
                }
                ClickTracker.trackViewOnClick(v);
            });
            return;
        }
        // Both branches set all three views explicitly, because a recycled row may come from
        // either mode.
        Context context = holder.getConvertView().getContext();
        holder.setVisible(R.id.rl_title, true);
        holder.setVisible(R.id.auto_recy, true);
        holder.setVisible(R.id.iv_bg, false);
        TextView title = holder.getView(R.id.title);
        title.getPaint().setFakeBoldText(true);
        title.setText("独家直播");
        title.setTextColor(isDarkMode ? Color.WHITE : Color.parseColor("#333333"));
        holder.setText(R.id.tv_more, "查看全部");
        ImageView imageView = holder.getView(R.id.iv_arrow);
        imageView.setColorFilter(imageView.getResources().getColor(R.color.standard_light_gray));
        holder.setOnClickListener(R.id.ll_more, v -> {
            if (listener != null) {
                listener.onClickPicLiveMore();
            }
            ClickTracker.trackViewOnClick(v);
        });
        RecyclerView autoRecyclerView = holder.getView(R.id.auto_recy);
        autoRecyclerView.setLayoutManager(new ScrollForbiddenLinearLayoutManager(context));
        // A new adapter over the bean's topic list is created on every bind, so the nested list
        // always shows the current bean.
        autoRecyclerView.setAdapter(new CommonAdapter<Topic>(context, R.layout.radio_pic_live_layout, localRadioBean.getTopics()) {
            @Override
            protected void convert(ViewHolder holder, final Topic topic, int position) {
                if (topic == null) {
                    return;
                }
                // Tapping the whole card opens the topic. The producer label below has its own
                // handler, which opens the topic's program by id instead.
                holder.getConvertView().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClickPicLive(topic);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                holder.setOnClickListener(R.id.tv_producer, v -> {
                    if (listener != null) {
                        listener.onClickEnterProgram(topic.getProgramId());
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                AImageView aImageView = (AImageView) holder.getView(R.id.iv_image);
                aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
                aImageView.showBigImage(topic.getImgPath());

                holder.setText(R.id.tv_subject, topic.getSubject());
                holder.setTextColor(R.id.tv_subject, isDarkMode ? Color.WHITE : Color.parseColor("#333333"));
                holder.setText(R.id.tv_producer, topic.getProgramName());
                // The live badge shows only when getIsLive returns exactly 1.
                holder.setVisible(R.id.iv_living, topic.getIsLive() == 1);
                holder.setTextColor(R.id.tv_producer, Color.parseColor(isDarkMode ? "#999999" : "#9ca7aa"));
                // Every card gets x_15_00 side padding. The bottom padding shrinks to x_5_00 on
                // the last topic, judged against the list size at bind time.
                holder.getConvertView().setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00),
                        (position == localRadioBean.getTopics().size() - 1) ? mContext.getResources().getDimensionPixelOffset(R.dimen.x_5_00) : mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00));
            }
        });
    }
}
