/*
 * Binds one kind of community topic row, the kind the adapter classifies as WisSpecila, into a
 * list view holder. convert fills in the author, rank badges, counters, last reply and an audio
 * strip (through setAudioLine), and wires the long-press ban toggle, like toggle, row tap, manage
 * menu and avatar tap. Handlers change TopicItem objects in place, including the shared mDatas
 * list, and then call notifyDataSetChanged so convert runs again and redraws from the new state.
 * Topics that are short text only get a compact black-text layout instead of the full one.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.login.bean.User;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.radio.ConvertHelper;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.model.request.manage.AdminManagerTopicList;
import org.velbevik.module.community.model.request.manage.BanUserRequest;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.anim.PlayAniView;

//特集（就是我们直播列表 下面的样式）
public class WisSpecial implements ItemViewDelegate<TopicItem> {
    /**
     * The owning adapter; it supplies admin permissions and the topic manage menu, and it redraws
     * rows through notifyDataSetChanged.
     */
    private TopicsAdapter mTopicsAdapter;
    /**
     * The adapter's item list; after a ban change it is scanned so every topic by the same author
     * gets the new flag.
     */
    List<TopicItem> mDatas;

    public WisSpecial(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_special_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // Each registered delegate answers only for its own type, so this one takes a row only
        // when the adapter's classifier returns WisSpecila.
        return TopicsAdapter.Topictype.WisSpecila == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(final ViewHolder holder, final TopicItem topic, final int position) {

        final AImageView headImageView = (AImageView) holder.getView(R.id.head);

        final AImageView rankImage = (AImageView) holder.getView(R.id.rank_image);
        final AImageView rankPath = (AImageView) holder.getView(R.id.rank_path);

        final View likeView = holder.getView(R.id.like_view);

        final TextView plus1 = (TextView) holder.getView(R.id.plus1);

        final TextView likeTextNot = (TextView) holder.getView(R.id.like);
        final TextView likeTexted = (TextView) holder.getView(R.id.likeed);
        // The audio strip is bound first; setAudioLine sets its own visibility and may return
        // early without touching the rest of the row.
        setAudioLine(holder, topic);
        //禁言标志
        holder.setVisible(R.id.ban, topic.getUser().getIs_ban().endsWith("1") && mTopicsAdapter.getAdminJurisdiction() != null && mTopicsAdapter.getAdminJurisdiction().banUserAlbe());
        //长按的禁言功能
        holder.getView(R.id.head).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                L.d("hcia", "onLongClick topic.getUser().getIs_ban():" + topic.getUser().getIs_ban());
                // Without admin permission that allows banning, nothing happens, but the long
                // press is still consumed.
                if (mTopicsAdapter.getAdminJurisdiction() != null && mTopicsAdapter.getAdminJurisdiction().banUserAlbe()) {
                    // The target state is the opposite of the current one: is_ban "0" gives 1
                    // (ban), any other value gives 0 (unban). For example, is_ban "1" gives 0, so
                    // the dialog offers "取消禁言".
                    int isBan = 0;
                    if (topic.getUser().getIs_ban().equals("0")) {
                        isBan = 1;
                    }
                    final int finalIsBan = isBan;
                    new AlertDialog.Builder(view.getContext()).setItems(new String[]{finalIsBan == 0 ? "取消禁言" : "禁言"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request result arrives in banUser; the local flags change only
                            // there, not when the dialog item is tapped.
                            new BanUserRequest().banTopicUser(topic.getTopicId(), finalIsBan, new BanUserRequest.BanTopicUserListener() {
                                @Override
                                public void banUser(String banOperate) {
                                    topic.getUser().setIs_ban(banOperate);

                                    // Other rows by the same user share the ban state, so every
                                    // item with a matching user id is updated, not just this
                                    // topic.
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        TopicItem tmp = mDatas.get(i);
                                        if (tmp.getUser().getUserId() == topic.getUser().getUserId()) {
                                            tmp.getUser().setIs_ban(banOperate);
                                        }
                                    }
                                    mTopicsAdapter.notifyDataSetChanged();
                                }
                            });
                            // The dialog closes at once, without waiting for the ban response.
                            dialog.dismiss();
                        }
                    }).show();
                }
                // Returning true marks the long press as handled, so it does not also count as a
                // click on the avatar.
                return true;
            }
        });

        //赞（数据，数字增加）
        if (topic.getIsLike().equals("1")) {
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
            // In the liked state, the click handler holds the unlike step; its onMustLoginClick
            // override runs when the click goes through LoginListener.
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View v) {
                    // The update is optimistic: the flag flips before the server answers, and
                    // sentLike restores it if the reply has no data.
                    topic.setIsLike("0");
                    likeTexted.setVisibility(View.GONE);
                    likeTextNot.setVisibility(View.VISIBLE);
                    sentLike(String.valueOf(topic.getTopicId()), 0, topic);
                    // Redrawing the row makes convert take the other branch, so the next tap does
                    // the opposite action.
                    mTopicsAdapter.notifyDataSetChanged();
                }
            });
        } else {
            likeTexted.setVisibility(View.GONE);
            likeTextNot.setVisibility(View.VISIBLE);
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View v) {
                    L.d("hcia", "topic.getIsLike():" + topic.getIsLike());
                    topic.setIsLike("1");
                    likeTexted.setVisibility(View.VISIBLE);
                    likeTextNot.setVisibility(View.GONE);
                    sentLike(String.valueOf(topic.getTopicId()), 1, topic);
                    mTopicsAdapter.notifyDataSetChanged();
                    // The "+1" label is visible only while the button animation runs; the listener
                    // shows it at the start and hides it at the end.
                    Animation btnAnim = AnimationUtils.loadAnimation(holder.getConvertView().getContext(), R.anim.btn_anim);
                    btnAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            plus1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            plus1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    plus1.startAnimation(btnAnim);
                }
            });
        }

        //用户的头像
        headImageView.setAutoImageUrl(topic.getUser().getImgPath());
        rankImage.setAutoImageUrl(topic.getUser().getRankimgPath());

        rankPath.setAutoImageUrl(topic.getUser().getUtpath());

        AImageView rreplyHeadAi = (AImageView) holder.getView(R.id.reply_head);

        // The last reply block is shown only when a reply exists and its author name is not empty;
        // the compact branch below can still hide it.
        if (topic.getLastReply() != null) {
            holder.setText(R.id.reply_name, topic.getLastReply().getUser().getUsername() + ":");
            holder.setText(R.id.last_reply_text, topic.getLastReply().getReply());
            rreplyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());

            holder.setVisible(R.id.lastreply_layout, topic.getLastReply().getUser().getUsername().length() > 0);
        } else {
            holder.setVisible(R.id.lastreply_layout, false);
        }

        holder.setText(R.id.user_name, topic.getUser().getUsername());
        holder.setText(R.id.see, topic.getViewCount());
        holder.setText(R.id.comment, topic.getReplyCount());
        // Both like labels get the same count because only one of them is visible at a time.
        holder.setText(R.id.like, topic.getLikeCount());
        holder.setText(R.id.likeed, topic.getLikeCount());

        // Compact case: no content files, 15 characters or fewer, no audio, and not official. For
        // example, a 10-character text post shows as black text with no footer, while a
        // 16-character post takes the full layout.
        if (topic.getContentAttach().files == null && topic.getContent().length() <= 15 && topic.getAudioAttach().size() == 0 && !topic.getIsOfficial().equals("1")) {
            holder.setText(R.id.less_text, topic.getContent());

            holder.setTextColor(R.id.user_post_time, Color.parseColor("#000000"));
            holder.setTextColor(R.id.less_text, Color.parseColor("#000000"));
            holder.setVisible(R.id.bottom_layouts, false);
            holder.setVisible(R.id.last_guide_grid, false);
            // This runs after the last reply binding, so it overrides the visibility set above for
            // compact rows.
            holder.setVisible(R.id.lastreply_layout, false);
            holder.setVisible(R.id.user_post_time, false);
            holder.setVisible(R.id.less_text, true);
            rankImage.setVisibility(View.GONE);
            rankPath.setVisibility(View.GONE);
        }else{
            rankImage.setVisibility(View.VISIBLE);
            // The second rank image is shown only when its path is longer than 2 characters.
            if(topic.getUser().getUtpath() != null && topic.getUser().getUtpath().length() > 2){
                rankPath.setVisibility(View.VISIBLE);
            }else{
                rankPath.setVisibility(View.GONE);
            }
            // The time shown is the last reply time when it is not empty; otherwise it is the post
            // time, in both cases as time elapsed from now.
            holder.setText(R.id.user_post_time, topic.getReplyTime().length() > 0 ? TimeUtils.timeFromNowWithStringTime(topic.getReplyTime()) : TimeUtils.timeFromNowWithStringTime(topic.getPostTime()));

            holder.setTextColor(R.id.user_post_time, Color.parseColor("#989898"));
            holder.setTextColor(R.id.less_text, Color.parseColor("#989898"));
            holder.setVisible(R.id.bottom_layouts, true);

            holder.setVisible(R.id.last_guide_grid, true);
            holder.setVisible(R.id.user_post_time, true);
            holder.setVisible(R.id.less_text, false);
        }

        // The row's own click handler opens the detail page for the first audio attachment. The
        // topic type is converted to a number for the fragment.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //音频 上边的跳转。
                // A topic without audio (a plain post) has no audio page, so the tap opens nothing.
                if (topic.getAudioAttach().size() > 0) {
                    ((NavigateCallback) v.getContext()).pushFragment(AudioDetailFragment.
                            newInstance(topic.getAudioAttach().get(0).getPhId(), topic.getTopicId(),
                                    NumberUtil.stringToInt(topic.getTopicType())),"");
                }
            }
        });

        // The manage menu entries depend on both the admin permissions and the topic; the "more"
        // button is shown only when that list is non-null and non-empty.
        final ArrayList<LocalShareBean> otherList = AdminManagerTopicList.adminEvent(mTopicsAdapter.getAdminJurisdiction(),topic);
        holder.setVisible(R.id.community_usual_head_more,otherList != null && otherList.size() > 0);
        holder.setOnClickListener(R.id.community_usual_head_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter receives the menu entries, the topic, the tapped view and the row
                // position so it can act on this row.
                mTopicsAdapter.manageTopicView(otherList,topic,v,position);
            }
        });


        //点击用户头像跳入 个人界面
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic's user is wrapped in a User only to read its userId for the profile
                // page.
                User user = new User(topic.getUser());
                EnterUserInfotManager.enterUserInfoById(
                        holder.getConvertView().getContext(), user.userId);
            }
        });

    }

    /**
     * Hides the audio strip when the topic has no first attachment. Otherwise it binds the cover,
     * title, type tag and info text from the first attachment, sets the play button and its
     * playing animation.
     */
    private void setAudioLine(ViewHolder holder, final TopicItem summary) {
        if (summary == null || summary.getAudioAttach().size() == 0 || summary.getAudioAttach().get(0) == null) {
            holder.setVisible(R.id.rl_audio, false);
            return;
        } else {
            holder.setVisible(R.id.rl_audio, true);
        }
        AImageView aivAudioImage = (AImageView) holder.getView(R.id.aiv_audio_image);
        List<AudioAttach> audiolist = summary.getAudioAttach();
        if (audiolist.size() > 0) {
            AudioAttach audio = audiolist.get(0);
            // The cover image is requested at 300 by 100 as jpg.
            aivAudioImage.setCheckedImageUrl(audio.getImgPath(), 300, 100, "jpg");
        }
        holder.setText(R.id.tv_audio_title, summary.getAudioAttach().get(0).getSubject());
        TextView tvType = (TextView) holder.getView(R.id.tv_audio_type);
        // The topic type is parsed as an int: 7 is a replay, 8 a single sound and 10 an album.
        // Other values set neither the tag nor the info text.
        switch (Integer.parseInt(summary.getTopicType())) {
            case 7:
                // With a null subtype the method returns here, before the play button handler and
                // the animation state are bound.
                if(summary.getSubType() == null || summary.getTopicType() == null){
                    return;
                }
                // Subtype "0" is tagged as a live replay (yellow) and "1" as the other replay kind
                // (green); other subtypes leave the tag unset.
                if (summary.getSubType().equals("0")) {
                    tvType.setText("直播回听");
                    tvType.setBackgroundResource(R.drawable.rectangle_tag_yellow);
                } else if (summary.getSubType().equals("1")) {
                    tvType.setText("播菜回听");
                    tvType.setBackgroundResource(R.drawable.rectangle_tag_green);
                }
                holder.setText(R.id.tv_audio_info, TimeUtils.parseListenTime2(summary.getAudioAttach().get(0).getAudioTime()));
                break;
            case 8:
                tvType.setText("声音");
                tvType.setBackgroundResource(R.drawable.rectangle_tag_blue);
                holder.setText(R.id.tv_audio_info, TimeUtils.parseListenTime2(summary.getAudioAttach().get(0).getAudioTime()));
                break;
            case 10:
                tvType.setText("专辑");
                tvType.setBackgroundResource(R.drawable.rectangle_tag_pink);
                // For albums the info shows the attachment's item count followed by "条" rather
                // than a duration.
                holder.setText(R.id.tv_audio_info, summary.getAudioAttach().get(0).getCount() + "条");
                break;
        }

        holder.setOnClickListener(R.id.play_ani_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 7 and 8 wrap the first attachment as a one-item playlist and toggle it at
                // index 0. Type 10 toggles the whole album by the attachment's phId together with
                // the topic's share info.
                switch (Integer.parseInt(summary.getTopicType())) {
                    case 7:
                    case 8: {
                        ArrayList<PlayListItem> playListItems = new ArrayList<>();
                        playListItems.add(ConvertHelper.convertToItem(summary, summary.getAudioAttach().get(0)));
                        RadioManager.getInstance().toggleAudio(playListItems, 0);
                        break;
                    }
                    case 10: {
                        List<AudioAttach> audioAttachList = summary.getAudioAttach();
                        if (audioAttachList != null && audioAttachList.size() > 0) {
                            RadioManager.getInstance().toggleAlbum(audioAttachList.get(0).getPhId(), summary.getShareInfo());
                        }
                        break;
                    }
                }
            }
        });

        PlayAniView playAniView = (PlayAniView) holder.getView(R.id.play_ani_view);
        // The animation follows whether RadioManager is playing this attachment's phId, so each
        // redraw brings it in line with the player.
        if (RadioManager.getInstance().isPlaying(summary.getAudioAttach().get(0).getPhId())) {
            playAniView.startPlay();
        } else {
            playAniView.stopPlay();
        }
    }

    //like 的点击事件请求数
    private void sentLike(String topicId, int i, final TopicItem topic) {
        // Request parameters: "t" is the topic id and "l" is 1 to like or 0 to unlike.
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("l", i);
        // The "like_topic" request goes through DataManager; the row has already changed before
        // the reply arrives.
        DataManager.getInstance().getData("like_topic", new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                // A reply with null data counts as a failure and restores the previous flag. For
                // example, a like (i = 1) had set "1", so the flag goes back to "0".
                if (result.getData() == null) {
                    topic.setIsLike(i == 1 ? "0" : "1");
                    mTopicsAdapter.notifyDataSetChanged();
                    return;
                }
                // The returned data is read as an int and formatted by exNumberMillon into the new
                // like count, so the count changes only after the server replies.
                String likeCount = NumberUtil.exNumberMillon(NumberUtil.stringToInt(String.valueOf(result.getData())));
                topic.setLikeCount(likeCount);
                mTopicsAdapter.notifyDataSetChanged();
            }
        }, param);
    }


}
