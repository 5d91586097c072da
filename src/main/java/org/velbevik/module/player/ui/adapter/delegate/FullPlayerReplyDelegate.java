/*
 * Binds a reply row, view type 0, of the player detail list: author avatar and name, reply text,
 * post time, comment and like counts, attached images, an attached audio clip, and a preview list
 * of comments. convert returns early if the bean or its reply is missing; otherwise it caches the
 * row's Context and LayoutInflater in fields and runs the setter methods in turn, each reading the
 * reply and writing into the holder. Taps on the row, the like area, the comment count area and
 * each audio view are logged by ClickAgent and passed to the OnPlayerDetailListener. Media
 * attachments are converted into the network bean types the listener expects by a Gson round trip
 * through JSON.
 */
package org.velbevik.module.player.ui.adapter.delegate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.TextImage;
import org.velbevik.module.player.model.localBean.PlayerDetailBean;
import org.velbevik.module.player.ui.listener.OnPlayerDetailListener;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import org.velbevik.myview.ReplyTextImageView;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class FullPlayerReplyDelegate implements ItemViewDelegate<PlayerDetailBean> {

    /**
     * Shared across binds and reset in each convert from the bound row's context.
     */
    private LayoutInflater inflater;

    /**
     * Holds the context of the most recently bound row.
     */
    private Context mContext;

    /**
     * Receives every click forwarded from reply rows.
     */
    private OnPlayerDetailListener mListener;

    public FullPlayerReplyDelegate(OnPlayerDetailListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.full_player_reply_layout;
    }

    @Override
    public boolean isForViewType(PlayerDetailBean item, int position) {
        return item.getType() == 0;
    }

    /**
     * Returns early when the bean or its reply is null, which leaves the recycled views as they
     * were.
     */
    @Override
    public void convert(ViewHolder holder, final PlayerDetailBean playerDetailBean, final int position) {
        if (playerDetailBean == null)
            return;
        final Reply reply = playerDetailBean.getReply();
        if (reply == null)
            return;

        // Must come before resetReplyComment, which inflates the comment previews with the
        // inflater set here.
        mContext = holder.getConvertView().getContext();
        inflater = LayoutInflater.from(mContext);

        // The divider line is hidden under the last reply.
        holder.setVisible(R.id.player_reply_line, !playerDetailBean.isLastReply());
        setClickListener(reply, holder, position);
        setReplyUserImage(reply, holder);
        setReplyText(reply, holder);
        setReplyInfo(reply, holder);
        setReplyImage(reply, holder);
        setReplyAudio(reply, holder);
        resetReplyComment(reply, holder);
    }

    /**
     * A tap on the whole row opens the topic for the row's adapter position, while the like and
     * comment areas pass the Reply object itself.
     */
    private void setClickListener(final Reply reply, ViewHolder holder, final int position) {
        //跳转到动态详情页面
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                if (mListener != null) {
                    mListener.onEnterTopicClick(position);
                }
            }
        });
        //点赞
        holder.setOnClickListener(R.id.player_reply_like_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                mListener.onLikeReplyClick(reply);
            }
        });
        //评论列表
        holder.setOnClickListener(R.id.player_reply_comment_num_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                mListener.onReplyCommentClick(reply);
            }
        });

    }

    /**
     * A reply without a user shows an empty name and the built-in default face; otherwise the
     * user's image and name are loaded.
     */
    private void setReplyUserImage(final Reply reply, ViewHolder holder) {
        //判断是否为匿名
        AImageView portrait = (AImageView) holder.getView(R.id.player_reply_portrait_img);
        if (reply.getUser() != null) {
            portrait.setImageUrl(reply.getUser().imgPath, 130, 80, "jpg");
            holder.setText(R.id.player_reply_nickname_txt, StringUtils.getStringData(reply.getUser().username));
        } else {
            holder.setText(R.id.player_reply_nickname_txt, "");
            portrait.setImageResource(R.mipmap.face110);
        }

    }

    /**
     * The text view is hidden when the reply text is empty.
     */
    private void setReplyText(Reply reply, ViewHolder holder) {
        holder.setVisible(R.id.player_reply_content_txt, !StringUtils.isEmptyData(reply.getReply()));
        holder.setText(R.id.player_reply_content_txt, reply.getReply());
    }

    /**
     * The post time is formatted by TimeUtils.getStandardTime. The comment and like counts are
     * formatted by NumberUtil.getFansNumber and hidden when they are zero. The like icon shows the
     * liked state for any isLike value other than 0.
     */
    private void setReplyInfo(Reply reply, ViewHolder holder) {
        holder.setText(R.id.player_reply_time_txt, TimeUtils.getStandardTime(StringUtils.getStringData(reply.getPostTime())));
        TextView commentTxt = (TextView) holder.getView(R.id.player_reply_comment_txt);
        TextView likeTxt = (TextView) holder.getView(R.id.player_reply_like_txt);

        commentTxt.setVisibility(reply.getCommentCount() == 0 ? View.GONE : View.VISIBLE);
        commentTxt.setText(NumberUtil.getFansNumber(reply.getCommentCount()));

        likeTxt.setVisibility(reply.getLikeCount() == 0 ? View.GONE : View.VISIBLE);
        likeTxt.setText(NumberUtil.getFansNumber(reply.getLikeCount()));

        holder.setImageResource(R.id.player_reply_like_img, reply.getIsLike() == 0 ? R.mipmap.player_reply_like : R.mipmap.player_reply_liked);
    }

    /**
     * Builds the image view's text entries from the attached files, skipping any file that is null
     * or has no URL.
     */
    private void setReplyImage(Reply reply, ViewHolder holder) {
        ContentAttach contentAttach = GsonMediaUtils.parseContentAttach(reply.getReplyAttach());
        ReplyTextImageView replyView = (ReplyTextImageView) holder.getView(R.id.player_reply_content_img);
        ArrayList<TextImage> textImages = new ArrayList<>();
        if (contentAttach.files != null && contentAttach.files.size() > 0) {
            replyView.setVisibility(View.VISIBLE);
            for (int i = 0; i < contentAttach.files.size(); i++) {
                ImageOptions imageOptions = contentAttach.files.get(i);
                if (imageOptions == null || imageOptions.url == null)
                    continue;
                // Inserting at index 0 reverses the order, so files a, b and c give entries c, b
                // and a.
                textImages.add(0, new TextImage(imageOptions.url, "img", "txt"));
            }
            replyView.setTexts(textImages);
            // The unfiltered file list is copied into the network ImageOptions type by writing it
            // to JSON and parsing it back, because the view takes that type.
            replyView.setList(new Gson().fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>() {
            }.getType()));
        } else {
            replyView.setVisibility(View.GONE);
        }
    }

    /**
     * The audio view is shown only when isMediaIlleagle does not reject the attachment. Its length
     * comes from the first file's duration string, and its animation state from lcIsPlaying and
     * getBaseTime.
     */
    private void setReplyAudio(Reply reply, ViewHolder holder) {
        final MediaAttach mediaAttach = reply.getLcMediaAttach();
        AudioRecordView audioRecordView = (AudioRecordView) holder.getView(R.id.player_reply_content_audio);
        if (mediaAttach.isMediaIlleagle()) {
            audioRecordView.setVisibility(View.GONE);
        } else {
            audioRecordView.setVisibility(View.VISIBLE);
            audioRecordView.setRecordValue(NumberUtil.stringToInt(mediaAttach.files.get(0).duration));
            audioRecordView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
            audioRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    // The attachment is converted to the network MediaAttach type through a JSON
                    // round trip before being passed on.
                    mListener.onToggleAudio(new Gson().fromJson(new Gson().toJson(mediaAttach), com.example.ajhttp.retrofit.bean.MediaAttach.class));
                }
            });
        }
    }

    /**
     * Rebuilds the comment preview list from scratch on each bind.
     */
    private void resetReplyComment(Reply reply, ViewHolder holder) {
        LinearLayout commentLayout = (LinearLayout) holder.getView(R.id.player_reply_comment_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Clearing first is required because the holder is recycled; without it, previews from
        // earlier replies would pile up in this layout.
        commentLayout.removeAllViews();
        if (reply.getCommentPreview() == null || reply.getCommentPreview().size() == 0) {
            commentLayout.setVisibility(View.GONE);
            return;
        } else {
            commentLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < reply.getCommentPreview().size(); i++) {
            // The begin, pop and end calls on InflateAgent must stay in this order. The inflate
            // uses a null root, so the layout params are supplied when the view is added.
            InflateAgent.beginInflate(inflater, R.layout.player_reply_item_comment_layout, null);
            View itemView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            TextView textView = (TextView) itemView.findViewById(R.id.player_reply_item_comment_txt);
            AudioRecordView itemRecorderView = (AudioRecordView) itemView.findViewById(R.id.player_reply_item_comment_audio);
            Comment comment = reply.getCommentPreview().get(i);
            // A null comment is skipped after its view has been inflated, so it adds no row.
            if (comment == null) {
                continue;
            }
            // Each preview comment is tagged with its parent reply's id before its media is read.
            comment.setReplyId(reply.getReplyId());
            final MediaAttach mediaAttach = comment.getLcMediaAttach();

            // Each preview gets its own handler bound to that comment's attachment.
            itemRecorderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    mListener.onToggleAudio(new Gson().fromJson(new Gson().toJson(mediaAttach), com.example.ajhttp.retrofit.bean.MediaAttach.class));
                }
            });

            // Comments without usable audio show the name and the text on one line; comments with
            // audio show only the name, followed by the audio view.
            if (mediaAttach.isMediaIlleagle()) {
                itemRecorderView.setVisibility(View.GONE);
                itemView.setPadding(0, 0, 0, (int) (12.0 * ScreenSize.scale));
                textView.setText(comment.getUser().getUsername() + ":  " + StringUtils.getStringData(comment.getComment()));
            } else {
                textView.setText(comment.getUser().getUsername() + ":");
                itemRecorderView.setRecordValue(mediaAttach.getMediaDuration());
                itemRecorderView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
                itemRecorderView.setVisibility(View.VISIBLE);
                itemView.setPadding(0, 0, 0, 0);
            }
            // The final bottom padding depends only on position: none for the last preview,
            // otherwise 12 scaled by ScreenSize.scale, for example 24 pixels at a scale of 2.
            if (i == reply.getCommentPreview().size() - 1) {
                itemView.setPadding(0, 0, 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, (int) (12.0 * ScreenSize.scale));
            }
            commentLayout.addView(itemView, layoutParams);
        }
    }
}
