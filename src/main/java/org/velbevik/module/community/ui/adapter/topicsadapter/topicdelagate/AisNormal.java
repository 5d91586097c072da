/*
 * Binds one topic of the AisNormal type into a list row: author header, title and text, plugin
 * card, link image, image strip, audio card, voice bubble, last reply, like control and admin
 * menu. The adapter calls isForViewType to choose this delegate and convert on every bind, so each
 * bind sets every listener and visibility again from the topic alone. Handlers change TopicItem
 * objects in place (like flag, ban flag, playing flag, like count) and then call
 * notifyDataSetChanged, so the next convert pass redraws from that state. sentLike sends a like
 * change to the server and either stores the returned count or reverts the flag.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdelagate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.example.ajhttp.services.communuty.model.topiclist.LinkData;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;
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
import org.velbevik.event.SchemaPath;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.model.request.manage.AdminManagerTopicList;
import org.velbevik.module.community.model.request.manage.BanUserRequest;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.adapter.topicsadapter.TopicsAdapter;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.utils.GsonMediaUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.widget.anim.PlayAniView;

/**
 * Keeps the owning adapter for admin rights, redraws and the topic menu, plus the list it
 * displays, which the ban handler walks to update every topic by the same author.
 */
public class AisNormal implements ItemViewDelegate<TopicItem> {
    private TopicsAdapter mTopicsAdapter;
    /**
     * Read only inside the ban callback, at click time rather than bind time, so it has to be the
     * same list the adapter shows for the ban change to reach the visible rows.
     */
    List<TopicItem> mDatas;

    /**
     * Both references are stored as given, so later changes the adapter makes to the list are seen
     * here.
     */
    public AisNormal(TopicsAdapter topicsAdapter, List<TopicItem> datas) {
        this.mTopicsAdapter = topicsAdapter;
        this.mDatas = datas;

    }

    @Override
    public int getItemViewLayoutId() {
        // Every view id that convert looks up has to exist in this layout; a missing id would make
        // the later setVisibility or cast calls fail.
        return R.layout.commu_topic_common_item;
    }

    @Override
    public boolean isForViewType(TopicItem item, int position) {
        // Selection depends only on the type TopicsAdapter.getTopicType assigns; the position is
        // ignored.
        return TopicsAdapter.Topictype.AisNormal == TopicsAdapter.getTopicType(item);
    }

