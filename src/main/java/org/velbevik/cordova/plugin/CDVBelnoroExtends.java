/*
 * Bridges H5 pages in a Cordova web view to native app features: navigation, radio playback,
 * sharing, payment, login, location and media pickers. Cordova calls execute, which matches the
 * action name and hands off to a private handler; most handlers move to the UI thread and cast the
 * activity to NavigateCallback. Several handlers store their CallbackContext in a field, so
 * results that arrive later (uploads, crop events, payment and location responses) answer the most
 * recent request of that kind. initialize registers the plugin with UserCenter and EventBus, and
 * onDestroy unregisters it from EventBus and destroys the location helper. The page fragment must
 * be supplied through setFragment before the picker, recorder and player-view actions can act.
 */
package org.velbevik.cordova.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.velbevik.ajvideo.model.MetaData;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.app.navigation.NavigationStack;
import com.dalvofen.ajframe.listener.OnResponse;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.example.ajhttp.retrofit.module.audio.bean.VideoAttach;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.pay.bean.PayBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.cordova.CDVUtils;
import org.velbevik.cordova.bean.H5VideoAttach;
import org.velbevik.data.ImageUrlHelper;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.PostEvent;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import com.belnoro.android.base.crop.CropEvent;
import com.belnoro.android.base.crop.CropSampleActivity;
import org.velbevik.module.image.ImagePagerFragment;
import org.velbevik.module.livepay.presenter.ILivePayPresenterImpl;
import org.velbevik.module.livepay.presenter.PayResultListener;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.module.video.ui.VideoFullListFragment;
import org.velbevik.utils.LocationInfo;
import org.velbevik.utils.MyPackageInfo;
import org.velbevik.utils.ToastUtil;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import com.belnoro.android.base.h5.cordova.HeaderSystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDVBelnoroExtends extends BasePlugin implements UserCenter.UserCenterEventListener {
	/**
	 * Hosting page fragment, set through setFragment; while null, the picker, recorder and
	 * player-view handlers do nothing, and the login paths skip initUserAgent.
	 */
	private ExhibitionFragment mfragment;
	
	/**
	 * Shared by the picker, crop, audio-record, live-creation and bind-account actions; each such
	 * call overwrites it, so uploadPictureSuccess, uploadAudioSuccess, crop events and
	 * onBackPressed answer only the latest of those requests.
	 */
	private CallbackContext mAudioCallbackContext;
	/**
	 * Set by login and answered by loginSuccessAction or by the login fragment's enter callback.
	 */
	private CallbackContext loginCallbackContext;
	/**
	 * Set by loginBackground and answered from the autoLogin response.
	 */
	private CallbackContext loginBackgroundCallbackContext;
	/**
	 * Set by payment and answered by the four pay*Action methods.
	 */
	private CallbackContext paymentCallback;
	/**
	 * Set by getLocation and answered by locationCallBack or by the not-enabled branch.
	 */
	private CallbackContext locationCallback;
	/**
	 * Created lazily in getLocation, reused for later requests, and destroyed in onDestroy.
	 */
	private LocationInfo locationBean;
	

	public void setFragment(ExhibitionFragment fragment){
		mfragment = fragment;
	}
	@Override
	public Boolean shouldAllowBridgeAccess(String url) {
		// Cordova treats a null here as no opinion, so bridge access for the URL is decided by
		// other plugins and the default rules.
		return null;
	}
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Needed for the UserCenterEventListener methods below, including onLogoutComplete, to
		// receive calls.
		UserCenter.getInstance().addEventListener(this);
        // Registration lets onEventMainThread receive CropEvent; EventBus requires the class to
        // have at least one @Subscribe method, which it does.
        EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationBean != null) locationBean.destroy();
        // Balances the registration in initialize, so a destroyed plugin no longer receives crop
        // events.
        EventBus.getDefault().unregister(this);
	}

	/**
	 * Names are compared without case, so "POP" and "pop" both match. True is returned for every
	 * known action even if its handler later fails, because outcomes travel through the callback;
	 * an unknown name returns false, which Cordova reports to the page as an invalid action.
	 */
	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		if (action.equalsIgnoreCase("pop")) {
			pop(callbackContext);
		}else if (action.equalsIgnoreCase("share")) {
			share(data, callbackContext);
		}else if (action.equalsIgnoreCase("pushToProgram")){
			pushToProgram(data, callbackContext);
		}else if (action.equalsIgnoreCase("pushToTiezi")){
			pushToTiezi(data, callbackContext);
		}else if (action.equalsIgnoreCase("togglePlayer")){
			togglePlayer(data, callbackContext);
		}else if (action.equalsIgnoreCase("login")){
			login(callbackContext);
		}else if (action.equalsIgnoreCase("loginBackground")){
			loginBackground(data, callbackContext);
		} else if(action.equalsIgnoreCase("push")){
			push(data, callbackContext);
		}else if(action.equalsIgnoreCase("getPlayingState")){
			getPlayingState(callbackContext);
		}else if(action.equalsIgnoreCase("getVersion")){
			getVersion(callbackContext);
		}else if(action.equalsIgnoreCase("getUserToken")){
			getUserToken(callbackContext);
		}else if(action.equalsIgnoreCase("voteComment")){
			voteComment(data,callbackContext);
		}else if(action.equalsIgnoreCase("showPlayerView")){
			showPlayerView(callbackContext);
		}else if(action.equalsIgnoreCase("showAddPoint")){
			showAddPoint(data,callbackContext);
		}else if(action.equalsIgnoreCase("showAudioRecord")){
			showAudioRecord(data,callbackContext);
		}else if (action.equalsIgnoreCase("showPicUploadView")) {
			// Selection type 0 is passed for pictures; the video action below passes 1.
			showVideoPhotoChoiceFragment(data, 0, callbackContext);
		}else if (action.equalsIgnoreCase("showVideoUploadView")) {
			showVideoPhotoChoiceFragment(data, 1, callbackContext);
		}else if (action.equalsIgnoreCase("createLiveSuccess")){
			createLiveSuccess(data,callbackContext);
		}else if (action.equalsIgnoreCase("bindAccount")){
			createAuthOrder(data,callbackContext);
		}else if (action.equalsIgnoreCase("openVoiceImage")){
			createOpenVoiceImage(data);
		}else if (action.equalsIgnoreCase("createMusicPlug")){
			createMusicPlug(data, callbackContext);
		}else if (action.equalsIgnoreCase("showPicCropView")){
			// The number 0 or 1 reaches CropSampleActivity as the "from" extra, telling the
			// picture action apart from the camera action.
			createCropView(data,callbackContext, 0);
		}else if (action.equalsIgnoreCase("showCameraCropView")){
			createCropView(data,callbackContext, 1);
		}else if (action.equalsIgnoreCase("refresh")){
			refreshAndGo(data,callbackContext);
		}else if (action.equalsIgnoreCase("payment")){
			payment(data, callbackContext);
		}else if (action.equalsIgnoreCase("popAll")){
			popAll(data, callbackContext);
		}else if(action.equalsIgnoreCase("getLocation")){
			getLocation(data,callbackContext);
		}else if(action.equalsIgnoreCase("openVideoFullScreenPlayer")){
			openVideoFullScreenPlayer(data,callbackContext);
		}
        else {
			return false;
		}
		return true;
	}

	/**
	 * data[0] is a JSON string with optional maxNum, choiceNum and pageIndex; missing keys and
	 * out-of-range values fall back to CameraGalleryConstant defaults. Example:
	 * {"maxNum":0,"choiceNum":3} yields the default maxNum, choiceNum 3 and the default pageIndex.
	 */
	private void showVideoPhotoChoiceFragment(final JSONArray data, final int supportType, CallbackContext callbackContext) {
		mAudioCallbackContext = callbackContext;
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mfragment != null) {
					if (data == null || data.length() == 0) {
						mfragment.startPhotoVideoFragment(CameraGalleryConstant.UPLOAD_DEFAULT_COUNT, CameraGalleryConstant.UPLOAD_DEFAULT_CHOICE_COUNT,supportType, CameraGalleryConstant.UPLOAD_DEFAULT_INDEX);
					} else {
						try {
							JSONObject jsonObject = new JSONObject(data.getString(0));
							int maxNum;
							int choiceNum;
							int pageIndex;
							if (jsonObject.has("maxNum")) {
								maxNum = jsonObject.getInt("maxNum");
							} else {
								maxNum = CameraGalleryConstant.UPLOAD_DEFAULT_COUNT;
							}
							if (jsonObject.has("choiceNum")) {
								choiceNum = jsonObject.getInt("choiceNum");
							} else {
								choiceNum = CameraGalleryConstant.UPLOAD_DEFAULT_CHOICE_COUNT;
							}
							if (jsonObject.has("pageIndex")) {
								pageIndex = jsonObject.getInt("pageIndex");
							} else {
								pageIndex = CameraGalleryConstant.UPLOAD_DEFAULT_INDEX;
							}
							// maxNum must be positive, while choiceNum and pageIndex may be zero;
							// only negatives are replaced for those two.
							if (maxNum <= 0) {
								maxNum = CameraGalleryConstant.UPLOAD_DEFAULT_COUNT;
							}
							if (choiceNum < 0) {
								choiceNum = CameraGalleryConstant.UPLOAD_DEFAULT_CHOICE_COUNT;
							}
							if (pageIndex < 0) {
								pageIndex = CameraGalleryConstant.UPLOAD_DEFAULT_INDEX;
							}
							mfragment.startPhotoVideoFragment(maxNum, choiceNum, supportType, pageIndex);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	// android 原生视频播放器播放
	private void openVideoFullScreenPlayer(final JSONArray data, CallbackContext callbackContext) {
		// Expects data[0] as a JSON array string of H5VideoAttach items and data[1] as the start
		// position; empty input fails at once.
		if (data == null || data.length() == 0) {
			callbackFailure(callbackContext);
			return;
		}

		// The full-screen player is pushed through NavigateCallback, so an activity without that
		// interface gets a failure result.
		if (cordova.getActivity() instanceof NavigateCallback) {
			try {
				final GsonBuilder gb = new GsonBuilder();
				final Gson gson = gb.create();
				ArrayList<VideoAttach> videoAttacheList = new ArrayList<>();
				ArrayList<MetaData> metaDataList = new ArrayList<>();

				ArrayList<H5VideoAttach> list = gson.fromJson(data.getString(0), new TypeToken<ArrayList<H5VideoAttach>>() {
				}.getType());
				// The two lists are filled in step, so index i of the video list and index i of
				// the metadata list describe the same item.
				for (int i = 0; i < list.size(); i++) {
					H5VideoAttach h5VideoAttach = list.get(i);
					videoAttacheList.add(h5VideoAttach.getVideoAttach());
					metaDataList.add(h5VideoAttach.getMetaData());
				}

				// A missing or non-integer data[1] throws and is reported as failure by the catch
				// below; on success no result is sent back.
				int playPos = data.getInt(1);
				((NavigateCallback) cordova.getActivity()).pushFullVideoFragment(VideoFullListFragment.newInstance(videoAttacheList, metaDataList, playPos, true), "");
			} catch (Exception e) {
				e.printStackTrace();
				callbackFailure(callbackContext);
			}
		} else {
			callbackFailure(callbackContext);
		}

	}

	private void getLocation(final JSONArray data, CallbackContext callbackContext) {
		locationCallback = callbackContext;
		// One LocationInfo is kept across calls, so repeated requests reuse it rather than
		// creating a new helper each time.
		if(locationBean == null)locationBean = new LocationInfo(cordova.getActivity());
		if(locationBean.isEnable()){
			locationBean.initLocation(new OnResponse() {
						@Override
						public void onSuccess(Object data) {
							// The response object is cast to android.location.Location to read its
							// coordinates.
							locationCallBack(((Location) data).getLatitude(),
									((Location) data).getLongitude());
						}
					});
		}else{
			callbackFailure(locationCallback);
		}
	}
	/**
	 * Builds {"latitude":..,"longitude":..} and sends it to the stored locationCallback, so when
	 * two requests overlap the response goes to the newer context.
	 */
	private void locationCallBack(double latitude,double longitude) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("latitude", latitude);
			jsonObject.put("longitude",longitude);
			callbackSuccess(locationCallback,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			callbackFailure(locationCallback);
		}
	}
	/**
	 * Casts the activity to MainActivityV2 and clears all HTML pages; this action sends no result
	 * to its context.
	 */
	private void popAll(final JSONArray data, CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((MainActivityV2) (android.app.Activity) cordova.getActivity()).popAllHtmlPage();
			}
		});
	}
	/**
	 * data[0] holds a JSON object with an integer payType and payData, a JSON string parsed into
	 * PayBean. Every outcome is sent through the success channel with status 200 and a code: "0"
	 * paid, "1" failed, "2" cancelled or payment app missing, "3" unknown.
	 */
	private void payment(final JSONArray data, CallbackContext callbackContext){
		// Empty input returns without storing the context or sending any result.
		if (data == null || data.length() == 0) {
			return;
		}
		paymentCallback = callbackContext;
		final ILivePayPresenterImpl presenter = new ILivePayPresenterImpl();
		try {
			JSONObject jsonObject = new JSONObject(data.getString(0));
			final int payType = jsonObject.getInt("payType");
			final GsonBuilder gb = new GsonBuilder();
			final Gson gson = gb.create();
			//支付包装
			PayBean payBean =  gson.fromJson(jsonObject.getString("payData"),
                    new TypeToken<PayBean>() {}.getType());
			// Type 1 builds a WeChat API object from the bean's appid and stops with code "2" when
			// WeChat is not installed.
			if(payType == 1){
				IWXAPI wxapi = WXAPIFactory.createWXAPI(cordova.getActivity(), payBean.appid);
				boolean isWXAppInstalledAndSupported = wxapi.isWXAppInstalled();
				if(!isWXAppInstalledAndSupported){
					ToastUtil.showToast(cordova.getActivity(),
							"您未安装微信");
					callbackSuccess(paymentCallback, "2", 200);
					return;
				}
			}else if(payType == 2) {
				// Type 2 checks MyPackageInfo and stops with code "2" when that check fails.
				if (!MyPackageInfo.getInstance().getIsZfbExit()) {
					ToastUtil.showToast(cordova.getActivity(),
							"您未安装支付宝");
					callbackSuccess(paymentCallback, "2", 200);
					return;
				} else {
					// The result listener is attached only in this branch; other pay types go to
					// payAction without one set here.
					presenter.setPayResult(new PayResultListener() {
						@Override
						public void paySuccess() {
							paySuccessAction();
						}

						@Override
						public void payFailed() {
							payFailedAction();
						}

						@Override
						public void payCancel() {
							payCancelAction();
						}

						@Override
						public void payUnknown() {
							payUnknownAction();
						}
					});
				}
			}
			// The presenter receives the pay type as a string, for example "2" for type 2.
			presenter.payAction(payBean, String.valueOf(payType));
		} catch (JSONException e1) {
			e1.printStackTrace();
			// A missing payType or payData, or bad JSON, is reported as code "1", the same as a
			// failed payment.
			payFailedAction();
		}
	}
	/**
	 * Each of these helpers shows a toast and then reports its code; payUnknownAction reports "3"
	 * without a toast.
	 */
	private void paySuccessAction() {
		ToastUtil.showToast(cordova.getActivity(),
				"支付成功");
		callbackSuccess(paymentCallback, "0", 200);
	}
	private void payFailedAction() {
		ToastUtil.showToast(cordova.getActivity(),
                "支付失败");
		callbackSuccess(paymentCallback, "1", 200);
	}
	private void payCancelAction() {
		ToastUtil.showToast(cordova.getActivity(),
				"支付取消");
		callbackSuccess(paymentCallback, "2", 200);
	}
	private void payUnknownAction() {
		callbackSuccess(paymentCallback, "3", 200);
	}
	/**
	 * Posts MyEventBean(15), pops the current fragment, then reports success. The catch covers
	 * only the scheduling call, so errors inside the runnable are not turned into a failure
	 * result.
	 */
	private void refreshAndGo(final JSONArray data, final CallbackContext callbackContext) {
		try{
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyEventBean bean = new MyEventBean(15);
					EventBus.getDefault().post(bean);

					((NavigateCallback) cordova.getActivity()).popFragment();
					callbackSuccess(callbackContext);
				}
			});
		} catch (Exception e) {
			callbackFailure(callbackContext);
		}
	}
	
	/**
	 * Stores the context so onEventMainThread can return the cropped image path later. If data[0]
	 * lacks width or height, the error is logged and the activity starts with only the "from"
	 * extra.
	 */
	private void createCropView(final JSONArray data,final CallbackContext context, final int from) {
		mAudioCallbackContext = context;
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(cordova.getActivity(),
						CropSampleActivity.class);
				intent.putExtra("from", from);
                try {
					String rowData = data.getString(0);
					JSONObject jsonObj = new JSONObject(rowData);
					int width = jsonObj.getInt("width");
					int height = jsonObj.getInt("height");
					intent.putExtra("width", width);
					intent.putExtra("height", height);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cordova.getActivity().startActivity(intent);

			}
		});
		
    }
	
	/**
	 * Parses data[0] into a Plugin and posts it to EventBus as MyEventBean(8, item) for other
	 * screens to consume.
	 */
	private void createMusicPlug(final JSONArray data,final CallbackContext context) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Plugin item;
				try {
					GsonBuilder gb = new GsonBuilder();
					Gson gson = gb.create();
					item = gson.fromJson(data.get(0).toString(),new TypeToken<Plugin>() {}.getType());
					EventBus.getDefault().post(new MyEventBean(8,item));
					callbackSuccess(context);
				} catch (JSONException e) {
					callbackFailure(context);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * data[0] is the starting index and data[1] a comma-separated URL string. Example: (1,
	 * "a.jpg,b.jpg") builds two ImageOptions and opens the pager on the second. No context is
	 * passed in, so no result is returned.
	 */
	private void createOpenVoiceImage(final JSONArray data) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					//0 当前选中的是第一个张图片
					Integer index = data.getInt(0);
					String[] imageArray = data.getString(1).split(",");
					ArrayList<ImageOptions> listImage = new ArrayList<ImageOptions > (); //交互时需要转成ImageOptions

					for (String anImageArray : imageArray) {
						ImageOptions tmp = new ImageOptions(anImageArray);
						listImage.add(tmp);
					}
					((NavigateCallback) cordova.getActivity()).pushFragment(new ImagePagerFragment.Builder().setPagerPosition(index).setUrls(listImage).create(),"照片");
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
    }
	/**
	 * data[0] is the integer pay type handed to the presenter; on success the app pops back to the
	 * purse fragment. The context is stored in the shared field but not answered here.
	 */
	private void createAuthOrder(final JSONArray data, CallbackContext context) {
		mAudioCallbackContext = context;
		final ILivePayPresenterImpl presenter = new ILivePayPresenterImpl();
		int payType;
		try {
			payType = data.getInt(0);
			presenter.setPayResult(new PayResultListener() {
				@Override
				public void paySuccess() {
					((NavigateCallback)cordova.getActivity()).popToMyPurseFragment();
				}
			});
			presenter.createAuthOrder(payType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	private void createLiveSuccess(final JSONArray data, CallbackContext context) {
		mAudioCallbackContext = context;
		// Returns quietly when Cordova or its activity is gone, before any UI work is scheduled.
		if (null == cordova || null == cordova.getActivity()) {
			return;
		}
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					// data[0] must be a JSON object, not a string; it is mapped to LiveStatus,
					// then the current page is popped before the live room is entered.
					LiveStatus liveStatus = gson.fromJson(data.getJSONObject(0)
							.toString(), LiveStatus.class);
					((NavigateCallback)cordova.getActivity()).popFragment();
					new ILiveRoomPresenterImpl().enter(cordova.getActivity(),
							liveStatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Called from outside the plugin once a picture upload finishes; it sends {"url": picUrl} to
	 * the shared context. If that context is null, the resulting exception is caught and logged.
	 */
	public void uploadPictureSuccess(String picUrl){
		JSONObject jsondata = new JSONObject();
		try {
			jsondata.put("url", picUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			mAudioCallbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.OK, jsondata));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a login the user sees a toast and the page gets a failure result. Otherwise data[0]
	 * is read as the maximum recording time; if it is missing, null is passed to startRecorder.
	 */
	private void showAudioRecord(final JSONArray data, CallbackContext context){
		if(!UserCenter.getInstance().isLogin()){
			ToastUtil.showToast(cordova.getActivity(),
					"请先登录");
			callbackFailure(context);
		}else{
			mAudioCallbackContext = context;
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mfragment != null) {
						Long maxTime = null;
						try {
							maxTime = data.getLong(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mfragment.startRecorder(maxTime);
					}
				}
			});
		}
	}
	
	/**
	 * Sends {"url", "duration"} to the shared context once an audio upload completes; duration is
	 * passed on as the given string.
	 */
	public void uploadAudioSuccess(String recUrl, String duration){
		JSONObject data = new JSONObject();
		try {
			data.put("url", recUrl);
			data.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callbackSuccess(mAudioCallbackContext,data);
	}
	
	private void showPlayerView(final CallbackContext context){
		try{
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Media input is enabled only when the top navigation entry is this plugin's
					// fragment. Success is sent right after scheduling, before the runnable runs.
					Fragment fragment = NavigationStack.getInstance(
							cordova.getActivity()).getCurrentNavigationInfo()
							.getFragment();

					if (fragment == mfragment) {
						InputMediaToggle.getInstance().setMediaEnabled(
								mfragment, true);
						if (mfragment != null) {
							mfragment.setMediaEnabled(true);
						}
					}
				}
			});
			callbackSuccess(context);
		} catch (Exception e) {
			callbackFailure(context);
		}
	}
	
	/**
	 * Expects data[0] topic id, data[1] topic name, data[2] program id and data[3] program image
	 * path; any missing or mistyped entry gives a failure result.
	 */
	private void voteComment(final JSONArray data, CallbackContext context) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					int topicId = data.getInt(0);
					//topic Name 用于回复主题标题
					String topicName = data.getString(1);
					Long programId = data.getLong(2);
					String programImgPath = data.getString(3);
					Topic topic = new Topic();
					topic.setTopicId(topicId);
					topic.setName(topicName);

					EnterCommunitytManager.enterCommunityReplyBasic(cordova.getActivity(), topic, topicName, programImgPath, programId);
					callbackSuccess(context);
				
				} catch (JSONException e) {
					e.printStackTrace();
					callbackFailure(context);
				}
			}
		});
	}

	/**
	 * No token is returned: a logged-in user gets a plain success, otherwise the page gets an
	 * empty string with code 1005.
	 */
	private void getUserToken(CallbackContext context) {
		if(UserCenter.getInstance().isLogin()){
			callbackSuccess(context);
		}else{
			callbackSuccess(context, "", 1005);
		}
		
	}

	/**
	 * A logged-in user is answered at once. Otherwise a LoginFragment is pushed, and its enter
	 * callback checks the login state again, answering through loginSuccessAction or a failure.
	 */
	private void login(CallbackContext context) {
		loginCallbackContext = context;
		if(!UserCenter.getInstance().isLogin()){
			try {
				cordova.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        LoginFragment loginFragment = new LoginFragment();
                        loginFragment.setCallback(new LoginFragment.EnterLoginFragmentCallback() {
                            @Override
                            public void onEnterCallback() {
								if(UserCenter.getInstance().isLogin()){
									loginSuccessAction();
									if(mfragment != null){
										mfragment.initUserAgent();
									}
								}else{
									callbackFailure(loginCallbackContext);
								}
                            }
                        });
                        ((NavigateCallback)cordova.getActivity()).pushFragment(loginFragment , cordova.getActivity().getResources().getString(R.string.login_name));	
					}
				});
			} catch (Exception e) {
				callbackFailure(context);
			}
		}else{
			callbackSuccess(context);
		}
	}
	
	private void loginBackground(final JSONArray data,CallbackContext context) {
		loginBackgroundCallbackContext = context;
		// Runs autoLogin. On success it answers the page, refreshes the fragment's user agent,
		// sets an Authorization header from the current token on the web view engine, and resets
		// and flushes cookies.
		UserCenter.getInstance().autoLogin(new org.velbevik.http.OnResponse<User>() {
            @Override
            public void onSuccess(User data, Object obj) {
            	if (loginBackgroundCallbackContext != null) {
                    callbackSuccess(loginBackgroundCallbackContext);
				}
				if (mfragment != null) {
                    mfragment.initUserAgent();
				}
				HashMap<String,String> headers = new HashMap<>();
				headers.put("Authorization", AjRetrofit.getInstance().getUserToken());
				 ((HeaderSystemWebViewEngine) webView.getEngine()).setHeader(headers);
				 // Here data is the User passed to onSuccess, not the JSONArray parameter of
				 // loginBackground.
				 data.password = UserCenter.getInstance().loginPassword;
				UserCenter.getInstance().updateClock(data);
				webView.getCookieManager().setCookiesEnabled(true);
				CDVUtils.resetCookie(webView.getCookieManager());
				webView.getCookieManager().flush();
			}

			@Override
			public void onFailure(String e) {
				if (loginBackgroundCallbackContext != null) {
					callbackFailure(loginBackgroundCallbackContext);
				}
			}
        });
		// Cookies are also reset and flushed right after autoLogin is started, before any response
		// arrives.
		webView.getCookieManager().setCookiesEnabled(true);
		CDVUtils.resetCookie(webView.getCookieManager());
		webView.getCookieManager().flush();

	}
	
	/**
	 * Opens the URL in data[0] in a new ExhibitionFragment titled "h5"; a missing entry gives a
	 * failure result.
	 */
	private void push(final JSONArray data,CallbackContext context){
		cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try {
					String url = data.getString(0);
					((NavigateCallback)cordova.getActivity()).pushFragment(ExhibitionFragment.newInstance(url), "h5");
					callbackSuccess(context);
				} catch (JSONException e) {
					callbackFailure(context);
				}
            }
        });
	}
	
	private void showAddPoint(final JSONArray data, CallbackContext context) {
		cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try{
	            	// The value is passed to MyDialogUtil.pointToast as a string without parsing.
	            	String showAddPointString = data.getString(0);//此字段是积分数
	            	MyDialogUtil.pointToast(cordova.getActivity(), showAddPointString);
	            	callbackSuccess(context);
            	} catch (Exception e) {
        			callbackFailure(context);
        		}
            }
        });
	}
	
	private void pushToProgram(final JSONArray data,CallbackContext context) {
		cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try{
	            	String programString = data.getString(0);
	            	// exChangeProgram returns Program(0L) on a parse error, so this step does not
	            	// throw for malformed program JSON.
	            	Program program = exChangeProgram(programString);
		        	 EnterCommunitytManager.enterCommunityHomeDirect(cordova.getActivity(), program);
		        	 callbackSuccess(context);
            	} catch (Exception e) {
        			callbackFailure(context);
        		}
            }
        });
	}
	
	/**
	 * Parses data[0] into a Topic; a null topic gives a failure result.
	 */
	private void pushToTiezi(final JSONArray data,CallbackContext context){
		cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try{
	            	String programString = data.getString(0);
	            	Topic topic = exChangeTopic(programString);
	            	if(topic != null){
	            		String title = "";
						String programImg = "";
	            		if(topic.getProgram() != null){
							// A missing program name or image path becomes an empty string, and
							// the program id becomes 0L when the topic has no program.
							if(topic.getProgram().name == null)
		            			title = "";
		            		else
		            			title = topic.getProgram().name;
							if(topic.getProgram().imgPath == null)
								programImg = "";
							else
								programImg = topic.getProgram().imgPath;
	            		}

                        EnterCommunitytManager.enterCommunityReplyBasic(cordova.getActivity(), topic, title, programImg, topic.getProgram() == null ? 0L : topic.getProgramId());
			        	callbackSuccess(context);
	            	} else {
	            		callbackFailure(context);
	            	}
            	} catch (Exception e) {
        			callbackFailure(context);
        		}
            }
        });
	}
	
	private void pop(CallbackContext context){
		try{
			cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The URL is read before popping. Example:
                    // ".../touch/pages/manage/ablum/edit?a=1&id=&b=2" contains "&id=&", so
                    // PostEvent(true) is posted after the pop; an edit URL with a non-empty id
                    // posts PostEvent(false).
                    String url = StringUtils.getStringData(webView.getUrl());
                    boolean isEditP = url.contains("&id=&");
                    L.d("hcia", "url:" + url);
                    ((NavigateCallback)cordova.getActivity()).popFragment();
                    if(url.contains("touch/pages/manage/ablum/edit")){
                        EventBus.getDefault().post(new PostEvent(isEditP));
                    }
                    callbackSuccess(context);
                }
            });
		} catch (Exception e) {
			callbackFailure(context);
		}
	}
	
	private void share(final JSONArray data,CallbackContext context) {
		cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try {
					String url = data.getString(0);
					String subject = data.getString(1);
					String content = data.getString(2);
					String imgUrl = data.getString(3);
					// Needs at least four entries; the fifth, extra, is optional and defaults to
					// "". ShareHtml takes imgUrl before content, unlike the order in data.
					String extra = data.length()>=5 ? data.getString(4) : "";
					ShareControlManager.getInstance().ShareHtml(url,
							subject, imgUrl, content, extra);
					callbackSuccess(context);
				} catch (JSONException e) {
					callbackFailure(context);
				}
            }
        });
	}
	
	private void getVersion(CallbackContext context){
		try {
			JSONObject data = new JSONObject();
			// Reports the app's versionName from PackageManager as {"version": ...}.
			data.put("version", String.valueOf(cordova.getActivity().getPackageManager().getPackageInfo(cordova.getActivity().getPackageName(), 0).versionName));
			callbackSuccess(context,data);
		} catch (JSONException | PackageManager.NameNotFoundException e) {
			callbackFailure(context);
		}	
	}
	
	/**
	 * When RadioManager has no play status, only {"isPlaying": false} is sent. Otherwise playId is
	 * the item's programId when isProgram is true and its phid when it is false, or "" with no
	 * play-list item.
	 */
	private void getPlayingState(CallbackContext context){
		try {
			JSONObject data = new JSONObject();
			if (RadioManager.getInstance().getPlayStatus() != null) {
				data.put("isPlaying", RadioManager.getInstance().isPlaying());
				PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
				if (playListItem != null) {
					data.put("playId", RadioManager.getInstance().isProgram() ? playListItem.programId : playListItem.phid);
				} else {
					data.put("playId", "");
				}
			} else {
				data.put("isPlaying", false);
			}
			callbackSuccess(context,data);
		} catch (JSONException e) {
			callbackFailure(context);
		}	
	}
	
	/**
	 * data[0] is the requested state. A current phid of -1 is read as stopped, so play acts only
	 * at -1 and pause only otherwise. Network playback uses toggleAudio, other playback uses
	 * resume or pause, and nothing happens without a play-list item. Example: true with phid 42
	 * leaves playback unchanged.
	 */
	private void togglePlayer(final JSONArray data, CallbackContext context){
		try {
			boolean isPlaying = data.getBoolean(0);
			if (RadioManager.getInstance().isNetPlay()) {
				if (RadioManager.getInstance().getPlayListItem() != null) {
					if (isPlaying) {
						if (RadioManager.getInstance().getCurrentPhid() == -1) {
							RadioManager.getInstance().toggleAudio();
						}
					} else {
						if (RadioManager.getInstance().getCurrentPhid() != -1) {
							RadioManager.getInstance().toggleAudio();
						}
					}
				}
			} else {
				if (RadioManager.getInstance().getPlayListItem() != null) {
					if (isPlaying) {
						if (RadioManager.getInstance().getCurrentPhid() == -1) {
							RadioManager.getInstance().resume();
						}
					} else {
						if (RadioManager.getInstance().getCurrentPhid() != -1) {
							RadioManager.getInstance().pause();
						}
					}
				}
			}
			callbackSuccess(context);
		} catch (Exception e) {
			callbackFailure(context);
		}		
	}
	
	/**
	 * Null input or a parse error yields a Program with id 0L; a parsed program is passed to
	 * ImageUrlHelper.buildProgramAvatarUrl before it is returned.
	 */
	private Program exChangeProgram(String jsonData){
		if (jsonData == null)
			return new Program(0L);
		else {
			Type type = new TypeToken<Program>() {
			}.getType();
			Program result;
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				result = gson.fromJson(jsonData, type);
				ImageUrlHelper.buildProgramAvatarUrl(result);
				return result;
			} catch (Exception e) {
				result = new Program(0L);
			}

			return result;
		}
	}
	
	/**
	 * Returns null for null input or unparseable JSON; pushToTiezi reports that null as a failure.
	 */
	private Topic exChangeTopic(String jsonData){
		if (jsonData == null)
			return null;
		else {
			Type type = new TypeToken<Topic>() {
			}.getType();
			Topic result = null;
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				result = gson.fromJson(jsonData, type);
			} catch (Exception e) {
			}
			return result;
		}
	}

	@Override
	public void onUserAvatarUpdate(User user) {
	}

	@Override
	public void onUserStatInfoUpdate(User user) {

	}

	@Override
	public void onLogoutComplete(User user) {
		// CookieSyncManager.createInstance must run before getInstance, which throws
		// IllegalStateException otherwise; session cookies are then removed.
		CookieSyncManager.createInstance(cordova.getActivity());
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
	}
	
	/**
	 * No threadMode is given, so EventBus runs this on the posting thread, whatever the method
	 * name says. The cropped image path is sent as {"url": ...} to the shared context.
	 */
	@Subscribe
    public void onEventMainThread(CropEvent resetEvent) {
        JSONObject jsondata = new JSONObject();
        try {
            String imagePath = resetEvent.getImagePath();
            jsondata.put("url", imagePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackSuccess(mAudioCallbackContext, jsondata);
    }
    /**
     * 监听back 键
     */
    public void onBackPressed(ExhibitionFragment.CordovaContext context) {
        // Reports {"backpress":"true"} to the shared context rather than to the given argument, so
        // only the page that made the last picker, crop, record or similar request is told.
        JSONObject jsondata = new JSONObject();
        try {
            jsondata.put("backpress", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackSuccess(mAudioCallbackContext, jsondata);
    }
	
	private void loginSuccessAction(){
		// Turns cookie acceptance on, resets cookies through CDVUtils and syncs them before
		// answering the stored login context, so the page already holds the new cookies when it is
		// told.
		CookieSyncManager.createInstance(cordova.getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CDVUtils.resetCookie(cookieManager);
		CookieSyncManager.getInstance().sync();
		if(loginCallbackContext != null)
			callbackSuccess(loginCallbackContext);
	}
}
