/*
 * A RelativeLayout that inflates the live-room layout, binds its child views with ButterKnife and
 * exposes methods a controller calls to drive the header, chat list, guest heads, input bar,
 * on-demand bar and red-pack icon. Clicks are not handled here; bound clicks are passed to the one
 * listener given through setViewListener. Most methods read room role and state from the
 * ILiveRoomImpl singleton, so what they show depends on its flags at call time. changeSkin records
 * the applied skin in mLastSkin, which the on-demand icon updates later read. showOrHideInput and
 * showOrHideOnDemand both recompute the chat list's bottom padding from the same dimensions, and
 * unbind cancels pending posts and animations before releasing the bindings.
 */
package org.velbevik.liveroom.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.base.bean.Guest;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.MShopLiveSettingBean;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.base.video.ui.VideoView;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.base.widget.refresh.AutoSwipeRefreshLayout;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.ACheckView;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ARelativeLayout;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.ui.adapter.delegate.ChatAdapter;
import org.velbevik.liveroom.ui.dialog.ItemDecoratorOverLap;
import org.velbevik.liveroom.ui.dialog.ShowGuestListDialog;
import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.ui.animation.AniScaleView;
import org.velbevik.newliveroom.ui.animation.EnterLiveRoomView;
import org.velbevik.newliveroom.ui.animation.LrAnimLayout;
import org.velbevik.newliveroom.ui.input.view.LiveRoomInputModuleViewV2;

public class LiveRoomView extends RelativeLayout {
    /**
     * The switch statements below compare status strings by value, so STATUS_CONNECTING and
     * STATUS_INPUT_CONNECTING, which hold equal text, land in the same case.
     */
    public static final String STATUS_CONNECTING = "连接中...";
    public static final String STATUS_LIVING = "直播中";
    /**
     * The clickable span applied to this text runs from index 7 to 11, which is the four
     * characters after the space. Changing this text means changing the span bounds in both status
     * methods.
     */
    public static final String STATUS_DISCONNECT = "您已断开连接 点击重连";
    public static final String STATUS_MUTE_1 = "主播暂时离开";
    public static final String STATUS_MUTE_2 = "您已关麦";
    public static final String STATUS_SOON_PLAY = "直播即将开始...";
    public static final String STATUS_INPUT_CONNECTING = "连接中...";
    public static final String STATUS_INPUT_DISCONNECT = "您已断开";

    // 上一次应用的皮肤，用于背景切换和点播按钮图标
    private LiveRoomSkin mLastSkin;

    /**
     * Threshold compared in showClipButton against the larger of the played time and the live
     * duration. The comparison is strict, so exactly 180 still hides the clip buttons.
     */
    public static final int SHOW_CLIP_TIME = 180;

    @Bind(R.id.arv_chat)
    public AutoRecyclerView mArvChat;
    @Bind(R.id.pull_down_layout)
    public AutoSwipeRefreshLayout mPullDownLayout;
    @Bind(R.id.aiv_portrait)
    public AImageView mAivPortrait;
    @Bind(R.id.aiv_news_agency)
    public AImageView mAIvMiStore;
    @Bind(R.id.tv_program_name)
    public TextView mTvProgramName;
    @Bind(R.id.mtv_music_name)
    public MarqueeTextView mMtvMusicName;
    @Bind(R.id.iv_fav_program)
    public ImageView mIvFavProgram;
    @Bind(R.id.iv_back)
    public ImageView mIvBack;
    @Bind(R.id.iv_close)
    public ImageView mIvClose;
    @Bind(R.id.tv_head_info)
    public ATextView mTvHeadInfo;
    @Bind(R.id.tv_head_info_name)
    public ATextView mTvHeadInfoName;
    @Bind(R.id.tv_title)
    public ATextView mTvTitle;

    @Bind(R.id.iv_more)
    public ImageView mIvMore;
    @Bind(R.id.iv_share)
    public ImageView mIvShare;
    @Bind(R.id.iv_light)
    public ImageView mIvLight;
    @Bind(R.id.rl_parent)
    public ARelativeLayout mRlParent;

    @Bind(R.id.ll_input_container)
    public LinearLayout mLlInputContainer;
    @Bind(R.id.ll_input_bar)
    public LinearLayout mLlInputBar;
    @Bind(R.id.ll_audience_layout)
    public LinearLayout mLlAudienceLayout;
    @Bind(R.id.cb_play)
    public CheckBox mCbPlay;
    @Bind(R.id.pb_play)
    public ProgressBar mPbPlay;
    @Bind(R.id.cb_mute)
    public CheckBox mCbMute;
    @Bind(R.id.ll_od_play)
    public LinearLayout llOdPlay;
    @Bind(R.id.iv_comment)
    public ImageView mIvComment;
    @Bind(R.id.iv_audience_clip)
    public ImageView mIvAudienceClip;
    @Bind(R.id.iv_audience_activity)
    public ImageView mIvAudienceActivity;
    @Bind(R.id.iv_audience_reward)
    public ImageView mIvAudienceReward;
    @Bind(R.id.iv_audience_gift)
    public ImageView mIvAudienceGift;
    @Bind(R.id.acv_audience_mix)
    public ACheckView mAcvAudienceMix;
    @Bind(R.id.tv_edit)
    public TextView mTvEdit;
    @Bind(R.id.rl_custom_input_layout)
    public RelativeLayout mRLInput;
    //常规输入框
    @Bind(R.id.live_room_inputModuleView)
    public LiveRoomInputModuleViewV2 inputModuleView;

