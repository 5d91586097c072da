/*
 * Shows a reply's comments in a RecyclerView through a single delegate, each row as one line
 * "username: comment" with two clickable spans. setReplyId and setAdapterListener store their
 * values in the delegate, and every bind uses them. Binding writes the current reply id into each
 * comment, so later taps on the comment text report that id. Rows with a voice attachment also
 * show an audio view, and taps, long presses and audio taps go to the listener, which may be
 * absent.
 */
package org.velbevik.module.community.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.android.base.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.belnoro.android.base.bean.User;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.velbevik.R;
import org.velbevik.module.community.ui.view.ReplyItemView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.base.widget.span.LinkMovementClickMethod;
import com.belnoro.android.base.widget.span.NoLineClickSpan;

public class CommentListAdapter extends MultiItemTypeAdapter<Comment> {

    /**
     * Created in the constructor, so the setters below always find it.
     */
    private CommentItemDelegate mCommentItemDelegate;

    public CommentListAdapter(Context context, List<Comment> datas) {
        super(context, datas);
        mCommentItemDelegate = new CommentItemDelegate();
        addItemViewDelegate(mCommentItemDelegate);
    }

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
         * Written into each comment as it is bound, not applied to the list in advance.
         */
        private long mReplyId;

        public void setReplyId(long replyId) {
            this.mReplyId = replyId;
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
            // Null entries are not claimed by this delegate.
            return item != null;
        }

        @Override
        public void convert(ViewHolder holder, final Comment comment, int position) {

            // The first row has no top gap; each later row gets a small top margin as padding to
            // set it apart from the one above.
            if (position == 0) {
                holder.getConvertView().setPadding(0, 0, 0, 0);
            } else {
                holder.getConvertView().setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_small), 0, 0);
            }
            Context context = holder.getConvertView().getContext();

            // Sets the reply id on the comment itself so the comment span below reports it when
            // tapped.
            comment.setReplyId(mReplyId);
            TextView tvComment = holder.getView(R.id.reply_item_comment_txt);
            AudioRecordView audioRecordView = holder.getView(R.id.reply_item_comment_audio);

            SpannableString commentStr = new SpannableString(comment.getUser().getUsername() + ": " + comment.getComment());

            int nameLen = comment.getUser().getUsername().length();

            NoLineClickSpan userSpan = new NoLineClickSpan(context.getResources().getColor(R.color.standard_link)) {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        User user = comment.getUser();
                        if (user != null) {
                            mListener.onItemClickUser(user.getUserId());
                        }
                    }
                }
            };
            // Covers the name plus the colon: for user "amy" and comment "hi", the text "amy: hi"
            // gets the user span on [0,4) ("amy:") and the comment span on [4,7) (" hi").
            commentStr.setSpan(userSpan, 0, nameLen + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            NoLineClickSpan commentSpan = new NoLineClickSpan(context.getResources().getColor(R.color.standard_2)) {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onItemClick(comment.getReplyId());
                    }
                }
            };
            commentStr.setSpan(commentSpan, nameLen + 1, commentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The spans need this movement method to be clickable.
            tvComment.setMovementMethod(LinkMovementClickMethod.getInstance());
            tvComment.setText(commentStr);


            MediaAttach mediaAttach = comment.getLcMediaAttach();

            // Without a usable attachment, the audio view is hidden and its animation stopped so a
            // recycled row shows no leftover playback.
            if (mediaAttach.isMediaIlleagle()) {
                audioRecordView.setVisibility(View.GONE);
                audioRecordView.hideAni();
            } else {
                audioRecordView.setVisibility(View.VISIBLE);
                audioRecordView.setRecordName("语音评论");
                audioRecordView.setRecordValue(mediaAttach.getMediaDuration());
                // The animation follows the attachment's playing state, starting from its base
                // time.
                audioRecordView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
            }

            // Set on the text too, so a long press on the comment text reaches the same callback
            // as one on the rest of the row.
            tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onItemLongClickComment(comment);
                    }
                    // Returns true to consume the long press, so it does not also fire a click.
                    return true;
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onItemLongClickComment(comment);
                    }
                    return true;
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onItemClickComment(comment);
                    }
                }
            });
            audioRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mListener != null) {
                        // Hands the listener an attachment parsed from the comment's raw media
                        // data, not the one shown in this row.
                        mListener.onItemClickShortAudio(GsonMediaUtils.parseMediaAttach(comment.getMediaAttach()));
                    }
                }
            });
        }
    }
}
