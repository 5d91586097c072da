/*
 * Page transformer that shrinks and fades pages as they move away from the centre, shifts each
 * page's horizontal pivot by side, and lifts the page nearest the centre with elevation.
 */
package org.velbevik.widget.viewpager.transformer;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer
  implements ViewPager.PageTransformer
{
  private float mOldPivotY;

  public void transformPage(View view, float position)
  {
    float scale = 0.5F;
    // Position 0 gives scale and alpha 1, and position ±1 gives 0.5.
    float scaleValue = 1.0F - Math.abs(position) * scale;
    view.setScaleX(scaleValue);
    view.setScaleY(scaleValue);
    view.setAlpha(scaleValue);
    // A zero pivot Y is replaced by the last positive one seen.
    if (view.getPivotY() > 0.0F)
      this.mOldPivotY = view.getPivotY();
    else
      view.setPivotY(this.mOldPivotY);
    float direction;
    if (position > 0.0F)
      direction = 1.0F;
    else
      direction = -1.0F;
    view.setPivotX((1.0F - position - direction * 0.75F) * view.getWidth() * scale);
    float elevation;
    if ((position > -0.25D) && (position < 0.25D))
      elevation = 1.0F;
    else
      elevation = 0.0F;
    ViewCompat.setElevation(view, elevation);
  }
}