    @Bind(R.id.ll_presenter_layout)
    public LinearLayout mLLPresenterLayout;
    @Bind(R.id.tv_demand_list)
    public TextView tvDemandList;
    @Bind(R.id.iv_od_play)
    public ImageView ivOdPlay;
    @Bind(R.id.tv_demand_time)
    public TextView tvDemandTime;
    @Bind(R.id.mtv_od_title)
    public MarqueeTextView mtvOdTitle;
    @Bind(R.id.tv_news_agency)
    public TextView tvMStore;

    @Bind(R.id.tv_presenter_demand)
    public TextView mTvPresenterDemand;
    @Bind(R.id.tv_presenter_clip)
    public TextView mTvPresenterClip;
    @Bind(R.id.tv_presenter_gift)
    public TextView mTvPresenterGift;
    @Bind(R.id.tv_presenter_tool)
    public TextView mTvPresenterTool;
    @Bind(R.id.tv_presenter_mix)
    public TextView mTvPresenterMix;
    @Bind(R.id.tv_presenter_activity)
    public TextView mTvPresenterActivity;

    @Bind(R.id.rl_od_info)
    public RelativeLayout rlDemandInfo;

    @Bind(R.id.rl_null_access)
    public RelativeLayout rlOd;
    @Bind(R.id.rl_null_access_mstore)
    public RelativeLayout rlMStore;

    @Bind(R.id.recy_heads)
    public RecyclerView recyHeads;
    @Bind(R.id.tv_activity)
    public TextView mTvActivityInfo;
    @Bind(R.id.dot1)
    public CircleImageView dot1;
    @Bind(R.id.inroom)
    public View inroom;
    @Bind(R.id.people)
    public TextView people;

    @Bind(R.id.iv_new_message)
    public ImageView mIvInputNewMessage;
    @Bind(R.id.tv_new_apply_tag)
    public TextView mTvNewApplyTag;
    @Bind(R.id.tv_new_message)
    public TextView mTvNewMessage;


    @Bind(R.id.enter_live_room_view)
    public EnterLiveRoomView enterLiveRoomView;
    @Bind(R.id.lr_anim_layout)
    public LrAnimLayout mLrAnimLayout;
    @Bind(R.id.iv_mute)
    public ImageView ivMuteTip;
    @Bind(R.id.videoView)
    public VideoView videoView;

    @Bind(R.id.grab_gift_view)
    public AniScaleView grabGiftView;

    /**
     * Rotation animator for the on-demand play icon while it buffers. startBuffering creates it
     * and stopBuffering cancels it, so at most one runs at a time.
     */
    private ValueAnimator mAnimator;

    /**
     * Assigned from outside the view. changeSkin and notifyDataSetChanged use it, and
     * notifyDataSetChanged skips its work while it is null.
     */
    public ChatAdapter mChatAdapter;
    /**
     * Single target for every forwarded click. While it is null, clicks are dropped, although
     * onClick still reports them to ClickTracker.
     */
    private View.OnClickListener mListener;
    /**
     * Pending dismiss task for the red-pack icon. hidePack rebuilds it, and showPack and unbind
     * cancel it through removeCallbacks.
     */
    private Runnable dismissGrabGift;

    private String inputHint;   //输入框提示语

    public LiveRoomView(Context context) {
        super(context);
        init();
    }

    public LiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveRoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 布局初始化 及 添加各种监听
     */
    private void init() {
        // With this view as root, the layout is attached here. Binding must run before
        // initFastClick, because the bound fields are null until then.
        View parent = inflate(getContext(), R.layout.layout_live_room, this);
        ButterKnife.bind(this, parent);
        initFastClick();
    }

    public void unbind() {
        // Pending posts and animators are stopped before the views are unbound, so nothing runs
        // against released views afterwards.
        grabGiftView.removeCallbacks(dismissGrabGift);
        grabGiftView.stopScaleAni();
        stopBuffering();
        ButterKnife.unbind(this);
    }

