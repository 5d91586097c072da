/*
 * Drives WeChat login and sharing through the WeChat open SDK. authorize and share each build an
 * SDK request, tag it with a fresh transaction id kept in mLastTransaction, and send it. Replies
 * come through the handler from getWXEventHandler, which passes only the reply matching that id to
 * onAuthCallback or onShareCallback. A successful login then runs two chained HTTP GETs on
 * background threads: the first trades the code for an openid and token, and the second fetches
 * the user's profile. getHandler carries each response body back and fills the shared data map.
 * onCreate must run first, since isInstall, authorize and share use the API object and config it
 * sets.
 */
package org.velbevik.caizehua.sharesdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.caizehua.sharesdk.PlatformConfig;
import org.velbevik.caizehua.sharesdk.PlatformType;
import org.velbevik.caizehua.sharesdk.SSOHandler;
import com.belnoro.android.support.social.share.ShareMedia;
import org.velbevik.caizehua.sharesdk.listener.AuthListener;
import org.velbevik.caizehua.sharesdk.listener.ShareListener;
import com.belnoro.android.support.social.share.util.BitmapUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WXHandler 
 * @Description: 微信登录和分享处理类
 * 
 */
public class WXHandler extends SSOHandler {
	
	/**
	 * Title cap in characters; share cuts longer titles to this length, so a 600-character title
	 * keeps its first 512.
	 */
	public static final int WX_TITLE_MAX_LENGTH = 512;
	/**
	 * Description cap in characters, applied the same way as the title cap.
	 */
	public static final int WX_CONTENT_MAX_LENGTH = 1024;
	
	/**
	 * Message codes shared by request and getHandler: a successful response is posted with the
	 * code it was requested with, and any failure is posted with GETFAIL.
	 */
	private static int GETOPENID = 0;
	private static int GETUER = 1;
	private static int GETFAIL = 2;
	/**
	 * Scope and state sent with every login request; since they are static, setScopeState replaces
	 * them for all instances.
	 */
	private static String sScope = "snsapi_userinfo,snsapi_friend,snsapi_message";
	private static String sState = "none";
	

