/*
 * Binds one comment row of the reply-detail list for every container without isEmptyTip. The row
 * shows the username and text as one spanned string, an optional voice clip parsed from the
 * comment's media attachment, and padding chosen by the container's state. Taps and long presses
 * are passed to the OnAudioReplyListener handed in by the adapter, which handles playback and
 * long-press actions.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.replydetail;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.velbevik.R;
import org.velbevik.entity.Comment;
import org.velbevik.entity.MediaAttach;
import org.velbevik.entity.MediaOptions;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.base.widget.span.LinkMovementClickMethod;
import org.velbevik.utils.GsonMediaUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class CommentItemView implements ItemViewDelegate<CommentContainer> {

    private Context mContext;
    private LayoutInflater inflater;
    private OnAudioReplyListener mListener;

    public CommentItemView(Context context, OnAudioReplyListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.reply_comment_listitem;
    }

    @Override
    public boolean isForViewType(CommentContainer item, int position) {
        return !item.isEmptyTip;
    }

    @Override
    public void convert(ViewHolder holder, CommentContainer commentContainer, int position) {
        final Comment comment = commentContainer.comment;
        View layoutView = holder.getView(R.id.reply_item_comment_layout);
        TextView mCommentTxt = (TextView) holder.getView(R.id.reply_item_comment_txt);
        // 文字评论：用户名 + 评论内容
        SpannableString commentStr = new SpannableString(comment.user.username + ": " + comment.comment);
        // The first span covers the name plus the two-character separator, e.g. username "ann"
        // gives 0 to 5 over "ann: ", and opens that user's profile on tap.
        commentStr.setSpan(new NoLineClickSpan(holder.getConvertView().getContext(), comment), 0,
                comment.user.username.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rest of the text gets a span with no click action, only the plain text colour.
        commentStr.setSpan(new NoLineClickSpan(holder.getConvertView().getContext()), comment.user.username.length() + 2, commentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //这一步很重要，否则没有反应
        mCommentTxt.setMovementMethod(LinkMovementClickMethod.getInstance());
        mCommentTxt.setText(commentStr);
        // Both long-click handlers return true, so the press is consumed and no ordinary click
        // follows.
        mCommentTxt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.commentLongClick(comment);
                return true;
            }
        });
        // 语音评论
        AudioRecordView itemRecorderView = (AudioRecordView) holder.getView(R.id.reply_item_comment_audio);
        // The whole row also reports long presses, so pressing outside the text still reaches
        // commentLongClick.
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.commentLongClick(comment);
                return true;
            }
        });
        // 设置语音评论
        final MediaAttach finalMediaAttach1 = GsonMediaUtils.parseMediaAttach(comment.mediaAttach);
        // The listener gets the parsed attachment as is; when it has no usable file the view is
        // set to GONE below and cannot be tapped.
        itemRecorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.toggleShortAudio(finalMediaAttach1);
            }
        });
        // Only the first file counts; a null attachment, a null or empty file list, or a null
        // first entry hides the voice view.
        if (finalMediaAttach1 != null && finalMediaAttach1.files != null && finalMediaAttach1.files.size() != 0 && finalMediaAttach1.files.get(0) != null) {
            MediaOptions mediaOptions = finalMediaAttach1.files.get(0);
            // The duration arrives as a string and is converted to the displayed recording length.
            itemRecorderView.setRecordValue(NumberUtil.stringToInt(mediaOptions.duration));
            itemRecorderView.setVisibility(View.VISIBLE);
            // Rows are recycled, so the animation is shown or hidden in every case to match the
            // comment's isPlaying flag.
            if (comment.isPlaying) {
                itemRecorderView.showAni();
            } else {
                itemRecorderView.hideAni();
            }
        } else {
            itemRecorderView.hideAni();
            itemRecorderView.setVisibility(View.GONE);
        }
        // Padding comes from state: 1 gives 40 on top and 18 below, 2 gives 0 on top and 40 below,
        // 3 gives 40 on both, and any other value gives 0 on top and 18 below, with 40 on each
        // side. Each value is multiplied by ScreenSize.scale and truncated, e.g. scale 1.5 turns
        // 18 into 27 pixels.
        if (commentContainer.state == 1) {
            layoutView.setPadding(
                    (int) (40.0 * ScreenSize.scale), (int) (40.0 * ScreenSize.scale), (int) (40.0 * ScreenSize.scale), (int) (18.0 * ScreenSize.scale));
        } else if (commentContainer.state == 2) {
            layoutView.setPadding(
                    (int) (40.0 * ScreenSize.scale), 0, (int) (40.0 * ScreenSize.scale), (int) (40.0 * ScreenSize.scale));
        } else if (commentContainer.state == 3) {
            layoutView.setPadding(
                    (int) (40.0 * ScreenSize.scale), (int) (40.0 * ScreenSize.scale), (int) (40.0 * ScreenSize.scale), (int) (40.0 * ScreenSize.scale));
        } else {
            layoutView.setPadding(
                    (int) (40.0 * ScreenSize.scale), 0, (int) (40.0 * ScreenSize.scale), (int) (18.0 * ScreenSize.scale));
        }
    }
}
