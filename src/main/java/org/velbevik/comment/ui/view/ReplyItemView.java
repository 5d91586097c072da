/*
 * A RelativeLayout that renders one reply in a list: author portrait, level badge, tag and name,
 * text with an optional hot marker, floor and time, like and reply counts, attached images and a
 * voice clip. User taps are forwarded to a ViewListener. Each constructor inflates the reply
 * layout into this view and binds the child fields. A caller then sets a listener and calls one of
 * the setViewData overloads per item; that call refills every part and installs new click handlers
 * that capture the item's ids. The handlers read the listener only when a tap happens, so it may
 * be set before or after setViewData. setHideLinePosition must come before setViewData to take
 * effect.
 */
package org.velbevik.comment.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TextImage;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;

public class ReplyItemView extends RelativeLayout{

    CrownPortraitView mCrownPortrait;
    AImageView mAivUserLevel;
    TextView mTvUserTag;
    TextView mTvUserName;
    TextView mTvReplyContent;
    ImageView mIvReplyTagHot;
    TextView mTvReplyTime;
    LinearLayout mLlReplyLikeNum;
    TextView mTvReplyLikeNum;
    ImageView mIvReplyLike;
    LinearLayout mLlReplyCommentNum;
    TextView mTvReplyCommentNum;

    ReplyTextImageView mReplyContentImg;
    AudioRecordView mReplyContentAudio;
    RelativeLayout mRlReplyPortrait;
    RelativeLayout mRlReplyTxt;
    View mLine;

    /**
     * May stay null; every handler checks it and then only records the click.
     */
    private ViewListener mListener;

    /**
     * Defaults to 0, so unless setHideLinePosition is called, the item at position 0 shows no
     * divider.
     */
    private int hidePosition;//隐藏分割线位置

    public ReplyItemView(Context context) {
        super(context);
        init();
    }

    public ReplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setHideLinePosition(int position) {
        hidePosition = position;
    }

    /**
     * Passing this as the root attaches the layout's children directly to this view. Binding must
     * come after inflation because it looks the views up in the inflated tree.
     */
    private void init(){
        View baseView = inflate(getContext(), R.layout.layout_reply,this);
        ButterKnife.bind(this,baseView);
    }

    /**
     * After this, setViewData and setReplyLike throw NullPointerException, because the bound
     * fields are null.
     */
    public void unbind(){
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener){
        this.mListener = listener;
    }

    /**
     * Fills every part of the view from a Reply bean. isHot arrives as a string and is converted
     * with NumberUtil.stringToInt, so only a value that parses to 1 shows the hot marker.
     */
    public void setViewData(Reply reply, int position, boolean hideCommentNum){
        // A null reply returns immediately, so whatever this view showed before, including its
        // click handlers, stays in place.
        if (reply == null)return;
        // Example: with hidePosition 3, the item at position 3 gets GONE and every other position
        // gets VISIBLE.
        mLine.setVisibility(position == hidePosition ? GONE : VISIBLE);//隐藏指定位置的分割线
        setClickListener(reply.getReplyId(),reply.getReply(),reply.getPostTime(),reply.getIsLike(),reply.getUser(), reply.getMediaAttach());
        setUser(reply.getUser());
        setReplyTxt(reply.getReply(),NumberUtil.stringToInt(reply.getIsHot()));
        setReplyInfo(reply.getFloor(),reply.getPostTime(),reply.getCommentCount(),reply.getLikeCount(),reply.getIsLike());

        setReplyImage(GsonMediaUtils.parseContentAttach(reply.getReplyAttach()));
        setReplyAudio(reply.getLcMediaAttach());
    }

    /**
     * Same filling as above for a ComplexComment. This overload always hides the divider and
     * passes null as the floor, and it uses isHot directly as an int.
     */
    public void setViewData(ComplexComment reply, boolean hideCommentNum){
        if (reply == null)return;
        mLine.setVisibility(GONE);
        setClickListener(reply.replyId, reply.reply, reply.postTime,reply.isLike,reply.user, reply.mediaAttach);
        setUser(reply.user);
        setReplyTxt(reply.reply,reply.isHot);
        setReplyInfo(null,reply.postTime, reply.commentCount, reply.likeCount,reply.isLike);

        setReplyImage(GsonMediaUtils.parseContentAttach(reply.replyAttach));

        setReplyAudio(reply.getLcMediaAttach());
    }


