/*
 * Binds one row of the community topic list for items that TopicsAdapter classifies as
 * AisNormalSmall, filling a recycled ViewHolder from a TopicItem. convert lays out the avatar, ban
 * badge, audio attachment, voice recording, up to four thumbnails, the last reply, the title and
 * content text and the counters. It then wires click handlers that change the TopicItem itself:
 * like state, ban flag and audio-playing flag. After each change a handler calls
 * notifyDataSetChanged on the shared adapter, and later binds redraw from the model. sentLike
 * sends a like change and writes the server's count back into the topic.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.AudioPlayListener;
import com.belnoro.RadioManager;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.login.bean.User;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.MediaAttach;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.radio.ConvertHelper;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.community.model.request.manage.AdminManagerTopicList;
import org.velbevik.module.community.model.request.manage.BanUserRequest;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.utils.GsonMediaUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.anim.PlayAniView;

public class AisNormalSmall implements ItemViewDelegate<TopicItem> {

    /**
     * The same list the adapter displays; a ban change is copied to every topic in it that has the
     * same user id.
     */
    List<TopicItem> mDatas;
    /**
     * Owning adapter, used for admin rights, list refreshes and the topic management menu.
     */
    private TopicsAdapter mTopicsAdapter;
    public AisNormalSmall(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        mTopicsAdapter = topicsAdapter;
        mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.commu_topic_common_item_small;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // The adapter uses this delegate only for items whose computed topic type is
        // AisNormalSmall.
        return TopicsAdapter.Topictype.AisNormalSmall == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(final ViewHolder holder, final TopicItem topic, final int position) {

        final RelativeLayout mAudioRecoLative = holder.getView(R.id.audio_reco_relative);//语音
        final View audioRecordLayout = holder.getView(R.id.audio_layout);
        final View audioRecordAniView = holder.getView(R.id.audiorecord_ani);//语音动画
        final View audioRecordImageView = holder.getView(R.id.audiorecord_image);//语音暂停或播放
        final TextView mAudioRecordTextView = (TextView) holder.getView(R.id.audiorecord_text);
        final AImageView headImageView = (AImageView) holder.getView(R.id.head);//头像
        AImageView rankImage = (AImageView) holder.getView(R.id.rank_image);//头像等级
        AImageView rankPath = (AImageView) holder.getView(R.id.rank_path);//地址三级
        final AImageView img1 = (AImageView) holder.getView(R.id.program_img_1);
        final AImageView img2 = (AImageView) holder.getView(R.id.program_img_2);
        final AImageView img3 = (AImageView) holder.getView(R.id.program_img_3);
        final AImageView img4 = (AImageView) holder.getView(R.id.program_img_4);

        final View likeView = holder.getView(R.id.like_view);
        final TextView plus1 = (TextView) holder.getView(R.id.plus1);
        final TextView likeTextNot = (TextView) holder.getView(R.id.like);
        final TextView likeTexted = (TextView) holder.getView(R.id.likeed);

        AImageView audioAi = (AImageView) holder.getView(R.id.audio_ai);

        // The ban badge shows only when the user's is_ban ends with "1" and the admin rights allow
        // banning. Missing admin rights hide it, as in the long-click handler.
        holder.setVisible(R.id.ban, topic.getUser().getIs_ban().endsWith("1") && mTopicsAdapter.getAdminJurisdiction() != null && mTopicsAdapter.getAdminJurisdiction().banUserAlbe());
        // A long press on the avatar offers a one-item dialog to ban or unban the topic's author,
        // for admins who may ban.
        holder.getView(R.id.head).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                L.d("hcia", "onLongClick topic.getUser().getIs_ban():" + topic.getUser().getIs_ban());
                // Without ban rights the press does nothing, but it is still consumed by the
                // return below.
                if (mTopicsAdapter.getAdminJurisdiction() == null || !mTopicsAdapter.getAdminJurisdiction().banUserAlbe() /*不能拉黑*/) {
                } else {
                    int ban;
                    // An is_ban of exactly "0" offers a ban (1); any other value offers an unban
                    // (0). The badge above tests endsWith("1") instead, so a value such as "2"
                    // shows no badge yet offers unban.
                    if (topic.getUser().getIs_ban().equals("0")) {
                        ban = 1;
                    } else {
                        ban = 0;
                    }
                    String[] arr = {ban == 0 ? "取消禁言" : "禁言"};
                    // Copied into a final local so the anonymous listener can capture it.
                    final int i= ban;
                    new AlertDialog.Builder(view.getContext()).setItems(arr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is keyed by topic id. On success the callback receives
                            // the new ban value as a string and stores it in the model.
                            new BanUserRequest().banTopicUser( topic.getTopicId(), i, new BanUserRequest.BanTopicUserListener() {
                                @Override
                                public void banUser(String banOperate) {
                                    topic.getUser().setIs_ban(banOperate);
                                    // A ban belongs to the user, not to the topic, so every loaded
                                    // topic by the same user id gets the new value before the list
                                    // is redrawn.
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        TopicItem t = mDatas.get(i);
                                        if (t.getUser().getUserId() == topic.getUser().getUserId()) {
                                            t.getUser().setIs_ban(banOperate);
                                        }
                                    }
                                    mTopicsAdapter.notifyDataSetChanged();
                                }
                            });
                            // The dialog closes as soon as the request is sent, without waiting
                            // for its result.
                            dialog.dismiss();
                        }
                    }).show();
                }
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }
        });

        // Only the first audio attachment is shown; its cover, subject and description fill the
        // audio block, which is hidden when the list is empty.
        List<AudioAttach> audiolist = topic.getAudioAttach();
        audioRecordLayout.setVisibility(audiolist.size() == 0 ? View.GONE : View.VISIBLE);
        if (audiolist.size() > 0) {
            AudioAttach audio = audiolist.get(0);
            audioAi.setAutoImageUrl(audio.getImgPath());
            holder.setText(R.id.audio_title, audio.getSubject());
            holder.setText(R.id.audio_subtitle, audio.getDescription());
        }

        // An isLike of "1" means liked. Each listener flips the model and both like labels at
        // once, then sends the change; the new count arrives later through sentLike.
        if (topic.getIsLike().equals("1")) {
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View view) {
                    topic.setIsLike("0");
                    likeTexted.setVisibility(View.GONE);
                    likeTextNot.setVisibility(View.VISIBLE);
                    sentLike(String.valueOf(topic.getTopicId()), 0, topic);
                }
            });
        } else {
            likeTexted.setVisibility(View.GONE);
            likeTextNot.setVisibility(View.VISIBLE);
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View view) {
                    L.d("hcia", "topic.getIsLike():" + topic.getIsLike());
                    topic.setIsLike("1");
                    likeTexted.setVisibility(View.VISIBLE);
                    likeTextNot.setVisibility(View.GONE);
                    sentLike(String.valueOf(topic.getTopicId()), 1, topic);
                    // The "+1" bounce plays only when liking. plus1 is visible just while the
                    // animation runs.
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
        // Thumbnails are shown only when files is non-null and non-empty. Each of the four slots
        // opens the image pager at its own index over the full list.
        if (topic.getContentAttach().files != null && topic.getContentAttach().files.size() > 0) {
            final ArrayList<ImageOptions> imagList = topic.getContentAttach().files;
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(ImagePagerFragment.newInstance(0, imagList), "照片");
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(ImagePagerFragment.newInstance(1, imagList), "照片");

                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(ImagePagerFragment.newInstance(2, imagList), "照片");
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(ImagePagerFragment.newInstance(3, imagList), "照片");
                }
            });
            TextView morePhoteText = (TextView) holder.getView(R.id.text_more);
            morePhoteText.setVisibility(View.GONE);
            // Underlines the "more photos" label. It starts hidden and only the 5-or-more case
            // shows it.
            morePhoteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The count is capped at 6, so cases 6 and 5 share the label, and fall-through fills
            // the slots from the highest down. With 7 images the cap gives 6, the label reads 共7张
            // and slots 4 to 1 get images 3 to 0. With 3 images, case 3 fills slots 3, 2 and 1.
            int imageNumber = imagList.size() >= 6 ? 6 : imagList.size();
            switch (imageNumber) {
                case 6:
                case 5:
                    morePhoteText.setText("共" + imagList.size() + "张");
                    morePhoteText.setVisibility(View.VISIBLE);
                case 4:
                    img4.setVisibility(View.VISIBLE);
                    img4.setAutoImageUrl(imagList.get(3).url);
                case 3:
                    img3.setVisibility(View.VISIBLE);
                    img3.setAutoImageUrl(imagList.get(2).url);
                case 2:
                    img2.setVisibility(View.VISIBLE);
                    img2.setAutoImageUrl(imagList.get(1).url);
                case 1:
                    img1.setVisibility(View.VISIBLE);
                    img1.setAutoImageUrl(imagList.get(0).url);
                    break;
                default:
                    break;
            }
            // Hides the slots above the real count, again by fall-through, because a recycled row
            // may still show earlier images. With 1 image it hides slots 2, 3 and 4 and the label.
            // With 3 it hides only slot 4. With 4 or more nothing is hidden.
            switch (imagList.size()) {
                case 1:
                    img2.setVisibility(View.GONE);
                case 2:
                    img3.setVisibility(View.GONE);
                case 3:
                    img4.setVisibility(View.GONE);
                    morePhoteText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            holder.setVisible(R.id.image_linear, true);
        } else {
            holder.setVisible(R.id.image_linear, false);
        }

        headImageView.setAutoImageUrl(topic.getUser().getImgPath());
        rankImage.setAutoImageUrl(topic.getUser().getRankimgPath());
        rankPath.setAutoImageUrl(topic.getUser().getUtpath());
        // The animation view's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable animationDrawable = (AnimationDrawable) audioRecordAniView.getBackground();

        String mediaAta = topic.getMediaAttach();
        // A media string shorter than two characters means the topic has no voice recording, and
        // the bubble is hidden.
        if (mediaAta.length() >= 2) {
            mAudioRecoLative.setVisibility(View.VISIBLE);
            MediaAttach mediaAttach = GsonMediaUtils.parseMediaAttach(mediaAta);
            final String urls = mediaAttach.getMedia(0).url;
            String duration = mediaAttach.getMedia(0).duration;

            // The duration is clamped to 1..300 and picks one of three bubble widths scaled by
            // screen density. "150" gives 150 and 440*scale. "0" gives 1 and 220*scale. "450"
            // gives 300 and 660*scale.
            int audioRecordSize = NumberUtil.stringToInt(duration);
            if (audioRecordSize <= 0)
                audioRecordSize = 1;
            else if (audioRecordSize > 300) {
                audioRecordSize = 300;
            }
            int width;
            if (audioRecordSize <= 100) {
                width = (int) (220 * ScreenSize.scale);
            } else if (audioRecordSize <= 200) {
                width = (int) (440 * ScreenSize.scale);
            } else {
                width = (int) (660 * ScreenSize.scale);
            }
            final int mAudioRecordSize = audioRecordSize;
            // The clamped duration is shown with a ” mark, so a 450-second recording reads as 300.
            mAudioRecordTextView.setText(mAudioRecordSize + "”");
            // The bubble's parent must be a LinearLayout for this cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAudioRecoLative.getLayoutParams();
            layoutParams.width = width;
            mAudioRecoLative.setLayoutParams(layoutParams);
            // The animation state is restored from the model on each bind, because the drawable
            // belongs to a recycled view.
            if (topic.isAudioPlaying()) {
                animationDrawable.start();
                audioRecordImageView.setVisibility(View.GONE);
            } else {
                animationDrawable.stop();
                audioRecordImageView.setVisibility(View.VISIBLE);
            }

            mAudioRecoLative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // toggleAudioAac starts or stops the same url. The callbacks update the model
                    // so later binds redraw correctly. Each callback also refreshes the list, which
                    // resets other rows that shared the animation.
                    RadioManager.getInstance().toggleAudioAac(urls, new AudioPlayListener() {
                        @Override
                        public void onAacPlay(String url) {
                            topic.setisAudioPlaying(true);
                            audioRecordImageView.setVisibility(View.GONE);
                            animationDrawable.start();
                            mTopicsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAacStop(String url) {
                            topic.setisAudioPlaying(false);
                            audioRecordImageView.setVisibility(View.VISIBLE);
                            animationDrawable.stop();
                            mTopicsAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onAacError(String url) {
                            topic.setisAudioPlaying(false);
                            audioRecordImageView.setVisibility(View.VISIBLE);
                            animationDrawable.stop();
                            mTopicsAdapter.notifyDataSetChanged();

                        }

                        // A finished recording resets the row the same way a stop or an error
                        // does.
                        @Override
                        public void onAacFinish(String url) {
                            animationDrawable.stop();
                            audioRecordImageView.setVisibility(View.VISIBLE);
                            topic.setisAudioPlaying(false);
                            mTopicsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            mAudioRecoLative.setVisibility(View.GONE);
        }
        // The reply block shows only when a last reply exists and its author name is non-empty.
        AImageView rreplyHeadAi = (AImageView) holder.getView(R.id.reply_head);
        if (topic.getLastReply() != null) {

            holder.setText(R.id.reply_name, topic.getLastReply().getUser().getUsername() + ":");
            holder.setText(R.id.last_reply_text, topic.getLastReply().getReply());
            rreplyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());
            holder.setVisible(R.id.lastreply_layout, topic.getLastReply().getUser().getUsername().length() > 0);

        } else {
            holder.setVisible(R.id.lastreply_layout, false);
        }
        // Four layouts follow. Subject and content give a 2-line title plus a content line.
        // Subject alone gives a 2-line title. Content alone is moved into the title slot with 3
        // lines. Neither hides both views.
        Boolean isHaveSub = (topic.getSubject() != null && topic.getSubject().length() != 0);
        Boolean isHaveContent = (topic.getContent() != null && topic.getContent().length() != 0);

        holder.setVisible(R.id.tag1, topic.getTopic_tag().length() != 0);

        TextView title = (TextView) holder.getView(R.id.topic_title);
        if (isHaveSub) {
            if (isHaveContent) {
                String tmp = "";
                // A tag of exactly one character adds five leading spaces to the title text;
                // longer or empty tags add none.
                if (topic.getTopic_tag().length() == 1) {
                    tmp = "     ";
                }
                holder.setText(R.id.tag1, topic.getTopic_tag());
                holder.setText(R.id.topic_title, tmp + topic.getSubject());
                title.setMaxLines(2);
                holder.setText(R.id.topic_content, topic.getContent());
                holder.setVisible(R.id.topic_title_layout, true);
                holder.setVisible(R.id.topic_content, true);
            } else {
                String tmp = "";
                if (topic.getTopic_tag().length() == 1) {
                    tmp = "     ";
                }
                holder.setText(R.id.tag1, topic.getTopic_tag());
                holder.setText(R.id.topic_title, tmp + topic.getSubject());
                title.setMaxLines(2);
                holder.setVisible(R.id.topic_title_layout, true);
                holder.setVisible(R.id.topic_content, false);
            }
        } else {
            if (isHaveContent) {
                String tmp = "";
                holder.setText(R.id.tag1, topic.getTopic_tag());
                if (topic.getTopic_tag().length() == 1) {
                    tmp = "     ";
                }
                holder.setText(R.id.topic_title, tmp + topic.getContent());
                title.setMaxLines(3);
                holder.setVisible(R.id.topic_title_layout, true);
                holder.setVisible(R.id.topic_content, false);
            } else {
                holder.setVisible(R.id.topic_title_layout, false);
                holder.setVisible(R.id.topic_content, false);
            }
        }
        holder.setText(R.id.user_name, topic.getUser().getUsername());

        holder.setText(R.id.see, topic.getViewCount());
        holder.setText(R.id.comment, topic.getReplyCount());
        holder.setText(R.id.like, topic.getLikeCount());
        holder.setText(R.id.likeed, topic.getLikeCount());
        // Compact mode applies when there is no voice bubble, files is null, the content has at
        // most 15 characters, there is no audio attachment and the topic is not official. Only the
        // short text then shows. For example, "hello" with no attachments takes this branch, but
        // an empty non-null files list does not.
        if (mAudioRecoLative.getVisibility() == View.GONE && topic.getContentAttach().files == null &&
                topic.getContent().length() <= 15 && topic.getAudioAttach().size() == 0&& !topic.getIsOfficial().equals("1")) {
            holder.setText(R.id.less_text, topic.getContent());
            // Both colors are set in both branches, because a recycled row may have come from the
            // other mode.
            holder.setTextColor(R.id.user_post_time, Color.parseColor("#000000"));
            holder.setTextColor(R.id.less_text, Color.parseColor("#000000"));
            holder.setVisible(R.id.topic_title_layout, false);
            holder.setVisible(R.id.topic_content, false);
            holder.setVisible(R.id.bottom_layouts, false);
            holder.setVisible(R.id.last_guide_grid, false);
            holder.setVisible(R.id.lastreply_layout, false);
            holder.setVisible(R.id.user_post_time, false);
            holder.setVisible(R.id.less_text, true);

            rankImage.setVisibility(View.GONE);
            rankPath.setVisibility(View.GONE);
        } else {
            rankImage.setVisibility(View.VISIBLE);
            // The path icon shows only when utpath is longer than two characters.
            if (topic.getUser().getUtpath() != null && topic.getUser().getUtpath().length() > 2) {
                rankPath.setVisibility(View.VISIBLE);
            } else {
                rankPath.setVisibility(View.GONE);
            }
            // The time shown is the age of the last reply when replyTime is non-empty, else the
            // age of the post.
            holder.setText(R.id.user_post_time, topic.getReplyTime().length() > 0 ? TimeUtils.timeFromNowWithStringTime(topic.getReplyTime()) :
                    TimeUtils.timeFromNowWithStringTime(topic.getPostTime()));
            holder.setTextColor(R.id.user_post_time, Color.parseColor("#989898"));
            holder.setTextColor(R.id.less_text, Color.parseColor("#989898"));
            holder.setVisible(R.id.bottom_layouts, true);
            holder.setVisible(R.id.last_guide_grid, true);
            holder.setVisible(R.id.user_post_time, true);
            holder.setVisible(R.id.less_text, false);
        }


        // With an audio attachment, the play animation follows the player's state for the first
        // attachment's id, and the thumbnail grid is hidden even if images were bound above.
        final PlayAniView playAniView = (PlayAniView) holder.getView(R.id.play_ani_view);
        if (topic.getAudioAttach() != null && topic.getAudioAttach().size() > 0) {
            if (RadioManager.getInstance().isPlaying(topic.getAudioAttach().get(0).getPhId())) {
                playAniView.startPlay();
            } else {
                playAniView.stopPlay();
            }
            holder.setVisible(R.id.image_linear, false);
        }


        // Tapping anywhere else in the row opens the topic's detail page through the hosting
        // context, which must implement NavigateCallback.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((NavigateCallback) (view.getContext())).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "帖子詳情");
            }
        });
        // Plays or pauses the first audio attachment as a one-item playlist. It requires at least
        // one attachment.
        holder.setOnClickListener(R.id.relativeLayout2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PlayListItem> playListItems = new ArrayList<>();
                playListItems.add(ConvertHelper.convertToItem(topic, topic.getAudioAttach().get(0)));

                RadioManager.getInstance().toggleAudio(playListItems,0);
            }
        });
        // The avatar opens the author's profile by user id.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User(topic.getUser());
                EnterUserInfotManager.enterUserInfoById(holder.getConvertView().getContext(), user.userId);
            }
        });
        // The admin actions are rebuilt on each bind from the current rights. The "more" button
        // shows only when the list is non-empty, and its click gives the list, topic, anchor view
        // and position to the adapter.
        final ArrayList<LocalShareBean> otherList = AdminManagerTopicList.adminEvent(mTopicsAdapter.getAdminJurisdiction(), topic);
        holder.setVisible(R.id.community_usual_head_more, otherList != null && otherList.size() > 0);
        holder.setOnClickListener(R.id.community_usual_head_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTopicsAdapter.manageTopicView(otherList, topic, view, position);
            }
        });
    }

    /**
     * Sends like_topic with t as the topic id and l as 1 to like or 0 to unlike. The response data
     * is read as an integer, formatted by exNumberMillon and stored as the topic's like count, and
     * a list refresh then shows it on both like labels.
     */
    private void sentLike(String topicId, int i, final TopicItem topic) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("t", topicId);
        param.put("l", i);
        DataManager.getInstance().getData("like_topic", new OnRecvResultListener() {

            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                String likeCount = NumberUtil.exNumberMillon(NumberUtil.stringToInt(
                        String.valueOf(result.getData())));
                topic.setLikeCount(likeCount);
                mTopicsAdapter.notifyDataSetChanged();
            }
        }, param);
    }
}
