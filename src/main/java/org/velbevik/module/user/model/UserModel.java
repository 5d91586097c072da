/*
 * Sends user-related requests through a single user service: profile detail, personal tag, clock
 * settings, quick replies and user tags. Each method first cancels its own previous call, then
 * stores the new one so that cancelAll can cancel all five together. Results go to the caller's
 * AjCallback, except in getUserTags, which passes no callback.
 */
package org.velbevik.module.user.model;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.UserServiceImpl;
import com.example.ajhttp.retrofit.module.user.bean.QuickReply;
import com.example.ajhttp.retrofit.module.user.bean.UserInfo;
import com.example.ajhttp.retrofit.module.user.bean.UserTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.activity.MyApplication;
import org.velbevik.base.BaseModel;
import com.belnoro.android.base.utils.UUIDs;

import retrofit2.Call;

/**
 * 用户相关类
 */

public class UserModel extends BaseModel {

    private UserServiceImpl mService;

    private Call mCallGetUserInfo;
    private Call mCallGetPersonalTag;

    private Call clockCall;
    private Call replyCall;

    private Call getUserTagsCall;

    public UserModel() {
        mService = AjRetrofit.getInstance().createUserService();
    }

    /**
     * 获取用户详情信息
     *
     * @param otherUserId
     * @param onResp
     */
    public void getUserDetail(long otherUserId, AjCallback<UserInfo> onResp) {

        cancel(mCallGetUserInfo);

        Map<String, Object> param = new HashMap<>();

        // Only a positive id is sent, under "u". With 0 or a negative id the map stays empty, so
        // the request carries no id; for example, otherUserId 0 sends {}.
        if (otherUserId > 0) {
            param.put("u", otherUserId);
        }
        mCallGetUserInfo = mService.getUserDetail(param, onResp);

    }

    /**
     * 获取用户个人标签
     *
     * @param onResp
     */
    public void getPersonalTag(AjCallback<UserTags> onResp) {

        cancel(mCallGetPersonalTag);

        mCallGetPersonalTag = mService.getPersonalTag(onResp);

    }

    /**
     * 获取用户闹钟
     */
    public void getUserClockSetting(AjCallback<ArrayList<Program>> callback) {

        cancel(clockCall);

        clockCall = mService.getUserClockSetting(callback);

    }

    /**
     * 获取快速回复
     *
     * @param callback
     */
    public void getQuickReply(AjCallback<ArrayList<QuickReply>> callback) {
        cancel(replyCall);

        replyCall = mService.getQuickReply(callback);
    }

    /**
     * 获取用户标签
     */
    public void getUserTags() {

        cancel(getUserTagsCall);

        HashMap<String, Object> param = new HashMap<String, Object>();
        // "d" always gets the UUID from UUIDs for the application context. "deviceToken" is added
        // only when the cloud push service is present, so without it the map holds "d" alone.
        param.put("d", UUIDs.getUUID(MyApplication.getInstance().getApplicationContext()));
        if (PushServiceFactory.getCloudPushService() != null) {
            param.put("deviceToken", PushServiceFactory.getCloudPushService().getDeviceId());
        }

        // No callback is given here, so the stored call is kept only so that this method and
        // cancelAll can cancel it.
        getUserTagsCall = mService.getUserTags(param, null);

    }

    /**
     * Cancels all five stored calls: detail, personal tag, clock, quick reply and user tags.
     */
    @Override
    public void cancelAll() {

        cancel(mCallGetUserInfo);
        cancel(mCallGetPersonalTag);

        cancel(clockCall);

        cancel(replyCall);

        cancel(getUserTagsCall);

    }

}
