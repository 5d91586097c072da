/*
 * Base for brand header fragments: it stores the chosen sort value and a listener that subclasses
 * call when a sort option is clicked; refreshData is empty here.
 */
package org.velbevik.brand.ui;

import com.belnoro.android.base.common.BaseFragment2;

public class BaseBrandHeadFragment extends BaseFragment2 {

    public int sort = 0;

    protected BrandHeadListener brandHeadListener;

    public void setBrandHeadListener(BrandHeadListener brandHeadListener) {
        this.brandHeadListener = brandHeadListener;
    }

    //点击刷新
    protected void refreshData() {

    }

    interface BrandHeadListener {
        //点击排序筛选
        void onClickSort(int sort);
    }
}
