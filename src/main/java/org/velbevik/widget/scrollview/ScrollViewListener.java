/*
 * Callback contract receiving the new and previous scroll offsets of an observable scroll view.
 */
package org.velbevik.widget.scrollview;

public abstract interface ScrollViewListener
{
  public abstract void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
