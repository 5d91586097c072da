/*
 * Binds each LocalSearchGroup row that passes isThis(3) or isThis(1) to a flow layout of tags.
 * When the group's tag list has entries, getTag turns each string into a padded, single-line,
 * ellipsized TextView, a TagAdapter feeds these views to the layout, and the empty tip is hidden.
 * When the list is empty, the flow layout is removed from layout and a tip is shown instead. A tap
 * on a tag sends its string to the listener's onClickTag.
 */
package org.velbevik.module.search.ui.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagAdapter;
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagFlowLayout;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.search.model.localbean.LocalSearchGroup;
import org.velbevik.module.search.ui.listener.OnSearchClickListener;

/**
 * 标签
 */

public class ItemDelegateTag implements ItemViewDelegate<LocalSearchGroup> {
    private OnSearchClickListener mListener;

    public ItemDelegateTag(OnSearchClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_tag;
    }

    @Override
    public boolean isForViewType(LocalSearchGroup item, int position) {
        // One delegate serves both kinds of group; only the wording of the empty tip differs
        // between them.
        return item.isThis(3) || item.isThis(1);
    }

    @Override
    public void convert(ViewHolder holder, LocalSearchGroup localSearchTag, int position) {
        TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.flow_layout);
        // getTagList is called without a null check, so every group must carry a list, possibly an
        // empty one.
        int tagSize = localSearchTag.getTagList().size();

        if (tagSize > 0) {
            flowLayout.setVisibility(View.VISIBLE);
            // A new TagAdapter is built on every bind, so a recycled row always shows the current
            // group's tags.
            flowLayout.setAdapter(new TagAdapter<String>(localSearchTag.getTagList()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    return getTag(parent.getContext(), s);
                }
            });

            holder.setVisible(R.id.tv_empty_tip, false);
        } else {
            flowLayout.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_empty_tip, true);
            // For isThis(3) the tip says there are no search records; for any other group it says
            // there are no tags and to try again.
            holder.setText(R.id.tv_empty_tip, localSearchTag.isThis(3) ? "没有搜索记录~~" : "没有标签~~再试试");
        }
    }

    /**
     * Returns null when the context or the tag is null; otherwise returns a fully styled,
     * clickable view for one tag.
     */
    private View getTag(Context context, final String tag) {
        TextView tvTag = null;

        if (context != null && tag != null) {
            // These sizes come from dimension resources already converted to pixels, which is why
            // the text size below uses COMPLEX_UNIT_PX.
            int paddingV = context.getResources().getDimensionPixelSize(R.dimen.x_4_00);
            int paddingH = context.getResources().getDimensionPixelSize(R.dimen.x_12_00);
            int marginH = context.getResources().getDimensionPixelSize(R.dimen.x_5_00);
            int marginV = context.getResources().getDimensionPixelSize(R.dimen.x_7_33);

            tvTag = new TextView(context);
            tvTag.setText(tag);
            tvTag.setLines(1);
            tvTag.setSingleLine();
            tvTag.setEllipsize(TextUtils.TruncateAt.END);
            tvTag.setGravity(Gravity.CENTER);
            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_14));
            tvTag.setTextColor(context.getResources().getColor(R.color.standard_3));
            tvTag.setPadding(paddingH, paddingV, paddingH, paddingV);
            tvTag.setBackgroundResource(R.drawable.rectangle_tag_gray_2);
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onClickTag(tag);
                    }
                }
            });

            // These FrameLayout params hold the margins that space the tags apart: marginH on the
            // left and right, marginV on the top and bottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginH, marginV, marginH, marginV);
            tvTag.setLayoutParams(layoutParams);
        }

        return tvTag;
    }
}
