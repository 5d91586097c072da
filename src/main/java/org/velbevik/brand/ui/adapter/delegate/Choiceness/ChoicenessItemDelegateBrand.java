/*
 * Binds a brand topic row from fields on the topic itself: subject as the name, intro, producer
 * and a small cover image from the topic's image path. It has no play button, so the only click
 * handling is the row click set up by the base convert.
 */
package org.velbevik.brand.ui.adapter.delegate.Choiceness;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter;

public class ChoicenessItemDelegateBrand extends ZisDefault {

    public ChoicenessItemDelegateBrand(ChoicenessListAdapter.ChoicenessListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        // Runs first so the base class sets the context and position and attaches the row click
        // listener before the row's views are filled.
        super.convert(holder, topic, position);
        holder.setText(R.id.atv_name, topic.getSubject());
        holder.setTextColor(R.id.atv_name, DarkModeManager.getInstance().currentSkin.getTitleColor());

        holder.setText(R.id.atv_intro, topic.getIntro());
        holder.setText(R.id.atv_from, topic.getProducer());

        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.getPicDefaultImgResId());
        aImageView.showSmallImage(topic.getImg_path());
        aImageView.setAllowAni(false);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_choiceness_brand_layout;
    }
}
