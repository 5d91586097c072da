/*
 * Binds a video-album topic row: subject, producer, a large cover from the first URL of the
 * content attach and a video count label. Row clicks come from the base convert, which runs first.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ChoicenessItemDelegateVideoAlbum extends ZisDefault {

    public ChoicenessItemDelegateVideoAlbum(ChoicenessListAdapter.ChoicenessListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        holder.setText(R.id.atv_subject, topic.getSubject());
        holder.setTextColor(R.id.atv_subject, DarkModeManager.getInstance().currentSkin.getTitleColor());

        holder.setText(R.id.atv_producer, topic.getProducer());

        ContentAttach contentAttach = topic.getContentAttach();
        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        // The image URL comes from the content attach rather than a video attach list.
        aImageView.showBigImage(contentAttach.getFirstUrl());
        aImageView.setAllowAni(false);

        // The count is joined to a fixed suffix by string concatenation, so a count of 12 shows as
        // the digits 12 followed by that suffix.
        holder.setText(R.id.atv_count, topic.getCount() + "个视频");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_choiceness_video_album_layout;
    }
}
