/*
 * Implements WeChat login and sharing for one platform type on top of the WeChat open SDK.
 * onCreate builds and registers the IWXAPI that authorize and share send through; each send
 * records its transaction, and an SDK response routed in via getWXEventHandler is acted on only if
 * its transaction matches. A successful login chains two HTTP GETs on background threads, the
 * token exchange and then the user-info fetch. Their JSON returns to the Handler's looper through
 * MyHandler and accumulates in the data map before the AuthListener receives it. Sharing picks an
 * image, mini program, music or webpage object and reports through the ShareListener.
 */
package com.belnoro.android.support.social.share.wx;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnoro.android.support.social.share.PlatformConfig;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SSOHandler;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.android.support.social.share.listener.AuthListener;
import com.belnoro.android.support.social.share.listener.ShareListener;
import com.belnoro.android.support.social.share.util.BitmapUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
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
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权回调
 */
public class WxHandler extends SSOHandler {

    //标题及描述最大长度
    private static final int WX_TITLE_MAX_LENGTH = 512;
    /**
     * Text at or above these lengths is cut to exactly this many characters; for example, a
     * 600-character title keeps its first 512.
     */
    private static final int WX_CONTENT_MAX_LENGTH = 1024;

    /**
     * Static, so setScopeState changes scope and state for every later authorize call on every
     * instance.
     */
    private static String sScope = "snsapi_userinfo,snsapi_friend,snsapi_message";
    private static String sState = "none";

    /**
     * Message.what codes sent from the request thread to handleMessage; a GET_OPENID result
     * triggers a GET_UER request.
     */
    private static final int GET_OPENID = 0;//获取openid
    private static final int GET_UER = 1;//获取用户信息
    private static final int GET_FAIL = 2;//请求失败

    /**
     * Takes effect from the next authorize call onward; requests already sent keep their values.
     */
    public static void setScopeState(String scope, String state) {
        sScope = scope;
        sState = state;
    }

    // 在接口请求结束后，结果发送到此Handler进行处理
    private final Handler getHandler = new MyHandler(this);

