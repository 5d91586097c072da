/*
 * Feeds a data-binding list adapter with reply rows. The view type comes from each bean's type
 * field, a layout is picked per type, and a DiffUtil callback finds which rows changed. Reply
 * pairs are diffed here directly; other rows fall back to BaseDelegateItemCallback. Like changes
 * produce a Bundle payload so a row can update just its like views.
 */
package com.belnoro.android.feature.content.comment.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.common.DataBingAdapterDelegate;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.List;

public class CommenAdapterDelegate implements DataBingAdapterDelegate<BaseReplyBean> {
    /**
     * Bundle keys under which getChangePayload stores the new like count and like state.
     */
    public static final String KEY_LIKE_COUNT = "key_like_count";
    public static final String KEY_LIKE = "key_like";

    @Override
    public int getItemViewType(List<BaseReplyBean> data, int position) {
        // A missing list or out-of-range position gives type 0, which maps to the comment layout.
        if (ListUtil.exist(data, position)) {
            return data.get(position).type;
        } else {
            return 0;
        }
    }

    @Override
    public BaseReplyBean getDataForPosition(List<BaseReplyBean> data, int position) {
        // Returns null instead of throwing when the position is outside the list.
        if (ListUtil.exist(data, position)) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemLayoutId(int type) {
        // Type 2 is the title layout, 3 the empty layout and 4 the no-more footer. Type 0, type 1
        // and any unknown value use the comment layout.
        switch (type) {
            case 0:
                return R.layout.item_comment;
            case 2:
                return R.layout.item_reply_title;
            case 3:
                return R.layout.layout_reply_empty;
            case 4:
                return R.layout.item_no_more;
            default:
                return R.layout.item_comment;
        }
    }

    @NonNull
    @Override
    public DiffUtil.ItemCallback<BaseReplyBean> itemDiffCallback() {
        return new BaseDelegateItemCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
                // Two Reply rows are the same item when equal. Every other pair uses the base
                // rules for headers, titles and type.
                if (oldItem instanceof Reply && newItem instanceof Reply) {
                    return oldItem.equals(newItem);
                } else {
                    return super.areItemsTheSame(oldItem, newItem);
                }
            }

            @Override
            public boolean areContentsTheSame(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
                if (oldItem instanceof Reply && newItem instanceof Reply) {
                    // Same field checks as the base class's header comparison, except the comment
                    // preview is compared through isSameCommentPreview rather than equals.
                    return !(!((Reply) oldItem).equals((Reply) newItem)
                            || ((Reply) oldItem).getIsLike() != ((Reply) newItem).getIsLike()
                            || ((Reply) oldItem).getLikeCount() != ((Reply) newItem).getLikeCount()
                            || !((Reply) oldItem).getPostTime().equals(((Reply) newItem).getPostTime())
                            || ((Reply) oldItem).getLcMediaAttach().lcIsPlaying() != ((Reply) newItem).getLcMediaAttach().lcIsPlaying()
                            || ((Reply) oldItem).getLcMediaAttach().getBaseTime() != ((Reply) newItem).getLcMediaAttach().getBaseTime()
                            || !((Reply) oldItem).isSameCommentPreview(((Reply) newItem).getCommentPreview())
                            || ((Reply) oldItem).getUser().isBan() != ((Reply) newItem).getUser().isBan());

                } else {
                    return super.areContentsTheSame(oldItem, newItem);
                }
            }

            @Nullable
            @Override
            public Object getChangePayload(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
                // Only Reply pairs can fill the bundle. For example, a like count going from 10 to
                // 11 with like state going from 0 to 1 yields KEY_LIKE_COUNT=11 and KEY_LIKE=1.
                Bundle bundle = new Bundle();
                if (oldItem instanceof Reply && newItem instanceof Reply) {
                    //比较细节变化，用于点赞等，刷新局部view
                    if (((Reply) oldItem).getIsLike() != ((Reply) newItem).getIsLike()) {
                        bundle.putInt(KEY_LIKE, ((Reply) newItem).getIsLike());
                    }
                    if (((Reply) oldItem).getLikeCount() != ((Reply) newItem).getLikeCount())
                        bundle.putInt(KEY_LIKE_COUNT, ((Reply) newItem).getLikeCount());
                    if (((Reply) oldItem).getIsLike() != ((Reply) newItem).getIsLike())
                        bundle.putInt(KEY_LIKE, ((Reply) newItem).getIsLike());
                }
                // An empty bundle becomes null, so changes only in other fields, such as post
                // time, lead RecyclerView to a full rebind of the row instead of a partial one.
                if (bundle.size() == 0) return null;
                return bundle;
            }
        };
    }
}
