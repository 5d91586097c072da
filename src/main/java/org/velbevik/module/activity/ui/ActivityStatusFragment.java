/*
 * Shows one promotional activity for a program, lets the user join it, and walks them through
 * login, phone verification and following the program first. The fragment's arguments supply the
 * program and the activity. onCreate asks DataManager for fresh activity detail, and every network
 * reply comes back through onRecvResult, which tells the requests apart by comparing the returned
 * ResultToken with the stored ones. isLogin rebuilds the dialog views and decides which prompt, if
 * any, blocks joining. onCreateView must therefore run it before touching sendCodeDialogView. Two
 * singleton countdown managers push events into onOpen: one for the activity countdown and one for
 * the verification-code resend cooldown.
 */
package org.velbevik.module.activity.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.ActiveStatus;
import org.velbevik.entity.LeftTime;
import org.velbevik.entity.Point;
import org.velbevik.entity.QiangPiao;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.event.TimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.mine.model.FavoriteModel;
import org.velbevik.module.mine.ui.MyActivityFailedFragment;
import org.velbevik.module.mine.ui.MyActivitySuccessFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.FavoriteDialogView;
import org.velbevik.myview.LoginDialogView;
import org.velbevik.myview.SendCodeDialogView;
import org.velbevik.myview.SlidingTextView;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.support.frame.view.StrokeTextView;

/**
 * 活动状态
 */
public class ActivityStatusFragment extends BaseFragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener {
    /**
     * The root view is kept after the first inflate so onCreateView can return it again;
     * onDestroyView detaches it and onDestroy clears it.
     */
    private View view;
    private AImageView topImageView;
    private StrokeTextView titleTextView;
    private TextView subTitleTextView;
    private TextView detailTextView;
    private TextView hourTextView;
    private TextView minuTextView;
    private TextView secondTextView;
    private TextView descriptionTextView;
    private AImageView goodImageView;
    private TextView goodTextView;
    private View activityDetailView;
    private TextView huodongDetailTextView;
    private ImageView closeImageView;

    /**
     * These four dialog views are created again on every initDialog call, which runs inside each
     * isLogin call, so onClick always compares against the newest instances.
     */
    private LoginDialogView loginDialogView;
    private FavoriteDialogView favoriteDialogView;
    private AuthenticationDialogView authenticationDialogView;
    private SendCodeDialogView sendCodeDialogView;

    private LinearLayout activityLeftTimeLayout;
    private TextView activityDutytextView;
    private TextView showDetailTextView;
    private TextView activityStatusText;
    private SlidingTextView slidingTextView;
    private Button startButton;
    private ImageView backImageView;
    /**
     * builder and alertDialog hold whichever login or follow prompt was shown last; onClick
     * dismisses it through alertDialog.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * A single Dialog whose content is swapped between the activity-detail view, the
     * authentication view and the send-code view, so only one of them shows at a time.
     */
    private Dialog detailAlertDialog;

    private FavoriteModel mFavModel;

    /**
     * Read from the arguments; when true, initViews uses the fixed rights text instead of the
     * program name.
     */
    private boolean isGlobalActivity = false;

    /**
     * Handed to the success and failure result fragments; with a null Handler, onReceiveResult
     * runs on whichever thread calls send.
     */
    private ResultReceiver receiver;

    /**
     * Token of the pending join request; while it is non-null, joinActivity sends nothing, so
     * repeated taps cannot issue duplicate joins.
     */
    private ResultToken rt;

    /**
     * Tokens of the pending code-send and mobile-verify requests; each guards against a second
     * request in the same way as rt.
     */
    private ResultToken sendCodeResultToken;
    private ResultToken verifyMobileResultToken;

    /**
     * programId, program and activeStatus come from the arguments; activeStatus is replaced by the
     * server copy when the detail reply arrives.
     */
    private long programId;
    private Program program;
    private ActiveStatus activeStatus;

    private TextView activityLeftTimeTextview;
    private TextView activityFailedStartView;

    /**
     * Token of the activity-detail request made from onCreate.
     */
    private ResultToken activityStatusToken;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFavModel = new FavoriteModel();