	private IWXAPI mWXApi;
	private PlatformConfig.Weixin mConfig;
	/**
	 * Id of the most recent request sent by authorize or share. It starts empty, so no reply
	 * matches before the first send, and each newer request makes replies to older ones be
	 * ignored.
	 */
	private String mLastTransaction = "";
	private AuthListener mAuthListener;
	private ShareListener mShareListener;
	private Context mContext;
	private Activity mActivtiy;
	/**
	 * Login results gathered across the code, token and profile steps; it is never cleared, so
	 * values from an earlier login stay until they are overwritten.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	/**
	 * Receives results from request threads. Built without an explicit Looper, it runs
	 * handleMessage on the thread that created this object. GETOPENID starts the profile request,
	 * and GETUER ends the login with onComplete.
	 */
	private Handler getHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 请求失败
			if (msg.what == GETFAIL && mAuthListener != null) {
				mAuthListener.onError(PlatformType.WEIXIN, "weixin auth request fail");
			}
			// 获取用户信息
			if (msg.what == GETUER) {
				// If the profile JSON lacks headimgurl, the exception also skips nickname, but
				// onComplete still runs with whatever data holds.
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					data.put("headimgurl", obj.getString("headimgurl"));
					data.put("nickname", obj.getString("nickname"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The listener gets the shared map itself, which also holds code, openid,
				// access_token and unionid from the earlier steps.
				mAuthListener.onComplete(PlatformType.WEIXIN, data);
			}
			// 获取openId
			if (msg.what == GETOPENID) {
				// Keys are read in order, so a missing openid skips the token and unionid puts and
				// leaves the values stored by onAuthCallback in place.
				try {
					JSONObject obj = new JSONObject(msg.obj.toString());
					data.put("openid", obj.getString("openid"));
					data.put("access_token", obj.getString("access_token"));
					data.put("unionid", obj.getString("unionid"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The profile URL uses whatever data holds, so after a failed parse it falls back
				// to the values from onAuthCallback.
				String path = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ data.get("access_token")
						+ "&openid="
						+ data.get("openid");
				request(path, GETUER);
			}
		};
	};

	/**
	 * 设置Scope和State
	 * @param Scope
	 * @param State
	 */
	public static void setScopeState(String Scope, String State) {
		sScope = Scope;
		sState = State;
	}

	@Override
	public void onCreate(Context context, PlatformConfig.Platform config) {
		mContext = context;
		mConfig = (PlatformConfig.Weixin) config;
		// The API object is bound to the application context rather than the passed context, and
		// it is registered with the configured app id before any request is sent.
		mWXApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(),
				mConfig.appId);
		mWXApi.registerApp(mConfig.appId);
	}

	@Override
	public boolean isInstall() {
		return mWXApi.isWXAppInstalled();
	}

	@Override
	public void authorize(Activity activity, AuthListener authListener) {
		// When WeChat is missing, the listener is told at once, and the stored activity, listener
		// and transaction stay unchanged.
		if (!isInstall()) {
			authListener.onError(mConfig.getName(), "wx not install");
		} else {
			mActivtiy = activity;
			mAuthListener = authListener;
			SendAuth.Req req = new SendAuth.Req();
			req.scope = sScope;
			req.state = sState;
			// The id is recorded before sending so onResp can match the reply; if sendReq returns
			// false, that is reported as an error and no reply is expected.
			req.transaction = buildTransaction("authorize");
			mLastTransaction = req.transaction;
			if (!mWXApi.sendReq(req)) {
				mAuthListener.onError(mConfig.getName(), "sendReq fail");
			}
		}
	}

	/**
	 * Runs for an auth reply whose transaction matches the last request. On success it stores the
	 * code and openid, then starts the code-for-token exchange. Other codes go to the listener as
	 * text, so errCode 5 with errStr "x" gives "weixin auth error (5):x".
	 */
	protected void onAuthCallback(SendAuth.Resp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The code is stored under access_token for now; the token response overwrites it once
			// it is parsed.
			data.put("access_token", resp.code);
			data.put("openid", resp.openId);
			data.put("code", resp.code);
			String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ mConfig.appId
					+ "&secret="
					+ mConfig.appSecret
					+ "&code="
					+ resp.code + "&grant_type=authorization_code";
			request(path, GETOPENID);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (mAuthListener != null) mAuthListener.onCancel(PlatformType.WEIXIN);
			break;
		default:
			CharSequence err = TextUtils.concat("weixin auth error (",
					String.valueOf(resp.errCode), "):", resp.errStr);
			if (mAuthListener != null) mAuthListener.onError(PlatformType.WEIXIN, err.toString());
			break;
		}
	}

	@Override
	public void share(Activity activity, ShareMedia shareMedia, ShareListener shareListener) {

			if (!isInstall()) {
				if (shareListener != null) shareListener.onError(mConfig.getName(), "wx not install");
			} else {
				mActivtiy = activity;
				mShareListener = shareListener;

				WXMediaMessage msg = new WXMediaMessage();
				String type;
				// The media type is picked in order: a mini program when both its path and user
				// name are set and the target is chat; otherwise music when an audio URL is given;
				// otherwise a plain web page.
				if (!TextUtils.isEmpty(shareMedia.getWxMiPath())
						&& !TextUtils.isEmpty(shareMedia.getWxMiUserName())
						&& mConfig.getName() == PlatformType.WEIXIN) {
					type = "miprogram";
					WXMiniProgramObject musicObject = new WXMiniProgramObject();
					musicObject.webpageUrl = shareMedia.getLink();
					musicObject.path = shareMedia.getWxMiPath();
					musicObject.userName = shareMedia.getWxMiUserName();
					musicObject.withShareTicket = true;

					msg.mediaObject = musicObject;
				} else if (!TextUtils.isEmpty(shareMedia.getAac())) {
					type = "music";
					WXMusicObject musicObject = new WXMusicObject();
					musicObject.musicUrl = shareMedia.getLink();
					musicObject.musicDataUrl = shareMedia.getAac();

					msg.mediaObject = musicObject;
				} else {
					type = "webpage";
					WXWebpageObject webpageObject = new WXWebpageObject();
					webpageObject.webpageUrl = shareMedia.getLink();
				
					msg.mediaObject = webpageObject;
				}

				// A title of exactly 512 characters also takes the substring branch, which leaves
				// it unchanged.
				if (shareMedia.getTitle().length() >= WX_TITLE_MAX_LENGTH) {
					msg.title = shareMedia.getTitle().substring(0, WX_TITLE_MAX_LENGTH);
				} else {
					msg.title = shareMedia.getTitle();
				}

				if (shareMedia.getContent().length() >= WX_CONTENT_MAX_LENGTH) {
					msg.description = shareMedia.getContent().substring(0, WX_CONTENT_MAX_LENGTH);
				} else {
					msg.description = shareMedia.getContent();
				}

				msg.thumbData = shareMedia.getImage();

				// Thumbnail bytes over 32 KB (32768) are recompressed to that limit; null or
				// smaller data pass through as they are.
				if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
					msg.thumbData = BitmapUtils.compressBitmap(msg.thumbData,32 * 1024);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = msg;
				// The transaction id carries the media type as a prefix, such as "webpage"
				// followed by the current millis.
				req.transaction = buildTransaction(type);
				mLastTransaction = req.transaction;
				// Chat targets send to a session. Moments targets replace the capped title with
				// the friend title, which is not capped, and send to the timeline. Any other
				// platform name leaves the scene unset.
				if (mConfig.getName() == PlatformType.WEIXIN) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else if (mConfig.getName() == PlatformType.WEIXIN_CIRCLE) {
					msg.title = shareMedia.getFriendTitle();
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				if (!mWXApi.sendReq(req)) {
					if (mShareListener != null) mShareListener.onError(mConfig.getName(), "sendReq fail");
				}
			}

	}

	/**
	 * Reports a matched share reply to the share listener under the configured platform name;
	 * errors are formatted the same way as login errors.
	 */
	protected void onShareCallback(SendMessageToWX.Resp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (mShareListener != null) mShareListener.onComplete(mConfig.getName());
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (mShareListener != null) mShareListener.onCancel(mConfig.getName());
			break;
		default:
			CharSequence err = TextUtils.concat("weixin share error (",
					String.valueOf(resp.errCode), "):", resp.errStr);
			if (mShareListener != null) mShareListener.onError(mConfig.getName(), err.toString());
			break;
		}
	}

	/**
	 * Appends the current time in milliseconds to the type, so "music" at 123 ms gives "music123".
	 * Two calls with the same type in the same millisecond give the same id.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public IWXAPI getWXApi() {
		return mWXApi;
	}

	/**
	 * Returns the handler that routes SDK replies to the auth and share callbacks.
	 */
	public IWXAPIEventHandler getWXEventHandler() {
		return mEventHandler;
	}

	private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
			// Replies with another transaction are dropped, including replies to requests
			// superseded by a later authorize or share; reply types other than auth and share are
			// ignored too.
			if (mLastTransaction.equals(resp.transaction)) {
				int type = resp.getType();
				switch (type) {
				case ConstantsAPI.COMMAND_SENDAUTH:
					onAuthCallback((SendAuth.Resp) resp);
					break;
				case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
					onShareCallback((SendMessageToWX.Resp) resp);
					break;
				}
			}
		}

