/*
 * Binds one CateBigSearch row: the image, name, intro, a fans count and a play button. The
 * button's icon reflects whether BrandAgent reports this program as playing when the row is bound.
 * Play taps and row taps go to the listener and are recorded by ClickTracker.
 */
package org.velbevik.search.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.ui.view.ClassifyListView;

public class ClassifyDetailListDelegate implements ItemViewDelegate<CateBigSearch> {
    private ClassifyListView.ViewListener listener;

    public ClassifyDetailListDelegate(ClassifyListView.ViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classify_program;
    }

    @Override
    public boolean isForViewType(CateBigSearch item, int position) {
        // As the adapter's only delegate, it accepts every item.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, CateBigSearch item, int position) {
        long phId = item.programId;
        AImageView ivImage = (AImageView) holder.getView(R.id.iv_image);
        ivImage.showSmallImage(item.getImgPath());

        ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
        // The play button is shown only when the item has a non-empty liveUrl.
        ivPlay.setVisibility(TextUtils.isEmpty(item.liveUrl)?View.GONE:View.VISIBLE);

        // The icon is chosen at bind time, so it changes only when the row is bound again.
        ivPlay.setImageResource((new BrandAgent.Checker().setProgramId(phId).isPlay())?R.mipmap.aj_audio_pause_icon:R.mipmap.aj_audio_play_icon);
        ivPlay.setOnClickListener((v)-> {
            if(listener != null)
                listener.onClickPlay(item);
            ClickTracker.trackViewOnClick(v);
        });

        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvIntro = (TextView) holder.getView(R.id.tv_intro);
        TextView tvFansCount = (TextView) holder.getView(R.id.tv_fans_count);
        tvName.setText(item.getName());
        tvIntro.setText(item.getIntro());
        // Appends "关注" to the formatted count, so a count formatted as "1.2万" shows as "1.2万关注".
        tvFansCount.setText(String.format("%s关注", NumberUtil.getFansNumber(item.totalFans)));

        holder.getConvertView().setOnClickListener((v)-> {
            // Rows with a programId of 0 or less only record the click; positive ids are also
            // passed to the listener.
            if(phId <= 0)
                ClickTracker.trackViewOnClick(v);
            else {
                if(listener != null)
                    listener.onClickItem(item);
                ClickTracker.trackViewOnClick(v);
            }
        });
    }
}
