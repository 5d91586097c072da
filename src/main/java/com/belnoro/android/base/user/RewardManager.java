/*
 * Reports reward actions such as shares to the server and shows the points earned in an
 * IntegralDialog. Point data comes from three places: the reply to doRewardAction, the meta of any
 * response seen by the interceptor that init registers, and a JSON string passed to showPointView.
 * If the current activity has no navigation stack, the dialog is instead shown 500 ms later
 * through a main-looper handler. onDestroy removes the interceptor and any pending delayed
 * messages.
 */
package com.belnoro.android.base.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.belnoro.android.base.bean.Point;
import com.belnoro.android.base.dialog.IntegralDialog;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.http.interceptor.ResponseInterceptor;
import com.belnoro.android.support.social.share.PlatformType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 积分管理
 */
public enum RewardManager implements ResponseInterceptor {
    INSTANCE;

    /**
     * Sent as actionType; each code is one more than the last, starting at 0.
     */
    public static final int REWARD_ACTION_SHARE = 0;
    public static final int REWARD_ACTION_PLAY = REWARD_ACTION_SHARE + 1;
    public static final int REWARD_ACTION_VIEW = REWARD_ACTION_PLAY + 1;
    public static final int REWARD_ACTION_LISTEN_TIME = REWARD_ACTION_VIEW + 1;

    /**
     * Carries delayed point messages; onDestroy clears them.
     */
    private final PointHandler handler = new PointHandler();

    public static RewardManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this enum as a response interceptor; without this call, points in ordinary
     * responses are never shown.
     */
    public void init() {
        AjRetrofit.getInstance().addResponseInterceptor(this);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        AjRetrofit.getInstance().removeResponseInterceptor(this);
    }

    public void recordShare(Map<String, Object> share_content, PlatformType platformType) {
        if (null == share_content) {
            return;
        }

        try {
            long programId = 0;
            long topicId = 0;
            String shareUrl = "";
            String channel = "";
            if (share_content.containsKey("programId")) {
                // Values are parsed through their string form; a NumberFormatException is caught
                // at the end and skips the report. Missing ids stay 0.
                programId = NumberUtil.stol(String.valueOf(share_content.get("programId")));
            }
            if (share_content.containsKey("topicId")) {
                topicId = NumberUtil.stol(String.valueOf(share_content.get("topicId")));
            }
            if (share_content.containsKey("url")) {
                StringUtils.getStringData(share_content.get("url"));
            }
            if (share_content.containsKey("shareUrl")) {
                shareUrl = StringUtils.getStringData(share_content.get("shareUrl"));
            }
            String type = StringUtils.getStringData(share_content.get("type"));

            // 添加渠道参数
            if (!TextUtils.isEmpty(type)
                    && ("p".equals(type) || "t".equals(type) || "html".equals(type))) {

                switch (platformType) {
                    case WEIXIN:// 微信好友
                        channel = "wxfd";
                        break;
                    case WEIXIN_CIRCLE:// 微信朋友圈
                        channel = "wxz";
                        break;
                    case QQ:// qq
                        channel = "qqfd";
                        break;
                    case QZONE:// qq空间
                        channel = "qz";
                        break;
                    case SINA_WB:// 微博
                        channel = "wb";
                        break;
                    default:
                        break;
                }
                share_content.put("channel", channel);
            }

            // For example, type t with topicId 42 sends actionType 0, actionUrl set to the share
            // URL, and topicId 42.
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("actionType", REWARD_ACTION_SHARE);
            dataMap.put("actionUrl", StringUtils.getStringData(shareUrl));
            if (type.equalsIgnoreCase("t"))
                dataMap.put("topicId", topicId);
            else if (type.equalsIgnoreCase("p"))
                dataMap.put("programId", programId);
            doRewardAction(dataMap);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object whose point field holds a serialized Point. A missing field, bad JSON
     * or a Gson failure is dropped and nothing is shown.
     */
    public void showPointView(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        String data = null;
        try {
            data = new JSONObject(json).getString("point");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            Type userType = new TypeToken<Point>() {
            }.getType();
            Gson gson = new GsonBuilder().create();
            Point point = gson.fromJson(data, userType);
            if (null != point) {
                showPointView(point);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The point is queued for 500 ms on the main looper when the current activity has no
     * navigation stack, and shown at once otherwise.
     */
    private void showPointView(Point point) {
        if (null == point) {
            return;
        }

        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (!NavigationStack.hasInstance(activity)) {
            Message msg = Message.obtain();
            msg.obj = point;
            handler.sendMessageDelayed(msg, 500);
        } else {
            IntegralDialog.tryShow(activity, point);
        }
    }

    public void doRewardAction(HashMap<String, Object> postMap) {
        doRewardAction(postMap, null);
    }

    public void doRewardAction(HashMap<String, Object> postMap, final AjCallback<Point> callback) {
        // When no user is logged in, no request is sent and the callback is never called.
        if (!UserCenter.getInstance().isLogin()) {
            return;
        }

        try {
            Call<Result<Point>> call = AjRetrofit.getInstance().get("a.media.example").create(IService.class).doRewardAction(postMap);
            call.enqueue(new BaseCallback<Point>(new AjCallback<Point>() {
                @Override
                public void onResponse(Point point) {
                    super.onResponse(point);
                    if (point != null) {
                        // Updates the cached user's rank image and rank from the reply before
                        // showing the dialog.
                        UserCenter.getInstance().getUser().rankimgPath = point.rankImgPath;
                        UserCenter.getInstance().getUser().userRank = String.valueOf(point.rank);
                    }

                    showPointView(point);
                    if (callback != null) {
                        callback.onResponse(point);
                    }
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    if (callback != null) {
                        callback.onError(errCode, errMsg);
                    }
                }
            }, true));
        } catch (Exception e) {
            // Build or enqueue failures report the code -1 with the exception message.
            if (callback != null) {
                callback.onError("-1", e.getMessage());
            }
        }

    }

    /**
     * Reads points from the meta's point entry, or from the whole meta when that entry is absent,
     * converting it by a JSON round trip; errors are ignored. Always returns false.
     */
    @Override
    public boolean interceptOnResponse(BaseCallback callback, Result result) {
        try {
            Object pointObj = result.getMeta().get("point");
            if (pointObj == null) {
                pointObj = result.getMeta();
            }
            Point point = new Gson().fromJson(new Gson().toJson(pointObj), new TypeToken<Point>() {
            }.getType());
            showPointView(point);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The entries of postMap become query-string parameters on the GET.
     */
    private interface IService {
        @GET("v1/do_reward_action.php")
        Call<Result<Point>> doRewardAction(@QueryMap Map<String, Object> postMap);
    }

    /**
     * Bound to the main looper, so the dialog is shown on the UI thread whoever posted the
     * message.
     */
    private static class PointHandler extends Handler {
        PointHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unlike showPointView, this does not check the navigation stack again before showing.
            if (msg.obj instanceof Point) {
                Point point = (Point) msg.obj;
                Activity activity = AppManager.INSTANCE.getCurrentActivity();
                IntegralDialog.tryShow(activity, point);
            }
        }
    }
}
