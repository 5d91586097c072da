/*
 * Shows one program activity: it loads the activity's details from the server, counts down to its
 * next phase and lets the user join it, first steering them through login, phone verification and
 * following the program. onCreate reads the arguments and starts the detail request; onCreateView
 * builds or reuses the cached layout and then runs the isLogin gate. Every server reply arrives in
 * onRecvResult and is matched by token identity against the field that issued it, and that field
 * is cleared so the same request can be sent again. Two countdown managers push ticks into onOpen,
 * which redraws the activity timer or the resend-code button.
 */
package org.velbevik.fragment;

import com.google.gson.Gson;
import org.velbevik.module.mine.ui.MyActivitySuccessFragment;
import org.velbevik.module.mine.ui.MyActivityFailedFragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ActiveStatus;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.ImageOptions;
import org.velbevik.entity.LeftTime;
import org.velbevik.entity.Point;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.entity.QiangPiao;
import org.velbevik.event.EnterBigImage;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.event.TimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.myview.AuthenticationDialogView;
import org.velbevik.myview.FavoriteDialogView;
import org.velbevik.myview.LoginDialogView;
import org.velbevik.myview.SendCodeDialogView;
import org.velbevik.myview.SlidingTextView;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyToastUtil;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.support.frame.view.StrokeTextView;

