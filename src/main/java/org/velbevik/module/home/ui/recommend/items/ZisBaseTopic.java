/*
 * Base for the recycler item delegates that draw one topic card in the recommend feed. convert
 * stores the row's Context in mContext. Each set*Line helper then fills one region of the card
 * from a HotTopicItem, hiding that region when its data is empty. The set*Enter* helpers attach
 * row click handlers. These handlers navigate by casting mContext to NavigateCallback, play audio
 * through RadioManager, or report clicks to StatisticManager with a "click" position label. A
 * subclass must let convert store the context before calling any helper, because setContentLine
 * reads resources from mContext at once and every listener reads the field when tapped.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.AudioPlayListener;
import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ATextView;
import com.belnoro.radio.ConvertHelper;
import com.example.ajhttp.retrofit.module.home.bean.ContentAttachItem;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.home.bean.MediaAttachItem;
import com.example.ajhttp.retrofit.module.home.bean.UserBean;
import com.example.ajhttp.retrofit.module.home.bean.VoteSetting;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus2;
import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.PageName;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.ReportDialog;
import com.belnoro.android.base.bean.PlayListItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.event.SchemaPath;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.CommunityHomeListFragmentV2;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.home.ui.RecTopicDetailFragment;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import org.velbevik.widget.anim.PlayAniView;

/**
 * Shared rendering and navigation helpers for topic cards. The layout id and view-type match are
 * left to subclasses, and each subclass picks which helpers to call for its card style.
 */
public abstract class ZisBaseTopic implements ItemViewDelegate<LocRecommendItem> {
    /**
     * Overwritten on every convert. Listeners read this field when tapped, not when bound, so they
     * see the context stored by the most recent bind on this delegate instance.
     */
    protected Context mContext;

    @Override
    public int getItemViewLayoutId() {
        // No layout of its own; a concrete card delegate must override this to return its layout.
        return 0;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        // Never claims an item, so the adapter only routes items to subclasses that override this.
        return false;
    }

    @Override
    public void convert(ViewHolder holder, LocRecommendItem item, int position) {
        // Must run first: the helpers below use mContext for resources, toasts and navigation.
        mContext = holder.getConvertView().getContext();
    }

