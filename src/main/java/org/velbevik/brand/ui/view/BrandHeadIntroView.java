/*
 * Shows a brand intro text that can be clamped to two lines with an ellipsis, plus a folder icon
 * that toggles between two lines and full length. setData binds the bean, then installs a one-shot
 * global layout listener that shows the folder icon only when the collapsed text is actually
 * truncated. Minimum height and text colour depend on the isNetWork flag.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;
import org.velbevik.databinding.LayoutBrandHeadIntroBinding;

public class BrandHeadIntroView extends LinearLayout {

    private LayoutBrandHeadIntroBinding brandHeadIntroBinding;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public BrandHeadIntroView(Context context) {
        super(context);
        init();
    }

    public BrandHeadIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeadIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        brandHeadIntroBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_brand_head_intro, this, true);
    }

    public void setData(BrandCapacityBean brandIntroBean, boolean isCollapsed) {
        setData(brandIntroBean, isCollapsed, false);
    }

    public void setData(BrandCapacityBean brandIntroBean, boolean isCollapsed, boolean isNetWork) {
        brandHeadIntroBinding.tvContent.setEllipsize(TextUtils.TruncateAt.END);
        brandHeadIntroBinding.tvContent.setMaxLines(isCollapsed ? 2 : Integer.MAX_VALUE);
        // The network flag is written into the bean before binding, so the caller's bean is
        // changed.
        brandIntroBean.setNetWork(isNetWork);
        brandHeadIntroBinding.setData(brandIntroBean);
        // Removes the listener left by a previous setData call, so only one truncation check runs
        // per bind.
        if (layoutListener != null) {
            brandHeadIntroBinding.tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        layoutListener = () -> {
          // Waits until the TextView has a Layout, then removes itself and reads the ellipsis
          // count of the last shown line; a count above zero means the text was cut.
          if (brandHeadIntroBinding.tvContent.getLayout() != null) {
              brandHeadIntroBinding.tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
              int ellipsisCount = brandHeadIntroBinding.tvContent.getLayout().getEllipsisCount(
                      brandHeadIntroBinding.tvContent.getLineCount() - 1);
              brandHeadIntroBinding.ivFolder.setVisibility(isCollapsed && ellipsisCount > 0 ? VISIBLE : GONE);
          }
        };
        brandHeadIntroBinding.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        brandHeadIntroBinding.ivFolder.setOnClickListener(v -> {
            // A line count of exactly 2 is treated as the collapsed state, so the tap expands to
            // unlimited lines; any other count collapses back to two.
            if (brandHeadIntroBinding.tvContent.getLineCount() == 2) {
                brandHeadIntroBinding.ivFolder.setImageResource(R.mipmap.ic_brand_head_intro_folder);
                brandHeadIntroBinding.tvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                brandHeadIntroBinding.ivFolder.setImageResource(R.mipmap.ic_brand_head_intro_unfolder);
                brandHeadIntroBinding.tvContent.setMaxLines(2);
            }
            ClickTracker.trackViewOnClick(v);
        });

        // When isNetWork is false, a minimum height is reserved (x_54_00 collapsed, x_124_00
        // expanded). When it is true, there is no minimum and the text uses the skin's title
        // colour.
        if (!isNetWork) {
            brandHeadIntroBinding.brandIntro.setMinimumHeight(getContext().getResources().getDimensionPixelOffset(
                    isCollapsed ? R.dimen.x_54_00 : R.dimen.x_124_00));
        } else {
            brandHeadIntroBinding.brandIntro.setMinimumHeight(0);
            brandHeadIntroBinding.tvContent.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        }
    }

}
