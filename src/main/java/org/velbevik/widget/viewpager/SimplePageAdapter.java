/*
 * Generic pager adapter that inflates one layout per page and hands that page its data item
 * through convert, which subclasses override to fill the view. Positions wrap around the list
 * size, so it can sit behind a decorator that reports a larger count.
 */
package org.velbevik.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.agent.InflateAgent;

import java.util.List;

public class SimplePageAdapter<T> extends PagerAdapter
{
  private Context mContext;
  protected List<T> mDatas;
  private int mLayoutResId;

  public SimplePageAdapter(Context context, int layoutResId, List<T> datas)
  {
    this.mContext = context;
    this.mDatas = datas;
    this.mLayoutResId = layoutResId;
  }

  public int getCount()
  {
    return this.mDatas.size();
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
      // The layout is inflated with a null root, so the view is not attached yet; it is added to
      // the container below.
      InflateAgent.beginInflate(LayoutInflater.from(mContext), mLayoutResId, null);
      View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
      // Example: with 3 items, position 7 maps to item 1. An empty list makes this modulo throw
      // ArithmeticException.
      int i = position % this.mDatas.size();
      // A null item gets no convert call and is not added to the container, though its view is
      // still returned.
      if (this.mDatas.get(i) != null)
      {
        convert(view, this.mDatas.get(i));
        container.addView(view);
      }
      return view;
  }

  public void convert(View itemView, T item)
  {
  }
}
