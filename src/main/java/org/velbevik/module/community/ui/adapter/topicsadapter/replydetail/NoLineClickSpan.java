/*
 * Clickable text span without underline whose colour and tap action depend on which constructor
 * built it. Type 0 wraps a Reply and opens its detail fragment, and type 1 wraps a Comment and
 * opens the author's profile. Type 2 carries no target and does nothing on tap.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.replydetail;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.Comment;
import org.velbevik.entity.Reply;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.module.community.ui.ReplyDetailFragment;

public class NoLineClickSpan extends ClickableSpan {


    private Context mContext;

    private Comment mComment;
    private Reply mReply;

    private int type;

    public NoLineClickSpan(Context context, Comment comment) {
        mContext = context;
        mComment = comment;
        type = 1;
    }

    public NoLineClickSpan(Context context, Reply reply) {
        mContext = context;
        mReply = reply;
        type = 0;
    }

    public NoLineClickSpan(Context context) {
        mContext = context;
        type = 2;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the link colour and underline first; both are overridden right
        // after.
        super.updateDrawState(ds);
        if (type == 0) {
            ds.setColor(mContext.getResources().getColor(R.color.new_black2));
        } else if (type == 1) {
            ds.setColor(mContext.getResources().getColor(R.color.audio_green));
        } else {
            ds.setColor(mContext.getResources().getColor(R.color.new_black2));
        }
        // 去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Type 0 needs mContext to implement NavigateCallback, otherwise the cast throws
        // ClassCastException.
        if (type == 0) {
            ((NavigateCallback) mContext).pushFragment(ReplyDetailFragment.newInstance(mReply.replyId), "");
        } else if (type == 1) {
            EnterUserInfotManager.enterUserInfoById(mContext, mComment.user.userId);
        }
    }
}
