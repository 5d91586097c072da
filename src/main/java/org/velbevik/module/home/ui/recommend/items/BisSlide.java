/*
 * Binds the carousel row and sizes it to the screen width at a 2.4:1 ratio. It builds an
 * InfinitePageAdapter over the images of the non-null carousel entries and maps page clicks and
 * page selections back to those entries. The autoScrollViewPager field holds the pager from the
 * most recent convert call, and setSupportVisible starts or stops its auto scroll from outside.
 * Pager positions are reduced modulo the image count to get a carousel index. The click, selection
 * and first-show statistics all share the same HomeStat parameter string.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.module.home.bean.CarouselItem;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.event.SchemaPath;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.stat.HomeStat;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.recommendhome.ui.view.InfinitePageAdapter;
import com.belnoro.android.base.widget.viewpager.AutoScrollViewPager;
import com.belnoro.android.base.widget.viewpager.IndicatorLayout;

public class BisSlide extends ZisDefault {

    /**
     * Overwritten on every convert call, so it points at the pager of the last bound carousel row;
     * it is null until the first bind.
     */
    private AutoScrollViewPager autoScrollViewPager;
    private HomeStat homeStat = new HomeStat();

    public BisSlide(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    /**
     * Auto scroll starts only when the row is visible and the pager is attached to a window. A
     * visible but detached pager is stopped, and nothing happens before the first convert.
     */
    public void setSupportVisible(boolean visible) {
        if (autoScrollViewPager != null) {
            if (visible && autoScrollViewPager.isAttachedToWindow()) {
                autoScrollViewPager.startAutoScroll();
            } else {
                autoScrollViewPager.stopAutoScroll();
            }
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_slide;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.BisSlide== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, final int position) {
        super.convert(holder, item, position);

        // Example: with ScreenSize.width 1080 the row height becomes (int)(1080 / 2.4) = 450.
        holder.getConvertView().getLayoutParams().width = ScreenSize.width;
        holder.getConvertView().getLayoutParams().height = (int)(holder.getConvertView().getLayoutParams().width / 2.4d);

        autoScrollViewPager = holder.getView(R.id.view_pager);
        autoScrollViewPager.setCycle(true);
        // Stopping first keeps the pager still while its adapter and current item are replaced
        // below; auto scroll restarts once they are set.
        autoScrollViewPager.stopAutoScroll();
        IndicatorLayout indicatorLayout = holder.getView(R.id.indicator);
        // The raw list size is checked, so null entries count here: one or zero entries hides the
        // indicator.
        if (item.getCarousels().size() <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }

        // Both lists are filled in step from the same non-null entries, so index i of imageUrls
        // matches index i of carousels.
        final ArrayList<String> imageUrls =new ArrayList<>();
        final ArrayList<CarouselItem> carousels = new ArrayList<>();
        for (CarouselItem carouselItem : item.getCarousels()) {
            if (carouselItem != null) {
                imageUrls.add(carouselItem.getImg());
                carousels.add(carouselItem);
            }
        }
        // With no non-null carousel, one empty URL keeps the adapter at one page and keeps the
        // modulo operations below from dividing by zero.
        if (!ListUtil.exist(imageUrls)) {
            imageUrls.add("");
        }
        InfinitePageAdapter adapter = new InfinitePageAdapter(imageUrls, new InfinitePageAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int pos) {

                // The index is checked against the shown carousels because the placeholder page
                // has no matching entry.
                if (ListUtil.exist(carousels, pos)) {
                    SchemaPath.schemaResponseFromRec(mContext, Uri.parse(carousels.get(pos).getSchema()));
                    item.setRealSubPos(pos);
                    // The click is reported with the row position, the tapped carousel index and
                    // that carousel's schema.
                    StatisticManager.getInstance().statClick(homeStat.getParam1("2.1.5|1.\u8f6e\u64ad\u56fe|click|home-like|head|pager|image|schema|column,url,pos"), homeStat.getSlideValue(position, pos, carousels.get(pos).getSchema()));
                }
            }
        });
        autoScrollViewPager.setAdapter2(adapter);
        // The first shown carousel is 300 % imageUrls.size(); for example, 4 images give index 0
        // and 7 images give index 6.
        autoScrollViewPager.setCurrentItem(300);
        autoScrollViewPager.startAutoScroll();
        indicatorLayout.setViewPager(autoScrollViewPager);
        autoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                int index = pos % imageUrls.size();
                // The listener may be null, and the exist check also skips the placeholder page,
                // which has no carousel entry.
                if (mAdapterListener != null && ListUtil.exist(carousels, index)) {
                    // pos % imageUrls.size() maps the looping page back to a carousel index. The
                    // index is read from carousels, which holds the same non-null entries as
                    // imageUrls.
                    mAdapterListener.onSlidePageSelected(autoScrollViewPager.isTouch(), position, index, carousels.get(index).getSchema());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reports a show event for the first page using the same modulo mapping as onPageSelected;
        // no event is sent when only the placeholder page exists.
        int firstIndex = autoScrollViewPager.getCurrentItem() % imageUrls.size();
        if (ListUtil.exist(carousels, firstIndex)) {
            StatisticManager.getInstance().statShow(homeStat.getParam1("2.1.5|1.\u8f6e\u64ad\u56fe|click|home-like|head|pager|image|schema|column,url,pos"),
                    homeStat.getSlideValue(position, firstIndex, carousels.get(firstIndex).getSchema()));
        }
    }
}
