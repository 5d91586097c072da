/*
 * Wraps another PagerAdapter and forwards view creation, removal and matching to it, while
 * reporting Integer.MAX_VALUE pages. The wrapped adapter therefore receives raw positions up to
 * that bound and must map them itself.
 */
package org.velbevik.module.input.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class PageAdapterDecorator extends PagerAdapter {

    private PagerAdapter pag;

    public PageAdapterDecorator(PagerAdapter pag) {
        this.pag = pag;
    }

    @Override
    public int getCount() {
        // The huge count lets a ViewPager keep scrolling in either direction from a middle
        // position.
        return Integer.MAX_VALUE;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return pag.isViewFromObject(view, object);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pag.destroyItem(container, position, object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return pag.instantiateItem(container, position);
    }
}
