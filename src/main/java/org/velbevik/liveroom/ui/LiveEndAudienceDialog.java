/*
 * Shows the end-of-live screen for an audience member. `onCreate` reads the room's `LiveInfo` and
 * the autoplay flag from the arguments and looks up the room's skin. `onCreateView` binds the
 * views, colours them from that skin and requests recommended rooms, which fill a horizontal list
 * when the reply is not empty. The buttons follow the program, enter the community or close the
 * live room, and a tapped recommendation opens that room. A five-second countdown can start a
 * playlist and leave the room, and `onDestroyView` cancels that timer, the pending request and the
 * model calls.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.BaseStat;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.enmu.LiveRoomRoleType;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.model.service.LiveRoomServiceImpl;
import org.velbevik.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.newliveroom.bean.LiveParams;
import org.velbevik.newliveroom.bean.RecommendLiveAudios;

import retrofit2.Call;

/**
 * 直播间播放完成-观众端弹窗
 */
public class LiveEndAudienceDialog extends BaseDialogFragment {

    /**
     * Countdown length in seconds. `startPlayNextCountDown` multiplies it by 1000, giving a 5000
     * ms timer that ticks every 1000 ms.
     */
    private static final long COUNT_DOWN_TIME = 5;
    /**
     * The view fields are filled by the generated binder in `onCreateView` and set to null again
     * in `onDestroyView`.
     */
    TextView mTvFavoriteProgram;

    TextView TvEnd;

    TextView tvEnter;

    TextView tvRecommend;

    LinearLayout mLlRecommend;

    RecyclerView mRvRecommend;

    ImageView close;

    LinearLayout nextTimeLayout;

    TextView timeText;

    TextView nextProgramName;

    private FavoriteModel mFavModel;

    /**
     * Holds the recommendation request while it is in flight. Both callbacks clear it, so
     * `onDestroyView` only cancels a request that has not finished.
     */
    private Call mCall;

    /**
     * 当前直播间的信息
     */
    private LiveInfo liveInfo;
    /**
     * Passed to the `BrandAgent` builder when the countdown starts the next playlist.
     */
    private boolean isAutoPlay;

    /**
     * Looked up once in `onCreate` by the room's `phId`, then used for every colour and background
     * in the dialog and its list items.
     */
    private LiveRoomSkin skin;
    private AudioModel audioModel;

    /**
     * 播放下一个节目倒计时timer
     */
    private CountDownTimer mPlayNextCountDownTimer;

