/*
 * A Cordova plugin that exposes native app features to a web page: navigation, sharing, payment,
 * social authorization, media playback, album and crop pickers, location, user data and analytics.
 * `execute` maps each action name to a private handler. Most handlers post work to the UI thread
 * and answer through `callbackSuccess` or `callbackFailure`. Some flows finish later, from an
 * activity result, an EventBus `CropEvent`, a gift send, a head click or a back press. They answer
 * through callback contexts kept in fields, so a later request of the same kind replaces the
 * earlier one's target. `initialize` registers the instance with `UserCenter` and EventBus, and
 * `onDestroy` reverses both.
 */
package org.velbevik.h5.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnoro.AnalysysAgent;
import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.album.ui.ImagePagerFragment;
import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Plugin;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.collector.network.NetworkUtil;
import com.belnoro.android.base.crop.CropEvent;
import com.belnoro.android.base.crop.CropSampleActivity;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.h5.bean.HtmlShareBean;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoCallback;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.share.model.bean.CardImageBean;
import com.belnoro.android.base.share.model.bean.LocalShareBean;
import com.belnoro.android.base.share.presenter.ShareManager;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.share.ui.ShareFullImagePrepareFragment;
import com.belnoro.android.base.stat.analyse.AnalyseManager;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.base.user.RewardManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.login.ui.LoginFragment;
import com.belnoro.android.support.frame.app.navigation.NavigationInfo;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.social.pay.PayManager;
import com.belnoro.android.support.social.pay.SimplePayCallback;
import com.belnoro.android.support.social.share.AuthInfo;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.android.support.social.share.SocialApi;
import com.belnoro.android.support.social.share.listener.AuthListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.h5.RecorderActivity;
import org.velbevik.h5.bean.H5VideoAttach;
import org.velbevik.h5.cordova.CordovaFragment;
import org.velbevik.h5.cordova.JsonUtilKt;
import org.velbevik.liveroomondemand.ui.OnDemandListDialog;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.newliveroom.ui.LiveRoomParentFragment;
import org.velbevik.newliveroom.ui.input.InputGiftFragment;
import org.velbevik.pay.model.ConvertHelper;
import org.velbevik.pay.model.bean.PayBean;
import org.velbevik.pay.presenter.ILivePayPresenterImpl;
import org.velbevik.player.ui.VideoFullListFragment;
import org.velbevik.topic.ui.ParentTopicFragment;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import com.belnoro.android.base.h5.cordova.HeaderSystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces so that `UserCenter` logout, `PermissionManager` results
 * and the gift input panel call back into this same plugin instance, which then answers the stored
 * callback contexts.
 */
