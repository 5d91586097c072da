/*
 * Binds a search result that carries a plugin into the special-item row: a big image, a subject
 * line, an optional producer line and an optional type label in the title view. The base
 * delegate's convert runs first, and then each view is filled from the result's plugin. The
 * subject and producer lines are given the result's search words and the standard_1 color. A view
 * with nothing to show is set to GONE and a view with content is set back to VISIBLE, so a
 * recycled row does not keep the previous row's state.
 */
package org.velbevik.search.ui.adapter.newResult;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.result.ZisDefault;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class newItemDelegateSpecial extends ZisDefault {

    public newItemDelegateSpecial(OnSearchResultDelegateListener l) {
        super(l);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.new_item_search_result_activity;
    }


    @Override
    public void convert(ViewHolder holder, LocalSearchResult localSearchResult, final int pos) {
        // This runs before the null check, so the base delegate binds even when the result is
        // null; only the plugin-specific part is skipped.
        super.convert(holder, localSearchResult, pos);
        if (localSearchResult == null) {
            return;
        }
        SearchResult.Plugin plugin = localSearchResult.getItem().getPlugin();
        AImageView aiv_special_icon = holder.getView(R.id.aiv_big_image);
        aiv_special_icon.showBigImage(Str.from(plugin.img_path));
        ATextView atv_info = (ATextView) holder.getView(R.id.atv_info);
        atv_info.setText(Str.from(plugin.subject), localSearchResult.getItem().getWords(), R.color.standard_1);
        ATextView atv_title = (ATextView) holder.getView(R.id.atv_title);



        ATextView atv_producer = (ATextView) holder.getView(R.id.atv_producer);
        // A producer that is null or empty hides the line.
        if (TextUtils.isEmpty(plugin.producer)) {
            atv_producer.setVisibility(View.GONE);
        } else {
            atv_producer.setVisibility(View.VISIBLE);
            atv_producer.setText(plugin.producer, localSearchResult.getItem().getWords(), R.color.standard_1);
        }
        // The variable date holds the type label. It starts empty, so an item that is not an
        // activity, or any subtype not listed below, leaves the title hidden. For example,
        // content_type 6 with subtype 18 gives 报名 and shows it, while subtype 3 stays empty and
        // hides it.
        String date ="";
        if (localSearchResult.getItem().getContent_type() == 6) {//活动
            if (localSearchResult.getItem().getSubtype() == 1) {//图文直播
                date = "图文直播";
            } else if (localSearchResult.getItem().getSubtype() == 2) {//投票
                date = "投票";
            } else if (localSearchResult.getItem().getSubtype() == 18) {//报名
                date = "报名";
            } else if (localSearchResult.getItem().getSubtype() == 32) {//秒杀活动
                date = "秒杀";
            } else if (localSearchResult.getItem().getSubtype() == 39) {//答题
                date = "答题";
            } else if (localSearchResult.getItem().getSubtype() == 41) {//专题
                date = "专题";
            }
        }
        if (StringUtils.isBlank(date)) {
            atv_title.setVisibility(View.GONE);
        } else {
            atv_title.setVisibility(View.VISIBLE);
            atv_title.setText(date);
        }
    }
}
