/*
 * Inflates the live-room layout into this RelativeLayout, binds its child views with ButterKnife
 * and exposes them as public fields for the owning screen to drive. Clicks on the annotated views
 * go through one handler to a single ViewListener set from outside. The gift-pack view runs a
 * scale animation that starts after one second and is stopped by a fifteen-second timer, which
 * also clears the pack on the given LiveInfo. setTitle picks one of two text views from live-mode
 * flags, and changeSkin restyles the background, header, input bar and chat list. unbind cancels
 * the pending dismiss task and releases the bindings when the view is torn down.
 */
package org.velbevik.module.liveroom.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.support.frame.view.ACheckView;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.ARelativeLayout;
import com.dalvofen.ajframe.view.ATextView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;

import org.velbevik.R;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleViewV2;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.module.liveroom.ui.adapter.Chat.ChatAdapter;
import org.velbevik.module.liveroom.ui.animation.LrAnimLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.MarqueeTextView;
import org.velbevik.widget.anim.AniScaleView;
import org.velbevik.liveroom.ui.view.CircleImageView;
import com.belnoro.android.base.widget.refresh.AutoSwipeRefreshLayout;

public class LiveRoomView extends RelativeLayout {
    @Bind(R.id.ll_liveroom_container)
    public LinearLayout mLiveroomContainerLayout;
    @Bind(R.id.iv_light)
    public ImageView mIvLight;
    @Bind(R.id.iv_close)
    public ImageView mIvClose;
    @Bind(R.id.iv_back)
    public ImageView mIvBack;
    @Bind(R.id.iv_share)
    public ImageView mIvShare;
    @Bind(R.id.iv_more)
    public ImageView mIvMore;
    @Bind(R.id.iv_fav_program)
    public ImageView mIvFavProgram;
    @Bind(R.id.tv_program_name)
    public TextView mTvProgramName;
    @Bind(R.id.tv_head_info_name)
    public ATextView mTvHeadInfoName;
    @Bind(R.id.tv_head_info)
    public ATextView mTvHeadInfo;
    @Bind(R.id.tv_title)
    public ATextView mTvTitle;
    @Bind(R.id.sb_play_seek)
    public SeekBar mSbPlaySeek;
    @Bind(R.id.tv_play_start_time)
    public TextView mTvPlayStartTime;
    @Bind(R.id.tv_play_total_time)
    public TextView mTvPlayTotalTime;
    @Bind(R.id.cb_play)
    public CheckBox mCbPlay;
    @Bind(R.id.acv_audience_mix)
    public ACheckView mAcvAudienceMix;
    @Bind(R.id.mtv_music_name)
    public MarqueeTextView mMtvMusicName;
    @Bind(R.id.rl_play_layout)
    public RelativeLayout mRlPlayLayout;
    @Bind(R.id.ll_presenter_layout)
    public LinearLayout mLLPresenterLayout;
    @Bind(R.id.iv_audience_gift)
    public ImageView mIvAudienceGift;
    @Bind(R.id.iv_audience_reward)
    public ImageView mIvAudienceReward;
    @Bind(R.id.iv_audience_activity)
    public ImageView mIvAudienceActivity;
    @Bind(R.id.ll_audience_layout)
    public LinearLayout mLlAudienceLayout;
    @Bind(R.id.iv_comment)
    public ImageView mIvComment;
    @Bind(R.id.tv_edit)
    public TextView mTvEdit;
    @Bind(R.id.cb_mute)
    public CheckBox mCbMute;
    @Bind(R.id.tv_new_message)
    public TextView mTvNewMessage;
    @Bind(R.id.iv_input_new_message)
    public ImageView mIvInputNewMessage;
    @Bind(R.id.ll_input_container)
    public LinearLayout mLlInputContainer;
    @Bind(R.id.rl_input)
    public RelativeLayout mRLInput;
    @Bind(R.id.ll_input_bar)
    public LinearLayout mLlInputBar;
    @Bind(R.id.arv_chat)
    public AutoRecyclerView mArvChat;
    @Bind(R.id.tv_new_apply_tag)
    public TextView mTvNewApplyTag;
    @Bind(R.id.rl_parent)
    public ARelativeLayout mRlParent;
    @Bind(R.id.tv_presenter_gift)
    public TextView mTvPresenterGift;
    @Bind(R.id.tv_presenter_tool)
    public TextView mTvPresenterTool;
    @Bind(R.id.tv_presenter_mix)
    public TextView mTvPresenterMix;
    @Bind(R.id.aiv_mi_store)
    public AImageView mAIvMiStore;
    @Bind(R.id.aiv_portrait)
    public AImageView mAivPortrait;
    @Bind(R.id.people)
    public TextView people;
    @Bind(R.id.inroom)
    public View inroom;
    @Bind(R.id.iv_grab_gift)
    public AniScaleView grabGiftView;
    @Bind(R.id.refresh_layout)
    public AutoSwipeRefreshLayout mPullDownLayout;
    @Bind(R.id.tv_presenter_activity)
    public TextView mTvPresenterActivity;
    @Bind(R.id.tv_activity_info)
    public TextView mTvActivityInfo;
    @Bind(R.id.recy_heads)
    public RecyclerView recyHeads;
    @Bind(R.id.lrAnimLayoutId)
    public LrAnimLayout mLrAnimLayout;
    @Bind(R.id.dot1)
    public CircleImageView dot1;

