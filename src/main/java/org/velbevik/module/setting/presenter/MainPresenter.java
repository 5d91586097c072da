/*
 * Drives the main screen's background work. It fetches A/B test flags and app configuration into
 * UserCenter, SP and DataCenter, starts force-update and cache-update checks, and reports the
 * device location for logged-in users. It also shows a program recommendation dialog once per app
 * version. Network calls go through a MainModel and an UpdateModel created with the presenter, and
 * onDestroy cancels every call on both and destroys the shared LocationInfo. The update requests
 * store their subscription in the inherited mSubscription, so that field holds only the most
 * recent one.
 */
package org.velbevik.module.setting.presenter;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.home.bean.RecommendProgram;
import com.example.ajhttp.retrofit.module.init.bean.LocationBean;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;

import java.util.ArrayList;

import org.velbevik.activity.LoadingManger;
import org.velbevik.activity.MainActivityV2;
import org.velbevik.base.BasePresenterImpl;
import org.velbevik.base.BaseViewListener;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.RecommendProgramDialog;
import org.velbevik.entity.AbTest;
import org.velbevik.entity.AppConfig;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.setting.model.ICacheImpl;
import org.velbevik.module.setting.model.MainModel;
import org.velbevik.module.setting.model.UpdateModel;
import org.velbevik.module.setting.model.bean.CacheUpdateInfo;
import org.velbevik.module.setting.ui.CheckLocationDialogFragment;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.LocationInfo;
import org.velbevik.utils.MyPackageInfo;

public class MainPresenter extends BasePresenterImpl {


    private static final String EARN_URL_TAG = "earn_url";

    private UpdateModel mUpdateModel = new UpdateModel();
    private MainModel mMainModel = new MainModel();

    public MainPresenter(BaseViewListener view) {
        super(view);
    }

    public void requestABTest() {
        mMainModel.abTest(new AjCallback<AbTest>() {
            @Override
            public void onResponse(AbTest data) {
                // Only 0 and 1 change the auto-play setting, and any other value keeps the current
                // one. The auto-follow value is stored in every case.
                if (data.abtest_autoPlay == 0) {
                    UserCenter.getInstance().setAutoPlay(false);
                } else if (data.abtest_autoPlay == 1) {
                    UserCenter.getInstance().setAutoPlay(true);
                }
                UserCenter.getInstance().setABtest(data.abtest_autoFollow);
            }

            @Override
            public void onError(String errorCode, String msg) {
            }
        });
    }

    public void requestAppConfig() {
        mMainModel.getAppConfig(new AjCallback<AppConfig>() {
            @Override
            public void onResponse(AppConfig data) {
                // Both calendar links are written even when empty, replacing earlier values. The
                // earn link is written only when non-empty, so a previously stored one survives an
                // empty response.
                SP.getInstance().write("audio_create_link", data.getCreate_audio_calendar_link());
                SP.getInstance().write("audio_list_link", data.getQuery_audio_calendar_link());
                if (!StringUtils.isEmptyData(data.getH5_point_link())) {
                    SP.getInstance().write(EARN_URL_TAG, data.getH5_point_link());
                }
                DataCenter.getInstance().setAppConfig(data);
                LoadingManger.getInstance().setLoadingList(data.getLoading_img());
            }

            @Override
            public void onError(String errorCode, String msg) {
            }
        });
    }

    public void favoriteProgram(Context context) {
        mMainModel.favoriteProgram(context);
    }

    public void requestMainCheck(Context context) {
        new ILiveRoomPresenterImpl().mainCheck(context);
    }


    public void requestForceUpdate(final AjCallback<UpdateInfo> callback) {
        // Each call replaces mSubscription, so an earlier request held there is no longer tracked
        // by it.
        mSubscription = mUpdateModel.requestForceUpdate(callback);
    }

