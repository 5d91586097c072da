/*
 * Fills the fallback list row for topics whose second topic type is unknown, and holds a set of
 * helpers that each bind one region of a topic row: user header, title and body with link, voice
 * record, photos, audio, bottom counters, vote card, pinned header, calendar, store coupon, latest
 * reply, video player and paid-album preview. convert itself only sets the divider and the row
 * click; it calls none of the helpers. mContext is captured in convert and read by setContentLine,
 * setBottomLine, setTopTopic and setMStoreCouponLine, so those helpers rely on convert having run
 * on this instance first. Most helpers return early when the holder or topic is null or their
 * region view is absent from the inflated layout, so one helper set can serve layouts that lack
 * some regions. Taps go through ClickAgent and then to the adapter listener, and each call is
 * guarded against a null listener.
 */
package org.velbevik.module.community.ui.adapter.topicdelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevik.ajvideo.model.MetaData;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.TopicType;
import com.belnoro.android.base.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.Plugin;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.controller.InitManager;
import org.velbevik.module.community.ui.adapter.TopicListAdapter;
import org.velbevik.module.community.ui.listener.CommunityTopicAdapterListener;
import org.velbevik.module.community.ui.view.AudioTopicView;
import org.velbevik.module.community.ui.view.CommunityPhotoLine;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.module.video.ui.view.ListVideoPlayerView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.json.JSONException;
import org.json.JSONObject;

public class ZisDefault implements ItemViewDelegate<Topic> {

    /**
     * Context of the most recently bound row, taken from the holder in convert and shared by every
     * later helper call.
     */
    protected Context mContext;
    /**
     * Receives every tap and long-press from the row; may be null, in which case taps are only
     * reported to ClickAgent.
     */
    private CommunityTopicAdapterListener mAdapterListener;
    /**
     * Used only by the video fullscreen button; when null that button does nothing beyond the
     * ClickAgent report.
     */
    private VideoHelper helper;