    /**
     * Not bound or created here. changeSkin calls it right after the input module, so it must be
     * assigned before the first skin is applied; otherwise the exception is caught and none of the
     * later styling steps run.
     */
    public ChatAdapter mChatAdapter;
    /**
     * Not bound or created here. changeSkin calls setSkin on it first, so it must be set before
     * any skin is applied, or none of the styling in the try block happens.
     */
    public LiveRoomInputModuleViewV2 inputModuleView;

    /**
     * Receives every annotated click. It is null until setViewListener is called, and clicks in
     * that window are dropped.
     */
    private ViewListener mListener;
    /**
     * The dismiss task from the latest hidePack call. It stays null before the first call;
     * View.removeCallbacks ignores a null Runnable, so showPack and unbind can run first.
     */
    private Runnable dimissGrabGift;
    /**
     * The last applied skin, compared by identity so the same object is not applied twice.
     */
    private LiveRoomSkin mLastSkin;

    public LiveRoomView(Context context) {
        super(context);
        init();
    }

    public LiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * inflate attaches the layout's views as children of this view, and bind then fills the
     * fields. Every constructor calls this, so the fields are set once construction returns.
     */
    private void init(){
        View view = inflate(getContext(), R.layout.layout_live_room,this);
        ButterKnife.bind(this,view);
    }

    /**
     * The dismiss task is removed and the animation stopped before ButterKnife.unbind, because
     * unbinding resets the bound fields to null and grabGiftView could not be reached afterwards.
     */
    public void unbind() {
        grabGiftView.removeCallbacks(dimissGrabGift);
        grabGiftView.stopScaleAni();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener){
        mListener = listener;
    }

