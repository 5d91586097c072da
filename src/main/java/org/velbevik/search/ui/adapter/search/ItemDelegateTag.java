/*
 * Shows a group of HotTag items as chips in a flow layout, or an empty-state message when the
 * group has no tags. getTag builds each chip in code, setting its size, style, margins, an
 * optional hot icon and its click handling. A hot chip opens its schema through the listener. Any
 * other chip starts a search of type "recommend" and pushes a search statistic. The tag list must
 * not be null, because its size is read without a check.
 */
package org.velbevik.search.ui.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagAdapter;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagFlowLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.search.model.bean.HotTag;
import org.velbevik.search.model.local.LocalSearchGroup;
import org.velbevik.search.ui.listener.OnSearchListener;

public class ItemDelegateTag implements ItemViewDelegate<LocalSearchGroup> {

    private OnSearchListener mListener;

    public ItemDelegateTag(OnSearchListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_home_tag;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        return item.isThis(1);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchGroup, final int position) {
        TagFlowLayout tagFlowLayout = holder.getView(R.id.flow_layout);
        // An empty list hides the flow layout and shows tv_empty_tip; a non-empty list does the
        // reverse, so a recycled row always ends in one of the two states.
        if (localSearchGroup.getTagList().size() > 0) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            // A new TagAdapter is made on each bind, so every chip view is built again from the
            // current list.
            tagFlowLayout.setAdapter(new TagAdapter<HotTag>(localSearchGroup.getTagList()) {
                @Override
                public View getView(FlowLayout parent, int position, HotTag item) {
                    return getTag(parent.getContext(), item);
                }
            });
            holder.setVisible(R.id.tv_empty_tip,false);
        } else {
            tagFlowLayout.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_empty_tip,true);
            // The message depends on isThis(3): the "no search history" text when it is true,
            // otherwise the "no tags, try again" text.
            holder.setText(R.id.tv_empty_tip,localSearchGroup.isThis(3) ? "没有搜索记录~~" : "没有标签~~再试试");
        }
    }

    /**
     * Returns null when either the context or the tag is null; otherwise every call returns a new
     * view.
     */
    private View getTag(Context context, HotTag hotTag) {
        if (context == null || hotTag == null) return null;
        int tagPadding = context.getResources().getDimensionPixelSize(R.dimen.x_4_00);
        int tagPaddingLR = context.getResources().getDimensionPixelSize(R.dimen.x_12_00);
        int tagMarginLR = context.getResources().getDimensionPixelSize(R.dimen.x_5_00);
        int tagMarginUD = context.getResources().getDimensionPixelSize(R.dimen.x_7_33);
        ATextView tag = new ATextView(context);
        tag.setText(hotTag.getName());
        if (hotTag.isHot()) {
            // The icon gap is 1.2 times the vertical padding, cut down to an int; for example, 10
            // px of padding gives 12 px.
            tag.setCompoundDrawablePadding((int) (tagPadding * 1.2));
            tag.setLeftDrawable(R.mipmap.ic_hot,ScreenSize.getScaleSizePx(26),ScreenSize.getScaleSizePx(33));
        }
        tag.setLines(1);
        // The text colour and background are fixed here and do not follow the dark-mode skin.
        tag.setTextColor(Color.parseColor("#4A4A4A"));
        tag.setSingleLine();
        tag.setBackgroundResource(R.drawable.rectangle_tag_gray_2);
        tag.setEllipsize(TextUtils.TruncateAt.END);
        tag.setGravity(Gravity.CENTER);
        // Uses COMPLEX_UNIT_PX because getDimension already returns pixels; the default sp unit
        // would scale the size a second time.
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
        tag.setPadding(tagPaddingLR, tagPadding, tagPaddingLR, tagPadding);

        // A hot tag only calls onClickHotTag with its schema and records no statistic; any other
        // tag searches by name and pushes a statistic with an empty first argument.
        tag.setOnClickListener(v -> {
            if (mListener != null) {
                if (hotTag.isHot()) {
                    mListener.onClickHotTag(hotTag.getSchema());
                }else{
                    mListener.onClickTag(hotTag.getName(), SearchAdapter.SEARCH_RECOMMEND_TAG_TYPE);
                    StatisticManager.getInstance().pushDataSearchValue("", hotTag.getName());
                }
            }
            ClickTracker.trackViewOnClick(v);
        });

        FrameLayout.LayoutParams tagLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each chip has margins on both sides, so two neighbouring chips sit 2 × tagMarginLR apart
        // horizontally.
        tagLp.setMargins(tagMarginLR, tagMarginUD, tagMarginLR, tagMarginUD);
        tag.setLayoutParams(tagLp);
        return tag;
    }


}
