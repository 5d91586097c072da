/*
 * Handles login and sharing for QQ and QZone through the Tencent SDK. onCreate must run first: it
 * stores the QQ config and creates the Tencent instance that every other method uses. authorize
 * resets the stored profile and starts login. A successful login saves the token, stores the login
 * fields, then requests user info, merges it in and reports the combined map once through
 * AuthListener before logging out. share writes the image bytes to a temporary PNG, deleting the
 * one from the previous share, builds a Bundle and sends it to QZone or QQ depending on the
 * configured platform type. onActivityResult must be forwarded from the host activity so the SDK
 * sees the result of its screens.
 */
package org.velbevik.caizehua.sharesdk.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.velbevik.caizehua.sharesdk.PlatformConfig;
import org.velbevik.caizehua.sharesdk.PlatformType;
import org.velbevik.caizehua.sharesdk.SSOHandler;
import com.belnoro.android.support.social.share.ShareMedia;
import org.velbevik.caizehua.sharesdk.listener.AuthListener;
import org.velbevik.caizehua.sharesdk.listener.ShareListener;
import com.belnoro.android.support.social.share.util.BitmapUtils;
import com.belnoro.android.support.social.share.util.Utils;
import org.json.JSONObject;

public class QQHandler extends SSOHandler {

    /**
     * Created in onCreate; null until then, so any call that comes earlier fails.
     */
    private Tencent mTencent;
    private Context mContext;
    /**
     * Replaced by each authorize or share call; used for the SDK screens and for logout.
     */
    private Activity mActivity;
    private PlatformConfig.QQ mConfig;
    /**
     * Holds the login fields first, then the user info merged on top; reset to null by authorize.
     */
    private Map<String,String> mUserInfoMap;
    /**
     * Read when each callback fires, so a newer authorize redirects results still pending from an
     * older login.
     */
    private AuthListener mAuthListener;
    private ShareListener mShareListener;
    /**
     * Only the most recent temp image is tracked; each share deletes the previous one before
     * writing a new file.
     */
    private String mLastTempPath;


    @Override
    public void onCreate(Context context, PlatformConfig.Platform platformConfig) {
        mContext = context;
        // The config must be a PlatformConfig.QQ; any other Platform subclass throws
        // ClassCastException.
        mConfig = (PlatformConfig.QQ) platformConfig;
        mTencent = Tencent.createInstance(mConfig.appId,mContext);
    }