        // Registers for the resend-cooldown events, which arrive in onOpen as type 23.
        SendCodeTimeLeftManager.getinstance().setEventListener(this);

        receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Result code 1 from a result fragment closes this screen as well; other codes are
                // ignored.
                if (resultCode == 1) {
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }
        };

        isGlobalActivity = getArguments().getBoolean("isGlobalActivity", false);

        programId = getArguments().getLong("programId");
        program = (Program) getArguments().getSerializable("program");
        activeStatus = (ActiveStatus) getArguments().getSerializable("activity");

        // Issued only after programId and activeStatus are set, since both go into the request.
        getAvtivityStatus();
    }

    public void getAvtivityStatus() {
        // Program and activity ids are sent as decimal strings, for example 42 becomes "42"; "t"
        // carries the current time, so it differs on every call.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("p", String.format("%d", programId));
        param.put("aid", String.format("%d", activeStatus.id));
        param.put("t", System.currentTimeMillis());
        activityStatusToken = DataManager.getInstance().getData("get_active_detail", this, param);

    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once; later view recreations reuse the same tree and its
        // bound fields.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_status_layout, root, false);

            topImageView = (AImageView) view.findViewById(R.id.top_image_view);
            startButton = (Button) view.findViewById(R.id.start_activity);
            titleTextView = (StrokeTextView) view.findViewById(R.id.title_textview);
            subTitleTextView = (TextView) view.findViewById(R.id.subtitle_textview);
            detailTextView = (TextView) view.findViewById(R.id.detail_textview);
            hourTextView = (TextView) view.findViewById(R.id.hour);
            minuTextView = (TextView) view.findViewById(R.id.minute);
            secondTextView = (TextView) view.findViewById(R.id.second);
            descriptionTextView = (TextView) view.findViewById(R.id.text_description);
            goodImageView = (AImageView) view.findViewById(R.id.goods_pic);
            goodTextView = (TextView) view.findViewById(R.id.goods_name);
            goodImageView.setOnClickListener(this);

            showDetailTextView = (TextView) view.findViewById(R.id.huodongDetails);
            showDetailTextView.setOnClickListener(this);
            backImageView = (ImageView) view.findViewById(R.id.activity_status_top_back);
            backImageView.setOnClickListener(this);

            slidingTextView = (SlidingTextView) view.findViewById(R.id.sliding_textview);
            activityDutytextView = (TextView) view.findViewById(R.id.activity_duty_text);
            activityFailedStartView = (TextView) view.findViewById(R.id.activity_failed_to_start);
            activityLeftTimeTextview = (TextView) view.findViewById(R.id.activity_left_time_textview);

            activityStatusText = (TextView) view.findViewById(R.id.activity_status);
            activityLeftTimeLayout = ((LinearLayout) view.findViewById(R.id.activity_left_time_layout));
            // Bound here only if the arguments carried an activity; the detail reply calls
            // initViews again with the server data.
            if (activeStatus != null) {
                initViews();
            }
        }
        // Runs isLogin on every view creation, which rebuilds the dialogs used just below and may
        // pop a login, authentication or follow prompt.
        isLogin();
        // Brings the send button in line with the shared cooldown: at zero or below it is
        // clickable with text size 4. Otherwise it is disabled with text size 6 and shows the
        // seconds left, for example 42 gives "42秒后重新获取".
        if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
            sendCodeDialogView.sendTextView.setClickable(true);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
            sendCodeDialogView.sendTextView.setText("获取验证码");
        } else {
            SendCodeTimeLeftManager.getinstance().setLeftTime(SendCodeTimeLeftManager.getinstance().getLeftTime());
            sendCodeDialogView.sendTextView.setClickable(false);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
            sendCodeDialogView.sendTextView.setText(SendCodeTimeLeftManager.getinstance().getLeftTime() + "秒后重新获取");
        }
        // Registers for the activity countdown, delivered to onOpen as type 19 events with a
        // LeftTime payload.
        TimeLeftManager.getinstance().setEventListener(this);
        return view;
    }

    public void initViews() {
        // Binds activity fields to the views, replacing null strings with empty text so no view
        // shows "null".
        topImageView.setImageUrl(activeStatus.active_imgPath);
        goodImageView.setImageUrl(AvatarUrl.avatarUrlBuild(activeStatus.goodsImg, 200, 200, 70, "jpg"));
        goodTextView.setText(activeStatus.goodsName == null ? "" : activeStatus.goodsName);
        // The rights text uses the program name only for a non-global activity whose program and
        // name are known; otherwise it shows fixed text. Both branches make it visible.
        if (!isGlobalActivity && program != null && program.name != null) {
            activityDutytextView.setText("本次活动最终解释权归《" + program.name + "》所有");
            activityDutytextView.setVisibility(View.VISIBLE);
        } else {
            activityDutytextView.setText("本次活动最终解释权归《阿基米德》所有");
            activityDutytextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(activeStatus.title == null ? "" : activeStatus.title);
        subTitleTextView.setText(activeStatus.sub_title == null ? "" : activeStatus.sub_title);
        detailTextView.setText(activeStatus.detail == null ? "" : activeStatus.detail);
        descriptionTextView.setText(activeStatus.description == null ? "" : activeStatus.description);
        startButton.setText(activeStatus.button_word == null ? "" : activeStatus.button_word);
        slidingTextView.setShowText(activeStatus.awardList);
        // The start listener is attached only once data is bound, so the button does nothing
        // before initViews runs.
        startButton.setOnClickListener(this);
    }

    public void initDialog() {
        // Any exception while building the dialogs is swallowed, and the fields that were already
        // assigned keep their new values.
        try {
            loginDialogView = new LoginDialogView(getActivity());
            loginDialogView.cancleTextView.setOnClickListener(this);
            loginDialogView.loginTextView.setOnClickListener(this);

            favoriteDialogView = new FavoriteDialogView(getActivity());
            favoriteDialogView.setProgramInfo(program);
            favoriteDialogView.cancleTextView.setOnClickListener(this);
            favoriteDialogView.favoriteTextView.setOnClickListener(this);

            authenticationDialogView = new AuthenticationDialogView(getActivity());
            authenticationDialogView.setHintText(getResources().getString(R.string.activity_send_hint));
            authenticationDialogView.cancleTextView.setOnClickListener(this);
            authenticationDialogView.loginTextView.setOnClickListener(this);

            sendCodeDialogView = new SendCodeDialogView(getActivity());
            sendCodeDialogView.closeImageView.setOnClickListener(this);
            sendCodeDialogView.sendTextView.setOnClickListener(this);
            sendCodeDialogView.sureButton.setOnClickListener(this);

            activityDetailView = View.inflate(getActivity(), R.layout.huodong_detail_back, null);
            huodongDetailTextView = (TextView) activityDetailView.findViewById(R.id.content);
            // Uses the detail text of the activeStatus current at call time, so a later isLogin
            // call picks up the refreshed detail.
            huodongDetailTextView.setText(activeStatus.detail == null ? "" : activeStatus.detail);
            closeImageView = (ImageView) activityDetailView.findViewById(R.id.close);
            closeImageView.setOnClickListener(this);

            detailAlertDialog = new Dialog(getActivity(), R.style.dialog);
            detailAlertDialog.setContentView(activityDetailView);
            // The detail dialog cannot be cancelled by back or an outside touch; it closes only
            // through the close icon or the dialog buttons handled in onClick.
            detailAlertDialog.setCanceledOnTouchOutside(false);
            detailAlertDialog.setCancelable(false);
            Window window = detailAlertDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Centres the dialog with full width and content height.
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        } catch (Exception e) {

        }
    }

    /**
     * 是否登录了
     */
    public boolean isLogin() {
        // Returns true only when the user is logged in, either has a mobile number or the activity
        // does not require one (mobileCheck not 1), and the program is absent or already followed.
        // In every other case it shows the blocking prompt for the first unmet condition and
        // returns false.
        boolean flag = false;

        initDialog();

        // When logged out, the login prompt is shown first; none of the later checks run.
        if (!UserCenter.getInstance().isLogin()) {
            builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setView(loginDialogView);
            if (!builder.create().isShowing()) {
                // builder.show() builds and shows a new dialog, and keeping it in alertDialog lets
                // the prompt buttons dismiss it.
                alertDialog = builder.show();
                alertDialog.show();
            }
        } else {
            // A missing user, a null mobile or an empty mobile all count as having no number.
            if (UserCenter.getInstance().getUser() == null || UserCenter.getInstance().getUser().mobile == null || UserCenter.getInstance().getUser().mobile.equalsIgnoreCase("")) {
                if (activeStatus != null && activeStatus.mobileCheck == 1) {
                    // Activities with mobileCheck 1 put the authentication view into the shared
                    // dialog instead of asking the user to follow the program.
                    detailAlertDialog.setContentView(authenticationDialogView);

                    detailShow();
                } else {
                    // Without a number and without mobileCheck 1, only the follow requirement
                    // remains, the same test as for users who have a number.
                    if (program != null && !program.isFavorited) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setView(favoriteDialogView);
                        if (!builder.create().isShowing()) {
                            alertDialog = builder.show();
                            alertDialog.show();
                        }
                    } else {
                        flag = true;
                    }
                }
            } else {
                if (program != null && !program.isFavorited) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setView(favoriteDialogView);
                    if (!builder.create().isShowing()) {
                        alertDialog = builder.show();
                        alertDialog.show();
                    }
                } else {
                    flag = true;
                }
            }
        }

        return flag;
    }

    public void detailShow() {
        // Showing only when not already visible avoids a second show call while the content is
        // merely being swapped.
        if (detailAlertDialog != null && !detailAlertDialog.isShowing()) {
            detailAlertDialog.show();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        // The retained view may still be attached to the old container; it is removed so it can be
        // added again, because Android throws IllegalStateException when adding a view that
        // already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    public void onDestroy() {
        // Each pending request is cancelled and its token cleared.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }

        if (sendCodeResultToken != null) {
            sendCodeResultToken.cancel();
            sendCodeResultToken = null;
        }

        if (verifyMobileResultToken != null) {
            verifyMobileResultToken.cancel();
            verifyMobileResultToken = null;
        }

        if (activityStatusToken != null) {
            activityStatusToken.cancel();
            activityStatusToken = null;
        }

        // Outstanding requests are cancelled and the cooldown and activity countdown listeners are
        // removed, so callbacks do not reach a destroyed fragment.
        mFavModel.cancel();
        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        TimeLeftManager.getinstance().removeEventListener(this);

        // Dropping the view lets a new instance inflate afresh instead of reusing a dead tree.
        view = null;
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Dispatches on token identity; any exception thrown while handling a reply is swallowed,
        // leaving the screen as it was.
        try {
            if (resultToken == rt) {
                // 释放ResultToken资源
                rt = null;

                // The statistic is pushed for every join reply, whatever its outcome.
                StatisticManager.getInstance().pushCommunityActivity(programId, activeStatus.id);

                // Code "0" with success counts as joined. Null data still goes to the failure
                // fragment with a fixed message; otherwise the success fragment gets the returned
                // QiangPiao.
                if (result.getCode().equalsIgnoreCase("0") && result.getSuccess()) {
                    // 抱歉,你的网络不给力,正在努力加载中
                    if (result.getData() == null) {
                        MyActivityFailedFragment activityFailedFragment = new MyActivityFailedFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("failedMessage", "抱歉,你的网络不给力,正在努力加载中...");
                        bundle.putParcelable("receiver", receiver);
                        activityFailedFragment.setArguments(bundle);
                        pushFragment(activityFailedFragment, "");
                    } else {
                        MyActivitySuccessFragment activitySuccessFragment = new MyActivitySuccessFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("successMessage", result.getMessage());
                        QiangPiao qiangPiao = (QiangPiao) result.getData();
                        // The share texts and URL come from the activity, not the join reply, so
                        // they are copied onto the QiangPiao before it is passed on.
                        if (activeStatus != null) {
                            qiangPiao.shareContent = activeStatus.shareContent;
                            qiangPiao.shareTitle = activeStatus.shareTitle;
                            qiangPiao.shareTitle4Moments = activeStatus.shareTitle4Moments;
                            qiangPiao.shareUrl = activeStatus.shareUrl;
                        }
                        bundle.putParcelable("qiangPiao", qiangPiao);
                        bundle.putParcelable("receiver", receiver);
                        activitySuccessFragment.setArguments(bundle);
                        pushFragment(activitySuccessFragment, "");
                    }
                } else if (result.getCode().equalsIgnoreCase("1046")) {
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "您已经中奖");
                } else if (result.getCode().equalsIgnoreCase("1055")) {
                    ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "活动未开始");
                } else if (result.getCode().equalsIgnoreCase("1060")) {
                    // Code 1060 closes the keyboard and opens the authentication view in the
                    // shared dialog, the same step isLogin takes for mobileCheck 1.
                    Keyboard.close(view);
                    detailAlertDialog.setContentView(authenticationDialogView);

                    detailShow();
                } else {
                    // 抢票失败,小惩大诫一下
                    MyActivityFailedFragment activityFailedFragment = new MyActivityFailedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("failedMessage", result.getMessage());
                    bundle.putParcelable("receiver", receiver);
                    activityFailedFragment.setArguments(bundle);
                    pushFragment(activityFailedFragment, "");
                }
            } else if (resultToken == sendCodeResultToken) {
                try {
                    sendCodeResultToken = null;
                    // On failure only the server message is shown. On success the send button is
                    // locked and a 60-second cooldown starts, and the manager then drives the
                    // button text through type 23 events.
                    if (result.getSuccess() == false) {

                        ToastUtil.showToast(getActivity(), result.getMessage());
                    } else {
                        sendCodeDialogView.sendTextView.setClickable(false);
                        SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                        ToastUtil.showToast(getActivity(), "发送成功，请在手机上查看");
                    }
                } catch (Exception e) {

                }
            } else if (resultToken == verifyMobileResultToken) {

                try {
                    // The number is read back from the token's own parameters before the token is
                    // cleared, so it matches what was actually sent.
                    String mobile = (String) verifyMobileResultToken.getParametets().get("m");
                    verifyMobileResultToken = null;
                    if (result.getSuccess() == false) {
                        ToastUtil.showToast(getActivity(), result.getMessage());
                    } else {
                        // On success the number is stored on the cached user, login() is called,
                        // the dialog is closed and isLogin runs again, which may now show the
                        // follow prompt.
                        if (UserCenter.getInstance().getSimpleUser() != null) {
                            UserCenter.getInstance().getSimpleUser().mobile = mobile;
                        }
                        UserCenter.getInstance().login();
                        if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                            detailAlertDialog.dismiss();
                        }

                        isLogin();

                        ToastUtil.showToast(getActivity(), "手机验证成功");

                        try {
                            // Points awarded are read from the reply meta; if reading or showing
                            // them fails, the error is only printed and the success toast still
                            // shows.
                            Point point = (Point) result.getMeta().get("point");
                            MyDialogUtil.pointToast(getActivity(), point);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }
            } else if (resultToken == activityStatusToken) {
                // Only a successful reply with data replaces activeStatus; otherwise the argument
                // copy stays.
                if (result.getSuccess() && result.getData() != null) {
                    activeStatus = (ActiveStatus) result.getData();
                    if (activeStatus != null) {
                        // Elapsed seconds since the server timestamp are subtracted from
                        // left_next_time. For example, 3500 ms elapsed divides to 3 (integer
                        // division), and with left_next_time 120 the duration is 117.
                        int duration = Math.round((System.currentTimeMillis() - activeStatus.timeStamp) / 1000);
                        duration = activeStatus.left_next_time - duration;

                        // A negative duration marks the activity as ended and hides the start
                        // button and countdown. Zero hides the countdown and shows the status
                        // text; a positive value shows the countdown instead.
                        if (duration < 0) {
                            activityFailedStartView.setText("活动已结束");
                            activityFailedStartView.setVisibility(View.VISIBLE);
                            startButton.setVisibility(View.INVISIBLE);
                            activityLeftTimeTextview.setVisibility(View.INVISIBLE);
                            activityLeftTimeLayout.setVisibility(View.INVISIBLE);
                            activityStatusText.setVisibility(View.INVISIBLE);
                        } else {
                            activityFailedStartView.setVisibility(View.GONE);
                            startButton.setVisibility(View.VISIBLE);
                            activityLeftTimeTextview.setVisibility(duration == 0 ? View.INVISIBLE : View.VISIBLE);
                            activityLeftTimeLayout.setVisibility(duration == 0 ? View.INVISIBLE : View.VISIBLE);
                            activityStatusText.setVisibility(duration == 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                        // Starting the countdown with the computed duration makes TimeLeftManager
                        // send the type 19 events, and initViews rebinds with the server data.
                        TimeLeftManager.getinstance().setLeftTime(duration);
                        initViews();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Joins only when every isLogin condition passes and no join is pending. Unlike the detail
     * request, the ids are sent as numbers rather than strings.
     */
    public void joinActivity() {
        if (isLogin()) {
            if (rt == null) {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("p", programId);
                param.put("aid", activeStatus.id);
                param.put("gid", activeStatus.gid);
                rt = DataManager.getInstance().getData("take_me_home", this, param);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to ClickAgent before it is dispatched.
        ClickAgent.onClick(this, v);
        try {
            // Clicks are matched by view identity against the current fields; exceptions are
            // swallowed.
            if (v == backImageView) {
                ((NavigateCallback) getActivity()).popFragment();
            } else if (v == startButton) {
                joinActivity();
            } else if (v == loginDialogView.cancleTextView) {
                // Cancel on the login prompt closes it and leaves this screen; the login button
                // closes it and opens LoginFragment instead.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == loginDialogView.loginTextView) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    login();
                }
            } else if (v == favoriteDialogView.cancleTextView) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == favoriteDialogView.favoriteTextView) {
                // Following is attempted only while the prompt is showing and the user is logged
                // in; the prompt stays up until the success callback closes it.
                if (alertDialog != null && alertDialog.isShowing()) {
                    if (UserCenter.getInstance().isLogin()) {
                        favoriteProgram();
                    }
                }
            } else if (v == closeImageView) {
                if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                    detailAlertDialog.dismiss();
                }
            } else if (v == authenticationDialogView.cancleTextView) {
                if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                    detailAlertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == authenticationDialogView.loginTextView) {
                showSendDialog();
            } else if (v == goodImageView) {
                // A non-empty goods image opens a one-image pager at position 0.
                if (activeStatus != null && activeStatus.goodsImg != null && !activeStatus.goodsImg.equalsIgnoreCase("")) {
                    ArrayList<ImageOptions> files = new ArrayList<>();

                    ImageOptions imageOptions = new ImageOptions(activeStatus.goodsImg);
                    files.add(imageOptions);

                    ContentAttach contentAttach = new ContentAttach("img", files);

                    ImagePagerFragment imagePagerFragment = new ImagePagerFragment.Builder()
                            .setPagerPosition(0)
                            .setUrls(contentAttach.files)
                            .create();
                    pushFragment(imagePagerFragment, "");
                }
            } else if (v == sendCodeDialogView.closeImageView) {
                // Closing the send-code view clears the typed code, hides both hints and leaves
                // this screen along with the dialog.
                sendCodeDialogView.codeEditText.setText("");
                sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
                if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                    detailAlertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == sendCodeDialogView.sendTextView) {
                // The number must be non-empty and pass isMobileLegal before a code is requested;
                // otherwise the mobile hint shows. No request is made while one is pending.
                if (sendCodeDialogView.mobileEditText.getText() == null || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
                        || !MatcherPattern.isMobileLegal(sendCodeDialogView.mobileEditText.getText().toString())) {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
                } else {
                    if (sendCodeResultToken == null) {
                        sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("t", 1);
                        param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
                        sendCodeResultToken = DataManager.getInstance().getData("send_verify_code", this, param);
                    }
                }
            } else if (v == sendCodeDialogView.sureButton) {
                // Validates the number first and then the code, showing the matching hint. The
                // verify request goes out only when both are present and none is pending.
                if (sendCodeDialogView.mobileEditText.getText() == null || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
                        || !MatcherPattern.isMobileLegal(sendCodeDialogView.mobileEditText.getText().toString())) {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
                } else {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                    if (sendCodeDialogView.codeEditText.getText() == null || sendCodeDialogView.codeEditText.getText().toString().equalsIgnoreCase("")) {
                        sendCodeDialogView.codeHintTextView.setVisibility(View.VISIBLE);
                    } else {
                        if (verifyMobileResultToken == null) {
                            sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("t", 1);
                            param.put("c", sendCodeDialogView.codeEditText.getText().toString().trim());
                            param.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
                            verifyMobileResultToken = DataManager.getInstance().getData("verify_user_mobile", this, param);
                        }
                    }
                }
            } else if (v == showDetailTextView) {
                detailShow();
            }
        } catch (Exception e) {

        }
    }

    private void showSendDialog() {
        // Swaps the send-code view into the shared dialog; if the dialog is already showing the
        // authentication view, the content changes in place.
        detailAlertDialog.setContentView(sendCodeDialogView);
        detailShow();
    }

    public void login() {
        // Opens the login screen titled with the login_name string resource.
        LoginFragment loginFragment = new LoginFragment();
        pushFragment(loginFragment, getActivity().getResources().getString(R.string.login_name));
    }

    private void favoriteProgram() {
        // On success the local program is marked as followed, so the next isLogin call stops
        // asking, and the prompt is closed.
        mFavModel.favoriteProgram(program, 1, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> json, Object tag) {
                ToastUtil.showToast(getActivity(), "关注节目成功");

                program.isFavorited = true;

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // An error text of "1005" shows a not-logged-in toast and opens login; any other
                // text is shown as it is.
                if (errMsg.equalsIgnoreCase("1005")) {
                    ToastUtil.showToast(getActivity(), "账号未登录");
                    login();
                } else {
                    ToastUtil.showToast(getActivity(), errMsg);
                }
            }
        });
    }

    @Override
    public void onOpen(OpenEvent openEvent) {
        // Type 19 carries the activity countdown as a LeftTime with zero-padded hour, minute and
        // second strings.
        if (openEvent.getType() == 19) {
            String hour = ((LeftTime) openEvent.getData()).hourString.toString();
            String minu = ((LeftTime) openEvent.getData()).minuteString.toString();
            String second = ((LeftTime) openEvent.getData()).secondString.toString();

            // The countdown digits are set only once all three text views have been bound.
            if (hourTextView != null && minuTextView != null && secondTextView != null) {
                hourTextView.setText(hour);
                minuTextView.setText(minu);
                secondTextView.setText(second);
            }

            // "00:00:00" means the activity has begun. The status text appears only if the ended
            // notice is GONE, which the detail reply sets only for a non-negative duration.
            boolean isStartActivity = hour.equals("00") && minu.equals("00") && second.equals("00");
            activityLeftTimeTextview.setVisibility(isStartActivity ? View.INVISIBLE : View.VISIBLE);
            activityLeftTimeLayout.setVisibility(isStartActivity ? View.INVISIBLE : View.VISIBLE);
            activityStatusText.setVisibility(isStartActivity && activityFailedStartView.getVisibility() == View.GONE ? View.VISIBLE : View.INVISIBLE);

        } else if (openEvent.getType() == 23) {
            // Type 23 carries the remaining cooldown in seconds: zero or less re-enables the send
            // button at text size 4. A positive value, for example 59, locks it and shows
            // "59秒后重新获取" at size 6.
            int leftTime = (Integer) openEvent.getData();
            if (leftTime <= 0) {
                if (sendCodeDialogView != null && sendCodeDialogView.sendTextView != null) {
                    sendCodeDialogView.sendTextView.setClickable(true);
                    sendCodeDialogView.sendTextView.setText("获取验证码");
                    sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
                }

            } else {
                if (sendCodeDialogView != null && sendCodeDialogView.sendTextView != null) {
                    sendCodeDialogView.sendTextView.setClickable(false);
                    sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
                    sendCodeDialogView.sendTextView.setText(leftTime + "秒后重新获取");
                }
            }
        }
    }
}