    /**
     * The lambdas capture this item's values, so each tap reports the reply the view was last
     * filled with. A new call replaces the earlier handlers because each view holds one listener
     * of each kind.
     */
    private void setClickListener(long replyId,String content,String postTime,int isLike, User user, String mediaAttach){
        setOnClickListener( (view) -> {
            if (mListener != null)mListener.onItemClickComment(replyId, user);
            ClickTracker.trackViewOnClick(view);
        });

        setOnLongClickListener( (view) -> {
            if (mListener != null)mListener.onItemLongClick(replyId,content,postTime,user);
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true;
        });

        mLlReplyLikeNum.setOnClickListener((view) -> {
            if (mListener != null){
                // Sends the state the reply would have after the tap: isLike 0 becomes 1, and any
                // other value becomes 0. The icon is not changed here; setReplyLike redraws it.
                int isLikeAfterClick = (isLike == 0 ? 1 : 0);
                mListener.onItemClickLike(replyId,isLikeAfterClick);
            }
            ClickTracker.trackViewOnClick(view);
        });

        mRlReplyPortrait.setOnClickListener( (view) -> {
            // With no user, a portrait tap does nothing beyond being tracked.
            if (mListener != null && user != null )
                mListener.onItemClickUser(user.getUserId());
            ClickTracker.trackViewOnClick(view);
        });

        mRlReplyPortrait.setOnLongClickListener( (view) -> {
            if (mListener != null && user != null )mListener.onItemLongClickUser(replyId ,user);
            return true;
        });

        mReplyContentAudio.setOnClickListener( (view) -> {
            if (mListener != null){
                // The raw attachment string captured at bind time is parsed again on each tap.
                mListener.onItemClickShortAudio(GsonMediaUtils.parseMediaAttach(mediaAttach));
            }
            ClickTracker.trackViewOnClick(view);
        });
    }

    /**
     * Both branches set every user view, so a reused view never keeps the previous author's
     * portrait, tag or name.
     */
    private void setUser(User user){
        if (user != null){
            mCrownPortrait.showSmallImage(user.imgPath,user.isVipRight(),user.isBan());
            mAivUserLevel.setVisibility(View.VISIBLE);
            mAivUserLevel.showSmallImage(user.rankimgPath);
            if(TextUtils.isEmpty(user.getUtname())) {
                mTvUserTag.setVisibility(View.GONE);
            } else {
                mTvUserTag.setVisibility(View.VISIBLE);
                // Wraps the tag in square brackets; for example, "abc" is shown as "[abc]".
                String utname = String.format("[%s]", user.getUtname());
                mTvUserTag.setText(utname);
            }
            mTvUserName.setText(StringUtils.getStringData(user.username));
        }else{
            mCrownPortrait.setActualImageResource(R.mipmap.pic_default_face);
            mAivUserLevel.setVisibility(View.GONE);
            mTvUserTag.setVisibility(View.GONE);
            mTvUserName.setText("");
        }
    }

    /**
     * The text block is hidden only when the reply is not hot and its text is empty. A hot reply
     * with empty text still shows the block with its marker.
     */
    private void setReplyTxt(String reply,int isHot){
        boolean isHotFlag = (isHot == 1);
        boolean isReplyEmpty = TextUtils.isEmpty(reply);
        mIvReplyTagHot.setVisibility(isHotFlag ? VISIBLE : GONE);//精选是否展示
        mRlReplyTxt.setVisibility((isHotFlag || !isReplyEmpty) ? VISIBLE : GONE);//评论内容文字为空时，是否展示
        if (isHotFlag){
            // The six leading spaces are added only when the hot marker is shown.
            mTvReplyContent.setText("      " + StringUtils.getStringData(reply));
        }else{
            mTvReplyContent.setText(StringUtils.getStringData(reply));
        }
    }

