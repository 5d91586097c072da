/*
 * Binds the rows of one reply's thread: a header row for the parent Reply, its Comment rows, a
 * title row and an empty-state row. Every full bind first pushes the listener, view model, row
 * bean and parent reply into the binding. It then sets the medal and dark-mode colors, and a
 * first-line indent that leaves room for a time point badge. A partial bind with a title_change
 * key recounts the Comment rows to refresh the title. setOnCommentListener sets both the listener
 * and the dark-mode flag, and both are read only at bind time.
 */
package com.belnoro.android.feature.content.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.BaseReplyBean;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.ReplyHeaderBean;
import com.belnoro.android.base.bean.ReplyTitleBean;
import com.belnoro.android.base.common.DataBindingAdapter;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.OnCommentListener;
import com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel;
import com.belnoro.android.feature.content.databinding.ItemCommentReplyBinding;
import com.belnoro.android.feature.content.databinding.ItemReplyHeaderBinding;
import com.belnoro.android.feature.content.databinding.ItemReplyTitleBinding;
import com.belnoro.android.feature.content.databinding.LayoutReplyEmptyBinding;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.List;
import java.util.Set;

public class ReplyAdapter extends DataBindingAdapter<BaseReplyBean> {
    OnCommentListener listener;
    /**
     * Dark-mode flag; when false, layout colors stay as defined in XML.
     */
    boolean isNeed = false;
    ReplyViewModel viewModel;
    /**
     * Parent reply, handed to every row as its reply variable.
     */
    Reply reply;

    public ReplyAdapter(ReplyAdapterDelegate delegate, Context activity, ReplyViewModel viewModel, Reply reply) {
        super(delegate);
        context = activity;
        this.viewModel = viewModel;
        this.reply = reply;

    }

