/*
 * A PagerAdapter that inflates one layout per page and binds it to a list item through convert. It
 * keeps live views in a SparseArray keyed by data index, which GalleryViewPager reads through
 * getViewAt. Positions wrap with %, so it works under a larger count such as
 * PageAdapterDecorator's.
 */
package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.List;

public class SimplePageAdapter<T> extends PagerAdapter {


    protected List<T> mDatas;
    private int mLayoutResId;

    private Context mContext;

    private SparseArray<View> mViews;

    public SimplePageAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mDatas = data;
        mLayoutResId = layoutResId;
        mViews = new SparseArray<>();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // The view is cleared under the wrapped position, where instantiateItem stores it, unless
        // another page has since been stored there.
        int index = mDatas.size() > 0 ? position % mDatas.size() : position;
        // Example with 3 items: pages 2 and 5 both map to key 2. If page 5 was created after page
        // 2, destroying page 2 leaves page 5's view stored.
        if (getViewAt(index) == object) {
            setViewAt(index, null);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, null);

        if(mDatas.size() > 0) {
            position %= mDatas.size();
        }
        // With an empty list, the view is neither bound nor added to the container, but it is
        // still stored and returned.
        if (ListUtil.exist(mDatas, position)) {
            convert(itemView, mDatas.get(position));
            container.addView(itemView);
        }

        setViewAt(position, itemView);
        return itemView;
    }


    public View getViewAt(int i){
        return mViews.get(i);
    }

    private void setViewAt(int i, View view){
        mViews.put(i, view);
    }

    /**
     * Empty by default; overriding it is how a page gets filled from its item.
     */
    public void convert(View view, T data) {

    }
}