public class CDVBelnoroExtends extends BasePlugin implements UserCenter.OnLogoutEventListener,
        PermissionManager.PermissionFeedBackListener, InputGiftFragment.SendGiftEventListener {

    /**
     * Mutable and static, so a change is seen by every plugin instance. It is both the default and
     * the lower bound for `maxNum` in `showVideoPhotoChoiceFragment`.
     */
    public static int UPLOAD_DEFAULT_COUNT = 1;
    /**
     * The hosting fragment, set through `setFragment`. It is null before that call and again after
     * `onDestroy`, which is why most UI handlers check it before use.
     */
    private CordovaFragment mFragment;
    /**
     * Kept by `showTopButtonTitle` so that a later `headClickCallBack` can reply on the same page
     * callback. It stays null until that action has run once.
     */
    private CallbackContext showTopCallback;
    /**
     * Kept by `sendGIft` and answered only in `sendSuccess`, after the gift panel reports a sent
     * gift. A newer `sendGift` call replaces it.
     */
    private CallbackContext giftCallbackContext;
    /**
     * Keys read from the JSON object passed to `showUserOperationPanel`. `userId` and `brandId`
     * must parse as longs; `banWords` is optional.
     */
    private static final String BRAND_ID = "brandId";
    private static final String USER_ID = "userId";
    private static final String BAN_WORDS = "banWords";

    /**
     * Must be called by the host fragment before the handlers that need a fragment run. Until then
     * they either skip their UI work or fail through an exception.
     */
    public void setFragment(CordovaFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Registers for logout callbacks and EventBus events; `onDestroy` undoes both. EventBus
     * rejects a second registration of the same subscriber, so this should run once per instance.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        UserCenter.getInstance().addEventListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the recorder result started by `startRecorder`. The page gets the recorded URL and
     * duration through `uploadAudioSuccess` and the shared `mAudioCallbackContext`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        L.i(CDVBelnoroExtends.class.toString() + ":" + hashCode() + " : " + requestCode + " : " + resultCode + " : " + intent);
        // Only request code 0, the one `startRecorder` uses, is accepted, and only together with
        // result code 0. Any other pair is ignored without a reply.
        if (requestCode == 0 && resultCode == 0) {
            try {
                String rec_url = intent.getStringExtra("rec_url");
                String duration = intent.getStringExtra("duration");
                // An empty or missing URL means nothing usable came back, so no reply is sent. A
                // null intent throws here and is swallowed by the catch below.
                if (TextUtils.isEmpty(rec_url)) {
                    return;
                }
                uploadAudioSuccess(rec_url, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the fragment reference and unregisters from `UserCenter` and EventBus so this
     * instance no longer gets events. It also drops the `PayManager` callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragment = null;
        UserCenter.getInstance().removeEventListener(this);
        EventBus.getDefault().unregister(this);
        PayManager.getInstance().setCallback(null);
    }

    /**
     * Compares the action against each known name ignoring case and calls its handler. It returns
     * true as soon as one matches, even when the handler later answers with failure. An unknown
     * name returns false, which Cordova reports to the page as an invalid action.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Runs the base class's handling first for every action. Its return value is not used, so
        // routing depends only on the chain below.
        super.execute(action, args, callbackContext);

        if (action.equalsIgnoreCase("pop")) {
            pop(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("cordovaLoadFinish")) {
            cordovaLoadFinish(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getAnalysisParam")) {
            getAnalysisParam(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("share")) {
            share(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("shareDirect")) {
            shareDirect(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("shareFullCard")) {
            shareFullCard(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("pushToTiezi")) {
            pushToTiezi(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("togglePlayer")) {
            togglePlayer(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("login")) {
            login(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("loginBackground")) {
            loginBackground(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("push")) {
            push(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getPlayingState")) {
            getPlayingState(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getVersion")) {
            getVersion(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getUserToken")) {
            getUserToken(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("voteComment")) {
            voteComment(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showPlayerView")) {
            showPlayerView(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showAddPoint")) {
            showAddPoint(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showAudioRecord")) {
            showAudioRecord(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showPicUploadView")) {
            // The picture and video upload actions share one handler and differ only in the media
            // type value passed to the album.
            showVideoPhotoChoiceFragment(args, MediaType.IMAGE.getValue(), callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("createLiveSuccess")) {
            createLiveSuccess(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("bindAccount")) {
            // The page action `bindAccount` starts the authorization order flow in
            // `createAuthOrder`.
            createAuthOrder(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("openVoiceImage")) {
            createOpenVoiceImage(args);
            return true;
        } else if (action.equalsIgnoreCase("createMusicPlug")) {
            createMusicPlug(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showPicCropView")) {
            // The last argument is stored in `from` and later passed to `CropSampleActivity`: 0
            // for `showPicCropView`, 1 for `showCameraCropView`.
            createCropView(args, callbackContext, 0);
            return true;
        } else if (action.equalsIgnoreCase("showCameraCropView")) {
            createCropView(args, callbackContext, 1);
            return true;
        } else if (action.equalsIgnoreCase("refresh")) {
            refreshAndGo(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("payment")) {
            payment(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("socialAuthorize")) {
            socialAuthorize(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("popAll")) {
            popAll(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getLocation")) {
            getLocation(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("openVideoFullScreenPlayer")) {
            openVideoFullScreenPlayer(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showVideoUploadView")) {
            showVideoPhotoChoiceFragment(args, MediaType.VIDEO.getValue(), callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showTopButtonTitle")) {
            showTopButtonTitle(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getUserInfo")) {
            getUserInfo(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("schemaPush")) {
            schemaPush(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("sendGift")) {
            // The gift result arrives later through `sendSuccess`, not as a return from this call.
            sendGIft(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showBrandTopicFavoriteHead")) {
            showBrandTopicFavoriteHead(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("refreshPage")) {
            refreshPage(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("apppage_branddetail_fav_state")) {
            brandDetailUpdateFavState(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("showUserOperationPanel")) {
            showUserOperationPanel(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("openOnDemandList")) {
            openOnDemandList(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getCurrentNetworkState")) {
            getCurrentNetworkState(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("toggleAutoRotate")) {
            toggleAutoRotate(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("takeIdCardPhoto")) {
            takeIdCardPhoto(args, callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getScreenSize")) {
            getScreenSize(callbackContext);
            return true;
        } else if (action.equalsIgnoreCase("getIsTeenager")) {
            getIsTeenager(callbackContext);
            return true;
        }else if (action.equalsIgnoreCase("specialCollection")) {
            specialCollection(callbackContext);
            return true;
        }else if (action.equalsIgnoreCase("getSelectPosition")) {
            getSelectPosition(callbackContext);
            return true;
        }
        // Reached only when no action name above matched.
        return false;
    }

    /**
     * 获取选择的地理位置
     */
    private void getSelectPosition(CallbackContext callbackContext){
        // A missing selected location throws inside the try block, so the page gets a failure
        // instead of a null position.
        JSONObject data = new JSONObject();
        try {
            data.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
            callbackSuccess(callbackContext, data);
        } catch (Exception e) {
            e.printStackTrace();
            callbackFailure(callbackContext);
        }
    }

    /**
     * Applies only to the activity that `AppManager` reports as current. Success sends no reply;
     * only a parse failure or other exception answers, with failure.
     */
    private void toggleAutoRotate(JSONArray args, CallbackContext callbackContext) {
        try {
            Activity activity = AppManager.getInstance().getCurrentActivity();
            Object data = args.get(0);
            Map<String, String> tmpMap = new GsonBuilder().create().fromJson(data.toString(), new TypeToken<Map<String, String>>() {
            }.getType());

            // Only the string "1" turns rotation on, compared ignoring case. Any other value, or a
            // missing key, locks the screen to portrait. For example `{"isOpen":"1"}` selects
            // `SCREEN_ORIENTATION_SENSOR`.
            boolean isOpen = StringUtils.getStringData(tmpMap.get("isOpen")).equalsIgnoreCase("1");

            if (null != activity) {
                activity.setRequestedOrientation(isOpen ?
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            callbackFailure(callbackContext);
        }
    }

    /**
     * Turns the integer from `NetworkUtil.getNetworkState` into one of four strings and always
     * reports it as success. Only a null application gives failure.
     */
    private void getCurrentNetworkState(final JSONArray args, final CallbackContext callbackContext) {
        Application application = AppManager.getInstance().getApplication();
        if (null != application) {
            int state = NetworkUtil.getNetworkState(application);
            // The check for 10 must come before the general positive check. Otherwise 10 would
            // also match `state > 0` and report "1" instead of "2". A value of 3 gives "1", 0
            // gives "0", and any negative value gives "-1".
            if (state == 10) {
                callbackSuccess(callbackContext, "2");
            } else if (state > 0){
                callbackSuccess(callbackContext, "1");
            } else if (state == 0) {
                callbackSuccess(callbackContext, "0");
            } else {
                callbackSuccess(callbackContext, "-1");
            }
        } else {
            callbackFailure(callbackContext);
        }
    }

    /**
     * 方法: openOnDemandList(items,function(resp){});
     * 方法描述: 打开节目列表
     * 使用场景: 回调的返回值中，count为返回的当前总数。
     */
    private void openOnDemandList(final JSONArray args, final CallbackContext callbackContext) {
        // Runs on the UI thread because it shows a dialog. `mFragment` must be set, since the
        // dialog is built from it and shown with its context.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                Object data = args.get(0);
                Map<String, String> tmpMap = new GsonBuilder().create().fromJson(data.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
                String pid = tmpMap.get("pid");
                long radioId = NumberUtil.stol(pid);
                // The `pid` string from the page becomes a long through `NumberUtil.stol` before
                // being passed as the radio id.
                OnDemandListDialog dialog = OnDemandListDialog.newInstance(mFragment, radioId, 1111L, true);
                dialog.showAllowingStateLoss(mFragment.getContext());
                // The count listener replies to the page with `{count}` when the dialog reports a
                // total, so the reply waits for the dialog rather than for its opening.
                dialog.setOnGetOnDemandCountListener(count -> {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("count", count);
                        callbackSuccess(callbackContext, jsonData);
                    } catch (JSONException e) {
                        callbackFailure(callbackContext);
                    }
                });

            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * 方法: showUserOperationPanel({ banWords:”1”,userId:"",brandId:"" });
     * 方法描述: 展示用户操作信息框
     */
    private void showUserOperationPanel(final JSONArray data, final CallbackContext callbackContext) {
        // Builds a `UserOperationBean` from the page's map and shows the operation panel. Success,
        // failure and cancel from the panel are each mapped to one page reply.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object object = data.get(0);
                    Map<String, String> dataMap = new GsonBuilder().create().fromJson(object.toString(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    // `Long.parseLong` throws on a null or non-numeric value. So a missing
                    // `userId` or `brandId` stops the panel from opening and the catch replies
                    // with failure.
                    long userId = Long.parseLong(dataMap.get(USER_ID));
                    long brandId = Long.parseLong(dataMap.get(BRAND_ID));
                    // `banWords` defaults to 0 when the key is absent. When it is present it must
                    // parse as an int, or the whole call fails.
                    int banWords = 0;
                    if (dataMap.containsKey(BAN_WORDS)) {
                        banWords = Integer.parseInt(dataMap.get(BAN_WORDS));
                    }
                    UserOperationBean userOperationBean = new UserOperationBean();
                    userOperationBean.setBanWords(banWords);
                    userOperationBean.setUserId(userId);
                    userOperationBean.setBrandId(brandId);
                    UserOperationFragment fragment = UserOperationFragment.newInstance(userOperationBean);
                    // A cancel is reported to the page the same way as a failure, so the page
                    // cannot tell the two apart from the reply.
                    fragment.setOperationEvent(new UserOperationEvent() {
                        @Override
                        public void onSuccess(UserOperationBean userOperationBean, UserOperationFragment.OperationType type) {
                            super.onSuccess(userOperationBean, type);
                            callbackSuccess(callbackContext);
                        }

                        @Override
                        public void onFailure(UserOperationBean userOperationBean, UserOperationFragment.OperationType type, String msg) {
                            super.onFailure(userOperationBean, type, msg);
                            callbackFailure(callbackContext);
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            callbackFailure(callbackContext);
                        }
                    });
                    fragment.showAllowingStateLoss(mFragment.getContext());
                } catch (Exception e) {
                    callbackFailure(callbackContext);
                }
            }
        });
    }

    /**
     * Sets the native favorite header's height from a value the page gives in a 375-unit-wide
     * layout. Success sends no reply.
     */
    private void showBrandTopicFavoriteHead(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(args.getString(0));
                String height = jsonObject.getString("height");
                if (mFragment != null) {
                    // Scales by screen width over 375. For example, a height of "60" on a
                    // 1080-pixel-wide screen gives 60 × 1080 / 375 = 172.8, and the int cast makes
                    // it 172.
                    mFragment.showBrandTopicFavoriteHead((int) (NumberUtil.stoi(height) * ScreenSize.width / 375f));
                }

            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * Passes the favorite state to the host fragment and also broadcasts it, so the EventBus
     * subscribers get the change even when `mFragment` is null.
     */
    private void brandDetailUpdateFavState(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(args.getString(0));
                int state = jsonObject.getInt("state");

                if (mFragment != null) {
                    mFragment.brandDetailUpdateFavState(state);
                }

                // The state is posted as `favAction` in a `MyEventBean` with code 40. Subscribers
                // read it back under that key.
                HashMap<String, Object> map = new HashMap<>();
                map.put("favAction", state);
                EventBus.getDefault().post(new MyEventBean(40, map));

            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * Asks the host fragment to refresh. There is no reply on success, and failure is reported
     * only when an exception is thrown.
     */
    private void refreshPage(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                if (mFragment != null) {
                    mFragment.refreshPage();
                }

            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * Left empty. For this plugin the page is answered only from `sendSuccess`.
     */
    @Override
    public void onSendGiftSuccess(int count, PresenterGiftList.PresenterGift gift, Presenter presenter) {

    }

    /**
     * 发送专属礼物成功后的回调
     */
    @Override
    public void sendSuccess(String imgUrl, String giftName, String number) {
        // Reports the sent gift's image, name and count on the callback stored by `sendGIft`.
        // `StringUtils.getStringData` is applied to each value before it is put into the JSON.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("giftImg", StringUtils.getStringData(imgUrl));
            jsonData.put("giftName", StringUtils.getStringData(giftName));
            jsonData.put("giftCount", StringUtils.getStringData(number));
            callbackSuccess(giftCallbackContext, jsonData.toString());
        } catch (JSONException e) {
            callbackFailure(giftCallbackContext);
            e.printStackTrace();
        }
    }

    /**
     * 方法: sendGift({presenterId:,userId:,is_fav:})
     * 方法描述: 发送礼物
     */
    private void sendGIft(final JSONArray args, final CallbackContext callbackContext) {
        // Stored before the panel opens because `sendSuccess` arrives later, on this instance as
        // the listener. If another `sendGift` call comes first, the earlier page callback is never
        // answered.
        giftCallbackContext = callbackContext;
        getCurrentActivity().runOnUiThread(() -> {
            try {
                JSONObject jsonData = new JSONObject(args.getString(0));
                FragmentManager fragmentManager = null;
                Activity activity = getCurrentActivity();
                // The gift panel needs a support `FragmentManager`. If the current activity is not
                // a `FragmentActivity`, nothing is shown and the page gets no reply.
                if (activity instanceof FragmentActivity) {
                    fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                }
                if (fragmentManager != null) {
                    String preselenterId = jsonData.getString("presenterId"); //节目主播Id
                    String brandId = jsonData.getString("userId");
                    // Only the exact string "1" counts as favorited, and `getString` throws if the
                    // key is missing, which fails the whole call.
                    boolean is_fav = jsonData.getString("is_fav").equals("1"); //主播是否已收藏

                    InputGiftFragment fragment = InputGiftFragment.newInstance(preselenterId,
                            brandId, is_fav, InputGiftFragment.SendGiftType.SINGLE_PRESENTER, this);
                    fragment.showAllowingStateLoss(fragmentManager, "InputGiftFragment");
                }
            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * 方法: schemaPush(path)
     * 方法描述: 跳转原生页面
     */
    private void schemaPush(JSONArray args, CallbackContext callbackContext) {
        // Sends the schema path through `SchemaPath` to open a native page. Success is reported
        // right after the call returns.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                String schema = args.getString(0);
                HashMap<String, Object> map = new HashMap<>();
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromH5", true);
                // The map is empty, so `appendUrlParam` adds nothing from it. The bundle flag
                // `fromH5` marks the navigation as started by the web page.
                SchemaPath.schemaResponse(getCurrentActivity(), StringUtils.appendUrlParam(schema, map), bundle);
                callbackSuccess(callbackContext);
            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * 方法: getUserInfo()
     * 方法描述: 获取用户信息
     */
    private void getUserInfo(CallbackContext callbackContext) {
        // If there is no current user, `getUser()` or `getUserId()` throws, and the catch replies
        // with failure instead of a partial object.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("userId", UserCenter.getInstance().getUser().getUserId());
            jsonData.put("deviceId", AppManager.getInstance().getUUID());
            callbackSuccess(callbackContext, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            callbackFailure(callbackContext);
        }
    }

    private void showTopButtonTitle(JSONArray args, CallbackContext callbackContext) {
        // Without a host fragment the title cannot change, so the call returns at once and the
        // page gets no reply and no stored callback.
        if (mFragment == null) {
            return;
        }
        // Kept so that `headClickCallBack` can later send `clickToTop` on this same callback. Each
        // new call replaces the earlier one.
        showTopCallback = callbackContext;

        if (args != null && args.length() > 0) {
            JSONObject jsonData;
            boolean isShowRightButton = false;
            try {
                jsonData = new JSONObject(args.getString(0));
                // The right button shows only when `showHeadBack` is "1", compared ignoring case.
                // A missing key leaves it hidden.
                if (jsonData.has("showHeadBack")) {
                    isShowRightButton = jsonData.getString("showHeadBack").equalsIgnoreCase("1");
                }
                final boolean finalIsShowRightButton = isShowRightButton;
                getCurrentActivity().runOnUiThread(() -> {
                    if (mFragment != null) {
                        mFragment.changeTitleButton(finalIsShowRightButton);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //身份证拍照
    private void takeIdCardPhoto(JSONArray args, CallbackContext callbackContext) {
        // Opens the album in ID-card mode. The result reaches the page through
        // `AlbumResultReceiver`. A `type` of 0 selects the front side and any other value the
        // back.
        getCurrentActivity().runOnUiThread(() -> Album.of(getCurrentActivity())
                .setResultReceiver(new AlbumResultReceiver(null, callbackContext))
                .setIdCard(true)
                .setIdCardFront(JsonUtilKt.getIntFromJsonArray(args, "type") == 0)
                .start());

    }

    private void showVideoPhotoChoiceFragment(final JSONArray args, int mediaType, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            // Defaults that hold when no argument object is given or when parsing fails before a
            // field is read. Fields already read before a parse error keep their new values.
            int maxNum = UPLOAD_DEFAULT_COUNT;
            int choiceNum = 0;
            int isTakePic = 0;   // 0去相册选择  1 直接进入拍照
            int isSecret = 0;    //0 是公开 1 保密
            if (args != null && args.length() > 0) {
                try {
                    JSONObject jsonData = new JSONObject(args.getString(0));
                    // Both limits are clamped. For example, `maxNum` 0 becomes 1, `maxNum` 9 stays
                    // 9, and a negative `choiceNum` becomes 0.
                    maxNum = Math.max(JsonUtilKt.getIntFromJsonObject(jsonData, "maxNum"), UPLOAD_DEFAULT_COUNT);    //最多选择多少张
                    choiceNum = Math.max(JsonUtilKt.getIntFromJsonObject(jsonData, "choiceNum"), 0);    //已经选择了多少张
                    isTakePic = Math.max(JsonUtilKt.getIntFromJsonObject(jsonData, "pageIndex"), 0);    // 0去相册选择  1 直接进入拍照
                    isSecret = JsonUtilKt.getIntFromJsonObject(jsonData, "isSecret");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any nonzero `pageIndex` goes straight to the camera, and only an `isSecret` of
            // exactly 1 marks the upload as secret.
            Album.of(getCurrentActivity())
                    .setResultReceiver(new AlbumResultReceiver(null, callbackContext))
                    .setMaxNum(maxNum)
                    .setChoiceNum(choiceNum)
                    .setActionType(0)
                    .setMediaType(mediaType)
                    .setJumpCamera(isTakePic != 0)
                    .setSecret(isSecret == 1 ? true : false)
                    .start();
        });

    }

    /**
     * 把相册返回的结果回传给 h5
     */
    private class AlbumResultReceiver extends ResultReceiver {
        private final CallbackContext callbackContext;

        /**
         * Built with a null handler. By `ResultReceiver`'s rules, `onReceiveResult` then runs
         * directly on whichever thread calls `send`.
         */
        AlbumResultReceiver(Handler handler, CallbackContext callbackContext) {
            super(handler);
            this.callbackContext = callbackContext;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A null bundle is treated as failure. The result code is not read, so a non-null
            // bundle is always forwarded as success.
            if (resultData == null) {
                callbackFailure(callbackContext);
                return;
            }
            JSONObject jsonData = new JSONObject();
            try {
                // Copies every bundle key into the JSON reply. `JSONObject.wrap` turns arrays and
                // collections into JSON arrays and maps into objects.
                for (String key : resultData.keySet()) {
                    jsonData.put(key, JSONObject.wrap(resultData.get(key)));
                }
                callbackSuccess(callbackContext, jsonData);
            } catch (JSONException e) {
                callbackFailure(callbackContext);
            }
        }
    }

    /**
     * Opens a full-screen list of videos. `args[0]` is a JSON array of `H5VideoAttach` and
     * `args[1]` the starting index. It runs on the calling thread, not through `runOnUiThread`.
     */
    private void openVideoFullScreenPlayer(final JSONArray args, final CallbackContext callbackContext) {
        if (args == null || args.length() == 0) {
            callbackFailure(callbackContext);
            return;
        }

        // The fragment is pushed on the activity's `NavigationStack`, so without one the call
        // fails at once.
        if (!NavigationStack.hasInstance(getCurrentActivity())) {
            callbackFailure(callbackContext);
            return;
        }

        try {
            Gson gson = new GsonBuilder().create();
            ArrayList<VideoAttach> list = new ArrayList<>();
            ArrayList<H5VideoAttach> videoAttachList = gson.fromJson(args.getString(0), new TypeToken<ArrayList<H5VideoAttach>>() {
            }.getType());
            for (int i = 0; i < videoAttachList.size(); i++) {
                list.add(videoAttachList.get(i).getVideoAttach());
            }
            int index = args.getInt(1);
            // Full-screen mode is used only when the first video differs from the one `VideoAgent`
            // already holds. An empty list makes `get(0)` throw, and the catch reports failure.
            boolean isFullScreen = !VideoAgent.isSame(list.get(0));
            NavigationStack.getInstance(getCurrentActivity()).pushFragment(
                    VideoFullListFragment.newInstance(list, index, true, isFullScreen));
        } catch (Exception e) {
            e.printStackTrace();
            callbackFailure(callbackContext);
        }
    }

    /**
     * 方法: getLocation()
     * 方法描述: 获取位置
     * 返回值：{latitude, longitude}
     */
    private void getLocation(final JSONArray args, final CallbackContext callbackContext) {

        // When location is disabled the page gets failure at once. Otherwise the reply waits for
        // `requestLocation` to deliver a `LocationBean`.
        if (LocationInfoManager.getInstance().isLocationEnabled()) {
            LocationInfoManager.getInstance().requestLocation(new LocationInfoCallback() {
                @Override
                public void onLocationChanged(LocationBean locationBean) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("latitude", locationBean.getLatitude());
                        data.put("longitude", locationBean.getLongitude());
                        callbackSuccess(callbackContext, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackFailure(callbackContext);
                    }
                }
            });
        } else {
            callbackFailure(callbackContext);
        }
    }

    /**
     * Called by the host on a title tap. It relies on `showTopButtonTitle` having stored
     * `showTopCallback` first, and it replies with `{clickToTop:"1"}`.
     */
    public void headClickCallBack() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("clickToTop", "1");
            callbackSuccess(showTopCallback, jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackFailure(showTopCallback);
        }
    }

    /**
     * 方法: popAll()
     * 功能描述: 弹出所有的h5 界面页面仅仅留给native界面，如果当前是native界面，这个方法默认不做任何操作
     */
    private void popAll(final JSONArray args, final CallbackContext callbackContext) {
        // Sends no reply in any case, and exceptions are swallowed.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                ArrayList<NavigationInfo> stack = NavigationStack.getInstance(getCurrentActivity()).getStack();
                // Scans from the top of the stack down and pops one page for each
                // `ExhibitionFragment` until it meets another fragment type. For example, [native,
                // Exhibition, Exhibition] pops two and leaves the native page.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).getFragment() instanceof ExhibitionFragment) {
                        popFragment();
                    } else {
                        break;
                    }
                }

            } catch (Exception e) {

            }
        });
    }

    /**
     * 方法: payment(type, params) //type
     * 1:微信;2:支付宝;params即为payData
     * 方法描述: 支付
     * 返回值:
     * 错误码: 0:成功；1：失败；2：取消；3：未知
     */
    private void payment(final JSONArray args, final CallbackContext callbackContext) {
        // With no arguments the call returns without any reply.
        if (args == null || args.length() == 0) {
            return;
        }
        try {

            JSONObject jsonData = new JSONObject(args.getString(0));
            int payType = jsonData.getInt("payType");
            String payData = jsonData.getString("payData");
            PayBean payBean = new GsonBuilder().create().fromJson(payData, new TypeToken<PayBean>() {
            }.getType());
            // Type 1 checks `PlatformType.WEIXIN` and type 2 `PlatformType.ZFB`. When the app is
            // missing, it shows a toast and replies "2", the same code as a cancel.
            if (payType == 1) {
                if (!SocialApi.get().isInstalled(PlatformType.WEIXIN)) {
                    ToastUtil.showToast(getCurrentActivity(), "您未安装微信");
                    callbackSuccess(callbackContext, "2");
                    return;
                }
            } else if (payType == 2) {
                if (!SocialApi.get().isInstalled(PlatformType.ZFB)) {
                    ToastUtil.showToast(getCurrentActivity(), "您未安装支付宝");
                    callbackSuccess(callbackContext, "2");
                    return;
                }
            }
            // Every outcome is sent through `callbackSuccess` with a string code ("0" success, "1"
            // failure, "2" cancel, "3" unknown). The page must read the code rather than rely on
            // the failure path.
            PayManager.getInstance().doPay(ConvertHelper.convert(payBean, payType), payType, new SimplePayCallback() {
                @Override
                public void onPaySuccess(Object orderInfo) {
                    ToastUtil.showToast(getCurrentActivity(), "支付成功");
                    callbackSuccess(callbackContext, "0");
                }

                @Override
                public void onPayFailed(Object orderInfo) {
                    ToastUtil.showToast(getCurrentActivity(), "支付失败");
                    callbackSuccess(callbackContext, "1");
                }

                @Override
                public void onPayCancel(Object orderInfo) {
                    ToastUtil.showToast(getCurrentActivity(), "支付取消");
                    callbackSuccess(callbackContext, "2");
                }

                @Override
                public void onPayUnKnow(Object orderInfo) {
                    callbackSuccess(callbackContext, "3");

                }
            });

        } catch (Exception e) {
            // Any parse or setup error is reported as code "1", the same as a failed payment.
            e.printStackTrace();
            ToastUtil.showToast(getCurrentActivity(), "支付失败");
            callbackSuccess(callbackContext, "1");
        }

    }

    /**
     * 方法: socialAuthorize(type)
     * 方法描述: 社交授权
     * 错误码：501 授权取消或未安装
     */
    private void socialAuthorize(final JSONArray args, final CallbackContext callbackContext) {

        if (args == null || args.length() == 0) {
            return;
        }
        try {
            JSONObject jsonData = new JSONObject(args.getString(0));
            int type = jsonData.getInt("platformType");
            // The page's `platformType` is used as an index into the enum's values. Any index at
            // or past its length gets error 501. For example, with five values, 5 fails. A
            // negative index throws and gets the generic failure from the catch.
            if (PlatformType.values().length <= type) {
                callbackFailure(callbackContext, 501);
                return;
            }
            PlatformType platformType = PlatformType.values()[type];
            if (!SocialApi.get().isInstalled(platformType)) {
                ToastUtil.showToast(getCurrentActivity(), "未安装");
                callbackFailure(callbackContext, 501);
                return;
            }
            // On completion the `AuthInfo` is turned to JSON with Gson and sent as success. An
            // error gives the plain failure and a cancel gives 501, as a missing app does.
            SocialApi.get().doOauthVerify(getCurrentActivity(), platformType,
                    new AuthListener<AuthInfo>() {
                        @Override
                        public void onComplete(PlatformType platform_type, AuthInfo info) {
                            ToastUtil.showToast(getCurrentActivity(), "授权成功");
                            Gson gson = new GsonBuilder().create();
                            callbackSuccess(callbackContext, gson.toJson(info));
                        }

                        @Override
                        public void onError(PlatformType platform_type, String err_msg) {
                            ToastUtil.showToast(getCurrentActivity(), "授权失败");
                            callbackFailure(callbackContext);
                        }

                        @Override
                        public void onCancel(PlatformType platform_type) {
                            ToastUtil.showToast(getCurrentActivity(), "授权取消");
                            callbackFailure(callbackContext, 501);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getCurrentActivity(), "授权失败");
            callbackFailure(callbackContext);
        }

    }


    /**
     * 方法: refreshAndGo()
     * 方法描述: 发送刷新事件并返回
     */
    private void refreshAndGo(JSONArray args, CallbackContext callbackContext) {
        try {

            // Posts `MyEventBean` code 15 before popping, so subscribers get the refresh event
            // while the current page is still on the stack. Then the page is told of success.
            getCurrentActivity().runOnUiThread(() -> {
                EventBus.getDefault().post(new MyEventBean(15));
                popFragment();
                callbackSuccess(callbackContext);
            });
        } catch (Exception e) {
            callbackFailure(callbackContext);
        }
    }
    /**
     * State shared between `createCropView`, `permissionGranted` and the EventBus and back-press
     * replies. `data` and `callbackContext` hold the last crop request. `mAudioCallbackContext` is
     * the target for recorder, crop, back-press and similar delayed replies. Several actions write
     * it, so the most recent one wins.
     */
    private JSONArray data;
    private CallbackContext mAudioCallbackContext;
    private CallbackContext callbackContext;

    /**
     * The second step of the crop flow. A granted camera permission leads to a request for storage
     * permission. A granted storage permission opens the crop screen. Any denial answers the
     * stored crop callback with failure.
     */
    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType type, boolean isSuccess) {
        if (isSuccess && type == PermissionDialog.AJPermissionType.AJStoragePermission) {
            // Moves the crop request's callback into `mAudioCallbackContext`, because the cropped
            // image comes back through `onEventMainThread(CropEvent)`, which replies on that
            // field.
            mAudioCallbackContext = callbackContext;
            getCurrentActivity().runOnUiThread(() -> {
                try {
                    String json = data.getString(0);
                    JSONObject jsonData = new JSONObject(json);
                    int width = jsonData.getInt("width");
                    int height = jsonData.getInt("height");
                    CropSampleActivity.start(getCurrentActivity(), from, width, height);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } else if (isSuccess && type == PermissionDialog.AJPermissionType.AJCameraPermission) {
            // Asks for storage only after the camera has been granted. The result comes back into
            // this same method with the storage type.
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
        } else {
            callbackFailure(callbackContext);
        }
    }

    /**
     * Source mode for the crop screen, stored by `createCropView` and read in `permissionGranted`.
     */
    private int from;

    /**
     * Only stores the request and starts the permission chain. The crop screen opens later from
     * `permissionGranted` with the stored `data`, `callbackContext` and `from`. A second call
     * before permission returns replaces all three.
     */
    private void createCropView(JSONArray data, final CallbackContext callbackContext, int from) {
        this.data = data;
        this.callbackContext = callbackContext;
        this.from = from;
        // The permission manager is pointed at the current activity before asking, so its dialog
        // uses that activity.
        PermissionManager.getInstance().setContext(getCurrentActivity());
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJCameraPermission, this);
    }

    /**
     * 方法: createMusicPlug(insetBox)
     * 方法描述: 插入音乐插件
     */
    private void createMusicPlug(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {

                // The first argument is parsed as a `Plugin` by Gson and posted as `MyEventBean`
                // code 8. The page is told of success once the event is posted.
                Plugin plugin = new GsonBuilder().create().fromJson(args.get
                                (0).toString(),
                        new TypeToken<Plugin>() {
                        }.getType());
                EventBus.getDefault().post(new MyEventBean(8, plugin));

                callbackSuccess(callbackContext);
            } catch (JSONException e) {
                callbackFailure(callbackContext);
                e.printStackTrace();
            }
        });
    }

    /**
     * 方法: createOpenVoiceImage()
     * 方法描述: 打开图片预览
     */
    private void createOpenVoiceImage(final JSONArray args) {
        // Sends no reply in any case. JSON errors are only printed.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                int current = args.getInt(0);
                String imageList = args.getString(1);
                // The second argument is a comma-separated URL list. For example, current 1 with
                // "a.jpg,b.jpg" opens the pager on b.jpg.
                String[] picList = imageList.split(",");
                ArrayList<ImageOptions> data = new ArrayList<>();
                for (String url : picList) {
                    data.add(new ImageOptions(url));
                }
                Fragment fragment = new ImagePagerFragment
                        .Builder()
                        .setPagerPosition(current)
                        .setUrls(data)
                        .create();
                pushFragment(fragment);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 创建授权订单，支付成功后返回
     */
    private void createAuthOrder(JSONArray args, CallbackContext callbackContext) {
        // Stored in `mAudioCallbackContext`, so a later crop or back-press reply goes to this page
        // callback unless another action replaces it first.
        this.mAudioCallbackContext = callbackContext;
        ILivePayPresenterImpl iLivePayPresenter = new ILivePayPresenterImpl();
        try {
            int currentPosition = args.getInt(0);
            iLivePayPresenter.setPayResult(new SimplePayCallback() {
                @Override
                public void onPaySuccess(Object orderInfo) {
                    // Only a successful payment acts, popping the stack with `popFragmentBy(-2)`.
                    // Other outcomes send nothing to the page.
                    NavigationStack.getInstance(getCurrentActivity()).popFragmentBy(-2);
                }
            });
            iLivePayPresenter.createAuthOrder(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音开播
     */
    private void createLiveSuccess(final JSONArray args, CallbackContext callbackContext) {
        // Stored before the checks, so even an early return leaves this callback as the target for
        // later delayed replies.
        this.mAudioCallbackContext = callbackContext;
        // Without a Cordova interface or a current activity there is nothing to post to, so the
        // call returns without a reply.
        if (cordova == null || getCurrentActivity() == null) {
            return;
        }
        getCurrentActivity().runOnUiThread(() -> {
            try {
                JSONObject data = args.getJSONObject(0);
                String status = data.getString("phId");
                pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stol(status)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Uses request code 0, the code that `onActivityResult` checks for. `mFragment` must be
     * non-null here.
     */
    private void startRecorder(long maxTime) {
        Intent intent = new Intent(mFragment.getContext(), RecorderActivity.class);
        intent.putExtra("max_time", maxTime);
        mFragment.startActivityForResult(intent, 0);
    }

    /**
     * 方法: showAudioRecord(maxTime)
     * 方法描述: 显示音频录制窗口
     * 返回值: 录音后的地址，时长 {url: “”,duration:”25000”}
     */
    private void showAudioRecord(final JSONArray jsonData, CallbackContext callbackContext) {

        // Recording needs a logged-in user. Otherwise the page gets a toast and failure, and
        // `mAudioCallbackContext` is left unchanged.
        if (!UserCenter.getInstance().isLogin()) {
            ToastUtil.showToast(getCurrentActivity(), "请先登录");
            callbackFailure(callbackContext);
            return;
        }
        // The recorded result is sent later by `uploadAudioSuccess` on this stored callback.
        this.mAudioCallbackContext = callbackContext;
        getCurrentActivity().runOnUiThread(() -> {
            if (mFragment == null) {
                return;
            }
            try {
                startRecorder(jsonData.getLong(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Public so it can be called from outside as well as from `onActivityResult`. A JSON error
     * still sends the partly filled object.
     */
    public void uploadAudioSuccess(String filePath, String duration) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("url", filePath);
            jsonData.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackSuccess(mAudioCallbackContext, jsonData);
    }

    /**
     * 方法: showPlayerView()
     * 方法描述: 显示音频控制窗口
     */
    private void showPlayerView(CallbackContext callbackContext) {
        // Success is sent as soon as the UI task is posted, before the player is actually shown,
        // and even when `mFragment` is null.
        try {
            getCurrentActivity().runOnUiThread(() -> {
                if (mFragment != null) {
                    mFragment.showOrHidePlayer(true);
                }
            });
            callbackSuccess(callbackContext);
        } catch (Exception e) {
            callbackFailure(callbackContext);
        }
    }

    /**
     * 方法: voteComment(“{}”)
     * 方法描述: 打开话题详情
     */
    private void voteComment(final JSONArray args, CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                // All four arguments must exist, since each `get` throws when an index is missing.
                // Only index 0 (topic id as int) and index 1 (title) go into the `Topic`.
                String title = args.getString(1);
                Long topicId = args.getLong(2);
                String topicName = args.getString(3);
                Topic topic = new Topic();
                topic.setTopicId(args.getInt(0));
                topic.setName(title);
                pushFragment(ParentTopicFragment.newInstance(topic));
                callbackSuccess(callbackContext);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * Builds `{userToken}` from the current user. It is shared by `getUserToken`, `login` and
     * `loginBackground`.
     */
    private JSONObject userTokenToJsonData() {
        JSONObject data = new JSONObject();
        String userToken = UserCenter.getInstance().getUser().getUserToken();
        try {
            data.put("userToken", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * 方法: getUserToken()
     * 方法描述: 获取usertoken
     */
    private void getUserToken(CallbackContext callbackContext) {
        if (UserCenter.getInstance().isLogin()) {
            callbackSuccess(callbackContext, userTokenToJsonData());
        } else {
            // When logged out, the reply is still a success, but its payload is the number from
            // `NumberUtil.stoi("1005")` rather than a token object.
            callbackSuccess(callbackContext, NumberUtil.stoi("1005"));
        }
    }

    /**
     * 方法: login()
     * 方法描述: 登录
     * 返回值: 同上
     */
    private void login(CallbackContext callbackContext) {
        // Pushes the login page. The lambda runs when that page reports back, and it checks the
        // real login state rather than trusting the page.
        try {
            getCurrentActivity().runOnUiThread(() ->
                    pushFragment(LoginFragment.newInstance(() -> {
                        if (UserCenter.getInstance().isLogin()) {
                            callbackSuccess(callbackContext, userTokenToJsonData());
                            if (mFragment != null) {
                                mFragment.initUserAgent();
                            }
                        } else {
                            callbackFailure(callbackContext);
                        }
                        // The callback is typed to return a value, so `null` is returned after the
                        // reply has been sent.
                        return null;
                    })));
        } catch (Exception e) {
            callbackFailure(callbackContext);
        }
    }

    /**
     * 方法: loginBackground()
     * 方法描述: 后台刷新token
     * 返回值: 同上
     */
    private void loginBackground(JSONArray args, final CallbackContext callbackContext) {
        // Refreshes the token in the background. On success it updates the user agent and the web
        // view's `Authorization` header before replying. The `callbackContext` may be null, and
        // then no reply is sent.
        UserCenter.getInstance().getService().refreshToken(new AjCallback<User>() {
            @Override
            public void onResponse(User response) {
                super.onResponse(response);
                if (mFragment != null) {
                    mFragment.initUserAgent();
                }
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", UserCenter.getInstance().userToken());
                // The web view engine must be a `HeaderSystemWebViewEngine`, or this cast throws.
                // The header map holds only `Authorization` with the refreshed token.
                HeaderSystemWebViewEngine engine = (HeaderSystemWebViewEngine) webView.getEngine();
                engine.setHeader(headers);
                if (callbackContext != null) {
                    callbackSuccess(callbackContext, userTokenToJsonData());
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (callbackContext != null) {
                    callbackFailure(callbackContext);
                }
            }
        }, true);
    }

    /**
     * 方法: push(path)
     * 方法描述: 打开新的h5页面
     * 返回值: 同上
     */
    private synchronized void push(JSONArray jsonArray, CallbackContext callbackContext) {
        try {
            // Keeps only the part of the path before the first "sceneType". For example,
            // "page?a=1&sceneType=2" opens "page?a=1&".
            pushFragment(ExhibitionFragment.newInstance(jsonArray.getString(0).split("sceneType")[0]));
            callbackSuccess(callbackContext);
        } catch (Exception e) {
            ToastUtil.showToast(getCurrentActivity(), "进入新页面失败");
            callbackFailure(callbackContext);
        }
    }

    /**
     * 方法: showAddPoint()
     * 方法描述: 显示增加的点
     */
    private void showAddPoint(final JSONArray args, CallbackContext callbackContext) {
        // Passes the first argument to `RewardManager.showPointView` and replies once the call
        // returns.
        getCurrentActivity().runOnUiThread(() -> {
            try {

                RewardManager.getInstance().showPointView(args.getString(0));
                callbackSuccess(callbackContext);
            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });


    }

    /**
     * 方法: pushToTiezi(topic)
     * 方法描述: 跳转话题详情
     * 返回值: 同上
     */
    private void pushToTiezi(final JSONArray args, CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                // Gson turns the first argument into a `Topic`. A parse failure gives null, which
                // the page gets as failure.
                Topic topic = exChangeTopic(args.getString(0));
                if (topic == null) {
                    callbackFailure(callbackContext);
                    return;
                }

                pushFragment(ParentTopicFragment.newInstance(topic));
                callbackSuccess(callbackContext);
            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });

    }

    /**
     * 方法: pop()
     * 方法描述: 返回上一级
     * 返回值: 同上
     */
    private void pop(CallbackContext callbackContext) {
        // Pops the top page on the UI thread and then answers the page. The reply goes through the
        // same callback even though that page is being removed.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                popFragment();
                callbackSuccess(callbackContext);
            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * 方法: cordovaLoadFinish()
     * 方法描述: 加载完成
     * 返回值: 同上
     */
    private void cordovaLoadFinish(final JSONArray data, CallbackContext callbackContext) {
        // Tells the host fragment that the page finished loading. Success is sent even when
        // `mFragment` is null.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                if (mFragment != null) {
                    mFragment.cordovaLoadFinish();
                }
                callbackSuccess(callbackContext);
            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });
    }

    /**
     * 方法: getAnalysisParam()
     * 方法描述: 获取统计sdk的kv参数
     *
     */

    private void getAnalysisParam(final JSONArray args, CallbackContext callbackContext) {
        // Gathers analytics properties into one map and returns them under `param`.
        getCurrentActivity().runOnUiThread(() -> {
            try {
                // Prefers the host fragment and falls back to the top fragment of the navigation
                // stack. If neither exists, the page gets failure.
                Fragment fragment = null;
                if (mFragment != null) {
                    fragment = mFragment;
                } else {
                    fragment = NavigationStack.getInstance(getCurrentActivity()).getCurrentNavigationInfo().getFragment();
                }
                if (fragment != null) {
                    JSONObject jsonData = new JSONObject();
                    JSONObject paramsObj = new JSONObject();

                    //添加参数
                    Map<String, Object> params = new HashMap<>();
                    // Merged in this order, and later `putAll` calls overwrite earlier keys. So
                    // page info beats refer info, refer info beats preset properties, and preset
                    // beats super properties.
                    params.putAll(AnalysysAgent.getSuperProperties(getCurrentActivity()));
                    params.putAll(AnalysysAgent.getPresetProperties(getCurrentActivity()));
                    params.putAll(FragmentAnalyseKt.getReferPageInfo(fragment));
                    // A fragment implementing `IPageInfo` with non-null page info supplies its
                    // own. Every other fragment gets the default page info.
                    if (fragment instanceof IPageInfo && ((IPageInfo) fragment).getPageInfo() != null) {
                        params.putAll(((IPageInfo) fragment).getPageInfo());
                    } else {
                        params.putAll(FragmentAnalyseKt.getDefaultPageInfo(fragment));
                    }
                    // Each value is put into the JSON object as is, with one key copied per map
                    // entry.
                    for (Map.Entry<String, Object> kv : params.entrySet()) {
                        paramsObj.put(kv.getKey(), kv.getValue());
                    }
                    jsonData.put("param", paramsObj);

                    callbackSuccess(callbackContext, jsonData);
                } else {
                    callbackFailure(callbackContext);
                }

            } catch (Exception e) {
                callbackFailure(callbackContext);
            }
        });

    }

    /**
     * Prepares a full-image share card. The first four arguments (link, title, content, cover) are
     * required. Arguments 4 to 7 are optional and read by position.
     */
    private void shareFullCard(final JSONArray args, CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                String shareUrl = args.getString(0);
                String ajTitle = args.getString(1);
                String ajContent = args.getString(2);
                String coverUrl = args.getString(3);
                String fromUrl = "";
                if (args.length() >= 5) {
                    fromUrl = args.getString(4);
                }
                ShareMedia shareMedia = new ShareMedia();
                shareMedia.setLink(shareUrl);
                shareMedia.setTitle(ajTitle);
                shareMedia.setFriendTitle(ajTitle);
                shareMedia.setContent(ajContent);
                shareMedia.setFromUrl(fromUrl);
                shareMedia.setImageUrl(coverUrl);

                if (args.length() >= 6) {
                    HtmlShareBean shareBean = getShareBean(args.getString(5));
                    if (shareBean != null) {
                        shareMedia.setShareType(shareBean.getIntShareType());
                        shareMedia.setBigImgPath(shareBean.getBigImgPath());
                    }
                }

                CardImageBean shareImgBean = null;
                if (args.length() >= 7) {
                    shareImgBean = getCardImageBean(args.getString(6));
                    if (shareImgBean != null) {
                        TextUtils.isEmpty(shareImgBean.getHtmlStr());
                    }
                }

                HashMap<String, Object> extra = new HashMap<>();
                // Track info is parsed and its `owner_id` turned into a long, but this map is not
                // passed to the share fragment.
                if (args.length() >= 8) {
                    extra = getShareTrackInfo(args.getString(7));
                }
                Object ownerId = extra.get("owner_id");
                if (ownerId != null) {
                    extra.put("owner_id", (long) Double.parseDouble(ownerId.toString()));  //卡片内容所属人id
                }
                // The page gets success once the prepare fragment is shown, not when the share
                // completes.
                ShareFullImagePrepareFragment.newInstance(shareMedia, shareImgBean).showAllowingStateLoss(getCurrentActivity());
                callbackSuccess(callbackContext);
            } catch (JSONException e) {
                callbackFailure(callbackContext);
            }
        });

    }

    /**
     * 方法: shareDirect(shareUrl, shareTitle, shareContent, coverUrl, ...)
     * 方法描述: 与 share 相同
     */
    private void shareDirect(final JSONArray args, CallbackContext callbackContext) {

        share(args, callbackContext);
    }

    /**
     * Builds a `ShareMedia` from positional arguments. It then shares at once to a named channel
     * or opens the share panel. Tracking runs only when a share completes.
     */
    private void share(final JSONArray args, CallbackContext callbackContext) {

        getCurrentActivity().runOnUiThread(() -> {
            try {
                String shareUrl = args.getString(0);
                String ajTitle = args.getString(1);
                String ajContent = args.getString(2);
                String coverUrl = args.getString(3);
                // Argument 4 (`fromUrl`) is optional and defaults to an empty string. Arguments 5,
                // 6 and 7 each need every earlier index to exist, since they are read by length.
                String fromUrl = "";
                if (args.length() >= 5) {
                    fromUrl = args.getString(4);
                }
                ShareMedia shareMedia = new ShareMedia();
                shareMedia.setLink(shareUrl);
                shareMedia.setTitle(ajTitle);
                shareMedia.setFriendTitle(ajTitle);
                shareMedia.setContent(ajContent);
                shareMedia.setFromUrl(fromUrl);
                shareMedia.setImageUrl(coverUrl);
                String shareChannel = "";

                if (args.length() >= 6) {
                    HtmlShareBean shareBean = getShareBean(args.getString(5));
                    if (shareBean != null) {
                        shareMedia.setShareType(shareBean.getIntShareType());
                        shareMedia.setBigImgPath(shareBean.getBigImgPath());
                        shareChannel = shareBean.getShareChannel();
                    }
                }

                CardImageBean shareImgBean = null;
                // Card type 4 is chosen only when the card bean has non-empty HTML. Otherwise it
                // stays 0.
                int showCardType = 0;

                if (args.length() >= 7) {
                    shareImgBean = getCardImageBean(args.getString(6));
                    if (shareImgBean != null) {
                        if (!TextUtils.isEmpty(shareImgBean.getHtmlStr())) {
                            showCardType = 4;
                        }
                    }
                }
                // Stays 0 unless the track info marks a graphic live share.
                Long topicId = 0L;
                HashMap<String, Object> trackInfo = new HashMap<>();
                if (args.length() >= 8) {
                    trackInfo = getShareTrackInfo(args.getString(7));
                }

                Object ownerId = trackInfo.get("owner_id");
                Object isGraphicLiveSharing = trackInfo.get("isGraphicLiveSharing");
                // Gson reads JSON numbers in an Object map as `Double`, so values go through
                // `Double.parseDouble`. A flag of 1 switches to topic sharing and drops the card
                // image. For example, a `topicId` of 12345 arrives as 12345.0 and becomes 12345L.
                if (isGraphicLiveSharing != null && (int) Double.parseDouble(isGraphicLiveSharing.toString()) == 1) {
                    Object oTopicId = trackInfo.get("topicId");
                    topicId = (long) Double.parseDouble(oTopicId.toString());
                    shareImgBean = null;
                }
                if (ownerId != null) {
                    // Replaces the `Double` that Gson produced with a long, so 987.0 is tracked as
                    // 987.
                    trackInfo.put("owner_id", (long) Double.parseDouble(ownerId.toString()));  //卡片内容所属人id
                }
                final HashMap<String, Object> finalTrackInfo = trackInfo;
                // A channel of `WEIXIN` or `WEIXIN_CIRCLE` (compared ignoring case) skips the
                // panel and shares straight to that platform. Any other value, including empty,
                // opens `ShareCustomFragment`.
                if (StringUtils.getStringData(shareChannel).equalsIgnoreCase("WEIXIN") || StringUtils.getStringData(shareChannel).equalsIgnoreCase("WEIXIN_CIRCLE")) {
                    LocalShareBean shareShannelBean = StringUtils.getStringData(shareChannel).equalsIgnoreCase("WEIXIN") ? new LocalShareBean(PlatformType.WEIXIN, "微信", R.mipmap.ic_social_wx) :
                            new LocalShareBean(PlatformType.WEIXIN_CIRCLE, "朋友圈", R.mipmap.ic_social_circle);
                    // `mFragment` must still be set when the completion listener runs, because its
                    // class name is recorded as `$url`.
                    doShare(shareShannelBean, shareMedia, (channel, style, shareData) -> {
                        finalTrackInfo.put("$url", mFragment.getClass().getName());
                        finalTrackInfo.put("share_channel",channel);
                        finalTrackInfo.put("share_style", style);
                        // Three keys were just added, so a size above 3 means the page sent at
                        // least one tracking field of its own. For example, empty track info
                        // reaches size 3 and is not tracked.
                        if (finalTrackInfo.size()>3){
                            AnalyseManager.INSTANCE.track(AppManager.INSTANCE.getCurrentActivity(), "share", finalTrackInfo);
                        }
                    });
                } else {
                    // The panel gets the topic id, the card type and the card bean worked out
                    // above. It reports the chosen channel and style back through the same
                    // tracking listener.
                    ShareCustomFragment.newInstance()
                            .setShareMedia(shareMedia)
                            .setTopicId(topicId)
                            .setShareUrl(shareMedia.getLink())
                            .setShowCardType(showCardType)
                            .setCardImageBean(shareImgBean)
                            .setShareCompleteEventListener((channel, style, shareData) ->{
                                finalTrackInfo.put("$url", mFragment.getClass().getName());
                                finalTrackInfo.put("share_channel",channel);
                                finalTrackInfo.put("share_style", style);
                                if (finalTrackInfo.size()>3){
                                    AnalyseManager.INSTANCE.track(AppManager.INSTANCE.getCurrentActivity(), "share", finalTrackInfo);
                                }
                            })
                            .showAllowingStateLoss(getCurrentActivity());
                }
                // Success is sent once the share is started or the panel is shown, before the user
                // finishes sharing.
                callbackSuccess(callbackContext);
            } catch (JSONException e) {
                callbackFailure(callbackContext);
            }
        });

    }

    /**
     * Shares straight to the platform in `shareBean`. An invalid bean only shows a toast and
     * reports nothing to the listener.
     */
    private void doShare(LocalShareBean shareBean, ShareMedia shareMedia, ShareCustomFragment.OnShareCompleteEventListener shareCompleteListener) {

        if (shareBean.isLegalValue()) {
            // Sets `ShareManager`'s custom completion listener, which records a reward entry for
            // platform types that `getShareType` can map. Unmapped types are ignored.
            ShareManager.getInstance().setCustomShareCompleteListener((type, shareMedia1) -> {
                String shareType = "";
                if(type != null) {
                    shareType = getShareType(type);
                }
                if (TextUtils.isEmpty(shareType)) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", StringUtils.getStringData(shareMedia.getLink()));
                map.put("shareUrl", StringUtils.getStringData(shareMedia.getLink()));
                map.put("type", "html");
                RewardManager.getInstance().recordShare(map, type);

            });
            // Tracking is reported right after this share call returns, with the style
            // "share_link". Only a platform type that `getShareType` can map is reported.
            ShareManager.getInstance().doShare(shareBean, shareMedia);
            String shareType = "";
            if (shareBean.getRealPlatFormType() != null) {
                shareType = getShareType(shareBean.getRealPlatFormType());
            }
            if (!TextUtils.isEmpty(shareType)) {
                shareCompleteListener.onShareComplete(shareType, "share_link", shareMedia);
            }
        } else {
            ToastUtil.showToast(getCurrentActivity(), "未安装微信");
        }
    }

    /**
     * Maps five platform types to tracking names. Any other type gives an empty string, which
     * callers treat as "do not record".
     */
    private String getShareType(PlatformType platformType) {
        String shareType = "";
        switch (platformType) {
            case WEIXIN:
                shareType = "weixin";
                break;

            case WEIXIN_CIRCLE:
                shareType = "wechat_moments";
                break;

            case SINA_WB:
                shareType = "weibo";
                break;

            case QQ:
                shareType = "qq";
                break;

            case QZONE:
                shareType = "qq_space";
                break;

        }
        return shareType;
    }

    /**
     * Returns the installed package's `versionName` under `version`. A missing package gives
     * failure.
     */
    private void getVersion(CallbackContext callbackContext) {
        try {

            JSONObject jsonData = new JSONObject();
            jsonData.put("version", String.valueOf(getCurrentActivity().getPackageManager().getPackageInfo(getCurrentActivity().getPackageName(), 0).versionName));
            callbackSuccess(callbackContext, jsonData);

        } catch (JSONException | PackageManager.NameNotFoundException e) {
            callbackFailure(callbackContext);
        }
    }

    /**
     * Returns the current item's id and whether it is playing. When no media context, item or
     * status exists, or the item is not a `PlayListItem`, the method returns with no reply at all.
     */
    private void getPlayingState(CallbackContext callbackContext) {
        try {

            JSONObject jsonData = new JSONObject();
            String id = "";
            MediaContext context = MediaManager.sharedInstance().getMediaContext();
            if (context == null || context.getCurrentMediaInfo() == null || context.mediaStatus == null) {
                return;
            }
            MediaInfo mediaInfo = context.getCurrentMediaInfo();
            if (!(mediaInfo instanceof PlayListItem)) {
                return;
            }
            // The id source depends on the active agent. Under a `ProgramAgent` it is `programId`,
            // otherwise the item's `phId`. Both are sent as strings.
            if (BaseAgent.currentAgent() instanceof ProgramAgent) {
                if (mediaInfo != null) {
                    id = ((PlayListItem) mediaInfo).programId + "";
                }
            } else {
                if (mediaInfo != null) {
                    id = ((PlayListItem) mediaInfo).getPhId() + "";
                }
            }
            jsonData.put("playId", id);
            jsonData.put("isPlaying", context.mediaStatus.isPlay());
            callbackSuccess(callbackContext, jsonData);

        } catch (JSONException e) {
            callbackFailure(callbackContext);
        }
    }

    /**
     * `args[0]` is the wanted state: true means play and false means pause.
     */
    private void togglePlayer(JSONArray args, CallbackContext callbackContext) {
        try {
            boolean isPlaying = args.getBoolean(0);
            if (isPlaying) {
                MediaContext context = MediaManager.sharedInstance().getMediaContext();
                // `toggle` is called only when the current state differs from the wanted one.
                // Repeating the same request changes nothing, and success is still reported.
                if (context != null && context.mediaStatus != null && !context.mediaStatus.isPlay()) {
                    MediaManager.sharedInstance().toggle();
                }
            } else {
                MediaContext context = MediaManager.sharedInstance().getMediaContext();
                if (context != null && context.mediaStatus != null && context.mediaStatus.isPlay()) {
                    MediaManager.sharedInstance().toggle();
                }
            }
            callbackSuccess(callbackContext);
        } catch (Exception e) {
            callbackFailure(callbackContext);
        }
    }

    /**
     * Gives null for a null string or a Gson parse error. Callers check for null before using the
     * result.
     */
    private Topic exChangeTopic(String baseTopic) {
        Topic topic;
        if (baseTopic == null) {
            return null;
        }
        Type type = new TypeToken<Topic>() {
        }.getType();

        try {
            topic = new GsonBuilder().create().fromJson(baseTopic, type);
        } catch (Exception e) {
            return null;
        }

        return topic;
    }

    /**
     * Gives an empty `HtmlShareBean` for null input or a parse error, but Gson may still return
     * null for some inputs. That is why `share` checks the result.
     */
    private HtmlShareBean getShareBean(String htmlShare) {
        HtmlShareBean result;
        if (htmlShare == null) {
            return new HtmlShareBean();
        }
        Type type = new TypeToken<HtmlShareBean>() {
        }.getType();

        try {
            result = new GsonBuilder().create().fromJson(htmlShare, type);
        } catch (Exception e) {
            return new HtmlShareBean();
        }

        return result;
    }

    /**
     * Never returns null. Null input, a parse error or a null Gson result all give an empty map,
     * so callers can read from and write to it without checks.
     */
    private HashMap<String, Object> getShareTrackInfo(String data) {
        HashMap<String, Object> result;
        if (data == null) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();

        try {
            result = new GsonBuilder().create().fromJson(data, type);
            if (result == null){
                return new HashMap<>();
            }
        } catch (Exception e) {
            return new HashMap<>();
        }

        return result;
    }

    /**
     * Gives an empty `CardImageBean` for null input or a parse error. Otherwise it returns
     * whatever Gson produced.
     */
    private CardImageBean getCardImageBean(String htmlShare) {
        CardImageBean result;
        if (htmlShare == null) {
            return new CardImageBean();
        }
        Type type = new TypeToken<CardImageBean>() {
        }.getType();

        try {
            result = new GsonBuilder().create().fromJson(htmlShare, type);
        } catch (Exception e) {
            return new CardImageBean();
        }

        return result;
    }


    /**
     * On logout, session cookies are removed so that the web view no longer sends the old session.
     * Sync is started through `CookieSyncManager` before the cookie manager is used.
     */
    @Override
    public void onLogoutComplete() {
        CookieSyncManager.createInstance(getCurrentActivity());
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();//移除
    }

    /**
     * Receives the cropped image from the crop screen and replies with `{url}` on
     * `mAudioCallbackContext`. Without a thread mode, EventBus calls this on the thread that
     * posted the event.
     */
    @Subscribe
    public void onEventMainThread(CropEvent event) {
        JSONObject data = new JSONObject();
        try {
            data.put("url", event.getImagePath());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackSuccess(mAudioCallbackContext,data);
    }

    /**
     * Called by the host on a back press. It sends `{backpress:"true"}` on
     * `mAudioCallbackContext`, whichever action last stored it.
     */
    public void onBackPressed(){
        JSONObject data = new JSONObject();
        try {
            data.put("backpress", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackSuccess(mAudioCallbackContext,data);
    }

    private void getScreenSize(CallbackContext callbackContext) {
        JSONObject jsonData = new JSONObject();
        try {
            // The width loses twice the `x_37_33` dimension and the height loses the `x_172_00`
            // dimension, both in pixels from the current activity's resources.
            double tempWidth1 = getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.x_37_33) * 2;
            double tempWidth = ScreenSize.width - tempWidth1;
            double tempHeight = ScreenSize.height - getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.x_172_00);
            jsonData.put("width", tempWidth);
            jsonData.put("height", tempHeight);
            callbackSuccess(callbackContext, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            callbackFailure(callbackContext);
        }
    }

    /**
     * Sends the `AppConfig` teenager flag as `isTeenager`. Any exception gives failure.
     */
    private void getIsTeenager(CallbackContext callbackContext) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("isTeenager", AppConfig.get().isTeenager());
            callbackSuccess(callbackContext, jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            callbackFailure(callbackContext);
        }
    }

    /**
     * 发送专辑相关事件，并回调失败
     */
    private void specialCollection(CallbackContext callbackContext){
        // Posts `MyEventBean` code 51 to subscribers. The page always gets failure, even though
        // the event was sent.
        EventBus.getDefault().post(new MyEventBean(51));
        callbackFailure(callbackContext);
    }
}