    @Override
    public void onDataBinding(ViewDataBinding mutable, int position, BaseReplyBean t) {
        // The same four variables go to every binding type; setVariable returns false for a
        // variable the layout does not declare.
        mutable.setVariable(BR.listener, listener);
        mutable.setVariable(BR.viewModel, viewModel);
        mutable.setVariable(BR.data, t);
        mutable.setVariable(BR.reply, reply);

        if (mutable instanceof ItemCommentReplyBinding) {
            if (t instanceof Comment) {
                Comment comment = (Comment) t;
                String resultStr = comment.getComment();
                // This local reply shadows the reply field inside this branch; it holds the styled
                // comment text.
                SpannableString reply = new SpannableString(resultStr);

                if (ListUtil.exist(comment.getUser().getMedalList())) {
                    String imageUrl = comment.getUser().getMedalList().get(0);
                    ((ItemCommentReplyBinding) mutable).aivMedal.setVisibility(View.VISIBLE);
                    ((ItemCommentReplyBinding) mutable).aivMedal.updateMedalLayoutWidth(imageUrl);
                    ((ItemCommentReplyBinding) mutable).aivMedal.setMedalImageUrl(imageUrl);
                } else {
                    ((ItemCommentReplyBinding) mutable).aivMedal.setVisibility(View.GONE);
                }

                ((ItemCommentReplyBinding) mutable).commentPointBg.setVisibility(comment.commentTimePoint >= 0 ? View.VISIBLE : View.GONE);
                // 对齐标题文本
                TextView mTextView = ((ItemCommentReplyBinding) mutable).tvComment;
                if (isNeed) {
                    mTextView.setTextColor(DarkModeManager.getInstance().currentSkin.getCommentaryContentColor());
                    ((ItemCommentReplyBinding) mutable).lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
                }

                // LeadingMarginSpan.Standard(first, 0) indents only the first line, by the gap
                // plus the measured time text, so wrapped lines return to the left edge below the
                // badge.
                if (comment.commentTimePoint >= 0) {
                    reply.setSpan(new LeadingMarginSpan.Standard((int) (context.getResources().getDimensionPixelOffset(R.dimen.x_3_00) +
                            ((ItemCommentReplyBinding) mutable).tvCommentPoint.getPaint().measureText(comment.getCommentTimePoint())), 0),0, reply.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                mTextView.setText(reply);
                ((ItemCommentReplyBinding) mutable).setIsShowLine(position != getItemCount() - 1);

                ((ItemCommentReplyBinding) mutable).cpvPortrait.setOnLongClickListener(v -> {
                    if (listener != null) {
                        // The long-press reports the row's comment together with the reply taken
                        // from the view model.
                        listener.onReplyLongClick(viewModel.getComplexComment().resetReply(), (Comment) t);
                    }
                    return true;
                });
            }
        } else if (mutable instanceof ItemReplyHeaderBinding) {
            if (t instanceof ReplyHeaderBean) {

                ReplyHeaderBean headerBean = ((ReplyHeaderBean) t);
                Reply reply = headerBean.getReply();
                String resultStr = reply.getReply();
                SpannableString replyStr = new SpannableString(resultStr);

                if (ListUtil.exist(headerBean.getReply().getUser().getMedalList())) {
                    String imageUrl = headerBean.getReply().getUser().getMedalList().get(0);
                    ((ItemReplyHeaderBinding) mutable).aivMedal.setVisibility(View.VISIBLE);
                    ((ItemReplyHeaderBinding) mutable).aivMedal.updateMedalLayoutWidth(imageUrl);
                    ((ItemReplyHeaderBinding) mutable).aivMedal.setMedalImageUrl(imageUrl);
                } else {
                    ((ItemReplyHeaderBinding) mutable).aivMedal.setVisibility(View.GONE);
                }

                ((ItemReplyHeaderBinding) mutable).commentPointBg.setVisibility(headerBean.getReply().getIsCommentPoint() ? View.VISIBLE : View.GONE);

                // 对齐标题文本
                TextView mTextView = ((ItemReplyHeaderBinding) mutable).tvComment;
                if (isNeed) {
                    mTextView.setTextColor(DarkModeManager.getInstance().currentSkin.getCommentaryContentColor());
                    ((ItemReplyHeaderBinding) mutable).headerLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
                    ((ItemReplyHeaderBinding) mutable).headerBottomLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
                }
                // The header uses the reply's getIsCommentPoint flag, matching the badge
                // visibility set above.
                if (reply.getIsCommentPoint()) {
                    replyStr.setSpan(new LeadingMarginSpan.Standard((int) (context.getResources().getDimensionPixelOffset(R.dimen.x_3_00) +
                            ((ItemReplyHeaderBinding) mutable).tvCommentPoint.getPaint().measureText(reply.getCommentTimePoint())), 0), 0, replyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                mTextView.setText(replyStr);

                ((ItemReplyHeaderBinding) mutable).cpvPortrait.setOnLongClickListener(v -> {
                    if (listener != null) {
                        // The long-press on the header reports the header's own reply.
                        listener.onCommentLongClick(((ReplyHeaderBean) t).getReply());
                    }
                    return true;
                });
            }
        } else if (mutable instanceof LayoutReplyEmptyBinding) {
            if (isNeed) {
                LayoutReplyEmptyBinding binding = (LayoutReplyEmptyBinding) mutable;
                binding.commentEmpty.setImageResource(DarkModeManager.getInstance().currentSkin.getPicDefaultEmptyCommentImgResId());
            }
        }
    }

    @Override
    public void onDataBinding(ViewDataBinding mutable, int position, BaseReplyBean t, List<Object> payload) {
        if (t instanceof ReplyTitleBean) {
            if (mutable instanceof ItemReplyTitleBinding) {
                // Assumes payload.get(0) is a Bundle. The count includes only the Comment rows.
                Bundle bundle = (Bundle) payload.get(0);
                Set<String> strings = bundle.keySet();
                for (String type : strings) {
                    // Only Comment instances count, e.g. a header, a title and 4 comments give 4.
                    if ("title_change".equals(type)) {
                        int count = 0;
                        for (BaseReplyBean bean : mList) {
                            if (bean instanceof Comment) {
                                count++;
                            }
                        }
                        ((ItemReplyTitleBinding) mutable).tvTitle.setText(String.format("全部回复（%d条）", count));
                    }
                }
            }
        }
    }

    /**
     * 设置监听器
     */
    public void setOnCommentListener(OnCommentListener listener, boolean isNeed) {
        // Both values are read during binding, so call this before rows bind, or rebind them
        // afterwards.
        this.listener = listener;
        this.isNeed = isNeed;
    }
}