    /**
     * Fills the author header: avatar, nickname, optional role badge, optional rank badge and
     * optional signature. Tapping the avatar opens that user's profile by userId.
     */
    protected void setHeaderLineUI(ViewHolder holder, HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        final UserBean user = summary.getUser();
        AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
        aivPortrait.setCheckedImageUrl(user.getAvatar(), 150, 100, "jpg");
        aivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterUserInfotManager.enterUserInfoById(mContext, user.userId);
            }
        });
        holder.setText(R.id.tv_name, user.getUserNick());
        AImageView aivRole = holder.getView(R.id.aiv_role);
        // Rows are recycled, so every branch sets visibility explicitly. Otherwise a badge from
        // the previous item bound to this holder would stay on screen.
        if (TextUtils.isEmpty(user.getUtPath())) {
            aivRole.setVisibility(View.GONE);
        } else {
            aivRole.setVisibility(View.VISIBLE);
            aivRole.setAutoImageUrl(user.getUtPath());
        }
        AImageView aivRank = holder.getView(R.id.aiv_rank);
        if (TextUtils.isEmpty(user.getRankImg())) {
            aivRank.setVisibility(View.GONE);
        } else {
            aivRank.setVisibility(View.VISIBLE);
            aivRank.setAutoImageUrl(user.getRankImg());
        }

        if (TextUtils.isEmpty(user.getIntro())) {
            holder.setVisible(R.id.tv_sign, false);
        } else {
            holder.setVisible(R.id.tv_sign, true);
            holder.setText(R.id.tv_sign, user.getIntro());
        }

    }

    /**
     * Builds the tag row and the title/content text. The title is prefixed with spacing for each
     * tag before the subject or content is appended.
     */
    protected void setContentLine(ViewHolder holder, HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        StringBuilder title = new StringBuilder();
        if (TextUtils.isEmpty(summary.getTopicTag())) {
            holder.setVisible(R.id.ll_tag, false);
        } else {
            LinearLayout llTag = holder.getView(R.id.ll_tag);
            // Tag TextViews are created on each bind. Clearing first stops a recycled holder from
            // piling the previous item's tags in front of the new ones.
            llTag.removeAllViews();
            // Comma-separated tags: "a,b" yields two tag views. String.split drops trailing empty
            // pieces, so "a,b," still yields two, while "a,,b" yields an empty middle tag.
            String[] topicTag = summary.getTopicTag().split(",");
            // Resources are resolved once, outside the loop, and shared by every tag view.
            int x2 = mContext.getResources().getDimensionPixelOffset(R.dimen.x_2_00);
            float ts9 = mContext.getResources().getDimension(R.dimen.text_size_9);
            int textColor = mContext.getResources().getColor(R.color.yellow);
            for (String tag : topicTag) {
                TextView tvTag = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, x2, 0);
                tvTag.setLayoutParams(params);
                tvTag.setBackgroundResource(R.drawable.rounded_commu_tag);
                // Horizontal padding is twice the base offset and vertical padding is half of it.
                // For example, an offset of 4px gives 8px left/right and 2px top/bottom.
                tvTag.setPadding(x2 * 2, x2 / 2, x2 * 2, x2 / 2);
                // getDimension already returns pixels, so the size is applied in PX units to avoid
                // scaling it a second time.
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts9);
                tvTag.setTextColor(textColor);
                tvTag.setText(tag);
                llTag.addView(tvTag);
                // Six spaces go into the title for each tag, so two tags put twelve spaces before
                // the subject or content text. This gap is kept in both title branches below.
                title.append("      ");
            }
            llTag.setVisibility(View.VISIBLE);
        }
        boolean hasSubject = !TextUtils.isEmpty(summary.getSubject());
        boolean hasContent = !TextUtils.isEmpty(summary.getContent());
        TextView tvTitle = holder.getView(R.id.tv_title);
        // Three cases. With a subject, the title holds the subject in up to 2 lines and the body
        // view shows the filtered content if there is any. Without a subject but with content, the
        // content moves into the title with up to 3 lines and the body view is hidden. With
        // neither, both views are hidden and the built title is discarded.
        if (hasSubject) {
            title.append(summary.getSubject().trim());
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setMaxLines(2);
            tvTitle.setText(title);
            if (hasContent) {
                holder.setVisible(R.id.tv_content, true);
                holder.setText(R.id.tv_content, StringUtils.filter(summary.getContent()));
            } else {
                holder.setVisible(R.id.tv_content, false);
            }
        } else if (hasContent) {
            title.append(StringUtils.filter(summary.getContent()));
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setMaxLines(3);
            tvTitle.setText(title);
            holder.setVisible(R.id.tv_content, false);
        } else {
            tvTitle.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_content, false);
        }
    }

    /**
     * Shows only the first audio attachment: cover, subject, formatted duration and a fixed type
     * label. The play button toggles playback of this topic.
     */
    protected void setAudioLine(ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        if (summary.getAudioAttach().size() == 0) {
            holder.setVisible(R.id.rl_audio, false);
        } else {
            holder.setVisible(R.id.rl_audio, true);
            AImageView aivAudioImage = holder.getView(R.id.aiv_audio_image);
            aivAudioImage.setCheckedImageUrl(summary.getAudioAttach().get(0).getImg(), 250, 100, "jpg");
            holder.setText(R.id.tv_audio_title, summary.getAudioAttach().get(0).getSubject());
            holder.setText(R.id.tv_audio_info, TimeUtils.parseListenTime2(summary.getAudioAttach().get(0).getDuration()));
            holder.setText(R.id.tv_audio_type, "声音");
            holder.setBackgroundRes(R.id.tv_audio_type, R.drawable.rectangle_tag_blue);
            // The whole summary is converted into a one-item playlist, and index 0 is toggled, so
            // a tap starts or stops this audio alone.
            holder.setOnClickListener(R.id.play_ani_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<PlayListItem> playListItems = new ArrayList<>();
                    playListItems.add(ConvertHelper.convertToItem(summary));
                    RadioManager.getInstance().toggleAudio(playListItems, 0);
                }
            });
            PlayAniView playAniView = holder.getView(R.id.play_ani_view);
            // The animation reflects the player state at bind time, matched by the first
            // attachment's phId. It changes only when the row is bound again.
            if (RadioManager.getInstance().isPlaying(summary.getAudioAttach().get(0).getPhId())) {
                playAniView.startPlay();
            } else {
                playAniView.stopPlay();
            }
        }
    }

    /**
     * Shows the link thumbnail and the voice-recording control. The block is hidden only when
     * there is no media attachment and the link URL is empty.
     */
    protected void setRecordLine(ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        if (summary.getMediaAttach().size() == 0 && StringUtils.isEmptyData(summary.getLinkData().getLinkUrl())) {
            holder.setVisible(R.id.ll_record, false);
        } else {
            holder.setVisible(R.id.ll_record, true);
            AImageView aivLink = holder.getView(R.id.aiv_link);
            // The link image is hidden when its URL is empty, even if the block is shown for a
            // recording.
            if (StringUtils.isEmptyData(summary.getLinkData().getLinkUrl())) {
                aivLink.setVisibility(View.GONE);
            } else {
                aivLink.setVisibility(View.VISIBLE);
                aivLink.setNoProcessImageUrl(summary.getLinkData().getImgPath());
            }
            // Attached whatever the visibility; a GONE view receives no taps, so the URL is parsed
            // only when the link image is shown.
            aivLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemaPath.schemaResponse(mContext, Uri.parse(summary.getLinkData().getLinkUrl()));
                }
            });
            final AudioRecordView audioRecordView = holder.getView(R.id.audio_record_view);
            // The recording view shows the first media attachment's duration, and only when one
            // exists.
            if (summary.getMediaAttach().size() == 0) {
                audioRecordView.setVisibility(View.GONE);
            } else {
                audioRecordView.setVisibility(View.VISIBLE);
                audioRecordView.setRecordValue(summary.getMediaAttach().get(0).getDuration());
            }
            // The tap reads the first media attachment. The view can only be tapped when it is
            // visible, which needs at least one attachment.
            audioRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is toggled by the attachment URL. The start callback shows the
                    // view's animation, and stop, error and finish callbacks all hide it.
                    RadioManager.getInstance().toggleAudioAac(summary.getMediaAttach().get(0).getUrl(), new AudioPlayListener() {
                        @Override
                        public void onAacPlay(String url) {
                            audioRecordView.showAni();
                        }

                        @Override
                        public void onAacStop(String url) {
                            audioRecordView.hideAni();
                        }

                        @Override
                        public void onAacError(String url) {
                            audioRecordView.hideAni();
                        }

                        @Override
                        public void onAacFinish(String url) {
                            audioRecordView.hideAni();
                        }
                    });
                }
            });
        }

    }

    /**
     * Lays out up to four image thumbnails and a total count, and opens a full-screen pager on
     * tap. The block is hidden when there are no images or when an audio attachment exists.
     */
    protected void setPhotoLine(final ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }

        //满足一个条件都不显示
        if (summary.getContentAttach().size() == 0 || summary.getAudioAttach().size() > 0) {
            holder.setVisible(R.id.ll_photo, false);
        } else {
            holder.setVisible(R.id.ll_photo, true);
            final AImageView aivPhoto1 = holder.getView(R.id.aiv_photo1);
            final AImageView aivPhoto2 = holder.getView(R.id.aiv_photo2);
            final AImageView aivPhoto3 = holder.getView(R.id.aiv_photo3);
            final AImageView aivPhoto4 = holder.getView(R.id.aiv_photo4);
            final RelativeLayout rlPhoto4 = holder.getView(R.id.rl_photo4);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view picks the pager start index: the first photo opens at 0, the
                    // second at 1 and the third at 2.
                    int pos = 0;
                    if (v == aivPhoto2) {
                        pos = 1;
                    } else if (v == aivPhoto3) {
                        pos = 2;
                    }
                    // The list is rebuilt at tap time from every attachment, so the pager can page
                    // through images beyond the four thumbnails.
                    ArrayList<ImageOptions> imgList = new ArrayList<ImageOptions>();
                    for (ContentAttachItem contentAttachItem : summary.getContentAttach()) {
                        imgList.add(new ImageOptions(contentAttachItem.getUrl()));
                    }
                    ((NavigateCallback) holder.getConvertView().getContext()).
                            pushFragment(ImagePagerFragment.newInstance(pos, imgList), "照片");
                }
            };
            if (summary.getContentAttach().size() > 0) {
                if (TextUtils.isEmpty(summary.getContentAttach().get(0).getUrl())) {
                    // INVISIBLE rather than GONE keeps the slot's space, so the remaining
                    // thumbnails stay in their fixed grid positions.
                    aivPhoto1.setVisibility(View.INVISIBLE);
                } else {
                    aivPhoto1.setVisibility(View.VISIBLE);
                    aivPhoto1.setOnClickListener(listener);
                    aivPhoto1.setCheckedImageUrl(summary.getContentAttach().get(0).getUrl(), 250, 100, "jpg");
                }
            } else {
                aivPhoto1.setVisibility(View.INVISIBLE);
            }
            if (summary.getContentAttach().size() > 1) {
                if (TextUtils.isEmpty(summary.getContentAttach().get(1).getUrl())) {
                    aivPhoto2.setVisibility(View.INVISIBLE);
                } else {
                    aivPhoto2.setVisibility(View.VISIBLE);
                    aivPhoto2.setOnClickListener(listener);
                    aivPhoto2.setCheckedImageUrl(summary.getContentAttach().get(1).getUrl(), 250, 100, "jpg");
                }
            } else {
                aivPhoto2.setVisibility(View.INVISIBLE);
            }

            if (summary.getContentAttach().size() > 2) {
                if (TextUtils.isEmpty(summary.getContentAttach().get(2).getUrl())) {
                    aivPhoto3.setVisibility(View.INVISIBLE);
                } else {
                    aivPhoto3.setVisibility(View.VISIBLE);
                    aivPhoto3.setOnClickListener(listener);
                    aivPhoto3.setCheckedImageUrl(summary.getContentAttach().get(2).getUrl(), 250, 100, "jpg");
                }
            } else {
                aivPhoto3.setVisibility(View.INVISIBLE);
            }
            // The fourth slot is handled through its wrapper layout, which takes the click and the
            // visibility, while the image inside gets the URL.
            if (summary.getContentAttach().size() > 3) {
                if (TextUtils.isEmpty(summary.getContentAttach().get(3).getUrl())) {
                    rlPhoto4.setVisibility(View.INVISIBLE);
                } else {
                    rlPhoto4.setOnClickListener(listener);
                    rlPhoto4.setVisibility(View.VISIBLE);
                    aivPhoto4.setCheckedImageUrl(summary.getContentAttach().get(3).getUrl(), 250, 100, "jpg");
                    TextView tvMore = holder.getView(R.id.tv_more);
                    // With more than four images, the fourth tile carries a dark mask and an
                    // underlined total. For example, 7 images shows 共7张. With exactly four, the
                    // text is hidden and the overlay is reset to transparent so a recycled row
                    // loses the mask.
                    if (summary.getContentAttach().size() > 4) {
                        tvMore.setVisibility(View.VISIBLE);
                        tvMore.setText("共" + summary.getContentAttach().size() + "张");
                        tvMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        aivPhoto4.getHierarchy().setControllerOverlay(mContext.getResources().getDrawable(R.color.black_mask));
                    } else {
                        tvMore.setVisibility(View.GONE);
                        aivPhoto4.getHierarchy().setControllerOverlay(mContext.getResources().getDrawable(R.color.trans));
                    }
                }
            } else {
                rlPhoto4.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads the banner image and sets the type badge by topicType. Type 2 shows the fixed welfare
     * label. Type 9 shows the vote setting's pushType text, or hides the badge when that text is
     * empty.
     */
    protected void setActivityLine(ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        AImageView aivWelfareImage = holder.getView(R.id.aiv_activity);
        aivWelfareImage.setCheckedImageUrl(summary.getThreadImg(), 750, 60, "jpg");
        TextView tvType = holder.getView(R.id.tv_activity_type);
        switch (summary.getTopicType()) {
            case 2: //福利分享类型
                tvType.setText("福利");
                tvType.setBackgroundResource(R.drawable.rounded_commu_bonus);
                tvType.setVisibility(View.VISIBLE);
                break;
            case 9:
                if (TextUtils.isEmpty(summary.getVoteSetting().getPushType())) {
                    tvType.setVisibility(View.GONE);
                } else {
                    tvType.setText(summary.getVoteSetting().getPushType());
                    tvType.setBackgroundResource(R.drawable.rounded_commu_advitive);
                    tvType.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Loads the banner image for an H5 card. The type label shows the vote setting's pushType and
     * is hidden when that text is empty.
     */
    protected void setH5Line(ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        AImageView aivImage = holder.getView(R.id.aiv_h5);
        aivImage.setCheckedImageUrl(summary.getThreadImg(), 750, 60, "jpg");
        if (TextUtils.isEmpty(summary.getVoteSetting().getPushType())) {
            holder.setVisible(R.id.tv_h5_type, false);
        } else {
            holder.setVisible(R.id.tv_h5_type, true);
            holder.setText(R.id.tv_h5_type, summary.getVoteSetting().getPushType());
        }
    }

    /**
     * Renders the "来自" source line and the follow checkbox for the topic's program. The item's
     * stat position is reused when logging the source click.
     */
    protected void setFromLine(final ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if (holder == null || locRecommendItem == null) {
            return;
        }
        final HotTopicItem summary = locRecommendItem.getSummary();
        if (summary == null) {
            return;
        }
        ATextView atvFrom = holder.getView(R.id.atv_from);
        // Passes the full "来自" text, the program name and the orange-yellow colour; a program
        // named X gives the text 来自X.
        atvFrom.setText("来自" + summary.getProgramName(), summary.getProgramName(), R.color.orange_yellow);
        atvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A programId of 0 or less makes the tap do nothing: no navigation and no
                // statistic.
                if (summary.getProgramId() > 0) {
                    ((NavigateCallback) mContext).
                            pushFragment(CommunityHomeListFragmentV2.newInstance(String.valueOf(summary.getProgramId())), "");
                    // The "p" label passed to getStatPosition separates source-line clicks from
                    // the "t" label used for card clicks.
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY,
                            locRecommendItem.getStatPosition("click", "p"));
                }
            }
        });

        final CheckBox cbFav = holder.getView(R.id.cb_fav);
        // A program that is already followed is shown checked and made non-clickable, so it cannot
        // be unfollowed from the card.
        if (FavoriteProgramDS.getInstance().isFavorite(summary.getProgramId())) {
            cbFav.setChecked(true);
            cbFav.setClickable(false);
        } else {
            cbFav.setChecked(false);
            cbFav.setClickable(true);
            // The listener is only set on the unfollowed path. A recycled checkbox that kept an
            // old listener is blocked by setClickable(false) on the followed path.
            holder.setOnClickListener(R.id.cb_fav, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A minimal Program is built from the summary's id, name and live time to send
                    // the follow request.
                    Program program = new Program();
                    program.programId = summary.getProgramId();
                    program.name = summary.getProgramName();
                    program.liveTime = summary.getLiveTime();
                    new FavoriteModel().favoriteProgram(program, 1, new OnResponse<HashMap<String, Object>>() {
                        @Override
                        public void onSuccess(HashMap<String, Object> data, Object tag) {
                            // The callbacks run after the request returns. They skip UI updates
                            // when no context is stored.
                            if (mContext != null) {
                                holder.setChecked(R.id.cb_fav, true);
                                ToastUtil.showToast(mContext, "关注成功");
                                cbFav.setClickable(false);
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            if (mContext != null) {
                                // The CheckBox toggles itself on tap, so a failed request unchecks
                                // it again. A successful one keeps it checked and locks it.
                                holder.setChecked(R.id.cb_fav, false);
                                ToastUtil.showToast(mContext, "关注失败");
                            }

                        }
                    });
                    //关注节目
                    StatisticManager.getInstance().pushHomeFavorite(summary.getProgramId(), 1);
                }
            });

        }
    }

    /**
     * Sets up the more button and builds its menu freshly on each tap. Only a non-official topic
     * of type 0 can be reported.
     */
    protected void setShowMore(ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        boolean canReport = summary.getTopicType() == 0 && !summary.isOfficial();
        // The more button shows only when its menu has the report entry, its one entry.
        holder.setVisible(R.id.iv_more, canReport);
        final boolean isShow = canReport;
        holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalShareBean> otherList = new ArrayList<>();
                if (isShow) {
                    otherList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));
                }
                // Choosing 举报 opens the report dialog for this program, topic and author when the
                // user is logged in. Otherwise it shows a toast and pushes the login page.
                // mContext must be a FragmentActivity for the dialog path.
                ShareControlManager.getInstance().setOtherList(otherList, new ShareControlManager.OnClickOtherListener() {
                    @Override
                    public void onClickOther(String name) {
                        switch (name) {
                            case "举报":
                                if (UserCenter.getInstance().isLogin()) {
                                    ReportDialog.newInstance(summary.getProgramId(), summary.getTopicId(), summary.getUser().getUserName(), "发帖")
                                            .show(((FragmentActivity) mContext).getSupportFragmentManager(), "ReportDialog");
                                } else {
                                    ToastUtil.showToast("账户未登录");
                                    ((NavigateCallback) mContext).pushFragment(LoginFragment.newInstance(),
                                            mContext.getResources().getString(R.string.login_name));
                                }
                                break;
                        }
                    }
                }).show(mContext);
                // Registered after the sheet is shown; each share choice is logged with its share
                // target and the program and topic ids.
                ShareControlManager.getInstance().setShareClickCallBack(new ShareControlManager.ShareClickCallBack() {
                    @Override
                    public void onShareClick(LocalShareBean share_media) {
                        StatisticManager.getInstance().pushHomeShare(ShareControlManager.getInstance().getShareOut(share_media),
                                summary.getProgramId(), summary.getTopicId());
                    }
                });
            }
        });
    }

    /**
     * Makes the whole row open the audio detail page, using the first audio attachment's phId, the
     * topic id and the type. Nothing is attached when there is no audio.
     */
    protected void setEnterAlbumDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if (holder == null || locRecommendItem == null) {
            return;
        }
        final HotTopicItem summary = locRecommendItem.getSummary();
        if (summary == null) {
            return;
        }
        if (summary.getAudioAttach().size() > 0) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NavigateCallback) v.getContext()).pushFragment(RecAudioDetailFragment.newInstance(summary.getAudioAttach().get(0).getPhId()
                            , summary.getTopicId(), summary.getTopicType()), "");
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY,
                            locRecommendItem.getStatPosition("click", "t"));
                }
            });
        }
    }

    /**
     * Makes the whole row open the topic. Type 1 (live) asks for the current live status first:
     * status 1 enters the live room by the returned phid, and anything else opens the community
     * reply page. Every other type opens the recommend topic detail.
     */
    protected void setEnterTopicDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if (holder == null || locRecommendItem == null) {
            return;
        }
        final HotTopicItem summary = locRecommendItem.getSummary();
        if (summary == null) {
            return;
        }
        holder.getConvertView().setOnClickListener(new OnFastClickListener() {
            @Override
            public void onFastClickListener(View v) {
                if (summary.getTopicType() == 1) {  //直播
                    // A new presenter is created per tap and kept final so the async callback can
                    // enter the room with it.
                    final ILiveRoomPresenterImpl p = new ILiveRoomPresenterImpl();
                    p.getLiveRoom()
                            .getLiveRoomCall().getLiveStatus(summary.getTopicId(), summary.getPhId(), new OnResponse<LiveStatus2>() {
                        @Override
                        public void onSuccess(LiveStatus2 data, Object tag) {
                            if (data.status == 1) {  //直播现在还在直播
                                p.enter(mContext, new LiveStatus(String.valueOf(data.phid)));
                            } else {
                                EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Topic(summary.getTopicId()), true);
                            }
                        }
                    });
                } else {
                    ((NavigateCallback) mContext).pushFragment(RecTopicDetailFragment.newInstance(summary.getTopicId()), "");
                }
                // Logged at once on tap, before any live-status response arrives.
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY,
                        locRecommendItem.getStatPosition("click", "t"));
            }
        });
    }

    /**
     * Makes the whole row open the recommend topic detail for a vote card, with no type check.
     */
    protected void setEnterVoteDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if (holder == null || locRecommendItem == null) {
            return;
        }
        final HotTopicItem summary = locRecommendItem.getSummary();
        if (summary == null) {
            return;
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigateCallback) mContext).pushFragment(RecTopicDetailFragment.newInstance(summary.getTopicId()), "");
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY,
                        locRecommendItem.getStatPosition("click", "t"));
            }
        });
    }

    /**
     * Makes the whole row open the card's target. A push URL wins and opens the exhibition page.
     * Otherwise a schema is routed through SchemaPath, and with neither a "missing parameter"
     * toast is shown. The click is logged in every case.
     */
    protected void setEnterH5Detail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if (holder == null || locRecommendItem == null) {
            return;
        }
        final HotTopicItem summary = locRecommendItem.getSummary();
        if (summary == null) {
            return;
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoteSetting voteSetting = summary.getVoteSetting();
                if (voteSetting.hasPushUrl()) {
                    ((NavigateCallback) mContext).
                            pushFragment(ExhibitionFragment.newInstance(voteSetting.getPushUrl()), "");
                } else if (voteSetting.hasSchema()) {
                    SchemaPath.schemaResponseFromRec(mContext, Uri.parse(voteSetting.getSchema()));
                } else {
                    ToastUtil.showToast(mContext, "缺少必要参数");
                }
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY,
                        locRecommendItem.getStatPosition("click", "t"));
            }
        });
    }

    /**
     * Chooses the row handler by type. Type 2 goes through setEnterTopicDetail, which opens the
     * topic detail page because only type 1 queries live status. Type 9 goes through the H5
     * handler. Any other type gets no row listener from here.
     */
    protected void setEnterActivityDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if (holder == null || locRecommendItem == null) {
            return;
        }
        final HotTopicItem summary = locRecommendItem.getSummary();
        if (summary == null) {
            return;
        }
        switch (summary.getTopicType()) {
            case 2: //福利分享类型
                setEnterTopicDetail(holder, locRecommendItem);
                break;
            case 9: //h5跳转
                setEnterH5Detail(holder, locRecommendItem);
                break;
        }
    }

    /**
     * Shows the first plugin attachment as a calendar card with subject, date and image. Tapping
     * it opens the plugin's link in the exhibition page. The card is hidden when the list is null
     * or empty.
     */
    protected void setMusicCalander(ViewHolder holder, final HotTopicItem summary) {
        if (holder == null || summary == null) {
            return;
        }
        if (summary.getPluginAttach() == null || summary.getPluginAttach().size() <= 0) {
            holder.setVisible(R.id.audio_layout_music, false);
        } else {
            holder.setVisible(R.id.audio_layout_music, true);
            AImageView musicHead = holder.getView(R.id.audio_ai_music);
            final Plugin plug = summary.getPluginAttach().get(0);
            holder.setText(R.id.audio_title_music, plug.getSubject());
            holder.setText(R.id.audio_subtitle_music, plug.getCalendarDate());
            musicHead.setAutoImageUrl(plug.getImgPath());
            holder.setOnClickListener(R.id.audio_layout_music, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NavigateCallback) v.getContext()).pushFragment(ExhibitionFragment.newInstance(plug.getLinkUrl()), "");
                }
            });
        }
    }


}
