/*
 * Starts app startup requests and routes their results back to callers. abTest, getAppConfig and
 * hotFix each ask DataManager for a named resource with this object as listener and keep the
 * returned ResultToken. While a token is non-null, repeated calls are ignored, so the first
 * caller's callback is the one used. onRecvResult matches the incoming token by identity, clears
 * it, and on success casts the data and passes it to the saved callback. favoriteProgram is
 * fire-and-forget, and getHomeRecommendProgram replaces any call still running.
 */
package org.velbevik.module.setting.model;

import android.content.Context;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.home.HomeServiceImpl;
import com.example.ajhttp.retrofit.module.home.bean.RecommendProgram;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseModel;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.entity.AbTest;
import org.velbevik.entity.AppConfig;
import org.velbevik.entity.HotFixEnity;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

import retrofit2.Call;

public class MainModel extends BaseModel implements OnRecvResultListener {

    private Call mCallGetHomeRecommendProgram;

    private HomeServiceImpl mService;

    {
        // Instance initializer, so each MainModel gets its own home service before any constructor
        // body runs.
        mService = AjRetrofit.getInstance().createHomeService();
    }

    private ResultToken mAbTestToken;
    private AjCallback<AbTest> mOnRespAbTest;

    /**
     * Ignored while an earlier abTest request is pending; its callback is not replaced.
     */
    public void abTest(AjCallback<AbTest> onResp) {
        if (mAbTestToken == null) {
            HashMap<String, Object> param = new HashMap<>();
            mAbTestToken = DataManager.getInstance().getData("abtest", this, param);
            mOnRespAbTest = onResp;
        }
    }

    private ResultToken mAppConfigToken;
    private AjCallback<AppConfig> mOnRespAppConfig;

    public void getAppConfig(AjCallback<AppConfig> onResp) {
        if (mAppConfigToken == null) {
            HashMap<String, Object> param = new HashMap<>();
            mAppConfigToken = DataManager.getInstance().getData("get_init_config", this, param);
            mOnRespAppConfig = onResp;
        }
    }

    private ResultToken mHotFixToken;
    private AjCallback<HotFixEnity> mOnRespHotFixEnity;

    public void hotFix(AjCallback<HotFixEnity> onResp) {
        if (mHotFixToken == null) {
            HashMap<String, Object> param = new HashMap<>();
            mHotFixToken = DataManager.getInstance().getData("get_hotfix", this, param);
            mOnRespHotFixEnity = onResp;
        }
    }


    /**
     * Passes a null listener, so no result comes back and no token is kept. Sends the device UUID
     * and the stored favorite program ids.
     */
    public void favoriteProgram(Context context) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("p", "");
        param.put("f", "");
        param.put("d", UUIDs.getUUID(context));
        param.put("ps", FavoriteProgramDS.getInstance().getProgramIds());
        DataManager.getInstance().getData("favorite_program_unreg", null, param);
    }

    public void getHomeRecommendProgram(AjCallback<ArrayList<RecommendProgram>> callback) {
        // Cancels the previous call so only the latest callback can fire.
        cancel(mCallGetHomeRecommendProgram);
        mCallGetHomeRecommendProgram = mService.getHomeRecommendProgram(callback);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Tokens are compared by reference; a result whose token matches none of the three is
        // ignored.
        if (mAbTestToken == resultToken) {
            // Cleared before the success check, so a failed request lets the next abTest call
            // start a new one.
            mAbTestToken = null;
            if (result.getSuccess()) {
                AbTest appConfig = (AbTest) result.getData();
                // A null or failed result is dropped without calling onError.
                if (appConfig != null && mOnRespAbTest != null) {
                    mOnRespAbTest.onResponse(appConfig);
                }
            }
        } else if (mAppConfigToken == resultToken) {
            mAppConfigToken = null;
            if (result.getSuccess()) {
                if (result.getData() != null) {
                    // The try catches a result of another type as well as anything the callback
                    // throws, and only prints it.
                    try {
                        AppConfig appConfig = (AppConfig) result.getData();
                        if (mOnRespAppConfig != null) {
                            mOnRespAppConfig.onResponse(appConfig);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (mHotFixToken == resultToken) {
            mHotFixToken = null;
            if (result.getSuccess()) {
                if (result.getData() != null) {
                    try {
                        HotFixEnity hotFixEnity = (HotFixEnity) result.getData();
                        if (mOnRespHotFixEnity != null) {
                            mOnRespHotFixEnity.onResponse(hotFixEnity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Cancels the home call and all three DataManager tokens through the inherited cancel
     * overloads.
     */
    @Override
    public void cancelAll() {
        cancel(mCallGetHomeRecommendProgram);
        cancel(mAbTestToken);
        cancel(mAppConfigToken);
        cancel(mHotFixToken);
    }
}
