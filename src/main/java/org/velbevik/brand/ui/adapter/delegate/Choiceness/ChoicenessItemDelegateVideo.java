/*
 * Binds a video topic row: subject, producer, a cover image sized to the screen width and a
 * duration label. When the topic has at least one video attach, the first one supplies the cover
 * and the duration. Otherwise the skin's default picture is shown. Row clicks come from the base
 * convert.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.video.utils.CommonUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ChoicenessItemDelegateVideo extends ZisDefault {

    public ChoicenessItemDelegateVideo(ChoicenessListAdapter.ChoicenessListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        // Must run first: mContext, used below for resources, is set by the base convert.
        super.convert(holder, topic, position);
        holder.setText(R.id.atv_subject, topic.getSubject());
        holder.setTextColor(R.id.atv_subject, DarkModeManager.getInstance().currentSkin.getTitleColor());

        holder.setText(R.id.atv_producer, topic.getProducer());

        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        if (ListUtil.exist(topic.getVideoAttachList())) {
            VideoAttach videoAttach = topic.getVideoAttachList().get(0);
            // Width is the screen width minus a fixed dimension; the height divides it by 1.78 and
            // truncates. Example: width 1050 gives 1050 / 1.78 = 589.9, stored as 589.
            int width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);
            int height = (int) (width / 1.78);
            aImageView.setImageUrl(videoAttach.getVideoImageForSizeAndColor(width, height, mContext.getResources().getColor(R.color.black)));
            aImageView.setAllowAni(false);
            // duration is multiplied by 1000.0 before formatting, so it is read as seconds and
            // passed on in milliseconds; for example a duration of 90 becomes 90000.0.
            holder.setText(R.id.tv_time, CommonUtil.stringForTime(videoAttach.duration * 1000.0));
        } else {
            aImageView.setActualImageResource(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
            // This fallback writes to tv_time, as the branch above does.
            holder.setText(R.id.tv_time, "00:00:00");
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_choiceness_video_layout;
    }
}
