/*
 * Binds a special topic row with subject, producer and one large cover image. The image URL is the
 * first URL of the topic's content attach. Row clicks come from the base convert, which runs
 * first.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ChoicenessItemDelegateSpecial extends ZisDefault {

    public ChoicenessItemDelegateSpecial(ChoicenessListAdapter.ChoicenessListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        holder.setText(R.id.atv_subject, topic.getSubject());
        holder.setTextColor(R.id.atv_subject, DarkModeManager.getInstance().currentSkin.getTitleColor());

        holder.setText(R.id.atv_producer, topic.getProducer());

        AImageView aImageView = holder.getView(R.id.aiv_big_image);
        aImageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        aImageView.setAllowAni(false);
        // Animation is turned off before the large image is requested, so the image is loaded with
        // it already off.
        aImageView.showBigImage(topic.getContentAttach().getFirstUrl());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_choiceness_special_layout;
    }
}
