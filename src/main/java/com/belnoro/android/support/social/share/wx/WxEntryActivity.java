/*
 * Receives WeChat SDK callbacks in a short-lived activity. On creation or a new intent, it fetches
 * the friend and timeline WxHandler instances from SocialApi and initialises each with its
 * platform config so that its IWXAPI exists. It then hands the intent to the SDK, which calls back
 * onResp or onReq here. Responses go to both handlers, and each handler drops the transactions it
 * did not start. Show-message requests store their extra data and open the host app, and either
 * callback finishes the activity.
 */
package com.belnoro.android.support.social.share.wx;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import com.belnoro.android.support.social.share.PlatformConfig;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SocialApi;
import com.belnoro.android.support.social.share.util.OutAppActionManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 接收微信SDK回调
 */
public class WxEntryActivity extends Activity implements IWXAPIEventHandler {

    protected WxHandler mWXHandler = null;//分享到微信好友
    protected WxHandler mWXCircleHandler = null;//分享到微信朋友圈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialApi socialApi = SocialApi.get();
        // The cast relies on SocialApi returning a WxHandler for this type, and onCreate must run
        // before getWXApi(), because the API object is only created there.
        mWXHandler = (WxHandler) socialApi.getSSOHandler(PlatformType.WEIXIN);
        mWXHandler.onCreate(this, PlatformConfig.getPlatformConfig(PlatformType.WEIXIN));
        mWXCircleHandler = (WxHandler) socialApi.getSSOHandler(PlatformType.WEIXIN_CIRCLE);
        mWXCircleHandler.onCreate(this, PlatformConfig.getPlatformConfig(PlatformType.WEIXIN_CIRCLE));
        // Only the friend handler's API parses the launch intent, yet its callbacks still reach
        // both handlers through onResp.
        mWXHandler.getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    final protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialApi socialApi = SocialApi.get();
        mWXHandler = (WxHandler) socialApi.getSSOHandler(PlatformType.WEIXIN);
        mWXHandler.onCreate(this, PlatformConfig.getPlatformConfig(PlatformType.WEIXIN));
        // Here each handler is re-initialised and each one parses the intent, unlike onCreate,
        // where only the friend handler does.
        mWXHandler.getWXApi().handleIntent(getIntent(), this);

        mWXCircleHandler = (WxHandler) socialApi.getSSOHandler(PlatformType.WEIXIN_CIRCLE);
        mWXCircleHandler.onCreate(this, PlatformConfig.getPlatformConfig(PlatformType.WEIXIN_CIRCLE));
        mWXCircleHandler.getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is offered to both handlers, and only the one whose last transaction
        // matches acts on it.
        if (mWXHandler != null && null != baseResp) {
            mWXHandler.getWXEventHandler().onResp(baseResp);
        }
        if (mWXCircleHandler != null && null != baseResp) {
            mWXCircleHandler.getWXEventHandler().onResp(baseResp);
        }
        // Finishes whether or not a response was forwarded, returning to the screen below.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only show-message requests from WeChat are acted on; any other request just finishes the
        // activity.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req reqMP = (ShowMessageFromWX.Req) baseReq;
            String string = reqMP.message.messageExt;//获取AppMsg中携带数据
            HashMap<String, Object> mapInside = new HashMap<>();
            mapInside.put("extraInfo", string);
            // The singleton keeps extraInfo so the host app can read it after it is opened.
            OutAppActionManager.getInstance().setActionInfo(mapInside);

            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Scans at most 30 running tasks for one whose root activity has the given class name,
            // compared case-insensitively; a match means the app is already running.
            List<ActivityManager.RunningTaskInfo> rtask = am.getRunningTasks(30);
            boolean success = false;
            for (int i = 0; i < rtask.size(); i++) {
                ActivityManager.RunningTaskInfo ti = rtask.get(i);
                if (null != ti.baseActivity) {
                    if (ti.baseActivity.getClassName().equalsIgnoreCase("org.velbevik.main.ui.MainActivity")) {
                        success = true;
                        break;
                    }
                }
            }
            // A running app is brought forward with the MAIN action, otherwise the LAUNCH action
            // starts it; if no activity handles the action, startActivity throws
            // ActivityNotFoundException.
            if (success) {
                Intent mIntent = new Intent();
                mIntent.setAction("org.velbevik.action.MAIN");
                startActivity(mIntent);
            } else {
                Intent mIntent = new Intent();
                mIntent.setAction("org.velbevik.action.LAUNCH");
                startActivity(mIntent);
            }
        }
        finish();
    }
}
