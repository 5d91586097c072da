/*
 * Binds a carousel row (type 1) as an auto-scrolling, cycling image pager that spans the full
 * screen width at a 2.4:1 ratio. Non-null carousel entries are copied into two parallel lists:
 * image URLs for the pager, and the entries themselves for click lookup. Because the lists are
 * parallel, a page index maps to the same entry in both. Clicks report the entry's schema together
 * with the row position and the page index.
 */
package org.velbevik.module.home.ui.adapter.voicedelegate;

import android.view.View;

import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.module.home.bean.CarouselItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapterListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.recommendhome.ui.view.InfinitePageAdapter;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import com.belnoro.android.base.widget.viewpager.IndicatorLayout;

public class AisCarousel extends ZisDefault {

    public AisCarousel(VoiceAdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_home_voice_carousel;
    }

    @Override
    public boolean isForViewType(LocVoiceItem item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, final LocVoiceItem item, final int position) {
        super.convert(holder, item, position);

        // Height follows width: on a 1080-pixel-wide screen the row is 1080 / 2.4 = 450 pixels
        // high.
        holder.getConvertView().getLayoutParams().width = ScreenSize.width;
        holder.getConvertView().getLayoutParams().height =
                (int) (holder.getConvertView().getLayoutParams().width / 2.4);

        AutoScrollViewPager viewPager = holder.getView(R.id.view_pager);
        viewPager.setCycle(true);
        // Auto-scroll is stopped while the pager is reconfigured and restarted only after the new
        // adapter and start page are set.
        viewPager.stopAutoScroll();

        final IndicatorLayout indicator = (IndicatorLayout) holder.getView(R.id.indicator);
        // The indicator is hidden when the row has zero or one carousel entries.
        if (item.getCarouselList().size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

        ArrayList<String> imgStrList = new ArrayList<>();
        final ArrayList<CarouselItem> shownList = new ArrayList<>();
        for (CarouselItem carouselItem : item.getCarouselList()) {
            if (carouselItem != null) {
                imgStrList.add(carouselItem.getImg());
                shownList.add(carouselItem);
            }
        }
        // With no non-null entries one URL is added, so the pager is always given at least one
        // page, and that page has no matching entry in shownList.
        if (!ListUtil.exist(imgStrList))
            imgStrList.add("");

        viewPager.setAdapter2(new InfinitePageAdapter(imgStrList, new InfinitePageAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (mAdapterListener != null && ListUtil.exist(shownList, pos)) {
                    mAdapterListener.onClickCarousel(shownList.get(pos).getSchema(),
                            position, pos);
                }
            }
        }));
        viewPager.setCurrentItem(300);
        viewPager.startAutoScroll();
        // The indicator is attached only after the adapter and current page are set.
        indicator.setViewPager(viewPager);
    }
}
