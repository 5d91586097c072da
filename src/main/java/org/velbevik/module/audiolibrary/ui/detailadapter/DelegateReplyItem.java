/*
 * Binds one reply of an audio detail list into a reply_item_layout row, for items whose local type
 * is 5. convert fills the row in a fixed order: listeners, author avatar and badges, text,
 * floor/time/counts, attached images, short audio, then the inline comment previews. Most user
 * actions are forwarded to the OnAudioReplyListener. Opening the reply detail pushes a fragment
 * through the Context cast to NavigateCallback, and the avatar opens the user profile directly.
 * Long clicks first work out whether the current user may delete the reply or comment, store that
 * flag on the object, and only then notify the listener.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.login.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Comment;
import org.velbevik.entity.MediaAttach;
import org.velbevik.entity.Reply;
import org.velbevik.entity.TextImage;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;
import org.velbevik.module.community.ui.ReplyDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.replydetail.NoLineClickSpan;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import org.velbevik.myview.LikeAniView;
import com.belnoro.android.base.widget.span.LinkMovementClickMethod;
import org.velbevik.myview.ReplyTextImageView;
import org.velbevik.utils.GsonMediaUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;

/**
 * The Context passed in must also implement NavigateCallback, because the row and preview click
 * handlers cast it to push ReplyDetailFragment.
 */
class DelegateReplyItem implements ItemViewDelegate<LocalAudioDetailItem> {

    private Context mContext;

    private OnAudioReplyListener mListener;

    /**
     * Assigned on every convert call; resetReplyComment inflates with it, so it is only usable
     * after convert has started.
     */
    private LayoutInflater inflater;

    DelegateReplyItem(Context context, OnAudioReplyListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.reply_item_layout;
    }

    @Override
    public boolean isForViewType(LocalAudioDetailItem item, int position) {
        // Type 5 selects reply rows; DelegateTitleItem takes type 0 from the same list.
        return item.mLocalType == 5;
    }

    @Override
    public void convert(ViewHolder holder, LocalAudioDetailItem item, int position) {
        if (item == null) return;
        final Reply reply = item.getmReply();
        if (reply == null) return;
        // Set here rather than in the constructor, and before resetReplyComment runs below, which
        // needs it.
        inflater = LayoutInflater.from(mContext);
        holder.setVisible(R.id.reply_item_line, !item.hideTopLine);
        // Every setter below rewrites its views on each bind, because a recycled row still shows
        // the previous reply's state and listeners.
        setClickListener(reply, holder);
        setReplyUserImage( reply,  holder);
        setReplyTxt( reply,  holder);
        setReplyInfo( reply,  holder);
        setReplyImage( reply,  holder);
        setReplyAudio(reply, holder);
        resetReplyComment(reply, holder);
    }

