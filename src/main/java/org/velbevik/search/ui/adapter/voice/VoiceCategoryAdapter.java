/*
 * Shows category rows, each with a name and, when subcategories exist, a three-column grid of tags
 * built by a nested adapter. Clicking the name reports the category with an empty tag. Clicking a
 * tag reports its parent category with the tag's name. setData replaces the rows only when the new
 * list is non-empty.
 */
package org.velbevik.search.ui.adapter.voice;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.model.bean.ScategorySmallItem;
import org.velbevik.search.ui.view.VoiceCategoryView;

public class VoiceCategoryAdapter extends MultiItemTypeAdapter<ScategoryItem> {

    public void setData(ArrayList<ScategoryItem> datas) {
        // Null or empty input is ignored and the current rows are kept, so the list cannot be
        // cleared through this method.
        if (!ListUtil.exist(datas)) {
            return;
        }
        // Keeps the caller's list object itself rather than a copy.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public VoiceCategoryAdapter(Context context, ArrayList<ScategoryItem> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<ScategoryItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_voice_all_category;
            }

            @Override
            public boolean isForViewType(ScategoryItem item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final ScategoryItem item,
                                int position) {
                // Left padding is 45 and right is 30, both scaled. Bottom padding of 45 goes only
                // on the last row; with 5 categories, only position 4 gets it. Padding is set on
                // every bind so that a recycled last-row view loses its bottom padding.
                holder.getConvertView().setPadding(ScreenSize.getScaleSizePx(45),
    0, ScreenSize.getScaleSizePx(30), position == getDatas().size() - 1 ? ScreenSize.getScaleSizePx(45) : 0);
                holder.setText(R.id.tv_category, item.getName());
                holder.setOnClickListener(R.id.tv_category, v -> {
                    if (mListener != null) {
                        mListener.onClickItem(item, "");
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                AutoRecyclerView recyclerView = holder.getView(R.id.auto_recy);

                if (ListUtil.exist(item.getScategory_list())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new layout manager and nested adapter are created on every bind.
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    recyclerView.setAdapter(new CommonAdapter<ScategorySmallItem>(mContext, R.layout.item_voice_all_category_tag, item.getScategory_list()) {
                        @Override
                        protected void convert(ViewHolder holder, ScategorySmallItem smallItem, int pos) {
                            // getStringData is applied to the displayed text only; the click
                            // reports the raw name.
                            holder.setText(R.id.tv_tag, StringUtils.getStringData(smallItem.name));

                            holder.getConvertView().setOnClickListener(v -> {
                                if (mListener != null) {
                                    // The item is captured from the outer bind, so a tag click
                                    // reports its parent category.
                                    mListener.onClickItem(item, smallItem.name);
                                }
                                ClickTracker.trackViewOnClick(v);
                            });
                        }
                    });
                } else {
                    // Only hidden; the grid keeps any adapter from an earlier bind.
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Read when a click happens; while it is null, clicks are only tracked.
     */
    private VoiceCategoryView.ViewListener mListener;

    public void setViewListener(VoiceCategoryView.ViewListener listener) {
        this.mListener = listener;
    }

}
