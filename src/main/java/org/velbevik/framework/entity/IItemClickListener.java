/*
 * Callback through which a BarItemContainer reports a click, passing itself.
 */
package org.velbevik.framework.entity;

import android.view.View;

interface IItemClickListener
{
  public abstract void onItemClick(View view);
}
