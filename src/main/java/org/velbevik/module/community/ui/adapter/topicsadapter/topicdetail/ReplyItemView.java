/*
 * Binds one ordinary reply row of the topic detail list. For each non-placeholder ReplyContainer,
 * convert calls helpers that fill the avatar, text, floor/time/counters, images, voice clip and
 * preview comments. Clicks are passed to the OnAudioReplyListener or open a ReplyDetailFragment
 * through the context, which is cast to NavigateCallback. Since rows are recycled, the helpers set
 * the views they touch in both the filled and the empty case. Long presses first compute a
 * deleteAble flag on the reply or comment, then hand it to the listener.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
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

public class ReplyItemView implements ItemViewDelegate<ReplyContainer> {

    private Context mContext;
    private OnAudioReplyListener mListener;
    /**
     * Assigned again on every convert call and then used by resetReplyComment to inflate comment
     * rows, so convert must run before that helper.
     */
    private LayoutInflater inflater;

    public ReplyItemView(Context context, OnAudioReplyListener listener){
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.reply_item_layout;
    }

    @Override
    public boolean isForViewType(ReplyContainer item, int position) {
        // Mirrors EmptyItem: every container not flagged as empty tip is drawn here.
        return !item.isEmptyTip;
    }

    @Override
    public void convert(ViewHolder holder, final ReplyContainer replyContainer, int position) {
        final Reply reply = replyContainer.reply;
        // A container without a reply, for example one built with the no-arg constructor, is
        // returned from early and keeps whatever the recycled view showed.
        if(reply == null){
            return;
        }

        inflater = LayoutInflater.from(mContext);
        // The divider above the row is shown unless the container asks to hide it.
        holder.setVisible(R.id.reply_item_line, !replyContainer.hideTopLine);
        //点击与长按事件
        setClickListener(reply, holder);
        //头像区域
        setReplyUserImage(reply, holder);
        //文字内容
        setReplyTxt(reply, holder);
        //公共区域信息
        setReplyInfo(reply, holder);
        //图片内容
        setReplyImage(reply, holder);
        //录音区域
        setReplyAudio(reply, holder);
        //处理评论
        resetReplyComment(reply, holder);
    }

    /**
     * Listeners are set on every bind so a recycled view acts on its current reply.
     */
    private void setClickListener(final Reply reply, ViewHolder holder){
        holder.setOnLongClickListener(R.id.reply_item_layout, new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                replyLongClick(reply);
                return true;
            }
        });
        final LikeAniView likeAniView = holder.getView(R.id.reply_like_ani);
        // Stops any like animation left over from the reply this view showed before.
        likeAniView.stopAni();
        holder.setOnClickListener(R.id.reply_like_layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The animation plays only when the reply is not liked yet (isLike == 0). The
                // listener is called in both cases.
                if(reply.isLike == 0){
                    likeAniView.startLikeAni();
                }
                mListener.likeReply(reply);
            }
        });
        holder.setOnClickListener(R.id.reply_commentnum_layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.startComment(reply);
            }
        });
        holder.setOnClickListener(R.id.reply_item_layout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((NavigateCallback) mContext).pushFragment(ReplyDetailFragment.newInstance(reply.replyId), "");
            }
        });
    }

    /**
     * Avatar area: shows the ban badge, avatar, rank image, nickname and identity icon, and wires
     * the avatar's tap and long press.
     */
    private void setReplyUserImage(final Reply reply, ViewHolder holder){
        AImageView avatarImage = holder.getView(R.id.reply_avatar_img);
        AImageView userLevelImage = holder.getView(R.id.reply_userlevel_img);
        AImageView idenIconImage = holder.getView(R.id.reply_detail_user_identity);
        AImageView avatarIcon = holder.getView(R.id.reply_avatar_icon_img);
        ImageView avatarBanImage = holder.getView(R.id.reply_avatar_img_ban);

        // With a user, the ban badge follows isBan and the avatar is loaded at a fixed size.
        if(reply.user!=null) {
            avatarBanImage.setVisibility(reply.user.isBan() ? View.VISIBLE : View.GONE);
            avatarImage.setImageUrl(reply.user.imgPath, 130, 80, "jpg");
            userLevelImage.setImageUrl(reply.user.rankimgPath);
            holder.setText(R.id.reply_nickname_txt, StringUtils.getStringData(reply.user.username));
            // The identity icon is shown only when utpath is non-empty, so a recycled view does
            // not keep an old icon.
            if(StringUtils.isEmptyData(reply.user.utpath)){
                idenIconImage.setVisibility(View.GONE);
            }else{
                idenIconImage.setVisibility(View.VISIBLE);
                idenIconImage.setImageUrl(reply.user.utpath, 50, 60, "png");
            }
            avatarIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(reply.user!=null)EnterUserInfotManager.enterUserInfoById(mContext, reply.user.userId);
                }
            });
            avatarIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.portraitLongClick(reply);
                    return true;
                }
            });
        }else{
            // The long-click and click listeners on avatarIcon are cleared here, so a recycled
            // view does not keep the ones from its previous reply.
            avatarIcon.setOnClickListener(null);
            avatarIcon.setOnLongClickListener(null);
            holder.setText(R.id.reply_nickname_txt, "");  // 不显示nickname
            idenIconImage.setVisibility(View.GONE);
            avatarBanImage.setVisibility(View.GONE);
            // Without a user, the avatar falls back to a bundled default face image.
            avatarImage.setImageResource(R.mipmap.face110);
        }
    }

    /**
     * The hot flag counts only when isHot is "1" (case-insensitive). The text block is hidden only
     * when the reply is not hot and has no text. Example: hot with text "hi" gives the text "
     * hi" (six leading spaces). Not hot with empty text hides the block.
     */
    private void setReplyTxt(Reply reply, ViewHolder holder){
        boolean isRecommond = StringUtils.getStringData(reply.isHot).equalsIgnoreCase("1");
        holder.setVisible(R.id.reply_hot_txt, isRecommond);
        //设置文本区域是否显示
        if(!isRecommond && StringUtils.isEmptyData(reply.reply)){
            holder.setVisible(R.id.reply_txt_layout, false);
        }else{
            holder.setVisible(R.id.reply_txt_layout, true);
        }
        if(!isRecommond || StringUtils.isEmptyData(reply.reply)){
            holder.setText(R.id.reply_content_txt, StringUtils.getStringData(reply.reply));
        }else{
            holder.setText(R.id.reply_content_txt, "      "+StringUtils.getStringData(reply.reply));
        }
    }

    /**
     * A non-empty floor such as "3" gives "3楼    " ahead of the relative post time. An empty floor
     * adds nothing.
     */
    private void setReplyInfo(Reply reply, ViewHolder holder){
        String floor;
		if(StringUtils.isEmptyData(reply.getFloor())){
			floor = "";
		}else{
			floor = StringUtils.getStringData(reply.getFloor())+"楼    ";
		}
        holder.setText(R.id.reply_time_txt, floor+TimeUtils.timeFromNowWithStringTime(StringUtils.getStringData(reply.postTime)));
        holder.setText(R.id.reply_comment_txt, StringUtils.getStringData(reply.commentCount));
        holder.setText(R.id.reply_like_txt, StringUtils.getStringData(reply.likeCount));
        // The white icon is shown for isLike 0, the orange one for any other value.
        holder.setImageResource(R.id.reply_like_img, reply.isLike==0?R.mipmap.like_white:R.mipmap.like_orange);
    }

    /**
     * Image area. Each file with a non-null url becomes a TextImage, inserted at index 0, so the
     * text list is the reverse of the files: files [a, b, c] give [c, b, a].
     */
    private void setReplyImage(Reply reply, ViewHolder holder){
        ContentAttach contentAttach = GsonMediaUtils.parseContentAttach(reply);
        ReplyTextImageView replyTextImageView = (ReplyTextImageView) holder.getView(R.id.reply_content_img);

        ArrayList<TextImage> textImages = new ArrayList<>();
        if(contentAttach.files!=null && contentAttach.files.size()>0){
            for(int i=0;i< contentAttach.files.size();i++){
                ImageOptions item = contentAttach.files.get(i);
                if(item!=null){
                    if(item.url!=null){
                        TextImage textImage = new TextImage(item.url, "img", "txt");
                        textImages.add(0, textImage);
                    }
                }
            }
            replyTextImageView.setTexts(textImages);
            // The full files list, including entries without a url, is converted to the retrofit
            // ImageOptions type by a Gson round trip (serialize, then parse).
            replyTextImageView.setList(new Gson().fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
        }else{
            // An empty list is set when there are no files, so a recycled view shows no images.
            // setList is not called in this branch.
            replyTextImageView.setTexts(textImages);
        }
    }

    /**
     * Voice clip of the reply. The click listener is attached on every bind and captures the
     * parsed attachment, even when the view ends up hidden.
     */
    private void setReplyAudio(final Reply reply, ViewHolder holder){
        final MediaAttach mediaAttach = GsonMediaUtils.parseMediaAttach(reply.mediaAttach);
        AudioRecordView audioRecordView = holder.getView(R.id.reply_content_audio);
        audioRecordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.toggleShortAudio(mediaAttach);
            }
        });

        if(GsonMediaUtils.isMediaIlleagle(mediaAttach)){
            audioRecordView.hideAni();
            audioRecordView.setVisibility(View.GONE);
        }else{
            // The duration of the first file is parsed with stringToInt. The playing animation
            // follows reply.isPlaying, which ShortAudioHelper sets.
            audioRecordView.setRecordValue(NumberUtil.stringToInt(mediaAttach.files.get(0).duration));
            audioRecordView.setVisibility(View.VISIBLE);
            audioRecordView.toggleAni(reply.isPlaying);
        }
    }

    /**
     * Rebuilds the preview comments from scratch on every bind: the container is emptied, then one
     * inflated row is added per non-null comment.
     */
    private void resetReplyComment(final Reply reply, ViewHolder holder){
        LinearLayout commentTxtLayout= (LinearLayout) holder.getView(R.id.reply_comment_layout);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentTxtLayout.removeAllViews();
        if(reply.commentPreview==null || reply.commentPreview.size()==0){
            holder.setVisible(R.id.reply_comment_layout, false);
        }else {
            int commentTextSize = 0;
            holder.setVisible(R.id.reply_comment_layout, true);

            for(int i=0;i<reply.commentPreview.size();i++){
                View view=inflater.inflate(R.layout.reply_item_comment_layout, null);

                TextView txt = (TextView) view.findViewById(R.id.reply_item_comment_txt);
                // The inflated text size is kept so the "view all" footer below matches the
                // comment text size.
                commentTextSize = (int) txt.getTextSize();
                final AudioRecordView audioRecorderView = (AudioRecordView) view.findViewById(R.id.reply_item_comment_audio);
                final Comment comment = reply.commentPreview.get(i);
                if(comment == null){
                    continue;
                }
                // Each preview comment is tagged with its parent reply's id.
                comment.replyId=reply.replyId;
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        commentLongClick(comment);
                        return true;
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((NavigateCallback)mContext).pushFragment(ReplyDetailFragment.newInstance(reply.replyId), "");
                    }
                });
                final MediaAttach finame = GsonMediaUtils.parseMediaAttach(comment.mediaAttach);
                SpannableString userReplyStr = new SpannableString(comment.getUser().getUsername() + ": " + StringUtils.getStringData(comment.comment));
                int length = comment.getUser().getUsername().length();

                // Example: user "Ann" and comment "ok" give "Ann: ok" with length 3. The first
                // span covers [0,4) "Ann:" and carries the comment. The second covers [4,7) " ok"
                // and carries the reply.
                userReplyStr.setSpan(new NoLineClickSpan(mContext, comment), 0, length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不显示下划线
                userReplyStr.setSpan(new NoLineClickSpan(mContext, reply), length+1, userReplyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置不显示下划线

                // The movement method makes the spans react to taps. Long press is bound on the
                // text view as well as on the row, and both call commentLongClick.
                txt.setMovementMethod(LinkMovementClickMethod.getInstance());
                txt.setText(userReplyStr);
                txt.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        commentLongClick(comment);
                        return true;
                    }
                });

                audioRecorderView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mListener.toggleShortAudio(finame);
                    }
                });
                // A comment voice clip is shown only when its first file exists, and it animates
                // only while comment.isPlaying is set.
                if(finame==null || finame.files==null || finame.files.size()==0 || finame.files.get(0)==null){
                    audioRecorderView.hideAni();
                    audioRecorderView.setVisibility(View.GONE);
                    view.setPadding(0, 0, 0, (int) (12 * ScreenSize.scale));
                }else{
                    audioRecorderView.setRecordValue(NumberUtil.stringToInt(finame.files.get(0).duration));
                    audioRecorderView.setVisibility(View.VISIBLE);

                    view.setPadding(0, 0, 0, 0);
                    if(comment.isPlaying) {
                        audioRecorderView.showAni();
                    } else {
                        audioRecorderView.hideAni();
                    }
                }
                // The position decides the final bottom padding: 12 times ScreenSize.scale between
                // rows, none after the last row.
                if(i==reply.commentPreview.size()-1){
                    view.setPadding(0, 0, 0, 0);
                }else{
                    view.setPadding(0, 0, 0, (int) (12 * ScreenSize.scale));
                }
                commentTxtLayout.addView(view, layoutParams);

            }
            // The footer depends on the total commentCount, not on how many previews were drawn.
            // For example, a count of 5 adds it and a count of 2 does not.
            if(reply.commentCount > 2){
                TextView txt = new TextView(mContext);
                txt.setPadding(0, (int) (12 * ScreenSize.scale), 0, 0);
                txt.setText("查看全部评论");
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, commentTextSize);
                txt.setTextColor(mContext.getResources().getColor(R.color.new_gray_colors_about));
                commentTxtLayout.addView(txt);
            }
        }
    }

    /**
     * deleteAble is true only when a user is logged in, that user's userId equals the comment
     * author's, and TimeUtils.isFiveMinuteTime holds for the post time. Otherwise it is false. The
     * flag is set on the shared comment object and recomputed on every long press. The listener is
     * always called.
     */
    private void commentLongClick(Comment comment){
        if(UserCenter.getInstance().isLogin() && comment.user!=null && UserCenter.getInstance().getUser()!=null && UserCenter.getInstance().getUser().userId==comment.user.userId && TimeUtils.isFiveMinuteTime(comment.postTime)){
            comment.deleteAble = true;
        }else{
            comment.deleteAble = false;
        }
        mListener.commentLongClick(comment);
    }

    /**
     * Same rule as commentLongClick, applied to the reply and its author.
     */
    private void replyLongClick(Reply reply){
        if(UserCenter.getInstance().isLogin() && reply.user!=null && UserCenter.getInstance().getUser()!=null && UserCenter.getInstance().getUser().userId==reply.user.userId && TimeUtils.isFiveMinuteTime(reply.postTime)){
            reply.deleteAble = true;
        }else{
            reply.deleteAble = false;
        }
        mListener.replyLongClick(reply);
    }

}
