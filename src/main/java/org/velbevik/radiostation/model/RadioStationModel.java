/*
 * Wraps the radio-station HTTP service obtained from AjRetrofit and issues one request per method,
 * passing results to AjCallback listeners. Each request kind keeps its in-flight Call in its own
 * field, and the previous call of that kind is cancelled before a new one starts; cancelAll
 * cancels them all together. getRadioStation(int, callback) sends several requests to one counting
 * callback that merges their RadioStatBean pieces and answers once, after the last one arrives.
 * Several requests send the position of the location selected in LocationInfoManager, and the city
 * list is cached through StorageUtils.
 */
package org.velbevik.radiostation.model;

import com.belnoro.android.base.bean.RadioItem;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.BoCaiBeanV1;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.model.service.RadioStationServiceImpl;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.model.bean.CategoryBean;
import org.velbevik.search.model.bean.ProgramClassify;
import org.velbevik.search.model.bean.ScategoryItem;

import retrofit2.Call;

public class RadioStationModel extends BaseModel<RadioStationServiceImpl> {
    /**
     * Each Call field holds the handle of the latest request of one kind, so it can be cancelled
     * when that request is repeated or when cancelAll runs.
     */
    private Call callGetRadioStation;
    private Call callGetProgramCate;
    private Call callGetCityList;
    private Call callGetLiveProgram;
    private Call callGetPicLiveList;
    private Call callGetRadioStationDetail;
    private Call callGetHistoryBocaiList;
    private Call callGetDefaultCategory;
    private Call callGetBocaiList;
    private Call callGetRadioList;
    private Call callGetHotRadioList;
    private Call callGetClassifyList;
    private Call callGetProgramClassify;
    private Call callGetRadioRecommend;

    /**
     * Storage key under which getCityList loads and saves the cached city map.
     */
    public static final String CITY_LIST = "city_list";

    public static final String LIST_TYPE_CENTER = "center";
    public static final String LIST_TYPE_PROVINCE = "province";
    public static final String LIST_TYPE_CITY = "city";


    public RadioStationModel() {
        // mService is the service field inherited from BaseModel, and every request method in this
        // class goes through it.
        mService = AjRetrofit.getInstance().getServiceImpl(RadioStationServiceImpl.class);
    }

    /**
     * Passes every stored handle, including ones that are null or already finished, to
     * BaseModel.cancel. The fields are not cleared afterwards.
     */
    @Override
    public void cancelAll() {
        cancel(callGetRadioList);
        cancel(callGetProgramClassify);
        cancel(callGetPicLiveList);
        cancel(callGetClassifyList);
        cancel(callGetHistoryBocaiList);
        cancel(callGetDefaultCategory);
        cancel(callGetBocaiList);
        cancel(callGetRadioStation);
        cancel(callGetCityList);
        cancel(callGetProgramCate);
        cancel(callGetLiveProgram);
        cancel(callGetHotRadioList);
        cancel(callGetRadioStationDetail);
        cancel(callGetRadioRecommend);
    }

    public void getRadioList(HashMap<String, Object> parms, AjCallback<ArrayList<RadioItem>> callback){
        // Cancelling the earlier call means only the newest list request can still deliver a
        // result.
        if (callGetRadioList != null){
            callGetRadioList.cancel();
        }
        callGetRadioList = mService.getRadioList(parms, callback);
    }