		@Override
		public void onReq(BaseReq req) {

		}
	};

	/**
	 * Runs one GET on a new thread per call and posts the body to getHandler tagged with type.
	 * Only an HTTP 200 response is forwarded; any other status or an IOException posts GETFAIL
	 * instead.
	 */
	private void request(final String path, final int type) {
		Thread getThread = new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(path);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setRequestProperty("Charset", "UTF-8");
					connection.setRequestProperty("Content-Type",
							"text/xml; charset=UTF-8");
					connection.setRequestProperty("Cookie",
							"AppName=" + URLEncoder.encode("你好", "UTF-8"));
					connection.setRequestProperty("MyProperty", "this is me!");
					if (connection.getResponseCode() == 200) {
						InputStream is = connection.getInputStream();
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(is));
						StringBuffer buffer = new StringBuffer();
						String line = "";
						// readLine strips line breaks, so a multi-line body is joined into one
						// string without separators.
						while ((line = bufferedReader.readLine()) != null) {
							buffer.append(line);
						}
						String str = buffer.toString();
						Message msg = Message.obtain();
						msg.what = type;
						msg.obj = str;
						getHandler.sendMessage(msg);
					} else {
						getHandler.sendEmptyMessage(GETFAIL);
					}
				} catch (IOException e) {
					e.printStackTrace();
					getHandler.sendEmptyMessage(GETFAIL);
				} finally {
					// The connection is closed whether the request succeeded or failed.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		};
		getThread.start();
	}
}
