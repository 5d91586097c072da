/*
 * Binds one album-type topic row in the community topic list: text fields, a like toggle, a cover
 * image, the latest reply, the play-animation state, and click handlers for navigation, playback
 * and admin actions. Like clicks go through LoginListener, flip the topic's like flag and the
 * visible count view at once, then send a like request. The count returned by the server is
 * written back into the topic, and notifyDataSetChanged rebinds every row. The rebind reinstalls
 * the opposite like listener and refreshes the number.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.model.request.manage.AdminManagerTopicList;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.widget.anim.PlayAniView;

/**
 * The adapter picks this delegate for any item whose topic type resolves to LisAlbum, and fills
 * R.layout.commu_topic_album_item with it.
 */
public class LisAlbum implements ItemViewDelegate<TopicItem> {
    List<TopicItem> mDatas;
    private TopicsAdapter mTopicsAdapter;

    public LisAlbum(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    } 

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_album_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.LisAlbum == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type, topic.getSubject());
        holder.setText(R.id.subtitle_textview, topic.getContent());
        // Both like text views get the same count, and only one of them is visible at a time. This
        // lets the liked or not-liked styling switch without resetting the text.
        holder.setText(R.id.see,topic.getViewCount());
        holder.setText(R.id.comment,topic.getReplyCount());
        holder.setText(R.id.like,topic.getLikeCount());
        holder.setText(R.id.likeed,topic.getLikeCount());
        AImageView img1;
        img1=holder.getView(R.id.program_img_1);
        TextView plus1=holder.getView(R.id.plus1);
        final TextView likeTextNot=  holder.getView(R.id.like);
        final TextView likeTexted= holder.getView(R.id.likeed);
        View likeView=holder.getView(R.id.like_view);

        // An isLike value of "1" means the current user has liked the topic. Any other value takes
        // the not-liked branch.
        if(topic.getIsLike().equals("1")){
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
            // Each rebind replaces the listener on a recycled row, so the listener always matches
            // the flag at bind time. After a click, the views flip at once, but the listener only
            // swaps to the opposite action when the like response calls notifyDataSetChanged.
            likeView.setOnClickListener(new LoginListener() {
                @Override
                protected void onMustLoginClick(View v) {
                    topic.setIsLike("0");
                    likeTexted.setVisibility(View.GONE);
                    likeTextNot.setVisibility(View.VISIBLE);
                    // The second argument goes out as the "l" parameter: 0 removes the like and 1
                    // adds it.
                    sentLike(String.valueOf(topic.getTopicId()),0,topic);
                }
            });
        }else{
            likeTexted.setVisibility(View.GONE);
            likeTextNot.setVisibility(View.VISIBLE);
            likeView.setOnClickListener(new LoginListener() {
                @Override
                protected void onMustLoginClick(View v) {

                    topic.setIsLike("1");
                    likeTexted.setVisibility(View.VISIBLE);
                    likeTextNot.setVisibility(View.GONE);
                    sentLike(String.valueOf(topic.getTopicId()),1,topic);
                    // The "+1" label is made visible when the animation starts and hidden when it
                    // ends. It is shown only when adding a like, never when removing one.
                    Animation translate= AnimationUtils.loadAnimation(holder.getConvertView().getContext(),R.anim.btn_anim);
                    translate.setAnimationListener(new Animation.AnimationListener() {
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

                    plus1.startAnimation(translate);


                }
            });
        }

       // Only the first attached file supplies the cover image; with no files the cover is cleared.
       if( topic.getContentAttach().files!=null && topic.getContentAttach().files.size()>0){
           img1.setAutoImageUrl(topic.getContentAttach().files.get(0).url);
       }else{
           img1.setImageDrawable(null);
       }
        AImageView replyHeadAi=holder.getView(R.id.reply_head);
        if(topic.getLastReply()!=null){
            // The last-reply block appears only when the replier's username is non-empty. The
            // name, text and avatar are filled in either way.
            holder.setVisible(R.id.lastreply_layout,topic.getLastReply().getUser().getUsername().length()>0);
            holder.setText(R.id.reply_name,topic.getLastReply().getUser().getUsername()+":");
            holder.setText(R.id.last_reply_text,topic.getLastReply().getReply());
            replyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());
        }else{
            holder.setVisible(R.id.lastreply_layout,false);
        }

        final PlayAniView playAniView = holder.getView(R.id.play_ani_view);

        // The play animation is set only when the first audio attachment has a non-zero id.
        // Otherwise the recycled view keeps the animation state from its previous bind.
        if(topic.getAudioAttach() != null && topic.getAudioAttach().size() > 0 && topic.getAudioAttach().get(0).getPhId() != 0){
            if (RadioManager.getInstance().isPlaying(topic.getAudioAttach().get(0).getPhId())){
                playAniView.startPlay();
            }else{
                playAniView.stopPlay();
            }
        }

        // Tapping the row opens the audio detail with the first attachment's id, the topic id and
        // the topic type parsed as an int. This path requires at least one audio attachment.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback)v.getContext()).pushFragment(AudioDetailFragment.newInstance(topic.getAudioAttach().get(0).getPhId(),topic.getTopicId(),NumberUtil.stringToInt(topic.getTopicType())), "");
            }
        });

        holder.setOnClickListener(R.id.play_ani_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AudioAttach> audioAttachList = topic.getAudioAttach();
                if(audioAttachList != null && audioAttachList.size() >0){
                    // Toggling playback uses only the first attachment's id plus the topic's share
                    // info. An empty or null attachment list makes the tap do nothing.
                    RadioManager.getInstance().toggleAlbum(audioAttachList.get(0).getPhId(), topic.getShareInfo());
                }
            }
        });
        // The admin action list is built from the adapter's admin permission and this topic. The
        // "more" button is shown only when the list is non-empty, and a tap hands the list, topic,
        // anchor view and position back to the adapter.
        final  ArrayList<LocalShareBean> otherList = AdminManagerTopicList.adminEvent(mTopicsAdapter.getAdminJurisdiction(), topic);
        holder.setVisible(R.id.community_usual_head_more,otherList != null && otherList.size() > 0 ? true : false);
        holder.setOnClickListener(R.id.community_usual_head_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopicsAdapter.manageTopicView(otherList,topic,v,position);
            }
        });
    }

    /**
     * Sends a "like_topic" request with the topic id as "t" and the like type as "l". On the
     * result, the returned count is stored in the topic, and the whole adapter is refreshed so
     * every visible row rebinds.
     */
    private void sentLike(String id,int type,final TopicItem topic) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", id);
        param.put("l", type);
        DataManager.getInstance().getData("like_topic",  new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                // The response data is turned into a string, parsed to an int and formatted by
                // NumberUtil.exNumberMillon. The stored count is therefore a display string, not a
                // number.
                String likeCount = NumberUtil.exNumberMillon(NumberUtil.stringToInt(String.valueOf(result.getData())));
                topic.setLikeCount(likeCount);
                mTopicsAdapter.notifyDataSetChanged();
            }
        }, param);
    }
}
