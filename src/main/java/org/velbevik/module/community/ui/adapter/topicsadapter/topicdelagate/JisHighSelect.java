/*
 * Binds the row for topics that TopicsAdapter.getTopicType classifies as JisHighSelect, filling
 * subject, content, counts, image, last reply and play state from a TopicItem. A like tap changes
 * the item's flag and swaps the two label views directly in the click handler. sentLike then posts
 * "like_topic", and when the reply arrives it stores the formatted count and calls
 * notifyDataSetChanged on the shared adapter. Play, row and more-button taps go to RadioManager,
 * AudioDetailFragment and the adapter's manageTopicView.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belnoro.RadioManager;
import com.belnoro.android.support.frame.utils.L;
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
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.utils.ToastUtil;
import org.velbevik.widget.anim.PlayAniView;

public class JisHighSelect implements ItemViewDelegate<TopicItem> {

    List<TopicItem> mDatas;
    /**
     * The owning adapter, used to refresh rows once a like reply arrives, to read admin rights and
     * to show the management menu.
     */
    private TopicsAdapter mTopicsAdapter;

    public JisHighSelect(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        this.mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_highselect_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        return TopicsAdapter.Topictype.JisHighSelect == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicItem topic, final int position) {
        holder.setText(R.id.topic_type, topic.getSubject());
        holder.setText(R.id.subtitle_textview, topic.getContent());
        holder.setText(R.id.see, topic.getViewCount());
        holder.setText(R.id.comment, topic.getReplyCount());
        holder.setText(R.id.like, topic.getLikeCount());
        // Both like labels carry the same count; isLike below decides which one is visible.
        holder.setText(R.id.likeed, topic.getLikeCount());
        final AImageView img1 = (AImageView) holder.getView(R.id.program_img_1);
        final TextView plus1 = (TextView) holder.getView(R.id.plus1);
        final TextView likeTextNot = (TextView) holder.getView(R.id.like);
        final TextView likeTexted = (TextView) holder.getView(R.id.likeed);

        // Only the exact string "1" counts as liked; any other value shows the not-liked label.
        if (topic.getIsLike().equals("1")) {
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
        } else {
            likeTexted.setVisibility(View.GONE);
            likeTextNot.setVisibility(View.VISIBLE);
        }
        // Here each label gets its own listener, not a shared container. Both labels are rebound
        // on every bind, but only the visible one can be tapped.
        likeTexted.setOnClickListener(new LoginListener() {
            @Override
            public void onMustLoginClick(View view) {
                // No refresh happens here; the in-place label swap is what the user sees until the
                // sentLike reply calls notifyDataSetChanged.
                topic.setIsLike("0");
                likeTexted.setVisibility(View.GONE);
                likeTextNot.setVisibility(View.VISIBLE);
                // The new state is sent as 0 for unlike and 1 for like, matching the flag just set
                // on the item.
                sentLike(String.valueOf(topic.getTopicId()), 0, topic);
            }
        });
        likeTextNot.setOnClickListener(new LoginListener() {
            @Override
            public void onMustLoginClick(View view) {
                topic.setIsLike("1");
                likeTexted.setVisibility(View.VISIBLE);
                likeTextNot.setVisibility(View.GONE);
                sentLike(String.valueOf(topic.getTopicId()), 1, topic);
                // The +1 label is visible only while btn_anim runs: shown when the animation
                // starts and hidden again when it ends.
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
        // With no content file the image is hidden, so a recycled row does not show the previous
        // topic's picture.
        if (topic.getContentAttach().files != null && topic.getContentAttach().files.size() > 0) {
            // Visibility is set explicitly in both branches because row views are reused between
            // topics.
            holder.setVisible(R.id.program_img_1, true);
            img1.setAutoImageUrl(topic.getContentAttach().files.get(0).url);
        } else {
            holder.setVisible(R.id.program_img_1, false);
        }

        final AImageView rreplyHeadAi = (AImageView) holder.getView(R.id.reply_head);
        if (topic.getLastReply() != null) {
            // The last-reply block is visible only when the replier's username is non-empty; a
            // null last reply hides it.
            holder.setVisible(R.id.lastreply_layout, topic.getLastReply().getUser().getUsername().length() > 0);
            holder.setText(R.id.reply_name, topic.getLastReply().getUser().getUsername() + ":");
            holder.setText(R.id.last_reply_text, topic.getLastReply().getReply());
            rreplyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());
        } else {
            holder.setVisible(R.id.lastreply_layout, false);
        }
        // 播放
        PlayAniView playAniView = (PlayAniView) holder.getView(R.id.play_ani_view);
        // A PhId counts as usable only if it is nonzero and at least two characters as text, e.g.
        // 5 fails and 42 passes. With a usable id, the subject and subtitle set at the top are
        // replaced by the audio attachment's own subject and description, and the play animation
        // follows RadioManager's state. Otherwise the topic text stays and a toast shows the id.
        if (topic.getAudioAttach().get(0).getPhId() != 0 &&
                String.valueOf(topic.getAudioAttach().get(0).getPhId()).length() > 1) {
            holder.setText(R.id.topic_type, topic.getAudioAttach().get(0).getSubject());
            holder.setText(R.id.subtitle_textview, topic.getAudioAttach().get(0).getDescription());
            if (RadioManager.getInstance().isPlaying(topic.getAudioAttach().get(0).getPhId())) {
                playAniView.startPlay();
            } else {
                playAniView.stopPlay();
            }
        } else {
            ToastUtil.showToast("getPhId :" + topic.getAudioAttach().get(0).getPhId());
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

        // 点击整个item 进入音频详情
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            // The view's context must implement NavigateCallback or the cast throws; the topic
            // type string is parsed to int for the fragment.
            @Override
            public void onClick(View v) {
                ((NavigateCallback) v.getContext()).pushFragment(AudioDetailFragment.newInstance(
                        topic.getAudioAttach().get(0).getPhId(),
                        topic.getTopicId(),
                        NumberUtil.stringToInt(topic.getTopicType())), "");
            }
        });


        holder.setOnClickListener(R.id.community_usual_head_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<LocalShareBean> otherList = new ArrayList<LocalShareBean>();

                otherList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));
                otherList.add(new LocalShareBean("置顶", R.mipmap.ic_gotop_3x));
                otherList.add(new LocalShareBean("沉底", R.mipmap.ic_gobottom_3x));
                otherList.add(new LocalShareBean("加精华", R.mipmap.ic_addtag_3x));
                otherList.add(new LocalShareBean("\u522a\u9664", R.mipmap.ic_delete_3x));

                ShareControlManager.getInstance().setOtherList(otherList,
                        new ShareControlManager.OnClickOtherListener() {
                            @Override
                            public void onClickOther(String sign) {
                                ToastUtil.showToast(sign);
                            }
                        }).shareAudio(view.getContext(), topic);
            }
        });

        // adminEvent derives the allowed management actions from the adapter's admin rights for
        // this topic; the more button is visible only for a non-empty list. A tap passes that
        // list, the topic, the tapped view and this row's position to manageTopicView.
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
     * Posts "t" = topic id and "l" = i, where 1 means like and 0 means unlike, as a "like_topic"
     * request. The reply's data is converted to text and parsed as an int. exNumberMillon then
     * formats it, and the result is stored as the like count. The refresh that follows rebinds
     * both labels from the flag the click handler set.
     */
    private void sentLike(String topicId, int i, final TopicItem topic) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("l", i);
        DataManager.getInstance().getData("like_topic", new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                String likeCount = NumberUtil.exNumberMillon(NumberUtil.stringToInt(String.valueOf(result.getData())));
                topic.setLikeCount(likeCount);
                mTopicsAdapter.notifyDataSetChanged();
                L.d("hcia", "likeCount:" + likeCount);
            }
        }, param);
    }

}
