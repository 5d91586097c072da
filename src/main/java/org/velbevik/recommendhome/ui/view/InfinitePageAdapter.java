/*
 * Supplies a ViewPager with one inflated slide per image URL; each slide shows its image and
 * reports taps to an optional listener with the slide's position. Slide positions and data indexes
 * are reduced modulo their list sizes, so lookups stay in range. A separate optional data list
 * backs getSerializableBusiness, which passes analytics requests on to the matching item when that
 * item implements IBusiness.
 */
package org.velbevik.recommendhome.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.List;

import org.velbevik.R;

public class InfinitePageAdapter<T> extends PagerAdapter implements IBusiness {

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    /**
     * The page count comes from this list, and every slide index is taken modulo its size.
     */
    private List<String> imageUrls;
    private OnClickListener clickListener;
    /**
     * Optional and may be null; only getSerializableBusiness reads it.
     */
    private List<T> mDatas;

    public InfinitePageAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public InfinitePageAdapter(List<String> imageUrls, OnClickListener clickListener) {
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
    }

    public InfinitePageAdapter(List<String> imageUrls, List<T> list, OnClickListener clickListener) {
        this.imageUrls = imageUrls;
        this.mDatas = list;
        this.clickListener = clickListener;
    }

    /**
     * Returns the image URL list, not mDatas.
     */
    public List getData() {
        return imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the layout's root layout attributes are not applied; the
        // container receives the view below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_rec_slider, null);
        AImageView aiv = (AImageView) view.findViewById(R.id.aiv_slider_image);
        if (imageUrls.size() > 0) {
            aiv.showBigImage(imageUrls.get(position % imageUrls.size()));
        }
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v, position % imageUrls.size());
            }
            ClickTracker.trackViewOnClick(v);
        });
        // Inserted at index 0, and the same view is returned as the key that destroyItem later
        // removes.
        container.addView(view, 0);
        return view;
    }

    @Override
    public Business getSerializableBusiness(int i, int[] iArr) {
        // With 5 items and i = 7 the index becomes 2, and that reduced index is passed on instead
        // of i. Null comes back when there are no items or when the item is not an IBusiness.
        if (ListUtil.exist(mDatas)) {
            int index = i % mDatas.size();
            if (ListUtil.exist(mDatas, index)) {
                T item = mDatas.get(index);
                if (item instanceof IBusiness) {
                    return ((IBusiness) item).getSerializableBusiness(index, iArr);
                }
            }
        }
        return null;
    }
}
