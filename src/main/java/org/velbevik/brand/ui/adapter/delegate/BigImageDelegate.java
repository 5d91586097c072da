/*
 * Binds a topic row with one image. The superclass binds first, then the subject, read state and
 * bottom content are set, and the row chooses between a big image and a smaller image with a cover
 * view. Client-sourced topics with show type 1 use the smaller image and cover; all others use the
 * big image. Both image views get their placeholder and layout on every bind, and visibility is
 * set each time for the recycled row. Only the first URL of the content attachment is loaded.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.view.View;
import android.widget.RelativeLayout;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class BigImageDelegate extends ZisDefault {

    public BigImageDelegate( BrandHomeListAdapter.Listener listener,Boolean isShowDarkMode) {
        super(listener,isShowDarkMode);
    }

    @Override
    public void convert(final ViewHolder holder, BrandTopic o, final int i) {
        super.convert(holder, o , i);

        setSubject(holder, o);
        setSubjectReadState(holder, o);
        setBottomContent(holder, o, i);
        // 图片
        AImageView imageView = holder.getView(R.id.aiv_image_big);
        if(isShowDarkMode){
            imageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        }else{
            imageView.setPlaceholderImage(R.mipmap.pic_default);
        }
        imageView.setAllowAni(false);

        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Plugin topics get an x_10_00 bottom margin under the big image; others get none.
        params.bottomMargin = o.isPlugin() ? mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00) : 0;
        imageView.setLayoutParams(params);

        // 图片
        AImageView miniAiv = holder.getView(R.id.aiv_image_middle);
        if(isShowDarkMode){
            miniAiv.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        }else{
            miniAiv.setPlaceholderImage(R.mipmap.pic_default);
        }
        miniAiv.setAllowAni(false);
        RelativeLayout.LayoutParams miniIvParams = (RelativeLayout.LayoutParams) miniAiv.getLayoutParams();
        // The size is the screen width minus x_30_00, divided by 1.78. For example, a 1080px
        // screen with a 30px dimension gives 1050/1.78 ≈ 589.9, which truncates to 589, and both
        // width and height get 589.
        int miniImageWidth = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);
        miniIvParams.width = miniIvParams.height = (int)(miniImageWidth / 1.78);
        miniAiv.setLayoutParams(miniIvParams);

        View coverView = holder.getView(R.id.cover_view);
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // The cover uses the same width at the 1.78 ratio, so a 1050px width gives a 589px height.
        coverParams.width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_30_00);
        coverParams.height = (int)(coverParams.width / 1.78);

        // Only this exact pair of conditions selects the smaller image; any other show type falls
        // to the big image.
        if (o.isFromClient() && o.getShowType() == 1) {
            miniAiv.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
            miniAiv.showMiddleImage(o.getContentAttach().getFirstUrl());
        } else {
            miniAiv.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
            imageView.showBigImage(o.getContentAttach().getFirstUrl());
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_big_image_layout;
    }
}