    // 缓存更新
    public void requestCacheUpdate(ICacheImpl cache) {
        mSubscription = mUpdateModel.requestCacheUpdate(cache, new AjCallback<CacheUpdateInfo>() {
            @Override
            public void onResponse(CacheUpdateInfo cacheUpdateInfo) {
                // A null result and any error are ignored, leaving the current H5 cache untouched.
                if (cacheUpdateInfo != null) {
                    DataCenter.getInstance().getCache().updateH5Cache(cacheUpdateInfo);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationInfo is set only once a location method has run, hence the null check.
        if (locationInfo != null) {
            locationInfo.destroy();
        }

        mMainModel.cancelAll();
        mUpdateModel.cancelAll();
    }

    private LocationInfo locationInfo;

    public void initLocation(final Context context) {
        // Does nothing unless the user is logged in. The previous location saved under
        // history_location is handed to DataCenter before a new fix is requested.
        if (UserCenter.getInstance().isLogin()) {
            DataCenter.getInstance().setOldLocationBean(SP.getInstance().readString("history_location"));
            this.initLocation(context, new OnResponse() {
                @Override
                public void onSuccess(final Object data) {
                    super.onSuccess(data);
                    // The coordinates are sent as strings, taken from the fix delivered in data,
                    // which must be a Location.
                    AjRetrofit.getInstance().createInitService().postLocation(String.valueOf(((Location) data).getLatitude()), String.valueOf(((Location) data).getLongitude()), new AjCallback<LocationBean>() {
                        @Override
                        public void onResponse(LocationBean locationBean) {
                            super.onResponse(locationBean);
                            if (locationBean == null) {
                                DataCenter.getInstance().setLocationBean(null);
                            } else {
                                // The server reply is stamped with the same coordinates that were
                                // posted before it is stored.
                                locationBean.setLatitude(String.valueOf(((Location) data).getLatitude()));
                                locationBean.setLongitude(String.valueOf(((Location) data).getLongitude()));
                                DataCenter.getInstance().setLocationBean(locationBean);
                            }
                        }

                        @Override
                        public void onError(String errorCode, Object data, String msg) {
                            super.onError(errorCode, data, msg);

                            DataCenter.getInstance().setLocationBean(null);
                        }
                    });
                    // Runs right after the post is issued, not after its reply, so location
                    // tracking stops after the first fix.
                    cancelLocation();
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // Failure clears the stored location whether or not the dialog is shown.
                    DataCenter.getInstance().setLocationBean(null);

                    // 604800000 ms is 7 × 24 × 3600 × 1000. The prompt to enable location
                    // therefore appears only when more than seven days have passed since the time
                    // stored under history_time.
                    if (System.currentTimeMillis() - SP.getInstance().readLong("history_time") > 604800000) {
                        CheckLocationDialogFragment checkDialog = CheckLocationDialogFragment.newInstance("定位服务未开启", "请在系统设置打开定位服务开关，并允许阿基米德FM使用定位服务", "知道了", "设置");
                        // The context must be a FragmentActivity. Its support FragmentManager is
                        // obtained between FragmentManagerAgent's before and after calls, and the
                        // dialog is shown allowing state loss.
                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) context);
                        checkDialog.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                    }
                }
            });
        }
    }

    private void initLocation(Context context, OnResponse locationInfoListener) {
        // Each call replaces locationInfo without destroying the previous one here.
        locationInfo = new LocationInfo(context);
        if (locationInfo.isEnable()) {
            locationInfo.initLocation(locationInfoListener);
        } else {
            if (locationInfoListener != null) {
                // When location is disabled, the listener's onFailure runs at once on the calling
                // thread.
                locationInfoListener.onFailure();
            }
        }
    }

    public boolean isEnable(Context context) {
        // Creates locationInfo lazily, so this check can run before initLocation.
        if (locationInfo == null) {
            locationInfo = new LocationInfo(context);
        }
        return locationInfo.isEnable();
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void cancelLocation() {
        if (locationInfo != null) {
            locationInfo.destroy();
        }
    }


    public void tryShowNewerProgramRecommend(final MainActivityV2 activity) {
        // The key includes the version name, so the flag starts fresh for each new app version and
        // defaults to true when never written.
        String key = "newer_program_recommend" + MyPackageInfo.getVersionName(activity);
        if (SP.getInstance().readBoolean(key, true)) {
            mMainModel.getHomeRecommendProgram(new AjCallback<ArrayList<RecommendProgram>>() {
                @Override
                public void onResponse(ArrayList<RecommendProgram> data) {
                    super.onResponse(data);
                    // The dialog needs at least five programs.
                    if (ListUtil.size(data) > 4) {
                        RecommendProgramDialog recommendProgramDialog = RecommendProgramDialog.newInstance(data);
                        FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                        mFragmentManager.beginTransaction().add(recommendProgramDialog, "").commitAllowingStateLoss();
                    }
                }
            });
            // The flag is cleared as soon as the request is issued. A failed request or a short
            // list still uses up this version's single attempt.
            SP.getInstance().write(key, false);
        }
    }
}
