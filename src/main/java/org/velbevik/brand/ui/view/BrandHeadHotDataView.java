/*
 * Shows a brand's capacity figures by inflating a bound layout into this view and giving the bean
 * to the binding, which handles all of the field display.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;
import org.velbevik.databinding.LayoutBrandHeadHotDataViewBinding;

public class BrandHeadHotDataView extends LinearLayout {
    private LayoutBrandHeadHotDataViewBinding hotDataViewBinding;

    public BrandHeadHotDataView(Context context) {
        super(context);
        init();
    }

    public BrandHeadHotDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeadHotDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the binding exists before setData can run.
     */
    private void init() {
        hotDataViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_brand_head_hot_data_view, this, true);
    }

    /**
     * Replaces the bound bean; the layout updates through its binding expressions.
     */
    public void setData(BrandCapacityBean data) {
        hotDataViewBinding.setData(data);
    }
}