public class ActivityStatusFragment extends Fragment implements View.OnClickListener, OnRecvResultListener, OnOpenListener,
        InputMediaToggle.MediaResponse {
    /**
     * Root layout, kept across view destruction so onCreateView can reuse it instead of inflating
     * again; onDestroy sets it to null.
     */
    private View view;
    private ImageView topImageView;
    private Button startButton;
    private StrokeTextView titleTextView;
    private TextView subTitleTextView;
    private TextView detailTextView;
    private TextView hourTextView;
    private TextView minuTextView;
    private TextView secondTextView;
    private TextView descriptionTextView;
    private ImageView goodImageView;
    private TextView goodTextView;
    private LoginDialogView loginDialogView;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private ImageView closeImageView;
    private AuthenticationDialogView authenticationDialogView;
    private TextView activityDutytextView;
    private TextView showDetailTextView;
    private TextView activityFailedStartView;
    private View activityDetailView;
    private TextView huodongDetailTextView;
    private Dialog detailAlertDialog;
    private ImageView backImageView;
    private TextView activityLeftTimeTextview;
    private LinearLayout activityLeftTimeLayout;
    /**
     * Handed to the result fragments; a result code of 1 sent back through it pops this fragment
     * too.
     */
    private ResultReceiver receiver;
    private ActiveStatus activeStatus;
    /**
     * Pending request handles. rt is the join request, favoriteRT the follow request and
     * sendCodeResultToken the code request. Each is non-null only while its request is in flight,
     * which is what blocks a duplicate send.
     */
    private ResultToken rt, favoriteRT, sendCodeResultToken;

    private ResultToken verifyMobileResultToken;
    private Program program;

    private SlidingTextView slidingTextView;
    private FavoriteDialogView favoriteDialogView;

    private SendCodeDialogView sendCodeDialogView;

    /**
     * Handle of the detail request sent from getAvtivityStatus, matched in onRecvResult.
     */
    private ResultToken activityStatusToken;

    /**
     * Zero when no program id was passed in; initViews then falls back to the default duty text.
     */
    private long programId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resend countdown listener is registered here rather than in onCreateView, so it
        // exists as soon as the fragment is created.
        SendCodeTimeLeftManager.getinstance().setEventListener(this);
        // With a null handler, onReceiveResult runs on whatever thread sends the result.
        receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    ((NavigateCallback) getActivity()).popFragment();
                }
            }
        };
        // The arguments must hold "activity", because getAvtivityStatus reads activeStatus.id
        // right away.
        programId = getArguments().getLong("programId");
        program = (Program) getArguments().getSerializable("program");
        activeStatus = (ActiveStatus) getArguments().getSerializable("activity");
        getAvtivityStatus();

    }

    /**
     * Asks the server for fresh activity details. Program and activity ids go as decimal strings,
     * and the current time in milliseconds is added as "t". The reply is matched through
     * activityStatusToken.
     */
    public void getAvtivityStatus() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("p", String.format("%d", programId));
        param.put("aid", String.format("%d", activeStatus.id));
        param.put("t", System.currentTimeMillis());
        activityStatusToken = DataManager.getInstance().getData("get_active_detail", this, param);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflation and view lookup run only the first time. When the fragment returns from the
        // back stack, the cached view and its listeners are reused.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_status_layout, container, false);
            topImageView = (ImageView) view.findViewById(R.id.top_image_view);
            startButton = (Button) view.findViewById(R.id.start_activity);
            titleTextView = (StrokeTextView) view.findViewById(R.id.title_textview);
            subTitleTextView = (TextView) view.findViewById(R.id.subtitle_textview);
            detailTextView = (TextView) view.findViewById(R.id.detail_textview);
            hourTextView = (TextView) view.findViewById(R.id.hour);
            minuTextView = (TextView) view.findViewById(R.id.minute);
            secondTextView = (TextView) view.findViewById(R.id.second);
            descriptionTextView = (TextView) view.findViewById(R.id.text_description);
            goodImageView = (ImageView) view.findViewById(R.id.goods_pic);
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
            activityLeftTimeLayout = (LinearLayout) view.findViewById(R.id.activity_left_time_layout);
            // With no activity in the arguments the views stay empty until the detail reply calls
            // initViews.
            if (activeStatus != null) {
                initViews();
            }

        }
        // This has to run before the block below, because isLogin calls initDialog, which creates
        // sendCodeDialogView. It runs on every onCreateView, so the dialogs are rebuilt each time.
        isLogin();

        //发送验证码初始化
        if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
            sendCodeDialogView.sendTextView.setClickable(true);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
            sendCodeDialogView.sendTextView.setText("获取验证码");
        } else {
            SendCodeTimeLeftManager.getinstance().setLeftTime(
                    SendCodeTimeLeftManager.getinstance().getLeftTime());
            sendCodeDialogView.sendTextView.setClickable(false);
            sendCodeDialogView.sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
            sendCodeDialogView.sendTextView.setText(SendCodeTimeLeftManager.getinstance().getLeftTime() + "秒后重新获取");
        }

        // The activity countdown listener is registered here; onDestroy removes it together with
        // the resend listener.
        TimeLeftManager.getinstance().setEventListener(this);
        return view;
    }

    /**
     * Fills the views from activeStatus and replaces null strings with "". It runs once from
     * onCreateView when the arguments carry an activity, and again after each detail reply.
     */
    public void initViews() {
        ImageLoader.getInstance().displayImage(activeStatus.active_imgPath, topImageView);
        goodTextView.setText(activeStatus.goodsName == null ? "" : activeStatus.goodsName);
        String avatar = AvatarUrl.avatarUrlBuild(activeStatus.goodsImg, 200, 200, 70, "jpg");
        // The prize image is cached on disk but not in memory and drawn with rounded corners of
        // radius 180.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(180)).build();
        ImageLoader.getInstance().displayImage(avatar, goodImageView, options);
        // The program-specific duty text needs a non-zero programId, a program and its name. Any
        // gap falls back to the fixed default text.
        if (programId != 0 && program != null && program.name != null) {
            activityDutytextView.setText("本次活动最终解释权归《" + program.name + "》所有");
            activityDutytextView.setVisibility(View.VISIBLE);
        } else {
            activityDutytextView.setText("本次活动最终解释权归《星河电台》所有");
            activityDutytextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(activeStatus.title == null ? "" : activeStatus.title);
        subTitleTextView.setText(activeStatus.sub_title == null ? "" : activeStatus.sub_title);
        detailTextView.setText(activeStatus.detail == null ? "" : activeStatus.detail);
        descriptionTextView.setText(activeStatus.description == null ? "" : activeStatus.description);
        startButton.setText(activeStatus.button_word == null ? "" : activeStatus.button_word);
        // Feeds the award list to the scrolling text view.
        slidingTextView.setShowText(activeStatus.awardList);
        startButton.setOnClickListener(this);
    }

    /**
     * Builds all four dialog views and the shared detail dialog, and wires their buttons to
     * onClick. Any exception is caught and ignored, so fields not yet reached stay as they were.
     */
    public void initDialog() {
        try {
            //登录初始化
            loginDialogView = new LoginDialogView(getActivity());
            loginDialogView.cancleTextView.setOnClickListener(this);
            loginDialogView.loginTextView.setOnClickListener(this);
            //关注节目初始化
            favoriteDialogView = new FavoriteDialogView(getActivity());
            favoriteDialogView.setProgramInfo(program);
            favoriteDialogView.cancleTextView.setOnClickListener(this);
            favoriteDialogView.favoriteTextView.setOnClickListener(this);
            //手机快速认证初始化
            authenticationDialogView = new AuthenticationDialogView(getActivity());
            authenticationDialogView.setHintText(getResources().getString(R.string.activity_send_hint));
            authenticationDialogView.cancleTextView.setOnClickListener(this);
            authenticationDialogView.loginTextView.setOnClickListener(this);
            //发送验证码初始化
            sendCodeDialogView = new SendCodeDialogView(getActivity());
            sendCodeDialogView.closeImageView.setOnClickListener(this);
            sendCodeDialogView.sendTextView.setOnClickListener(this);
            sendCodeDialogView.sureButton.setOnClickListener(this);
            //活动内容初始化
            activityDetailView = LayoutInflater.from(getActivity()).inflate(R.layout.huodong_detail_back, null);
            huodongDetailTextView = (TextView) activityDetailView.findViewById(R.id.content);
            huodongDetailTextView.setText(activeStatus.detail == null ? "" : activeStatus.detail);
            closeImageView = (ImageView) activityDetailView.findViewById(R.id.close);
            closeImageView.setOnClickListener(this);
            // A single dialog is reused for three contents: the detail text, the phone
            // authentication view and the send-code view. Callers swap content with setContentView
            // before showing it.
            detailAlertDialog = new Dialog(getActivity(), R.style.dialog);
            detailAlertDialog.setContentView(activityDetailView);
            // Outside taps and the back key cannot close it, so one of the in-dialog buttons must
            // be used.
            detailAlertDialog.setCanceledOnTouchOutside(false);
            detailAlertDialog.setCancelable(false);
            Window window = detailAlertDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Full screen width, height fitted to the content.
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
            window.setAttributes(lp);
        } catch (Exception e) {
        }

    }

    /**
     * Gate that runs before joining and on each view creation. It shows the first missing step: a
     * login dialog, a follow dialog, or phone authentication. It returns true only when the user
     * is logged in, passes the phone check and already follows the program.
     */
    public boolean isLogin() {
        boolean isFavorite = false;
        initDialog();
        if (!UserCenter.getInstance().isLogin()) {
            // The dialog is stored in alertDialog so the login and follow button handlers can
            // dismiss it.
            builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setView(loginDialogView);
            if (!builder.create().isShowing()) {
                alertDialog = builder.show();
                alertDialog.show();
            }

        } else if (UserCenter.getInstance().getUser() != null && UserCenter.getInstance().getUser().mobile != null
                && !(UserCenter.getInstance().getUser().mobile.equalsIgnoreCase(""))
                || activeStatus == null || activeStatus.mobileCheck != 1) {
            // 用户有手机号或无需验证手机，再判断用户是否关注
            if (!program.isFavorited) {
                builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setView(favoriteDialogView);
                if (!builder.create().isShowing()) {
                    alertDialog = builder.show();
                    alertDialog.show();
                }
            } else {
                isFavorite = true;
            }

        } else {
            //如果用户没有手机号且活动需要验证手机
            detailAlertDialog.setContentView(authenticationDialogView);
            detailShow();
        }
        return isFavorite;

    }

    //显示详情dialog
    public void detailShow() {
        // Guarding on isShowing keeps show from being called twice on a dialog that is already
        // visible.
        if (detailAlertDialog != null && !detailAlertDialog.isShowing()) {
            detailAlertDialog.show();
        }
    }

    @Override
    public void onResume() {
        // Reports this screen to the analytics agent while it is in the foreground; onPause ends
        // the page.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("Program-Activity-Seckill");

        super.onResume();
    }

    @Override
    public void onPause() {

        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Program-Activity-Seckill");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaching the cached view from its old parent lets the next onCreateView return it
        // without an "already has a parent" error.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling every pending request keeps callbacks from reaching a destroyed fragment.
        if (rt != null) {
            rt.cancel();
            rt = null;
        }
        if (favoriteRT != null) {
            favoriteRT.cancel();
            favoriteRT = null;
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
        // Both the code countdown listener and the activity countdown listener set in
        // onCreateView are removed here.
        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        TimeLeftManager.getinstance().removeEventListener(this);
        // Clearing the cache makes a later creation inflate a new layout.
        view = null;
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        try {
            // Join reply. Code "0" with success opens the result page; 1046 and 1055 only toast,
            // with fallback text when the message is null; 1060 asks for phone verification; every
            // other code opens the failure page with the server message.
            if (resultToken == rt) {
                rt = null;
                // The click is reported before the result is looked at, so it is recorded whatever
                // the outcome.
                PushClickData.pushCommunityActivity("act", programId, activeStatus.id);
                if (result.getCode().equalsIgnoreCase("0") && result.getSuccess()) {
                    //如果抢票状态返回为空，说明未得到票，进入未中奖页面
                    if (result.getData() == null) {
                        MyActivityFailedFragment activityFailedFragment = new MyActivityFailedFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("failedMessage", "抱歉,你的网络不给力,正在努力加载中...");
                        // Both result pages get the receiver so they can close this fragment as
                        // well.
                        bundle.putParcelable("receiver", receiver);
                        activityFailedFragment.setArguments(bundle);
                        ((NavigateCallback) getActivity()).pushFragment(activityFailedFragment, "");
                    } else {
                        //如果抢到票，进入中奖页面
                        MyActivitySuccessFragment activitySuccessFragment = new MyActivitySuccessFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("successMessage", result.getMessage() == null ? "" : result.getMessage());
                        // The share fields come from the activity, not from the reply, so they are
                        // copied onto the ticket when an activity is known.
                        QiangPiao qiangPiao = (QiangPiao) result.getData();
                        if (activeStatus != null) {
                            qiangPiao.shareContent = activeStatus.shareContent;
                            qiangPiao.shareTitle = activeStatus.shareTitle;
                            qiangPiao.shareTitle4Moments = activeStatus.shareTitle4Moments;
                            qiangPiao.shareUrl = activeStatus.shareUrl;
                        }
                        bundle.putParcelable("qiangPiao", qiangPiao);
                        bundle.putParcelable("receiver", receiver);
                        activitySuccessFragment.setArguments(bundle);
                        ((NavigateCallback) getActivity()).pushFragment(activitySuccessFragment, "");
                    }
                } else if (result.getCode().equalsIgnoreCase("1046")) {
                    //如果已经中奖，错误信息如下
                    ToastUtil.showToast(getActivity(), result.getMessage() == null ? "您已经中奖" : result.getMessage(),
                            Toast.LENGTH_SHORT);
                } else if (result.getCode().equalsIgnoreCase("1055")) {
                    //如果活动未开始，错误信息如下
                    ToastUtil.showToast(getActivity(), result.getMessage() == null ? "活动未开始" : result.getMessage(),
                            Toast.LENGTH_SHORT);
                } else if (result.getCode().equalsIgnoreCase("1060")) {
                    //如果需要验证手机号，弹出手机验证框
                    KeyBoard.closKeyBoard(getActivity(), view);
                    detailAlertDialog.setContentView(authenticationDialogView);
                    detailShow();
                } else {
                    MyActivityFailedFragment activityFailedFragment = new MyActivityFailedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("failedMessage", result.getMessage() == null ? "" : result.getMessage());
                    bundle.putParcelable("receiver", receiver);
                    activityFailedFragment.setArguments(bundle);
                    ((NavigateCallback) getActivity()).pushFragment(activityFailedFragment, "");
                }
            } else if (resultToken == favoriteRT) {
                // Follow reply. Success sets program.isFavorited, so the next isLogin skips the
                // follow dialog, and the follow dialog closes. Code 1005 means the session ended
                // and opens login.
                try {
                    favoriteRT = null;
                    if (result.getSuccess()) {
                        ToastUtil.showToast(getActivity(), "关注节目成功", Toast.LENGTH_SHORT);
                        program.isFavorited = true;
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } else {
                        if (result.getCode().equalsIgnoreCase("1005")) {
                            ToastUtil.showToast(getActivity(), "账号未登录", Toast.LENGTH_SHORT);
                            login();
                        } else {
                            ToastUtil.showToast(getActivity(), result.getMessage() == null ? "" : result.getMessage(),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (resultToken == sendCodeResultToken) {
                // Code request reply. On success the button locks and the resend countdown starts
                // at 60 seconds, which then drives onOpen type 23.
                try {
                    sendCodeResultToken = null;
                    if (!result.getSuccess()) {
                        MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
                    } else {
                        sendCodeDialogView.sendTextView.setClickable(false);
                        SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                        Toast.makeText(getActivity(), "发送成功，请在手机上查看", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            } else if (resultToken == verifyMobileResultToken) {
                try {
                    // The mobile is read from the request's own parameters before the token is
                    // cleared, so the stored number is the one actually verified.
                    String mobile = (String) verifyMobileResultToken.getParametets().get("m");
                    verifyMobileResultToken = null;
                    if (!result.getSuccess()) {
                        MyToastUtil.ShowToastNew(result.getMessage(), getActivity());
                    } else {
                        // Stores the verified number on the cached user, refreshes login state,
                        // closes the dialog and runs isLogin again so the user moves on to the
                        // follow step.
                        if (UserCenter.getInstance().getSimpleUser() != null) {
                            UserCenter.getInstance().getSimpleUser().mobile = mobile;
                        }
                        UserCenter.getInstance().login();
                        if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                            detailAlertDialog.dismiss();
                        }
                        isLogin();
                        Toast.makeText(getActivity(), "手机验证成功", Toast.LENGTH_SHORT).show();
                        try {
                            // Points come from the reply's meta map; a missing or mistyped entry
                            // is only logged.
                            Point point = (Point) result.getMeta().get("point");
                            MyToastUtil.pointToast(getActivity(), point);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            } else if (resultToken == activityStatusToken) {
                // Detail reply. The new status replaces the one from the arguments and sets the
                // countdown.
                if (result.getSuccess() && result.getData() != null) {
                    activeStatus = (ActiveStatus) result.getData();
                    if (activeStatus != null) {
                        // Estimates the seconds left by taking away the time since the server
                        // stamp. The difference is divided by 1000, so with left_next_time 100 and
                        // 10000 ms elapsed, nextTime is 100 - 10 = 90. A negative value marks the
                        // activity as ended.
                        int nextTime = activeStatus.left_next_time
                                - Math.round((System.currentTimeMillis() - activeStatus.timeStamp) / 1000);
                        // Only a negative value ends the activity; a nextTime of 0 still shows the
                        // button. Whole seconds are cut off before rounding, so 10999 ms elapsed
                        // counts as 10 s.
                        if (nextTime < 0) {
                            activityFailedStartView.setText("活动已结束");
                            activityFailedStartView.setVisibility(View.VISIBLE);
                            startButton.setVisibility(View.INVISIBLE);
                            activityLeftTimeTextview.setVisibility(View.INVISIBLE);
                            activityLeftTimeLayout.setVisibility(View.INVISIBLE);
                        } else {
                            activityFailedStartView.setVisibility(View.GONE);
                            startButton.setVisibility(View.VISIBLE);
                            activityLeftTimeTextview.setVisibility(View.VISIBLE);
                            activityLeftTimeLayout.setVisibility(View.VISIBLE);
                        }
                        // The countdown gets nextTime even when it is negative.
                        TimeLeftManager.getinstance().setLeftTime(nextTime);
                        initViews();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the join request only when isLogin passes and no join is pending. The ids go as
     * numbers here, not as the formatted strings used by getAvtivityStatus.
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
    public boolean isMediaEnabled() {
        // Always false for this screen.
        return false;
    }

    /**
     * Routes every click by comparing the view against the stored widgets. Any exception is
     * caught, including a dialog field that initDialog left null.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == backImageView) {
                ((NavigateCallback) getActivity()).popFragment();
            } else if (v == startButton) {
                //加入活动
                joinActivity();
            } else if (v == loginDialogView.cancleTextView) {
                //登录弹框取消操作
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == loginDialogView.loginTextView) {
                //登录弹框确认操作
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    // The dialog is dismissed before LoginFragment is pushed; the gate runs again
                    // when this view is rebuilt.
                    login();
                }
            } else if (v == favoriteDialogView.cancleTextView) {
                //节目收藏弹框取消操作
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    //此处想实现dialog关闭后直接关闭fragment
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == favoriteDialogView.favoriteTextView) {
                //节目收藏弹框确认操作
                if (alertDialog != null && alertDialog.isShowing() && UserCenter.getInstance().isLogin()) {
                    // The follow request is sent only while the dialog is up and the user is
                    // logged in.
                    favoriteProgram();
                }
            } else if (v == closeImageView) {
                //关闭活动内容弹框
                if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                    detailAlertDialog.dismiss();
                }
            } else if (v == authenticationDialogView.cancleTextView) {
                //手机验证弹框取消操作
                if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                    detailAlertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }

            } else if (v == authenticationDialogView.loginTextView) {
                //手机验证弹框手机验证操作
                showSendDialog();
            } else if (v == goodImageView) {
                //奖品图片点击查看大图
                if (!(activeStatus == null || activeStatus.goodsImg == null || activeStatus.goodsImg.equalsIgnoreCase(""))) {
                    // Wraps the prize image as a one-image attachment. The Gson round trip turns
                    // it into the other ContentAttach class that the image viewer takes, which
                    // works because both classes share the same JSON shape. Index 0 opens that
                    // single image.
                    ArrayList<ImageOptions> files = new ArrayList<ImageOptions>();
                    ImageOptions imageOptions = new ImageOptions(activeStatus.goodsImg);
                    files.add(imageOptions);
                    ContentAttach contentAttach = new ContentAttach("img", files);
                    EnterBigImage.getinstance().enterImage(getActivity(), new Gson().fromJson(new Gson().toJson(contentAttach), com.example.ajhttp.services.communuty.model.topiclist.ContentAttach.class), 0);
                }

            } else if (v == sendCodeDialogView.closeImageView) {
                // Clears the code field and hints before closing, so they start blank next time.
                sendCodeDialogView.codeEditText.setText("");
                sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
                if (detailAlertDialog != null && detailAlertDialog.isShowing()) {
                    detailAlertDialog.dismiss();
                    ((NavigateCallback) getActivity()).popFragment();
                }
            } else if (v == sendCodeDialogView.sendTextView) {
                //发送验证码按钮点击
                if (sendCodeDialogView.mobileEditText.getText() == null
                        || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
                        || !MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())) {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
                } else {
                    if (sendCodeResultToken == null) {
                        sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                        HashMap<String, Object> parameter = new HashMap<String, Object>();
                        parameter.put("t", 1);
                        parameter.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
                        sendCodeResultToken = DataManager.getInstance().getData("send_verify_code", this, parameter);
                    }
                }
            } else if (v == sendCodeDialogView.sureButton) {
                //确定按钮点击
                if (sendCodeDialogView.mobileEditText.getText() == null
                        || sendCodeDialogView.mobileEditText.getText().toString().equalsIgnoreCase("")
                        || !MatcherPattern.isMobileLeagle(sendCodeDialogView.mobileEditText.getText().toString())) {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.VISIBLE);
                } else {
                    sendCodeDialogView.mobileHintTextView.setVisibility(View.GONE);
                    if (sendCodeDialogView.codeEditText.getText() == null
                            || sendCodeDialogView.codeEditText.getText().toString().equalsIgnoreCase("")) {
                        sendCodeDialogView.codeHintTextView.setVisibility(View.VISIBLE);
                    } else {
                        if (verifyMobileResultToken == null) {
                            sendCodeDialogView.codeHintTextView.setVisibility(View.GONE);
                            HashMap<String, Object> parameter = new HashMap<String, Object>();
                            parameter.put("t", 1);
                            parameter.put("c", sendCodeDialogView.codeEditText.getText().toString().trim());
                            parameter.put("m", sendCodeDialogView.mobileEditText.getText().toString().trim());
                            verifyMobileResultToken = DataManager.getInstance().getData("verify_user_mobile", this,
                                    parameter);
                        }
                    }
                }
            } else if (v==showDetailTextView){
                // Shows whatever content the shared dialog last had, which is the authentication
                // or send-code view once either has been set.
                detailShow();
            }
        } catch (Exception e) {
        }
    }

    private void showSendDialog() {
        detailAlertDialog.setContentView(sendCodeDialogView);
        detailShow();
    }


    /**
     * Opens the login screen on top of this one, titled with the login name string.
     */
    public void login() {
        LoginFragment loginFragment = new LoginFragment();
        ((NavigateCallback) getActivity()).pushFragment(loginFragment, getActivity().getResources().getString(
                R.string.login_name));
    }

    /**
     * Sends the whole program object with f = "1"; favoriteRT blocks a second request until the
     * reply arrives.
     */
    private void favoriteProgram() {
        if (favoriteRT == null) {
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("po", program);
            parameter.put("f", String.format("%d", 1));
            favoriteRT = DataManager.getInstance().getData("favorite_program", this, parameter);
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        // 19: 活动倒计时, 23: 验证码重发倒计时
        if (event.getType() == 19) {
            // The activity countdown sends a LeftTime. Its strings are applied only once all three
            // views exist, since ticks can come in before onCreateView.
            String hour = ((LeftTime) event.getData()).hourString.toString();
            String minute = ((LeftTime) event.getData()).minuteString.toString();
            String second = ((LeftTime) event.getData()).secondString.toString();
            if (hourTextView != null && minuTextView != null && secondTextView != null) {
                hourTextView.setText(hour);
                minuTextView.setText(minute);
                secondTextView.setText(second);
            }

        } else if (event.getType() == 23) {
            // The resend countdown sends the remaining seconds. At zero or below the button
            // unlocks; above that it stays locked and shows the seconds, with the same sizes as in
            // onCreateView.
            int leftTime = (Integer) event.getData();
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
