/*
 * Shows a brand's introduction in one TextView from an inflated layout, with a fixed placeholder
 * text when the bean has no intro.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;

/**
 * 品牌header,intro view
 *
 */
public class BrandExpandIntroView extends LinearLayout {
    private TextView textView;

    public BrandExpandIntroView(Context context) {
        super(context);
        init(context);
    }

    public BrandExpandIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandExpandIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated into this view itself, so tv_intro is found as a child right after.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.brand_head_expand_intro_view, this);
        textView = (TextView) findViewById(R.id.tv_intro);
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as missing, so either case shows the
     * placeholder.
     */
    public void setData(BrandCapacityBean brandBean) {
        textView.setText(TextUtils.isEmpty(brandBean.getIntro()) ? "还没有简介信息" : brandBean
                .getIntro());
    }
}