    /**
     * Each listed id is routed here, and the clicked view is passed unchanged to the listener,
     * which tells the views apart itself.
     */
    @OnClick({2131690314, 2131690204, 2131690373, 2131691174, 2131690900, 2131691177, 2131691166, 2131691178,
            2131690933, 2131691171, 2131690051, 2131690748, 2131691187, 2131691189, 2131691191, 2131691190, 2131691193,
            2131691195, 2131691197, 2131691196, 2131691198, 2131691176, 2131690195})
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onClick(view);
        }
    }

    /**
     * 延迟1秒后显示礼物包动画
     */
    public void showPack() {
        // Cancelling a pending dismiss and stopping any running animation first means a new pack
        // restarts from rest and is not hidden by an older timer. The delayed start task is not
        // kept, so it cannot be removed later.
        grabGiftView.removeCallbacks(dimissGrabGift);
        grabGiftView.stopScaleAni();
        grabGiftView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against unbind having nulled the field during the one-second delay.
                if (grabGiftView != null) {
                    grabGiftView.startScaleAni();
                }
            }
        }, 1000L);
    }

    /**
     * 15秒后关闭礼物包并清除礼包信息
     */
    public void hidePack(final LiveInfo liveInfo) {
        // The Runnable is rebuilt on each call and keeps the liveInfo of that call; any pending
        // one from an earlier call is removed first.
        grabGiftView.removeCallbacks(dimissGrabGift);
        // Example: hidePack at t=0 stops the animation at t=15 s and sets liveInfo.pack to null.
        // If showPack ran at the same moment, the animation plays from t=1 s to t=15 s.
        dimissGrabGift = new Runnable() {
            @Override
            public void run() {
                // A null liveInfo only skips clearing the pack; the animation is still stopped.
                if (liveInfo != null)
                    liveInfo.pack = null;
                if (grabGiftView != null)
                    grabGiftView.stopScaleAni();
            }
        };
        grabGiftView.postDelayed(dimissGrabGift, 15000L);
    }


    /**
     * Target view: in zhibocai mode, the presenter gets mTvTitle and the audience gets
     * mTvHeadInfo; otherwise mTvTitle is always used. A null value leaves the current text and
     * drawables untouched.
     */
    public void setTitle(String value, boolean isZhiBoCai, boolean isPresenter, boolean isMute) {
        ATextView titleTv = null;
        if (isZhiBoCai) {
            if(isPresenter){
                titleTv = mTvTitle;
            }else{
                titleTv = mTvHeadInfo;
            }
        }else{
            titleTv = mTvTitle;
        }
        if(titleTv == null || value == null)
            return;
        // Clears any left dot from an earlier live state before the new text is set.
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (value){
            case "直播中":
                // Example: isMute=true, isZhiBoCai=true, isPresenter=true makes the condition
                // false, so the presenter sees "播菜直播中" with the dot. With isPresenter=false, the
                // audience sees the waiting message instead.
                if (isMute && (!isZhiBoCai || !isPresenter)) {
                    titleTv.setText("主播正在赶来的路上...");
                } else {
                    // Only this branch sets the left dot; it is cleared above for every other
                    // branch.
                    titleTv.setText(isZhiBoCai ? "播菜直播中" : "直播中");
                    titleTv.setLeftDrawable(R.drawable.ic_dot);
                }
                break;
            // This case and the next two show the same text the default would; any other value is
            // shown as given.
            case "直播即将开始...":
                titleTv.setText("直播即将开始...");
                break;
            case "正在与主播连线中...":
                titleTv.setText("正在与主播连线中...");
                break;
            case "您的网络连接异常，请检查下手机设置":
                titleTv.setText("您的网络连接异常，请检查下手机设置");
                break;
            default:
                titleTv.setText(value);
                break;
        }
    }

    /**
     * 修改界面皮肤（背景和图标等）
     */
    public void changeSkin(LiveRoomSkin skin) {
        // The check is by reference, so a different skin object with equal values is still applied
        // in full.
        if (skin == null || skin == mLastSkin) {
            return;
        }
        // With a previous skin, changeBackground gets both the old and new background ids; the
        // first skin sets its background directly.
        if (mLastSkin != null) {
            mRlParent.changeBackground(mLastSkin.getBgResId(), skin.getBgResId());
        } else {
            mRlParent.setBackgroundResource(skin.getBgResId());
        }
        // An exception at any step stops all steps after it and is only printed. mLastSkin is
        // still updated below, so the same skin is not retried.
        try {
            Context context = getContext();
            //修改输入模块和聊天列表皮肤
            inputModuleView.setSkin(skin);
            mChatAdapter.changeSkin(skin);
            mIvLight.setImageDrawable(skin.getHeadLightDrawable(context));
            mIvBack.setImageDrawable(skin.getHeadBackDrawable(context));
            mIvClose.setImageDrawable(skin.getHeadCloseDrawable(context));
            mIvMore.setImageDrawable(skin.getHeadMoreDrawable(context));
            mIvShare.setImageDrawable(skin.getHeadShareDrawable(context));
            mIvFavProgram.setImageDrawable(skin.getHeadFavDrawable(context));
            // The normal state shows the play image; the checked, pressed or focused state shows
            // pause.
            mCbPlay.setBackgroundDrawable(createSelector(skin.getHeadPlayDrawable(context),skin.getHeadPauseDrawable(context)));
            mAcvAudienceMix.setImageDrawable(createSelector(skin.getInputLmUncheckedDrawable(context),skin.getInputLmCheckedDrawable(context)));
            mMtvMusicName.setBackgroundDrawable(skin.getHeadMusicBgDrawable(context));
            mMtvMusicName.setTextColor(skin.getHeadFontColor());
            mIvAudienceGift.setImageDrawable(skin.getInputGiftDrawable(context));
            mIvAudienceReward.setImageDrawable(skin.getInputMoneyDrawable(context));
            mIvAudienceActivity.setImageDrawable(skin.getInputActivityDrawable(context));
            mLlInputBar.setBackgroundColor(skin.getInputBgColor());
            mTvEdit.setHintTextColor(skin.getInputEditHintColor());
            mIvComment.setImageDrawable(skin.getInputCommentDrawable(context));
            mCbMute.setBackgroundDrawable(createSelector(skin.getInputMuteDrawable(context),skin.getInputMuteCancelDrawable(context)));
            mTvPresenterGift.setTextColor(skin.getInputFontColor());
            mTvPresenterTool.setTextColor(skin.getInputFontColor());
            mTvPresenterMix.setTextColor(skin.getInputFontColor());
            mTvPresenterActivity.setTextColor(skin.getInputFontColor());
            mTvProgramName.setTextColor(skin.getHeadFontColor());
            mTvHeadInfo.setTextColor(skin.getHeadFontColor());
            mTvHeadInfoName.setTextColor(skin.getHeadFontColor());
            mTvTitle.setTextColor(skin.getHeadFontColor());
            mTvPlayStartTime.setTextColor(skin.getHeadFontColor());
            mTvPlayTotalTime.setTextColor(skin.getHeadFontColor());
            inroom.setBackgroundResource(skin.getActivityBgResId());
            people.setTextColor(skin.getActivityFontColor());
            mTvActivityInfo.setBackgroundResource(skin.getActivityBgResId());
            mTvActivityInfo.setTextColor(skin.getActivityFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLastSkin = skin;
    }

    /**
     * StateListDrawable uses the first entry whose state set matches. A disabled view therefore
     * always shows the normal image, even when checked. The empty state set matches everything, so
     * it must stay last as the fallback. Example: a checked, enabled CheckBox skips the first
     * entry and matches the checked entry, so it shows the down image.
     */
    private StateListDrawable createSelector(Drawable normalDrawable, Drawable downDrawable) throws Exception {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, downDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, downDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, downDrawable);
        drawable.addState(new int[]{}, normalDrawable);

        return drawable;
    }

    /**
     * Implemented by the owner to handle every click forwarded from onClick, identifying the view
     * by its id.
     */
    public interface ViewListener{
        void onClick(View view);
    }
}
