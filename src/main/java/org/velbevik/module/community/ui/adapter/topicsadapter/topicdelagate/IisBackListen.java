/*
 * Binds one kind of topic row in a list adapter: isForViewType claims items whose
 * TopicsAdapter.getTopicType result is IisBackListen, and convert fills the row layout from a
 * TopicItem and wires its taps. A like tap flips the item's isLike flag at once. sentLike then
 * posts the change as a "like_topic" request through DataManager. On reply it either reverts the
 * flag when no data came back or stores the returned count. Each path ends in notifyDataSetChanged
 * on the shared TopicsAdapter, which rebinds the row. Play taps hand a one-item playlist to
 * RadioManager, row taps push an audio detail fragment, and the more button opens the adapter's
 * management actions.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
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
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.model.request.manage.AdminManagerTopicList;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.anim.PlayAniView;

public class IisBackListen implements ItemViewDelegate<TopicItem> {

    List<TopicItem>         mDatas;
    /**
     * The owning adapter, used to refresh rows after a like, to read admin rights and to show the
     * management menu.
     */
    private TopicsAdapter   mTopicsAdapter;

    public IisBackListen(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        this.mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_listenback_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.IisBackListen == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type, topic.getSubject());
        // A null subType gets the generic label and leaves the background untouched; otherwise "0"
        // picks the first label with rounded_commu, and any other value picks the second label
        // with rounded_commu_live.
        if (topic.getSubType() == null) {
            holder.setText(R.id.head_notice, "回听");
        } else {
            holder.setText(R.id.head_notice,
                    topic.getSubType().equals("0") ? "直播回听" : "播菜回听");
            holder.setBackgroundRes(R.id.head_notice,
                    (topic.getSubType().equals("0") ? R.drawable.rounded_commu : R.drawable.rounded_commu_live));
        }
        // Both like labels get the same count because only one of them is visible at a time,
        // chosen by isLike below.
        holder.setText(R.id.see, topic.getViewCount());
        holder.setText(R.id.comment, topic.getReplyCount());
        holder.setText(R.id.like, topic.getLikeCount());
        holder.setText(R.id.likeed, topic.getLikeCount());
        final AImageView img1 = (AImageView) holder.getView(R.id.program_img_1);
        final TextView plus1 = (TextView) holder.getView(R.id.plus1);
        final TextView likeTextNot = (TextView) holder.getView(R.id.like);
        final TextView likeTexted = (TextView) holder.getView(R.id.likeed);
        final View likeView = holder.getView(R.id.like_view);

        // Only the exact string "1" counts as liked; any other value takes the not-liked branch.
        // The listener placed on like_view is chosen here by the current flag, so it matches the
        // state only until the next rebind.
        if (topic.getIsLike().equals("1")) {
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View view) {
                    topic.setIsLike("0");
                    likeTexted.setVisibility(View.GONE);
                    likeTextNot.setVisibility(View.VISIBLE);
                    // The flag and labels change before the server answers; sentLike sets the flag
                    // back if the reply carries no data.
                    sentLike(String.valueOf(topic.getTopicId()), 0, topic);
                    // Rebinding swaps in the opposite listener; without it a second tap on this
                    // row would run this same unlike handler again and resend 0.
                    mTopicsAdapter.notifyDataSetChanged();
                }
            });
        } else {
            likeTexted.setVisibility(View.GONE);
            likeTextNot.setVisibility(View.VISIBLE);
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View view) {
                    topic.setIsLike("1");
                    likeTexted.setVisibility(View.VISIBLE);
                    likeTextNot.setVisibility(View.GONE);
                    sentLike(String.valueOf(topic.getTopicId()), 1, topic);
                    mTopicsAdapter.notifyDataSetChanged();
                    // The +1 label is visible only while btn_anim runs: the listener shows it on
                    // start and hides it on end.
                    Animation btnAnim = AnimationUtils.loadAnimation(holder.getConvertView().getContext(), R.anim.btn_anim);
                    btnAnim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            plus1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            plus1.setVisibility(View.GONE);
                        }
                    });
                    plus1.startAnimation(btnAnim);
                }
            });
        }

        // Only the first content file is shown, and get(0) is called without a check, so files
        // must hold at least one entry for this row type.
        img1.setAutoImageUrl(topic.getContentAttach().files.get(0).url);
        final AImageView rreplyHeadAi = (AImageView) holder.getView(R.id.reply_head);
        if (topic.getLastReply() != null) {
            holder.setText(R.id.reply_name, topic.getLastReply().getUser().getUsername() + ":");
            holder.setText(R.id.last_reply_text, topic.getLastReply().getReply());
            // The last-reply block shows only when the replier's username is non-empty; a null
            // last reply hides it in the else branch.
            holder.setVisible(R.id.lastreply_layout, topic.getLastReply().getUser().getUsername().length() > 0);
            rreplyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());
        } else {
            holder.setVisible(R.id.lastreply_layout, false);
        }
        // 播放
        PlayAniView playAniView = (PlayAniView) holder.getView(R.id.play_ani_view);
        // A PhId counts as usable only if it is nonzero and at least two characters long as text,
        // e.g. 7 fails and 12 passes. Usable ids sync the play animation with RadioManager's
        // current state; others only raise a toast with the id. The audio attachment list must
        // have a first entry.
        if (topic.getAudioAttach().get(0).getPhId() != 0 &&
                String.valueOf(topic.getAudioAttach().get(0).getPhId()).length() > 1) {
            if (RadioManager.getInstance().isPlaying(topic.getAudioAttach().get(0).getPhId())) {
                playAniView.startPlay();
            } else {
                playAniView.stopPlay();
            }
        } else {
            ToastUtil.showToast("error PhId have problem:" + topic.getAudioAttach().get(0).getPhId());
        }
        // Tapping play wraps the first audio attachment in a one-item list and toggles playback at
        // index 0 of that list.
        holder.setOnClickListener(R.id.play_ani_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PlayListItem> playListItems = new ArrayList<PlayListItem>();
                playListItems.add(ConvertHelper.convertToItem(topic, topic.getAudioAttach().get(0)));
                RadioManager.getInstance().toggleAudio(playListItems, 0);
            }
        });

        // A tap elsewhere on the row pushes AudioDetailFragment with the audio id, the topic id
        // and the topic type parsed to int; the view's context must implement NavigateCallback, or
        // the cast throws ClassCastException.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((NavigateCallback) v.getContext()).pushFragment(AudioDetailFragment.newInstance(
                        topic.getAudioAttach().get(0).getPhId(),
                        topic.getTopicId(),
                        NumberUtil.stringToInt(topic.getTopicType())), "");
            }
        });

        // adminEvent derives the management actions from the adapter's admin rights for this
        // topic; the more button shows only for a non-empty list, and a tap passes that same list,
        // the topic, the tapped view and this row's position to manageTopicView.
        final ArrayList<LocalShareBean> otherList= AdminManagerTopicList.adminEvent(mTopicsAdapter.getAdminJurisdiction(),topic);
        holder.setVisible(R.id.community_usual_head_more,otherList!=null&&otherList.size()>0);
        holder.setOnClickListener(R.id.community_usual_head_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTopicsAdapter.manageTopicView(otherList,topic,view,position);
            }
        });
    }

    /**
     * Sends "t" = topic id and "l" = i, where 1 means like and 0 means unlike. A reply with null
     * data sets the flag to the opposite of i, undoing the click handler's change. Otherwise the
     * data is read as text, parsed to an int and formatted by exNumberMillon as the new like
     * count. Either path refreshes the adapter.
     */
    private void sentLike(String topicId, int i, final TopicItem topic) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("l", i);
        DataManager.getInstance().getData("like_topic", new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                if (result.getData() == null) {
                    topic.setIsLike(i == 1 ? "0" : "1");
                    mTopicsAdapter.notifyDataSetChanged();
                    return;
                }
                String likeCount = NumberUtil.exNumberMillon(NumberUtil.stringToInt(String.valueOf(result.getData())));
                topic.setLikeCount(likeCount);
                mTopicsAdapter.notifyDataSetChanged();
            }
        }, param);
    }
}
