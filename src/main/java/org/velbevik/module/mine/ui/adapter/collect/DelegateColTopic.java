/*
 * Binds a favourited article into a favourites row and passes taps to the shared
 * OnFavTopicClickListener. The adapter chooses it for items whose isTopic() is true. convert fills
 * the cover, title, name and update time. It then measures the time text so the name can be capped
 * to the width left beside it, and finally replaces the tap handlers.
 */
package org.velbevik.module.mine.ui.adapter.collect;

import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 收藏文章
 */
public class DelegateColTopic implements ItemViewDelegate<CollectItem> {

    /**
     * May be null. Each handler checks it before forwarding.
     */
    private OnFavTopicClickListener mListener;
    public DelegateColTopic(OnFavTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.topic_fav_item_layout;
    }

    @Override
    public boolean isForViewType(CollectItem item, int position) {
        return item.isTopic();
    }

    @Override
    public void convert(ViewHolder holder, final CollectItem item, final int position) {
        if (item == null) {
            return;
        }
        AImageView aImageView = (AImageView) holder.getView(R.id.topic_fav_item_image);
        aImageView.setImageUrl(item.getImgPath(), 150, 150, 60, "jpg");
        // When the subject is empty by StringUtils.isEmptyData, the title falls back to the
        // collected article's content.
        holder.setText(R.id.topic_fav_item_subject, StringUtils.isEmptyData(item.getSubject())?item.getCollectTopic().getContent():item.getSubject());
        holder.setText(R.id.topic_fav_item_name, item.getName());
        TextView timeView = (TextView)holder.getView(R.id.topic_fav_item_time);
        // The time text must be set before the measurement below, because that measurement sizes
        // the view for the text it holds now.
        timeView.setText(TimeUtils.getStandardTime(item.getCollectTopic().getUpdateTime()));
        
        //UNSPECIFIED 表示当前尺寸不确定
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the time text's natural width even before layout. The
        // name's max width is then the screen width minus that width minus the x_103_00 offset, so
        // 1080 − 200 − 300 leaves 580 pixels.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量view
        timeView.measure(w, h);
        
        //设置名字的最大宽度控制在由外面程序决定范围内，内容过长显示...
        ((TextView)(holder.getView(R.id.topic_fav_item_name))).setMaxWidth(ScreenSize.width - timeView.getMeasuredWidth() - holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_103_00));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemClick(item);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onTopicItemLongClick(item);
                }
                // Returning true consumes the long press, so the row's click handler doesn't run
                // too.
                return true;
            }
        });
        holder.setOnClickListener(R.id.topic_fav_item_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.onTopicItemNameClick(item);
                }
            }
        });
    }
}
