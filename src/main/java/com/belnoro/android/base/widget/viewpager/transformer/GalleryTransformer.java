/*
 * Shrinks and fades each ViewPager page as it leaves the center, keeping a stable vertical pivot,
 * and lifts the nearly centered page above its neighbours.
 */
package com.belnoro.android.base.widget.viewpager.transformer;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

// viewpager动画
public class GalleryTransformer implements ViewPager.PageTransformer {

    /**
     * Last positive pivot Y seen; it is reused when a page reports a pivot of zero or less.
     */
    private float oldP;

    @Override
    public void transformPage(View page, float position) {

        // At position 0 this gives 1.0, at ±1 it gives 0.5; it sets the alpha too.
        float scaleFactor = 1.0F - Math.abs(position) * 0.5F;//缩放因子

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        page.setAlpha(scaleFactor);

        if (page.getPivotY() > 0) {
            oldP = page.getPivotY();
        } else {
            page.setPivotY(oldP);
        }

        page.setPivotX(page.getWidth() * (1 - position - 0.75f * (position > 0 ? 1 : -1))* 0.5F);
        ViewCompat.setElevation(page, position > -0.25f && position < 0.25f ? 1.0f : 0f);
    }
}
