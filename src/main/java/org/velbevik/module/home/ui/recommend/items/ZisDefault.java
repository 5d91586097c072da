/*
 * Binds one kind of recommendation-feed row to a RecyclerView through the ItemViewDelegate
 * contract: it claims rows whose type is GG and, in convert, only sets the row's top margin. The
 * protected helpers each fill one part of a topic card (author header, text, audio, voice clip,
 * photos, images, badges, source line, menu, calendar and coupon plugins, video) and attach click
 * handlers. The handlers open screens through the context cast to NavigateCallback, start playback
 * through RadioManager or VideoHelper, and log clicks through StatisticManager. All of them share
 * mContext, which is assigned in convert, plus the adapter listener and video helper from the
 * constructor. Apart from setVideoData, every helper returns early on a null holder or item, and
 * several also return when their view is missing from the inflated layout.
 */
package org.velbevik.module.home.ui.recommend.items;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajvideo.model.MetaData;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.home.bean.MediaAttachItem;
import com.example.ajhttp.retrofit.module.home.bean.UserBean;
import com.example.ajhttp.retrofit.module.home.bean.VoteSetting;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus2;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InitManager;
import org.velbevik.data.PageName;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.ReportDialog;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.event.SchemaPath;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.community.ui.view.AudioTopicView;
import org.velbevik.module.community.ui.view.CommunityPhotoLine;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.RecAudioDetailFragment;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.module.video.ui.view.ListVideoPlayerView;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.support.frame.listener.OnFastClickListener;

/**
 * Delegate that renders a row from item_default and offers reusable card-binding helpers; whatever
 * the helpers show is chosen by the calling code, since convert here calls none of them.
 */
public class ZisDefault implements ItemViewDelegate<LocRecommendItem> {
    /**
     * Context of the row being bound, refreshed on every convert call; helpers and click callbacks
     * read it, so they depend on convert having run at least once, and casts of it to
     * NavigateCallback or FragmentActivity require the hosting activity to implement or be those
     * types.
     */
    protected Context mContext;
    /**
     * May be null; the voice-clip and calendar play handlers check it before forwarding their
     * clicks.
     */
    protected RecommendAdapter.AdapterListener mAdapterListener;

    /**
     * Receives the video for fullscreen playback; the fullscreen button does nothing when it is
     * null.
     */
    protected VideoHelper helper;

    /**
     * Stores the listener and helper as given; neither is checked here.
     */
    public ZisDefault(RecommendAdapter.AdapterListener listener, VideoHelper helper) {
        mAdapterListener = listener;
        this.helper = helper;
    }

