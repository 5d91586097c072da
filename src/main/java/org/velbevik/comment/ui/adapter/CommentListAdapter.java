/*
 * Renders a list of Comment items through one item delegate that inflates item_reply_comment for
 * every non-null item. Each row shows the commenter's name and text as a single spannable line,
 * plus an audio view filled from the comment's media attachment. The adapter keeps a reply id and
 * a ReplyItemView.ViewListener and forwards both to the delegate. The reply id is copied into a
 * comment only when its row is bound. The listener is read from the delegate each time a click
 * happens, so changing it affects rows that are already bound.
 */
package org.velbevik.comment.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.widget.span.LinkMovementClickMethod;
import com.belnoro.android.base.widget.span.NoLineClickSpan;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.comment.ui.view.ReplyItemView;

/**
 * Description:   评论列表 适配器
 */
public class CommentListAdapter extends MultiItemTypeAdapter<Comment> {

    /**
     * The only registered delegate, kept so the setters below can pass state to it.
     */
    private final CommentItemDelegate mCommentItemDelegate;

    public CommentListAdapter(Context context, List<Comment> datas) {
        super(context, datas);

        mCommentItemDelegate = new CommentItemDelegate();
        addItemViewDelegate(mCommentItemDelegate);
    }

    /**
     * A value of zero or less is ignored at bind time, so comments then keep their own reply ids.
     */
    public void setReplyId(long replyId) {
        if (mCommentItemDelegate != null) {
            mCommentItemDelegate.setReplyId(replyId);
        }
    }

    public void setAdapterListener(ReplyItemView.ViewListener listener) {
        if (mCommentItemDelegate != null) {
            mCommentItemDelegate.setAdapterListener(listener);
        }
    }

    private class CommentItemDelegate implements ItemViewDelegate<Comment> {

        private ReplyItemView.ViewListener mListener;
        /**
         * Reply id stamped onto each comment during binding. Only positive values take effect.
         */
        private long mReplyId;

        public void setReplyId(long replyId) {
            mReplyId = replyId;
        }


        public void setAdapterListener(ReplyItemView.ViewListener listener) {
            mListener = listener;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_reply_comment;
        }

        @Override
        public boolean isForViewType(Comment item, int position) {
            // Accepts every non-null item, so this delegate serves all rows, and a null entry
            // matches no delegate.
            return item != null;
        }

        @Override
        public void convert(ViewHolder holder, Comment comment, int position) {
            // The first row gets no top padding and later rows a small gap, so space appears only
            // between comments. Both branches set padding because holders are reused across
            // positions.
            if (position == 0){
                holder.getConvertView().setPadding(0, 0, 0,0);
            }else {
                holder.getConvertView().setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_small), 0,0);
            }
            Context context = holder.getConvertView().getContext();
            // Overwrites the comment's own reply id in the shared list item, so the text click
            // below reports the parent reply instead.
            if (mReplyId > 0) {
                comment.setReplyId(mReplyId);
            }
            TextView tvComment = (TextView)
                    holder.getView(R.id.reply_item_comment_txt);
            AudioRecordView audioView = (AudioRecordView)
                    holder.getView(R.id.reply_item_comment_audio);

            // Builds "name: text". It requires a non-null user with a non-null username.
            SpannableString spannableString = new SpannableString(comment.getUser().getUsername() + ": " + comment.getComment());
            int usernameLength = comment.getUser().getUsername().length();
            NoLineClickSpan userSpan = new NoLineClickSpan(context.getResources().getColor(R.color.standard_link)) {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        User user = comment.getUser();
                        if (user != null) {
                            mListener.onItemClickUser(user.getUserId());
                        }
                    }
                    ClickTracker.trackViewOnClick(view);
                }
            };
            // The name span covers indexes 0 to usernameLength, which is the name plus the colon.
            // For user "ann" and text "hi", the string "ann: hi" gets a name span of [0,4) over
            // "ann:".
            spannableString.setSpan(userSpan,
                    0,
                    usernameLength + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            NoLineClickSpan commentSpan = new NoLineClickSpan(context.getResources().getColor(R.color.standard_2)) {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(comment.getReplyId());
                    }
                    ClickTracker.trackViewOnClick(view);
                }
            };
            // The text span starts right after the colon and runs to the end, covering the space
            // and the comment; in the example it is [4,7) over " hi". The two spans touch without
            // overlapping, so a tap reaches only one of them.
            spannableString.setSpan(commentSpan,
                    usernameLength + 1,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Clickable spans only get taps when the TextView has a link-handling movement method
            // set.
            tvComment.setMovementMethod(LinkMovementClickMethod.getInstance());
            tvComment.setText(spannableString);

            MediaAttach lcMediaAttach = comment.getLcMediaAttach();
            // Requires a non-null attachment. The view is hidden when the attachment is flagged as
            // unusable, but it is still filled below, so a reused view never shows stale data once
            // visible again.
            if (lcMediaAttach.isMediaIlleagle()) {
                audioView.setVisibility(View.GONE);
            } else {
                audioView.setVisibility(View.VISIBLE);
            }
            audioView.setRecordName("语音评论");
            audioView.setRecordValue(lcMediaAttach.getMediaDuration());
            audioView.setMediaAttach(lcMediaAttach);

            // The long press is set on both the text and the whole row, so either one reports the
            // comment. Returning true consumes the press, so no click follows it.
            tvComment.setOnLongClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemLongClickComment(comment);
                }
                return true;
            });
            holder.getConvertView().setOnLongClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemLongClickComment(comment);
                }
                return true;
            });
            holder.getConvertView().setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onItemClickComment(comment);
                }
                ClickTracker.trackViewOnClick(v);
            });
            // The click re-parses comment.getMediaAttach() rather than reusing lcMediaAttach from
            // above.
            audioView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClickShortAudio(
                            GsonMediaUtils.parseMediaAttach(comment.getMediaAttach())
                    );
                }
                ClickTracker.trackViewOnClick(view);
            });
        }
    }
}
