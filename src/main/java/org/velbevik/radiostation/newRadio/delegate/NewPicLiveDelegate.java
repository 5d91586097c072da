/*
 * Binds the picLive list row in one of two modes, chosen by whether the bean has topics. With no
 * topics, the title and list are hidden, and a full-width banner image is sized to a 1095:180
 * ratio and opens the 'more' action. With topics, a titled section lists each Topic through a
 * nested CommonAdapter. Taps on the banner, the 'more' link, a topic row or its producer label go
 * to the shared listener and then to ClickTracker.
 */
package org.velbevik.radiostation.newRadio.delegate;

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
import org.velbevik.radiostation.newRadio.NewRadioStationListener;

public class NewPicLiveDelegate extends NewZisDefault {
    public NewPicLiveDelegate(NewRadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean localRadioBean, int position) {
        return localRadioBean != null && localRadioBean.getType() == LocalRadioBean.LocalRadioType.picLive;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);

        if (localRadioBean == null) {
            return;
        }

        // An empty or missing topic list switches the row to banner mode. The other branch toggles
        // back every view changed here, so a recycled row shows the right mode.
        if (!ListUtil.exist(localRadioBean.getTopics())) {
            holder.setVisible(R.id.rl_title, false);
            holder.setVisible(R.id.auto_recy, false);

            holder.setVisible(R.id.iv_bg, true);

            ImageView ivBg = holder.getView(R.id.iv_bg);
            // The cast requires the banner image to sit inside a LinearLayout.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ivBg.getLayoutParams();

            // banner aspect ratio 1095:180
            int height = (ScreenSize.width - linearLayoutParams.leftMargin
                    - linearLayoutParams.rightMargin) * 180 / 1095;
            // Height is the width left after the margins, scaled by 180/1095. Multiplying before
            // dividing keeps integer division from losing much: a 1080 px screen with 30 px
            // margins gives 1020 * 180 / 1095 = 167.
            linearLayoutParams.height = height;

            ivBg.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickPicLiveMore();
                }
                ClickTracker.trackViewOnClick(v);
            });

            return;
        }

        Context context = holder.getConvertView().getContext();

        holder.setVisible(R.id.rl_title, true);
        holder.setVisible(R.id.auto_recy, true);
        holder.setVisible(R.id.iv_bg, false);

        final TextView tvTitle = holder.getView(R.id.title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setText("独家直播");
        // The title colour follows the inherited dark-mode flag: white when dark, dark grey
        // otherwise.
        tvTitle.setTextColor(isDarkMode ? Color.WHITE : Color.parseColor("#333333"));
        holder.setText(R.id.tv_more, "查看全部");

        ImageView ivArrow = holder.getView(R.id.iv_arrow);
        // The arrow is tinted standard light grey in both modes.
        ivArrow.setColorFilter(ivArrow.getResources().getColor(R.color.standard_light_gray));

        holder.setOnClickListener(R.id.ll_more, v -> {
            if (listener != null) {
                listener.onClickPicLiveMore();
            }
            ClickTracker.trackViewOnClick(v);
        });

        RecyclerView autoReyView = holder.getView(R.id.auto_recy);
        autoReyView.setLayoutManager(new ScrollForbiddenLinearLayoutManager(context));
        // Each bind creates a new adapter over the bean's topic list, replacing any adapter left
        // from a recycled row.
        autoReyView.setAdapter(new CommonAdapter<Topic>(context, R.layout.radio_pic_live_layout,
                localRadioBean.getTopics()) {
            @Override
            protected void convert(ViewHolder holder, Topic topic, int position) {
                if (topic == null) {
                    return;
                }

                // Tapping the whole row opens the topic, while the producer label inside it opens
                // the topic's program by id.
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

                AImageView picImage = holder.getView(R.id.iv_image);
                picImage.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
                picImage.showBigImage(topic.getImgPath());
                holder.setText(R.id.tv_subject, topic.getSubject());
                holder.setTextColor(R.id.tv_subject, isDarkMode ? Color.WHITE : Color.parseColor("#333333"));
                holder.setText(R.id.tv_producer, topic.getProgramName());
                // The live badge shows only when isLive equals 1.
                holder.setVisible(R.id.iv_living, topic.getIsLive() == 1);
                holder.setTextColor(R.id.tv_producer, Color.parseColor(isDarkMode ? "#999999" : "#9ca7aa"));

                // Horizontal padding is x_15_00 on both sides. Bottom padding is x_5_00 for the
                // last topic and x_15_00 for the rest, with the last topic found from the outer
                // bean's list size.
                holder.getConvertView().setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00),
                        position == localRadioBean.getTopics().size() - 1 ? (mContext.getResources().getDimensionPixelOffset(R.dimen.x_5_00)) :
                                (mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00)));
            }
        });
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_pic_live_container;
    }
}