    private void initFastClick() {
        OnFastClickListener fastClickListener = new OnFastClickListener() {
            @Override
            public void onFastClickListener(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        };
        // A View holds one click listener. These calls therefore replace the listeners ButterKnife
        // set for iv_more and iv_share, so those two reach mListener only through the fast-click
        // filter and bypass onClick and its tracking.
        mIvMore.setOnClickListener(fastClickListener);
        mIvShare.setOnClickListener(fastClickListener);
    }

    public void setViewListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Each listed view id is forwarded to mListener and then reported to ClickTracker, in that
     * order.
     */
    @OnClick({R.id.iv_back, R.id.iv_close, R.id.iv_more, R.id.aiv_news_agency, R.id.aiv_portrait, R.id.tv_program_name, R.id.iv_fav_program, R.id.tv_demand_list, R.id.tv_more_info, R.id.tv_more_info_presenter, R.id.iv_share, R.id.tv_presenter_demand, R.id.ib_press_talking, R.id.cb_mute, R.id.tv_presenter_clip, R.id.tv_presenter_gift, R.id.tv_presenter_tool, R.id.tv_presenter_mix, R.id.iv_audience_gift, R.id.iv_od_stop, R.id.iv_audience_clip, R.id.cb_play, R.id.iv_audience_reward, R.id.iv_audience_activity, R.id.acv_audience_mix, R.id.ll_enter_live_room, R.id.iv_ad, R.id.iv_news_agency, R.id.tv_presenter_activity})
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onClick(view);
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Input-area clicks are forwarded the same way as onClick, but they are not reported to
     * ClickTracker.
     */
    @OnClick({R.id.rl_custom_input_layout, R.id.tv_edit, R.id.iv_comment, R.id.iv_new_message})
    public void onClickInput(View view) {
        if (mListener != null) {
            mListener.onClick(view);
        }
    }

    /**
     * The clip buttons for presenter and audience are shown only when all three conditions hold,
     * and hidden otherwise. A null mediaContext, or one without media info, counts as not video
     * and not over the threshold.
     */
    public void showClipButton(MediaContext mediaContext) {
        boolean liveDurationOver3Minute = false;  //时长必须大于3分钟
        boolean video = false; //视频不显示剪辑
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() != null) {
            video = mediaContext.getCurrentMediaInfo().isVideo;
        }
        //直播时长超过3分钟
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            // Takes the larger of the two times. For example, time 200 and liveDuration 150 give
            // 200, which is above 180, so the buttons can show; 120 and 170 give 170, which hides
            // them.
            double livePlayTime = mediaContext.mediaStatus.time > mediaContext.mediaStatus.liveDuration ? mediaContext.mediaStatus.time : mediaContext.mediaStatus.liveDuration;
            liveDurationOver3Minute = livePlayTime > SHOW_CLIP_TIME;
        }
        //传统直播间且非视频时显示
        if (liveDurationOver3Minute && ILiveRoomImpl.getInstance().isTradition() && !video) {
            if (mTvPresenterClip != null) {
                mTvPresenterClip.setVisibility(View.VISIBLE);
            }
            if (mIvAudienceClip != null) {
                mIvAudienceClip.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvPresenterClip != null) {
                mTvPresenterClip.setVisibility(View.GONE);
            }
            if (mIvAudienceClip != null) {
                mIvAudienceClip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示红包图标
     */
    public void showPack() {
        // Cancels any pending dismiss and stops the current animation. The scale animation then
        // starts again after 1000 ms, so the icon restarts from a clean state.
        grabGiftView.removeCallbacks(dismissGrabGift);
        grabGiftView.stopScaleAni();
        // This delayed task is not stored, so a later removeCallbacks on dismissGrabGift does not
        // cancel it. The null check guards against the view having been unbound by then.
        grabGiftView.postDelayed(() -> {
            if (grabGiftView != null) {
                grabGiftView.startScaleAni();
            }
        }, 1000);
    }

    /**
     * 隐藏红包图标
     */
    public void hidePack(final LiveInfo liveInfo) {
        // The dismiss runnable is rebuilt on each call and captures the liveInfo of that call.
        // Any pending runnable from an earlier call is removed first.
        grabGiftView.removeCallbacks(dismissGrabGift);
        dismissGrabGift = () -> {
            if (liveInfo != null) {
                liveInfo.pack = null;
            }
            if (grabGiftView != null) {
                grabGiftView.stopScaleAni();
            }
        };
        // The pack on that call's liveInfo is cleared 15000 ms after the latest hidePack call,
        // unless showPack or unbind cancels the task first.
        grabGiftView.postDelayed(dismissGrabGift, 15000);
    }

    /**
     * 更新直播状态：0 即将开始，1 直播中，2 主播暂时离开
     */
    public void updateLiveStatus(int roomLiveStatus) {
        // Any code other than 0, 1 or 2 leaves the status text unchanged.
        if (roomLiveStatus == 0) {
            updateLiveStatus(STATUS_SOON_PLAY, null);
        } else if (roomLiveStatus == 1) {
            updateLiveStatus(STATUS_LIVING, null);
        } else if (roomLiveStatus == 2) {
            updateLiveStatus(STATUS_MUTE_1, null);
        }
    }

    public void onCommonEnter(LcMsgInfo msgInfo) {
        if (enterLiveRoomView != null) {
            // Only the view is null-checked, so msgInfo and its cmd must not be null.
            enterLiveRoomView.showEnterPersonView(msgInfo.getCmd().getUserId(), msgInfo.getCmd().getUsername());
        }

    }

    /**
     * 更新直播状态
     */
    public void updateLiveStatus(final String status, final View.OnClickListener listener) {
        // A phone presenter's status goes to the title line; everyone else's goes to the head-info
        // line. The input hint is updated in both cases.
        if (ILiveRoomImpl.getInstance().isPhonePresenter()) {
            updateLiveStatusForPush(status, listener);
        } else {
            updateLiveStatusForPlay(status, listener);
        }
        updateLiveStatusForInput(status);
    }

    public void updateLiveStatusForPush(String status, View.OnClickListener listener) {
        // With no network, any requested status becomes the disconnect text, whatever the caller
        // passed in.
        status = !NetCheck.isConnected(getContext()) ? STATUS_DISCONNECT : status;
        mTvTitle.setVisibility(VISIBLE);
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (status) {
            case STATUS_DISCONNECT:
                mTvTitle.setText(status);
                // Makes the trailing four characters clickable in red and routes their clicks to
                // the given listener, which may be null.
                mTvTitle.setClickableSpan(7, 11, R.color.new_red, listener);
                break;
            case STATUS_LIVING:
                mTvTitle.setText(STATUS_LIVING);
                mTvTitle.setLeftDrawable(R.drawable.ic_dot);
                break;
            default:
                mTvTitle.setText(status);
                break;
        }
    }

    public void updateLiveStatusForPlay(String status, View.OnClickListener listener) {
        status = !NetCheck.isConnected(getContext()) ? STATUS_DISCONNECT : status;
        // The player layout hides the title and reuses mTvHeadInfo. Compound drawables are cleared
        // first so a dot from an earlier living state does not remain.
        mTvTitle.setVisibility(GONE);
        mTvHeadInfo.setVisibility(VISIBLE);
        mTvHeadInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (status) {
            case STATUS_DISCONNECT:
                mTvHeadInfoName.setVisibility(GONE);
                mTvHeadInfo.setText(status);
                mTvHeadInfo.setClickableSpan(7, 11, R.color.new_red, listener);
                break;
            case STATUS_LIVING:
                mTvHeadInfoName.setVisibility(VISIBLE);
                // For the living state, the text is rebuilt from the current live info rather than
                // taken from the status string. A null live info leaves the previous text in
                // place.
                updateTvHeadInfo(ILiveRoomImpl.getInstance().getLiveInfo());
                break;
            default:
                mTvHeadInfoName.setVisibility(GONE);
                mTvHeadInfo.setText(status);
                break;
        }
    }

    public void updateLiveStatusForInput(String status) {
        // Only disconnect and connecting change the hint. Every other status restores inputHint,
        // which stays null until initInputPanel has run.
        status = !NetCheck.isConnected(getContext()) ? STATUS_DISCONNECT : status;
        switch (status) {
            case STATUS_DISCONNECT:
                mTvEdit.setHint(STATUS_INPUT_DISCONNECT);
                break;
            case STATUS_CONNECTING:
                mTvEdit.setHint(STATUS_INPUT_CONNECTING);
                break;
            default:
                mTvEdit.setHint(inputHint);
                break;
        }
    }

    public void updateTvHeadInfo(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        // Three cases: a phone presenter sees the topic, a phone audience member sees the living
        // label with a dot, and other rooms see the presenters' names.
        if (ILiveRoomImpl.getInstance().isPhone()) {
            if (ILiveRoomImpl.getInstance().isPresenter()) {
                mTvHeadInfo.setText(String.format(Locale.CHINA, "本期话题: %s", StringUtils.getStringData(liveInfo.subject)));
            } else {
                mTvHeadInfo.setText(STATUS_LIVING);
                mTvHeadInfo.setLeftDrawable(R.drawable.ic_dot);
            }
        } else {
            // INVISIBLE keeps the line's space in the layout when there are no presenter names.
            // The text is set either way.
            mTvHeadInfo.setVisibility(StringUtils.isEmptyData(liveInfo.getPresentersName()) ? View.INVISIBLE : View.VISIBLE);
            mTvHeadInfo.setText(String.format(Locale.CHINA, "主播: %s", liveInfo.getPresentersName()));
        }
    }

    public void changeSkin(LiveRoomSkin skin) {
        if (skin == null) {
            return;
        }

        // Identity check, so the same skin instance is not applied twice. An equal but different
        // instance is still applied.
        if (skin == mLastSkin) {
            return;
        }

        if (mLastSkin != null) {
            // After the first skin, the background changes from the old resource to the new one.
            // The very first skin is set directly because there is nothing to change from.
            mRlParent.changeBackground(mLastSkin.getBgResId(), skin.getBgResId());
        } else {
            mRlParent.setBackgroundResource(skin.getBgResId());
        }

        try {
            Context context = getContext();
            // If anything in this block throws, the remaining assignments are skipped and the
            // trace is printed. mLastSkin is still updated below, so a later call with the same
            // skin returns early.
            mChatAdapter.changeSkin(skin);
            mIvLight.setImageDrawable(skin.getHeadLightDrawable(context));
            mIvBack.setImageDrawable(skin.getHeadBackDrawable(context));
            mIvClose.setImageDrawable(skin.getHeadCloseDrawable(context));
            mIvMore.setImageDrawable(skin.getHeadMoreDrawable(context));
            mIvShare.setImageDrawable(skin.getHeadShareDrawable(context));
            mIvFavProgram.setImageDrawable(skin.getHeadFavDrawable(context));

            // The play drawable is the default and the pause drawable is used when checked,
            // pressed or focused, through createSelector.
            mCbPlay.setBackgroundDrawable(createSelector(skin.getHeadPlayDrawable(context), skin.getHeadPauseDrawable(context)));

            mAcvAudienceMix.setImageDrawable(createSelector(skin.getInputLmUncheckedDrawable(context), skin.getInputLmCheckedDrawable(context)));
            mIvAudienceGift.setImageDrawable(skin.getInputGiftDrawable(context));
            mIvAudienceClip.setImageDrawable(skin.getInputClipDrawable(context));
            mIvAudienceReward.setImageDrawable(skin.getInputMoneyDrawable(context));
            mIvAudienceActivity.setImageDrawable(skin.getInputActivityDrawable(context));
            mLlInputBar.setBackgroundColor(skin.getInputBgColor());
            rlDemandInfo.setBackgroundColor(skin.getInputOneDemandTextBgColor());
            llOdPlay.setBackgroundColor(skin.getInputOneDemandControlBgColor());

            mTvEdit.setHintTextColor(skin.getInputEditHintColor());
            mIvComment.setImageDrawable(skin.getInputCommentDrawable(context));
            mCbMute.setBackgroundDrawable(createSelector(skin.getInputMuteDrawable(context), skin.getInputMuteCancelDrawable(context)));
            tvDemandList.getPaint().setFakeBoldText(true);
            tvDemandList.setTextColor(skin.getInputOneDemandListTextColor());
            tvDemandTime.setTextColor(skin.getInputOneDemandTimeTextColor());
            mtvOdTitle.setTextColor(skin.getInputFontColor());
            mTvPresenterDemand.setTextColor(skin.getInputFontColor());
            mTvPresenterClip.setTextColor(skin.getInputFontColor());
            mTvPresenterGift.setTextColor(skin.getInputFontColor());
            mTvPresenterTool.setTextColor(skin.getInputFontColor());
            mTvPresenterMix.setTextColor(skin.getInputFontColor());
            mTvPresenterActivity.setTextColor(skin.getInputFontColor());

            mTvProgramName.setTextColor(skin.getHeadFontColor());
            mTvHeadInfo.setTextColor(skin.getHeadFontColor());
            mTvHeadInfoName.setTextColor(skin.getHeadFontColor());
            mTvTitle.setTextColor(skin.getHeadFontColor());

            inroom.setBackgroundResource(skin.getActivityBgResId());
            people.setTextColor(skin.getActivityFontColor());
            mTvActivityInfo.setBackgroundResource(skin.getActivityBgResId());
            mTvActivityInfo.setTextColor(skin.getActivityFontColor());
            tvMStore.setTextColor(skin.getMStoreColor());

            videoView.setVideoShowType(VideoView.VideoShowType.NORMAL);
            videoView.setIsLive(true);
            videoView.setIsShowShare(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Later calls to setOnDemandAudio read their icons from this skin, so changeSkin must have
        // run before them.
        mLastSkin = skin;
    }

    /**
     * Builds a two-image selector. StateListDrawable uses the first entry whose states match, so
     * order decides the result: a disabled view shows def even when it is checked.
     */
    private StateListDrawable createSelector(Drawable def, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, def);
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{android.R.attr.state_focused}, selected);
        // An empty state set matches every state, so it must stay last as the fallback to def.
        drawable.addState(new int[]{}, def);
        return drawable;
    }

    public void setVipAndLevel(boolean isVip, boolean isLevel) {
        inputModuleView.setVipAndLevel(isVip, isLevel);
    }

    public void setOnDemandAudioProgress(OnDemandAudio onDemandAudio) {
        // Logs the raw current time before it is formatted for display.
        LogUtils.e("onDemandAudioProgress = " + onDemandAudio.getLcCurrentTime());
        tvDemandTime.setText(TimeUtils.parseTime(onDemandAudio.getLcCurrentTime()));
    }

    public void setOnDemandAudio(OnDemandAudio onDemandAudio) {
        // The title is passed through setTextIfNew, which is meant to leave an unchanged title
        // alone across repeated updates.
        mtvOdTitle.setTextIfNew("点播中：" + onDemandAudio.getName());
        try {
            if (onDemandAudio.isPreparing()) {
                // The icon reflects three states. Preparing shows the buffer image and spins it;
                // playing shows the pause image; anything else shows the play image. The last two
                // both stop the spin. The skin getters can throw IOException, which is caught.
                ivOdPlay.setImageDrawable(mLastSkin.getInputOneDemandBufferDrawable(getContext()));
                startBuffering();
            } else if (onDemandAudio.isPlay()) {
                ivOdPlay.setImageDrawable(mLastSkin.getInputOneDemandPauseDrawable(getContext()));
                stopBuffering();
            } else {
                ivOdPlay.setImageDrawable(mLastSkin.getInputOneDemandPlayDrawable(getContext()));
                stopBuffering();
            }
        } catch (IOException e) {
        }
    }

    private void startBuffering() {
        // Cancels any earlier animator first, so repeated calls never stack rotations.
        stopBuffering();
        // One full turn runs backwards from 360 to 0 in 1000 ms. The decelerate interpolator slows
        // the end of each turn.
        mAnimator = ObjectAnimator.ofFloat(ivOdPlay, "rotation", 360, 0);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        // 3600 repeats plus the first run give 3601 turns of one second each, about an hour of
        // spinning unless it is stopped earlier.
        mAnimator.setRepeatCount(3600);
        mAnimator.start();
    }

    private void stopBuffering() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Rotation is reset so the icon rests upright. The null check covers calls after unbind.
        if (ivOdPlay != null) {
            ivOdPlay.setRotation(0);
        }
    }

    public void initHeadUI(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        // Only the first anchor is used, and only when the list is non-empty and its first entry
        // is not null; otherwise presenter stays null and empty strings are shown.
        ArrayList<Presenter> presenters = ILiveRoomImpl.getInstance().getAnchors();

        boolean isPhone = ILiveRoomImpl.getInstance().isPhone();
        boolean isPresenter = ILiveRoomImpl.getInstance().isPresenter();
        boolean isFavProgram = liveInfo.isFav();
        boolean isFavPresenter = liveInfo.isFavoritePresenter();
        Presenter presenter = null;
        if (presenters != null && presenters.size() > 0 && presenters.get(0) != null) {
            presenter = presenters.get(0);
        }

        if (isPhone) {
            // On phone rooms the follow button concerns the presenter and is hidden for the
            // presenter themselves. Elsewhere it concerns the program and is hidden once the
            // program is favourited.
            mIvFavProgram.setVisibility(isPresenter ? View.GONE : (isFavPresenter ? View.GONE : View.VISIBLE));
        } else {
            mIvFavProgram.setVisibility(isFavProgram ? View.GONE : View.VISIBLE);
        }
        // Phone rooms show the first anchor's portrait; other rooms show the program image.
        mAivPortrait.showSmallImage(isPhone ? (presenter != null ? presenter.getImgPath() : "") : StringUtils.getStringData(liveInfo.programimgPath));
        if (isPhone) {
            mTvProgramName.setText(presenter != null ? presenter.getName() : "");
            if (isPresenter) {
                mIvBack.setVisibility(View.GONE);
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                // For a phone audience member, the program name is appended after a slash beside
                // the head info.
                mTvHeadInfoName.setText(String.format(Locale.CHINA, "/%s", liveInfo.getProgramName()));
            }
        } else {
            mTvProgramName.setText(liveInfo.getProgramName());
        }

        updateTvHeadInfo(liveInfo);
        // A presenter always sees the activity label. Others see it only when the live info has a
        // subject.
        if (isPresenter) {
            mTvActivityInfo.setVisibility(View.VISIBLE);
            mTvActivityInfo.setText("查看榜单");
        } else {
            mTvActivityInfo.setVisibility(StringUtils.isEmptyData(liveInfo.subject) ? View.GONE : View.VISIBLE);
            mTvActivityInfo.setText("本期话题");
        }
        // Only the first video attachment is shown. Playback through MediaManager starts only when
        // VideoAgent.isPlay approves that attachment.
        if (ListUtil.exist(liveInfo.getVideoAttachList())) {
            videoView.setVideoAttach(liveInfo.getVideoAttachList().get(0));
            videoView.setVisibility(VISIBLE);
            if (VideoAgent.isPlay(liveInfo.getVideoAttachList().get(0))) {
                MediaManager.sharedInstance().play(new VideoAgent(liveInfo.getVideoAttachList().get(0)));
            }
        } else {
            videoView.setVisibility(GONE);
        }

    }

    /**
     * Runs in two stages. The first sets the play button by room type and started state. The
     * second overrides it from the current playing or buffering flags.
     */
    public void updatePlayingUI() {
        if (ILiveRoomImpl.getInstance().isTradition()) {
            if (ILiveRoomImpl.getInstance().isStarted()) {
                if (ILiveRoomImpl.getInstance().isPhonePresenter()) {
                    mCbPlay.setVisibility(GONE);
                    mPbPlay.setVisibility(GONE);
                } else {
                    mCbPlay.setVisibility(VISIBLE);
                }
            }
        } else {
            if (ILiveRoomImpl.getInstance().isStarted()) {
                if (ILiveRoomImpl.getInstance().isPhonePresenter()) {
                    mCbPlay.setVisibility(GONE);
                } else {
                    mCbPlay.setChecked(true);
                    mCbPlay.setVisibility(VISIBLE);
                }
                mPbPlay.setVisibility(GONE);
            } else {
                if (!ILiveRoomImpl.getInstance().isPhonePresenter()) {
                    mCbPlay.setChecked(false);
                    mCbPlay.setVisibility(GONE);
                    mPbPlay.setVisibility(GONE);
                }
            }
        }

        // The second stage wins. For example, a started traditional room that is buffering for a
        // listener first shows the checkbox, then hides it and shows the progress bar instead. A
        // phone presenter always ends with both hidden.
        if (!ILiveRoomImpl.getInstance().isPhonePresenter()) {
            if (ILiveRoomImpl.getInstance().isPlaying()) {
                mPbPlay.setVisibility(View.GONE);
                mCbPlay.setVisibility(View.VISIBLE);
                mCbPlay.setChecked(true);
            } else if (ILiveRoomImpl.getInstance().isBuffer()) {
                mPbPlay.setVisibility(View.VISIBLE);
                mCbPlay.setVisibility(View.GONE);
                mCbPlay.setChecked(true);
            }
        } else {
            mPbPlay.setVisibility(View.GONE);
            mCbPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Built by setPeopleInRoom and kept between calls. It holds the guest list it was created
     * with.
     */
    private CommonAdapter<Guest> headsAdapter;

    public void setPeopleInRoom(final LiveInfo liveInfo, boolean update, FragmentManager fragmentManager) {
        if (liveInfo == null) {
            return;
        }
        if (liveInfo.guestList == null) {
            return;
        }
        // An empty guest list hides the row and its heads and stops here, before the dot animation
        // or adapter setup.
        inroom.setVisibility(liveInfo.guestList.size() > 0 ? VISIBLE : GONE);
        recyHeads.setVisibility(liveInfo.guestList.size() > 0 ? VISIBLE : GONE);
        if (liveInfo.guestList.size() == 0) {
            return;
        }

        // Starts the dot's colour animation between the two given colours over 2000 ms on every
        // call that has guests.
        dot1.startColorAnim(Color.parseColor("#8fc31f"), Color.parseColor("#989898"), 2000, -1);

        // The adapter is rebuilt on the first call or when update is set. The overlap decoration
        // is added only once, so it does not accumulate across updates. The negative
        // x_6_00 offset makes the heads overlap.
        if (recyHeads.getAdapter() == null || update) {
            recyHeads.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            if (recyHeads.getItemDecorationCount() == 0) {
                ItemDecoratorOverLap itemDecoratorOverLap = new ItemDecoratorOverLap(-(int) getResources().getDimension(R.dimen.x_6_00));
                recyHeads.addItemDecoration(itemDecoratorOverLap);
            }
            recyHeads.setItemAnimator(new DefaultItemAnimator());

            // The adapter receives liveInfo.guestList itself. Later calls without update refresh
            // this adapter, so they see changes only when they refer to the same list.
            headsAdapter = new CommonAdapter<Guest>(getContext(), R.layout.live_head_recy_item, liveInfo.guestList) {
                @Override
                protected void convert(ViewHolder holder, Guest guest, int pos) {
                    AImageView head = holder.getView(R.id.head);
                    // A guest without an image path gets a hidden head; the item view stays in the
                    // list.
                    if (guest.getImgPath() == null) {
                        head.setVisibility(View.GONE);
                    } else {
                        head.setVisibility(View.VISIBLE);
                        head.showSmallImage(guest.getImgPath(), true);
                    }
                    head.setOnClickListener(v -> {
                        if (fragmentManager != null) {
                            ShowGuestListDialog dialog = ShowGuestListDialog.newInstance();
                            dialog.show(fragmentManager, "");
                        }
                        ClickTracker.trackViewOnClick(v);
                    });
                }
            };
            recyHeads.setAdapter(headsAdapter);
        }
        // Runs on every call, whether or not the adapter was just rebuilt.
        headsAdapter.notifyDataSetChanged();

        // The row's click listener is replaced on each call, so it always uses the latest
        // fragmentManager. Guest list dialogs open only when a fragmentManager was given.
        inroom.setOnClickListener(v -> {
            if (fragmentManager != null) {
                ShowGuestListDialog dialog = ShowGuestListDialog.newInstance();
                dialog.show(fragmentManager, "");
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    public void initInputPanel(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        // Runs once per visible period of the input bar: once mRLInput is visible, later calls
        // return here.
        if (mRLInput.getVisibility() == VISIBLE) {
            return;
        }
        // The bar is made visible first, so this call applies the padding.
        mRLInput.setVisibility(VISIBLE);
        showOrHideInput(true);
        // The demand button exists only for a phone presenter.
        mTvPresenterDemand.setVisibility(ILiveRoomImpl.getInstance().isPhonePresenter() ? View.VISIBLE : View.GONE);
        if (ILiveRoomImpl.getInstance().isPresenter()) {
            mLlAudienceLayout.setVisibility(GONE);
            mLLPresenterLayout.setVisibility(VISIBLE);
            if (ILiveRoomImpl.getInstance().isPhonePresenter()) {
                mIvComment.setVisibility(View.GONE);
                mCbMute.setVisibility(VISIBLE);
                // The mute checkbox mirrors the current mute state. The mix and tool buttons
                // depend on whether connecting the mic is allowed.
                mCbMute.setChecked(ILiveRoomImpl.getInstance().isMute());
                mTvPresenterMix.setVisibility(liveInfo.isCanLM() ? VISIBLE : GONE);
                mTvPresenterTool.setVisibility(liveInfo.isCanLM() ? VISIBLE : GONE);
            } else {
                mCbMute.setVisibility(GONE);
                mIvComment.setVisibility(View.VISIBLE);
                mTvPresenterMix.setVisibility(View.GONE);
            }
            // The activity entry shows only when the live info has at least one plug; a null list
            // counts as empty.
            mTvPresenterActivity.setVisibility(liveInfo.plugList == null || liveInfo.plugList.size() == 0 ? View.GONE : View.VISIBLE);
            inputHint = getResources().getString(R.string.live_room_presenter_hint);
        } else {
            mLlAudienceLayout.setVisibility(VISIBLE);
            mLLPresenterLayout.setVisibility(GONE);
            mIvComment.setVisibility(View.VISIBLE);
            mCbMute.setVisibility(GONE);
            // Audience mixing needs both permission in the live info and publish support from the
            // live manager.
            mAcvAudienceMix.setVisibility(liveInfo.isCanLM() && ILiveRoomImpl.getInstance().getLiveManager().isSupportPublish() ? VISIBLE : GONE);
            mIvAudienceActivity.setVisibility(liveInfo.plugList == null || liveInfo.plugList.size() == 0 ? View.GONE : View.VISIBLE);
            inputHint = getResources().getString(R.string.live_room_audience_hint);
        }
        // The stored hint is reused by updateLiveStatusForInput whenever the status is neither
        // disconnect nor connecting.
        mTvEdit.setHint(inputHint);
    }

    public boolean isBottom() {
        return mArvChat != null && mArvChat.isBottom();
    }

    public void stopScroll() {
        if (mArvChat != null) {
            mArvChat.stopScroll();
        }
    }

    public void scrollToEnd() {
        if (mArvChat != null) {
            mArvChat.scrollToBottom();
        }
        if (mIvInputNewMessage != null) {
            mIvInputNewMessage.setVisibility(GONE);
        }
    }

    public void notifyDataSetChanged() {
        // Bottom position is sampled before the data changes, so the list follows new messages
        // only if the reader was already at the end.
        boolean isOnTheBottom = isBottom();
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
            if (isOnTheBottom) {
                scrollToEnd();
            }
        }
    }

    public void setMStoreImage(MShopLiveSettingBean bean) {
        if (rlMStore == null) {
            return;
        }

        // Case-insensitive match on "1" turns the store entry on. A null bean hides it.
        if (bean != null && bean.getSwitch_field().equalsIgnoreCase("1")) {
            rlMStore.setVisibility(VISIBLE);
            mAIvMiStore.showSmallImage(bean.getImg_path(), true);
            tvMStore.setText(bean.getTitle());
        } else {
            rlMStore.setVisibility(GONE);
        }
    }

    //显示输入栏并调整聊天列表底部间距
    public void showOrHideInput(boolean show) {
        // Does nothing until the input bar is visible. Passing false makes no changes.
        if (mRLInput.getVisibility() != VISIBLE) {
            return;
        }
        // The on-demand bar adds x_48_00 to the space below the chat when it is visible.
        int inputHeight = rlOd.getVisibility() == VISIBLE ? getResources().getDimensionPixelOffset(R.dimen.x_48_00) : 0;
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.x_25_00);
        // The existing layout params object is changed in place, with no new params set.
        RelativeLayout.LayoutParams params = (LayoutParams) enterLiveRoomView.getLayoutParams();

        if (show) {
            mLlInputContainer.setVisibility(VISIBLE);
            mArvChat.setPadding(mArvChat.getPaddingLeft(), mArvChat.getPaddingTop(), mArvChat.getPaddingRight(),
                    getResources().getDimensionPixelOffset(R.dimen.x_60_00) + inputHeight + paddingBottom);
            // For example, with both bars visible the chat padding is x_60_00 + x_48_00 + x_25_00
            // and the entry banner margin is x_60_00 + x_48_00; without the on-demand bar both
            // drop by x_48_00.
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x_60_00) + inputHeight;
            if (isBottom()) {
                scrollToEnd();
            }
        }
    }

    //显示或隐藏点播栏并调整聊天列表底部间距
    public void showOrHideOnDemand(boolean show) {
        // Requests that match the current state return early, so padding is recomputed only on a
        // real change.
        if (rlOd.getVisibility() == VISIBLE && show) {
            return;
        }
        if (rlOd.getVisibility() == GONE && !show) {
            return;
        }

        // Here x_60_00 stands for the input bar and x_48_00 for the on-demand bar, so the totals
        // match those of showOrHideInput.
        int inputHeight = getResources().getDimensionPixelOffset(R.dimen.x_60_00);
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.x_25_00);
        // The bar's visibility is set before the padding is computed. The final else branch
        // ignores show, because without the input container only the base padding remains.
        rlOd.setVisibility(show ? VISIBLE : GONE);
        LayoutParams params = (LayoutParams) enterLiveRoomView.getLayoutParams();

        // With the input visible, showing adds x_48_00 on top of the input height; hiding leaves
        // x_60_00 + x_25_00 for the chat and x_60_00 for the banner.
        if (mLlInputContainer.getVisibility() == VISIBLE) {
            if (show) {
                mArvChat.setPadding(mArvChat.getPaddingLeft(), mArvChat.getPaddingTop(), mArvChat.getPaddingRight(),
                        getResources().getDimensionPixelOffset(R.dimen.x_48_00) + inputHeight + paddingBottom);
                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x_48_00) + inputHeight;
                if (isBottom()) {
                    scrollToEnd();
                }
            } else {  //隐藏
                mArvChat.setPadding(mArvChat.getPaddingLeft(), mArvChat.getPaddingTop(), mArvChat.getPaddingRight(),
                        inputHeight + paddingBottom);
                params.bottomMargin = inputHeight;
            }
        } else {
            // Without the input container the chat keeps only x_25_00 of bottom padding and the
            // banner sits at the bottom edge.
            mArvChat.setPadding(mArvChat.getPaddingLeft(), mArvChat.getPaddingTop(), mArvChat.getPaddingRight(),
                    paddingBottom);
            params.bottomMargin = 0;
        }
    }

    /**
     * 显示当前播放的音乐名称。
     *
     * @param musicName 音乐名称
     */
    public void showMusicDiscern(String musicName) {
        if (TextUtils.isEmpty(musicName)) {
            return;
        }
        if (mMtvMusicName == null) {
            return;
        }
        // Becomes visible on the first non-empty name. Empty or null names leave the current state
        // as it is.
        if (mMtvMusicName.getVisibility() != VISIBLE) {
            mMtvMusicName.setVisibility(VISIBLE);
        }

        // Text that matches ignoring case is not set again, so repeated identical names do not
        // reset the marquee text.
        if (!musicName.equalsIgnoreCase(mMtvMusicName.getText().toString())) {
            mMtvMusicName.setText(musicName);
        }
    }

    /**
     * 隐藏音乐名称
     */
    public void hideMusicDiscern() {
        if (mMtvMusicName == null) {
            return;
        }
        // Visibility is only written when it changes. The null check covers calls after unbind.
        if (mMtvMusicName.getVisibility() != GONE) {
            mMtvMusicName.setVisibility(GONE);
        }
    }
}