    /**
     * Either argument may be null; each use of them is null-checked.
     */
    public ZisDefault(CommunityTopicAdapterListener mAdapterListener, VideoHelper helper) {
        this.helper = helper;
        this.mAdapterListener = mAdapterListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(Topic item, int position) {
        // Claims exactly the topics whose getTopicType2 is judged unknown by TopicType, so this
        // layout is the fallback among the adapter's delegates.
        return TopicType.isUnknow(item.getTopicType2());
    }

    @Override
    public void convert(ViewHolder holder, final Topic item, int position) {
        // Refreshed on every bind so later helpers resolve dimensions and strings against the
        // current row's context.
        mContext = holder.getConvertView().getContext();
        if (holder.getView(R.id.line) != null) {
            // The divider shows unless the topic hides it, and then only if lcTopPosition is -1,
            // or is 0 while the row is not the first. Example: lcTopPosition 0 at position 0 hides
            // it, at position 3 shows it; lcTopPosition 2 always hides it.
            holder.setVisible(R.id.line, !item.isHideLine() && (item.lcTopPosition == -1 || (item.lcTopPosition == 0 && position > 0)));
        }

        // Set on every bind, so a recycled row view never keeps the listener of a topic it showed
        // before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onClickItem(item);
                }
            }
        });
    }

    /**
     * 用户信息布局
     */
    void setUserLine(ViewHolder holder, final Topic item) {
        // Does nothing on a null holder or topic, or when the layout has no user header.
        if (holder == null || item == null) {
            return;
        }

        if (holder.getView(R.id.rl_user) == null) {
            return;
        }

        // The header is hidden when the topic has no user; the return just after leaves the
        // header's child views as they were.
        holder.setVisible(R.id.rl_user, item.getUser() != null);
        User user = item.getUser();
        if (user == null) {
            return;
        }

        AImageView aivPortrait = (AImageView) holder.getView(R.id.aiv_portrait);
        aivPortrait.setImageUrl(user.getImgPath(), 150, 100, "jpg");
        //管理员可见被封禁用户的角标
        Program program = TopicListAdapter.mProgram;
        // Admin status comes from the static TopicListAdapter.mProgram, so it is shared by every
        // row. Both the program and its permission array must be present for it to be true.
        boolean isAdmin = program != null && program.getPermissionArray() != null && program.getPermissionArray().isAdmin() ? true : false;
        // Resource 0 is passed whenever the badge is not wanted, so a recycled portrait does not
        // carry a previous user's ban badge.
        aivPortrait.setOverlayImageResId(isAdmin && item.getUser().isBan() ? R.mipmap.ban_user : 0);
        aivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    // The user is read again at tap time, not captured at bind time.
                    mAdapterListener.onClickPortrait(item.getUser().getUserId());
                }
            }
        });


        // A tap on the name block leads to the same portrait callback as a tap on the avatar.
        holder.setOnClickListener(R.id.ll_user_info,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    long viewUserId=item.getUser().getUserId();
                    mAdapterListener.onClickPortrait(viewUserId);
                }
            }
        });


        aivPortrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, so the long-press is not consumed and
                // Android's default handling continues.
                return mAdapterListener != null && mAdapterListener.onLongClickPortrait(item);
            }
        });

        holder.setOnLongClickListener(R.id.ll_user_info, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mAdapterListener != null) {

                    return mAdapterListener.onLongClickPortrait(item);
                }
                return false;
            }
        });


        holder.setText(R.id.tv_name, user.getUsername());
        TextView tvRole = holder.getView(R.id.tv_role);
        // The role label is hidden on a null or empty name; otherwise it is wrapped in brackets,
        // e.g. "Mod" becomes "[Mod]".
        if (TextUtils.isEmpty(user.getUtname())) {
            tvRole.setVisibility(View.GONE);
        } else {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(String.format("[%s]", user.getUtname()));
        }

        AImageView aivRank = (AImageView) holder.getView(R.id.aiv_rank);
        // The rank badge shows only when a rank image path is present.
        if (TextUtils.isEmpty(user.getRankimgPath())) {
            aivRank.setVisibility(View.GONE);
        } else {
            aivRank.setVisibility(View.VISIBLE);
            aivRank.setAutoImageUrl(user.getRankimgPath());
        }

        holder.setText(R.id.tv_latest_time, item.getLatestTime());
        holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    mAdapterListener.onClickMore(item);
                }
            }
        });
    }


    /**
     * 标题、正文与附加链接布局
     */
    protected void setContentLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.rl_content) == null) {
            return;
        }
        // The content block shows if either the subject or the body is non-empty; each text view
        // is then toggled on its own below.
        holder.setVisible(R.id.rl_content, !TextUtils.isEmpty(item.getSubject()) || !TextUtils.isEmpty(item.getContent()));

        boolean existSubject = !TextUtils.isEmpty(item.getSubject());
        boolean existContent = !TextUtils.isEmpty(item.getContent());

        if (existSubject) {
            holder.setVisible(R.id.tv_title, true);
            // Only the title is trimmed; the body goes through StringUtils.filter instead.
            holder.setText(R.id.tv_title, item.getSubject().trim());
            TextView textView = holder.getView(R.id.tv_title);
            if (textView.getPaint() != null) {
                // Bolds the title through its Paint rather than through a typeface.
                textView.getPaint().setFakeBoldText(true);
            }
        } else {
            holder.setVisible(R.id.tv_title, false);
        }
        if (existContent) {
            //标题存在且正文存在，topicmargin有缩进
            LinearLayout.LayoutParams tvContent = (LinearLayout.LayoutParams) holder.getView(R.id.tv_content).getLayoutParams();
            if (existSubject) {
                // The top margin is written in both branches because row views are recycled. A
                // margin left over from a titled topic would otherwise stay on an untitled one.
                tvContent.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_xs);
            }else {
                tvContent.topMargin=0;
            }
            holder.setText(R.id.tv_content, StringUtils.filter(item.getContent()));
            holder.setVisible(R.id.tv_content, true);
        } else {
            holder.setVisible(R.id.tv_content, false);
        }

        //附加链接
        AImageView aivLink = (AImageView) holder.getView(R.id.aiv_link);
        // Assumes getLinkData() is non-null; the link image and its click are shown only when a
        // link URL exists.
        if (TextUtils.isEmpty(item.getLinkData().getLinkUrl())) {
            aivLink.setVisibility(View.GONE);
        } else {
            aivLink.setVisibility(View.VISIBLE);
            aivLink.setAutoImageUrl(item.getLinkData().getImgPath(), 500, 80, "png");
            aivLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null){
                        mAdapterListener.onClickLink(item.getLinkData().getLinkUrl());
                    }
                }
            });
        }

    }

    /**
     * 录音控件
     */
    public void setRecordLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null) {
            return;
        }

        if (holder.getView(R.id.audio_record_view) == null){
            return;
        }
        AudioRecordView audioRecordView = (AudioRecordView) holder.getView(R.id.audio_record_view);
        // Expects a non-null media attach on every topic that reaches this helper.
        final MediaAttach mediaAttach = item.getLcMediaAttach();
        if (mediaAttach.isMediaIlleagle()) {
            audioRecordView.setVisibility(View.GONE);
            // Stops the playback animation as well as hiding the view, so a recycled row shows no
            // leftover animation.
            audioRecordView.hideAni();
        } else {
            audioRecordView.setVisibility(View.VISIBLE);
            audioRecordView.setRecordName("语音");
            audioRecordView.setRecordValue(mediaAttach.getMediaDuration());
            // Play state and base time are read once at bind time; the animation changes only when
            // the row is bound again.
            audioRecordView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
            audioRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        // Passes the attach captured at bind time, not one read again at tap time.
                        mAdapterListener.onClickRecord(mediaAttach);
                    }
                }
            });
        }
    }

    /**
     * 照片布局,九宫格
     */
    protected void setPhotoLine(ViewHolder holder,Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.line_photos) == null){
            return;
        }
        CommunityPhotoLine photos = (CommunityPhotoLine) holder.getView(R.id.line_photos);
        // The whole grid, its cell count and its layout are left to CommunityPhotoLine.
        photos.setPhotoLine(item.getContentAttach());
    }

    /**
     * 声音布局，支持播放特殊话题
     */
    protected void setAudioLine(ViewHolder holder,final Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.audio_topic_view) == null){
            return;
        }
        AudioTopicView audioTopicView = (AudioTopicView) holder.getView(R.id.audio_topic_view);
        // The current program id and playing album id are read from the RadioManager singleton at
        // bind time, so a change in playback shows only after a rebind.
        audioTopicView.setAudioLine(item,
                RadioManager.getInstance().getCurrentPhid(),
                RadioManager.getInstance().getCurPlayingAlbumId());
        audioTopicView.setViewListener(new AudioTopicView.ViewListener() {
            @Override
            public void onClickAudio(ArrayList<AudioAttach> audioAttach, int pos) {
                if (mAdapterListener != null) {
                    mAdapterListener.onClickAudio(item, audioAttach, pos);
                }
            }

            @Override
            public void onClickAlbum(long albumId, ShareInfo shareInfo) {
                // Album taps skip the adapter listener and toggle playback straight through
                // RadioManager.
                RadioManager.getInstance().toggleAlbum(albumId, shareInfo);
            }
        });
    }

    /**
     * 底部布局
     */
    protected void setBottomLine(ViewHolder holder,final Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.rl_bottom) == null){
            return;
        }
        //0.官方、精华、投票、米票
        String bottomTag = "";
        // Only one tag is shown, chosen in priority order: the coupon tag wins for any topic.
        // Non-audio topics then take vote (type 5), then official, then great. Example: an
        // official audio topic without a coupon gets no tag; a non-audio type-5 topic that is also
        // official gets the vote tag.
        if (item.hasMStoreCouponPlugin()) {
            bottomTag = "米票";
        }else if (!item.isAudio()){
            //声音专辑不展示投票，官方，精华的角标
            if (item.getTopicType2() == 5) {
                bottomTag = "投票";
            }else if (item.isOfficial()) {
                bottomTag = "官方";
            }else if (item.isGreat()) {
                bottomTag = "精华";
            }
        }

        // The tag row is shown only when some tag was chosen.
        if(!TextUtils.isEmpty(bottomTag)){
            holder.setVisible(R.id.ll_bottom_tag, true);
            holder.setText(R.id.tv_bottom_tag,bottomTag);
        }else {
            holder.setVisible(R.id.ll_bottom_tag, false);
        }

        //1.浏览量
        holder.setText(R.id.tv_browser_num, NumberUtil.getFansNumber(item.getViewCount()));
        // Each count label is hidden when its count is zero or negative. Its text is still set, so
        // it reads correctly once the count rises.
        holder.setVisible(R.id.tv_browser_num, item.getViewCount() > 0);
        //2.评论量
        holder.setText(R.id.tv_comment_num, NumberUtil.getFansNumber(item.getReplyCount()));
        holder.setVisible(R.id.tv_comment_num, item.getReplyCount() > 0);
        //3.点赞量
        holder.setText(R.id.tv_like_num, NumberUtil.parseTheNumber(item.getLikeCount()));
        holder.setVisible(R.id.tv_like_num, item.getLikeCount() > 0);
        //判断是否点赞
        holder.setImageResource(R.id.iv_like, item.getIsLike() == 0 ? R.mipmap.community_like : R.mipmap.community_liked);
        holder.setText(R.id.iv_like_word, mContext.getString(item.getIsLike() == 0 ? R.string.like_view_like : R.string.screens_liked));

        holder.setOnClickListener(R.id.ll_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mAdapterListener != null) {
                    // The tap only reports the topic; the icon and count change only when the row
                    // is bound again.
                    mAdapterListener.onClickLike(item);
                }
            }
        });
    }


    //设置投票视图的内容
    protected void setVoteContent(ViewHolder holder, final Topic item) {
        if (holder == null || item == null) {
            return;
        }

        if (holder.getView(R.id.vote_layout) == null){
            return;
        }
        AImageView backImage = (AImageView) holder.getView(R.id.back_image);
        // The background is the program image, not an image from the vote itself.
        backImage.setImageUrl(item.getProgramImgpath(), 300, 70, "jpg");
        holder.setText(R.id.vote_title, item.getSubject());

        // If the vote settings JSON is missing, lacks either key, or fails to parse, the exception
        // is only logged. The count and time fields are then cleared.
        try {
            // getStringData wraps the raw vote settings before parsing. getString then throws
            // JSONException when either key is absent, which routes to the catch.
            JSONObject jsonObject = new JSONObject(StringUtils.getStringData(item.getVote_setting()));
            String voteCount = jsonObject.getString("votedUserNum");
            String voteTime = jsonObject.getString("endTime");
            // Example: a votedUserNum of "12" shows as "12人参与".
            holder.setText(R.id.vote_count, StringUtils.getStringData(voteCount) + "人参与");
            // The prefix is joined before getStringData, so that call never gets an empty string
            // here.
            holder.setText(R.id.vote_time, StringUtils.getStringData("结束时间: " + voteTime));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.setText(R.id.vote_count, "");
            holder.setText(R.id.vote_time, "");
        }
    }

    /**
     * 置顶类话题
     */
    protected void setTopTopic(ViewHolder holder, Topic item) {
        if (holder == null || item == null) {
            return;
        }

        if (holder.getView(R.id.community_top) == null) {
            return;
        }

        // The pinned label is always made visible; only its text varies with the type below.
        holder.setVisible(R.id.community_top_icon, true);
        //显示是特殊的置顶

        String topTitle = "";
        // Maps the second topic type to a label: 3, 5 and 1 get their own labels and every other
        // type falls back to the generic pinned label.
        if (item.getTopicType2() == 3) {
            topTitle = "头条";
        } else if (item.getTopicType2() == 5) {
            topTitle = "投票";
        } else if (item.getTopicType2() == 1) {
            topTitle = "直播";
        }else{
            topTitle ="置顶";
        }

        holder.setText(R.id.community_top_icon, topTitle);

        View topView = holder.getView(R.id.community_top);
        //根据置顶的位置，更改上下padding
        int paddingTop = 0;
        int paddingBottom = 0;
        // Only the first pinned row (lcTopPosition 0) gets the x_18_67 top padding; the others get
        // x_22_00.
        if (item.lcTopPosition == 0) {
            paddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_18_67);
        } else {
            paddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_22_00);
        }

        // Only the last pinned row gets bottom padding. Example: with lcTotalTopSize 3, rows 0 and
        // 1 get 0 and row 2 gets x_18_67. With a single pinned row, row 0 gets both the first-row
        // top and the last-row bottom.
        if (item.lcTopPosition == item.lcTotalTopSize - 1) {
            paddingBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.x_18_67);
        }
        //替换掉原来的Padding，除了上边和下边，其他的不变
        topView.setPadding(topView.getPaddingLeft(), paddingTop, topView.getPaddingRight(),
                paddingBottom);

        TextView topSubject = (TextView) holder.getView(R.id.community_top_subject);
        // The subject is capped at two lines whatever the layout declares.
        topSubject.setMaxLines(2);
        topSubject.setText(item.getSubject());

    }

    /**
     * 日历
     */
    public void setCalendarLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.ll_calendar) == null){
            return;
        }

        // The block is hidden whenever the topic reports no calendar plugin.
        if (item.hasCalendarPlugin()) {
            holder.setVisible(R.id.ll_calendar, true);
            // Only the first plugin is used, so a topic with a calendar plugin is assumed to hold
            // at least one entry.
            final ArrayList<Plugin> plugins = item.getCalendarPluginAttach();
            AImageView aivCalendar = (AImageView) holder.getView(R.id.aiv_calendar);
            aivCalendar.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "jpg");

            //日历背景
            AImageView aivCalendarBg = (AImageView) holder.getView(R.id.aiv_calendar_bg);
            // The background loads the same image as the foreground icon.
            aivCalendarBg.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "jpg");

            holder.setText(R.id.tv_calendar_title, plugins.get(0).getSubject());
            holder.setText(R.id.tv_calendar_content, plugins.get(0).getCalendarDate());
            // The play or pause icon reflects the plugin's isPlaying state at bind time only.
            holder.setImageResource(R.id.play_calendar,
                    plugins.get(0).isPlaying() ? R.mipmap.community_pause : R.mipmap.community_play);

            holder.setOnClickListener(R.id.ll_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onClickPlug(plugins.get(0).getLinkUrl());
                    }
                }
            });

            // The play button sends the record URL, while a tap on the block sends the plugin's
            // link URL.
            holder.setOnClickListener(R.id.play_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onClickCalendarPlay(plugins.get(0).getRecordUrl());
                    }
                }
            });

        } else {
            holder.setVisible(R.id.ll_calendar, false);
        }
    }


    //米店优惠券

    public void setMStoreCouponLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.rl_coupon) == null){
            return;
        }
        // Only the first coupon plugin is shown; the block hides when there is none.
        if (item.hasMStoreCouponPlugin()) {
            holder.setVisible(R.id.rl_coupon, true);
            final ArrayList<Plugin> plugins = item.getMStoreCouponPluginAttach();

            //优惠券背景修高,根据6.57压缩大小
            int ivBgWidth = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2;
            int ivBgHeight = (int) (ivBgWidth / 6.57);
            ImageView ivBg = (ImageView) holder.getView(R.id.iv_coupon_bg);
            ivBg.getLayoutParams().height = ivBgHeight;
            AImageView aivCalendar = (AImageView) holder.getView(R.id.aiv_coupon);
            // The coupon image is made square, with each side equal to the banner height.
            aivCalendar.getLayoutParams().width = ivBgHeight;
            aivCalendar.getLayoutParams().height = ivBgHeight;
            aivCalendar.setImageUrl(plugins.get(0).getImgPath(), 200, 200, 70, "jpg");

            holder.setText(R.id.tv_coupon_title, plugins.get(0).getSubject());

            holder.setOnClickListener(R.id.rl_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onClickPlug(plugins.get(0).getLinkUrl());
                    }
                }
            });

        } else {
            holder.setVisible(R.id.rl_coupon, false);
        }
    }

    public void setLatestReplyLine(ViewHolder holder, final Topic item) {
        if (holder == null || item == null) {
            return;
        }
        if (holder.getView(R.id.ll_latest_reply) == null){
            return;
        }

        // The block shows only when a latest reply exists; that reply must carry a non-null user.
        if (item.getLastReply() != null) {
            holder.setVisible(R.id.ll_latest_reply, true);
            Reply reply = item.getLastReply();
            ATextView tvComment = (ATextView) holder.getView(R.id.reply_item_comment_txt);
            String replyStr = reply.getUser().getUsername() + ": " + reply.getReply();
            // The text reads "name: reply". The username and a link color are passed to ATextView
            // alongside the full string.
            tvComment.setText(replyStr, reply.getUser().getUsername(), R.color.standard_link);
        } else {
            holder.setVisible(R.id.ll_latest_reply, false);
        }
    }

    public void setVideoData(ViewHolder holder, Topic item) {
        // There is no null guard here, so holder and topic must be non-null. When ListUtil.exist
        // reports no video list, nothing in the row is changed.
        if (ListUtil.exist(item.getVideoAttachList())) {
            // The video takes the place of the other media regions: record, photos, audio and
            // calendar are hidden before the player is shown.
            holder.setVisible(R.id.audio_record_view, false);
            holder.setVisible(R.id.line_photos, false);
            holder.setVisible(R.id.audio_topic_view, false);
            holder.setVisible(R.id.ll_calendar, false);
            holder.setVisible(R.id.topic_item_player_layout, true);

            // 初始化 ListPlayer
            final VideoAttach videoAttach = item.getVideoAttachList().get(0);
            AImageView aImageView = (AImageView) holder.getView(R.id.aiv_cover);
            aImageView.setImageUrl(videoAttach.getImg(),
                    ScreenSize.getScaleSizePx(960),
                    60,
                    "jpg"
            );

            ListVideoPlayerView listVideoPlayer = (ListVideoPlayerView) holder.getView(R.id.topic_item_player);
            final MetaData metaData = new MetaData(item.getProgramId(), videoAttach.getVideoId(),
                    item.getTopicId(), item.getTopicType2());
            // The round trip through Gson converts the base VideoAttach bean into the retrofit
            // audio VideoAttach by matching JSON field names. Fields the target lacks are dropped,
            // and fields the source lacks keep their defaults.
            listVideoPlayer.buildListVideo(new Gson().fromJson(new Gson().toJson(videoAttach), com.example.ajhttp.retrofit.module.audio.bean.VideoAttach.class),
                    metaData,
                    aImageView.getAspectRatio(),
                    holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2
            );
            // The video info overlay is set only when the router is open, and then follows the
            // test-or-UAT flag; otherwise it is left as it was.
            if (AjRetrofit.getInstance().isOpenRouter()) {
                listVideoPlayer.setShowVideoInfo(InitManager.getInstance().isTestOrUat(listVideoPlayer.getContext()));
            }
            listVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(this, view);
                    if (helper != null) {
                        // The attach is added to the helper's list before fullscreen is entered
                        // for it.
                        helper.addList(videoAttach);
                        helper.onClickEnterFull(videoAttach);
                    }
                }
            });

            // Called after buildListVideo so the player's state and UI reflect the newly bound
            // video.
            listVideoPlayer.updateStateAndUi();
        }
    }

    /**
     * 付费专辑试听
     */
    public void setPaidAlbum(ViewHolder holder, final Topic item) {
        // Only the first audio attach is used. This AudioAttach is the base bean, written out in
        // full because the import refers to the retrofit one.
        if (ListUtil.exist(item.getAudioAttach())) {
            final com.belnoro.android.base.bean.AudioAttach audioAttach = item.getAudioAttach().get(0);

            holder.setText(R.id.tv_subject, audioAttach.getSubject());

            AImageView aivImage = (AImageView) holder.getView(R.id.aiv_image);
            aivImage.setImageUrl(audioAttach.getImageUrl(), 1080, 80, "jpg");

            long curPlayingAlbumId = RadioManager.getInstance().getCurPlayingAlbumId();
            // Shows pause only when this album's phId equals the album RadioManager reports as
            // playing at bind time.
            if (curPlayingAlbumId == audioAttach.getPhId()) {
                holder.setImageResource(R.id.iv_album_play, R.mipmap.community_pause);
            } else {
                holder.setImageResource(R.id.iv_album_play, R.mipmap.community_play);
            }

            holder.setOnClickListener(R.id.iv_album_play, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (mAdapterListener != null) {
                        mAdapterListener.onClickPaidAlbumPlay(item);
                    }
                }
            });
        }
    }
}
