/*
 * Shows a brand's content, interaction and fans counts in three TextViews from an inflated layout,
 * filled from a BrandCapacityBean by setData.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;

/**
 * 品牌header,hot view
 *
 */
public class BrandExpandHotView extends LinearLayout {
    private TextView tvContentCount;
    private TextView tvInteractionCount;
    private TextView tvFansCount;

    public BrandExpandHotView(Context context) {
        super(context);
        init(context);
    }

    public BrandExpandHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandExpandHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's views as children, so findViewById
     * finds the three TextViews right after.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.brand_head_expand_hot_view, this);

        tvContentCount = (TextView) findViewById(R.id.tv_content_count);
        tvInteractionCount = (TextView) findViewById(R.id.tv_interaction_count);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
    }

    /**
     * Needs a non-null bean: the topic, reply and fav counts go to the content, interaction and
     * fans views, in that order.
     */
    public void setData(BrandCapacityBean brandBean) {
        tvContentCount.setText(brandBean.getTopicCount());
        tvInteractionCount.setText(brandBean.getReplyCount());
        tvFansCount.setText(brandBean.getFavCount());
    }
}
