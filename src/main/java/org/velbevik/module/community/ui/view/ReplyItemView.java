/*
 * Shows one reply or comment row in a community thread: the user's portrait, level, tag and name,
 * the reply text with a hot marker, the floor and post time, like and comment counts, attached
 * images and a short audio clip. Two setViewData overloads feed either a Reply or a ComplexComment
 * through the same private setters, and these rewrite every bound child so the view can be rebound
 * with new data. Touch handlers are rebuilt on each bind. They capture that item's id, text, user
 * and like state and pass them to the single ViewListener in mListener. ButterKnife fills the
 * child fields in init and clears them in unbind, so setters may only run between those two calls.
 */
package org.velbevik.module.community.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.TextImage;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import org.velbevik.myview.ReplyTextImageView;

public class ReplyItemView extends RelativeLayout {
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.rl_reply_portrait)
    RelativeLayout mRlReplyPortrait;
    @Bind(R.id.aiv_portrait)
    AImageView mAivPortrait;
    @Bind(R.id.iv_ban)
    ImageView mIvBan;
    @Bind(R.id.aiv_user_level)
    AImageView mAivUserLevel;
    @Bind(R.id.tv_user_tag)
    TextView mTvUserTag;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.rl_reply_txt)
    RelativeLayout mRlReplyTxt;
    @Bind(R.id.tv_reply_content)
    TextView mTvReplyContent;
    @Bind(R.id.iv_reply_tag_hot)
    ImageView mIvReplyTagHot;
    @Bind(R.id.tv_reply_time)
    TextView mTvReplyTime;
    @Bind(R.id.ll_reply_like_num)
    LinearLayout mLlReplyLikeNum;
    @Bind(R.id.tv_reply_like_num)
    TextView mTvReplyLikeNum;
    @Bind(R.id.iv_reply_like)
    ImageView mIvReplyLike;
    @Bind(R.id.ll_reply_comment_num)
    LinearLayout mLlReplyCommentNum;
    @Bind(R.id.tv_reply_comment_num)
    TextView mTvReplyCommentNum;
    @Bind(R.id.reply_content_img)
    ReplyTextImageView mReplyContentImg;
    @Bind(R.id.reply_content_audio)
    AudioRecordView mReplyContentAudio;
    /**
     * Position whose separator line is hidden. It starts at 0, so without a call to
     * setHideLinePosition the item at position 0 shows no line.
     */
    private int hidePosition;
    /**
     * May be null. Every handler checks it before calling, so taps made before setViewListener
     * only produce the ClickAgent record.
     */
    private ViewListener mListener;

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

    /**
     * Takes effect on the next setViewData(Reply, ...) call; the ComplexComment overload ignores
     * it.
     */
    public void setHideLinePosition(int position) {
        hidePosition = position;
    }

    private void init() {
        // The layout is inflated into this view first, because the binder searches the inflated
        // children. Every bound id must exist in R.layout.layout_reply or binding fails.
        View view = inflate(getContext(), R.layout.layout_reply, this);
        ButterKnife.bind(this, view);
    }

    /**
     * After this, all bound fields are null, and a later setViewData would dereference mLine and
     * the other children.
     */
    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * A null reply leaves the view exactly as it was. isHot arrives as a string and is turned into
     * an int with NumberUtil.stringToInt before setReplyTxt compares it to 1.
     */
    public void setViewData(Reply reply, int position, boolean isAdmin) {
        if (reply != null) {
            // Example: with hidePosition 3, the item at position 3 gets GONE and every other
            // position gets VISIBLE.
            mLine.setVisibility(position == hidePosition ? GONE : VISIBLE);
            setClickListener(reply.getReplyId(), reply.getReply(), reply.getPostTime(), reply.getIsLike(), reply.getUser(), reply.getMediaAttach());
            setUser(reply.getUser(), isAdmin);
            setReplyTxt(reply.getReply(), NumberUtil.stringToInt(reply.getIsHot()));
            setReplyInfo(reply.getFloor(), reply.getPostTime(), reply.getCommentCount(), reply.getLikeCount(), reply.getIsLike());
            setReplyImage(GsonMediaUtils.parseContentAttach(reply.getReplyAttach()));
            setReplyAudio(reply.getLcMediaAttach());
        }
    }

    /**
     * Always hides the separator line and passes null for floor. isHot is already an int here, so
     * it goes to setReplyTxt unconverted.
     */
    public void setViewData(ComplexComment complexComment, boolean isAdmin) {
        if (complexComment != null) {
            mLine.setVisibility(GONE);
            setClickListener(complexComment.replyId, complexComment.reply, complexComment.postTime, complexComment.isLike, complexComment.user, complexComment.mediaAttach);
            setUser(complexComment.user, isAdmin);
            setReplyTxt(complexComment.reply, complexComment.isHot);
            setReplyInfo(null, complexComment.postTime, complexComment.commentCount, complexComment.likeCount, complexComment.isLike);
            setReplyImage(GsonMediaUtils.parseContentAttach(complexComment.replyAttach));
            setReplyAudio(complexComment.getLcMediaAttach());
        }
    }

    /**
     * Replaces all seven listeners on each bind, so handlers always hold the current item's
     * values. The values are captured when the listeners are set, so a changed like state only
     * reaches the like handler when the view is rebound or setReplyLike is called.
     */
    private void setClickListener(final long replyId, final String reply, final String postTime, final int isLike, final User user, final String mediaAttach) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null)
                    mListener.onItemClick(replyId);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null)
                    mListener.onItemLongClick(replyId, reply, postTime, user);
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click for the same touch.
                return true;
            }
        });
        mLlReplyLikeNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    // Requests the opposite of the captured state. For example, isLike 0 sends 1,
                    // and isLike 1 (or any nonzero value) sends 0.
                    int likeState = isLike == 0 ? 1 : 0;
                    mListener.onItemClickLike(replyId, likeState);
                }
            }
        });
        mLlReplyCommentNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null)
                    mListener.onItemClickComment(replyId);
            }
        });
        mRlReplyPortrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // With no user there is no id to report, so portrait taps and long presses do
                // nothing.
                if (mListener != null && user != null)
                    mListener.onItemClickUser(user.userId);
            }
        });
        mRlReplyPortrait.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null && user != null)
                    mListener.onItemLongClickUser(replyId, user);
                return true;
            }
        });
        mReplyContentAudio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null)
                    mListener.onItemClickShortAudio(GsonMediaUtils.parseMediaAttach(mediaAttach));
            }
        });
    }

    /**
     * Each branch sets every user-related child, so a reused view never keeps the previous user's
     * portrait, badge or name.
     */
    private void setUser(User user, boolean isAdmin) {
        if (user != null) {
            mAivPortrait.setImageUrl(user.imgPath, 130, 80, "jpg");
            // The ban icon appears only when the user is banned and the viewer is an admin. Either
            // condition alone hides it.
            mIvBan.setVisibility(user.isBan() && isAdmin ? VISIBLE : GONE);
            mAivUserLevel.setVisibility(VISIBLE);
            mAivUserLevel.setImageUrl(user.rankimgPath);
            if (TextUtils.isEmpty(user.getUtname())) {
                mTvUserTag.setVisibility(GONE);
            } else {
                mTvUserTag.setVisibility(VISIBLE);
                // For example, a utname of "mod" is shown as "[mod]". An empty or null utname
                // hides the tag instead.
                mTvUserTag.setText(String.format("[%s]", user.getUtname()));
            }
            mTvUserName.setText(StringUtils.getStringData(user.username));
        } else {
            mIvBan.setVisibility(GONE);
            mAivPortrait.setImageResource(R.mipmap.face110);
            mAivUserLevel.setVisibility(GONE);
            mTvUserTag.setVisibility(GONE);
            mTvUserName.setText("");
        }
    }

    /**
     * Only hot equal to 1 counts as hot. Any other value, including 0 or a value that failed to
     * parse, is treated as not hot.
     */
    private void setReplyTxt(String reply, int hot) {
        boolean isHot = hot == 1;
        boolean isEmpty = TextUtils.isEmpty(reply);
        mIvReplyTagHot.setVisibility(isHot ? VISIBLE : GONE);
        // The text row stays visible for a hot reply even when the text is empty. In that case it
        // shows the hot icon and six spaces.
        mRlReplyTxt.setVisibility(isHot || !isEmpty ? VISIBLE : GONE);
        if (isHot)
            mTvReplyContent.setText("      " + StringUtils.getStringData(reply));
        else
            mTvReplyContent.setText(StringUtils.getStringData(reply));
    }

    /**
     * Updates the like state in place, for example after a like request. Unlike setReplyInfo, it
     * shows the raw count.
     */
    public void setReplyLike(final long replyId, int likeCount, final int isLike) {
        // Replaces the like listener so that the next tap sends the opposite of this new isLike
        // value.
        mLlReplyLikeNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mListener != null) {
                    int likeState = isLike == 0 ? 1 : 0;
                    mListener.onItemClickLike(replyId, likeState);
                }
            }
        });
        mTvReplyLikeNum.setText(String.valueOf(likeCount));
        mTvReplyLikeNum.setVisibility(likeCount > 0 ? VISIBLE : GONE);
        mIvReplyLike.setImageResource(isLike == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
    }

    private void setReplyInfo(final String floor, final String postTime, final int commentCount, final int likeCount, final int isLike) {
        // For example, floor "12" gives the prefix "12楼" followed by four spaces before the
        // formatted time. A floor that stringToInt turns into 0 or less gives no prefix.
        String floorText = NumberUtil.stringToInt(floor) > 0 ? floor + "楼    " : "";
        mTvReplyTime.setText(floorText + TimeUtils.getStandardTime(postTime));
        // Counts are formatted by NumberUtil.getFansNumber and hidden when they are 0 or negative.
        // The like icon shows the unliked image only when isLike is 0.
        mTvReplyCommentNum.setText(NumberUtil.getFansNumber(commentCount));
        mTvReplyCommentNum.setVisibility(commentCount > 0 ? VISIBLE : GONE);
        mTvReplyLikeNum.setText(NumberUtil.getFansNumber(likeCount));
        mTvReplyLikeNum.setVisibility(likeCount > 0 ? VISIBLE : GONE);
        mIvReplyLike.setImageResource(isLike == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
    }

    /**
     * Reads contentAttach.files directly, so the parsed attachment passed in must not be null.
     * Entries that are null or have a null url are skipped. For example, files [a, null, b]
     * produce a text list of b then a.
     */
    private void setReplyImage(final ContentAttach contentAttach) {
        ArrayList<TextImage> textImages = new ArrayList<>();
        if (contentAttach.files != null && contentAttach.files.size() > 0) {
            for (int i = 0; i < contentAttach.files.size(); i++) {
                ImageOptions imageOptions = contentAttach.files.get(i);
                if (imageOptions != null && imageOptions.url != null) {
                    // each image is prepended to the list
                    textImages.add(0, new TextImage(imageOptions.url, "img", "txt"));
                }
            }
            mReplyContentImg.setTexts(textImages);
            // Converts the files list to the retrofit bean ImageOptions type by serialising it to
            // JSON and reading it back. Fields are matched by name, and the unfiltered list is
            // passed on, including any null entries.
            mReplyContentImg.setList(new Gson().<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>fromJson(new Gson().toJson(contentAttach.files), new TypeToken<ArrayList<com.example.ajhttp.retrofit.bean.ImageOptions>>(){}.getType()));
        } else {
            // setTexts is still called, with an empty list, so the image view is updated even when
            // the reply has no files.
            mReplyContentImg.setTexts(textImages);
        }
    }

    /**
     * Each branch sets both visibility and animation, so a rebound view does not keep the previous
     * item's audio clip or animation.
     */
    private void setReplyAudio(MediaAttach mediaAttach) {
        if (mediaAttach != null && !mediaAttach.isMediaIlleagle()) {
            mReplyContentAudio.setVisibility(VISIBLE);
            mReplyContentAudio.setRecordName("语音评论");
            mReplyContentAudio.setRecordValue(mediaAttach.getMediaDuration());
            // Passes the current play state and base time so the clip's animation matches what the
            // attachment reports.
            mReplyContentAudio.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
        } else {
            mReplyContentAudio.setVisibility(GONE);
            mReplyContentAudio.hideAni();
        }
    }

    /**
     * Receives the item's actions. Each call carries the ids and values captured at bind time, not
     * values read when the tap happens.
     */
    public interface ViewListener {
        void onItemClick(long replyId);

        void onItemClickLike(long replyId, int isLike);

        void onItemClickComment(long replyId);

        void onItemClickComment(Comment comment);

        void onItemLongClick(long replyId, String replyContent, String time, User user);

        void onItemLongClickComment(Comment comment);

        void onItemClickUser(long userId);

        public void onItemLongClickUser(long replyId, User user);

        void onItemClickShortAudio(MediaAttach mediaAttach);
    }
}
