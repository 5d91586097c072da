/*
 * Binds a live topic row with the subject, brand name and brand image; tapping the row sends the
 * topic schema and row index to the listener. setBottomContent is replaced without calling the
 * superclass version. Community-style topics show BrandCommunityBottomView and put no margin under
 * the container. Other topics hide that view and keep an x_15_00 margin.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.view.View;
import android.widget.RelativeLayout;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;
import org.velbevik.brand.ui.view.BrandCommunityBottomView;

public class LiveTopicDelegate extends ZisDefault {
    public LiveTopicDelegate( BrandHomeListAdapter.Listener listener,Boolean isShowDarkMode) {
        super(listener,isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic o, final int i) {
        super.convert(holder, o, i);
        BrandTopic topic = o;
        setBottomContent(holder, topic, i);
        holder.setText(R.id.tv_subject, topic.getSubject());
        holder.setText(R.id.tv_name, topic.getBrandName());
        AImageView aivImage = holder.getView(R.id.aiv_image);
        if(isShowDarkMode){
            aivImage.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        }else{
            aivImage.setPlaceholderImage(R.mipmap.pic_default);
        }
        // The brand image is loaded, not an attachment image.
        aivImage.showSmallImage(topic.getBrandImgPath());
        holder.getConvertView().setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onJumpSchema(topic.getSchema(), i);
            }
            ClickTracker.trackViewOnClick(v);
        });

    }

    @Override
    protected void setBottomContent(ViewHolder holder, BrandTopic topic, int i) {

        BrandCommunityBottomView brandCommunityBottomView = holder.getView(R.id.brand_community_view);
        View container = holder.getView(R.id.ll_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (topic.isCommunityStyle()) {
            brandCommunityBottomView.setVisibility(View.VISIBLE);
            // The listener is handed to the bottom view before setTopic so its controls can report
            // to it.
            brandCommunityBottomView.setListener(mListener);
            brandCommunityBottomView.setTopic(topic, false);
            layoutParams.bottomMargin = 0;
        } else {
            // Non-community rows keep an x_15_00 gap under the container, since the bottom view is
            // gone.
            layoutParams.bottomMargin = holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_15_00);
            brandCommunityBottomView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_live_topic;
    }

}
