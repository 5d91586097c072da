/*
 * Binds a topic row with its subject, read state and bottom content, and shows one image on the
 * right when the topic's content has show files. With an image, the text container gets a fixed
 * height chosen by community style; without one, the image is cleared and the container goes back
 * to wrap-content.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class SingleImageDelegate extends ZisDefault {

    public SingleImageDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener, isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic brandTopic, int position) {
        super.convert(holder, brandTopic, position);
        setSubject(holder,brandTopic);
        setSubjectReadState(holder,brandTopic);
        setBottomContent(holder,brandTopic,position);
        // Without show files a recycled row's image is cleared and the container wraps again.
        if (ListUtil.exist(brandTopic.getContentAttach().getShowFiles())) {
            AImageView avi = holder.getView(R.id.aiv_image_middle_right);
            if (isShowDarkMode){
                // The dark placeholder is used only when dark-mode display is enabled and dark
                // mode is on; otherwise the default picture is used.
                avi.setPlaceholderImage(isDarkMode ? org.velbevik.R.mipmap.dark_default_icon : org.velbevik.R.mipmap.pic_default);
            }else {
                avi.setPlaceholderImage(org.velbevik.R.mipmap.pic_default);
            }
            avi.setAllowAni(false);
            // Only the first URL is loaded, even when there are several show files.
            avi.showSmallImage(brandTopic.getContentAttach().getFirstUrl());
            View containerView = holder.getView(R.id.rl_single_text_container);
            ViewGroup.LayoutParams containerLp = containerView.getLayoutParams();
            // The height is set on the existing layout params, from x_80_00 for community-style
            // topics and x_95_00 otherwise.
            containerLp.height = mContext.getResources().getDimensionPixelOffset(brandTopic.isCommunityStyle() ? R.dimen.x_80_00 : R.dimen.x_95_00);
        } else {
            AImageView avi = holder.getView(R.id.aiv_image_middle_right);
            // Both the URL and the controller are cleared so the recycled view cannot show the
            // image of an earlier row.
            avi.clearUrl();
            avi.setController(null);
            holder.getView(R.id.rl_single_text_container).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_single_image_layout;
    }
}
