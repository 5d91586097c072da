package org.velbevik.widget.viewpager.transformer;

import android.view.View;

import android.support.v4.view.ViewPager;

public class VerticalTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Cancels the pager's horizontal slide so pages move only vertically and overlap.
        page.setTranslationX(-position * page.getWidth()); //保持X轴不变,可以实现覆盖的效果
        page.setTranslationY(position * page.getHeight()); //移动Y轴和页面大小一样，这样不会看到两边的页面
    }

}
