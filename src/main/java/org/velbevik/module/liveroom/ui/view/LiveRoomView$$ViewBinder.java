/*
 * Binds the live room screen's views to fields of a LiveRoomView and wires up its tap handlers,
 * using ButterKnife's ViewBinder contract. bind looks up each id in the given source, casts the
 * view to the field's type and stores it on the target. For the tappable views it also installs a
 * debouncing listener that first reports the click to ClickAgent and then forwards it to the
 * target's single onClick(View). ButterKnife calls bind before the fields are read and unbind when
 * the views are torn down, and unbind clears every field that bind set.
 */
package org.velbevik.module.liveroom.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

/**
 * Every field is written directly from here, so each one must be non-private and reachable from
 * this package; a private field would fail to compile. The type bound lets this binder serve
 * LiveRoomView or any subclass of it.
 */
public class LiveRoomView$$ViewBinder<T extends LiveRoomView> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever the finder searches, and target receives the fields. Lookups run strictly
     * in the order written and stop at the first failure: findRequiredView throws when an id is
     * absent, and castView throws when the view's class does not match the field. For example, a
     * layout without iv_share leaves mRlParent through mIvMore assigned and every later field
     * still null.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener is attached to the view found
        // just before it. The lookup, cast and listener steps for one id must therefore stay
        // together and in this order.
        View view;
        // The quoted text only labels the field in the exception message when the view is missing.
        // It has no effect on a successful lookup.
        view = finder.findRequiredView(source, R.id.rl_parent, "field 'mRlParent'");
        // castView infers the type to check from the field being assigned, so changing a field's
        // declared type changes this check without editing the line. A mismatch raises an
        // exception that names the field.
        target.mRlParent = finder.castView(view, R.id.rl_parent, "field 'mRlParent'");
        view = finder.findRequiredView(source, R.id.iv_light, "field 'mIvLight'");
        target.mIvLight = finder.castView(view, R.id.iv_light, "field 'mIvLight'");
        // When the description also names method 'onClick', the view gets a listener once its
        // field is assigned. The extra words only make a missing-view error mention both uses of
        // the id.
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        // DebouncingOnClickListener drops a further click that arrives before it re-enables itself
        // on the next main-thread post. Because the flag it checks is shared, two quick taps on
        // this button or any other bound button yield one doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // ClickAgent receives the listener itself and the tapped view before the target
                // runs, so the click is reported even if the target's handler then throws.
                ClickAgent.onClick(this,v);
                // Each listener in bind forwards to this same onClick(View). The target must tell
                // the buttons apart by the view passed in, which here has id R.id.iv_close.
                target.onClick(v);
            }
        });
        // mIvBack gets its own listener instance. It wraps the same target and is debounced
        // together with the others.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        // The field name does not follow the id here (refresh_layout fills mPullDownLayout), so
        // both names must be kept in step when either side is renamed.
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mPullDownLayout'");
        target.mPullDownLayout = finder.castView(view, R.id.refresh_layout, "field 'mPullDownLayout'");
        view = finder.findRequiredView(source, R.id.arv_chat, "field 'mArvChat'");
        target.mArvChat = finder.castView(view, R.id.arv_chat, "field 'mArvChat'");
        view = finder.findRequiredView(source, R.id.mtv_music_name, "field 'mMtvMusicName'");
        target.mMtvMusicName = finder.castView(view, R.id.mtv_music_name, "field 'mMtvMusicName'");
        view = finder.findRequiredView(source, R.id.lrAnimLayoutId, "field 'mLrAnimLayout'");
        target.mLrAnimLayout = finder.castView(view, R.id.lrAnimLayoutId, "field 'mLrAnimLayout'");
        view = finder.findRequiredView(source, R.id.iv_grab_gift, "field 'grabGiftView' and method 'onClick'");
        target.grabGiftView = finder.castView(view, R.id.iv_grab_gift, "field 'grabGiftView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        // Each tappable view gets a fresh anonymous listener; none is shared between views, though
        // they all call the same handler.
        view = finder.findRequiredView(source, R.id.aiv_mi_store, "field 'mAIvMiStore' and method 'onClick'");
        target.mAIvMiStore = finder.castView(view, R.id.aiv_mi_store, "field 'mAIvMiStore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_new_message, "field 'mTvNewMessage' and method 'onClick'");
        target.mTvNewMessage = finder.castView(view, R.id.tv_new_message, "field 'mTvNewMessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onClick'");
        target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.aiv_portrait, "field 'mAivPortrait' and method 'onClick'");
        target.mAivPortrait = finder.castView(view, R.id.aiv_portrait, "field 'mAivPortrait'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        // The play control is bound like the image buttons around it. Its click reaches the target
        // through the same onClick, with the view passed as v.
        view = finder.findRequiredView(source, R.id.cb_play, "field 'mCbPlay' and method 'onClick'");
        target.mCbPlay = finder.castView(view, R.id.cb_play, "field 'mCbPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_program_name, "field 'mTvProgramName'");
        target.mTvProgramName = finder.castView(view, R.id.tv_program_name, "field 'mTvProgramName'");
        view = finder.findRequiredView(source, R.id.iv_fav_program, "field 'mIvFavProgram' and method 'onClick'");
        target.mIvFavProgram = finder.castView(view, R.id.iv_fav_program, "field 'mIvFavProgram'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_head_info, "field 'mTvHeadInfo' and method 'onClick'");
        target.mTvHeadInfo = finder.castView(view, R.id.tv_head_info, "field 'mTvHeadInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_head_info_name, "field 'mTvHeadInfoName'");
        target.mTvHeadInfoName = finder.castView(view, R.id.tv_head_info_name, "field 'mTvHeadInfoName'");
        view = finder.findRequiredView(source, R.id.tv_play_start_time, "field 'mTvPlayStartTime'");
        target.mTvPlayStartTime = finder.castView(view, R.id.tv_play_start_time, "field 'mTvPlayStartTime'");
        view = finder.findRequiredView(source, R.id.sb_play_seek, "field 'mSbPlaySeek'");
        target.mSbPlaySeek = finder.castView(view, R.id.sb_play_seek, "field 'mSbPlaySeek'");
        view = finder.findRequiredView(source, R.id.tv_play_total_time, "field 'mTvPlayTotalTime'");
        target.mTvPlayTotalTime = finder.castView(view, R.id.tv_play_total_time, "field 'mTvPlayTotalTime'");
        view = finder.findRequiredView(source, R.id.rl_play_layout, "field 'mRlPlayLayout'");
        target.mRlPlayLayout = finder.castView(view, R.id.rl_play_layout, "field 'mRlPlayLayout'");
        // setOnClickListener also marks a view clickable, so this text view receives taps even if
        // the layout does not declare it clickable.
        view = finder.findRequiredView(source, R.id.tv_activity_info, "field 'mTvActivityInfo' and method 'onClick'");
        target.mTvActivityInfo = finder.castView(view, R.id.tv_activity_info, "field 'mTvActivityInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dot1, "field 'dot1'");
        target.dot1 = finder.castView(view, R.id.dot1, "field 'dot1'");
        view = finder.findRequiredView(source, R.id.recy_heads, "field 'recyHeads'");
        target.recyHeads = finder.castView(view, R.id.recy_heads, "field 'recyHeads'");
        // This id is looked up as required like the rest, but its result is not passed through
        // castView.
        view = finder.findRequiredView(source, R.id.inroom, "field 'inroom'");
        // The raw View is stored without a cast, so no type check runs here, and the field must
        // accept a plain View.
        target.inroom = view;
        view = finder.findRequiredView(source, R.id.people, "field 'people'");
        target.people = finder.castView(view, R.id.people, "field 'people'");
        view = finder.findRequiredView(source, R.id.rl_input, "field 'mRLInput'");
        target.mRLInput = finder.castView(view, R.id.rl_input, "field 'mRLInput'");
        view = finder.findRequiredView(source, R.id.iv_comment, "field 'mIvComment'");
        target.mIvComment = finder.castView(view, R.id.iv_comment, "field 'mIvComment'");
        view = finder.findRequiredView(source, R.id.ll_input_container, "field 'mLlInputContainer'");
        target.mLlInputContainer = finder.castView(view, R.id.ll_input_container, "field 'mLlInputContainer'");
        view = finder.findRequiredView(source, R.id.iv_input_new_message, "field 'mIvInputNewMessage'");
        target.mIvInputNewMessage = finder.castView(view, R.id.iv_input_new_message, "field 'mIvInputNewMessage'");
        view = finder.findRequiredView(source, R.id.ll_input_bar, "field 'mLlInputBar'");
        target.mLlInputBar = finder.castView(view, R.id.ll_input_bar, "field 'mLlInputBar'");
        // The mute control follows the same pattern: the field is assigned first, then the
        // listener that reports to ClickAgent and forwards to onClick.
        view = finder.findRequiredView(source, R.id.cb_mute, "field 'mCbMute' and method 'onClick'");
        target.mCbMute = finder.castView(view, R.id.cb_mute, "field 'mCbMute'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
        target.mTvEdit = finder.castView(view, R.id.tv_edit, "field 'mTvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_presenter_layout, "field 'mLLPresenterLayout'");
        target.mLLPresenterLayout = finder.castView(view, R.id.ll_presenter_layout, "field 'mLLPresenterLayout'");
        // The four tv_presenter_* ids are bound one after another, and each gets a listener that
        // calls the same handler. A new control in this group needs both its own lookup and its
        // own listener.
        view = finder.findRequiredView(source, R.id.tv_presenter_gift, "field 'mTvPresenterGift' and method 'onClick'");
        target.mTvPresenterGift = finder.castView(view, R.id.tv_presenter_gift, "field 'mTvPresenterGift'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_presenter_tool, "field 'mTvPresenterTool' and method 'onClick'");
        target.mTvPresenterTool = finder.castView(view, R.id.tv_presenter_tool, "field 'mTvPresenterTool'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_presenter_mix, "field 'mTvPresenterMix' and method 'onClick'");
        target.mTvPresenterMix = finder.castView(view, R.id.tv_presenter_mix, "field 'mTvPresenterMix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_presenter_activity, "field 'mTvPresenterActivity' and method 'onClick'");
        target.mTvPresenterActivity = finder.castView(view, R.id.tv_presenter_activity, "field 'mTvPresenterActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_new_apply_tag, "field 'mTvNewApplyTag'");
        target.mTvNewApplyTag = finder.castView(view, R.id.tv_new_apply_tag, "field 'mTvNewApplyTag'");
        view = finder.findRequiredView(source, R.id.ll_audience_layout, "field 'mLlAudienceLayout'");
        target.mLlAudienceLayout = finder.castView(view, R.id.ll_audience_layout, "field 'mLlAudienceLayout'");
        // The audience-side tappable views below repeat the presenter pattern, each with a
        // separate listener that reaches onClick(View).
        view = finder.findRequiredView(source, R.id.acv_audience_mix, "field 'mAcvAudienceMix' and method 'onClick'");
        target.mAcvAudienceMix = finder.castView(view, R.id.acv_audience_mix, "field 'mAcvAudienceMix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_audience_gift, "field 'mIvAudienceGift' and method 'onClick'");
        target.mIvAudienceGift = finder.castView(view, R.id.iv_audience_gift, "field 'mIvAudienceGift'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_audience_reward, "field 'mIvAudienceReward' and method 'onClick'");
        target.mIvAudienceReward = finder.castView(view, R.id.iv_audience_reward, "field 'mIvAudienceReward'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_audience_activity, "field 'mIvAudienceActivity' and method 'onClick'");
        target.mIvAudienceActivity = finder.castView(view, R.id.iv_audience_activity, "field 'mIvAudienceActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
        // The outer container is itself given a listener routed to onClick. Taps on areas not
        // covered by a clickable child therefore reach the target with this container as v.
        view = finder.findRequiredView(source, R.id.ll_liveroom_container, "field 'mLiveroomContainerLayout' and method 'onClick'");
        target.mLiveroomContainerLayout = finder.castView(view, R.id.ll_liveroom_container, "field 'mLiveroomContainerLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                ClickAgent.onClick(this,v);
                target.onClick(v);
            }
        });
    }

    /**
     * Sets each of the 48 fields that bind assigns back to null, in the same order, so the target
     * stops holding the views. The listeners set in bind stay on the views; only the target's
     * references are dropped, and code that reads these fields after unbind must expect null.
     */
    @Override public void unbind(T target) {
        target.mRlParent = null;
        target.mIvLight = null;
        target.mIvClose = null;
        target.mIvBack = null;
        target.mPullDownLayout = null;
        target.mArvChat = null;
        target.mMtvMusicName = null;
        target.mLrAnimLayout = null;
        target.grabGiftView = null;
        target.mAIvMiStore = null;
        target.mTvNewMessage = null;
        target.mTvTitle = null;
        target.mIvMore = null;
        target.mIvShare = null;
        target.mAivPortrait = null;
        target.mCbPlay = null;
        target.mTvProgramName = null;
        target.mIvFavProgram = null;
        target.mTvHeadInfo = null;
        target.mTvHeadInfoName = null;
        target.mTvPlayStartTime = null;
        target.mSbPlaySeek = null;
        target.mTvPlayTotalTime = null;
        target.mRlPlayLayout = null;
        target.mTvActivityInfo = null;
        target.dot1 = null;
        target.recyHeads = null;
        // inroom is cleared like the cast fields, even though bind stored it without a cast.
        target.inroom = null;
        target.people = null;
        target.mRLInput = null;
        target.mIvComment = null;
        target.mLlInputContainer = null;
        target.mIvInputNewMessage = null;
        target.mLlInputBar = null;
        target.mCbMute = null;
        target.mTvEdit = null;
        target.mLLPresenterLayout = null;
        target.mTvPresenterGift = null;
        target.mTvPresenterTool = null;
        target.mTvPresenterMix = null;
        target.mTvPresenterActivity = null;
        target.mTvNewApplyTag = null;
        target.mLlAudienceLayout = null;
        target.mAcvAudienceMix = null;
        target.mIvAudienceGift = null;
        target.mIvAudienceReward = null;
        target.mIvAudienceActivity = null;
        // A field added to bind needs a matching line here, otherwise the target keeps a reference
        // to that view after unbind.
        target.mLiveroomContainerLayout = null;
    }
}
