/*
 * Horizontal row of badge icons whose images are loaded through the image loader from each badge's
 * icon value. setBadges keeps a pool of ImageViews, growing it when more badges arrive and hiding
 * surplus views with GONE instead of removing them. onMeasure and onLayout walk the visible icons
 * with the same spacing arithmetic, so the measured width matches the row that gets laid out.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.velbevik.entity.UserBadge;
import org.velbevik.framework.view.ViewLayout;

public class BadgeLineView extends ViewGroup
{
  private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 30, 640, 30, 0, 0, ViewLayout.FILL | ViewLayout.SAM);
  private ViewLayout badgeLayout = this.standardLayout.createChildLT(30, 30, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);
  private ArrayList<ImageView> badgeViews = new ArrayList<ImageView>();
  private ArrayList<UserBadge> badges = new ArrayList<UserBadge>();

  public BadgeLineView(Context context)
  {
    super(context);
  }

  public void setBadges(ArrayList<UserBadge> badges)
  {
    // The list is kept as given; a null list is allowed and hides every icon.
    this.badges = badges;
    resetBadgeIcons();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    this.standardLayout.heightOffset = 0;
    this.standardLayout.scaleToBounds(width, height);

    this.badgeLayout.scaleToBounds(this.standardLayout);

    // badges are spaced a quarter of the badge width apart
    int padding = this.badgeLayout.width / 4;

    // Padding is added before an icon only once xOffset is nonzero, so it falls between icons. If
    // the scaled badge width is 30, padding is 30 / 4 = 7 and three visible icons measure 30 + 7 +
    // 30 + 7 + 30 = 104 wide.
    int xOffset = 0;
    int total = this.badgeViews.size();
    for (int i = 0; i < total; i++)
    {
      ImageView icon = this.badgeViews.get(i);
      // Hidden (GONE) icons take no width and no spacing.
      if (icon.getVisibility() != View.GONE)
      {
        this.badgeLayout.measureView(icon);
        if (xOffset > 0)
          xOffset += padding;
        xOffset += icon.getMeasuredWidth();
      }
    }
    // Width is the icons' total, not the offered width; with no visible icons it is 0.
    setMeasuredDimension(xOffset, this.standardLayout.getHeight());
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // Must repeat onMeasure's spacing exactly, or icons would be placed past the measured width.
    int padding = this.badgeLayout.width / 4;
    int total = this.badgeViews.size();
    int xOffset = 0;
    int yOffset = 0;
    for (int i = 0; i < total; i++)
    {
      ImageView icon = this.badgeViews.get(i);
      if (icon.getVisibility() != View.GONE)
      {
        if (xOffset > 0)
          xOffset += padding;
        icon.layout(this.badgeLayout.getLeft() + xOffset, this.badgeLayout.getTop() + yOffset, this.badgeLayout.getLeft() + xOffset + icon.getMeasuredWidth(), this.badgeLayout.getTop() + yOffset + icon.getMeasuredHeight());
        xOffset += icon.getMeasuredWidth();
      }
    }
  }

  private void resetBadgeIcons()
  {
    int badgeCount;
    if (this.badges == null)
      badgeCount = 0;
    else
      badgeCount = this.badges.size();
    int viewCount = this.badgeViews.size();
    int i;
    // More badges than views: missing views are created and added, and every view up to
    // badgeCount, old ones included, is made visible.
    if (badgeCount > viewCount)
    {
      for (i = 0; i < badgeCount; i++)
      {
        if (i >= viewCount)
        {
          ImageView icon = new ImageView(getContext());
          icon.setScaleType(ImageView.ScaleType.FIT_XY);
          this.badgeViews.add(icon);
          addView(icon);
        }
        this.badgeViews.get(i).setVisibility(View.VISIBLE);
      }
    }
    else
    {
      // Otherwise views beyond badgeCount are set GONE; no view is ever removed.
      for (i = 0; i < viewCount; i++)
      {
        this.badgeViews.get(i).setVisibility(i < badgeCount ? View.VISIBLE : View.GONE);
      }
    }
    for (i = 0; i < badgeCount; i++)
    {
      ImageLoader.getInstance().displayImage(this.badges.get(i).icon, this.badgeViews.get(i), null, null);
    }
  }
}