    private AuthListener<Map<String, String>> mAuthListener;
    /**
     * mEventHandler drops any response whose transaction differs from this value, and each new
     * send overwrites it, so only the latest request's response is handled.
     */
    private String mLastTransaction = "";
    private ShareListener mShareListener;
    private PlatformConfig.Weixin mConfig;
    private IWXAPI mWXApi;
    /**
     * Collects auth results across the SDK callback and both HTTP steps, then goes whole to
     * onComplete; it is never cleared, so keys from an earlier login remain unless overwritten.
     */
    private final Map<String, String> data = new HashMap<>();

    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        this.mConfig = (PlatformConfig.Weixin) config;
        // Each call replaces mWXApi with a new instance built on the application context rather
        // than the passed context.
        this.mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), mConfig.appId); // 初始化mWXApi
        this.mWXApi.registerApp(mConfig.appId);
    }

    @Override
    public boolean isInstall() {
        // Stays false until onCreate has created mWXApi.
        return null != mWXApi && mWXApi.isWXAppInstalled();
    }

    @Override
    public void authorize(Activity activity, AuthListener<Map<String, String>> authListener) {
        // Unlike share, this path needs a non-null authListener.
        if (!isInstall()) {
            authListener.onError(this.mConfig.getName(), "wx not install");
            return;
        }
        this.mAuthListener = authListener;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = sScope;
        req.state = sState;
        req.transaction = buildTransaction("authorize");
        // Recorded before sending so that the response can be matched to this request.
        mLastTransaction = req.transaction;

        // A false return means the request never reached WeChat, so no callback will follow and
        // the error is reported at once.
        if (!mWXApi.sendReq(req)) {
            mAuthListener.onError(this.mConfig.getName(), "sendReq fail");
        }
    }

    protected void onAuthCallback(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                data.put("access_token", resp.code);
                data.put("openid", resp.openId);
                data.put("code", resp.code);
                // The exchange runs on a background thread, and its JSON returns as GET_OPENID in
                // handleMessage.
                request("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + mConfig.appId +
                        "&secret=" + mConfig.appSecret + "&code=" + resp.code + "&grant_type=authorization_code", GET_OPENID);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (null != mAuthListener) {
                    mAuthListener.onCancel(PlatformType.WEIXIN);
                }
                break;
            default:
                // For example, errCode 5 with errStr "x" gives "weixin auth error (5):x".
                CharSequence message = TextUtils.concat("weixin auth error (", String.valueOf(resp.errCode), "):", resp.errStr);
                if (null != mAuthListener) {
                    mAuthListener.onError(PlatformType.WEIXIN, message.toString());
                }
                break;
        }
    }

    @Override
    public void share(Activity activity, ShareMedia media, ShareListener shareListener) {
        if (!isInstall()) {
            if (null != shareListener) {
                shareListener.onError(this.mConfig.getName(), "wx not install");
            }
            return;
        }

        this.mShareListener = shareListener;

        final WXMediaMessage wxMedia = new WXMediaMessage();
        final WXMediaMessage.IMediaObject mediaObj;
        String transaction = "";
        // 分享类型1、2按图片分享
        if (media.getShareType() == 1 || media.getShareType() == 2) {
            mediaObj = new WXImageObject(media.getImage());
        } else if (!TextUtils.isEmpty(media.getWxMiPath()) && !TextUtils.isEmpty(media.getWxMiUserName()) && mConfig.getName() == PlatformType.WEIXIN) {
            mediaObj = new WXMiniProgramObject();
            //低版本微信默认跳网页
            ((WXMiniProgramObject) mediaObj).webpageUrl = media.getLink();
            //小程序需要的携带信息
            ((WXMiniProgramObject) mediaObj).path = media.getWxMiPath();//小程序路径
            ((WXMiniProgramObject) mediaObj).userName = media.getWxMiUserName();//小程序原始ID
            ((WXMiniProgramObject) mediaObj).withShareTicket = true;
            // The prefix tags the request kind; the image branch leaves it empty, so its
            // transaction is just the timestamp.
            transaction = "miprogram";
        } else if (!TextUtils.isEmpty(media.getAac())) {
            WXMusicObject wxMusicObject = new WXMusicObject();
            wxMusicObject.musicUrl = media.getLink();
            wxMusicObject.musicDataUrl = media.getAac();
            mediaObj = wxMusicObject;
            transaction = "music";
        } else {
            WXWebpageObject mObj = new WXWebpageObject();
            mObj.webpageUrl = media.getLink();
            mediaObj = mObj;
            transaction = "webpage";
        }

        wxMedia.mediaObject = mediaObj;
        // getTitle and getContent must return non-null strings here.
        if (media.getTitle().length() >= WX_TITLE_MAX_LENGTH) {
            wxMedia.title = media.getTitle().substring(0, WX_TITLE_MAX_LENGTH);
        } else {
            wxMedia.title = media.getTitle();
        }
        if (media.getContent().length() >= WX_CONTENT_MAX_LENGTH) {
            wxMedia.description = media.getContent().substring(0, WX_CONTENT_MAX_LENGTH);
        } else {
            wxMedia.description = media.getContent();
        }
        wxMedia.thumbData = media.getImage();
        // The shared image bytes double as the thumbnail, and anything over 32768 bytes is
        // recompressed to that limit.
        if (null != wxMedia.thumbData && wxMedia.thumbData.length > 32 * 1024) {
            //缩略图限制为32K
            wxMedia.thumbData = BitmapUtils.compressBitmap(wxMedia.thumbData, 32 * 1024);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMedia;
        req.transaction = buildTransaction(transaction);
        mLastTransaction = req.transaction;

        if (mConfig.getName() == PlatformType.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (mConfig.getName() == PlatformType.WEIXIN_CIRCLE) {
            // Timeline shares replace the already truncated title with getFriendTitle, so this
            // title skips the length cap.
            wxMedia.title = media.getFriendTitle();
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // The listener is optional here, and a failed send is reported only when one was given.
        if (!mWXApi.sendReq(req) && null != mShareListener) {
            mShareListener.onError(this.mConfig.getName(), "sendReq fail");
        }
    }

    /**
     * Outcomes are tagged with this handler's platform name, so friend and timeline shares can be
     * told apart.
     */
    protected void onShareCallback(SendMessageToWX.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (null != mShareListener) {
                    mShareListener.onComplete(this.mConfig.getName());
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (null != mShareListener) {
                    mShareListener.onCancel(this.mConfig.getName());
                }
                break;
            default:
                CharSequence message = TextUtils.concat("weixin share error (", String.valueOf(resp.errCode), "):", resp.errStr);
                if (null != mShareListener) {
                    mShareListener.onError(this.mConfig.getName(), message.toString());
                }
                break;
        }
    }

    private String buildTransaction(String type) {
        // Yields the type followed by the current milliseconds, or only the milliseconds when type
        // is null; two requests of one type in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IWXAPI getWXApi() {
        return this.mWXApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return mEventHandler;
    }

    /**
     * 微信API接口回调事件
     */
    private final IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {
        }

        @Override
        public void onResp(BaseResp baseResp) {
            // Responses meant for the other handler or for an older request fail this check, and
            // so does a null transaction.
            if (!mLastTransaction.equals(baseResp.transaction)) {
                return;
            }

            // The casts rely on the SDK pairing each command type with its Resp subclass.
            switch (baseResp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    onAuthCallback((SendAuth.Resp) baseResp);
                    break;

                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    onShareCallback((SendMessageToWX.Resp) baseResp);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 请求微信OpenID或者用户信息
     */
    private void request(final String path, final int requestType) {
        // Each request gets its own thread, and getHandler posts the result to the looper of the
        // thread that constructed this WxHandler.
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(path)
                            .openConnection();
                    conn.setRequestMethod("GET");
                    // 设置通用的请求属性
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    conn.setRequestProperty("Cookie",
                            "AppName=" + URLEncoder.encode("你好", "UTF-8"));
                    conn.setRequestProperty("MyProperty", "this is me!");
                    // Only HTTP 200 bodies are forwarded; other status codes and IOExceptions both
                    // become GET_FAIL. Lines are joined without separators, which does not change
                    // the JSON.
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        String jsonString = sb.toString();

                        // 向handler发送消息
                        android.os.Message message = android.os.Message
                                .obtain();
                        message.what = requestType;
                        message.obj = jsonString;
                        getHandler.sendMessage(message);
                    } else {
                        getHandler.sendEmptyMessage(GET_FAIL);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getHandler.sendEmptyMessage(GET_FAIL);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        }.start();
    }

    private void handleMessage(Message msg) {
        // Failures go to the auth listener because request is only used during login.
        if (msg.what == GET_FAIL && null != mAuthListener) {
            mAuthListener.onError(PlatformType.WEIXIN, "weixin auth request fail");
        }

        if (msg.what == GET_UER) {
            try {
                // A missing key throws after the earlier keys were stored; the exception is
                // printed and onComplete still fires with whatever data holds.
                JSONObject json = new JSONObject(msg.obj.toString());
                data.put("headimgurl", json.getString("headimgurl"));
                data.put("nickname", json.getString("nickname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAuthListener.onComplete(PlatformType.WEIXIN, data);
        }

        if (msg.what == GET_OPENID) {
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                // The user-info request below uses whatever access_token and openid data holds, so
                // after a parse failure these are the values stored in onAuthCallback.
                data.put("openid", json.getString("openid"));
                data.put("access_token", json.getString("access_token"));
                data.put("unionid", json.getString("unionid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request("https://api.weixin.qq.com/sns/userinfo?access_token="
                    + data.get("access_token") + "&openid=" + data.get("openid"), GET_UER);
        }
    }

    /**
     * Holds the WxHandler weakly so that queued messages don't keep it alive; messages arriving
     * after it has been collected are dropped.
     */
    private static final class MyHandler extends Handler {
        private final WeakReference<WxHandler> ref;

        private MyHandler(WxHandler handler) {
            this.ref = new WeakReference<>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref.get() != null) {
                ref.get().handleMessage(msg);
            }
        }
    }
}