    /**
     * Stores the values in the arguments `Bundle` rather than in fields, so they come back when
     * the system recreates the fragment.
     */
    public static LiveEndAudienceDialog newInstance(LiveInfo liveInfo,boolean isAutoPlay) {
        LiveEndAudienceDialog liveEndAudienceDialog = new LiveEndAudienceDialog();
        Bundle args = new Bundle();
        args.putSerializable("liveInfo",liveInfo);
        args.putBoolean("isAutoPlay",isAutoPlay);

        liveEndAudienceDialog.setArguments(args);
        return liveEndAudienceDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveInfo  = (LiveInfo) getArguments().getSerializable("liveInfo");
        // Falls back to an empty `LiveInfo` when the argument is missing, so later code that reads
        // fields such as `phId` and `programId` does not fail.
        if (liveInfo == null){
            liveInfo = new LiveInfo();
        }
        isAutoPlay = getArguments().getBoolean("isAutoPlay",false);
        mFavModel = new FavoriteModel();

        audioModel = new AudioModel();

        skin = ILiveRoomImpl.getInstance().getLrSkinManager().getSkinWithDefault(liveInfo.phId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog cannot be cancelled by touching outside it or by the cancel action. It closes
        // only through its buttons, a tapped recommendation or the countdown.
        Dialog dialog = new Dialog(getActivity(), R.style.fullscreendialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back and menu keys so they do nothing. Any other key
                // returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK ||
                        keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_live_finish, container, false);
        // Binding has to come before any use of the view fields below, because until now they are
        // null.
        ButterKnife.bind(this, mView);
        // An already followed program gets no follow button.
        if (liveInfo.isFav()){
            mTvFavoriteProgram.setVisibility(View.GONE);
        }
        mRvRecommend.setHasFixedSize(true);
        mRvRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // Asks for recommended rooms for the current user. A reply goes to `setAdapter`, and both
        // success and error clear `mCall`.
        mCall = AjRetrofit.getInstance().getServiceImpl(LiveRoomServiceImpl.class)
                .getRecommendLiveList(UserCenter.getInstance().getUser().getUserId(),
                        new AjCallback<RecommendLiveAudios>() {
                            @Override
                            public void onResponse(RecommendLiveAudios data) {
                                setAdapter(data.list);
                                mCall = null;
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                mCall = null;
                            }
                        });

        mView.setBackgroundColor(skin.getDialogBgColor());
        mTvFavoriteProgram.setTextColor(skin.getDialogTextColor());
        mTvFavoriteProgram.setBackgroundResource(skin.getLrPresenterEndBgResName());
        TvEnd.setTextColor(skin.getDialogTextColor());
        tvEnter.setTextColor(skin.getDialogTextColor());
        tvEnter.setBackgroundResource(skin.getLrAudienceEndResName());
        tvRecommend.setTextColor(skin.getDialogTextColor());
        close.setImageResource(skin.getLrDetailCloseResName());

        // Runs last, after the views are bound and skinned, because the countdown writes to
        // `timeText` and `nextTimeLayout`.
        tryPlayNextTraditionLive();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // After `unbind` has cleared the fields, stopping the timer keeps `onTick` and `onFinish`
        // from touching the null `timeText` and `nextTimeLayout`.
        stopPlayNextCountDown();
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        mFavModel.cancelAll();
        audioModel.cancelAll();
    }

    public void favoriteProgram() {
        if (liveInfo == null) {
            return;
        }
        // Without a logged-in user nothing is sent.
        if (!UserCenter.getInstance().checkLogin()){
            return;
        }
        // Follows the program under its brand with flag 1. On success the local `LiveInfo` is
        // marked as followed and the button is hidden, so the button also stays hidden if the view
        // is rebuilt.
        mFavModel.fav(liveInfo.getBrandId(),liveInfo.programId, 1, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                liveInfo.setIsFav(1);
                mTvFavoriteProgram.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, "关注成功");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Closes the dialog and the live room, then opens the brand home for the program unless the
     * back-stack check says not to. The back stack is checked before `LiveRoomFragment` is popped,
     * so the check still sees the room on the stack. The program id comes from the `ILiveRoomImpl`
     * singleton, not from this dialog's argument.
     */
    public void enterCommunity() {
        dismissAllowingStateLoss();
        boolean isNoParentZBHome = LiveRoomHelper.checkBackStack(getActivity().getSupportFragmentManager(), getClass().getName());
        NavigationStack.getInstance(mContext).popFragmentBy(LiveRoomFragment.class);
        if (!isNoParentZBHome){
            LiveInfo liveInfo =  ILiveRoomImpl.getInstance().getLiveInfo();
            ParentBrandHomeFragment parentBrandHomeFragment = ParentBrandHomeFragment.newInstance().setProgramId(liveInfo.programId);
            pushFragment(parentBrandHomeFragment);
        }
    }

    /**
     * Closes the dialog and pops the live room fragment from the navigation stack.
     */
    public void closePage() {
        dismissAllowingStateLoss();
        NavigationStack.getInstance(mContext).popFragmentBy(LiveRoomFragment.class);
    }

    private void setAdapter(ArrayList<RecommendLiveAudios.Item> recommendDataList) {
        // A null or empty list leaves the recommendation section as the layout defined it, and no
        // adapter is set.
        if (recommendDataList == null || recommendDataList.size() == 0) {
            return;
        }
        mLlRecommend.setVisibility(View.VISIBLE);

        //item宽度：屏幕三分之一减去边距
        final int itemWidth = ScreenSize.width / 3 - getResources().getDimensionPixelOffset(R.dimen.x_20_00);
        mRvRecommend.setAdapter(new CommonAdapter<RecommendLiveAudios.Item>(mContext, R.layout.item_live_end_audience, recommendDataList) {

            @Override
            protected void convert(ViewHolder holder, RecommendLiveAudios.Item item, final int position) {
                AImageView aImageView = holder.getView(R.id.aiv_image);

                // The cover is a square `itemWidth` on each side, and the title below it uses the
                // same width, so the items line up in columns.
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                aImageView.setLayoutParams(imageLayoutParams);
                aImageView.showSmallImage(item.getProgramImgPath());

                TextView title = holder.getView(R.id.tv_title);
                title.setTextColor(skin.getDialogTextColor());
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.x_10_00), 0, 0);
                title.setLayoutParams(titleLayoutParams);
                title.setText(item.getProgramName());
                // Tapping an item enters that room by its `phId` through a new presenter, closes
                // this dialog and reports the click to `ClickTracker`.
                holder.getConvertView().setOnClickListener(v -> {
                    ILiveRoomPresenterImpl iLiveRoomPresenter = new ILiveRoomPresenterImpl();
                    iLiveRoomPresenter.enter(getActivity(), new LiveParams(String.valueOf(item.phId)));
                    dismissAllowingStateLoss();
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * 是否尝试播放传统直播下一期[仅传统直播]
     */
    private void tryPlayNextTraditionLive() {
        //传统直播 且当前播放直播间
        if (liveInfo == null){
            return;
        }
        // This null check guards the second `currentItem` call below, whose result is used
        // directly.
        if (BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext())==null){
            return;
        }


        // Goes on only for a traditional live room whose program is the one now playing, and only
        // when a `ProgramAgent` is the current agent.
        if (ILiveRoomImpl.getInstance().getLiveRoomType() == LiveRoomRoleType.LR_NORMAL_TRADITION
                && liveInfo.programId == BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext()).programId) {

            ProgramAgent agent = BaseAgent.currentAgent(ProgramAgent.class);
            if (agent == null) {
                return;
            }


        }
    }

    /**
     * The list must not be empty, and its first element must be a `PlayListItem`, or `onFinish`
     * fails on the cast.
     */
    private void startPlayNextCountDown(ArrayList<MediaInfo> list, long programId) {
        mPlayNextCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows whole seconds left, rounded down. For example, 4987 ms gives 4987 / 1000 =
                // 4, shown as "4秒".
                timeText.setText(String.format(Locale.CHINA, "%d秒", l / 1000));
            }

            @Override
            public void onFinish() {

                PlayListItem item = (PlayListItem) list.get(0);

                // Reports the first list item's program as `currentPid` and the `programId`
                // argument as `nextPid`.
                liveEndStat(item.programId, programId);
                // Starts playing the whole list on the first item's `frequencyId` channel, using
                // the autoplay flag from the arguments.
                MediaManager.sharedInstance()
                        .play(new BrandAgent.Builder()
                                .setChannelId(item.frequencyId)
                                .setPlayList(list)
                                .setIsAutoPlay(isAutoPlay)
                                .build());
                // In the foreground the dialog closes and the live room is popped if a navigation
                // stack exists. In the background only the countdown row is hidden, and the dialog
                // stays open.
                if (!AppManager.getInstance().isBackground) {
                    dismissAllowingStateLoss();
                    //处于直播间再关闭整个直播间，否则不处理
                    if (NavigationStack.hasInstance(mContext)) {
                        NavigationStack.getInstance(mContext).popFragmentBy( LiveRoomFragment.class);
                    }
                } else {
                    nextTimeLayout.setVisibility(View.GONE);
                }
            }
        };
        mPlayNextCountDownTimer.start();
    }

    /**
     * Does nothing when no countdown has started. The field is not reset, so calling this again
     * just cancels the same timer again.
     */
    public void stopPlayNextCountDown() {
        if (mPlayNextCountDownTimer != null) {
            mPlayNextCountDownTimer.cancel();
        }
    }

    /**
     * 直播间播放完成 自动播放下一个
     */
    private void liveEndStat(long currentProgramId, long nextProgramId) {
        BaseStat stat = new BaseStat();
        HashMap<String, Object> params = new HashMap<>();
        params.put("currentPid", currentProgramId);
        // The time is sent in whole seconds since the epoch.
        params.put("currentTime", System.currentTimeMillis() / 1000);
        params.put("nextPid", nextProgramId);

        // Sends the three values through `statAuto` along with the event string. The last field of
        // that string lists the same three parameter names.
        StatisticManager.getInstance().statAuto(stat.getParam1("2.4.2|直播间跳转下一档|auto|ctl" +
                "|liveroom|list|jumpToNextLive|liveroom|currentPid，currentTime，nextPid"), params);
    }
}