    private void setClickListener(final Reply reply, ViewHolder holder) {
        holder.setOnLongClickListener(R.id.reply_item_layout, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                replyLongClick(reply);
                return true;
            }
        });
        final LikeAniView likeAniView = holder.getView(R.id.reply_like_ani);
        // Stops any like animation left running by the reply that previously used this recycled
        // row.
        likeAniView.stopAni();
        holder.setOnClickListener(R.id.reply_like_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation plays only when liking (isLike 0); unliking just notifies the
                // listener, and the count and icon are not changed here.
                if (reply.isLike == 0) likeAniView.startLikeAni();
                mListener.likeReply(reply);
            }
        });
        holder.setOnClickListener(R.id.reply_commentnum_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.startComment(reply);
            }
        });
        // Tapping the row body opens this reply's detail; a Context that is not a NavigateCallback
        // throws ClassCastException here.
        holder.setOnClickListener(R.id.reply_item_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback)mContext).pushFragment(ReplyDetailFragment.newInstance(reply.replyId), "");
            }
        });
    }

    private void setReplyUserImage(final Reply reply, ViewHolder holder) {
        AImageView avatar = holder.getView(R.id.reply_avatar_img);
        AImageView userLevelImageview = holder.getView(R.id.reply_userlevel_img);
        AImageView idenIconImageview = holder.getView(R.id.reply_detail_user_identity);
        AImageView avatarIcon = holder.getView(R.id.reply_avatar_icon_img);
        ImageView banImage = holder.getView(R.id.reply_avatar_img_ban);
        // Without a user, the row shows the placeholder face, an empty nickname and no badges, so
        // a recycled row never keeps the previous author.
        if (reply.user != null) {
            banImage.setVisibility(reply.user.isBan() ? View.VISIBLE : View.GONE);
            avatar.setImageUrl(reply.user.imgPath, 130, 80, "jpg");
            userLevelImageview.setVisibility(View.VISIBLE);
            userLevelImageview.setImageUrl(reply.user.rankimgPath);
            holder.setText(R.id.reply_nickname_txt, StringUtils.getStringData(reply.user.username));
            // The identity badge is shown only when utpath is non-empty.
            if (StringUtils.isEmptyData(reply.user.utpath)) {
                idenIconImageview.setVisibility(View.GONE);
            } else {
                idenIconImageview.setVisibility(View.VISIBLE);
                idenIconImageview.setImageUrl(reply.user.utpath, 50, 60, "png");
            }
            avatarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads reply.user again at click time and skips navigation if it is null by
                    // then.
                    User user = reply.user;
                    if (user != null)
                        EnterUserInfotManager.enterUserInfoById(mContext, user.userId);
                }
            });
            avatarIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.portraitLongClick(reply);
                    return true;
                }
            });
        } else {
            banImage.setVisibility(View.GONE);
            holder.setText(R.id.reply_nickname_txt, "");
            userLevelImageview.setVisibility(View.GONE);
            idenIconImageview.setVisibility(View.GONE);
            avatar.setImageResource(R.mipmap.face110);
        }
    }

    private void setReplyTxt(Reply reply, ViewHolder holder) {
        // A reply counts as hot only when isHot equals "1", ignoring case. The text block is
        // hidden only when the reply is not hot and has no text, so a hot reply without text still
        // shows it.
        boolean isHot = StringUtils.getStringData(reply.isHot).equalsIgnoreCase("1");
        holder.setVisible(R.id.reply_hot_txt, isHot);
        if (!isHot && StringUtils.isEmptyData(reply.reply)) {
            holder.setVisible(R.id.reply_txt_layout, false);
        } else {
            holder.setVisible(R.id.reply_txt_layout, true);
        }

        // The six-space indent is added only when the reply is both hot and has text, so an empty
        // hot reply never gets spaces-only content.
        if (isHot && !StringUtils.isEmptyData(reply.reply)) {
            holder.setText(R.id.reply_content_txt, "      " + StringUtils.getStringData(reply.reply));
        } else {
            holder.setText(R.id.reply_content_txt, StringUtils.getStringData(reply.reply));
        }
    }

    private void setReplyInfo(Reply reply, ViewHolder holder) {
        String floor;
        // With floor "3", the label reads "3楼  " followed by the relative time from postTime. An
        // empty floor leaves just the time.
        if (StringUtils.isEmptyData(reply.getFloor())) {
            floor = "";
        } else {
            floor = StringUtils.getStringData(reply.getFloor()) + "楼  ";
        }
        holder.setText(R.id.reply_time_txt, floor + TimeUtils.timeFromNowWithStringTime(StringUtils.getStringData(reply.postTime)));
        // The int counts are boxed so they can pass through getStringData; for example, 12
        // comments shows "12".
        holder.setText(R.id.reply_comment_txt, StringUtils.getStringData(Integer.valueOf(reply.commentCount)));
        holder.setText(R.id.reply_like_txt, StringUtils.getStringData(Integer.valueOf(reply.likeCount)));
        // The white icon is shown for isLike 0, and the orange one for any other value.
        holder.setImageResource(R.id.reply_like_img, reply.isLike == 0 ? R.mipmap.like_white : R.mipmap.like_orange);
    }

    private void setReplyImage(Reply reply, ViewHolder holder) {
        ContentAttach contentAttach = GsonMediaUtils.parseContentAttach(reply);
        ReplyTextImageView replyView = holder.getView(R.id.reply_content_img);
        ArrayList<TextImage> textImages = new ArrayList<>();
        if (contentAttach.files != null && contentAttach.files.size() > 0) {
            for (int i = 0; i < contentAttach.files.size(); i++) {
                ImageOptions imageOptions = contentAttach.files.get(i);
                if (imageOptions != null && imageOptions.url != null) {
                    // Each URL is inserted at index 0, so the text list ends up in reverse file
                    // order: files a, b, c give c, b, a. Entries that are null or have a null URL
                    // are skipped.
                    textImages.add(0, new TextImage(imageOptions.url, "img", "txt"));
                }
            }
            replyView.setTexts(textImages);
            // The unfiltered file list is round-tripped through Gson JSON to turn the community
            // ImageOptions into the retrofit ImageOptions type that setList takes. Fields carry
            // over by matching JSON names.
            replyView.setList(new Gson().fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>() {
            }.getType()));
        } else {
            // With no files, the empty list still replaces any images a recycled row was showing.
            replyView.setTexts(textImages);
        }
    }

    private void setReplyAudio(Reply reply, ViewHolder holder) {
        final MediaAttach mediaAttach = GsonMediaUtils.parseMediaAttach(reply.mediaAttach);
        AudioRecordView audioRecordView = holder.getView(R.id.reply_content_audio);
        // The click forwards the parsed attachment to the listener, which owns playback.
        audioRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.toggleShortAudio(mediaAttach);
            }
        });
        // When isMediaIlleagle reports no usable audio, the animation is stopped and the view
        // hidden, so a recycled row shows no stale recording.
        if (GsonMediaUtils.isMediaIlleagle(mediaAttach)) {
            audioRecordView.hideAni();
            audioRecordView.setVisibility(View.GONE);
        } else {
            // The duration string of the first file is converted to an int for the recording
            // length display.
            audioRecordView.setRecordValue(NumberUtil.stringToInt(mediaAttach.files.get(0).duration));
            audioRecordView.setVisibility(View.VISIBLE);
            String currentUrl = mediaAttach.files.get(0).url;
            String playingUrl = RadioManager.getInstance().getCurrentAacUrl();
            // The playing animation runs only when the first file's URL equals the URL
            // RadioManager is currently playing and both are non-empty. Equal URLs animate; if
            // either is empty, the animation stays off.
            audioRecordView.toggleAni((!StringUtils.isEmptyData(currentUrl)) && (!StringUtils.isEmptyData(playingUrl)) && currentUrl.equals(playingUrl));
        }
    }


    private void resetReplyComment(final Reply reply, ViewHolder holder) {
        LinearLayout commentLayout = holder.getView(R.id.reply_comment_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Removes previews added for the previous reply, since a recycled layout keeps its
        // children.
        commentLayout.removeAllViews();
        if (reply.commentPreview == null || reply.commentPreview.size() == 0) {
            holder.setVisible(R.id.reply_comment_layout, false);
            return;
        }
        // Keeps the text size of the preview TextView so the "view all" label below matches it. It
        // is read before the null-comment check, so it is set whenever the list is non-empty.
        int size = 0;
        holder.setVisible(R.id.reply_comment_layout, true);
        for (int i = 0; i < reply.commentPreview.size(); i++) {
            // Inflated without a parent; the layout params are supplied when the view is added at
            // the end of the loop.
            View itemView = inflater.inflate(R.layout.reply_item_comment_layout, null);
            TextView textView = (TextView) itemView.findViewById(R.id.reply_item_comment_txt);
            size = (int) textView.getTextSize();
            AudioRecordView itemRecorderView = itemView.findViewById(R.id.reply_item_comment_audio);
            Comment comment = reply.commentPreview.get(i);
            if (comment == null) continue;
            // Copies the parent replyId onto the shared Comment object so later handlers of this
            // comment know its reply.
            comment.replyId = reply.replyId;
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    commentLongClick(comment);
                    return true;
                }
            });
            // Tapping a preview opens the parent reply's detail, not a comment-specific screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NavigateCallback)mContext).pushFragment(ReplyDetailFragment.newInstance(reply.replyId), "");
                }
            });
            final MediaAttach mediaAttach = GsonMediaUtils.parseMediaAttach(comment.mediaAttach);
            // The text reads "username: comment". getUser() and getUsername() are dereferenced, so
            // every non-null comment needs a user with a name.
            SpannableString spannableString = new SpannableString(comment.getUser().getUsername() + ": " + StringUtils.getStringData(comment.comment));
            int namelength = comment.getUser().getUsername().length();
            // For user "ab" and comment "hi", the text is "ab: hi". The span 0–3 covers "ab:" and
            // targets the comment; the span 3–6 covers " hi" and targets the reply.
            spannableString.setSpan(new NoLineClickSpan(mContext, comment), 0, namelength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoLineClickSpan(mContext, reply), namelength + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This movement method is what lets the click spans receive taps.
            textView.setMovementMethod(LinkMovementClickMethod.getInstance());
            textView.setText(spannableString);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    commentLongClick(comment);
                    return true;
                }
            });
            itemRecorderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.toggleShortAudio(mediaAttach);
                }
            });
            // Audio is shown only when a first file entry exists. The animation state comes from
            // comment.isPlaying rather than from RadioManager as for the reply.
            if (mediaAttach != null && mediaAttach.files != null && mediaAttach.files.size() != 0 && mediaAttach.files.get(0) != null) {
                itemRecorderView.setRecordValue(NumberUtil.stringToInt(mediaAttach.files.get(0).duration));
                itemRecorderView.setVisibility(View.VISIBLE);
                itemView.setPadding(0, 0, 0, 0);
                if (comment.isPlaying) {
                    itemRecorderView.showAni();
                } else {
                    itemRecorderView.hideAni();
                }
            } else {
                itemRecorderView.hideAni();
                itemRecorderView.setVisibility(View.GONE);
                itemView.setPadding(0, 0, 0, (int) (12.0 * ScreenSize.scale));
            }
            // The final bottom padding depends only on position: 12 scaled units between previews
            // and none after the last. With a scale of 3, that is 36 px.
            if (i == reply.commentPreview.size() - 1) {
                itemView.setPadding(0, 0, 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, (int) (12.0 * ScreenSize.scale));
            }
            commentLayout.addView(itemView, layoutParams);
        }
        // When the reply has more than two comments, a gray "查看全部评论" label is appended after the
        // previews, using the preview text size in pixels.
        if (reply.commentCount > 2) {
            TextView textView = new TextView(mContext);
            textView.setPadding(0, (int) (12.0 * ScreenSize.scale), 0, 0);
            textView.setText("查看全部评论");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textView.setTextColor(mContext.getResources().getColor(R.color.new_gray_colors_about));
            commentLayout.addView(textView);
        }
    }

    /**
     * The comment is deletable only when a user is logged in, that user's userId equals the
     * comment author's, and isFiveMinuteTime(postTime) holds. The flag is stored before the
     * listener is called so that the listener can read it.
     */
    private void commentLongClick(Comment comment) {
        boolean havePermission =
                UserCenter.getInstance().isLogin()
                        && comment.user != null
                        && UserCenter.getInstance().getUser() != null
                        && UserCenter
                        .getInstance()
                        .getUser().userId == comment.user.userId && TimeUtils.isFiveMinuteTime(comment.postTime);
        comment.deleteAble = havePermission;
        mListener.commentLongClick(comment);
    }

    /**
     * Applies the same deletion rule to the reply: logged in, same userId as the author, and
     * isFiveMinuteTime on postTime. The flag is set before the listener is notified.
     */
    private void replyLongClick(Reply reply) {
        boolean havePermission =
                UserCenter.getInstance().isLogin()
                        && reply.user != null
                        && UserCenter.getInstance().getUser() != null
                        && UserCenter.getInstance().getUser().userId == reply.user.userId && TimeUtils.isFiveMinuteTime(reply.postTime);
        reply.deleteAble = havePermission;
        mListener.replyLongClick(reply);
    }

}
