/*
 * DiffUtil callback for reply lists mixing BaseReplyBean rows: header rows wrapping a Reply, title
 * rows, and other rows told apart by their type field. Subclasses extend it, and TITLE_CHANGE
 * gives them a shared payload key.
 */
package com.belnoro.android.feature.content.comment.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.ReplyHeaderBean;
import com.belnoro.android.base.bean.ReplyTitleBean;

public abstract class BaseDelegateItemCallback extends DiffUtil.ItemCallback<BaseReplyBean> {
    public static final String TITLE_CHANGE = "title_change";

    @Override
    public boolean areItemsTheSame(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
        if (oldItem instanceof ReplyHeaderBean && newItem instanceof ReplyHeaderBean) {
            return ((ReplyHeaderBean) oldItem).getReply().equals(((ReplyHeaderBean) newItem).getReply());
        } else {
            if (oldItem instanceof ReplyTitleBean && newItem instanceof ReplyTitleBean) {
                if (((ReplyTitleBean) oldItem).type != ((ReplyTitleBean) newItem).type) {
                    return false;
                }
            } else if (oldItem.type != newItem.type) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseReplyBean oldItem, @NonNull BaseReplyBean newItem) {
        if (oldItem instanceof ReplyHeaderBean && newItem instanceof ReplyHeaderBean) {
            return !(!((ReplyHeaderBean) oldItem).getReply().equals(((ReplyHeaderBean) newItem).getReply())
                    || ((ReplyHeaderBean) oldItem).getReply().getIsLike() != ((ReplyHeaderBean) newItem).getReply().getIsLike()
                    || ((ReplyHeaderBean) oldItem).getReply().getLikeCount() != ((ReplyHeaderBean) newItem).getReply().getLikeCount()
                    || !((ReplyHeaderBean) oldItem).getReply().getPostTime().equals(((ReplyHeaderBean) newItem).getReply().getPostTime())
                    || ((ReplyHeaderBean) oldItem).getReply().getLcMediaAttach().lcIsPlaying() != ((ReplyHeaderBean) newItem).getReply().getLcMediaAttach().lcIsPlaying()
                    || ((ReplyHeaderBean) oldItem).getReply().getLcMediaAttach().getBaseTime() != ((ReplyHeaderBean) newItem).getReply().getLcMediaAttach().getBaseTime()
                    || !((ReplyHeaderBean) oldItem).getReply().getCommentPreview().equals(((ReplyHeaderBean) newItem).getReply().getCommentPreview())
                    || ((ReplyHeaderBean) oldItem).getReply().getUser().isBan() != ((ReplyHeaderBean) newItem).getReply().getUser().isBan());
        } else if (oldItem instanceof ReplyTitleBean && newItem instanceof ReplyTitleBean) {
            // Title rows rely on ReplyTitleBean.equals; all other rows count as unchanged when
            // their type is equal.
            return ((ReplyTitleBean) oldItem).equals((ReplyTitleBean) newItem);
        } else {
            return oldItem.type == newItem.type;
        }
    }

}