    /**
     * Layout inflated for every row this delegate claims.
     */
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    /**
     * Returns true only when RecommendAdapter classifies the item as GG, so the adapter routes
     * just those rows here.
     */
    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.GG == RecommendAdapter.getRecomType(item);
    }

    /**
     * Binds only spacing: the rest of item_default keeps whatever state its views already hold.
     */
    @Override
    public void convert(ViewHolder holder, LocRecommendItem item, int position) {
        // Stored for the helper methods and the click callbacks they create, which read mContext
        // later.
        mContext = holder.getConvertView().getContext();
        // The cast assumes the RecyclerView gave the item view RecyclerView.LayoutParams; the
        // object is changed in place rather than replaced.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        // Every branch assigns topMargin, so a recycled view never keeps the margin of its
        // previous position; for example, position 5 gets margin_vertical_large and positions 0
        // and 2 get none.
        if(position == 0) {
            params.topMargin = 0;
        } else if(position == 1) {
            params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x_18_33);
        } else if(position == 2) {
            params.topMargin = 0;
        } else {
            params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_large);
        }

    }

    /**
     * Fills the author header; summary.getUser() is dereferenced without a null check, so the item
     * must carry a user.
     */
    protected void setHeaderLineUI(ViewHolder holder, final HotTopicItem summary) {

        if ( holder == null || summary == null ) return;
        final UserBean user = summary.getUser();


        AImageView aiv_portrait = (AImageView) holder.getView(R.id.aiv_portrait);
        // The image arguments after the URL are passed through to AImageView unchanged.
        aiv_portrait.setImageUrl(user.getAvatar(), 150, 100, "jpg");
        // The portrait and the name block both open the same user page, using the user id captured
        // when the row was bound.
        aiv_portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        EnterUserInfotManager.enterUserInfoById(mContext, user.userId);
                    }
                }

        );

        holder.setOnClickListener(R.id.ll_user_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        EnterUserInfotManager.enterUserInfoById(mContext, user.userId);
                    }
                }

        );

        holder.setText(R.id.tv_name, user.getUserNick());

        TextView aiv_role = (TextView) holder.getView(R.id.tv_role);
        // Each optional label is hidden and shown explicitly, so a recycled row never shows the
        // previous author's role, rank or sign.
        if (TextUtils.isEmpty(user.getUtname())) {
            aiv_role.setVisibility(View.GONE);
        } else {
            aiv_role.setVisibility(View.VISIBLE);
            // Wraps the role in brackets, so a role "Host" is shown as "[Host]".
            aiv_role.setText(String.format("[%s]", user.getUtname()));
        }

        AImageView aiv_rank = (AImageView) holder.getView(R.id.aiv_rank);

        if (TextUtils.isEmpty(user.getRankImg())) {
            aiv_rank.setVisibility(View.GONE);
        } else {
            aiv_rank.setVisibility(View.VISIBLE);
            aiv_rank.setAutoImageUrl(user.getRankImg());
        }

        if (TextUtils.isEmpty(user.getIntro())) {
            holder.setVisible(R.id.tv_sign, false);
        } else {
            holder.setVisible(R.id.tv_sign, true);
            holder.setText(R.id.tv_sign, user.getIntro());
        }
    }


    /**
     * Shows the title, body text and optional link banner; the whole block is skipped when the
     * layout has no rl_content.
     */
    protected void setContentLine(ViewHolder holder, final HotTopicItem summary) {

        if ( holder == null || summary == null || holder.getView(R.id.rl_content) == null ) return;

        //		判断是否隐藏这个控件
        boolean showContent = (!TextUtils.isEmpty(summary.getSubject()) || !TextUtils.isEmpty(summary.getContent()));
        // For audio topics the text check is overridden: only topic type 10 shows the block, so an
        // audio topic of type 3 with a subject stays hidden and a type 10 one with no text is
        // shown empty.
        if (summary.isAudioTopic()) {
            if (summary.getTopicType() == 10) {
                showContent = true;
            } else {
                showContent = false;
            }
        }

        holder.setVisible(R.id.rl_content, showContent);

                /* 设置标题、描述内容 */
        boolean hasTitle = !TextUtils.isEmpty(summary.getSubject());
        boolean hasDescription = !TextUtils.isEmpty(summary.getContent());


        if (hasTitle) holder.setVisible(R.id.tv_title, true);
        else holder.setVisible(R.id.tv_title, false);

        if (hasTitle) {
            // The subject is trimmed before display, so surrounding whitespace from the data does
            // not add space to the title.
            holder.setText(R.id.tv_title, summary.getSubject().trim());
            TextView tvTitle = holder.getView(R.id.tv_title);
            if (tvTitle.getPaint() != null) {
                // Fake bold is applied through the Paint rather than a typeface.
                tvTitle.getPaint().setFakeBoldText(true);
                }
            }
        if (hasDescription) {
            TextView tv_content = holder.getView(R.id.tv_content);
            // The cast assumes tv_content sits directly inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
            // The small top gap only separates the body from a title; with no title the body
            // starts flush.
            if (hasTitle) {
                params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_vertical_xs);
            } else {
                params.topMargin = 0;
            }

            // Content passes through StringUtils.filter before display, unlike the title.
            holder.setText(R.id.tv_content, StringUtils.filter(summary.getContent()));

            holder.setVisible(R.id.tv_content, true);
        } else {
            holder.setVisible(R.id.tv_content, false);
        }

                /* 活动标识 */
        AImageView aivLink = holder.getView(R.id.aiv_link);

        // getLinkData() is dereferenced without a check, so every item must carry link data; an
        // empty link URL hides the banner.
        if (TextUtils.isEmpty(summary.getLinkData().getLinkUrl())) {
            aivLink.setVisibility(View.GONE);
        } else {
            aivLink.setVisibility(View.VISIBLE);
            aivLink.setAutoImageUrl(summary.getLinkData().getImgPath(), 500, 80, "png");
            aivLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // The URL is read and parsed at click time, not at bind time, and handed to
                    // SchemaPath for routing.
                    SchemaPath.schemaResponse(mContext, Uri.parse(summary.getLinkData().getLinkUrl()));
                }
            });
        }
    }


    /**
     * Passes the currently playing id and album id so the view can compare them with this topic
     * and mark its own play state.
     */
    protected void setAudioLine(ViewHolder holder, final HotTopicItem summary) {

        if (holder == null || summary == null || holder.getView(R.id.audio_topic_view) == null) return;

        AudioTopicView audioTopicView = (AudioTopicView) holder.getView(R.id.audio_topic_view);
        audioTopicView.setAudioLine(summary, RadioManager.getInstance().getCurrentPhid(), RadioManager.getInstance().getCurPlayingAlbumId());

        audioTopicView.setViewListener(new AudioTopicView.ViewListener() {

            @Override
            public void onClickAudio(ArrayList<AudioAttach> datas, int curRequestIndex) {
                ArrayList<PlayListItem> playListItems = new ArrayList<PlayListItem>();
                playListItems.add(ConvertHelper.convertToItem(summary));
                RadioManager.getInstance().toggleAudio(playListItems, 0);
            }

            @Override
            public void onClickAlbum(long phId, ShareInfo shareInfo) {
                // Album clicks hand the album id and share info straight to RadioManager.
                RadioManager.getInstance().toggleAlbum(phId, shareInfo);
            }
        });
    }

    /**
     * Shows only the first media attachment as a voice clip; with none, the view is hidden and its
     * animation stopped so a recycled row does not keep animating.
     */
    protected void setRecordLine(ViewHolder holder, final HotTopicItem summary) {

        if (holder == null || summary == null || holder.getView(R.id.audio_record_view) == null) return;

        AudioRecordView audioRecordView = (AudioRecordView) holder.getView(R.id.audio_record_view);
        if (!ListUtil.exist(summary.getMediaAttach())) {
            audioRecordView.setVisibility(View.GONE);
            audioRecordView.hideAni();
        } else {
            final MediaAttachItem mediaAttach = summary.getMediaAttach().get(0);
            audioRecordView.setVisibility(View.VISIBLE);
            audioRecordView.setRecordName("语音");
            audioRecordView.setRecordValue(mediaAttach.getDuration());
            // The playing flag and base time come from the attachment, so the animation resumes in
            // step after the row is rebound.
            audioRecordView.toggleAni(mediaAttach.lcIsPlaying(), mediaAttach.getBaseTime());
            audioRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // Playback itself is left to the adapter listener; without one the click is
                    // only logged.
                    if (mAdapterListener != null)
                        mAdapterListener.onClickRecord(mediaAttach);
                }
            });
        }
    }

    protected void setPhotoLine(ViewHolder holder, final HotTopicItem summary) {

        if (holder == null || summary == null || holder.getView(R.id.line_photos) == null) return;

        CommunityPhotoLine linePhotos = (CommunityPhotoLine) holder.getView(R.id.line_photos);
        // The photo view receives the full attachment list and lays it out itself.
        linePhotos.setPhotoLine(summary.getContentAttach());
    }

    /**
     * Loads the topic's cover image; this helper adds no click handling.
     */
    protected void setActivityLine(ViewHolder holder, final HotTopicItem summary) {

        if ( holder == null || summary == null ) return;
        AImageView aivWelfareImage = (AImageView) holder.getView(R.id.aiv_activity);
        aivWelfareImage.setImageUrl(summary.getThreadImg(), 1000, 60, "jpg");

    }

    /**
     * Loads the cover for an HTML topic and picks the kind badge shown over it.
     */
    protected void setH5Line(ViewHolder holder, final HotTopicItem summary) {
        if ( holder == null || summary == null ) return;

        AImageView aivImage = (AImageView) holder.getView(R.id.aiv_h5);
        GenericDraweeHierarchy genericDraweeHierarchy = aivImage.getHierarchy();
        // Topic type 15 uses the vote artwork as both placeholder and failure image; every other
        // type uses the generic picture.
        genericDraweeHierarchy.setPlaceholderImage(summary.getTopicType() == 15 ? R.mipmap.h5_vote_default : R.mipmap.pic_default);
        genericDraweeHierarchy.setFailureImage(summary.getTopicType() == 15 ? R.mipmap.h5_vote_default : R.mipmap.pic_default);
        aivImage.setHierarchy(genericDraweeHierarchy);
        aivImage.setImageUrl(summary.getThreadImg(), 1000, 60, "jpg");

        // An empty push type hides the badge; any other value shows it with an icon chosen below.
        if(TextUtils.isEmpty(summary.getVoteSetting().getPushType())) {
            holder.setVisible(R.id.community_html_type, false);
        } else {
            holder.setVisible(R.id.community_html_type, true);
            // The 0 start is always replaced, since each branch below assigns an icon.
            int drawableResId = 0;
                    // Type 15 takes the vote icon whatever the push type; otherwise the push type
                    // string is matched case-insensitively against three known labels, and
                    // anything else, including data StringUtils.isEmptyData treats as empty, falls
                    // back to icon_qita.
                    if (summary.getTopicType() == 15) {
                        drawableResId = R.mipmap.icon_toupiao;
                    } else if (StringUtils.isEmptyData(summary.getVoteSetting().getPushType())) {
                        drawableResId = R.mipmap.icon_qita;
                    } else {
                        if (summary.getVoteSetting().getPushType().equalsIgnoreCase("图文直播")) {
                            drawableResId = R.mipmap.icon_tuwen;
                        } else if (summary.getVoteSetting().getPushType().equalsIgnoreCase("竞猜")) {
                            drawableResId = R.mipmap.icon_jingcai;
                        } else if (summary.getVoteSetting().getPushType().equalsIgnoreCase("报名")) {
                            drawableResId = R.mipmap.icon_baoming;
                        } else {
                            drawableResId = R.mipmap.icon_qita;
                        }
                    }
                    holder.setImageResource(R.id.community_html_type, drawableResId);
        }
    }

    /**
     * Builds the source line: a short tag, the program name, a link to the program page and a
     * follow button.
     */
    protected void setFromLine(ViewHolder holder, final LocRecommendItem locRecommendItem) {

        if ( holder == null || locRecommendItem == null ) return;

        final HotTopicItem summary = locRecommendItem.getSummary();
        if ( summary == null ) return;

        String tip = "";

        // Tag priority: a coupon plugin wins, audio topics get no tag, then type 5, then type 2,
        // then official, then the first character of the topic tag.
        if (summary.hasMStoreCouponPlugin()) {
            tip = "米票";
        } else if(summary.isAudioTopic()) {

        } else {
            if (summary.getTopicType() == 5) {
                tip = "投票";
            } else if (summary.getTopicType() == 2) {
                tip = "福利";
            } else if (summary.isOfficial()) {
                tip = "官方";
            } else if (!TextUtils.isEmpty(summary.getTopicTag())) {
                // Only the first UTF-16 character of the tag is kept, except that "精" is widened
                // back to "精华"; a tag "精选" becomes "精华", while any other tag is cut to its first
                // character.
                tip = summary.getTopicTag().substring(0,1);
                if(TextUtils.equals(tip, "精")) tip = "精华";
            }
        }

        StringBuilder fromText = new StringBuilder();

        // The tag view is shown only for a non-empty tag; the else branch hides it again on
        // recycled rows.
        if (!TextUtils.isEmpty(tip)) {
            holder.setVisible(R.id.tv_from_tag, !TextUtils.isEmpty(tip));
            holder.setText(R.id.tv_from_tag, tip);
        } else {
            holder.setVisible(R.id.tv_from_tag, false);
        }

        // StringBuilder.append writes "null" when the program name is null.
        fromText.append("来自").append(summary.getProgramName());
        TextView atv_from = (TextView) holder.getView(R.id.atv_from);
        atv_from.setText(fromText);

        holder.setOnClickListener(R.id.ll_from, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Program ids of zero or below open nothing and log nothing; the statistic is sent
                // only after navigation, tagged "p".
                if (summary.getProgramId() > 0) {
                    ((NavigateCallback)mContext).pushFragment(CommunityHomeFragment.newInstance(summary.getProgramId()), "");
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, locRecommendItem.getStatPosition("click", "p"));
                }
            }
        });

        // 关注
        final TextView tvFav = holder.getView(R.id.tv_fav);
        // The view is tagged with the topic so the asynchronous follow callbacks below can tell
        // whether the view has since been rebound to another topic.
        tvFav.setTag(R.id.tv_fav, summary);
        // Already-followed programs show the grey label and are made unclickable.
        if (FavoriteProgramDS.getInstance().isFavorite(summary.getProgramId())) {
            tvFav.setText("已关注");
            tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_3));
            tvFav.setClickable(false);
        } else {
            tvFav.setText("＋关注");
            tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_2));
            tvFav.setClickable(true);
            tvFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // A minimal Program carrying only id, name and live time is built for the
                    // follow request.
                    Program program = new Program();
                    program.programId = summary.getProgramId();
                    program.name = summary.getProgramName();
                    program.liveTime = summary.getLiveTime();

                    FavoriteModel mFavoriteModel = new FavoriteModel();
                    // The follow request is asynchronous, so the callbacks change the label only
                    // while the view still shows this topic. On failure the button stays
                    // clickable so the user can retry.
                    mFavoriteModel.favoriteProgram(program, 1, new OnResponse<HashMap<String, Object>>() {
                        @Override
                        public void onSuccess(HashMap<String, Object> data, Object obj) {
                            if (mContext != null) {
                                if (tvFav.getTag(R.id.tv_fav) == summary) {
                                    tvFav.setText("已关注");
                                    tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_3));
                                    tvFav.setClickable(false);
                                }
                                // The toast appears even when the view now shows another topic;
                                // only the label update is limited to the original one.
                                ToastUtil.showToast(mContext, "关注成功");
                            }
                        }

                        @Override
                        public void onFailure(String info) {
                            if (mContext != null) {
                                if (tvFav.getTag(R.id.tv_fav) == summary) {
                                    tvFav.setText("＋关注");
                                    tvFav.setTextColor(mContext.getResources().getColor(R.color.standard_2));
                                }
                                ToastUtil.showToast(mContext, "关注失败");
                            }
                        }
                    });

                    // The follow statistic is sent on click, before the request returns, so it
                    // counts attempts whether or not they succeed.
                    StatisticManager.getInstance().pushHomeFavorite(summary.getProgramId(), 1);
                }
            });
        }
    }

    /**
     * Wires the more-menu button to a share sheet with an optional report entry.
     */
    protected void setShowMore(ViewHolder holder, final HotTopicItem summary) {
        if ( holder == null || summary == null ) return;
//		普通且非官方的帖子，显示 举报
        final boolean isShow = summary.getTopicType() == 0 && !summary.isOfficial();

        // The button is hidden here, yet its listener is still attached, so calling code that
        // makes it visible gets a working menu.
        holder.setVisible(R.id.iv_more, false);
        holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);

                ArrayList<LocalShareBean> rightList = new ArrayList<>();
                if (isShow) {
                    // The label doubles as the key matched in onClickOther, so the two strings
                    // must stay equal.
                    rightList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));
                }

                ShareControlManager.getInstance().setOtherList(rightList, new ShareControlManager.OnClickOtherListener() {

                            @Override
                            public void onClickOther(String name) {
                                switch (name) {
                                    case "举报":

                                        // Reporting requires a login; otherwise a toast is shown
                                        // and the login page pushed instead.
                                        if (UserCenter.getInstance().isLogin()) {
                                            ReportDialog dialog = ReportDialog.newInstance(
                                                    summary.getProgramId(), summary.getTopicId(), summary.getUser().getUserName(), "发帖");
                                            // The agent calls must run in this order; Java
                                            // evaluates arguments left to right, so the peek runs
                                            // before the pop inside the show call.
                                            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                            dialog.show(
                                                    FragmentManagerAgent.afterGetSupportFragmentManager(
                                                            FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),
                                                    "ReportDialog");
                                        } else {
                                            ToastUtil.showToast("账户未登录");
                                            ((NavigateCallback)mContext).pushFragment(LoginFragment.newInstance(), mContext.getResources().getString(R.string.login_name));
                                        }
                                        break;
                                }
                            }
                        }
                ).showOther();

                // The share callback is set again on every click, so statistics always carry the
                // ids of the topic last opened.
                ShareControlManager.getInstance().setShareClickCallBack(new ShareControlManager.ShareClickCallBack() {
                    @Override
                    public void onShareClick(LocalShareBean shareBean) {
                        StatisticManager.getInstance().pushHomeShare(ShareControlManager.getInstance().getShareOut(shareBean), summary.getProgramId(), summary.getTopicId());
                    }
                });
            }
        });
    }


    /**
     * Makes the whole row open the audio detail page, but only when the topic has audio
     * attachments; rows without any get no listener from here.
     */
    protected void setEnterAlbumDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if ( holder == null || locRecommendItem == null ) return;

        final HotTopicItem summary = locRecommendItem.getSummary();
        if ( summary == null ) return;

        // getAudioAttach() is assumed non-null; only the first attachment's id is used.
        if (summary.getAudioAttach().size() > 0) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    ((NavigateCallback)v.getContext()).pushFragment( RecAudioDetailFragment.newInstance(summary.getAudioAttach().get(0).getPhId(), summary.getTopicId(), summary.getTopicType()), "");
                    StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, locRecommendItem.getStatPosition("click", "t"));

                }
            });
        }
    }

    /**
     * Makes the whole row open the topic; OnFastClickListener is used in place of the plain
     * listener used elsewhere here.
     */
    protected void setEnterTopicDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if ( holder == null || locRecommendItem == null ) return;
        final HotTopicItem summary = locRecommendItem.getSummary();
        if ( summary == null ) return;

        holder.getConvertView().setOnClickListener(new OnFastClickListener() {
            @Override
            public void onFastClickListener(View v) {
                // Type 1 topics ask the server for live status first; status 1 enters the live
                // room by its phid, any other status opens the community reply page for the topic.
                if(summary.getTopicType() == 1) {
                    final ILiveRoomPresenterImpl p = new ILiveRoomPresenterImpl();

                    p.getLiveRoom().getLiveRoomCall().getLiveStatus(summary.getTopicId(), summary.getPhId(), new OnResponse<LiveStatus2>() {
                        @Override
                        public void onSuccess(LiveStatus2 data, Object obj) {
                            if(data.status == 1) {
                                p.enter(mContext, new LiveStatus(data.phid));
                            } else {
                                EnterCommunitytManager.enterCommunityReplyBasic(mContext, new Topic(summary.getTopicId()), true);
                            }
                        }
                    });

                } else {
                    ((NavigateCallback) mContext).pushFragment(TopicDetailFragment.newInstance(summary.getTopicId(), false, true), "");
                }
                // Logged on every click, before the asynchronous live status call returns.
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, locRecommendItem.getStatPosition("click", "t"));
            }
        });
    }


    /**
     * Always opens the topic detail page, with no type check, and logs the click tagged "t".
     */
    protected void setEnterVoteDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if ( holder == null || locRecommendItem == null ) return;
        final HotTopicItem summary = locRecommendItem.getSummary();
        if ( summary == null ) return;

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                ((NavigateCallback)mContext).pushFragment(TopicDetailFragment.newInstance(summary.getTopicId(), false, true), "");
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, locRecommendItem.getStatPosition("click", "t"));
            }
        });
    }

    /**
     * Makes the whole row open an HTML topic's target.
     */
    protected void setEnterH5Detail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if ( holder == null || locRecommendItem == null ) return;
        final HotTopicItem summary = locRecommendItem.getSummary();
        if ( summary == null ) return;


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                VoteSetting voteSetting = summary.getVoteSetting();
                // A push URL is preferred and opened in ExhibitionFragment; failing that, a schema
                // is routed; with neither, only a toast is shown.
                if (voteSetting.hasPushUrl()) {
                    ((NavigateCallback)mContext).pushFragment(ExhibitionFragment.newInstance(voteSetting.getPushUrl()),"");
                } else if(voteSetting.hasSchema()) {
                    SchemaPath.schemaResponseFromRec(mContext, Uri.parse(voteSetting.getSchema()));
                } else {
                    ToastUtil.showToast(mContext, "缺少必要参数");
                }

                // The click is logged in all three cases, including when only the
                // missing-parameter toast appears.
                StatisticManager.getInstance().pushHomeReferClick(PageName.DISCOVERY, locRecommendItem.getStatPosition("click", "t"));
            }
        });
    }


    /**
     * Dispatches by topic type; types other than 2 and 9 leave the row's click listener as it was.
     */
    protected void setEnterActivityDetail(ViewHolder holder, final LocRecommendItem locRecommendItem) {
        if ( holder == null || locRecommendItem == null ) return;

        final HotTopicItem summary = locRecommendItem.getSummary();
        if ( summary == null ) return;
        switch(summary.getTopicType()) {
            case 2: // topic福利
                setEnterTopicDetail(holder, locRecommendItem);
                break;
            case 9: // html页面
                setEnterH5Detail(holder, locRecommendItem);
                break;
            default:

                break;
        }
    }


    /**
     * Shows the first calendar plugin when the topic has one and hides the block otherwise.
     */
    protected void setCalendarLine(ViewHolder holder, final HotTopicItem summary) {
        if ( holder == null || summary == null || holder.getView(R.id.ll_calendar) == null) return;

        if (summary.hasCalendarPlugin()) {
            holder.setVisible(R.id.ll_calendar, true);
            final Plugin plug = summary.getCalendarPluginAttach().get(0);

            AImageView aivCalendar = (AImageView) holder.getView(R.id.aiv_calendar);
            // The same image feeds both the foreground and the background views.
            aivCalendar.setImageUrl(plug.getImgPath(), 200, 200, 70, "jpg");

            AImageView aivCalendarBg = (AImageView) holder.getView(R.id.aiv_calendar_bg);
            aivCalendarBg.setImageUrl(plug.getImgPath(), 200, 200, 70, "jpg");

            holder.setText(R.id.tv_calendar_title, plug.getSubject());
            holder.setText(R.id.tv_calendar_content, plug.getCalendarDate());

            // The icon reflects the plugin's playing flag at bind time; the row must be rebound to
            // change it.
            holder.setImageResource(R.id.play_calendar, plug.isPlaying() ? R.mipmap.community_pause : R.mipmap.community_play);
            holder.setOnClickListener(R.id.play_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // Only the record URL is forwarded; starting or stopping playback is left to
                    // the adapter listener.
                    if (mAdapterListener != null)
                        mAdapterListener.onClickCalendarRecord(plug.getRecordUrl());
                }
            });

            holder.setOnClickListener(R.id.ll_calendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    ((NavigateCallback)v.getContext()).pushFragment(ExhibitionFragment.newInstance(plug.getLinkUrl()), "");
                }
            });
        } else {
            holder.setVisible(R.id.ll_calendar, false);
        }
    }

    /**
     * Shows the first coupon plugin with a banner sized from the screen width.
     */
    protected void setMStoreCouponLine(ViewHolder holder, final HotTopicItem summary) {
        if ( holder == null || summary == null || holder.getView(R.id.rl_coupon) == null) return;

        if (summary.hasMStoreCouponPlugin()) {
            holder.setVisible(R.id.rl_coupon, true);
            // Width is the screen width minus twice x_19_33, and height is width divided by 6.57
            // and truncated; a 1080 px screen with a 40 px inset gives 1000 px wide and 152 px
            // high.
            int width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2;
            int height = (int) (width / 6.57);

            ImageView ivBg = (ImageView) holder.getView(R.id.iv_coupon_bg);
            ivBg.getLayoutParams().height = height;

            final Plugin plug = summary.getMStoreCouponPluginAttach().get(0);
            AImageView aivCalendar = (AImageView) holder.getView(R.id.aiv_coupon);
            // The icon is made a square whose sides equal the banner height.
            aivCalendar.getLayoutParams().width = height;
            aivCalendar.getLayoutParams().height = height;
            aivCalendar.setImageUrl(plug.getImgPath(), 200, 200, 70, "jpg");

            holder.setText(R.id.tv_coupon_title, plug.getSubject());

            holder.setOnClickListener(R.id.rl_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    ((NavigateCallback)v.getContext()).pushFragment(ExhibitionFragment.newInstance(plug.getLinkUrl()), "");
                }
            });
        } else {
            holder.setVisible(R.id.rl_coupon, false);
        }
    }
    /**
     * Switches a row to video mode when the topic has video attachments; with none, nothing here
     * is changed, so visibility from earlier binding stays.
     */
    public void setVideoData(ViewHolder holder, HotTopicItem item) {
        if (ListUtil.exist(item.getVideoAttachList())) {
            // The other media views are hidden so only the player shows for a video topic.
            holder.setVisible(R.id.audio_record_view, false);
            holder.setVisible(R.id.line_photos, false);
            holder.setVisible(R.id.audio_topic_view, false);
            holder.setVisible(R.id.ll_calendar, false);
            holder.setVisible(R.id.topic_item_player_layout, true);
            // Only the first video is shown.
            final VideoAttach videoAttach = item.getVideoAttachList().get(0);
            AImageView aImageView = holder.getView(R.id.aiv_cover);
            aImageView.setImageUrl(videoAttach.getImg(), ScreenSize.getScaleSizePx(960), 60, "jpg");

            ListVideoPlayerView listVideoPlayer = (ListVideoPlayerView) holder.getView(R.id.topic_item_player);
            // The metadata ties the video to its program, topic and topic type.
            final MetaData metaData = new MetaData(item.getProgramId(), videoAttach.getVideoId(), item.getTopicId(), item.getTopicType());
            // The cover's aspect ratio and the twice x_19_33 inset are passed so the player can
            // size itself to the cover.
            listVideoPlayer.buildListVideo(videoAttach, metaData, aImageView.getAspectRatio(), holder.getConvertView().getContext().getResources().getDimensionPixelOffset(R.dimen.x_19_33) * 2);

            // Video info is shown only when the router is open and the build runs in a test or UAT
            // setting.
            if(AjRetrofit.getInstance().isOpenRouter()) {
                listVideoPlayer.setShowVideoInfo(InitManager.getInstance().isTestOrUat(listVideoPlayer.getContext()));
            }
            listVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if(helper != null) {
                        // The video is added to the helper's list before entering fullscreen, so
                        // fullscreen has the entry available.
                        // The helper plays the program's video bean; the row's older one is copied.
                        com.belnoro.android.base.bean.VideoAttach fullAttach = new Gson().fromJson(new Gson().toJson(videoAttach), com.belnoro.android.base.bean.VideoAttach.class);
                        helper.addList(fullAttach);
                        helper.onClickEnterFull(fullAttach);
                    }
                }
            });

            // Called last, after buildListVideo, so the UI reflects the player state for this
            // video.
            listVideoPlayer.updateStateAndUi();
        }
    }

}
