/*
 * Single enum instance that serves as the app's LocationListener. requestLocation adds a Callback
 * to a listener pool, picks the GPS or network provider and subscribes to system updates. Each fix
 * goes through handleOnLocationChanged: it first reports raw coordinates via onLocationChanged,
 * then reverse-geocodes with Geocoder when the position or stored names changed, and reports the
 * result via onGetLocationInfo. The real and user-selected locations are kept in memory and
 * persisted as JSON through SPUtil. Both are loaded during construction and are never null, and
 * release clears callbacks and stops updates.
 */
package com.belnoro.android.base.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.stat.analyse.AnalyseManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.listener.ListenerPool;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.bean.Result;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public enum LocationInfoManager implements LocationListener {
    INSTANCE;

    /** 地理位置权限弹窗的提示间隔（毫秒）*/
    public static final int LOCATION_PERMISSION_WARN_INTERVAL = 7 * 86400000;
    /**
     * Minimum time in milliseconds between updates passed to requestLocationUpdates, so 2000000 is
     * about 33 minutes; UPDATE_DISTANCE is the minimum movement in meters.
     */
    private static final int UPDATE_TIME = 2000000;
    private static final int UPDATE_DISTANCE = 5;
    /**
     * LOCATION_REAL and LOCATION_SELECT key the two JSON beans. The old-location and
     * current-location keys hold plain city strings that updateOldVersion reads once and deletes.
     */
    private static final String LOCATION_REAL = "location_real";
    private static final String LOCATION_SELECT = "location_select";
    private static final String SP_OLD_LOCATION = "old_location";
    private static final String SP_CURRENT_LOCATION = "current_location";
    private final ListenerPool<Callback> listenerPool;
    private LocationManager locationManager;
    private boolean isKeepWatching;
    private LocationBean selectLocation;
    private LocationBean realLocation;
    public boolean isShowLocationGuide;
    private Call callGetCityInfo;

    public static LocationInfoManager getInstance() {
        return INSTANCE;
    }

    LocationInfoManager() {
        // locationManager stays null when no Application exists yet, so every method that uses it
        // needs the Application set before INSTANCE is first touched.
        if (AppManager.getInstance().getApplication() != null){
            locationManager = ((LocationManager)AppManager.getInstance().getApplication().getSystemService(Context.LOCATION_SERVICE)) ;
        }
        listenerPool = new ListenerPool<>();
        realLocation = loadLocationBean(LOCATION_REAL);
        selectLocation = loadLocationBean(LOCATION_SELECT);
        // Runs after both beans are loaded because it writes into them.
        updateOldVersion();
    }

    /**
     * 设置是否持续监听定位变化情况。
     * 默认只获取一次。
     * 如果设置成true，那么除了需要调用{@link #requestLocation}开始持续监听，如果不需要持续监听，必须调用{@link #release}停止持续监听。
     *
     * @param keepWatching 是否持续监听定位数据。
     *
     * @return {@link LocationInfoManager}
     */
    public LocationInfoManager setKeepWatching(boolean keepWatching) {
        isKeepWatching = keepWatching;
        return this;
    }

    /**
     * 开始定位。
     * 如果该方法调用后不需要持续监听地理位置变化情况，那么调用{@link #release}停止监听，否则不需要主动调用
     *
     * @param callback 接收定位结果的回调。
     */
    public void requestLocation(Callback callback) {
        // The callback is added before the enabled check, so it stays in the pool even when
        // location is off and nothing is requested.
        listenerPool.addListener(callback);
        if (!isLocationEnabled()) {
            return;
        }
        String provider = getProvider();

        @SuppressLint("MissingPermission")
        Location location = locationManager.getLastKnownLocation(provider);
        // The cached last-known fix is used only while no real location is stored; it may be null,
        // which handleOnLocationChanged ignores.
        if (realLocation.isEmpty()) {
            handleOnLocationChanged(location);
        }
        // Removing first leaves this listener subscribed only to the newly chosen provider.
        locationManager.removeUpdates(this);
        locationManager.requestLocationUpdates(provider, UPDATE_TIME, UPDATE_DISTANCE, this);
    }

    /**
     * 停止定位的监听。
     */
    public void release() {
        listenerPool.removeAll();
        locationManager.removeUpdates(this);
        if (callGetCityInfo != null) {
            callGetCityInfo.cancel();
        }
    }

    /**
     * @return 用户当前选择的地址。如果用户没有选择过，则返回当前定位。
     */
    public LocationBean getSelectLocation() {
        // A selection counts as absent when all names are empty and both coordinates are 0. For
        // example, setSelectLocation("", "") on a fresh bean stays empty, so the real location is
        // returned.
        return selectLocation.isEmpty() ? realLocation : selectLocation;
    }

    public void setSelectLocation(String city, final String province) {
        // Only one argument needs to be non-null, and the other is stored as given. Coordinates
        // are zeroed and country keeps its previous value.
        if (city != null || province != null) {
            selectLocation.setLatitude(0);
            selectLocation.setLongitude(0);
            selectLocation.setCity(city);
            selectLocation.setProvince(province);
            saveLocationBean(LOCATION_SELECT, selectLocation);
        }
    }

    public void setSelectLocation(LocationBean locationBean) {
        if (locationBean != null) {
            // Copies field by field into the existing bean, leaving its country unchanged.
            selectLocation.setLatitude(locationBean.getLatitude());
            selectLocation.setLongitude(locationBean.getLongitude());
            selectLocation.setCity(locationBean.getCity());
            selectLocation.setProvince(locationBean.getProvince());
            saveLocationBean(LOCATION_SELECT, selectLocation);
        }
    }

    /**
     * @return 用户当前的真实定位。
     */
    public LocationBean getRealLocation() {
        return realLocation;
    }

    /**
     * 判断当前设备是否给开启定位。
     *
     * @return 是否开启定位。
     */
    public boolean isLocationEnabled() {
        // Requires coarse-location permission, GPS or network enabled, and one of them in the
        // enabled-provider list.
        return isPermissionGranted() && isProviderEnabled() && !TextUtils.isEmpty(getProvider());
    }

    private boolean isPermissionGranted() {
        Application application = AppManager.getInstance().getApplication();
        if (application == null) {
            return false;
        }
        return PermissionChecker.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
    }

    private boolean isProviderEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onLocationChanged(Location location) {
        handleOnLocationChanged(location);
        if (!isKeepWatching) {
            // Without keep-watching the subscription ends after this fix, and another needs a new
            // requestLocation call.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    private void handleOnLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // Listeners get the raw coordinates first, with empty names, before any geocoding.
        dispatchCallback("onLocationChanged", new LocationBean(location, null));

        // Geocoding is skipped only when the coordinates exactly equal the stored ones and names
        // are present; in that case the stored bean is reported again.
        if (location.getLongitude() != realLocation.getLongitude() || location.getLatitude() != realLocation.getLatitude() || realLocation.isEmptyInfo()) {
            try {
                // getCityFromCoordinates blocks on Geocoder, on whatever thread delivered this
                // location.
                Address address = getCityFromCoordinates(location.getLatitude(), location.getLongitude());
                if (address == null) {
                    // A failed lookup still answers listeners, with an all-empty bean.
                    dispatchCallback("onGetLocationInfo", new LocationBean());
                } else {
                    LocationBean locationBean = new LocationBean(address, location);
                    // The bean is saved and registered unless it has no names and coordinates of
                    // exactly 0, but it is dispatched either way.
                    if (!locationBean.isEmpty()) {
                        realLocation = locationBean;
                        saveLocationBean(LOCATION_REAL, locationBean);
                        AnalyseManager.INSTANCE.registerLocation(locationBean);
                    }
                    dispatchCallback("onGetLocationInfo", locationBean);
                }
            } catch (Exception e) {}
        } else {
            dispatchCallback("onGetLocationInfo", realLocation);
            AnalyseManager.INSTANCE.registerLocation(realLocation);
        }
    }

    private String getProvider() {
        final List<String> providers = locationManager.getProviders(true);
        // Network is taken if enabled and then replaced by GPS when GPS is also enabled; with
        // neither, the result is an empty string.
        String provider = !providers.contains(LocationManager.NETWORK_PROVIDER) ? "" : LocationManager.NETWORK_PROVIDER;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        return provider;
    }

    private LocationBean loadLocationBean(String key) {
        LocationBean locationBean;
        try {
            String data = SPUtil.<String> readString(key);
            // Missing or malformed JSON ends with a new empty bean, so callers always receive an
            // object.
            locationBean = new GsonBuilder().create().fromJson(data, new TypeToken<LocationBean>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            locationBean = null;
        }
        return locationBean == null ? new LocationBean() : locationBean;
    }

    private void saveLocationBean(String key, LocationBean locationBean) {
        if (locationBean == null || key == null) {
            return;
        }
        SPUtil.write(key, new Gson().toJson(locationBean));
    }

    private void dispatchCallback(String name, LocationBean locationBean) {
        // The event names match the Callback method names, and the one-element array matches their
        // LocationBean parameter.
        listenerPool.dispatchEvent(name, new Object[] { locationBean }, new Class[] { LocationBean.class });
    }

    private void updateOldVersion() {
        String currentCity = SPUtil.<String> readString(SP_CURRENT_LOCATION);
        // Each legacy key is removed right after reading, so the migration takes effect at most
        // once.
        SPUtil.removeKey(SP_CURRENT_LOCATION);
        if (selectLocation != null && !TextUtils.isEmpty(currentCity)) {
            selectLocation.setCity(currentCity);
            saveLocationBean(LOCATION_SELECT, selectLocation);
        }

        String oldCity = SPUtil.<String> readString(SP_OLD_LOCATION);
        SPUtil.removeKey(SP_OLD_LOCATION);
        if (realLocation != null && !TextUtils.isEmpty(oldCity)) {
            realLocation.setCity(oldCity);
            saveLocationBean(LOCATION_REAL, realLocation);
        }
    }

    /**
     * 根据经纬度获取城市名称
     * ！！！该函数较为耗时，建议使用异步操作
     */
    @Nullable
    public Address getCityFromCoordinates(final double latitude, final double longitude) {
        if (AppManager.getInstance().getApplication() == null) {
            return null;
        }
        Geocoder geocoder = new Geocoder(AppManager.getInstance().getApplication(), Locale.getDefault());
        try {
            // Asks for at most one address and returns the first; an empty result or any exception
            // gives null.
            List<Address> resultList = geocoder.getFromLocation(latitude, longitude, 1);
            if (resultList != null && !resultList.isEmpty()) {
                return resultList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据经纬度获取城市
     */
    private Call getCityInfo(String latitude, String longitude, AjCallback<LocationBean> cb) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.example").create(LocationService.class).getCityInfo(latitude, longitude);
            call.enqueue(new BaseCallback<>(cb));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public interface Callback {
        /**
         * 定位发生变化回调。
         *
         * @param location 定位结果。
         */
        void onLocationChanged(LocationBean location);

        /**
         * 根据经纬度获取城市的回调。
         *
         * @param location 经纬度。
         */
        void onGetLocationInfo(LocationBean location);
    }

    interface LocationService {
        @GET("get_city_info.php")
        Call<Result<LocationBean>> getCityInfo(@Query("latitude") String latitude, @Query("longitude") String longitude);
    }
}