    @Override
    public void convert(final ViewHolder holder, final TopicItem topic, final int position) {
        // Row views are reused across binds, so each view below is set to a definite visibility
        // and listener in every branch; a branch that skipped one would keep whatever the previous
        // topic left there.
        final RelativeLayout mAudioRecoLative = holder.getView(R.id.audio_reco_relative);
        final View audioRecordLayout = holder.getView(R.id.audio_layout);
        final View audioRecordAniView = holder.getView(R.id.audiorecord_ani);
        final View audioRecordImageView = holder.getView(R.id.audiorecord_image);
        final TextView mAudioRecordTextView = holder.getView(R.id.audiorecord_text);
        final AImageView headImageView = holder.getView(R.id.head);
        final AImageView rankImage = holder.getView(R.id.rank_image);
        final AImageView rankPath = holder.getView(R.id.rank_path);
        final AImageView img1 = holder.getView(R.id.program_img_1);
        final AImageView img2 = holder.getView(R.id.program_img_2);
        final AImageView img3 = holder.getView(R.id.program_img_3);
        final AImageView img4 = holder.getView(R.id.program_img_4);
        final View likeView = holder.getView(R.id.like_view);
        final TextView plus1 = holder.getView(R.id.plus1);
        final TextView likeTextNot = holder.getView(R.id.like);
        final TextView likeTexted = holder.getView(R.id.likeed);
        final AImageView audioAi = holder.getView(R.id.audio_ai);
        final AImageView linkImage = holder.getView(R.id.link_data_image);
        final LinkData linkData = topic.getLinkData();
        // Only the first plugin is shown even if there are several; a null or empty plugin list
        // hides the music card.
        if (topic.getPluginAttach() != null && topic.getPluginAttach().size() > 0) {
            holder.setVisible(R.id.audio_layout_music, true);
            AImageView musicHead = holder.getView(R.id.audio_ai_music);
            final Plugin plug = topic.getPluginAttach().get(0);
            holder.setText(R.id.audio_title_music, plug.getSubject());
            holder.setText(R.id.audio_subtitle_music, plug.getCalendarDate());
            musicHead.setAutoImageUrl(topic.getPluginAttach().get(0).getImgPath());
            // The click casts the view's context to NavigateCallback, so the hosting context has
            // to implement it or the tap throws ClassCastException.
            holder.setOnClickListener(R.id.audio_layout_music, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NavigateCallback) v.getContext()).pushFragment(ExhibitionFragment.newInstance(plug.getLinkUrl()), "");
                }
            });
        } else {
            holder.setVisible(R.id.audio_layout_music, false);
        }
        // The link image is tappable only when link data exists; its URL is parsed and handed to
        // SchemaPath, which decides where it leads.
        if (linkData == null) {
            linkImage.setVisibility(View.GONE);
        } else {
            linkImage.setVisibility(View.VISIBLE);
            linkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemaPath.schemaResponse(v.getContext(), Uri.parse(linkData.getLinkUrl()));
                }
            });
            L.d("hcia", "linkData.getLinkUrl():" + linkData.getLinkUrl());
            linkImage.setNoProcessImageUrl(linkData.getImgPath());
        }

        // The ban badge needs three things: the adapter has admin rights, those rights allow
        // banning, and the author's is_ban string ends with "1". Without admin rights it stays
        // hidden whatever the flag says.
        if (mTopicsAdapter.getAdminJurisdiction() == null) {
            holder.setVisible(R.id.ban, false);
        } else {
            holder.setVisible(R.id.ban, topic.getUser().getIs_ban().endsWith("1") && mTopicsAdapter.getAdminJurisdiction().banUserAlbe());
        }

        // A long press on the avatar offers one ban or unban action to admins who may ban. It
        // returns true even when nothing is shown, so it always consumes the long press and the
        // avatar's click handler does not also fire.
        holder.getView(R.id.head).setOnLongClickListener(new View.OnLongClickListener() {
                                                             @Override
                                                             public boolean onLongClick(View view) {
                                                                 if (mTopicsAdapter.getAdminJurisdiction() != null && mTopicsAdapter.getAdminJurisdiction().banUserAlbe()) {
                                                                     final int i;
                                                                     // The action is the opposite of the current flag:
                                                                     // is_ban "0" gives i = 1 and the label "禁言", and any
                                                                     // other value, such as "1", gives i = 0 and the
                                                                     // label "取消禁言".
                                                                     if (topic.getUser().getIs_ban().equals("0")) {
                                                                         i = 1;
                                                                     } else {
                                                                         i = 0;
                                                                     }
                                                                     // The dialog has a single item, so any selection,
                                                                     // whatever "which" is, sends the chosen operation.
                                                                     new AlertDialog.Builder(view.getContext()).setItems(new String[]{i == 0 ? "取消禁言" : "禁言"}, new DialogInterface.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(DialogInterface dialog, int which) {
                                                                             // The request is keyed by topic id, not user id. The
                                                                             // callback passes the new ban string, which is
                                                                             // applied to this topic's author and then copied to
                                                                             // every topic in mDatas with the same userId, so all
                                                                             // of that author's rows show the same badge after
                                                                             // the redraw.
                                                                             new BanUserRequest().banTopicUser(topic.getTopicId(), i, new BanUserRequest.BanTopicUserListener() {
                                                                                 @Override
                                                                                 public void banUser(String banOperate) {
                                                                                     topic.getUser().setIs_ban(banOperate);
                                                                                     // This loop's i is only an index and shadows the
                                                                                     // captured ban operation i inside this callback.
                                                                                     for (int i = 0; i < mDatas.size(); i++) {
                                                                                         TopicItem t = mDatas.get(i);
                                                                                         if (t.getUser().getUserId() == topic.getUser().getUserId()) {
                                                                                             t.getUser().setIs_ban(banOperate);
                                                                                         }
                                                                                     }
                                                                                     mTopicsAdapter.notifyDataSetChanged();
                                                                                 }
                                                                             });
                                                                             // The dialog closes as soon as the request is sent;
                                                                             // it does not wait for the callback, and if no
                                                                             // callback comes, nothing is updated.
                                                                             dialog.dismiss();
                                                                         }
                                                                     }).show();
                                                                 }
                                                                 return true;
                                                             }
                                                         }
        );
        // The audio card uses only the first attachment. The list is used without a null check
        // here, so getAudioAttach has to return a list, possibly empty.
        List<AudioAttach> audiolist = topic.getAudioAttach();
        audioRecordLayout.setVisibility(audiolist.size() == 0 ? View.GONE : View.VISIBLE);
        if (audiolist.size() > 0) {
            AudioAttach audio = audiolist.get(0);
            audioAi.setAutoImageUrl(audio.getImgPath());
            holder.setText(R.id.audio_title, audio.getSubject());
            holder.setText(R.id.audio_subtitle, audio.getDescription());
        }

        // The like flag is the string "1" for liked. Both branches update the model and the views
        // at once, before the server replies, then call sentLike with 0 to unlike or 1 to like.
        // The count text is left alone until the reply arrives.
        if (topic.getIsLike().equals("1")) {
            likeTexted.setVisibility(View.VISIBLE);
            likeTextNot.setVisibility(View.GONE);
            // Clicks go through LoginListener, and the actual work runs in its onMustLoginClick
            // callback.
            likeView.setOnClickListener(new LoginListener() {
                @Override
                public void onMustLoginClick(View view) {
                    topic.setIsLike("0");
                    likeTexted.setVisibility(View.GONE);
                    likeTextNot.setVisibility(View.VISIBLE);
                    sentLike(String.valueOf(topic.getTopicId()), 0, topic);
                    mTopicsAdapter.notifyDataSetChanged();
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
                    mTopicsAdapter.notifyDataSetChanged();
                    // The +1 animation runs only when liking, not when unliking; plus1 is visible
                    // just from the animation's start to its end.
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
        // A null or empty files list hides the image strip. Otherwise up to four thumbnails are
        // shown, and each opens ImagePagerFragment on the full list at its own index (0 to 3), so
        // images beyond the fourth are reachable from the pager.
        if (topic.getContentAttach().files != null && topic.getContentAttach().files.size() > 0) {
            final ArrayList<ImageOptions> imagList = topic.getContentAttach().files;
            // Listeners are set on all four slots whatever the count; slots hidden below are GONE
            // and so receive no taps.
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
            TextView morePhoteText = holder.getView(R.id.text_more);
            // The count label starts hidden and only the case for five or more images turns it on,
            // so with four or fewer it stays hidden on a reused row.
            morePhoteText.setVisibility(View.GONE);
            morePhoteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Counts above six are capped to six so that six and above share the label case. For
            // example, 9 images gives image_number 6 and falls through case 6 and 5, showing
            // "共9张", and then fills slots 4 down to 1 from indexes 3 to 0. With 3 images, entry at
            // case 3 fills slots 3, 2 and 1.
            int image_number = imagList.size() >= 6 ? 6 : imagList.size();
            // Cases fall through so that every image up to the count is shown
            switch (image_number) {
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
            }
            // Cases fall through to hide every slot beyond the image count
            switch (imagList.size()) {
                case 1:
                    img2.setVisibility(View.GONE);
                case 2:
                    img3.setVisibility(View.GONE);
                case 3:
                    img4.setVisibility(View.GONE);
                    morePhoteText.setVisibility(View.GONE);
                    break;
            }
            holder.setVisible(R.id.image_linear, true);
        } else {
            holder.setVisible(R.id.image_linear, false);
        }
        headImageView.setAutoImageUrl(topic.getUser().getImgPath());
        rankImage.setAutoImageUrl(topic.getUser().getRankimgPath());
        rankPath.setAutoImageUrl(topic.getUser().getUtpath());
        // The animated background of audiorecord_ani has to be an AnimationDrawable for this cast.
        // The same drawable is started and stopped both at bind time and from the playback
        // callbacks.
        final AnimationDrawable animationDrawable = (AnimationDrawable) audioRecordAniView.getBackground();
        final String mediaAta = topic.getMediaAttach();
        // A media attach string shorter than two characters, such as an empty one, counts as
        // having no voice clip. A string that GsonMediaUtils cannot turn into an object also hides
        // the bubble. The string itself has to be non-null.
        if (mediaAta.length() >= 2) {
            mAudioRecoLative.setVisibility(View.VISIBLE);
            MediaAttach mediaAttach = GsonMediaUtils.parseMediaAttach(mediaAta);
            if (mediaAttach != null) {
                final String urls = mediaAttach.getMedia(0).url;
                final String duration = mediaAttach.getMedia(0).duration;
                // The duration is clamped to 1 to 300. For example, "0" gives 1, "450" gives 300
                // and "120" stays 120. The clamped value is both the shown label and the input to
                // the width buckets.
                int _mAudioRecordSize = NumberUtil.stringToInt(duration);
                int mAudioRecordSize;
                if (_mAudioRecordSize <= 0) {
                    mAudioRecordSize = 1;
                } else if (_mAudioRecordSize > 300) {
                    mAudioRecordSize = 300;
                } else {
                    mAudioRecordSize = _mAudioRecordSize;
                }
                // The bubble width has three steps, scaled by ScreenSize.scale: up to 100 gives
                // 147, 101 to 200 gives 293, and above 200 gives 400. A 120-second clip therefore
                // gets 293 times the scale.
                int width = 0;
                if (mAudioRecordSize <= 100) {
                    width = (int) (147.0 * ScreenSize.scale);
                } else if (mAudioRecordSize <= 200) {
                    width = (int) (293.0 * ScreenSize.scale);
                } else {
                    width = (int) (400.0 * ScreenSize.scale);
                }
                mAudioRecordTextView.setText(mAudioRecordSize + "”");
                // The cast assumes the bubble's parent is a LinearLayout; under any other parent
                // the params class differs and the cast throws.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAudioRecoLative.getLayoutParams();
                layoutParams.width = width;
                mAudioRecoLative.setLayoutParams(layoutParams);
                // The playing flag kept on the topic restores the animation on rebind, so a reused
                // row shows the right state for the topic it now holds.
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
                        // Playback is toggled through RadioManager with the first media URL. Play,
                        // stop, error and finish each set the topic's playing flag and update the
                        // captured views. Stop, error and finish also redraw the list, which
                        // rebinds each row from the flags; play only changes the captured views.
                        RadioManager.getInstance().toggleAudioAac(urls, new AudioPlayListener() {
                            @Override
                            public void onAacPlay(String url) {
                                topic.setisAudioPlaying(true);
                                audioRecordImageView.setVisibility(View.GONE);
                                animationDrawable.start();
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

        } else {
            mAudioRecoLative.setVisibility(View.GONE);
        }
        // The last-reply block needs both a last reply and a non-empty reply author name; the name
        // is shown with a trailing colon.
        AImageView rreplyHeadAi = holder.getView(R.id.reply_head);

        if (topic.getLastReply() != null) {
            holder.setText(R.id.reply_name, topic.getLastReply().getUser().getUsername() + ":");
            holder.setText(R.id.last_reply_text, topic.getLastReply().getReply());
            rreplyHeadAi.setAutoImageUrl(topic.getLastReply().getUser().getImgPath());
            holder.setVisible(R.id.lastreply_layout, topic.getLastReply().getUser().getUsername().length() > 0);
        } else {
            holder.setVisible(R.id.lastreply_layout, false);
        }


        // A null subject or content counts the same as an empty one.
        Boolean isHaveSub = topic.getSubject() == null || topic.getSubject().length() == 0 ? false : true;
        Boolean isHaveContent = topic.getContent() == null || topic.getContent().length() == 0 ? false : true;
        // The tag view is shown whenever the tag text is non-empty; getTopic_tag must not return
        // null, since its length is read directly.
        holder.setVisible(R.id.tag1, topic.getTopic_tag().length() != 0 ? true : false);

        final TextView title = holder.getView(R.id.topic_title);
        // There are four layouts. Subject and content: the title allows two lines and the content
        // view is shown. Subject only: the same title, with the content hidden. Content only: the
        // content goes into the title view with up to three lines. Neither: title and content are
        // both hidden.
        if (isHaveSub) {
            if (isHaveContent) {
                String tmp = "";
                // A tag of exactly one character puts five spaces before the title text; longer or
                // empty tags add none.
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


        // Both like text views get the same count, since only one of them is visible, depending on
        // the like state.
        holder.setText(R.id.user_name, topic.getUser().getUsername());
        holder.setText(R.id.see, topic.getViewCount());
        holder.setText(R.id.comment, topic.getReplyCount());
        holder.setText(R.id.like, topic.getLikeCount());
        holder.setText(R.id.likeed, topic.getLikeCount());
        // Short plain-text topics get a compact layout
        if ((topic.getPluginAttach() != null && topic.getPluginAttach().size() != 0)
                || mAudioRecoLative.getVisibility() != View.GONE
                || topic.getContentAttach().files != null
                || topic.getContent().length() > 15
                || topic.getAudioAttach().size() != 0
                || topic.getIsOfficial().equals("1")) {
            // This is the full layout, chosen by the condition above. A non-null files list picks
            // it even when empty, and content of 16 characters or more picks it too, while 15 or
            // fewer with nothing else set gives the compact layout. The rank badge is shown here;
            // the title badge needs a path longer than two characters.
            rankImage.setVisibility(View.VISIBLE);
            if (topic.getUser().getUtpath() != null && topic.getUser().getUtpath().length() > 2) {
                rankPath.setVisibility(View.VISIBLE);
            } else {
                rankPath.setVisibility(View.GONE);
            }

            // Time shows how long ago the last reply was when a reply time is set, and otherwise
            // how long ago the topic was posted.
            holder.setText(R.id.user_post_time, topic.getReplyTime().length() > 0 ? TimeUtils.timeFromNowWithStringTime(topic.getReplyTime()) : TimeUtils.timeFromNowWithStringTime(topic.getPostTime()));
            holder.setTextColor(R.id.user_post_time, Color.parseColor("#989898"));
            holder.setTextColor(R.id.less_text, Color.parseColor("#989898"));
            holder.setVisible(R.id.bottom_layouts, true);
            holder.setVisible(R.id.last_guide_grid, true);
            holder.setVisible(R.id.user_post_time, true);
            holder.setVisible(R.id.less_text, false);
        } else {
            // This is the compact layout. The content moves into less_text, and title, content,
            // footer, last reply, time and rank badges are hidden, overriding what the blocks
            // above set. That is why this block runs after them.
            holder.setText(R.id.less_text, topic.getContent());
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
        }

        PlayAniView playAniView = holder.getView(R.id.play_ani_view);
        // When an audio attachment exists, the play indicator follows whether RadioManager reports
        // that attachment's id as playing, and the image strip is hidden even if image files were
        // set up above.
        if (topic.getAudioAttach() != null && topic.getAudioAttach().size() > 0) {
            if (RadioManager.getInstance().isPlaying(topic.getAudioAttach().get(0).getPhId())) {
                playAniView.startPlay();
            } else {
                playAniView.stopPlay();
            }
            holder.setVisible(R.id.image_linear, false);
        }


        // Tapping anywhere else on the row opens the topic detail by topic id, through the same
        // NavigateCallback cast as the other navigation clicks.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavigateCallback) view.getContext()).pushFragment(TopicDetailFragment.newInstance(topic.getTopicId()), "帖子詳情");
            }
        });
        // Builds a one-item playlist from the topic and its first audio attachment and toggles it
        // in RadioManager; the get(0) needs at least one audio attachment.
        holder.setOnClickListener(R.id.relativeLayout2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PlayListItem> playListItems = new ArrayList<PlayListItem>();
                playListItems.add(ConvertHelper.convertToItem(topic, topic.getAudioAttach().get(0) ));
                RadioManager.getInstance().toggleAudio(playListItems, 0);
            }
        });
        // The author's profile is opened by the user id copied into a new User built from the
        // topic's author.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User(topic.getUser());
                EnterUserInfotManager.enterUserInfoById(holder.getConvertView().getContext(), user.userId);
            }
        });

        // The adapter's admin rights and the topic decide which management actions exist. The more
        // button is shown only when the list is non-empty, and a click passes the list, the topic,
        // the anchor view and the row position back to the adapter.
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
     * Sends the "like_topic" request with t set to the topic id and l set to 1 to like or 0 to
     * unlike. The caller has already changed the flag, so this method only confirms or reverts it
     * and fills in the count.
     */
    private void sentLike(String topicId, int i, final TopicItem topic) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("t", topicId);
        param.put("l", i);
        DataManager.getInstance().getData("like_topic", new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                // With no data the flag is set back to its value before the click. For example, a
                // like (i = 1) that gets no data sets isLike to "0", and the redraw then shows the
                // unliked view again.
                if (result.getData() == null) {
                    topic.setIsLike(i == 1 ? "0" : "1");
                    mTopicsAdapter.notifyDataSetChanged();
                    return;
                }
                // The returned data is read as a whole number, formatted by exNumberMillon and
                // stored as the new like count, which both like views pick up on the redraw.
                String likeCount = NumberUtil.exNumberMillon(NumberUtil.stringToInt(String.valueOf(result.getData())));
                topic.setLikeCount(likeCount);
                mTopicsAdapter.notifyDataSetChanged();
            }
        }, param);
    }
}