    /**
     * Public so a caller can redraw the like state after onItemClickLike. It rebinds the like
     * handler with the new isLike, so the next tap toggles from that state. The count is shown
     * with String.valueOf, whereas setReplyInfo formats it with NumberUtil.getFansNumber.
     */
    public void setReplyLike(long replyId,int likeCount,int isLike){
        mLlReplyLikeNum.setOnClickListener((view) -> {
            if (mListener != null){
                int isLikeAfterClick = (isLike == 0 ? 1 : 0);
                mListener.onItemClickLike(replyId,isLikeAfterClick);
            }
            ClickTracker.trackViewOnClick(view);
        });
        mTvReplyLikeNum.setText(String.valueOf(likeCount));
        mTvReplyLikeNum.setVisibility(likeCount > 0 ? VISIBLE : GONE);
        mIvReplyLike.setImageResource(isLike == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
    }

    private void setReplyInfo(String floor,String postTime,int commentCount,int likeCount,int isLike){
        // The floor prefix appears only when the floor parses to more than 0; for example, "12"
        // yields "12楼    " before the time.
        String floorS =  NumberUtil.stringToInt(floor) > 0 ?(floor + "楼    ") : "";
        mTvReplyTime.setText(floorS + TimeUtils.getStandardTime(postTime));
        //评论回复
        mTvReplyCommentNum.setText(NumberUtil.getFansNumber(commentCount));
        // A count of 0 or less hides the number, but the surrounding row stays visible.
        mTvReplyCommentNum.setVisibility(commentCount > 0 ? VISIBLE : GONE);
        //喜欢
        mTvReplyLikeNum.setText(NumberUtil.getFansNumber(likeCount));
        mTvReplyLikeNum.setVisibility(likeCount > 0 ? VISIBLE : GONE);
        mIvReplyLike.setImageResource(isLike == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
    }

    /**
     * Each usable file is inserted at index 0, so the image views come out in reverse order: files
     * [a, b, c] become [c, b, a]. Null entries and entries without a url are skipped. setTexts
     * rebuilds the views, and setList hands over the full file list that an image tap uses to find
     * the pager position by URL.
     */
    private void setReplyImage(ContentAttach contentAttach){
        ArrayList<TextImage> textImages = new ArrayList<>();
        if (contentAttach != null && ListUtil.exist(contentAttach.getShowFiles())){
            for (int i = 0;i < contentAttach.getShowFiles().size(); ++i){
                ImageOptions imageBean = contentAttach.getShowFiles().get(i);
                if (imageBean == null || imageBean.url == null)continue;
                textImages.add(0,new TextImage(imageBean.url,"img","txt"));
            }
            mReplyContentImg.setTexts(textImages);
            mReplyContentImg.setList(contentAttach.getShowFiles());
        }else{
            // Passing the empty list removes every child view, so no images from an earlier item
            // remain.
            mReplyContentImg.setTexts(textImages);
        }
    }


    private void setReplyAudio(MediaAttach mediaAttach){
        if ((mediaAttach != null) && !mediaAttach.isMediaIlleagle()){
            mReplyContentAudio.setVisibility(VISIBLE);
            mReplyContentAudio.setRecordName("语音评论");
            mReplyContentAudio.setRecordValue(mediaAttach.getMediaDuration());
        }else{
            mReplyContentAudio.setVisibility(GONE);
        }
        // Called in both branches, so the audio view also receives a null or rejected attachment.
        mReplyContentAudio.setMediaAttach(mediaAttach);
    }


    public interface ViewListener {
        void onItemClickComment(long replyId, User user);

        void onItemLongClickComment(Comment comment);

        void onItemClickComment(Comment comment);

        void onItemClickUser(long userId);

        /**
         * isLikeAfterClick is the state the reply should move to, not its current state.
         */
        void onItemClickLike(long replyId,int isLikeAfterClick);
        
        void onItemClickShortAudio(MediaAttach mediaAttach);

        void onItemClick(long replyId);

        void onItemLongClick(long replyId, String reply, String postTime,User user);

        void onItemLongClickUser(long replyId,User user);
    }
}
