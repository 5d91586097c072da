/*
 * Wraps another PagerAdapter and forwards page creation, removal and view matching to it, while
 * reporting its own count. The count defaults to Integer.MAX_VALUE, so a pager can scroll almost
 * without end unless setCount narrows it.
 */
package org.velbevik.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class PageAdapterDecorator extends PagerAdapter
{
  private int count = Integer.MAX_VALUE;
  private PagerAdapter pagerAdapter;

  public PageAdapterDecorator(PagerAdapter adapter)
  {
    this.pagerAdapter = adapter;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public int getCount()
  {
    return this.count;
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return this.pagerAdapter.isViewFromObject(view, object);
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    this.pagerAdapter.destroyItem(container, position, object);
  }

  /**
   * The wrapped adapter receives the raw position, which may exceed its own item count, so it has
   * to map it, as SimplePageAdapter does with a modulo.
   */
  public Object instantiateItem(ViewGroup container, int position)
  {
    return this.pagerAdapter.instantiateItem(container, position);
  }
}
