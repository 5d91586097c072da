/*
 * Binds a live module row whose body is a nested vertical RecyclerView of the topic's live list.
 * Each bind binds the row with data binding, installs a non-scrolling layout manager and a new
 * inner adapter, then reports the topic and the inner list to the listener. Each inner item gets a
 * subject, name and image, plus a click that passes the module schema and the inner position to
 * the listener.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.stat.extend.CommonAdapterExtend;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;
import org.velbevik.databinding.ItemBrandLiveBinding;
import org.velbevik.databinding.ItemBrandLiveInnerBinding;

public class LiveDelegate extends ZisDefault {
    public LiveDelegate( BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener,isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic o, final int position) {
        super.convert(holder, o, position);
        ItemBrandLiveBinding binding= DataBindingUtil.bind(holder.getConvertView());
        ScrollForbiddenLinearLayoutManager linearLayoutManager = new ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.VERTICAL,false);
        // Scrolling is turned off so the inner list does not scroll inside the outer list.
        linearLayoutManager.setScrollEnabled(false);
        binding.liveRecy.setLayoutManager(linearLayoutManager);
        // A new adapter is set on every bind, replacing the one from whatever topic this row
        // showed before.
        binding.liveRecy.setAdapter(new CommonAdapterExtend<RecommendModule>(mContext, R.layout.item_brand_live_inner, o.getLiveList()){

            @Override
            protected void convert(final ViewHolder holder, final RecommendModule module, final int position) {
                final ItemBrandLiveInnerBinding innerBinding= DataBindingUtil.bind(holder.getConvertView());
                // New params are created per item: the first item has no top margin and the others
                // get x_12_00, so spacing falls only between items.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(position == 0){
                    params.topMargin = 0;
                }else{
                    params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00);
                }
                if(isShowDarkMode){
                    innerBinding.aivProgram.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
                }else{
                    innerBinding.aivProgram.setPlaceholderImage(R.mipmap.pic_default);
                }

                innerBinding.getRoot().setLayoutParams(params);
                //名字最大宽度带适配
                innerBinding.tvName.setMaxWidth(ScreenSize.width-mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33)*2-mContext.getResources().getDimensionPixelOffset(R.dimen.x_140_00));
                innerBinding.setSubject(module.getSubject());
                innerBinding.setName(module.getBrandName());
                //图片地址多源
                innerBinding.setImgPath(TextUtils.isEmpty(module.getImgPath())?module.getBrandImgPath():module.getImgPath());

                innerBinding.getRoot().setOnClickListener(v -> {
                    if (null != mListener){
                        // Here position is the inner adapter's position, which shadows the outer
                        // row position.
                        mListener.onJumpSchema(module.getSchema(), position);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });

        if (null != mListener){
            // Called after the adapter is set, so the listener gets the inner list already
            // populated.
            mListener.onDataViewMapUpdate(o, binding.liveRecy);
        }

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_live;
    }

}
