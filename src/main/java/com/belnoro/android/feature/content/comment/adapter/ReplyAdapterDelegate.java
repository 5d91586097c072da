/*
 * Supplies a RecyclerView adapter with row layouts and diff rules for a list of BaseReplyBean
 * items. Each row's view type is the item's own type field, and getItemLayoutId maps that number
 * to a layout. The item callback decides when DiffUtil treats two rows as the same item or as
 * unchanged: Comment pairs are compared here, and every other pair goes to
 * BaseDelegateItemCallback.
 */
package com.belnoro.android.feature.content.comment.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.common.DataBingAdapterDelegate;
import com.belnoro.android.feature.content.R;

import java.util.List;

public class ReplyAdapterDelegate implements DataBingAdapterDelegate<BaseReplyBean> {

    @Override
    public DiffUtil.ItemCallback<BaseReplyBean> itemDiffCallback() {
        return new BaseDelegateItemCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
                // equals is used only when both sides are Comment. A Comment paired with another
                // bean, or two non-Comment beans, use the base rule.
                if (oldItem instanceof Comment && newItem instanceof Comment) {
                    return oldItem.equals(newItem);

                } else {
                    return super.areItemsTheSame(oldItem, newItem);
                }
            }

            @Override
            public boolean areContentsTheSame(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
                if (oldItem instanceof Comment && newItem instanceof Comment) {
                    // Contents count as unchanged when the comment id matches and the author's ban
                    // flag is equal. A ban toggle therefore rebinds the row, while other field
                    // changes alone do not.
                    return ((Comment) oldItem).getCommentId() == ((Comment) newItem).getCommentId()
                            && ((Comment) oldItem).getUser().isBan() == ((Comment) newItem).getUser().isBan();
                } else {
                    return super.areContentsTheSame(oldItem, newItem);
                }
            }
        };
    }

    @Override
    public @LayoutRes
    int getItemLayoutId(int viewType) {
        // Types 1 to 4 select the header, title, empty and no-more layouts. Any other value,
        // including 0, gets the comment-reply row.
        switch (viewType) {
            case 1:
                return R.layout.item_reply_header;
            case 2:
                return R.layout.item_reply_title;
            case 3:
                return R.layout.layout_reply_empty;
            case 4:
                return R.layout.item_no_more;
            default:
                return R.layout.item_comment_reply;
        }
    }

    @Override
    public int getItemViewType(List<BaseReplyBean> items, int position) {
        return items.get(position).type;
    }

    @Override
    public Comment getDataForPosition(List<BaseReplyBean> items, int index) {
        return null;
    }
}
