/*
 * Wraps another PagerAdapter and passes item creation, destruction and view matching straight to
 * it with the raw pager position. It reports its own count, Integer.MAX_VALUE unless setCount
 * changes it, so a pager can run far beyond the data. The wrapped adapter must handle such
 * positions, as SimplePageAdapter does with %.
 */
package com.belnoro.android.base.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class PageAdapterDecorator extends PagerAdapter {

    private PagerAdapter pag;
    private int count = Integer.MAX_VALUE;

    public PageAdapterDecorator(PagerAdapter pagerAdapter) {
        this.pag = pagerAdapter;
    }

    public void setCount(int size) {
        this.count = size;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return pag.isViewFromObject(view, o);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pag.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return pag.instantiateItem(container, position);
    }

}