    public void getProgramClassify(final AjCallback<ArrayList<ScategoryItem>> callback){
        if (callGetProgramClassify != null){
            callGetProgramClassify.cancel();
        }
        // The earlier call has already been cancelled at this point, so a null callback only stops
        // the old request and starts no new one.
        if (callback == null){
            return;
        }
        // The service returns a ProgramClassify wrapper, and only its classify list is passed on
        // to the caller.
        callGetProgramClassify = mService.getProgramClassify(new AjCallback<ProgramClassify>() {
            @Override
            public void onResponse(ProgramClassify programClassify) {
                super.onResponse(programClassify);
                callback.onResponse(programClassify.getClassify());
            }

            @Override
            public void onError(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public void getProgramLive(int page, int pageSize, String programId, AjCallback<ArrayList<CateBigSearch>> callback) {
        if (callGetLiveProgram != null) {
            callGetLiveProgram.cancel();
            callGetLiveProgram = null;
        }
        callGetLiveProgram = mService.getProgramLive(page, pageSize, programId, callback);
    }

    public void getPicLiveList(HashMap<String, Object> reqBody, final AjCallback<ArrayList<Topic>> callback) {
        if (callGetPicLiveList != null) {
            callGetPicLiveList.cancel();
            callGetPicLiveList = null;

        }
        callGetPicLiveList = mService.getPicLiveList(reqBody, callback);
    }

    public void getClassifyList(HashMap<String, Object> parms, AjCallback<ArrayList<CateBigSearch>> callback) {
        if (callGetClassifyList != null) {
            callGetClassifyList.cancel();
            callGetClassifyList = null;
        }
        callGetClassifyList = mService.getClassifyList(parms, callback);
    }

    public void getHistoryBocaiList(int page, final AjCallback<ArrayList<BoCaiBeanV1>> callback) {
        if (callGetHistoryBocaiList != null){
            callGetHistoryBocaiList.cancel();
        }

        // The page size is fixed at 20 items; callers choose only the page.
        callGetHistoryBocaiList = mService.getHistoryBocaiList(page, 20, callback);
    }

    public void getDefaultCategory(final AjCallback<CategoryBean> callback) {
        if (callGetDefaultCategory != null){
            callGetDefaultCategory.cancel();
        }
        callGetDefaultCategory = mService.getDefaultCategory(callback);
    }

    /**
     * 获取电台首页数据
     */
    public void getRadioStation(int topicType, final AjCallback<RadioStatBean> callback) {
        // 计数已返回的请求，全部返回后再合并回调
        AtomicInteger flag = new AtomicInteger(0);
        // Shared accumulator: each arriving piece is merged in through setRadioStatBean, which
        // copies only that piece's non-null fields.
        final RadioStatBean response = new RadioStatBean();
        AjCallback<RadioStatBean> requestCallback = new AjCallback<RadioStatBean>() {
            @Override
            public void onResponse(RadioStatBean radioStatBean) {
                super.onResponse(radioStatBean);
                response.setRadioStatBean(radioStatBean);
                // The merged result is delivered by the arrival that finds the counter at 3. For
                // topicType -1 there are four arrivals: the first three raise the counter 0→1→2→3
                // and the fourth fires. Other types preset the counter to 2, so the first of their
                // two arrivals raises it to 3 and the second fires.
                if (flag.get() == 3) {
                    if (callback != null) callback.onResponse(response);
                } else {
                    flag.set(flag.get() + 1);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // A failed piece is never merged. If the failure is the last arrival, the caller
                // still gets the merged data when isValid finds any checked field set; otherwise
                // the caller gets this failure's code and message. Earlier failures are only
                // counted.
                if (flag.get() == 3) {
                    if (response.isValid()) {
                        if (callback != null) callback.onResponse(response);
                    } else {
                        if (callback != null) callback.onError(code, msg);
                    }
                } else {
                    flag.set(flag.get() + 1);
                }
            }
        };

        // For -1 there are four sources. getHotRadioList answers synchronously, so it is counted
        // before any network reply.
        if (topicType == -1) {
            getRadioStation(requestCallback);
            getHotRadioList(requestCallback);
            getRadioStationDetail(topicType, requestCallback);
        } else if (topicType == 4) {
            flag.set(2);
            getRadioStationDetail(topicType, requestCallback);
        } else {
            flag.set(2);
            getRadioStationDetail(topicType, requestCallback);
        }
        // Every branch requests the bocai list, so it is always one of the counted arrivals.
        getBocaiList(requestCallback);
    }

    private void getHotRadioList(final AjCallback<RadioStatBean> callback) {
        // 直接回调一个空实例
        final RadioStatBean statBean = new RadioStatBean();

        // Delivers an empty bean at once. Merging it changes nothing because all of its fields are
        // null, but it still counts as one arrival.
        if (callback != null) callback.onResponse(statBean);
    }

    public void getBocaiList(final AjCallback<RadioStatBean> callback) {
        if (callGetBocaiList != null){
            callGetBocaiList.cancel();
        }
        // The raw list is placed into a fresh RadioStatBean so the aggregating callback can merge
        // it like the other pieces.
        callGetBocaiList = mService.getBocaiList(new AjCallback<ArrayList<BoCaiBean>>() {
            @Override
            public void onResponse(ArrayList<BoCaiBean> boCaiList) {
                super.onResponse(boCaiList);
                RadioStatBean bean = new RadioStatBean();
                bean.setBoCaiList(boCaiList);
                if (callback != null) callback.onResponse(bean);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

    public void getRadioStation(final AjCallback<RadioStatBean> callback) {
        cancel(callGetRadioStation);
        // The position comes from the currently selected location. getProgramCate,
        // getRadioStationDetail and getRadioRecommend read it in the same way.
        String position = LocationInfoManager.getInstance().getSelectLocation().getPosition();
        callGetRadioStation = mService.getRadioStation(position, callback);
    }

    public void getProgramCate(final AjCallback<ArrayList<ScategoryItem>> callback) {
        cancel(callGetProgramCate);
        String position = LocationInfoManager.getInstance().getSelectLocation().getPosition();
        callGetProgramCate = mService.getProgramCate(position, callback);
    }

    public void getRadioStationDetail(int topicType, final AjCallback<RadioStatBean> callback) {
        // The listType string sent to the service is derived from topicType by
        // LocalRadioBean.getListType.
        String listType = LocalRadioBean.getListType(topicType);
        cancel(callGetRadioStationDetail);
        String position = LocationInfoManager.getInstance().getSelectLocation().getPosition();
        callGetRadioStationDetail = mService.getRadioStationDetail(position, listType, callback);
    }

    public void getCityList(final AjCallback<HashMap<String, ArrayList<LocationBean>>> callback) {
        if (callGetCityList != null) callGetCityList.cancel();

        Type type = new TypeToken<HashMap<String, ArrayList<LocationBean>>>(){}.getType();
        HashMap<String, ArrayList<LocationBean>> map =
                (HashMap<String, ArrayList<LocationBean>>) StorageUtils.load(RadioStationModel.CITY_LIST, type);
        // A non-empty cached map answers at once, with no network request, as long as a callback
        // is given. With a null callback the request is still sent, and its result is saved.
        if (map != null && map.size() > 0 && callback != null) {
            callback.onResponse(map);
            return;
        }

        callGetCityList = mService.getCityList(new AjCallback<HashMap<String, ArrayList<LocationBean>>>() {
            @Override
            public void onResponse(HashMap<String, ArrayList<LocationBean>> locationBeans) {
                super.onResponse(locationBeans);
                // Only a non-null, non-empty map is written to the cache, but the callback
                // receives the result either way, even when it is null or empty.
                if (locationBeans != null) {
                    if (locationBeans.size() > 0) {
                        StorageUtils.save(RadioStationModel.CITY_LIST, locationBeans);
                    }
                }
                if (callback != null) callback.onResponse(locationBeans);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) callback.onError(code, msg);
            }
        });
    }
    /**
     * 电台推荐主页
     */
    public void getRadioRecommend(final AjCallback<RadioRecommendBean> callback) {
        cancel(callGetRadioRecommend);

        HashMap<String, Object> params = new HashMap<>();
        // The location is sent under the "position" key of the request parameters.
        params.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());

        callGetRadioRecommend = mService.getRadioRecommend(params, new AjCallback<RadioRecommendBean>() {
            @Override
            public void onResponse(RadioRecommendBean radioRecommendBean) {
                super.onResponse(radioRecommendBean);
                if (callback != null) callback.onResponse(radioRecommendBean);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

}
