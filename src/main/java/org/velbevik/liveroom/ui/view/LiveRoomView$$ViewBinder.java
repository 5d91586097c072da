/*
 * Connects a LiveRoomView to the views of its inflated layout. bind looks up each id under source
 * and stores the typed view into a field of target. For the clickable views it also attaches a
 * debouncing listener that forwards the tap to either target.onClick or target.onClickInput.
 * unbind later sets those same fields back to null. The binder keeps no state of its own, so bind
 * must run before target reads any of these fields, and every lookup is required, so the layout
 * passed as source has to contain all of these ids.
 */
package org.velbevik.liveroom.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.video.ui.VideoView;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.base.widget.refresh.AutoSwipeRefreshLayout;
import com.belnoro.android.support.frame.view.ACheckView;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ARelativeLayout;
import com.belnoro.android.support.frame.view.ATextView;

import org.velbevik.R;
import org.velbevik.newliveroom.ui.animation.AniScaleView;
import org.velbevik.newliveroom.ui.animation.EnterLiveRoomView;
import org.velbevik.newliveroom.ui.animation.LrAnimLayout;

/**
 * Implements ButterKnife's ViewBinder contract for LiveRoomView or any subclass T. It declares no
 * fields, so a single instance can bind several targets one after another.
 */
public class LiveRoomView$$ViewBinder<T extends LiveRoomView> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups strictly in the order written. If an id is missing, findRequiredView throws
   * at that point. The fields before it are then already assigned, and every field and listener
   * after it is left untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached to whatever it holds at
    // that moment. So every setOnClickListener call must come directly after the lookup of its own
    // view, or the listener lands on the wrong view.
    View view;
    // The quoted description only goes into the error raised when the id is absent or the view
    // can't be cast to the field's type. It has no effect on a successful binding.
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'mRlParent'");
    target.mRlParent = finder.castView(view, R.id.rl_parent, "field 'mRlParent'");
    view = finder.findRequiredView(source, R.id.iv_light, "field 'mIvLight'");
    target.mIvLight = finder.castView(view, R.id.iv_light, "field 'mIvLight'");
    // When one lookup serves both a field and a click handler, the description names both, so an
    // error message points at each use of the id.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still pending, using one flag shared by all its instances. So two quick taps on different
    // buttons here still produce only one callback. The listener captures target rather than the
    // field, so it keeps calling target after unbind has cleared the fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The tapped view is passed straight through, so the single onClick on target has to tell
        // its sources apart from clickedView, for example by its id.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The field name differs from the id. The field is what target code uses, while refresh_layout
    // is what the layout file must declare; renaming either side means changing this line.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mPullDownLayout'");
    target.mPullDownLayout = finder.castView(view, R.id.refresh_layout, "field 'mPullDownLayout'");
    view = finder.findRequiredView(source, R.id.arv_chat, "field 'mArvChat'");
    target.mArvChat = finder.castView(view, R.id.arv_chat, "field 'mArvChat'");
    view = finder.findRequiredView(source, R.id.mtv_music_name, "field 'mMtvMusicName'");
    target.mMtvMusicName = finder.castView(view, R.id.mtv_music_name, "field 'mMtvMusicName'");
    // This id is written lrAnimLayoutId rather than in the snake case of its neighbours. Renaming
    // it in the layout must be mirrored in this R.id reference, or the constant no longer exists
    // and the build fails.
    view = finder.findRequiredView(source, R.id.lrAnimLayoutId, "field 'mLrAnimLayout'");
    target.mLrAnimLayout = finder.castView(view, R.id.lrAnimLayoutId, "field 'mLrAnimLayout'");
    // grabGiftView does not follow the m prefix of the fields around it. The binder writes to
    // exactly the field name given, so renaming the field in LiveRoomView requires changing this
    // assignment and its counterpart in unbind.
    view = finder.findRequiredView(source, R.id.iv_grab_gift, "field 'grabGiftView' and method 'onClick'");
    target.grabGiftView = finder.castView(view, R.id.iv_grab_gift, "field 'grabGiftView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_m_store, "field 'rlMStore' and method 'onClick'");
    target.rlMStore = finder.castView(view, R.id.rl_m_store, "field 'rlMStore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only the rl_m_store container above gets a listener. Its icon and label here are bound as
    // fields with no listeners of their own.
    view = finder.findRequiredView(source, R.id.aiv_mi_store, "field 'mAIvMiStore'");
    target.mAIvMiStore = finder.castView(view, R.id.aiv_mi_store, "field 'mAIvMiStore'");
    view = finder.findRequiredView(source, R.id.tv_m_store, "field 'tvMStore'");
    target.tvMStore = finder.castView(view, R.id.tv_m_store, "field 'tvMStore'");
    view = finder.findRequiredView(source, R.id.tv_new_message, "field 'mTvNewMessage' and method 'onClick'");
    target.mTvNewMessage = finder.castView(view, R.id.tv_new_message, "field 'mTvNewMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    // Portrait, favourite, head info and activity info taps all reach the same onClick as the
    // header buttons, so target can distinguish them only through the clickedView it receives.
    view = finder.findRequiredView(source, R.id.aiv_portrait, "field 'mAivPortrait' and method 'onClick'");
    target.mAivPortrait = finder.castView(view, R.id.aiv_portrait, "field 'mAivPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // A CheckBox toggles its own checked state before click listeners run, so when onClick sees
    // cb_play its state already reflects the tap. If the debouncer drops a click, the box still
    // toggles but target is not told about it.
    view = finder.findRequiredView(source, R.id.cb_play, "field 'mCbPlay' and method 'onClick'");
    target.mCbPlay = finder.castView(view, R.id.cb_play, "field 'mCbPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The progress bar next to the play checkbox is a field only. Showing or hiding it is left
    // entirely to target.
    view = finder.findRequiredView(source, R.id.pb_play, "field 'mPbPlay'");
    target.mPbPlay = finder.castView(view, R.id.pb_play, "field 'mPbPlay'");
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'");
    target.mTvProgramName = finder.castView(view, R.id.tv_program_name, "field 'mTvProgramName'");
    view = finder.findRequiredView(source, R.id.iv_fav_program, "field 'mIvFavProgram' and method 'onClick'");
    target.mIvFavProgram = finder.castView(view, R.id.iv_fav_program, "field 'mIvFavProgram'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_head_info, "field 'mTvHeadInfo' and method 'onClick'");
    target.mTvHeadInfo = finder.castView(view, R.id.tv_head_info, "field 'mTvHeadInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_head_info_name, "field 'mTvHeadInfoName'");
    target.mTvHeadInfoName = finder.castView(view, R.id.tv_head_info_name, "field 'mTvHeadInfoName'");
    view = finder.findRequiredView(source, R.id.tv_activity_info, "field 'mTvActivityInfo' and method 'onClick'");
    target.mTvActivityInfo = finder.castView(view, R.id.tv_activity_info, "field 'mTvActivityInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // dot1, recy_heads and people are bound with castView like the rest. Configuring the
    // RecyclerView, such as its adapter or layout manager, is left to target after bind returns.
    view = finder.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot1 = finder.castView(view, R.id.dot1, "field 'dot1'");
    view = finder.findRequiredView(source, R.id.recy_heads, "field 'recyHeads'");
    target.recyHeads = finder.castView(view, R.id.recy_heads, "field 'recyHeads'");
    // There is no castView here: the view is stored exactly as found, so this field accepts
    // whatever view class the layout puts at the inroom id.
    view = finder.findRequiredView(source, R.id.inroom, "field 'inroom'");
    target.inroom = view;
    view = finder.findRequiredView(source, R.id.people, "field 'people'");
    target.people = finder.castView(view, R.id.people, "field 'people'");
    view = finder.findRequiredView(source, R.id.rl_input, "field 'mRLInput'");
    target.mRLInput = finder.castView(view, R.id.rl_input, "field 'mRLInput'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'mIvComment'");
    target.mIvComment = finder.castView(view, R.id.iv_comment, "field 'mIvComment'");
    view = finder.findRequiredView(source, R.id.ll_input_container, "field 'mLlInputContainer'");
    target.mLlInputContainer = finder.castView(view, R.id.ll_input_container, "field 'mLlInputContainer'");
    // From here on, clickable views go to onClickInput instead of onClick. The input, presenter
    // and audience controls below are therefore handled by a different method than the header
    // controls above.
    view = finder.findRequiredView(source, R.id.iv_mute_tip, "field 'ivMuteTip' and method 'onClickInput'");
    target.ivMuteTip = finder.castView(view, R.id.iv_mute_tip, "field 'ivMuteTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_od, "field 'rlOd' and method 'onClickInput'");
    target.rlOd = finder.castView(view, R.id.rl_od, "field 'rlOd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    // In the rl_od group only rl_od itself, iv_od_play and tv_demand_list get listeners. The
    // demand info layout, title, time and play row are bound as fields only.
    view = finder.findRequiredView(source, R.id.rl_demand_info, "field 'rlDemandInfo'");
    target.rlDemandInfo = finder.castView(view, R.id.rl_demand_info, "field 'rlDemandInfo'");
    view = finder.findRequiredView(source, R.id.mtv_od_title, "field 'mtvOdTitle'");
    target.mtvOdTitle = finder.castView(view, R.id.mtv_od_title, "field 'mtvOdTitle'");
    view = finder.findRequiredView(source, R.id.tv_demand_time, "field 'tvDemandTime'");
    target.tvDemandTime = finder.castView(view, R.id.tv_demand_time, "field 'tvDemandTime'");
    view = finder.findRequiredView(source, R.id.ll_od_play, "field 'llOdPlay'");
    target.llOdPlay = finder.castView(view, R.id.ll_od_play, "field 'llOdPlay'");
    view = finder.findRequiredView(source, R.id.iv_od_play, "field 'ivOdPlay' and method 'onClickInput'");
    target.ivOdPlay = finder.castView(view, R.id.iv_od_play, "field 'ivOdPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_demand_list, "field 'tvDemandList' and method 'onClickInput'");
    target.tvDemandList = finder.castView(view, R.id.tv_demand_list, "field 'tvDemandList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_input_new_message, "field 'mIvInputNewMessage'");
    target.mIvInputNewMessage = finder.castView(view, R.id.iv_input_new_message, "field 'mIvInputNewMessage'");
    view = finder.findRequiredView(source, R.id.ll_input_bar, "field 'mLlInputBar'");
    target.mLlInputBar = finder.castView(view, R.id.ll_input_bar, "field 'mLlInputBar'");
    // Like cb_play, the mute checkbox has already toggled by the time onClickInput runs. A click
    // dropped by the debouncer still changes its checked state.
    view = finder.findRequiredView(source, R.id.cb_mute, "field 'mCbMute' and method 'onClickInput'");
    target.mCbMute = finder.castView(view, R.id.cb_mute, "field 'mCbMute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClickInput'");
    target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    // The presenter toolbar's six text buttons that follow all route to onClickInput.
    // mTvNewApplyTag after them is bound as a field only.
    view = finder.findRequiredView(source, R.id.ll_presenter_layout, "field 'mLLPresenterLayout'");
    target.mLLPresenterLayout = finder.castView(view, R.id.ll_presenter_layout, "field 'mLLPresenterLayout'");
    view = finder.findRequiredView(source, R.id.tv_presenter_demand, "field 'mTvPresenterDemand' and method 'onClickInput'");
    target.mTvPresenterDemand = finder.castView(view, R.id.tv_presenter_demand, "field 'mTvPresenterDemand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_presenter_clip, "field 'mTvPresenterClip' and method 'onClickInput'");
    target.mTvPresenterClip = finder.castView(view, R.id.tv_presenter_clip, "field 'mTvPresenterClip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_presenter_gift, "field 'mTvPresenterGift' and method 'onClickInput'");
    target.mTvPresenterGift = finder.castView(view, R.id.tv_presenter_gift, "field 'mTvPresenterGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_presenter_tool, "field 'mTvPresenterTool' and method 'onClickInput'");
    target.mTvPresenterTool = finder.castView(view, R.id.tv_presenter_tool, "field 'mTvPresenterTool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_presenter_mix, "field 'mTvPresenterMix' and method 'onClickInput'");
    target.mTvPresenterMix = finder.castView(view, R.id.tv_presenter_mix, "field 'mTvPresenterMix'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_presenter_activity, "field 'mTvPresenterActivity' and method 'onClickInput'");
    target.mTvPresenterActivity = finder.castView(view, R.id.tv_presenter_activity, "field 'mTvPresenterActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_apply_tag, "field 'mTvNewApplyTag'");
    target.mTvNewApplyTag = finder.castView(view, R.id.tv_new_apply_tag, "field 'mTvNewApplyTag'");
    // The audience toolbar mirrors the presenter one with five clickable controls, all sent to
    // onClickInput through the same listener shape.
    view = finder.findRequiredView(source, R.id.ll_audience_layout, "field 'mLlAudienceLayout'");
    target.mLlAudienceLayout = finder.castView(view, R.id.ll_audience_layout, "field 'mLlAudienceLayout'");
    view = finder.findRequiredView(source, R.id.iv_audience_clip, "field 'mIvAudienceClip' and method 'onClickInput'");
    target.mIvAudienceClip = finder.castView(view, R.id.iv_audience_clip, "field 'mIvAudienceClip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.acv_audience_mix, "field 'mAcvAudienceMix' and method 'onClickInput'");
    target.mAcvAudienceMix = finder.castView(view, R.id.acv_audience_mix, "field 'mAcvAudienceMix'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_audience_gift, "field 'mIvAudienceGift' and method 'onClickInput'");
    target.mIvAudienceGift = finder.castView(view, R.id.iv_audience_gift, "field 'mIvAudienceGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_audience_reward, "field 'mIvAudienceReward' and method 'onClickInput'");
    target.mIvAudienceReward = finder.castView(view, R.id.iv_audience_reward, "field 'mIvAudienceReward'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_audience_activity, "field 'mIvAudienceActivity' and method 'onClickInput'");
    target.mIvAudienceActivity = finder.castView(view, R.id.iv_audience_activity, "field 'mIvAudienceActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInput(clickedView);
      }
    });
    // enter_liveroom and video_view are plain fields with no listeners. They are also the last two
    // fields that unbind clears.
    view = finder.findRequiredView(source, R.id.enter_liveroom, "field 'enterLiveRoomView'");
    target.enterLiveRoomView = finder.castView(view, R.id.enter_liveroom, "field 'enterLiveRoomView'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    // This view gets a listener but no field, so unbind has nothing to clear for it. Its taps
    // reach onClick with the container itself as clickedView.
    view = finder.findRequiredView(source, R.id.ll_liveroom_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Sets to null, in the same order, each field that bind assigned, so target no longer holds
   * these views. The click listeners that bind attached stay on their views and still refer to
   * target.
   */
  @Override
  public void unbind(T target) {
    // After this runs, any target code that reads these fields gets null. Such code must not run
    // between unbind and a fresh bind.
    target.mRlParent = null;
    target.mIvLight = null;
    target.mIvClose = null;
    target.mIvBack = null;
    target.mPullDownLayout = null;
    target.mArvChat = null;
    target.mMtvMusicName = null;
    target.mLrAnimLayout = null;
    target.grabGiftView = null;
    target.rlMStore = null;
    target.mAIvMiStore = null;
    target.tvMStore = null;
    target.mTvNewMessage = null;
    target.mTvTitle = null;
    target.mIvMore = null;
    target.mIvShare = null;
    target.mAivPortrait = null;
    target.mCbPlay = null;
    target.mPbPlay = null;
    target.mTvProgramName = null;
    target.mIvFavProgram = null;
    target.mTvHeadInfo = null;
    target.mTvHeadInfoName = null;
    target.mTvActivityInfo = null;
    target.dot1 = null;
    target.recyHeads = null;
    // inroom is cleared like the cast fields, even though bind stored it without a cast.
    target.inroom = null;
    target.people = null;
    target.mRLInput = null;
    target.mIvComment = null;
    target.mLlInputContainer = null;
    target.ivMuteTip = null;
    target.rlOd = null;
    target.rlDemandInfo = null;
    target.mtvOdTitle = null;
    target.tvDemandTime = null;
    target.llOdPlay = null;
    target.ivOdPlay = null;
    target.tvDemandList = null;
    target.mIvInputNewMessage = null;
    target.mLlInputBar = null;
    target.mCbMute = null;
    target.mTvEdit = null;
    target.mLLPresenterLayout = null;
    target.mTvPresenterDemand = null;
    target.mTvPresenterClip = null;
    target.mTvPresenterGift = null;
    target.mTvPresenterTool = null;
    target.mTvPresenterMix = null;
    target.mTvPresenterActivity = null;
    target.mTvNewApplyTag = null;
    target.mLlAudienceLayout = null;
    target.mIvAudienceClip = null;
    target.mAcvAudienceMix = null;
    target.mIvAudienceGift = null;
    target.mIvAudienceReward = null;
    target.mIvAudienceActivity = null;
    target.enterLiveRoomView = null;
    target.videoView = null;
  }
}
