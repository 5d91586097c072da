/*
 * Retrofit service with one parameterless POST call returning the user privacy data wrapped in
 * Result.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.model;

import com.belnoro.android.support.http.bean.Result;

import retrofit2.Call;
import retrofit2.http.POST;

interface PersonalService {

    //个人信息及隐私权限接口
    @POST("index.php?r=privacy/user-privacy")
    Call<Result<UserPrivacyBean>> getUserPrivacy();

}
