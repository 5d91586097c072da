/*
 * Binds a topic-special search result, and also serves as the binding for ItemDelegateActivity. It
 * fills the item_search_result_activity layout with the plugin's big image and the subject text
 * laid over it. ZisDefault.convert runs first, and nothing more is bound for a null result.
 */
package org.velbevik.search.ui.adapter.result;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

/**
 * 专题
 */
class ItemDelegateSpecial extends ZisDefault {

    ItemDelegateSpecial(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_activity;
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        if (result == null) return;
        SearchResult.Plugin plugin = result.getItem().getPlugin();
        //图片
        AImageView aiv_bigImage = holder.getView(R.id.aiv_big_image);
        aiv_bigImage.showBigImage(Str.from(plugin.img_path));
        //活动图片上的文字
        ATextView atv = holder.getView(R.id.atv_info);
        // The subject has no visibility toggle: it is always shown, passed through Str.from
        // together with mKey.
        atv.setText(Str.from(plugin.subject), mKey, R.color.standard_1);
    }
}
