/*
 * Loads the radio station page by starting several network requests at once and merging their
 * replies into one RadioStatBean, so the caller's callback fires only once. The shared counter
 * flag holds the number of requests still awaiting a reply: each counted request method adds one
 * when it starts, and the merging callback built in getRadioPageData takes one away per reply. For
 * each kind of request the model keeps the latest Call, so starting that kind again cancels the
 * previous one, and cancelAll cancels every kind. getRadioProgram is separate from the page load
 * and never touches the counter.
 */
package org.velbevik.radiostation.newRadio;

import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.model.service.RadioStationServiceImpl;
import org.velbevik.radiostation.newRadio.bean.FrequencyProgramBean;

import retrofit2.Call;

/**
 * 数据模型
 */
public class NewRadioStationModel extends BaseModel<RadioStationServiceImpl> {

    /**
     * Number of outstanding replies for the current page load; each load gets a new instance, and
     * callbacks compare identity against it to recognise replies from older loads.
     */
    private AtomicInteger flag = new AtomicInteger(0);

    /**
     * The service comes from the AjRetrofit singleton and is used by every request method below.
     */
    public NewRadioStationModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(RadioStationServiceImpl.class);
    }

    /**
     * The latest Call of each kind; a request method cancels the stored one before storing its new
     * Call.
     */
    private Call callGetFrequencyProgram;
    private Call callGetBocaiList;
    private Call callGetRadioStation;
    private Call callGetRadioStationDetail;
    private Call callGetRadioStationDetailLocation;
    private Call callGetRadioRecommend;

    @Override
    public void cancelAll() {
        cancel(callGetFrequencyProgram);
        cancel(callGetBocaiList);
        cancel(callGetRadioStation);
        cancel(callGetRadioStationDetail);
        cancel(callGetRadioRecommend);
        cancel(callGetRadioStationDetailLocation);
    }

    /***
     * type:
     * -1全部，
     * 3本地台
     */
    public void getRadioPageData(int type, AjCallback<RadioStatBean> callback) {
        // Each page load gets its own counter, so replies from requests cancelled or still pending
        // from an earlier load cannot change this load's count and are ignored.
        flag = new AtomicInteger(0);
        // Captured so the callback can tell whether it still belongs to the newest page load.
        final AtomicInteger pageFlag = flag;
        RadioStatBean response = new RadioStatBean();
        AjCallback pageCallback = new AjCallback<RadioStatBean>() {

            @Override
            public void onResponse(RadioStatBean data) {
                super.onResponse(data);
                // Identity check: once a later getRadioPageData has replaced flag, this reply is
                // dropped without touching the new count.
                if (pageFlag != flag) return;
                response.setRadioStatBean(data);
                // Only the reply that brings the count to zero delivers the merged bean. For type
                // -1 five requests are counted (station, detail, local detail, bocai, recommend),
                // so the fifth reply triggers delivery.
                flag.set(flag.get() - 1);
                if (flag.get() == 0) {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (pageFlag != flag) return;
                flag.set(flag.get() - 1);
                if (flag.get() == 0) {
                    // When the last reply is an error, the merged bean is still delivered if
                    // isValid accepts what earlier replies put into it; otherwise this last
                    // error's code and message are passed on. Errors that arrive before the last
                    // reply are only counted.
                    if (response.isValid()) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                }
            }
        };

        // Type 3 counts four requests (with the local list but not the detail list); any type
        // other than -1 or 3 also counts four, with the detail list instead.
        getRadioStation(pageCallback);
        if (type == -1) {
            getRadioStationDetail(pageCallback);
            getRadioStationDetailLocation(pageCallback, false);
        } else if (type == 3) {
            getRadioStationDetailLocation(pageCallback, false);
        } else {
            getRadioStationDetail(pageCallback);
        }
        getBocaiList(pageCallback);
        getRadioRecommend(pageCallback);
    }

    public void getBocaiList(AjCallback<RadioStatBean> callback) {
        // Adds this request to the counter of whatever page load is current when it is called.
        flag.set(flag.get() + 1);
        cancel(callGetBocaiList);
        callGetBocaiList = mService.getBocaiList(new AjCallback<ArrayList<BoCaiBean>>() {
            @Override
            public void onResponse(ArrayList<BoCaiBean> data) {
                super.onResponse(data);
                // Wraps the list in a fresh bean that carries only the bocai list, so the page
                // callback can merge it into its response.
                RadioStatBean response = new RadioStatBean();
                response.setBoCaiList(data);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 获取电台统计数据
     */
    public void getRadioStation(AjCallback<RadioStatBean> callback) {
        flag.set(flag.get() + 1);
        cancel(callGetRadioStation);
        // The position of the location selected in LocationInfoManager is sent with the request;
        // the reply is already a RadioStatBean, so the callback is handed over without wrapping.
        String location = LocationInfoManager.getInstance().getSelectLocation().getPosition();
        callGetRadioStation = mService.getRadioStation(location, callback);
    }

    /**
     * 获取电台详情列表数据
     */
    private void getRadioStationDetail(AjCallback<RadioStatBean> callback) {
        getRadioStationDetail(callback, false);
    }

    public void getRadioStationDetail(AjCallback<RadioStatBean> callback, boolean isSecond) {
        // With isSecond true the request is not counted, so its reply would make the page load's
        // count go down without having added to it.
        if (!isSecond) flag.set(flag.get() + 1);
        cancel(callGetRadioStationDetail);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        callGetRadioStationDetail = mService.getRadioStationDetailNew(map, new AjCallback<ArrayList<RadioBean>>() {
            @Override
            public void onResponse(ArrayList<RadioBean> data) {
                super.onResponse(data);
                RadioStatBean response = new RadioStatBean();
                // Stored as the frequency list; the local variant below stores its reply with
                // setLocal instead.
                response.setFrequencyList(data);
                callback.onResponse(response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取电台详情列表本地台数据
     */
    public void getRadioStationDetailLocation(AjCallback<RadioStatBean> callback, boolean isSecond) {
        if (!isSecond) flag.set(flag.get() + 1);
        cancel(callGetRadioStationDetailLocation);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        // Uses the same service method as getRadioStationDetail; only list_type local sets this
        // request apart.
        map.put("list_type", "local");
        callGetRadioStationDetailLocation = mService.getRadioStationDetailNew(map, new AjCallback<ArrayList<RadioBean>>() {
            @Override
            public void onResponse(ArrayList<RadioBean> data) {
                super.onResponse(data);
                RadioStatBean response = new RadioStatBean();
                response.setLocal(data);
                callback.onResponse(response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取电台节目信息
     */
    public void getRadioProgram(String channelId, AjCallback<ArrayList<FrequencyProgramBean>> callback) {
        // Not counted in flag; a new call only cancels the previous program request.
        cancel(callGetFrequencyProgram);

        Map<String, Object> map = new HashMap<>();
        map.put("id", StringUtils.getStringData(channelId));

        callGetFrequencyProgram = mService.getRadioProgram(map, callback);
    }

    private void getRadioRecommend(AjCallback<RadioStatBean> callback) {
        // Counted like the other page requests; the reply is wrapped so that only the recommend
        // data is set.
        flag.set(flag.get() + 1);
        cancel(callGetRadioRecommend);
        Map<String, Object> map = new HashMap<>();
        map.put("position", LocationInfoManager.getInstance().getSelectLocation().getPosition());
        callGetRadioRecommend = mService.getRadioRecommend(map, new AjCallback<RadioRecommendBean>() {
            @Override
            public void onResponse(RadioRecommendBean data) {
                super.onResponse(data);
                RadioStatBean response = new RadioStatBean();
                response.setRadioRecommendBean(data);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