    /**
     * The first call stores map as is and returns false. Later calls merge into it and return
     * true, so onComplete fires only once both login and user info have arrived. authorize clears
     * mUserInfoMap, so each login starts a new pair.
     */
    private boolean setResponseMap(Map<String,String> map){
        boolean isFull = false;
        if(mUserInfoMap != null){
            Set<String> keys = map.keySet();
            // Keys already present are overwritten, so a user-info field replaces a login field
            // with the same name.
            for(String key : keys){
                mUserInfoMap.put(key,map.get(key));
            }
            isFull = true;
        } else {
            mUserInfoMap = map;
        }
        return isFull;
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        // Uses the token that initOpenidAndToken stored on mTencent, so it must run after a
        // successful login.
        UserInfo mInfo = new UserInfo(mContext, mTencent.getQQToken());
        mInfo.getUserInfo(new IUiListener(){

            @Override
            public void onComplete(Object o) {
                JSONObject response = (JSONObject)o;
                Map<String,String> map = Utils.jsonToMap(response);
                // Login has already stored its map, so this second call returns true and the
                // merged map is reported.
                if(setResponseMap(map) && mAuthListener != null){
                    mAuthListener.onComplete(mConfig.getName(),mUserInfoMap);
                };
                // Logs out after every outcome, so each authorize goes through a fresh SDK login.
                mTencent.logout(mActivity);
            }

            @Override
            public void onError(UiError uiError) {
                if(mAuthListener != null){
                    mAuthListener.onError(mConfig.getName(),
                            "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail);
                }
                mTencent.logout(mActivity);
            }

            @Override
            public void onCancel() {
                if(mAuthListener != null){
                    mAuthListener.onCancel(mConfig.getName());
                }
                mTencent.logout(mActivity);
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // Requests the "all" scope; the result arrives through onActivityResult forwarding.
        mTencent.login(mActivity,"all",new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A null response is reported as an error, and no user info is requested.
                if (o == null) {
                    if(mAuthListener != null){
                        mAuthListener.onError(mConfig.getName(),"onComplete response=null");
                    }
                    return;
                }
                JSONObject response = (JSONObject) o;
                //保存token，并将返回的JSON转换为Map
                initOpenidAndToken(response);
                Map<String,String> map = Utils.jsonToMap(response);
                // After authorize the map is null, so this first call only stores the login map
                // and returns false.
                if(setResponseMap(map) && mAuthListener != null){
                    mAuthListener.onComplete(mConfig.getName(),mUserInfoMap);
                };
                getUserInfo();
            }

            // Unlike the user-info callbacks, login failure and cancel do not call logout.
            @Override
            public void onError(UiError uiError) {
                String error =
                        "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                if(mAuthListener != null){
                    mAuthListener.onError(mConfig.getName(),error);
                }
            }

            @Override
            public void onCancel() {
                if(mAuthListener != null){
                    mAuthListener.onCancel(mConfig.getName());
                }
            }

        });
    }

    @Override
    public void authorize(Activity activity, AuthListener authListener) {
        mActivity = activity;
        mAuthListener = authListener;
        // Clearing the map before login makes the first setResponseMap of this login store rather
        // than merge, so stale fields never leak into a new result.
        mUserInfoMap = null;
        login();
    }

    private String getTempPath(){
        // Example: if currentTimeMillis is 12345, the path is the external storage root plus
        // "/12345_socail_qq_img_tmp.png", so each share gets a unique file.
        return Environment.getExternalStorageDirectory().toString()
                + "/"
                + String.valueOf(System.currentTimeMillis())
                + "_socail_qq_img_tmp.png";
    }

    @Override
    public void share(Activity activity, final ShareMedia shareMedia, ShareListener shareListener) {
        mActivity = activity;
        mShareListener = shareListener;
        // 删除上次分享留下的临时图片
        if(!TextUtils.isEmpty(mLastTempPath)){
            // Deletion is best-effort; the result of delete is ignored.
            File file = new File(mLastTempPath);
            if(file.exists()){
                file.delete();
            }
        }
        mLastTempPath = getTempPath();
        // The bitmap is decoded from the media's image bytes and written to the new temp path; if
        // no file results, the exists checks below leave the image out.
        Bitmap bitmap = BitmapUtils.bytes2Bitmap(shareMedia.getImage(),null);
        BitmapUtils.saveBitmapFile(bitmap, mLastTempPath);
        //分享参数设置
        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //标题
        if(!TextUtils.isEmpty(shareMedia.getTitle())){
            // Each optional text field is added only when it is non-empty, so absent fields never
            // reach the SDK as empty strings.
            params.putString("title", shareMedia.getTitle());
        }
        //摘要
        if(!TextUtils.isEmpty(shareMedia.getContent())){
            params.putString("summary", shareMedia.getContent());
        }
        //音频地址
        if(!TextUtils.isEmpty(shareMedia.getAac())){
            params.putString("audio_url", shareMedia.getAac());
        }
        //内容跳转地址
        if(!TextUtils.isEmpty(shareMedia.getLink())){
            params.putString("targetUrl",shareMedia.getLink());
        }

        //QQ空间特殊配置
        if(mConfig.getName() == PlatformType.QZONE){
            // QZone takes a list of paths; it stays empty when the temp file was not written.
            ArrayList<String> path_arr = new ArrayList<>();
            if(new File(mLastTempPath).exists()){
                path_arr.add(mLastTempPath);
            }
            //分享图片的路径
            params.putStringArrayList("imageUrl", path_arr);
            // Outcomes go to the mShareListener stored at callback time, not necessarily the
            // listener passed to this call.
            mTencent.shareToQzone(mActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if(mShareListener != null){
                        mShareListener.onComplete(mConfig.getName());
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    String error =
                            "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                    if(mShareListener != null){
                        mShareListener.onError(mConfig.getName(),error);
                    }
                }

                @Override
                public void onCancel() {
                    if(mShareListener != null){
                        mShareListener.onCancel(mConfig.getName());
                    }
                }
            });
        } else {
            //选填 图片
            if(new File(mLastTempPath).exists()){
                // Plain QQ takes a single local image path instead of a list.
                params.putString("imageLocalUrl", mLastTempPath);
            }
            mTencent.shareToQQ(mActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if(mShareListener != null){
                        mShareListener.onComplete(mConfig.getName());
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    String error =
                            "errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail;
                    if(mShareListener != null){
                        mShareListener.onError(mConfig.getName(),error);
                    }
                }

                @Override
                public void onCancel() {
                    if(mShareListener != null){
                        mShareListener.onCancel(mConfig.getName());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes no extra listener; outcomes reach the IUiListener objects given to login,
        // getUserInfo and the share calls.
        Tencent.onActivityResultData(requestCode,resultCode,data,null);
    }

    /**
     * Token的初始化
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        // All three values are read before any setter runs, so if a key is missing getString
        // throws, the catch swallows it, and neither the token nor the openid is set.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openId);
        } catch(Exception e) {
        }
    }
}
