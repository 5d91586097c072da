/*
 * Binds ordinary, non-pinned vote topics into a full card: the title, vote count and end time,
 * author details and rank images, view, reply and like counts, the latest reply, a like toggle and
 * admin tools. convert runs for each shown row and rewires every listener on the recycled views. A
 * like first updates the TopicItem at once, then sentLike posts the change through DataManager and
 * either writes back the server's count or reverts the flag; each change is redrawn through the
 * shared TopicsAdapter. Ban and manage actions depend on the adapter's admin jurisdiction, and a
 * ban result is copied to every listed topic by the same user.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.login.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.community.model.request.manage.AdminManagerTopicList;
import org.velbevik.module.community.model.request.manage.BanUserRequest;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.utils.TimeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GisCommonVote implements ItemViewDelegate<TopicItem> {

    /**
     * The topic list passed to the constructor; the ban callback walks it so every topic by the
     * same user gets the new ban flag.
     */
    List<TopicItem> mDatas;
    /**
     * Shared adapter that supplies the admin jurisdiction and the manage popup, and redraws the
     * list after any model change.
     */
    private TopicsAdapter mTopicsAdapter;

    public GisCommonVote(TopicsAdapter topicsAdapter, List<TopicItem> mTopics) {
        mTopicsAdapter = topicsAdapter;
        mDatas = mTopics;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_vote_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // GisVotee takes the pinned items of this same type, so every GisVotee-type topic maps to
        // exactly one of the two delegates.
        return TopicsAdapter.Topictype.GisVotee==TopicsAdapter.getTopicType(item) && !item.isTop();
    }

    @Override
    public void convert(final ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.vote_title,topic.getSubject());
        // Vote count and end time come from the vote settings JSON; a missing key or empty text
        // clears both fields.
        try {
            JSONObject jsonObject = new JSONObject(topic.getVote_setting());
            String votedUserNum = jsonObject.getString("votedUserNum");
            String endTime = jsonObject.getString("endTime");
            // The count label appends 人参与 ("people taking part") to the votedUserNum value from
            // the settings.
            holder.setText(R.id.vote_count, StringUtils.getStringData(votedUserNum)+"人参与");
            holder.setText(R.id.vote_time,StringUtils.getStringData("结束时间: "+endTime));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.setText(R.id.vote_count, "");
            holder.setText(R.id.vote_time, "");
        }
        // getUser() is dereferenced without a check here and below, so every topic bound by this
        // delegate must carry a user.
        holder.setText(R.id.user_name,topic.getUser().getUsername());
        holder.setText(R.id.see,topic.getViewCount());
        holder.setText(R.id.comment,topic.getReplyCount());
        holder.setText(R.id.like,topic.getLikeCount());
        // like and likeed show the same count; the like state below sets their visibility, which
        // decides which one the user sees.
        holder.setText(R.id.likeed,topic.getLikeCount());
        final TextView plus1 = (TextView)holder.getView(R.id.plus1);
        final TextView likeTextNot = (TextView)holder.getView(R.id.like);
        final TextView likeTexted = (TextView)holder.getView(R.id.likeed);
        final View likeView = holder.getView(R.id.like_view);
        // The ban marker shows only when an admin jurisdiction exists, that jurisdiction allows
        // banning, and the author's is_ban flag ends with "1".
        if (mTopicsAdapter.getAdminJurisdiction()==null){
            holder.setVisible(R.id.ban,false);
        }else {
            holder.setVisible(R.id.ban,topic.getUser().getIs_ban().endsWith("1")&&mTopicsAdapter.getAdminJurisdiction().banUserAlbe());
        }
        AImageView rankImage = (AImageView) holder.getView(R.id.rank_image);
        AImageView rankPath = (AImageView) holder.getView(R.id.rank_path);
        rankImage.setAutoImageUrl(topic.getUser().getRankimgPath());
        // The rank badge is hidden when the user has no utpath, so the row drops the badge instead
        // of keeping a stale one from a recycled view.
        rankPath.setVisibility(StringUtils.isEmptyData(topic.getUser().getUtpath())?View.GONE:View.VISIBLE);
        rankPath.setAutoImageUrl(topic.getUser().getUtpath());
        AImageView ai = (AImageView)holder.getView(R.id.head);
        ai.setAutoImageUrl(topic.getUser().getImgPath());
        ai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User(topic.getUser());
                EnterUserInfotManager.enterUserInfoById(holder.getConvertView().getContext(),user.userId);
            }
        });
        // Long-pressing the avatar offers a one-item ban or unban menu to admins allowed to ban.
        // The long press is consumed (it returns true) in every case, so no ordinary click follows
        // it.
        ai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mTopicsAdapter.getAdminJurisdiction()!=null&&mTopicsAdapter.getAdminJurisdiction().banUserAlbe()){
                    // banFlag is the action to request. An is_ban of "0" gives 1 (ban) and shows
                    // 禁言; any other value gives 0 (unban) and shows 取消禁言.
                    final int banFlag = topic.getUser().getIs_ban().equals("0")?1:0;
                    String [] strings = new String[]{banFlag==0?"取消禁言":"禁言"};
                    new AlertDialog.Builder(v.getContext()).setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request is keyed by the topic id, not the user id; its callback
                            // receives the new ban string to store.
                            new BanUserRequest().banTopicUser(topic.getTopicId(), banFlag, new BanUserRequest.BanTopicUserListener() {
                                @Override
                                public void banUser(String ban) {
                                    topic.getUser().setIs_ban(ban);
                                    // Every topic in mDatas whose author has the same userId gets
                                    // the new flag, so all of that user's rows change together on
                                    // the redraw.
                                    for (int i = 0;i<mDatas.size();i++){
                                        TopicItem tmp = mDatas.get(i);
                                        if (tmp.getUser().getUserId()==topic.getUser().getUserId()){
                                            tmp.getUser().setIs_ban(ban);
                                        }
                                    }
                                    mTopicsAdapter.notifyDataSetChanged();
                                }
                            });
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                return true;
            }
        });
        // Shows the reply time as relative text when it is non-empty, otherwise the post time.
        // getReplyTime must not be null, since length() is called on it.
        holder.setText(R.id.user_post_time,topic.getReplyTime().length()>0? TimeUtils.timeFromNowWithStringTime(topic.getReplyTime()):TimeUtils.timeFromNowWithStringTime(topic.getPostTime()));
        // Any isLike value other than "1" is treated as not liked and takes the else branch.
        if (topic.getIsLike().equals("1")){
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
            likeView.setOnClickListener(new LoginListener(){

                @Override
                public void onMustLoginClick(View v) {
                    // The state and views change before the server answers; sentLike reverts
                    // them if the request fails.
                    topic.setIsLike("0");
                    likeTexted.setVisibility(View.GONE);
                    likeTextNot.setVisibility(View.VISIBLE);
                    //将该topic id 取消喜欢
                    sentLike(String.valueOf(topic.getTopicId()),0,topic);
                    // notifyDataSetChanged rebinds rows from the model, so the flipped isLike
                    // decides which views appear on the next bind.
                    mTopicsAdapter.notifyDataSetChanged();
                }
            });
        }else{
            likeTexted.setVisibility(View.GONE);
            likeTextNot.setVisibility(View.VISIBLE);
            likeView.setOnClickListener(new LoginListener(){

                @Override
                public void onMustLoginClick(View v) {
                    topic.setIsLike("1");
                    likeTexted.setVisibility(View.VISIBLE);
                    likeTextNot.setVisibility(View.GONE);
                    //将该topic id 喜欢
                    sentLike(String.valueOf(topic.getTopicId()),1,topic);
                    mTopicsAdapter.notifyDataSetChanged();

                    // The +1 label is visible only while the button animation runs: it is shown
                    // when the animation starts and hidden again when it ends.
                    Animation btnAnim = AnimationUtils.loadAnimation(holder.getConvertView().getContext(),R.anim.btn_anim);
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
        AImageView rreplyHeadAi = (AImageView)holder.getView(R.id.reply_head);
        // Without a last reply the reply block is hidden. With one, the block is shown only when
        // the reply author's username is non-empty.
        if (topic.getLastReply()!=null){
            holder.setText(R.id.reply_name,topic.getLastReply().getUser().getUsername()+":");
            holder.setText(R.id.last_reply_text,topic.getLastReply().getReply());
            holder.setVisible(R.id.lastreply_layout,topic.getLastReply().getUser().getUsername().length()>0);
            rreplyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());
        }else{
            holder.setVisible(R.id.lastreply_layout,false);
        }

        //item点击
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavigateCallback)view.getContext()).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "");
            }
        });
        // adminEvent builds the manage actions from the jurisdiction and the topic. The more
        // button appears only when the list is non-empty, and a tap hands the list, the anchor
        // view and the position to manageTopicView.
        final ArrayList<LocalShareBean> otherList = AdminManagerTopicList.adminEvent(mTopicsAdapter.getAdminJurisdiction(),topic);
        holder.setVisible(R.id.community_usual_head_more,otherList!=null&&otherList.size()>0);
        holder.setOnClickListener(R.id.community_usual_head_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTopicsAdapter.manageTopicView(otherList, topic, view, position);
            }
        });
    }

    /**
     * 喜欢 或者取消喜欢
     * @param topicId
     */
    private void sentLike(String topicId,int like,TopicItem topic) {
        // Sends the topic id as "t" and the like flag (1 to like, 0 to unlike) as "l" with the
        // like_topic request; topicId is the decimal string of the id.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("t", topicId);
        params.put("l", like);
        DataManager.getInstance().getData("like_topic", new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                // A null payload counts as failure, and the flag is set to the opposite of the
                // requested state. For example, a failed like (1) restores "0", and the list is
                // redrawn.
                if (result.getData() == null) {
                    topic.setIsLike(like == 1 ? "0" : "1");
                    mTopicsAdapter.notifyDataSetChanged();
                    return;
                }
                // Otherwise the payload is the new like count. NumberUtil.stringToInt converts it
                // and exNumberMillon formats it before it replaces the topic's count.
                String exNumberMillon = NumberUtil.exNumberMillon(NumberUtil.stringToInt(String.valueOf(result.getData())));
                topic.setLikeCount(exNumberMillon);
                mTopicsAdapter.notifyDataSetChanged();
            }
        }, params);
    }
}
