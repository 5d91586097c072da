/*
 * Binds a topic row with its subject, read state and bottom content, plus a nested three-column
 * grid of up to three images taken from the topic's show files. Each bind creates a new
 * non-scrolling grid layout manager and a new inner adapter over the show-file list. A tap on any
 * grid image reports the whole topic and its outer list position to the listener, then records the
 * click.
 */
package org.velbevik.brand.ui.adapter.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class ThreeImageDelegate extends ZisDefault {
    public ThreeImageDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener, isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        setSubject(holder,topic);
        setSubjectReadState(holder,topic);
        setBottomContent(holder,topic,position);
        if (ListUtil.exist(topic.getContentAttach().getShowFiles())){
            RecyclerView rcy_image = (RecyclerView) holder.getView(R.id.rcy_image);
            // A new manager and adapter are made on every bind, so the grid always matches the
            // topic being bound; turning off scrolling stops the nested grid from scrolling inside
            // the row.
            CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext, 3);
            layoutManager.setScrollEnabled(false);
            rcy_image.setLayoutManager(layoutManager);
            rcy_image.setAdapter(new CommonAdapter<ImageOptions>(mContext, R.layout.item_brand_three_image_item_layout, topic.getContentAttach().getShowFiles()) {
                @Override
                protected void convert(ViewHolder holder, ImageOptions imageOptions, int imagePosition) {
                    // Null entries still take a grid cell but stay unbound.
                    if (imageOptions == null)
                        return;
                    AImageView aImageView = holder.getView(R.id.aiv_image);
                    if (isShowDarkMode){
                        // The dark placeholder is used only when dark-mode display is enabled and
                        // dark mode is on; otherwise the default picture is used.
                        aImageView.setPlaceholderImage(isDarkMode ? org.velbevik.R.mipmap.dark_default_icon : org.velbevik.R.mipmap.pic_default);
                    }else {
                        aImageView.setPlaceholderImage(org.velbevik.R.mipmap.pic_default);
                    }
                    aImageView.setAllowAni(false);
                    aImageView.showSmallImage(imageOptions.url);
                    // clicking any image opens the whole topic at its list position
                    aImageView.setOnClickListener(v -> {
                        if (mListener != null) {
                            // The outer row position is passed, not imagePosition, so every image
                            // reports the same index.
                            mListener.onClickItem(topic,position);
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                }

                @Override
                public int getItemCount() {
                    // The grid is capped at three cells: five show files give three cells, and two
                    // give two.
                    return Math.min(super.getItemCount(), 3);
                }
            });
        } else {
            ((RecyclerView) holder.getView(R.id.rcy_image)).setAdapter(null);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_three_image_layout;
    }
}
