/*
 * Hosts a supplied fragment in header rows. isForViewType claims topics flagged isHeader, and
 * convert puts the fragment into the row's root view through the given FragmentManager. The
 * transaction runs only while the fragment is non-null and not yet added, so later binds leave it
 * in place.
 */
package org.velbevik.brand.ui.adapter.delegate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnoro.android.base.bean.BrandTopic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;

public class HeaderDelegate implements ItemViewDelegate<BrandTopic> {

    private FragmentManager fragmentManager;
    private Fragment headFragment;

    public HeaderDelegate(FragmentManager fragmentManager, Fragment headFragment) {
        this.fragmentManager = fragmentManager;
        this.headFragment = headFragment;
    }
    @Override
    public boolean isForViewType(BrandTopic item, int position) {
        // Expects a non-null item; a null one throws here.
        return item.isHeader;
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic brandTopic, int i) {
        if(null != headFragment && !headFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The convert view's id is the container id, so the root of item_brand_header needs an
            // id. commitAllowingStateLoss commits even after state was saved, and the transaction
            // may then be lost on restore.
            transaction.replace(holder.getConvertView().getId(), headFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_header;
    }

}
